package com.evralia.sdk;

/** Hand-written stand-in for the BR class that the data binding compiler generates. */
public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int controller = 2;
}
