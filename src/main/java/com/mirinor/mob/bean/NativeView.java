package com.mirinor.mob.bean;

import android.view.View;

/** A loaded feed ad: the SDK's ad object and the view that shows it. */
public class NativeView {

    public Object ad;
    public View view;
}
