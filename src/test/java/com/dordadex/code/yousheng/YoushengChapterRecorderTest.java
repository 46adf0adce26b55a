package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    private static void recordChapter(YoushengAudioBookRecorderActivity editor, String voice) throws Exception {
        editor.findViewById(R.id.fabNewChapter).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        YoushengChapterRecorderActivity recorder = start(YoushengChapterRecorderActivity.class, request).get();
        recorder.findViewById(R.id.recordButton).performClick();
        micWrites(recorder, "recordedFilePath", voice);
        tick();
        recorder.findViewById(R.id.buttonSave).performClick();
        Intent result = awaitResult(recorder);
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        tick();
    }
}
