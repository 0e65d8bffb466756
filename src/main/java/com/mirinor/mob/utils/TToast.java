package com.mirinor.mob.utils;

import android.content.Context;
import android.widget.Toast;

import com.mirinor.ad_lib.net.ConfigClient;

/** A short toast on the application context that ConfigClient.init kept; nothing before init. */
public class TToast {

    public static void show(String msg) {
        Context context = ConfigClient.getContext();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
