package com.welrarex.core.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an EventBusBean on the default bus.
 */
public class EventBusUtil {

    public static void post(int flag) {
        EventBus.getDefault().post(new EventBusBean(flag));
    }

    public static void post(int flag, int val1) {
        EventBus.getDefault().post(new EventBusBean(flag, val1));
    }

    public static void post(int flag, int val1, Object obj1) {
        EventBus.getDefault().post(new EventBusBean(flag, val1, obj1));
    }
}
