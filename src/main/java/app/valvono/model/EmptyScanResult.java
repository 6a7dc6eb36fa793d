/*
 * Declares an empty result class with no fields or methods.
 */
package app.valvono.model;

public class EmptyScanResult {
}
