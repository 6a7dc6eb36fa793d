package app.ui.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;

import io.reactivex.ObservableEmitter;

/**
 * Emits the text of the search field of a search action mode after every change.
 */
public class SearchTextWatcher implements TextWatcher {

    private final ObservableEmitter<String> emitter;

    /**
     * The callback is not stored; only the emitter is used.
     */
    public SearchTextWatcher(ActionMode.Callback callback, ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emits the whole current text, not the change, once per edit. Repeated equal values are
        // not filtered here.
        emitter.onNext(s.toString());
    }
}
