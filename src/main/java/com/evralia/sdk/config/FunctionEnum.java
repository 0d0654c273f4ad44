package com.evralia.sdk.config;

/**
 * 功能上报码 (FlutterAndNativeHelper.functionReport); int constants, passed as int.
 */
public class FunctionEnum {
    //流畅 1M
    public static final int RESOLUTIONFLUIDITY = 1;
    //高清 5M
    public static final int RESOLUTIONHD = 2;
    //超清 10M (also auto bitrate)
    public static final int RESOLUTIONUHD = 3;
    //自定义码率
    public static final int RESOLUTIONCUSTOMBITRATE = 4;
}
