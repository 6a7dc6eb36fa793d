/*
 * Pairs a Text string with the TextIsHtml flag. Both are set only in the constructor, as the class
 * has no setters.
 */
package de.almelor.project.android.smingo_dms.gson;

public class SO_DMSInfoResponseItem
{
    boolean TextIsHtml;
    String Text;

    public SO_DMSInfoResponseItem(boolean TextIsHtml, String Text)
    {
        this.TextIsHtml = TextIsHtml;
        this.Text = Text;
    }

    public String getText()
    {
        return this.Text;
    }

    public boolean isTextIsHtml()
    {
        return this.TextIsHtml;
    }
}
