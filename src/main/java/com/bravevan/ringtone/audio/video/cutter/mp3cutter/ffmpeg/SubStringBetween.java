/*
 * Cuts a name out of a path: "/x/Video Cutter/clip_01.mp4" gives "clip_01". "/a.b/file", whose
 * last dot lies before its last slash, gives "file".
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.ffmpeg;

public class SubStringBetween {

    /**
     * The text between the last "after" and the last "before", e.g. a file's name without folder
     * and extension. With no "before" past that point, it runs to the end of the text.
     */
    public static String subStringBetween(String sentence, String after, String before) {
        int start = sentence.lastIndexOf(after) + after.length();
        int end = sentence.lastIndexOf(before);
        if (end < start) {
            end = sentence.length();
        }
        return sentence.substring(start, end);
    }
}
