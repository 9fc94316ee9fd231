/*
 * Reads a media file's duration through a retriever the caller supplies. A bad path, or a missing
 * duration that makes parseLong throw, both end in the catch.
 */
package galrebex.utils;

import android.media.MediaMetadataRetriever;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.Utilities;

public class Utils {

	/**
	 * The file's duration as Utilities.milliSecondsToTimer writes it, or "" when it can't be read.
	 */
	public static String getDurationMark(String filePath, MediaMetadataRetriever retriever) {
		try {
			retriever.setDataSource(filePath);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return Utilities.milliSecondsToTimer(Long.parseLong(duration));
		} catch (Exception e) {
			return "";
		}
	}
}
