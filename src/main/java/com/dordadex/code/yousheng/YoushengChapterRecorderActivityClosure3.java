package com.dordadex.code.yousheng;

import com.yl.vlibrary.utils.PermissionManager;

class YoushengChapterRecorderActivityClosure3 implements PermissionManager.PermissionCallBack {
    final YoushengChapterRecorderActivity recorderActivity;

    YoushengChapterRecorderActivityClosure3(YoushengChapterRecorderActivity activity) {
        this.recorderActivity = activity;
    }

    @Override
    public void onGranted() {
        this.recorderActivity.toggleRecording();
        this.recorderActivity.updateRecordButtonIcon();
    }

    @Override
    public void onDenied() {
    }
}
