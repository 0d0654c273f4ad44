/*
 * Shows a popup menu where the user picks a streaming bitrate, either from a preset list or from a
 * custom slider, and writes the choice into shared static config in RayConfig and EvraliaConfig.
 * initQualityData builds the row labels for a RecyclerView. A row click sets the auto flag and the
 * rate limits; preset rows then go through changeQuality, which reports the function, records the
 * settings, resets the bit parameters and rebuilds the list with the row getFrameListCheckId
 * picks. The custom row swaps the list for a slider layout in the same container, and each slider
 * move writes its rate into RayConfig. The back button brings the list back. The higher rows
 * depend on the platform permission's quality level.
 */
package com.evralia.sdk.view.menu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.evralia_sdk_flutter.FlutterAndNativeHelper;
import com.ray.customkey.view.SeekBarWithNum;
import com.zalbero.sdk.cn.config.RayConfig;
import com.evralia.sdk.R;
import com.evralia.sdk.adapter.QualityAdapter;
import com.evralia.sdk.config.FunctionEnum;
import com.evralia.sdk.config.PermissionUtil;
import com.evralia.sdk.config.EvraLiaCacheConfig;
import com.evralia.sdk.config.EvraliaConfig;
import com.evralia.sdk.databinding.LayoutCustomQualityBinding;
import com.evralia.sdk.databinding.LayoutQualitySettingBinding;
import com.evralia.sdk.listener.CustomOnSeekBarChangeListener;
import com.evralia.sdk.utils.ResUtil;
import com.evralia.sdk.utils.ToastUtils;
import com.evralia.sdk.utils.Utils;
import com.evralia.sdk.view.bubble.BubblePopupWindow;
import com.welrarex.core.log.L;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Uses the mContext, mView and mActivity fields inherited from BubblePopupWindow, and the
 * constructor builds the preset list right away.
 */
public class QualityView extends BubblePopupWindow {

    public static final String TAG = "QualityView";

    private LayoutQualitySettingBinding mQualityBinding;
    /**
     * Stays null until the custom row is first chosen, which is why onClick checks it before
     * handling back.
     */
    private LayoutCustomQualityBinding mCustomQualityBinding;
    private QualityAdapter mQualityAdapter;
    /**
     * The same list object is cleared and refilled by initQualityData, so setData always receives
     * this one reference.
     */
    private ArrayList<String> mFrameListData;

    public QualityView(Context context) {
        super(context);
        initView();
    }

    /**
     * Clearing sIsDiyFrame first means getFrameListCheckId matches presets again and the custom
     * label loses its rate suffix. For example, changeQuality(5000, ...) with autoBitrate false
     * ticks row 1. The check index is set before the labels are rebuilt.
     */
    private void changeQuality(int bit, int functionEnum) {
        EvraliaConfig.sIsDiyFrame = false;
        RayConfig.bitValue = bit;
        FlutterAndNativeHelper.INSTANCE.functionReport(functionEnum);
        Utils.recordUserConnectSettings();
        Utils.resetBitParams();
        mQualityAdapter.setCheckedIndex(getFrameListCheckId());
        initQualityData();
        mQualityAdapter.setData(mFrameListData);
    }

    private void initView(){
        // The binding is attached to mView, the popup's container, which showCustomView later also
        // inflates into.
        mQualityBinding = LayoutQualitySettingBinding.inflate(LayoutInflater.from(mContext), mView, true);
        mQualityBinding.setController(this);

        showQuality();
    }

