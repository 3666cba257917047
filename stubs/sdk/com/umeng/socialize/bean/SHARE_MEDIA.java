// Stand-in for UMeng's social SDK (com.umeng.socialize), which no registry serves:
// the platforms that the app signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
