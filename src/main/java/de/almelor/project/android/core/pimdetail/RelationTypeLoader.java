/*
 * Builds the flat list shown in a related-items drawer: for each relation type linked to the
 * parent item, a section entry followed by that type's related items. A raw SQL query first
 * selects the distinct relation type ids and display names used by the parent's relations, joined
 * to each type's current language row and ordered by sort id, then name. For each type row, a
 * greenDAO raw query on PIMItem fetches the items related to the parent with that type; these are
 * sorted and appended. For example, type A (sort 1, items a1, a2) and type B (sort 2, item b1)
 * give [A, a1, a2, B, b1].
 */
package de.almelor.project.android.core.pimdetail;

import android.content.Context;
import android.database.Cursor;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.PIMItem;
import de.almelor.project.android.core.database.PIMItemDao;
import de.almelor.project.android.core.database.PIMItemRelationDao;
import de.almelor.project.android.core.database.PIMItemRelationTypeDao;
import de.almelor.project.android.core.database.PIMItemRelationTypeLanguageDao;

import app.pim.model.PimItem;
import app.pim.view.RelatedPimDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelationTypeLoader extends RelatedPimDrawer
{
    public RelationTypeLoader(Context context, PimItem item)
    {
        super(context, item);
    }

    @Override
    protected List<PimItem> loadRelatedPimItems(PimItem parentItem)
    {
        List<PimItem> relatedPimItems = new ArrayList<PimItem>();
        // Column 0 is the relation type id and column 1 its display name in the type's current
        // language.
        String sql = "SELECT DISTINCT(PIMITEM_RELATION_TYPE." + PIMItemRelationTypeDao.Properties.Id.columnName + ")," +
            "PIMITEM_RELATION_TYPE_LANGUAGE." + PIMItemRelationTypeLanguageDao.Properties.Displayname.columnName + " " +
            "FROM PIMITEM_RELATION_TYPE, PIMITEM_RELATION, PIMITEM_RELATION_TYPE_LANGUAGE " +
            "WHERE PIMITEM_RELATION_TYPE." + PIMItemRelationTypeDao.Properties.Id.columnName + " = PIMITEM_RELATION." + PIMItemRelationDao.Properties.Relationtypeid.columnName + " AND " +
            "PIMITEM_RELATION." + PIMItemRelationDao.Properties.Pimitemid.columnName + " = ? AND " +
            "PIMITEM_RELATION_TYPE." + PIMItemRelationTypeDao.Properties.Currentpimitemrelationtypelanguageid.columnName + " = PIMITEM_RELATION_TYPE_LANGUAGE." + PIMItemRelationTypeLanguageDao.Properties.Id.columnName + " " +
            "ORDER BY PIMITEM_RELATION_TYPE." + PIMItemRelationTypeDao.Properties.Sortid.columnName + ", " +
            "PIMITEM_RELATION_TYPE_LANGUAGE." + PIMItemRelationTypeLanguageDao.Properties.Displayname.columnName;
        // The parent id is bound as the single "?" argument.
        String[] args = new String[] { Long.toString(parentItem.getItemId()) };
        Cursor c = BaseApplication.getDaoSession().getDatabase().rawQuery(sql, args);
        // A null cursor or a cursor with no rows yields an empty list.
        if (c != null)
        {
            if (c.moveToFirst())
            {
                while (!c.isAfterLast())
                {
                    // The PIMItem DAO is fetched again on each row.
                    org.greenrobot.greendao.AbstractDao access = BaseApplication.getDaoSession().getPIMItemDao();
                    // one section entry per relation type, followed by its related items
                    relatedPimItems.add(new SectionItem(c.getString(1)));
                    // greenDAO appends this text after its own "SELECT ... FROM PIMITEM T", so the
                    // leading ", PIMITEM_RELATION" adds the relation table to the FROM list and
                    // "T." refers to the item table.
                    List<PIMItem> pimItems = access.queryRaw(", PIMITEM_RELATION " +
                            "WHERE PIMITEM_RELATION." + PIMItemRelationDao.Properties.Pimitemid.columnName + " = " + parentItem.getItemId() + " AND " +
                            "T." + PIMItemDao.Properties.Id.columnName + " = PIMITEM_RELATION." + PIMItemRelationDao.Properties.Relatedpimitemid.columnName + " AND " +
                            "PIMITEM_RELATION." + PIMItemRelationDao.Properties.Relationtypeid.columnName + " = " + c.getLong(0));
                    // The section entry has already been added, so a type with no matching items
                    // still shows its header.
                    if (pimItems != null && pimItems.size() > 0)
                    {
                        // Items within one type are put in their natural order; the type order
                        // comes from the SQL ORDER BY.
                        Collections.sort(pimItems);
                        for (PIMItem pimItem : pimItems)
                        {
                            relatedPimItems.add(pimItem);
                        }
                    }
                    // The loop ends once the cursor moves past the last row.
                    c.moveToNext();
                }
            }
            // The cursor is closed only after every row has been read.
            c.close();
        }
        return relatedPimItems;
    }
}
