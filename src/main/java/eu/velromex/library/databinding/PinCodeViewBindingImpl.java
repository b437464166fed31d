/*
 * Binds a four-dot PIN entry layout to two variables: a LiveData holding the entered PIN string
 * and a NumPadListener that receives key presses. The setters and the LiveData observer only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes those bits: bit 0x1 or the
 * full-refresh bit 0x4 enables one dot per entered character, and 0x4 alone also wires the eleven
 * buttons to their click callbacks. Each callback carries a source id that
 * _internalCallbackOnClick turns into a digit or an erase call on whichever listener is set at
 * click time. mDirtyFlags is read and written only while synchronized on this binding.
 */
package eu.velromex.library.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import eu.velromex.library.BR;
import eu.velromex.library.R;

public class PinCodeViewBindingImpl extends PinCodeViewBinding implements eu.velromex.library.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression go to fixed slots 16 to 18 of the bindings
     * array, after the tagged views in slots 0 to 15. The constructor reads those slots back as
     * the title text, the dot row and the number pad.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleTextView, 16);
        sViewsWithIds.put(R.id.layoutDots, 17);
        sViewsWithIds.put(R.id.numPad, 18);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Buttons held in binding slots 5 to 15. Slots 5 to 13 send the digits 1 to 9, slot 14 sends 0
     * and slot 15 erases, through the callbacks assigned in executeBindings.
     */
    @NonNull
    private final android.widget.Button mboundView10;
    @NonNull
    private final android.widget.Button mboundView11;
    @NonNull
    private final android.widget.Button mboundView12;
    @NonNull
    private final android.widget.Button mboundView13;
    @NonNull
    private final android.widget.Button mboundView14;
    @NonNull
    private final android.widget.Button mboundView15;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    private final android.widget.Button mboundView7;
    @NonNull
    private final android.widget.Button mboundView8;
    @NonNull
    private final android.widget.Button mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each mCallbackN carries source id N minus one, so mCallback2 has id 1 and mCallback12 has id
     * 11; _internalCallbackOnClick maps these ids to keys.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills a 19-slot array: tagged views land at their tag
     * index, and the views listed in sViewsWithIds land at their fixed slots.
     */
    public PinCodeViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private PinCodeViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single LiveData that
        // setPinCode registers at local field id 0. Slots 1 to 4 become the four dot views held by
        // the parent class.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.TextView) bindings[16]
        );
        // Clearing the tags removes the binding-index markers that mapBindings used to find these
        // views.
        this.dot1.setTag(null);
        this.dot2.setTag(null);
        this.dot3.setTag(null);
        this.dot4.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.Button) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.Button) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.Button) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.Button) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.Button) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.Button) bindings[9];
        this.mboundView9.setTag(null);
        // Associates this binding with the root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // listeners
        mCallback11 = new eu.velromex.library.generated.callback.OnClickListener(this, 10);
        // Each callback forwards its clicks to this binding with its own source id. The callbacks
        // are built once and reused on every rebind.
        mCallback8 = new eu.velromex.library.generated.callback.OnClickListener(this, 7);
        mCallback6 = new eu.velromex.library.generated.callback.OnClickListener(this, 5);
        mCallback4 = new eu.velromex.library.generated.callback.OnClickListener(this, 3);
        mCallback2 = new eu.velromex.library.generated.callback.OnClickListener(this, 1);
        mCallback12 = new eu.velromex.library.generated.callback.OnClickListener(this, 11);
        mCallback10 = new eu.velromex.library.generated.callback.OnClickListener(this, 9);
        mCallback9 = new eu.velromex.library.generated.callback.OnClickListener(this, 8);
        mCallback7 = new eu.velromex.library.generated.callback.OnClickListener(this, 6);
        mCallback5 = new eu.velromex.library.generated.callback.OnClickListener(this, 4);
        mCallback3 = new eu.velromex.library.generated.callback.OnClickListener(this, 2);
        // The field starts with every bit set, and this call replaces that with the full-refresh
        // bit 0x4. As a result, the first executeBindings both updates the dots and attaches every
        // button callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x4 alone covers the dot update (mask 0x5) and
            // the button wiring. For example, pending bits 0x1|0x2 become just 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as a pending binding, including 0x2 from a listener change that
            // updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id this layout does not declare, so the caller can tell the
        // variable was not taken. A value of the wrong type throws ClassCastException on the cast.
        boolean variableSet = true;
        if (BR.numPadListener == variableId) {
            setNumPadListener((eu.velromex.library.widget.pincode.NumPadListener) variable);
        } else if (BR.pinCode == variableId) {
            setPinCode((androidx.lifecycle.MutableLiveData<java.lang.String>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNumPadListener(@Nullable eu.velromex.library.widget.pincode.NumPadListener NumPadListener) {
        // The listener is read only when a button is clicked, so bit 0x2 changes no view in
        // executeBindings. The new listener takes effect on the next click.
        this.mNumPadListener = NumPadListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.numPadListener);
        super.requestRebind();
    }

    @Override
    public void setPinCode(@Nullable androidx.lifecycle.MutableLiveData<java.lang.String> PinCode) {
        // Registering at local field id 0 routes later value changes of this LiveData to
        // onFieldChange, which sets bit 0x1 through onChangePinCode.
        updateLiveDataRegistration(0, PinCode);
        this.mPinCode = PinCode;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pinCode);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed. Any other id returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePinCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePinCode(androidx.lifecycle.MutableLiveData<java.lang.String> PinCode, int fieldId) {
        // Only a whole-object change marks the PIN dirty. Notifications for any other field id
        // return false, so no rebind is scheduled.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step. A change that arrives while the
        // views are being updated therefore sets fresh bits for another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final eu.velromex.library.widget.pincode.NumPadListener numPadListener = mNumPadListener;
        java.lang.String pinCodePinCodeName = null;
        boolean javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual1 = false;
        boolean javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual3 = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> pinCode = mPinCode;
        boolean javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual2 = false;
        boolean javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual4 = false;
        int javaLangStringNullPinCodePinCodeNameLength = 0;

        // Runs for a PIN change (0x1) or a full refresh (0x4). A null LiveData, a null value and
        // an empty string all give a length of 0, which leaves every dot disabled.
        if ((dirtyFlags & 0x5L) != 0) {
            // read pinCode.getValue()
            pinCodePinCodeName = ((pinCode) != (null) ? pinCode.getValue() : null);
            // read pinCode.getValue().length(), 0 when there is no value
            javaLangStringNullPinCodePinCodeNameLength = ((pinCodePinCodeName != null) ? pinCodePinCodeName.length() : 0);

            // each dot is lit once that many digits are entered
            javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual1 = javaLangStringNullPinCodePinCodeNameLength >= 1;
            javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual3 = javaLangStringNullPinCodePinCodeNameLength >= 3;
            javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual2 = javaLangStringNullPinCodePinCodeNameLength >= 2;
            javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual4 = javaLangStringNullPinCodePinCodeNameLength >= 4;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // For a PIN of "12", the length of 2 enables dot1 and dot2 and disables dot3 and dot4.
            // Any length of 4 or more enables all four.
            this.dot1.setEnabled(javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual1);
            this.dot2.setEnabled(javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual2);
            this.dot3.setEnabled(javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual3);
            this.dot4.setEnabled(javaLangStringNullPinCodePinCodeNameLengthGreaterThanOrEqual4);
        }
        // Only the full-refresh bit wires the buttons. Since the callbacks never change, this runs
        // after construction or invalidateAll, not after each variable change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView10.setOnClickListener(mCallback7);
            this.mboundView11.setOnClickListener(mCallback8);
            this.mboundView12.setOnClickListener(mCallback9);
            this.mboundView13.setOnClickListener(mCallback10);
            this.mboundView14.setOnClickListener(mCallback11);
            this.mboundView15.setOnClickListener(mCallback12);
            this.mboundView5.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
            this.mboundView7.setOnClickListener(mCallback4);
            this.mboundView8.setOnClickListener(mCallback5);
            this.mboundView9.setOnClickListener(mCallback6);
        }
    }

    /**
     * Maps a callback source id to a key. Ids 1 to 9 send that digit, 10 sends '0', and 11 calls
     * onEraseClicked. When no listener is set, clicks do nothing, and an id outside 1 to 11
     * matches no case and makes no call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        eu.velromex.library.widget.pincode.NumPadListener numPadListener = mNumPadListener;
        boolean numPadListenerJavaLangObjectNull = false;

        numPadListenerJavaLangObjectNull = (numPadListener) != (null);
        if (numPadListenerJavaLangObjectNull) {

            switch(sourceId) {
                case 1: {
                    numPadListener.onNumberClicked('1');
                    break;
                }
                case 10: {
                    numPadListener.onNumberClicked('0');
                    break;
                }
                case 2: {
                    numPadListener.onNumberClicked('2');
                    break;
                }
                case 11: {
                    numPadListener.onEraseClicked();
                    break;
                }
                case 9: {
                    numPadListener.onNumberClicked('9');
                    break;
                }
                case 8: {
                    numPadListener.onNumberClicked('8');
                    break;
                }
                case 6: {
                    numPadListener.onNumberClicked('6');
                    break;
                }
                case 7: {
                    numPadListener.onNumberClicked('7');
                    break;
                }
                case 4: {
                    numPadListener.onNumberClicked('4');
                    break;
                }
                case 5: {
                    numPadListener.onNumberClicked('5');
                    break;
                }
                case 3: {
                    numPadListener.onNumberClicked('3');
                    break;
                }
            }
        }
    }
}
