/*
 * A single boolean callback that reports success or failure.
 */
package com.yl.frame.callback;

public interface ResultCallback {
    void onResult(boolean result) ;
}
