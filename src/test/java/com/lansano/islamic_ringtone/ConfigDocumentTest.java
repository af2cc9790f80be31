/*
 * Launches MainActivity against config documents written by Launcher.database and checks what the
 * update, banner and app values do to the screen. The update test expects an empty update to show
 * a single dialog, and a non-empty one to show a prompt that only its update button leaves. The
 * tiles test serves a logo from a local HttpServer and expects the app collection's entries as
 * tiles, minus any whose url is SKIPPED, and the three built-in tiles when no usable entry is
 * left. The banner test compares the values ad and none.
 */
package com.lansano.islamic_ringtone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt and the banner area, as the config document sets them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDocumentTest {

    /**
     * Entries whose url equals this value are expected to be left out of the tiles.
     */
    private static final String SKIPPED = "https://play.google.com/store/apps/details?id=com.example.appone";

    @Test
    public void aNonEmptyUpdateShowsAPromptThatOnlyItsLinkLeaves() throws Exception {
        Launcher.launch(Launcher.database("", "", "", ""));
        shadowOf(getMainLooper()).idle();
        // With an empty update only one dialog is shown during start, so no update prompt appears.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        MainActivity activity = Launcher.launch(Launcher.database("", "https://example.com/new", "", "")).get();
        shadowOf(getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Back is ignored and outside touches cannot cancel, leaving the update button as the only
        // way out; it starts a VIEW intent for the update's value.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelableOnTouchOutside());

        prompt.findViewById(R.id.update).performClick();
        assertView(shadowOf(activity).getNextStartedActivity(), "https://example.com/new");
    }

    @Test
    public void appTilesComeFromTheCollectionOrElseTheBuiltInOnes() throws Exception {
        byte[] logo = Files.readAllBytes(Paths.get("src/main/res/drawable/quotes.png"));
        // Binding loopback port 0 lets the system pick a free port, which is read back below to
        // build the logo URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, logo.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(logo);
            }
        });
        server.start();
        try {
            String logoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            // Entry b carries the SKIPPED url; the last argument appends app_ringtone as a sibling
            // collection of the config document.
            MainActivity activity = Launcher.launch(Launcher.database("", "", "app", ", \"app_ringtone\": {"
                    + "\"a\": {\"name\": \"First\", \"logo\": \"" + logoUrl + "\", \"url\": \"https://example.com/1\"},"
                    + "\"b\": {\"name\": \"Skipped\", \"logo\": \"" + logoUrl + "\", \"url\": \"" + SKIPPED + "\"},"
                    + "\"c\": {\"name\": \"Second\", \"logo\": \"" + logoUrl + "\", \"url\": \"https://example.com/2\"}}")).get();
            LinearLayout tiles = activity.findViewById(R.id.banner_container);
            ImageView firstLogo = tiles.getChildAt(0).findViewById(R.id.image);
            // The image fetch runs off the main thread, so each pass sleeps real time and then
            // advances the looper to deliver the result, stopping once a drawable is set or after
            // 100 passes.
            for (int i = 0; i < 100 && firstLogo.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            assertTileNames(tiles, "First", "Second");
            // The cast and width show that the first tile holds a bitmap decoded from the served
            // bytes rather than a resource drawable.
            assertEquals(48, ((BitmapDrawable) firstLogo.getDrawable()).getBitmap().getWidth());
            // Clicking the second tile must open the third entry's url, so tile order follows the
            // entries with b removed.
            tiles.getChildAt(1).findViewById(R.id.clikableArea).performClick();
            assertView(shadowOf(activity).getNextStartedActivity(), "https://example.com/2");
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }

        // Two fallback cases: a collection whose only entry is skipped, and one whose entry is a
        // string rather than an object, must both give the built-in tiles.
        assertBuiltInTiles(", \"app_ringtone\": {\"b\": {\"name\": \"Skipped\", \"logo\": \"\", \"url\": \"" + SKIPPED + "\"}}");
        assertBuiltInTiles(", \"app_ringtone\": {\"a\": \"not a document\"}");
    }

    @Test
    public void bannerAdReplacesTheOtherAppsTextAndOtherValuesLeaveTheAreaEmpty() throws Exception {
        MainActivity activity = Launcher.launch(Launcher.database("", "", "ad", "")).get();
        shadowOf(getMainLooper()).idle();
        // A banner value of ad hides the other-apps text and fills the container with one view
        // that holds an AdView; the value none leaves the text visible and the container empty.
        assertEquals(View.GONE, activity.findViewById(R.id.otherAppsText).getVisibility());
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0).findViewById(R.id.adView) instanceof AdView);

        activity = Launcher.launch(Launcher.database("", "", "none", "")).get();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otherAppsText).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    private static void assertBuiltInTiles(String appCollection) throws Exception {
        MainActivity activity = Launcher.launch(Launcher.database("", "", "app", appCollection)).get();
        shadowOf(getMainLooper()).idle();
        LinearLayout tiles = activity.findViewById(R.id.banner_container);
        // The built-in tiles come in this order, each icon identified by the resource that created
        // its drawable.
        assertTileNames(tiles, "Ultra", "Quotes", "Alarm");
        int[] icons = {R.drawable.whatshare_new1, R.drawable.quotes, R.drawable.alarm_};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = tiles.getChildAt(i).findViewById(R.id.image);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static void assertTileNames(LinearLayout tiles, String... names) {
        // Comparing the count first keeps the loop from reading past the last tile.
        assertEquals(names.length, tiles.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tiles.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
    }

    private static void assertView(Intent intent, String url) {
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
