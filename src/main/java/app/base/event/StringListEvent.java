/*
 * Wraps a list of names and returns the same list reference passed in.
 */
package app.base.event;

import java.util.List;

public class StringListEvent {

    List<String> names;

    public StringListEvent(List<String> names) {
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }

}
