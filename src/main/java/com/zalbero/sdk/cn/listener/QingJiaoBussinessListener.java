package com.zalbero.sdk.cn.listener;

/**
 * Business events of a stream session; the engine reports none yet.
 */
public interface QingJiaoBussinessListener {
}
