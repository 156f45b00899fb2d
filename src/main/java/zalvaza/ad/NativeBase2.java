/*
 * Shows a native express ad in a full-width container laid over the activity's content, and places
 * it with margins from the inherited getTop and getLeft. A caller passes a JSON string to showAd.
 * showAd stores it in the inherited jsonObject, raises isShow and starts a fresh load.
 * expressListener attaches the ready view only while isShow is still set, and onAdShow moves the
 * container once the view has a size. hideAd clears isShow and tears the view down, so a load that
 * finishes after hiding is dropped. View changes are posted to the UI thread with
 * activity.runOnUiThread.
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

public class NativeBase2 extends BaseAd{

    /**
     * The view currently attached to container; it is set only in onAdReady and cleared by
     * destroy.
     */
    VivoNativeExpressView nativeExpressView = null;
    private UnifiedVivoNativeExpressAd nativeExpressAd = null;
    FrameLayout container = null;
    /**
     * One shared LayoutParams object: reSize and destroy change its margins and reapply it with
     * setLayoutParams, because changing the fields alone does not lay the container out again.
     */
    FrameLayout.LayoutParams adLP = null;

    private String posId = "";
    private boolean isPlaying = false;
    private boolean containerError = false;
    /**
     * Written by showAd and hideAd and read by onAdReady when the ad SDK calls back; it decides
     * whether a finished load is displayed.
     */
    private volatile boolean isShow = false;

    public NativeBase2(){
        initContainer();
    }

    void initContainer(){
        // The inherited activity must already be set when this class is constructed, because the
        // container is built and added here from the constructor.
        container = new FrameLayout(activity);
        adLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // addContentView puts the container above the existing content rather than replacing it.
        activity.addContentView(container,adLP);
        container.setLayoutParams(adLP);
    }

    // 广告加载回调
    private UnifiedVivoNativeExpressAdListener  expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(final VivoNativeExpressView view) {
            Log.i("zalvaza_cocos_print", "onAdReady................");
            showTips("广告加载成功");
            // A null view is ignored and the container stays empty.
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
                        // The ad view wraps its own size inside the container, so its width and
                        // height are what onAdShow later passes to reSize.
                        container.addView(nativeExpressView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                    }
                });
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            // A failure is only logged; isShow stays set and there is no retry, so the slot stays
            // empty until showAd is called again.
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
                    // Runs on the UI thread, where reSize changes the container's layout.
                    if(view != null)
                        reSize(view.getWidth(),view.getHeight());
                }
            });
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.i("zalvaza_cocos_print", "onAdClose................");
            // Only removes the view; the margins and nativeExpressView are left for the next
            // destroy to reset.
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
     * showAd's UI-thread runnable calls this, and it posts once more, so the load runs after any
     * destroy that hideAd has already queued.
     */
    public void loadAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears any previous ad first, so the container holds at most one ad view and the
                // margins start again at zero.
                destroy();
                posId = "YOUR_NATIVE_POS_ID_2";
                AdParams.Builder builder = new AdParams.Builder(posId);
                builder.setVideoPolicy(1);
                builder.setNativeExpressWidth(300);
                // Each call builds a new ad object bound to expressListener; the previous object
                // is replaced, not reused.
                nativeExpressAd = new UnifiedVivoNativeExpressAd(activity,builder.build(), expressListener);
                nativeExpressAd.loadAd();
            }
        });
    }

    private void destroy(){
        // nativeExpressView is only set after loadAd has created nativeExpressAd, so this outer
        // check does not skip a live view.
        if(nativeExpressAd != null){
            if(null != nativeExpressView){
                nativeExpressView.destroy();  // 销毁广告，释放持有的资源
                nativeExpressView = null;
            }
        }
        if(container != null){
            container.removeAllViews();
            // Reset to zero so a new ad appears at the container's top-left until onAdShow
            // positions it.
            adLP.topMargin = 0;
            adLP.leftMargin = 0;
            container.setLayoutParams(adLP);
        }
    }

    public void hideAd(){
        // Cleared before the posted destroy runs, so an onAdReady that arrives in between will not
        // attach a view.
        isShow = false;
        jsonObject = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    /**
     * json is parsed as a JSON object; on a parse error the error is logged, nothing is loaded,
     * and isShow keeps its earlier value.
     */
    public void showAd(String json){
        try{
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
        // The top margin depends on the ad's height and the left margin on its width, each
        // computed by the inherited getTop and getLeft.
        adLP.topMargin = getTop(height);
        adLP.leftMargin = getLeft(width);
        container.setLayoutParams(adLP);
        Log.d("zalvaza_cocos_print", "reSize top " + adLP.topMargin + " left " + adLP.leftMargin);
    }
}
