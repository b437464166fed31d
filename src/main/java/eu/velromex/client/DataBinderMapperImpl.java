package eu.velromex.client;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.databinding.DialogSaveFavoriteAddressBindingImpl;
import eu.velromex.client.databinding.DialogTimeWheelPickerBindingImpl;
import eu.velromex.client.databinding.DriverSelectedItemBindingImpl;
import eu.velromex.client.databinding.FragmentAddCompanyBillingDetailsBindingImpl;
import eu.velromex.client.databinding.FragmentAddIndividualBillingDetailsBindingImpl;
import eu.velromex.client.databinding.FragmentBlockedDriversBindingImpl;
import eu.velromex.client.databinding.FragmentCardPaymentSelectorBindingImpl;
import eu.velromex.client.databinding.FragmentCodeValidationBindingImpl;
import eu.velromex.client.databinding.FragmentCorporateBindingImpl;
import eu.velromex.client.databinding.FragmentDebugBindingImpl;
import eu.velromex.client.databinding.FragmentFavoriteAddressesBindingImpl;
import eu.velromex.client.databinding.FragmentFeedbackBindingImpl;
import eu.velromex.client.databinding.FragmentMyAccountBindingImpl;
import eu.velromex.client.databinding.FragmentOrderDetailsBindingImpl;
import eu.velromex.client.databinding.FragmentOrderOptionsBindingImpl;
import eu.velromex.client.databinding.FragmentOrderTripBindingImpl;
import eu.velromex.client.databinding.FragmentPaymentMethodBindingImpl;
import eu.velromex.client.databinding.FragmentPickMapAddressBindingImpl;
import eu.velromex.client.databinding.FragmentPrivacyPolicyBindingImpl;
import eu.velromex.client.databinding.FragmentRetryPaymentBindingImpl;
import eu.velromex.client.databinding.FragmentSetFixedAddressBindingImpl;
import eu.velromex.client.databinding.FragmentTermsConditionsBindingImpl;
import eu.velromex.client.databinding.FragmentTransferDetailsBindingImpl;
import eu.velromex.client.databinding.FragmentTransferInfoBindingImpl;
import eu.velromex.client.databinding.FragmentTransfersListBindingImpl;
import eu.velromex.client.databinding.PaymentMethodLayoutBindingImpl;
import eu.velromex.client.databinding.RequestBottomSheetBindingImpl;
import eu.velromex.client.databinding.TransferBidInfoBottomSheetFragmentBindingImpl;
import eu.velromex.client.databinding.TransferBidListItemBindingImpl;
import eu.velromex.client.databinding.TransferListItemBindingImpl;
import eu.velromex.client.databinding.TransferListItemPlaceholderBindingImpl;
import eu.velromex.client.databinding.TransferTripLayoutBindingImpl;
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
  private static final int LAYOUT_DIALOGSAVEFAVORITEADDRESS = 1;

  private static final int LAYOUT_DIALOGTIMEWHEELPICKER = 2;

  private static final int LAYOUT_DRIVERSELECTEDITEM = 3;

  private static final int LAYOUT_FRAGMENTADDCOMPANYBILLINGDETAILS = 4;

  private static final int LAYOUT_FRAGMENTADDINDIVIDUALBILLINGDETAILS = 5;

  private static final int LAYOUT_FRAGMENTBLOCKEDDRIVERS = 6;

  private static final int LAYOUT_FRAGMENTCARDPAYMENTSELECTOR = 7;

  private static final int LAYOUT_FRAGMENTCODEVALIDATION = 8;

  private static final int LAYOUT_FRAGMENTCORPORATE = 9;

  private static final int LAYOUT_FRAGMENTDEBUG = 10;

  private static final int LAYOUT_FRAGMENTFAVORITEADDRESSES = 11;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 12;

  private static final int LAYOUT_FRAGMENTMYACCOUNT = 13;

  private static final int LAYOUT_FRAGMENTORDERDETAILS = 14;

  private static final int LAYOUT_FRAGMENTORDEROPTIONS = 15;

  private static final int LAYOUT_FRAGMENTORDERTRIP = 16;

  private static final int LAYOUT_FRAGMENTPAYMENTMETHOD = 17;

  private static final int LAYOUT_FRAGMENTPICKMAPADDRESS = 18;

  private static final int LAYOUT_FRAGMENTPRIVACYPOLICY = 19;

  private static final int LAYOUT_FRAGMENTRETRYPAYMENT = 20;

  private static final int LAYOUT_FRAGMENTSETFIXEDADDRESS = 21;

  private static final int LAYOUT_FRAGMENTTERMSCONDITIONS = 22;

  private static final int LAYOUT_FRAGMENTTRANSFERDETAILS = 23;

  private static final int LAYOUT_FRAGMENTTRANSFERINFO = 24;

  private static final int LAYOUT_FRAGMENTTRANSFERSLIST = 25;

  private static final int LAYOUT_PAYMENTMETHODLAYOUT = 26;

  private static final int LAYOUT_REQUESTBOTTOMSHEET = 27;

  private static final int LAYOUT_TRANSFERBIDINFOBOTTOMSHEETFRAGMENT = 28;

  private static final int LAYOUT_TRANSFERBIDLISTITEM = 29;

  private static final int LAYOUT_TRANSFERLISTITEM = 30;

  private static final int LAYOUT_TRANSFERLISTITEMPLACEHOLDER = 31;

  private static final int LAYOUT_TRANSFERTRIPLAYOUT = 32;

  private static final int LAYOUT_TRANSFERTRIPLAYOUTPLACEHOLDER = 33;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.dialog_save_favorite_address, LAYOUT_DIALOGSAVEFAVORITEADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.dialog_time_wheel_picker, LAYOUT_DIALOGTIMEWHEELPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.driver_selected_item, LAYOUT_DRIVERSELECTEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_add_company_billing_details, LAYOUT_FRAGMENTADDCOMPANYBILLINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_add_individual_billing_details, LAYOUT_FRAGMENTADDINDIVIDUALBILLINGDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_blocked_drivers, LAYOUT_FRAGMENTBLOCKEDDRIVERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_card_payment_selector, LAYOUT_FRAGMENTCARDPAYMENTSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_code_validation, LAYOUT_FRAGMENTCODEVALIDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_corporate, LAYOUT_FRAGMENTCORPORATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_debug, LAYOUT_FRAGMENTDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_favorite_addresses, LAYOUT_FRAGMENTFAVORITEADDRESSES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_my_account, LAYOUT_FRAGMENTMYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_order_details, LAYOUT_FRAGMENTORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_order_options, LAYOUT_FRAGMENTORDEROPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_order_trip, LAYOUT_FRAGMENTORDERTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_payment_method, LAYOUT_FRAGMENTPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_pick_map_address, LAYOUT_FRAGMENTPICKMAPADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_privacy_policy, LAYOUT_FRAGMENTPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_retry_payment, LAYOUT_FRAGMENTRETRYPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_set_fixed_address, LAYOUT_FRAGMENTSETFIXEDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_terms_conditions, LAYOUT_FRAGMENTTERMSCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_transfer_details, LAYOUT_FRAGMENTTRANSFERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_transfer_info, LAYOUT_FRAGMENTTRANSFERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.fragment_transfers_list, LAYOUT_FRAGMENTTRANSFERSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.payment_method_layout, LAYOUT_PAYMENTMETHODLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.request_bottom_sheet, LAYOUT_REQUESTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_bid_info_bottom_sheet_fragment, LAYOUT_TRANSFERBIDINFOBOTTOMSHEETFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_bid_list_item, LAYOUT_TRANSFERBIDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_list_item, LAYOUT_TRANSFERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_list_item_placeholder, LAYOUT_TRANSFERLISTITEMPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(eu.velromex.client.R.layout.transfer_trip_layout, LAYOUT_TRANSFERTRIPLAYOUT);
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
        case  LAYOUT_DIALOGSAVEFAVORITEADDRESS: {
          if ("layout/dialog_save_favorite_address_0".equals(tag)) {
            return new DialogSaveFavoriteAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_save_favorite_address is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIMEWHEELPICKER: {
          if ("layout/dialog_time_wheel_picker_0".equals(tag)) {
            return new DialogTimeWheelPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_time_wheel_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DRIVERSELECTEDITEM: {
          if ("layout/driver_selected_item_0".equals(tag)) {
            return new DriverSelectedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for driver_selected_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCOMPANYBILLINGDETAILS: {
          if ("layout/fragment_add_company_billing_details_0".equals(tag)) {
            return new FragmentAddCompanyBillingDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_company_billing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDINDIVIDUALBILLINGDETAILS: {
          if ("layout/fragment_add_individual_billing_details_0".equals(tag)) {
            return new FragmentAddIndividualBillingDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_individual_billing_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLOCKEDDRIVERS: {
          if ("layout/fragment_blocked_drivers_0".equals(tag)) {
            return new FragmentBlockedDriversBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_blocked_drivers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARDPAYMENTSELECTOR: {
          if ("layout/fragment_card_payment_selector_0".equals(tag)) {
            return new FragmentCardPaymentSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_payment_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCODEVALIDATION: {
          if ("layout/fragment_code_validation_0".equals(tag)) {
            return new FragmentCodeValidationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_code_validation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCORPORATE: {
          if ("layout/fragment_corporate_0".equals(tag)) {
            return new FragmentCorporateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_corporate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUG: {
          if ("layout/fragment_debug_0".equals(tag)) {
            return new FragmentDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITEADDRESSES: {
          if ("layout/fragment_favorite_addresses_0".equals(tag)) {
            return new FragmentFavoriteAddressesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorite_addresses is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYACCOUNT: {
          if ("layout/fragment_my_account_0".equals(tag)) {
            return new FragmentMyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERDETAILS: {
          if ("layout/fragment_order_details_0".equals(tag)) {
            return new FragmentOrderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDEROPTIONS: {
          if ("layout/fragment_order_options_0".equals(tag)) {
            return new FragmentOrderOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERTRIP: {
          if ("layout/fragment_order_trip_0".equals(tag)) {
            return new FragmentOrderTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTMETHOD: {
          if ("layout/fragment_payment_method_0".equals(tag)) {
            return new FragmentPaymentMethodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_method is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICKMAPADDRESS: {
          if ("layout/fragment_pick_map_address_0".equals(tag)) {
            return new FragmentPickMapAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pick_map_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACYPOLICY: {
          if ("layout/fragment_privacy_policy_0".equals(tag)) {
            return new FragmentPrivacyPolicyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRETRYPAYMENT: {
          if ("layout/fragment_retry_payment_0".equals(tag)) {
            return new FragmentRetryPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_retry_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETFIXEDADDRESS: {
          if ("layout/fragment_set_fixed_address_0".equals(tag)) {
            return new FragmentSetFixedAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_fixed_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMSCONDITIONS: {
          if ("layout/fragment_terms_conditions_0".equals(tag)) {
            return new FragmentTermsConditionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms_conditions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERDETAILS: {
          if ("layout/fragment_transfer_details_0".equals(tag)) {
            return new FragmentTransferDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERINFO: {
          if ("layout/fragment_transfer_info_0".equals(tag)) {
            return new FragmentTransferInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERSLIST: {
          if ("layout/fragment_transfers_list_0".equals(tag)) {
            return new FragmentTransfersListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfers_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTMETHODLAYOUT: {
          if ("layout/payment_method_layout_0".equals(tag)) {
            return new PaymentMethodLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_method_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_REQUESTBOTTOMSHEET: {
          if ("layout/request_bottom_sheet_0".equals(tag)) {
            return new RequestBottomSheetBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for request_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERBIDINFOBOTTOMSHEETFRAGMENT: {
          if ("layout/transfer_bid_info_bottom_sheet_fragment_0".equals(tag)) {
            return new TransferBidInfoBottomSheetFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_bid_info_bottom_sheet_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERBIDLISTITEM: {
          if ("layout/transfer_bid_list_item_0".equals(tag)) {
            return new TransferBidListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_bid_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERLISTITEM: {
          if ("layout/transfer_list_item_0".equals(tag)) {
            return new TransferListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERLISTITEMPLACEHOLDER: {
          if ("layout/transfer_list_item_placeholder_0".equals(tag)) {
            return new TransferListItemPlaceholderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_list_item_placeholder is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSFERTRIPLAYOUT: {
          if ("layout/transfer_trip_layout_0".equals(tag)) {
            return new TransferTripLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for transfer_trip_layout is invalid. Received: " + tag);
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
        case  LAYOUT_REQUESTBOTTOMSHEET: {
          if("layout/request_bottom_sheet_0".equals(tag)) {
            return new RequestBottomSheetBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for request_bottom_sheet is invalid. Received: " + tag);
        }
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
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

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
      sKeys.put(28, "transferViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      sKeys.put("layout/dialog_save_favorite_address_0", eu.velromex.client.R.layout.dialog_save_favorite_address);
      sKeys.put("layout/dialog_time_wheel_picker_0", eu.velromex.client.R.layout.dialog_time_wheel_picker);
      sKeys.put("layout/driver_selected_item_0", eu.velromex.client.R.layout.driver_selected_item);
      sKeys.put("layout/fragment_add_company_billing_details_0", eu.velromex.client.R.layout.fragment_add_company_billing_details);
      sKeys.put("layout/fragment_add_individual_billing_details_0", eu.velromex.client.R.layout.fragment_add_individual_billing_details);
      sKeys.put("layout/fragment_blocked_drivers_0", eu.velromex.client.R.layout.fragment_blocked_drivers);
      sKeys.put("layout/fragment_card_payment_selector_0", eu.velromex.client.R.layout.fragment_card_payment_selector);
      sKeys.put("layout/fragment_code_validation_0", eu.velromex.client.R.layout.fragment_code_validation);
      sKeys.put("layout/fragment_corporate_0", eu.velromex.client.R.layout.fragment_corporate);
      sKeys.put("layout/fragment_debug_0", eu.velromex.client.R.layout.fragment_debug);
      sKeys.put("layout/fragment_favorite_addresses_0", eu.velromex.client.R.layout.fragment_favorite_addresses);
      sKeys.put("layout/fragment_feedback_0", eu.velromex.client.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_my_account_0", eu.velromex.client.R.layout.fragment_my_account);
      sKeys.put("layout/fragment_order_details_0", eu.velromex.client.R.layout.fragment_order_details);
      sKeys.put("layout/fragment_order_options_0", eu.velromex.client.R.layout.fragment_order_options);
      sKeys.put("layout/fragment_order_trip_0", eu.velromex.client.R.layout.fragment_order_trip);
      sKeys.put("layout/fragment_payment_method_0", eu.velromex.client.R.layout.fragment_payment_method);
      sKeys.put("layout/fragment_pick_map_address_0", eu.velromex.client.R.layout.fragment_pick_map_address);
      sKeys.put("layout/fragment_privacy_policy_0", eu.velromex.client.R.layout.fragment_privacy_policy);
      sKeys.put("layout/fragment_retry_payment_0", eu.velromex.client.R.layout.fragment_retry_payment);
      sKeys.put("layout/fragment_set_fixed_address_0", eu.velromex.client.R.layout.fragment_set_fixed_address);
      sKeys.put("layout/fragment_terms_conditions_0", eu.velromex.client.R.layout.fragment_terms_conditions);
      sKeys.put("layout/fragment_transfer_details_0", eu.velromex.client.R.layout.fragment_transfer_details);
      sKeys.put("layout/fragment_transfer_info_0", eu.velromex.client.R.layout.fragment_transfer_info);
      sKeys.put("layout/fragment_transfers_list_0", eu.velromex.client.R.layout.fragment_transfers_list);
      sKeys.put("layout/payment_method_layout_0", eu.velromex.client.R.layout.payment_method_layout);
      sKeys.put("layout/request_bottom_sheet_0", eu.velromex.client.R.layout.request_bottom_sheet);
      sKeys.put("layout/transfer_bid_info_bottom_sheet_fragment_0", eu.velromex.client.R.layout.transfer_bid_info_bottom_sheet_fragment);
      sKeys.put("layout/transfer_bid_list_item_0", eu.velromex.client.R.layout.transfer_bid_list_item);
      sKeys.put("layout/transfer_list_item_0", eu.velromex.client.R.layout.transfer_list_item);
      sKeys.put("layout/transfer_list_item_placeholder_0", eu.velromex.client.R.layout.transfer_list_item_placeholder);
      sKeys.put("layout/transfer_trip_layout_0", eu.velromex.client.R.layout.transfer_trip_layout);
      sKeys.put("layout/transfer_trip_layout_placeholder_0", eu.velromex.client.R.layout.transfer_trip_layout_placeholder);
    }
  }
}
