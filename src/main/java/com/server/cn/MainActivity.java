package com.server.cn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrarex.core.base.BaseActivity;
import com.welrarex.core.util.ControlledProvider;

public class MainActivity extends BaseActivity {
    /**
     * Static and never assigned in this class.
     */
    public static MediaProjection mMediaProjection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UI
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        Button testBtn = new Button(this);
        testBtn.setText("测试录屏");
        rootLayout.addView(testBtn);
        setContentView(rootLayout);
        // 注册受控端回调
        ControlledProvider.get().init(new ControledApi());

        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 获取麦克风权限
        checkNeedPermission(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
    }

    @Override
    protected void hasPermission() {
        super.hasPermission();
        // 获取录屏权限
        ControlledProvider.get().onMethodCall("applyRecordPermission", null, this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every requested permission must be granted. A denied one, or mismatched array lengths,
        // stops the flow without asking for screen capture.
        if (requestCode == 0 && grantResults.length == permissions.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) return;
            }
            hasPermission();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限申请回调
        ControlledProvider.get().onActivityResult(this, requestCode, resultCode, data);
        // The activity closes after any result, including failures, so it only hosts the
        // permission dialogs.
        finish();
    }

}
