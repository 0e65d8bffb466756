package com.mirinor.ad_lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The server's "data" field is Base64 of UTF-8 JSON text. */
public class ResponseDecoder {

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
