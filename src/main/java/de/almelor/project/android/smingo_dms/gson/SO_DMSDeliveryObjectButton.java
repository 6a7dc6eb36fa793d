package de.almelor.project.android.smingo_dms.gson;

/**
 * One button of a delivery object: the title shown and the value sent when it is chosen.
 */
public class SO_DMSDeliveryObjectButton
{
    String title;
    String value;

    public String getTitle()
    {
        return title;
    }

    public String getValue()
    {
        return value;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
