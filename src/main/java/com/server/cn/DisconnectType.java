package com.server.cn;

/**
 * Why a connection was dropped; value is the code ControledApi.onDisconnect sends to Flutter in
 * "proactivelyDisconnect". No first-commit code names a constant, so these follow the two ends
 * the tree has: the signalling server's hangUp and a controller being kicked out.
 */
public enum DisconnectType {
    HANG_UP(1),
    KICKOUT(2);

    public final int value;

    DisconnectType(int value) {
        this.value = value;
    }
}
