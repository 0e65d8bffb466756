package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT SDK's express ad size, in pixels here; at AUTO_HEIGHT the ad view fills its
 * container's height.
 */
public final class ADSize {

    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
