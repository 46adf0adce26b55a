/*
 * Shows audio recordings in a RecyclerView, one row per AudioRecord in the list passed to the
 * constructor, with its file name, formatted duration and date. The Play button hands the file to
 * an external audio app through a FileProvider content URI. The Delete button only reports a
 * position to the OnRecordActionListener, because this adapter never changes audioRecords itself.
 * The list is kept by reference, so the caller's changes to it appear once the adapter is
 * notified.
 */
package com.dordadex.tools.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordadex.tools.R;
import com.dordadex.tools.bean.AudioRecord;

import java.io.File;
import java.util.List;

public class AudioRecordsAdapter extends RecyclerView.Adapter<AudioRecordsAdapter.AudioRecordViewHolder> {
    private Context context;
    private List<AudioRecord> audioRecords;
    private OnRecordActionListener listener;

    /**
     * Nothing in this adapter removes the record, so the implementer has to update audioRecords
     * and notify the adapter.
     */
    public interface OnRecordActionListener {
        void onDeleteRecord(int position);
    }

    public AudioRecordsAdapter(Context context, List<AudioRecord> audioRecords, OnRecordActionListener listener) {
        this.context = context;
        this.audioRecords = audioRecords;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AudioRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tools_item_audio_record, parent, false);
        return new AudioRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioRecordViewHolder holder, int position) {
        AudioRecord audioRecord = audioRecords.get(position);
        holder.fileNameText.setText(audioRecord.getFileName());
        // getDuration is read as milliseconds, because formatDuration divides it by 1000.
        holder.durationText.setText("时长: " + formatDuration(audioRecord.getDuration()));
        holder.dateText.setText("日期: " + audioRecord.getDate());

        // 播放按钮点击 - 使用系统默认播放器播放
        holder.btnPlay.setOnClickListener(v -> {
            try {
                // 使用系统默认播放器播放音频文件
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider", so a FileProvider with that
                // authority must be declared and its paths must cover the file; otherwise
                // getUriForFile throws and the catch below shows the toast.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(audioRecord.getFilePath()));
                intent.setDataAndType(uri, "audio/*");
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity; the read grant lets the player open the provider's URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "无法播放该音频", Toast.LENGTH_SHORT).show();
            }
        });

        // 删除按钮点击
        holder.btnDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteRecord(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // audioRecords must be non-null from construction on, because there is no null check here.
        return audioRecords.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row does no
     * findViewById calls.
     */
    static class AudioRecordViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameText;
        TextView durationText;
        TextView dateText;
        Button btnPlay;
        Button btnDelete;

        public AudioRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            fileNameText = itemView.findViewById(R.id.file_name_text);
            durationText = itemView.findViewById(R.id.duration_text);
            dateText = itemView.findViewById(R.id.date_text);
            btnPlay = itemView.findViewById(R.id.btn_play);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Integer division truncates to whole seconds, and the hours field appears only from one hour
     * up. Example: 3725000 ms gives 3725 s, 62 min and 1 h, so "01:02:05". 65000 ms gives "01:05",
     * and in that short form minutes are already below 60 because hours is zero.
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
}
