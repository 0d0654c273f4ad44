// Stands in for the FlutterBoost library (Flutter page routing): its route options, which the
// project only passes along.
package com.idlefish.flutterboost;

public class FlutterBoostRouteOptions {
}
