/*
 * Lists videos from the shared Utilities.VIDEOGALLARY list and, when an item is tapped, opens a
 * dialog that plays the video in a VideoView with a seek bar, a play/pause toggle, and edit and
 * delete buttons. One shared ProgressTask, updateTimeTask, reposts itself every 100 ms through
 * mHandler to update the seek bar, the time labels and the play icon. The seek listener, the back
 * key, edit and delete remove it to stop the updates. The view fields hold the most recently
 * opened dialog's views, which every inner listener class reads.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.ffmpeg.SubStringBetween;

import java.io.File;

public class TabVideo extends Fragment {
    public VideoView vvVideo;
    public ImageView btnPlay;
    public TextView txtTime, txtDuration;

    public AudioManager manager;
    public Handler mHandler = new Handler();
    public Utilities utils = new Utilities();
    public SeekBar sbVideo;
    /**
     * Play/pause parity. It is 0 right after opening because playback starts; the pausing click or
     * completion makes it odd.
     */
    public int count = 0;
    public VideoGallaryAdapter listAdapter;
    /**
     * Static, so it holds the list view of the most recently created instance of this fragment.
     */
    public static ListView listView;
    public ImageButton imgEdit;
    public int screenWidth;
    public int ManualHeight;

    public Uri uri;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tab_video, container, false);
        listView = rootView.findViewById(R.id.video_list);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        // Same rule as the audio tab: a third of the width in landscape, half the height in
        // portrait.
        ManualHeight = screenWidth > display.getHeight() ? screenWidth / 3 : display.getHeight() / 2;
        listAdapter = new VideoGallaryAdapter(getActivity(), new VideoGallaryAdapter.ViewClickListener() {

            @Override
            public void onImageClicked(final int position) {
                manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_videoplay);
                dialog.setCancelable(false);
                dialog.show();
                dialog.getWindow().setLayout(screenWidth - 10, ManualHeight);

                WindowManager.LayoutParams layoutpars = dialog.getWindow().getAttributes();
                // Sets the window brightness to half (the range is 0 to 1) while the dialog is
                // shown.
                layoutpars.screenBrightness = 0.5F;
                dialog.getWindow().setAttributes(layoutpars);


                vvVideo = dialog.findViewById(R.id.vvVideo);
                btnPlay = dialog.findViewById(R.id.btnPlay);
                imgEdit = dialog.findViewById(R.id.imgEdit);
                sbVideo = dialog.findViewById(R.id.seekBarVideo);
                txtTime = dialog.findViewById(R.id.txtTime);
                txtDuration = dialog.findViewById(R.id.txtDuration);


                // The title is whatever subStringBetween returns between "/" and "." in the stored
                // path.
                String name = SubStringBetween.subStringBetween(Utilities.VIDEOGALLARY.get(position), "/", ".");
                TextView txtTitle = dialog.findViewById(R.id.txtAudioTitle);
                ImageButton btndelete = dialog.findViewById(R.id.btndeleteaudio);

                uri = Uri.parse(Utilities.VIDEOGALLARY.get(position));

                vvVideo.setVideoURI(uri);
                playVideo();
                // Reset because playback has just started; the first tap makes the count 1 and
                // pauses.
                count = 0;

                // A title longer than 20 characters becomes its first 20 characters plus "...",
                // which is 23 characters.
                if (name.length() > 20) {
                    name = name.substring(0, 20) + "...";
                    txtTitle.setText(name);
                } else {
                    txtTitle.setText(name);
                }
                sbVideo.setOnSeekBarChangeListener(new SeekListener());
                /**
                 * To play or pause video
                 * */
                btnPlay.setOnClickListener(new PlayClickListener());
                // A finished video plays again on the next tap.
                vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        count = 1;
                    }
                });

                imgEdit.setOnClickListener(new EditClickListener(dialog,position));
                btndelete.setOnClickListener(new DeleteClickListener(position,dialog));
                dialog.setOnKeyListener(new VideoDialogKeyListener(dialog));

            }

        });


        listView.setAdapter(listAdapter);

        return rootView;

    }

    /**
     * Starts playback and schedules the first progress tick 100 ms later.
     */
    public final void playVideo() {
        vvVideo.start();
        updateProgressBar();
    }

    public final void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Refreshes the seek bar, the labels and the icon each tick, then reposts itself. The chain
     * keeps running while paused and only stops when removeCallbacks is called.
     */
    class ProgressTask implements Runnable {
        @Override
        public void run() {
            sbVideo.setProgress(vvVideo.getCurrentPosition());
            // The maximum is set again on every tick because VideoView only knows the duration
            // once the video is prepared.
            sbVideo.setMax(vvVideo.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText(Utilities.milliSecondsToTimer(vvVideo
                    .getDuration()));
            txtTime.setText(Utilities.milliSecondsToTimer(vvVideo
                    .getCurrentPosition()));
            // The icon follows the real playing state, so it turns to play when the video ends on
            // its own.
            if (vvVideo.isPlaying()) {
                btnPlay.setBackgroundResource(R.drawable.pause);

            }
            if (!vvVideo.isPlaying()) {
                btnPlay.setBackgroundResource(R.drawable.play);

            }
        }
    }

    /**
     * One shared instance, so that removeCallbacks in SeekListener and on closing the dialog
     * cancels exactly the queued task.
     */
    public Runnable updateTimeTask = new ProgressTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
            To perform on Seek end progress bar listener
         */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(updateTimeTask);
            vvVideo.seekTo(sbVideo.getProgress());
            updateProgressBar();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(updateTimeTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    }


    /*
            To perform on play and pause video listener
        */
    class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            count++;
            if (count % 2 == 0) {
                playVideo();
                btnPlay.setBackgroundResource(R.drawable.pause);
            } else {
                vvVideo.pause();
                btnPlay.setBackgroundResource(R.drawable.play);
            }
        }
    }

    /*
          To perform on key listener
     */
    class VideoDialogKeyListener implements DialogInterface.OnKeyListener {
        private final Dialog dialog;


        VideoDialogKeyListener(Dialog dialog) {
            this.dialog = dialog;

        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back pauses, stops the updates and closes the dialog. The icon is reset to
                // pause, matching a fresh dialog, which starts playing.
                vvVideo.pause();
                mHandler.removeCallbacks(updateTimeTask);
                dialog.dismiss();
                btnPlay.setBackgroundResource(R.drawable.pause);
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
            // Consumes every key while the dialog is shown, so back and the volume keys are
            // handled only here.
            return true;
        }
    }


    /*
            To perform on edit click listener
     */
    class EditClickListener implements View.OnClickListener {

        private final int position;
        private Dialog dialog;

        EditClickListener(Dialog dialog,int position) {

            this.dialog = dialog;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Closes the dialog, stops the updates, sets the shared Utilities.forAct flag and
            // finishes the host activity.
            dialog.dismiss();
            mHandler.removeCallbacks(updateTimeTask);

            Utilities.forAct = true;
            getActivity().finish();

        }

    }

    /*
            To perform on delete click listener
     */
    class DeleteClickListener implements View.OnClickListener {
        private final int position;
        private final Dialog dialog;

        public DeleteClickListener(int position, Dialog dialog) {
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Deletes the file, clears the shared list and refills it from the Video Cutter folder
            // under Utilities.rootpath. Setting the adapter again makes the list rebind to the
            // refreshed entries.
            if (Utilities.VIDEOGALLARY.contains(Utilities.VIDEOGALLARY.get(position))) {
                File file = new File(Utilities.VIDEOGALLARY.get(position));
                Utilities.DeleteRecursive(file);
                Utilities.VIDEOGALLARY.clear();
                Utilities.listAllVideos(new File(Utilities.rootpath + "/Total Video Cutter/Video Cutter/"));
                listView.setAdapter(listAdapter);
                // Stops the ticks before dismissing, since they read this dialog's views.
                mHandler.removeCallbacks(updateTimeTask);
                dialog.dismiss();
            }
        }
    }

}
