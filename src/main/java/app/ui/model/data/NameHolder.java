/*
 * Wraps one name string, set by the constructor; no setter exists to change it.
 */
package app.ui.model.data;

/**
 * Holds a name.
 */
public class NameHolder
{
	private String name;

	public NameHolder(String name)
	{
		this.name=name;
	}

	public String getName()
	{
		return name;
	}
}
