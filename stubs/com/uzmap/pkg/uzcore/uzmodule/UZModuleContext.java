package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud host's call context: the JS call's parameters, read as a JSON object,
 * and the way back to the caller. success(json, done) hands the JSON to whoever made the call;
 * done tells that no more answers follow.
 */
public class UZModuleContext {

    /** Whoever made the call. */
    public interface Callback {
        void onResult(JSONObject ret, boolean done);
    }

    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public void success(JSONObject ret, boolean done) {
        callback.onResult(ret, done);
    }
}
