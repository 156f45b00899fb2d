/*
 * Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAdListener, not the SDK: events of a
 * native express ad, each posted to the main thread.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView view);
    void onAdFailed(VivoAdError adError);
    void onAdClick(VivoNativeExpressView adView);
    void onAdShow(VivoNativeExpressView view);
    void onAdClose(VivoNativeExpressView adView);
}