    private void showQuality(){
        mQualityAdapter = new QualityAdapter(R.layout.layout_quality_menu_item);
        mFrameListData = new ArrayList<>();
        initQualityData();
        mQualityAdapter.setData(mFrameListData);
        L.i(TAG, "showQuality", RayConfig.bitValue);
        L.i(TAG, "autoBitrate", RayConfig.autoBitrate);
        // The ticked row is worked out from the current static config, so reopening the menu
        // reflects the last choice.
        mQualityAdapter.setCheckedIndex(getFrameListCheckId());
        mQualityBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mQualityBinding.recyclerView.setAdapter(mQualityAdapter);
        // Positions follow initQualityData. On a phone server there is no custom row, so position
        // 3 is already "auto" and case 3 falls through to it.
        mQualityAdapter.setItemClickListener((view, position) -> {
            switch (position){
                case 0:
                    L.i(TAG, "点击 流畅 1M");
                    RayConfig.autoBitrate = false;
                    // 流畅1M
                    RayConfig.maxBitValue = 1000;
                    // The fluent preset has no permission check, and maxBitValue is set equal to
                    // the new rate.
                    changeQuality(1000, FunctionEnum.RESOLUTIONFLUIDITY);
                    EvraLiaCacheConfig.saveAutoBitrate();
                    break;
                case 1:
                    L.i(TAG, "点击 高清 5M");
                    RayConfig.autoBitrate = false;
                    // When the permission level is below 2, the change waits for the dialog
                    // callback. The auto flag is still cleared and saved before returning.
                    if (PermissionUtil.getPlatformPermission().quality() < 2) {
                        mActivity.showNoProDialog(R.string.quality, R.string.quality_msg, () -> {
                            RayConfig.maxBitValue = 5000;
                            changeQuality(5000, FunctionEnum.RESOLUTIONHD);
                        }, true);
                        EvraLiaCacheConfig.saveAutoBitrate();
                        return;
                    }
                    RayConfig.maxBitValue = 5000;
                    changeQuality(5000, FunctionEnum.RESOLUTIONHD);
                    EvraLiaCacheConfig.saveAutoBitrate();
                    break;
                case 2:
                    L.i(TAG, "点击 超清 10M");
                    RayConfig.autoBitrate = false;
                    // 超清10M
                    if (PermissionUtil.getPlatformPermission().isUnableToUpgrade()) {
                        ToastUtils.showToast(mContext.getString(R.string.avica_unable_to_upgrade));
                        EvraLiaCacheConfig.saveAutoBitrate();
                        return;
                    }

                    if (PermissionUtil.getPlatformPermission().quality() < 3) {
                        // Unlike case 1, this needs quality level 3 or more, and the dialog is
                        // passed false as its last argument.
                        mActivity.showNoProDialog(R.string.quality, R.string.quality_msg, () -> {
                            RayConfig.maxBitValue = 10000;
                            changeQuality(10000, FunctionEnum.RESOLUTIONUHD);
                        }, false);
                        EvraLiaCacheConfig.saveAutoBitrate();
                        return;
                    }
                    RayConfig.maxBitValue = 10000;
                    changeQuality(10000, FunctionEnum.RESOLUTIONUHD);
                    EvraLiaCacheConfig.saveAutoBitrate();
                    break;
                case 3:
                    if (!Utils.isPhoneServerType()) {
                        L.i(TAG, "点击 自定义码率");
                        RayConfig.autoBitrate = false;
                        // The flag is set before the slider opens, but bitValue stays unchanged
                        // until the slider is moved.
                        EvraliaConfig.sIsDiyFrame = true;
                        showCustomView();
                        FlutterAndNativeHelper.INSTANCE.functionReport(FunctionEnum.RESOLUTIONCUSTOMBITRATE);
                        EvraLiaCacheConfig.saveAutoBitrate();
                        break;
                    }
                case 4:
                    // Auto mode keeps the current bitValue as its starting rate, sets a 500 floor
                    // and leaves maxBitValue as the last preset or custom choice. For example,
                    // after picking 5M, auto gives bitValue 5000, min 500 and max 5000, and ticks
                    // row 4, or row 3 on a phone server.
                    L.i(TAG, "点击 自动码率", RayConfig.minBitValue, RayConfig.maxBitValue);
                    RayConfig.autoBitrate = true;
                    RayConfig.minBitValue = 500;
                    changeQuality(RayConfig.bitValue, FunctionEnum.RESOLUTIONUHD);
                    EvraLiaCacheConfig.saveAutoBitrate();
                    break;
            }
        });
    }

