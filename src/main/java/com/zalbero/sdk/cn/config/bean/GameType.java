package com.zalbero.sdk.cn.config.bean;

import com.zalbero.sdk.cn.config.ServerType;

public class GameType {
    private ServerType serverType;
    private boolean androidIsDesktop;

    public ServerType getServerType() {
        return serverType;
    }

    public void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public boolean isAndroidIsDesktop() {
        return androidIsDesktop;
    }

    public void setAndroidIsDesktop(boolean androidIsDesktop) {
        this.androidIsDesktop = androidIsDesktop;
    }
}
