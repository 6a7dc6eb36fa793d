/*
 * Declares an empty class with no fields or methods.
 */
package dms.result;

public class PlaceholderResult { }
