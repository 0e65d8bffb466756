package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandinAds;

/**
 * Stand-in for the GDT SDK's unified native ad loader; no ad network is reached. loadData(count)
 * answers on the main thread a little later: a posId that starts with "nofill" gets onNoAD, any
 * other onADLoaded with count ads. The second ad (each odd index) is a video ad, and so is every
 * ad of a posId that contains "video"; the others are image ads.
 */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        StandinAds.later(() -> {
            if (StandinAds.noFill(posId)) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new UnifiedADDataImpl(i % 2 == 1 || StandinAds.video(posId)));
            }
            listener.onADLoaded(ads);
        });
    }
}
