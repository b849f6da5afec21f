/*
 * Stand-in for the Umeng share SDK (a social share service that can't be had here): the context
 * the SDK keeps. Nothing sets it here; the app reads it only below API 21.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context e;
}
