package com.sigmob.sdk.common.f;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plain stand-in of the Sigmob SDK's internal class k, called members only: a file name for a URL,
 * the MD5 of the URL in hex.
 */
public final class k {

    private k() {
    }

    public static String a(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
