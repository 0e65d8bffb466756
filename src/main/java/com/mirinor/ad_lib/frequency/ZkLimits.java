package com.mirinor.ad_lib.frequency;

/**
 * ZK (sdkId 99): init sets its key and flag and loads its stored limits; no slot loads it.
 */
public class ZkLimits {

    public static String appKey = "";

    // 是否已经启用
    public static boolean enabled;

    public static String splashLimit = "0_-1";
    public static String interactionLimit = "0_-1";
    public static String rewardVideoLimit = "0_-1";
}
