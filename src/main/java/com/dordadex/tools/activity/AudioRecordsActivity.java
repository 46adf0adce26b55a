/*
 * Lists saved audio recordings in a scrolling list and lets the user play, stop or delete each
 * one. loadAudioRecords reads the "AudioRecordings" preferences, where each recording is stored
 * under keys built from its name plus "_path", "_duration" and "_timestamp". It keeps only entries
 * whose file still exists and sorts them newest first. It then starts background checks that
 * correct stored durations against the real files. One shared MediaPlayer plays at most one
 * recording at a time, and currentPlayingPosition tells the adapter which row shows "停止".
 */
package com.dordadex.tools.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.dordadex.tools.R;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityAudioRecordsBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AudioRecordsActivity extends BaseActivity<ToolsActivityAudioRecordsBinding> {
    private AudioRecordsAdapter adapter;
    private SharedPreferences sharedPreferences;
    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row currently playing, or -1 when nothing plays; bind compares it
     * with each row's position to choose the button label.
     */
    private int currentPlayingPosition = -1;

    @Override
    protected ToolsActivityAudioRecordsBinding getViewBinding() {
        return ToolsActivityAudioRecordsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioRecordsAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Loading fills the adapter through setRecords, so it relies on initView having already
        // created the adapter.
        loadAudioRecords();

        binding.llTitle.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void setOthers() {
        binding.llTitle.tvTitle.setText("录音记录");
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        // The screen helper and the feed container are set up here; the feed is tagged with the
        // class name so onDestroy can cancel it by the same tag.
        Ad_Screen_Utils adScreenUtils = new Ad_Screen_Utils();
        adScreenUtils.init(this);
        Ad_Feed_Utils ad_Feed_Utils = new Ad_Feed_Utils();
        ad_Feed_Utils.show_ad(this, binding.mFeedContainer, getClass().getName());
    }

    /**
     * Per-row data; duration is not final because updateActualDuration overwrites it once the real
     * length is known.
     */
    private static class AudioRecord {
        String fileName;
        String filePath;
        long duration;
        long timestamp;

        AudioRecord(String fileName, String filePath, long duration, long timestamp) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.duration = duration;
            this.timestamp = timestamp;
        }
    }

    private class AudioRecordsAdapter extends RecyclerView.Adapter<AudioRecordsAdapter.ViewHolder> {
        /**
         * Replaced as a whole by setRecords rather than edited in place; an empty list makes
         * getItemCount return 0.
         */
        private java.util.List<AudioRecord> records = new java.util.ArrayList<>();

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView fileNameText;
            TextView durationText;
            TextView dateText;
            TextView playBtn;
            TextView deleteBtn;

            ViewHolder(View itemView) {
                super(itemView);
                fileNameText = itemView.findViewById(R.id.file_name_text);
                durationText = itemView.findViewById(R.id.duration_text);
                dateText = itemView.findViewById(R.id.date_text);
                playBtn = itemView.findViewById(R.id.btn_play);
                deleteBtn = itemView.findViewById(R.id.btn_delete);
            }

            /**
             * Listeners capture the record and the position at bind time, so every rebind after
             * notifyDataSetChanged refreshes both the captured position and the button label.
             */
            void bind(AudioRecord record, int position) {
                fileNameText.setText(record.fileName);
                durationText.setText("时长: " + formatDuration(record.duration));
                dateText.setText("日期: " + formatDate(record.timestamp));

                playBtn.setOnClickListener(v -> {
                    // 播放录音
                    playAudio(record.filePath, position);
                });

                deleteBtn.setOnClickListener(v -> {
                    // The record is removed only from onSure; closing the dialog leaves the file
                    // and the preferences untouched.
                    new PromptThemeDialog(deleteBtn.getContext(), "确认删除该录音?", new PromptThemeDialog.PromptClickSureListener() {
                        @Override
                        public void onSure() {
                            deleteRecord(record, position);
                        }

                        @Override
                        public void onClose() {
                        }
                    }).show();

                });

                // 更新播放按钮状态
                if (currentPlayingPosition == position) {
                    playBtn.setText("停止");
                } else {
                    playBtn.setText("播放");
                }
            }
        }

        /**
         * Keeps the caller's list reference and redraws every row, since any number of items may
         * have changed.
         */
        public void setRecords(java.util.List<AudioRecord> records) {
            this.records = records;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tools_item_audio_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(records.get(position), position);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * 通过MediaPlayer获取音频文件的精确时长
     *
     * @param filePath 音频文件路径
     * @return 播放时长（毫秒），获取失败返回0
     */
    private long getAudioFileDuration(String filePath) {
        // prepare() runs synchronously, so this blocks its thread; it is only called from the
        // worker thread in updateActualDuration.
        MediaPlayer tempPlayer = null;
        try {
            tempPlayer = new MediaPlayer();
            tempPlayer.setDataSource(filePath);
            tempPlayer.prepare();
            long duration = tempPlayer.getDuration();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs after the return value is computed on both paths, so the temporary player is
            // released whether or not reading the length succeeded.
            if (tempPlayer != null) {
                try {
                    tempPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Starts one worker thread per record; the record and the preferences are changed only inside
     * runOnUiThread, so the adapter sees updates on the main thread.
     */
    private void updateActualDuration(AudioRecord record, String filePath) {
        // 在后台线程中获取实际时长
        new Thread(() -> {
            long actualDuration = getAudioFileDuration(filePath);
            // A failed read returns 0 and is ignored, and an unchanged length skips the redraw and
            // the preferences write.
            if (actualDuration > 0 && actualDuration != record.duration) {
                // 在主线程中更新UI
                runOnUiThread(() -> {
                    record.duration = actualDuration;
                    adapter.notifyDataSetChanged();

                    // 同时更新 SharedPreferences
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Uses the same name-plus-suffix key scheme as loadAudioRecords, so the
                    // corrected length is read back on the next load.
                    editor.putLong(record.fileName + "_duration", actualDuration);
                    editor.apply();
                });
            }
        }).start();
    }

    private void loadAudioRecords() {
        // The preferences field is first set here; updateActualDuration and deleteRecord both use
        // it afterwards.
        sharedPreferences = getSharedPreferences("AudioRecordings", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();

        List<AudioRecord> records = new ArrayList<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            // Only "_path" keys start a record. For example, "rec1_path" gives the name "rec1",
            // whose length and time are then read from "rec1_duration" and "rec1_timestamp".
            if (key.endsWith("_path")) {
                String fileName = key.replace("_path", "");
                String filePath = (String) entry.getValue();

                File file = new File(filePath);
                // Entries whose file is gone are skipped but left in the preferences.
                if (file.exists()) {
                    // Missing length or time defaults to 0; a zero length is later replaced by the
                    // real one if the file can be read.
                    long duration = sharedPreferences.getLong(fileName + "_duration", 0);
                    long timestamp = sharedPreferences.getLong(fileName + "_timestamp", 0);
                    AudioRecord record = new AudioRecord(fileName, filePath, duration, timestamp);
                    records.add(record);

                    updateActualDuration(record, filePath);
                }
            }
        }

        // 按时间戳倒序排列（最新录音在前）
        Collections.sort(records, new Comparator<AudioRecord>() {
            @Override
            public int compare(AudioRecord o1, AudioRecord o2) {
                // Arguments are reversed for descending order, so a record with no stored time (0)
                // sorts last.
                return Long.compare(o2.timestamp, o1.timestamp);
            }
        });

        adapter.setRecords(records);

        // Shows the empty-state text instead of the list when no existing file was found.
        if (records.isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.emptyText.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the row that is playing stops it; tapping another row stops the current sound and
     * falls through to start the new one.
     */
    private void playAudio(String filePath, int position) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();
            // 如果点击的是正在播放的项，停止播放
            if (currentPlayingPosition == position) {
                currentPlayingPosition = -1;
                adapter.notifyDataSetChanged();
                return;
            }
        }

        try {
            // A fresh player is created for each start; prepare() loads the file synchronously on
            // the main thread before start().
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();

            currentPlayingPosition = position;
            adapter.notifyDataSetChanged();

            // When the sound finishes on its own, the player is released and every row goes back
            // to "播放".
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                    currentPlayingPosition = -1;
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A player that failed during setDataSource or prepare is released so the field does
            // not hold a broken instance.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Toast.makeText(this, "播放失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be called when nothing is playing: a null player is skipped and a prepared but stopped
     * one is only released.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The preferences keys are removed only after the file itself is deleted, so a failed delete
     * keeps the row.
     */
    private void deleteRecord(AudioRecord record, int position) {
        // 删除文件
        File file = new File(record.filePath);
        if (file.delete()) {
            // 从 SharedPreferences 中删除
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(record.fileName + "_path");
            editor.remove(record.fileName + "_duration");
            editor.remove(record.fileName + "_timestamp");
            editor.apply();

            // Deleting the playing row stops it; deleting a row above it shifts the playing index
            // down by one, e.g. playing 3, deleting 1, gives 2.
            if (currentPlayingPosition == position) {
                stopPlaying();
                currentPlayingPosition = -1;
            } else if (position < currentPlayingPosition) {
                currentPlayingPosition--;
            }

            // Reloading rebuilds the whole list from the preferences and starts new duration
            // checks for the remaining records.
            loadAudioRecords();
            Toast.makeText(this, "录音已删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whole seconds only, and minutes are not capped: 125000 ms gives 125 s, i.e. "02:05", and
     * 3725000 ms gives "62:05".
     */
    private String formatDuration(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private String formatDate(long timestamp) {
        // The timestamp is read as milliseconds since the epoch and shown in the device's time
        // zone; a missing time of 0 shows the epoch date.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(new java.util.Date(timestamp));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the feed by the same class-name tag used in setOthers, then releases any player
        // that is still active.
        Ad_Feed_Utils.cancelTag(getClass().getName());
        stopPlaying();
    }
}
