/*
 * Copies three layout ids from app.R into static constants of this package and keeps their
 * resource names unchanged.
 */
package de.almelor.project.android.core.rss;

/**
 * Layout resources of the news screens.
 */
public final class LayoutIds {
    public static final int fragment_sonews_detail = app.R.layout.fragment_sonews_detail;
    public static final int fragment_sonews_list = app.R.layout.fragment_sonews_list;
    public static final int row_news_listview = app.R.layout.row_news_listview;
}
