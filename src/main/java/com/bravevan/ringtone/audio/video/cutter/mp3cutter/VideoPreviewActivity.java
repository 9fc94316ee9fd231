/*
 * Starts playing the given path at once and keeps the play/pause icon in step with the player. The
 * button toggles playback and swaps the icon. Completion and onPause both show the play icon,
 * matching the stopped or paused player.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Plays the video named by the extra "action_path", with one play/pause control.
 */
public class VideoPreviewActivity extends Activity {
    public VideoView vvVideo;
    public ImageView btnPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        vvVideo = findViewById(R.id.vvVideo);
        btnPlay = findViewById(R.id.btnPlay);

        vvVideo.setVideoPath(getIntent().getStringExtra("action_path"));
        vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the end the player is no longer playing, so the next tap takes the start
                // branch below.
                btnPlay.setBackgroundResource(R.drawable.play);
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vvVideo.isPlaying()) {
                    vvVideo.pause();
                    btnPlay.setBackgroundResource(R.drawable.play);
                } else {
                    vvVideo.start();
                    btnPlay.setBackgroundResource(R.drawable.pause);
                }
            }
        });
        vvVideo.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here means that on return the video is paused, with the icon already showing
        // play to match.
        vvVideo.pause();
        btnPlay.setBackgroundResource(R.drawable.play);
    }
}
