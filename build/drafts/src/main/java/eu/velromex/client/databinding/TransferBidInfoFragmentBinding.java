package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import eu.velromex.client.main.transfer.details.TransferDetailsViewModel;
import eu.velromex.library.widget.PagerDotsIndicator;
import eu.velromex.library.widget.transfer.TransferOptionsList;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

public abstract class TransferBidInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button bidChatBtn;

  @NonNull
  public final TextView bidDriverNameTv;

  @NonNull
  public final TextView bidPriceTv;

  @NonNull
  public final View chatButtonBadgeAnchor;

  @NonNull
  public final ViewPager2 imagesViewPager;

  @NonNull
  public final PagerDotsIndicator indicator;

  @NonNull
  public final TransferOptionsList transferOptionsList;

  @Bindable
  protected androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> mCurrentBid;

  @Bindable
  protected TransferDetailsViewModel mTransferDetailsViewModel;

  protected TransferBidInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button bidChatBtn, TextView bidDriverNameTv, TextView bidPriceTv, View chatButtonBadgeAnchor, ViewPager2 imagesViewPager, PagerDotsIndicator indicator, TransferOptionsList transferOptionsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bidChatBtn = bidChatBtn;
    this.bidDriverNameTv = bidDriverNameTv;
    this.bidPriceTv = bidPriceTv;
    this.chatButtonBadgeAnchor = chatButtonBadgeAnchor;
    this.imagesViewPager = imagesViewPager;
    this.indicator = indicator;
    this.transferOptionsList = transferOptionsList;
  }

  public abstract void setCurrentBid(@Nullable androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> currentBid);

  @Nullable
  public androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.transfer.client.ClientTransferBidModel> getCurrentBid() {
    return mCurrentBid;
  }

  public abstract void setTransferDetailsViewModel(@Nullable TransferDetailsViewModel transferDetailsViewModel);

  @Nullable
  public TransferDetailsViewModel getTransferDetailsViewModel() {
    return mTransferDetailsViewModel;
  }

  @NonNull
  public static TransferBidInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferBidInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TransferBidInfoFragmentBinding>inflateInternal(inflater, R.layout.transfer_bid_info_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TransferBidInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransferBidInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TransferBidInfoFragmentBinding>inflateInternal(inflater, R.layout.transfer_bid_info_fragment, null, false, component);
  }

  public static TransferBidInfoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TransferBidInfoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (TransferBidInfoFragmentBinding)bind(component, view, R.layout.transfer_bid_info_fragment);
  }
}
