/*
 * Runs a karaoke screen that plays a chosen backing track through a MediaPlayer while a
 * MediaRecorder captures the microphone into a temporary file under the app's external music
 * "Recordings" folder. On save that take is copied into a named file, which can then be played
 * back for preview. A track reaches selectedMusicUri either from the system picker or from the
 * horizontally scrolling carousel that onResume rebuilds from the Recordings folder and the
 * MediaStore music library. Lyrics are read from LRC-style text, parsed into lyricsTimeMap keyed
 * by milliseconds, and highlighted line by line as progressHandler polls the player every 500 ms.
 * The single mediaPlayer field is shared by the backing track, the preview and carousel playback,
 * so each path stops, resets or releases what the others left there; trackPlayer marks when it
 * holds the backing track.
 */
package com.dordadex.code.yousheng;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import com.base.mclibrary.utils.currency.DensityUtil;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every Handler here is built with the no-argument constructor while the activity is created on
 * the main thread, and every player is created there too, so posted runnables, MediaPlayer
 * callbacks and picker results all run on the UI thread and share these fields without locking.
 */
public class YoushengKaraokeActivity extends AppCompatActivity {

    /**
     * Only onRequestPermissionsResult reads this value, and it reacts solely to results that come
     * back with request code 100; the requests in this class go through PermissionManager with
     * their own callbacks.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    // 视图控件
    private YoushengNoteAnimationView noteAnimationView;
    /**
     * Its max is set to the loaded media's duration in milliseconds, so progress values are
     * playback positions in milliseconds and can be passed straight to seekTo.
     */
    private SeekBar progressSeekBar;
    /**
     * Holds one card per audio file built by createAudioItemView; loadAudioFilesForCarousel clears
     * and refills it on every resume.
     */
    private LinearLayout audioCarouselContainer;
    /**
     * Wraps the carousel; the playlist button shows or hides it, and autoScrollRunnable scrolls it
     * back and forth.
     */
    private HorizontalScrollView horizontalScrollView;

    // 自动滑动相关
    private Handler autoScrollHandler;
    /**
     * Moves the carousel by scrollSpeed * scrollDirection pixels and re-posts itself every 50 ms
     * as long as isAutoScrolling stays true; clearing the flag ends the loop at its next tick.
     */
    private Runnable autoScrollRunnable;
    private boolean isAutoScrolling = false;
    /**
     * Pixels per tick; with the 50 ms tick this is 40 pixels per second.
     */
    private int scrollSpeed = 2;
    /**
     * +1 scrolls right and -1 scrolls left; autoScrollRunnable flips it at either edge of the
     * scroll range.
     */
    private int scrollDirection = 1;
    private ImageButton buttonImportMusic;
    private ImageButton buttonStartStop;
    private ImageButton buttonSave;
    private ImageButton buttonAudioBook;
    private ImageButton buttonBack;
    private ImageButton buttonLibrary;
    private TextView songNameTextView;
    private TextView currentTimeTextView;
    private TextView totalTimeTextView;
    private TextView lyricsTextView;
    private ScrollView lyricsScrollView;

    // 录音相关
    private ImageButton buttonTuner;
    private Button buttonImportLyrics;
    private ImageButton buttonPlaylist;
    private Button buttonPreview;
    private Button buttonReRecord;
    // 进度条容器引用
    private LinearLayout progressContainer;

    /**
     * True only between a successful mediaRecorder.start() in startRecording and the stop in
     * stopRecording, stopRecordingForReRecord or saveRecording; startRecordingWithMusic reads it
     * right after startRecording to learn whether the recorder actually started.
     */
    private boolean isRecording = false;
    /**
     * Set by reRecord and cleared when the next take is stopped or saved.
     */
    private boolean isReRecording = false;
    /**
     * Becomes true in startPreview's prepared callback; previewRecording uses it to decide whether
     * a tap starts or stops the preview.
     */
    private boolean isPreviewing = false;
    /**
     * Only meaningful while isRecording is true; it selects between pauseRecording and
     * resumeRecording in toggleKaraoke and gates the long-press options dialog.
     */
    private boolean isRecordingPaused = false;
    /**
     * While the user drags the seek bar, updateProgressDisplay leaves the thumb alone so the 500
     * ms poll does not fight the finger, and updateLyricsDisplay jumps the lyrics without
     * animation.
     */
    private boolean isSeekBarTracking = false;
    /**
     * One handler runs the progress loop; each starter and stopper calls
     * removeCallbacksAndMessages(null) on it, which cancels every pending post at once, so at most
     * one poll loop is alive.
     */
    private final Handler progressHandler = new Handler();

    // 音频播放相关
    private File currentPlayingAudioFile = null;
    /**
     * Play button of that card, kept so its icon can be put back to the play arrow when another
     * card starts or playback ends.
     */
    private ImageButton currentPlayingButton = null;

    // 歌词
    private SortedMap<Integer, String> lyricsTimeMap = new TreeMap<>();

    // 音频效果
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;

    // 音频会话ID
    private int audioSessionId = 0;

