/*
 * Abstract fragment base for this package, adding nothing to the UI base fragment.
 */
package app.base;

public abstract class BaseFragment extends app.ui.base.BaseFragment {

}
