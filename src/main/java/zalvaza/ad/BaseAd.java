/*
 * Base of every ad. The caller sets the static activity once, before it creates any ad; every ad
 * builds its views, posts to the UI thread and calls the SDK with it. Native slots keep the
 * caller's position in jsonObject and turn it into margins with getLeft and getTop: the JSON's
 * "left" and "top" are fractions from 0 to 1 of the room the ad leaves on the screen, a missing key
 * counting as 0. RewardVideo keeps isReady, autoShowAd and rewardCallback here.
 */
package zalvaza.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.webkit.ValueCallback;
import android.widget.Toast;

import org.json.JSONObject;

public class BaseAd {

    public static Activity activity = null;

    JSONObject jsonObject = null;
    boolean isReady = false;
    boolean autoShowAd = false;
    ValueCallback<String> rewardCallback = null;

    // SDK callbacks need not come on the UI thread, so the Toast is posted there.
    void showTips(final String tips){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    int getLeft(float width){
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int)(fraction("left") * (metrics.widthPixels - width));
    }

    int getTop(float height){
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int)(fraction("top") * (metrics.heightPixels - height));
    }

    // hideAd clears jsonObject, so a size that arrives after it counts as 0.
    private double fraction(String key){
        return jsonObject == null ? 0 : jsonObject.optDouble(key, 0);
    }
}
