/*
 * Lists the audio files in the app's external music "Recordings" folder, showing each with a cover
 * image, a modified time and a play button, and lets the user play or pause one file at a time,
 * delete, rename or set a cover. The adapter's click handlers and updatePlayButtonState share one
 * MediaPlayer and currentPlayingFile, so only one file plays and each row draws its icon from that
 * shared state. A cover is a side file named "<base>_cover.jpg", found by getCoverImageFile or
 * setCoverImage, and rename and delete carry it along with the audio. Names ending in ".json" are
 * treated as projects keyed by the text before the last underscore, and tapping one opens
 * YoushengAudioBookRecorderActivity instead of playing it. Picked gallery images come back through
 * imagePickerLauncher, whose callback uses the currentFile and currentPosition that
 * openImagePicker stores.
 */
package com.dordadex.code.yousheng;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.base.mclibrary.utils.currency.DensityUtil;
import com.dordadex.code.yousheng.util.YoushengSharedPreferencesUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YoushengLibraryActivity extends AppCompatActivity {
    /**
     * Backing list for RecordingAdapter. Row positions handed to the dialogs index straight into
     * this list, so every removal or replacement is followed by notifyDataSetChanged to keep rows
     * and indexes in step.
     */
    private List<File> recordingFiles;
    private RecordingAdapter adapter;
    /**
     * Null while nothing is loaded. A new player is created for each newly chosen file after the
     * old one is released, and onDestroy releases whatever is left.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set as soon as preparation of a file starts. The completion listener clears it only if it
     * still points at the finished file. The click handlers compare it with equals to choose
     * between pausing and starting.
     */
    private File currentPlayingFile;
    private YoushengSharedPreferencesUtil prefs;

    // 用于处理图片选择的 Activity 结果启动器
    private ActivityResultLauncher<Intent> imagePickerLauncher;

    // 保存当前处理的文件和位置
    private File currentFile;
    /**
     * Starts at 0, so the launcher callback's currentPosition >= 0 test already holds once
     * currentFile has been set.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 初始化SharedPreferences工具类
        prefs = YoushengSharedPreferencesUtil.getInstance(this);
        
        // The status bar spacer and list are looked up from this layout, so it must be set before
        // any findViewById below.
        setContentView(R.layout.yousheng_activity_library);

        // 设置状态栏高度
        View statusbar = findViewById(R.id.statusbar);
        // Sizes the spacer view to the status bar height so the content starts below it. The null
        // check allows a layout that has no such view.
        if (statusbar != null) {
            ViewGroup.LayoutParams params = statusbar.getLayoutParams();
            params.height = DensityUtil.getStatusBarHeight(this);
            statusbar.setLayoutParams(params);
        }

        ListView listView = findViewById(R.id.listView);
        ImageButton buttonBack = findViewById(R.id.buttonBack);

        // The list must exist before the adapter is attached, because getCount reads
        // recordingFiles as soon as the ListView asks.
        recordingFiles = new ArrayList<>();
        adapter = new RecordingAdapter();
        listView.setAdapter(adapter);

        // 设置返回按钮点击监听器
        buttonBack.setOnClickListener(v -> finish());

        // 注册图片选择结果处理器
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a successful pick that carries data is used, and a cancelled chooser
                    // leaves the files untouched. The chosen Uri is copied onto the cover path of
                    // the file that openImagePicker recorded.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        Uri selectedImageUri = result.getData().getData();
                        if (selectedImageUri != null && currentFile != null && currentPosition >= 0) {
                            saveCoverImage(selectedImageUri, currentFile);
                        }
                    }
                }
        );

        // Runs after the adapter is set, because loadRecordings ends with notifyDataSetChanged on
        // it.
        loadRecordings();

        // Screen helper initialised with this activity as context.
        Ad_Screen_Utils screenUtils = new Ad_Screen_Utils();
        screenUtils.init(this);

        // The feed is shown in feed_container under the local class name as its tag. onDestroy
        // cancels the same tag.
        Ad_Feed_Utils feedUtils = new Ad_Feed_Utils();
        FrameLayout feedContainer = findViewById(R.id.feed_container);
        String localClassName = getLocalClassName();
        feedUtils.show_ad(this, feedContainer, localClassName.toString());
    }

    /**
     * Rebuilds the list from scratch on each call, which is why saveCoverImage calls it again.
     * Only direct children are read, in listFiles order. Filter examples: "a.mp3" and "d.3gp" are
     * kept, "a_cover.jpg" is dropped for its extension, and "c_temp.3gp" is dropped by the inner
     * test, while "x_temp.mp3" stays because that test only applies to .3gp names.
     */
    private void loadRecordings() {
        recordingFiles.clear();
        // 录音文件目录
        File recordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Recordings");
        // A missing folder, or a path that is not a folder, leaves the list empty, so the default
        // image is shown below.
        if (recordingsDir.exists() && recordingsDir.isDirectory()) {
            File[] files = recordingsDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // 支持多种音频格式
                    if (file.getName().endsWith(".3gp") || file.getName().endsWith(".mp3") || file.getName().endsWith(".wav") || file.getName().endsWith(".m4a")) {
                        // 排除可能的临时文件
                        if (!file.getName().endsWith(".3gp") || !file.getName().contains("_temp.3gp")) {
                            recordingFiles.add(file);
                        }
                    }
                    
                }
            }
        }

        adapter.notifyDataSetChanged();

        // 根据是否有录音文件显示或隐藏默认视图
        if (recordingFiles.size() > 0) {
            findViewById(R.id.iv_default).setVisibility(View.GONE);
            findViewById(R.id.listView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_default).setVisibility(View.VISIBLE);
            findViewById(R.id.listView).setVisibility(View.GONE);
        }
    }

    /**
     * The index in which maps to the order of the items array, so reordering the labels means
     * reordering the cases. file can be null when the row was bound outside the list range, and
     * each called dialog checks for that itself.
     */
    private void showMoreOptionsDialog(File file, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更多选项");

        builder.setItems(new String[]{"删除", "重命名", "设置封面"}, (dialog, which) -> {
            switch (which) {
                case 0:
                    // 删除文件
                    showDeleteConfirmationDialog(file, position);

                    break;
                case 1:
                    // 重命名文件
                    showRenameDialog(file, position);
                    break;
                case 2:
                    // 设置封面
                    showSetCoverDialog(file, position);
                    break;
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * The confirmation dialog only decides which deletion path to take. Plain audio is removed on
     * its own here, while a ".json" project also loses its related files.
     */
    private void showDeleteConfirmationDialog(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认删除");
        builder.setMessage("确定要删除文件 " + file.getName() + " 吗？");

        builder.setPositiveButton("删除", (dialog, which) -> {
            if (file.getName().endsWith(".json")) {
                // 如果是工程文件，需要同时删除相关的音频和封面文件
                deleteJsonProjectWithRelatedFiles(file, position);
            } else {
                // 删除普通音频文件
                if (file.delete()) {
                    recordingFiles.remove(position);
                    runOnUiThread(() -> adapter.notifyDataSetChanged());
                    Toast.makeText(this, "已删除: " + file.getName(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Example for "mybook_1.json": the base is "mybook". The method deletes every "mybook_*" .mp3,
     * .wav or .m4a in AudioBookRecordings, "mybook_cover.jpg" in AudioBooks and in
     * AudioBookRecordings, any leftover "mybook_*" name containing "temp", and other AudioBooks
     * ".json" files with the same base, then the chosen file itself. A name with no underscore
     * makes substring throw, which reaches the catch below before anything is deleted.
     */
    private void deleteJsonProjectWithRelatedFiles(File jsonFile, int position) {
        try {
            // 获取JSON项目的基础名称（最后一个下划线之前的部分）
            String jsonFileName = jsonFile.getName();
            // The base is everything before the last underscore, so "my_book_1.json" gives
            // "my_book".
            String baseName = jsonFileName.substring(0, jsonFileName.lastIndexOf('_'));
            // 删除与项目相关的所有音频文件
            int deletedFileCount = 0;

            // 首先在AudioBookRecordings目录中查找相关文件
            File recordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
            if (recordingsDir.exists() && recordingsDir.isDirectory()) {
                File[] files = recordingsDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // 检查文件名是否以项目基础名称开始
                        if (file.getName().startsWith(baseName + "_")) {
                            // 删除相关音频文件：mp3、wav、m4a
                            if (file.getName().endsWith(".mp3") || file.getName().endsWith(".wav") || file.getName().endsWith(".m4a")) {
                                if (file.delete()) {
                                    deletedFileCount++;
                                }
                            }
                        }
                    }
                }
            }

            // 删除AudioBooks目录中的封面文件
            File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
            // The cover path is computed even if AudioBooks is missing. exists() then returns
            // false and nothing is counted.
            File coverFile = new File(audioBooksDir, baseName + "_cover.jpg");
            if (coverFile.exists()) {
                if (coverFile.delete()) {
                    deletedFileCount++;
                }
            }

            // 也检查AudioBookRecordings目录中的封面文件
            File recordingCoverFile = new File(recordingsDir, baseName + "_cover.jpg");
            if (recordingCoverFile.exists()) {
                if (recordingCoverFile.delete()) {
                    deletedFileCount++;
                }
            }

            // 删除任何可能存在的临时文件
            if (recordingsDir.exists() && recordingsDir.isDirectory()) {
                File[] tempFiles = recordingsDir.listFiles();
                if (tempFiles != null) {
                    for (File tempFile : tempFiles) {
                        if (tempFile.getName().startsWith(baseName + "_") && tempFile.getName().contains("temp")) {
                            if (tempFile.delete()) {
                                deletedFileCount++;
                            }
                        }
                    }
                }
            }

            // 删除AudioBooks目录中所有相关的json文件
            File audioBooksDir2 = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
            if (audioBooksDir2.exists() && audioBooksDir2.isDirectory()) {
                File[] files = audioBooksDir2.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.getName().endsWith(".json")) {
                            // 检查文件名是否与当前项目相关
                            String fileName = file.getName();
                            // The same last-underscore rule as for the chosen file:
                            // "mybook_2.json" yields "mybook" and matches, while "mybook.json" has
                            // no underscore, stays whole and does not match.
                            int lastIndexOfDot2 = fileName.lastIndexOf('_');
                            String fileBaseName;
                            if (lastIndexOfDot2 > 0) {
                                fileBaseName = fileName.substring(0, lastIndexOfDot2);
                            } else {
                                fileBaseName = fileName;
                            }
                            // 如果是同一个有声书的相关JSON文件（但不包括当前正在尝试删除的文件，因为它会最后删除）
                            if (baseName.equals(fileBaseName) && !file.getAbsolutePath().equals(jsonFile.getAbsolutePath())) {
                                if (file.delete()) {
                                    deletedFileCount++;
                                    // Removes by equality, so a sibling that was never listed
                                    // makes this do nothing and leaves the indexes unchanged.
                                    recordingFiles.remove(file); // 从列表中移除
                                }
                            }
                        }
                    }
                }
            }

            // 最后删除当前选中的JSON文件
            boolean jsonDeleted = jsonFile.delete();
            if (jsonDeleted) {
                deletedFileCount++;
            }

            if (jsonDeleted) {
                // The bound index is used for the chosen file, after any sibling entries were
                // removed by equality above.
                recordingFiles.remove(position);
                runOnUiThread(() -> adapter.notifyDataSetChanged());
                String message = "项目已删除: " + jsonFile.getName();
                if (deletedFileCount > 0) {
                    message += "，同步删除了 " + deletedFileCount + " 个相关文件";
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "项目文件删除失败", Toast.LENGTH_SHORT).show();
                // 仍刷新列表以确保删除的文件不再显示
                runOnUiThread(() -> adapter.notifyDataSetChanged());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "删除过程中出现错误: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renames the file in its folder and keeps its extension. On success the cover side file
     * follows the new name and the list slot is replaced in place.
     */
    private void showRenameDialog(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("重命名");

        final EditText input = new EditText(this);
        input.setText(file.getName());
        // Preselects the name up to the last dot so typing replaces only the base. List entries
        // always carry an extension because of loadRecordings' filter.
        input.setSelection(0, file.getName().lastIndexOf("."));
        builder.setView(input);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String newName = input.getText().toString().trim();
            if (newName.isEmpty()) {
                Toast.makeText(this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // Example: "song.mp3" entered as "tune" becomes "tune.mp3", "tune.mp3" is kept as is,
            // and "tune.wav" becomes "tune.wav.mp3" because only the original extension counts.
            String extension = getFileExtension(file.getName());
            if (!newName.endsWith("." + extension)) {
                newName += "." + extension;
            }

            File newFile = new File(file.getParent(), newName);
            // The equals test lets the unchanged name through instead of reporting a clash with
            // the file itself.
            if (newFile.exists() && !newFile.equals(file)) {
                Toast.makeText(this, "文件名已存在", Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.renameTo(newFile)) {
                // 同步重命名相关的封面图片文件
                renameCoverImageFile(file, newFile);
                // 更新列表中的文件引用
                recordingFiles.set(position, newFile);
                runOnUiThread(() -> adapter.notifyDataSetChanged());
                Toast.makeText(this, "重命名成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "重命名失败", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Offers a gallery pick or a reset to the default icon. The dialog is created before it is
     * shown so its window background can be replaced first.
     */
    private void showSetCoverDialog(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置封面");

        builder.setItems(new String[]{"从相册选择", "使用默认封面"}, (dialog, which) -> {
            switch (which) {
                case 0:
                    // 从相册选择
                    openImagePicker(file, position);
                    break;
                case 1:
                    // 使用默认封面
                    setDefaultCover(file);
                    break;
            }
        });

        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }

        alertDialog.show();
    }

    /**
     * Launches a chooser for any image type. The result arrives later through
     * imagePickerLauncher's callback, so storing the file and position just after launch still
     * happens before the callback reads them.
     */
    private void openImagePicker(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Intent chooser = Intent.createChooser(intent, "选择封面图片");

        // 使用 Launcher 启动图片选择
        imagePickerLauncher.launch(chooser);

        // 保存当前要处理的文件和位置
        this.currentFile = file;
        this.currentPosition = position;
    }

    /**
     * Picks the cover path and copies the image there, overwriting any existing cover. For a
     * project "mybook_1.json" the target is AudioBooks/"mybook_cover.jpg", and the folder is
     * created if needed. For "song.mp3" it is "song_cover.jpg" next to the audio. A project name
     * with no underscore leaves outputFile null, which leads to the toast below.
     */
    private void saveCoverImage(Uri imageUri, File audioFile) {
        if (audioFile == null) {
            Toast.makeText(this, "音频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // 处理两种情况：JSON工程文件和普通音频文件
            File outputFile = null;
            if (audioFile.getName().endsWith(".json")) {
                // 对于JSON工程文件，封面图片保存到AudioBooks目录
                String baseFileName = audioFile.getName();
                int lastIndexOfDot = baseFileName.lastIndexOf('_');
                if (lastIndexOfDot > 0) {
                    String fileNameWithoutExt = baseFileName.substring(0, lastIndexOfDot);
                    String coverFileName = fileNameWithoutExt + "_cover.jpg";
                    // 确保AudioBooks目录存在
                    File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
                    if (!audioBooksDir.exists()) {
                        audioBooksDir.mkdirs();
                    }
                    outputFile = new File(audioBooksDir, coverFileName);
                }
            } else {
                // 对于普通音频文件，封面图片与音频文件在同一目录
                final int lastDotIndex = audioFile.getName().lastIndexOf('.');
                final String fileNameWithoutExt = audioFile.getName().substring(0, lastDotIndex);
                final String outputFileName = fileNameWithoutExt + "_cover.jpg";
                final String parentPath = audioFile.getParent();
                final String outputPath = parentPath + "/" + outputFileName;
                outputFile = new File(outputPath);
            }
            
            if (outputFile != null) {
                try (InputStream inputStream = getContentResolver().openInputStream(imageUri);
                     FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the stream, which ends the copy. Each pass
                    // writes only the bytes actually read into the 1024-byte buffer.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }

                Toast.makeText(this, "封面已设置", Toast.LENGTH_SHORT).show();
                // 刷新列表以更新封面显示
                runOnUiThread(() -> {
                    loadRecordings(); // 重新加载文件列表
                    adapter.notifyDataSetChanged();
                });
            } else {
                Toast.makeText(this, "无法确定封面保存位置", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存封面失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Setting the default cover means deleting the side cover file, after which setCoverImage
     * falls back to the built-in icon. A failed delete is only logged and the success toast still
     * shows.
     */
    private void setDefaultCover(File audioFile) {
        if (audioFile == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // 删除自定义封面图片文件
        File coverImageFile = getCoverImageFile(audioFile);
        if (coverImageFile != null && coverImageFile.exists()) {
            if (!coverImageFile.delete()) {
                // 如果删除失败，记录日志
                Log.w("LibraryActivity", "无法删除封面文件: " + coverImageFile.getAbsolutePath());
            }
        }

        Toast.makeText(this, "已设置默认封面", Toast.LENGTH_SHORT).show();
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the text after the last dot: "song.mp3" gives "mp3" and "a.b.wav" gives "wav". A
     * name without a dot, or with only a leading dot such as ".hidden", gives "".
     */
    private String getFileExtension(String fileName) {
        int lastIndexOfDot = fileName.lastIndexOf('.');
        if (lastIndexOfDot > 0) {
            return fileName.substring(lastIndexOfDot + 1);
        }
        return "";
    }
    
    /**
     * Moves the cover so it matches a renamed entry. For projects both bases are cut at the last
     * underscore and the cover is moved inside AudioBooks, so "mybook_1.json" to "novel_1.json"
     * turns "mybook_cover.jpg" into "novel_cover.jpg". Nothing happens when either name lacks an
     * underscore or no old cover exists.
     */
    private void renameCoverImageFile(File oldFile, File newFile) {
        if (oldFile == null || newFile == null) return;
        
        // 处理JSON工程文件的情况
        if (oldFile.getName().endsWith(".json")) {
            // 对于JSON文件，需要重命名AudioBooks目录下的封面图片
            String oldFileName = oldFile.getName();
            String newFileName = newFile.getName();
            
            int oldLastIndexOfDot = oldFileName.lastIndexOf('_');
            int newLastIndexOfDot = newFileName.lastIndexOf('_');
            
            if (oldLastIndexOfDot > 0 && newLastIndexOfDot > 0) {
                String oldBaseName = oldFileName.substring(0, oldLastIndexOfDot);
                String newBaseName = newFileName.substring(0, newLastIndexOfDot);
                
                // 获取AudioBooks目录
                File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
                File oldCoverFile = new File(audioBooksDir, oldBaseName + "_cover.jpg");
                
                if (oldCoverFile.exists()) {
                    File newCoverFile = new File(audioBooksDir, newBaseName + "_cover.jpg");
                    if (oldCoverFile.renameTo(newCoverFile)) {
                        Toast.makeText(this, "封面文件已同步更新", Toast.LENGTH_SHORT).show();
                    } else {
                        // 如果重命名失败，尝试复制到新文件然后删除旧文件
                        try {
                            FileInputStream inputStream = new FileInputStream(oldCoverFile);
                            FileOutputStream outputStream = new FileOutputStream(newCoverFile);
                            
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }
                            
                            inputStream.close();
                            outputStream.close();
                            
                            // 删除旧文件
                            if (!oldCoverFile.delete()) {
                                Log.w("LibraryActivity", "无法删除旧封面文件: " + oldCoverFile.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } 
        // 处理普通音频文件的情况
        else {
            // For plain audio the cover sits beside the file: "song.mp3" renamed to "tune.mp3"
            // moves "song_cover.jpg" to "tune_cover.jpg" in the new file's folder.
            File oldCoverFile = getCoverImageFile(oldFile);
            if (oldCoverFile != null && oldCoverFile.exists()) {
                // 获取新文件名对应的封面图片路径
                final int lastDotIndex = newFile.getName().lastIndexOf('.');
                final String fileNameWithoutExt = newFile.getName().substring(0, lastDotIndex);
                final String newCoverFileName = fileNameWithoutExt + "_cover.jpg";
                final String parentPath = newFile.getParent();
                final String newCoverPath = parentPath + "/" + newCoverFileName;
                File newCoverFile = new File(newCoverPath);
                
                // 重命名封面图片文件
                if (oldCoverFile.renameTo(newCoverFile)) {
                    Toast.makeText(this, "封面文件已同步更新", Toast.LENGTH_SHORT).show();
                } else {
                    // 如果重命名失败，尝试复制到新文件然后删除旧文件
                    try {
                        FileInputStream inputStream = new FileInputStream(oldCoverFile);
                        FileOutputStream outputStream = new FileOutputStream(newCoverFile);
                        
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                        
                        inputStream.close();
                        outputStream.close();
                        
                        // 删除旧文件
                        if (!oldCoverFile.delete()) {
                            Log.w("LibraryActivity", "无法删除旧封面文件: " + oldCoverFile.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Returns the expected cover path without checking that it exists. The result is null for null
     * input or for a project name with no underscore. Projects map to
     * AudioBooks/"<base>_cover.jpg" and plain files to "<name without extension>_cover.jpg" beside
     * them.
     */
    private File getCoverImageFile(File audioFile) {
        if (audioFile != null) {
            // 处理JSON工程文件的情况
            if (audioFile.getName().endsWith(".json")) {
                String fileName = audioFile.getName();
                int lastIndexOfDot = fileName.lastIndexOf('_');
                if (lastIndexOfDot > 0) {
                    String baseFileName = fileName.substring(0, lastIndexOfDot);
                    File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
                    return new File(audioBooksDir, baseFileName + "_cover.jpg");
                }
            } else {
                // 处理普通音频文件的情况
                final int lastDotIndex = audioFile.getName().lastIndexOf('.');
                final String fileNameWithoutExt = audioFile.getName().substring(0, lastDotIndex);
                final String coverFileName = fileNameWithoutExt + "_cover.jpg";
                final String parentPath = audioFile.getParent();
                final String coverPath = parentPath + "/" + coverFileName;
                return new File(coverPath);
            }
        }
        return null;
    }

    /**
     * Cancels the feed ad registered in onCreate under the same class-name tag. The player is
     * stopped only when it is playing, then released and cleared so no handler holds a dead
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Ad_Feed_Utils.cancelTag(getLocalClassName());
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Row index and item id are both the position in recordingFiles, and there is no stable id.
     */
    private class RecordingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return recordingFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return recordingFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern for recycled rows. All click listeners are reassigned on
         * every bind, because a recycled view would otherwise keep the file of the row it showed
         * before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.yousheng_item_recording, parent, false);
                holder = new ViewHolder();
                holder.coverImage = convertView.findViewById(R.id.coverImage);
                holder.fileName = convertView.findViewById(R.id.fileName);
                holder.recordingDate = convertView.findViewById(R.id.recordingDate);
                holder.playButton = convertView.findViewById(R.id.playButton);
                holder.moreButton = convertView.findViewById(R.id.moreButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // file stays null when position is outside the list. The listeners below are still
            // attached and must handle a null file.
            File file = null;
            if (position >= 0 && position < recordingFiles.size()) {
                file = recordingFiles.get(position);

                // 设置文件名
                if (holder.fileName != null && file != null) {
                    holder.fileName.setText(file.getName());
                    // Keeps long names on a single line that scrolls sideways instead of being cut
                    // short with an ellipsis.
                    holder.fileName.setSingleLine(true);
                    holder.fileName.setEllipsize(null);
                    holder.fileName.setHorizontallyScrolling(true);
                    holder.fileName.setFocusable(true);
                    holder.fileName.setFocusableInTouchMode(true);
                    holder.fileName.setSelected(true);
                }
                
                // 设置日期
                if (holder.recordingDate != null && file != null) {
                    long lastModified = file.lastModified();
                    // Shows the file's last-modified time as year-month-day hour:minute in the
                    // device locale, so a rename or a cover change does not alter it but a rewrite
                    // of the audio does.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    String date = dateFormat.format(new Date(lastModified));
                    holder.recordingDate.setText(date);
                }
                
                // 设置封面图片
                if (holder.coverImage != null && file != null) {
                    setCoverImage(holder.coverImage, file);
                } else if (holder.coverImage != null) {
                    // 如果文件为空，设置默认封面
                    holder.coverImage.setImageResource(R.drawable.yousheng_ic_audio_file_rounded);
                }
                
                // 设置播放按钮状态
                if (holder.playButton != null && file != null) {
                    // Repaints the icon from the shared player state, since a recycled row may
                    // still show the pause icon of another file.
                    updatePlayButtonState(holder.playButton, file);
                }
            }

            // 设置文件名点击事件（根据文件类型处理）
            if (holder.fileName != null) {
                final File finalFile = file;
                final ViewHolder finalHolder = holder;
                // Behaves like the play button below, except that it does not record
                // last_opened_project.
                holder.fileName.setOnClickListener(v -> {
                    if (finalFile != null && finalFile.getName().endsWith(".json")) {
                        // 如果是JSON工程文件，打开有声书编辑界面
                        Intent intent = new Intent(YoushengLibraryActivity.this, YoushengAudioBookRecorderActivity.class);
                        // 传递文件路径给编辑界面
                        if (finalFile != null && finalFile.exists()) {
                            intent.putExtra("audioBookFilePath", finalFile.getAbsolutePath());
                        }
                        startActivity(intent);
                    } else {
                        // 如果是普通音频文件，则播放
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && currentPlayingFile != null && currentPlayingFile.equals(finalFile)) {
                            mediaPlayer.pause();
                            finalHolder.playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                            Toast.makeText(YoushengLibraryActivity.this, "已暂停: " + finalFile.getName(), Toast.LENGTH_SHORT).show();
                        } else {
                            // 停止之前播放的音频
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // With the old player released, rebinding every row resets any other
                            // row that still shows the pause icon.
                            notifyDataSetChanged();

                            try {
                                if (finalFile != null && finalFile.exists()) {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(finalFile.getAbsolutePath());
                                    mediaPlayer.setOnPreparedListener(mp -> {
                                        mp.start();
                                        finalHolder.playButton.setImageResource(R.drawable.yousheng_ic_pause);
                                        Toast.makeText(YoushengLibraryActivity.this, "正在播放: " + finalFile.getName(), Toast.LENGTH_SHORT).show();
                                    });
                                    // Playback starts in onPrepared, not here. Because
                                    // currentPlayingFile is set right after this call, a second
                                    // tap before preparation finishes sees isPlaying false and
                                    // restarts instead of pausing.
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnCompletionListener(mp -> {
                                        finalHolder.playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                                        // The check keeps a late completion of an earlier file
                                        // from clearing the marker of the file now playing.
                                        if (currentPlayingFile != null && currentPlayingFile.equals(finalFile)) {
                                            currentPlayingFile = null;
                                        }
                                    });
                                    currentPlayingFile = finalFile;
                                } else {
                                    Toast.makeText(YoushengLibraryActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(YoushengLibraryActivity.this, "播放失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            // 设置播放按钮点击事件（根据文件类型处理）
            if (holder.playButton != null) {
                final File finalFile = file;
                final ViewHolder finalHolder = holder;
                holder.playButton.setOnClickListener(v -> {
                    if (finalFile != null && finalFile.getName().endsWith(".json")) {
                        // 如果是JSON工程文件，打开有声书编辑界面
                        Intent intent = new Intent(YoushengLibraryActivity.this, YoushengAudioBookRecorderActivity.class);
                        // 传递文件路径给编辑界面
                        if (finalFile != null && finalFile.exists()) {
                            intent.putExtra("audioBookFilePath", finalFile.getAbsolutePath());
                            // 记录最后打开的项目文件路径
                            prefs.putString("last_opened_project", finalFile.getAbsolutePath());
                        }
                        startActivity(intent);
                    } else {
                        // 如果是普通音频文件，则播放
                        // 检查是否正在播放，如果是则暂停
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && currentPlayingFile != null && currentPlayingFile.equals(finalFile)) {
                            mediaPlayer.pause();
                            finalHolder.playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                            Toast.makeText(YoushengLibraryActivity.this, "已暂停: " + finalFile.getName(), Toast.LENGTH_SHORT).show();
                        } else {
                            // 停止之前播放的音频
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            notifyDataSetChanged();

                            try {
                                if (finalFile != null && finalFile.exists()) {
                                    mediaPlayer = new MediaPlayer();
                                    mediaPlayer.setDataSource(finalFile.getAbsolutePath());
                                    mediaPlayer.setOnPreparedListener(mp -> {
                                        mp.start();
                                        finalHolder.playButton.setImageResource(R.drawable.yousheng_ic_pause);
                                        Toast.makeText(YoushengLibraryActivity.this, "正在播放: " + finalFile.getName(), Toast.LENGTH_SHORT).show();
                                    });
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnCompletionListener(mp -> {
                                        finalHolder.playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
                                        if (currentPlayingFile != null && currentPlayingFile.equals(finalFile)) {
                                            currentPlayingFile = null;
                                        }
                                    });
                                    currentPlayingFile = finalFile;
                                } else {
                                    Toast.makeText(YoushengLibraryActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(YoushengLibraryActivity.this, "播放失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            final File finalFile2 = file;
            // Passes the bound position so that delete and rename can update recordingFiles at
            // that index.
            holder.moreButton.setOnClickListener(v -> showMoreOptionsDialog(finalFile2, position));

            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips repeated findViewById calls.
         */
        class ViewHolder {
            ImageView coverImage;
            TextView fileName;
            TextView recordingDate;
            ImageButton playButton;
            ImageButton moreButton;
        }
    }
    
    /**
     * Shows the pause icon only while the shared player is actually playing this file. A paused or
     * still-preparing file shows the play icon.
     */
    private void updatePlayButtonState(ImageButton playButton, File file) {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && currentPlayingFile != null && currentPlayingFile.equals(file)) {
            playButton.setImageResource(R.drawable.yousheng_ic_pause);
        } else {
            playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
        }
    }
    
    /**
     * For a project "mybook_1.json" it looks for AudioBooks/"mybook_cover.jpg" and, if that is
     * missing, AudioBookRecordings/"mybook_cover.jpg". The fallback is reached only when the
     * AudioBooks folder exists; if AudioBooks is missing coverImageFile stays null and the default
     * icon is shown.
     */
    private void setCoverImage(ImageView coverImageView, File file) {
        File coverImageFile = null;
        
        // 处理JSON工程文件的情况 - 查找AudioBooks目录和AudioBookRecordings目录中的封面图片
        if (file.getName().endsWith(".json")) {
            String fileName = file.getName();
            int lastIndexOfDot = fileName.lastIndexOf('_');
            if (lastIndexOfDot > 0) {
                String baseFileName = fileName.substring(0, lastIndexOfDot);
                
                // 首先在AudioBooks目录中查找
                File audioBooksDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBooks");
                if (audioBooksDir.exists() && audioBooksDir.isDirectory()) {
                    coverImageFile = new File(audioBooksDir, baseFileName + "_cover.jpg");
                    
                    // 如果在AudioBooks目录中找不到，再在AudioBookRecordings目录中查找
                    if (!coverImageFile.exists()) {
                        File recordingsDir = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
                        if (recordingsDir.exists() && recordingsDir.isDirectory()) {
                            coverImageFile = new File(recordingsDir, baseFileName + "_cover.jpg");
                        }
                    }
                }
            }
        } else {
            // 处理普通音频文件的情况
            coverImageFile = getCoverImageFile(file);
        }
        
        if (coverImageFile != null && coverImageFile.exists()) {
            // ImageView does not reload when it is given a URI equal to the current one, so
            // clearing first makes a replaced cover at the same path load again.
            coverImageView.setImageURI(null); // 清除之前的图片以确保刷新
            coverImageView.setImageURI(Uri.fromFile(coverImageFile));
        } else {
            // 如果封面文件不存在，设置默认图标
            coverImageView.setImageResource(R.drawable.yousheng_ic_audio_file_rounded);
        }
    }
    
    /**
     * True for null, blank, or one of the four fixed placeholder titles. The literal-first equals
     * calls are safe with null, and the null test comes before trim, so trim only runs on a
     * non-null name.
     */
    private boolean isDefaultBookName(String bookName) {
        return "示例书名".equals(bookName) ||
               "未命名书本".equals(bookName) ||
               "未命名项目".equals(bookName) ||
               "有声读物录制".equals(bookName) ||
               bookName == null ||
               bookName.trim().isEmpty();
    }
}
