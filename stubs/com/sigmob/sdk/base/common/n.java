package com.sigmob.sdk.base.common;

import com.sigmob.volley.toolbox.g;

/** Plain stand-in of the Sigmob SDK's internal class n, called members only: holds the downloader. */
public final class n {

    private static g downloader;

    private n() {
    }

    public static synchronized g c() {
        if (downloader == null) {
            downloader = new g();
        }
        return downloader;
    }
}
