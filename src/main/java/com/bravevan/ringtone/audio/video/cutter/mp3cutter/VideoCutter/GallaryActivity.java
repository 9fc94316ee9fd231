/*
 * Lists the device's videos from the media store, showing each one's title, size, duration and
 * thumbnail, and can open the trimmer for a tapped video. On create it adds a banner ad when
 * online. Below Android M it loads the list at once; from M on it loads it only after storage
 * permission is granted. The camera button asks for camera and audio permission and then launches
 * a capture intent that writes to a timestamped file under DCIM/MyVideo. The cursor from
 * initialization is shared by the adapter and the click listener, which each move it to a position
 * before reading columns, and a successful capture closes it and ends the activity.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Glob;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class GallaryActivity extends Activity {
    /**
     * REQ_TAKE_VIDEO tags the capture intent in onActivityResult, while REQ_TAKE_VIDEO_PER and
     * REQ_EXTERNAL tag the camera/audio and storage permission requests in
     * onRequestPermissionsResult; videoColumnIndex and count are overwritten by initialization,
     * getView and the click listener.
     */
    public int REQ_TAKE_VIDEO = 2, REQ_TAKE_VIDEO_PER = 101,REQ_EXTERNAL=4, videoColumnIndex, count;
    public ListView videolist;
    public ImageView thumbImage, cap_view;
    public final Handler handler = new Handler();
    /**
     * Stays null until initialization runs, which needs storage access from Android M on; every
     * row and click reads from it by position.
     */
    public Cursor videoCursor;
    /**
     * Overwritten by each getView call; the catch branch there reuses the value set earlier for
     * the same row.
     */
    public String thumbPath;
    public TextView textDURATION;
    public String thumbColumns[] = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
    /**
     * One retriever shared by all rows; each getView points it at a new file before reading the
     * duration.
     */
    public MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
    /**
     * Set just before each capture launch and checked in onActivityResult; null when
     * getOutputMediaFile could not produce a file.
     */
    public Uri fileUri;

    /**
     * Empty string when the preference key has never been written.
     */
    public String premium;
    public SharedPreferences prefs;
    public View mLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        // With no connection the container is left empty and no ad request is made.
        RelativeLayout adView = findViewById(R.id.adView);
        if (Glob.isOnline(this)) {
            AdView banner_adView = new AdView(this);
            banner_adView.setAdSize(AdSize.BANNER);
            banner_adView.setAdUnitId(Glob.Banner);
            adView.addView(banner_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            banner_adView.loadAd(adRequest);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(GallaryActivity.this.getApplicationContext());
        premium = prefs.getString("AppPremiumAddremove", "");

        cap_view = findViewById(R.id.cap_video);
        mLayout = findViewById(R.id.gallary_activity);
        cap_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below M, permissions are granted at install, so capture goes straight to the
                // hardware check; from M on, showCamera checks camera and audio permissions first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    checkCameraHardware(getApplicationContext());
                } else {
                    showCamera();
                }
            }
        });

        // Same split for storage: a missing permission defers loading the list until
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initialization();

        } else {
            // Check if the Storage permission has been granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is missing and must be requested.
                requestexternalPermission();
            } else {
                // Storage permission has been granted, load the video list
                initialization();
            }
        }
        // Must run after setContentView, since it looks up the back icon in this layout.
        onBackAeroPressed();
        Utilities.forAct = false;
    }

    /**
     * Asks for write and read storage together; the answer arrives in onRequestPermissionsResult
     * under REQ_EXTERNAL.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void requestexternalPermission() {
        // Permission has not been granted and must be requested.

        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                REQ_EXTERNAL);

    }

    /**
     * Handles the results of the camera and storage permission requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Both request codes ask for two permissions, so exactly two results are expected, and
        // only the first (camera, or write storage) is tested; an empty array, which Android
        // returns when the request is interrupted, shows the Snackbar.
        if (requestCode == REQ_TAKE_VIDEO_PER) {
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission granted, start video capture.
                checkCameraHardware(getApplicationContext());

            } else {
                // Permission request was denied.
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else if (requestCode == REQ_EXTERNAL) {
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission granted, load the video list.
                initialization();

            } else {
                // Permission request was denied.
                Snackbar.make(mLayout, R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Request codes this activity did not issue go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Capture starts only when both camera and audio recording are granted; otherwise both are
     * requested and the flow resumes in onRequestPermissionsResult.
     */
    public void showCamera() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ) {
            // Camera and audio permissions granted, start video capture
            checkCameraHardware(getApplicationContext());
        } else {
            requestCameraPermission();
        }
    }

    public final void requestCameraPermission() {

        // Permission has not been granted and must be requested.

        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                },
                REQ_TAKE_VIDEO_PER);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Without a camera feature nothing is launched and false is returned. Otherwise it builds a
     * capture intent whose output Uri may be null and starts it for a result under REQ_TAKE_VIDEO.
     */
    public final boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera

            Intent TakeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // create a file to save the video
            fileUri = getOutputMediaFileUri(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            // set the video file name
            TakeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    fileUri);
            // Per MediaStore, 1 asks the camera app for high quality and 0 for low.
            TakeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            // start the video capture Intent
            startActivityForResult(TakeVideoIntent, REQ_TAKE_VIDEO);
            return true;
        } else {

            return false;
        }
    }

    public static Uri getOutputMediaFileUri(int type){
        // null when no file can be made, which onActivityResult reports as a missing file
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Builds DCIM/MyVideo/VID_yyyyMMdd_HHmmss.mp4 and creates only the directory, not the file;
     * two calls within the same second give the same name.
     */
    public static File getOutputMediaFile(int type){

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM
                        ),
                "MyVideo" );

        // Create the storage directory if it does not exist

        if (! mediaStorageDir.exists()){

            // mkdirs returns false when the directory could not be made, so no path is returned.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
            mediaStorageDir.mkdirs();
        }


        // Create a media file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date().getTime());
        File mediaFile;
        // Only the video media type gets a file; any other type gets null.
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4" );


            return mediaFile;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only capture results are handled, and a cancelled capture leaves the activity and its
        // list as they are.
        if (requestCode == REQ_TAKE_VIDEO) {
            if (resultCode == RESULT_OK) {

                try {
                    // throws when no output file was created
                    fileUri.toString();
                    // videoCursor is null when the list was never loaded.
                    if (videoCursor != null)
                        videoCursor.close();
                    // Closing the cursor before finishing releases it, since the activity is going
                    // away.
                    finish();
                } catch (NullPointerException n) {

                    Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, 1000).show();
                }
            }
        }
    }

    /**
     * Queries every video on external storage with five columns, no filter and no sort order, so
     * rows come in the provider's default order, then attaches the adapter and click listener to
     * that cursor.
     */
    public void initialization(){
        System.gc();
        String[] projection = { MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
        };
        // managedQuery ties the cursor to this activity's lifecycle; the projection must keep
        // DATA, DISPLAY_NAME, SIZE and DURATION, which getView reads with getColumnIndexOrThrow.
        videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        // A snapshot taken at load time; the adapter asks the cursor directly instead.
        count = videoCursor.getCount();

        videolist = findViewById(R.id.PhoneVideoList );
        videolist.setAdapter(new VideoListAdapter(getApplicationContext()));
        videolist.setOnItemClickListener(videogridlistener);
    }

    /**
     * Each row matches the cursor row at the same position, and the item and its id are just that
     * position.
     */
    public class VideoListAdapter extends BaseAdapter {

        public Context vContext;

        public VideoListAdapter(Context c){
            vContext = c;
        }

        /**
         * Any failure reading the cursor, such as it being null, reports an empty list instead of
         * throwing.
         */
        public int getCount() {
            int videocount = 0;
            try {
                videocount = videoCursor.getCount();
            } catch (Exception e) {
            }
            return videocount;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call without reusing convertView. It fills title and size
         * from the cursor, duration from the file's metadata and the thumbnail through Glide, and
         * on a RuntimeException it takes the duration from the media database instead.
         */
        public View getView(int position, View convertView, ViewGroup parent){
            View rowView = null;

            try {
                rowView = LayoutInflater.from(vContext).inflate(R.layout.list_video, parent, false);

                TextView txtTitle = rowView.findViewById(R.id.txtTitle);
                final TextView txtSize = rowView.findViewById(R.id.txtSize);
                textDURATION=rowView.findViewById(R.id.textDURATION);
                thumbImage= rowView.findViewById(R.id.imgIcon);

                String sourceDurationSec;

                // The cursor is moved before each read because the click listener moves the same
                // cursor.
                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoCursor.moveToPosition(position);
                thumbPath = videoCursor.getString(videoColumnIndex);

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);

                videoCursor.moveToPosition(position);
                String filename = videoCursor.getString(videoColumnIndex);

                // A 30-character name shows its first 25 characters plus "..."; a name of exactly
                // 26 characters is shown whole.
                if (filename.length() > 26) {
                    txtTitle.setText(filename.substring(0, 25) + "...");
                } else {
                    txtTitle.setText(filename);
                }

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                videoCursor.moveToPosition(position);
                String videosize = videoCursor.getString(videoColumnIndex);

                // Integer division happens before the float conversion. For example, 1,572,864
                // bytes gives 1536 KB, shown as 1MB after truncation.
                float fileSize = Long.parseLong(videosize) / 1024;
                String ss;

                // Under 1024 KB the size is shown in KB; otherwise it is shown in whole MB, so
                // 5,000,000 bytes is 4882 KB, and 4882 / 1024 ≈ 4.77 is shown as 4MB.
                if (fileSize < 1024) {
                    int convert1 = (int) fileSize;
                    ss = convert1 + "KB";

                } else {
                    int convert1 = (int) (fileSize / 1024);
                    ss = convert1 + "MB";
                }
                txtSize.setText(ss);

                // An unreadable path makes setDataSource throw a RuntimeException, which sends the
                // row, with its title and size set, to the fallback below.
                metaRetriever.setDataSource(String.valueOf(thumbPath));

                // Duration is a millisecond string. A file without one shows no duration; one that
                // is not numeric makes parseLong throw and the row keeps no thumbnail.
                sourceDurationSec = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A null duration leaves the row's duration text unset.
                if (sourceDurationSec != null)
                    textDURATION.setText(Utilities.milliSecondsToTimer(Long.parseLong(sourceDurationSec)));
                // Glide shows the overlay drawable until the frame loads, then center-crops it to
                // fill the icon.
                DrawableRequestBuilder<String> thumbnailRequest = Glide.with(vContext).load(thumbPath);
                thumbnailRequest.placeholder(R.drawable.overlay);
                thumbnailRequest.centerCrop();
                thumbnailRequest.into(thumbImage);
            } catch (NumberFormatException e) {
            }catch (RuntimeException e){
                // fall back to the duration stored in the media database
                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                videoCursor.moveToPosition(position);
                // The media database also stores duration in milliseconds, so it goes through the
                // same timer formatting.
                String sourceDurationSec = videoCursor.getString(videoColumnIndex);
                if (sourceDurationSec != null)
                    textDURATION.setText(Utilities.milliSecondsToTimer(Long.parseLong(sourceDurationSec)));
                DrawableRequestBuilder<String> thumbnailRequest = Glide.with(vContext).load(thumbPath);
                thumbnailRequest.placeholder(R.drawable.overlay);
                thumbnailRequest.centerCrop();
                thumbnailRequest.into(thumbImage);
            }
            // Returned even after a catch branch ran, keeping whatever fields were filled before
            // the failure.
            return rowView;
        }
    }

    /**
     * Reads the tapped row's path from the shared cursor. A file deleted since the query gets a
     * toast; otherwise VideoTrimmerActivity opens with the path as "videofilename", but only when
     * Glob.pos is 1, and any other value makes the tap do nothing.
     */
    public OnItemClickListener videogridlistener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            System.gc();
            videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoCursor.moveToPosition(position);
            String filename = videoCursor.getString(videoColumnIndex);

            File videoFile = new File(filename);
            if (!videoFile.exists()) {
                Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, 1000).show();
            } else {
                if (Glob.pos==1) {
                    Intent intent = new Intent(GallaryActivity.this, VideoTrimmerActivity.class);
                    intent.putExtra("videofilename", filename);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Finishes directly instead of calling the superclass, so the hardware back key and the back
     * icon both just end the activity.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes the layout's back icon through onBackPressed so both exits behave the same.
     */
    public void onBackAeroPressed() {
        ImageView imgback = findViewById(R.id.imgicon);
        imgback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
