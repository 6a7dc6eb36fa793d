package app.resources.strings;

/** Layout resources of the form lists and fields, read from the generated R. */
public final class LayoutIds {
    /**
     * app.res.ids3.LayoutIds also copies fragment_recyclerview. Both read the same R field, so the
     * two ids are always equal.
     */
    public static final int fragment_recyclerview = app.R.layout.fragment_recyclerview;
    public static final int row_contactlist = app.R.layout.row_contactlist;
    public static final int row_form_select = app.R.layout.row_form_select;
    public static final int row_form_select_dropdown = app.R.layout.row_form_select_dropdown;
    public static final int row_selectlist = app.R.layout.row_selectlist;
    public static final int row_selectlist_section = app.R.layout.row_selectlist_section;
}
