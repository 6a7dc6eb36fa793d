/*
 * Pairs a FirstCall with an index and a size given at construction; nothing checks that index lies
 * within size.
 */
package de.almelor.project.android.core.event;

import de.almelor.project.android.core.database.FirstCall;

public class CallPageInfo {

    private FirstCall call;
    private int index;
    private int size;

    public CallPageInfo(int index, int size, FirstCall call) {
        this.index = index;
        this.size = size;
        this.call = call;
    }

    public FirstCall getCall() {
        return call;
    }

    public int getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }
}
