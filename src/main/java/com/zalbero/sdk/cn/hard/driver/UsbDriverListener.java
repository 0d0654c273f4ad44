/*
 * Callback contract for reporting a controller's button and analog state and for controllers being
 * added or removed.
 */
package com.zalbero.sdk.cn.hard.driver;

public interface UsbDriverListener {
    public void reportControllerState(int context, int buttonFlags, float leftStickX, float leftStickY, float rightStickX, float rightStickY, float leftTrigger, float rightTrigger);
    public void deviceAdded(AbstractController controller);
    public void deviceRemoved(AbstractController controller);
}
