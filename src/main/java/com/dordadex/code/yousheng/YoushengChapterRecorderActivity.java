/*
 * Records narration for one chapter of an audiobook with MediaRecorder, lets the user edit that
 * chapter's title and text, and can play a user-picked background track through MediaPlayer.
 * onCreate reads the book's chapter, content and recording lists from the launching Intent and
 * pads them so chapterIndex is a valid index, and the UI then edits those in-memory lists. A
 * finished take is held in tempRecordedFilePath and is attached to the chapter only when
 * saveCurrentChapter runs. That method starts a worker thread that copies each existing recording
 * into the recordings folder, writes a JSON project file and hands the updated lists back to the
 * caller through setResult. Recording state lives in isRecording, isPaused, recordingStartTime and
 * pausedTime, which the timer, icon and animation methods all read.
 */
package com.dordadex.code.yousheng;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.base.mclibrary.utils.currency.DensityUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are read and written from UI callbacks. The one exception is the worker thread in
 * saveAudioBookProjectAsync, which also reads bookTitle and the lists and rewrites
 * chapterRecordings entries.
 */
public class YoushengChapterRecorderActivity extends AppCompatActivity {

    // 状态变量
    private boolean isRecording = false;
    /**
     * Only meaningful while isRecording is true. pauseRecording and resumeRecording flip it, and
     * startRecording and stopRecording reset it to false.
     */
    private boolean isPaused = false;
    private boolean isPlayingBackground = false; // 背景音乐播放状态
    /**
     * Absolute path of the file MediaRecorder writes to. startRecording sets it before
     * configureMediaRecorder reads it, and saveCurrentChapter later points it at the chapter's
     * saved recording.
     */
    private String recordedFilePath;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posted runnables run on the main looper and may touch views.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable;
    /**
     * Wall-clock start from which elapsed recording time is measured. resumeRecording moves it
     * forward so that paused time is not counted.
     */
    private long recordingStartTime;

    /**
     * Elapsed milliseconds captured at pause. The timer shows this value frozen while paused, and
     * resumeRecording subtracts it from the current time to rebuild recordingStartTime.
     */
    private long pausedTime = 0; // 用于记录暂停时的时长

    // 录音相关
    private MediaRecorder mediaRecorder;

    private boolean isRecordingThreadRunning = false;

    // 播放相关
    private MediaPlayer mediaPlayer;
    /**
     * Holds the content Uri string returned by the audio picker, not a file path.
     * initializeMediaPlayer parses it back into a Uri.
     */
    private String backgroundAudioPath;

    // UI组件
    private ImageButton buttonBack, buttonSave;
    private ProgressBar saveProgressBar;

    private TextView chapterTitleTextView, currentChapterTitleTextView, chapterContentTextView;
    private TextView wordCountTextView, audioNameTextView;
    private ImageButton buttonImportText, audioPlayPauseButton, volumeControlButton;

    private FloatingActionButton recordButton;
    private android.widget.TextView recordingTimeTextView; // 录制时间显示
    private Spinner recordingModeSpinner; // 录制模式选择
    private Switch backgroundMusicSwitch;

    /**
     * Shown once a background track is picked and hidden again when the switch is turned off.
     */
    private LinearLayout importedAudioContainer;

    // Intent传递的数据
    private int chapterIndex = 0;
    private String bookTitle = "";
    private String author = "";
    /**
     * These three lists run in parallel and are indexed by chapter position. onCreate pads all of
     * them so that chapterIndex is valid before any view reads them.
     */
    private ArrayList<String> chapters;
    private ArrayList<String> chapterContents;
    /**
     * One recording path per chapter. An empty string means the chapter has no recording, and the
     * save steps skip such entries.
     */
    private ArrayList<String> chapterRecordings;

    // 当前音量控制
    private int currentVolume = 50;

    // 录音模式
    private RecordingMode currentRecordingMode = RecordingMode.STANDARD;

    /**
     * onActivityResult uses these two codes to tell the text picker's result from the audio
     * picker's.
     */
    private static final int REQUEST_TEXT_FILE = 1001;
    private static final int REQUEST_AUDIO_FILE = 1002;
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Working copy of the title. Editing it also changes the matching entry in chapters, and
     * updateUI and the file name in startRecording read it.
     */
    private String chapterTitle = "";
    private String chapterContent = "";

    /**
     * stopRecording sets this to the finished take. saveCurrentChapter then copies it into
     * chapterRecordings, so a new take replaces the chapter's recording only when the user saves.
     */
    private String tempRecordedFilePath; // 临时存储录制的文件路径

    /**
     * Set before the save thread starts and cleared on the UI thread when that thread succeeds or
     * fails. While it is set, saveCurrentChapter ignores taps.
     */
    private boolean isSavingProject = false; // 是否正在保存项目


    // 录音模式枚举
    public enum RecordingMode {
        /**
         * Declaration order matters here. The spinner lists the display names in this order, maps
         * a position back with values()[position] and restores the selection with ordinal().
         */
        STANDARD("标准录音", "标准品质，平衡文件大小和音质"),
        HIGH_QUALITY("高清录音", "高保真音质，无损录音"),
        COMPRESSED("压缩录音", "长时间录制，压缩文件");

        private final String displayName;
        private final String description;

        RecordingMode(String displayName, String description) {
            this.displayName = displayName;
            this.description = description;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDescription() {
            return description;
        }
    }

    // 动画变量
    private ValueAnimator breathingAnimator;
    private int originalColor;

    // 用于标记是否已保存
    boolean isSaved = true;


