/*
 * Shows a shelf of audiobook projects kept as JSON files in the app's external Music/AudioBooks
 * folder, one row per book name, and lets the user create, delete, rename and re-cover them.
 * saveAudioBook names each project title_timestamp.json. The book name used for grouping, cover
 * lookup, deletion and renaming is the part before the last underscore, and covers sit beside it
 * as name_cover.jpg. loadRecordings rebuilds the recordingFiles list that RecordingAdapter draws,
 * and the other actions either reload that list or edit it by position and then notify the
 * adapter. Picking a cover is split between openImagePicker, which stores the target in
 * currentFile, and the launcher callback set up in onCreate, which hands it to saveCoverImage.
 */
package com.dordadex.code.yousheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.base.mclibrary.dialog.PromptInputDialog;
import com.base.mclibrary.utils.currency.DensityUtil;
import com.dordadex.code.yousheng.util.YoushengSharedPreferencesUtil;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 有声书的录制书籍书架
 */
public class YoushengBookLibraryActivity extends AppCompatActivity {

    TextView tvCreate;
    /**
     * Backing list for RecordingAdapter, indexed by row position. loadRecordings refills it from
     * disk, and delete and rename change it in place. Each change must be followed by
     * notifyDataSetChanged, or the ListView will draw stale rows.
     */
    private List<File> recordingFiles;
    private RecordingAdapter adapter;
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    /**
     * Shared state between openImagePicker, which sets it just after launching the picker, and the
     * picker callback in onCreate, which reads it once a result arrives.
     */
    private File currentFile; // 当前正在设置封面的文件
    /**
     * Stored next to currentFile. The callback only checks that it is not negative.
     */
    private int currentPosition; // 当前正在设置封面的文件位置
    // 添加MediaPlayer相关变量
    private MediaPlayer mediaPlayer;
    /**
     * Compared with each row's file in updatePlayButtonState to choose between the pause and play
     * icons.
     */
    private File currentPlayingFile;

    private YoushengSharedPreferencesUtil prefs;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ad_Screen_Utils is initialised with this activity before the layout is set.
        new Ad_Screen_Utils().init(this);
        prefs = YoushengSharedPreferencesUtil.getInstance(this);

        setContentView(R.layout.yousheng_activity_library_book);

