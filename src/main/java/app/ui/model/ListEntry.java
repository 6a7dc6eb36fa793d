package app.ui.model;

import android.graphics.drawable.Drawable;

/**
 * Interface declaring methods to access list entries.
 */
public interface ListEntry
{
     /**
      * Implementations are free to return null from any of these; nothing in this interface rules
      * it out.
      */
     String getTitle();
     String getSubtitle(); 
     Drawable getIcon();
     boolean isSelected();
     String getImage();
}
