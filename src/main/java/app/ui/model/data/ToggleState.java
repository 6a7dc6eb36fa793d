package app.ui.model.data;

/**
 * Event carrying an enabled flag.
 */
public class ToggleState
{
	/**
	 * This field is package-private, so classes in this package can change it after construction.
	 */
	boolean enabled;
	public ToggleState(boolean enabled)
	{
		this.enabled=enabled;
	}

	/**
	 * Returns the current flag, which classes in this package may have changed since construction.
	 */
	public boolean getEnabled()
	{
		return enabled;
	}
}
