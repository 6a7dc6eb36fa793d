/*
 * Declares a class with no fields and no methods beyond the implicit default constructor.
 */
package app.result.model;

public class EmptyResult {
}
