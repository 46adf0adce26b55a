/*
 * Lists device files from the media library and, depending on the type extra, either adds the
 * chosen .txt files to a bookshelf group or extracts the chosen .zip files and records each
 * extraction. initView reads the extras and builds the adapter through createAdapter, and
 * setListener wires the list and the buttons. setOthers starts getData, which filters the loaded
 * items, marks the ones already imported and sorts them before showing them. The adapter pushes
 * its current selection into selectList, and importData copies that list before doing the work.
 * Subclasses change only the adapter and the order; importBooks is also reused by
 * FindBookActivity.
 */
package com.ralrelix.book.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jiajunhui.xapp.medialoader.MediaLoader;
import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;
import com.ralrelix.book.R;
import com.ralrelix.book.adapter.FileAdapter;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.bean.FileBean;
import com.ralrelix.reader.db.BookList;
import com.ralrelix.reader.db.ZipBean;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.VLibSDUtils;

import org.litepal.crud.DataSupport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 选择本地文件导入。type 0：txt 导入书架(groupId 为所属书架)；type 1：zip 解压并记录解压记录
 */
public class FileSelectActivity extends BaseActivity {
    RecyclerView recyData;
    TextView tvRight;
    /**
     * 0 selects the text-import mode; any other value selects the zip mode, since every check
     * compares only against 0.
     */
    int type = 0;
    /**
     * Bookshelf group used both when saving imported books and when checking which files are
     * already imported; it is 0 when the extra is absent.
     */
    int groupId = 0;
    /**
     * Replaced wholesale by the adapter's selection callback, so it holds the adapter's latest
     * list rather than being edited here.
     */
    protected List<FileBean> selectList = new ArrayList<>();
    protected BaseQuickAdapter<FileBean, ?> adapter;

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_file_select);
        type = getIntent().getIntExtra("type", 0);
        groupId = getIntent().getIntExtra("groupId", 0);
        recyData = findView(R.id.recy_data);
        tvRight = findView(R.id.tv_right);
        ((TextView) findView(R.id.tv_title)).setText(type == 0 ? "导入书籍" : "解压文件");
        tvRight.setText(type == 0 ? "导入" : "解压");
        // Built through the overridable hook so a subclass can supply its own adapter before
        // setListener attaches it.
        adapter = createAdapter();
    }

    /**
     * 列表适配器，选择变化时更新 selectList
     */
    protected BaseQuickAdapter<FileBean, ?> createAdapter() {
        // The list starts with no data; getData fills it later through setNewData.
        FileAdapter fileAdapter = new FileAdapter(null, this);
        fileAdapter.setOnSelectChangeListener(new FileAdapter.OnSelectChangeListener() {
            @Override
            public void selectList(List<FileBean> list) {
                selectList = list;
            }
        });
        return fileAdapter;
    }

    @Override
    public void setListener() {
        recyData.setLayoutManager(new LinearLayoutManager(this));
        recyData.setAdapter(adapter);
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无文件");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        // Shown by the adapter whenever the loaded list is empty, e.g. when no file on the device
        // has the wanted suffix.
        adapter.setEmptyView(emptyView);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importData();
            }
        });
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
        // Starts the asynchronous media scan; the loading indicator stays up until its callback
        // has filled the list.
        getData();
    }

    protected String getSuffix() {
        return type == 0 ? ".txt" : ".zip";
    }

    private void getData() {
        showLoading();
        MediaLoader.getLoader().loadFiles(this, new OnFileLoaderCallBack() {
            @Override
            public void onResult(FileResult result) {
                List<FileBean> list = new ArrayList<>();
                for (FileItem item : result.getItems()) {
                    String path = item.getPath();
                    // Lowercasing the path makes the match case-insensitive, so BOOK.TXT passes
                    // the .txt filter.
                    if (!path.toLowerCase().endsWith(getSuffix())) continue;
                    File file = new File(path);
                    // Items the media index still lists but whose file is gone are dropped, as are
                    // hidden files whose name starts with a dot.
                    if (!file.exists() || file.getName().startsWith(".")) continue;
                    // isImported runs one database query per kept file so already-imported items
                    // can be marked; duration is passed as 0.
                    FileBean bean = new FileBean(item.getId(), item.getDisplayName(), path, item.getSize(), item.getModified(), 0L, isImported(path));
                    // The parent folder name is the key FileSelectTwoActivity sorts on; a file at
                    // the filesystem root gets an empty tag.
                    bean.tag = file.getParentFile() == null ? "" : file.getParentFile().getName();
                    list.add(bean);
                }
                // sortData runs before the list reaches the adapter; the base version keeps the
                // media loader's order.
                adapter.setNewData(sortData(list));
                dismissLoading();
            }
        });
    }

    /**
     * 列表顺序，分组显示的页面按目录排列
     */
    protected List<FileBean> sortData(List<FileBean> list) {
        return list;
    }

    /**
     * txt：已在书架(同一书架分组)；zip：已有解压记录
     */
    protected boolean isImported(String path) {
        // A text file counts as imported only if the same path is already saved in this group, so
        // a book shelved in another group still shows as new.
        if (type == 0) {
            return !DataSupport.where("bookpath = ? and groupid = ?", path, groupId + "").find(BookList.class).isEmpty();
        }
        // A zip counts as extracted when a record exists for the directory it would be extracted
        // to, not for the zip path itself.
        return !DataSupport.where("exportpath = ?", getExportPath(this, path)).find(ZipBean.class).isEmpty();
    }

    /**
     * 压缩包的解压目录：应用目录/解压/压缩包名(不含后缀)
     */
    public static String getExportPath(Activity activity, String zipPath) {
        String name = new File(zipPath).getName();
        // Only the last extension is removed: novel.part1.zip becomes novel.part1, and a name
        // without a dot is kept whole. Two zips with the same file name in different folders
        // therefore share one target directory and one record.
        if (name.contains(".")) name = name.substring(0, name.lastIndexOf("."));
        return new File(VLibSDUtils.getMyCustomAppPath(activity, "解压"), name).getAbsolutePath();
    }

    private void importData() {
        if (Utils.isEmptyList(selectList)) {
            toastMsg(type == 0 ? "请选择导入文件" : "请选择解压文件");
            return;
        }
        // Copied so the work below uses a fixed list even if the adapter replaces selectList
        // meanwhile.
        final List<FileBean> list = new ArrayList<>(selectList);
        if (type == 0) {
            // Saved synchronously on the calling thread, so the activity closes only after the
            // rows are written.
            importBooks(list, groupId);
            toastMsg("导入成功");
            setResult(RESULT_OK);
            finish();
        } else {
            showLoading("解压中");
            // Extraction runs on a plain thread; the result is posted back through a main-looper
            // handler because the toast, dialog and finish calls belong on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int count = unzipAll(list);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // count includes only archives that extracted and saved a record, so
                            // with three selected and one failing, count is 2 and the
                            // partial-failure message is shown.
                            if (count == list.size()) {
                                toastMsg("解压完成");
                            } else {
                                toastMsg("部分文件解压失败");
                            }
                            // RESULT_OK is returned whether or not every archive succeeded.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 把 txt 文件加入书架
     */
    public static void importBooks(List<FileBean> list, int groupId) {
        List<BookList> bookLists = new ArrayList<>();
        for (FileBean bean : list) {
            BookList bookList = new BookList();
            String name = bean.getDisplayName();
            // The .txt suffix is removed case-insensitively for the shelf title, e.g. Story.TXT
            // becomes Story; other names are kept as they are.
            if (name.toLowerCase().endsWith(".txt")) name = name.substring(0, name.length() - 4);
            bookList.setBookname(name);
            bookList.setCover("");
            // The import time is stored as a millisecond count in string form.
            bookList.setFiletime(System.currentTimeMillis() + "");
            bookList.setBookpath(bean.getPath());
            bookList.setGroupId(groupId);
            bookList.setTime(0L);
            // Size is read from the file on disk at import time, not taken from the size the media
            // index reported.
            bookList.setSize(FileAdapter.formatFileSize(new File(bean.getPath()).length()));
            bookList.setBegin(0L);
            // The untrimmed display name, suffix included, is kept alongside the trimmed title.
            bookList.setMsg(bean.getDisplayName());
            bookLists.add(bookList);
        }
        DataSupport.saveAll(bookLists);
    }

    /**
     * 逐个解压并保存解压记录，返回成功个数
     */
    private int unzipAll(List<FileBean> list) {
        int count = 0;
        for (FileBean bean : list) {
            String exportPath = getExportPath(this, bean.getPath());
            // Each archive has its own try, so one failing archive does not stop the rest.
            try {
                unzip(new File(bean.getPath()), new File(exportPath));
                // The record is built only after unzip returns normally, so a failed archive
                // leaves no record and is not marked by isImported.
                ZipBean zipBean = new ZipBean();
                zipBean.setFile(bean.getDisplayName());
                zipBean.setExportPath(exportPath);
                zipBean.setTime(System.currentTimeMillis());
                zipBean.setSize(FileAdapter.formatFileSize(new File(bean.getPath()).length()));
                zipBean.save();
                count++;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 解压到目录，文件名先按 UTF-8 读取，失败时按 GBK(常见的中文压缩包)
     */
    public static void unzip(File zip, File dir) throws IOException {
        try {
            // ZipFile throws IllegalArgumentException while reading entry names that are not valid
            // in the given charset. The retry opens the archive again with GBK and writes every
            // entry from the start, overwriting any files the first pass already produced.
            unzip(zip, dir, Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            unzip(zip, dir, Charset.forName("GBK"));
        }
    }

    private static void unzip(File zip, File dir, Charset charset) throws IOException {
        ZipFile zipFile = new ZipFile(zip, ZipFile.OPEN_READ, charset);
        try {
            // The separator is appended so a sibling such as /x/novel2 is not taken as lying
            // inside /x/novel.
            String root = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // Entries whose resolved path leaves the target directory, e.g. a name containing
                // ../, are skipped, so nothing is written outside it.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here as well, because an archive may list a file
                // without a separate entry for its directory.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                // An existing file at this path is overwritten.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    // Both streams are closed for each entry even if copying fails; the ZipFile
                    // itself is closed by the outer finally after the last entry.
                    os.close();
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
