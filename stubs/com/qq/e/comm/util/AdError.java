package com.qq.e.comm.util;

/** Stand-in for the GDT SDK's ad error. The stand-ins only report one: NO_AD, the no-fill. */
public final class AdError {

    public static final AdError NO_AD = new AdError(5004, "no ad (stand-in)");

    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return message;
    }
}
