/*
 * Callback interface that reports whether an operation succeeded through a single boolean.
 */
package com.dordadex.tools.port;

public interface CallBack {
    void next(boolean isSuccess);
}
