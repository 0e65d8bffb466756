package com.mirinor.ad_lib.report;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.mirinor.ad_lib.net.ConfigCallback;
import com.mirinor.ad_lib.net.ConfigClient;

import java.util.Map;

/**
 * Sends ad events and rewards to the mediation server, through ConfigClient, as the query of
 * "/report/event" and "/report/reward". The answer is ignored.
 */
public class AdEventLogger {

    private static final ConfigCallback IGNORE = new ConfigCallback() {
        @Override
        public void onFailure(String error) {
            Log.w("AdEventLogger", error);
        }

        @Override
        public void onSuccess(Map<String, Object> respMap) {
        }
    };

    public static void logEvent(Context context, String posId, int sdkId, String event, String errorText,
                                String requestId, String timing) {
        send(context, "/report/event", "positionId", posId, "sdkId", String.valueOf(sdkId), "event", event,
                "error", errorText, "requestId", requestId, "timing", timing);
    }

    public static void logReward(Context context, String posId, String rewardId) {
        send(context, "/report/reward", "positionId", posId, "rewardId", rewardId);
    }

    /** pairs holds names and values in turn; a null value is sent as "". */
    private static void send(Context context, String path, String... pairs) {
        StringBuilder query = new StringBuilder(path);
        for (int i = 0; i < pairs.length; i += 2) {
            query.append(i == 0 ? '?' : '&').append(pairs[i]).append('=')
                    .append(Uri.encode(pairs[i + 1] == null ? "" : pairs[i + 1]));
        }
        ConfigClient.request(context, IGNORE, query.toString());
    }
}
