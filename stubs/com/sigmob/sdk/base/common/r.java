package com.sigmob.sdk.base.common;

import android.content.Context;

import com.sigmob.sdk.base.models.BaseAdUnit;

import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in of the Sigmob SDK's internal ad base class r, called members only. The SDK loads
 * an ad through a(context, extras, adUnit): it keeps the ad unit in c and, when b(adUnit) accepts
 * it, starts the subclass's load a(context, b). Show and destroy do nothing here.
 */
public abstract class r {

    /** The load listener. */
    protected k.a b;
    /** The ad unit being loaded. */
    protected BaseAdUnit c;
    /** This ad's id, handed to AdActivity on show. */
    protected String a_4 = UUID.randomUUID().toString();

    protected r(k.a eventListener) {
        b = eventListener;
    }

    protected abstract void a(Context context, k.a eventListener);

    /** Shows the ad. */
    public void a(Context context, BaseAdUnit adUnit, Map<String, Object> params) {
    }

    /** Loads the ad. */
    public void a(Context context, Map<String, Object> extras, BaseAdUnit adUnit) {
        c = adUnit;
        if (b(adUnit)) {
            a(context, b);
        }
    }

    /** Destroys the ad. */
    public void b() {
    }

    /** Whether the ad unit has what this ad needs. */
    protected abstract boolean b(BaseAdUnit adUnit);
}
