/*
 * Stand-in for the vivo ad SDK's VivoVideoAd, not the SDK: serves no video from any server. A load
 * fails for an empty pos ID and succeeds otherwise. Showing lays a full-screen placeholder over the
 * activity; after PLAY_MILLIS the video counts as watched and earns the reward. A tap on the
 * placeholder closes it, and a close before the end earns none. An ad shows once.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {

    private static final long PLAY_MILLIS = 5000;

    private final VideoAdParams params;
    private final VideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown = false;
    private boolean completed = false;
    private long startMillis = 0;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            completed = true;
            listener.onVideoCompletion();
            listener.onRewardVerify();
        }
    };

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener){
        this.params = params;
        this.listener = listener;
    }

    public void loadAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String posId = params.getPositionId();
                if(posId == null || posId.isEmpty()){
                    listener.onAdFailed("empty pos ID");
                    return;
                }
                listener.onAdLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAd(Activity showActivity){
        if(shown){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoError("this ad was shown already");
                }
            });
            return;
        }
        shown = true;
        final TextView video = new TextView(showActivity);
        video.setText("Video ad, tap to close");
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.rgb(0x22, 0x22, 0x44));
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(video);
            }
        });
        showActivity.addContentView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startMillis = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
            }
        });
        handler.postDelayed(completion, PLAY_MILLIS);
    }

    private void close(View video){
        handler.removeCallbacks(completion);
        ((ViewGroup) video.getParent()).removeView(video);
        if(completed)
            listener.onVideoCloseAfterComplete();
        listener.onVideoClose((int)((SystemClock.uptimeMillis() - startMillis) / 1000));
    }
}
