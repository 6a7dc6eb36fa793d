package de.almelor.project.android.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextRx {
    public static h.a.l_2<String> textChanges(final EditText editText) {
        return h.a.l_2.g(new h.a.n<String>() {

            @Override
            public void a(final h.a.m<String> emitter) {
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        emitter.d(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };

                editText.addTextChangedListener(watcher);

                // detach the watcher when the subscription is cancelled
                emitter.a(new h.a.y.c_2() {
                    @Override
                    public void cancel() {
                        editText.removeTextChangedListener(watcher);
                    }
                });
            }
        });
    }

    public static h.a.l_2<String> textChangesSubject(final EditText text)
    {
        final h.a.d0.a<String> subject = h.a.d0.a.C();

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                subject.d(editable.toString());
            }
        });

        return subject;
    }
}
