/*
 * Abstract binding for the save-favourite-address layout that holds final references to seven
 * views and the bindable SaveFavouriteAddressViewModel. The static inflate and bind overloads
 * without a component argument pass DataBindingUtil's default component to the overloads that take
 * one. Those overloads inflate fragment_save_favourite_address, or bind an existing view, through
 * ViewDataBinding and cast the result. setViewModel is abstract, so a concrete subclass decides
 * how the model reaches the views.
 */
package eu.velromex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import eu.velromex.client.main.menu.favaddresses.save.SaveFavouriteAddressViewModel;

public abstract class FragmentSaveFavouriteAddressBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected SaveFavouriteAddressViewModel mViewModel;

    // views
    @NonNull
    public final TextView addrTv;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final TextView errTv;
    @NonNull
    public final EditText favNameEt;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar fragmentToolbar;
    @NonNull
    public final TextView notesTv;
    @NonNull
    public final Button saveBtn;

    /**
     * Receives the already-located views from a subclass along with the count of observable slots,
     * and passes that count to ViewDataBinding.
     */
    protected FragmentSaveFavouriteAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView addrTv
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , TextView errTv
        , EditText favNameEt
        , com.google.android.material.appbar.MaterialToolbar fragmentToolbar
        , TextView notesTv
        , Button saveBtn
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addrTv = addrTv;
        this.appBarLayout = appBarLayout;
        this.errTv = errTv;
        this.favNameEt = favNameEt;
        this.fragmentToolbar = fragmentToolbar;
        this.notesTv = notesTv;
        this.saveBtn = saveBtn;
    }

    //getters and setters for views mapped to variables

    public abstract void setViewModel(@Nullable SaveFavouriteAddressViewModel viewModel);

    /**
     * Returns whatever the subclass's setViewModel last stored, or null before any model is set.
     */
    @Nullable
    public SaveFavouriteAddressViewModel getViewModel() {
        return mViewModel;
    }

    // static methods
    @NonNull
    public static FragmentSaveFavouriteAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSaveFavouriteAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the layout's binding class is this type or a subclass of it.
        return (FragmentSaveFavouriteAddressBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, eu.velromex.client.R.layout.fragment_save_favourite_address, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSaveFavouriteAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSaveFavouriteAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add the root view itself.
        return (FragmentSaveFavouriteAddressBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, eu.velromex.client.R.layout.fragment_save_favourite_address, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentSaveFavouriteAddressBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSaveFavouriteAddressBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already-inflated view against the same layout id rather than inflating a new
        // one.
        return (FragmentSaveFavouriteAddressBinding)bind(bindingComponent, view, eu.velromex.client.R.layout.fragment_save_favourite_address);
    }

}
