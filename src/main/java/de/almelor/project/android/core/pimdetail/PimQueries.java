/*
 * Builds raw SQL queries over the PIM item, language, assignment and watchlist tables and returns
 * their cursors, plus a background task that adds or removes an item's watchlist entry. Every item
 * query joins each item to the language row named by its current language item id, so items
 * without that row never appear, and sorts by sort id and then by title ignoring case. All queries
 * run on the database of the application's DAO session, while the toggle task does its writes in
 * doInBackground and then posts a change event. Callers read the cursors by column position, so
 * the order of appended columns forms part of each method's result.
 */
package de.almelor.project.android.core.pimdetail;

import android.database.Cursor;
import android.os.AsyncTask;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.PIMItem;
import de.almelor.project.android.core.database.PIMItemAssignmentDao;
import de.almelor.project.android.core.database.PIMItemDao;
import de.almelor.project.android.core.database.PIMLanguageItemDao;
import de.almelor.project.android.core.database.PIMWatchlistItem;
import de.almelor.project.android.core.database.PIMWatchlistItemDao;
import de.almelor.project.android.core.database.SavedPIMWatchlistDao;
import de.almelor.project.android.core.database.SavedPIMWatchlistItemDao;
import de.almelor.project.android.core.event.PIMItemWatchListChangedEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PimQueries
{
    /**
     * Makes the watchlist hold at most one row for an item when adding, and none when removing;
     * the change event carrying eventLabel is posted after every run, whether or not a row
     * changed.
     */
    public static class WatchlistToggleTask extends AsyncTask<Void, Void, Void>
    {
        // --- variables ---
        private String  eventLabel;
        /**
         * True runs the add path in doInBackground, false runs the remove path.
         */
        private boolean addToWatchlist;
        private long    pimItemId;

        // --- constructor ---
        public WatchlistToggleTask(final long pPimItemId, final boolean pAddToWatchlist, final String pEventLabel)
        {
            this.pimItemId = pPimItemId;
            this.addToWatchlist = pAddToWatchlist;
            this.eventLabel = pEventLabel;
        }

        /**
         * Runs off the main thread; if there is no DAO session, nothing is read or written and
         * null is returned, but onPostExecute still posts the event.
         */
        @Override
        protected Void doInBackground(final Void... pParams)
        {
            if (BaseApplication.getDaoSession() != null)
            {
                final AbstractDao pimWatchlistDAO = BaseApplication.getDaoSession().getPIMWatchlistItemDao();

                if (addToWatchlist)
                {
                    // Selects the watchlist rows that reference pimItemId, so duplicates can be
                    // found before inserting.
                    final QueryBuilder qbIter = pimWatchlistDAO.queryBuilder();
                    qbIter.where(PIMWatchlistItemDao.Properties.Pimitemid.eq(pimItemId));
                    final Query<PIMWatchlistItem> iter = qbIter.build();

                    PIMWatchlistItem iterItem = null;
                    try
                    {
                        // greenDAO's unique() returns null when no row matches and throws
                        // DaoException when more than one does.
                        iterItem = iter.unique();
                    }
                    catch (final DaoException e)
                    {
                        // more than one entry for the same item: remove all of them
                        for (final PIMWatchlistItem tempItem : iter.list())
                        {
                            pimWatchlistDAO.delete(tempItem);
                        }
                    }
                    // An existing single row is kept as it is, so adding an item already on the
                    // list changes nothing.
                    if (iterItem == null)
                    {
                        final AbstractDao pimItemDAO = BaseApplication.getDaoSession().getPIMItemDao();

                        if (pimItemDAO != null)
                        {
                            final PIMWatchlistItem watchlistItem = new PIMWatchlistItem();
                            // The add date is the current time in epoch milliseconds.
                            watchlistItem.setPimitem((PIMItem)pimItemDAO.load(pimItemId));
                            watchlistItem.setAdddate(System.currentTimeMillis());

                            pimWatchlistDAO.insert(watchlistItem);
                        }
                    }
                }
                else
                {
                    // Remove path: runs the same lookup by item id, then deletes what it finds.
                    final QueryBuilder qbIter = pimWatchlistDAO.queryBuilder();
                    qbIter.where(PIMWatchlistItemDao.Properties.Pimitemid.eq(pimItemId));
                    final Query<PIMWatchlistItem> delIter = qbIter.build();

                    PIMWatchlistItem delItem = null;
                    try
                    {
                        delItem = delIter.unique();

                        // No matching row means there is nothing to delete and the call returns
                        // quietly.
                        if (delItem != null)
                        {
                            pimWatchlistDAO.delete(delItem);
                        }
                    }
                    catch (final DaoException e)
                    {
                        // With duplicates present, every row for the item is deleted, so removal
                        // always clears the item completely.
                        for (final PIMWatchlistItem tempItem : delIter.list())
                        {
                            pimWatchlistDAO.delete(tempItem);
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the shared thread pool rather than the default serial executor, so several
         * toggles may run at the same time.
         */
        public void executeInThreadPool(final Void... pParams)
        {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pParams);
        }

        @Override
        protected void onPostExecute(final Void pResult)
        {
            // Runs on the main thread after doInBackground returns; subscribers learn of the
            // change only through this event.
            EventBus.getDefault().post(new PIMItemWatchListChangedEvent(eventLabel));
        }

        /**
         * Adds nothing to the base behaviour.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    // -------------------------------------

    public static Cursor queryRootItems()
    {
        // Column order: id, title, image url, sort id, current language item id, keywords, and a
        // watchlist flag in the seventh position.
        final StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("SELECT PIMITEM." + PIMItemDao.Properties.Id.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Imageurl.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Sortid.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Keywords.columnName);

        // Yields 1 when at least one watchlist row references the item and 0 otherwise, so
        // duplicate watchlist rows still give 1.
        sbQuery.append(", CASE WHEN ( SELECT COUNT(*) FROM PIMWATCHLIST_ITEM WHERE PIMWATCHLIST_ITEM." + PIMWatchlistItemDao.Properties.Pimitemid.columnName
                + " = PIMITEM." + PIMItemDao.Properties.Id.columnName + ") > 0 THEN 1 ELSE 0 END");

        // Root items are those whose id never appears as a child id in PIMITEM_ASSIGNMENT. Each
        // item is joined to its current language row only, so an item without one is left out.
        sbQuery.append(" FROM PIMITEM, PIMLANGUAGE_ITEM WHERE PIMITEM." + PIMItemDao.Properties.Id.columnName + " NOT IN ( SELECT PIMITEM_ASSIGNMENT." + PIMItemAssignmentDao.Properties.Pimitemid.columnName + " FROM PIMITEM_ASSIGNMENT )");
        sbQuery.append(" AND PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Id.columnName + " = PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName);

        // Rows with equal sort id are ordered by title ignoring case, so "apple" comes before
        // "Banana".
        sbQuery.append(" ORDER BY PIMITEM." + PIMItemDao.Properties.Sortid.columnName + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName + " COLLATE NOCASE");

        return BaseApplication.getDaoSession().getDatabase().rawQuery(sbQuery.toString(), null);
    }

    /**
     * Returns twelve data columns, then a leaf flag and a watchlist flag; a positive parent id
     * limits rows to that parent's children, and a non-empty search filters by title, keywords or
     * article number.
     */
    public static Cursor queryItemsByParentOrSearch(final long pParentId, final String pSearch)
    {
        final StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("SELECT PIMITEM." + PIMItemDao.Properties.Id.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Articlenumber.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Url.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Imagesource.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Sortid.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Timestamp.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Content.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Imageurl.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Keywords.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Subtitle.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName);

        // Leaf flag: 1 when no assignment names the item as a parent, meaning it has no children,
        // and 0 when it has any.
        sbQuery.append(", CASE WHEN ( SELECT COUNT(*) FROM PIMITEM_ASSIGNMENT WHERE PIMITEM_ASSIGNMENT." + PIMItemAssignmentDao.Properties.Parentpimitemid.columnName
                + " = PIMITEM." + PIMItemDao.Properties.Id.columnName + ") > 0 THEN 0 ELSE 1 END");

        sbQuery.append(",  CASE WHEN ( SELECT COUNT(*) FROM PIMWATCHLIST_ITEM WHERE PIMWATCHLIST_ITEM." + PIMWatchlistItemDao.Properties.Pimitemid.columnName
                + " = PIMITEM." + PIMItemDao.Properties.Id.columnName + ") > 0 THEN 1 ELSE 0 END");

        sbQuery.append(" FROM PIMITEM, PIMLANGUAGE_ITEM WHERE PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Id.columnName
                + " = PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName);

        // pParentId is a long, so appending it adds only digits to the SQL.
        if (pParentId > 0)
        {
            sbQuery.append(" AND PIMITEM." + PIMItemDao.Properties.Id.columnName + " IN ( SELECT PIMITEM_ASSIGNMENT." + PIMItemAssignmentDao.Properties.Pimitemid.columnName
                    + " FROM PIMITEM_ASSIGNMENT WHERE " + PIMItemAssignmentDao.Properties.Parentpimitemid.columnName + " = " + pParentId
                    + ")");
        }
        else if (pSearch == null || pSearch.isEmpty())
        {
            // With no parent and no search, only root items are returned. With no parent but a
            // search, no structure filter is added, so every item is searched; for example parent
            // 0 with search "ab" matches any item whose title, keywords or article number contains
            // "ab".
            sbQuery.append(" AND PIMITEM." + PIMItemDao.Properties.Id.columnName + " NOT IN ( SELECT PIMITEM_ASSIGNMENT." + PIMItemAssignmentDao.Properties.Pimitemid.columnName + " FROM PIMITEM_ASSIGNMENT)");
        }

        if (pSearch != null && !pSearch.isEmpty())
        {
            // quotes are doubled so the search text stays inside the SQL literal
            final String escapedSearch = pSearch.replace("'", "''");
            // Three substring matches joined by OR inside brackets, so the earlier AND conditions
            // still apply to all of them.
            sbQuery.append(" AND (PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName
                    + " LIKE '%" + escapedSearch
                    + "%' OR PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Keywords.columnName
                    + " LIKE '%" + escapedSearch + "%' OR PIMITEM." + PIMItemDao.Properties.Articlenumber.columnName
                    + " LIKE '%" + escapedSearch + "%')");
        }

        sbQuery.append(" ORDER BY PIMITEM." + PIMItemDao.Properties.Sortid.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName + " COLLATE NOCASE");

        return BaseApplication.getDaoSession().getDatabase().rawQuery(sbQuery.toString(), null);
    }

    /**
     * pIds is a comma-separated list of item ids; the rows carry the same twelve data columns as
     * queryItemsByParentOrSearch, without the two flags.
     */
    public static Cursor queryItemsByIds(final String pIds)
    {
        final StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("SELECT PIMITEM." + PIMItemDao.Properties.Id.columnName);

        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Articlenumber.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Url.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Imagesource.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Sortid.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Timestamp.columnName);
        sbQuery.append(", PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName);

        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Content.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Imageurl.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Keywords.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Subtitle.columnName);
        sbQuery.append(", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName);

        // toIdList turns the text into plain numbers before it is placed in the IN list.
        sbQuery.append(" FROM PIMITEM, PIMLANGUAGE_ITEM WHERE PIMITEM." + PIMItemDao.Properties.Id.columnName
                + " IN (" + toIdList(pIds) + ") "
                + " AND PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Id.columnName + " = PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName);
        sbQuery.append(" ORDER BY PIMITEM." + PIMItemDao.Properties.Sortid.columnName + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName + " COLLATE NOCASE");

        return BaseApplication.getDaoSession().getDatabase().rawQuery(sbQuery.toString(), null);
    }

    /**
     * Splits on commas, trims each token, skips empty ones and parses the rest as long, so only
     * numbers are written back; for example " 12, ,7 " becomes "12,7" and null becomes "". A
     * non-numeric token throws NumberFormatException.
     */
    private static String toIdList(final String pIds)
    {
        final StringBuilder sbIds = new StringBuilder();
        if (pIds != null)
        {
            for (final String token : pIds.split(","))
            {
                final String trimmed = token.trim();
                if (!trimmed.isEmpty())
                {
                    if (sbIds.length() > 0)
                    {
                        sbIds.append(',');
                    }
                    // Appending the parsed long instead of the raw token means leading zeros or a
                    // plus sign are normalised, so "+007" becomes "7".
                    sbIds.append(Long.parseLong(trimmed));
                }
            }
        }
        return sbIds.toString();
    }

    /**
     * Returns only items that have a watchlist row, with an optional substring search over title,
     * keywords and article number.
     */
    public static Cursor queryWatchlistItems(final String pSearch)
    {
        final StringBuilder sbQuery = new StringBuilder();

        sbQuery.append("SELECT PIMITEM." + PIMItemDao.Properties.Id.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Imageurl.columnName
                + ", PIMITEM." + PIMItemDao.Properties.Articlenumber.columnName
                + ", PIMITEM." + PIMItemDao.Properties.Url.columnName
                + ", PIMITEM." + PIMItemDao.Properties.Imagesource.columnName
                + ", PIMITEM." + PIMItemDao.Properties.Sortid.columnName
                + ", PIMITEM." + PIMItemDao.Properties.Timestamp.columnName
                + ", PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Content.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Keywords.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Subtitle.columnName);

        // An inner join on the watchlist table, so an item appears once for each watchlist row
        // that references it.
        sbQuery.append(" FROM PIMITEM, PIMLANGUAGE_ITEM, PIMWATCHLIST_ITEM"
                + " WHERE PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Id.columnName + " = PIMITEM." + PIMItemDao.Properties.Currentlanguageitemid.columnName
                + " AND PIMITEM." + PIMItemDao.Properties.Id.columnName + " = PIMWATCHLIST_ITEM." + PIMWatchlistItemDao.Properties.Pimitemid.columnName);

        if (pSearch != null && !pSearch.isEmpty())
        {
            // quotes are doubled so the search text stays inside the SQL literal
            final String escapedSearch = pSearch.replace("'", "''");
            sbQuery.append(" AND (PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName
                    + " LIKE '%" + escapedSearch
                    + "%' OR PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Keywords.columnName
                    + " LIKE '%" + escapedSearch + "%' OR PIMITEM." + PIMItemDao.Properties.Articlenumber.columnName
                    + " LIKE '%" + escapedSearch + "%')");
        }

        sbQuery.append(" ORDER BY PIMITEM." + PIMItemDao.Properties.Sortid.columnName
                + ", PIMLANGUAGE_ITEM." + PIMLanguageItemDao.Properties.Title.columnName + " COLLATE NOCASE");

        return BaseApplication.getDaoSession().getDatabase().rawQuery(sbQuery.toString(), null);
    }

    /**
     * Each row holds the saved list's id, its name, the constant text icon_pimwatchlist and the
     * number of items saved under that list.
     */
    public static Cursor querySavedWatchlists(final String pSearch)
    {
        final StringBuilder sbQuery = new StringBuilder();

        // The correlated subquery counts the saved items that reference each list, so a list with
        // no items gets 0 and is still returned.
        sbQuery
                .append("SELECT SAVED_PIMWATCHLIST." + SavedPIMWatchlistDao.Properties.Id.columnName + ", SAVED_PIMWATCHLIST."
                        + SavedPIMWatchlistDao.Properties.Name.columnName
                        + ", 'icon_pimwatchlist', (" + "SELECT COUNT(" + SavedPIMWatchlistItemDao.Properties.Savedpimwatchlistid.columnName
                        + ") FROM SAVED_PIMWATCHLIST_ITEM WHERE SAVED_PIMWATCHLIST_ITEM."
                        + SavedPIMWatchlistItemDao.Properties.Savedpimwatchlistid.columnName
                        + " = SAVED_PIMWATCHLIST." + SavedPIMWatchlistDao.Properties.Id.columnName
                        + " ) FROM SAVED_PIMWATCHLIST");

        if (pSearch != null && !pSearch.isEmpty())
        {
            // quotes are doubled so the search text stays inside the SQL literal
            final String escapedSearch = pSearch.replace("'", "''");
            // Filters by a substring of the list name only; without a search, every saved list is
            // returned.
            sbQuery.append(" WHERE SAVED_PIMWATCHLIST." + SavedPIMWatchlistDao.Properties.Name.columnName + "  LIKE '%" + escapedSearch + "%'");
        }

        // Saved lists are ordered by name alone, ignoring case.
        sbQuery.append(" ORDER BY SAVED_PIMWATCHLIST." + SavedPIMWatchlistDao.Properties.Name.columnName + " COLLATE NOCASE");

        return BaseApplication.getDaoSession().getDatabase().rawQuery(sbQuery.toString(), null);
    }
}
