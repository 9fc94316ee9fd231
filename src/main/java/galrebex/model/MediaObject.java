package galrebex.model;

import java.io.File;

import galrebex.utils.MediaType;

public class MediaObject implements Comparable<MediaObject>{

	public String path;
	// Media Content's database _ID.
	public int id;
	// Media's file name.
	public String Title;
	// Whether it's image, video or audio.
	public MediaType mediaType;
	// Media's creation time.
	public Long mediaTakenDateMillis;

	public MediaObject(int id, String path, MediaType mediaType,
			long dateModifiedMilli) {
		super();
		this.id = id;
		this.path = path;
		// Title is the file name, the last segment of path.
		this.Title = new File(path).getName();
		this.mediaType =  mediaType;

		this.mediaTakenDateMillis = dateModifiedMilli;
	}

	
	public String getPath() {
		return path;
	}

	public String getTitle() {
		return Title;
	}

	


	// Newest media first.
	@Override
	public int compareTo(MediaObject another) {
		// Arguments are reversed so sorting puts the newest first; the constructor always sets
		// this timestamp.
		return another.mediaTakenDateMillis.compareTo(this.mediaTakenDateMillis);
	}
}
