/*
 * Holds one boolean given at construction; isActive returns it unchanged.
 */
package app.base.event;

public class FlagHolder {

    private boolean flag = false;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isActive() {
        return flag;
    }
}
