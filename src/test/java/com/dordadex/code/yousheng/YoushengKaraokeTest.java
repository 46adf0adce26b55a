package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** J1: a take sung over a track with lyrics is saved to Recordings/ and shows in the works library; a later take is saved as well. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoushengKaraokeTest {

    @Test
    public void recordsTakeOverTrackWithLyricsAndSavesIt() throws Exception {
        device();
        File track = new File(musicDir("Imports"), "moon.mp3");
        write(track, "backing track");
        write(new File(musicDir("Lyrics"), "moon.lrc"), "[00:00.50]Moon river\n[00:02.00]wider than a mile\n");

        YoushengKaraokeActivity k = startByAction("com.yl.frame.yousheng.kge");
        k.findViewById(R.id.buttonImportMusic).performClick();
        Intent picker = shadowOf(k).getNextStartedActivityForResult().intent;
        shadowOf(k).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
        tick();
        assertEquals("moon.mp3", ((TextView) k.findViewById(R.id.songNameTextView)).getText().toString());
        assertTrue(((TextView) k.findViewById(R.id.lyricsTextView)).getText().toString().contains("wider than a mile"));

        k.findViewById(R.id.buttonStartStop).performClick();
        micWrites(k, "recordedFilePath", "voice take");
        tick();
        k.findViewById(R.id.buttonSave).performClick();

        File recordings = musicDir("Recordings");
        List<File> saved = list(recordings, ".mp3");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().startsWith("karaoke_"));
        assertEquals("voice take", read(saved.get(0)));
        assertTrue(list(recordings, "_temp.3gp").isEmpty());

        k.findViewById(R.id.buttonLibrary).performClick();
        Intent lib = shadowOf(k).getNextStartedActivity();
        YoushengLibraryActivity library = start(YoushengLibraryActivity.class, lib).get();
        android.widget.ListView rows = library.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(saved.get(0), rows.getAdapter().getItem(0));

        k.findViewById(R.id.buttonStartStop).performClick(); // a second take after the saved one is saved too
        micWrites(k, "recordedFilePath", "second take");
        tick();
        k.findViewById(R.id.buttonSave).performClick();
        assertEquals(2, list(recordings, ".mp3").size());
        assertTrue(list(recordings, "_temp.3gp").isEmpty());
    }
}