    private void initQualityData(){
        String diyName;
        if (EvraliaConfig.sIsDiyFrame){
            // One decimal is always shown: 2500 gives "2.5", 500 gives "0.5" and 20000 gives
            // "20.0".
            String numStr = new DecimalFormat("#0.0").format(RayConfig.bitValue/1000.0);
            diyName = ResUtil.getString(R.string.customize)+" (" + numStr + "Mbps)";
        } else {
            diyName = ResUtil.getString(R.string.customize);
        }
        mFrameListData.clear();
        mFrameListData.add(ResUtil.getString(R.string.evralia_desktop_fram_hd));
        mFrameListData.add(ResUtil.getString(R.string.evralia_desktop_fram_xhd));
        mFrameListData.add(ResUtil.getString(R.string.evralia_desktop_fram_xxhd));

        // A phone server gets four rows with no custom row, while other servers get five, so click
        // positions and check ids differ between the two.
        if (Utils.isPhoneServerType()) {
            mFrameListData.add(ResUtil.getString(R.string.evralia_desktop_fram_auto));
        }else {
            mFrameListData.add(diyName);
            mFrameListData.add(ResUtil.getString(R.string.evralia_desktop_fram_auto));
        }
    }

    /**
     * Hides the preset list and inflates the custom layout into the same container, in place of
     * the one an earlier call added.
     */
    private void showCustomView(){
        mQualityBinding.getRoot().setVisibility(View.GONE);
        if (mCustomQualityBinding != null) {
            mView.removeView(mCustomQualityBinding.getRoot());
        }
        mCustomQualityBinding = LayoutCustomQualityBinding.inflate(LayoutInflater.from(mContext), mView, true);
        mCustomQualityBinding.setController(this);

        SeekBarWithNum bitDiySeekbar = mCustomQualityBinding.bitDiySeekbar;
        // These calls configure the slider before its ticks are set: game mode off, the number
        // shown, and a bitmap icon for the thumb.
        bitDiySeekbar.setGameMode(false);
        bitDiySeekbar.setShowNum(true);
        bitDiySeekbar.setSeekBarIcon(BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.evralia_desktop_seekbar_icon));

        ArrayList<String> list = new ArrayList<>();

        // The tick count grows with the permission level: below 2 there are two ticks (0.5 and 1),
        // at 2 there are five, and at 3 or more there are seven, or eight when hasMaxBitrate
        // returns exactly 20000.
        list.add("0.5");
        list.add("1");

        if (PermissionUtil.getPlatformPermission()
                .quality() >= 2) {
            list.add("2");
            list.add("3");
            list.add("5");
        }

        if (PermissionUtil.getPlatformPermission()
                .quality() >= 3) {
                list.add("10");
                list.add("15");
                if (PermissionUtil.getPlatformPermission()
                        .hasMaxBitrate()== 20000) {
                    list.add("20");
                }
        }

        bitDiySeekbar.setTickMsg(list);

