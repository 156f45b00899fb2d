/*
 * Stand-in for the vivo ad SDK's VideoAdListener, not the SDK: events of a rewarded video.
 */
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();
    void onAdFailed(String reason);
    void onNetError(String reason);
    void onVideoStart();
    void onVideoCompletion();
    void onVideoCloseAfterComplete();
    void onVideoCached();
    void onVideoClose(int playedSeconds);
    void onVideoError(String reason);
    void onRequestLimit();
    void onFrequency();
    void onRewardVerify();
}
