package com.evralia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evralia.sdk.R;
import com.evralia.sdk.view.menu.ShortcutsView;

/** Generated-form binding of layout_shortcuts; fields are the views carrying ids. */
public abstract class LayoutShortcutsBinding extends ViewDataBinding {
  @NonNull
  public final TextView close;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected ShortcutsView mController;

  protected LayoutShortcutsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView close, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.recyclerView = recyclerView;
  }

  /** Setting the controller wires its onClick to the clickable views. */
  public abstract void setController(@Nullable ShortcutsView controller);

  @Nullable
  public ShortcutsView getController() {
    return mController;
  }

  @NonNull
  public static LayoutShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutShortcutsBinding>inflateInternal(inflater, R.layout.layout_shortcuts, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutShortcutsBinding>inflateInternal(inflater, R.layout.layout_shortcuts, null, false, component);
  }

  @NonNull
  public static LayoutShortcutsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShortcutsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutShortcutsBinding)bind(component, view, R.layout.layout_shortcuts);
  }
}
