/*
 * FragmentConfig that takes only a fragment, leaving every other option at the one-argument
 * defaults.
 */
package app.base.event;

import androidx.fragment.app.Fragment;

public class FragmentRequest extends FragmentConfig {

    public FragmentRequest(Fragment fragment) {
        super(fragment);
    }

}
