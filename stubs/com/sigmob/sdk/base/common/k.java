package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.BaseAdUnit;

/** Plain stand-in of the Sigmob SDK's internal class k, called members only. */
public final class k {

    private k() {
    }

    /** An ad's load listener: a(unit) the load starts, b(unit) it is done, a(unit, code) it failed. */
    public interface a {
        void a(BaseAdUnit adUnit);

        void b(BaseAdUnit adUnit);

        void a(BaseAdUnit adUnit, String errorCode);
    }
}
