/*
 * Runs a single audiobook project screen. It shows the title, author, category and tags, chapter
 * and character totals, and the recordings that belong to the book. It records from the microphone
 * with MediaRecorder and plays recordings with MediaPlayer. Project data is stored as JSON files
 * named "<title>_<millis>.json" under the app's external Music/AudioBooks folder, and recordings
 * are stored under Music/AudioBookRecordings. Three parallel lists (chapter titles, chapter texts,
 * recording paths) are sent to YoushengChapterRecorderActivity with request code 1004 and replaced
 * by its result. Most edits then call saveOrUpdateLatestProject, which rewrites the newest
 * matching JSON file or creates a new one when none is found.
 */
package com.dordadex.code.yousheng;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.DensityUtil;
import com.dordadex.code.yousheng.util.YoushengSharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 有声读物录制页面
 */
public class YoushengAudioBookRecorderActivity extends AppCompatActivity {

    // UI组件
    private ImageButton buttonBack;
    /**
     * View references are filled by initViews; any of them is null when the layout lacks that id,
     * so most uses check for null first.
     */
    private ImageButton buttonLibrary;
    private TextView bookTitleTextView;
    private TextView authorTextView;
    private TextView creationDateTextView;
    private TextView wordCountTextView;
    private TextView fabNewChapter;
    private TextView categoryTagTextView;
    private ImageButton buttonImportText;

    // 有声读物概况容器
    private LinearLayout audioBookOverviewContainer;
    /**
     * Second title view; tapping it opens the combined title/author/category editor, while
     * bookTitleTextView only mirrors the text.
     */
    private TextView bookTitleTextView2;

    // 可编辑相关控件
    private TextView overviewContentTextView;
    /**
     * Both totals are recomputed by updateAudioBookOverview from the chapter lists and from the
     * recordings found on disk.
     */
    private TextView totalChaptersTextView;
    private TextView totalWordsTextView;
    
    // 音频文件列表容器
    private LinearLayout savedAudioFilesContainer;
    /**
     * Rebuilt with a fresh adapter each time setupAudioFilesRecyclerView runs; it is hidden in
     * favour of noAudioFilesTextView when no recordings match the book.
     */
    private RecyclerView audioFilesRecyclerView;
    private TextView noAudioFilesTextView;

    // 音频播放相关控件
    private LinearLayout audioPlaybackContainer;
    /**
     * Play/pause control for the shared mediaPlayer; its click listener is set again by every
     * playAudioFile call.
     */
    private ImageButton audioPlayPauseButton;
    private TextView audioFileNameTextView;
    /**
     * Max is the track length in milliseconds and progress is pushed once per second by
     * updateProgress, so the bar moves in whole-second steps.
     */
    private SeekBar audioProgressSeekBar;

    // 录音相关变量
    private MediaRecorder mediaRecorder;
    /**
     * Recording state machine: isRecording is true from a successful start until stopRecording,
     * and isPaused is only meaningful while isRecording is true.
     */
    private boolean isRecording = false;
    private boolean isPaused = false;
    /**
     * Absolute path the active MediaRecorder writes to; on API levels below Q a pause/resume cycle
     * moves it to a fresh file, and stopRecording copies it into recordedFilePathForCurrent.
     */
    private String recordedFilePath;
    /**
     * Shared by the recording timer and the playback progress updates, so
     * removeCallbacksAndMessages(null) in playAudioFile or onDestroy clears both kinds of
     * callback.
     */
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable;
    /**
     * Elapsed recording time is now minus recordingStartTime; on pause pausedTime keeps the
     * elapsed value and on resume the start is moved forward by the gap. Example: start at 0,
     * pause at 5000 gives pausedTime 5000, resume at 9000 sets the start to 4000, so at 10000 the
     * elapsed time is 6000.
     */
    private long recordingStartTime;
    private long pausedTime = 0;

    // 数据变量
    private String bookTitle = "示例书名";
    private String author = "示例作者";
    private String creationDate = "2023-01-01";
    private String overviewContent = "这是有声读物的概况信息";
    private String currentContent = "这是当前内容，用于演示有声读物录制功能。您可以在这里输入或导入文本内容进行录制。";
    /**
     * Path of the latest take for the current content; it is written to JSON as
     * "recordedFilePath", cleared on load when the file is gone, and taken from the first returned
     * recording after the chapter recorder returns.
     */
    private String recordedFilePathForCurrent = null; // 为当前内容创建的录制文件路径
    // 标签相关变量
    private List<String> tagsList; // 标签列表
    /**
     * Null or empty values fall back to "小说分类" both when displayed and when written to JSON.
     */
    private String baseCategoryTitle;

    // 最新更新的章节信息
    private ArrayList<String> lastUpdatedChapters = null;
    private ArrayList<String> lastUpdatedChapterContents = null;
    private ArrayList<String> lastUpdatedChapterRecordings = null;

    // 文件导入相关
    private static final int REQUEST_TEXT_FILE = 1001; // 导入文本文件请求

    // 音频播放相关变量
    private MediaPlayer mediaPlayer;
    /**
     * Mirrors the player state for the icons; the listeners and pause/resume methods set it, but
     * toggleAudioPlayback decides from mediaPlayer.isPlaying() instead.
     */
    private boolean isPlaying = false;
    private String currentPlayingFilePath;
    /**
     * Used only as the request code of setupPermissions' permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;


    /**
     * Order matters: the layout is inflated first so initViews can find views, and prefs must be
     * assigned before onPause can run, because onPause writes through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yousheng_activity_audio_book_recorder);

        // Sizes the status-bar spacer view to the height reported by
        // DensityUtil.getStatusBarHeight, so content starts below the system status bar.
        View statusBar = findViewById(R.id.statusbar);
        if (statusBar != null) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        }

        // 初始化SharedPreferences
        prefs = YoushengSharedPreferencesUtil.getInstance(this);

        // 初始化UI组件
        initViews();

        // 设置监听器
        setupListeners();

        // 检查是否传入了书籍文件路径
        Intent intent = getIntent();
        // The optional extra "audioBookFilePath" is the path of a project JSON file to open.
        String bookFilePath = null;
        if (intent != null) {
            bookFilePath = intent.getStringExtra("audioBookFilePath");
        }

        // An empty path is treated the same as a missing extra, so the screen starts from
        // defaults.
        if (bookFilePath != null && !bookFilePath.isEmpty()) {
            // 如果传入了书籍文件路径，则加载该书籍
            loadAudioBookProject(bookFilePath);
        } else {
            // 初始化数据
            initializeData();
            // The loading branch performs its own updateUI and list setup, so both branches end
            // with a filled screen; onResume then calls updateUI once more.
            updateUI();
            
            // 初始化音频文件列表
            setupAudioFilesRecyclerView();
        }
    }

    /**
     * Looks up each view by id; ids absent from the layout leave the field null, which the
     * listener setup and updateUI tolerate.
     */
    private void initViews() {
        buttonBack = findViewById(R.id.buttonBack);
        buttonLibrary = findViewById(R.id.buttonLibrary);
        bookTitleTextView = findViewById(R.id.bookTitleTextView);
// Both title views show the same text; only this one is clickable.
bookTitleTextView2 = findViewById(R.id.bookTitleTextView2);
        authorTextView = findViewById(R.id.authorTextView);
        creationDateTextView = findViewById(R.id.creationDateTextView);
        buttonImportText = findViewById(R.id.buttonImportText);
        wordCountTextView = findViewById(R.id.wordCountTextView);
        fabNewChapter = findViewById(R.id.fabNewChapter);
        categoryTagTextView = findViewById(R.id.categoryTagTextView);
        // addTagButton and bookCoverImageView are fields declared further down in the class; Java
        // allows them to be used here.
        addTagButton = findViewById(R.id.addTagButton); // 添加标签按钮
        
        // 有声读物概况容器
        audioBookOverviewContainer = findViewById(R.id.audioBookOverviewContainer);
        
        // 可编辑相关控件
        overviewContentTextView = findViewById(R.id.overviewContentTextView);
        // Totals shown in the overview panel; the values come from updateAudioBookOverview, not
        // from the layout.
        totalChaptersTextView = findViewById(R.id.totalChaptersTextView);
        totalWordsTextView = findViewById(R.id.totalWordsTextView);
        
        // 音频文件列表容器
        savedAudioFilesContainer = findViewById(R.id.savedAudioFilesContainer);
        // The list and its empty-state text are toggled as a pair in setupAudioFilesRecyclerView.
        audioFilesRecyclerView = findViewById(R.id.audioFilesRecyclerView);
        noAudioFilesTextView = findViewById(R.id.noAudioFilesTextView);

        // 音频播放相关控件
        audioPlaybackContainer = findViewById(R.id.audioPlaybackContainer);
        // Playback controls start in the layout's state and are shown by playAudioFile, then
        // hidden again on completion or on a failed start.
        audioPlayPauseButton = findViewById(R.id.audioPlayPauseButton);
        audioFileNameTextView = findViewById(R.id.audioFileNameTextView);
        audioProgressSeekBar = findViewById(R.id.audioProgressSeekBar);
        // Filled by setCoverImage from "<title>_cover.jpg" in the AudioBooks folder, or from the
        // bundled default drawable.
        bookCoverImageView = findViewById(R.id.bookCoverImageView); // 书籍封面图片视图
    }

    /**
     * Collects only the permissions that are not yet granted and asks for them in a single system
     * dialog; when both are already granted no request is made.
     */
    private void setupPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();

