/*
 * Binds a list of MediaObject entries to list rows, each showing a Glide-loaded thumbnail, the
 * file name, a readable file size and a duration text. setData sorts the incoming list, newest
 * first by MediaObject's compareTo, before the base adapter replaces the old data and notifies the
 * view. getView reuses the ViewHolder kept as each row's tag and passes the adapter's one
 * MediaMetadataRetriever to Utils.getDurationMark for every row.
 */
package galrebex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import galrebex.model.MediaObject;
import galrebex.utils.Utils;

public class ImageAdapter extends CommonAdapter<MediaObject> {


	public Context mContext;
	public boolean isFirstTime = true;

	public ImageAdapter(Context context) {
		mContext = context;
	}

    public Set<Object> tasks = new HashSet<Object>();
    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();



    @SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
	
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new ViewHolder();
				holder.position =position;
				convertView = inflater.inflate(R.layout.s10, null);
				holder.imgThumb = convertView
						.findViewById(R.id.musicicons);

				holder.videoDuration = convertView
						.findViewById(R.id.musicDuration);
				holder.titles = convertView
						.findViewById(R.id.musictitle);
				holder.size= convertView
						.findViewById(R.id.musicsize);


		} else {
			// Recycled rows hold the holder that was stored with setTag when they were first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
	

		}
		
		// Resets the image to the placeholder first, so a recycled row does not keep the previous
		// item's picture while Glide loads the new one.
		holder.imgThumb.setImageResource(R.drawable.logo_128);
		holder.object = getItem(position);
		convertView.setTag(holder);
		holder.titles.setText(holder.object.getTitle());
		File file=new File(holder.object.getPath());
		
		
		// File.length() returns 0 for a missing file, which readableFileSize shows as "0".
		holder.size.setText(readableFileSize(file.length()));
		
		 Glide.with(mContext)
				.load(holder.object.getPath())
				.into(holder.imgThumb);

		holder.videoDuration.setText(Utils.getDurationMark(holder.object.getPath(), retriever)+"");
		
		
		return convertView;
	}



	public static class ViewHolder {
		public MediaObject object;
		public TextView videoDuration,titles,size;
		public ImageView imgThumb;
		public int position;
	}
	
	
	
	@Override
	public void setData(List<MediaObject> data) {
		// Sorts the caller's list in place; a null list skips sorting, and the base adapter then
		// just clears the old items.
		if(data!=null)
			Collections.sort(data);
		super.setData(data);
			
	}
	
	 public static String readableFileSize(long size) {
		    if(size <= 0) return "0";
		    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		    // Picks the power of 1024 from the logarithm, so 1536 bytes gives 1.058, truncated to
		    // 1, and 1536/1024 formats as "1.5 KB".
		    int digitGroups = (int) (Math.log10(size)/Math.log10(1024)); 
		    DecimalFormat df= new DecimalFormat("#,##0.#");
		    String result=df.format(size/Math.pow(1024, digitGroups));
		    return  new StringBuilder(result).append(" ")
		      .append(units[digitGroups]).toString();
		}

}
