package com.mirinor.mob.bean;

/** A loaded ad kept for a later show or release: the SDK's own ad object. */
public class Ad {

    public Object ad;
}
