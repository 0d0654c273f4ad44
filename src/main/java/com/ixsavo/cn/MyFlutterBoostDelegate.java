package com.ixsavo.cn;

import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

/**
 * Every callback is an empty stub, and popRoute always returns false.
 */
public class MyFlutterBoostDelegate implements FlutterBoostDelegate {


    @Override
    public boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
    public void pushNativeRoute(FlutterBoostRouteOptions options){

    }

    @Override
    public void pushFlutterRoute(FlutterBoostRouteOptions options) {

    }
}
