package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT ad SDK's manager; no ad network is reached. initWith only keeps the app id. */
public final class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        this.appId = appId;
    }
}
