/*
 * Applies debug switches sent by broadcast. For the "com.ray.settings" action it copies optional
 * boolean extras into process-wide static flags and logs each new value.
 */
package com.zalbero.sdk.cn.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalbero.sdk.cn.config.TestConfig;
import com.welrarex.core.log.L;

public class RayBroadcast extends BroadcastReceiver {
	private final String TAG = "broadcast";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if(!TextUtils.isEmpty(action) && action.equals("com.ray.settings")){
        	// Each extra is checked with hasExtra first, so an absent key leaves its flag
        	// unchanged instead of resetting it to false.
        	if(intent.hasExtra("testWriteVideoStream")){
    			TestConfig.testWriteVideoStream = intent.getBooleanExtra("testWriteVideoStream", false);
    			L.i(TAG,"testWriteVideoStream="+TestConfig.testWriteVideoStream);
        	}
			if(intent.hasExtra("writeLog")){
				L.isWirteLog2 = intent.getBooleanExtra("writeLog", false);
				L.i(TAG,"isWirteLog2="+ L.isWirteLog2);
			}
        }
	}
}
