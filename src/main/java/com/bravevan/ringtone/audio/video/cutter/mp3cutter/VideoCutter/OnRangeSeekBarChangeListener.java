/*
 * Callbacks a CustomRangeSeekBar listener implements: one on creation and one each for seek start,
 * ongoing seek and seek stop, each given the bar, an index and a float value.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

public interface OnRangeSeekBarChangeListener {

    void onCreate(CustomRangeSeekBar rangeSeekBar, int index, float value);

    void onSeek(CustomRangeSeekBar rangeSeekBar, int index, float value);

    void onSeekStart(CustomRangeSeekBar rangeSeekBar, int index, float value);

    void onSeekStop(CustomRangeSeekBar rangeSeekBar, int index, float value);
}
