// Stands in for the FlutterBoost library (Flutter page routing): its route delegate, with the
// members MyFlutterBoostDelegate implements.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    boolean popRoute(FlutterBoostRouteOptions options);
}
