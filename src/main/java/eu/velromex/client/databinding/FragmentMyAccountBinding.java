/*
 * Exposes the account screen's layout views as final fields, plus a slot for the
 * MyAccountViewModel they show. The subclass supplies setViewModel and the code that moves data
 * between the view model and the views. Every static inflate and bind overload without a component
 * passes DataBindingUtil.getDefaultComponent() to its deprecated twin. Those twins all end in
 * ViewDataBinding with R.layout.fragment_my_account, so a view from any other layout can't be
 * wrapped by this type.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import eu.velromex.client.main.menu.account.MyAccountViewModel;
import eu.velromex.client.widget.AvatarImageView;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.client.R;

/**
 * Each view field is assigned once in the constructor and never reassigned, so callers may keep
 * references for the binding's lifetime.
 */
public abstract class FragmentMyAccountBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImageView avatarIv;

  @NonNull
  public final Button btnLogOut;

  @NonNull
  public final Button deleteAccountBtn;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText emailTv;

  @NonNull
  public final Button facebookLoginBtn;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText firstnameTv;

  @NonNull
  public final LinearLayout getOnlineAccountsInfoLayout;

  @NonNull
  public final Button googleLoginBtn;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final TextInputEditText lastnameTv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final Button saveInfoButton;

  @NonNull
  public final Button validateEmailBtn;

  /**
   * Protected so the subclass can read it while binding and inside listeners; it stays null until
   * setViewModel runs, and getViewModel hands it back unchanged.
   */
  @Bindable
  protected MyAccountViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable values the subclass may register for
   * change tracking. The views arrive already located, in this parameter order.
   */
  protected FragmentMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImageView avatarIv, Button btnLogOut, Button deleteAccountBtn, TextInputLayout emailLayout, TextInputEditText emailTv, Button facebookLoginBtn, TextInputLayout firstNameLayout, TextInputEditText firstnameTv, LinearLayout getOnlineAccountsInfoLayout, Button googleLoginBtn, TextInputLayout lastNameLayout, TextInputEditText lastnameTv, TextView phoneTv, Button saveInfoButton, Button validateEmailBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.btnLogOut = btnLogOut;
    this.deleteAccountBtn = deleteAccountBtn;
    this.emailLayout = emailLayout;
    this.emailTv = emailTv;
    this.facebookLoginBtn = facebookLoginBtn;
    this.firstNameLayout = firstNameLayout;
    this.firstnameTv = firstnameTv;
    this.getOnlineAccountsInfoLayout = getOnlineAccountsInfoLayout;
    this.googleLoginBtn = googleLoginBtn;
    this.lastNameLayout = lastNameLayout;
    this.lastnameTv = lastnameTv;
    this.phoneTv = phoneTv;
    this.saveInfoButton = saveInfoButton;
    this.validateEmailBtn = validateEmailBtn;
  }

  /**
   * Implementations must store the model in mViewModel and schedule a rebind; null is accepted and
   * leaves the views showing empty values.
   */
  public abstract void setViewModel(@Nullable MyAccountViewModel viewModel);

  @Nullable
  public MyAccountViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false and a non-null root, the views take layout parameters from root
   * without being added to it.
   */
  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is handed to inflateInternal, which uses it for any binding adapters that need
   * one.
   */
  @NonNull
  @Deprecated
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyAccountBinding>inflateInternal(inflater, R.layout.fragment_my_account, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and has no parent layout parameters.
   */
  @NonNull
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyAccountBinding>inflateInternal(inflater, R.layout.fragment_my_account, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; unlike inflate, the result carries no NonNull
   * promise.
   */
  public static FragmentMyAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMyAccountBinding)bind(component, view, R.layout.fragment_my_account);
  }
}
