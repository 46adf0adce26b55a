/*
 * Shows a list of VideoRecord entries as RecyclerView rows. Each row has a file name, a formatted
 * duration, a date, a thumbnail, and play and delete controls. The adapter keeps the caller's list
 * by reference and never changes it. Delete only reports the row position to the
 * OnRecordActionListener, so the owner removes the entry and notifies the adapter. Play hands the
 * file to another app through a FileProvider URI.
 */
package com.dordadex.tools.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordadex.tools.R;
import com.dordadex.tools.bean.VideoRecord;

import java.io.File;
import java.util.List;

public class VideoRecordsAdapter extends RecyclerView.Adapter<VideoRecordsAdapter.VideoRecordViewHolder> {
    private Context context;
    /**
     * This is the same list object the caller passed in, and getItemCount and onBindViewHolder
     * read it directly, so changes to it appear only after the owner notifies the adapter.
     */
    private List<VideoRecord> videoRecords;
    private OnRecordActionListener listener;

    public interface OnRecordActionListener {
        /**
         * Receives the adapter position of the row whose delete control was tapped; the adapter
         * itself removes nothing.
         */
        void onDeleteRecord(int position);
    }

    public VideoRecordsAdapter(Context context, List<VideoRecord> videoRecords,
                              OnRecordActionListener listener) {
        this.context = context;
        this.videoRecords = videoRecords;
        // May be null, in which case the delete click does nothing.
        this.listener = listener;
    }

    @Override
    public VideoRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.tools_item_video_record, parent, false);
        return new VideoRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoRecordViewHolder holder, final int position) {
        final VideoRecord record = videoRecords.get(position);

        holder.fileNameText.setText(record.getFileName());
        holder.durationText.setText("时长: " + formatDuration(record.getDuration()));
        holder.dateText.setText("日期: " + record.getDate());

        // 加载视频缩略图
        try {
            // Falls back to the stock gallery icon in three cases: the file is missing, no frame
            // could be extracted so the result is null, or extraction throws. The thumbnail is
            // decoded on the calling thread at every bind.
            File videoFile = new File(record.getFilePath());
            if (videoFile.exists()) {
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(
                        record.getFilePath(),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                if (thumbnail != null) {
                    holder.thumbnailImage.setImageBitmap(thumbnail);
                } else {
                    holder.thumbnailImage.setImageResource(
                            android.R.drawable.ic_menu_gallery);
                }
            } else {
                holder.thumbnailImage.setImageResource(
                        android.R.drawable.ic_menu_gallery);
            }
        } catch (Exception e) {
            holder.thumbnailImage.setImageResource(
                    android.R.drawable.ic_menu_gallery);
        }

        holder.btnPlay.setOnClickListener(v -> {
            // 播放视频
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for this app with a path covering the record's file;
                // otherwise getUriForFile throws and the catch below shows the toast.
                Uri videoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(record.getFilePath()));
                intent.setDataAndType(videoUri, "video/*");
                // NEW_TASK lets startActivity run when the stored context is not an Activity; the read
                // grant lets the player open the provider's URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "无法播放视频", Toast.LENGTH_SHORT).show();
            }
        });

        holder.btnDelete.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the position captured when this row was bound, not one looked up at click
                // time.
                listener.onDeleteRecord(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoRecords.size();
    }

    /**
     * Truncates to whole seconds and shows hours only when there is at least one, and minutes are
     * not wrapped below an hour. For example, 3725000 ms gives 3725 s, 62 min and 1 h, so
     * "01:02:05". 65000 ms gives 65 s and 1 min, so "01:05".
     */
    private String formatDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes % 60, seconds % 60);
        } else {
            return String.format("%02d:%02d", minutes, seconds % 60);
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding only sets content. The
     * layout must contain these six ids with view types that fit the fields.
     */
    static class VideoRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImage;
        TextView fileNameText;
        TextView durationText;
        TextView dateText;
        TextView btnPlay;
        TextView btnDelete;

        public VideoRecordViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.thumbnail_image);
            fileNameText = itemView.findViewById(R.id.file_name_text);
            durationText = itemView.findViewById(R.id.duration_text);
            dateText = itemView.findViewById(R.id.date_text);
            btnPlay = itemView.findViewById(R.id.btn_play);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
