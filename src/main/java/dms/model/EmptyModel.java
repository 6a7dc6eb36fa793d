/*
 * Declares a class with no fields or methods.
 */
package dms.model;

public class EmptyModel {
}
