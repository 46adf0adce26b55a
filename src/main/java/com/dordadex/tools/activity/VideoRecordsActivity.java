package com.dordadex.tools.activity;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.dordadex.tools.R;
import com.dordadex.tools.adapter.VideoRecordsAdapter;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.bean.VideoRecord;
import com.dordadex.tools.databinding.ToolsActivityVideoRecordsBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 视频记录：列出录制目录里的 mp4，最新的在前；播放交给系统播放器，删除前确认。
 */
public class VideoRecordsActivity extends BaseActivity<ToolsActivityVideoRecordsBinding> {
    private final List<VideoRecord> records = new ArrayList<>();
    private VideoRecordsAdapter adapter;

    @Override
    protected ToolsActivityVideoRecordsBinding getViewBinding() {
        return ToolsActivityVideoRecordsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoRecordsAdapter(this, records, position -> new PromptThemeDialog(this, "确认删除该视频?", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                deleteRecord(position);
            }

            @Override
            public void onClose() {
            }
        }).show());
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void setOthers() {
        binding.llTitle.tvTitle.setText("视频记录");
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        new Ad_Screen_Utils().init(this);
        new Ad_Feed_Utils().show_ad(this, binding.mFeedContainer, getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
    }

    private void loadRecords() {
        records.clear();
        File[] files = VideoRecorderActivity.getVideoDir(this).listFiles((dir, name) -> name.endsWith(".mp4"));
        if (files != null) {
            Arrays.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            for (File file : files) {
                records.add(new VideoRecord(file.getName(), file.getAbsolutePath(),
                        getVideoDuration(file.getAbsolutePath()), sdf.format(new Date(file.lastModified()))));
            }
        }
        adapter.notifyDataSetChanged();
        binding.emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteRecord(int position) {
        VideoRecord record = records.get(position);
        if (new File(record.getFilePath()).delete()) {
            Toast.makeText(this, "视频已删除", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag(getClass().getName());
    }
}
