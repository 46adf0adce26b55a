/*
 * Shows the user's imported books as a three-column grid read from the BookList table through
 * LitePal's DataSupport, with a sort popup, long-press actions to rename a book, change its cover
 * or delete it, and a feed ad slot. initView inflates the layouts and builds the adapter,
 * setListener binds views and listeners, and setOthers reloads every row and re-sorts it;
 * setOthers runs again when the fragment is shown and when a started activity returns. The sort
 * field is shared state: the popup sets it and sortList reads it on each reload, so the chosen
 * order survives imports, edits and deletes. sortList uses the popup's text views, so it only
 * works after setListener has run initPopupWindow.
 */
package com.ralrelix.book.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.function.PicSelectUtils;
import com.base.mclibrary.views.CustomPopWindow;
import com.base.mclibrary.views.EmptyView;
import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.book.R;
import com.ralrelix.book.activity.FileSelectActivity;
import com.ralrelix.book.adapter.BookAdapter;
import com.ralrelix.book.appbase.BaseFragment;
import com.ralrelix.book.dialog.BookMoreDialog;
import com.base.mclibrary.dialog.BottomSelectDialog;
import com.ralrelix.book.dialog.InputThemeDialog;
import com.ralrelix.reader.ReadTwoActivity;
import com.ralrelix.reader.db.BookList;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeFragemnt extends BaseFragment {

    /**
     * Rows shown by the adapter. sortList replaces this list with a fresh query and pads it with
     * placeholder rows. It is still null when initView passes it to BookAdapter.
     */
    List<BookList> bookList;
    RecyclerView recyData;
    ShapeLinearLayout llBookImport,llSort;
    BookAdapter bookAdapter;
    PicSelectUtils picSelectUtils;

    /**
     * tvAll, tvTime, tvSize and tvRead are the options inside the sort popup; tvSort is the label
     * on the main layout that names the current order.
     */
    TextView tvAll=null,tvTime=null,tvSize=null,tvRead=null,tvSort;

    /**
     * Sort code: 0 keeps query order, 1 is file time newest first, 2 is size largest first, 3 is
     * last-read time newest first.
     */
    int sort=0;
    /**
     * Replaced by the readModel argument when arguments exist; getString can return null there,
     * and the click handler treats null the same as "0".
     */
    String readModel="0";

    @Override
    public void initView() {
        picSelectUtils=new PicSelectUtils(getActivity());
         layoutView = inflater.inflate(R.layout.txt_fragment_home, null);
        // The list is null at this point; rows arrive later through setNewData in setOthers.
        bookAdapter=new BookAdapter(bookList);
        if (getArguments()!=null){
            readModel=getArguments().getString("readModel");
        }

        // Inflated once and reused; showBookSort wraps this same view in a new popup window each
        // time.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.txt_popup_book_sort, null);

    }

    View popupView;

    @Override
    public void setListener() {
        recyData=findView(R.id.recy_data,layoutView);
        llBookImport=findView(R.id.ll_book_import,layoutView);
        llSort=findView(R.id.ll_sort,layoutView);
        flAd=findView(R.id.fl_ad, layoutView);
        tvSort=findView(R.id.tv_sort, layoutView);
        // Three columns; the span lookup below lets type 2 rows take the full width.
        recyData.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyData.setAdapter(bookAdapter);

        llBookImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importBook();
            }
        });

        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows of type 0 are books; taps on other rows do nothing.
                if (bookAdapter.getItem(position)!=null&&
                        bookAdapter.getItem(position).getItemType()==0){
                    if (TextUtils.isEmpty(readModel)||readModel.equals("0")){
                        ReadTwoActivity.openBook(bookAdapter.getItem(position),getActivity());

                    }else{
                        ReadTwoActivity.openBook(bookAdapter.getItem(position),getActivity());

                    }

                }
            }
        });
        bookAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Type 2 rows get span 3 so they fill a whole row of the three-column grid; every
                // other row takes one cell.
                if (bookAdapter.getItem(position).getItemType()==2){
                    return 3;
                }else{
                    return 1;
                }

            }
        });
        EmptyView emptyView=new EmptyView(getActivity());
        // Shown only when the adapter has no rows; after sortList the list always holds at least
        // one placeholder.
        emptyView.setEmptyText("书架空空如也，赶紧去导入书籍吧");
        bookAdapter.setEmptyView(emptyView);
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tv_add child view in any row starts the same import as the import button.
                if (view.getId()==R.id.tv_add){
                    importBook();
                }
            }
        });

        findView(R.id.iv_back,layoutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        bookAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long presses on non-book rows are still consumed by returning true, but they
                // open nothing.
                if (bookAdapter.getItem(position)!=null&&
                        bookAdapter.getItem(position).getItemType()==0) {
                    showMoreInfo(bookAdapter.getItem(position));
                }
                return true;
            }
        });
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookSort(view);
            }
        });

        initPopupWindow();
        View viewSpace = findView(R.id.view_space, layoutView);
        // The spacer's height comes from the app-wide value in LApp.
        viewSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LApp.getInstance().getSpaceHeight()));

    }

    /**
     * Each option dismisses the popup, stores its sort code and reloads. selectorDialog is set by
     * then, because these views can only be clicked while showBookSort is displaying them.
     */
    private void initPopupWindow() {
        tvAll = popupView.findViewById(R.id.tv_all);
        tvTime = popupView.findViewById(R.id.tv_time);
        tvSize = popupView.findViewById(R.id.tv_size);
        tvRead = popupView.findViewById(R.id.tv_read);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dissmiss();
                switch (v.getId()) {
                    case R.id.tv_all:
                        sort=0;
                        sortList();
                        break;
                    case R.id.tv_time:
                        sort=1;
                        sortList();
                        break;
                    case R.id.tv_size:
                        sort=2;
                        sortList();
                        break;
                    case R.id.tv_read:
                        sort=3;
                        sortList();
                        break;
                }
            }
        };

        tvAll.setOnClickListener(listener);
        tvTime.setOnClickListener(listener);
        tvSize.setOnClickListener(listener);
        tvRead.setOnClickListener(listener);

    }

    /**
     * Each call re-queries every row from the database rather than re-sorting in memory, so
     * imports, renames and deletes show up. It then orders the rows and pads them.
     */
    private void sortList(){
        updateUI(sort);
        if (sort==0){
            bookList=DataSupport.findAll(BookList.class);
            solveList(bookList);
            bookAdapter.setNewData(bookList);
        }else{
            bookList=DataSupport.findAll(BookList.class);
            // Each branch returns -1 when the first value is larger, which gives descending order.
            // For example, file times 200 and 100 put 200 first.
            Collections.sort(bookList, new Comparator<BookList>() {
                @Override
                public int compare(BookList o1, BookList o2) {
                    if (sort==1){
                        // The file time is stored as a string. A non-numeric value throws
                        // NumberFormatException, which the try block in setOthers catches when the
                        // sort runs from there.
                        long t1= Long.parseLong(o1.getFiletime());
                        long t2= Long.parseLong(o2.getFiletime());
                        if (t1>t2){
                            return -1;
                        }else if (t1<t2){
                            return 1;
                        }else {
                            return 0;
                        }
                    }else if (sort==2){
                        // Sizes are compared as byte counts. For example, "1.5 MB" becomes 1572864
                        // and "900 KB" becomes 921600, so the 1.5 MB book comes first.
                        double t1=getSizeData(o1.getSize());
                        double t2=getSizeData(o2.getSize());
                        if (t1>t2){
                            return -1;
                        }else if (t1<t2){
                            return 1;
                        }else {
                            return 0;
                        }
                    }else if (sort==3){
                        long t1=o1.getTime();
                        long t2=o2.getTime();
                        if (t1>t2){
                            return -1;
                        }else if (t1<t2){
                            return 1;
                        }else {
                            return 0;
                        }
                    }else{
                        return 0;
                    }

                }
            });
            // Padding runs after sorting so the placeholders always end up after the books.
            solveList(bookList);

            bookAdapter.setNewData(bookList);
        }

    }

    // append placeholder entries (type 1): fill up to six, otherwise add a single one
    private void solveList(List<BookList> bookList) {
        // Example: 4 books get 2 placeholders, for 6 rows in total; 8 books get 1 placeholder, for
        // 9 rows.
        if (bookList.size()<6){
            for (int i=bookList.size();i<6;i++){
                bookList.add(new BookList(1));
            }
        }else{
            bookList.add(new BookList(1));
        }

    }

    /**
     * First resets all four options to the plain text colour and a transparent background. It then
     * highlights only the option that matches sort and updates the tvSort label. A code outside
     * 0–3 leaves no option highlighted and the label unchanged.
     */
    private void updateUI(int sort){
        tvAll.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvAll.setBackgroundColor(Color.parseColor("#00000000"));
        tvRead.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvRead.setBackgroundColor(Color.parseColor("#00000000"));
        tvSize.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvSize.setBackgroundColor(Color.parseColor("#00000000"));
        tvTime.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvTime.setBackgroundColor(Color.parseColor("#00000000"));

        if (sort==0){
            tvAll.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvAll.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("全部");
        }
        if (sort==1){
            tvTime.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvTime.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("时间");
        }
        if (sort==2){
            tvSize.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvSize.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("大小");
        }
        if (sort==3){
            tvRead.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvRead.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("最近阅读");
        }

    }

    /**
     * Parses "<number> <unit>" into bytes using powers of 1024; for example, "2 KB" gives 2048.0.
     * Empty text, a missing space or an unknown unit gives 0.0, so those books sort last by size.
     * A non-numeric number throws NumberFormatException.
     */
    private Double getSizeData(String s){
        if (!TextUtils.isEmpty(s)){
            String[] data=s.split(" ");
            if (data.length==2){
                if (data[1].equals("B")){
                   return Double.parseDouble(data[0]);
                }else if (data[1].equals("KB")){
                    return Double.parseDouble(data[0])*1024;
                }else if (data[1].equals("MB")){
                    return Double.parseDouble(data[0])*1024*1024;
                }else if (data[1].equals("GB")){
                    return Double.parseDouble(data[0])*1024*1024*1024;
                }
            }
        }
        return 0.0;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    FrameLayout flAd;



    @Override
    public void onPause() {
        super.onPause();
        // Uses the same "txt_home" tag that loadAd passes to show_ad.
        Ad_Feed_Utils.cancelTag("txt_home");
    }

    /**
     * Time of the last successful ad load, in milliseconds.
     */
    long time=0;

    public void loadAd() {
        // Requests an ad only when more than 3000 ms have passed since the last success. time
        // changes only in the success callback, so a failed load does not block a retry, and the
        // first call always requests because time starts at 0.
        if (System.currentTimeMillis()-time>3 * 1000) {

            Ad_Feed_Utils utils=new Ad_Feed_Utils();
            utils.show_ad(getActivity(),flAd,"txt_home",20,new Ad_Feed_Utils.Listener(){
                @Override
                public void success(TTFeedAd mTTAd) {
                    time=System.currentTimeMillis();
                    // The ad container is made visible only once an ad has arrived.
                    flAd.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * The parameter hides the bookList field, so inside this method and its callbacks bookList
     * means the chosen row.
     */
    private void showMoreInfo(BookList bookList){
        final BookMoreDialog bookMoreDialog= new BookMoreDialog(getActivity(),bookList);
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

    private void removeBook(BookList bookList){
        PromptThemeDialog promptThemeDialog=new PromptThemeDialog(getActivity(), "确认移除该书籍吗？", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                // The qualified name is the field; the bare name is the chosen row. The row is
                // removed from memory and deleted by id, and sortList then reloads from the
                // database.
                HomeFragemnt.this.bookList.remove(bookList);
                DataSupport.delete(BookList.class,bookList.getId());
                sortList();
            }

            @Override
            public void onClose() {

            }
        });
        promptThemeDialog.show();
    }

    private void changeBookCover(BookList bookList){
        BottomSelectDialog bottomSelectDialog=new BottomSelectDialog(getActivity(), Arrays.asList(new String[]{"修改封面","清除封面"}),new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if (position==0){
                    // Option 0 lets the user pick one image as a file path. A result of type 1
                    // carries that path in data[0].
                    picSelectUtils.startSelect(false,1, new PicSelectUtils.OnSelectListener() {
                        @Override
                        public void select(int type, Object... data) {
                            if (type==1){
                                String path=(String)data[0];
                                bookList.setCover(path);
                                // Both the in-memory row and the stored cover column are updated,
                                // so the grid changes at once and the change survives a reload.
                                bookAdapter.notifyDataSetChanged();

                                ContentValues values=new ContentValues();
                                values.put("cover",bookList.getCover());
                                DataSupport.update(BookList.class,values,bookList.getId());
                            }
                        }
                    }, PicSelectUtils.PicType.FilePath);
                }else{
                    // Clearing writes an empty string to the cover column but sets null on the
                    // in-memory row.
                    ContentValues values=new ContentValues();
                    values.put("cover","");
                    bookList.setCover(null);
                    DataSupport.update(BookList.class,values,bookList.getId());
                    bookAdapter.notifyDataSetChanged();
                }

            }
        });

        bottomSelectDialog.show();


    }

    /**
     * Rebuilt on every showBookSort; the popup's click listener dismisses the current instance.
     */
    CustomPopWindow selectorDialog=null;
    private void showBookSort(View parent){
        selectorDialog = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setAnimal(false)
                .setView(popupView)
                .setOutsideTouchable(true)
                .create();
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);



        // Opens just below the sort button at the button's screen x. For example, a button at
        // y=300 that is 120 px tall gives y = 420 + dp(4).
        selectorDialog.showAtLocation(parent, Gravity.NO_GRAVITY, pos[0], pos[1] + parent.getHeight()+dp(4));


    }


    private void showChanBookName(final BookList bookList){
        InputThemeDialog dialog=new InputThemeDialog(getActivity(),"修改标题");
        dialog.setInputListener(new InputThemeDialog.InputListener() {
            @Override
            public void send(String data) {
                // Empty input is ignored and the dialog stays open. A non-empty title is saved to
                // the row and the bookname column, and then the dialog closes.
                if (!TextUtils.isEmpty(data)){
                    bookList.setBookname(data);
                    bookAdapter.notifyDataSetChanged();

                    ContentValues values=new ContentValues();
                    values.put("bookname",bookList.getBookname());
                    DataSupport.update(BookList.class,values,bookList.getId());

                    dialog.dismissView();
                }
            }
        });
        dialog.showDialog();
    }


    private void importBook() {
        importBookIntent();
    }



    private void importBookIntent() {
        Intent intent = new Intent(getActivity(), FileSelectActivity.class);
        // Request code 1; onActivityResult reloads the shelf on return, whatever the result code.
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1);
    }

    @Override
    public void setOthers() {
        // The whole refresh runs inside try. A failure in icon tinting, the query or the sort is
        // only printed, and the rest of the block is skipped.
        try {
            ThemeUtils.RenderIcon(findView(R.id.iv_import, layoutView), getResources().getColor(R.color.ylContentDivOneFontColor));
            ThemeUtils.RenderIcon(findView(R.id.iv_tag_1, layoutView), getResources().getColor(R.color.ylContentIconColor));
            ThemeUtils.RenderIcon(findView(R.id.iv_back, layoutView), getResources().getColor(R.color.ylTitleBarTitleColor));
            // isNativeChannel comes from BaseFragment; the back button is hidden when it is true.
            findView(R.id.iv_back, layoutView).setVisibility(isNativeChannel?View.GONE:View.VISIBLE);

            Log.e("qyh","home==refesh   setOthers");
            bookList = DataSupport.findAll(BookList.class);
            // The unsorted list is shown briefly; sortList then replaces it with the sorted,
            // padded list.
            bookAdapter.setNewData(bookList);
            sortList();
           loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the shelf and retries the ad each time the fragment is shown again after being
        // hidden.
        if (!hidden) {
            Log.e("qyh","加载数据");
           setOthers();
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to picSelectUtils first so a cover pick can finish. Request codes 1
        // and 2 then reload the shelf, whatever the result code.
        picSelectUtils.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            setOthers();
        }
        if (requestCode == 2) {
            setOthers();
        }
    }
}
