/*
 * Holds a list of Long ids and renders them as decimal strings, so 5 and 42 become "5" and "42".
 */
package de.almelor.project.android.core.form;

import java.util.ArrayList;
import java.util.List;

public class IdSelection {

    protected List<Long> ids;

    public List<String> getIdsAsStrings() {
        // A null or empty list yields null rather than an empty list, so callers must null-check
        // the result.
        if (ids != null && ids.size() > 0) {
            List<String> etWersionIds = new ArrayList<>();
            for (Long entry : ids) {
                etWersionIds.add(Long.toString(entry));
            }
            return etWersionIds;
        } else {
            return null;
        }
    }

    public IdSelection(List<Long> ids) {
        this.ids = ids;
    }
}
