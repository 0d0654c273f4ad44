package com.evralia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evralia.sdk.R;
import com.evralia.sdk.view.menu.QualityView;
import com.ray.customkey.view.SeekBarWithNum;

/** Generated-form binding of layout_custom_quality; fields are the views carrying ids. */
public abstract class LayoutCustomQualityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final SeekBarWithNum bitDiySeekbar;

  @NonNull
  public final TextView currentBit;

  @NonNull
  public final TextView currentBitMsg;

  @NonNull
  public final TextView customClose;

  @Bindable
  protected QualityView mController;

  protected LayoutCustomQualityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backLayout, SeekBarWithNum bitDiySeekbar, TextView currentBit, TextView currentBitMsg, TextView customClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backLayout = backLayout;
    this.bitDiySeekbar = bitDiySeekbar;
    this.currentBit = currentBit;
    this.currentBitMsg = currentBitMsg;
    this.customClose = customClose;
  }

  /** Setting the controller wires its onClick to the clickable views. */
  public abstract void setController(@Nullable QualityView controller);

  @Nullable
  public QualityView getController() {
    return mController;
  }

  @NonNull
  public static LayoutCustomQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCustomQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomQualityBinding>inflateInternal(inflater, R.layout.layout_custom_quality, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCustomQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomQualityBinding>inflateInternal(inflater, R.layout.layout_custom_quality, null, false, component);
  }

  @NonNull
  public static LayoutCustomQualityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCustomQualityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCustomQualityBinding)bind(component, view, R.layout.layout_custom_quality);
  }
}
