package com.sigmob.volley.toolbox;

/** Plain stand-in of the Sigmob SDK's internal download request d, called members only. */
public class d {

    /** The URL to download. */
    public String a;
    /** What is downloaded. */
    public a b;
    /** The file path that the download goes to. */
    public String c;
    /** Why the download failed, set before the listener's c(request). */
    public RequestError i;

    public enum a {
        PICTURE
    }
}
