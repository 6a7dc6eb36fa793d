package app.ui.model.data;

/**
 * Holds a timestamp together with a text.
 */
public class TimedMessage
{
	private long timestamp;
	private String text;

	/**
	 * The timestamp is stored as given; this class sets no unit or epoch for it.
	 */
	public TimedMessage(long timestamp,String text)
	{
		this.timestamp=timestamp;
		this.text=text;
	}

    public long getTimestamp()
    {
       return timestamp;
    }

    public String getText()
	{
		return text;
	}
}
