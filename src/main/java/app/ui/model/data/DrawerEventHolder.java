/*
 * Carries one of two drawer events, closed or opened, fixed in the constructor and returned
 * unchanged by getEvent.
 */
package app.ui.model.data;

public class DrawerEventHolder
{
    public static enum DrawerEvent {
        NavigationDrawerMotionEvent_Closed,
        NavigationDrawerMotionEvent_Opened
    }

    private  DrawerEvent event;

    public DrawerEventHolder(DrawerEvent event)
    {
        this.event=event;
    }

    public DrawerEvent getEvent()
    {
        return event;
    }
}
