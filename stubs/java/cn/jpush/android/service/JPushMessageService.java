// Stand-in for the JPush client SDK's JPushMessageService: the service the push SDK reports to;
// onRegister receives the registration id.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class JPushMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onRegister(Context context, String registrationId) {
    }
}
