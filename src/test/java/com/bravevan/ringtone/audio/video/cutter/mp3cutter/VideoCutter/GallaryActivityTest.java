/*
 * Robolectric tests of GallaryActivity, the list of the phone's videos that leads to
 * VideoTrimmerActivity. setUp registers MediaStoreStandIn under the "media" authority, grants both
 * storage permissions and sets Glob.pos to 1. Each test then inserts rows with addVideo before
 * starting the activity, because the activity reads the list when it starts or once storage is
 * granted. start runs the activity through setup and then idles the main looper, so posted loading
 * has finished before the assertions; the controller overload lets a test drive later lifecycle
 * steps. Permission and capture results are fed in by calling onRequestPermissionsResult and
 * onActivityResult directly.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Glob;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.TestMedia;
import com.google.android.gms.ads.AdView;

import host.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Glob.pos is static, so it is set before every test to keep one test's value out of the
        // next.
        Glob.pos = 1;
    }

    /**
     * No DATA column is given, so the provider derives the file path from the display name; that
     * path is queried back and returned. A null duration stores an SQL NULL, which one test needs.
     */
    String addVideo(String name, long size, Long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DURATION, duration);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    GallaryActivity start() {
        return start(Robolectric.buildActivity(GallaryActivity.class));
    }

    GallaryActivity start(ActivityController<GallaryActivity> controller) {
        GallaryActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsThePhonesVideosAndBackFinishes() {
        // 1572864 bytes (1.5 MiB) shows as "1MB" and 65000 ms as "01:05". The 36-character name is
        // cut to its first 25 characters plus "...".
        String path = addVideo("a_holiday_video_with_a_long_name.mp4", 1572864, 65000L);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        GallaryActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.PhoneVideoList);
        View row = list.getChildAt(0);
        assertEquals("a_holiday_video_with_a_lo...", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("1MB", ((TextView) row.findViewById(R.id.txtSize)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.textDURATION)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // imgicon serves as the back control: tapping it finishes the activity.
        activity.findViewById(R.id.imgicon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsOfUnreadableHugeOrUntimedVideosShowWhatIsKnown() {
        // The three rows show where the duration comes from. When the retriever throws, the
        // MediaStore value 65000 gives "01:05". When the retriever opens the file but finds no
        // duration, the row is empty even though MediaStore has one. With both missing, it is
        // empty too.
        String unreadable = addVideo("unreadable.mp4", 2048, 65000L);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable), new IllegalArgumentException());
        // 3221225472 bytes is 3 GiB, past the int range, and shows as "3072MB".
        String untimed = addVideo("untimed.mp4", 3221225472L, null);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(untimed), new IllegalArgumentException());
        addVideo("no_duration.mp4", 2048, 65000L);
        ListView list = (ListView) start().findViewById(R.id.PhoneVideoList);
        assertRow(list.getChildAt(0), "unreadable.mp4", "2KB", "01:05");
        assertRow(list.getChildAt(1), "untimed.mp4", "3072MB", "");
        assertRow(list.getChildAt(2), "no_duration.mp4", "2KB", "");
    }

    void assertRow(View row, String title, String size, String duration) {
        assertEquals(title, ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(duration, ((TextView) row.findViewById(R.id.textDURATION)).getText().toString());
        // Every row needs an icon drawable, whatever failed while reading the video.
        assertNotNull(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
    }

    @Test
    public void pickingAVideoOpensTheTrimmerOnlyWhenItsFileExists() throws Exception {
        String path = addVideo("clip.mp4", 2048, 65000L);
        ActivityController<GallaryActivity> controller = Robolectric.buildActivity(GallaryActivity.class);
        GallaryActivity activity = start(controller);
        ListView list = (ListView) activity.findViewById(R.id.PhoneVideoList);
        // addVideo only inserts a database row, so the file does not exist yet: the click shows
        // the error toast and starts nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(app.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Once the file exists, the same click opens VideoTrimmerActivity with the path in
        // "videofilename".
        new File(path).getParentFile().mkdirs();
        new File(path).createNewFile();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("videofilename"));
        // After a full pause, stop, restart and resume, the adapter still gives the clip's row.
        controller.pause().stop().restart().resume();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("clip.mp4", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void cameraButtonSendsTheCaptureIntent() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera and audio permissions and the camera feature are all set up front, before the
        // button is pressed.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        GallaryActivity activity = start();
        activity.findViewById(R.id.cap_video).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a file named VID_ plus eight and six digits under DCIM/MyVideo; the
        // path doubles as the failure message. A quality of 1 is MediaStore's high-quality
        // setting.
        assertTrue(output.getPath(), output.getPath().matches(".*/DCIM/MyVideo/VID_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(1, intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0));
    }

    @Test
    public void aCaptureWithoutTheVideoListEndsTheScreenAndAFolderThatCantBeMadeShowsTheToast() throws Exception {
        // Storage is denied here, so the video list is never loaded while the capture path is
        // exercised.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The first delete clears the empty DCIM folder so the link can be made at its path. The
        // later delete removes only the link, so the folder can be made again.
        dcim.delete();
        // /proc takes no new folders, even from root
        Files.createSymbolicLink(dcim.toPath(), Paths.get("/proc"));
        GallaryActivity activity = start();
        activity.findViewById(R.id.cap_video).performClick();
        // The folder could not be made, so the capture intent carries no output Uri, and an OK
        // result then shows the error toast without finishing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        activity.onActivityResult(activity.REQ_TAKE_VIDEO, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        dcim.delete();
        activity.findViewById(R.id.cap_video).performClick();
        // Once the folder can be made, an OK result finishes the activity.
        activity.onActivityResult(activity.REQ_TAKE_VIDEO, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsShowTheSnackbarAndAMissingCaptureTheToast() {
        GallaryActivity activity = start();
        // No capture was started, so an OK result has no file and shows the toast.
        activity.onActivityResult(activity.REQ_TAKE_VIDEO, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());

        int denied = PackageManager.PERMISSION_DENIED;
        // Refusing camera and audio shows the permissions snackbar but keeps the activity open.
        activity.onRequestPermissionsResult(activity.REQ_TAKE_VIDEO_PER, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{denied, denied});
        assertSnackbar(activity);
        assertFalse(activity.isFinishing());
    }

    void assertSnackbar(GallaryActivity activity) {
        // The support Snackbar adds its view through a message on the main looper, so the looper
        // is idled before looking the view up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snackbar);
        assertEquals(app.getString(R.string.permissions_not_granted), snackbar.getText().toString());
    }

    @Test
    public void storageIsAskedForAndTheListLoadsOnceGranted() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        addVideo("clip.mp4", 2048, 65000L);
        GallaryActivity activity = start();
        // With storage denied, start asks for it under REQ_EXTERNAL and leaves videolist null.
        assertEquals(activity.REQ_EXTERNAL, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.videolist);

        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // A refusal shows the snackbar; a later grant loads the one inserted video.
        activity.onRequestPermissionsResult(activity.REQ_EXTERNAL, storage, new int[]{denied, denied});
        assertSnackbar(activity);
        activity.onRequestPermissionsResult(activity.REQ_EXTERNAL, storage, new int[]{granted, granted});
        assertEquals(1, activity.videolist.getAdapter().getCount());
    }
}
