/*
 * Builds a white vertical text menu in a PopupWindow on first use and reports which row was
 * tapped. getPopupView creates the views once and caches the window, so later showAtLocation calls
 * reuse it and entries added to the list afterwards are not shown. The click listener is read at
 * tap time, so it can be set before or after the menu is built.
 */
package com.ralrelix.book.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 文字列表弹出菜单，点击某项后关闭并回调(位置, 文字)
 */
public class ListPopupView {
    private final Context context;
    /**
     * Read when the window is built and again on each tap to pass the row text back.
     */
    private final List<String> list;
    private PopupWindow popupWindow;
    private onItemClick onItemClick;

    public interface onItemClick {
        void onItemClick(int position, String string);
    }

    public ListPopupView(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public PopupWindow getPopupView() {
        if (popupWindow == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // 12dp converted to pixels for this screen, e.g. 24px at density 2; rows get twice
            // that as horizontal padding.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            for (int i = 0; i < list.size(); i++) {
                final int position = i;
                TextView textView = new TextView(context);
                textView.setText(list.get(i));
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setPadding(padding * 2, padding, padding * 2, padding);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the popup first and then reports the position and text, e.g.
                        // tapping the second row gives (1, list.get(1)).
                        popupWindow.dismiss();
                        if (onItemClick != null) {
                            onItemClick.onItemClick(position, list.get(position));
                        }
                    }
                });
                layout.addView(textView);
            }
            // The focusable flag, together with the transparent background and the
            // outside-touchable setting, lets a tap outside or the back key dismiss the popup.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        getPopupView().showAtLocation(parent, gravity, x, y);
    }
}
