/*
 * Lists audio files from the shared Utilities.AUDIOGALLARY list and, when an item is tapped, opens
 * a dialog that plays that file with a seek bar, a play/pause toggle, a delete button, a time
 * label and a small native ad. Playback uses one MediaPlayer field that is replaced on every tap.
 * The dialog's handlers, seekChange and the progress updater all read the mediaPlayer,
 * audioSeekBar, btnPlay and txttime fields, so they always act on the dialog opened last. While
 * the player is playing, startPlayProgressUpdater and ProgressUpdater keep calling each other once
 * a second through the shared handler. Deleting a file scans the folder again and rebinds the
 * list.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.ffmpeg.SubStringBetween;

import java.io.File;
import java.util.List;

public class TabAudio extends Fragment {
    /**
     * Created empty so that the release() call on the first item tap has a player to release.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public TextView txttime;
    public SeekBar audioSeekBar;
    public ImageButton btnPlay;
    /**
     * Playback position in milliseconds, refreshed by the updater and shown as elapsed time.
     */
    public long startTime = 0;
    public long finalTime = 0;
    /**
     * Formatted remaining time from the last updater tick, before its minus signs are stripped.
     */
    public String remainTime;
    public final Handler handler = new Handler();
    /**
     * Click counter whose parity sets toggle state in the dialog handlers. It starts at 0 and
     * playback starts on open, so an odd value follows a pausing click or a stop.
     */
    public int count = 0;
    /**
     * Chooses the time label format: true shows remaining time and false shows elapsed time.
     * Tapping the label toggles it through the parity of count2.
     */
    public boolean status;
    public ListView listView;
    public AudioGallaryAdapter listAdapter;
    public AudioManager manager;

    /**
     * Dialog height in pixels: a third of the width in landscape and half the height in portrait,
     * set in onCreateView.
     */
    public int ManualHeight;
    public int count2 = 0;

    /**
     * On API 23 and later, opens the system screen for granting permission to write system
     * settings if the app lacks it, with request code 200. On older versions it does nothing.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getActivity().getPackageName()));
                startActivityForResult(intent, 200);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tab_audio, container, false);
        listView = rootView.findViewById(R.id.audio_list);
        settingPermission();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Landscape example: on a 1920 by 1080 display the dialog height is 1920 / 3 = 640.
        if (screenWidth > screenHeight) {
            ManualHeight = screenWidth / 3;
        } else {
            ManualHeight = screenHeight / 2;
        }

        listAdapter = new AudioGallaryAdapter(getActivity(), new AudioGallaryAdapter.ViewClickListener() {
            @Override
            public void onImageClicked(final int position) {
                manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Each tap releases the last player and creates a new one for the tapped path in
                // the field. The seek bar, the progress updater and the key handlers all read it.
                mediaPlayer.release();
                // MediaPlayer.create returns a player that is already prepared, so the duration
                // and position read below are valid without a prepare step.
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(Utilities.AUDIOGALLARY.get(position)));
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.dialog_audioplay);
                // Not cancelable, so the back key reaches the key listener below, which pauses
                // playback before dismissing.
                dialog.setCancelable(false);
                dialog.show();
                // Set after show() so that it applies to the shown window: the screen width less
                // 10 pixels, by the computed ManualHeight.
                dialog.getWindow().setLayout(screenWidth - 10, ManualHeight);
                //noinspection deprecation
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Requests one native ad with the unit id in Glob.Native. When it loads, the ad is
                // inflated and bound, then placed in the dialog's placeholder.
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), Glob.Native);
                builder.forUnifiedNativeAd(
                        new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // Show the ad.
                                FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
                                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                                // Clears the placeholder first so that it only ever holds one ad
                                // view.
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                            }
                        });

                AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                    // Load failures are ignored, so the dialog works with no ad.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();

                adLoader.loadAd(new AdRequest.Builder().build());

                // The title is whatever subStringBetween returns between "/" and "." in the stored
                // path.
                String name = SubStringBetween.subStringBetween(Utilities.AUDIOGALLARY.get(position), "/", ".");
                TextView txtTitle = dialog.findViewById(R.id.txtAudioTitle);
                ImageButton btndelete = dialog.findViewById(R.id.btndeleteaudio);
                txttime = dialog.findViewById(R.id.txttime);
                btnPlay = dialog.findViewById(R.id.btnplay);


                if (Utilities.AUDIOGALLARY.get(position) != null) {
                    // A title longer than 20 characters becomes its first 20 characters plus
                    // "...mp3". For example, a 25-character name is shown as 26 characters.
                    if (name.length() > 20) {
                        name = name.substring(0, 20) + "...mp3";
                        txtTitle.setText(name);
                    } else
                        txtTitle.setText(name);
                    audioSeekBar = dialog.findViewById(R.id.seekBarAudio);
                    // The seek bar range is the duration in milliseconds, so its progress values
                    // can be passed to seekTo directly.
                    audioSeekBar.setMax(mediaPlayer.getDuration());
                    finalTime = mediaPlayer.getDuration();
                    startTime = mediaPlayer.getCurrentPosition();
                    mediaPlayer.start();
                    // Playback has just started, so the counter is reset to 0. The first click
                    // then makes it 1, which is odd, and pauses.
                    count = 0;
                    // Must follow start(), because the updater only schedules its next run while
                    // the player is playing.
                    startPlayProgressUpdater();
                    btnPlay.setBackgroundResource(R.drawable.pause);

                    audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Runs on every touch event of the bar. Returning false lets the
                            // SeekBar still handle the touch and move its thumb.
                            seekChange(v);
                            return false;
                        }//end of method
                    });


                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            count++;
                            if (count % 2 != 0) {
                                mediaPlayer.pause();
                                audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                                btnPlay.setBackgroundResource(R.drawable.play);

                            } else {
                                mediaPlayer.start();
                                // Restarts the once-a-second update chain, which stopped when
                                // playback paused.
                                startPlayProgressUpdater();
                                btnPlay.setBackgroundResource(R.drawable.pause);

                            }

                        }
                    });

                    btndelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mediaPlayer.isPlaying())
                                mediaPlayer.pause();
                            // Deletes the file, clears the shared list and refills it by scanning
                            // the Audio Cutter folder under Utilities.rootpath. Setting the
                            // adapter again makes the list rebind to the refreshed entries.
                            if (Utilities.AUDIOGALLARY.contains(Utilities.AUDIOGALLARY.get(position))) {
                                File file = new File(Utilities.AUDIOGALLARY.get(position));
                                Utilities.DeleteRecursive(file);
                                Utilities.AUDIOGALLARY.clear();
                                Utilities.listAllAudios(new File(Utilities.rootpath + "/Total Video Cutter/Audio Cutter/"));
                                listView.setAdapter(listAdapter);
                                dialog.dismiss();
                            }
                        }
                    });


                    txttime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Odd counts switch the label to remaining time; even counts switch it
                            // back to elapsed time. The label changes at the next updater tick.
                            count2++;
                            if (count2 % 2 != 0) {
                                status = true;

                            } else {
                                status = false;
                            }
                        }
                    });

                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back pauses and closes the dialog. The player is kept and is only
                            // released on the next item tap.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (mediaPlayer.isPlaying())
                                    mediaPlayer.pause();
                                dialog.dismiss();

                            }
                            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            }
                            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            }
                            // Returning true consumes every key while the dialog is shown, so back
                            // and the volume keys are handled only here.
                            return true;
                        }
                    });
                }
            }


        });


        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        return rootView;
    }

    /**
     * Binds a loaded native ad to the inflated ad layout. Video content goes in the MediaView;
     * otherwise the first image goes in the ImageView. The icon is hidden when it is absent, and
     * price and store are made invisible when null. setNativeAd is called last, after every asset
     * view is registered and filled.
     */
    public final void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // An empty or missing image list is swallowed here, leaving the image view blank.
            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // INVISIBLE rather than GONE, so the layout keeps the space even when the field is
            // absent.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Seeks only while playing. When paused, dragging moves the bar but not the playback position.
     */
    public final void seekChange(View v) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    @Override
    public void onResume() {
        // Refreshes the list each time the fragment resumes, so list changes made elsewhere show
        // up.
        listAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * One tick of the progress chain. It first calls startPlayProgressUpdater, which syncs the bar
     * and, if still playing, schedules the next tick one second later. It then updates the time
     * label and icon.
     */
    class ProgressUpdater implements Runnable {
        public void run() {
            startPlayProgressUpdater();
            startTime = mediaPlayer.getCurrentPosition();
            // Position minus duration is negative; for example, 30000 - 180000 = -150000. It is
            // formatted by its size, and a single "-" is added when showing remaining time.
            remainTime = Utilities.milliSecondsToTimerReverse(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
            // Removes every minus sign, so the label adds exactly one "-" in front.
            String s = remainTime.replaceAll("-", "");

            if (status)
                txttime.setText("-" + s);
            else
                txttime.setText(Utilities.milliSecondsToTimer(startTime));

            // Runs when the player stops on its own, for example at the end of the track, as well
            // as after a pause.
            if (!mediaPlayer.isPlaying()) {
                btnPlay.setBackgroundResource(R.drawable.play);
                // The next tap plays, also after the track has ended.
                count = 1;
            }

        }
    }

    /**
     * Moves the seek bar to the current position. While playing it posts a new ProgressUpdater one
     * second later; otherwise it calls pause() and posts nothing, which ends the chain.
     */
    public void startPlayProgressUpdater() {
        audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(new ProgressUpdater(), 1000);

        } else {
            mediaPlayer.pause();
        }
    }
}
