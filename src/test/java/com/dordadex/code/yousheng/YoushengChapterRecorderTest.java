/*
 * Drives the editor and the chapter recorder through AppHarness and checks the saved book JSON.
 * The record helper does one rename-record-save round and returns to the editor, and takes() is
 * compared with the number of takes recorded.
 */
package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.AppHarness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * chapters are recorded and saved from the book editor, listed and playable; a renamed
 * chapter keeps its place when the next one is added, and re-recording it keeps the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoushengChapterRecorderTest {

    @Test
    public void recordsRenamesAndReRecordsChapters() throws Exception {
        AppHarness device = device();
        YoushengAudioBookRecorderActivity editor = openNewBook(device, "夜航船");

        device.tap("fabNewChapter");
        // 雨夜 gets one take and 晨光 two, so their recordings differ before the re-record.
        record(device, "雨夜", 1);
        device.tap("fabNewChapter");
        record(device, "晨光", 2);

        RecyclerView list = editor.findViewById(R.id.audioFilesRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView only creates view holders after measure and layout, so a 480x800 layout
        // is forced here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            // mediaPlayer is read from the editor by reflection to confirm that each row tap
            // starts playback.
            assertTrue(((MediaPlayer) field(editor, "mediaPlayer")).isPlaying());
            assertEquals(View.VISIBLE, editor.findViewById(R.id.audioPlaybackContainer).getVisibility());
        }

        // Row order is not assumed: the row whose file name mentions 晨光 is chosen.
        int row = ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fileNameTextView))
                .getText().toString().contains("晨光") ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.moreButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 重新录制 晨光
        // A null title skips the rename, so 晨光 keeps its name while it gets three takes.
        record(device, null, 3);

        JSONObject book = new JSONObject(read(newestBookJson("夜航船")));
        // The order 雨夜 then 晨光 shows that the renamed chapter kept its place.
        assertEquals("[\"雨夜\",\"晨光\"]", book.getJSONArray("chapters").toString());
        JSONArray paths = book.getJSONArray("chapterRecordings");
        // 雨夜 still reports 1 while 晨光 reports 3, not 2, so the re-record replaced only 晨光.
        assertEquals(1, takes(paths.getString(0)));
        assertEquals(3, takes(paths.getString(1)));
    }

    @Test
    public void secondTakeSavedOnTheSameVisitIsKept() throws Exception {
        AppHarness device = device();
        openNewBook(device, "夜航船");
        device.tap("fabNewChapter");
        device.follow();
        // Two record-and-save rounds on one recorder visit, 1.5 s and then 3 s, before returning.
        device.tap("recordButton");
        device.settle(1500);
        device.tap("buttonSave");
        device.settle(1000);
        device.tap("recordButton");
        device.settle(3000);
        device.tap("buttonSave");
        device.settle(1000);
        savedThenBack(device);

        JSONObject book = new JSONObject(read(newestBookJson("夜航船")));
        // Expecting 2 checks that both saves made on this visit count in the saved recording.
        assertEquals(2, takes(book.getJSONArray("chapterRecordings").getString(0)));
    }

    /** In the chapter recorder the editor started: renames the chapter when a title is given, records for that many 1.5 s takes, saves and returns. */
    private static void record(AppHarness device, String title, int takes) {
        // follow moves to the recorder the editor just started, before any tap.
        device.follow();
        if (title != null) {
            device.tap("currentChapterTitleTextView");
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(rename).getView()).setText(title);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            device.settle(300);
        }
        device.tap("recordButton");
        // The wait scales with takes: 2 takes record for 3000 ms.
        device.settle(1500 * takes);
        device.tap("buttonSave");
        savedThenBack(device);
    }
}
