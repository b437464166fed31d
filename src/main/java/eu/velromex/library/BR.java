/*
 * Integer ids for this library's bindable variables, used when setting variables and when naming
 * them.
 */
package eu.velromex.library;

public class BR {
  public static final int _all = 0;

  public static final int numPadListener = 1;

  public static final int pinCode = 2;

  public static final int viewModel = 3;
}
