package com.sigmob.sdk.common.models.sigdsp.pb;

/** Plain stand-in of the Sigmob SDK's internal ad material message, called members only. */
public class MaterialMeta {

    /** The URL of the material's image. */
    public String image_src;
}
