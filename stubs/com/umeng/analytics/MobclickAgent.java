/*
 * Stand-in for the Umeng analytics SDK (an analytics service that can't be had here): a social
 * event is written to the log instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.social.UMPlatformData;

import java.util.Arrays;

public class MobclickAgent {

    public static void onSocialEvent(Context context, UMPlatformData... platforms) {
        Log.i("MobclickAgent", "social event " + Arrays.toString(platforms));
    }
}
