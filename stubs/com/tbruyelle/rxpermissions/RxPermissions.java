/*
 * Stand-in for the RxPermissions library, which no registry here serves. It holds only the member
 * the app calls; the app asks for no permission through it.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;

public class RxPermissions {

    private RxPermissions() {
    }

    public static RxPermissions getInstance(Activity activity) {
        return new RxPermissions();
    }
}
