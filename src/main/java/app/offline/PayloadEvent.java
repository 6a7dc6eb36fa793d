/*
 * Event posted by finishQueue, holding the head item's payload or null.
 */
package app.offline;

public class PayloadEvent {
    private Object payload;

    public PayloadEvent(Object payload) {
        this.payload = payload;
    }
}
