/*
 * Presents a list of lists as an Iterable over every pick of one element from each list; size is
 * the product of the list sizes, so one empty list means no picks.
 */
package app.valvono.detection;

import de.almelor.project.android.smingo_valvono.detection.helper.SO_CornerPoint;

import java.util.Iterator;
import java.util.List;

class CombinationIterable implements Iterable<List<SO_CornerPoint>> {
    final List lists;
    long size;

    CombinationIterable(RectangleDetector outer, List lst) {
        lists = lst;
        size = 1;
        for (List l: (List<List>)lists)
            size *= l.size();
    }

    @Override
    public Iterator<List<SO_CornerPoint>> iterator() {
        return new CombinationIterator(this);
    }
}
