/*
 * Wraps one text string, set by the constructor and read only through getText.
 */
package app.ui.model.data;

/**
 * Holds a label text.
 */
public class Label
{
  private String text;

  public Label(String text)
  {
        this.text = text;
  }

  public String getText()
  {
        return text;
  }
}
