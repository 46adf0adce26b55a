/*
 * Bookshelf grid widget driven by a CustomBookShelfAssemblyBean. The bean constructor first
 * resolves a persisted group id, then initView inflates the layout, wires the adapter and its
 * listeners, applies margins and background, and loads books. setOthers is the reload path used at
 * startup, after a delete and after the file selector returns: it queries BookList rows for this
 * group plus group 0, pads the list with filler entries and hands it to CustomBookAdapter.
 * Long-pressing a book opens a menu whose rename, cover and delete actions write straight to the
 * LitePal table. The host Activity must forward onActivityResult here so cover picks complete and
 * the shelf reloads.
 */
package com.ralrelix.book.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.app.McApp;
import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.ScreenUtils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.base.mclibrary.utils.function.PicSelectUtils;
import com.base.mclibrary.views.EmptyView;
import com.base.mclibrary.views.shape.ShapeConstraintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.book.R;
import com.ralrelix.book.activity.FileSelectActivity;
import com.ralrelix.book.activity.FileSelectThreeActivity;
import com.ralrelix.book.activity.FileSelectTwoActivity;
import com.ralrelix.book.adapter.CustomBookAdapter;
import com.ralrelix.book.dialog.BookMoreDialog;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.ralrelix.book.dialog.InputThemeDialog;
import com.ralrelix.reader.ReadTwoActivity;
import com.ralrelix.reader.db.BookList;
import com.yl.vlibrary.ad.bean.moduleassembly.CustomBookShelfAssemblyBean;
import com.yl.vlibrary.app.AssemblyCode;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

public class BookShelfView extends FrameLayout {

    RecyclerView recyData;
    CustomBookAdapter bookAdapter;
    List<BookList> bookList;
    CustomBookShelfAssemblyBean bean;
    ShapeConstraintLayout llContent;
    /**
     * Group id used both in the database query and as the extra passed to the file selector; group
     * 0 is shown on every shelf.
     */
    int groupId=0;
    ImageView ivCover;
    PicSelectUtils picSelectUtils;

    public BookShelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookShelfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * bean and groupId must be set before initView, because initView and setListener read both.
     */
    public BookShelfView(Context context, CustomBookShelfAssemblyBean bean) {
        super(context);
        this.bean=bean;
        reloadGroupId();
        initView(context);
    }

    private void reloadGroupId() {
        // The stored group id is keyed by the bean's JSON, so an identical configuration gets the
        // same shelf group on every launch.
        String key= JsonPraise.objToJson(bean);
        groupId= SPUtils.getInt(getContext(),key,0);
        // 0 means nothing saved yet: the first such shelf on the device gets -2, later new configs
        // get a random id in 0..99999, and the result is saved under the key.
        if(groupId==0){
            if(!SPUtils.getBoolean(getContext(),"defaultGroupIdUsed",false)){
                SPUtils.saveBoolean(getContext(),"defaultGroupIdUsed",true);
                groupId=-2;
            }else{
                groupId=new Random().nextInt(100000);
            }
            SPUtils.saveInt(getContext(),key,groupId);
        }

    }

