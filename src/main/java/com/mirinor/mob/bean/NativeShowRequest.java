package com.mirinor.mob.bean;

import java.util.Date;

/** What a unified native load hands on to showNativeAd, so that the show reports its events for that load. */
public class NativeShowRequest {

    public int sdkId;
    public String posId;
    public String requestId;
    public String loadTime;
    public Date startTime;
}
