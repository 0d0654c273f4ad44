package com.example.evralia_sdk_flutter

/**
 * What EvraLiaProxy.getNatType returns, built by the native side: status 0 success, 1 failure;
 * data "STUN=IP:port,..." and possibly "linkPorts=[...]".
 */
class NetTypeResult(val status: Int, val data: String)
