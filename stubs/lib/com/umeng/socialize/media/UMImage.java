// Stand-in for the UMeng share SDK's image media (share service, not rebuilt).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public final Bitmap bitmap;

    /**
     * Bitmap only; the SDK also takes a URL, file or resource id.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
