package com.evralia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evralia.sdk.R;

/** Generated-form binding of layout_google_loading; fields are the views carrying ids. */
public abstract class LayoutGoogleLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView msg;

  @NonNull
  public final View pageIndicator1;

  @NonNull
  public final View pageIndicator2;

  @NonNull
  public final View pageIndicator3;

  protected LayoutGoogleLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msg, View pageIndicator1, View pageIndicator2, View pageIndicator3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msg = msg;
    this.pageIndicator1 = pageIndicator1;
    this.pageIndicator2 = pageIndicator2;
    this.pageIndicator3 = pageIndicator3;
  }

  @NonNull
  public static LayoutGoogleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGoogleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutGoogleLoadingBinding>inflateInternal(inflater, R.layout.layout_google_loading, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutGoogleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutGoogleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutGoogleLoadingBinding>inflateInternal(inflater, R.layout.layout_google_loading, null, false, component);
  }

  @NonNull
  public static LayoutGoogleLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGoogleLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutGoogleLoadingBinding)bind(component, view, R.layout.layout_google_loading);
  }
}
