package app.menu.model;

/**
 * Main menu of the drawer navigation host (any other navigation type), stored as the tertiary
 * loader. The generic span, offset and column fields hold the drawer's resource ids: spanX the
 * drawer layout, spanY the drawer view, offsetX the content container, offsetY and column the
 * open and close descriptions of the drawer toggle.
 */
public class ActivityConfig extends NavigationNode {

    /**
     * All five stay 0 until set. 0 is never a valid resource id, so reading the drawer's ids
     * before they are filled finds no resource.
     */
    private int spanX;
    private int spanY;
    private int offsetX;
    private int offsetY;
    private int column;

    public int getSpanX() {
        return spanX;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
