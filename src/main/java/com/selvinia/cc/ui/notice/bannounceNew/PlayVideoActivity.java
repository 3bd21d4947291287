/*
 * Plays one video by hosting `MicroVideoPlayFragment` in the `R.id.content` container. `initData`
 * reads the path and local flag from the intent. If a cached copy of that path exists on disk, it
 * switches to the local file. It then passes the final path and flag to the fragment as arguments.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.microvideo.MicroVideoPlayFragment;
import com.selvinia.cc.util.FileCache;

import java.io.File;

public class PlayVideoActivity extends BaseActivity {
    /**
     * Null for a new activity instance, so the first `initData` adds a fresh fragment.
     */
    MicroVideoPlayFragment videoPlayFragment;
    String videoFilePath = "";
    private boolean isLocalVideo = false;
    private String id_2;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_play_video, null);
    }

    @Override
    protected void findViews() {


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Reads the extras "id", "videoFilePath" and "islocalvideo". The local flag defaults to
        // false when absent.
        id_2 = getIntent().getStringExtra("id");
        videoFilePath = getIntent().getStringExtra("videoFilePath");

        isLocalVideo = getIntent().getBooleanExtra("islocalvideo", false);
        Bundle data = new Bundle();
        // 已缓存到本地的视频直接播放本地文件
        File file = new FileCache(PlayVideoActivity.this).getFile(videoFilePath);
        if (file != null && file.exists()) {
            videoFilePath = file.getPath();
            isLocalVideo = true;
        }
        // The fragment receives the values under "localvideo" and "videopath", not under the
        // intent's key names.
        data.putBoolean("localvideo", isLocalVideo);
        data.putString("videopath", videoFilePath);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A new fragment gets its arguments and is added. An existing one is only shown again and
        // keeps its earlier arguments.
        if (videoPlayFragment == null) {
            videoPlayFragment = new MicroVideoPlayFragment();
            videoPlayFragment.setArguments(data);
            transaction.add(R.id.content, videoPlayFragment);
        } else {
            transaction.show(videoPlayFragment);
        }
        transaction.commit();
    }
}
