/*
 * Checks how MainActivity uses the interstitial and the native ads, with each test starting from a
 * launch whose config document names the ringtones collection. The interstitial checks read the
 * activity's private mInterstitialAd through Launcher.field. assertShownAndReplaced expects an
 * action to show the loaded ad and swap in a new instance, whose load only completes once the main
 * looper is idled. The native ad test only advances the main looper's clock and then inspects the
 * frames that the list rows carry.
 */
package com.lansano.islamic_ringtone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AdMob interstitial, and the native ads placed in the list's frames. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startWithTheList() throws Exception {
        // Every clip reports 60 seconds and no prepare delay, so no preview reaches its end during
        // these tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Launcher.launch(Launcher.database("ringtones", "", "", ""));
        activity = controller.get();
        // Runs the work posted during start, including the interstitial's first load, which
        // InterstitialAd.loadAd posts to the main looper, so the ad is loaded before the first
        // check.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theNinthPlayTapBackAndDestroyShowTheLoadedInterstitial() throws Exception {
        LinearLayout list = activity.findViewById(R.id.listview);
        // The first eight play taps must leave the same interstitial loaded; idling after each tap
        // lets posted work finish before the next row is tapped.
        for (int row = 0; row < 8; row++) {
            InterstitialAd ready = interstitial();
            assertTrue(ready.isLoaded());
            list.getChildAt(row).findViewById(R.id.play_pause).performClick();
            assertTrue(ready.isLoaded());
            shadowOf(getMainLooper()).idle();
        }
        // The ninth tap, on row 8, is the one expected to show the ad; InterstitialAd.show clears
        // loaded, so the old object then reports not loaded.
        assertShownAndReplaced(() -> list.getChildAt(8).findViewById(R.id.play_pause).performClick());

        // A back press also shows the ad and finishes the activity, and tearing the activity down
        // through pause, stop and destroy shows the replacement once more.
        assertShownAndReplaced(activity::onBackPressed);
        assertTrue(activity.isFinishing());
        assertShownAndReplaced(() -> controller.pause().stop().destroy());
    }

    @Test
    public void nativeAdsFillEveryFourthFrameFromTheFourth() throws Exception {
        // After 600 ms of looper time the native loader field must exist; two more seconds give
        // its posted load time to deliver the ads.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(Launcher.field(activity, "nativeAdFb"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Of frames 0 to 27, only 4, 8, 12, 16 and 20 may hold a child, and frame 24 stays empty;
        // each placed ad view must hide its call to action, star rating and advertiser views.
        List<Integer> adFrames = Arrays.asList(4, 8, 12, 16, 20);
        for (int id = 0; id < 28; id++) {
            FrameLayout frame = activity.findViewById(id);
            assertEquals("frame " + id, adFrames.contains(id) ? 1 : 0, frame.getChildCount());
            if (adFrames.contains(id)) {
                UnifiedNativeAdView ad = (UnifiedNativeAdView) frame.getChildAt(0);
                assertEquals(View.GONE, ad.getCallToActionView().getVisibility());
                assertEquals(View.GONE, ad.getStarRatingView().getVisibility());
                assertEquals(View.GONE, ad.getAdvertiserView().getVisibility());
            }
        }
    }

    private InterstitialAd interstitial() throws ReflectiveOperationException {
        return (InterstitialAd) Launcher.field(activity, "mInterstitialAd");
    }

    /**
     * Needs a loaded ad first; after the action the same object reports not loaded and the field
     * holds another instance, and the final idle runs that instance's posted load so the next
     * check finds it loaded.
     */
    private void assertShownAndReplaced(Runnable action) throws ReflectiveOperationException {
        InterstitialAd ready = interstitial();
        assertTrue(ready.isLoaded());
        action.run();
        assertFalse(ready.isLoaded());
        assertNotSame(ready, interstitial());
        shadowOf(getMainLooper()).idle();
    }
}
