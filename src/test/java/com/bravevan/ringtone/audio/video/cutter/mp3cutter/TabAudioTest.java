/*
 * Robolectric tests of the TabAudio fragment inside MyCreation, driven through its list rows, its
 * player dialog, seek bar, time label and play button. setUp writes a 2048-byte mp3 under Total
 * Video Cutter/Audio Cutter, makes both the metadata retriever and every shadow MediaPlayer report
 * 180000 ms, builds the activity and picks the TabAudio fragment out of the support fragment
 * manager. The main looper is paused, so idle must run after each action before posted work, such
 * as the periodic time update, becomes visible. openPlayer and touchSeekBar wrap the two gestures
 * the tests repeat.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabAudioTest {
    File song;
    MyCreation activity;
    TabAudio tab;

    @Before
    public void setUp() throws Exception {
        // The 2048 bytes written here and the 180000 ms below are what the first test reads back
        // as "2KB" and "03:00".
        song = TestMedia.write("Total Video Cutter/Audio Cutter", "a_very_long_song_title_here.mp3", 2048);
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        // MediaInfo takes a duration and a preparation delay. With a zero delay, preparing
        // completes without waiting on the simulated clock, so playback is already running once
        // the dialog opens.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(180000, 0);
            }
        });
        activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        idle(0);
        // If no TabAudio fragment is attached, tab stays null and every test fails on its first
        // use.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabAudio) {
                tab = (TabAudio) fragment;
            }
        }
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task that falls due
     * by then.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Dialog openPlayer() {
        tab.listView.getChildAt(0).performClick();
        // Returns whichever dialog was shown last, which the tests take to be the player opened by
        // the tap on the first row.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The progress is set before the ACTION_UP because the tests expect the tab to act on the
     * release.
     */
    void touchSeekBar(int progress) {
        tab.audioSeekBar.setProgress(progress);
        long now = SystemClock.uptimeMillis();
        tab.audioSeekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(0);
    }

    @Test
    public void listsSavedAudiosAndATapPlaysOne() {
        View row = tab.listView.getChildAt(0);
        assertEquals("a_very_long_song_title_here", ((TextView) row.findViewById(R.id.musictitle)).getText().toString());
        assertEquals("03:00", ((TextView) row.findViewById(R.id.musicDuration)).getText().toString());
        assertEquals("2KB", ((TextView) row.findViewById(R.id.musicsize)).getText().toString());

        Dialog player = openPlayer();
        assertTrue(player.isShowing());
        assertEquals("a_very_long_song_tit...mp3", ((TextView) player.findViewById(R.id.txtAudioTitle)).getText().toString());
        assertTrue(tab.mediaPlayer.isPlaying());
    }

    @Test
    public void playerPausesResumesSeeksOnlyWhilePlayingAndTogglesTheTime() {
        openPlayer();
        // One tap here switches the label to time remaining, as the check after the seek shows.
        tab.txttime.performClick();
        tab.btnPlay.performClick();
        assertFalse(tab.mediaPlayer.isPlaying());
        // While paused, a seek to 5000 is ignored and the position stays 0.
        touchSeekBar(5000);
        assertEquals(0, tab.mediaPlayer.getCurrentPosition());

        tab.btnPlay.performClick();
        assertTrue(tab.mediaPlayer.isPlaying());
        touchSeekBar(5000);
        assertEquals(5000, tab.mediaPlayer.getCurrentPosition());

        // 5000 ms plus one second of play leaves 180000 − 6000 = 174000 ms, shown as "-02:54".
        idle(1000);
        assertEquals("-02:54", tab.txttime.getText().toString());
        tab.txttime.performClick();
        idle(1000);
        // This is elapsed mode. About 5000 + 1000 + 1000 = 7000 ms have played, and the test asks
        // only for 6000 or more before comparing the label with the formatted startTime.
        assertTrue(tab.startTime >= 6000);
        assertEquals(Utilities.milliSecondsToTimer(tab.startTime), tab.txttime.getText().toString());

        tab.txttime.performClick();
        // Seeking to 175000 and playing one more second leaves 4000 ms, shown as "-00:04". Five
        // further seconds run past the end, playback stops, and play starts it again.
        touchSeekBar(175000);
        idle(1000);
        assertEquals("-00:04", tab.txttime.getText().toString());
        idle(5000);
        assertFalse(tab.mediaPlayer.isPlaying());
        tab.btnPlay.performClick();
        assertTrue(tab.mediaPlayer.isPlaying());
    }

    @Test
    public void deleteRemovesTheAudioBackClosesAndVolumeKeysAdjustMusic() {
        Dialog player = openPlayer();
        // The first player is kept to prove that opening the dialog again ends it: its shadow
        // state is END.
        MediaPlayer first = tab.mediaPlayer;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at volume 3 makes a one-step change visible: the dialog passes volume-up to the
        // music stream, giving 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isShowing());
        assertFalse(tab.mediaPlayer.isPlaying());

        player = openPlayer();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The player is paused, closed with back and reopened, which shows that playback starts
        // again on opening even after a pause.
        tab.btnPlay.performClick();
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player = openPlayer();
        assertTrue(tab.mediaPlayer.isPlaying());
        tab.btnPlay.performClick();
        assertFalse(tab.mediaPlayer.isPlaying());
        // Delete removes the file, empties Utilities.AUDIOGALLARY and the list, and closes the
        // dialog.
        player.findViewById(R.id.btndeleteaudio).performClick();
        assertFalse(song.exists());
        assertTrue(Utilities.AUDIOGALLARY.isEmpty());
        assertEquals(0, tab.listView.getAdapter().getCount());
        assertFalse(player.isShowing());
    }

    @Test
    public void asksForTheWriteSettingsGrantWhenItIsMissing() {
        // With the default app-op mode, no settings screen is requested.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        // Marking WRITE_SETTINGS as errored and building a fresh activity makes MyCreation ask for
        // the grant with ACTION_MANAGE_WRITE_SETTINGS.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        // The mask keeps the low 16 bits. A request started from a support-library fragment
        // carries the fragment's index in the upper bits of the code.
        assertEquals(200, request.requestCode & 0xffff);
    }
}
