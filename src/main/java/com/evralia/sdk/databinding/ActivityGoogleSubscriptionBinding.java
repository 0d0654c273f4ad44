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
import androidx.viewpager.widget.ViewPager;

import com.evralia.sdk.R;
import com.evralia.sdk.activity.GoogleSubscriptionActivity;

/**
 * Generated binding base for the subscription screen; fields are the views carrying ids in the
 * layout and are non-null after binding.
 */
public abstract class ActivityGoogleSubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager banner;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final LinearLayout continueLayout;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final View pageIndicator1;

  @NonNull
  public final View pageIndicator2;

  @NonNull
  public final View pageIndicator3;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView restorePurchase;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextView unit;

  @Bindable
  protected GoogleSubscriptionActivity mActivity;

  /**
   * Argument order must match the order the implementation passes bound views; swapping two of the
   * same type would bind silently to the wrong view.
   */
  protected ActivityGoogleSubscriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager banner, TextView continueBtn, LinearLayout continueLayout,
      LinearLayout main, TextView originalPrice, View pageIndicator1, View pageIndicator2,
      View pageIndicator3, TextView price, TextView privacy, TextView restorePurchase,
      TextView termsOfService, TextView unit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.continueBtn = continueBtn;
    this.continueLayout = continueLayout;
    this.main = main;
    this.originalPrice = originalPrice;
    this.pageIndicator1 = pageIndicator1;
    this.pageIndicator2 = pageIndicator2;
    this.pageIndicator3 = pageIndicator3;
    this.price = price;
    this.privacy = privacy;
    this.restorePurchase = restorePurchase;
    this.termsOfService = termsOfService;
    this.unit = unit;
  }

  /**
   * Setting the activity wires its onClick to the clickable views; passing null detaches those
   * listeners on the next rebind.
   */
  public abstract void setActivity(@Nullable GoogleSubscriptionActivity activity);

  @Nullable
  public GoogleSubscriptionActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityGoogleSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overloads taking Object exist so this file still
    // compiles if the component class fails to generate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_google_subscription, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGoogleSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGoogleSubscriptionBinding>inflateInternal(inflater, R.layout.activity_google_subscription, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGoogleSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_google_subscription, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityGoogleSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGoogleSubscriptionBinding>inflateInternal(inflater, R.layout.activity_google_subscription, null, false, component);
  }

  @NonNull
  public static ActivityGoogleSubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityGoogleSubscriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout; a view from another layout gives
    // the wrong binding type.
    return (ActivityGoogleSubscriptionBinding)bind(component, view, R.layout.activity_google_subscription);
  }
}
