/*
 * Holds one int constant, a blank final assigned in the static block.
 */
package app.res.colors;

public final class TransitionResources {
    public static final int transition_expand;

    static {
        transition_expand = 2132017152; // 0x7f140000
    }
}
