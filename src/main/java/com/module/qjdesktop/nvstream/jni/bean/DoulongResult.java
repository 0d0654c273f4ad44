/*
 * Holds a boolean result flag and a long server time as public mutable fields.
 */
package com.module.qjdesktop.nvstream.jni.bean;

public class DoulongResult {
    public boolean result;
    public long serverTime;

}
