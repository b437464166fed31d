/*
 * Keeps the account screen's views in step with MyAccountViewModel in both directions. Pending
 * work is recorded as bits in mDirtyFlags: one per observable value, one for a new view model and
 * 0x40 for first-time setup. executeBindings takes and clears those bits under a lock, then
 * touches only the views they cover. It re-registers each observable through updateRegistration so
 * that later changes reach onFieldChange and set the matching bit. Edits in the name and email
 * inputs flow back through inverse listeners, and the two login buttons reach the view model
 * through _internalCallbackOnClick by numeric id.
 */
package eu.velromex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import eu.velromex.client.BR;
import eu.velromex.client.R;

/**
 * Implementing Listener lets each OnClickListener built with this binding and an id call back into
 * _internalCallbackOnClick with that id.
 */
public class FragmentMyAccountBindingImpl extends FragmentMyAccountBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings has nothing to resolve through includes.
        sIncludes = null;
        // Maps ids of views that have an id but no binding expression to slots 9 to 15 of the
        // bindings array. Slots 0 to 8 hold the views that carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_name_layout, 9);
        sViewsWithIds.put(R.id.last_name_layout, 10);
        sViewsWithIds.put(R.id.email_layout, 11);
        sViewsWithIds.put(R.id.get_online_accounts_info_layout, 12);
        sViewsWithIds.put(R.id.save_info_button, 13);
        sViewsWithIds.put(R.id.btn_log_out, 14);
        sViewsWithIds.put(R.id.delete_account_btn, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 uses id 1 and serves the Google button; mCallback2 uses id 2 and serves the
     * Facebook button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener firstnameTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the edited text into the view model's first-name field. With no view model or
            // a null field, the edit is dropped. Setting the field marks bit 0x1, and the next
            // pass writes the same text back, which TextViewBindingAdapter.setText skips when the
            // content is unchanged.
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstnameTv);
            // Read once into a local so a concurrent setViewModel cannot swap the model between
            // the null check and the write.
            eu.velromex.client.main.menu.account.MyAccountViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetFirstName = viewModel.getFirstName();
                if (viewModelGetFirstName != null) {
                    viewModelGetFirstName.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Same pattern as the first-name listener, feeding the view model's last-name field.
     */
    private androidx.databinding.InverseBindingListener lastnameTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastnameTv);
            eu.velromex.client.main.menu.account.MyAccountViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetLastName = viewModel.getLastName();
                if (viewModelGetLastName != null) {
                    viewModelGetLastName.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Same pattern again, feeding the view model's email field.
     */
    private androidx.databinding.InverseBindingListener emailTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailTv);
            eu.velromex.client.main.menu.account.MyAccountViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelGetEmail = viewModel.getEmail();
                if (viewModelGetEmail != null) {
                    viewModelGetEmail.set(callbackArg0);
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 16-slot array; 16 must equal the highest slot used (15)
     * plus one.
     */
    public FragmentMyAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMyAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves one registration slot for each observable watched in executeBindings (ids
        // 0 to 4). Each cast must match the view type at that slot: for example, slot 1 is the
        // avatar and slot 2 the first-name input.
        super(bindingComponent, root, 5
            , (eu.velromex.client.widget.AvatarImageView) bindings[1]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.Button) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[5]
            );
        // The root ScrollView sits in slot 0 and is kept here only, not in the abstract class.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The tags served only to locate these views during mapBindings, so they are cleared.
        // setRootTag then records this binding on the root so bind can find it again.
        this.mboundView0.setTag(null);
        this.avatarIv.setTag(null);
        this.firstnameTv.setTag(null);
        this.lastnameTv.setTag(null);
        this.emailTv.setTag(null);
        this.validateEmailBtn.setTag(null);
        this.phoneTv.setTag(null);
        this.googleLoginBtn.setTag(null);
        this.facebookLoginBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        // Both callbacks must exist before invalidateAll, because the first pass attaches them to
        // the buttons.
        mCallback2 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        // Schedules the first full pass; until it runs, the views show layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough: every mask in executeBindings contains
                // 0x40, so this single bit forces every block to run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some change has not yet reached the views; mDirtyFlags starts as
            // all ones, so a fresh binding reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted. Other ids return false and change nothing, and a value of
        // the wrong type throws ClassCastException on the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((eu.velromex.client.main.menu.account.MyAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable eu.velromex.client.main.menu.account.MyAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 appears in every data mask, so a new model refreshes all five values and
            // the avatar listener.
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true asks the base class
        // to rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetFirstName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelGetLastName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelGetEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelGetEmailConfirmedVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelGetPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetFirstName(androidx.databinding.ObservableField<java.lang.String> ViewModelGetFirstName, int fieldId) {
        // Only a whole-object notification, the kind ObservableField.set sends, marks the bit;
        // notices for other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetLastName(androidx.databinding.ObservableField<java.lang.String> ViewModelGetLastName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetEmail(androidx.databinding.ObservableField<java.lang.String> ViewModelGetEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives only the visibility of the validate-email button.
     */
    private boolean onChangeViewModelGetEmailConfirmedVisible(androidx.databinding.ObservableBoolean ViewModelGetEmailConfirmedVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetPhone(androidx.databinding.ObservableField<java.lang.String> ViewModelGetPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        eu.velromex.client.main.menu.account.MyAccountViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelGetFirstName = null;
        java.lang.String viewModelGetFirstNameGet = null;
        // 0x61 is bit 0x1 plus 0x20 plus 0x40. For example, if only the email field changed (0x4),
        // this block is skipped and only the email block and its setText run.
        if ((dirtyFlags & 0x61L) != 0) {
            if (viewModel != null) {
                viewModelGetFirstName = viewModel.getFirstName();
            }
            // Called even with null so that a listener on a previous model's field is dropped when
            // the model or field changes.
            updateRegistration(0, viewModelGetFirstName);
            if (viewModelGetFirstName != null) {
                viewModelGetFirstNameGet = viewModelGetFirstName.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetLastName = null;
        java.lang.String viewModelGetLastNameGet = null;
        if ((dirtyFlags & 0x62L) != 0) {
            if (viewModel != null) {
                viewModelGetLastName = viewModel.getLastName();
            }
            updateRegistration(1, viewModelGetLastName);
            if (viewModelGetLastName != null) {
                viewModelGetLastNameGet = viewModelGetLastName.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetEmail = null;
        java.lang.String viewModelGetEmailGet = null;
        if ((dirtyFlags & 0x64L) != 0) {
            if (viewModel != null) {
                viewModelGetEmail = viewModel.getEmail();
            }
            updateRegistration(2, viewModelGetEmail);
            if (viewModelGetEmail != null) {
                viewModelGetEmailGet = viewModelGetEmail.get();
            }
        }
        androidx.databinding.ObservableBoolean viewModelGetEmailConfirmedVisible = null;
        // Stays false when there is no model or the observable is null, which hides the validate
        // button.
        boolean viewModelGetEmailConfirmedVisibleGet = false;
        if ((dirtyFlags & 0x68L) != 0) {
            if (viewModel != null) {
                viewModelGetEmailConfirmedVisible = viewModel.getEmailConfirmedVisible();
            }
            updateRegistration(3, viewModelGetEmailConfirmedVisible);
            if (viewModelGetEmailConfirmedVisible != null) {
                viewModelGetEmailConfirmedVisibleGet = viewModelGetEmailConfirmedVisible.get();
            }
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelGetPhone = null;
        java.lang.String viewModelGetPhoneGet = null;
        if ((dirtyFlags & 0x70L) != 0) {
            if (viewModel != null) {
                viewModelGetPhone = viewModel.getPhone();
            }
            updateRegistration(4, viewModelGetPhone);
            if (viewModelGetPhone != null) {
                viewModelGetPhoneGet = viewModelGetPhone.get();
            }
        }
        // getProfilePhotoListener is not observable, so the avatar listener is refreshed only on a
        // new model or a full pass; with no model it is set to null.
        if ((dirtyFlags & 0x60L) != 0) {
            this.avatarIv.setImageSelectedListener((viewModel != null ? viewModel.getProfilePhotoListener() : null));
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstnameTv, viewModelGetFirstNameGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastnameTv, viewModelGetLastNameGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailTv, viewModelGetEmailGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.validateEmailBtn.setVisibility(viewModelGetEmailConfirmedVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneTv, viewModelGetPhoneGet);
        }
        // Runs only on the first pass or after invalidateAll, because these hookups do not depend
        // on the model; the click callbacks read mViewModel when tapped.
        if ((dirtyFlags & 0x40L) != 0) {
            this.googleLoginBtn.setOnClickListener(mCallback1);
            this.facebookLoginBtn.setOnClickListener(mCallback2);
            // Only the inverse listener is wired; the before, on and after text callbacks are
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstnameTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstnameTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastnameTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastnameTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailTvandroidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 match the callbacks built in the constructor; any other id is ignored. With
        // no model bound, a click does nothing.
        switch(sourceId) {
            case 1: {
                eu.velromex.client.main.menu.account.MyAccountViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onGoogleLoginClick();
                }
                break;
            }
            case 2: {
                eu.velromex.client.main.menu.account.MyAccountViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onFacebookLoginClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getFirstName
        flag 1 (0x2L): viewModel.getLastName
        flag 2 (0x4L): viewModel.getEmail
        flag 3 (0x8L): viewModel.getEmailConfirmedVisible
        flag 4 (0x10L): viewModel.getPhone
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
