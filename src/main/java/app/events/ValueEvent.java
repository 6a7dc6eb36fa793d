/*
 * Event object carrying one int value, returned unchanged by its getter.
 */
package app.events;

public class ValueEvent {

    private int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
