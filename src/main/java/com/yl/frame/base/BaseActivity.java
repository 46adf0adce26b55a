package com.yl.frame.base;

/**
 * The splash screen's base: the same lifecycle as the book module's base activity (initView,
 * status bar placeholder, setListener, setOthers, findView, checkNetworkAvailable), so it is
 * that class under the shell's package name.
 */
public abstract class BaseActivity extends com.ralrelix.book.appbase.BaseActivity {
}
