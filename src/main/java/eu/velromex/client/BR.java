/*
 * Numbers the bindable property names used by this module's layouts, with 0 for _all and each
 * other name given a distinct number from 1 to 28. The client DataBinderMapperImpl turns these
 * same numbers back into names, so renumbering or renaming a field here means changing its table
 * as well.
 */
package eu.velromex.client;

public class BR {
  /**
   * Zero, _all, is the number used for every property at once, not for one named property.
   */
  public static final int _all = 0;

  public static final int bid = 1;

  public static final int canChange = 2;

  public static final int currentBid = 3;

  public static final int destination = 4;

  public static final int distance = 5;

  public static final int driverBid = 6;

  public static final int driverNoShowEnabled = 7;

  public static final int duration = 8;

  public static final int hideDiscount = 9;

  public static final int hour = 10;

  public static final int liveOnBoardVisible = 11;

  public static final int mainViewModel = 12;

  public static final int minute = 13;

  public static final int model = 14;

  public static final int nextStopIndex = 15;

  public static final int numPadListener = 16;

  public static final int orderCallbacks = 17;

  public static final int orderState = 18;

  public static final int orderType = 19;

  public static final int paymentContract = 20;

  public static final int paymentMethod = 21;

  public static final int pickup = 22;

  public static final int pinCode = 23;

  public static final int selectionMade = 24;

  public static final int transferDetailsViewModel = 25;

  public static final int transferModel = 26;

  public static final int viewModel = 27;

  /**
   * Numbers are not in name order, since this last entry follows viewModel, so look fields up by
   * name rather than by position.
   */
  public static final int transferViewModel = 28;
}
