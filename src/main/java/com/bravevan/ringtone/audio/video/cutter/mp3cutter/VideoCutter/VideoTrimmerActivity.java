/*
 * Reads the video's length once, then keeps three views in step. The VideoView plays the file, the
 * RdSeekBar follows playback every 100 ms, and the CustomRangeSeekBar supplies percents that
 * setThumb turns into startMs and endMs. Dragging a thumb pauses playback, and releasing it seeks
 * to the moved edge. cutVideo disables the button, runs trim on a new thread and returns to the UI
 * thread. There it either opens VideoPreviewActivity with the new file and finishes, or shows an
 * error and enables the button again.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.RdSeekBar;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Utilities;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoPreviewActivity;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.ffmpeg.SubStringBetween;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the video named by "videofilename", lets the user choose a start and an end on a
 * CustomRangeSeekBar, and cuts that range, without re-encoding, into "Total Video Cutter/Video
 * Cutter/" on external storage.
 */
public class VideoTrimmerActivity extends Activity implements OnRangeSeekBarChangeListener, OnVideoTrimListener {
    public VideoView vvVideo;
    public RdSeekBar seekBarVideo;
    public CustomRangeSeekBar rangeSeekBar;
    public TextView txtStart, txtEnd, txtDuration;
    public Button btnCut;
    public String path;
    /**
     * Milliseconds; duration stays 0 when the length can't be read, and endMs starts equal to it.
     */
    public long duration, startMs, endMs;
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        path = getIntent().getStringExtra("videofilename");
        vvVideo = findViewById(R.id.vvVideo);
        seekBarVideo = findViewById(R.id.seekBarVideo);
        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        txtStart = findViewById(R.id.txtStart);
        txtEnd = findViewById(R.id.txtEnd);
        txtDuration = findViewById(R.id.txtDuration);
        btnCut = findViewById(R.id.btnCut);

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // Any failure, such as an unreadable file or a missing duration that makes parseLong
            // throw, leaves duration at 0 instead of closing the screen.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = 0;
        }
        // The range starts as the whole video, matching the bar's initial 0 and 100.
        endMs = duration;
        seekBarVideo.setMax((int) duration);
        showRange();
        // The bar sends its CREATE events once it gets a size, which happens after this method;
        // through setThumb they set startMs and endMs.
        rangeSeekBar.addOnRangeSeekBarListener(this);

        vvVideo.setVideoPath(path);
        vvVideo.start();
        // The progress task reposts itself every 100 ms until onDestroy removes it.
        handler.post(progressTask);
        btnCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutVideo();
            }
        });
    }

    /**
     * Keeps the RdSeekBar on the playback position.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            seekBarVideo.setProgress(vvVideo.getCurrentPosition());
            handler.postDelayed(this, 100);
        }
    };

    public final void showRange() {
        txtStart.setText(Utilities.milliSecondsToTimer(startMs));
        txtEnd.setText(Utilities.milliSecondsToTimer(endMs));
        txtDuration.setText(Utilities.milliSecondsToTimer(endMs - startMs));
        seekBarVideo.highlights = new int[]{(int) startMs, (int) endMs};
        seekBarVideo.invalidate();
    }

    public final void setThumb(int index, float value) {
        // Percent to milliseconds: a 65000 ms video with a thumb at 25 gives 16250 ms.
        long ms = (long) (duration * value / 100);
        if (index == 0) {
            startMs = ms;
        } else {
            endMs = ms;
        }
        showRange();
    }

    @Override
    public void onCreate(CustomRangeSeekBar rangeSeekBar, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onSeek(CustomRangeSeekBar rangeSeekBar, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onSeekStart(CustomRangeSeekBar rangeSeekBar, int index, float value) {
        // Only pauses here; the range values change through onSeek while dragging.
        vvVideo.pause();
    }

    @Override
    public void onSeekStop(CustomRangeSeekBar rangeSeekBar, int index, float value) {
        setThumb(index, value);
        // Shows the frame at the edge just released, the start or the end.
        vvVideo.seekTo((int) (index == 0 ? startMs : endMs));
    }

    public void cutVideo() {
        // Disabling the button first keeps a second tap from starting another trim thread for the
        // same range.
        onTrimStarted();
        Utilities.createDirIfNotExists("/Total Video Cutter/Video Cutter");
        // The output name is the source name without folder or extension, plus the current time in
        // ms. For example, clip_01.mp4 becomes clip_01_<millis>.mp4, so cuts made at different
        // times get different names.
        final File dst = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Total Video Cutter/Video Cutter/",
                SubStringBetween.subStringBetween(path, "/", ".") + "_" + System.currentTimeMillis() + ".mp4");
        // Seconds for trim, so 16250 ms becomes 16.25. They are held in finals so the thread sees
        // the range as it was at the tap.
        final double start = startMs / 1000.0, end = endMs / 1000.0;
        // Parsing and writing the file happen off the UI thread; views are touched again only
        // inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    trim(new File(path), dst, start, end);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getResult(Uri.fromFile(dst));
                        }
                    });
                } catch (Exception e) {
                    // Removes any partly written output so a failed cut leaves nothing in the
                    // folder.
                    dst.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.cut_failed, Toast.LENGTH_LONG).show();
                            btnCut.setEnabled(true);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onTrimStarted() {
        vvVideo.pause();
        btnCut.setEnabled(false);
    }

    @Override
    public void getResult(final Uri uri) {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("action_path", uri.getPath());
        startActivity(intent);
        finish();
    }

    /**
     * Copies the samples between start and end seconds of every track into dst. The cut begins
     * on the last key frame at or before start, so the copy plays without re-encoding.
     */
    public static void trim(File src, File dst, double start, double end) throws IOException {
        // All tracks are read first, then the movie is emptied so that only the cropped copies get
        // written.
        Movie movie = MovieCreator.build(src.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new LinkedList<Track>());
        // start is updated in place, and each track with key frames can only move it earlier. With
        // several such tracks, each search starts from the time the previous one chose. The single
        // start that results is then used for every track, so audio and video are cut at the same
        // point.
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                start = keyFrameBefore(track, start);
            }
        }
        for (Track track : tracks) {
            int from = sampleAt(track, start), to = sampleAt(track, end);
            // An empty or reversed range, such as start equal to end, is refused with an
            // IOException, which cutVideo reports as a failed cut.
            if (from >= to) {
                throw new IOException("Nothing to cut in " + src);
            }
            movie.addTrack(new CroppedTrack(track, from, to));
        }
        Container out = new DefaultMp4Builder().build(movie);
        // The stream is closed in finally even when writing fails; cutVideo then deletes the file.
        FileOutputStream fos = new FileOutputStream(dst);
        try {
            out.writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    /**
     * The index of the track's first sample that starts at or after the given second.
     */
    public static int sampleAt(Track track, double seconds) {
        // Example: with timescale 1000 and 40-unit samples, 1.0 s gives a limit of 1000. The loop
        // adds 25 durations to reach 1000 and returns 25. At 1.01 s it needs 26 samples (1040) and
        // returns 26. A time past the end returns the sample count.
        long[] durations = track.getSampleDurations();
        long limit = Math.round(seconds * track.getTrackMetaData().getTimescale()), time = 0;
        int i = 0;
        while (i < durations.length && time < limit) {
            time += durations[i++];
        }
        return i;
    }

    /**
     * The start, in seconds, of the track's last key frame at or before the given second.
     */
    public static double keyFrameBefore(Track track, double seconds) {
        // Example: timescale 1000, 40-unit samples and sync samples 1, 26, 51, with 1.5 s giving a
        // limit of 1500. Samples 0 and 25 start at 0 and 1000 and are key frames. Sample 50 would
        // start at 2000, past the limit, so the result is 1.0. A key frame exactly at the limit
        // counts, because the loop runs while time <= limit.
        long[] durations = track.getSampleDurations();
        long timescale = track.getTrackMetaData().getTimescale();
        long limit = Math.round(seconds * timescale), time = 0, keyTime = 0;
        for (int i = 0; i < durations.length && time <= limit; i++) {
            // Sync samples are numbered from 1.
            if (Arrays.binarySearch(track.getSyncSamples(), i + 1) >= 0) {
                keyTime = time;
            }
            time += durations[i];
        }
        return (double) keyTime / timescale;
    }

    @Override
    public void onDestroy() {
        // Without this, the task keeps reposting itself and reading the VideoView after the screen
        // is gone.
        handler.removeCallbacks(progressTask);
        super.onDestroy();
    }
}
