/*
 * Turns a resource name into display text, using both database rows of localized string content
 * and Android string resources. BaseApplication.isForceStrings() decides which source is tried
 * first. The name itself is returned when no source yields text, and null is returned for a null
 * name.
 */
package de.almelor.project.android.core.stringresources;

import android.content.Context;

import de.almelor.project.android.core.CoreApplication;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.StringContentItem;
import de.almelor.project.android.core.database.StringContentItemDao;
import de.almelor.project.android.core.database.StringResourceItemDao;

import java.util.Locale;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;

public class StringResolver {

    public static String resolve(String resourceName, Context context) {
        if (resourceName == null) {
            return null;
        }

        int id = 0;
        String resolved = resourceName;

        // Forced mode tries the database in the device language, then in the stored default
        // language, then the Android resource. For example, "welcome" on a German device with no
        // German row but an English default row returns the English content.
        if (BaseApplication.isForceStrings()) {
            // Joins STRING_RESOURCE_ITEM to the content rows by resource id, matching the
            // identifier against parameter 0 and the language against parameter 1. greenDAO's
            // unique throws DaoException when more than one row matches.
            Query<StringContentItem> center = BaseApplication.getDaoSession().getStringContentItemDao().queryRawCreate(", STRING_RESOURCE_ITEM SRI WHERE SRI." + StringResourceItemDao.Properties.Id.columnName + " = T." + StringContentItemDao.Properties.Stringresourceid.columnName + " AND SRI." + StringResourceItemDao.Properties.Identifier.columnName + " = ? AND T." + StringContentItemDao.Properties.Language.columnName + " = ?", resourceName, Locale.getDefault().getLanguage());

            try {
                StringContentItem contentItem = center.unique();
                if (contentItem != null && contentItem.getContent() != null && !contentItem.getContent().isEmpty()) {
                    resolved = contentItem.getContent();
                } else {
                    // Only the language parameter is replaced and the same query is run again; the
                    // default-language preference falls back to the device language when unset.
                    center.setParameter(1, CoreApplication.getPrefs().getString("AppConfigurationDefaultLanguage", Locale.getDefault().getLanguage()));
                    try {
                        contentItem = center.unique();

                        if (contentItem != null && contentItem.getContent() != null && !contentItem.getContent().isEmpty()) {
                            resolved = contentItem.getContent();
                        } else {
                            // A null context, or a name with no string resource, leaves id at 0,
                            // so the resource name is returned.
                            if (context != null) {
                                id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
                            }

                            try {
                                if (id != 0) {
                                    resolved = context.getString(id);
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                }
            } catch (DaoException e) {
                // A failure in the first lookup skips every fallback, so the resource name is
                // returned.
                e.printStackTrace();
            }
        } else {
            // In the other mode the Android resource wins, and the database is queried only when
            // no resource id exists, and then only in the device language, with no
            // default-language retry.
            if (context != null) {
                id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
            }

            if (id != 0) {
                try {
                    resolved = context.getString(id);
                } catch (Exception e) {
                    //ignore
                }
            } else {
                Query<StringContentItem> center = BaseApplication.getDaoSession().getStringContentItemDao().queryRawCreate(", STRING_RESOURCE_ITEM SRI WHERE SRI." + StringResourceItemDao.Properties.Id.columnName + " = T." + StringContentItemDao.Properties.Stringresourceid.columnName + " AND SRI." + StringResourceItemDao.Properties.Identifier.columnName + " = ? AND T." + StringContentItemDao.Properties.Language.columnName + " = ?", resourceName, Locale.getDefault().getLanguage());
                try {
                    StringContentItem contentItem = center.unique();
                    if (contentItem != null && contentItem.getContent() != null && !contentItem.getContent().isEmpty()) {
                        resolved = contentItem.getContent();
                    }

                } catch (DaoException e) {
                    e.printStackTrace();
                }
            }
        }

        return resolved;
    }
}
