package com.qq.e.comm.constants;

/**
 * Stand-in for the GDT SDK's ad pattern types. In the stand-ins, the second ad (each odd index) of
 * a native load is a video ad, and so is every ad of a posId that contains "video".
 */
public final class AdPatternType {

    public static final int NATIVE_2IMAGE_2TEXT = 1;
    public static final int NATIVE_VIDEO = 2;

    private AdPatternType() {
    }
}
