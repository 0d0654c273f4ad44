// Stands in for the device's display compositor mirroring the screen into a virtual display: Robolectric
// creates the display but draws nothing into its surface.
package com.evralia.stubs;

import android.graphics.Canvas;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * When a virtual display is created with a surface, the windows now showing (activities, dialogs,
 * overlays, in order) are drawn into it once, as the first frame a mirroring display gets. Needs
 * native graphics (@GraphicsMode(NATIVE)); register with @Config(shadows = ...).
 */
@Implements(value = VirtualDisplay.class, isInAndroidSdk = false)
public class ShadowMirroredVirtualDisplay {
    @RealObject
    private VirtualDisplay real;

    @Implementation
    protected void __constructor__(DisplayManagerGlobal global, Display display, IVirtualDisplayCallback token,
                                   Surface surface) {
        Shadow.invokeConstructor(VirtualDisplay.class, real, ClassParameter.from(DisplayManagerGlobal.class, global),
                ClassParameter.from(Display.class, display), ClassParameter.from(IVirtualDisplayCallback.class, token),
                ClassParameter.from(Surface.class, surface));
        new Handler(Looper.getMainLooper()).post(this::mirror);
    }

    private void mirror() {
        Surface surface = real.getSurface();
        if (surface == null || !surface.isValid()) return;
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(0xFF000000);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown()) root.draw(canvas);
        }
        surface.unlockCanvasAndPost(canvas);
    }
}
