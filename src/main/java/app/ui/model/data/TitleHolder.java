/*
 * Wraps one title string set by the constructor and returned unchanged by getTitle.
 */
package app.ui.model.data;

/**
 * Holds a title text.
 */
public class TitleHolder
{
  private String title;

  public TitleHolder(String title)
  {
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }
}
