/*
 * Has no fields or behavior, only a no-argument constructor.
 */
package app.model;

public class ModelEmpty {

	public ModelEmpty() {}
}
