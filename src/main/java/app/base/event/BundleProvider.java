/*
 * Declares getBundle with a Bundle result; the class holds no fields.
 */
package app.base.event;

import android.os.Bundle;

public class BundleProvider {

    public Bundle getBundle() {
        throw null;
    }

}
