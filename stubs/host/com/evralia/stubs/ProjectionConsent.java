// Stands in for the system's screen-capture consent dialog (what createScreenCaptureIntent opens): the
// result data it returns when the user accepts, holding the projection token that
// MediaProjectionManager.getMediaProjection takes.
package com.evralia.stubs;

import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.content.Intent;

import java.lang.reflect.Proxy;

public class ProjectionConsent {
    private static final String EXTRA_MEDIA_PROJECTION = "android.media.projection.extra.EXTRA_MEDIA_PROJECTION";

    /** The data of an accepted request: a token valid until stopped; stop tells the app's callback. */
    public static Intent accepted() {
        Binder binder = new Binder();
        IMediaProjectionCallback[] callback = new IMediaProjectionCallback[1];
        boolean[] stopped = new boolean[1];
        IMediaProjection token = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "start": callback[0] = (IMediaProjectionCallback) args[0]; return null;
                        case "stop":
                            if (!stopped[0] && callback[0] != null) callback[0].onStop();
                            stopped[0] = true;
                            return null;
                        case "isValid": return !stopped[0];
                        case "applyVirtualDisplayFlags": return args[0];
                        case "getTaskId": return -1;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "projection token";
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        binder.attachInterface(token, IMediaProjection.class.getName());
        return new Intent().putExtra(EXTRA_MEDIA_PROJECTION, binder);
    }
}
