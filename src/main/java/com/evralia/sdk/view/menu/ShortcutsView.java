/*
 * Shows a bubble popup of remote shortcut actions. Lock screen, reboot and shutdown each depend on
 * their RayConfig hide flag, while Ctrl+Alt+Del and task manager are always listed. The nested
 * adapter and view holder render each entry's title and icon, and clicks are dispatched by title
 * resource id. Reboot and shutdown open confirmation dialogs on the host activity. In enterprise
 * mode they first ask the Flutter side for a permission and go ahead only when it answers true.
 */
package com.evralia.sdk.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.evralia_sdk_flutter.FlutterAndNativeHelper;
import com.zalbero.sdk.cn.config.RayConfig;
import com.evralia.sdk.R;
import com.evralia.sdk.adapter.BaseRecyclerAdapter;
import com.evralia.sdk.bean.ShortcutsData;
import com.evralia.sdk.config.EvraliaConfig;
import com.evralia.sdk.databinding.LayoutShortcutsBinding;
import com.evralia.sdk.utils.ResUtil;
import com.evralia.sdk.utils.ToastUtils;
import com.evralia.sdk.view.bubble.BubblePopupWindow;

import java.util.ArrayList;

public class ShortcutsView extends BubblePopupWindow {

    public ShortcutsView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutShortcutsBinding binding = LayoutShortcutsBinding.inflate(LayoutInflater.from(mContext), mView, true);
        binding.setController(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The item layout must contain the text and icon views that the holder looks up.
        ShortcutsAdapter shortcutsAdapter = new ShortcutsAdapter(R.layout.item_shortcuts);

        ArrayList<ShortcutsData> data = new ArrayList<>();
        // Optional entries come first, so positions shift with the hide flags; for example, with
        // lock and reboot hidden, position 0 is shutdown.
        if (!RayConfig.isHideLockScreen) {
            data.add(new ShortcutsData(R.string.evralia_desktop_diykey_closescreen, R.mipmap.lock_screen));
        }
        if (!RayConfig.isHideReboot) {
            data.add(new ShortcutsData(R.string.evralia_desktop_restart, R.mipmap.reboot));
        }
        if (!RayConfig.isHideShutdown) {
            data.add(new ShortcutsData(R.string.evralia_desktop_diykey_stop, R.mipmap.shut_down));
        }
        data.add(new ShortcutsData(R.string.evralia_desktop_diykey_cad, R.mipmap.ctrl_alt_del));
        data.add(new ShortcutsData(R.string.evralia_desktop_diykey_workmanager, R.mipmap.task_manager));
        shortcutsAdapter.setData(data);

        binding.recyclerView.setAdapter(shortcutsAdapter);

        shortcutsAdapter.setItemClickListener((view, position) -> {
            // Looked up in the same list given to the adapter, then matched by title id rather
            // than by position, because the list length varies.
            ShortcutsData shortcutsData = data.get(position);
            if (shortcutsData.mTitleId == R.string.evralia_desktop_diykey_closescreen){
                // Lock, Ctrl+Alt+Del and task manager act at once and leave the popup open.
                FlutterAndNativeHelper.INSTANCE.evraliaLock();
            } else if (shortcutsData.mTitleId == R.string.evralia_desktop_restart) {
                if (EvraliaConfig.sIsEnterprise) {
                    // The callback result is read as a boolean grant. The popup is dismissed only
                    // after the dialog is shown; on denial it stays open and a toast appears.
                    FlutterAndNativeHelper.INSTANCE.callFlutter("checkPermission", "remote:reboot", o -> {
                        if ((boolean) o) {
                            mActivity.mDialogUtil.showRestartDialogView();
                            dismiss();
                        } else {
                            ToastUtils.showToast(R.string.permission_denied);
                        }
                    });
                }else {
                    mActivity.mDialogUtil.showRestartDialogView();
                    dismiss();
                }
            } else if (shortcutsData.mTitleId==R.string.evralia_desktop_diykey_stop){
                if (EvraliaConfig.sIsEnterprise) {
                    FlutterAndNativeHelper.INSTANCE.callFlutter("checkPermission", "remote:shutdown", o -> {
                        if ((boolean) o) {
                            mActivity.mDialogUtil.showShutDownDialogView();
                            dismiss();
                        } else {
                            ToastUtils.showToast(R.string.permission_denied);
                        }
                    });
                }else {
                    mActivity.mDialogUtil.showShutDownDialogView();
                    dismiss();
                }
            } else if (shortcutsData.mTitleId==R.string.evralia_desktop_diykey_cad) {
                FlutterAndNativeHelper.INSTANCE.evraliaCtrlAltDel();
            } else if (shortcutsData.mTitleId==R.string.evralia_desktop_diykey_workmanager) {
                FlutterAndNativeHelper.INSTANCE.evraliaTaskManager();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the close button dismisses the popup.
        super.onClick(v);
        if (v.getId() == R.id.close){
            dismiss();
        }
    }

    public static final class ShortcutsAdapter extends BaseRecyclerAdapter<ShortcutsData, ShortcutsViewHolder> {

        public ShortcutsAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        public ShortcutsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built through getItemView from the layout id given to the constructor.
            return new ShortcutsViewHolder(getItemView(parent));
        }

        @Override
        public void onBindViewHolder(ShortcutsViewHolder holder, int position) {
            // Base binding runs first; then the title id is resolved to text, and the icon is set
            // from its resource id.
            super.onBindViewHolder(holder, position);
            ShortcutsData shortcutsData = getMData().get(position);
            holder.mText.setText(ResUtil.getString(shortcutsData.mTitleId));
            holder.mIcon.setImageResource(shortcutsData.mIconId);
        }
    }

    public static final class ShortcutsViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private final TextView mText;
        private final ImageView mIcon;

        /**
         * Both views are looked up once per holder and reused whenever the row is rebound.
         */
        public ShortcutsViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mIcon = itemView.findViewById(R.id.icon);
        }
    }

}
