/*
 * Places a native express ad, requested at width 350, in a container added over the activity's
 * content and positions it through margins. showAd parses the caller's JSON into the inherited
 * jsonObject, sets isShow and triggers loadAd. loadAd clears the old ad and requests a new one.
 * When the SDK reports the ad ready, the view is attached only if isShow still holds, and onAdShow
 * moves the container using the view's size. hideAd lowers isShow and removes the ad, so results
 * that arrive late are ignored. Every view change is posted through activity.runOnUiThread.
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

public class NativeBase3 extends BaseAd{

    /**
     * Holds the attached ad view between onAdReady and the next destroy.
     */
    VivoNativeExpressView nativeExpressView = null;
    private UnifiedVivoNativeExpressAd nativeExpressAd = null;
    FrameLayout container = null;
    /**
     * Margins on this single object are changed in place; setLayoutParams is called after every
     * change so the container lays out again.
     */
    FrameLayout.LayoutParams adLP = null;

    private String posId = "";
    private boolean isPlaying = false;
    private boolean containerError = false;
    /**
     * Gate between showing and hiding: onAdReady checks it before adding a view to the container.
     */
    private volatile boolean isShow = false;

    public NativeBase3(){
        initContainer();
    }

    void initContainer(){
        // Uses the inherited activity, which therefore has to exist before this class is
        // constructed.
        container = new FrameLayout(activity);
        adLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds the container over the current content; its width matches the parent and its height
        // wraps the ad.
        activity.addContentView(container,adLP);
        container.setLayoutParams(adLP);
    }

    // 广告加载回调
    private UnifiedVivoNativeExpressAdListener  expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(final VivoNativeExpressView view) {
            Log.i("zalvaza_cocos_print", "onAdReady................");
            showTips("广告加载成功");
            // With no view there is nothing to attach, so the callback stops here.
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
                        // The ad is sized by its own content; onAdShow later reads that size to
                        // position the container.
                        container.addView(nativeExpressView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                    }
                });
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            // Only logged: no retry is made and isShow is left set.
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
                    // Posted to the UI thread, since reSize changes the container's layout.
                    if(view != null)
                        reSize(view.getWidth(),view.getHeight());
                }
            });
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.i("zalvaza_cocos_print", "onAdClose................");
            // Removes the ad from the container but leaves nativeExpressView and the margins as
            // they are.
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
     * Posts to the UI thread again, so when it is called from showAd it runs after any destroy
     * already queued by hideAd.
     */
    public void loadAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The earlier ad is torn down first, keeping at most one view in the container and
                // margins at zero.
                destroy();
                posId = "YOUR_NATIVE_POS_ID_3";
                // Logs the length of the position ID before it goes to the builder.
                Log.d("zalvaza_cocos_print", "posId.length() " + posId.length());
                AdParams.Builder builder = new AdParams.Builder(posId);
                builder.setVideoPolicy(1);
                builder.setNativeExpressWidth(350);
                // A fresh ad object is created on every load, bound to expressListener.
                nativeExpressAd = new UnifiedVivoNativeExpressAd(activity,builder.build(), expressListener);
                nativeExpressAd.loadAd();
            }
        });
    }

    private void destroy(){
        // The view only exists after a load created nativeExpressAd, so this check does not leave
        // a shown view alive.
        if(nativeExpressAd != null){
            if(null != nativeExpressView){
                nativeExpressView.destroy();  // 销毁广告，释放持有的资源
                nativeExpressView = null;
            }
        }
        if(container != null){
            container.removeAllViews();
            // Zero margins put a new ad at the top-left until onAdShow moves it.
            adLP.topMargin = 0;
            adLP.leftMargin = 0;
            container.setLayoutParams(adLP);
        }
    }

    public void hideAd(){
        // Lowered before the posted destroy, so an ad finishing in between is dropped by
        // onAdReady.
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
            // Invalid JSON is logged and returns without loading; isShow then keeps its previous
            // value.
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
        // The top margin comes from the ad's height and the left margin from its width, both
        // through inherited helpers.
        adLP.topMargin = getTop(height);
        adLP.leftMargin = getLeft(width);
        container.setLayoutParams(adLP);
        Log.d("zalvaza_cocos_print", "reSize top " + adLP.topMargin + " left " + adLP.leftMargin);
    }
}
