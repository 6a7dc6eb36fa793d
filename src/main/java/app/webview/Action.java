/*
 * Single callback whose execute takes no arguments and returns nothing.
 */
package app.webview;

public interface Action {
    void execute();
}
