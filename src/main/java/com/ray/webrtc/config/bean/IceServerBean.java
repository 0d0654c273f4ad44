package com.ray.webrtc.config.bean;

import java.io.Serializable;

/**
 * One ICE server as given in the config JSON; WebrtcConfig joins it as "address@account:password".
 */
public class IceServerBean implements Serializable {
    /**
     * address : stun:10.116.116.1:3478
     * account : USERNAME
     * password : PASSWORD
     */

    public String address;
    public String account;
    public String password;
}
