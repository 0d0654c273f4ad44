package com.welrarex.core.event;

/**
 * The one EventBus event type; subscribers filter on flag.
 */
public class EventBusBean {
    public int flag;
    public int val1;
    public Object obj1;

    public EventBusBean(int flag) {
        this.flag = flag;
    }

    public EventBusBean(int flag, int val1) {
        this.flag = flag;
        this.val1 = val1;
    }

    public EventBusBean(int flag, int val1, Object obj1) {
        this.flag = flag;
        this.val1 = val1;
        this.obj1 = obj1;
    }
}
