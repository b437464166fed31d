/*
 * Binds a company billing form to an AddCompanyBillingDetailsViewModel. The form has name,
 * registration and CUI inputs, two billing-method radio buttons and a save/search button. The
 * constructor captures the views from a 13-slot array, creates two click callbacks and invalidates
 * everything. Setting the view model, or a change in any of its seven observed LiveData fields,
 * sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes those bits, reads
 * only the affected LiveData, re-registers their observers, derives visibility and button text,
 * and writes them to the views. Radio clicks come back through _internalCallbackOnClick and call
 * setBillingMethod on the view model. Every read or write of mDirtyFlags happens under this
 * object's lock.
 */
package eu.velromex.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import eu.velromex.client.R;
import eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel;
import eu.velromex.library.repository.model.account.BillingMethod;

/**
 * Implements the click Listener interface so each callback can return its source id to
 * _internalCallbackOnClick, where one switch handles both radio buttons.
 */
public class FragmentAddCompanyBillingDetailsBindingImpl extends FragmentAddCompanyBillingDetailsBinding implements eu.velromex.client.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout passes no included layouts to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no bound expression, with each resource id mapped to its
        // slot in the bindings array; for example, cui_layout goes to slot 10, which the
        // constructor casts to TextInputLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cui_layout, 10);
        sViewsWithIds.put(R.id.billingMethodTitle, 11);
        sViewsWithIds.put(R.id.radioGroup, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private final android.view.View.OnClickListener mCallback35;
    /**
     * Both listeners are built once in the constructor and attached only on a full invalidate:
     * mCallback34 serves the Trip radio and mCallback35 the Monthly radio.
     */
    private final android.view.View.OnClickListener mCallback34;

    public FragmentAddCompanyBillingDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the bindings array size: slots 0 to 12, where slot 0 is the root ConstraintLayout
        // and slots 10 to 12 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentAddCompanyBillingDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed local fields, the LiveData registration ids 0 to 6 that
        // onFieldChange switches on. Each cast assumes its slot holds that view type, in the order
        // the superclass constructor takes them.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.widget.RadioGroup) bindings[12]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            );
        // Views located through layout tags get their tags reset once captured in fields;
        // setRootTag then ties this binding to the root view.
        this.billingMethodLayout.setTag(null);
        this.btnSave.setTag(null);
        this.inputCui.setTag(null);
        this.inputName.setTag(null);
        this.inputReg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameLayout.setTag(null);
        this.radioMonth.setTag(null);
        this.radioTrip.setTag(null);
        this.regLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new eu.velromex.client.generated.callback.OnClickListener(this, 2);
        mCallback34 = new eu.velromex.client.generated.callback.OnClickListener(this, 1);
        // Sets only bit 0x100. Every mask tested in executeBindings contains that bit, so the
        // first pass reads all fields and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, replaces any pending bits; 0x100 alone is enough
                // because it already implies every other update.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the seven field bits, 0x80 and 0x100 ever reach mDirtyFlags. The derived bits
            // from 0x200 upward live only in the local copy inside executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true only for id 28. Any other id returns false, telling the caller this layout
        // has no such variable.
        boolean variableSet = true;
        // 28: viewModel variable id
        if (28 == variableId) {
            setViewModel((eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel ViewModel) {
        // Bit 0x80 is in every mask, so a new view model makes the next pass re-read each LiveData
        // and move every observer registration onto the new instances.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that the viewModel property changed, using the same id
        // 28 as setVariable.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id passed to updateLiveDataRegistration in
        // executeBindings. For example, a change on id 4, the cui LiveData, lands in
        // onChangeViewModelCui and sets bit 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBillingMethod((androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.account.BillingMethod>) object, fieldId);
            case 1 :
                return onChangeViewModelButtonEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelButtonIsSearch((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsTransferFlow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelCui((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelCompanyName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelReg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown registration id returns false, so no rebind is scheduled.
        return false;
    }
    private boolean onChangeViewModelBillingMethod(androidx.lifecycle.MutableLiveData<eu.velromex.library.repository.model.account.BillingMethod> ViewModelBillingMethod, int fieldId) {
        // Only fieldId 0 marks the field dirty. Returning true lets the base class schedule a
        // rebind, while any other fieldId returns false and is ignored. The six handlers below
        // follow the same pattern with their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonIsSearch(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelButtonIsSearch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsTransferFlow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsTransferFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCui(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCui, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change arriving during this pass then
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddCompanyBillingDetailsViewModel viewModel = mViewModel;
        // These defaults are what a null view model or null value produces: false booleans, null
        // strings, and visibilities of 0, which is View.VISIBLE.
        boolean billingMethodIsTrip = false;
        boolean billingMethodIsMonthly = false;
        boolean buttonEnabledValue = false;
        boolean buttonIsSearchValue = false;
        MutableLiveData<String> viewModelCui = null;
        String cuiValue = null;
        String companyNameValue = null;
        int nameLayoutVisibility = 0;
        String regValue = null;
        boolean regEmpty = false;
        int regLayoutVisibility = 0;
        boolean notTransferFlow = false;
        boolean cuiEmpty = false;
        String saveButtonText = null;
        int billingMethodLayoutVisibility = 0;

        // 0x1ff covers field bits 0 to 8; the derived bits are added inside this block.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // 0x181 is the billingMethod bit 0x1 plus the view-model bit 0x80 plus the
            // full-invalidate bit 0x100. Each later mask follows the same pattern around its own
            // field bits.
            if ((dirtyFlags & 0x181L) != 0) {
                    MutableLiveData<BillingMethod> viewModelBillingMethod = null;
                    BillingMethod billingMethodValue = null;

                    if (viewModel != null) {
                        // read viewModel.billingMethod
                        viewModelBillingMethod = viewModel.getBillingMethod();
                    }
                    // Passing null drops the observer for id 0, and passing a different LiveData
                    // moves it, so later changes reach onChangeViewModelBillingMethod.
                    updateLiveDataRegistration(0, viewModelBillingMethod);

                    if (viewModelBillingMethod != null) {
                        // read viewModel.billingMethod.getValue()
                        billingMethodValue = viewModelBillingMethod.getValue();
                    }

                    // A null billing method leaves both flags false, so neither radio is checked.
                    if (billingMethodValue != null) {
                        billingMethodIsTrip = billingMethodValue.equals(BillingMethod.Trip);
                        billingMethodIsMonthly = billingMethodValue.equals(BillingMethod.Monthly);
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                    MutableLiveData<Boolean> viewModelButtonEnabled = null;

                    if (viewModel != null) {
                        // read viewModel.buttonEnabled
                        viewModelButtonEnabled = viewModel.getButtonEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelButtonEnabled);

                    // read safe_unbox(viewModel.buttonEnabled.getValue())
                    buttonEnabledValue = ViewDataBinding.safeUnbox(viewModelButtonEnabled != null ? viewModelButtonEnabled.getValue() : null);
            }
            // 0x194 also contains the cui bit 0x10 because, outside search mode, the button text
            // depends on whether cui is empty.
            if ((dirtyFlags & 0x194L) != 0) {
                    MutableLiveData<Boolean> viewModelButtonIsSearch = null;

                    if (viewModel != null) {
                        // read viewModel.buttonIsSearch
                        viewModelButtonIsSearch = viewModel.getButtonIsSearch();
                    }
                    updateLiveDataRegistration(2, viewModelButtonIsSearch);

                    // read safe_unbox(viewModel.buttonIsSearch.getValue())
                    buttonIsSearchValue = ViewDataBinding.safeUnbox(viewModelButtonIsSearch != null ? viewModelButtonIsSearch.getValue() : null);
                // Records search mode in a derived bit: 0x400 for true and 0x200 for false. Only
                // 0x200 is tested later, to decide whether cui must be read.
                if((dirtyFlags & 0x194L) != 0) {
                    if(buttonIsSearchValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cui
                        viewModelCui = viewModel.getCui();
                    }
                    updateLiveDataRegistration(4, viewModelCui);

                    if (viewModelCui != null) {
                        // read viewModel.cui.getValue()
                        cuiValue = viewModelCui.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    MutableLiveData<String> viewModelCompanyName = null;

                    if (viewModel != null) {
                        // read viewModel.companyName
                        viewModelCompanyName = viewModel.getCompanyName();
                    }
                    updateLiveDataRegistration(5, viewModelCompanyName);

                    if (viewModelCompanyName != null) {
                        // read viewModel.companyName.getValue()
                        companyNameValue = viewModelCompanyName.getValue();
                    }

                    // read viewModel.companyName.getValue().isEmpty()
                    boolean companyNameEmpty = companyNameValue != null ? companyNameValue.isEmpty() : false;
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(companyNameEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read viewModel.companyName.getValue().isEmpty() ? View.GONE : View.VISIBLE
                    nameLayoutVisibility = companyNameEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // 0x1c8 joins the reg bit 0x40 and the isTransferFlow bit 0x8, since the
            // billing-method visibility depends on both.
            if ((dirtyFlags & 0x1c8L) != 0) {
                    MutableLiveData<String> viewModelReg = null;

                    if (viewModel != null) {
                        // read viewModel.reg
                        viewModelReg = viewModel.getReg();
                    }
                    updateLiveDataRegistration(6, viewModelReg);

                    if (viewModelReg != null) {
                        // read viewModel.reg.getValue()
                        regValue = viewModelReg.getValue();
                    }

                    // read viewModel.reg.getValue().isEmpty()
                    regEmpty = regValue != null ? regValue.isEmpty() : false;

                // Bit 0x800 (reg not empty) is the one tested later, to gate the isTransferFlow
                // read. Bit 0x1000 is not tested again in this method.
                if((dirtyFlags & 0x1c8L) != 0) {
                    if(regEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // Neither 0x100000 nor 0x80000 is read later in this method.
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if(regEmpty) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                    // read viewModel.reg.getValue().isEmpty() ? View.GONE : View.VISIBLE
                    regLayoutVisibility = regEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                }
            }
        }
        // only needed when reg is not empty
        if ((dirtyFlags & 0x800L) != 0) {
                // Runs only when reg is non-empty; otherwise hideBillingMethod is already true and
                // notTransferFlow keeps its false default.
                MutableLiveData<Boolean> viewModelIsTransferFlow = null;

                if (viewModel != null) {
                    // read viewModel.isTransferFlow
                    viewModelIsTransferFlow = viewModel.isTransferFlow();
                }
                updateLiveDataRegistration(3, viewModelIsTransferFlow);

                // read !safe_unbox(viewModel.isTransferFlow.getValue())
                notTransferFlow = !ViewDataBinding.safeUnbox(viewModelIsTransferFlow != null ? viewModelIsTransferFlow.getValue() : null);
        }
        // only needed when the button is not in search mode
        if ((dirtyFlags & 0x200L) != 0) {

                // Reads cui again because the 0x190 block may not have run. If only buttonIsSearch
                // changed (dirty 0x4), cui still has to be fetched to test emptiness.
                if (viewModel != null) {
                    // read viewModel.cui
                    viewModelCui = viewModel.getCui();
                }
                updateLiveDataRegistration(4, viewModelCui);

                if (viewModelCui != null) {
                    // read viewModel.cui.getValue()
                    cuiValue = viewModelCui.getValue();
                }

                // read viewModel.cui.getValue().isEmpty()
                cuiEmpty = cuiValue != null ? cuiValue.isEmpty() : false;
        }
        if ((dirtyFlags & 0x194L) != 0) {

                // buttonIsSearch || cui empty
                boolean showSearch = buttonIsSearchValue ? true : cuiEmpty;
            // Neither 0x40000 nor 0x20000 is read later in this method.
            if((dirtyFlags & 0x194L) != 0) {
                if(showSearch) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
                // Resolves the label through the button's own resources, so it follows the current
                // locale.
                saveButtonText = btnSave.getResources().getString(showSearch ? R.string.search : R.string.save);
        }
        if ((dirtyFlags & 0x1c8L) != 0) {

                // reg empty || !isTransferFlow
                boolean hideBillingMethod = regEmpty ? true : notTransferFlow;
            if((dirtyFlags & 0x1c8L) != 0) {
                if(hideBillingMethod) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                billingMethodLayoutVisibility = hideBillingMethod ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // View writes come after all values are computed, and each is guarded by the same mask
        // that computed its value, so untouched views are not rewritten.
        if ((dirtyFlags & 0x1c8L) != 0) {

            this.billingMethodLayout.setVisibility(billingMethodLayoutVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.btnSave.setEnabled(buttonEnabledValue);
        }
        if ((dirtyFlags & 0x194L) != 0) {

            // The binding adapter compares against the current text and leaves the view alone when
            // the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSave, saveButtonText);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // One-way only: text typed into inputCui is not written back to the view model by this
            // class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputCui, cuiValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputName, companyNameValue);
            this.nameLayout.setVisibility(nameLayoutVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputReg, regValue);
            this.regLayout.setVisibility(regLayoutVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Both radios are set from the single billingMethod value, so at most one is checked
            // and both clear when it is null.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioMonth, billingMethodIsMonthly);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioTrip, billingMethodIsTrip);
        }
        // Listeners are attached only on a full invalidate. They read mViewModel at click time, so
        // swapping the view model needs no re-attach.
        if ((dirtyFlags & 0x100L) != 0) {

            this.radioMonth.setOnClickListener(mCallback35);
            this.radioTrip.setOnClickListener(mCallback34);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the integer given when each callback was built in the constructor.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel.setBillingMethod(BillingMethod.Monthly)
                eu.velromex.library.repository.model.account.BillingMethod viewModelSetBillingMethodMonthlyEuVelromexLibraryRepositoryModelAccountBillingMethodMonthly = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel viewModel = mViewModel;



                // With no view model the click does nothing here; the radios' checked state is
                // only ever set from the billingMethod LiveData.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Passes Monthly to setBillingMethod; any redraw of the radios comes only from
                    // the next bind of billingMethod.
                    viewModelSetBillingMethodMonthlyEuVelromexLibraryRepositoryModelAccountBillingMethodMonthly = eu.velromex.library.repository.model.account.BillingMethod.Monthly;

                    ((eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel) viewModel).setBillingMethod(viewModelSetBillingMethodMonthlyEuVelromexLibraryRepositoryModelAccountBillingMethodMonthly);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.setBillingMethod(BillingMethod.Trip)
                eu.velromex.library.repository.model.account.BillingMethod viewModelSetBillingMethodTripEuVelromexLibraryRepositoryModelAccountBillingMethodTrip = null;
                // viewModel
                eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel viewModel = mViewModel;



                // Same null guard as the Monthly case: without a view model the Trip click is
                // ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Passes Trip to setBillingMethod, mirroring case 2 for the other radio.
                    viewModelSetBillingMethodTripEuVelromexLibraryRepositoryModelAccountBillingMethodTrip = eu.velromex.library.repository.model.account.BillingMethod.Trip;

                    ((eu.velromex.client.main.menu.payment.details.company.AddCompanyBillingDetailsViewModel) viewModel).setBillingMethod(viewModelSetBillingMethodTripEuVelromexLibraryRepositoryModelAccountBillingMethodTrip);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.billingMethod
        flag 1 (0x2L): viewModel.buttonEnabled
        flag 2 (0x4L): viewModel.buttonIsSearch
        flag 3 (0x8L): viewModel.isTransferFlow
        flag 4 (0x10L): viewModel.cui
        flag 5 (0x20L): viewModel.companyName
        flag 6 (0x40L): viewModel.reg
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
