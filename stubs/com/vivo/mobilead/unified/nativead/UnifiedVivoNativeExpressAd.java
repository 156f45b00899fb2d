/*
 * Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAd, not the SDK: serves no ad from any
 * server. A load answers on the main thread: an empty pos ID fails, any other gets a placeholder
 * VivoNativeExpressView.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener){
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String posId = params.getPositionId();
                if(posId == null || posId.isEmpty()){
                    listener.onAdFailed(new VivoAdError(402, "empty pos ID"));
                    return;
                }
                listener.onAdReady(new VivoNativeExpressView(activity, params.getNativeExpressWidth(), listener));
            }
        });
    }
}
