/*
 * Holds a single identifier, beep, which is set in the static initializer and read at run time.
 */
package app.resources2;

public final class RawRes {
  public static final int beep;

  static {
    beep = 2131755008;
  }
}
