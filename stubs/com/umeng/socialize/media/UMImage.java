/*
 * Stand-in for the Umeng share SDK (a social share service that can't be had here): the image
 * that goes with a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resourceId) {
    }
}
