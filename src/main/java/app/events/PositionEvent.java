/*
 * Event carrying one int position, such as a media row's index.
 */
package app.events;

public class PositionEvent {

    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


}
