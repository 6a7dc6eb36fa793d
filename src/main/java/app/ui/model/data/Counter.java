/*
 * Wraps one int that is set in the constructor and never changed afterwards.
 */
package app.ui.model.data;

/**
 * Holds an integer value.
 */
public class Counter
{
	private int value;

	public Counter(int value)
	{
		this.value=value;
	}

    public int getValue()
    {
        return value;
    }

}
