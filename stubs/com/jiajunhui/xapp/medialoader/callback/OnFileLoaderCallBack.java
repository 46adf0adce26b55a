// Stand-in for MediaLoader (com.jiajunhui.xapp.medialoader): not the real library.
package com.jiajunhui.xapp.medialoader.callback;

import com.jiajunhui.xapp.medialoader.bean.FileResult;

/** Receives the result of MediaLoader.loadFiles on the main thread. */
public abstract class OnFileLoaderCallBack {
    public abstract void onResult(FileResult result);
}
