// Stand-in for the UMeng share SDK's platform list (share service, not rebuilt).
package com.umeng.socialize.bean;

/**
 * Only three platforms; the SDK's list also has SINA, QZONE and more.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
