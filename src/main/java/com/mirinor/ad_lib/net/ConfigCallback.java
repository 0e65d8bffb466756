package com.mirinor.ad_lib.net;

import java.util.Map;

/** The answer to one ConfigClient request, delivered on the main thread. */
public interface ConfigCallback {

    /** The server could not be reached, or its answer was not JSON. */
    void onFailure(String error);

    /** The server's JSON answer: "code" (1 = ok), "msg" and the encoded "data". */
    void onSuccess(Map<String, Object> respMap);
}
