/*
 * Permission callback for the chapter recorder: once access is granted it toggles recording and
 * then refreshes the record button icon to match.
 */
package com.dordadex.code.yousheng;

import com.yl.vlibrary.utils.PermissionManager;

class YoushengRecordPermissionCallback implements PermissionManager.PermissionCallBack {
    final YoushengChapterRecorderActivity recorderActivity;

    YoushengRecordPermissionCallback(YoushengChapterRecorderActivity activity) {
        this.recorderActivity = activity;
    }

    @Override
    public void onGranted() {
        this.recorderActivity.toggleRecording();
        this.recorderActivity.updateRecordButtonIcon();
    }

    /**
     * Denial changes nothing.
     */
    @Override
    public void onDenied() {
    }
}
