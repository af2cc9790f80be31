/*
 * Drives the clip rows of MainActivity, launched with the ringtones collection: previewing a clip
 * through the activity's mp player, then setting row 5's clip as ringtone, alarm or notification
 * through the setting icon, its bottom sheet and that sheet's three buttons. The set path is
 * checked in the order the app walks it: storage permission, then write-settings access, then the
 * file copy, the MediaStore insert, the Settings.System value, the toasts and the interstitial. A
 * last test swaps in a media provider whose insert returns null and expects the old ringtone and
 * the open sheet to remain.
 */
package com.lansano.islamic_ringtone;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Previewing a row's clip, and setting it as ringtone, alarm or notification. */
@RunWith(RobolectricTestRunner.class)
public class ClipTest {

    private MainActivity activity;
    private LinearLayout list;

    @Before
    public void startWithTheList() throws Exception {
        // Clips last 1000 ms with no prepare delay, so idling 1100 ms of looper time carries a
        // playing clip past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Launcher.launch(Launcher.database("ringtones", "", "", "")).get();
        shadowOf(getMainLooper()).idle();
        list = activity.findViewById(R.id.listview);
    }

    @Test
    public void playTapsPlayStopAndSwitchClipsAndTheEndResetsTheIcon() {
        ImageView second = icon(2, R.id.play_pause);
        // Row 2 plays R.raw.astagfirulla; a second tap on the same icon releases the player to
        // END, clears mp and restores the play icon.
        second.performClick();
        MediaPlayer secondPlayer = activity.mp;
        assertTrue(secondPlayer.isPlaying());
        assertEquals(R.raw.astagfirulla, shadowOf(secondPlayer).getSourceResId());
        assertShows(R.drawable.pause, second);

        second.performClick();
        assertNull(activity.mp);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(secondPlayer).getState());
        assertShows(R.drawable.play, second);

        // Restarting row 2 and then tapping row 6 must release the row 2 player and reset its icon
        // while row 6 plays R.raw.alimola.
        second.performClick();
        secondPlayer = activity.mp;
        ImageView sixth = icon(6, R.id.play_pause);
        sixth.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(secondPlayer).getState());
        assertShows(R.drawable.play, second);
        assertEquals(R.raw.alimola, shadowOf(activity.mp).getSourceResId());
        assertShows(R.drawable.pause, sixth);

        // Passing the 1000 ms end fires completion, which clears mp and turns row 6 back to the
        // play icon.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(activity.mp);
        assertShows(R.drawable.play, sixth);
    }

    @Test
    public void settingsAskForStorageThenWriteSettingsAccessThenSetTheClip() throws Exception {
        Context app = activity.getApplication();
        // Without storage permission the tap only requests WRITE_EXTERNAL_STORAGE and keeps the
        // sheet closed; once the permission is granted, the same tap opens the sheet.
        icon(5, R.id.setting).performClick();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(activity.bottomSheetDialog.isShowing());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        icon(5, R.id.setting).performClick();
        assertTrue(activity.bottomSheetDialog.isShowing());

        int[] buttons = {R.id.set_as_ringtone, R.id.set_as_alarm, R.id.set_as_notification};
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the write-settings app op in MODE_ERRORED, each of the three buttons instead starts
        // the system page for managing write settings, addressed to this package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        for (int button : buttons) {
            activity.bottomLayout.findViewById(button).performClick();
            Intent access = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, access.getAction());
            assertEquals("package:com.lansano.islamic_ringtone", access.getDataString());
        }

        // With access allowed, each pass opens the sheet again and sets one kind of sound; the
        // buttons, settings and toasts arrays are matched by index.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        String[] toasts = {"Ringtone Updated", "Alarm Updated!", "Notification Updated!"};
        File copy = new File(activity.getExternalFilesDir(null), "MyDir/wahikhudahai.mp3");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        for (int i = 0; i < buttons.length; i++) {
            InterstitialAd interstitial = (InterstitialAd) Launcher.field(activity, "mInterstitialAd");
            assertTrue(interstitial.isLoaded());
            // Toasts are reset on each pass, so showedToast sees only the messages from this
            // button.
            ShadowToast.reset();
            icon(5, R.id.setting).performClick();
            assertTrue(activity.bottomSheetDialog.isShowing());
            activity.bottomLayout.findViewById(buttons[i]).performClick();

            // Row 5's clip must be copied byte for byte from its raw resource into MyDir under the
            // app's external files directory, at the same path on every pass.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/wahikhudahai.mp3")),
                    Files.readAllBytes(copy.toPath()));
            // Each pass adds one insert, so pass i reads insert i; the stored setting must be that
            // insert's URI plus one more path segment, which the substring up to the last slash
            // drops.
            ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(i);
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), insert.getUri());
            ContentValues values = insert.getContentValues();
            assertEquals(copy.getAbsolutePath(), values.getAsString("_data"));
            assertEquals("wahikhudahai", values.getAsString("title"));
            String registered = Settings.System.getString(app.getContentResolver(), settings[i]);
            assertEquals(insert.getUri().toString(), registered.substring(0, registered.lastIndexOf('/')));
            assertTrue(ShadowToast.showedToast("Done"));
            assertTrue(ShadowToast.showedToast(toasts[i]));
            assertFalse(activity.bottomSheetDialog.isShowing());

            // Within 2000 ms of looper time the interstitial must have been shown and replaced;
            // the final idle lets the new instance load so the next pass starts with a loaded ad.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertFalse(interstitial.isLoaded());
            assertNotSame(interstitial, Launcher.field(activity, "mInterstitialAd"));
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void aClipThatMediaStoreDoesNotTakeKeepsTheRingtoneAndTheSheet() {
        Context app = activity.getApplication();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces the media authority with a provider whose insert returns null, so the clip
        // never gets a MediaStore row.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The ringtone set beforehand must survive the tap unchanged, with the failure toast
        // instead of the success one and the sheet still open.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");

        icon(5, R.id.setting).performClick();
        activity.bottomLayout.findViewById(R.id.set_as_ringtone).performClick();

        assertEquals("content://media/internal/audio/media/7",
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertFalse(ShadowToast.showedToast("Ringtone Updated"));
        assertTrue(ShadowToast.showedToast("Could not set the sound"));
        assertTrue(activity.bottomSheetDialog.isShowing());
    }

    private ImageView icon(int row, int id) {
        // Rows are the list's children in the order they were added, so a row number is a child
        // index.
        return list.getChildAt(row).findViewById(id);
    }

    private static void assertShows(int drawable, ImageView icon) {
        // Robolectric records which resource id created a drawable, and the play and pause icons
        // are told apart by that id.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
