/*
 * Stand-in for the Umeng share SDK (a social share service that can't be had here): the platforms
 * the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
