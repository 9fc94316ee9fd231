/*
 * Robolectric tests of ImageAdapter on its own, with no activity: rows are built by calling
 * getView with a plain ListView as parent. The tests feed MediaObject lists through the one- and
 * three-argument setData forms. They then check the order and contents of mData, the bounds of
 * getItem, and the static readableFileSize formatter.
 */
package galrebex.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import galrebex.model.MediaObject;
import galrebex.utils.MediaType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {
	Context context = RuntimeEnvironment.getApplication();

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	MediaObject media(String path, long date) {
		// Only the path and the last argument vary; the first test shows the larger last value
		// sorting first.
		return new MediaObject(0, path, MediaType.VIDEO, date);
	}

	@Test
	public void listsMediaNewestFirstWithTitleSizeDurationAndThumbnail() throws Exception {
		File old = TestMedia.write("Movies", "old.mp4", 1536);
		File recent = TestMedia.write("Movies", "recent.mp4", 1572864);
		ShadowMediaMetadataRetriever.addMetadata(recent.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
		ImageAdapter adapter = new ImageAdapter(context);
		// The list is given oldest first, yet the adapter shows the 2000 entry at position 0.
		adapter.setData(new ArrayList<>(Arrays.asList(media(old.getPath(), 1000), media(recent.getPath(), 2000))));

		ListView list = new ListView(context);
		View row = adapter.getView(0, null, list);
		assertEquals("recent.mp4", text(row, R.id.musictitle));
		assertEquals("1.5 MB", text(row, R.id.musicsize));
		assertEquals("01:05", text(row, R.id.musicDuration));
		assertTrue(row.findViewById(R.id.musicicons) instanceof ImageView);

		// The first row is passed back as convertView, so the empty duration also shows that reuse
		// clears the earlier "01:05"; old.mp4 has no metadata.
		row = adapter.getView(1, row, list);
		assertEquals("old.mp4", text(row, R.id.musictitle));
		assertEquals("1.5 KB", text(row, R.id.musicsize));
		assertEquals("", text(row, R.id.musicDuration));
	}

	@Test
	public void setDataKeepsClearsOrPrependsAndSizesReadInUnits() {
		MediaObject a = media("/a.mp4", 1), b = media("/b.mp4", 2), c = media("/c.mp4", 3);
		ImageAdapter adapter = new ImageAdapter(context);
		// As the assertion shows, true in the second place replaces the list, true in the third
		// puts the new items in front, and false in both appends. Here that means a, then b before
		// a, then c after, giving b, a, c.
		adapter.setData(Collections.singletonList(a), true, false);
		adapter.setData(Collections.singletonList(b), false, true);
		adapter.setData(Collections.singletonList(c), false, false);
		assertEquals(Arrays.asList(b, a, c), adapter.mData);
		adapter.setData(Collections.singletonList(c), true, false);
		assertEquals(Collections.singletonList(c), adapter.mData);
		// Indexes outside 0 to size − 1 give null rather than throwing, and a null list leaves the
		// adapter empty.
		assertNull(adapter.getItem(-1));
		assertNull(adapter.getItem(1));
		adapter.setData(null);
		assertTrue(adapter.isEmpty());

		// Units step by 1024. 1023 stays in bytes with a grouping comma, 1024 is "1 KB", 1572864
		// is "1.5 MB", 2^31 is "2 GB" and 2^40 is "1 TB"; zero is a bare "0".
		assertEquals("0", ImageAdapter.readableFileSize(0));
		assertEquals("1,023 B", ImageAdapter.readableFileSize(1023));
		assertEquals("1 KB", ImageAdapter.readableFileSize(1024));
		assertEquals("1.5 MB", ImageAdapter.readableFileSize(1572864));
		assertEquals("2 GB", ImageAdapter.readableFileSize(2L << 30));
		assertEquals("1 TB", ImageAdapter.readableFileSize(1L << 40));
	}
}
