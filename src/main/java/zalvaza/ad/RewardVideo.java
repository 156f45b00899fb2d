/*
 * Loads and shows a rewarded video ad and reports the result once through a ValueCallback<String>.
 * It sends "true" when onRewardVerify fires and "false" on a load failure, a play error or a close
 * without reward. isReady tracks whether a loaded ad can be shown; a reward starts a new load, and
 * so does a close while isReady still holds, so the next request can show at once. If showAd finds
 * no loaded ad, it starts a load and sets the inherited autoShowAd so onAdLoad shows the ad when it
 * arrives.
 */
package zalvaza.ad;

import android.util.Log;
import android.webkit.ValueCallback;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class RewardVideo extends BaseAd{

    private VivoVideoAd vivoVideoAd = null;
    VideoAdParams adParams = null;
    /**
     * The pending result receiver; every path that reports clears it, so a close after a reward
     * sends no second value.
     */
    private ValueCallback<String> _callBack = null;

    public RewardVideo(){
        adParams = new VideoAdParams.Builder("YOUR_REWARD_VIDEO_POS_ID").build();
        loadAd();
    }

    /**
     * Unlike the no-argument constructor, this one does not start a load; the first showAd does.
     */
    public RewardVideo(String posId){
        adParams = new VideoAdParams.Builder(posId).build();
    }

    public void loadAd(){
        // Cleared before loading, so showAd cannot show an ad whose load has not finished.
        isReady = false;
        vivoVideoAd = new VivoVideoAd(activity, adParams, videoAdListener);
        vivoVideoAd.loadAd();
    }

    VideoAdListener videoAdListener = new VideoAdListener() {
        @Override
        public void onAdLoad() {
            Log.d("zalvaza_cocos_print", "vivoVideoAd 加载成功");
            showTips("RewardVideo onAdLoad : " + autoShowAd);
            isReady = true;
            if(autoShowAd){
                autoShowAd = false;
                // Replays the deferred show with the inherited rewardCallback, which becomes the
                // new _callBack.
                showAd(rewardCallback);
            }
        }

        @Override
        public void onAdFailed(String s) {
            Log.d("zalvaza_cocos_print", "vivoVideoAd 加载失败");
            showTips("RewardVideo onAdFailed " + s);
            isReady = false;
            if(_callBack != null){
                _callBack.onReceiveValue("false");
                _callBack = null;
            }
        }

        @Override
        public void onNetError(String s) {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoCompletion() {

        }

        @Override
        public void onVideoCloseAfterComplete() {

        }

        @Override
        public void onVideoCached() {
            showTips("RewardVideo onVideoCached ");
        }

        @Override
        public void onVideoClose(int i) {
            showTips("RewardVideo onVideoClose ");
            Log.d("zalvaza_cocos_print", "vivoVideoAd 关闭");
            // Reloads at once so another ad is ready for the next showAd, unless a reward already
            // cleared isReady and started that load; a second one would let the first one's
            // onAdLoad mark the ad that replaced it as ready.
            if(isReady)
                loadAd();

            if(_callBack != null){
                _callBack.onReceiveValue("false");
                _callBack = null;
            }
        }

        @Override
        public void onVideoError(String s) {
            showTips("RewardVideo onVideoError " + s);
            isReady = false;
            // 视频播放异常
            Log.d("zalvaza_cocos_print", "vivoVideoAd 报错");
            if(_callBack != null){
                _callBack.onReceiveValue("false");
                _callBack = null;
            }
        }

        @Override
        public void onRequestLimit() {

        }

        @Override
        public void onFrequency() {

        }

        @Override
        public void onRewardVerify() {
            showTips("onRewardVerify 观看完成下发奖励");
            // 视频完整播放，下发奖励。
            Log.d("zalvaza_cocos_print", "vivoVideoAd 看完");
            if(_callBack != null){
                _callBack.onReceiveValue("true");
                _callBack = null;
            }

            loadAd();
        }
    };

    public void showAd(ValueCallback call){
        _callBack = call;
        if(vivoVideoAd != null && isReady){
            vivoVideoAd.showAd(activity);
        }else{
            Log.d("zalvaza_cocos_print", "vivoVideoAd is null");
            loadAd();
            rewardCallback = call;
            // Set after the load starts; onAdLoad reads it and clears it so the ad is shown once
            // it has loaded.
            autoShowAd = true;
        }
    }
}
