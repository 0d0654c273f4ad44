package com.example.evralia_sdk_flutter

/**
 * Per-connection state that FlutterToMain fills on connectRemoteDesktop.
 */
class EvraLiaRayFile {
    var isOpenRayFilePage = false
    var captureHandle = 0L
    var capturePort = 0
    var mSdnId = ""
}
