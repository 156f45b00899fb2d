/*
 * Loads a native express ad requested at width 350 and shows it in a container that sits on top of
 * the activity's views, moved into place by margins. The caller's JSON string goes into the
 * inherited jsonObject through showAd, which also sets isShow and calls loadAd. loadAd first
 * discards any current ad, then starts a new request with expressListener. onAdReady attaches the
 * view only while isShow is true, and onAdShow repositions the container from the view's width and
 * height. hideAd clears isShow and removes the ad; the work is posted with activity.runOnUiThread.
 */
package zalvaza.ad;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBase4 extends BaseAd{

    /**
     * Set in onAdReady when an ad is attached and cleared in destroy.
     */
    VivoNativeExpressView nativeExpressView = null;
    private UnifiedVivoNativeExpressAd nativeExpressAd = null;
    FrameLayout container = null;
    /**
     * Shared between reSize and destroy; margin edits take effect only once setLayoutParams
     * reapplies the object.
     */
    FrameLayout.LayoutParams adLP = null;

    private String posId = "";
    private boolean isPlaying = false;
    private boolean containerError = false;
    /**
     * Read in onAdReady to decide whether a loaded ad is displayed; showAd sets it and hideAd
     * clears it.
     */
    private volatile boolean isShow = false;

    public NativeBase4(){
        initContainer();
    }

    void initContainer(){
        // Construction relies on the inherited activity already being available.
        container = new FrameLayout(activity);
        adLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container is layered over the activity's content instead of replacing it.
        activity.addContentView(container,adLP);
        container.setLayoutParams(adLP);
    }

    // 广告加载回调
    private UnifiedVivoNativeExpressAdListener  expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(final VivoNativeExpressView view) {
            Log.i("zalvaza_cocos_print", "onAdReady................");
            showTips("广告加载成功");
            // Nothing is attached for a null view.
            if(view == null)
                return;
            // 只有isShow为true，才显示加载成功的广告
            if(isShow){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hideAd may have cleared isShow since the check above and already
                        // run its destroy, so the flag is read again here.
                        if(!isShow)
                            return;
                        // Tears down an ad from an earlier showAd whose load also finished.
                        destroy();
                        nativeExpressView = view;
                        nativeExpressView.setMediaListener(mediaListener);
                        // Wrapped sizing lets the view report its real size, which onAdShow then
                        // uses.
                        container.addView(nativeExpressView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                    }
                });
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            // Failure is just logged; nothing is retried until the next showAd.
            Log.i("zalvaza_cocos_print", "NativeBase onAdFailed " + adError.toString());
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            Log.i("zalvaza_cocos_print", "onAdClick................");
        }

        @Override
        public void onAdShow(final VivoNativeExpressView view) {
            Log.i("zalvaza_cocos_print", "onAdShow................ ad width " + view.getWidth() + " height " + view.getHeight() + " x " + view.getX() + " y " + view.getY());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because reSize applies new layout parameters.
                    if(view != null)
                        reSize(view.getWidth(),view.getHeight());
                }
            });
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.i("zalvaza_cocos_print", "onAdClose................");
            // Only detaches the view; its reference and the margins stay until destroy.
            container.removeAllViews();
        }
    };

    // 视频播放状态回调
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i("zalvaza_cocos_print", "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Log.i("zalvaza_cocos_print", "onVideoPause................");
        }

        @Override
        public void onVideoPlay() {
            Log.i("zalvaza_cocos_print", "onVideoPlay................");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.i("zalvaza_cocos_print", "NativeBase onVideoError:" + error.getCode() + "  " + error.toString());
        }

        @Override
        public void onVideoCompletion() {

            Log.i("zalvaza_cocos_print", "onVideoCompletion................");
        }

        @Override
        public void onVideoCached() {
            Log.i("zalvaza_cocos_print", "onVideoCached................");
        }
    };

    /**
     * Posting again means that, after showAd, this runs behind any destroy that hideAd queued
     * earlier.
     */
    public void loadAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the previous ad first keeps one view at most and resets the margins.
                destroy();
                posId = "YOUR_NATIVE_POS_ID_4";
                // Writes the position ID length to the log before building the request.
                Log.d("zalvaza_cocos_print", "posId.length() " + posId.length());
                AdParams.Builder builder = new AdParams.Builder(posId);
                builder.setVideoPolicy(1);
                builder.setNativeExpressWidth(350);
                // Each load makes a new ad object using expressListener.
                nativeExpressAd = new UnifiedVivoNativeExpressAd(activity,builder.build(), expressListener);
                nativeExpressAd.loadAd();
            }
        });
    }

    private void destroy(){
        // Because the view is only set once loadAd has made nativeExpressAd, this guard never
        // skips a shown view.
        if(nativeExpressAd != null){
            if(null != nativeExpressView){
                nativeExpressView.destroy();  // 销毁广告，释放持有的资源
                nativeExpressView = null;
            }
        }
        if(container != null){
            container.removeAllViews();
            // A new ad starts at the top-left corner until onAdShow sets the margins.
            adLP.topMargin = 0;
            adLP.leftMargin = 0;
            container.setLayoutParams(adLP);
        }
    }

    public void hideAd(){
        // Cleared first so that a load completing before destroy runs is not shown.
        isShow = false;
        jsonObject = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    public void showAd(String json){
        try{
            // A parse failure is logged and nothing loads; isShow is then left as it was.
            jsonObject = new JSONObject(json);
            isShow = true;
        }catch (JSONException e){
            Log.e("zalvaza_cocos_print",e.getLocalizedMessage());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    void reSize(float width,float height){
        // Inherited getTop and getLeft turn the ad's height and width into the top and left
        // margins.
        adLP.topMargin = getTop(height);
        adLP.leftMargin = getLeft(width);
        container.setLayoutParams(adLP);
        Log.d("zalvaza_cocos_print", "reSize top " + adLP.topMargin + " left " + adLP.leftMargin);
    }
}
