/*
 * Drives MyCreation under Robolectric against a clip file written into the cutter's video folder.
 * It checks the listing, row binding, row menu actions and TabVideo's player dialog. setUp
 * registers a content provider for the "media" authority so that MediaStore inserts, deletes and
 * queries work. It also gives the clip a 65000 ms duration through ShadowMediaMetadataRetriever.
 * Each test builds the activity with start, works the list through TabVideo.listView and the menu
 * listener, and moves the main looper clock with idle so posted and delayed UI work runs.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import host.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    File clip;
    MyCreation activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        clip = TestMedia.write("Total Video Cutter/Video Cutter", "clip_01.mp4", 2048);
        // 65000 ms is what the row shows as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
    }

    void start() {
        activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        // Runs what the activity posted during setup before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    TabVideo tabVideo() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabVideo) {
                return (TabVideo) fragment;
            }
        }
        throw new AssertionError("no video tab");
    }

    VideoGallaryAdapter.MyMenuItemClickListener menu() {
        // MyMenuItemClickListener is an inner class, so it is made on the adapter instance; the
        // tests call it directly in place of a popup menu.
        return ((VideoGallaryAdapter) TabVideo.listView.getAdapter()).new MyMenuItemClickListener();
    }

    Dialog openPlayer() {
        // The view item opens the player dialog, which is then the last dialog shown.
        menu().onMenuItemClick(new RoboMenuItem(R.id.action_view));
        return ShadowDialog.getLatestDialog();
    }

    void idle(long millis) {
        // Advances the main looper clock and runs callbacks due within that time, such as a 100 ms
        // timer update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void makesTheFoldersAndListsSavedVideosInTwoTabs() throws Exception {
        // A 100-byte file in the same folder, which the screen is expected to remove at start.
        File tiny = TestMedia.write("Total Video Cutter/Video Cutter", "tiny.mp4", 100);
        start();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Total Video Cutter/Audio Cutter").isDirectory());
        assertFalse(tiny.exists());
        // Only the 2048-byte clip is listed after start.
        assertEquals(Collections.singletonList(clip.getPath()), Utilities.VIDEOGALLARY);
        assertEquals("Videos", activity.tabsStrip.getTabAt(0).getText());
        assertEquals("Audios", activity.tabsStrip.getTabAt(1).getText());
        // Walks the first tab's view to check that its text label is white and bold.
        ViewGroup tab = (ViewGroup) ((ViewGroup) activity.tabsStrip.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) {
                TextView label = (TextView) tab.getChildAt(i);
                assertEquals(0xFFFFFFFF, label.getCurrentTextColor());
                assertEquals(Typeface.DEFAULT_BOLD, label.getTypeface());
            }
        }
        // The first start is expected to store isFirstTime as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isFirstTime", true));
        // The menu key is expected to be consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // No view is expected inside the ad container in this run.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.native_ad)).getChildCount());
    }

    @Test
    public void aVideoRowShowsItsDetailsAndOpensThePreview() throws Exception {
        File second = TestMedia.write("Total Video Cutter/Video Cutter", "clip_02.mp4", 4096);
        start();
        // The listing order is not assumed; the clip's own index picks its row.
        int first = Utilities.VIDEOGALLARY.indexOf(clip.getPath());
        View row = TabVideo.listView.getChildAt(first);
        assertEquals("clip_01", ((TextView) row.findViewById(R.id.txtAudioTitle)).getText().toString());
        // The 65000 ms from setUp shows as 01:05, and 2048 bytes as 2KB.
        assertEquals("01:05", ((TextView) row.findViewById(R.id.textDURATION)).getText().toString());
        assertEquals("2KB", ((TextView) row.findViewById(R.id.txtSize)).getText().toString());

        // Tapping the row is expected to open VideoPreviewActivity with the clip's path in
        // "action_path".
        row.findViewById(R.id.linmain).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertEquals(clip.getPath(), shadowOf(preview.vvVideo).getVideoPath());
        // The preview starts playing at once, and one tap on the button pauses it.
        assertTrue(preview.vvVideo.isPlaying());
        preview.btnPlay.performClick();
        assertFalse(preview.vvVideo.isPlaying());
        View frame = (View) preview.vvVideo.getParent();
        // The player's frame is expected to be close to 16:9, within 0.02.
        assertEquals(16 / 9.0, frame.getWidth() / (double) frame.getHeight(), 0.02);

        // Binds the other entry (index 0 or 1, as there are two) into the first row's view. The
        // title, size and click target must all be rebound rather than kept.
        View recycled = TabVideo.listView.getAdapter().getView(1 - first, row, TabVideo.listView);
        assertEquals("clip_02", ((TextView) recycled.findViewById(R.id.txtAudioTitle)).getText().toString());
        assertEquals("4KB", ((TextView) recycled.findViewById(R.id.txtSize)).getText().toString());
        recycled.findViewById(R.id.linmain).performClick();
        assertEquals(second.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("action_path"));
    }

    @Test
    public void shareScansDeleteAsksFirstAndViewOpensThePlayer() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, clip.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // A MediaStore row for the clip, so the delete below can also be checked against the
        // content provider.
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        start();
        View listRow = TabVideo.listView.getChildAt(0);
        // The share icon is tapped before the menu item, which is then expected to pass the clip's
        // path to the media scanner.
        listRow.findViewById(R.id.imgIconshare).performClick();
        menu().onMenuItemClick(new RoboMenuItem(R.id.action_share));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip.getPath()));

        Dialog player = openPlayer();
        assertTrue(player.isShowing());
        player.dismiss();

        listRow.findViewById(R.id.imgIcondelete).performClick();
        // Declining the confirmation leaves the file on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle(0) runs anything already posted without moving the clock.
        idle(0);
        assertTrue(clip.exists());

        menu().onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        // Confirming is expected to remove the file, empty Utilities.VIDEOGALLARY and the adapter,
        // and remove the MediaStore row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(clip.exists());
        assertTrue(Utilities.VIDEOGALLARY.isEmpty());
        assertEquals(0, TabVideo.listView.getAdapter().getCount());
        assertEquals(0, activity.getContentResolver().query(row, null, null, null, null).getCount());
    }

    @Test
    public void playerPlaysPausesSeeksAndClosesOnBack() {
        start();
        Dialog player = openPlayer();
        TabVideo tab = tabVideo();
        // The dialog is expected to be 10 px narrower than the screen width the tab measured.
        assertEquals(tab.screenWidth - 10, player.getWindow().getAttributes().width);
        assertTrue(tab.screenWidth > 10 && tab.ManualHeight > 0);
        assertTrue(tab.vvVideo.isPlaying());
        // With a 10000 ms duration set, one 100 ms tick should show "00:10".
        shadowOf(tab.vvVideo).setDuration(10000);
        idle(100);
        assertEquals("00:10", tab.txtDuration.getText().toString());

        tab.btnPlay.performClick();
        assertFalse(tab.vvVideo.isPlaying());
        tab.btnPlay.performClick();
        assertTrue(tab.vvVideo.isPlaying());

        SeekBar.OnSeekBarChangeListener seek = shadowOf(tab.sbVideo).getOnSeekBarChangeListener();
        // A drag is simulated by its start, a new progress and its stop. The stop seeks the video
        // to 4000 ms, which shows as "00:04" after the next tick.
        seek.onStartTrackingTouch(tab.sbVideo);
        tab.sbVideo.setProgress(4000);
        seek.onStopTrackingTouch(tab.sbVideo);
        assertEquals(4000, tab.vvVideo.getCurrentPosition());
        idle(100);
        assertEquals("00:04", tab.txtTime.getText().toString());
        // After completion, one tap on the button starts playback again.
        shadowOf(tab.vvVideo).getOnCompletionListener().onCompletion(null);
        tab.btnPlay.performClick();
        assertTrue(tab.vvVideo.isPlaying());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume keys in the dialog step STREAM_MUSIC, so 3 drops to 2.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back is expected to close the dialog, stop playback and remove updateTimeTask from the
        // handler.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isShowing());
        assertFalse(tab.vvVideo.isPlaying());
        assertFalse(tab.mHandler.hasCallbacks(tab.updateTimeTask));
    }

    @Test
    public void playersEditReturnsToTheCutterAndDeleteRemovesTheVideo() {
        // Cleared first so that the assertion below shows the Edit tap set it.
        Utilities.forAct = false;
        start();
        Dialog player = openPlayer();
        TabVideo tab = tabVideo();
        tab.btnPlay.performClick();
        // Back after pausing; the player opened again is expected to be playing anew.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player = openPlayer();
        assertTrue(tab.vvVideo.isPlaying());
        tab.btnPlay.performClick();
        assertFalse(tab.vvVideo.isPlaying());
        // Edit is expected to close the dialog, set Utilities.forAct so MainActivity's onResume
        // reopens the gallery, finish MyCreation and stop the timer.
        tab.imgEdit.performClick();
        assertFalse(player.isShowing());
        assertTrue(Utilities.forAct);
        assertTrue(activity.isFinishing());
        assertFalse(tab.mHandler.hasCallbacks(tab.updateTimeTask));

        player = openPlayer();
        // The player's own delete button is expected to remove the clip from disk and from the
        // list, and to close the dialog.
        player.findViewById(R.id.btndeleteaudio).performClick();
        assertFalse(clip.exists());
        assertTrue(Utilities.VIDEOGALLARY.isEmpty());
        assertFalse(player.isShowing());
    }
}
