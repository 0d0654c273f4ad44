package com.ray.webrtc.config.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shape of the JSON passed to WebrtcConfig.init. A null iceServers keeps the default servers.
 */
public class WebrtcBean implements Serializable {
    public String webrtcHost;
    public String token;
    public List<IceServerBean> iceServers;
}
