// Stands in for this device's camera: Robolectric's camera shadow, which also keeps the camera the
// app opened last, so that the host (and a test) can make it deliver preview frames.
package com.evralia.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
    public static volatile Camera opened;

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }
}
