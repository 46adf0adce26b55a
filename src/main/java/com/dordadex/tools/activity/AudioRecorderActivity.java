/*
 * Records microphone audio to an .m4a file in the app's external Music directory, with start,
 * pause/resume and stop buttons and a Chronometer showing elapsed time. Start goes through a
 * microphone permission request; stop finalises the file, stores its metadata and releases the
 * recorder. The isRecording and isPaused flags gate every action and drive updateButtons, and the
 * Chronometer base also supplies the recorded duration.
 */
package com.dordadex.tools.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.dordadex.tools.R;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityAudioRecorderBinding;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 语音备忘：MediaRecorder 录音，停止后把录音写入 SharedPreferences "AudioRecordings"
 * （&lt;name&gt;_path、&lt;name&gt;_duration 毫秒、&lt;name&gt;_timestamp 毫秒），录音记录页从那里读取。
 */
public class AudioRecorderActivity extends BaseActivity<ToolsActivityAudioRecorderBinding> {
    /**
     * Non-null only between a successful start and releaseRecorder.
     */
    private MediaRecorder mediaRecorder;
    private String recordName;
    private String recordPath;
    private long startTime;
    private boolean isRecording = false;
    private boolean isPaused = false;
    // 暂停时 Chronometer 已走过的毫秒数
    private long pausedElapsed = 0;

    @Override
    protected ToolsActivityAudioRecorderBinding getViewBinding() {
        return ToolsActivityAudioRecorderBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // MediaRecorder.pause and resume exist only from API 24, so the pause button is hidden
        // below that.
        binding.btnPauseRecording.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? View.VISIBLE : View.GONE);
        updateButtons();
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(v -> finish());
        binding.btnStartRecording.setOnClickListener(v ->
                PermissionManager.requestPermission(Manifest.permission.RECORD_AUDIO, "录音需要您的麦克风权限，请授权麦克风权限", new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        startRecording();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(AudioRecorderActivity.this, "需要麦克风权限才能录音", Toast.LENGTH_SHORT).show();
                    }
                }));
        binding.btnPauseRecording.setOnClickListener(v -> {
            if (isPaused) {
                resumeRecording();
            } else {
                pauseRecording();
            }
        });
        binding.btnStopRecording.setOnClickListener(v -> stopRecording());
    }

    @Override
    public void setOthers() {
        binding.llTitle.tvTitle.setText("语音备忘");
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        new Ad_Screen_Utils().init(this);
    }

    private void startRecording() {
        if (isRecording) {
            return;
        }
        // App-specific external storage, so writing here needs no storage permission.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioRecordings");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        startTime = System.currentTimeMillis();
        // The timestamp-based name is both the file name and the key prefix that saveRecord uses.
        recordName = "录音_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(startTime));
        recordPath = new File(dir, recordName + ".m4a").getAbsolutePath();
        // The order matters: source, then format, then encoder and output file, then prepare and
        // start; MediaRecorder throws if the steps are out of order.
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start releases the partial recorder and leaves the flags false, so the
            // start button stays usable.
            releaseRecorder();
            Toast.makeText(this, "录音启动失败", Toast.LENGTH_SHORT).show();
            return;
        }
        isRecording = true;
        isPaused = false;
        pausedElapsed = 0;
        // The base is the elapsed-realtime at start, so now minus base is the recorded time.
        binding.chronometer.setBase(SystemClock.elapsedRealtime());
        binding.chronometer.start();
        binding.statusText.setText("正在录音...");
        updateButtons();
    }

    private void pauseRecording() {
        if (!isRecording || isPaused || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        mediaRecorder.pause();
        isPaused = true;
        // Freezes the elapsed time; pausing 5000 ms after start stores 5000.
        pausedElapsed = SystemClock.elapsedRealtime() - binding.chronometer.getBase();
        binding.chronometer.stop();
        binding.statusText.setText("已暂停");
        updateButtons();
    }

    private void resumeRecording() {
        if (!isRecording || !isPaused || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        mediaRecorder.resume();
        isPaused = false;
        // Shifting the base back by the frozen time resumes the count where it stopped: with 5000
        // stored the display continues from 00:05, and the pause itself is not counted.
        binding.chronometer.setBase(SystemClock.elapsedRealtime() - pausedElapsed);
        binding.chronometer.start();
        binding.statusText.setText("正在录音...");
        updateButtons();
    }

    private void stopRecording() {
        if (!isRecording) {
            return;
        }
        // While paused the live base would include the pause, so the frozen value is used.
        long duration = isPaused ? pausedElapsed : SystemClock.elapsedRealtime() - binding.chronometer.getBase();
        binding.chronometer.stop();
        // Flags are cleared before stop so a failed stop still returns the UI to idle.
        isRecording = false;
        isPaused = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短时 stop 会失败，文件无效
            e.printStackTrace();
            releaseRecorder();
            // The invalid file is removed and nothing is saved.
            new File(recordPath).delete();
            binding.statusText.setText("录音时间太短");
            updateButtons();
            return;
        }
        // Release comes after a successful stop, so the file is complete before its metadata is
        // stored.
        releaseRecorder();
        saveRecord(duration);
        binding.statusText.setText("录音已保存: " + recordName);
        Toast.makeText(this, "录音已保存", Toast.LENGTH_SHORT).show();
        updateButtons();
    }

    private void saveRecord(long duration) {
        SharedPreferences sp = getSharedPreferences("AudioRecordings", Context.MODE_PRIVATE);
        // Three keys per recording, all prefixed by recordName; apply writes them in the
        // background.
        sp.edit()
                .putString(recordName + "_path", recordPath)
                .putLong(recordName + "_duration", duration)
                .putLong(recordName + "_timestamp", startTime)
                .apply();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            // Nulling makes repeated calls harmless.
            mediaRecorder = null;
        }
    }

    private void updateButtons() {
        // Start is enabled only while idle, pause and stop only while recording; the pause label
        // switches to the resume text while paused.
        binding.btnStartRecording.setEnabled(!isRecording);
        binding.btnPauseRecording.setEnabled(isRecording);
        binding.btnStopRecording.setEnabled(isRecording);
        binding.btnPauseRecording.setText(isPaused ? "继续" : "暂停");
    }

    @Override
    protected void onDestroy() {
        // 退出时正在录的内容照常保存
        stopRecording();
        super.onDestroy();
    }
}
