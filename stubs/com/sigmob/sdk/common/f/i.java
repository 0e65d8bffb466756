package com.sigmob.sdk.common.f;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plain stand-in of the Sigmob SDK's internal class i, called members only: a file's image type
 * from its first bytes, "gif", "jpg" or "png", else "".
 */
public final class i {

    private i() {
    }

    public static String a(String path) {
        byte[] head = new byte[4];
        int n;
        try (FileInputStream in = new FileInputStream(path)) {
            n = in.read(head);
        } catch (IOException e) {
            return "";
        }
        if (n == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (n >= 3 && head[0] == (byte) 0xFF && head[1] == (byte) 0xD8 && head[2] == (byte) 0xFF) {
            return "jpg";
        }
        if (n == 4 && head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        return "";
    }
}
