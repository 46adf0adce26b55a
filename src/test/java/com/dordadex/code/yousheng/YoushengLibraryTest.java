/*
 * Checks the works library against files placed in Recordings by hand. Only the finished .mp3 take
 * is listed; the temporary .3gp capture next to it is not. The test then plays the row, renames it
 * and deletes it through the more-options dialog. After each step it asserts on the file system
 * and on the same adapter it fetched at the start, so that adapter must reflect each change.
 */
package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yl.frame.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** a saved take is listed in the works library, played, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoushengLibraryTest {

    @Test
    public void listsRenamesAndDeletesATake() throws Exception {
        AppHarness device = device();
        File take = new File(musicDir("Recordings"), "karaoke_1700000000000.mp3");
        write(take, "voice take");
        // This unsaved capture sits next to the take, so a count of one proves the list leaves it
        // out.
        write(new File(musicDir("Recordings"), "karaoke_recording_1_temp.3gp"), "unsaved");

        YoushengLibraryActivity lib = (YoushengLibraryActivity) device.start("com.yl.frame.yousheng.kgerecord");
        ListView listView = lib.findViewById(R.id.listView);
        ListAdapter rows = listView.getAdapter();
        assertEquals(1, rows.getCount());
        // The row is built straight from the adapter rather than by laying out the ListView, so
        // its buttons can be clicked directly.
        View row = rows.getView(0, null, listView);
        row.findViewById(R.id.playButton).performClick();
        device.settle(300);
        // After 300 ms of device time, the private mediaPlayer field is read by reflection to
        // confirm that playback started.
        assertTrue(((android.media.MediaPlayer) field(lib, "mediaPlayer")).isPlaying());

        row.findViewById(R.id.moreButton).performClick();
        // Item 1 of the options list opens the rename prompt, which then becomes the latest
        // dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 重命名
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("moon river");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(300);
        // The name typed without an extension must come back as "moon river.mp3" in the same
        // folder, and the old file must be gone.
        File renamed = new File(musicDir("Recordings"), "moon river.mp3");
        assertTrue(renamed.exists());
        assertFalse(take.exists());
        // The adapter fetched before the rename now returns the renamed file at position 0.
        assertEquals(renamed, rows.getItem(0));

        // The row is rebuilt from the adapter so that it is bound to the renamed file. Item 0 of
        // the options list, then the positive button, confirm the deletion, after which the file
        // and the row must both be gone.
        rows.getView(0, null, listView).findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(300);
        assertFalse(renamed.exists());
        assertEquals(0, rows.getCount());
    }
}
