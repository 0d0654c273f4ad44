/*
 * Binds the subscription layout: it maps the layout's views into the base binding's fields and
 * routes clicks on four text views to a single activity. setActivity sets a dirty bit and requests
 * a rebind. executeBindings later copies and clears the dirty flags under the lock, then installs
 * the shared click listener, or removes it when the activity is null. Bit 0x1 of mDirtyFlags
 * tracks the activity and bit 0x2 forces a full rebind.
 */
package com.evralia.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evralia.sdk.BR;
import com.evralia.sdk.R;

public class ActivityGoogleSubscriptionBindingImpl extends ActivityGoogleSubscriptionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expression get fixed slots 5 to 13 in the bindings
        // array; slots 0 to 4 hold the root and the four views with click bindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner, 5);
        sViewsWithIds.put(R.id.page_indicator_1, 6);
        sViewsWithIds.put(R.id.page_indicator_2, 7);
        sViewsWithIds.put(R.id.page_indicator_3, 8);
        sViewsWithIds.put(R.id.main, 9);
        sViewsWithIds.put(R.id.unit, 10);
        sViewsWithIds.put(R.id.price, 11);
        sViewsWithIds.put(R.id.original_price, 12);
        sViewsWithIds.put(R.id.continue_layout, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityGoogleSubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the total slot count: the root, four bound views and nine id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityGoogleSubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order; for example, slot 4
        // fills continueBtn and slot 1 fills termsOfService.
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the binding tags on the root and the four bound views once they have been
        // captured.
        this.continueBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.privacy.setTag(null);
        this.restorePurchase.setTag(null);
        this.termsOfService.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so it replaces the all-ones starting
                // value with only the full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Only the activity variable is known here; any other id returns false so the caller can
        // tell the value was not applied.
        if (BR.activity == variableId) {
            setActivity((com.evralia.sdk.activity.GoogleSubscriptionActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.evralia.sdk.activity.GoogleSubscriptionActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 records the activity change so the next executeBindings rewires the
            // listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means any change made during binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evralia.sdk.activity.GoogleSubscriptionActivity activity = mActivity;
        android.view.View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;
        // Either bit forces the listener to be re-evaluated; the same OnClickListenerImpl is
        // reused and retargeted at the current activity.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null activity leaves the listener null, so the four views have their click
                // listeners removed.
                if (activity != null) {
                    // read activity::onClick
                    activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(activity));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.continueBtn.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.privacy.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.restorePurchase.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.termsOfService.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.evralia.sdk.activity.GoogleSubscriptionActivity value;
        public OnClickListenerImpl setValue(com.evralia.sdk.activity.GoogleSubscriptionActivity value) {
            this.value = value;
            // Returns null for a null target, so the caller removes the listeners instead of
            // installing one with no activity to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Every click on the four views reaches the activity's single onClick together with
            // the clicked view, so one handler serves all four.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
