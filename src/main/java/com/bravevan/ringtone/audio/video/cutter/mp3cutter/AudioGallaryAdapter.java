/*
 * Turns each path in the shared audio list into a row showing the text between the path's last
 * slash and last dot, a duration, and a size in whole KB or MB. One MediaMetadataRetriever is
 * reused to read the duration for every row. getItem and getItemId both return the position
 * itself. Callers therefore get back an index into that list, not a path.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.ffmpeg.SubStringBetween;

import java.io.File;
import java.util.ArrayList;

import galrebex.utils.Utils;

/**
 * Rows of the saved audios: title, duration and size. A tap hands the row's position to the
 * ViewClickListener.
 */
public class AudioGallaryAdapter extends BaseAdapter {
    public Context vContext;
    public ViewClickListener mViewClickListener;
    /**
     * The same list object as Utilities.AUDIOGALLARY, so a rescan shows on notifyDataSetChanged.
     */
    public ArrayList<String> audiogallary = Utilities.AUDIOGALLARY;
    /**
     * Reused for every row rather than created once per getView call.
     */
    public MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

    public AudioGallaryAdapter(Context context, ViewClickListener vClickListener) {
        vContext = context;
        mViewClickListener = vClickListener;
    }

    @Override
    public int getCount() {
        return audiogallary.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row keeps its old views, and every field below is set again, so no text from
        // an earlier path stays behind.
        if (view == null) {
            view = LayoutInflater.from(vContext).inflate(R.layout.s10, parent, false);
        }
        String path = audiogallary.get(position);
        ((TextView) view.findViewById(R.id.musictitle)).setText(SubStringBetween.subStringBetween(path, "/", "."));
        ((TextView) view.findViewById(R.id.musicDuration)).setText(Utils.getDurationMark(path, metaRetriever));
        // Whole KB, truncated: 2048 bytes gives 2 and shows "2KB". 3,145,728 bytes gives 3072,
        // which is over 1024, so it shows 3072 / 1024 as "3 MB". A file of exactly 1 MB stays in
        // KB as "1024KB".
        int size = (int) (new File(path).length() / 1024);
        if (size <= 1024) {
            ((TextView) view.findViewById(R.id.musicsize)).setText(size + "KB");
        } else {
            ((TextView) view.findViewById(R.id.musicsize)).setText(size / 1024 + " MB");
        }
        // A new listener is made on each bind and captures this call's position, so a recycled row
        // reports its current index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewClickListener.onImageClicked(position);
            }
        });
        return view;
    }

    public interface ViewClickListener {
        void onImageClicked(int position);
    }
}
