/*
 * Shows a list of audio-file items in a RecyclerView: one row layout is inflated per visible row
 * and filled with a shortened name, size, duration and date taken from the item. The adapter keeps
 * the list it is given, reads it on every bind, count and tap, and swaps it out in
 * updateAudioFileList. Taps on a row and on its more button are passed to the listener, and the
 * item is looked up by adapter position at tap time rather than fixed when the row is bound.
 */
package com.dordadex.code.yousheng;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yl.vlibrary.utils.ThemeUtils;

import java.util.List;

public class YoushengAudioFileAdapter extends RecyclerView.Adapter<YoushengAudioFileAdapter.AudioFileViewHolder> {
    /**
     * Stored as given, not copied, so the adapter and the caller share the same list;
     * getItemCount, binding and both click handlers all read it.
     */
    private List<YoushengAudioFileItem> audioFileList;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnAudioFileClickListener listener;

    public interface OnAudioFileClickListener {
        void onAudioFileClick(YoushengAudioFileItem audioFile);

        void onAudioFileLongClick(YoushengAudioFileItem audioFile);
    }

    public YoushengAudioFileAdapter(List<YoushengAudioFileItem> audioFileList, OnAudioFileClickListener listener) {
        this.audioFileList = audioFileList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AudioFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yousheng_item_audio_file, parent, false);
        return new AudioFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioFileViewHolder holder, int position) {
        YoushengAudioFileItem audioFile = audioFileList.get(position);
        holder.bind(audioFile);
    }

    @Override
    public int getItemCount() {
        return audioFileList.size();
    }

    public class AudioFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView fileIconImageView;
        private TextView fileNameTextView;
        private TextView fileSizeTextView;
        private TextView durationTextView;
        private TextView dateAddedTextView;
        private ImageView moreButton;

        public AudioFileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileIconImageView = itemView.findViewById(R.id.fileIconImageView);
            fileNameTextView = itemView.findViewById(R.id.fileNameTextView);
            fileSizeTextView = itemView.findViewById(R.id.fileSizeTextView);
            durationTextView = itemView.findViewById(R.id.durationTextView);
            dateAddedTextView = itemView.findViewById(R.id.dateAddedTextView);
            moreButton = itemView.findViewById(R.id.moreButton);

            // Position is read when the tap happens, so a recycled row reports the item it shows
            // now; NO_POSITION, seen while a layout is pending, skips the callback.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onAudioFileClick(audioFileList.get(position));
                }
            });

            // The more button reports through onAudioFileLongClick, not through the plain click
            // callback.
            moreButton.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onAudioFileLongClick(audioFileList.get(position));
                }
            });
        }

        public void bind(YoushengAudioFileItem audioFile) {
            ThemeUtils.RenderIcon(fileIconImageView, fileIconImageView.getContext().getResources().getColor(R.color.ylContentDivIconColor));
            String fileNameTmp = audioFile.getFileName();
            // Show only the first two underscore-separated parts; fall back to the full name
            String[] parts = fileNameTmp.split("\\_");
            // For "a_b_c" this shows "a_b". A name with no underscore, or with only a trailing one
            // such as "a_" (split drops trailing empty parts), yields a single part, so parts[1]
            // throws and the catch shows the full name.
            try {
                fileNameTmp = parts[0] + "_" + parts[1];
                fileNameTextView.setText(fileNameTmp);
            } catch (Exception e) {
                e.printStackTrace();
                fileNameTextView.setText(audioFile.getFileName());
            }

            fileSizeTextView.setText(audioFile.getFileSizeFormatted());

            durationTextView.setText(audioFile.getDurationFormatted());

            dateAddedTextView.setText(audioFile.getDateAdded());

            fileIconImageView.setImageResource(R.drawable.yousheng_ic_audio_file);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row without item animations, because the adapter cannot
     * tell which items changed.
     */
    public void updateAudioFileList(List<YoushengAudioFileItem> newList) {
        this.audioFileList = newList;
        notifyDataSetChanged();
    }
}
