package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J5: two chapters are recorded and saved from the book editor; both are kept, listed and playable. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoushengChapterRecorderTest {

    @Test
    public void recordsTwoChaptersAndPlaysBoth() throws Exception {
        device();
        createBook(startByAction("com.yl.frame.yousheng.bookrecord"), "夜航船");
        Intent open = new Intent().putExtra("audioBookFilePath", newestBookJson("夜航船").getAbsolutePath());
        YoushengAudioBookRecorderActivity editor = start(YoushengAudioBookRecorderActivity.class, open).get();

        recordChapter(editor, "chapter one voice");
        recordChapter(editor, "chapter two voice");

        JSONArray paths = new org.json.JSONObject(read(newestBookJson("夜航船"))).getJSONArray("chapterRecordings");
        List<String> voices = new ArrayList<>();
        for (int i = 0; i < paths.length(); i++) {
            voices.add(read(new File(paths.getString(i))));
        }
        assertEquals(java.util.Arrays.asList("chapter one voice", "chapter two voice"), voices);

        RecyclerView list = editor.findViewById(R.id.audioFilesRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertTrue(((MediaPlayer) field(editor, "mediaPlayer")).isPlaying());
            assertEquals(View.VISIBLE, editor.findViewById(R.id.audioPlaybackContainer).getVisibility());
        }
    }

    @Test
    public void renamedChapterKeepsItsPlaceAndReRecordingKeepsTheOthers() throws Exception {
        device();
        createBook(startByAction("com.yl.frame.yousheng.bookrecord"), "夜航船");
        Intent open = new Intent().putExtra("audioBookFilePath", newestBookJson("夜航船").getAbsolutePath());
        YoushengAudioBookRecorderActivity editor = start(YoushengAudioBookRecorderActivity.class, open).get();
        editor.findViewById(R.id.fabNewChapter).performClick();
        record(editor, "rain voice", "雨夜");
        recordChapter(editor, "chapter two voice");

        RecyclerView list = editor.findViewById(R.id.audioFilesRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.moreButton).performClick(); // 第2章 sorts below 雨夜
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 重新录制
        record(editor, "chapter two again", null);

        JSONObject book = new JSONObject(read(newestBookJson("夜航船")));
        assertEquals("[\"雨夜\",\"第2章\"]", book.getJSONArray("chapters").toString());
        JSONArray paths = book.getJSONArray("chapterRecordings");
        assertEquals("rain voice", read(new File(paths.getString(0))));
        assertEquals("chapter two again", read(new File(paths.getString(1))));
    }

    private static void recordChapter(YoushengAudioBookRecorderActivity editor, String voice) throws Exception {
        editor.findViewById(R.id.fabNewChapter).performClick();
        record(editor, voice, null);
    }

    /** Records the chapter the editor asked for (renamed first when a title is given) and hands the result back. */
    private static void record(YoushengAudioBookRecorderActivity editor, String voice, String title) throws Exception {
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        YoushengChapterRecorderActivity recorder = start(YoushengChapterRecorderActivity.class, request).get();
        if (title != null) {
            recorder.findViewById(R.id.currentChapterTitleTextView).performClick();
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(rename).getView()).setText(title);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        recorder.findViewById(R.id.recordButton).performClick();
        micWrites(recorder, "recordedFilePath", voice);
        tick();
        recorder.findViewById(R.id.buttonSave).performClick();
        Intent result = awaitResult(recorder);
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        tick();
    }
}
