package com.dordadex.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 富文本编辑器：WebView 加载 assets/tools_rich_editor.html（contenteditable），
 * 通过 RE.* 脚本执行编辑命令，页面经 RichBridge 回传 html、选区样式和图片点击。
 * 页面加载完成前的命令先排队，加载完成后依次执行。
 */
public class RichEditor extends WebView {
    private static final String PAGE = "file:///android_asset/tools_rich_editor.html";

    public enum Type {
        BOLD,
        UNDERLINE,
        ORDEREDLIST,
        UNORDEREDLIST
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface ImageClickListener {
        void onImageClick(String url);
    }

    private boolean isReady = false;
    private final List<String> pending = new ArrayList<>();
    private String mContents = "";
    private OnDecorationStateListener mDecorationStateListener;
    private ImageClickListener mImageClickListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        addJavascriptInterface(new Bridge(), "RichBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = PAGE.equals(url);
                if (isReady) {
                    for (String script : pending) {
                        evaluateJavascript(script, null);
                    }
                    pending.clear();
                }
            }
        });
        loadUrl(PAGE);
    }

    /**
     * 页面回调（在 JavaBridge 线程上调用，转到主线程处理）
     */
    private class Bridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            post(() -> mContents = html);
        }

        @JavascriptInterface
        public void onStateChange(final String state) {
            post(() -> stateCheck(state));
        }

        @JavascriptInterface
        public void onImageClick(final String url) {
            post(() -> {
                if (mImageClickListener != null) {
                    setInputEnabled(false);
                    mImageClickListener.onImageClick(url);
                }
            });
        }
    }

    private void stateCheck(String state) {
        List<Type> types = new ArrayList<>();
        for (String name : state.split(",")) {
            for (Type type : Type.values()) {
                if (type.name().equals(name)) {
                    types.add(type);
                }
            }
        }
        if (mDecorationStateListener != null) {
            mDecorationStateListener.onStateChangeListener(state, types);
        }
    }

    private void exec(String script) {
        if (isReady) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    private static String quote(String text) {
        return JSONObject.quote(text == null ? "" : text);
    }

    private static String cssColor(int color) {
        return quote(String.format(Locale.US, "rgba(%d,%d,%d,%s)", Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color) / 255f));
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setImageClickListener(ImageClickListener listener) {
        mImageClickListener = listener;
    }

    public String getHtml() {
        return mContents;
    }

    public void setHtml(String contents) {
        mContents = contents == null ? "" : contents;
        exec("RE.setHtml(" + quote(mContents) + ");");
    }

    public void setEditorFontSize(int px) {
        exec("RE.setFontSize('" + px + "px');");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setFontColor(" + cssColor(color) + ");");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
        exec("RE.setBackgroundColor(" + cssColor(color) + ");");
    }

    /**
     * 内边距作用在编辑区内容上（单位 px）
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        exec("RE.setPadding('" + left + "px','" + top + "px','" + right + "px','" + bottom + "px');");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + quote(placeholder) + ");");
    }

    public void setInputEnabled(boolean inputEnabled) {
        exec("RE.setInputEnabled(" + inputEnabled + ");");
    }

    public void setBold() {
        exec("RE.setBold();");
    }

    public void setUnderline() {
        exec("RE.setUnderline();");
    }

    public void setBullets() {
        exec("RE.setBullets();");
    }

    public void setNumbers() {
        exec("RE.setNumbers();");
    }

    public void undo() {
        exec("RE.undo();");
    }

    public void redo() {
        exec("RE.redo();");
    }

    public void focusEditor() {
        requestFocus();
        exec("RE.focus();");
    }

    /**
     * 插入的标记与删除图片时替换的字符串一致：
     * &lt;img src="URL" alt="ALT" width="100%"&gt;&lt;br&gt;
     */
    public void insertImage(String url, String alt) {
        String html = "<img src=\"" + url + "\" alt=\"" + alt + "\" width=\"100%\"><br>";
        exec("RE.insertHTML(" + quote(html) + ");");
    }
}
