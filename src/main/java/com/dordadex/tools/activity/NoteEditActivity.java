/*
 * Provides a screen for writing or editing a note whose body is HTML in a rich-text editor, with a
 * title field, formatting buttons, fill-in templates, inline pictures and a background image with
 * adjustable opacity. A note passed in the "data" extra switches it to edit mode: initData fills
 * the title, body and background from it and hides the formatting bar until a tap or an editing
 * action brings it back. Pictures come from the system gallery and are inserted as img tags;
 * tapping one opens a popup to crop it with UCrop or delete it, and currentUrl carries the tapped
 * picture's path between those steps. Saving writes the title, HTML, background index and alpha
 * through NoteHistoryUtils, replacing the old entry by its time in edit mode or, for a new note,
 * after the user picks a category.
 */
package com.dordadex.tools.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.BottomSelectDialog;
import com.base.mclibrary.utils.currency.DateUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.yalantis.ucrop.UCrop;
import com.dordadex.tools.R;
import com.dordadex.tools.adapter.BackgroundImageAdapter;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.bean.MoBanBean;
import com.dordadex.tools.bean.NoteBean;
import com.dordadex.tools.databinding.ToolsNoteEditBinding;
import com.dordadex.tools.utils.KeyBoardUtils;
import com.dordadex.tools.utils.NoteHistoryUtils;
import com.dordadex.tools.utils.RichUtils;
import com.dordadex.tools.view.CommonPopupWindow;
import com.dordadex.tools.view.RichEditor;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoteEditActivity extends BaseActivity<ToolsNoteEditBinding> {
    /**
     * Path of the picture last tapped in the editor; the popup's crop and delete actions and the
     * crop result all read it, and delete or a successful crop reset it to empty.
     */
    private String currentUrl = "";
    private CommonPopupWindow popupWindow;
    /**
     * Filled by initMoban; the tvMo handler shows the names in list order and picks the template
     * back by that same index.
     */
    List<MoBanBean> mobanList = null;
    // Add fields to store background selection
    private int selectedBackgroundRes = -1;
    /**
     * Alpha from 0 to 255 passed to Drawable.setAlpha, so 255 is fully opaque; it is saved with
     * the note and used as the seek bar's starting position.
     */
    private int backgroundAlpha = 255;
    /**
     * Position in the six-drawable background list, -1 until a background is chosen or loaded;
     * saved as the note's bgIndex.
     */
    private int selectedBackgroundIndex=-1;
    /**
     * Null for a new note; a non-null value selects edit mode in initData and in the save handler.
     */
    NoteBean noteBean;
    @Override
    protected ToolsNoteEditBinding getViewBinding() {
        return ToolsNoteEditBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // With no "data" extra this is null and the screen stays in create mode.
        noteBean = (NoteBean) getIntent().getSerializableExtra("data");
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.ylTitleBarBg)
                .statusBarDarkFont(getResources().getBoolean(R.bool.dark_statusbar))
                .init();
        initPop();
        initMoban();
        initEditor();
    }

    /**
     * Each template pairs a display name with HTML of bulleted headings separated by line breaks;
     * any {date} marker is replaced with today's date when the template is chosen.
     */
    private void initMoban() {
        mobanList = new ArrayList<>();
        mobanList.add(new MoBanBean("普通日记", "<ul><li>日期：{date}</li></ul>\n" +
                "<br>\n" +
                "<ul><li>今日心情：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>今日事件：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>今日感悟：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>明日计划：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
        mobanList.add(new MoBanBean("主题日记", "<ul><li>日期：{date}</li></ul>\n" +
                "<br>\n" +
                "<ul><li>今日关键词：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>高光时刻：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>待解决问题：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>今日照片/截图：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
        mobanList.add(new MoBanBean("每日工作日志", "<ul><li>部门/项目名称：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>日期：{date}</li></ul>\n" +
                "<br>\n" +
                "<ul><li>合作人员：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>今日任务清单：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>完成情况：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>待办事项：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>沟通记录：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
        mobanList.add(new MoBanBean("项目进度跟踪", "<ul><li>项目名称：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>当前阶段：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>截止日期：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>已完成里程碑：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>风险预警：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>所需支持：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
        mobanList.add(new MoBanBean("会议纪要", "<ul><li>会议主题：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>时间/地点：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>参会人员：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>讨论要点：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>决策结果：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>行动项（负责人+截止日）：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
        mobanList.add(new MoBanBean("课堂笔记", "<ul><li>课程名称：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>日期/章节：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>核心概念：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>重点公式/定理：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>疑问点：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>课后练习：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
        mobanList.add(new MoBanBean("读书笔记", "<ul><li>书名：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>作者：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>核心观点：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>启发与联想：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>批判性思考：</li></ul>\n" +
                "<br>\n" +
                "<ul><li>行动计划：</li></ul>\n" +
                "<div><br></div>\n" +
                "<div><br></div>"));
    }

    private void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.tools_pop_picture, null);
        contentView.findViewById(R.id.linear_cancle).setOnClickListener(view -> popupWindow.dismiss());
        contentView.findViewById(R.id.linear_editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current milliseconds make each crop write a new file in the app's private
                // files directory instead of overwriting an earlier crop.
                File destinationFile = new File(getFilesDir().getAbsolutePath().toString() + "/SampleCropImage" + System.currentTimeMillis() + ".jpg");
                //开始设置
                UCrop.Options options = new UCrop.Options();
                //修改标题栏颜色
                options.setToolbarColor(ContextCompat.getColor(NoteEditActivity.this, com.base.mclibrary.R.color.black));
                //修改状态栏颜色
                options.setStatusBarColor(ContextCompat.getColor(NoteEditActivity.this, com.base.mclibrary.R.color.black));
                //修改标题栏字体颜色
                options.setToolbarWidgetColor(ContextCompat.getColor(NoteEditActivity.this, com.base.mclibrary.R.color.white));
                //隐藏底部工具
                options.setHideBottomControls(true);
                // Bottom controls are hidden and free-style cropping lets the user drag the frame
                // to any aspect ratio.
                options.setFreeStyleCropEnabled(true);

                // currentUrl is treated as a plain file path; the cropped result comes back
                // through onActivityResult under UCrop's request code.
                UCrop.of(Uri.fromFile(new File(currentUrl)), Uri.fromFile(destinationFile))
                        .withOptions(options)
                        .start(NoteEditActivity.this);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.linear_delete_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the tag for currentUrl; String.replace removes every identical
                // occurrence, and if the editor's markup differs in any attribute the HTML is left
                // unchanged.
                String imgStr = "<img src=\"" + currentUrl + "\" alt=\"dachshund\" width=\"100%\"><br>";
                String html = binding.richEditor.getHtml();
                html = html.replace(imgStr, "");
                currentUrl = "";
                binding.richEditor.setHtml(html);
                // When RichUtils.isEmpty judges the remaining HTML empty, the body is reset to an
                // empty string.
                if (RichUtils.isEmpty(binding.richEditor.getHtml())) {
                    binding.richEditor.setHtml("");
                }
                popupWindow.dismiss();
            }
        });

        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(contentView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        // Turns editor input back on at every dismiss, whether by cancel, crop, delete or an
        // outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                binding.richEditor.setInputEnabled(true);
            }
        });
    }


    @Override
    public void setListener() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.tvBackground.setOnClickListener(v -> showBackgroundSelectionDialog());
        // Each formatting button calls againEdit first so the editor has focus and the toolbar is
        // shown before the command runs.
        binding.buttonBold.setOnClickListener(v -> {
            againEdit();
            binding.richEditor.setBold();
        });
        binding.buttonUnderline.setOnClickListener(v -> {
            againEdit();
            binding.richEditor.setUnderline();
        });
        binding.buttonListUl.setOnClickListener(v -> {
            againEdit();
            binding.richEditor.setBullets();
        });
        // Undo and redo act directly, without refocusing the editor.
        binding.buttonRichDo.setOnClickListener(v -> binding.richEditor.redo());
        binding.tvMo.setOnClickListener(v -> {
            List<String> list = new ArrayList<>();
            for (MoBanBean moBanBean : mobanList) {
                list.add(moBanBean.name);
            }
            new BottomSelectDialog(NoteEditActivity.this, list, new BottomSelectDialog.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    againEdit();
                    // Choosing a template overwrites both the title, with the template name, and
                    // the whole body, discarding current content.
                    binding.etNote.setText(mobanList.get(index).name);
                    // replaceAll takes a regex, so the braces are escaped; every {date} in the
                    // template is replaced.
                    binding.richEditor.setHtml(mobanList.get(index).str.replaceAll("\\{date\\}", DateUtils.getTimeToday()));
                }
            }).show();
        });
        binding.tvRight.setOnClickListener(v -> {
            // A title is required; an empty one shows a toast and stops both the edit and the
            // create paths.
            if (TextUtils.isEmpty(Utils.getText(binding.etNote))) {
                Toast.makeText(NoteEditActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                return;
            }
            // The HTML is read once here, so the create path saves the body as it was when Save
            // was tapped, not when the category is picked.
            String s = binding.richEditor.getHtml();
            if (noteBean!=null){
                noteBean.title = Utils.getText(binding.etNote);
                noteBean.content = s;
                noteBean.bgIndex = selectedBackgroundIndex;
                noteBean.backgroundAlpha = backgroundAlpha;
                // Updates by removing the entry keyed on the note's time and adding it again; the
                // time is not changed, so the key stays the same.
                NoteHistoryUtils.getInstance(NoteEditActivity.this).removeNote(noteBean.getTime());
                NoteHistoryUtils.getInstance(NoteEditActivity.this).addNote(noteBean);
                Toast.makeText(NoteEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                // The dialog's selected index maps straight into these three category labels.
                String[] mTypes = new String[]{"重要", "工作", "学习",};
                new BottomSelectDialog(NoteEditActivity.this, Arrays.asList(mTypes), new BottomSelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        NoteBean noteBean = new NoteBean();
                        noteBean.type = mTypes[index];
                        noteBean.date = DateUtils.getTimeStr2();
                        noteBean.title = Utils.getText(binding.etNote);
                        noteBean.content = s;
                        // Seconds since the epoch cast to int; this is the key that edit mode
                        // later passes to removeNote.
                        noteBean.time = (int) (System.currentTimeMillis()/1000);
                        noteBean.bgIndex = selectedBackgroundIndex;
                        noteBean.backgroundAlpha = backgroundAlpha;
                        NoteHistoryUtils.getInstance(NoteEditActivity.this).addNote(noteBean);
                        Toast.makeText(NoteEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).show();
            }
        });
        binding.buttonRichUndo.setOnClickListener(v -> binding.richEditor.undo());
        binding.buttonListOl.setOnClickListener(v -> {
            againEdit();
            binding.richEditor.setNumbers();
        });
        // The picture button goes through a storage permission request first; a denial does
        // nothing.
        binding.buttonImage.setOnClickListener(v -> doNext());
    }


    @Override
    public void setOthers() {
        binding.tvTitle.setText("记事本");
        binding.tvRight.setText("保存");
        ThemeUtils.RenderIcon(binding.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.tvRight.setVisibility(View.VISIBLE);
        initData();
        // Builds the title bar, then initData fills the views from noteBean before the ad helper
        // is set up.
        new Ad_Screen_Utils().init(NoteEditActivity.this);
    }

    private void initData() {
        if (noteBean!=null){
            binding.etNote.setText(noteBean.getTitle());
            binding.richEditor.setHtml(noteBean.getContent());
            binding.llFunction.setVisibility(View.GONE);
            // In edit mode the toolbar starts hidden, and this listener brings it back on a tap in
            // the editor.
            binding.richEditor.setOnTouchListener(new View.OnTouchListener() {
                private float startX;
                private float startY;
                private static final int MIN_DISTANCE = 20;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            float endX = event.getX();
                            float endY = event.getY();
                            float distanceX = Math.abs(endX - startX);
                            float distanceY = Math.abs(endY - startY);
                            // A tap means down and up within 20 px on both axes: down at (100,200)
                            // and up at (110,215) gives 10 and 15 and shows the bar, while up at
                            // (130,200) gives 30 and counts as a drag.
                            if (distanceX < MIN_DISTANCE && distanceY < MIN_DISTANCE && binding.llFunction.getVisibility()==View.GONE) {
                                binding.llFunction.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the editor still scrolls,
                    // places the cursor and reports image clicks.
                    return false;
                }
            });
            // Apply background from noteBean
            if (noteBean.bgIndex >= 0) {
                selectedBackgroundIndex = noteBean.bgIndex;
                // This order must match the list in showBackgroundSelectionDialog, because the
                // bgIndex saved from there is resolved here.
                int[] backgrounds = new int[]{R.drawable.tools_note_1, R.drawable.tools_note_2, R.drawable.tools_note_3,
                        R.drawable.tools_note_4, R.drawable.tools_note_5, R.drawable.tools_note_6};
                // An index past the end leaves the image and alpha untouched while
                // selectedBackgroundIndex still keeps the loaded value.
                if (selectedBackgroundIndex < backgrounds.length) {
                    selectedBackgroundRes = backgrounds[selectedBackgroundIndex];
                    backgroundAlpha = noteBean.backgroundAlpha;
                    binding.ivBg.setImageResource(selectedBackgroundRes);
                    // mutate gives this ImageView its own drawable state, so the alpha does not
                    // leak to other users of the same resource.
                    binding.ivBg.getDrawable().mutate().setAlpha(backgroundAlpha);
                }
            }
        }
    }

    private void initEditor() {
        binding.richEditor.setEditorFontSize(16);
        binding.richEditor.setEditorFontColor(getResources().getColor(R.color.ylContentOneFontColor));
        binding.richEditor.setEditorBackgroundColor(getResources().getColor(R.color.transparent));
        binding.richEditor.setPadding(0, 0, 10, 10);
        binding.richEditor.setPlaceholder("内容");
        // Keeps toolbar icons in step with the formatting at the cursor, comparing the enum names
        // as strings.
        binding.richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                List<String> typeList = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    typeList.add(types.get(i).name());
                }
                if (typeList.contains("BOLD")) {//加粗
                    binding.buttonBold.setImageResource(R.drawable.tools_bg_121_);
                } else {
                    binding.buttonBold.setImageResource(R.drawable.tools_bg_121);
                }
                if (typeList.contains("UNDERLINE")) {//下划线
                    binding.buttonUnderline.setImageResource(R.drawable.tools_bg_104_);
                } else {
                    binding.buttonUnderline.setImageResource(R.drawable.tools_bg_104);
                }
                // The two list buttons behave as exclusive: [ORDEREDLIST] highlights numbers and
                // clears bullets, [UNORDEREDLIST] the reverse, neither clears both, and both
                // together end with bullets highlighted because that block runs last.
                if (typeList.contains("ORDEREDLIST")) {//序号
                    binding.buttonListUl.setImageResource(R.drawable.tools_bg_118);
                    binding.buttonListOl.setImageResource(R.drawable.tools_bg_155_);
                } else {
                    binding.buttonListOl.setImageResource(R.drawable.tools_bg_155);
                }
                if (typeList.contains("UNORDEREDLIST")) {//无序列表
                    binding.buttonListOl.setImageResource(R.drawable.tools_bg_155);
                    binding.buttonListUl.setImageResource(R.drawable.tools_bg_118_);
                } else {
                    binding.buttonListUl.setImageResource(R.drawable.tools_bg_118);
                }
            }
        });
        // Tapping a picture records its URL and shows the crop/delete popup anchored at the
        // numbered-list button.
        binding.richEditor.setImageClickListener(new RichEditor.ImageClickListener() {
            @Override
            public void onImageClick(String url) {
                currentUrl = url;
                popupWindow.showBottom(binding.buttonListOl, 0.5f);
            }
        });

    }

    public void doNext() {
        // Once permission is granted the gallery picker starts and the keyboard on etNote is
        // closed.
        PermissionManager.requestPermission(LConstant.getStoreReadPermission(), "图片功能需要您的文件存储权限，请确认授权", new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                selectPicture();
                KeyBoardUtils.closeKeybord(binding.etNote, NoteEditActivity.this);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 666 is the request code that onActivityResult uses to recognise the gallery result.
        startActivityForResult(intent, 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69 is the code UCrop's start(Activity) uses; when data is null or carries no output URI
        // the HTML is left as is.
        if (requestCode == 69) {
            //编辑图片
            final Uri resultUri = data != null ? UCrop.getOutput(data) : null;
            if (resultUri != null) {
                String html = binding.richEditor.getHtml();
                String newUrl = resultUri.getPath();
                // Replaces every occurrence of the old path with the cropped file's path, so the
                // rest of the img tag stays the same.
                html = html.replace(currentUrl, newUrl);
                binding.richEditor.setHtml(html);
                currentUrl = "";
                System.out.println(binding.richEditor.getHtml());
            }
        } else if (requestCode == 666 && resultCode == RESULT_OK) {
            //相册选择图片
            dealWithAlbumPic(data);
        }
    }

    /**
     * Turns the gallery URI into a file path by querying the MediaStore DATA column, falling back
     * to the URI's own path when the cursor is null or the value is empty; the cursor is closed in
     * finally, and any exception is printed and no image is inserted.
     */
    private void dealWithAlbumPic(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        String imagePath = "";
        try {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
            if (actualimagecursor != null) {
                try {
                    actualimagecursor.moveToFirst();
                    int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                    imagePath = actualimagecursor.getString(actual_image_column_index);
                } finally {
                    actualimagecursor.close();
                }
            }
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = uri.getPath();
            }

            // Focuses the editor and shows the toolbar before inserting, then reopens the
            // keyboard.
            againEdit();
            binding.richEditor.insertImage(imagePath, "dachshund");
            KeyBoardUtils.openKeybord(binding.etNote, NoteEditActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by formatting, templates and picture insertion: focuses the editor, shows the toolbar
     * if edit mode hid it, and opens the keyboard on etNote.
     */
    private void againEdit() {
        binding.richEditor.focusEditor();
        if (binding.llFunction.getVisibility() == View.GONE) {
            binding.llFunction.setVisibility(View.VISIBLE);
        }
        KeyBoardUtils.openKeybord(binding.etNote, NoteEditActivity.this);
    }

    private void showBackgroundSelectionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.tools_dialog_background_selector, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        RecyclerView rvBackgrounds = dialogView.findViewById(R.id.rv_backgrounds);
        // Shows the six backgrounds as a three-column grid.
        rvBackgrounds.setLayoutManager(new GridLayoutManager(this, 3));

        List<Integer> backgroundImages = new ArrayList<>();
        backgroundImages.add(R.drawable.tools_note_1);
        backgroundImages.add(R.drawable.tools_note_2);
        backgroundImages.add(R.drawable.tools_note_3);
        backgroundImages.add(R.drawable.tools_note_4);
        backgroundImages.add(R.drawable.tools_note_5);
        backgroundImages.add(R.drawable.tools_note_6);

        BackgroundImageAdapter adapter = new BackgroundImageAdapter(backgroundImages);
        rvBackgrounds.setAdapter(adapter);

        // Set initially selected item
        if (selectedBackgroundRes != -1) {
            // A loaded resource not found in the list leaves the adapter with no selected
            // position.
            int position = backgroundImages.indexOf(selectedBackgroundRes);
            if (position != -1) {
                adapter.setSelectedPosition(position);
            }
        } else {
            // Default to first image
            adapter.setSelectedPosition(0);
            // With no background yet, merely opening the dialog applies and records the first
            // image, so it is saved even if the user closes the dialog without picking.
            selectedBackgroundRes = R.drawable.tools_note_1;
            selectedBackgroundIndex=0;
            binding.ivBg.setImageResource(selectedBackgroundRes);
            binding.ivBg.getDrawable().mutate().setAlpha(backgroundAlpha);
        }

        SeekBar sbOpacity = dialogView.findViewById(R.id.sb_opacity);
        // The bar starts at the current alpha; its range comes from the layout.
        sbOpacity.setProgress(backgroundAlpha);

        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // backgroundAlpha follows every change even with no background set; the drawable
                // is changed only once one is.
                backgroundAlpha = progress;
                if (selectedBackgroundRes != -1) {
                    Drawable drawable = binding.ivBg.getDrawable();
                    if (drawable != null) {
                        drawable.setAlpha(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        adapter.setOnBackgroundSelectedListener(resId -> {
            selectedBackgroundRes = resId;
            // The index is the position in this list, matching the array used by initData.
            selectedBackgroundIndex = backgroundImages.indexOf(resId);
            binding.ivBg.setImageResource(resId);
            // The seek bar's current value is applied to the newly set drawable, so switching
            // images keeps the chosen opacity.
            binding.ivBg.getDrawable().mutate().setAlpha(sbOpacity.getProgress());
        });

        // The dialog has no confirm button; every change is applied live and kept when it closes.
        dialog.show();
    }
}
