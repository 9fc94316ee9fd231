/*
 * Supplies the rows of a video list whose paths come from the shared Utilities.VIDEOGALLARY list,
 * showing for each a title, a duration read with MediaMetadataRetriever, a file size and a Glide
 * thumbnail. Tapping a row opens VideoPreviewActivity. The share icon records the row in
 * selectedPos and opens a popup whose share, delete and view items act on that row, while the
 * delete icon goes straight to a confirmation dialog. Confirmed deletes remove the MediaStore
 * entry and the file, rebuild the shared list from a fixed folder and refresh the view. The view
 * item is handed to the host through ViewClickListener.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravevan.ringtone.audio.video.cutter.mp3cutter.ffmpeg.SubStringBetween;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter class for managing views in the list view
 * Class supplies views to the list view when asked for
 * Class also supplies the number of items in the list view
 */
public class VideoGallaryAdapter extends BaseAdapter {
    public MediaMetadataRetriever retriever;
    public Context vContext;
    /**
     * These hold only the duration of the row bound most recently; each bind overwrites them.
     */
    public String timeDuration;
    public float timeDurationMillis;
    public ViewClickListener mViewClickListener;
    public LinearLayout linmain;
    /**
     * The same list object as Utilities.VIDEOGALLARY, not a copy, so getCount and every bind
     * follow the clear-and-refill done on delete.
     */
    public ArrayList<String> videogallary = Utilities.VIDEOGALLARY;

    /**
     * VideoGallaryAdapter constructor
     *
     * @param context - context of the application
     */
    public VideoGallaryAdapter(Context context,ViewClickListener vClickListener) {
        vContext = context;
        mViewClickListener=vClickListener;
    }
    /**
     * Field initializers run before the constructor body, so this exists before any getView call.
     * One retriever serves every row, reading metadata on the UI thread during binding.
     */
    public MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

    @Override
    public int getCount() {
        return videogallary.size();
    }