    // 音乐选择器
    private final ActivityResultLauncher<Intent> audioPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled pick is ignored; on success the new track replaces the old one and
                // the screen is reset for a fresh take.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Kept as the URI the picker returned; lyric lookup and player setup later
                    // start from this value.
                    selectedMusicUri = result.getData().getData();
                    if (songNameTextView != null) {
                        String fileName = getFileNameFromUri(this.selectedMusicUri);
                        // Falls back to a fixed label when getFileNameFromUri resolves neither a
                        // display name nor a last path segment.
                        songNameTextView.setText(fileName != null ? fileName : "已选择音乐");
                    }
                    // 显示进度条
                    if (progressContainer != null) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // 隐藏播放列表按钮和音频列表
                    if (horizontalScrollView != null) {
                        horizontalScrollView.setVisibility(View.GONE);
                    }
                    if (buttonPlaylist != null) {
                        buttonPlaylist.setVisibility(View.GONE);
                    }
                    // 清除歌词（因为要加载新的歌词或稍后自动加载）
                    lyricsTimeMap.clear();
                    // 隐藏试听和重录按钮（因为要开始新的录音）
                    if (buttonPreview != null) {
                        buttonPreview.setVisibility(View.GONE);
                    }
                    if (buttonReRecord != null) {
                        buttonReRecord.setVisibility(View.GONE);
                    }
                    // prepareMediaPlayer loads the track without starting it. Its prepared
                    // callback is delivered through this thread's looper, so it cannot run until
                    // this lambda returns; by then loadLyricsFile has filled lyricsTimeMap and the
                    // callback can show the whole lyric text.
                    prepareMediaPlayer();
                    // Tries the music file's folder and the MediaStore first, then the app's music
                    // "Lyrics" folder; on a miss it clears the map and shows the import button.
                    loadLyricsFile(); // 导入音乐后自动加载同名歌词文件
                    showToast("音乐导入成功");
                }
            });

    // 歌词选择器
    private final ActivityResultLauncher<Intent> lyricsPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a successful pick with a URI loads lyrics; the parsed lines replace the
                // current map and the import button is hidden again.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Uri lyricsUri = result.getData().getData();
                    if (lyricsUri != null) {
                        loadLyricsFromUri(lyricsUri);
                        if (buttonImportLyrics != null) {
                            buttonImportLyrics.setVisibility(View.GONE);
                        }
                        showToast("歌词导入成功");
                    }
                }
            });

    // 状态变量
    private MediaPlayer mediaPlayer;
    /**
     * Holds the same object as mediaPlayer whenever that player was built for the backing track.
     * saveRecording and startPreview set it to null when they take the player over, so
     * startRecordingWithMusic can tell a paused backing track, resumed in place, from a player
     * holding something else, which is rebuilt.
     */
    private MediaPlayer trackPlayer; // 装着伴奏、未被停止的播放器
    private MediaRecorder mediaRecorder;
    private Uri selectedMusicUri;
    /**
     * Path of the latest take's temporary file; it is not cleared when that file is deleted.
     */
    private String recordedFilePath; // 当前录制的临时文件路径
    /**
     * Same path as recordedFilePath, but cleanupTempRecording nulls it after a successful delete,
     * so a second cleanup call does nothing.
     */
    private String tempRecordingPath; // 用于记录临时录音文件的路径
    /**
     * Null from the start of each take until saveRecording copies it; while it points to an
     * existing file, pressing save again only refreshes the buttons.
     */
    private String savedRecordingPath; // 已保存到作品库的录音路径
    /**
     * The file previewRecording plays: stopRecording points it at the temporary take, and a
     * successful save points it at the saved copy.
     */
    private String currentSavedRecordingPath = null; // 用于记录当前已保存录音的路径

    // ValueAnimator实例，用于停止时恢复
    private ValueAnimator breathingAnimator;
    // 保存原始按钮背景
    private android.graphics.drawable.Drawable originalButtonBackground;

    /**
     * Order matters: views are looked up before listeners are attached and before initAutoScroll,
     * whose start check needs horizontalScrollView. Each phase is wrapped so a failure is reported
     * by toast without stopping the next one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yousheng_activity_karaoke);

        // 动态设置顶部布局 statusbar 的高度为状态栏高度
        View statusbar = findViewById(R.id.statusbar);
        if (statusbar != null) {
            ViewGroup.LayoutParams lp = statusbar.getLayoutParams();
            // The placeholder view is stretched to the real status bar height so the layout below
            // it starts under the bar.
            lp.height = DensityUtil.getStatusBarHeight(this);
            statusbar.setLayoutParams(lp);
        }

        // 初始化视图
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("视图初始化失败: " + e.getMessage());
        }

        // 设置监听器
        try {
            setupListeners();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("监听器设置失败: " + e.getMessage());
        }

        // 初始化自动滑动
        initAutoScroll();

        //广告初始化
        new Ad_Screen_Utils().init(this);
    }

    /**
     * Each lookup sits in its own try, so one failing lookup, such as a ClassCastException when a
     * view's type does not match its field, leaves just that field null, and the null checks in
     * later code skip it.
     */
    private void initViews() {
        try {
            noteAnimationView = findViewById(R.id.noteAnimationView);
        } catch (Exception e) {
            System.out.println("noteAnimationView 初始化失败: " + e.getMessage());
            noteAnimationView = null;
        }
        try {
            progressSeekBar = findViewById(R.id.progressSeekBar);
        } catch (Exception e) {
            System.out.println("progressSeekBar 初始化失败: " + e.getMessage());
            progressSeekBar = null;
        }

        // 查找录音相关视图
        try {
            audioCarouselContainer = findViewById(R.id.audioCarouselContainer);
        } catch (Exception e) {
            System.out.println("audioCarouselContainer 初始化失败: " + e.getMessage());
            audioCarouselContainer = null;
        }

        try {
            horizontalScrollView = findViewById(R.id.horizontalScrollView);
        } catch (Exception e) {
            System.out.println("horizontalScrollView 初始化失败: " + e.getMessage());
            horizontalScrollView = null;
        }
        try {
            buttonImportMusic = findViewById(R.id.buttonImportMusic);
        } catch (Exception e) {
            System.out.println("buttonImportMusic 初始化失败: " + e.getMessage());
            buttonImportMusic = null;
        }
        try {
            buttonStartStop = findViewById(R.id.buttonStartStop);
        } catch (Exception e) {
            System.out.println("buttonStartStop 初始化失败: " + e.getMessage());
            buttonStartStop = null;
        }
        try {
            buttonSave = findViewById(R.id.buttonSave);
        } catch (Exception e) {
            System.out.println("buttonSave 初始化失败: " + e.getMessage());
            buttonSave = null;
        }
        try {
            buttonLibrary = findViewById(R.id.buttonLibrary);
        } catch (Exception e) {
            System.out.println("buttonLibrary 初始化失败: " + e.getMessage());
            buttonLibrary = null;
        }
        try {
            buttonBack = findViewById(R.id.buttonBack);
        } catch (Exception e) {
            System.out.println("buttonBack 初始化失败: " + e.getMessage());
            buttonBack = null;
        }
        try {
            buttonAudioBook = findViewById(R.id.buttonAudioBook);
        } catch (Exception e) {
            System.out.println("buttonAudioBook 初始化失败: " + e.getMessage());
            buttonAudioBook = null;
        }
        try {
            songNameTextView = findViewById(R.id.songNameTextView);
        } catch (Exception e) {
            System.out.println("songNameTextView 初始化失败: " + e.getMessage());
            songNameTextView = null;
        }
        try {
            currentTimeTextView = findViewById(R.id.currentTimeTextView);
        } catch (Exception e) {
            System.out.println("currentTimeTextView 初始化失败: " + e.getMessage());
            currentTimeTextView = null;
        }
        try {
            totalTimeTextView = findViewById(R.id.totalTimeTextView);
        } catch (Exception e) {
            System.out.println("totalTimeTextView 初始化失败: " + e.getMessage());
            totalTimeTextView = null;
        }
        try {
            lyricsTextView = findViewById(R.id.lyricsTextView);
        } catch (Exception e) {
            System.out.println("lyricsTextView 初始化失败: " + e.getMessage());
            lyricsTextView = null;
        }
        try {
            lyricsScrollView = findViewById(R.id.lyricsScrollView);
        } catch (Exception e) {
            System.out.println("lyricsScrollView 初始化失败: " + e.getMessage());
            lyricsScrollView = null;
        }
        try {
            buttonTuner = findViewById(R.id.buttonTuner); // 调音按钮
        } catch (Exception e) {
            System.out.println("buttonTuner 初始化失败: " + e.getMessage());
            buttonTuner = null;
        }
        // 歌词导入按钮
        try {
            buttonImportLyrics = findViewById(R.id.buttonImportLyrics);
        } catch (Exception e) {
            System.out.println("buttonImportLyrics 初始化失败: " + e.getMessage());
            buttonImportLyrics = null;
        }
        // 默认隐藏歌词导入按钮
        if (buttonImportLyrics != null) {
            buttonImportLyrics.setVisibility(View.GONE);
        }
        try {
            buttonPlaylist = findViewById(R.id.buttonPlaylist); // 查找播放列表按钮
            if (buttonPlaylist != null) {
                // The playlist button starts visible and opens the carousel; showAudioList and
                // hideAudioList then swap its click listener so each press toggles the carousel.
                buttonPlaylist.setVisibility(View.VISIBLE); // 始终显示播放列表按钮
                buttonPlaylist.setOnClickListener(v -> showAudioList()); // 点击显示音频列表
            }
        } catch (Exception e) {
            System.out.println("buttonPlaylist 初始化失败: " + e.getMessage());
            buttonPlaylist = null;
        }
        // 试听和重录按钮
        try {
            buttonPreview = findViewById(R.id.buttonPreview);
        } catch (Exception e) {
            System.out.println("buttonPreview 初始化失败: " + e.getMessage());
            buttonPreview = null;
        }
        try {
            buttonReRecord = findViewById(R.id.buttonReRecord);
        } catch (Exception e) {
            System.out.println("buttonReRecord 初始化失败: " + e.getMessage());
            buttonReRecord = null;
        }
        // 查找进度条容器
        try {
            progressContainer = findViewById(R.id.progressContainer);
        } catch (Exception e) {
            System.out.println("progressContainer 初始化失败: " + e.getMessage());
            progressContainer = null;
        }
        // 默认隐藏进度条
        if (progressContainer != null) {
            // The time bar stays hidden until a track is imported or a take is paused, stopped or
            // saved.
            progressContainer.setVisibility(View.GONE);
        }
        // 初始状态
        // 如果songNameTextView存在，则设置提示文本
        if (songNameTextView != null) {
            songNameTextView.setText(getString(R.string.select_music));
        }
        if (lyricsTextView != null) {
            lyricsTextView.setText("导入音频文件后将自动搜索并显示歌词");
            lyricsTextView.setGravity(Gravity.CENTER);
        }
        if (buttonImportLyrics != null) {
            buttonImportLyrics.setVisibility(View.GONE);
        }
    }

    /**
     * The start/stop button gets a click listener that steps through toggleKaraoke's states, plus
     * a long-press listener that only acts while a take is paused; returning false otherwise
     * leaves the long press unconsumed.
     */
    private void setupListeners() {
        try {
            if (buttonImportMusic != null) {
                buttonImportMusic.setOnClickListener(v -> openAudioPicker());
                // 添加长按监听器，长按时打开导入对话框
                buttonImportMusic.setOnLongClickListener(v -> {
                    showImportMusicDialog();
                    return true;
                });
            }

            if (buttonBack != null)
                buttonBack.setOnClickListener(v -> finish()); // 单击返回按钮返回上一页

            if (buttonAudioBook != null)
                buttonAudioBook.setOnClickListener(v -> openAudioBookRecorder());

            if (buttonTuner != null)
                buttonTuner.setOnClickListener(v -> openTuner()); // 调音按钮功能

            if (buttonStartStop != null) {
                buttonStartStop.setOnClickListener(v -> {
                    toggleKaraoke();
                });
                // 添加长按监听器
                buttonStartStop.setOnLongClickListener(v -> {
                    if (isRecording && isRecordingPaused) {
                        // 当录音已暂停时，长按弹出录音选项
                        showRecordingOptionsDialog();
                        return true;
                    }
                    return false;
                });
            }

            if (buttonSave != null)
                buttonSave.setOnClickListener(v -> saveRecording());

            if (buttonLibrary != null)
                buttonLibrary.setOnClickListener(v -> openLibrary());

            // 歌词导入按钮监听器
            if (buttonImportLyrics != null)
                buttonImportLyrics.setOnClickListener(v -> openLyricsPicker());
            // 试听按钮监听器
            if (buttonPreview != null)
                buttonPreview.setOnClickListener(v -> previewRecording());
            // 重录按钮监听器
            if (buttonReRecord != null)
                buttonReRecord.setOnClickListener(v -> {
                    // 隐藏试听和重录按钮
                    if (buttonPreview != null) {
                        buttonPreview.setVisibility(View.GONE);
                    }
                    if (buttonReRecord != null) {
                        buttonReRecord.setVisibility(View.GONE);
                    }
                    reRecord();
                });

            if (progressSeekBar != null) {
                // Seeking acts on whatever mediaPlayer currently holds, the backing track or the
                // preview of a take; progress is already in milliseconds because the bar's max is
                // the duration.
                progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Programmatic setProgress calls from the poll loop arrive with fromUser
                        // false and are ignored here, so the player is only sought on real drags.
                        if (mediaPlayer != null && fromUser) {
                            try {
                                mediaPlayer.seekTo(progress);
                                int duration = mediaPlayer.getDuration();
                                updateProgressDisplay(progress, duration);
                                // Passing progress rather than re-reading the player keeps the
                                // highlighted line in step with the thumb even before the seek has
                                // completed.
                                updateLyricsDisplay(progress); // 同步刷新歌词 - 直接传递progress值
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("进度调整出错: " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Set when a drag begins and cleared when it ends, switching
                        // updateLyricsDisplay to its instant-scroll branch for the drag.
                        isSeekBarTracking = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        isSeekBarTracking = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("设置监听器失败: " + e.getMessage());
        }
    }

    // 显示导入歌曲对话框
    private void showImportMusicDialog() {
        // 创建对话框选项
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("导入选项");
        String[] options = new String[]{"导入音乐"};
        builder.setItems(options, (dialog, which) -> {
            switch (which) {
                case 0: // 导入音乐
                    openAudioPicker();
                    break;
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 打开歌词选择器
    private void openLyricsPicker() {
        PermissionManager.requestPermission(LConstant.getAllFilePermission(),
                "为了读取您本地的歌词文件，我们需要获取您的文件读取权限，请授权。",
                new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("text/plain");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // 添加更多MIME类型以支持各种文件管理器
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                                "text/plain",
                                "application/octet-stream",
                                "text/*",
                                "*/*"
                        });
                        // 添加权限标志以确保在各种文件管理器中都能正常工作
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            // createChooser lets the user pick the file app; the catch covers
                            // devices where no app answers ACTION_GET_CONTENT.
                            lyricsPickerLauncher.launch(Intent.createChooser(intent, "选择歌词文件"));
                        } catch (ActivityNotFoundException e) {
                            showToast("未找到文件管理器应用");
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });

    }

    // 更新进度显示
    private void updateProgressDisplay(int currentPosition, int duration) {
        if (duration > 0) {
            try {
                // 更新当前时间显示
                if (currentTimeTextView != null) {
                    try {
                        currentTimeTextView.setText(formatTime(currentPosition));
                    } catch (Exception e) {
                        // 安全处理潜在异常
                        e.printStackTrace();
                    }
                }

                // 更新进度条
                if (progressSeekBar != null && !isSeekBarTracking) {
                    try {
                        progressSeekBar.setProgress(currentPosition);
                    } catch (Exception e) {
                        // 安全处理潜在异常
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // 安全处理潜在异常
                e.printStackTrace();
            }
        }
    }

    // 格式化时间为 mm:ss
    private String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    // 更新媒体显示
    private void updateMediaDisplay(int duration) {
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(formatTime(duration));
        }

        if (progressSeekBar != null) {
            progressSeekBar.setMax(duration);
        }
    }

    // 处理播放完成
    private void handlePlaybackCompletion() {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(0);
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(getString(R.string.zero_time));
        }

        // 停止音符动画
        if (noteAnimationView != null) {
            noteAnimationView.stopAnimation();
        }

        // 如果当前正在录音，停止录音
        if (buttonStartStop != null && "recording".equals(buttonStartStop.getTag())) {
            toggleRecording(); // 停止录音
            buttonStartStop.setTag(null);
            buttonStartStop.setImageResource(R.drawable.yousheng_ic_mic);
        }
    }

    /**
     * Starts the poll loop that keeps the time label, seek bar and lyric highlight in step with
     * mediaPlayer. The runnable re-posts itself every 500 ms whether or not the player is playing,
     * so the loop only ends when a pause, save, re-record, preview end or onDestroy clears the
     * handler; clearing the queue first keeps two loops from running side by side.
     */
    private void startProgressUpdate() {
        try {
            // 安全地移除所有回调
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
            }

            // 安全地发布新的回调
            if (progressHandler != null) {
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // While nothing is playing the tick does no work but still reschedules
                            // itself, so playback resumed elsewhere is picked up by the next tick.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                int duration = mediaPlayer.getDuration();

                                if (duration > 0) {
                                    updateProgressDisplay(currentPosition, duration);
                                    updateLyricsDisplay(currentPosition); // 同步刷新歌词 - 传递currentPosition
                                }
                            }
                        } catch (Exception e) {
                            // 安全处理潜在异常
                            e.printStackTrace();
                        }
                        if (progressHandler != null) {
                            // The 500 ms spacing means the highlighted line can lag the audio by
                            // up to half a second.
                            progressHandler.postDelayed(this, 500);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("启动进度更新失败: " + e.getMessage());
        }
    }

    private void openAudioPicker() {
        PermissionManager.requestPermission(LConstant.getAllFilePermission(),
                "为了读取您本地的音乐文件用于背景音乐，我们需要获取您的文件读取权限，请授权。",
                new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("audio/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        audioPickerLauncher.launch(Intent.createChooser(intent, "选择音频文件"));
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    // 播放/暂停控制
    private void togglePlayback() {
        try {
            if (selectedMusicUri == null) {
                showToast("请先导入音乐");
                return;
            }

            if (mediaPlayer == null) {
                initializeMediaPlayer();
                return;
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }
                // 如果当前正在录音，停止录音
                if (buttonStartStop != null && "recording".equals(buttonStartStop.getTag())) {
                    toggleRecording(); // 停止录音
                    buttonStartStop.setTag(null);
                    buttonStartStop.setImageResource(R.drawable.yousheng_ic_mic);
                }

                // 停止音符动画
                if (noteAnimationView != null) {
                    noteAnimationView.stopAnimation();
                }
            } else {
                mediaPlayer.start();
                startProgressUpdate();

                // 启动音符动画
                if (noteAnimationView != null) {
                    noteAnimationView.post(() -> noteAnimationView.startAnimation());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放控制出错: " + e.getMessage());
        }
    }

    /**
     * Dispatches the main button by its tag: "re_record" goes to reRecord, "recording" toggles
     * pause and resume of the current take, and anything else asks for the microphone permission
     * before starting a new take in startRecordingWithMusic.
     */
    private void toggleKaraoke() {
        try {
            if (selectedMusicUri == null) {
                showToast("请先导入音乐");
                return;
            }
            //如果是重录状态，则点击按钮应该重新录制
            if (buttonStartStop != null && "re_record".equals(buttonStartStop.getTag())) {
                // 重录状态，执行重录操作
                reRecord();
                return;
            }

            // 检查当前状态并处理
            if (buttonStartStop != null && "recording".equals(buttonStartStop.getTag())) {
                // 如果正在录音状态，则点击按钮应该暂停录音
                if (isRecordingPaused) {
                    // 当前处于暂停状态，点击应该继续录音
                    resumeRecording();
                } else {
                    // 当前处于播放状态，点击应该暂停录音
                    pauseRecording();
                }
            } else {
                // 请求录音权限
                PermissionManager.requestPermission(Manifest.permission.RECORD_AUDIO,
                        "录音功能需要您的录音权限，是否立即开启?",
                        new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onGranted() {
                                // 检查音乐文件是否已导入并开始录音
                                startRecordingWithMusic();
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder starts before the music so that, if startRecording fails, nothing plays and
     * isRecording stays false. The player then falls into one of four cases: none yet, so one is
     * built and starts once prepared; the paused backing track, which resumes from its position;
     * any other idle player, such as a stopped one after a save or one holding a preview, rebuilt
     * from selectedMusicUri; or a playing player, left alone.
     */
    private void startRecordingWithMusic() {
        try {
            // 再次检查音乐文件是否已导入
            if (selectedMusicUri == null) {
                showToast("请先导入音乐");
                return;
            }

            // 开始录制
            startRecording();
            if (!isRecording) {
                showToast("录音启动失败");
                return;
            }

            // 如果音乐未播放，则开始播放
            if (mediaPlayer == null) {
                initializeMediaPlayer();
            } else if (mediaPlayer == trackPlayer && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                startProgressUpdate();
            } else if (!mediaPlayer.isPlaying()) {
                // An idle player may be stopped after a save or may hold a preview recording, so
                // the backing track is loaded again before it plays.
                initializeMediaPlayer();
            }

            // The "recording" tag is what later clicks and playback completion test to know a take
            // is running.
            if (buttonStartStop != null) {
                buttonStartStop.setTag("recording");
                buttonStartStop.setImageResource(R.drawable.yousheng_ic_pause);
            }

            isRecordingPaused = false;

            // 启动音符动画
            if (noteAnimationView != null) {
                noteAnimationView.post(() -> noteAnimationView.startAnimation());
            }
            showToast("开始演唱");
            showToast("开始演唱");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder.pause and resume exist only from API 24 (Build.VERSION_CODES.N); on older
     * devices the recorder keeps writing while the music is paused. The poll loop stops with the
     * music, and the time bar is revealed so the user sees where the take stopped.
     */
    private void pauseRecording() {
        if (isRecording && !isRecordingPaused) {
            // 暂停录音器
            if (mediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mediaRecorder.pause();
            }
            // 暂停音乐
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }
            }

            // 停止呼吸动画
            stopBreathingAnimation();

            if (buttonStartStop != null) {
                buttonStartStop.setImageResource(R.drawable.yousheng_ic_pause);
            }

            isRecordingPaused = true;

            // 显示进度条
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of pauseRecording: the recorder resumes on API 24 and later, and the music restarts
     * from where it paused, with the poll loop and breathing animation restarted alongside.
     */
    private void resumeRecording() {
        if (isRecording && isRecordingPaused) {
            // 恢复录音器
            if (mediaRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mediaRecorder.resume();
            }
            // 恢复音乐
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                startProgressUpdate();
            }

            // 启动呼吸动画
            startBreathingAnimation();

            if (buttonStartStop != null) {
                buttonStartStop.setImageResource(R.drawable.yousheng_ic_pause);
            }

            isRecordingPaused = false;
            showToast("继续演唱（音乐已恢复）");
        }
    }

    /**
     * Used by playback completion and by pausing in togglePlayback to end a running take; when no
     * take is running it starts one with music instead.
     */
    private void toggleRecording() {
        if (isRecording) {
            // 停止录音
            stopRecording();
        } else {
            // 开始录音
            startRecordingWithMusic();
        }
    }

    // 开始录音（录制到临时文件）
    private void startRecording() {
        try {
            // 创建录音目录
            File musicDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Recordings");
            if (!musicDir.exists()) {
                if (!musicDir.mkdirs()) {
                    // 创建目录失败处理
                    return;
                }
            }

            //清理旧的临时录音文件
            cleanupTempRecordingFiles(musicDir);

            // 生成唯一的临时文件名
            String fileName = "karaoke_recording_" + System.currentTimeMillis() + "_temp.3gp";
            recordedFilePath = new File(musicDir, fileName).getAbsolutePath();
            tempRecordingPath = recordedFilePath; // 记录临时文件路径
            // Starting a take invalidates any earlier save, so the next save press copies this
            // take instead of taking the early return.
            savedRecordingPath = null; // 新的一段录音尚未保存

            // 设置录音器
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs its calls in this order: source, then output format, then
            // encoder and its settings, then the output file, then prepare and start; setting the
            // encoder before the output format throws IllegalStateException. The container written
            // is MPEG-4 with AAC at 128 kbit/s and 44.1 kHz, whatever the file suffix.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(128000); // 128k 比特率
            mediaRecorder.setAudioSamplingRate(44100); // 44.1kHz 采样率
            mediaRecorder.setOutputFile(recordedFilePath);

            mediaRecorder.prepare();
            mediaRecorder.start();

            isRecording = true;

            // 启动呼吸动画
            startBreathingAnimation();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            if (mediaRecorder != null) {
                // A recorder that failed mid-setup is released here so a later take starts with a
                // fresh one.
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    // 停止录音
    private void stopRecording() {
        if (mediaRecorder != null && isRecording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // 处理录音停止异常
                showToast("录音停止异常: " + e.getMessage());
            }
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
            isRecordingPaused = false;

            // 停止呼吸动画
            stopBreathingAnimation();

            if (buttonStartStop != null) {
                buttonStartStop.setImageResource(R.drawable.yousheng_ic_mic);
                buttonStartStop.setTag(null);
            }

            // 显示进度条，以便用户可以试听录音
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            // 重置重录状态
            if (isReRecording) {
                isReRecording = false;
            }

            // 将当前录制的路径赋值给已保存的路径变量
            currentSavedRecordingPath = recordedFilePath;
        }
    }

    // 停止录音用于重录
    private void stopRecordingForReRecord() {
        if (mediaRecorder != null && isRecording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            isRecording = false;
            isRecordingPaused = false;

            // 停止呼吸动画
            stopBreathingAnimation();
        }
        // 开始重录
        reRecord();
    }

    // 显示录音选项对话框
    private void showRecordingOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("录音选项");

        String[] options = new String[]{"继续录制", "重新录制"};

        builder.setItems(options, (dialog, which) -> {
            switch (which) {
                case 0: // 继续录制
                    resumeRecording();
                    break;
                case 1: // 重新录制
                    stopRecordingForReRecord();
                    break;
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // 保存后更新UI
    private void updateUIAfterSave() {
        // 显示进度条，以便用户可以进行试听和重录操作
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }

        // 重置按钮状态，使其可以开始新的录音
        if (buttonStartStop != null) {
            buttonStartStop.setImageResource(R.drawable.yousheng_ic_mic);
            buttonStartStop.setTag(null); // 清除标签，表示非录音中状态
            // 恢复点击监听器
            buttonStartStop.setOnClickListener(v -> toggleKaraoke());
        }

        // 显示试听和重录按钮
        updateRecordingButtonsVisibility();
    }

    //更新录音控制按钮的可见性
    private void updateRecordingButtonsVisibility() {
        // 显示试听按钮
        if (buttonPreview != null) {
            buttonPreview.setVisibility(View.VISIBLE);
            buttonPreview.setEnabled(true); // 确保按钮可点击
            buttonPreview.setOnClickListener(v -> previewRecording());
        }

        // 显示重录按钮
        if (buttonReRecord != null) {
            buttonReRecord.setVisibility(View.VISIBLE);
            buttonReRecord.setEnabled(true); // 确保按钮可点击
            buttonReRecord.setOnClickListener(v -> {
                // 隐藏试听和重录按钮
                if (buttonPreview != null) {
                    buttonPreview.setVisibility(View.GONE);
                }
                if (buttonReRecord != null) {
                    buttonReRecord.setVisibility(View.GONE);
                }
                reRecord();
            });
        }
    }

    // 重新录制
    private void reRecord() {
        // 设置重录标志
        isReRecording = true;
        isPreviewing = false; // 确保预览标志被重置

        // 释放当前播放器
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                // Nulling the field keeps later null checks away from a released player if the
                // reload below is skipped or fails.
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        // 清理临时录音文件
        cleanupTempRecording();

        // 隐藏试听和重录按钮
        if (buttonPreview != null) {
            buttonPreview.setVisibility(View.GONE);
        }
        if (buttonReRecord != null) {
            buttonReRecord.setVisibility(View.GONE);
        }

        // 重置UI状态
        if (buttonStartStop != null) {
            buttonStartStop.setImageResource(R.drawable.yousheng_ic_mic);
            buttonStartStop.setTag(null); // 清除标签，准备开始新录音
            // 确保恢复默认点击监听器
            buttonStartStop.setOnClickListener(v -> toggleKaraoke());
        }

        // 重新加载音频文件到播放器
        if (selectedMusicUri != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(YoushengKaraokeActivity.this, selectedMusicUri);
                // trackPlayer is set before preparation so startRecordingWithMusic already
                // recognises this player as the backing track.
                trackPlayer = mediaPlayer;
                mediaPlayer.prepareAsync(); // 异步准备

                // Attaching the listener after prepareAsync still catches the event, because the
                // prepared event is delivered through this thread's looper and cannot arrive
                // before this method returns.
                mediaPlayer.setOnPreparedListener(mp -> {
                    updateMediaDisplay(mp.getDuration());
                    // 不自动开始播放，等待用户点击录音按钮
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 停止音符动画
        if (noteAnimationView != null) {
            noteAnimationView.stopAnimation();
        }

        // 重置进度条
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(0);
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(getString(R.string.zero_time));
        }

        // 重新显示歌词
        if (lyricsTextView != null && !lyricsTimeMap.isEmpty()) {
            displayFullLyrics();
        }
    }

    // 初始化媒体播放器
    private void initializeMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(this, selectedMusicUri);
            trackPlayer = mediaPlayer;
            mediaPlayer.prepareAsync(); // 异步准备

            // Once prepared, the duration and bar max are set before start() and the poll loop, so
            // the first tick already has a valid range for the seek bar.
            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    updateMediaDisplay(mp.getDuration()); // 更新总时长显示
                    mp.start();
                    startProgressUpdate();

                    // 启动音符动画
                    if (noteAnimationView != null) {
                        noteAnimationView.post(() -> noteAnimationView.startAnimation());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("播放器准备完成时出错: " + e.getMessage());
                }
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                try {
                    // 重置进度条
                    if (progressSeekBar != null) {
                        progressSeekBar.setProgress(0);
                    }
                    if (currentTimeTextView != null) {
                        currentTimeTextView.setText(getString(R.string.zero_time));
                    }

                    // 停止音符动画
                    if (noteAnimationView != null) {
                        noteAnimationView.stopAnimation();
                    }

                    // 如果当前正在录音，停止录音
                    if ("recording".equals(buttonStartStop.getTag())) {
                        toggleRecording(); // 停止录音
                        buttonStartStop.setTag(null);
                        if (buttonStartStop != null) {
                            buttonStartStop.setImageResource(R.drawable.yousheng_ic_mic);
                        }
                    }

                    // 音频播放完毕后，根据是否有歌词决定显示内容
                    if (!isRecording && !isRecordingPaused) {
                        if (lyricsTextView != null && !lyricsTimeMap.isEmpty()) {
                            // 如果有歌词，显示完整歌词
                            displayFullLyrics();
                        }

                        // 根据是否有歌词控制导入歌词按钮的显示
                        if (buttonImportLyrics != null) {
                            if (lyricsTimeMap.isEmpty()) {
                                buttonImportLyrics.setVisibility(View.VISIBLE);
                            } else {
                                buttonImportLyrics.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 准备媒体播放器（但不开始播放）
    private void prepareMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(this, selectedMusicUri);
            trackPlayer = mediaPlayer;
            mediaPlayer.prepareAsync(); // 异步准备

            mediaPlayer.setOnPreparedListener(mp -> {
                try {
                    updateMediaDisplay(mp.getDuration()); // 更新总时长显示

                    // 启动音符动画
                    if (noteAnimationView != null) {
                        noteAnimationView.post(() -> noteAnimationView.startAnimation());
                    }

                    // 如果已经有歌词，则显示完整歌词
                    if (!lyricsTimeMap.isEmpty() && lyricsTextView != null) {
                        displayFullLyrics();
                        if (buttonImportLyrics != null) {
                            buttonImportLyrics.setVisibility(View.GONE);
                        }
                    } else {
                        // 如果没有歌词，显示导入歌词按钮
                        if (buttonImportLyrics != null) {
                            if (lyricsTimeMap.isEmpty()) {
                                buttonImportLyrics.setVisibility(View.VISIBLE);
                            } else {
                                buttonImportLyrics.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Completion goes through handlePlaybackCompletion, which resets the time display and
            // ends a running take, then the lyric view is restored as in initializeMediaPlayer.
            mediaPlayer.setOnCompletionListener(mp -> {
                try {
                    handlePlaybackCompletion(); // 处理播放完成

                    // 音频播放完毕后，根据是否有歌词决定显示内容
                    if (!isRecording && !isRecordingPaused) {
                        if (lyricsTextView != null && !lyricsTimeMap.isEmpty()) {
                            // 如果有歌词，显示完整歌词
                            displayFullLyrics();
                        }

                        // 根据是否有歌词控制导入歌词按钮的显示
                        if (buttonImportLyrics != null) {
                            if (lyricsTimeMap.isEmpty()) {
                                buttonImportLyrics.setVisibility(View.VISIBLE);
                            } else {
                                buttonImportLyrics.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 保存录音
    private void saveRecording() {
        // 如果已经保存过录音，直接更新UI并返回
        if (savedRecordingPath != null && new File(savedRecordingPath).exists()) {
            // 更新UI显示为已保存状态
            updateUIAfterSave();
            return;
        }

        if (recordedFilePath == null) {
            // 没有可保存的录音文件
            return;
        }

        // 如果正在录音，先停止录音以确保文件正确写入
        if (isRecordingPaused) {
            // 如果录音已暂停，停止录音
            if (mediaRecorder != null && isRecording) {
                // A paused take is stopped without touching the breathing animation, which
                // pauseRecording already ended.
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mediaRecorder.release();
                mediaRecorder = null;
                isRecording = false;
                isRecordingPaused = false;
            }
        } else if (isRecording) {
            // 如果录音正在进行，停止录音
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mediaRecorder.release();
                mediaRecorder = null;
                isRecording = false;
                stopBreathingAnimation();
            }
        }

        // 停止播放（如果正在播放）
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // Dropping trackPlayer makes the next startRecordingWithMusic rebuild the track
            // instead of calling start() on this stopped player, which MediaPlayer does not allow
            // without preparing it again.
            trackPlayer = null;
        }

        // 停止进度更新
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        // 停止音符动画
        if (noteAnimationView != null) {
            noteAnimationView.stopAnimation();
        }

        // 将临时文件复制到正式文件
        File recordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Recordings");
        if (!recordingsDir.exists()) {
            if (!recordingsDir.mkdirs()) {
                return;
            }
        }

        // 生成正式文件名
        String fileName = "karaoke_" + System.currentTimeMillis() + ".mp3";
        File finalFile = new File(recordingsDir, fileName);

        try {
            // 复制文件到正式位置
            copyFile(new File(recordedFilePath), finalFile);

            showToast("录音已保存到作品库: " + fileName);

            // 记录已保存的录音路径
            currentSavedRecordingPath = finalFile.getAbsolutePath();
            // From here on, preview plays the saved copy. This path also makes later save taps
            // take the early return above until startRecording begins a new take.
            savedRecordingPath = finalFile.getAbsolutePath(); // 更新已保存路径

            // 显示进度条
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            // 清除临时文件
            cleanupTempRecording();

            // 重置重录标志
            isReRecording = false;

            // 更新录音文件的时长显示
            updateRecordingDuration(currentSavedRecordingPath);

            // 更新UI显示已保存状态
            updateUIAfterSave();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存录音失败: " + e.getMessage());
        }
    }

    // 预览录音（试听）
    private void previewRecording() {
        // 检查是否有保存的录音
        if (currentSavedRecordingPath == null || currentSavedRecordingPath.isEmpty()) {
            return;
        }

        // 检查文件是否存在
        File recordingFile = new File(currentSavedRecordingPath);
        if (!recordingFile.exists()) {
            return;
        }

        // 切换预览状态
        if (isPreviewing) {
            // 停止预览
            stopPreview();
        } else {
            // 开始预览
            startPreview();
        }
    }

    // 开始预览
    private void startPreview() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                trackPlayer = null;
            } else {
                mediaPlayer = new MediaPlayer();
            }

            // 设置数据源为保存的录音文件
            mediaPlayer.setDataSource(currentSavedRecordingPath);
            mediaPlayer.setOnPreparedListener(mp -> {
                updateMediaDisplay(mp.getDuration());
                mp.start();
                isPreviewing = true;
                startProgressUpdate();

                // 更新预览按钮文本
                if (buttonPreview != null) {
                    runOnUiThread(() -> buttonPreview.setText("停止"));
                }
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                // 重置进度条
                if (progressSeekBar != null) {
                    progressSeekBar.setProgress(0);
                }
                if (currentTimeTextView != null) {
                    currentTimeTextView.setText(getString(R.string.zero_time));
                }

                // 停止进度更新
                if (progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }

                isPreviewing = false;

                // 恢复预览按钮文本
                if (buttonPreview != null) {
                    runOnUiThread(() -> buttonPreview.setText("试听"));
                }
            });

            // Synchronous prepare on the main thread; if the file cannot be read the exception
            // lands in the catch and the preview stays off.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 停止预览
    private void stopPreview() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // 停止进度更新
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        // 重置进度条
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(0);
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(getString(R.string.zero_time));
        }

        isPreviewing = false;

        // 恢复预览按钮文本
        if (buttonPreview != null) {
            buttonPreview.setText("试听");
        }
    }

    // 清理临时录音文件
    private void cleanupTempRecording() {
        if (tempRecordingPath != null && !tempRecordingPath.isEmpty()) {
            try {
                File tempFile = new File(tempRecordingPath);
                if (tempFile.exists()) {
                    if (tempFile.delete()) {
                        // 成功删除临时文件
                        tempRecordingPath = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 清理目录中的临时录音文件
    private void cleanupTempRecordingFiles(File musicDir) {
        if (musicDir != null && musicDir.exists() && musicDir.isDirectory()) {
            File[] files = musicDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith("_temp.3gp")) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("KaraokeActivity", "删除临时文件失败: " + file.getName());
                        }
                    }
                }
            }
        }
    }

    // 更新录音文件的时长显示
    private void updateRecordingDuration(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        try {
            // 使用MediaPlayer来获取音频文件的时长
            MediaPlayer tempPlayer = new MediaPlayer();
            tempPlayer.setDataSource(filePath);
            tempPlayer.prepare();

            int duration = tempPlayer.getDuration();
            tempPlayer.release();

            // 更新UI中的总时长显示
            if (progressSeekBar != null) {
                progressSeekBar.setMax(duration);
            }
            if (totalTimeTextView != null) {
                totalTimeTextView.setText(formatTime(duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载音频文件用于轮播展示
    private void loadAudioFilesForCarousel() {
        if (audioCarouselContainer == null) return;

        // 清空容器
        audioCarouselContainer.removeAllViews();

        // 扫描应用录音目录
        File musicDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Recordings");
        List<File> audioFiles = new ArrayList<>();
        Set<String> addedPaths = new HashSet<>(); // 用于避免重复添加

        if (musicDir.exists()) {
            File[] files = musicDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Temporary takes end in .3gp and fail isAudioFile, so only saved takes from
                    // this folder are listed.
                    if (isAudioFile(file) && !addedPaths.contains(file.getAbsolutePath())) {
                        audioFiles.add(file);
                        addedPaths.add(file.getAbsolutePath());
                    }
                }
            }
        }

        // 再从系统媒体库获取音频文件
        List<File> localFiles = getLocalAudioFiles();
        for (File file : localFiles) {
            if (!addedPaths.contains(file.getAbsolutePath())) {
                audioFiles.add(file);
                addedPaths.add(file.getAbsolutePath());
            }
        }

        // 按照文件修改时间排序（最新的在前）
        Collections.sort(audioFiles, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));

        // 为每个音频文件创建轮播项
        for (File audioFile : audioFiles) {
            // One card per file; a library with many songs builds that many cards in one pass.
            LinearLayout audioItem = createAudioItemView(audioFile);
            audioCarouselContainer.addView(audioItem);
        }

        // 设置横向滚动监听器，用户手动滚动时暂停自动滑动
        if (horizontalScrollView != null) {
            // The listener returns false so the scroll view still handles the touch; it only
            // pauses auto-scrolling.
            horizontalScrollView.setOnTouchListener((v, event) -> {
                onHorizontalScrollUserInteraction();
                return false;
            });
        }
    }

    // 检查是否为音频文件
    private boolean isAudioFile(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".mp3") || name.endsWith(".wav") ||
                name.endsWith(".m4a") || name.endsWith(".aac") ||
                name.endsWith(".flac") || name.endsWith(".ogg");
    }

    // 获取本地设备上的音频文件
    private List<File> getLocalAudioFiles() {
        List<File> audioFiles = new ArrayList<>();

        // 查询音频库
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA
        };

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        try (Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                MediaStore.Audio.Media.TITLE + " ASC")) {

            if (cursor != null && cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                do {
                    String path = cursor.getString(dataColumn);
                    if (path != null) {
                        File audioFile = new File(path);
                        if (audioFile.exists() && isAudioFile(audioFile)) {
                            audioFiles.add(audioFile);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return audioFiles;
    }

    /**
     * Builds a square card sized to 30% of the screen width, e.g. 324 px on a 1080-pixel-wide
     * screen, with a 162 px cover. The play button plays the file through playAudioFile; the
     * import button makes it the selected track, looks for matching lyrics and shows the playlist
     * button, but builds no player here.
     */
    private LinearLayout createAudioItemView(File audioFile) {
        // 创建整体项目容器
        LinearLayout itemContainer = new LinearLayout(this);

        // 设置固定大小，确保每个项目都有足够空间
        int itemSize = (int) (getResources().getDisplayMetrics().widthPixels * 0.30); // 宽度占屏幕的30%
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                itemSize,
                itemSize // 正方形，保证按钮区域足够
        );
        itemContainer.setLayoutParams(itemParams);
        itemContainer.setPadding(6, 6, 6, 6);
        itemContainer.setOrientation(LinearLayout.VERTICAL); // 纵向布局

        // 创建卡片区域
        LinearLayout cardLayout = new LinearLayout(this);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        cardLayout.setLayoutParams(cardParams);
        cardLayout.setBackground(getRoundedBackground());
        cardLayout.setPadding(8, 8, 8, 8);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER);

        // 歌曲封面
        ImageView cover = new ImageView(this);
        cover.setImageResource(R.drawable.yousheng_bt);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int coverSize = (int) (itemSize * 0.5);
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(
                coverSize,
                coverSize
        );
        cover.setLayoutParams(coverParams);

        // 歌曲名称
        TextView nameText = new TextView(this);
        String displayName = audioFile.getName();
        // Names longer than 10 characters are cut to 7 plus an ellipsis: "my_song_title.mp3"
        // becomes "my_song...", which also hides the extension.
        if (displayName.length() > 10) {
            displayName = displayName.substring(0, 7) + "...";
        }
        nameText.setText(displayName);
        nameText.setMaxLines(2);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setGravity(Gravity.CENTER);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(8);
        nameText.setPadding(4, 4, 4, 4);

        // 创建按钮容器
        LinearLayout buttonContainer = new LinearLayout(this);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        buttonContainer.setLayoutParams(buttonContainerParams);
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.setPadding(6, 6, 6, 6);

        // 试听按钮
        ImageButton playButton = new ImageButton(this);
        playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        // Sizes, margins and paddings here are raw pixels, not density-independent units.
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(
                60,
                60
        );
        playParams.setMargins(8, 0, 8, 0);
        playButton.setLayoutParams(playParams);
        playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        playButton.setPadding(8, 8, 8, 8);

        // 导入按钮
        ImageButton importButton = new ImageButton(this);
        importButton.setImageResource(R.drawable.yousheng_ic_import);
        importButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams importParams = new LinearLayout.LayoutParams(
                60,
                60
        );
        importParams.setMargins(8, 0, 8, 0);
        importButton.setLayoutParams(importParams);
        importButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        importButton.setPadding(8, 8, 8, 8);

        // 设置点击事件
        playButton.setOnClickListener(v -> playAudioFile(audioFile, playButton));
        importButton.setOnClickListener(v -> {
            // 设置选中的音乐URI
            selectedMusicUri = Uri.fromFile(audioFile);

            // 更新UI显示
            if (songNameTextView != null) {
                songNameTextView.setText(audioFile.getName());
            }

            // 显示进度条
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            // 检查是否存在同名歌词文件
            importMatchingLyricsFile(audioFile);

            // 显示播放列表按钮
            showPlaylistButton();

            // 显示导入成功提示
            showToast("已导入: " + audioFile.getName());

        });

        // 添加按钮到容器
        buttonContainer.addView(playButton);
        buttonContainer.addView(importButton);

        // 添加视图到卡片布局
        cardLayout.addView(cover);
        cardLayout.addView(nameText);
        cardLayout.addView(buttonContainer);

        // 添加卡片到容器
        itemContainer.addView(cardLayout);

        return itemContainer;
    }

    // 显示播放列表按钮
    private void showPlaylistButton() {
        if (buttonPlaylist != null) {
            buttonPlaylist.setVisibility(View.VISIBLE);
            buttonPlaylist.setOnClickListener(v -> hideAudioList()); // 切换为隐藏功能
        }
        // 将音频列表向上滚动一个自身高度
        if (horizontalScrollView != null) {
            horizontalScrollView.smoothScrollBy(0, (int) (-horizontalScrollView.getHeight()));
        }
    }

    // 隐藏音频列表
    private void hideAudioList() {
        if (horizontalScrollView != null) {
            horizontalScrollView.setVisibility(View.GONE);
        }

        // 更新播放列表按钮的点击事件
        if (buttonPlaylist != null) {
            buttonPlaylist.setOnClickListener(v -> showAudioList());
        }
    }

    // 显示音频列表
    private void showAudioList() {
        if (horizontalScrollView != null) {
            horizontalScrollView.setVisibility(View.VISIBLE);
        }

        // 更新播放列表按钮的点击事件
        if (buttonPlaylist != null) {
            buttonPlaylist.setOnClickListener(v -> hideAudioList());
        }
    }

    // 导入匹配的歌词文件
    private void importMatchingLyricsFile(File audioFile) {
        // 获取音频文件名（不含扩展名）
        String audioFileName = audioFile.getName();
        // The name must contain a dot; isAudioFile guarantees this for carousel files, and without
        // one lastIndexOf returns -1 and substring throws.
        String baseName = audioFileName.substring(0, audioFileName.lastIndexOf('.'));

        // 在同级目录查找同名的歌词文件
        File parentDir = audioFile.getParentFile();
        if (parentDir != null) {
            File[] files = parentDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    // A prefix match, not an exact one: for "song.mp3" both "song.lrc" and
                    // "songbook.txt" qualify, and the first in listFiles order, which is
                    // unspecified, is loaded.
                    if (fileName.startsWith(baseName) &&
                            (fileName.toLowerCase().endsWith(".lrc") || fileName.toLowerCase().endsWith(".txt"))) {
                        // 找到匹配的歌词文件，加载到播放器界面
                        loadLyricsFromFile(file);
                        showToast("已导入歌词: " + file.getName());
                        return;
                    }
                }
            }
        }

        // 如果未找到歌词文件，显示提示信息
        if (lyricsTextView != null) {
            lyricsTextView.setText("导入音频文件后将自动搜索本地匹配的歌词文件");
        }
        // When nothing matched, the previous track's lyrics are not cleared, so the import button
        // appears only if the map is already empty.
        if (buttonImportLyrics != null) {
            // 根据是否有歌词控制按钮显示
            if (lyricsTimeMap.isEmpty()) {
                buttonImportLyrics.setVisibility(View.VISIBLE);
            } else {
                buttonImportLyrics.setVisibility(View.GONE);
            }
        }
    }

    // 辅助方法：获取音频文件的时长（毫秒）
    private long getAudioDuration(String audioUrl) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            // 发生异常时返回0
            return 0;
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    // 播放音频文件的方法
    private void playAudioFile(File audioFile) {
        // 停止当前播放的音频
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> {
            });
            mediaPlayer.start();
            showToast("正在播放: " + audioFile.getName());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放失败: " + e.getMessage());
        }
    }

    /**
     * Plays a carousel file, or stops it when the same card is tapped again. Whatever mediaPlayer
     * held, a prepared backing track included, is stopped and released first, and the field stays
     * null until the new player is built.
     */
    private void playAudioFile(File audioFile, ImageButton playButton) {
        // 停止当前播放的音频
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (currentPlayingButton != null) {
                currentPlayingButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
            }
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // 如果当前点击的是同一个文件，则停止播放
        if (currentPlayingAudioFile != null && currentPlayingAudioFile.getAbsolutePath().equals(audioFile.getAbsolutePath())) {
            currentPlayingAudioFile = null;
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            mediaPlayer.prepare();
            // Completion clears the markers only while this card is still the current one, so the
            // markers of a newer card are left in place.
            mediaPlayer.setOnCompletionListener(mp -> {
                // 播放完成后重置按钮状态
                runOnUiThread(() -> {
                    playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                    if (currentPlayingButton == playButton) {
                        currentPlayingButton = null;
                        currentPlayingAudioFile = null;
                    }
                });
            });
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.yousheng_ic_pause);
            currentPlayingButton = playButton;
            currentPlayingAudioFile = audioFile;
            showToast("正在播放: " + audioFile.getName());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放失败: " + e.getMessage());
        }
    }

    /**
     * A new drawable is built for each card, since a GradientDrawable shared between views would
     * share its state; the corner radius is in raw pixels.
     */
    private Drawable getRoundedBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#4D000000"));
        drawable.setCornerRadius(16);
        return drawable;
    }

    // 格式化时间为 mm:ss
    private String formatTime(long milliseconds) {
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    // 复制文件辅助方法
    private void copyFile(File src, File dst) throws IOException {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    private void openAudioBookRecorder() {
        Intent intent = new Intent(this, YoushengBookLibraryActivity.class);
        startActivity(intent);
    }

    private void openLibrary() {
        Intent intent = new Intent(this, YoushengLibraryActivity.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void openTuner() {
        // 创建调音器界面
        showTunerDialog();
    }

    /**
     * Builds the tuner dialog in code. The pitch slider maps progress 0..200 to -100..+100 cents,
     * e.g. 130 becomes +30; confirming passes the four switch states to applyAudioEffects. The
     * switches start unchecked each time the dialog opens, so confirming without touching them
     * switches off any effect already active, provided a player exists.
     */
    private void showTunerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("调音器");

        // 创建对话框内容
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 30, 50, 30);

        // 音高调整SeekBar
        TextView tvPitchLabel = new TextView(this);
        tvPitchLabel.setText("音高调整");
        tvPitchLabel.setTextSize(16);
        tvPitchLabel.setTextColor(Color.WHITE);
        layout.addView(tvPitchLabel);

        SeekBar pitchSeekBar = new SeekBar(this);
        pitchSeekBar.setMax(200); // -100到+100
        pitchSeekBar.setProgress(100); // 中间位置表示0音分
        layout.addView(pitchSeekBar);

        TextView tvPitchValue = new TextView(this);
        tvPitchValue.setText("0音分");
        tvPitchValue.setTextSize(14);
        tvPitchValue.setTextColor(Color.GRAY);
        layout.addView(tvPitchValue);

        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pitchValue = progress - 100; // 转换为-100到+100的范围
                tvPitchValue.setText(pitchValue + "音分");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 提示当前音高值
                int pitchValue = seekBar.getProgress() - 100;
                showToast("音高已调整: " + pitchValue + "音分");
            }
        });

        // 均衡器
        TextView tvEqualizerLabel = new TextView(this);
        tvEqualizerLabel.setText("均衡器");
        tvEqualizerLabel.setTextSize(16);
        tvEqualizerLabel.setTextColor(Color.WHITE);
        tvEqualizerLabel.setPadding(0, 20, 0, 0);
        layout.addView(tvEqualizerLabel);

        SwitchCompat equalizerSwitch = new SwitchCompat(this);
        equalizerSwitch.setText("启用均衡器");
        layout.addView(equalizerSwitch);

        // 低音增强
        TextView tvBassLabel = new TextView(this);
        tvBassLabel.setText("低音增强");
        tvBassLabel.setTextSize(16);
        tvBassLabel.setTextColor(Color.WHITE);
        tvBassLabel.setPadding(0, 10, 0, 0);
        layout.addView(tvBassLabel);

        SwitchCompat bassSwitch = new SwitchCompat(this);
        bassSwitch.setText("启用低音增强");
        layout.addView(bassSwitch);

        // 环绕声
        TextView tvVirtualizerLabel = new TextView(this);
        tvVirtualizerLabel.setText("环绕声");
        tvVirtualizerLabel.setTextSize(16);
        tvVirtualizerLabel.setTextColor(Color.WHITE);
        tvVirtualizerLabel.setPadding(0, 10, 0, 0);
        layout.addView(tvVirtualizerLabel);

        SwitchCompat virtualizerSwitch = new SwitchCompat(this);
        virtualizerSwitch.setText("启用环绕声");
        layout.addView(virtualizerSwitch);

        // 混响
        TextView tvReverbLabel = new TextView(this);
        tvReverbLabel.setText("混响");
        tvReverbLabel.setTextSize(16);
        tvReverbLabel.setTextColor(Color.WHITE);
        tvReverbLabel.setPadding(0, 10, 0, 0);
        layout.addView(tvReverbLabel);

        SwitchCompat reverbSwitch = new SwitchCompat(this);
        reverbSwitch.setText("启用混响");
        layout.addView(reverbSwitch);

        // 实时频率显示
        TextView tvFrequency = new TextView(this);
        tvFrequency.setText("实时频率: -- Hz");
        tvFrequency.setTextSize(14);
        tvFrequency.setTextColor(Color.WHITE);
        tvFrequency.setPadding(0, 20, 0, 0);
        layout.addView(tvFrequency);

        // 调音说明
        TextView tvInstruction = new TextView(this);
        tvInstruction.setText("请播放音乐或使用麦克风进行调音");
        tvInstruction.setTextSize(12);
        tvInstruction.setTextColor(Color.GRAY);
        tvInstruction.setPadding(0, 10, 0, 0);
        layout.addView(tvInstruction);

        builder.setView(layout);

        builder.setPositiveButton("确定", (dialog, which) -> {
            // 应用设置
            applyAudioEffects(
                    equalizerSwitch.isChecked(),
                    bassSwitch.isChecked(),
                    virtualizerSwitch.isChecked(),
                    reverbSwitch.isChecked()
            );
            showToast("调音器设置已应用");
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });

        // The dialog is created before show so its window background can be swapped for the
        // rounded drawable.
        AlertDialog dialog = builder.create();
        // 设置对话框背景为圆角背景
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    // 初始化自动滑动
    private void initAutoScroll() {
        autoScrollHandler = new Handler();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (horizontalScrollView != null && isAutoScrolling) {
                    int scrollX = horizontalScrollView.getScrollX();
                    int maxScrollX = horizontalScrollView.getChildCount() > 0
                            ? horizontalScrollView.getChildAt(0).getWidth() - horizontalScrollView.getWidth()
                            : 0;

                    // 如果内容宽度小于等于视图宽度，则暂不滑动，稍后再检查
                    if (maxScrollX <= 0) {
                        autoScrollHandler.postDelayed(this, 2000);
                        return;
                    }

                    // 计算下一次滚动位置
                    int nextX = scrollX + (scrollSpeed * scrollDirection);

                    // 边界处理
                    if (nextX <= 0) {
                        // 到达左边界，反向滚动
                        scrollDirection = 1; // 向右滚动
                    } else if (nextX >= maxScrollX) {
                        // 到达右边界，反向滚动
                        scrollDirection = -1; // 向左滚动
                    }

                    // 平滑滚动
                    horizontalScrollView.smoothScrollBy(scrollSpeed * scrollDirection, 0);

                    // 继续定时滚动
                    autoScrollHandler.postDelayed(this, 50);
                }
            }
        };

        // 默认启动自动滑动
        startAutoScroll();
    }

    // 启动自动滑动
    private void startAutoScroll() {
        if (horizontalScrollView != null && !isAutoScrolling) {
            isAutoScrolling = true;
            autoScrollHandler.post(autoScrollRunnable);
        }
    }

    // 停止自动滑动
    private void stopAutoScroll() {
        if (isAutoScrolling) {
            isAutoScrolling = false;
            if (autoScrollHandler != null && autoScrollRunnable != null) {
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
        }
    }

    // 切换自动滑动状态
    private void toggleAutoScroll() {
        if (isAutoScrolling) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }
    }

    // 在HorizontalScrollView滑动时处理手动滑动事件
    private void onHorizontalScrollUserInteraction() {
        // 用户手动滑动时暂停自动滑动
        stopAutoScroll();
        // 2秒后重新启动自动滑动
        if (autoScrollHandler != null) {
            autoScrollHandler.postDelayed(() -> startAutoScroll(), 2000);
        }
    }

    // 应用音频效果
    private void applyAudioEffects(boolean enableEqualizer, boolean enableBass, boolean enableVirtualizer, boolean enableReverb) {
        try {
            // 检查mediaPlayer是否为null，如果为null则不执行任何操作
            if (mediaPlayer == null) {
                return;
            }

            // 获取音频会话ID
            audioSessionId = mediaPlayer.getAudioSessionId();

            // 均衡器
            if (enableEqualizer) {
                if (equalizer == null) {
                    equalizer = new Equalizer(0, audioSessionId);
                    equalizer.setEnabled(true);
                }
            } else {
                if (equalizer != null) {
                    equalizer.release();
                    equalizer = null;
                }
            }

            // 低音增强
            if (enableBass) {
                if (bassBoost == null) {
                    bassBoost = new BassBoost(0, audioSessionId);
                    bassBoost.setEnabled(true);
                    bassBoost.setStrength((short) 1000); // 设置强度 (0-1000)
                }
            } else {
                if (bassBoost != null) {
                    bassBoost.release();
                    bassBoost = null;
                }
            }

            // 环绕声
            if (enableVirtualizer) {
                if (virtualizer == null) {
                    virtualizer = new Virtualizer(0, audioSessionId);
                    virtualizer.setEnabled(true);
                    virtualizer.setStrength((short) 500); // 设置强度 (0-1000)
                }
            } else {
                if (virtualizer != null) {
                    virtualizer.release();
                    virtualizer = null;
                }
            }

            // 混响
            if (enableReverb) {
                if (reverb == null) {
                    reverb = new PresetReverb(0, audioSessionId);
                    reverb.setEnabled(true);
                    reverb.setPreset(PresetReverb.PRESET_MEDIUMHALL); // 设置预设
                }
            } else {
                if (reverb != null) {
                    reverb.release();
                    reverb = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast("应用音频效果失败: " + e.getMessage());
        }
    }

    // 从Uri获取文件名
    private String getFileNameFromUri(Uri uri) {
        if (uri == null) return null;

        String fileName = null;

        // 尝试从content://格式的URI获取文件名
        if (uri.getScheme().equals("content")) {
            try (android.database.Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    if (columnIndex >= 0) {
                        fileName = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果上面的方法没有获取到文件名，使用Uri的最后一段路径
        if (fileName == null) {
            String path = uri.getLastPathSegment();
            if (path != null) {
                fileName = path;
            }
        }

        return fileName;
    }

    /**
     * Handles only request code 100. A rejected permission with no rationale to show is logged as
     * permanently denied, and the toast lists only storage, microphone and audio-media
     * permissions; other denied permissions add no line.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allPermissionsGranted = true;
            List<String> deniedPermissions = new ArrayList<>();

            // 检查所有权限的授予结果
            for (int i = 0; i < permissions.length; i++) {
                // permissions and grantResults are read in parallel by the same index.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    deniedPermissions.add(permissions[i]);

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 用户选择了"不再询问"
                        Log.d("KaraokeActivity", "Permission permanently denied: " + permissions[i]);
                    }
                }
            }

            if (allPermissionsGranted) {
                // 所有权限都已授予
                showToast("权限授予成功");
            } else {
                // 部分或全部权限被拒绝
                StringBuilder message = new StringBuilder("需要以下权限才能正常工作:\n");
                for (String permission : deniedPermissions) {
                    switch (permission) {
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            message.append("- 存储权限 (用于访问音频和歌词文件)\n");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            message.append("- 录音权限 (用于录音功能)\n");
                            break;
                        case Manifest.permission.READ_MEDIA_AUDIO:
                            message.append("- 音频媒体权限 (用于访问音频文件)\n");
                            break;
                    }
                }
                message.append("请在设置中手动授予这些权限");
                showToast(message.toString());
            }
        }
    }

    // 加载同名歌词文件
    private void loadLyricsFile() {
        // 如果没有选择音乐文件，则不执行任何操作
        if (selectedMusicUri == null) {
            return;
        }

        try {
            // 获取音乐文件名（不包含扩展名）
            String musicFileName = getFileNameFromUri(selectedMusicUri);
            if (musicFileName == null) {
                return;
            }

            // 移除文件扩展名
            int lastDotIndex = musicFileName.lastIndexOf('.');
            if (lastDotIndex > 0) {
                musicFileName = musicFileName.substring(0, lastDotIndex);
            }

            // 查找同名的 lrc 或 txt 文件
            String[] extensions = {".lrc", ".txt"};
            for (String extension : extensions) {
                String lyricsFileName = musicFileName + extension;

                // 首先在音乐文件相同目录中查找
                // The search loads the lyrics it finds; its result only marks that it found them.
                Uri lyricsUri = findLyricsFileInSameDirectory(selectedMusicUri, lyricsFileName);
                // The search tries both suffixes through the MediaStore on each call, so the
                // second turn of this loop only changes the exact file name used in its folder
                // fallback from .lrc to .txt.
                if (lyricsUri != null) {
                    return; // 找到并加载后直接返回
                }
            }

            // 如果同目录中未找到，则在应用歌词目录中查找
            File recordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Lyrics");
            // Only exact names are checked in this folder, e.g. "song.lrc" or "song.txt" for
            // "song.mp3".
            if (recordingsDir.exists()) {
                for (String extension : extensions) {
                    String lyricsFileName = musicFileName + extension;
                    File lyricsFile = new File(recordingsDir, lyricsFileName);
                    if (lyricsFile.exists()) {
                        loadLyricsFromFile(lyricsFile);
                        return; // 找到并加载后直接返回
                    }
                }
            }

            // 没有找到同名歌词文件，清除已有歌词
            lyricsTimeMap.clear();

            // 显示提示信息
            if (lyricsTextView != null) {
                lyricsTextView.setText("未找到歌词文件，请手动导入");
                lyricsTextView.setGravity(Gravity.CENTER);
            }

            // 显示导入按钮
            if (buttonImportLyrics != null) {
                buttonImportLyrics.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (lyricsTextView != null) {
                lyricsTextView.setText("加载歌词失败: " + e.getMessage());
            }
        }
    }

    // 在音乐文件同目录（或媒体库）中查找并加载歌词文件
    private Uri findLyricsFileInSameDirectory(Uri musicUri, String lyricsFileName) {
        try {
            // 获取音乐文件的显示名（不包括路径）
            String displayName = getFileNameFromUri(musicUri);
            String nameWithoutExtension = null;
            if (displayName != null) {
                // 移除音频文件扩展名以获取纯名称
                int lastDotIndex = displayName.lastIndexOf(".");
                nameWithoutExtension = lastDotIndex > 0 ? displayName.substring(0, lastDotIndex) : displayName;

                // 确定要查找的扩展名
                String[] extensions = {".lrc", ".txt"};
                // Pass 1 wants an exact display name such as "song.lrc": the SQL filter admits
                // only text/plain and octet-stream rows, and a case-insensitive name check and a
                // MIME check repeat the test on the client.
                for (String extension : extensions) {
                    // 构造歌词文件名
                    String lyricsDisplayName = nameWithoutExtension + extension;

                    // 方法1: 使用精确匹配查询
                    String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " = ? AND " +
                            MediaStore.Files.FileColumns.MIME_TYPE + " IN (?, ?)";
                    String[] selectionArgs = {
                            lyricsDisplayName,
                            "text/plain",
                            "application/octet-stream"
                    };

                    String[] projection = {
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.RELATIVE_PATH,
                            MediaStore.Files.FileColumns.MIME_TYPE
                    };

                    try (Cursor cursor = getContentResolver().query(
                            MediaStore.Files.getContentUri("external"),
                            projection,
                            selection,
                            selectionArgs,
                            null)) {

                        // continue inside a do-while jumps to the moveToNext() condition, so a row
                        // with no _ID column still advances the cursor rather than repeating.
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                // 使用安全的列索引获取方式
                                int idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                                int nameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                                int pathColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH);
                                int typeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);

                                // 检查列索引是否有效
                                if (idColumn < 0) {
                                    continue; // 如果_ID列不存在，跳过这次循环
                                }

                                String id = cursor.getString(idColumn);
                                String foundFileName = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
                                String foundRelativePath = pathColumn >= 0 ? cursor.getString(pathColumn) : null;
                                String foundMimeType = typeColumn >= 0 ? cursor.getString(typeColumn) : null;

                                // 检查文件名是否完全匹配
                                if (id != null && foundFileName != null &&
                                        foundFileName.equalsIgnoreCase(lyricsDisplayName)) {

                                    // 检查MIME类型是否合适
                                    boolean validMimeType = false;
                                    if (foundMimeType != null) {
                                        validMimeType = foundMimeType.startsWith("text/") ||
                                                foundMimeType.equals("application/octet-stream") ||
                                                foundMimeType.equals("text/lrc") ||
                                                foundMimeType.equals("text/x-lrc") ||
                                                foundMimeType.equals("application/x-lrc");
                                    }

                                    if (validMimeType) {
                                        // 如果是在同一目录下，则加载歌词
                                        String musicPath = getPathFromUri(musicUri);
                                        if (musicPath != null) {
                                            File musicFile = new File(musicPath);
                                            // Example: RELATIVE_PATH "Music/Songs/" becomes File
                                            // "/Music/Songs", since File drops the trailing slash,
                                            // and a music parent "/storage/emulated/0/Music/Songs"
                                            // ends with it, so the lyric is accepted.
                                            if (foundRelativePath != null) {
                                                // The lyric is taken only when the music file's
                                                // parent ends with the folder built from
                                                // RELATIVE_PATH. Other matches fall through to the
                                                // later passes.
                                                File lyricsFile = new File("/" + foundRelativePath);
                                                if (musicFile.getParent() != null &&
                                                        musicFile.getParent().endsWith(lyricsFile.getPath())) {
                                                    // The MediaStore files URI with the row id appended
                                                    // addresses that entry for openInputStream.
                                                    Uri lyricsUri = MediaStore.Files.getContentUri("external")
                                                            .buildUpon()
                                                            .appendPath(id)
                                                            .build();
                                                    loadLyricsFromUri(lyricsUri);
                                                    return lyricsUri;
                                                }
                                            } else {
                                                // 无法获取歌词的相对路径，直接加载歌词
                                                Uri lyricsUri = MediaStore.Files.getContentUri("external")
                                                        .buildUpon()
                                                        .appendPath(id)
                                                        .build();
                                                loadLyricsFromUri(lyricsUri);
                                                return lyricsUri;
                                            }
                                        } else {
                                            // 如果无法获取音乐文件路径，直接加载歌词
                                            Uri lyricsUri = MediaStore.Files.getContentUri("external")
                                                    .buildUpon()
                                                    .appendPath(id)
                                                    .build();
                                            loadLyricsFromUri(lyricsUri);
                                            return lyricsUri;
                                        }
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                }

                // 方法2: 如果精确匹配失败，尝试以音乐名开头、以歌词扩展名结尾的匹配
                for (String extension : extensions) {
                    // Pass 2 uses a LIKE pattern name%ext, e.g. "song%.lrc", for names that start
                    // with the music name and end with the suffix. In LIKE an underscore or
                    // percent sign inside the music name is a wildcard too, so "my_song" also
                    // matches "myXsong.lrc". No folder check is made here.
                    String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ?";
                    String[] selectionArgs = {nameWithoutExtension + "%" + extension};

                    String[] projection = {
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DISPLAY_NAME,
                            MediaStore.Files.FileColumns.RELATIVE_PATH
                    };

                    try (Cursor cursor = getContentResolver().query(
                            MediaStore.Files.getContentUri("external"),
                            projection,
                            selection,
                            selectionArgs,
                            null)) {

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // 使用安全的列索引获取方式
                                int idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                                int nameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);

                                // 检查列索引是否有效
                                if (idColumn < 0) {
                                    continue; // 如果_ID列不存在，跳过这次循环
                                }

                                String id = cursor.getString(idColumn);
                                String foundFileName = nameColumn >= 0 ? cursor.getString(nameColumn) : null;

                                if (id != null && foundFileName != null &&
                                        (foundFileName.toLowerCase().endsWith(".lrc") || foundFileName.toLowerCase().endsWith(".txt"))) {
                                    // 检查文件名是否包含音乐文件名（不区分大小写）
                                    if (foundFileName.toLowerCase().contains(nameWithoutExtension.toLowerCase())) {
                                        // 找到歌词文件，构造URI并加载
                                        Uri lyricsUri = MediaStore.Files.getContentUri("external")
                                                .buildUpon()
                                                .appendPath(id)
                                                .build();
                                        // Cursor.close is idempotent, so the try-with-resources
                                        // closing it again has no further effect.
                                        cursor.close();
                                        loadLyricsFromUri(lyricsUri);
                                        return lyricsUri;
                                    }
                                }
                            }
                            cursor.close();
                        }
                    }
                }

                // 方法3: 如果前两种方法都失败，尝试模糊匹配
                String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ?";
                // Pass 3 lets the name appear anywhere, e.g. "%song%"; suffix, name and MIME
                // checks are done on the client, and the first qualifying row in cursor order
                // wins.
                String[] selectionArgs = {
                        "%" + nameWithoutExtension + "%"
                };

                String[] projection = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.RELATIVE_PATH,
                        MediaStore.Files.FileColumns.MIME_TYPE
                };

                try (Cursor cursor = getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        selection,
                        selectionArgs,
                        null)) {

                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // 使用安全的列索引获取方式
                            int idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                            int nameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                            int typeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);

                            // 检查列索引是否有效
                            if (idColumn < 0) {
                                continue; // 如果_ID列不存在，跳过这次循环
                            }

                            String id = cursor.getString(idColumn);
                            String foundFileName = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
                            String foundMimeType = typeColumn >= 0 ? cursor.getString(typeColumn) : null;

                            if (id != null && foundFileName != null && (foundFileName.toLowerCase().endsWith(".lrc") || foundFileName.toLowerCase().endsWith(".txt"))
                                    && foundFileName.toLowerCase().contains(nameWithoutExtension.toLowerCase())) {

                                // 检查MIME类型是否合适
                                boolean validMimeType = false;
                                if (foundMimeType != null) {
                                    validMimeType = foundMimeType.startsWith("text/") ||
                                            foundMimeType.equals("application/octet-stream") ||
                                            foundMimeType.equals("text/lrc") ||
                                            foundMimeType.equals("text/x-lrc") ||
                                            foundMimeType.equals("application/x-lrc");
                                }

                                if (validMimeType) {
                                    // 找到歌词文件，构造URI并加载
                                    Uri lyricsUri = MediaStore.Files.getContentUri("external")
                                            .buildUpon()
                                            .appendPath(id)
                                            .build();
                                    loadLyricsFromUri(lyricsUri);
                                    return lyricsUri;
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }

            // 最后，通过文件路径进行比较（如果以上方法都失败）
            String musicPath = getPathFromUri(musicUri);
            if (musicPath != null && nameWithoutExtension != null) {
                File musicFile = new File(musicPath);
                File lyricsFile = new File(musicFile.getParent(), lyricsFileName);
                if (lyricsFile.exists()) {
                    loadLyricsFromFile(lyricsFile);
                    return musicUri; // 返回音乐文件的URI作为标识
                }

                // 如果未找到同名文件，查找同目录下的所有歌词文件
                File parentDir = musicFile.getParentFile();
                if (parentDir != null && parentDir.exists()) {
                    File[] files = parentDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Only .lrc files are considered in this last scan; a loosely named
                            // .txt is not picked up here.
                            String fileName = file.getName().toLowerCase();
                            if (fileName.endsWith(".lrc")) {
                                // 检查是否为音乐文件的歌词
                                if (fileName.contains(nameWithoutExtension.toLowerCase())) {
                                    // 比较文件名是否相似
                                    String lyricsBaseName = fileName.substring(0, fileName.lastIndexOf('.'));
                                    if (isSimilarName(nameWithoutExtension.toLowerCase(), lyricsBaseName)) {
                                        loadLyricsFromFile(file);
                                        return musicUri; // 返回音乐文件的URI作为标识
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
        return null;
    }

    // 显示完整歌词的辅助方法
    private void displayFullLyrics() {
        if (!lyricsTimeMap.isEmpty() && lyricsTextView != null) {
            // 构建完整的歌词文本
            StringBuilder fullLyrics = new StringBuilder();
            for (Map.Entry<Integer, String> entry : lyricsTimeMap.entrySet()) {
                fullLyrics.append(entry.getValue()).append("\n");
            }

            // 移除末尾的换行符
            if (fullLyrics.length() > 0) {
                fullLyrics.deleteCharAt(fullLyrics.length() - 1);
            }

            // 显示完整歌词
            lyricsTextView.setText(fullLyrics.toString());
            lyricsTextView.setGravity(Gravity.CENTER);
        }
    }

    // 检查两个文件名是否相似
    private boolean isSimilarName(String musicName, String lyricsName) {
        // 移除所有空格、点号、下划线等特殊字符进行比较
        String musicClean = musicName.replaceAll("[\\s._\\-\\[\\](){}]+", "");
        String lyricsClean = lyricsName.replaceAll("[\\s._\\-\\[\\](){}]+", "");

        return musicClean.contains(lyricsClean) || lyricsClean.contains(musicClean) ||
                musicClean.equals(lyricsClean);
    }

    // 从Uri加载歌词并显示完整歌词
    private void loadLyricsFromUri(Uri lyricsUri) {
        try {
            StringBuilder content = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(lyricsUri)));
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line).append("\n");
                }
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }

            // 解析歌词
            parseLyrics(content.toString());

            // 显示完整歌词
            displayFullLyrics();

            // 隐藏导入按钮
            if (buttonImportLyrics != null) {
                buttonImportLyrics.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (lyricsTextView != null) {
                lyricsTextView.setText("读取歌词文件失败: " + e.getMessage());
            }
        }
    }

    /**
     * Same as loadLyricsFromUri for a plain file path.
     */
    private void loadLyricsFromFile(File lyricsFile) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(lyricsFile));
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
            reader.close();

            // 解析歌词
            parseLyrics(content.toString());

            // 显示完整歌词
            displayFullLyrics();

            // 隐藏导入按钮
            if (buttonImportLyrics != null) {
                buttonImportLyrics.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (lyricsTextView != null) {
                lyricsTextView.setText("读取歌词文件失败: " + e.getMessage());
            }
        }
    }

    // 解析歌词
    private void parseLyrics(String lyricsText) {
        lyricsTimeMap.clear();

        // 按行分割歌词
        String[] lines = lyricsText.split("\\n");

        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }

            // 使用正则表达式匹配时间标签 [mm:ss.xx] 或 [mm:ss.xxx]
            Pattern pattern = Pattern.compile("\\[(\\d{2}):(\\d{2})\\.(\\d{2,3})]");
            Matcher matcher = pattern.matcher(line);

            boolean hasTimeTag = false;
            while (matcher.find()) {
                try {
                    String minuteStr = matcher.group(1);
                    String secondStr = matcher.group(2);
                    String msStr = matcher.group(3);

                    if (minuteStr != null && secondStr != null && msStr != null) {
                        int minutes = Integer.parseInt(minuteStr);
                        int seconds = Integer.parseInt(secondStr);
                        int milliseconds = Integer.parseInt(msStr);

                        // 处理两位数毫秒的情况（如 [00:01.50]）
                        if (msStr.length() == 2) {
                            milliseconds *= 10;
                        } else if (msStr.length() == 1) {
                            milliseconds *= 100;
                        }

                        int time = minutes * 60 * 1000 + seconds * 1000 + milliseconds;
                        // Every tag on the line is stripped, with or without a fraction, leaving
                        // only the lyric text shared by each of its timestamps.
                        String lyricsLine = line.replaceAll("\\[(\\d{2}):(\\d{2})(?:\\.(\\d{2,3}))?]", "").trim();

                        // 确保歌词行不为空
                        if (!lyricsLine.isEmpty()) {
                            lyricsTimeMap.put(time, lyricsLine);
                        }
                        // Once any fractional tag matched, the whole-second pattern below is
                        // skipped even when the text was empty.
                        hasTimeTag = true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // 如果没有找到时间标签，尝试简单的 [mm:ss] 格式
            if (!hasTimeTag) {
                // Whole-second form: "[01:05]Chorus" gives 65000 ms.
                Pattern simplePattern = Pattern.compile("\\[(\\d{2}):(\\d{2})]");
                Matcher simpleMatcher = simplePattern.matcher(line);
                while (simpleMatcher.find()) {
                    try {
                        String minuteStr = simpleMatcher.group(1);
                        String secondStr = simpleMatcher.group(2);

                        if (minuteStr != null && secondStr != null) {
                            int minutes = Integer.parseInt(minuteStr);
                            int seconds = Integer.parseInt(secondStr);

                            int time = minutes * 60 * 1000 + seconds * 1000;
                            String lyricsLine = line.replaceAll("\\[(\\d{2}):(\\d{2})]", "").trim();
                            if (!lyricsLine.isEmpty()) {
                                lyricsTimeMap.put(time, lyricsLine);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 更新歌词显示，使当前行高亮显示
    private void updateLyricsDisplay(int currentPosition) {
        // 检查歌词是否为空
        if (lyricsTimeMap.isEmpty() || lyricsTextView == null) {
            // With no lyrics the prompt text and the import button replace the lyric view.
            if (lyricsTextView != null) {
                lyricsTextView.setText("未找到歌词文件，请手动导入");
                lyricsTextView.setGravity(Gravity.CENTER);
            }
            if (buttonImportLyrics != null) {
                buttonImportLyrics.setVisibility(View.VISIBLE);
            }
            return;
        }

        // 根据是否有歌词控制导入歌词按钮的显示
        if (buttonImportLyrics != null) {
            if (lyricsTimeMap.isEmpty()) {
                buttonImportLyrics.setVisibility(View.VISIBLE);
            } else {
                buttonImportLyrics.setVisibility(View.GONE);
            }
        }

        // 找到当前应该显示的歌词行
        String currentLyrics = "";
        Integer currentTime = null;

        // Relies on TreeMap's ascending iteration; the loop stops at the first key past the
        // position.
        for (Map.Entry<Integer, String> entry : lyricsTimeMap.entrySet()) {
            if (currentPosition >= entry.getKey()) {
                currentLyrics = entry.getValue();
                currentTime = entry.getKey();
            } else {
                break;
            }
        }

        // 检查当前歌词是否有效
        if (!currentLyrics.isEmpty() && currentTime != null) {
            // 创建所有歌词行的列表以保持顺序
            List<String> lyricsList = new ArrayList<>();
            List<Integer> timeList = new ArrayList<>();

            for (Map.Entry<Integer, String> entry : lyricsTimeMap.entrySet()) {
                lyricsList.add(entry.getValue());
                timeList.add(entry.getKey());
            }

            // 构建带有样式的文本内容
            StringBuilder fullLyricsText = new StringBuilder();
            List<Integer> lineStartPositions = new ArrayList<>();

            // 计算每行歌词的起始位置
            for (int i = 0; i < lyricsList.size(); i++) {
                // Offsets of each line in the joined text: "A", "BB" and "C" start at 0, 2 and 5,
                // so for index 1 the span runs from 2 to 5 − 1 = 4 and covers "BB" without the
                // newline.
                lineStartPositions.add(fullLyricsText.length());
                fullLyricsText.append(lyricsList.get(i));
                if (i < lyricsList.size() - 1) {
                    fullLyricsText.append("\n");
                }
            }

            SpannableString ss = new SpannableString(fullLyricsText.toString());

            // 找到当前歌词在列表中的位置
            int currentLyricIndex = timeList.indexOf(currentTime);

            if (currentLyricIndex >= 0 && currentLyricIndex < lineStartPositions.size()) {
                // 确定当前歌词行的起止位置
                int start = lineStartPositions.get(currentLyricIndex);
                int end;

                if (currentLyricIndex < lyricsList.size() - 1) {
                    // 不是最后一行，获取到下一行开始位置
                    end = lineStartPositions.get(currentLyricIndex + 1) - 1; // -1 to remove the newline
                } else {
                    // 是最后一行，到文本结尾
                    end = fullLyricsText.length();
                }

                // 应用高亮样式到当前歌词行
                ss.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 设置带样式的文本
            lyricsTextView.setText(ss);
            lyricsTextView.setGravity(Gravity.CENTER); // 确保居中显示

            // 如果歌词视图需要滚动，滚动到当前歌词行
            if (lyricsScrollView != null && currentTime != null) {
                // 使用TextView的post方法确保在布局完成后进行滚动
                final Integer currentTimeForScroll = currentTime; // 创建一个effectively final变量
                // Posted so the scroll runs after the new text has been laid out. The lyric index
                // is used as the layout line index, which lines up only while each lyric fits on
                // one display line; a wrapped lyric shifts later lines down.
                lyricsTextView.post(() -> {
                    // 检查当前时间是否在时间列表中
                    int currentIndex = timeList.indexOf(currentTimeForScroll);
                    if (currentIndex >= 0 && lyricsTextView.getLineCount() > 0) {
                        int scrollY = lyricsScrollView.getHeight();
                        // 计算目标歌词行的位置（以歌词序号作为行号）
                        Layout layout = lyricsTextView.getLayout();
                        if (layout != null) {
                            int lineTop = layout.getLineTop(currentIndex);
                            int lineHeight = layout.getLineBottom(currentIndex) - lineTop;
                            // Centres the line in the viewport: lineTop 600, viewport 400 and line
                            // height 40 give 600 − 200 + 20 = 420, then the value is clamped to
                            // 0..(text height − viewport height).
                            int centerY = lineTop - scrollY / 2 + lineHeight / 2;
                            // 确保滚动位置不超出范围
                            centerY = Math.max(0, centerY);
                            centerY = Math.min(centerY, Math.max(0, lyricsTextView.getHeight() - scrollY));
                            // 使用平滑滚动实现逐句滚动
                            lyricsScrollView.smoothScrollTo(0, centerY);
                        }
                    }
                });
            }

            // 拖动进度条时直接滚动歌词
            if (lyricsScrollView != null && isSeekBarTracking && currentTime != null) {
                // 在拖动进度条时直接更新歌词位置，不使用动画
                int currentIndex = timeList.indexOf(currentTime);
                // During a drag the same centring is applied at once with scrollTo, and the posted
                // smooth scroll above runs afterwards.
                if (currentIndex >= 0 && lyricsTextView.getLineCount() > 0) {
                    int scrollY = lyricsScrollView.getHeight();
                    // 计算目标歌词行的位置（以歌词序号作为行号）
                    Layout layout = lyricsTextView.getLayout();
                    if (layout != null) {
                        int lineTop = layout.getLineTop(currentIndex);
                        int lineHeight = layout.getLineBottom(currentIndex) - lineTop;
                        int centerY = lineTop - scrollY / 2 + lineHeight / 2;
                        // 确保滚动位置不超出范围
                        centerY = Math.max(0, centerY);
                        centerY = Math.min(centerY, Math.max(0, lyricsTextView.getHeight() - scrollY));
                        // 直接滚动到目标位置，不使用动画
                        lyricsScrollView.scrollTo(0, centerY);
                    }
                }
            }
        } else {
            // 如果当前位置还没有歌词，显示完整歌词
            if (!lyricsTimeMap.isEmpty()) {
                displayFullLyrics();
            } else {
                lyricsTextView.setText("导入音频文件后将自动搜索并显示歌词");
                lyricsTextView.setGravity(Gravity.CENTER);
            }

            // 根据是否有歌词控制导入歌词按钮的显示
            if (buttonImportLyrics != null) {
                if (lyricsTimeMap.isEmpty()) {
                    buttonImportLyrics.setVisibility(View.VISIBLE);
                } else {
                    buttonImportLyrics.setVisibility(View.GONE);
                }
            }
        }
    }

    // 辅助方法：将Uri转换为文件路径
    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String path = null;

        if ("content".equals(uri.getScheme())) {
            try (android.database.Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

    // 启动呼吸动画
    private void startBreathingAnimation() {
        if (buttonStartStop == null) {
            return;
        }

        // 停止任何现有的动画
        stopBreathingAnimation();

        // 保存原始背景
        originalButtonBackground = buttonStartStop.getBackground();

        // 创建呼吸动画，按钮背景颜色周期变化
        breathingAnimator = ValueAnimator.ofFloat(0f, 1f);
        breathingAnimator.setDuration(2000); // 2秒一个循环
        breathingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathingAnimator.setInterpolator(new LinearInterpolator());

        breathingAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();

            // 使用正弦函数创建平滑的呼吸效果
            float breathingValue = (float) (Math.sin(animatedValue * 2 * Math.PI) + 1) / 2; // 0到1的值

            // 将呼吸值映射到0.3到1.0之间
            float alpha = 0.3f + (breathingValue * 0.7f);

            // 应用到按钮背景上
            if (buttonStartStop != null) {
                // 创建一个圆形背景，颜色随呼吸值变化
                int channel = (int) ((1 - alpha) * 150 + 50);
                int color = Color.argb(255, (int) (255 * alpha), channel, channel);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(color);
                // A new oval drawable is built on every frame rather than recolouring one.
                buttonStartStop.setBackground(gradientDrawable);
            }
        });

        breathingAnimator.start();
    }

    // 停止呼吸动画
    private void stopBreathingAnimation() {
        if (breathingAnimator != null && breathingAnimator.isRunning()) {
            breathingAnimator.cancel();
            breathingAnimator = null;
        }

        // 恢复原始按钮背景
        if (buttonStartStop != null) {
            if (originalButtonBackground != null) {
                buttonStartStop.setBackground(originalButtonBackground);
            } else {
                // 如果原始背景为空，则恢复为渐变背景资源
                buttonStartStop.setBackgroundResource(R.drawable.yousheng_gradient_mic_background);
            }
            buttonStartStop.clearColorFilter();
        }
    }

    /**
     * Releases players, recorder, effects and both handlers' pending posts. A recorder still
     * running is released without stop, so its temporary file may be left behind; the next
     * startRecording sweeps it away with the other "_temp.3gp" files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 安全地释放媒体播放器资源
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }

        // 停止音符动画
        if (noteAnimationView != null) {
            noteAnimationView.stopAnimation();
            noteAnimationView = null;
        }

        // 安全地停止进度更新
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        // 停止自动滑动
        if (autoScrollHandler != null) {
            // This also drops restarts still pending from onHorizontalScrollUserInteraction.
            autoScrollHandler.removeCallbacksAndMessages(null);
        }

        // 停止呼吸动画
        stopBreathingAnimation();

        // 清理音频播放相关资源
        if (currentPlayingButton != null) {
            currentPlayingButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
            currentPlayingButton = null;
            currentPlayingAudioFile = null;
        }

        // 清理音频效果
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }

        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }

        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }

        if (reverb != null) {
            reverb.release();
            reverb = null;
        }
    }

    /**
     * The carousel is rebuilt on every resume, so takes saved here and files added while the
     * screen was hidden show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAudioFilesForCarousel(); // 加载录音列表
    }
}
