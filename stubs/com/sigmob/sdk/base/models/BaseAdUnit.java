package com.sigmob.sdk.base.models;

import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;

/** Plain stand-in of the Sigmob SDK's internal ad unit (one ad from the server), called members only. */
public class BaseAdUnit {

    private final String crid;
    private final MaterialMeta material;

    public BaseAdUnit(String crid, MaterialMeta material) {
        this.crid = crid;
        this.material = material;
    }

    public MaterialMeta getMaterial() {
        return material;
    }

    public String getCrid() {
        return crid;
    }
}