    /**
     * Builds the working state from the Intent before any view is touched, because initViews and
     * updateUI read chapterTitle and chapterContent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yousheng_activity_chapter_recorder);

        // 设置状态栏高度
        View statusbarView = findViewById(R.id.statusbar);
        if (statusbarView != null) {
            ViewGroup.LayoutParams layoutParams = statusbarView.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight(this);
            statusbarView.setLayoutParams(layoutParams);
        }

        // 获取Intent传递的数据
        Intent intent = getIntent();

        chapterIndex = intent.getIntExtra("chapterIndex", 0);
        // These extras replace the empty-string defaults and become null when the caller omits
        // them.
        bookTitle = intent.getStringExtra("bookTitle");
        author = intent.getStringExtra("author");

        // 处理重新录制相关参数
        boolean isReRecording = intent.getBooleanExtra("isReRecording", false);
        // When re-recording, the caller passes the chapter's existing file. It is written into
        // chapterRecordings below, and the save thread reads it again from the Intent to decide
        // whether to copy.
        String originalFilePath = intent.getStringExtra("originalFilePath");

        // Missing extras become empty lists below, so the padding steps can always run.
        chapters = intent.getStringArrayListExtra("chapters");
        chapterContents = intent.getStringArrayListExtra("chapterContents");
        chapterRecordings = intent.getStringArrayListExtra("chapterRecordings");

        // 初始化数据
        if (chapters == null) {
            chapters = new ArrayList<>();
        }
        if (chapterContents == null) {
            chapterContents = new ArrayList<>();
        }
        if (chapterRecordings == null) {
            chapterRecordings = new ArrayList<>();
        }

        // 获取当前章节标题和内容
        if (chapters != null && chapterIndex < chapters.size()) {
            chapterTitle = chapters.get(chapterIndex);
        } else {
            // 如果章节列表存在但索引超出范围，或者列表为空，则设置默认标题
            chapterTitle = "第" + (chapterIndex + 1) + "章";
            // 如果chapters列表存在但索引超出范围，也要更新列表
            if (chapters.size() <= chapterIndex) {
                // Fills each missing slot up to chapterIndex with a numbered default title. For
                // example, with 2 titles and chapterIndex 4 it adds 第3章, 第4章 and 第5章, making the
                // list 5 long.
                for (int i = chapters.size(); i <= chapterIndex; i++) {
                    chapters.add("第" + (i + 1) + "章");
                }
            }
        }

        if (chapterContents != null && chapterIndex < chapterContents.size()) {
            chapterContent = chapterContents.get(chapterIndex);
        } else {
            chapterContent = "";
            // 如果chapterContents列表存在但索引超出范围，也要更新列表
            if (chapterContents.size() <= chapterIndex) {
                // Pads with empty strings so that saveCurrentChapter can later store the edited
                // text at chapterIndex.
                for (int i = chapterContents.size(); i <= chapterIndex; i++) {
                    chapterContents.add("");
                }
            }
        }
        
        // 确保chapterRecordings列表有足够的元素
        if (chapterRecordings.size() <= chapterIndex) {
            // Padding with empty strings marks the added chapters as having no recording.
            for (int i = chapterRecordings.size(); i <= chapterIndex; i++) {
                chapterRecordings.add("");
            }
        }

        // 如果是重新录制，设置当前章节的录音文件路径
        if (isReRecording && originalFilePath != null) {
            // 更新chapterRecordings列表中的录音文件路径
            chapterRecordings.set(chapterIndex, originalFilePath);
        }

        // 初始化UI组件
        initViews();
        // Listeners are attached only after initViews, because they reference the views it looks
        // up.
        setupListeners();
        updateUI();
    }

    /**
     * Requests, in one batch, only the permissions not yet granted. The answer arrives under
     * PERMISSION_REQUEST_CODE.
     */
    private void setupPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new String[0]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Builds the labels from the enum in declaration order, so a spinner position equals a
     * RecordingMode ordinal.
     */
    private void setupRecordingModeSpinner() {
        String[] modes = {
                RecordingMode.STANDARD.getDisplayName(),
                RecordingMode.HIGH_QUALITY.getDisplayName(),
                RecordingMode.COMPRESSED.getDisplayName()
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.yousheng_spinner_item_white_text, modes);
        adapter.setDropDownViewResource(R.layout.yousheng_simple_spinner_dropdown_item);
        recordingModeSpinner.setAdapter(adapter);
        recordingModeSpinner.setSelection(currentRecordingMode.ordinal());

        recordingModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the field changes here. A recording already running keeps its settings,
                // because configureMediaRecorder reads the mode only when startRecording creates a
                // recorder.
                currentRecordingMode = RecordingMode.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        buttonBack = findViewById(R.id.buttonBack);
        buttonSave = findViewById(R.id.buttonSave);
        chapterTitleTextView = findViewById(R.id.chapterTitleTextView);
        currentChapterTitleTextView = findViewById(R.id.currentChapterTitleTextView);
        chapterContentTextView = findViewById(R.id.chapterContentTextView);
        buttonImportText = findViewById(R.id.buttonImportText);
        wordCountTextView = findViewById(R.id.wordCountTextView);
        backgroundMusicSwitch = findViewById(R.id.backgroundMusicSwitch);

        importedAudioContainer = findViewById(R.id.importedAudioContainer);
        audioPlayPauseButton = findViewById(R.id.audioPlayPauseButton);
        audioNameTextView = findViewById(R.id.audioNameTextView);

        volumeControlButton = findViewById(R.id.volumeControlButton);
        recordButton = findViewById(R.id.recordButton);
        recordingTimeTextView = findViewById(R.id.recordingTimeTextView);
        recordingModeSpinner = findViewById(R.id.recordingModeSpinner);

        // 初始化录音模式Spinner
        setupRecordingModeSpinner();

        // 设置标题
        chapterTitleTextView.setText("章节录制");
        currentChapterTitleTextView.setText(chapterTitle);

        // 显示章节内容
        chapterContentTextView.setText(chapterContent);
        // Counts from the TextView that was just filled, so the count matches what is displayed.
        updateWordCount();
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 返回按钮
        buttonBack.setOnClickListener(v -> finish());

        // 保存按钮
        buttonSave.setOnClickListener(v -> {
            // Saving is also the step that attaches a finished take to the chapter.
            saveCurrentChapter();
        });

        // 编辑内容文本
        if (chapterContentTextView != null) {
            chapterContentTextView.setOnClickListener(v -> {
                editContentText();
            });
        }

        // 导入文本按钮
        buttonImportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File access is requested through the library helper before the picker opens. If
                // the user denies it, nothing happens.
                PermissionManager.requestPermission(LConstant.getAllFilePermission(), "为了导入小说章节文本，我们需要获取您的文件管理权限，请点击同意。",
                        new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                openTextFilePicker();
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
            }
        });

        // 背景音乐开关
        if (backgroundMusicSwitch != null) {
            backgroundMusicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Turning the switch on always opens the picker, even if a track was already
                // chosen. Turning it off only pauses playback and keeps both the player and the
                // chosen Uri.
                if (isChecked) {
                    // 打开文件选择器让用户选择背景音频
                    openAudioFilePicker();
                } else {
                    pauseBackgroundMusic();
                    if (importedAudioContainer != null) {
                        importedAudioContainer.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (audioPlayPauseButton != null) {
            audioPlayPauseButton.setOnClickListener(v -> {
                // The play button and the name label act only while the switch is on. Both run the
                // same toggle and then refresh the icon from mediaPlayer.isPlaying().
                if (backgroundMusicSwitch.isChecked()) {
                    toggleBackgroundMusic();
                    updatePlayButtonIcon();
                }
            });
        }

        // 添加音频名称点击事件，点击音频名称也可以播放/暂停
        if (audioNameTextView != null) {
            audioNameTextView.setOnClickListener(v -> {
                if (backgroundMusicSwitch.isChecked()) {
                    toggleBackgroundMusic();
                    // 更新播放按钮图标
                    updatePlayButtonIcon();
                }
            });
        }

        // 音量控制按钮
        if (volumeControlButton != null) {
            volumeControlButton.setOnClickListener(v -> {
                if (backgroundMusicSwitch.isChecked()) {
                    // Like the play controls, the volume dialog opens only while the switch is
                    // checked.
                    showVolumeControlDialog();
                }
            });
        }

        // 点击标题编辑功能
        if (currentChapterTitleTextView != null) {
            currentChapterTitleTextView.setOnClickListener(v -> {
                editChapterTitle();
            });
        }

        // 录制按钮
        if (recordButton != null) {
            // Each tap goes through a permission request whose callback object receives this
            // activity.
            recordButton.setOnClickListener(v -> PermissionManager.requestPermission(Manifest.permission.RECORD_AUDIO, "为了录制有声读物，我们需要获取您的录音权限。",
                    new YoushengRecordPermissionCallback(this)));
        }
    }

    /**
     * 更新录制按钮图标
     */
    final void updateRecordButtonIcon() {
        // Picks the icon from the two flags: idle or paused shows the microphone and recording
        // shows pause. The paused branch also stops the pulsing animation.
        if (recordButton != null) {
            if (isRecording) {
                if (isPaused) {
                    // 暂停状态：显示恢复录制图标（话筒）
                    recordButton.setImageResource(R.drawable.yousheng_ic_mic);
                    stopBreathingAnimation();
                } else {
                    // 录制状态：显示暂停图标
                    recordButton.setImageResource(R.drawable.yousheng_ic_pause);
                }
            } else {
                // 未录制状态：显示话筒图标
                recordButton.setImageResource(R.drawable.yousheng_ic_mic);
            }
        }
    }

    private void updatePlayButtonIcon() {
        // Does nothing until a player exists. The icon reflects isPlaying() at the moment of the
        // call, so a player that is still preparing shows the play icon.
        if (audioPlayPauseButton != null && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_pause);
            } else {
                audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
            }
        }
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // 更新标题
        if (currentChapterTitleTextView != null) {
            // A null title can come from the Intent's own list. It is shown as 未命名章节 without
            // changing chapterTitle.
            if (chapterTitle != null) {
                currentChapterTitleTextView.setText(chapterTitle);
            } else {
                currentChapterTitleTextView.setText("未命名章节");
            }
        }


        // 更新内容
        if (chapterContentTextView != null) {
            if (chapterContent != null) {
                chapterContentTextView.setText(chapterContent);
            } else {
                chapterContentTextView.setText("");
            }
        }

        // 更新字数统计
        updateWordCount();
    }

