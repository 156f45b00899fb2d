package zalvaza.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Each reply is appended in order, so the asserts compare the whole sequence and catch a
     * missing or repeated answer.
     */
    private final ValueCallback<String> callback = results::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAd.activity = activity;
    }

    /**
     * Stub loads answer by a post, so no ad event arrives until this runs the looper.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    // The screen is 320 x 470 px at density 1.
    @Test
    public void nativeSlotsShowTheirAdsWhereTheJsonPutsThem() {
        NativeBase2 bottom = new NativeBase2();
        NativeBase3 middle = new NativeBase3();
        bottom.showAd("{\"left\":0.5,\"top\":1}");
        middle.showAd("{\"top\":0.5}");
        idle(500);

        // 300 x 180: left (320 - 300) / 2, top 470 - 180.
        assertSame(bottom.nativeExpressView, bottom.container.getChildAt(0));
        assertEquals(10, bottom.adLP.leftMargin);
        assertEquals(290, bottom.adLP.topMargin);
        // 350 dp asked for, 320 px on this screen, 210 tall; a missing left counts as 0.
        assertSame(middle.nativeExpressView, middle.container.getChildAt(0));
        assertEquals(0, middle.adLP.leftMargin);
        // Top 0.5 of the room left: 0.5 × (470 − 210) = 130.
        assertEquals(130, middle.adLP.topMargin);
        assertTrue(ShadowToast.showedToast("广告加载成功"));
    }

    @Test
    public void hideAdRemovesTheAdAndDropsALateLoad() {
        NativeBase4 slot = new NativeBase4();
        slot.showAd("{\"left\":1,\"top\":1}");
        idle(500);
        slot.hideAd();
        idle(500);
        assertEquals(0, slot.container.getChildCount());
        // hideAd clears jsonObject, so the margins fall back to 0.
        assertEquals(0, slot.adLP.topMargin);
        assertEquals(0, slot.adLP.leftMargin);

        slot.showAd("{\"left\":1,\"top\":1}");
        // The hide comes before the load's posted reply, so that late reply must add no view.
        slot.hideAd();
        idle(500);
        assertEquals(0, slot.container.getChildCount());

        slot.showAd("{\"left\":1,\"top\":1}");
        idle(500);
        assertEquals(1, slot.container.getChildCount());
        // Top 1 puts the 210 px tall ad at 470 − 210 = 260.
        assertEquals(260, slot.adLP.topMargin);
    }

    @Test
    public void showAdWithTextThatIsNotJsonLoadsNothing() {
        NativeBase2 slot = new NativeBase2();
        // Text that is not JSON is expected to load nothing.
        slot.showAd("bottom");
        idle(500);
        assertEquals(0, slot.container.getChildCount());
    }

    @Test
    public void aTapIsLoggedAndClosingEmptiesTheContainer() {
        NativeBase3 slot = new NativeBase3();
        slot.showAd("{}");
        idle(500);
        ViewGroup ad = (ViewGroup) slot.container.getChildAt(0);
        ad.performClick();
        assertTrue(ShadowLog.getLogsForTag("zalvaza_cocos_print").stream()
                .anyMatch(log -> log.msg.startsWith("onAdClick")));

        // Child 0 is the stub's "×" control, whose tap reports onAdClose.
        ad.getChildAt(0).performClick();
        assertEquals(0, slot.container.getChildCount());
    }

    @Test
    public void aPreloadedVideoWatchedToTheEndRewardsOnceAndLoadsTheNext() {
        RewardVideo video = new RewardVideo();
        // Lets the load started by the constructor answer before showAd.
        idle(500);
        video.showAd(callback);
        // 6000 ms passes PLAY_MILLIS, so onRewardVerify fires before the close.
        idle(6000);
        closeVideo();
        idle(500);
        assertEquals(Arrays.asList("true"), results);
        // Ready again means the next video was loaded after the close.
        assertTrue(video.isReady);
    }

    @Test
    public void aVideoAskedForBeforeItLoadedShowsByItself() {
        RewardVideo video = new RewardVideo("reward-pos");
        video.showAd(callback);
        idle(6000);
        assertEquals(Arrays.asList("true"), results);
    }

    @Test
    public void noRewardGivesFalse() {
        // An empty pos ID fails the load, which is expected to answer "false".
        new RewardVideo("").showAd(callback);
        idle(500);
        assertEquals(Arrays.asList("false"), results);

        RewardVideo video = new RewardVideo();
        idle(500);
        video.showAd(callback);
        idle(1000);
        // A close at about 1000 ms cancels the completion, and the later 6000 ms idle confirms no
        // reward arrives late.
        closeVideo();
        idle(6000);
        assertEquals(Arrays.asList("false", "false"), results);

        idle(500);
        video.showAd(callback);
        video.showAd(callback);
        idle(500);
        assertEquals(Arrays.asList("false", "false", "false"), results);
    }

    private void closeVideo() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The stub adds the video with addContentView, so it is the last child of the content
        // frame.
        content.getChildAt(content.getChildCount() - 1).performClick();
    }
}
