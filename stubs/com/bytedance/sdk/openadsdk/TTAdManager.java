package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the CSJ (Toutiao) SDK's ad manager, which makes the TTAdNative that loads ads. */
public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