    /**
     * Items in list view have no individual identity
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Items in list view have no individual identity
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns view to the ListView when asked
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) throws NumberFormatException {

        final ViewHolder holder;
        // Views are inflated and looked up only for a new row. The holder saved as the tag spares
        // those lookups when the list hands back a recycled row.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(vContext);
            view = layoutInflater.inflate(R.layout.list_videogallary, parent, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.imgIconVideo);
            holder.share = view.findViewById(R.id.imgIconshare);
            holder.delete = view.findViewById(R.id.imgIcondelete);
            holder.title = view.findViewById(R.id.txtAudioTitle);
            holder.duration = view.findViewById(R.id.textDURATION);
            holder.size = view.findViewById(R.id.txtSize);
            view.setTag(holder);
        } else {
            // A recycled row is bound again below to this position.
            holder = (ViewHolder) view.getTag();
        }
            // Kept in a field rather than the holder, so it is looked up on every bind and refers
            // only to the row bound last.
            linmain = view.findViewById(R.id.linmain);

            // For a path containing ".flv" the whole block is skipped. Title, duration, size,
            // thumbnail and the share and delete listeners are not set, so a recycled row keeps
            // what its previous position showed.
            if (!videogallary.get(position).contains(".flv")) {
                String title = SubStringBetween.subStringBetween(videogallary.get(position), "/", ".");
                holder.title.setText(title);
            // The duration metadata is a millisecond string. Any failure, such as an unreadable
            // source or missing metadata making parseFloat throw, leaves the duration text empty,
            // as inflated.
            try {
                // The single metaRetriever is reused for every row, and setDataSource reads the
                // path string parsed as a URI.
                retriever = metaRetriever;
                retriever.setDataSource(vContext, Uri.parse(videogallary.get(position)));
                timeDurationMillis = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                timeDuration = Utilities.milliSecondsToTimer((long) timeDurationMillis);
                holder.duration.setText("" + timeDuration);
            } catch (Exception ex) {
                holder.duration.setText("");
            }
                // Sizes are whole kilobytes by integer division, shown as KB up to 1024 KB and
                // otherwise as truncated MB. For example, 3500000 bytes gives 3417 KB, which is
                // above 1024, so "3 MB". A missing file has length 0 and shows "0KB".
                File file = new File(videogallary.get(position));
                long leng = file.length();
                int size = (int) (leng / 1024);
                if (size <= 1024) {
                    holder.size.setText(size + "KB");
                } else {
                    holder.size.setText(size / 1024 + " MB");
                }
            Glide.with(vContext)
                    .load(videogallary.get(position))
                    .into(holder.image);
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu listener reads selectedPos rather than receiving a position, so it
                    // must be set before the popup opens; opening another row's menu replaces it.
                    selectedPos = position;
                    showPopupMenu(holder.share);
                }

            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon skips the popup and goes straight to the confirmation
                    // dialog.
                    removeItemFromList(position);
                }

            });
            }
            // This is set for every row, including ".flv" ones. The path is looked up by index
            // when tapped, so after the list is refilled it opens whatever path now sits at that
            // index.
            linmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(vContext, VideoPreviewActivity.class);
                    intent.putExtra("action_path", videogallary.get(position));
                    vContext.startActivity(intent);
                }

            });
        return view;

    }

    public int selectedPos;
    public final void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(vContext,R.style.MyPopupMenu11),view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Item ids that match no case fall through and return false, leaving the click
            // unhandled.
            switch (menuItem.getItemId()) {
                case R.id.action_share:
                    // The title passed is empty, so the subject and title extras of the share are
                    // empty.
                    shareVideo("", videogallary.get(selectedPos));
                    return true;
                case R.id.action_delete:
                    removeItemFromList(selectedPos);
                    return true;
                case R.id.action_view:
                    mViewClickListener.onImageClicked(selectedPos);
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * Removes the MediaStore Files entries whose DATA column equals the file's canonical path,
     * using the absolute path when canonicalizing throws. When nothing matched and the absolute
     * path is spelled differently, for example through a symbolic link, it retries with the
     * absolute path. The file on disk is not touched here.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});

            }
        }
    }

    //delete video from list and sd card
    public void removeItemFromList(final int deletePosition) {
        // Only the YES button acts. If the file at that index of the shared list exists, its
        // MediaStore entry is removed first, then the file, and then the whole list is cleared and
        // rebuilt, since later indices shift and listAllVideos only appends. If the file is
        // already gone nothing changes, and any exception, such as one from a stale index, is
        // caught and printed.
        AlertDialog.Builder alert = new AlertDialog.Builder(vContext);
        alert.setTitle("Delete");
        alert.setMessage("Do you want to delete this item?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    if (new File(Utilities.VIDEOGALLARY.get(deletePosition)).exists()) {
                        deleteFileFromMediaStore(vContext.getContentResolver(), new File(Utilities.VIDEOGALLARY.get(deletePosition)));
                        Utilities.DeleteRecursive(new File(Utilities.VIDEOGALLARY.get(deletePosition)));
                        Utilities.VIDEOGALLARY.clear();
                        // The rebuild scans only this fixed folder under external storage. Through
                        // listAllVideos it also deletes any file there of 1024 bytes or less.
                        Utilities.listAllVideos(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Total Video Cutter/Video Cutter/"));
                        notifyDataSetChanged();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();
            }
        });

        alert.show();

    }

    public void shareVideo(final String videotitle, final String videopath) {

        // The file is scanned first so the completion callback receives the media URI used as
        // EXTRA_STREAM. The chooser is started from that callback, only after scanning ends.
        MediaScannerConnection.scanFile(vContext, new String[]{videopath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri imageUri) {
                        Intent shareintent = new Intent(Intent.ACTION_SEND);
                        shareintent.setType("video/*");

                        shareintent.putExtra(Intent.EXTRA_SUBJECT, videotitle);
                        shareintent.putExtra(Intent.EXTRA_TITLE, videotitle);
                        shareintent.putExtra(Intent.EXTRA_STREAM,
                                imageUri);
                        shareintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        vContext.startActivity(Intent.createChooser(shareintent, "Total Video Cutter"));
                    }
                });

    }

    /**
     * Class contains controls for each row in the list
     */
    static class ViewHolder {
        public ImageView image;
        public ImageView share;
        public ImageView delete;
        public TextView title;
        public TextView duration;
        public TextView size;
    }
    /**
     * Callback for the "view" action on a list item
     */
    public interface ViewClickListener {
        /**
         * The position passed is the selectedPos of the row whose popup was used.
         */
        void onImageClicked(int position);
    }
}
