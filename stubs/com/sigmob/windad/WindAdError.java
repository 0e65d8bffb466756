package com.sigmob.windad;

/** Stand-in for the Sigmob SDK's error: a code and a message. The stand-ins only report NO_FILL. */
public class WindAdError {
    public static final WindAdError NO_FILL = new WindAdError(204, "no fill");

    private final int errorCode;
    private final String message;

    private WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
