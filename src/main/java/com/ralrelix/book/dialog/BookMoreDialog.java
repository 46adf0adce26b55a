/*
 * Bottom-anchored dialog for a single BookList. It shows the book's cover, name, saved date and
 * size, and offers three actions. onCreate inflates the layout, binds views, dims the screen
 * behind, wires clicks, fills data and tints the three action labels. Each click only forwards to
 * an OnUserCLickListener, so renaming, cover changes and deletion are carried out by the caller.
 */
package com.ralrelix.book.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.mclibrary.app.McApp;
import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseDialog;
import com.ralrelix.reader.db.BookList;
import com.yl.vlibrary.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BookMoreDialog extends BaseDialog {
    ImageView ivCover;
    TextView tvName;
    TextView tvDesc;
    TextView tvNameEdit;
    /**
     * Must be non-null, since initData reads it as soon as the dialog is created.
     */
    BookList bookList;

    public BookMoreDialog(Activity context, BookList bookList) {
        super(context);
        this.bookList=bookList;

    }

    /**
     * Optional. Each click reads this field at click time, so it can be set after the dialog is
     * shown, and clicks do nothing while it is null.
     */
    BookMoreDialog.OnUserCLickListener onUserCLickListener;

    public void setOnUserCLickListener(BookMoreDialog.OnUserCLickListener onUserCLickListener) {
        this.onUserCLickListener = onUserCLickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_dialog_book_more);
        ivCover = findViewById(R.id.iv_cover);
        tvName = findViewById(R.id.tv_name);
        tvDesc = findViewById(R.id.tv_desc);
        tvNameEdit = findViewById(R.id.tv_name_edit);
        setWindowData(Gravity.BOTTOM, true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the content behind the dialog to half brightness.
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        setListener();
        initData();
        // All three action labels are tinted with the same ylContentDivOneFontColor.
        ThemeUtils.RenderTextView(tvNameEdit,getContext().getResources().getColor(R.color.ylContentDivOneFontColor));
        ThemeUtils.RenderTextView(findViewById(R.id.tv_cover_change),getContext().getResources().getColor(R.color.ylContentDivOneFontColor));
        ThemeUtils.RenderTextView(findViewById(R.id.tv_name_delete),getContext().getResources().getColor(R.color.ylContentDivOneFontColor));

    }

    private void initData() {
        // A null or empty cover falls back to the bundled drawable book_bg_12. Otherwise the cover
        // string is loaded through McApp.setImage.
        if (TextUtils.isEmpty(bookList.getCover())) {
            ivCover.setImageResource(R.drawable.book_bg_12);
        } else {
            McApp.setImage(getContext(), bookList.getCover(), ivCover);
        }
        tvName.setText(bookList.getBookname());
        Calendar calendar = Calendar.getInstance();
        String strDate4="";
        // filetime is expected to hold epoch milliseconds as text, as initDefault stores with
        // System.currentTimeMillis(). It is formatted as year/month/day in the device's default
        // time zone.
        SimpleDateFormat sdf4=new SimpleDateFormat("yyyy/MM/dd");
        // Long.parseLong throws NumberFormatException for a null or non-numeric filetime. It is
        // caught here, leaving strDate4 empty.
        try {
            calendar.setTimeInMillis(Long.parseLong(bookList.getFiletime()));
            strDate4=sdf4.format(calendar.getTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Shows the date, two spaces, then the size. With an unparsable filetime the date part is
        // empty, giving for example "  1.8KB".
        tvDesc.setText(strDate4+"  "+bookList.getSize());







    }

    private void setListener() {
        tvNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUserCLickListener!=null){
                    onUserCLickListener.changeBookName();
                }

            }
        });
        findViewById(R.id.tv_cover_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUserCLickListener!=null){
                    onUserCLickListener.changeCover();
                }
            }
        });
        findViewById(R.id.tv_name_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUserCLickListener!=null){
                    onUserCLickListener.deleteBook();
                }
            }
        });
    }

    /**
     * Callbacks for the dialog's three action labels. The dialog stays open after each call, so
     * closing it is up to the implementer.
     */
    public interface OnUserCLickListener {
        public void deleteBook();

        public void changeCover();

        public void changeBookName();

    }
}
