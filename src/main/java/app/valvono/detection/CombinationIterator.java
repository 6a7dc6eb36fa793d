/*
 * Steps through every pick of one element per list like an odometer: ans holds the current pick,
 * position 0 changes fastest, and a position whose list runs out restarts that list and carries
 * into the next position. hasNext() stops after outer.size picks.
 */
package app.valvono.detection;

import de.almelor.project.android.smingo_valvono.detection.helper.SO_CornerPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CombinationIterator implements Iterator<List<SO_CornerPoint>> {

    final CombinationIterable outer;
    ArrayList<SO_CornerPoint> ans;
    ArrayList<Iterator<SO_CornerPoint>> iterator;
    long curr;

    CombinationIterator(CombinationIterable _out) {
        outer = _out;
        curr = 0;
        ans = new ArrayList<>(outer.lists.size());
        iterator = new ArrayList<>(outer.lists.size());
        for(Iterable i : (List<Iterable>)outer.lists){
            Iterator f = i.iterator();
            iterator.add(f);
            if(f.hasNext())
                ((ArrayList) ans).add(f.next());
        }
    }

    private void adv(int i){
        if(iterator.get(i).hasNext())
            ans.set(i,iterator.get(i).next());
        else{
            iterator.set(i,((List)outer.lists.get(i)).iterator());
            ans.set(i,iterator.get(i).next());
            if(i < iterator.size() - 1) {
                adv(i + 1);
            }
        }
    }
    @Override
    public List<SO_CornerPoint> next(){
        // The copy is taken before advancing, so callers may change the returned list; for list
        // sizes 2 and 3 the picks run (a0,b0), (a1,b0), (a0,b1), (a1,b1), (a0,b2), (a1,b2).
        ArrayList<SO_CornerPoint> ret = new ArrayList<>(ans);
        curr++;
        adv(0);
        return ret;
    }

    @Override
    public boolean hasNext(){
        return curr < outer.size;
    }

    @Override
    public void remove(){
        throw new UnsupportedOperationException("impossible to change combination set");
    }
}
