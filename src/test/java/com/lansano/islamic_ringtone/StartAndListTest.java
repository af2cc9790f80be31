/*
 * Checks the start of MainActivity: the Preparing... progress dialog that is shown first and
 * closed later, and the rows of R.id.listview built from the activity's titles and artists arrays.
 * Three config cases are covered: the ringtones collection, an empty collection, and a database
 * path that does not exist. When the read fails, all 28 rows are still built.
 */
package com.lansano.islamic_ringtone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The start, the "Preparing..." dialog and the list that the config document asks for. */
@RunWith(RobolectricTestRunner.class)
public class StartAndListTest {

    @Test
    public void aNonEmptyCollectionBuildsTheRowsAndThePreparingDialogCloses() throws Exception {
        MainActivity activity = Launcher.launch(Launcher.database("ringtones", "", "", "")).get();
        shadowOf(getMainLooper()).idle();

        assertPreparingDialogShownAndGone();
        LinearLayout list = activity.findViewById(R.id.listview);
        // Each of the 28 rows shows its title and artist, starts with the play icon, and has a
        // first child whose id is its index, the ids by which the native ad frames are looked up.
        assertEquals(28, list.getChildCount());
        for (int i = 0; i < 28; i++) {
            LinearLayout row = (LinearLayout) list.getChildAt(i);
            assertEquals(activity.titles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            assertEquals(activity.artists[i], ((TextView) row.findViewById(R.id.artist)).getText().toString());
            assertEquals(i, row.getChildAt(0).getId());
            ImageView play = row.findViewById(R.id.play_pause);
            assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        }
        // The last row's literal texts pin the arrays' final entries to known values.
        assertEquals("Notification-5", ((TextView) list.getChildAt(27).findViewById(R.id.text)).getText().toString());
        assertEquals("Bell", ((TextView) list.getChildAt(27).findViewById(R.id.artist)).getText().toString());
    }

    @Test
    public void anEmptyCollectionBuildsNoList() throws Exception {
        MainActivity activity = Launcher.launch(Launcher.database("", "", "", "")).get();
        shadowOf(getMainLooper()).idle();

        assertPreparingDialogShownAndGone();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.listview)).getChildCount());
    }

    @Test
    public void aFailedConfigReadStillBuildsTheRowsAndClosesThePreparingDialog() throws Exception {
        // Launcher is given a path with no file behind it, so the config read fails.
        MainActivity activity = Launcher.launch("no-such-database.json").get();
        shadowOf(getMainLooper()).idle();

        assertPreparingDialogShownAndGone();
        assertEquals(28, ((LinearLayout) activity.findViewById(R.id.listview)).getChildCount());
    }

    private static void assertPreparingDialogShownAndGone() {
        // The first dialog shown during start must be the progress dialog, and it must be
        // dismissed by the time the looper is idle.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Preparing...", shadowOf((ProgressDialog) dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
    }
}
