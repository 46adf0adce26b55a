/*
 * Drives the karaoke screen end to end on the device. It first creates a backing track and a lyric
 * file with the same base name, then imports the track and checks that the song name and a lyric
 * line are shown. It records and saves a take, opens the works library, comes back and saves a
 * second take. Each save is proved by reading the Recordings folder directly: the count of .mp3
 * files grows, and no "_temp.3gp" capture is left behind.
 */
package com.dordadex.code.yousheng;

import static com.dordadex.code.yousheng.YoushengTestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.yl.frame.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** a take sung over a track with lyrics is saved to Recordings/ and shows in the works library; a later take is saved as well. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YoushengKaraokeTest {

    @Test
    public void recordsTakeOverTrackWithLyricsAndSavesIt() throws Exception {
        AppHarness device = device();
        File track = new File(app().getCacheDir(), "moon.mp3");
        write(track, "backing track");
        // The lyric file is named after the track, so "moon.lrc" pairs with "moon.mp3"; the lyric
        // check below expects this pair to load the line "wider than a mile".
        write(new File(musicDir("Lyrics"), "moon.lrc"), "[00:00.50]Moon river\n[00:02.00]wider than a mile\n");

        YoushengKaraokeActivity k = (YoushengKaraokeActivity) device.start("com.yl.frame.yousheng.kge");
        device.tap("buttonImportMusic");
        device.follow(); // the system's audio picker
        device.file(track);
        assertEquals("moon.mp3", ((TextView) k.findViewById(R.id.songNameTextView)).getText().toString());
        assertTrue(((TextView) k.findViewById(R.id.lyricsTextView)).getText().toString().contains("wider than a mile"));

        device.tap("buttonStartStop");
        // Recording runs for 1500 ms of device time, which the length check on the saved file
        // relies on.
        device.settle(1500);
        device.tap("buttonSave");

        File recordings = musicDir("Recordings");
        List<File> saved = list(recordings, ".mp3");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().startsWith("karaoke_"));
        assertTrue(AppHarness.length(saved.get(0)) >= 1500); // the take the microphone recorded
        // Saving must leave no temporary .3gp capture in the folder.
        assertTrue(list(recordings, "_temp.3gp").isEmpty());

        device.tap("buttonLibrary");
        device.follow();
        android.widget.ListView rows = device.current.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(saved.get(0), rows.getAdapter().getItem(0));

        // Going back returns to the same karaoke screen, so the second take is recorded after a
        // save has already happened there.
        device.back();
        device.follow();
        device.tap("buttonStartStop"); // a second take after the saved one is saved too
        device.settle(1500);
        device.tap("buttonSave");
        // Two .mp3 files show that the second save did not overwrite the first.
        assertEquals(2, list(recordings, ".mp3").size());
        assertTrue(list(recordings, "_temp.3gp").isEmpty());
    }
}
