/*
 * Base type for the chat screen's binding: it holds final references to the layout's views that
 * have ids, plus the bindable chat view model, while the concrete subclass does the binding
 * itself. The static inflate and bind methods all pass R.layout.fragment_chat to ViewDataBinding,
 * so creation goes through the data binding mapper and its tag check.
 */
package eu.velromex.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import eu.velromex.library.widget.chat.ChatViewModel;
import java.lang.Deprecated;
import java.lang.Object;
import eu.velromex.library.R;

public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final EditText chatMessageEt;

  @NonNull
  public final ChipGroup chatSuggestionsList;

  @NonNull
  public final ImageView clientImage;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialToolbar fragmentToolbar;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final ImageButton sendMessageBtn;

  @NonNull
  public final HorizontalScrollView suggestionLayout;

  /**
   * Protected so that the subclass's setViewModel can store it; getViewModel returns null until a
   * model is set.
   */
  @Bindable
  protected ChatViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches; each
   * view argument is stored as given.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView chatList, EditText chatMessageEt, ChipGroup chatSuggestionsList, ImageView clientImage, TextView clientName, TextView description, MaterialToolbar fragmentToolbar, LinearLayout inputLayout, ImageButton sendMessageBtn, HorizontalScrollView suggestionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatList = chatList;
    this.chatMessageEt = chatMessageEt;
    this.chatSuggestionsList = chatSuggestionsList;
    this.clientImage = clientImage;
    this.clientName = clientName;
    this.description = description;
    this.fragmentToolbar = fragmentToolbar;
    this.inputLayout = inputLayout;
    this.sendMessageBtn = sendMessageBtn;
    this.suggestionLayout = suggestionLayout;
  }

  /**
   * The implementation also marks the binding dirty and schedules a rebind, so the views follow
   * the new model.
   */
  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the inflated view is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root's layout params from the file are not applied.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the layout's root with the matching tag, otherwise the mapper throws.
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