        // 检查录音权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.RECORD_AUDIO);
        }

        // 检查存储权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 如果有权限需要申请，则请求权限
        if (!permissionsToRequest.isEmpty()) {
            // toArray(new String[0]) lets the list size the returned array; the grant result
            // arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this,
                    permissionsToRequest.toArray(new String[0]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Each listener is attached only when its view exists, so a layout without a control silently
     * loses that action.
     */
    private void setupListeners() {
        // 返回按钮
        if (buttonBack != null) {
            // Closing the screen triggers onPause and onDestroy, which persist prefs and save the
            // project.
            buttonBack.setOnClickListener(v -> finish());
        }

        // 书库按钮
        if (buttonLibrary != null) {
            buttonLibrary.setOnClickListener(v -> {
                // Opens the library screen on top of this one; returning later runs onResume,
                // which refreshes the UI.
                Intent intent = new Intent(this, YoushengLibraryActivity.class);
                startActivity(intent);
            });
        }

        // 新建章节按钮
        if (fabNewChapter != null) {
            // Prepares the three parallel lists with a new slot at chapterIndex and starts the
            // chapter recorder for a result under 1004.
            fabNewChapter.setOnClickListener(v -> {
                try {
                    // 启动新增录制标签页面（YoushengChapterRecorderActivity）
                    Intent intent = new Intent(this, YoushengChapterRecorderActivity.class);

                    // 根据已有章节计算新章节索引
                    int chapterIndex = getNextChapterIndex();
                    // getNextChapterIndex never returns less than the current number of chapter
                    // titles, so the new slot normally lands after every existing chapter.
                    intent.putExtra("chapterIndex", chapterIndex);

                    // 确保书籍标题和作者信息正确传递
                    String finalBookTitle = bookTitle != null ? bookTitle : "未命名书本";
                    // Null values are replaced so the recorder screen always receives non-null
                    // strings.
                    String finalAuthor = author != null ? author : "未知作者";
                    intent.putExtra("bookTitle", finalBookTitle);
                    intent.putExtra("author", finalAuthor);

                    // 准备章节信息，从现有章节加上新章节
                    ArrayList<String> chapters = lastUpdatedChapters != null ? new ArrayList<>(lastUpdatedChapters.subList(0, Math.min(chapterIndex, lastUpdatedChapters.size()))) : new ArrayList<>();
                    // 添加所有现有章节
                    for (int i = 0; i <= chapterIndex; i++) {
                        // Existing titles (at most chapterIndex of them) are kept, and the loop
                        // pads the list up to chapterIndex+1 entries. Example: titles ["第一章"] and
                        // chapterIndex 1 keep "第一章" and add "第2章", giving two entries.
                        if (i < chapters.size()) {
                            // 如果已有章节信息，则保留
                            continue;
                        } else {
                            // 否则添加新章节
                            chapters.add("第" + (i + 1) + "章");
                        }
                    }
                    // The list is a copy, so the recorder screen cannot change lastUpdatedChapters
                    // directly; changes only come back through the activity result.
                    intent.putStringArrayListExtra("chapters", chapters);

                    // 准备章节内容
                    ArrayList<String> chapterContents = lastUpdatedChapterContents != null ? new ArrayList<>(lastUpdatedChapterContents.subList(0, Math.min(chapterIndex, lastUpdatedChapterContents.size()))) : new ArrayList<>();
                    // Pads from the current size; only the slot at chapterIndex gets the prompt
                    // text and any gap before it gets "". Example: one existing text and
                    // chapterIndex 1 adds "请输入第2章的内容".
                    for (int i = chapterContents.size(); i <= chapterIndex; i++) {
                        if (i == chapterIndex) {
                            chapterContents.add("请输入第" + (chapterIndex + 1) + "章的内容");
                        } else {
                            // 为现有章节保留空的内容位置
                            chapterContents.add("");
                        }
                    }
                    // Sent together with the titles; the recorder is expected to return all three
                    // lists at the same size, and index i in each list refers to the same chapter.
                    intent.putStringArrayListExtra("chapterContents", chapterContents);

                    // 准备录音文件列表，包含新增录制的章节信息
                    ArrayList<String> chapterRecordings = lastUpdatedChapterRecordings != null ? new ArrayList<>(lastUpdatedChapterRecordings.subList(0, Math.min(chapterIndex, lastUpdatedChapterRecordings.size()))) : new ArrayList<>();
                    // The new chapter slot takes recordedFilePathForCurrent, so the last take made
                    // on this screen is offered as that chapter's recording.
                    for (int i = chapterRecordings.size(); i <= chapterIndex; i++) {
                        if (i == chapterIndex) {
                            // 当前内容的录音文件，或者为空
                            chapterRecordings.add(recordedFilePathForCurrent != null ? recordedFilePathForCurrent : "");
                        } else {
                            // 为其他章节保留空的录音路径
                            chapterRecordings.add("");
                        }
                    }
                    // The three lists all have chapterIndex+1 entries unless the existing lists
                    // were longer than chapterIndex.
                    intent.putStringArrayListExtra("chapterRecordings", chapterRecordings);

                    // 使用startActivityForResult启动，以便接收更新结果
                    startActivityForResult(intent, 1004); // 请求码1004用于处理录制页面的结果
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while building the intent only shows a toast; nothing is saved
                    // or changed.
                    showToast("启动章节录制失败: " + e.getMessage());
                }
            });
        }

        // 导入文本按钮
        if (buttonImportText != null) {
            // The chosen file comes back in onActivityResult under REQUEST_TEXT_FILE.
            buttonImportText.setOnClickListener(v -> {
                openTextFilePicker();
            });
        }

        // 书名点击事件
        if (bookTitleTextView2 != null) {
            bookTitleTextView2.setOnClickListener(v -> {
                // Edits title, author and category together; a new title also renames the
                // project's JSON and cover files.
                editBookInfo();
            });
        }

        // 作者信息点击事件
        if (authorTextView != null) {
            authorTextView.setOnClickListener(v -> {
                // Author-only editor; it saves only when the trimmed input is non-empty.
                editAuthor();
            });
        }

        // 概况内容点击事件
        if (overviewContentTextView != null) {
            overviewContentTextView.setOnClickListener(v -> {
                // The overview text is stored both in prefs and in the project JSON.
                editOverviewContent();
            });
        }

        // 点击事件 - 修改分类
        if (categoryTagTextView != null) {
            categoryTagTextView.setOnClickListener(v -> {
                // Changes only the base category; the tags stay as they are.
                showEditCategoryDialog();
            });
        }

        // 添加按钮点击事件 - 添加标签
        if (addTagButton != null) {
            addTagButton.setOnClickListener(v -> {
                // The five-tag limit is checked before the dialog opens.
                showAddTagDialog();
            });
        }
    }

    /**
     * Builds a one-chapter project in memory: title "第一章", the default text, and the current
     * recording path or "". All three lists have size 1, so the save loops find one aligned
     * chapter.
     */
    private void initializeData() {
        // 使用默认值初始化数据
        bookTitle = "有声读物录制"; // 默认书名
        author = "作者姓名"; // 默认作者
        // Creation date is today in yyyy-MM-dd form, taken from the device clock and default time
        // zone.
        creationDate = getCurrentDateString(); // 默认创建日期
        overviewContent = "这是有声读物的概况信息，您可以点击此处进行编辑。"; // 默认概况内容
        // 初始化当前内容
        currentContent = "这是当前内容，用于演示有声读物录制功能。您可以在这里输入或导入文本内容进行录制。";
        
        // 初始化最新更新的章节信息（用于保存功能）
        lastUpdatedChapters = new ArrayList<>();
        // The single chapter's text is the same string as currentContent, so the word count and
        // the overview total match at start.
        lastUpdatedChapters.add("第一章"); // 将当前内容视为第一章
        lastUpdatedChapterContents = new ArrayList<>();
        lastUpdatedChapterContents.add(currentContent);
        lastUpdatedChapterRecordings = new ArrayList<>();
        // 初始录音文件可以为空字符串
        lastUpdatedChapterRecordings.add(recordedFilePathForCurrent != null ? recordedFilePathForCurrent : "");
        
        // 设置封面图片
        setCoverImage();
    }

    /**
     * A new formatter is made on every call, using the device's default locale and time zone.
     */
    private String getCurrentDateString() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new java.util.Date());
    }

    /**
     * Runs from onCreate and on every onResume; updateAudioBookOverview scans the project and
     * recording folders, so each call also reads from disk.
     */
    private void updateUI() {
        // 更新界面上的数据显示
        if (bookTitleTextView != null) {
            // Both title views receive the same text.
            bookTitleTextView.setText(bookTitle);
        }
        if (bookTitleTextView2 != null) {
            bookTitleTextView2.setText(bookTitle);
        }
        if (authorTextView != null) {
            // Author and date are shown with fixed Chinese label prefixes.
            authorTextView.setText("作者: " + author);
        }
        if (creationDateTextView != null) {
            creationDateTextView.setText("创建日期: " + creationDate);
        }
        
        // Word count reflects currentContent only, while the overview total sums all chapter
        // texts.
        updateWordCount();
        updateRecordingStatus();
        setCoverImage(); // 设置封面图片
        
        // 更新有声读物概况
        updateAudioBookOverview();
        // 更新标签显示
        updateTagsDisplay();
    }

    /**
     * Counts String.length() of currentContent, i.e. UTF-16 characters rather than words; null
     * counts as 0. Example: "有声读物" gives 4.
     */
    private void updateWordCount() {
        // 更新字数统计显示
        int wordCount = currentContent != null ? currentContent.length() : 0;
        if (wordCountTextView != null) {
            wordCountTextView.setText("字数: " + wordCount);
        }
    }

    /**
     * Cycles not-recording → recording → paused → recording; stopping is done separately by
     * stopRecording.
     */
    private void toggleRecording() {
        if (isRecording) {
            if (isPaused) {
                // 从暂停状态恢复录制
                resumeRecording();
            } else {
                // 从录制状态暂停录制
                pauseRecording();
            }
        } else {
            // 开始新的录制
            startRecording();
        }
    }

    /**
     * Starts a fresh take into a new timestamped file and resets the timing fields.
     */
    private void startRecording() {
        // 检查录音权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the microphone permission it only shows a toast; no permission request is
            // made here.
            showToast("需要录音权限");
            return;
        }

        // Recordings go into app-specific external storage, so the app itself needs no storage
        // permission to write there.
        try {
            // 创建录音文件路径
            File audioDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
            // mkdirs creates any missing parent folders; its result is not checked, and a failure
            // would surface as an IOException at prepare.
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }

            // Names start with the title (with "/" replaced by "_"), because loadSavedAudioFiles
            // lists only files with that prefix. Example: title "A/B" gives "A_B_<millis>.mp3".
            String fileName = bookTitle.replace("/", "_") + "_" + System.currentTimeMillis() + ".mp3";
            File audioFile = new File(audioDir, fileName);
            // Stored before recording starts, so the path is known even if prepare fails.
            recordedFilePath = audioFile.getAbsolutePath();

            // 创建MediaRecorder
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start; any other order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The data is an MPEG-4 container with AAC audio even though the name ends in .mp3;
            // MediaPlayer reads the file by its content, not by its extension.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordedFilePath);

            mediaRecorder.prepare();
            mediaRecorder.start();

            // 更新录制状态
            isRecording = true;
            isPaused = false;
            
            // 记录开始时间
            recordingStartTime = System.currentTimeMillis();
            pausedTime = 0; // 重置暂停时间

            showToast("开始录制");

            // 启动计时器
            startRecordingTimer();

        } catch (IOException e) {
            // Both prepare/IO failures and state errors are reported with the exception message;
            // neither rethrows.
            e.printStackTrace();
            showToast("录音准备失败: " + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showToast("录音状态异常: " + e.getMessage());
        }
    }

    /**
     * Acts only while actively recording; calls made in any other state do nothing.
     */
    private void pauseRecording() {
        if (mediaRecorder != null && isRecording && !isPaused) {
            try {
                // 旧版本不支持pause/resume，在这里添加版本检查
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // MediaRecorder.pause() exists only from API 24, so the Q check is stricter
                    // than the platform requires.
                    mediaRecorder.pause();
                } else {
                    // 对于不支持pause的旧版本，停止录制来模拟暂停
                    mediaRecorder.stop();
                    // 不释放资源，保持录制状态，但停止实际录制
                }
                
                // On older devices stop() has already finalized the file, and the recorder object
                // is kept only so resume or stop can replace it.
                isPaused = true;
                
                // 记录暂停时的时间
                pausedTime = System.currentTimeMillis() - recordingStartTime;
                
                showToast("录制已暂停");
            } catch (Exception e) {
                e.printStackTrace();
                // A failure leaves isPaused unchanged, so the next toggle tries to pause again.
                showToast("暂停录音失败: " + e.getMessage());
            }
        }
    }

    /**
     * Acts only in the paused state; on older devices the resume is really a new take in a new
     * file.
     */
    private void resumeRecording() {
        if (mediaRecorder != null && isRecording && isPaused) {
            try {
                // 旧版本不支持pause/resume，在这里添加版本检查
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // On API Q and above the same file continues, so one file holds the whole
                    // take.
                    mediaRecorder.resume();
                } else {
                    // 对于不支持resume的旧版本，我们重新开始录制
                    // 释放当前录制并开始新的录制
                    mediaRecorder.release();
                    
                    // 创建新的录音文件路径
                    File audioDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
                    // A new timestamped name keeps the pre-pause file, so a pause/resume cycle on
                    // older devices leaves two separate recordings in the folder.
                    String fileName = bookTitle.replace("/", "_") + "_" + System.currentTimeMillis() + ".mp3";
                    File audioFile = new File(audioDir, fileName);
                    // Only assigned to recordedFilePath after start() succeeds; if setup fails the
                    // old path stays.
                    String newRecordedFilePath = audioFile.getAbsolutePath();
                    
                    // 重新初始化MediaRecorder进行新的录制
                    mediaRecorder = new MediaRecorder();
                    // Same configuration order as startRecording, as the MediaRecorder state
                    // machine requires.
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mediaRecorder.setOutputFile(newRecordedFilePath);
                    
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    
                    // 更新当前文件路径
                    recordedFilePath = newRecordedFilePath;
                }
                
                // Cleared only after the resume path succeeds; an exception is caught below and
                // leaves the state as paused.
                isPaused = false;
                
                // 更新恢复时间（考虑已暂停的时间）
                recordingStartTime = System.currentTimeMillis() - pausedTime;
                
                showToast("录制已恢复");
            } catch (Exception e) {
                e.printStackTrace();
                showToast("恢复录音失败: " + e.getMessage());
            }
        }
    }

    /**
     * Finalizes the take, hands its path to recordedFilePathForCurrent, and refreshes the list;
     * calls made while not recording do nothing.
     */
    private void stopRecording() {
        if (isRecording) {
            if (mediaRecorder != null) {
                try {
                    // 如果是暂停状态，需要先恢复才能停止
                    if (isPaused) {
                        // 对于支持pause/resume的版本，先resume再stop
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            // A paused recorder is resumed before stop().
                            mediaRecorder.resume();
                        } else {
                            // 对于不支持pause的版本，重新创建MediaRecorder
                            mediaRecorder.release();
                            // On older devices the released recorder is replaced by one that is
                            // prepared on the same path before stop() is called on it.
                            mediaRecorder = new MediaRecorder();
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            mediaRecorder.setOutputFile(recordedFilePath);
                            mediaRecorder.prepare();
                        }
                    }
                    
                    // Errors from stop() are swallowed so release() below still runs and the
                    // recorder is never leaked.
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // After release the object cannot be reused, so the field is nulled and the next
                // start creates a new one.
                mediaRecorder.release();
                mediaRecorder = null;
            }

            // State is reset even when mediaRecorder was already null, which keeps toggleRecording
            // consistent.
            isRecording = false;
            isPaused = false;

            // 保存录制文件路径
            recordedFilePathForCurrent = recordedFilePath;

            showToast("录制完成");

            // 停止计时器
            stopRecordingTimer();

            // 更新状态显示
            updateRecordingStatus();
            
            // 刷新音频文件列表
            setupAudioFilesRecyclerView();
        }
    }

    /**
     * The runnable posts itself again every 1000 ms while isRecording is true and stops
     * rescheduling once it becomes false.
     */
    private void startRecordingTimer() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // While paused, the frozen pausedTime is used, so the computed time does not
                // advance.
                if (isRecording) {
                    long elapsedTime;
                    if (!isPaused) {
                        // 正常录制状态，计算实时经过的时间
                        elapsedTime = System.currentTimeMillis() - recordingStartTime;
                    } else {
                        // 暂停状态，使用保存的暂停时间
                        elapsedTime = pausedTime;
                    }
                    
                    // 计算计时文本（结果未显示到界面）
                    formatTime((int) elapsedTime);
                    
                    // The next tick is posted only while recording continues, so the loop ends on
                    // its own after stopRecording.
                    progressHandler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick runs as soon as the main thread is free, not after a one-second delay.
        progressHandler.post(progressRunnable);
    }

    /**
     * Removes pending ticks of the current runnable; a later start creates a new runnable.
     */
    private void stopRecordingTimer() {
        if (progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        updateRecordingStatus();
    }

    private void updateRecordingStatus() {
    }

    /**
     * 将毫秒格式化为 mm:ss
     */
    private String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Always writes a new JSON file; saveOrUpdateLatestProject calls it only when no existing
     * project file for the title is found or an update fails.
     */
    private void saveAudioBook() {
        try {
            // 创建保存目录
            File saveDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
            // Project files and covers share this folder; recordings live in the sibling folder
            // created next.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            // 确保AudioBookRecordings目录存在
            File audioDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }

            // 检查是否有当前内容需要保存，并将其作为第一章
            if (recordedFilePathForCurrent != null) {
                File currentAudioFile = new File(recordedFilePathForCurrent);
                if (currentAudioFile.exists() && !audioDir.getAbsoluteFile().equals(currentAudioFile.getAbsoluteFile().getParentFile())) {
                    // 创建以书名开头的文件名：书名_时间戳
                    String newFileName = bookTitle.replace("/", "_") + "_" + System.currentTimeMillis() + ".mp3";
                    File newAudioFile = new File(audioDir, newFileName);

                    // 复制文件到新位置
                    copyFile(currentAudioFile, newAudioFile);
                }
            }

            // 创建保存文件名（以书名_时间戳格式保存）
            String fileName = bookTitle.replace("/", "_") + "_" + System.currentTimeMillis() + ".json";
            File saveFile = new File(saveDir, fileName);

            // 创建JSON对象保存数据
            org.json.JSONObject bookData = new org.json.JSONObject();
            // These keys are read back by loadAudioBookProject, which supplies a default for each
            // missing key.
            bookData.put("bookTitle", bookTitle);
            bookData.put("author", author);
            bookData.put("creationDate", creationDate);
            bookData.put("overviewContent", overviewContent);
            bookData.put("currentContent", currentContent);
            // Android's JSONObject.put removes the key when the value is null, so an absent
            // recording gives no "recordedFilePath" key, and loading then sets the field to null.
            bookData.put("recordedFilePath", recordedFilePathForCurrent);
            
            // 保存章节信息
            ArrayList<String> chapters = new ArrayList<>();
            ArrayList<String> chapterContents = new ArrayList<>();
            ArrayList<String> chapterRecordings = new ArrayList<>();
            
   // 使用最新更新的章节数据（如果存在），否则使用当前保存的数据
    if (getLastUpdatedChapters() != null && !getLastUpdatedChapters().isEmpty()) {
        chapters.addAll(getLastUpdatedChapters());
    } else {
        // 从当前保存的信息初始化章节列表
        chapters.add("第一章"); // 将当前内容视为第一章
    }
    
    if (getLastUpdatedChapterContents() != null && !getLastUpdatedChapterContents().isEmpty()) {
        chapterContents.addAll(getLastUpdatedChapterContents());
    } else {
        // With no chapter texts the current text stands in for chapter one, or "" when it is empty
        // too.
        if (currentContent != null && !currentContent.isEmpty()) {
            chapterContents.add(currentContent);
        } else {
            chapterContents.add(""); // 确保有一个位置用于第一章
        }
    }
    
    // An empty recording entry is kept as "" rather than skipped, so indexes stay aligned with the
    // titles.
    if (getLastUpdatedChapterRecordings() != null && !getLastUpdatedChapterRecordings().isEmpty()) {
        chapterRecordings.addAll(getLastUpdatedChapterRecordings());
    } else {
        if (recordedFilePathForCurrent != null && !recordedFilePathForCurrent.isEmpty()) {
            chapterRecordings.add(recordedFilePathForCurrent);
        } else {
            chapterRecordings.add(""); // 确保有一个位置用于第一章
        }
    }
            
            // 保存章节信息到bookData
            bookData.put("chapters", new org.json.JSONArray(chapters));
            bookData.put("chapterContents", new org.json.JSONArray(chapterContents));
            bookData.put("chapterRecordings", new org.json.JSONArray(chapterRecordings));
            
            // 创建内容映射，将文件路径映射到内容，以便后续查找
            org.json.JSONObject contentMapping = new org.json.JSONObject();
            // Maps content for each index below the shorter of the recording and text lists,
            // skipping empty texts; a chapter with a recording gets two keys, its path and a
            // virtual name.
            for (int i = 0; i < chapterRecordings.size() && i < chapterContents.size(); i++) {
                String recordingPath = chapterRecordings.get(i);
                String content = chapterContents.get(i);
                
                // 获取章节名，用于创建映射键
                String chapterTitle = i < chapters.size() ? chapters.get(i) : "第" + (i + 1) + "章";
                
                if (content != null && !content.isEmpty()) {
                    // 如果录音文件路径不为空，则直接映射
                    if (recordingPath != null && !recordingPath.isEmpty()) {
                        contentMapping.put(recordingPath, content);
                        
                        // 同时添加一个基于虚拟文件名的映射
                        String virtualName = "virtual_" + bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + "_" + 
                                            chapterTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + 
                                            "_" + System.currentTimeMillis() + ".txt";
                        contentMapping.put(virtualName, content);
                    } else {
                        // 如果录音文件路径为空（即章节只有内容没有录音），创建一个虚拟文件名映射
                        String virtualName = "virtual_" + bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + "_" + 
                                            chapterTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + 
                                            "_" + System.currentTimeMillis() + ".txt";
                        contentMapping.put(virtualName, content);
                    }
                }
            }
            
            // Tags and category are not written in this method; updateExistingProjectFile adds
            // them on a later save of the same file.
            bookData.put("contentMapping", contentMapping);
            
            // 保存文件
            java.io.FileOutputStream fos = new java.io.FileOutputStream(saveFile);
            java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(fos);
            osw.write(bookData.toString(4)); // 格式化JSON
            // Closing the writer flushes buffered text into the file stream before that stream is
            // closed.
            osw.close();
            fos.close();

            // The success toast appears before the cover copy, which reports no errors of its own.
            showToast("有声读物项目已保存: " + fileName);
            
            // 保存或复制封面文件
            copyDefaultCoverToProjectDirectory(saveDir);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存失败: " + e.getMessage());
        }
    }
    
    /**
     * Copies in 1 KB chunks until read returns -1; try-with-resources closes both streams even on
     * error, and an existing dst is overwritten.
     */
    private void copyFile(File src, File dst) throws java.io.IOException {
        try (java.io.FileInputStream in = new java.io.FileInputStream(src);
             java.io.FileOutputStream out = new java.io.FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
    
    /**
     * Writes a cover only when "<title>_cover.jpg" is missing, so an existing cover is never
     * replaced.
     */
    private void copyDefaultCoverToProjectDirectory(File saveDir) {
        try {
            // 创建封面文件名：书名 + _cover + .jpg
            String coverFileName = bookTitle.replace("/", "_") + "_cover.jpg";
            File coverFile = new File(saveDir, coverFileName);
            
            // 如果封面文件不存在，则创建默认封面
            if (!coverFile.exists()) {
                // 尝试从资源中读取默认封面图片
                android.content.res.Resources resources = getResources();
                // The drawable is found by name at runtime; 0 means no such resource, and then no
                // cover file is written.
                int resourceId = resources.getIdentifier("yousheng_default_cover", "drawable", getPackageName());
                
                if (resourceId != 0) {
                    // 从资源中读取图片并保存为文件
                    android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(resources, resourceId);
                    java.io.FileOutputStream fos = new java.io.FileOutputStream(coverFile);
                    // Encodes at JPEG quality 85; setCoverImage later reads this file by the same
                    // title-based name.
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.close();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged only, so a failed cover does not fail the project save.
            e.printStackTrace(); // 记录错误但不影响主流程
        }
    }

    /**
     * Short toast on the activity context; all user feedback on this screen goes through it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    // SharedPreferences引用
    private YoushengSharedPreferencesUtil prefs;

    /**
     * Runs after onCreate and on every return to this screen, for example from the library or the
     * chapter recorder, so header and list reflect any changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 页面重新可见时更新UI
        updateUI();
    }

    /**
     * 打开文本文件选择器
     */
    private void openTextFilePicker() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a URI that openInputStream can read.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        
        // 也可以选择其他文本文件类型
        String[] mimeTypes = {
            "text/plain",
            "application/octet-stream", // 通用二进制文件
            "text/*",                 // 所有文本文件
            "*/*"                    // 所有文件类型（作为兜底）
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // 添加标志以临时获得文件访问权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(intent, REQUEST_TEXT_FILE);
        } catch (android.content.ActivityNotFoundException ex) {
            // Thrown when no installed app handles ACTION_GET_CONTENT.
            showToast("未找到文件管理器应用");
        }
    }

    /**
     * 处理活动结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results with data are handled; cancelled pickers and recorders change
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            // Only the text picker uses the URI; the recorder result is read from extras.
            android.net.Uri uri = data.getData();

            // An imported file replaces the current text and becomes chapter one's text.
            if (requestCode == REQUEST_TEXT_FILE) {
                // 导入文本文件
                String textContent = readTextFromUri(uri);
                // A null result means reading failed, and the current text is kept.
                if (textContent != null) {
                    // 替换当前内容为导入的文本
                    currentContent = textContent;
                    updateWordCount();
                    // 滚动到顶部
                    scrollToTop();
                    
                    // 更新最新更新的章节信息，使其在保存时能被正确使用
                    if (lastUpdatedChapterContents == null) {
                        lastUpdatedChapterContents = new ArrayList<>();
                    }
                    // 清空之前的内容，重新设置当前内容
                    lastUpdatedChapterContents.clear();
                    // The text list is cut to this single entry while the title and recording
                    // lists keep their lengths; the save loops stop at the shorter list.
                    lastUpdatedChapterContents.add(textContent);
                    
                    if (lastUpdatedChapters == null) {
                        lastUpdatedChapters = new ArrayList<>();
                    }
                    // Chapter one's title is reset to "第一章" whether or not it was renamed before.
                    if (lastUpdatedChapters.isEmpty()) {
                        lastUpdatedChapters.add("第一章"); // 如果为空则添加第一章
                    } else {
                        // 更新第一章标题，如果存在的话
                        lastUpdatedChapters.set(0, "第一章");
                    }
                    
                    // 保存或更新项目文件
                    saveOrUpdateLatestProject();
                    
                    // 刷新音频文件列表以显示可能由于内容导入而更新的章节
                    runOnUiThread(() -> {
                        // Called from the main thread, so runOnUiThread runs these at once rather
                        // than queueing them.
                        setupAudioFilesRecyclerView();
                        updateAudioBookOverview(); // 更新概况，反映导入的内容
                    });
                    
                    // Shown after saving; a failed save shows its own toast.
                    showToast("文本导入成功");
                } else {
                    showToast("读取文本文件失败");
                }
            } else if (requestCode == 1004) { // 处理来自新增录制页面的结果
                // 从新增录制页面获取更新后的数据
                ArrayList<String> updatedChapters = data.getStringArrayListExtra("updatedChapters");
                // Missing extras give null lists, and the local state is then left untouched.
                ArrayList<String> updatedChapterContents = data.getStringArrayListExtra("updatedChapterContents");
                ArrayList<String> updatedChapterRecordings = data.getStringArrayListExtra("updatedChapterRecordings");
                
                // 更新本地数据
                if (updatedChapters != null && !updatedChapters.isEmpty()) {
                    // 更新内容
                    if (updatedChapterContents != null && !updatedChapterContents.isEmpty() && updatedChapterContents.size() > 0) {
                        // 第一个内容作为当前内容
                        currentContent = updatedChapterContents.get(0);
                        updateWordCount();
                    }
                    
                    // 更新录音路径 - 第一个录音作为当前录音
                    if (updatedChapterRecordings != null && !updatedChapterRecordings.isEmpty() && updatedChapterRecordings.size() > 0) {
                        // The first returned recording becomes the one offered for the next new
                        // chapter and saved as "recordedFilePath"; it may be "".
                        recordedFilePathForCurrent = updatedChapterRecordings.get(0);
                        updateRecordingStatus(); // 更新录音状态显示
                    }
                    
                    // 存储最新的章节信息用于保存
                    lastUpdatedChapters = updatedChapters;
                    lastUpdatedChapterContents = updatedChapterContents;
                    lastUpdatedChapterRecordings = updatedChapterRecordings;
                }
                
                // 立即保存或更新项目文件，确保新内容立即保存
                saveOrUpdateLatestProject();
                
                // 刷新音频文件列表以显示更新的章节
                runOnUiThread(() -> {
                    // 刷新音频文件列表显示
                    setupAudioFilesRecyclerView();

                    // 刷新概况显示
                    updateAudioBookOverview();
                });
                
                // 更新概况信息
                updateAudioBookOverview();
                
                // 立即保存/更新项目文件，确保新内容立即保存
                saveOrUpdateLatestProject();
                
                // Confirms the result was processed; errors during saving are reported separately.
                showToast("章节录制已更新");
            }
        }
    }
    
    /**
     * 滚动到文本顶部
     */
    private void scrollToTop() {
        // 如果有滚动视图，可以在这里实现滚动到顶部的逻辑
    }

    /**
     * 根据当前录音文件计算新章节索引
     * @return 下一个新章节的索引
     */
    private int getNextChapterIndex() {
        // 获取已有的音频文件，检查最大章节索引
        List<YoushengAudioFileItem> existingFiles = loadSavedAudioFiles();
        int maxChapterIndex = -1;

        // 遍历已有的音频文件，尝试从文件名中提取章节索引
        for (YoushengAudioFileItem audioFile : existingFiles) {
            String fileName = audioFile.getFileName();
            // Only names containing the raw title are parsed; loadSavedAudioFiles has already
            // limited the list to this book's prefix.
            if (fileName.contains(bookTitle)) {
                // 尝试从文件名中提取章节索引
                // 支持 "第X章"、"章节X" 或 "_X." 格式
                java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("第(\\d+)章|章节(\\d+)|_(\\d+)\\.");
                java.util.regex.Matcher matcher = pattern.matcher(fileName);
                
                if (matcher.find()) {
                    // 从匹配组中提取数字
                    String numStr = null;
                    // With three alternatives only one group is non-null, and the loop takes the
                    // first one found.
                    for (int j = 1; j <= matcher.groupCount(); j++) {
                        if (matcher.group(j) != null) {
                            numStr = matcher.group(j);
                            break;
                        }
                    }
                    
                    if (numStr != null) {
                        try {
                            // NumberFormatException covers numbers beyond Integer.MAX_VALUE, such
                            // as a timestamp picked up by the "_N." alternative.
                            int chapterIndex = Integer.parseInt(numStr) - 1; // 因为索引从0开始
                            if (chapterIndex > maxChapterIndex) {
                                maxChapterIndex = chapterIndex;
                            }
                        } catch (NumberFormatException e) {
                            // 忽略转换错误
                        }
                    }
                }
            }
        }

        // 新章节应该是在最大章节之后，且不覆盖书中已有的章节（章节名可能已被修改）
        return Math.max(lastUpdatedChapters != null ? lastUpdatedChapters.size() : 0, maxChapterIndex + 1);
    }
    /**
     * 从指定路径加载有声读物项目
     */
    private void loadAudioBookProject(String filePath) {
        try {
            // 检查文件是否存在
            File projectFile = new File(filePath);
            // A missing file returns before any UI setup; the later onResume still shows the field
            // defaults.
            if (!projectFile.exists()) {
                showToast("项目文件不存在");
                return;
            }

            // 读取项目数据
            java.io.FileInputStream fis = new java.io.FileInputStream(projectFile);
            java.io.InputStreamReader isr = new java.io.InputStreamReader(fis);
            java.io.BufferedReader reader = new java.io.BufferedReader(isr);
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            // The streams are closed only on success; an exception jumps to the catch blocks
            // below.
            reader.close();
            isr.close();
            fis.close();

            // 解析JSON数据
            org.json.JSONObject bookData = new org.json.JSONObject(jsonBuilder.toString());

            // 设置数据
            if (bookData.has("bookTitle")) {
                bookTitle = bookData.getString("bookTitle");
            } else {
                bookTitle = "未命名项目";
            }

            if (bookData.has("author")) {
                author = bookData.getString("author");
            } else {
                author = "未知作者";
            }

            if (bookData.has("creationDate")) {
                creationDate = bookData.getString("creationDate");
            } else {
                creationDate = getCurrentDateString();
            }

            if (bookData.has("overviewContent")) {
                overviewContent = bookData.getString("overviewContent");
            } else {
                overviewContent = "这是有声读物的概况信息";
            }

            if (bookData.has("currentContent")) {
                currentContent = bookData.getString("currentContent");
            } else {
                currentContent = "这是当前内容，用于演示有声读物录制功能。您可以在这里输入或导入文本内容进行录制。";
            }

            // A stored path is dropped when the file no longer exists, so a deleted take is not
            // offered again.
            if (bookData.has("recordedFilePath")) {
                recordedFilePathForCurrent = bookData.getString("recordedFilePath");
                // 检查录音文件是否存在
                if (recordedFilePathForCurrent != null && !new File(recordedFilePathForCurrent).exists()) {
                    recordedFilePathForCurrent = null;
                }
            } else {
                recordedFilePathForCurrent = null;
            }

            // 加载标签信息
            if (bookData.has("tags")) {
                // Tags are copied into the existing list instance when there is one, so the object
                // stays the same.
                org.json.JSONArray tagsArray = bookData.getJSONArray("tags");
                if (tagsList == null) {
                    tagsList = new ArrayList<>();
                } else {
                    tagsList.clear();
                }
                for (int i = 0; i < tagsArray.length(); i++) {
                    tagsList.add(tagsArray.getString(i));
                }
            } else {
                // 如果没有标签数据，则初始化为空列表
                if (tagsList == null) {
                    tagsList = new ArrayList<>();
                } else {
                    tagsList.clear();
                }
            }

            // 加载基础分类标题
            if (bookData.has("baseCategoryTitle")) {
                baseCategoryTitle = bookData.getString("baseCategoryTitle");
            } else {
                baseCategoryTitle = "小说分类";
            }
            
            // 加载章节信息，用于保存功能
            if (bookData.has("chapters")) {
                org.json.JSONArray chaptersArray = bookData.getJSONArray("chapters");
                lastUpdatedChapters = new ArrayList<>();
                for (int i = 0; i < chaptersArray.length(); i++) {
                    lastUpdatedChapters.add(chaptersArray.getString(i));
                }
            } else {
                lastUpdatedChapters = new ArrayList<>();
            }
            
            if (bookData.has("chapterContents")) {
                org.json.JSONArray contentsArray = bookData.getJSONArray("chapterContents");
                lastUpdatedChapterContents = new ArrayList<>();
                // getString converts non-string array items to their text form.
                for (int i = 0; i < contentsArray.length(); i++) {
                    lastUpdatedChapterContents.add(contentsArray.getString(i));
                }
            } else {
                lastUpdatedChapterContents = new ArrayList<>();
            }
            
            if (bookData.has("chapterRecordings")) {
                org.json.JSONArray recordingsArray = bookData.getJSONArray("chapterRecordings");
                lastUpdatedChapterRecordings = new ArrayList<>();
                for (int i = 0; i < recordingsArray.length(); i++) {
                    lastUpdatedChapterRecordings.add(recordingsArray.getString(i));
                }
            } else {
                lastUpdatedChapterRecordings = new ArrayList<>();
            }

            // 更新UI
            updateUI();
            
            // 设置封面图片（加载项目时）
            setCoverImage();
            
            // 刷新音频文件列表
            setupAudioFilesRecyclerView();
            
            // 确保在加载后也更新字数统计等信息
            updateAudioBookOverview();

        } catch (org.json.JSONException e) {
            e.printStackTrace();
            showToast("项目文件解析失败");
            initializeData();
            updateUI();
            setupAudioFilesRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("项目文件读取失败");
            initializeData();
            updateUI();
            setupAudioFilesRecyclerView();
        }
    }
    /**
     * 设置音频文件列表RecyclerView
     */
    private void setupAudioFilesRecyclerView() {
        if (audioFilesRecyclerView != null) {
            audioFilesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // 加载已保存的有声读物音频文件
            List<YoushengAudioFileItem> audioFiles = loadSavedAudioFiles();

            // 创建适配器并设置监听器
            YoushengAudioFileAdapter adapter = new YoushengAudioFileAdapter(audioFiles, new YoushengAudioFileAdapter.OnAudioFileClickListener() {
                @Override
                public void onAudioFileClick(YoushengAudioFileItem item) {
                    playAudioFile(item);
                }

                @Override
                public void onAudioFileLongClick(YoushengAudioFileItem item) {
                    showAudioFileOptionsDialog(item);
                }
            });

            audioFilesRecyclerView.setAdapter(adapter);

            // 如果没有音频文件，显示提示信息
            if (audioFiles.isEmpty()) {
                if (noAudioFilesTextView != null) {
                    noAudioFilesTextView.setVisibility(View.VISIBLE);
                }
                if (audioFilesRecyclerView != null) {
                    audioFilesRecyclerView.setVisibility(View.GONE);
                }
            } else {
                if (noAudioFilesTextView != null) {
                    noAudioFilesTextView.setVisibility(View.GONE);
                }
                if (audioFilesRecyclerView != null) {
                    audioFilesRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            
            // 更新音频书籍概况信息
            updateAudioBookOverview();
        }
    }
    /**
     * 加载已保存的有声读物音频文件
     */
    private List<YoushengAudioFileItem> loadSavedAudioFiles() {
        List<YoushengAudioFileItem> audioFiles = new ArrayList<>();

        // 读取所有有声读物内容映射，建立文件路径到内容的映射
        java.util.Map<String, String> contentMapping = new java.util.HashMap<>();

        // 读取有声读物文件夹中的所有JSON项目文件，创建内容映射
        File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
        if (audioBooksDir.exists() && audioBooksDir.isDirectory()) {
            File[] projectFiles = audioBooksDir.listFiles();
            if (projectFiles != null) {
                for (File projectFile : projectFiles) {
                    // Only .json files are parsed; cover images in the same folder are skipped.
                    if (projectFile.getName().endsWith(".json")) {
                        try {
                            // 读取项目文件以获取内容映射
                            java.io.FileInputStream fis = new java.io.FileInputStream(projectFile);
                            java.io.InputStreamReader isr = new java.io.InputStreamReader(fis);
                            java.io.BufferedReader reader = new java.io.BufferedReader(isr);
                            StringBuilder jsonBuilder = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                jsonBuilder.append(line);
                            }
                            reader.close();
                            isr.close();
                            fis.close();

                            // 解析JSON数据
                            org.json.JSONObject bookData = new org.json.JSONObject(jsonBuilder.toString());

                            // 获取内容映射
                            if (bookData.has("contentMapping")) {
                                org.json.JSONObject mappingObj = bookData.getJSONObject("contentMapping");
                                java.util.Iterator<String> keys = mappingObj.keys();
                                while (keys.hasNext()) {
                                    String filePath = keys.next();
                                    String content = mappingObj.getString(filePath);
                                    contentMapping.put(filePath, content);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // 读取有声读物录音文件夹
        File audioDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
        if (audioDir.exists() && audioDir.isDirectory()) {
            File[] files = audioDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Files must have a supported extension and start with the sanitized title.
                    // Example: title "A/B" matches "A_B_<millis>.mp3".
                    if (file.isFile() && isSupportedAudioFile(file)) {
                        // 只显示与当前书籍相关的文件
                        String fileName = file.getName();
                        if (bookTitle != null && !bookTitle.isEmpty() && fileName.startsWith(bookTitle.replace("/", "_"))) {
                            // 查找文件是否在内容映射中
                            YoushengAudioFileItem audioItem = createAudioFileItem(file, contentMapping);
                            audioFiles.add(audioItem);
                        }
                    }
                }
            }
        }

        // 添加内容映射中实际存在的音频文件
        for (java.util.Map.Entry<String, String> entry : contentMapping.entrySet()) {
            String filePath = entry.getKey();
            File file = new File(filePath);
            if (file.exists() && isSupportedAudioFile(file) && bookTitle != null
                    && (file.getName().startsWith(bookTitle.replace("/", "_")) || (lastUpdatedChapterRecordings != null && lastUpdatedChapterRecordings.contains(filePath)))) {
                YoushengAudioFileItem audioItem = createAudioFileItem(file, entry.getValue());
                audioFiles.add(audioItem);
            }
        }

        // 去重：按书名和章节分组，每组中只保留最新的文件
        java.util.Map<String, YoushengAudioFileItem> chapterMap = new java.util.HashMap<>();
        
        for (YoushengAudioFileItem item : audioFiles) {
            // 提取文件名中的书名和章节标识，比如从 "书名_第X章.mp3" 中提取 "书名_第X章"
            String fileName = item.getFileName();
            // Example: "书_第2章.mp3" gives "书_第2章"; "书_<millis>.mp3" gives "书_第<millis>章", so each
            // plain take forms its own group.
            String chapterKey = extractBookAndChapterKey(fileName);
            
            if (chapterKey != null) {
                // 如果这个章节已经存在，检查是否需要替换（保留更新的文件）
                YoushengAudioFileItem existing = chapterMap.get(chapterKey);
                // Ties are not newer, so the first item seen for a key is kept.
                if (existing == null || isNewerFile(item, existing)) {
                    chapterMap.put(chapterKey, item);
                }
            } else {
                // 如果无法提取章节标识，按文件路径处理
                chapterMap.put(item.getFilePath(), item);
            }
        }
        
        // 从映射中提取所有音频文件项
        List<YoushengAudioFileItem> uniqueFiles = new ArrayList<>(chapterMap.values());

        // 按文件名倒序排序
        java.util.Collections.sort(uniqueFiles, (lhs, rhs) -> rhs.getFileName().compareTo(lhs.getFileName()));

        return uniqueFiles;
    }

    /**
     * 检查是否为支持的音频文件格式
     */
    private boolean isSupportedAudioFile(File file) {
        // The check ignores case, so ".MP3" also counts; no other audio types are listed.
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".mp3") || fileName.endsWith(".wav") || fileName.endsWith(".m4a");
    }

    /**
     * 创建音频文件项
     */
    private YoushengAudioFileItem createAudioFileItem(File file, java.util.Map<String, String> contentMapping) {
        // 查找对应章节内容
        String chapterContent = contentMapping.get(file.getAbsolutePath());
        
        // 如果直接查找不到，尝试匹配其他可能的路径格式
        if (chapterContent == null) {
            // Normalizes "\" to "/" on both sides so keys written with either separator still
            // match.
            String normalizedPath = file.getAbsolutePath().replace("\\", "/");
            for (java.util.Map.Entry<String, String> entry : contentMapping.entrySet()) {
                String normalizedKey = entry.getKey().replace("\\", "/");
                if (normalizedKey.equals(normalizedPath)) {
                    chapterContent = entry.getValue();
                    break;
                }
            }
        }
        
        // 如果仍然找不到，尝试根据文件名和章节信息匹配
        if (chapterContent == null) {
            String fileName = file.getName();
            String fileNameWithoutExt = fileName;
            int lastDotIndex = fileName.lastIndexOf('.');
            if (lastDotIndex > 0) {
                fileNameWithoutExt = fileName.substring(0, lastDotIndex);
            }
            
            for (java.util.Map.Entry<String, String> entry : contentMapping.entrySet()) {
                // 如果这是一个虚拟文件路径，跳过
                if (entry.getKey().startsWith("virtual_")) {
                    continue;
                }
                
                String keyFileName = new File(entry.getKey()).getName();
                String keyFileNameWithoutExt = keyFileName;
                int keyLastDotIndex = keyFileName.lastIndexOf('.');
                if (keyLastDotIndex > 0) {
                    keyFileNameWithoutExt = keyFileName.substring(0, keyLastDotIndex);
                }
                
                // 文件名相同则匹配
                if (keyFileName.equals(fileName)) {
                    chapterContent = entry.getValue();
                    break;
                }
                
                // 如果去除扩展名后的文件名相同，则匹配
                if (keyFileNameWithoutExt.equals(fileNameWithoutExt)) {
                    chapterContent = entry.getValue();
                    break;
                }
                
                // 两者都包含书籍标题时，按章节信息匹配
                if (keyFileName.contains(bookTitle) && fileName.contains(bookTitle)) {
                    // 检查章节索引是否匹配
                    int currentChapterIndex = extractChapterIndexFromFileNameMethod(fileName);
                    int keyChapterIndex = extractChapterIndexFromFileNameMethod(keyFileName);
                    
                    // Both indexes must be found (-1 means none) and equal. Example: "书_第3章_x.mp3"
                    // and "书_第3章.m4a" both give 2.
                    if (currentChapterIndex != -1 && keyChapterIndex != -1 && 
                        currentChapterIndex == keyChapterIndex) {
                        chapterContent = entry.getValue();
                        break;
                    }
                    
                    // 检查文件名中的章节标识是否与映射键中的一致
                    for (int i = 1; i <= 100; i++) {
                        String chapterMarker = "第" + i + "章";
                        if (fileName.contains(chapterMarker) && keyFileName.contains(chapterMarker)) {
                            if (currentChapterIndex == (i - 1) || keyChapterIndex == (i - 1)) {
                                chapterContent = entry.getValue();
                                break;
                            }
                        }
                    }
                    // Breaks out of the outer loop once the inner marker loop has found content.
                    if (chapterContent != null) {
                        break;
                    }
                }
            }
        }
        
        // 如果根据文件名匹配不到，也尝试使用完整的路径匹配
        if (chapterContent == null) {
            chapterContent = findChapterContentByFilePath(file.getAbsolutePath());
        }
        
        // Empty content is treated like missing, and the disk search is tried again.
        return createAudioFileItem(file, chapterContent != null && !chapterContent.isEmpty() ? chapterContent : findChapterContentByFilePath(file.getAbsolutePath()));
    }

    /**
     * 创建音频文件项（带章节内容）
     */
    private YoushengAudioFileItem createAudioFileItem(File file, String chapterContent) {
        String fileName = file.getName();
        long fileSize = file.length();
        long dateModified = file.lastModified();

        // 获取音频时长
        long duration = getAudioDuration(file.getAbsolutePath());

        // 格式化修改日期
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
        // The date shown is the file's last-modified time in local time, not the time it was
        // added.
        String formattedDate = sdf.format(new java.util.Date(dateModified));

        // 尝试查找与文件路径相关的章节内容
        String finalChapterContent = chapterContent;
        // Falls back to a disk search when no content was passed in.
        if (finalChapterContent == null || finalChapterContent.isEmpty()) {
            finalChapterContent = findChapterContentByFilePath(file.getAbsolutePath());
        }

        return new YoushengAudioFileItem(fileName, file.getAbsolutePath(), fileSize, duration, formattedDate, finalChapterContent);
    }

    /**
     * 获取音频文件时长
     */
    private long getAudioDuration(String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            long duration = player.getDuration();
            // The player is released on both the success and the failure path.
            player.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            // 如果无法获取时长，返回0
            try {
                player.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return 0;
        }
    }

/**
 * 根据文件路径查找对应的章节内容
 */
private String findChapterContentByFilePath(String filePath) {
    try {
        // 尝试从有声读物项目中查找章节内容
        File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
        if (audioBooksDir.exists() && audioBooksDir.isDirectory()) {
            File[] projectFiles = audioBooksDir.listFiles();
            if (projectFiles != null) {
                for (File projectFile : projectFiles) {
                    if (projectFile.getName().endsWith(".json")) {
                        // 读取项目文件，查找内容映射
                        String jsonContent = readFileToString(projectFile);
                        org.json.JSONObject projectData = new org.json.JSONObject(jsonContent);
                        
                        // 检查是否有内容映射信息
                        if (projectData.has("contentMapping")) {
                            org.json.JSONObject contentMapping = projectData.getJSONObject("contentMapping");
                            // An exact key match comes first; the remaining steps only run when it
                            // fails.
                            if (contentMapping.has(filePath)) {
                                return contentMapping.getString(filePath);
                            }
                            
                            // 统一路径分隔符后再匹配
                            String normalizedPath = filePath.replace("\\", "/");
                            java.util.Iterator<String> keys = contentMapping.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String normalizedKey = key.replace("\\", "/");
                                if (normalizedPath.equals(normalizedKey)) {
                                    return contentMapping.getString(key);
                                }
                            }
                            
                            // 如果直接匹配不到，尝试根据文件名匹配
                            String fileName = new File(filePath).getName();
                            java.util.Iterator<String> keysForFileName = contentMapping.keys();
                            while (keysForFileName.hasNext()) {
                                String key = keysForFileName.next();
                                String mappedFileName = new File(key).getName();
                                if (fileName.equals(mappedFileName)) {
                                    return contentMapping.getString(key);
                                }
                            }
                            
                            // 如果仍然找不到，尝试根据书名和章节索引构造的虚拟键匹配
                            String sanitizedBookTitle = bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_");
                            
                            // Tries keys of the form "virtual_<title>_chapter<i>.txt" for i 0 to
                            // 99 and accepts one when the path names chapter i+1 by "第N章", "_N章",
                            // "_N_" or a parsed index.
                            for (int chapterIndex = 0; chapterIndex < 100; chapterIndex++) {
                                String virtualKey = "virtual_" + sanitizedBookTitle + "_chapter" + chapterIndex + ".txt";
                                if (contentMapping.has(virtualKey)) {
                                    int chapterNum = chapterIndex + 1;
                                    String chapterMarker = "第" + chapterNum + "章";
                                    if (filePath.contains(chapterMarker) || fileName.contains(chapterMarker)) {
                                        return contentMapping.getString(virtualKey);
                                    }
                                    String numberChapterMarker = "_" + chapterNum + "章";
                                    if (filePath.contains(numberChapterMarker) || fileName.contains(numberChapterMarker)) {
                                        return contentMapping.getString(virtualKey);
                                    }
                                    String numberMarker = "_" + chapterNum + "_";
                                    if (filePath.contains(numberMarker) || fileName.contains(numberMarker)) {
                                        return contentMapping.getString(virtualKey);
                                    }
                                    if (extractChapterIndexFromFileNameMethod(fileName) == chapterIndex) {
                                        return contentMapping.getString(virtualKey);
                                    }
                                }
                            }
                            
                            // 通过文件名中的章节索引匹配
                            int fileChapterIndex = extractChapterIndexFromFileNameMethod(fileName);
                            if (fileChapterIndex != -1) {
                                String virtualKey = "virtual_" + sanitizedBookTitle + "_chapter" + fileChapterIndex + ".txt";
                                if (contentMapping.has(virtualKey)) {
                                    return contentMapping.getString(virtualKey);
                                }
                            }
                            
                            // 通过"第X章"标识匹配
                            for (int chapterNum = 1; chapterNum <= 100; chapterNum++) {
                                if (fileName.contains("第" + chapterNum + "章")) {
                                    String virtualKey = "virtual_" + sanitizedBookTitle + "_chapter" + (chapterNum - 1) + ".txt";
                                    if (contentMapping.has(virtualKey)) {
                                        return contentMapping.getString(virtualKey);
                                    }
                                }
                            }
                            
                            // 拆分文件名各部分，查找"第X章"
                            String[] fileNameParts = fileName.split("_");
                            for (String part : fileNameParts) {
                                java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("第(\\d+)章").matcher(part);
                                if (matcher.find()) {
                                    try {
                                        String virtualKey = "virtual_" + sanitizedBookTitle + "_chapter"
                                                + (Integer.parseInt(matcher.group(1)) - 1) + ".txt";
                                        if (contentMapping.has(virtualKey)) {
                                            return contentMapping.getString(virtualKey);
                                        }
                                    } catch (NumberFormatException e) {
                                        // 如果解析失败，忽略并继续
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Null means no project file linked any content to this path.
    return null;  // 如果没有找到内容，返回null
}
    /**
     * 读取文件内容为字符串
     */
    private String readFileToString(File file) throws IOException {
        StringBuilder content = new StringBuilder();
        try (java.io.FileInputStream fis = new java.io.FileInputStream(file);
             java.io.InputStreamReader isr = new java.io.InputStreamReader(fis);
             java.io.BufferedReader reader = new java.io.BufferedReader(isr)) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        }
        return content.toString();
    }

    /**
     * 播放音频文件
     */
    private void playAudioFile(YoushengAudioFileItem audioFile) {
        try {
            // 停止当前播放（如果有）
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // release() frees the decoder; the field is nulled so a failure below leaves no
                // stale player.
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // 创建新的MediaPlayer
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioFile.getFilePath());

            // 准备播放
            mediaPlayer.prepare();

            // 设置完成监听器
            mediaPlayer.setOnCompletionListener(player -> {
                isPlaying = false;
                if (audioPlayPauseButton != null) {
                    audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                }
                // 隐藏播放控制界面
                if (audioPlaybackContainer != null) {
                    audioPlaybackContainer.setVisibility(View.GONE);
                }

            });

            // 设置错误监听器
            mediaPlayer.setOnErrorListener((player, what, extra) -> {
                showToast("播放音频文件时出错");
                isPlaying = false;
                if (audioPlayPauseButton != null) {
                    audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                }
                return true;
            });

            // 开始播放
            mediaPlayer.start();
            isPlaying = true;
            // Kept only as a record of what is playing.
            currentPlayingFilePath = audioFile.getFilePath();

            if (audioFileNameTextView != null) {
                audioFileNameTextView.setText(audioFile.getFileName());
            }

            if (audioProgressSeekBar != null) {
                // The seek bar uses milliseconds, matching getCurrentPosition.
                audioProgressSeekBar.setMax(mediaPlayer.getDuration());

                if (progressHandler != null) {
                    // 清除之前的进度更新任务
                    progressHandler.removeCallbacksAndMessages(null);
                }

                // 启动进度更新
                updateProgress();
            }

            // 更新播放按钮图标为暂停图标
            if (audioPlayPauseButton != null) {
                audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_pause);
            }
            
            // 显示播放控制界面
            if (audioPlaybackContainer != null) {
                audioPlaybackContainer.setVisibility(View.VISIBLE);
            }
            // 设置播放/暂停按钮监听器
            if (audioPlayPauseButton != null) {
                // Reassigned on each play; it toggles whichever player is current.
                audioPlayPauseButton.setOnClickListener(v -> toggleAudioPlayback());
            }

            // 显示播放状态
            showToast("正在播放: " + audioFile.getFileName());

        } catch (Exception e) {
            e.printStackTrace();
            // Hides the controls so no stale file name or progress stays on screen.
            showToast("播放失败: " + e.getMessage());

            // 隐藏播放控制界面（如果出现错误）
            if (audioPlaybackContainer != null) {
                audioPlaybackContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新播放进度
     */
    private void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && audioProgressSeekBar != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            audioProgressSeekBar.setProgress(currentPosition);

            // 每秒更新一次进度
            progressHandler.postDelayed(() -> updateProgress(), 1000);
        }
    }

    /**
     * 切换播放/暂停状态
     */
    private void toggleAudioPlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // 如果当前正在播放，则暂停
                pauseAudio();
            } else {
                // 如果当前已暂停，则继续播放
                resumeAudio();
            }
        }
    }

    /**
     * 暂停音频播放
     */
    private void pauseAudio() {
        // Pausing keeps the position, so a resume continues from the same place.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            
            // 更新播放按钮图标
            if (audioPlayPauseButton != null) {
                audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
            }
            
            showToast("播放已暂停");
        }
    }

    /**
     * 恢复音频播放
     */
    private void resumeAudio() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            try {
                // start() on a completed player plays from the beginning, since completion hides
                // the controls.
                mediaPlayer.start();
                isPlaying = true;
                
                // 更新播放按钮图标
                if (audioPlayPauseButton != null) {
                    audioPlayPauseButton.setImageResource(R.drawable.yousheng_ic_pause);
                }
                
                // 启动进度更新
                updateProgress();
                
                showToast("继续播放");
            } catch (Exception e) {
                e.printStackTrace();
                showToast("恢复播放失败: " + e.getMessage());
            }
        }
    }

    /**
     * 显示音频文件选项对话框
     */
    private void showAudioFileOptionsDialog(YoushengAudioFileItem audioFile) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("音频文件选项");
        builder.setItems(new String[]{"播放", "删除", "详细信息", "查看文本", "重新录制"}, (dialog, which) -> {
            switch (which) {
                case 0: // 播放
                    playAudioFile(audioFile);
                    break;
                case 1: // 删除
                    deleteAudioFile(audioFile);
                    break;
                case 2: // 详细信息
                    showAudioFileInfo(audioFile);
                    break;
                case 3: // 查看文本
                    showChapterContent(audioFile);
                    break;
                case 4: // 重新录制
                    reRecordAudioFile(audioFile);
                    break;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 重新录制音频文件
     */
    private void reRecordAudioFile(YoushengAudioFileItem audioFile) {
        try {
            // 启动章节录制页面进行重新录制
            Intent intent = new Intent(this, YoushengChapterRecorderActivity.class);

            // 获取音频文件路径
            String audioFilePath = audioFile.getFilePath();
            
            // 章节索引：录音在书中的位置（改过名的章节文件名里没有"第X章"），否则从音频文件名中提取
            int chapterIndex = lastUpdatedChapterRecordings != null && lastUpdatedChapterRecordings.contains(audioFilePath)
                    ? lastUpdatedChapterRecordings.indexOf(audioFilePath) : extractChapterIndexFromFileName(audioFilePath);
            
            // 准备要传递给录制页面的数据
            intent.putExtra("chapterIndex", chapterIndex);
            intent.putExtra("bookTitle", bookTitle != null ? bookTitle : "未命名书本");
            intent.putExtra("author", author != null ? author : "未知作者");
            
            // 与新建章节一样传递全书的章节列表，返回结果会整体替换书的章节信息
            intent.putStringArrayListExtra("chapters", lastUpdatedChapters != null ? new ArrayList<>(lastUpdatedChapters) : new ArrayList<>());
            intent.putStringArrayListExtra("chapterContents", lastUpdatedChapterContents != null ? new ArrayList<>(lastUpdatedChapterContents) : new ArrayList<>());
            intent.putStringArrayListExtra("chapterRecordings", lastUpdatedChapterRecordings != null ? new ArrayList<>(lastUpdatedChapterRecordings) : new ArrayList<>());

            // 添加标志，表明这是重新录制而不是新录制
            intent.putExtra("isReRecording", true);
            intent.putExtra("originalFilePath", audioFilePath);

            // 启动录制页面
            startActivityForResult(intent, 1004); // 使用相同的请求码，以便在结果中处理
        } catch (Exception e) {
            e.printStackTrace();
            showToast("启动章节录制失败: " + e.getMessage());
        }
    }

    /**
     * 显示音频文件关联的章节内容
     */
    private void showChapterContent(YoushengAudioFileItem audioFile) {
        // The item's text comes from the content-map lookup done when the list was built.
        String chapterContent = audioFile.getChapterContent();
        if (chapterContent != null && !chapterContent.isEmpty()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("章节内容");

            // 使用可滚动的文本视图显示内容
            ScrollView scrollView = new ScrollView(this);
            TextView contentView = new TextView(this);
            contentView.setText(chapterContent);
            // Padding values are raw pixels, so the spacing changes with screen density.
            contentView.setPadding(50, 30, 50, 30);
            contentView.setTextSize(16f);
            contentView.setTextIsSelectable(true);
            scrollView.addView(contentView);

            builder.setView(scrollView);
            builder.setPositiveButton("确定", null);

            // The window exists after create(), so the rounded background can be set before show.
            android.app.AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
            }
            dialog.show();
        } else {
            // Shown when no project mapping linked text to this recording.
            showToast("该音频文件没有关联的章节内容");
        }
    }

    /**
     * 分享音频文件
     */
    private void shareAudioFile(YoushengAudioFileItem audioFile) {
        try {
            // 使用FileProvider分享文件
            android.content.Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(audioFile.getFilePath())));
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            shareIntent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(android.content.Intent.createChooser(shareIntent, "分享音频文件"));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("分享失败: " + e.getMessage());
        }
    }

    /**
     * 删除音频文件
     */
    private void deleteAudioFile(YoushengAudioFileItem audioFile) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("确认删除");
        builder.setMessage("确定要删除文件 " + audioFile.getFileName() + " 吗？");
        builder.setPositiveButton("删除", (dialog, which) -> {
            File file = new File(audioFile.getFilePath());
            // delete() is tried only when the file exists, and either failure shows the same
            // toast.
            if (file.exists() && file.delete()) {
                showToast("文件已删除: " + audioFile.getFileName());
                // 重新加载文件列表
                runOnUiThread(() -> setupAudioFilesRecyclerView());
            } else {
                showToast("删除失败");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 显示音频文件详细信息
     */
    private void showAudioFileInfo(YoushengAudioFileItem audioFile) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("文件信息");
        builder.setMessage("文件名: " + audioFile.getFileName() + "\n" +
                           "文件大小: " + audioFile.getFileSizeFormatted() + "\n" +
                           "时长: " + audioFile.getDurationFormatted() + "\n" +
                           "添加日期: " + audioFile.getDateAdded() + "\n" +
                           "文件路径: " + audioFile.getFilePath());
        builder.setPositiveButton("确定", null);

        // 设置自定义背景
        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 编辑书本信息（书名、作者、分类）
     */
    private void editBookInfo() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("编辑书籍信息");

        // 创建一个垂直布局，包含书名、作者和分类的输入框
        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 30);

        // 创建书名输入框
        EditText titleInput = new EditText(this);
        titleInput.setText(bookTitle);
        titleInput.setSelectAllOnFocus(true);
        titleInput.setHint("书名");

        // 创建作者输入框
        EditText authorInput = new EditText(this);
        authorInput.setText(author);
        authorInput.setSelectAllOnFocus(true);
        authorInput.setHint("作者");

        // 创建分类输入框
        EditText categoryInput = new EditText(this);
        String currentCategory = baseCategoryTitle != null && !baseCategoryTitle.isEmpty()
            ? baseCategoryTitle
            : "小说分类";
        
        // Strips a leading "分类: " label so only the category text is edited.
        if (currentCategory.startsWith("分类: ")) {
            currentCategory = currentCategory.substring("分类: ".length());
        }
        categoryInput.setText(currentCategory);
        categoryInput.setSelectAllOnFocus(true);
        categoryInput.setHint("分类");

        // 添加输入框到布局
        layout.addView(titleInput);
        layout.addView(authorInput);
        layout.addView(categoryInput);

        builder.setView(layout);
        builder.setPositiveButton("确定", (dialog, which) -> {
            String newTitle = titleInput.getText().toString().trim();
            String newAuthor = authorInput.getText().toString().trim();
            String newCategory = categoryInput.getText().toString().trim();

            // 验证输入
            if (!newTitle.isEmpty()) {
                // 项目文件和封面随书名改名，旧书名不再作为另一本书留在书架上
                File saveDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
                // Renames the project files so the new title keeps its data. Example: old "旧"
                // renames "旧_<millis>.json" and "旧_cover.jpg" to "新_..."; "旧书_1.json" is skipped
                // because its last "_" is not right after "旧". Recordings keep their names.
                File[] bookFiles = saveDir.listFiles();
                if (bookFiles != null) {
                    for (File f : bookFiles) {
                        String oldBase = bookTitle.replace("/", "_");
                        if (f.getName().startsWith(oldBase) && f.getName().lastIndexOf('_') == oldBase.length()) {
                            f.renameTo(new File(saveDir, newTitle.replace("/", "_") + f.getName().substring(oldBase.length())));
                        }
                    }
                }
                // The title changes only after the files are renamed, so the save below finds the
                // renamed JSON as the newest file.
                bookTitle = newTitle;
                bookTitleTextView.setText(bookTitle);
bookTitleTextView2.setText(bookTitle);

                // 更新作者（如果不为空则更新）
                if (!newAuthor.isEmpty()) {
                    author = newAuthor;
                    authorTextView.setText("作者: " + author);
                }

                // 更新分类（如果不为空则更新）
                if (!newCategory.isEmpty()) {
                    baseCategoryTitle = newCategory;
                    // Rebuilds the single category/tag line from the new base title.
                    updateTagsDisplay(); // 重新构建分类和标签的显示
                }

                // 更新有声读物概况信息
                updateAudioBookOverview();

                // 刷新音频文件列表
                setupAudioFilesRecyclerView();
                
                // 保存或更新项目
                saveOrUpdateLatestProject();
                showToast("书籍信息已更新");
            } else {
                showToast("书名不能为空");
            }
        });
        // cancel() only closes the dialog; no field is changed.
        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());

        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 编辑作者信息
     */
    private void editAuthor() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("编辑作者");

        EditText authorInput = new EditText(this);
        authorInput.setText(author);
        authorInput.setSelectAllOnFocus(true);
        builder.setView(authorInput);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newAuthor = authorInput.getText().toString().trim();
            if (!newAuthor.isEmpty()) {
                author = newAuthor;
                authorTextView.setText("作者: " + author);

                // 更新有声读物概况信息
                updateAudioBookOverview();
                
                // 保存或更新项目
                saveOrUpdateLatestProject();
                showToast("作者已更新");
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());

        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 编辑内容文本
     */
    private void editContentText() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("编辑内容");

        EditText contentInput = new EditText(this);
        contentInput.setText(currentContent != null ? currentContent : "");
        contentInput.setSelectAllOnFocus(true);
        // 设置最小行数以便用户能看到更多内容
        contentInput.setMinLines(3);
        contentInput.setMaxLines(10);
        // 启用滚动
        contentInput.setVerticalScrollBarEnabled(true);
        // 设置输入类型为多行文本
        contentInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                                  android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                  android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        builder.setView(contentInput);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newContent = contentInput.getText().toString();
            // Unlike the other editors, the text is not trimmed and may be empty.
            currentContent = newContent; // 更新当前内容
            
            // 同时更新最新的章节内容，以确保在保存时使用更新后的内容
            if (lastUpdatedChapterContents != null && !lastUpdatedChapterContents.isEmpty()) {
                // Slot 0 is overwritten, so the edited text always belongs to chapter one.
                lastUpdatedChapterContents.set(0, newContent); // 第一章内容更新为当前编辑的内容
            } else {
                // 如果列表为空，初始化并添加
                if (lastUpdatedChapterContents == null) {
                    lastUpdatedChapterContents = new ArrayList<>();
                }
                lastUpdatedChapterContents.add(newContent);
            }
            
            updateWordCount(); // 更新字数统计

            // 更新有声读物概况信息
            updateAudioBookOverview();
            
// 立即保存或更新项目文件以持久化内容
            saveOrUpdateLatestProject();
            showToast("内容已更新");
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());

        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 编辑概况内容
     */
    private void editOverviewContent() {
        // Edits the overview text, stores it in prefs under "overview_content", and saves the
        // project.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("编辑概况内容");

        EditText overviewInput = new EditText(this);
        overviewInput.setText(overviewContent);
        overviewInput.setSelectAllOnFocus(true);
        // 设置最小行数以便用户能看到更多内容
        overviewInput.setMinLines(3);
        overviewInput.setMaxLines(10);
        // 启用滚动
        overviewInput.setVerticalScrollBarEnabled(true);
        // 设置输入类型为多行文本
        overviewInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                                  android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                  android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        builder.setView(overviewInput);

        builder.setPositiveButton("确定", (dialog, which) -> {
            // The text is stored untrimmed and may be empty.
            overviewContent = overviewInput.getText().toString();
            updateAudioBookOverview();
            // 保存到本地存储
            prefs.putString("overview_content", overviewContent);
            
            // 保存或更新项目
            saveOrUpdateLatestProject();
            
            showToast("概况内容已更新");
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());

        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 更新有声读物概况信息
     */
    private void updateAudioBookOverview() {
        if (overviewContentTextView != null) {
            overviewContentTextView.setText(overviewContent);
        }
        if (totalChaptersTextView != null) {
            // 获取已保存的音频文件
            List<YoushengAudioFileItem> audioFiles = loadSavedAudioFiles();
            // 获取章节数，首先尝试使用最新的章节信息，然后是已保存的音频文件
            int totalChapters = 0;
            
            // 首先尝试使用最近更新的章节信息
            if (lastUpdatedChapters != null && !lastUpdatedChapters.isEmpty()) {
                totalChapters = lastUpdatedChapters.size();
            } else if (lastUpdatedChapterContents != null && !lastUpdatedChapterContents.isEmpty()) {
                totalChapters = lastUpdatedChapterContents.size();
            } else {
                // 如果没有最新章节信息，使用已保存的音频文件数量
                if (audioFiles != null && !audioFiles.isEmpty()) {
                    totalChapters = audioFiles.size();
                }
            }
            
            // 确保总章节数不少于音频文件数
            int currentChapterCount = audioFiles != null ? audioFiles.size() : 0;
            // Example: two titles and three matching files give 3; no lists and no files give 1.
            if (currentChapterCount > totalChapters) {
                totalChapters = currentChapterCount;
            }
            
            totalChapters = totalChapters == 0 ? 1 : totalChapters; // 至少为1
            totalChaptersTextView.setText(String.valueOf(totalChapters));
        }
        // Sums String.length() of every chapter text, counting characters rather than words.
        // Example: texts "abc" and "中文" give 5.
        if (totalWordsTextView != null) {
            // 优先使用最新的内容统计
            int totalWords = 0;
            
            // 首先尝试使用最新的章节内容
            if (lastUpdatedChapterContents != null && !lastUpdatedChapterContents.isEmpty()) {
                for (String content : lastUpdatedChapterContents) {
                    if (content != null) {
                        totalWords += content.length();
                    }
                }
            } else if (currentContent != null) {
                // 如果没有最新章节内容，使用当前内容
                totalWords = currentContent.length();
            }
            
            totalWordsTextView.setText(String.valueOf(totalWords));
        }
    }

  
 /**
     * 获取最后更新的章节信息
     */
    private ArrayList<String> getLastUpdatedChapters() {
        return lastUpdatedChapters;
    }

    /**
     * 获取最后更新的章节内容
     */
    private ArrayList<String> getLastUpdatedChapterContents() {
        return lastUpdatedChapterContents;
    }

    /**
     * 获取最后更新的章节录音路径
     */
    private ArrayList<String> getLastUpdatedChapterRecordings() {
        return lastUpdatedChapterRecordings;
    }

    /**
     * 从音频文件路径中提取章节索引
     * @param filePath 音频文件路径
     * @return 章节索引（从0开始），如果无法提取则返回0
     */
    private int extractChapterIndexFromFileName(String filePath) {
        String fileName = new File(filePath).getName();
        // 尝试匹配"第X章"的模式
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("第(\\d+)章");
        java.util.regex.Matcher matcher = pattern.matcher(fileName);
        
        if (matcher.find()) {
            try {
                int chapterNum = Integer.parseInt(matcher.group(1));
                return chapterNum - 1; // 转换为0基索引
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            // 尝试匹配其他可能的模式，如"章节X"
            pattern = java.util.regex.Pattern.compile("章节(\\d+)");
            matcher = pattern.matcher(fileName);
            if (matcher.find()) {
                try {
                    int chapterNum = Integer.parseInt(matcher.group(1));
                    return chapterNum - 1; // 转换为0基索引
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        
        return 0; // 默认返回0
    }
    /**
     * 从文件名中提取章节索引的辅助方法
     */
    private int extractChapterIndexFromFileNameMethod(String fileName) {
        // 首先尝试匹配中文章节标识，如"第X章"
        java.util.regex.Pattern chinesePattern = java.util.regex.Pattern.compile("第(\\d+)章");
        java.util.regex.Matcher chineseMatcher = chinesePattern.matcher(fileName);
        
        // "第N章" is tried before "章节N", which is tried before "_N.", so the first pattern found
        // wins.
        if (chineseMatcher.find()) {
            try {
                int chapterNum = Integer.parseInt(chineseMatcher.group(1));
                return chapterNum - 1; // 转换为0基索引
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        
        // 尝试匹配"章节X"格式
        java.util.regex.Pattern chapterPattern = java.util.regex.Pattern.compile("章节(\\d+)");
        java.util.regex.Matcher chapterMatcher = chapterPattern.matcher(fileName);
        
        if (chapterMatcher.find()) {
            try {
                int chapterNum = Integer.parseInt(chapterMatcher.group(1));
                return chapterNum - 1; // 转换为0基索引
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        
        // 如果以上都找不到，尝试查找数字模式，如"_数字."
        java.util.regex.Pattern numberPattern = java.util.regex.Pattern.compile("_(\\d+)\\.");
        java.util.regex.Matcher numberMatcher = numberPattern.matcher(fileName);
        
        if (numberMatcher.find()) {
            try {
                int chapterNum = Integer.parseInt(numberMatcher.group(1));
                return chapterNum - 1; // 转换为0基索引
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        
        return -1; // 无法提取则返回-1
    }
    /**
     * 从URI读取文本内容
     */
    private String readTextFromUri(android.net.Uri uri) {
        StringBuilder content = new StringBuilder();

        try (java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(getContentResolver().openInputStream(uri)))) {

            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // 移除最后一个换行符
        if (content.length() > 0 && content.charAt(content.length() - 1) == '\n') {
            content.deleteCharAt(content.length() - 1);
        }

        return content.toString();
    }

    // 分类相关控件
    private ImageButton addTagButton; // 添加标签按钮
     
    // 书籍封面图片视图
    private ImageView bookCoverImageView;

 

    /**
     * 显示添加标签对话框
     */
    private void showAddTagDialog() {
        // 初始化标签列表
        if (tagsList == null) {
            tagsList = new ArrayList<>();
        }
        
        // 检查是否已达到最大标签数量（5个）
        if (tagsList.size() >= 5) {
            showToast("最多只能添加5个标签");
            return;
        }

        EditText tagInput = new EditText(this);
        tagInput.setHint("输入标签名称");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加分类标签")
               .setView(tagInput)
               .setPositiveButton("确定", (dialog, which) -> {
                   String newTag = tagInput.getText().toString().trim();
                   if (!newTag.isEmpty()) {
                       // 检查标签是否已存在
                       if (tagsList.contains(newTag)) {
                           showToast("标签已存在: " + newTag);
                           return;
                       }
                       
                       // 添加新标签到列表
                       tagsList.add(newTag);
                       
                       // 更新显示
                       updateTagsDisplay();
                       
                       // 保存标签到文件
                       saveOrUpdateLatestProject();
                       
                       showToast("标签已添加: " + newTag);
                   } else {
                       showToast("标签不能为空");
                   }
               })
               .setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 显示编辑分类对话框
     */
    private void showEditCategoryDialog() {
        EditText categoryInput = new EditText(this);
        categoryInput.setHint("输入分类标题");
        categoryInput.setText(baseCategoryTitle != null ? baseCategoryTitle : "小说分类");
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("编辑分类标题")
               .setView(categoryInput)
               .setPositiveButton("确定", (dialog, which) -> {
                   String newCategory = categoryInput.getText().toString().trim();
                   if (!newCategory.isEmpty()) {
                       // 更新基础分类标题
                       baseCategoryTitle = newCategory;
                       
                       // 更新显示
                       updateTagsDisplay();
                       
                       // 保存到文件
                       saveOrUpdateLatestProject();
                       
                       showToast("分类标题已更新");
                   } else {
                       showToast("分类标题不能为空");
                   }
               })
               .setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 更新标签显示 - 合并分类和标签在同一个TextView中显示
     */
    private void updateTagsDisplay() {
        if (categoryTagTextView != null) {
            StringBuilder fullCategoryText = new StringBuilder();
            
            // 添加基础分类标题
            if (baseCategoryTitle != null && !baseCategoryTitle.isEmpty()) {
                fullCategoryText.append(baseCategoryTitle);
            } else {
                fullCategoryText.append("小说分类");
            }
            
            // 检查是否有标签，如果有则添加到同一文本中，用空格分隔
            if (tagsList != null && !tagsList.isEmpty()) {
                fullCategoryText.append(" ");
                fullCategoryText.append("标签: ");
                
                for (int i = 0; i < tagsList.size(); i++) {
                    if (i > 0) {
                        fullCategoryText.append(", ");
                    }
                    fullCategoryText.append(tagsList.get(i));
                }
            }
            
            categoryTagTextView.setText(fullCategoryText.toString());
        }
    }

    /**
     * 页面暂停时保存当前数据
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        // 保存当前数据
        prefs.putString("book_title", bookTitle);
        prefs.putString("author_name", author);
        prefs.putString("overview_content", overviewContent);
        prefs.putString("current_content", currentContent);
        prefs.putString("creation_date", creationDate);
    }

    /**
     * 当活动销毁时清理资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 在页面销毁前保存或更新项目文件，以确保所有相关内容都被保存
        saveOrUpdateLatestProject();

        // 释放录音资源
        if (mediaRecorder != null && isRecording) {
            // stop() may throw on a recorder that recorded no data; the error is logged and
            // release() still runs.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        
        // 释放播放器资源
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Releasing here frees the decoder even when the track was paused.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        
        // 清理Handler
        if (progressHandler != null) {
            // Clears both the timer and the progress callbacks so none runs after the activity is
            // gone.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 检查书名是否为默认名称或者为空
     */
    private boolean isDefaultBookName(String bookName) {
        // 检查书名是否为默认名称或者为空
        return "示例书名".equals(bookName) || 
               "未命名书本".equals(bookName) || 
               "未命名项目".equals(bookName) || 
               "有声读物录制".equals(bookName) || 
               bookName == null || 
               bookName.trim().isEmpty();
    }

    /**
     * 显示修改书名对话框
     */
    private void showBookNameChangeDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("修改书名");

        EditText bookNameInput = new EditText(this);
        bookNameInput.setText(bookTitle != null ? bookTitle : "");
        bookNameInput.setSelectAllOnFocus(true);
        builder.setView(bookNameInput);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newBookName = bookNameInput.getText().toString().trim();
            // Empty input and placeholder titles are rejected, and the same dialog is shown again.
            if (!newBookName.isEmpty() && !isDefaultBookName(newBookName)) {
                // 更新书名
                bookTitle = newBookName;
                if (bookTitleTextView != null) {
                    bookTitleTextView.setText(bookTitle);
                }
                if (bookTitleTextView2 != null) {
                    bookTitleTextView2.setText(bookTitle);
                }
                // 更新封面图片
                setCoverImage();
                showToast("书名已更新为: " + bookTitle);
            } else if (newBookName.isEmpty()) {
                showToast("书名不能为空，请重新输入");
                // 如果书名为空，提示用户重新输入
                showBookNameChangeDialog();
            } else if (isDefaultBookName(newBookName)) {
                showToast("书名不能使用默认名称，请重新输入");
                // 如果选择默认名称，提示用户重新输入
                showBookNameChangeDialog();
            }
        });
        
        // Cancelling only shows a reminder toast; the title stays as it is.
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.cancel();
            showToast("请修改书名后再创建新章节");
        });

        android.app.AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }
    /**
     * 设置封面图片
     */
    private void setCoverImage() {
        if (bookCoverImageView != null) {
            // 获取保存目录中封面文件
            File saveDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
            if (saveDir.exists() && saveDir.isDirectory()) {
                // 创建封面文件名：书名 + _cover + .jpg
                String coverFileName = bookTitle.replace("/", "_") + "_cover.jpg";
                File coverFile = new File(saveDir, coverFileName);
                
                // The file's presence decides the source, so a cover written by a save shows on
                // the next refresh.
                if (coverFile.exists()) {
                    // 如果封面文件存在，加载它
                    android.net.Uri coverUri = android.net.Uri.fromFile(coverFile);
                    bookCoverImageView.setImageURI(coverUri);
                } else {
                    // 如果封面文件不存在，设置默认封面
                    bookCoverImageView.setImageResource(R.drawable.yousheng_default_cover);
                }
            } else {
                // 如果目录不存在，设置默认封面
                bookCoverImageView.setImageResource(R.drawable.yousheng_default_cover);
            }
            
            // 设置圆角遮罩（Android 5.0及以上版本支持Outline）
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Clipping needs both setClipToOutline(true) and an outline provider that supplies
                // the rounded rectangle.
                bookCoverImageView.setClipToOutline(true);
                bookCoverImageView.setOutlineProvider(new android.view.ViewOutlineProvider() {
                    @Override
                    public void getOutline(android.view.View view, android.graphics.Outline outline) {
                        // Converts 16 dp to pixels. Example: density 2.0 gives a 32 px radius.
                        float cornerRadius = 16 * getResources().getDisplayMetrics().density; // 16dp转换为像素
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (int)cornerRadius);
                    }
                });
                
                // 确保在布局完成后重新应用遮罩
                bookCoverImageView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bookCoverImageView.invalidateOutline(); // 重新计算遮罩
                        bookCoverImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }
    

    /**
     * 保存或更新最新的项目文件，避免创建多个重复的项目文件
     */
    private void saveOrUpdateLatestProject() {
        // 获取项目保存目录
        File saveDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
        if (!saveDir.exists() || !saveDir.isDirectory()) {
            // 如果目录不存在，则直接保存为新文件
            saveAudioBook();
            return;
        }
        
        // 查找以书名为前缀的最新项目文件
        File latestFile = null;
        long latestTimestamp = 0;
        
        // 列出目录中的所有文件
        File[] files = saveDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The prefix includes the trailing "_", so "书_..." matches while "书二_..." does
                // not.
                if (file.getName().endsWith(".json") && file.getName().startsWith(bookTitle.replace("/", "_") + "_")) {
                    // 从文件名中提取时间戳
                    String fileName = file.getName();
                    int underscoreIndex = fileName.lastIndexOf('_');
                    if (underscoreIndex > 0) {
                        // Takes the text between the last "_" and ".json". Example: "a_b_123.json"
                        // gives "123", so titles containing "_" still work.
                        String timestampStr = fileName.substring(underscoreIndex + 1, fileName.length() - 5); // 去除.json
                        try {
                            long timestamp = Long.parseLong(timestampStr);
                            // The largest number wins. Example: "书_100.json" and "书_250.json" pick
                            // the 250 file.
                            if (timestamp > latestTimestamp) {
                                latestTimestamp = timestamp;
                                latestFile = file;
                            }
                        } catch (NumberFormatException e) {
                            // 如果解析时间戳失败，使用文件修改时间
                            if (file.lastModified() > latestTimestamp) {
                                latestTimestamp = file.lastModified();
                                latestFile = file;
                            }
                        }
                    }
                }
            }
        
            // Only the newest file is updated; older project files for the same title stay on disk
            // and still feed the content map.
            if (latestFile != null) {
                // 更新现有文件
                updateExistingProjectFile(latestFile);
            } else {
                // 创建新文件
                saveAudioBook();
            }
        }
    }
    
    /**
     * 更新现有的项目文件
     */
    private void updateExistingProjectFile(File projectFile) {
        try {
            // 读取现有文件内容
            java.io.FileInputStream fis = new java.io.FileInputStream(projectFile);
            java.io.InputStreamReader isr = new java.io.InputStreamReader(fis);
            java.io.BufferedReader reader = new java.io.BufferedReader(isr);
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Joining lines without separators is safe because JSON escapes newlines inside
                // strings.
                jsonBuilder.append(line);
            }
            reader.close();
            isr.close();
            fis.close();
            
            // 解析现有JSON数据
            org.json.JSONObject bookData = new org.json.JSONObject(jsonBuilder.toString());
            
            // 更新数据
            bookData.put("bookTitle", bookTitle);
            bookData.put("author", author);
            bookData.put("creationDate", creationDate);
            bookData.put("overviewContent", overviewContent);
            bookData.put("currentContent", currentContent);
            bookData.put("recordedFilePath", recordedFilePathForCurrent);
            
            // 更新章节信息，使用最新收集的章节数据
            ArrayList<String> chapters = new ArrayList<>();
            ArrayList<String> chapterContents = new ArrayList<>();
            ArrayList<String> chapterRecordings = new ArrayList<>();
            
            // 使用最新的章节内容（如果有的话）
            if (lastUpdatedChapters != null && !lastUpdatedChapters.isEmpty()) {
                chapters.addAll(lastUpdatedChapters);
            } else {
                // 否则使用一个通用的章节名称
                chapters.add("第一章");
            }
            
            if (lastUpdatedChapterContents != null && !lastUpdatedChapterContents.isEmpty()) {
                chapterContents.addAll(lastUpdatedChapterContents);
            } else {
                // 如果没有最新的章节内容，使用当前内容
                if (currentContent != null && !currentContent.isEmpty()) {
                    chapterContents.add(currentContent);
                } else {
                    chapterContents.add(""); // 确保有一个位置用于第一章
                }
            }
            
            if (lastUpdatedChapterRecordings != null && !lastUpdatedChapterRecordings.isEmpty()) {
                chapterRecordings.addAll(lastUpdatedChapterRecordings);
            } else {
                // 如果没有最新的章节录音路径，使用当前录音路径
                if (recordedFilePathForCurrent != null && !recordedFilePathForCurrent.isEmpty()) {
                    chapterRecordings.add(recordedFilePathForCurrent);
                } else {
                    chapterRecordings.add(""); // 确保有一个位置用于第一章
                }
            }
            
            // 更新章节信息到bookData
            bookData.put("chapters", new org.json.JSONArray(chapters));
            bookData.put("chapterContents", new org.json.JSONArray(chapterContents));
            bookData.put("chapterRecordings", new org.json.JSONArray(chapterRecordings));
            
            // 创建内容映射，将文件路径映射到内容，以便后续查找
            org.json.JSONObject contentMapping = new org.json.JSONObject();
            
            // 为每个章节创建映射
            for (int i = 0; i < chapterRecordings.size() && i < chapterContents.size(); i++) {
                String recordingPath = chapterRecordings.get(i);
                String content = chapterContents.get(i);
                
                if (content != null && !content.isEmpty()) {
                    // 如果录音文件路径不为空，则直接映射
                    if (recordingPath != null && !recordingPath.isEmpty()) {
                        contentMapping.put(recordingPath, content);
                        
                        // 同时根据章节名创建一个虚拟路径映射
                        String chapterTitle = i < chapters.size() ? chapters.get(i) : "第" + (i + 1) + "章";
                        // Virtual names end with the current millis, so they differ on each save
                        // and only ever point to the latest text.
                        String virtualFileName = "virtual_" + bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + "_" + 
                                                chapterTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + 
                                                "_" + System.currentTimeMillis() + ".txt";
                        contentMapping.put(virtualFileName, content);
                    } else {
                        // 如果录音文件路径为空（即章节只有内容没有录音），创建一个虚拟文件名映射
                        String chapterTitle = i < chapters.size() ? chapters.get(i) : "第" + (i + 1) + "章";
                        String virtualFileName = "virtual_" + bookTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + "_" +
                                                chapterTitle.replace("/", "_").replace("\\", "_").replace(":", "_") + 
                                                "_" + System.currentTimeMillis() + ".txt";
                        contentMapping.put(virtualFileName, content);
                    }
                }
            }
            
            bookData.put("contentMapping", contentMapping);
            
            // 保存标签
            if (tagsList != null) {
                // Tags are always written, as an empty array when none exist, so loading always
                // finds the key.
                bookData.put("tags", new org.json.JSONArray(tagsList));
            } else {
                // 如果标签列表为空，同样保存空数组
                bookData.put("tags", new org.json.JSONArray());
            }
            
            // 保存基础分类标题
            bookData.put("baseCategoryTitle", baseCategoryTitle != null ? baseCategoryTitle : "小说分类");
            
            // Overwriting the same file keeps its "<title>_<millis>" name, so it stays the newest
            // match.
            java.io.FileOutputStream fos = new java.io.FileOutputStream(projectFile);
            java.io.OutputStreamWriter osw = new java.io.OutputStreamWriter(fos);
            osw.write(bookData.toString(4)); // 格式化JSON
            osw.close();
            fos.close();
            
            // 保存或复制封面文件，确保封面图片也被保存
            copyDefaultCoverToProjectDirectory(new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks"));
        } catch (Exception e) {
            // On failure a new project file is created, so the current state is still written
            // somewhere.
            e.printStackTrace();
            showToast("更新项目失败: " + e.getMessage());
            // 如果更新失败，则创建新文件以确保信息不丢失
            saveAudioBook();
        }
    }
    /**
     * 从文件名中提取书名和章节标识
     */
    private String extractBookAndChapterKey(String fileName) {
        // 匹配模式：书名_..第X章..扩展名
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("^(.+?)_.*第(\\d+)章.*\\.(mp3|wav|m4a)$");
        java.util.regex.Matcher matcher = pattern.matcher(fileName);
        
        // The lazy "(.+?)" stops at the first "_", so the book part is the text before it.
        if (matcher.find()) {
            String bookName = matcher.group(1);
            String chapterNum = matcher.group(2);
            return bookName + "_第" + chapterNum + "章";
        }
        
        // 如果上面的模式不匹配，尝试另一种常见格式：书名_数字.扩展名
        pattern = java.util.regex.Pattern.compile("^(.+?)_(\\d+)\\.(mp3|wav|m4a)$");
        matcher = pattern.matcher(fileName);
        
        if (matcher.find()) {
            String bookName = matcher.group(1);
            String chapterNum = matcher.group(2);
            return bookName + "_第" + chapterNum + "章";
        }
        
      // 尝试另一种常见格式：以章节标识结尾的文件名
        pattern = java.util.regex.Pattern.compile("(.+?)(?:_|\\.)(第\\d+章|\\d+章|章节\\d+|Chapter\\d+|\\d+|_\\d+_)$");
        matcher = pattern.matcher(fileName);
        
        if (matcher.find()) {
            String bookName = matcher.group(1);
            String chapterNum = matcher.group(2);
            
            // 如果是数字，格式化为"第X章"
            if (chapterNum.matches("\\d+")) {
                chapterNum = "第" + chapterNum + "章";
            } else if (chapterNum.startsWith("章节")) {
                chapterNum = "第" + chapterNum.substring("章节".length()) + "章";
            } else if (chapterNum.toLowerCase().startsWith("chapter")) {
                chapterNum = "第" + chapterNum.substring("Chapter".length()) + "章";
            } else if (chapterNum.matches("_\\d+_")) { // 处理像 "_1_" 格式
                chapterNum = "第" + chapterNum.substring(1, chapterNum.length() - 1) + "章";
            } else if (chapterNum.matches("_\\d+")) {
                chapterNum = "第" + chapterNum.substring(1) + "章";
            }
            
            return bookName + "_" + chapterNum;
        }
        
        return null; // 无法提取章节标识
    }

    /**
     * 比较两个文件，判断哪个更新
     */
    private boolean isNewerFile(YoushengAudioFileItem newFile, YoushengAudioFileItem existingFile) {
        // 如果文件名中包含时间戳，根据时间戳比较
        String newFileName = newFile.getFileName();
        String existingFileName = existingFile.getFileName();
        
        // 提取文件名中的时间戳（13位数字时间戳）
        java.util.regex.Pattern timestampPattern = java.util.regex.Pattern.compile("_(\\d{13})\\.");
        java.util.regex.Matcher newMatcher = timestampPattern.matcher(newFileName);
        java.util.regex.Matcher existingMatcher = timestampPattern.matcher(existingFileName);
        
        long newTimestamp;
        if (newMatcher.find()) {
            try {
                newTimestamp = Long.parseLong(newMatcher.group(1));
            } catch (NumberFormatException e) {
                newTimestamp = newFile.getFileSize(); // 解析失败时使用文件大小作为备用
            }
        } else {
            // 如果找不到时间戳，则使用文件最后修改时间
            newTimestamp = new File(newFile.getFilePath()).lastModified();
        }
        
        long existingTimestamp;
        if (existingMatcher.find()) {
            try {
                existingTimestamp = Long.parseLong(existingMatcher.group(1));
            } catch (NumberFormatException e) {
                existingTimestamp = existingFile.getFileSize();
            }
        } else {
            existingTimestamp = new File(existingFile.getFilePath()).lastModified();
        }
        
        // A strict comparison, so equal times report not newer and the item already kept stays.
        return newTimestamp > existingTimestamp;
    }

}
