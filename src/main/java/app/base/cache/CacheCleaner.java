package app.base.cache;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the running Rx subscriptions; clean() disposes all of them (BaseActivity does so when it
 * is destroyed).
 */
public class CacheCleaner {

    private static CompositeDisposable disposables = new CompositeDisposable();

    public static void track(Disposable disposable) {
        disposables.add(disposable);
    }

    public static void clean() {
        // clear() disposes every tracked subscription but keeps the container usable, so track
        // works again after clean.
        disposables.clear();
    }
}
