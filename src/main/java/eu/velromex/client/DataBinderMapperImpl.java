package eu.velromex.client;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.databinding.DialogTimeWheelPickerBindingImpl;
import eu.velromex.client.databinding.PaymentMethodLayoutBindingImpl;
import eu.velromex.client.databinding.TransferListItemPlaceholderBindingImpl;
import eu.velromex.client.databinding.TransferTripLayoutPlaceholderBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGTIMEWHEELPICKER = 1;

  private static final int LAYOUT_PAYMENTMETHODLAYOUT = 2;

  private static final int LAYOUT_TRANSFERLISTITEMPLACEHOLDER = 3;

  private static final int LAYOUT_TRANSFERTRIPLAYOUTPLACEHOLDER = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.dialog_time_wheel_picker, LAYOUT_DIALOGTIMEWHEELPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.payment_method_layout, LAYOUT_PAYMENTMETHODLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_list_item_placeholder, LAYOUT_TRANSFERLISTITEMPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_trip_layout_placeholder, LAYOUT_TRANSFERTRIPLAYOUTPLACEHOLDER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGTIMEWHEELPICKER: {
          if ("layout/dialog_time_wheel_picker_0".equals(tag)) {
            return new DialogTimeWheelPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_time_wheel_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTMETHODLAYOUT: {
          if ("layout/payment_method_layout_0".equals(tag)) {
            return new PaymentMethodLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_method_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERLISTITEMPLACEHOLDER: {
          if ("layout/transfer_list_item_placeholder_0".equals(tag)) {
            return new TransferListItemPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_list_item_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERTRIPLAYOUTPLACEHOLDER: {
          if ("layout/transfer_trip_layout_placeholder_0".equals(tag)) {
            return new TransferTripLayoutPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_trip_layout_placeholder is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new eu.velromex.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bid");
      sKeys.put(2, "canChange");
      sKeys.put(3, "currentBid");
      sKeys.put(4, "destination");
      sKeys.put(5, "distance");
      sKeys.put(6, "driverBid");
      sKeys.put(7, "driverNoShowEnabled");
      sKeys.put(8, "duration");
      sKeys.put(9, "hideDiscount");
      sKeys.put(10, "hour");
      sKeys.put(11, "liveOnBoardVisible");
      sKeys.put(12, "mainViewModel");
      sKeys.put(13, "minute");
      sKeys.put(14, "model");
      sKeys.put(15, "nextStopIndex");
      sKeys.put(16, "numPadListener");
      sKeys.put(17, "orderCallbacks");
      sKeys.put(18, "orderState");
      sKeys.put(19, "orderType");
      sKeys.put(20, "paymentContract");
      sKeys.put(21, "paymentMethod");
      sKeys.put(22, "pickup");
      sKeys.put(23, "pinCode");
      sKeys.put(24, "selectionMade");
      sKeys.put(25, "transferDetailsViewModel");
      sKeys.put(26, "transferModel");
      sKeys.put(27, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/dialog_time_wheel_picker_0", eu.velromex.client.R.layout.dialog_time_wheel_picker);
      sKeys.put("layout/payment_method_layout_0", eu.velromex.client.R.layout.payment_method_layout);
      sKeys.put("layout/transfer_list_item_placeholder_0", eu.velromex.client.R.layout.transfer_list_item_placeholder);
      sKeys.put("layout/transfer_trip_layout_placeholder_0", eu.velromex.client.R.layout.transfer_trip_layout_placeholder);
    }
  }
}
