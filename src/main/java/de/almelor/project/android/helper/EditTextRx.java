/*
 * Turns an EditText's edits into RxJava streams of its full current text. textChanges builds a
 * cold Observable: each subscription attaches its own TextWatcher, emits from onTextChanged, and
 * removes that watcher when the subscription ends. textChangesSubject instead attaches one watcher
 * at call time and forwards afterTextChanged text into a shared PublishSubject.
 */
package de.almelor.project.android.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.subjects.PublishSubject;

public class EditTextRx {
    /**
     * Nothing is emitted on subscribe, so the first value is the text after the next edit; typing
     * "a" then "b" emits "a" and then "ab".
     */
    public static Observable<String> textChanges(final EditText editText) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        emitter.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                editText.addTextChangedListener(watcher);

                // detach the watcher when the subscription is cancelled
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        editText.removeTextChangedListener(watcher);
                    }
                });
            }
        });
    }

    public static Observable<String> textChangesSubject(final EditText text)
    {
        // A PublishSubject replays nothing, so edits made before anyone subscribes are dropped and
        // each subscriber sees only later text.
        final PublishSubject<String> subject = PublishSubject.create();

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after the Editable has been updated, so the emitted value is the whole new
                // text.
                subject.onNext(editable.toString());
            }
        });

        return subject;
    }
}
