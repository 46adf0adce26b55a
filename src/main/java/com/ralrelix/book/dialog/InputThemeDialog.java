/*
 * Wraps a CustomDialog holding a title, a text field and cancel, clear and next controls. Each
 * constructor stores title and content and then calls initView, setListener and setOthers. That
 * order matters because setListener uses the views initView binds. Text reaches the caller through
 * InputListener.send. The keyboard's send or Enter action also closes the dialog, while the next
 * button leaves it open. showDialog resets the field to content and opens the soft keyboard
 * shortly after showing.
 */
package com.ralrelix.book.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.views.CustomDialog;
import com.ralrelix.book.R;
import com.yl.vlibrary.utils.ThemeUtils;

public class InputThemeDialog {
    private View view;
    private Context context;
    TextView tvNext;
    TextView tvTitle;
    EditText etInput;
    String title;
    /**
     * Stays null with the one- and two-argument constructors, so the field starts empty.
     */
    String content;
    TextView tvCancel;
    CustomDialog dialog;

    /**
     * initView must run first, because setListener dereferences tvTitle, etInput and tvNext.
     */
    public InputThemeDialog(Context context, String title, String content) {
        this.context = context;
        this.title = title;
        this.content = content;
        initView();
        setListener();
        setOthers();
    }

    public InputThemeDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        initView();
        setListener();
        setOthers();
    }

    public InputThemeDialog(Context context) {
        this.context = context;
        initView();
        setListener();
        setOthers();
    }

    InputListener inputListener;

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        public void send(String msg);
    }

    private void setListener() {
        // An empty or null title keeps whatever title the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        etInput.setText(content);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send action, or an Enter key event when one is present, since
                // event is null for plain IME actions. It sends the raw text, closes the dialog
                // and returns true to consume the action. Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (inputListener != null) {
                        inputListener.send(etInput.getText().toString());
                    }
                    dialog.dismissView();
                    return true;
                }
                return false;
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    // Sends the text but leaves the dialog open. The caller closes it with
                    // dismissView.
                    inputListener.send(Utils.getText(etInput));
                }
            }
        });
    }

    private void setOthers() {

    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.txt_dialog_input_theme, null);
        etInput = view.findViewById(R.id.et_input);
        tvNext=view.findViewById(R.id.tv_next);
        // Cancel closes the dialog without calling the listener.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissView();
            }
        });
        view.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only empties the field; nothing is sent.
                etInput.setText("");

            }
        });
        // Tints the clear icon with ylContentDivIconColor.
        ThemeUtils.RenderIcon(view.findViewById(R.id.iv_clear),context.getResources().getColor(R.color.ylContentDivIconColor));
        tvTitle=view.findViewById(R.id.tv_title);
        tvCancel=view.findViewById(R.id.tv_cancel);
        // Built once per instance, centered, and cancelable by tapping outside. showDialog and
        // dismissView reuse it.
        dialog = new CustomDialog.DialogBuilder(context)
                .setView(view)
                .setGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(true)
                .create();

    }

    public void showDialog() {
        // Resets the field to content on every show, discarding anything typed before a previous
        // dismiss.
        etInput.setText(content);
        dialog.showView();
        // Focus and the soft keyboard are requested 10 ms after showView rather than immediately,
        // with flag 0 passed to showSoftInput.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInput, 0);
            }
        }, 10);
    }

    public void dismissView() {
        dialog.dismissView();
    }
}
