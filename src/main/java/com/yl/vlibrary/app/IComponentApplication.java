/*
 * A single-method hook that receives the host Application; LApp implements it to set up the
 * library's shared state.
 */
package com.yl.vlibrary.app;

import android.app.Application;

/**
 * 模块的Application入口，由壳工程按顺序反射创建并调用onCreate
 */
public interface IComponentApplication {
    void onCreate(Application application);
}
