package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for androidx recyclerview-selection's SelectionTracker (the library is not served):
 * keeps the selected keys, tells the observers and redraws the changed items. A long press on an
 * item selects it; once something is selected, or inside an item's selection hotspot, a tap
 * toggles it.
 */
public class SelectionTracker<K> {

    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, final ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.predicate = predicate;
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                if (details == null || details.getSelectionKey() == null) {
                    return false;
                }
                if (hasSelection() || details.inSelectionHotspot(e)) {
                    toggle(details.getSelectionKey());
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                if (details != null && details.getSelectionKey() != null) {
                    select(details.getSelectionKey());
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return detector.onTouchEvent(e);
            }
        });
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return key != null && selection.contains(key);
    }

    public boolean select(K key) {
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!predicate.canSelectMultiple()) {
            clearSelection();
        }
        selection.keys.add(key);
        changed(key, true);
        return true;
    }

    public boolean deselect(K key) {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) {
            return false;
        }
        selection.keys.remove(key);
        changed(key, false);
        return true;
    }

    public boolean clearSelection() {
        if (!hasSelection()) {
            return false;
        }
        for (K key : new ArrayList<>(selection.keys)) {
            selection.keys.remove(key);
            changed(key, false);
        }
        return true;
    }

    private void toggle(K key) {
        if (isSelected(key)) {
            deselect(key);
        } else {
            select(key);
        }
    }

    private void changed(K key, boolean selected) {
        int position = keyProvider.getPosition(key);
        if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
        // Observers get onSelectionChanged after each changed key, so clearing three keys calls it
        // three times, whereas the library calls it once per operation.
        for (SelectionObserver<K> observer : observers) {
            observer.onItemStateChanged(key, selected);
            observer.onSelectionChanged();
        }
    }

    public abstract static class SelectionObserver<K> {

        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }
    }

    public abstract static class SelectionPredicate<K> {

        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {

        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        /**
         * The selection id and storage strategy are ignored here and the selection is never saved
         * or restored. The library checks that the id is not empty and uses the id and strategy to
         * keep the selection across instance state.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, detailsLookup, predicate);
        }
    }
}
