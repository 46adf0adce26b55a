/*
 * Builds one styled TextView. The bean sets its colour, size, alignment and boldness, and the
 * item, when present, sets the text and the tap action.
 */
package com.yl.frame.view.assembly;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.frame.bean.assembly.TextAssemblyBean;

/**
 * A line of text; a tap opens the item's route.
 */
public class TextViewLinkView extends LinearLayout {
    public TextViewLinkView(Context context, TextAssemblyBean bean) {
        super(context);
        AssemblyStyle.apply(this, bean);
        TextView textView = new TextView(context);
        AssemblyStyle.font(textView, bean);
        // Sizes of zero or less fall back to 15, in sp, the unit TextView.setTextSize(float) uses.
        textView.setTextSize(bean.getFontSize() > 0 ? bean.getFontSize() : 15);
        // Gravity 1 centres the text, 2 aligns it to the end, and any other value aligns it to the
        // start.
        textView.setGravity(bean.getGravity() == 1 ? Gravity.CENTER : bean.getGravity() == 2 ? Gravity.END : Gravity.START);
        if (bean.isBold()) textView.setTypeface(Typeface.DEFAULT_BOLD);
        // Without an item, the text stays empty and no tap listener is set.
        if (bean.getItem() != null) {
            textView.setText(bean.getItem().getTitle());
            textView.setOnClickListener(v -> bean.getItem().open(context));
        }
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
