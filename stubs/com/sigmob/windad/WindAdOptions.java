package com.sigmob.windad;

/** Stand-in for the Sigmob SDK's start options: only the app id is kept. */
public class WindAdOptions {
    final String appId;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
    }
}
