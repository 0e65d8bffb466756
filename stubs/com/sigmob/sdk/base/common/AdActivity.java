package com.sigmob.sdk.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sigmob.sdk.base.models.BaseAdUnit;

/**
 * Plain stand-in of the Sigmob SDK's internal ad activity, called members only. It shows no ad:
 * a(...) only starts the given activity class with the ad's id.
 */
public class AdActivity extends Activity {

    public static void a(Context context, Class<?> activityClass, BaseAdUnit adUnit, String adId) {
        Intent intent = new Intent(context, activityClass).putExtra("adId", adId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
