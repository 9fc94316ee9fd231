/*
 * One callback marks a trim's start; the other receives a Uri result.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

import android.net.Uri;

public interface OnVideoTrimListener {
  void onTrimStarted();
  void getResult(final Uri uri);

}
