package com.zalbero.sdk.cn.hard.driver;

/**
 * A game controller attached through a USB driver, as reported to UsbDriverListener.
 */
public abstract class AbstractController {
}
