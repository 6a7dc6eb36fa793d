/*
 * Describes how a fragment is to be shown: the fragment plus retain, back-stack, clickable,
 * dismissible and blocking flags, an optional NavigationItem2 callback, and optionally a view and
 * title. Every constructor funnels into one of two terminal constructors: one for the blocking
 * flag and callback, one for the view and title. Only flags can change after construction.
 */
package app.base.event;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.base.navigation.NavigationItem2;

public class FragmentConfig {

    private boolean retainInstance;
    private boolean addToBackStack;
    private boolean dismissible;
    private boolean fullscreen;
    private boolean clickable;
    private boolean blocking;
    private NavigationItem2 callback;
    private Fragment fragment;
    private String title;
    private View view;
    private int flags;

    /**
     * Defaults traced through the chain: retainInstance false, addToBackStack false, clickable
     * false, dismissible true, blocking true, callback null.
     */
    public FragmentConfig(final Fragment fragment) {
        this(fragment, false);
    }

    public FragmentConfig(final Fragment fragment, final boolean retainInstance) {
        this(fragment, retainInstance, false);
    }

    /**
     * Fills clickable false, dismissible true and blocking true before reaching the seven-argument
     * constructor.
     */
    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack) {
        this(fragment, retainInstance, addToBackStack, false, true, true);
    }

    /**
     * Placing blocking first gives this overload a distinct signature: FragmentConfig(true, f,
     * false, false) sets blocking, while FragmentConfig(f, false, false, true) sets dismissible.
     */
    public FragmentConfig(final boolean blocking, final Fragment fragment, final boolean retainInstance, final boolean addToBackStack) {
        this(fragment, retainInstance, addToBackStack, false, true, blocking);
    }

    /**
     * Here the fourth boolean is dismissible; in the next overload the fourth is clickable and
     * dismissible moves to fifth.
     */
    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final boolean dismissible) {
        this(fragment, retainInstance, addToBackStack, false, dismissible, true);
    }

    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final boolean clickable, final boolean dismissible) {
        this(fragment, retainInstance, addToBackStack, clickable, dismissible, true);
    }

    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final boolean clickable, final boolean dismissible, final boolean blocking) {
        this(fragment, retainInstance, addToBackStack, clickable, dismissible, blocking, null);
    }

    /**
     * Terminal constructor for the blocking path; view and title stay null here.
     */
    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final boolean clickable, final boolean dismissible, final boolean blocking, final NavigationItem2 callback) {
        this.fragment = fragment;
        this.retainInstance = retainInstance;
        this.addToBackStack = addToBackStack;
        this.clickable = clickable;
        this.dismissible = dismissible;
        this.blocking = blocking;
        this.fullscreen = false;
        this.callback = callback;
    }

    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final boolean clickable, final boolean dismissible, final View view, final String title) {
        this(fragment, retainInstance, addToBackStack, clickable, dismissible, view, title, null);
    }

    /**
     * Terminal constructor for the view path; blocking is never assigned, so these configs report
     * isBlocking false, unlike the other overloads, which default it to true.
     */
    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final boolean clickable, final boolean dismissible, final View view, final String title, final NavigationItem2 callback) {
        this.fragment = fragment;
        this.retainInstance = retainInstance;
        this.addToBackStack = addToBackStack;
        this.clickable = clickable;
        this.dismissible = dismissible;
        this.view = view;
        this.title = title;
        this.fullscreen = false;
        this.callback = callback;
    }

    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final NavigationItem2 callback) {
        this(fragment, retainInstance, false, callback);
    }

    /**
     * Same defaults as the one-argument chain (clickable false, dismissible true, blocking true),
     * but keeps the given callback.
     */
    public FragmentConfig(final Fragment fragment, final boolean retainInstance, final boolean addToBackStack, final NavigationItem2 callback) {
        this(fragment, retainInstance, addToBackStack, false, true, true, callback);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public NavigationItem2 getCallback() {
        return callback;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isRetainInstance() {
        return retainInstance;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    /**
     * Both terminal constructors assign false and nothing else assigns this field, so every
     * instance returns false.
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * The only assignment to flags; until it is called, getFlags returns 0.
     */
    public void setFlags(final int flags) {
        this.flags = flags;
    }
}
