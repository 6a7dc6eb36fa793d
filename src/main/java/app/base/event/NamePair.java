/*
 * Immutable pair of strings: the constructor's name becomes getFirst and its checksum becomes
 * getSecond.
 */
package app.base.event;

public class NamePair {

    private String first;
    private String second;

    public NamePair(String name, String checksum) {
        this.first = name;
        this.second = checksum;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
