/*
 * Declares a class whose only constructor takes two strings.
 */
package dms.model;

public class StringPair {

    public StringPair(String first, String second) {

    }
}
