// Stand-in for UMeng's social SDK (com.umeng.socialize): an image attached to a share, given by
// URL or by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