        TextView currentBit = mCustomQualityBinding.currentBit;
        mCustomQualityBinding.currentBitMsg.setText(ResUtil.getString(R.string.evralia_desktop_bit_diy)+": " );
        mCustomQualityBinding.bitDiySeekbar.setOnSeekBarChangeListener(new CustomOnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // scale starts at the current rate, so a progress value not listed below ends at
                // the early return with nothing changed.
                int scale = RayConfig.bitValue;
                EvraliaConfig.sIsDiyFrame=true;

                // Progress indexes follow the tick order built above: 0 to 7 map to 500, 1000,
                // 2000, 3000, 5000, 10000, 15000 and 20000 kbps.
                switch (progress){
                    case 0:
                        currentBit.setText("0.5Mbps");
                        scale = 500;
                        break;
                    case 1:
                        currentBit.setText("1Mbps");
                        scale = 1000;
                        break;
                    case 2:
                        currentBit.setText("2Mbps");
                        scale = 2000;
                        break;
                    case 3:
                        currentBit.setText("3Mbps");
                        scale = 3000;
                        break;
                    case 4:
                        currentBit.setText("5Mbps");
                        scale = 5000;
                        break;
                    case 5:
                        currentBit.setText("10Mbps");
                        scale = 10000;
                        break;
                    case 6:
                        currentBit.setText("15Mbps");
                        scale = 15000;
                        break;
                    case 7:
                        currentBit.setText("20Mbps");
                        scale = 20000;
                        break;
                }

                // An unchanged rate skips recording and resetting the parameters.
                if (scale == RayConfig.bitValue) {
                    return;
                }
                RayConfig.bitValue = scale;
                // maxBitValue follows the custom choice, just as the preset rows set it equal to
                // their rate.
                RayConfig.maxBitValue = scale;

                Utils.recordUserConnectSettings();
                Utils.resetBitParams();

            }
        });
        // This label only remains if the current rate matches no tick below. For example, 2500
        // keeps "(2.5Mbps)" while the slider sits on tick 1.
        String scaleStr = new DecimalFormat("#0.0").format(RayConfig.bitValue/1000.0);
        currentBit.setText(ResUtil.getString(R.string.evralia_desktop_bit_diy) + "(" + scaleStr + "Mbps)");
        // In auto mode the slider starts at tick 1, the 1 Mbps tick, whatever bitValue holds, and
        // the default label is kept.
        if (RayConfig.autoBitrate) {
            bitDiySeekbar.setProgress(1);
        } else if (RayConfig.bitValue == 500) {
            bitDiySeekbar.setProgress(0);
            currentBit.setText("0.5Mbps");
        }else if (RayConfig.bitValue == 1000) {
            bitDiySeekbar.setProgress(1);
            currentBit.setText("1Mbps");
        }else if (RayConfig.bitValue == 2000) {
            bitDiySeekbar.setProgress(2);
            currentBit.setText("2Mbps");
        }else if (RayConfig.bitValue == 3000) {
            bitDiySeekbar.setProgress(3);
            currentBit.setText("3Mbps");
        }else if (RayConfig.bitValue == 5000) {
            bitDiySeekbar.setProgress(4);
            currentBit.setText("5Mbps");
        }else if (RayConfig.bitValue == 10000) {
            bitDiySeekbar.setProgress(5);
            currentBit.setText("10Mbps");
        }else if (RayConfig.bitValue == 15000) {
            bitDiySeekbar.setProgress(6);
            currentBit.setText("15Mbps");
        }else if (RayConfig.bitValue == 20000) {
            bitDiySeekbar.setProgress(7);
            currentBit.setText("20Mbps");
        }else {
            bitDiySeekbar.setProgress(1);
        }
    }

    /**
     * The order of checks matters: auto beats custom, and custom beats a matching preset. Any
     * non-preset rate maps to row 3, the custom row. A phone server has no custom row, so no row is
     * ticked for a custom rate there, and its auto row is row 3.
     */
    public int getFrameListCheckId() {
        int checkId = 0;
        if (RayConfig.autoBitrate) {
            checkId = Utils.isPhoneServerType() ? 3 : 4;
        } else if (EvraliaConfig.sIsDiyFrame) {
            checkId = Utils.isPhoneServerType() ? -1 : 3;
        } else {
            if (RayConfig.bitValue == 1000) {
                checkId = 0;
            } else if (RayConfig.bitValue == 5000) {
                checkId = 1;
            } else if (RayConfig.bitValue == 10000) {
                checkId = 2;
            } else {
                checkId = Utils.isPhoneServerType() ? -1 : 3;
            }
        }
        return checkId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close control of either layout dismisses the whole popup.
        if (id == R.id.close || id == R.id.custom_close) {
            dismiss();
        } else if (id == R.id.back_layout) {
            // Back does nothing until the custom layout has been created.
            if (mCustomQualityBinding == null) {
                return;
            }
            mQualityBinding.getRoot().setVisibility(View.VISIBLE);
            mCustomQualityBinding.getRoot().setVisibility(View.GONE);
            // The tick and labels are rebuilt because the slider may have changed bitValue. For
            // example, a custom 2000 ticks row 3 with the label "(2.0Mbps)" on a non-phone server.
            mQualityAdapter.setCheckedIndex(getFrameListCheckId());
            initQualityData();
            mQualityAdapter.setData(mFrameListData);
        }
    }

    @Override
    public void refreshData() {
        // Only rebinds the existing rows. The labels and the ticked index are not recomputed here.
        if (mQualityAdapter != null) {
            mQualityAdapter.notifyDataSetChanged();
        }
    }
}
