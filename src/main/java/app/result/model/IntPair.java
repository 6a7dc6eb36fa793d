/*
 * Holds two int values set by the constructor and read through getters; first is private, while
 * second is package-visible.
 */
package app.result.model;

public class IntPair {
    private int first;
    int second;

    public IntPair(int first, int second){
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }


}
