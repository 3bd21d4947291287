package com.selvinia.cc.ui.other;

import android.app.Activity;

import com.selvinia.cc.util.UpdateManager;

/**
 * Downloads and installs an app package from a web page's link: the download dialog of
 * UpdateManager, whose UploadFailListener it reports to.
 */
public class UpdateDonwloadManager extends UpdateManager {

    public UpdateDonwloadManager(Activity context, String status, String url) {
        super(context, status, url);
    }
}
