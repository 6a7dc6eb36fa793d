/*
 * Callback with no arguments and no result, run through execute.
 */
package app.forms.callback;

public interface Action {
    void execute();
}