    /**
     * 更新字数统计
     */
    private void updateWordCount() {
        // Counts characters rather than words, using String.length(), and newlines are included.
        // For example, 你好, a newline and 世界 give 5.
        String content = "";
        if (chapterContentTextView != null) {
            content = chapterContentTextView.getText().toString();
        }
        int wordCount = content.length();
        if (wordCountTextView != null) {
            wordCountTextView.setText("字数: " + wordCount);
        }
    }

    /**
     * 编辑章节标题（仅保存到内存）
     */
    private void editChapterTitle() {
        // Changes only memory: the title field, the chapters entry and both title views. The new
        // title reaches disk only when a save writes the lists.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("编辑章节名称");

        final EditText input = new EditText(this);
        input.setText(chapterTitle != null ? chapterTitle : "");
        // 获得焦点时全选
        input.setSelectAllOnFocus(true);
        // 输入类型为文本，句首字母大写
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        builder.setView(input);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newTitle = input.getText().toString().trim();
            // Blank or whitespace-only input is ignored and the old title stays.
            if (!newTitle.isEmpty()) {
                chapterTitle = newTitle;
                // 更新全局章节列表
                if (chapters != null && chapterIndex < chapters.size()) {
                    chapters.set(chapterIndex, chapterTitle);
                }

                // 更新UI显示
                if (currentChapterTitleTextView != null) {
                    currentChapterTitleTextView.setText(chapterTitle);
                }

                // 更新chapterTitleTextView显示
                if (chapterTitleTextView != null) {
                    // Overwrites the header view, which initViews set to 章节录制, with the chapter
                    // title.
                    chapterTitleTextView.setText(chapterTitle);
                }
            }
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * 切换录音状态
     */
    final void toggleRecording() {
        // Switches on the two flags: idle starts a new file, recording pauses and paused resumes.
        // Stopping is not reached from this method; saveCurrentChapter calls stopRecording.
        if (isRecording) {
            // 如果正在录制，则根据当前状态切换暂停/恢复
            if (isPaused) {
                resumeRecording(); // 当前是暂停状态，执行恢复操作
            } else {
                pauseRecording();  // 当前是录制状态，执行暂停操作
            }
        } else {
            startRecording();
        }
    }

    /**
     * 配置MediaRecorder参数
     */
    private void configureMediaRecorder(MediaRecorder recorder) {
        // MediaRecorder requires this call order: source, then output format, then encoder and its
        // parameters, then the output file, all before prepare().
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // 根据录制模式设置不同参数
            switch (currentRecordingMode) {
                // Sets bit rate and sample rate per mode. For example, STANDARD at 128,000 bps
                // stores about 16 KB per second, so a 10-minute chapter is roughly 9.6 MB, and
                // COMPRESSED halves that.
                case STANDARD:
                    recorder.setAudioEncodingBitRate(128000); // 128 kbps
                    recorder.setAudioSamplingRate(44100); // 44.1 kHz
                    break;
                case HIGH_QUALITY:
                    recorder.setAudioEncodingBitRate(320000); // 320 kbps
                    recorder.setAudioSamplingRate(48000); // 48 kHz
                    break;
                case COMPRESSED:
                    recorder.setAudioEncodingBitRate(64000); // 64 kbps
                    recorder.setAudioSamplingRate(22050); // 22.05 kHz
                    break;
            }

            // Reads recordedFilePath, so startRecording must set that field before calling this
            // method.
            recorder.setOutputFile(recordedFilePath);

        } catch (Exception e) {
            e.printStackTrace();
            // 使用默认设置
            try {
                // Retries the same sequence with the default format and encoder after any failure
                // above. A second failure is only logged.
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                recorder.setOutputFile(recordedFilePath);
            } catch (Exception fallbackException) {
                fallbackException.printStackTrace();
            }
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Rechecks the grant at the moment of recording. Without it, the method returns before
        // creating any file.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            showToast("需要录音权限");
            return;
        }

        try {
            // 创建录音文件路径
            File musicDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
            // Creates the AudioBookRecordings subfolder of the app's external Music directory on
            // first use. The save thread later copies files into this same folder.
            if (!musicDir.exists()) {
                if (!musicDir.mkdirs()) {
                    showToast("无法创建录音目录");
                    return;
                }
            }

            // 生成录音文件名（书名、章节标题和时间戳）
            String fileName = String.valueOf(bookTitle).replace("/", "_") + "_"
                    + String.valueOf(chapterTitle).replaceAll("[\\/:*?\"<>|]", "_") + "_" + System.currentTimeMillis() + ".mp3";
            // The name joins the book title, the chapter title with / : * ? " < > and | replaced
            // by underscores, and the current milliseconds. For example, 三体, 第1章 and 12345 give
            // 三体_第1章_12345.mp3. String.valueOf turns a null title into the text null.
            recordedFilePath = new File(musicDir, fileName).getAbsolutePath();

            // 确保文件不存在
            File recordedFile = new File(recordedFilePath);
            // Any file already at the timestamped path is removed, so the recording starts from
            // nothing.
            if (recordedFile.exists()) {
                if (!recordedFile.delete()) {
                    showToast("无法删除现有录音文件");
                    return;
                }
            }

            // 尝试创建新文件
            if (!recordedFile.createNewFile()) {
                // Reached when a probe file cannot be created at the path. Otherwise the empty
                // probe is deleted again just below, so that MediaRecorder creates the file
                // itself.
                showToast("无法创建录音文件");
                return;
            }

            // 删除文件以便MediaRecorder可以创建它
            recordedFile.delete();

            // 初始化MediaRecorder
            mediaRecorder = new MediaRecorder();

            // Must run before prepare(). It uses whichever mode is selected in the spinner at this
            // moment.
            configureMediaRecorder(mediaRecorder);

            // 尝试准备录音器
            mediaRecorder.prepare();
            mediaRecorder.start();

            // The flags and timer are set only after start() succeeds. If prepare or start throws,
            // the catches below leave isRecording false, so the next tap tries with a fresh
            // recorder.
            isRecording = true;
            isPaused = false;
            // Timestamp for the on-screen timer. pausedTime is reset just below so that a pause
            // from an earlier take does not carry over.
            recordingStartTime = System.currentTimeMillis();

            // 重置暂停时的时间
            pausedTime = 0;

            showToast("开始录制: " + chapterTitle + " (" + currentRecordingMode.getDisplayName() + ")");
            updateRecordButtonIcon();

            // 启动呼吸灯效果
            startBreathingAnimation();

            // 启动录制时间更新定时器
            startRecordingTimer();

        } catch (IOException e) {
            e.printStackTrace();
            showToast("录音准备失败: " + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showToast("录音状态异常: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("录音启动失败: " + e.getMessage());
        }
    }

    /**
     * 暂停录音
     */
    private void pauseRecording() {
        // Acts only when a recorder exists and is actively recording. Below API 29 the recording
        // keeps running and only a message appears.
        if (mediaRecorder != null && isRecording && !isPaused) {
            try {
                // 检查Android SDK版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 (API 29) 及以上版本使用暂停功能
                    mediaRecorder.pause();
                    isPaused = true;
                    showToast("录制已暂停");
                    // 记录暂停时的时间
                    pausedTime = System.currentTimeMillis() - recordingStartTime;
                    updateRecordButtonIcon();
                } else {
                    // 更低版本不支持暂停
                    showToast("您的设备不支持录音暂停功能，请一次性完成录制");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("暂停录音失败: " + e.getMessage());
            }
        }
    }

    /**
     * 恢复录音
     */
    private void resumeRecording() {
        if (mediaRecorder != null && isRecording && isPaused) {
            try {
                // 检查Android SDK版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 (API 29) 及以上版本使用恢复功能
                    mediaRecorder.resume();
                    isPaused = false;
                    // startBreathingAnimation stops any running animator first, so restarting it
                    // here never stacks two animators.
                    startBreathingAnimation();
                    // 按暂停时已录时长推算开始时间
                    recordingStartTime = System.currentTimeMillis() - pausedTime;
                    updateRecordButtonIcon();
                    showToast("录制已恢复");
                } else {
                    // 更低版本不支持恢复
                    showToast("您的设备不支持录音恢复功能");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("恢复录音失败: " + e.getMessage());
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Only acts while a recording is in progress, so callers may invoke it unconditionally.
        if (isRecording) {
            isRecordingThreadRunning = false;

            if (mediaRecorder != null) {
                try {
                    // On API 29 and above, a paused recorder is resumed before stop() is called.
                    if (isPaused) {
                        // 如果是暂停状态，检查SDK版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Android 10 (API 29) 及以上版本先恢复再停止
                            mediaRecorder.resume();
                        } else {
                            // 更低版本直接释放录音器
                            mediaRecorder.release();
                            mediaRecorder = new MediaRecorder();
                            showToast("不支持的暂停恢复操作");
                            return;
                        }
                    }

                    // stop() throws a RuntimeException when no valid audio was captured. The
                    // exception is only logged, and release() below still runs.
                    mediaRecorder.stop();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Releases the native recorder and nulls the field, so the next start builds a new
                // one.
                mediaRecorder.release();
                mediaRecorder = null;
            }

            isRecording = false;
            isPaused = false;
            stopBreathingAnimation();

            // 将临时文件路径保存到临时变量，不立即关联到章节
            if (recordedFilePath != null && !recordedFilePath.isEmpty()) {
                // The finished file is only remembered here. chapterRecordings changes when
                // saveCurrentChapter runs, so leaving without saving does not attach the take to
                // the chapter.
                tempRecordedFilePath = recordedFilePath;
            }
            updateUI();

            updateRecordButtonIcon();
            showToast("录制完成");

            // 停止录制时间定时器
            stopRecordingTimer();
        }
    }

    /**
     * 开始录制时间更新定时器
     */
    private void startRecordingTimer() {
        // Each run of this runnable updates the label and reposts itself one second later while
        // isRecording is true, so it ends on its own once recording stops.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    long currentTime;
                    if (isPaused) {
                        currentTime = pausedTime;
                    } else {
                        currentTime = System.currentTimeMillis() - recordingStartTime;
                    }
                    // The int cast caps the value at about 24.8 days of milliseconds.
                    final String timeText = formatTime((int) currentTime);

                    // 更新录制时间显示
                    if (recordingTimeTextView != null) {
                        recordingTimeTextView.setText(timeText);
                    }

                    progressHandler.postDelayed(this, 1000);
                }
            }
        };
        // post() runs the first tick immediately, so 00:00 appears without waiting a second.
        progressHandler.post(progressRunnable);
    }

    /**
     * 停止录制时间定时器
     */
    private void stopRecordingTimer() {
        // Removes the pending tick, so the label stops updating at once and no callback outlives
        // the activity.
        if (progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * 格式化时间
     */
    private String formatTime(int milliseconds) {
        // Integer division truncates to whole seconds, and minutes are not wrapped into hours. For
        // example, 3,725,000 ms gives 62:05.
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 保存当前章节（仅保存到内存）
     * 在保存章节之前，检查是否有录音文件，如果没有，提示用户返回录制
     */
    private void saveCurrentChapter() {
        // While the background save from an earlier tap is still running, further taps do nothing.
        if (isSavingProject) {
            return;
        }
        // 添加保存提示
        if (isRecording) {
            // An active take is stopped first, so its file is complete and lands in
            // tempRecordedFilePath before the checks below.
            stopRecording();
            showToast("已保存当前录音");
        }

        // 检查临时录音文件
        if (tempRecordedFilePath != null && !tempRecordedFilePath.isEmpty()) {
            // 将临时录音文件关联到当前章节
            if (chapterRecordings != null) {
                // 确保chapterRecordings列表有足够的元素
                while (chapterRecordings.size() <= chapterIndex) {
                    chapterRecordings.add("");
                }
                // A pending take replaces whatever path the chapter had, including an original
                // file passed in for re-recording.
                chapterRecordings.set(chapterIndex, tempRecordedFilePath);
                recordedFilePath = tempRecordedFilePath;
            }
        }

        // 检查是否已有录音文件（包括之前保存的文件）
        if (chapterRecordings != null && chapterIndex < chapterRecordings.size()) {
            // This local variable shadows the field of the same name; the field is reassigned
            // further down.
            String recordedFilePath = chapterRecordings.get(chapterIndex);
            if (recordedFilePath != null && !recordedFilePath.isEmpty()) {
                File recordedFile = new File(recordedFilePath);
                // Saving requires a file that exists right now. A stale path returns early with a
                // message, and nothing is written.
                if (recordedFile.exists()) {
                    // 文件存在，允许保存
                } else {
                    // 文件不存在，提示用户返回录制
                    showToast("当前章节的录音文件不存在，请先录制音频后再保存");
                    return;
                }
            } else {
                // 没有录音文件，提示用户返回录制
                showToast("当前章节没有录音文件，请先录制音频后再保存");
                return;
            }
        } else {
            // 没有录音文件，提示用户返回录制
            showToast("当前章节没有录音文件，请先录制音频后再保存");
            return;
        }

        // 保存当前内容
        if (chapterContentTextView != null) {
            // Copies the displayed text into the list, so text changed by the edit dialog or by an
            // import is what the save thread writes.
            String updatedContent = chapterContentTextView.getText().toString();
            if (chapterContents != null && chapterIndex < chapterContents.size()) {
                chapterContents.set(chapterIndex, updatedContent);
            }
        }

        // 执行保存（结果在文件复制后设置，见saveAudioBookProjectAsync）
        saveAudioBookProjectAsync();

        // 更新录音路径显示
        if (chapterRecordings != null && chapterIndex < chapterRecordings.size()) {
            recordedFilePath = chapterRecordings.get(chapterIndex);
        }

        // Refreshes the title, content and count views from the fields.
        updateUI();
    }

    /**
     * 异步保存项目（处理文件复制和项目保存）
     */
    private void saveAudioBookProjectAsync() {
        // 显示进度条
        if (saveProgressBar != null) {
            saveProgressBar.setVisibility(View.VISIBLE);
            saveProgressBar.setIndeterminate(true);
        }

        // Set on the UI thread before the worker starts, so a second save tap is rejected
        // immediately.
        isSavingProject = true;
        // All file work runs off the main thread. Only the progress bar, the flag reset and the
        // toasts go back through runOnUiThread.
        new Thread(() -> {
            try {
                // 创建项目目录
                File projectDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
                // JSON project files and covers go to AudioBooks. Recordings go to
                // AudioBookRecordings, the folder startRecording writes into.
                if (!projectDir.exists()) {
                    projectDir.mkdirs();
                }

                // 创建录音文件目录
                File recordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
                if (!recordingsDir.exists()) {
                    recordingsDir.mkdirs();
                }

                // 统计需要处理的录音文件数量（用于进度显示）
                int totalRecordings = 0;
                // The first pass only counts existing files, so the progress maximum is known
                // before copying starts.
                if (chapterRecordings != null) {
                    for (String recordingPath : chapterRecordings) {
                        if (recordingPath != null && !recordingPath.isEmpty()) {
                            File recordingFile = new File(recordingPath);
                            if (recordingFile.exists()) {
                                totalRecordings++;
                            }
                        }
                    }
                }


                // 复制录音文件到项目目录
                int copiedFiles = 0;
                if (chapterRecordings != null) {
                    // In the second pass, each chapter with an existing file gets a timestamped
                    // copy named after its current title, and its list entry is rewritten to point
                    // at that copy.
                    for (int i = 0; i < chapterRecordings.size(); i++) {
                        String recordingPath = chapterRecordings.get(i);
                        if (recordingPath != null && !recordingPath.isEmpty()) {
                            File sourceFile = new File(recordingPath);
                            if (sourceFile.exists()) {
                                // 获取对应的章节标题
                                String chapterTitle = chapters != null && i < chapters.size() ?
                                        chapters.get(i) : "第" + (i + 1) + "章";
                                // 使用章节标题作为文件名前缀
                                String cleanChapterTitle = chapterTitle.replaceAll("[\\/:*?\"<>|]", "_"); // 去除非法文件名字符
                                // Takes the title at the same index, falling back to a numbered
                                // name when the titles list is shorter. For example, index 2 gives
                                // 第3章.
                                String fileName = bookTitle.replace("/", "_") + "_" + cleanChapterTitle + "_" + System.currentTimeMillis() + ".mp3";
                                File destFile = new File(recordingsDir, fileName);

                                // 检查是否存在同名文件，如果存在则添加索引
                                int fileIndex = 1;
                                String originalFileName = fileName;
                                // Splits at the last dot so an index goes before the extension. If
                                // name.mp3 exists, name_1.mp3 and then name_2.mp3 are tried until
                                // one is free.
                                String baseFileName = originalFileName.substring(0, originalFileName.lastIndexOf('.'));
                                String fileExtension = originalFileName.substring(originalFileName.lastIndexOf('.'));

                                while (destFile.exists()) {
                                    String newFileName = baseFileName + "_" + fileIndex + fileExtension;
                                    destFile = new File(recordingsDir, newFileName);
                                    fileIndex++;
                                }

                                // 检查是否是重新录制的情况
                                boolean isReRecording = getIntent().getBooleanExtra("isReRecording", false);
                                String originalFilePath = getIntent().getStringExtra("originalFilePath");

                                // 重新录制且原文件已在录音目录中时，保留原文件（源即原文件，无需复制）
                                if (isReRecording && originalFilePath != null && recordingPath.equals(originalFilePath) &&
                                        new File(originalFilePath).getParentFile() != null &&
                                        new File(originalFilePath).getParentFile().equals(recordingsDir)) {
                                    // The original file already sits in the recordings folder and
                                    // is still this chapter's recording, so its path is kept and
                                    // nothing is copied. This case arises only when no new take
                                    // replaced it.
                                    chapterRecordings.set(i, originalFilePath);
                                } else {
                                    // 如果是新录制或文件不在项目目录中，则执行复制操作
                                    copyFile(sourceFile, destFile);

                                    // 删除原录音文件（仅当它位于AudioBookRecordings目录且不是目标文件）
                                    File originalFile = new File(recordingPath);
                                    // After copying, the source is deleted only if it sits
                                    // directly in the recordings folder and is not the new copy,
                                    // so files outside that folder are not removed here. A take
                                    // therefore ends up under a new name.
                                    File sourceRecordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
                                    if (!originalFile.getAbsolutePath().equals(destFile.getAbsolutePath()) &&
                                            originalFile.exists() &&
                                            originalFile.getParentFile() != null &&
                                            originalFile.getParentFile().equals(sourceRecordingsDir)) {
                                        originalFile.delete();
                                    }

                                    // 更新录音路径到项目目录（绝对路径）
                                    chapterRecordings.set(i, destFile.getAbsolutePath());
                                }

                                // Counts each handled chapter, whether it was copied or kept in
                                // place, so the progress can reach totalRecordings.
                                copiedFiles++;

                                // 更新进度（在UI线程更新）
                                if (saveProgressBar != null) {
                                    // Captured into effectively final copies because the lambda
                                    // runs later on the UI thread, after the counter may have
                                    // moved on.
                                    int finalCopiedFiles = copiedFiles;
                                    int finalTotalRecordings = totalRecordings;
                                    runOnUiThread(() -> {
                                        if (saveProgressBar != null) {
                                            saveProgressBar.setIndeterminate(false);
                                            saveProgressBar.setMax(finalTotalRecordings);
                                            saveProgressBar.setProgress(finalCopiedFiles);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // 文件复制完成后再设置结果，使返回的录音路径指向复制后的文件
                Intent resultIntent = new Intent();

                // 确保数据传递正确
                ArrayList<String> updatedChapters = chapters != null ? new ArrayList<>(chapters) : new ArrayList<>();
                ArrayList<String> updatedChapterContents = chapterContents != null ? new ArrayList<>(chapterContents) : new ArrayList<>();
                ArrayList<String> updatedChapterRecordings = chapterRecordings != null ? new ArrayList<>(chapterRecordings) : new ArrayList<>();

                // The result carries copies of all three lists taken after the copy loop, so the
                // caller receives the rewritten recording paths.
                resultIntent.putStringArrayListExtra("updatedChapters", updatedChapters);
                resultIntent.putStringArrayListExtra("updatedChapterContents", updatedChapterContents);
                resultIntent.putStringArrayListExtra("updatedChapterRecordings", updatedChapterRecordings);

                // Calling setResult from the worker only stores the result. It is delivered when
                // the activity finishes, for example through the back button.
                setResult(RESULT_OK, resultIntent);

                // 保存项目文件 - 使用书名和时间戳明确关联
                String projectFileName = bookTitle.replace("/", "_") + "_" + System.currentTimeMillis() + ".json";
                // Each save writes a new project file named by book and time, such as
                // 三体_12345.json, so repeated saves leave several files for one book.
                File projectFile = new File(projectDir, projectFileName);

                JSONObject projectJson = new JSONObject();
                projectJson.put("bookTitle", bookTitle);
                // org.json's put with a null value removes the key, so a missing author is simply
                // absent from the file.
                projectJson.put("author", author);
                projectJson.put("creationDate", getCurrentDateString());
                // 保存章节信息
                projectJson.put("chapters", new JSONArray(chapters));
                projectJson.put("chapterContents", new JSONArray(chapterContents));
                // 保存正确路径的录音信息
                projectJson.put("chapterRecordings", new JSONArray(chapterRecordings));

                // 创建并保存章节名称、内容和录音文件路径的映射
                JSONObject contentMapping = new JSONObject();
                // Only indices present in both lists are mapped. The padding in onCreate makes
                // both lists at least chapterIndex + 1 long.
                for (int i = 0; i < chapterRecordings.size() && i < chapterContents.size(); i++) {
                    // Chapters with text are stored under their recording path and also under a
                    // virtual key; for example, book 三体 at index 0 gives virtual_三体_chapter0.txt.
                    // Chapters without a recording get only the virtual key, and chapters with
                    // empty text are left out.
                    String recordingPath = chapterRecordings.get(i);
                    String content = chapterContents.get(i);

                    // 只保存有内容的章节
                    if (content != null && !content.isEmpty()) {
                        // 如果有录音文件，使用录音文件路径作为键；否则使用虚拟文件名作为键
                        if (recordingPath != null && !recordingPath.isEmpty()) {
                            // 以录音文件路径为键
                            contentMapping.put(recordingPath, content);

                            // 同时也以虚拟文件名为键保存
                            String safeBookName = bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_");
                            String placeholderKey = "virtual_" + safeBookName + "_chapter" + i + ".txt";
                            contentMapping.put(placeholderKey, content);
                        } else {
                            // 如果没有录音文件，使用虚拟文件名作为键
                            String safeBookName = bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_");

                            String placeholderKey = "virtual_" + safeBookName + "_chapter" + i + ".txt";
                            contentMapping.put(placeholderKey, content);
                        }
                    }
                }
                projectJson.put("contentMapping", contentMapping);

                FileOutputStream projectFos = new FileOutputStream(projectFile);
                OutputStreamWriter projectWriter = new OutputStreamWriter(projectFos);
                // toString(4) indents with four spaces. The writer uses the platform default
                // charset, which is UTF-8 on Android.
                projectWriter.write(projectJson.toString(4)); // 使用缩进格式
                projectWriter.close();
                projectFos.close();

                // 隐藏进度条并显示成功消息（在UI线程更新）
                runOnUiThread(() -> {
                    // The flag is cleared on the UI thread, which is where saveCurrentChapter
                    // reads it.
                    isSavingProject = false;
                    if (saveProgressBar != null) {
                        saveProgressBar.setVisibility(View.GONE);
                    }
                    // This chapterTitle is the activity field; the loop's local of the same name
                    // is out of scope here.
                    showToast("章节已保存: " + (chapterTitle != null ? chapterTitle : "未命名章节"));
                });

                // 复制封面图片（如果不存在）
                copyCoverToProjectDirectory(projectDir);

            } catch (Exception e) {
                // Any I/O or JSON failure lands here. Files already copied and list entries
                // already rewritten stay as they are.
                e.printStackTrace();

                // 隐藏进度条并显示错误消息（在UI线程更新）
                runOnUiThread(() -> {
                    isSavingProject = false;
                    if (saveProgressBar != null) {
                        saveProgressBar.setVisibility(View.GONE);
                    }
                    showToast("保存项目失败: " + e.getMessage());
                });
            }
        }).start();
    }

    /**
     * 验证项目名称是否可用
     */
    private boolean isDefaultProjectName(String name) {
        // Returns true for null, blank, or one of three placeholder titles. The null test comes
        // after the equals calls, which is sound because a constant's equals(null) is false.
        return "示例书名".equals(name) || "未命名书本".equals(name) || "未命名项目".equals(name) || name == null || name.trim().isEmpty();
    }

    /**
     * 检查项目名称是否重复（带时间戳的完整文件名）
     */
    private boolean isProjectNameDuplicate(String name) {
        // Compares the name with each .json file in AudioBooks by cutting at the last underscore,
        // which removes the _millis.json part. For example, 三体_12345.json yields 三体.
        File projectDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
        if (!projectDir.exists()) {
            return false;
        }

        File[] projectFiles = projectDir.listFiles();
        if (projectFiles == null) {
            return false;
        }

        for (File projectFile : projectFiles) {
            if (projectFile.getName().endsWith(".json")) {
                 String fileName = projectFile.getName();
                 int lastUnderscoreIndex = fileName.lastIndexOf('_');
                 // Requiring an index above 0 skips names that start with an underscore or contain
                 // none.
                 if (lastUnderscoreIndex > 0) {
                     String fileBookName = fileName.substring(0, lastUnderscoreIndex);
                     if (name.equals(fileBookName)) {
                         return true;
                     }
                 }
            }
        }

        return false;
    }

    /**
     * 显示项目名称修改对话框
     */
    private void showProjectNameChangeDialog() {
        // Reopens itself until a usable name is entered or the user cancels. A valid name updates
        // bookTitle and starts a fresh save under it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("修改项目名称");

        final EditText input = new EditText(this);
        input.setText(bookTitle != null ? bookTitle : "");
        input.setSelectAllOnFocus(true);
        builder.setView(input);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newTitle = input.getText().toString().trim();
            // The checks run in the order empty, placeholder, duplicate. The branches below repeat
            // them to choose the matching message.
            if (!newTitle.isEmpty() && !isDefaultProjectName(newTitle) && !isProjectNameDuplicate(newTitle)) {
                // 更新书名
                bookTitle = newTitle;
                showToast("项目名称已更新为: " + bookTitle);

                // 重新保存项目
                saveAudioBookProjectAsync();
            } else if (newTitle.isEmpty()) {
                showToast("项目名称不能为空，请重新输入");
                showProjectNameChangeDialog();
            } else if (isDefaultProjectName(newTitle)) {
                showToast("项目名称不能使用默认名称，请重新输入");
                showProjectNameChangeDialog();
            } else if (isProjectNameDuplicate(newTitle)) {
                showToast("项目名称已存在，请重新输入");
                showProjectNameChangeDialog();
            }
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
            showToast("请修改项目名称后再保存");
        });

        AlertDialog dialog = builder.create();
        // The rounded background is applied to the created dialog's window before it is shown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }

        dialog.show();
    }

    /**
     * 复制文件
     */
    private void copyFile(File source, File dest) throws IOException {
        // Streams in 1 KB chunks. try-with-resources closes both streams even when a read or write
        // throws, and the IOException propagates to the save thread's catch.
        try (FileInputStream fis = new FileInputStream(source);
             FileOutputStream fos = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        }
    }

    /**
     * 复制封面到项目目录
     */
    private void copyCoverToProjectDirectory(File projectDir) {
        try {
            // Writes a default cover at most once per book name; an existing cover file is left
            // alone.
            String coverFileName = bookTitle.replace("/", "_") + "_cover.jpg";
            File coverFile = new File(projectDir, coverFileName);

            if (!coverFile.exists()) {
                // 加载默认封面图片
                Resources resources = getResources();
                // The drawable is looked up by name at run time. A result of 0 means no such
                // resource, and nothing is written.
                int defaultCoverResId = resources.getIdentifier("yousheng_default_cover", "drawable", getPackageName());

                // 检查默认封面图片是否存在
                if (defaultCoverResId != 0) {
                    Bitmap defaultCover = BitmapFactory.decodeResource(resources, defaultCoverResId);

                    // 保存默认封面到项目目录
                    FileOutputStream fos = new FileOutputStream(coverFile);
                    // The stream is closed after compress returns. Any exception goes to the catch
                    // below and is only logged.
                    defaultCover.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前日期字符串
     */
    private String getCurrentDateString() {
        // Stored as creationDate in each project file, with no time part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 编辑内容文本
     */
    private void editContentText() {
        // Edits only the in-memory text. The dialog starts from the displayed content, and
        // saveCurrentChapter later copies the view's text into chapterContents.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("编辑内容");

        final EditText input = new EditText(this);
        if (chapterContentTextView != null) {
            input.setText(chapterContentTextView.getText().toString());
        } else {
            input.setText("");
        }
        // 获得焦点时全选
        input.setSelectAllOnFocus(true);
        // 设置输入类型为多行文本
        input.setMinLines(3);
        input.setMaxLines(10);
        input.setVerticalScrollBarEnabled(true);
        // MULTI_LINE lets Enter insert newlines. The box grows from 3 to 10 lines and scrolls
        // beyond that.
        input.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        builder.setView(input);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newContent = input.getText().toString();
            // 更新UI显示
            if (chapterContentTextView != null) {
                // The view and the field are updated together, because updateUI reads the field
                // while saveCurrentChapter reads the view.
                chapterContentTextView.setText(newContent);
            }
            // 更新字符串变量
            chapterContent = newContent;
            // 更新字数统计
            updateWordCount();
            // 注意：这里不保存到文件，只在内存中更新
            showToast("内容已更新");
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * 打开文本文件选择器
     */
    private void openTextFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // 添加更多MIME类型支持
        String[] mimeTypes = {"text/plain", "application/octet-stream", "text/*", "*/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // 授予读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // The chosen Uri comes back in onActivityResult under REQUEST_TEXT_FILE.
            startActivityForResult(intent, REQUEST_TEXT_FILE);
        } catch (android.content.ActivityNotFoundException e) {
            showToast("未找到文件管理器应用");
        }
    }

    /**
     * 打开音频文件选择器
     */
    private void openAudioFilePicker() {
        // The chosen Uri arrives in onActivityResult under REQUEST_AUDIO_FILE, which stores it and
        // starts playback.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_AUDIO_FILE);
        } catch (android.content.ActivityNotFoundException e) {
            showToast("未找到文件管理器应用");
        }
    }

    /**
     * 显示音量控制对话框
     */
    private void showVolumeControlDialog() {
        // Changes apply live while the slider is dragged. Both buttons only close the dialog, so
        // cancelling does not undo a change.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("音量控制");

        // 创建音量控制界面
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        layout.setPadding(50, 20, 50, 20);

        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(100);
        if (mediaPlayer != null) {
            seekBar.setProgress(currentVolume);
        } else {
            seekBar.setProgress(currentVolume);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume; setProgress calls made by code are ignored.
                if (fromUser) {
                    adjustVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        layout.addView(seekBar);
        builder.setView(layout);

        builder.setPositiveButton("确定", (dialog, which) -> {
            // 音量已经在调整时实时设置
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * 调整音量
     */
    private void adjustVolume(int volume) {
        // 更新全局音量变量
        float floatVolume = volume / 100.0f;
        // Maps the 0 to 100 slider onto MediaPlayer's 0.0 to 1.0 scale; for example, 35 gives 0.35
        // on both channels. currentVolume keeps the value for the next dialog.
        currentVolume = volume;

        // 调整MediaPlayer音量
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(floatVolume, floatVolume);
        }
    }

    /**
     * 切换背景音乐
     */
    private void toggleBackgroundMusic() {
        // Without a chosen track, the toggle opens the picker instead.
        if (backgroundAudioPath == null || backgroundAudioPath.isEmpty()) {
            // 如果没有选择音频文件，打开文件选择器
            openAudioFilePicker();
            return;
        }

        // Creates the player on first use. initializeMediaPlayer starts asynchronous preparation,
        // and its prepared listener starts playback.
        if (mediaPlayer == null) {
            initializeMediaPlayer();
        }

        if (mediaPlayer.isPlaying()) {
            pauseBackgroundMusic();
        } else {
            playBackgroundMusic();
        }
    }

    /**
     * 播放背景音乐
     */
    private void playBackgroundMusic() {
        // Exceptions from start() are shown as a toast and not propagated.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                isPlayingBackground = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放背景音乐失败: " + e.getMessage());
        }
    }

    /**
     * 暂停背景音乐
     */
    private void pauseBackgroundMusic() {
        try {
            // Skipped when nothing is playing, so turning the switch off before playback began
            // does nothing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isPlayingBackground = false;
                updatePlayButtonIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("暂停背景音乐失败: " + e.getMessage());
        }
    }

    /**
     * 初始化MediaPlayer
     */
    private void initializeMediaPlayer() {
        // Any previous player is released first, so a newly picked track replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        try {
            mediaPlayer = new MediaPlayer();
            // The Context overload resolves the content Uri from the picker through the
            // ContentResolver.
            mediaPlayer.setDataSource(this, android.net.Uri.parse(backgroundAudioPath));

            // 设置准备完成监听器
            mediaPlayer.setOnPreparedListener(mp -> {
                // Playback begins as soon as preparation finishes, so picking a track starts it
                // without another tap.
                playBackgroundMusic();
            });

            // 设置错误监听器
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                showToast("播放音频时出错: 错误码 " + what + ", " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call an
                // OnCompletionListener.
                return true; // 返回true表示错误已处理
            });

            // prepareAsync returns at once. The listeners above run later on the looper of the
            // thread that created the player, here the main thread.
            mediaPlayer.prepareAsync(); // 使用异步准备以避免ANR
        } catch (Exception e) {
            e.printStackTrace();
            showToast("初始化背景音乐播放器失败: " + e.getMessage());

            // 尝试另一种初始化方式
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                // 尝试通过文件路径播放
                String realPath = getRealPathFromUri(Uri.parse(backgroundAudioPath));
                if (realPath != null) {
                    mediaPlayer.setDataSource(realPath);
                    mediaPlayer.setOnPreparedListener(mp -> {
                        playBackgroundMusic();
                    });
                    mediaPlayer.prepareAsync();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showToast("无法播放音频文件: " + ex.getMessage());
            }
        }
    }

    /**
     * 显示Toast消息
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and results with no data are ignored. A cancelled audio pick therefore
        // leaves the switch checked with no track chosen.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();

            if (requestCode == REQUEST_TEXT_FILE) {
                // 读取文本文件
                String content = readTextFromUri(uri);
                if (content != null) {
                    // 更新文本内容
                    if (chapterContentTextView != null) {
                        chapterContentTextView.setText(content);
                    }
                    chapterContent = content;
                    updateWordCount();

                    showToast("文本导入成功");
                } else {
                    showToast("读取文本文件失败");
                }
            } else if (requestCode == REQUEST_AUDIO_FILE) {
                // 选择的音频文件
                if (uri != null) {
                    // Stores the Uri string rather than a filesystem path; initializeMediaPlayer
                    // parses it back into a Uri.
                    backgroundAudioPath = uri.toString();
                    String fileName = getFileNameFromUri(uri);

                    // 显示已导入的音频组件
                    if (audioNameTextView != null) {
                        audioNameTextView.setText(fileName);
                    }
                    if (importedAudioContainer != null) {
                        importedAudioContainer.setVisibility(View.VISIBLE);
                    }

                    // 初始化MediaPlayer，准备完成后开始播放
                    initializeMediaPlayer();

                    showToast("音频文件导入成功: " + fileName);

                } else {
                    showToast("音频文件路径无效");
                }
            }
        }
    }

    /**
     * 从Uri获取文件路径
     */
    private String getPathFromUri(Uri uri) {
        try {
            // Returns the Uri's string form unchanged.
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从Uri获取文件名
     */
    private String getFileNameFromUri(Uri uri) {
        // Starts from a generic label, which is kept if the provider returns no row or column.
        String result = "音频文件";
        try {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index != -1) {
                        result = cursor.getString(index);
                    }
                }
            }
            // If the display name is null or empty, the last segment of the Uri string is used
            // with any query removed. For example, …/audio/song.mp3?a=1 gives song.mp3.
            if (result == null || result.isEmpty()) {
                String path = uri.toString();
                int lastSlash = path.lastIndexOf('/');
                if (lastSlash != -1) {
                    result = path.substring(lastSlash + 1);
                    // 清理可能的查询参数
                    int questionMark = result.indexOf('?');
                    if (questionMark != -1) {
                        result = result.substring(0, questionMark);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the query falls back to the same last-segment rule.
            e.printStackTrace();
            String path = uri.toString();
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash != -1) {
                result = path.substring(lastSlash + 1);
                // 清理可能的查询参数
                int questionMark = result.indexOf('?');
                if (questionMark != -1) {
                    result = result.substring(0, questionMark);
                }
            }
        }
        return result != null ? result : "音频文件";
    }

    /**
     * 获取真实文件路径
     */
    private String getRealPathFromUri(Uri uri) {
        try {
            // Returns the Uri's string form unchanged.
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从Uri读取文本内容
     */
    private String readTextFromUri(Uri uri) {
        // Reads line by line with the default charset, UTF-8 on Android, and rejoins the lines
        // with \n, so CRLF files come back with LF only.
        StringBuilder stringBuilder = new StringBuilder();

        // openInputStream can throw FileNotFoundException. The catch turns every read failure into
        // null.
        try (java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(getContentResolver().openInputStream(uri)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Drops only the final newline the loop appended, so a file holding a, newline, b returns
        // exactly that. An empty file gives an empty string.
        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == '\n') {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: timer callbacks, any active recorder, the player, then the
        // animation. A take still in progress is finalized to its file but never reaches
        // tempRecordedFilePath or the chapter list.
        super.onDestroy();
        stopRecordingTimer();
        if (mediaRecorder != null) {
            if (isRecording) {
                try {
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isRecording = false;
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 停止动画
        stopBreathingAnimation();
    }

    // 呼吸灯效果方法
    private void startBreathingAnimation() {
        // Skipped when there is no button. Any previous animator is stopped first, so only one
        // runs at a time.
        if (recordButton == null) {
            return;
        }

        // 停止之前的动画
        stopBreathingAnimation();

        // 创建呼吸灯动画
        breathingAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Each 2-second cycle maps the value 0 to 1 through one full sine period.
        breathingAnimator.setDuration(2000); // 2秒一个周期
        breathingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathingAnimator.setInterpolator(new LinearInterpolator());

        ContextCompat.getColor(this, R.color.design_default_color_primary);

        breathingAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // alpha stays between 0.3 and 1.0: sin gives -1 to 1, which is shifted to 0 to 1,
            // scaled by 0.7 and raised by 0.3. At value 0.25 sin is 1, so alpha is 1.0; at 0.75
            // alpha is 0.3.
            float alpha = ((float) Math.sin(value * 2 * Math.PI) + 1) / 2 * 0.7f + 0.3f;

            // 计算当前颜色：红色随亮度增强，绿、蓝分量随之减弱
            int greenBlue = (int) ((1 - alpha) * 150 + 50);

            // Red follows alpha while green and blue fall. Alpha 1.0 gives (255, 50, 50) and alpha
            // 0.3 gives (76, 155, 155).
            int currentColor = Color.argb(255, (int) (255 * alpha), greenBlue, greenBlue);

            // 根据按钮类型设置颜色
            if (recordButton instanceof FloatingActionButton) {
                // A FloatingActionButton is recoloured through its background tint; other buttons
                // get a color filter.
                recordButton.setBackgroundTintList(ColorStateList.valueOf(currentColor));
            } else {
                recordButton.setColorFilter(currentColor);
            }
        });

        breathingAnimator.start();
    }

    private void stopBreathingAnimation() {
        // Only a running animator is cancelled and cleared. The button colour is reset either way.
        if (breathingAnimator != null && breathingAnimator.isRunning()) {
            breathingAnimator.cancel();
            breathingAnimator = null;
        }

        if (recordButton != null) {
            // 恢复原始颜色
            if (recordButton instanceof FloatingActionButton) {
                // Restores the tint from the default primary colour resource, not from a stored
                // original colour.
                recordButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.design_default_color_primary));
            } else {
                recordButton.clearColorFilter();
            }
        }
    }

    // 可选的降噪功能（当前未被调用）
    private void enableNoiseSuppression() {
        // Checks device support first. create can return null, and in that case the effect is not
        // enabled and no toast appears.
        try {
            // 检查设备是否支持降噪
            if (android.media.audiofx.NoiseSuppressor.isAvailable()) {
                // 创建降噪效果器
                android.media.audiofx.NoiseSuppressor noiseSuppressor =
                        android.media.audiofx.NoiseSuppressor.create(MediaRecorder.AudioSource.MIC);
                if (noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(true);
                    showToast("已启用降噪功能");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
