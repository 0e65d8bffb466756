package com.baidu.mobad.feeds;

/** Stand-in for the Baidu feed SDK's load error code; the stand-in only reports no fill. */
public enum NativeErrorCode {
    NO_FILL
}
