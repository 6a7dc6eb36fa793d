/*
 * Model type constructed from a name, class name and enabled flag.
 */
package de.almelor.project.android.helper.model;

public class FlagHolder {

    public FlagHolder(String name, String className, boolean enabled) {

    }
}
