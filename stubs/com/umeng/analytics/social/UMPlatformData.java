/*
 * Stand-in for the Umeng analytics SDK (an analytics service that can't be had here): one
 * platform of a social event.
 */
package com.umeng.analytics.social;

public class UMPlatformData {

    public enum UMedia {
        TENCENT_QQ, TENCENT_QZONE, WEIXIN_CIRCLE, WEIXIN_FRIENDS
    }

    private final UMedia media;
    private final String usid;

    public UMPlatformData(UMedia media, String usid) {
        this.media = media;
        this.usid = usid;
    }

    @Override
    public String toString() {
        return media + ":" + usid;
    }
}
