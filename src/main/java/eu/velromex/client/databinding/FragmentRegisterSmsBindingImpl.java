/*
 * Binds an SMS-code screen to a RegisterSmsViewModel. Four digit EditTexts are bound both ways to
 * smsCode1 through smsCode4, msgTv shows a message formatted with phoneNumber, errTv shows
 * errorMessage and errorVisibility, and resendTv takes its label and enabled state from
 * secondsLeft. A change to an observable sets a bit in mDirtyFlags through onFieldChange and
 * requests a rebind. executeBindings then snapshots and clears those bits, re-reads and
 * re-registers only the affected observables, and pushes the values into the views. Typing flows
 * back through the four InverseBindingListeners, and a tap on resendTv reaches requestSmsCode
 * through mCallback10 and _internalCallbackOnClick.
 */
package eu.velromex.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.velromex.client.R;

/**
 * Implements the generated-callback Listener so that the single click callback created in the
 * constructor can route resendTv taps back into _internalCallbackOnClick.
 */
public class FragmentRegisterSmsBindingImpl extends FragmentRegisterSmsBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings gets no included-layout table and no extra id-to-index
     * table to consult when collecting views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * Collects the layout's views into an 8-slot array: index 0 is the root ConstraintLayout and 1
     * through 7 are the tagged child views. The array is then handed to the private constructor.
     */
    public FragmentRegisterSmsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterSmsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed to super is the number of observable slots, 0 through 7, that
        // updateRegistration and onFieldChange use. The array indices map as follows: 1 is msgTv,
        // 2 to 5 are the digit fields, 6 is errTv and 7 is resendTv.
        super(bindingComponent, root, 8
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Each located view, and the root below, has its tag reset to null once it has been stored
        // in a field.
        this.digit1Et.setTag(null);
        this.digit2Et.setTag(null);
        this.digit3Et.setTag(null);
        this.digit4Et.setTag(null);
        this.errTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msgTv.setTag(null);
        this.resendTv.setTag(null);
        // Associates this binding object with root so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback10 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        // Runs after the field initializers, including the all-ones mDirtyFlags and the four
        // inverse listeners. The first pass therefore sees only 0x200, which still reaches every
        // block and also installs the watchers and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR. Any pending bits are replaced by 0x200, but
                // nothing is lost, because every mask tested in executeBindings includes 0x200.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any flag change until executeBindings snapshots and zeroes mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 26 is the only one accepted. Any other id returns false and leaves the
        // binding untouched.
        if (26 == variableId) {
            setViewModel((eu.velromex.client.auth.sms.RegisterSmsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable eu.velromex.client.auth.sms.RegisterSmsViewModel ViewModel) {
        // The field is assigned before the flag is set, so the next executeBindings reads the new
        // model. Bit 0x100 is part of every block mask, so all eight observables are re-read from
        // the new model and re-registered, which drops listeners on the old model's fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding itself, under id 26, that the view-model property
        // changed.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration, so
        // each case casts to the type registered there. For example, slot 1 is the ObservableInt
        // secondsLeft. Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelSecondsLeft((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelPhoneNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSmsCode2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSmsCode1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSmsCode4((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelSmsCode3((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelErrorMessage((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Acts only when fieldId is 0, which signals a change of the whole observable value. It then
     * sets bit 0x1 and returns true so a rebind follows. Any other fieldId returns false.
     */
    private boolean onChangeViewModelErrorVisibility(androidx.databinding.ObservableInt ViewModelErrorVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the resendTv block: the label choice, the formatted countdown and the enabled
     * state.
     */
    private boolean onChangeViewModelSecondsLeft(androidx.databinding.ObservableInt ViewModelSecondsLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 causes msgTv's text to be formatted again.
     */
    private boolean onChangeViewModelPhoneNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds smsCode2 and slot 4 holds smsCode1, so the bit order differs from the digit
     * order. Bit 0x8 belongs to digit2Et.
     */
    private boolean onChangeViewModelSmsCode2(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsCode2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 refreshes digit1Et.
     */
    private boolean onChangeViewModelSmsCode1(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsCode1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes digit4Et.
     */
    private boolean onChangeViewModelSmsCode4(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsCode4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes digit3Et.
     */
    private boolean onChangeViewModelSmsCode3(androidx.databinding.ObservableField<java.lang.String> ViewModelSmsCode3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * errorMessage is an ObservableInt, and its value is later passed to TextView.setText(int),
     * which treats it as a string resource id.
     */
    private boolean onChangeViewModelErrorMessage(androidx.databinding.ObservableInt ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A change arriving during this pass
        // therefore sets fresh bits and triggers another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSmsCode3Get = null;
        int viewModelErrorVisibilityGet = 0;
        java.lang.String viewModelPhoneNumberGetMsgTvResourcesGetStringRStringEnter_sms_codeViewModelPhoneNumber = null;
        java.lang.String viewModelSmsCode2Get = null;
        boolean viewModelSecondsLeftInt1viewModelSecondsLeftGet0 = false;
        java.lang.String viewModelSmsCode1Get = null;
        int viewModelErrorMessageGet = 0;
        int viewModelSecondsLeftGet = 0;
        java.lang.String viewModelPhoneNumberGet = null;
        java.lang.String viewModelSmsCode4Get = null;
        // The model is read once into a local, so a concurrent setViewModel cannot swap it partway
        // through the pass.
        eu.velromex.client.auth.sms.RegisterSmsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelErrorVisibility = null;
        java.lang.String viewModelSBuilderResendTvResourcesGetStringRStringResend_sms_secondsViewModelSecondsLeft = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode3 = null;
        androidx.databinding.ObservableInt viewModelSecondsLeft = null;
        java.lang.String viewModelSBuilderSecondsLeftValueOfViewModelSecondsLeft = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPhoneNumber = null;
        boolean viewModelSecondsLeftInt0 = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode2 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode4 = null;
        androidx.databinding.ObservableInt viewModelErrorMessage = null;

        // 0x3ff covers bits 0 to 9. Bits 10 and 11 are only ever set on the local copy below.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // Each block mask is its own bit OR 0x100 (new view model) OR 0x200 (full
            // invalidation). For example, 0x301 is 0x1, 0x100 and 0x200 combined.
            if ((dirtyFlags & 0x301L) != 0) {


                if (viewModel != null) {
                    // read viewModel.errorVisibility
                    viewModelErrorVisibility = viewModel.getErrorVisibility();
                }
                // This is called even when the reference is null. That releases whatever was
                // registered in slot 0 before, and otherwise moves the listener onto the current
                // observable.
                updateRegistration(0, viewModelErrorVisibility);


                // If the observable is missing, the value stays 0, which is View.VISIBLE.
                if (viewModelErrorVisibility != null) {
                    // read viewModel.errorVisibility.get()
                    viewModelErrorVisibilityGet = viewModelErrorVisibility.get();
                }
            }
            if((dirtyFlags & 0x302L) != 0) {


                if (viewModel != null) {
                    // read viewModel.secondsLeft
                    viewModelSecondsLeft = viewModel.getSecondsLeft();
                }
                updateRegistration(1, viewModelSecondsLeft);


                // A missing secondsLeft leaves the value at 0, which produces an enabled button
                // with the plain resend label.
                if (viewModelSecondsLeft != null) {
                    // read viewModel.secondsLeft.get()
                    viewModelSecondsLeftGet = viewModelSecondsLeft.get();
                }


                // read viewModel.secondsLeft.get() == 0
                viewModelSecondsLeftInt0 = (viewModelSecondsLeftGet) == (0);
                // read viewModel.secondsLeft.get() > 0
                viewModelSecondsLeftInt1viewModelSecondsLeftGet0 = (viewModelSecondsLeftGet) > (0);
                // Records the branch in two local-only bits: 0x800 when secondsLeft is above 0,
                // otherwise 0x400. With 30, 0x800 is set, so the countdown string is built below.
                // With 0 or -1, 0x400 is set and the plain label is used.
                if((dirtyFlags & 0x302L) != 0) {
                    if(viewModelSecondsLeftInt1viewModelSecondsLeftGet0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // The format below runs whenever this block runs, using whatever get() returned,
            // including null. It takes the format string from msgTv's own resources.
            if ((dirtyFlags & 0x304L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.getPhoneNumber();
                    }
                    updateRegistration(2, viewModelPhoneNumber);


                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.get()
                        viewModelPhoneNumberGet = viewModelPhoneNumber.get();
                    }


                // read msgTv.resources.getString(R.string.enter_sms_code)
                viewModelPhoneNumberGetMsgTvResourcesGetStringRStringEnter_sms_codeViewModelPhoneNumber = java.lang.String.format(msgTv.getResources().getString(R.string.enter_sms_code), viewModelPhoneNumberGet);
            }
            // Slot 3 is re-read and re-registered for digit2Et.
            if ((dirtyFlags & 0x308L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.smsCode2
                        viewModelSmsCode2 = viewModel.getSmsCode2();
                    }
                    updateRegistration(3, viewModelSmsCode2);


                    if (viewModelSmsCode2 != null) {
                        // read viewModel.smsCode2.get()
                        viewModelSmsCode2Get = viewModelSmsCode2.get();
                    }
            }
            // Slot 4 is re-read and re-registered for digit1Et.
            if ((dirtyFlags & 0x310L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.smsCode1
                        viewModelSmsCode1 = viewModel.getSmsCode1();
                    }
                    updateRegistration(4, viewModelSmsCode1);


                    if (viewModelSmsCode1 != null) {
                        // read viewModel.smsCode1.get()
                        viewModelSmsCode1Get = viewModelSmsCode1.get();
                    }
            }
            // Slot 5 is re-read and re-registered for digit4Et.
            if ((dirtyFlags & 0x320L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.smsCode4
                        viewModelSmsCode4 = viewModel.getSmsCode4();
                    }
                    updateRegistration(5, viewModelSmsCode4);


                    if (viewModelSmsCode4 != null) {
                        // read viewModel.smsCode4.get()
                        viewModelSmsCode4Get = viewModelSmsCode4.get();
                    }
            }
            // Slot 6 is re-read and re-registered for digit3Et.
            if ((dirtyFlags & 0x340L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.smsCode3
                        viewModelSmsCode3 = viewModel.getSmsCode3();
                    }
                    updateRegistration(6, viewModelSmsCode3);


                    if (viewModelSmsCode3 != null) {
                        // read viewModel.smsCode3.get()
                        viewModelSmsCode3Get = viewModelSmsCode3.get();
                    }
            }
            // Slot 7 is re-read and re-registered; a missing observable leaves the value at 0.
            if ((dirtyFlags & 0x380L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.getErrorMessage();
                    }
                    updateRegistration(7, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageGet = viewModelErrorMessage.get();
                    }
            }
        }

        // Only set when this pass found secondsLeft above 0. For example, with 30 the
        // resend_sms_seconds text is formatted with Integer 30.
        if ((dirtyFlags & 0x800L) != 0) {
            // read @string/resend_sms_seconds formatted with viewModel.secondsLeft.get()
            viewModelSBuilderResendTvResourcesGetStringRStringResend_sms_secondsViewModelSecondsLeft = java.lang.String.format(resendTv.getResources().getString(R.string.resend_sms_seconds), java.lang.Integer.valueOf(viewModelSecondsLeftGet));
        }

        // Chooses the text computed above when the countdown is running, otherwise the plain
        // resend_sms resource.
        if((dirtyFlags & 0x302L) != 0) {
            // read viewModel.secondsLeft.get() > 0 ? @string/resend_sms_seconds : @string/resend_sms
            viewModelSBuilderSecondsLeftValueOfViewModelSecondsLeft = viewModelSecondsLeftInt1viewModelSecondsLeftGet0 ? viewModelSBuilderResendTvResourcesGetStringRStringResend_sms_secondsViewModelSecondsLeft : resendTv.getResources().getString(R.string.resend_sms);
        }
        // TextViewBindingAdapter.setText skips the update when the content is unchanged. A value
        // the inverse listener just wrote back therefore does not reset the field's text or loop.
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit1Et, viewModelSmsCode1Get);
        }
        // Bit 0x200 comes only from invalidateAll, so the text watchers and the click listener are
        // installed on a full invalidation and not on a view-model swap alone.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit1Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit1EtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit2Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit2EtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit3Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit3EtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.digit4Et, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, digit4EtandroidTextAttrChanged);
            this.resendTv.setOnClickListener(mCallback10);
        }
        // Writes smsCode2 into the second digit field.
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit2Et, viewModelSmsCode2Get);
        }
        // Writes smsCode3 into the third digit field.
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit3Et, viewModelSmsCode3Get);
        }
        // Writes smsCode4 into the fourth digit field.
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digit4Et, viewModelSmsCode4Get);
        }
        // Passes the integer as a string resource id.
        if ((dirtyFlags & 0x380L) != 0) {

            this.errTv.setText(viewModelErrorMessageGet);
        }
        // Applies the integer directly as a View visibility constant.
        if ((dirtyFlags & 0x301L) != 0) {

            this.errTv.setVisibility(viewModelErrorVisibilityGet);
        }
        // Shows the message formatted with the phone number.
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.msgTv, viewModelPhoneNumberGetMsgTvResourcesGetStringRStringEnter_sms_codeViewModelPhoneNumber);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // Enabled only when secondsLeft is exactly 0. A countdown of 5 disables it, and so
            // does a negative value.
            this.resendTv.setEnabled(viewModelSecondsLeftInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resendTv, viewModelSBuilderSecondsLeftValueOfViewModelSecondsLeft);
        }
    }
    /**
     * The click does nothing if no view model is set. Otherwise it asks the model to send the code
     * again.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        eu.velromex.client.auth.sms.RegisterSmsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.requestSmsCode();
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener digit1EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.smsCode1.get()
            //         is viewModel.smsCode1.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit1Et);
            // localize variables for thread safety
            // viewModel.smsCode1
            androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode1 = null;
            // viewModel
            eu.velromex.client.auth.sms.RegisterSmsViewModel viewModel = mViewModel;
            // viewModel.smsCode1 != null
            boolean viewModelSmsCode1JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSmsCode1 = viewModel.getSmsCode1();

                viewModelSmsCode1JavaLangObjectNull = (viewModelSmsCode1) != (null);
                if (viewModelSmsCode1JavaLangObjectNull) {




                    viewModelSmsCode1.set(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    /**
     * Same write-back for digit2Et into smsCode2, which reaches slot 3 and bit 0x8.
     */
    private androidx.databinding.InverseBindingListener digit2EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.smsCode2.get()
            //         is viewModel.smsCode2.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit2Et);
            // localize variables for thread safety
            // viewModel.smsCode2
            androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode2 = null;
            // viewModel.smsCode2 != null
            boolean viewModelSmsCode2JavaLangObjectNull = false;
            // viewModel
            eu.velromex.client.auth.sms.RegisterSmsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSmsCode2 = viewModel.getSmsCode2();

                viewModelSmsCode2JavaLangObjectNull = (viewModelSmsCode2) != (null);
                if (viewModelSmsCode2JavaLangObjectNull) {




                    viewModelSmsCode2.set(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    /**
     * Same write-back for digit3Et into smsCode3, which reaches slot 6 and bit 0x40.
     */
    private androidx.databinding.InverseBindingListener digit3EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.smsCode3.get()
            //         is viewModel.smsCode3.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit3Et);
            // localize variables for thread safety
            // viewModel
            eu.velromex.client.auth.sms.RegisterSmsViewModel viewModel = mViewModel;
            // viewModel.smsCode3
            androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode3 = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.smsCode3 != null
            boolean viewModelSmsCode3JavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSmsCode3 = viewModel.getSmsCode3();

                viewModelSmsCode3JavaLangObjectNull = (viewModelSmsCode3) != (null);
                if (viewModelSmsCode3JavaLangObjectNull) {




                    viewModelSmsCode3.set(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    /**
     * Same write-back for digit4Et into smsCode4, which reaches slot 5 and bit 0x20.
     */
    private androidx.databinding.InverseBindingListener digit4EtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.smsCode4.get()
            //         is viewModel.smsCode4.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(digit4Et);
            // localize variables for thread safety
            // viewModel.smsCode4
            androidx.databinding.ObservableField<java.lang.String> viewModelSmsCode4 = null;
            // viewModel.smsCode4 != null
            boolean viewModelSmsCode4JavaLangObjectNull = false;
            // viewModel
            eu.velromex.client.auth.sms.RegisterSmsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSmsCode4 = viewModel.getSmsCode4();

                viewModelSmsCode4JavaLangObjectNull = (viewModelSmsCode4) != (null);
                if (viewModelSmsCode4JavaLangObjectNull) {




                    viewModelSmsCode4.set(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.errorVisibility
        flag 1 (0x2L): viewModel.secondsLeft
        flag 2 (0x4L): viewModel.phoneNumber
        flag 3 (0x8L): viewModel.smsCode2
        flag 4 (0x10L): viewModel.smsCode1
        flag 5 (0x20L): viewModel.smsCode4
        flag 6 (0x40L): viewModel.smsCode3
        flag 7 (0x80L): viewModel.errorMessage
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
        flag 10 (0x400L): !viewModel.secondsLeft.get() > 0
        flag 11 (0x800L): viewModel.secondsLeft.get() > 0
    flag mapping end*/
}
