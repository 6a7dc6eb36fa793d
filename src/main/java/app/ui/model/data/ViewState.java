/*
 * Pairs a navigation item with either a visibility flag or a position; each of the three
 * constructors sets the source and puts a default into the field it does not take, false for
 * visible and -1 for position. With no setters, state is fixed once built.
 */
package app.ui.model.data;

import app.base.navigation.NavigationItem2;

/**
 * Holds a navigation item with a visibility flag and a position (-1 if unset).
 */
public class ViewState
{
	private NavigationItem2 source;
    private boolean visible;
	private long position;

	public ViewState(NavigationItem2 source)
	{
		this.source=source;
		visible=false;
		position=-1;
	}

    public NavigationItem2 getSource()
    {
        return source;
    }
    public long getPosition()
    {
        return position;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public ViewState(NavigationItem2 source,boolean visible)
    {
        this.source=source;
        this.visible=visible;
        position=-1;
    }
    /**
     * new ViewState(item, 3) resolves to this constructor, since an int argument widens to long
     * but never converts to boolean; passing -1 here gives the same state as the one-argument
     * form.
     */
    public ViewState(NavigationItem2 source,long position)
    {
        this.source=source;
        visible=false;
        this.position=position;
    }
}
