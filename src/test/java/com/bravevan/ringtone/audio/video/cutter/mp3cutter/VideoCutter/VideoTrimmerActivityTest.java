/*
 * Robolectric tests of VideoTrimmerActivity covering the range thumbs, the labels and highlights
 * that follow them, and cutting a real MP4 clip. start fakes a 4000 ms duration for the file and
 * launches the activity with its path in "videofilename". drag turns percentages into x positions
 * with valueToX and sends down, move and up. cut clicks the button and polls until the work has
 * ended. The written file is opened with mp4parser's IsoFile to read its length, and MyCreation is
 * built afterwards to check that it lists the cut.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.MyCreation;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.TestMedia;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Utilities;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoPreviewActivity;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {
    VideoTrimmerActivity activity;

    void start(File video) {
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrimmerActivity.class);
        activity = Robolectric.buildActivity(VideoTrimmerActivity.class, intent.putExtra("videofilename", video.getPath())).setup().get();
        idle(0);
    }

    File movie(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Every event uses the same timestamp and y = 10; only x varies, so a drag is a press at one
     * value and a release at another.
     */
    void drag(float fromPercent, float toPercent) {
        CustomRangeSeekBar bar = activity.rangeSeekBar;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.valueToX(fromPercent), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.valueToX(toPercent), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.valueToX(toPercent), 10, 0));
    }

    /**
     * Cuts and waits, at most ten seconds, for the cut to end on the UI thread.
     */
    void cut() throws InterruptedException {
        activity.btnCut.performClick();
        // The wait lasts at most 200 × 50 ms = 10 s. A failure re-enables the button and a success
        // finishes the activity; either one ends the wait. The sleep gives work off the main
        // thread real time, and idle(0) runs what that work has posted.
        for (int i = 0; i < 200 && !activity.btnCut.isEnabled() && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    @Test
    public void draggingAThumbMovesItsLabelAndHighlight() throws Exception {
        start(TestMedia.clip(movie("holiday.mp4")));
        assertEquals("00:00", activity.txtStart.getText().toString());
        assertEquals("00:04", activity.txtEnd.getText().toString());

        // On a 4000 ms clip, 50% is 2000 ms: start and duration both read "00:02", and the
        // highlight covers 2000 to 4000.
        drag(0, 50);
        assertEquals("00:02", activity.txtStart.getText().toString());
        assertEquals("00:02", activity.txtDuration.getText().toString());
        assertArrayEquals(new int[]{2000, 4000}, activity.seekBarVideo.highlights);

        // Dragging the end to 25% would pass the start at 2000, so the end stops there, giving
        // "00:02" and a zero-length highlight.
        drag(100, 25);
        assertEquals("00:02", activity.txtEnd.getText().toString());
        assertArrayEquals(new int[]{2000, 2000}, activity.seekBarVideo.highlights);

        // Progress follows playback on the looper: 100 ms of idling carries the 1500 ms seek into
        // the seek bar.
        activity.vvVideo.seekTo(1500);
        idle(100);
        assertEquals(1500, activity.seekBarVideo.getProgress());
    }

    @Test
    public void cutWritesTheChosenRangeAndMyCreationListsIt() throws Exception {
        start(TestMedia.clip(movie("holiday.mp4")));
        // 37.5% and 87.5% of 4000 ms are 1500 and 3500 ms.
        drag(0, 37.5f);
        drag(100, 87.5f);
        cut();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("action_path");
        // The output goes under Total Video Cutter/Video Cutter, and its name starts with the
        // source name and an underscore.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/Total Video Cutter/Video Cutter/holiday_"));

        IsoFile cut = new IsoFile(path);
        MovieHeaderBox header = cut.getMovieBox().getMovieHeaderBox();
        // The movie header holds the duration in timescale units, so dividing by the timescale
        // gives seconds.
        double seconds = header.getDuration() / (double) header.getTimescale();
        cut.close();
        // From 1.5 s to 3.5 s, starting on the key frame at 1 s.
        assertEquals(2.5, seconds, 0.05);

        // Building MyCreation reloads Utilities.VIDEOGALLARY, which must then hold the new file.
        Robolectric.buildActivity(MyCreation.class).setup();
        assertTrue(Utilities.VIDEOGALLARY.contains(path));
    }

    @Test
    public void aCutThatFailsSaysSoAndLeavesNoFile() throws Exception {
        // 2048 zero bytes are not a valid MP4, so the cut fails.
        start(TestMedia.write("Movies", "broken.mp4", 2048));
        cut();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cut_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnCut.isEnabled());
        assertFalse(activity.isFinishing());
        // list() gives null for a missing folder, so this check also requires the output folder to
        // exist while holding nothing.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Total Video Cutter/Video Cutter").list().length);
    }
}