    private void initView(Context context) {
        inflate(context, R.layout.txt_custom_book_shelf,this);
        recyData=findViewById(R.id.recy_data);
        llContent=findViewById(R.id.ll_content);
        ivCover = findViewById(R.id.iv_cover);

        // The context is cast to Activity here and in the click and dialog handlers, so this view
        // must be created with an Activity context.
        picSelectUtils=new PicSelectUtils((Activity) getContext());
        // bookList is still null at this point; setOthers at the end of initView supplies the real
        // data.
        bookAdapter=new CustomBookAdapter(bookList,bean);

        // 条目的点击和长按点击事件
        setListener();

        // 边距和背景
        if(bean!=null){
            // Bean padding values go through getPxWithPcScale and become the grid's margins inside
            // the layout.
            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) recyData.getLayoutParams();
            layoutParams.leftMargin= ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingLeft());
            layoutParams.rightMargin=ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingRight());
            layoutParams.topMargin=ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingTop());
            layoutParams.bottomMargin=ScreenUtils.getPxWithPcScale(getContext(),bean.getPaddingBottom());
            recyData.setLayoutParams(layoutParams);
            if(!TextUtils.isEmpty(bean.getBackground())){
                McApp.setAssetBackGround(getContext(),bean.getBackground(),ivCover);
            }
        }
        // Runs last because it fills the adapter that setListener has already attached to the
        // grid.
        setOthers();
    }

    public void setOthers() {
        // Rows with groupid 0 match on every shelf, so they appear alongside this shelf's own
        // books.
        bookList= DataSupport.where("groupid = ? or groupid= ? ", groupId + "", "0" ).find(BookList.class);
        solveList(bookList);
        bookAdapter.setNewData(bookList);
    }

    private void solveList(List<BookList> bookList) {
        // Pads in place with BookList(1) entries to fill gridNum × line cells; e.g. 3 columns, 2
        // lines and 4 books adds 2 entries for 6, while 7 books gets one extra entry, giving 8.
        if(bookList.size()<bean.getGrideNum()*bean.getLine()){
            for(int i=bookList.size();i<bean.getGrideNum()*bean.getLine();i++){
                bookList.add(new BookList(1));
            }
        }else{
            bookList.add(new BookList(1));
        }
    }

    private void setListener() {
        // 初始化更新配置
        recyData.setLayoutManager(new GridLayoutManager(getContext(),bean.getGrideNum()));
        // Drops an earlier decoration so setting up again does not stack a second set of spacing.
        if(recyData.getItemDecorationCount()>0){
            recyData.removeItemDecorationAt(0);
        }
        recyData.addItemDecoration(new GridSpaceItemDecoration(bean.getGrideNum(), ScreenUtils.getPxWithPcScale(getContext(),bean.getTopBottomSpace()),ScreenUtils.getPxWithPcScale(getContext(),bean.getLeftRightSpace())));
        recyData.setAdapter(bookAdapter);

        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only entries of item type 0 open in ReadTwoActivity; taps on other types do
                // nothing.
                if(bookAdapter.getItem(position)!=null&&bookAdapter.getItem(position).getItemType()==0){
                    if(TextUtils.isEmpty(bean.getReadModel())||bean.getReadModel().equals("0")){
                        ReadTwoActivity.openBook(bookAdapter.getItem(position),(Activity) getContext());
                    }else{
                        ReadTwoActivity.openBook(bookAdapter.getItem(position),(Activity) getContext());
                    }
                }
            }
        });

        bookAdapter.setSpanSizeLookup (new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Type 2 items span three grid columns, every other type one.
                if(bookAdapter.getItem(position).getItemType()==2){
                    return 3;
                }
                return 1;
            }
        });

        // 空页面
        EmptyView emptyView=new EmptyView(getContext());
        emptyView.setEmptyText("书架空空如也，赶紧去导入书籍吧");
        bookAdapter.setEmptyView(emptyView);

        // 点击封面进入文件选择
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the iv_cover child starts a file selector picked by readModel: "1" uses
                // FileSelectTwoActivity, "2" FileSelectThreeActivity, empty or any other value
                // FileSelectActivity; each passes groupId and type 0 under
                // ActivityResult_BooShelfCover so onActivityResult reloads the shelf.
                if(view.getId()==R.id.iv_cover){
                    if (TextUtils.isEmpty(bean.getReadModel())) {
                        ((Activity)getContext()).startActivityForResult(new Intent(getContext(), FileSelectActivity.class)
                                .putExtra("groupId", groupId).putExtra("type", 0), AssemblyCode.ActivityResult_BooShelfCover);
                    }else{

                        if(bean.getReadModel().equals("0")){
                            ((Activity)getContext()).startActivityForResult(new Intent(getContext(), FileSelectActivity.class)
                                    .putExtra("groupId", groupId).putExtra("type", 0), AssemblyCode.ActivityResult_BooShelfCover);
                        }else if(bean.getReadModel().equals("1")){
                            ((Activity)getContext()).startActivityForResult(new Intent(getContext(), FileSelectTwoActivity.class)
                                    .putExtra("groupId", groupId).putExtra("type", 0), AssemblyCode.ActivityResult_BooShelfCover);
                        }else if(bean.getReadModel().equals("2")){
                            ((Activity)getContext()).startActivityForResult(new Intent(getContext(), FileSelectThreeActivity.class)
                                    .putExtra("groupId", groupId).putExtra("type", 0), AssemblyCode.ActivityResult_BooShelfCover);
                        }else{
                            ((Activity)getContext()).startActivityForResult(new Intent(getContext(), FileSelectActivity.class)
                                    .putExtra("groupId", groupId).putExtra("type", 0), AssemblyCode.ActivityResult_BooShelfCover);
                        }

                    }
                }
            }
        });

        bookAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns true to consume the long press only for type 0 books; other entries
                // return false.
                if(bookAdapter.getItem(position)!=null&&bookAdapter.getItem(position).getItemType()==0){
                    showMoreInfo(bookAdapter.getItem(position));
                    return true;
                }
                return false;
            }
        });

    }

    private void showMoreInfo(BookList bookList) {
        // Each menu action dismisses this menu before opening its follow-up dialog.
        BookMoreDialog bookMoreDialog=new BookMoreDialog((Activity) getContext(),bookList);
        bookMoreDialog.setOnUserCLickListener(new BookMoreDialog.OnUserCLickListener() {
            @Override
            public void changeBookName() {
                bookMoreDialog.dismiss();
                showChanBookName(bookList);
            }

            @Override
            public void changeCover() {
                bookMoreDialog.dismiss();
                changeBookCover(bookList);
            }

            @Override
            public void deleteBook() {
                bookMoreDialog.dismiss();
                removeBook(bookList);
            }
        });
        bookMoreDialog.show();
    }


    private void showChanBookName(BookList bookList){
        InputThemeDialog dialog=new InputThemeDialog(getContext(),"修改标题");

        dialog.setInputListener(new InputThemeDialog.InputListener() {
            @Override
            public void send(String content) {

                // Empty input is ignored and the dialog stays open; otherwise the entry, the
                // adapter and the bookname column are updated, then the dialog closes.
                if(!TextUtils.isEmpty(content)){
                    bookList.setBookname(content);
                    bookAdapter.notifyDataSetChanged();
                    ContentValues values = new ContentValues();
                    values.put("bookname", bookList.getBookname());
                    DataSupport.update(BookList.class,values,bookList.getId());
                    dialog.dismissView();
                }
            }
        });
        dialog.showDialog();
    }

    private void removeBook(BookList bookList) {
        PromptThemeDialog promptThemeDialog=new PromptThemeDialog(getContext(), "确认移除该书籍吗？", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                // Removes the entry from memory, deletes its row by id, then setOthers requeries
                // and re-pads so the grid matches the database.
                BookShelfView.this.bookList.remove(bookList);
                DataSupport.delete(BookList.class,bookList.getId());
                setOthers();
            }

            @Override
            public void onClose() {

            }
        });
        promptThemeDialog.show();
    }

    private void changeBookCover(BookList bookList) {
        BottomSelectDialog bookMoreDialog = new BottomSelectDialog(getContext(), Arrays.asList("修改封面", "清除封面"), new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Option 0 picks one image as a file path; on result code 1 the path in data[0]
                // becomes the cover in memory and in the cover column. Any other option clears the
                // cover.
                if (position == 0) {
                    picSelectUtils.startSelect(false, 1, new PicSelectUtils.OnSelectListener() {
                        @Override
                        public void select(int code,Object... data) {
                            if(code==1){
                                String icon=(String) data[0];
                                bookList.setCover(icon);
                                bookAdapter.notifyDataSetChanged();

                                ContentValues values = new ContentValues();
                                values.put("cover", bookList.getCover());
                                DataSupport.update(BookList.class, values, bookList.getId());
                            }
                        }
                    }, PicSelectUtils.PicType.FilePath);
                } else {
                    ContentValues values = new ContentValues();
                    // The column is stored as an empty string while the in-memory cover becomes
                    // null.
                    values.put("cover", "");
                    bookList.setCover(null);
                    DataSupport.update(BookList.class, values, bookList.getId());
                    bookAdapter.notifyDataSetChanged();
                }
            }
        });
        bookMoreDialog.show();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so a cover pick started through picSelectUtils can complete.
        picSelectUtils.onActivityResult(requestCode,resultCode,data);

        // Reloads after the file selector returns, whatever the result code, so newly imported
        // books appear.
        if(requestCode==AssemblyCode.ActivityResult_BooShelfCover){
            setOthers();
        }
    }
}