        tvCreate = findViewById(R.id.tv_create);
        View statusBar = findViewById(R.id.statusbar);
        // The statusbar view is optional in the layout. When it is present, its height is set to
        // the value DensityUtil.getStatusBarHeight returns for this activity.
        if(statusBar != null) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        }

        ListView listView = findViewById(R.id.listView);
        ImageButton buttonBack = findViewById(R.id.buttonBack);

        // The list and adapter are created before setAdapter, because the ListView asks the
        // adapter for getCount, which reads this list's size.
        recordingFiles = new ArrayList<>();
        adapter = new RecordingAdapter();
        listView.setAdapter(adapter);

        buttonBack.setOnClickListener(v -> finish());

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewBook();
            }
        });
        
        // 初始化图片选择器
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a successful pick that carries an image Uri, with a remembered target
                    // file, is saved. A cancelled picker returns a non-OK code and changes
                    // nothing. registerForActivityResult has to be called here, during creation,
                    // because AndroidX rejects registration once the activity is started.
                    if (result.getResultCode() == Activity.RESULT_OK &&
                            result.getData() != null &&
                            result.getData().getData() != null &&
                            currentFile != null &&
                            currentPosition >= 0) {
                        Uri imageUri = result.getData().getData();
                        saveCoverImage(imageUri, currentFile);
                    }
                });

        // show_ad receives the feed_container frame and getLocalClassName(). onDestroy passes that
        // same key to Ad_Feed_Utils.cancelTag.
        new Ad_Feed_Utils().show_ad(this, (FrameLayout) findViewById(R.id.feed_container), getLocalClassName().toString());

        // First fill of the shelf. It also switches between the empty placeholder and the list.
        loadRecordings();
    }

    /**
     * 创建新项目
     */
    private void createNewBook() {

        // The dialog passes the typed title to onSure. saveAudioBook catches its own errors, so
        // loadRecordings runs even when creation failed. An empty or placeholder title still
        // creates a file on disk, which loadRecordings then hides.
        new PromptInputDialog(this, "请输入小说名称", new PromptInputDialog.PromptClickSureListener() {
            @Override
            public void onSure(String input) {
                saveAudioBook(input);

                loadRecordings();
            }

            @Override
            public void onClose() {

            }
        }).show();

    }

    /**
     * Writes a new project into Music/AudioBooks, creating that folder and AudioBookRecordings if
     * they are missing, then adds a default cover. Example: title a/b at time 123 gives
     * a_b_123.json, holding bookTitle a/b, and cover a_b_cover.jpg, so the shelf files it under
     * book name a_b. Any exception is shown as a toast instead of reaching the dialog.
     */
    private void saveAudioBook(String title) {
        try {
            // 创建专门用于存放有声书的目录
            File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
            if (!audioBooksDir.exists()) {
                audioBooksDir.mkdirs();
            }

            // 创建录制音频存放目录
            File recorderDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
            if (!recorderDir.exists()) {
                recorderDir.mkdirs();
            }

            // 创建项目文件
            String fileName = title.replace("/", "_") + "_" + System.currentTimeMillis() + ".json";
            File projectFile = new File(audioBooksDir, fileName);

            // Resulting JSON: bookTitle, an empty chapters array, and chapterContents and
            // chapterRecordings each holding one empty string. Those two arrays therefore start
            // one entry longer than chapters.
            JSONObject projectData = new JSONObject();
            projectData.put("bookTitle", title);

            // 初始化章节列表（为空）及章节内容、录音列表
            List<String> chapterNames = new ArrayList<>();
            List<String> chapterContents = new ArrayList<>();
            List<String> chapterAudios = new ArrayList<>();
            chapterNames.addAll(new ArrayList<>());
            // 章节内容初始化为一个空字符串
            chapterContents.add("");
            // 章节录音初始化为一个空字符串
            chapterAudios.add("");

            JSONArray chaptersArray = new JSONArray(chapterNames);
            projectData.put("chapters", chaptersArray);
            projectData.put("chapterContents", new JSONArray(chapterContents));
            projectData.put("chapterRecordings", new JSONArray(chapterAudios));

            FileOutputStream fos = new FileOutputStream(projectFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            // toString(4) indents with four spaces. Every reader in this class joins lines before
            // parsing, so the layout has no effect on loading.
            outputStreamWriter.write(projectData.toString(4));
            outputStreamWriter.close();
            fos.close();
            
            // 自动生成并关联默认封面图片
            copyDefaultCoverToProjectDirectory(title, audioBooksDir);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "创建失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 复制默认封面图片到项目目录
     */
    private void copyDefaultCoverToProjectDirectory(String bookTitle, File projectDir) {
        // Turns the drawable named yousheng_icon_book into bookname_cover.jpg inside projectDir.
        // It uses the same slash-to-underscore replacement as the project file, so both share the
        // book-name prefix.
        try {
            // 封面图片文件名为书名加 _cover.jpg
            String coverFileName = bookTitle.replace("/", "_") + "_cover.jpg";
            File coverFile = new File(projectDir, coverFileName);
            
            // 如果封面文件已存在，直接返回
            if (coverFile.exists()) {
                return;
            }
            
            // 使用Android资源API获取默认封面图片
            Resources res = getResources();
            // getIdentifier returns 0 when no drawable of that name exists. No cover is then
            // written, and setCoverImage falls back to the drawable resource directly.
            int resourceId = res.getIdentifier("yousheng_icon_book", "drawable", getPackageName());
            if (resourceId != 0) {
                Bitmap defaultCover = BitmapFactory.decodeResource(res, resourceId);
                
                // 将默认封面保存到项目目录
                FileOutputStream coverFos = new FileOutputStream(coverFile);
                // JPEG quality 85 on the 0 to 100 scale Bitmap.compress accepts.
                defaultCover.compress(Bitmap.CompressFormat.JPEG, 85, coverFos);
                coverFos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载书籍项目
     */
    private void loadRecordings() {
        // Clearing first makes each call a full rebuild from disk, so any caller can use it after
        // any file change.
        recordingFiles.clear();
        // 只从AudioBooks目录加载.json项目文件
        File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
        if (audioBooksDir.exists() && audioBooksDir.isDirectory()) {
            File[] files = audioBooksDir.listFiles();
            if (files != null) {
                // 使用Map来按书名去重，每个书名只保留最新的文件
                Map<String, File> latestBookFiles = new HashMap<>();
                
                for (File file : files) {
                    // AudioBooks also holds the _cover.jpg files. Only names ending in .json pass
                    // this filter.
                    if (file.getName().endsWith(".json")) {
                        // 提取书名（去掉时间戳和扩展名）
                        String fileName = file.getName();
                        String bookName = fileName;
                        // Cuts at the last underscore, so a_b_123.json gives a_b. A name with no
                        // underscore keeps the whole file name, .json included, as its book name.
                        int lastUnderscoreIndex = fileName.lastIndexOf('_');
                        if (lastUnderscoreIndex >= 0) {
                            bookName = fileName.substring(0, lastUnderscoreIndex);
                        }
                        
                        // 排除默认书名和空书名的项目
                        if (isDefaultBookName(bookName)) {
                            continue;
                        }
                        
                        // 如果该书名还未记录或者当前文件更新，则更新记录
                        File existingFile = latestBookFiles.get(bookName);
                        if (existingFile == null || file.lastModified() > existingFile.lastModified()) {
                            latestBookFiles.put(bookName, file);
                        }
                    }
                }
                
                // 将去重后的文件添加到列表中
                for (File file : latestBookFiles.values()) {
                    recordingFiles.add(file);
                }
            }
        }
        // The adapter is notified before the visibility switch, so the list already holds the new
        // rows when it is shown.
        adapter.notifyDataSetChanged();

        // An empty list shows the iv_default view and hides the ListView. Both views are looked up
        // on every call rather than cached.
        if (recordingFiles.size() > 0) {
            findViewById(R.id.iv_default).setVisibility(View.GONE);
            findViewById(R.id.listView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_default).setVisibility(View.VISIBLE);
            findViewById(R.id.listView).setVisibility(View.GONE);
        }
    }

    /**
     * 显示更多选项对话框
     */
    private void showMoreOptionsDialog(File file, int position) {
        // The item index selects the action: 0 delete, 1 rename, 2 set cover. position is the
        // adapter index the row was bound with, and it is forwarded unchanged.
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
     * 显示删除确认对话框
     */
    private void showDeleteConfirmationDialog(File file, int position) {
        // file is null when getView bound a position outside the list.
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认删除");
        builder.setMessage("确定要删除文件 " + file.getName() + " 吗？");
        builder.setPositiveButton("删除", (dialog, which) -> {
            // 如果是项目文件，需要同时删除相关文件
            if (file.getName().endsWith(".json")) {
                deleteJsonProjectWithRelatedFiles(file, position);
            } else {
                // 删除普通文件
                if (file.delete()) {
                    recordingFiles.remove(position);
                    // Dialog button callbacks already run on the UI thread, where runOnUiThread
                    // executes its action immediately.
                    runOnUiThread(() -> {
                        adapter.notifyDataSetChanged();
                    });
                    Toast.makeText(this, "已删除: " + file.getName(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("取消", null); // 设置取消按钮
        builder.show();
    }

    /**
     * 删除JSON项目文件及其相关文件
     */
    private void deleteJsonProjectWithRelatedFiles(File file, int position) {
        
        try {
            // 获取项目名称（文件名不含扩展名和时间戳）
            String projectName = file.getName();
            // 去除最后一个下划线及其后的时间戳和扩展名
            projectName = projectName.substring(0, projectName.lastIndexOf('_'));
            
            // Counts every file removed, the project file included, for the final toast. Example:
            // two matching recordings, one cover and the project give 4.
            int deletedFileCount = 0;
            // 首先删除该项目相关的所有录音文件
            File recordingsDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
            if (recordingsDir.exists() && recordingsDir.isDirectory()) {
                // Inside this block the local array shadows the recordingFiles field. The later
                // recordingFiles.remove(bookFile) refers to the field again.
                File[] recordingFiles = recordingsDir.listFiles();
                if (recordingFiles != null) {
                    for (File recordingFile : recordingFiles) {
                        // 如果录音文件名以项目名称开头
                        if (recordingFile.getName().startsWith(projectName + "_") && 
                            (recordingFile.getName().endsWith(".mp3") || recordingFile.getName().endsWith(".wav") || recordingFile.getName().endsWith(".m4a"))) {
                            if (recordingFile.delete()) {
                                deletedFileCount++;
                            }
                        }
                    }
                }
            }
            
            // 删除默认封面图片文件（AudioBooks目录中的封面）
            File defaultCoverDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
            // Same path that saveAudioBook, saveCoverImage and renameCoverImageFile use for a
            // project cover.
            File defaultCoverFile = new File(defaultCoverDir, projectName + "_cover.jpg");
            if (defaultCoverFile.exists()) {
                if (defaultCoverFile.delete()) {
                    deletedFileCount++;
                }
            }
            
            // 删除录音目录中的封面图片文件
            File coverFile = new File(recordingsDir, projectName + "_cover.jpg");
            if (coverFile.exists()) {
                if (coverFile.delete()) {
                    deletedFileCount++;
                }
            }
            
            // 删除可能的其他相关临时文件
            if (recordingsDir.exists() && recordingsDir.isDirectory()) {
                File[] allFiles = recordingsDir.listFiles();
                if (allFiles != null) {
                    for (File f : allFiles) {
                        // 删除与项目相关的临时文件
                        if (f.getName().startsWith(projectName + "_") && (f.getName().contains("temp"))) {
                            if (f.delete()) {
                                deletedFileCount++;
                            }
                        }
                    }
                }
            }
            
            // 扫描有声书目录，检查是否有重复的项目文件需要清理
            File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
            if (audioBooksDir.exists() && audioBooksDir.isDirectory()) {
                File[] bookFiles = audioBooksDir.listFiles();
                if (bookFiles != null) {
                    // 收集所有同名项目的文件
                    for (File bookFile : bookFiles) {
                        if (bookFile.getName().endsWith(".json")) {
                            String fileName = bookFile.getName();
                            int lastUnderscore = fileName.lastIndexOf('_');
                            String bookName = fileName;
                            if (lastUnderscore > 0) {
                                bookName = fileName.substring(0, lastUnderscore);
                            }
                            
                            // 如果是相同书名的其他项目文件，一并删除
                            if (projectName.equals(bookName) && !bookFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                                if (bookFile.delete()) {
                                    deletedFileCount++;
                                    // 从列表中移除这个文件
                                    recordingFiles.remove(bookFile);
                                }
                            }
                        }
                    }
                }
            }
            
            // 删除主项目文件
            boolean deleted = file.delete();
            if (deleted) {
                deletedFileCount++;
            }
            
            if (deleted) {
                // On success the row is dropped by its bound position and the adapter redrawn. On
                // failure the list is redrawn unchanged.
                recordingFiles.remove(position);
                runOnUiThread(() -> adapter.notifyDataSetChanged());
                // Example message: deleting a_b_123.json with two recordings and a cover reports
                // the file name and 4 related files.
                Toast.makeText(this, "项目已删除: " + file.getName() + (deletedFileCount > 0 ? "，同步删除了 " + deletedFileCount + " 个相关文件" : ""), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "项目文件删除失败", Toast.LENGTH_SHORT).show();
                // 确保文件失败时更新UI状态
                runOnUiThread(() -> adapter.notifyDataSetChanged());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "删除过程中出现错误: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示重命名对话框
     */
    private void showRenameDialog(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("重命名");
        // The field starts with the full current name, extension included.
        final EditText input = new EditText(this);
        input.setText(file.getName());

        // 选择文件名（不包括扩展名）以便修改
        input.setSelection(0, file.getName().lastIndexOf("."));

        builder.setView(input);
        builder.setPositiveButton("确定", (dialog, which) -> {
            String newName = input.getText().toString().trim();
            if (newName.isEmpty()) {
                Toast.makeText(this, "文件名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // 保持原始扩展名
            String originalExtension = getFileExtension(file.getName());
            // Example: typing c for a_b_123.json gives c.json here, and the step below turns it
            // into c_123.json.
            if (!newName.endsWith("." + originalExtension)) {
                newName += "." + originalExtension;
            }
            // 新名字不以原文件的"_时间"部分结尾时补上它，书籍都按"书名_时间.json"查找
            int stamp = file.getName().lastIndexOf('_');
            if (stamp >= 0 && !newName.endsWith(file.getName().substring(stamp))) {
                // Swaps the new name's extension for the old tail: c.json becomes c_123.json.
                // Keeping the old timestamp makes the typed text the book name that loadRecordings
                // and the cover methods will derive.
                newName = newName.substring(0, newName.lastIndexOf('.')) + file.getName().substring(stamp);
            }

            File newFile = new File(file.getParent(), newName);
            // renameTo reports failure by returning false instead of throwing. In that case the
            // old file and list entry stay as they were.
            if (file.renameTo(newFile)) {
                // 新书名（最后一个_之前的部分）同时写入项目文件的bookTitle，书架和编辑页显示的是它
                try {
                    // The whole project is read back so that only bookTitle changes. All other
                    // keys are written back as parsed.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(newFile)));
                    StringBuilder jsonBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        jsonBuilder.append(line);
                    }
                    reader.close();
                    JSONObject json = new JSONObject(jsonBuilder.toString());
                    // For c_123.json, bookTitle becomes c, so the title shown on the row matches
                    // the file's book-name part.
                    json.put("bookTitle", newName.substring(0, newName.lastIndexOf('_')));
                    OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(newFile));
                    writer.write(json.toString(4));
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 重命名成功后，同时重命名封面图片文件
                renameCoverImageFile(file, newFile);
                // Replaces the entry in place, so the row keeps its position.
                recordingFiles.set(position, newFile);
                runOnUiThread(() -> adapter.notifyDataSetChanged());
                Toast.makeText(this, "重命名成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "重命名失败", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("取消", null); // 设置取消按钮
        builder.show();
    }

    /**
     * 显示设置封面对话框
     */
    private void showSetCoverDialog(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 创建设置封面选项对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置封面");
        // Index 0 opens the picker and index 1 removes the custom cover.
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
        builder.setNegativeButton("取消", null); // 设置取消按钮

        // create is used instead of show so the window background can be set before the dialog
        // appears.
        AlertDialog dialog = builder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.yousheng_dialog_rounded_background);
        }
        dialog.show();
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker(File file, int position) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // launch returns immediately. The result arrives later in the callback registered in
        // onCreate, by which time the two fields below hold this file and position.
        imagePickerLauncher.launch(Intent.createChooser(intent, "选择封面图片"));
        
        // 保存当前文件和位置用于回调
        currentFile = file;
        currentPosition = position;
    }

    /**
     * 保存封面图片
     */
    private void saveCoverImage(Uri imageUri, File file) {
        if (file == null) {
            Toast.makeText(this, "音频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        
        try {
            // 对于有声书项目，封面应该保存在AudioBooks目录中
            File coverFile = null;
            // Project covers go to AudioBooks as bookname_cover.jpg, the first place setCoverImage
            // looks. Other files get a sibling basename_cover.jpg.
            if (file.getName().endsWith(".json")) {
                // 这是有声书项目文件，应该保存到AudioBooks目录
                String projectName = file.getName();
                int lastUnderscore = projectName.lastIndexOf('_');
                // A JSON name with no underscore, or only one at index 0, leaves coverFile null,
                // and the user sees the cannot-determine-location toast.
                if (lastUnderscore > 0) {
                    projectName = projectName.substring(0, lastUnderscore);

                    // 封面应该保存在AudioBooks目录中
                    File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
                    if (!audioBooksDir.exists()) {
                        audioBooksDir.mkdirs();
                    }

                    coverFile = new File(audioBooksDir, projectName + "_cover.jpg");
                }
            } else {
                // 对于其他文件类型，仍保存在原文件同目录
                String fileNameWithoutExt = file.getName().substring(0, file.getName().lastIndexOf('.'));
                String coverFileName = fileNameWithoutExt + "_cover.jpg";
                String coverPath = file.getParent() + "/" + coverFileName;
                coverFile = new File(coverPath);
            }
            
            if (coverFile != null) {
                // 从Uri读取图片并保存到封面文件
                try (InputStream inputStream = getContentResolver().openInputStream(imageUri);
                     FileOutputStream outputStream = new FileOutputStream(coverFile)) {
                
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the copy loop.
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                
                inputStream.close();
                outputStream.close();
                }
                
                Toast.makeText(this, "封面已设置", Toast.LENGTH_SHORT).show();
                // 刷新列表以显示新封面
                runOnUiThread(() -> {
                    // The reload rebinds every row, and setCoverImage then picks up the new file.
                    loadRecordings(); // 重新加载以确保封面正确显示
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
     * 设置默认封面
     */
    private void setDefaultCover(File file) {
        if (file == null) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 删除已存在的封面文件
        File coverFile = getCoverImageFile(file);
        if (coverFile != null && coverFile.exists()) {
            if (!coverFile.delete()) {
                // A failed delete is only logged under the LibraryActivity tag.
                Log.w("LibraryActivity", "无法删除封面文件: " + coverFile.getAbsolutePath());
            }
        }
        
        Toast.makeText(this, "已设置默认封面", Toast.LENGTH_SHORT).show();
        // 刷新列表以显示默认封面
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Image picker results arrive through imagePickerLauncher, so this override only forwards
        // to super.
        super.onActivityResult(requestCode, resultCode, data);
        
        // 不需要在这里处理，因为我们使用了ActivityResultLauncher
    }

    /**
     * 获取文件扩展名
     */
    private String getFileExtension(String fileName) {
        // Only a dot after the first character counts. a_b_123.json gives json, while .cover or a
        // name without a dot gives an empty string.
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex > 0) {
            return fileName.substring(lastDotIndex + 1);
        }
        return "";
    }

    /**
     * 重命名封面文件以匹配项目文件
     */
    private void renameCoverImageFile(File originalFile, File newFile) {
        // Takes the names from both File objects, so it must run after the project file has been
        // renamed, with the old and new File objects.
        if (originalFile == null || newFile == null) {
            return;
        }
        
        // 对于项目文件，封面应该在AudioBooks目录中
        if (originalFile.getName().endsWith(".json")) {
            // 获取原项目文件和新项目文件的名称
            String originalName = originalFile.getName();
            String newName = newFile.getName();
            
            // 提取原书名和新书名
            int originalLastUnderscore = originalName.lastIndexOf('_');
            int newLastUnderscore = newName.lastIndexOf('_');
            
            // Both names need an underscore past index 0 to yield a book name. Otherwise the cover
            // stays where it is.
            if (originalLastUnderscore > 0 && newLastUnderscore > 0) {
                String originalBookName = originalName.substring(0, originalLastUnderscore);
                String newBookName = newName.substring(0, newLastUnderscore);
                
                // 构造原封面文件路径（在AudioBooks目录中）
                File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
                File originalCoverFile = new File(audioBooksDir, originalBookName + "_cover.jpg");
                
                if (originalCoverFile.exists()) {
                    // 构造新封面文件路径
                    File newCoverFile = new File(audioBooksDir, newBookName + "_cover.jpg");
                    
                    // 尝试重命名原封面文件
                    if (originalCoverFile.renameTo(newCoverFile)) {
                        Toast.makeText(this, "封面文件已同步更新", Toast.LENGTH_SHORT).show();
                    } else {
                        // 如果重命名失败，尝试复制文件然后删除原文件
                        try {
                            FileInputStream fileInputStream = new FileInputStream(originalCoverFile);
                            FileOutputStream fileOutputStream = new FileOutputStream(newCoverFile);
                            
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = fileInputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, length);
                            }
                            fileInputStream.close();
                            fileOutputStream.close();
                            
                            // 删除原文件
                            if (!originalCoverFile.delete()) {
                                Log.w("LibraryActivity", "无法删除旧封面文件: " + originalCoverFile.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // 对于其他类型的文件，封面与文件在同一目录
            File originalCoverFile = getCoverImageFile(originalFile);
            if (originalCoverFile != null && originalCoverFile.exists()) {
                // 构造新封面文件路径
                String newBaseName = newFile.getName().substring(0, newFile.getName().lastIndexOf('.'));
                String newCoverPath = newFile.getParent() + "/" + newBaseName + "_cover.jpg";
                File newCoverFile = new File(newCoverPath);
                
                // 尝试重命名原封面文件
                if (originalCoverFile.renameTo(newCoverFile)) {
                    Toast.makeText(this, "封面文件已同步更新", Toast.LENGTH_SHORT).show();
                } else {
                    // 如果重命名失败，尝试复制文件然后删除原文件
                    try {
                        FileInputStream fileInputStream = new FileInputStream(originalCoverFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(newCoverFile);
                        
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = fileInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, length);
                        }
                        fileInputStream.close();
                        fileOutputStream.close();
                        
                        // 删除原文件
                        if (!originalCoverFile.delete()) {
                            Log.w("LibraryActivity", "无法删除旧封面文件: " + originalCoverFile.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * 获取封面图片文件
     */
    private File getCoverImageFile(File audioFile) {
        // Returns the path where a cover would be, not whether one exists. Callers check exists()
        // themselves.
        if (audioFile == null) {
            return null;
        }
        
        // 如果是项目文件，封面应该在AudioBooks目录中
        if (audioFile.getName().endsWith(".json")) {
            String fileName = audioFile.getName();
            int lastUnderscore = fileName.lastIndexOf('_');
            if (lastUnderscore > 0) {
                String bookName = fileName.substring(0, lastUnderscore);
                File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
                return new File(audioBooksDir, bookName + "_cover.jpg");
            }
        } else {
            // 对于其他类型的文件，封面与文件在同一目录
            String fileNameWithoutExt = audioFile.getName().substring(0, audioFile.getName().lastIndexOf('.'));
            String coverFileName = fileNameWithoutExt + "_cover.jpg";
            String coverPath = audioFile.getParent() + "/" + coverFileName;
            return new File(coverPath);
        }
        
        return null;
    }
    
    /**
     * 更新播放按钮状态
     */
    private void updatePlayButtonState(ImageButton playButton, File file) {
        // The pause icon shows only when the player exists, is playing, and its file equals this
        // row's file. Every other row shows the play icon.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && currentPlayingFile != null && currentPlayingFile.equals(file)) {
            // 当前文件正在播放，显示暂停按钮
            playButton.setImageResource(R.drawable.yousheng_ic_pause);
        } else {
            // 当前文件未播放，显示播放按钮
            playButton.setImageResource(R.drawable.yousheng_ic_play_arrow_white_24dp);
        }
    }
    
    /**
     * 设置封面图片
     */
    private void setCoverImage(ImageView coverImageView, File file) {
        // Stays null when no cover location applies, which leads to the default drawable below.
        File coverFile = null;
        
        // 首先尝试查找与项目匹配的封面文件
        if (file.getName().endsWith(".json")) {
            // 提取项目名称（去掉时间戳和扩展名）
            String projectFileName = file.getName();
            int lastUnderscoreIndex = projectFileName.lastIndexOf('_');
            if (lastUnderscoreIndex > 0) {
                String projectName = projectFileName.substring(0, lastUnderscoreIndex);
                
                // 首先在AudioBooks目录中查找封面图片
                File audioBooksDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBooks");
                // If AudioBooks itself is missing, no location is tried and the default drawable
                // is shown.
                if (audioBooksDir.exists() && audioBooksDir.isDirectory()) {
                    coverFile = new File(audioBooksDir, projectName + "_cover.jpg");

                    // 如果在AudioBooks目录中没有找到，也检查录制目录
                    if (!coverFile.exists()) {
                        File recorderDir = new File(getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "AudioBookRecordings");
                        if (recorderDir.exists() && recorderDir.isDirectory()) {
                            coverFile = new File(recorderDir, projectName + "_cover.jpg");
                        }
                    }
                }
            }
        } else {
            // 如果不是项目文件，尝试在音频文件所在目录中查找封面图片
            coverFile = getCoverImageFile(file);
        }
        
        // 如果找到了封面文件，则使用它
        if (coverFile != null && coverFile.exists()) {
            // ImageView ignores setImageURI with a Uri equal to its current one. Clearing first
            // makes a cover rewritten at the same path load again.
            coverImageView.setImageURI(null); // 清除之前的图片
            coverImageView.setImageURI(Uri.fromFile(coverFile)); // 设置新的封面图片
        } else {
            // 否则使用默认封面图片
            coverImageView.setImageResource(R.drawable.yousheng_icon_book);
        }
    }

    /**
     * 检查是否为默认书名
     */
    private boolean isDefaultBookName(String bookName) {
        // 默认书名列表
        String[] defaultNames = {
            "示例书名",
            "未命名书本",
            "未命名项目",
            "有声读物录制",
        };
        
        // 检查是否在默认书名列表中
        for (String defaultName : defaultNames) {
            // defaultName.equals(null) is false, so a null name passes this loop and counts as
            // default through the check below. Whitespace-only names count as default too.
            if (defaultName.equals(bookName)) {
                return true;
            }
        }
        
        // 检查是否是空书名或仅包含空白字符的书名
        return bookName == null || bookName.trim().isEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same key that onCreate passed to show_ad.
        Ad_Feed_Utils.cancelTag(getLocalClassName());

        // 释放MediaPlayer资源
        if (mediaPlayer != null) {
            // stop is called only while playing. release always follows, and the field is set to
            // null so updatePlayButtonState treats the player as gone.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Draws one row per entry in recordingFiles, showing cover, title, author, category text and
     * date. It wires the row and its more button to the recorder screen and the options dialog.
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
            // Ids are plain positions, so they change whenever the list shifts.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and their views cached in a ViewHolder stored as the tag.
            // Recycled rows reuse that holder without calling findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.yousheng_item_book, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.coverImage = convertView.findViewById(R.id.coverImage);
                viewHolder.llContent = convertView.findViewById(R.id.ll_content);
                viewHolder.bookName = convertView.findViewById(R.id.book_name);
                viewHolder.tvAuthor = convertView.findViewById(R.id.tv_author);
                viewHolder.tvType = convertView.findViewById(R.id.tv_type);
                viewHolder.recordingDate = convertView.findViewById(R.id.recordingDate);
                viewHolder.playButton = convertView.findViewById(R.id.playButton);
                viewHolder.moreButton = convertView.findViewById(R.id.moreButton);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            File file = null;
            // 确保position在有效范围内
            if (position >= 0 && position < recordingFiles.size()) {
                file = recordingFiles.get(position);

                // 显示最后修改日期
                if (viewHolder.recordingDate != null && file != null) {
                    long lastModified = file.lastModified();
                    // Pattern yyyy-MM-dd HH:mm with the device locale. A new formatter is built on
                    // each bind.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    String dateStr = sdf.format(new Date(lastModified));
                    // This text may be replaced by the project's creationDate inside
                    // loadAudioBookProject.
                    viewHolder.recordingDate.setText("编辑日期：" + dateStr);
                }

                // 设置封面图片
                if (viewHolder.coverImage != null && file != null) {
                    setCoverImage(viewHolder.coverImage, file);
                } else if (viewHolder.coverImage != null) {
                    viewHolder.coverImage.setImageResource(R.drawable.yousheng_icon_book); // 设置默认封面
                }
                
                // 更新播放按钮状态
                if (viewHolder.playButton != null && file != null) {
                    updatePlayButtonState(viewHolder.playButton, file);
                }

                // 加载项目信息（标题、作者、分类等）
                String filePath = file.getAbsolutePath();
                // Reads and parses the JSON synchronously on every bind, including when a row is
                // scrolled back into view.
                loadAudioBookProject(filePath, viewHolder);
            }

            // Listeners are set again on every bind, because a recycled row still carries the
            // previous row's handlers.
            if (viewHolder.llContent != null) {
                final File finalFile1 = file;
                viewHolder.llContent.setOnClickListener(v -> {
                    Intent intent = new Intent(YoushengBookLibraryActivity.this, YoushengAudioBookRecorderActivity.class);
                    // Without an existing file the recorder activity starts with no
                    // audioBookFilePath extra.
                    if (finalFile1 != null && finalFile1.exists()) {
                        intent.putExtra("audioBookFilePath", finalFile1.getAbsolutePath());
                    }
                    startActivity(intent);
                });
            }

            final File finalFile = file;
            // Captures this bind's position, which the options dialog passes on to delete, rename
            // and cover actions.
            viewHolder.moreButton.setOnClickListener(v -> {
                showMoreOptionsDialog(finalFile, position);
            });

            return convertView;
        }

        /**
         * 加载有声书项目信息
         */
        private void loadAudioBookProject(String filePath, ViewHolder finalViewHolder) {
            try {
                // 检查文件是否存在
                if (!new File(filePath).exists()) {
                    return;
                }

                FileInputStream fis = new FileInputStream(filePath);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                // Lines are joined without separators. Valid JSON holds no raw newline inside a
                // string, so parsing gives the same result.
                BufferedReader content = new BufferedReader(inputStreamReader);

                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = content.readLine()) != null) {
                    stringBuilder.append(line);
                }
                content.close();
                inputStreamReader.close();
                fis.close();

                String jsonString = stringBuilder.toString();
                JSONObject json = new JSONObject(jsonString);
                
                // 设置项目标题
                if (json.has("bookTitle")) {
                    finalViewHolder.bookName.setText(json.getString("bookTitle"));
                } else {
                    finalViewHolder.bookName.setText("未命名项目");
                }
                
                // 设置作者信息
                if (json.has("author")) {
                    finalViewHolder.tvAuthor.setText(json.getString("author"));
                } else {
                    finalViewHolder.tvAuthor.setText("未知作者");
                }
                
                // 设置创建时间
                if (json.has("creationDate")) {
                    finalViewHolder.recordingDate.setText("创建时间：" + json.getString("creationDate"));
                }
                
                // 设置标签
                List<String> tagList;
                // A missing tags key yields an empty list, so only the category part is shown.
                if (json.has("tags")) {
                    JSONArray tagsArray = json.getJSONArray("tags");
                    tagList = new ArrayList<>();
                    for (int i = 0; i < tagsArray.length(); i++) {
                        tagList.add(tagsArray.getString(i));
                    }
                } else {
                    tagList = new ArrayList<>();
                }

                // 拼接显示文本，格式为"基础分类 标签: 标签1, 标签2"
                StringBuilder tagBuilder = new StringBuilder();
                // optString returns an empty string for a missing key, so that case takes the
                // fixed default category text.
                String baseCategory = json.optString("baseCategoryTitle");
                if (baseCategory != null && !baseCategory.isEmpty()) {
                    tagBuilder.append(baseCategory);
                } else {
                    tagBuilder.append("小说分类");
                }

                // 添加标签信息
                if (tagList != null && !tagList.isEmpty()) {
                    tagBuilder.append(" ");
                    tagBuilder.append("标签: ");
                    for (int i = 0; i < tagList.size(); i++) {
                        if (i > 0) tagBuilder.append(", ");
                        tagBuilder.append(tagList.get(i));
                    }
                }

                finalViewHolder.tvType.setText(tagBuilder.toString());
                
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Views looked up once per inflated row and reused through the row's tag on later binds.
         */
        class ViewHolder {
            ImageView coverImage;
            TextView bookName;
            TextView tvAuthor;
            TextView tvType;
            LinearLayout llContent;
            TextView recordingDate;
            ImageButton playButton;
            ImageButton moreButton;
        }
    }

}
