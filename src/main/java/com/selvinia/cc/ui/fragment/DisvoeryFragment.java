/*
 * Shows a discovery screen of six entries that each open a list activity. Each entry has a badge
 * image whose visibility follows a boolean preference flag. initNeMessage reads all six flags,
 * sets each badge, and sets or clears red point 2 on RedPointManagerSubject. It runs from
 * initData, onResume and switchUser, and also from share-data callbacks. Those callbacks arrive
 * through ShareDataManagerSubject, registered in setListener and unregistered in onDestroy. They
 * are queued on mHandler as NEW_MESSAGE_CODE, so the refresh runs inside handleMessage. The badge
 * views must be bound in findViews before any refresh runs.
 */
package com.selvinia.cc.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.blog.BlogList;
import com.selvinia.cc.ui.compaign.CompaignList;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.observer.RedPointManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataObserver;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.photo.VideoListNewActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

public class DisvoeryFragment extends BaseFragment implements View.OnClickListener, ShareDataObserver {

    /**
     * Value of the what field in messages sent to mHandler. Any other value is ignored.
     */
    public static final int NEW_MESSAGE_CODE = 10000;

    private ImageView ivNewBlog;//新消息提醒
    private ImageView ivNewCompaign;
    private ImageView ivNewPhoto;
    private ImageView ivNewVideo;
    private ImageView ivNewFile;
    private ImageView ivNewLive;

    /**
     * Receives the refresh requests queued by updateShare and updateShareAblum. For
     * NEW_MESSAGE_CODE it re-reads all six flags and ignores msg.obj.
     */
    WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEW_MESSAGE_CODE:
                    initNeMessage();
                    break;
                default:
                    break;
            }
        }
    };


    public static DisvoeryFragment newInstance() {
        return new DisvoeryFragment();
    }


    @Override
    public void findViews() {
        // All six badge images must be bound before any refresh, since initNeMessage and
        // showNewMessage call setVisibility on them without null checks.
        ivNewCompaign = (ImageView) view.findViewById(R.id.ivNewCompaign);
        ivNewPhoto =  view.findViewById(R.id.ivNewPhoto);
        ivNewVideo = view.findViewById(R.id.ivNewVideo);
        ivNewBlog =  view.findViewById(R.id.ivNewBlog);
        ivNewCompaign =  view.findViewById(R.id.ivNewCompaign);
        ivNewPhoto = view.findViewById(R.id.ivNewPhoto);
        ivNewFile =  view.findViewById(R.id.ivNewFile);
        ivNewLive =  view.findViewById(R.id.ivNewLive);

    }

    @Override
    public void setListener() {
        view.findViewById(R.id.layout_photo).setOnClickListener(this);
        view.findViewById(R.id.layout_video).setOnClickListener(this);
        view.findViewById(R.id.layout_blog).setOnClickListener(this);
        view.findViewById(R.id.layout_compaign).setOnClickListener(this);
        view.findViewById(R.id.layout_file_download).setOnClickListener(this);
        view.findViewById(R.id.layout_live).setOnClickListener(this);
        // Registering here starts callbacks into updateShare and updateShareAblum. It is paired
        // with unregisterDataSubject in onDestroy, which stops callbacks reaching this fragment
        // after it is destroyed.
        ShareDataManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initNeMessage();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_discovery, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the flags each time the fragment comes back to the front, so flags changed
        // while another screen was showing appear on return.
        initNeMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_photo:
                startActivity(new Intent(getActivity(), AblumListActivity.class));
                break;
            case R.id.layout_video:
                startActivity(new Intent(getActivity(), VideoListNewActivity.class));
                break;
            case R.id.layout_blog:
                getActivity().startActivity(new Intent(getActivity(), BlogList.class));
                break;
            case R.id.layout_compaign:
                getActivity().startActivity(new Intent(getActivity(), CompaignList.class));
                break;

            case R.id.layout_file_download:
                startActivity(new Intent(getActivity(), FileListNewActivity.class));
                break;
            case R.id.layout_live:
                startActivity(new Intent(getActivity(), LiveListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shared between gotoWeb and its OK callback. The callback reads it only when OK is pressed,
     * so it opens whichever page the latest gotoWeb call chose.
     */
    String url = "";

    private void gotoWeb(int tag, View v) {
        // Tag 1 picks the blog page. Every other tag, including 0 and negatives, falls back to the
        // file page.
        switch (tag) {
            case 1:
                url = "http://school.example/Blog";
                break;
            default:
                url = "http://school.example/File";
                break;
        }
        PopupWindowUtil.getInstance().initCancelOkView(getActivity(), v, new OKListenter() {

            @Override
            public void okClick(String content) {
            }

            @Override
            public void okClick() {
                // Opens the page with an ACTION_VIEW intent and leaves the choice of app to the
                // system. startActivity throws if no installed app can handle the URI.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void cancelClick() {
            }
        }, "提示", "为了更好的使用体验,请访问班级园地网页版", "前往");
    }

    /**
     * Refreshes every badge and the red point from the current preference values.
     */
    public void switchUser() {

        initNeMessage();
    }

    @Override
    public void updateShare(int type) {
        // The callback does not touch views itself. It queues a message so the refresh runs in
        // mHandler.handleMessage. The type goes into obj, but handleMessage does not read it.
        Message msg = new Message();
        msg.obj = type;
        msg.what = NEW_MESSAGE_CODE;
        mHandler.sendMessage(msg);
    }

    @Override
    public void updateShareAblum(String photoId) {
        Message msg = new Message();
        // photoId is not used. The message matches what updateShare sends for type 2.
        msg.obj = 2;
        msg.what = NEW_MESSAGE_CODE;
        mHandler.sendMessage(msg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareDataManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 提醒
     */
    private void showNewMessage(int type) {
        boolean isUpdateCompain;
        boolean isUpdateAblumn;
        boolean isUpdateVideo;
        boolean isUpdateBlog;
        boolean isUpdateFile;
        boolean isUpdateLive;
        // Refreshes a single badge. Types 1 to 6 map to the keys TAS, ALB, VID, BLO, FIL and LIV
        // and to the campaign, photo, video, blog, file and live badges. Any other type changes
        // nothing. Unlike initNeMessage, it leaves the red point as it is.
        switch (type) {
            case 1:
                // Each flag falls back to false, per the default passed in, so a key that was
                // never written keeps its badge hidden.
                isUpdateCompain = SharePrefrenceUtil.instance(getContext())
                        .getBoolean("TAS",new boolean[]{false});
                if (isUpdateCompain) {
                    ivNewCompaign.setVisibility(View.VISIBLE);
                } else {
                    ivNewCompaign.setVisibility(View.GONE);
                }

                break;
            case 2:
                isUpdateAblumn = SharePrefrenceUtil.instance(getContext())
                        .getBoolean("ALB",new boolean[]{false});

                if (isUpdateAblumn) {
                    ivNewPhoto.setVisibility(View.VISIBLE);
                } else {
                    ivNewPhoto.setVisibility(View.GONE);
                }

                break;
            case 3:
                isUpdateVideo = SharePrefrenceUtil.instance(getContext())
                        .getBoolean("VID",new boolean[]{false});

                if (isUpdateVideo) {
                    ivNewVideo.setVisibility(View.VISIBLE);
                } else {
                    ivNewVideo.setVisibility(View.GONE);
                }
                break;
            case 4:
                isUpdateBlog = SharePrefrenceUtil.instance(getContext())
                        .getBoolean("BLO",new boolean[]{false});
                if (isUpdateBlog) {
                    ivNewBlog.setVisibility(View.VISIBLE);
                } else {
                    ivNewBlog.setVisibility(View.GONE);
                }
                break;

            case 5:
                isUpdateFile = SharePrefrenceUtil.instance(getContext())
                        .getBoolean("FIL",new boolean[]{false});
                if (isUpdateFile) {
                    ivNewFile.setVisibility(View.VISIBLE);
                } else {
                    ivNewFile.setVisibility(View.GONE);
                }

                break;

            case 6:
                isUpdateLive = SharePrefrenceUtil.instance(getContext())
                        .getBoolean("LIV",new boolean[]{false});
                if (isUpdateLive) {
                    ivNewLive.setVisibility(View.VISIBLE);
                } else {
                    ivNewLive.setVisibility(View.GONE);
                }

                break;
            default:
                break;

        }
    }

    /**
     * 初始化消息
     */
    private void initNeMessage() {
        // Reads each of the six flags separately and shows or hides its badge. The six results are
        // kept for the combined check at the end.
        boolean isUpdateCompain = SharePrefrenceUtil.instance(getContext())
                .getBoolean("TAS",new boolean[]{false});
        if (isUpdateCompain) {
            ivNewCompaign.setVisibility(View.VISIBLE);
        } else {
            ivNewCompaign.setVisibility(View.GONE);
        }
        boolean isUpdateAblumn = SharePrefrenceUtil.instance(getContext())
                .getBoolean("ALB",new boolean[]{false});
        if (isUpdateAblumn) {
            ivNewPhoto.setVisibility(View.VISIBLE);
        } else {
            ivNewPhoto.setVisibility(View.GONE);
        }
        boolean isUpdateVideo = SharePrefrenceUtil.instance(getContext())
                .getBoolean("VID",new boolean[]{false});
        if (isUpdateVideo) {
            ivNewVideo.setVisibility(View.VISIBLE);
        } else {
            ivNewVideo.setVisibility(View.GONE);
        }
        boolean isUpdateBlog = SharePrefrenceUtil.instance(getContext())
                .getBoolean("BLO",new boolean[]{false});
        if (isUpdateBlog) {
            ivNewBlog.setVisibility(View.VISIBLE);
        } else {
            ivNewBlog.setVisibility(View.GONE);
        }
        boolean isUpdateFile = SharePrefrenceUtil.instance(getContext())
                .getBoolean("FIL",new boolean[]{false});
        if (isUpdateFile) {
            ivNewFile.setVisibility(View.VISIBLE);
        } else {
            ivNewFile.setVisibility(View.GONE);
        }
        boolean isUpdateLive = SharePrefrenceUtil.instance(getContext())
                .getBoolean("LIV",new boolean[]{false});
        if (isUpdateLive) {
            ivNewLive.setVisibility(View.VISIBLE);
        } else {
            ivNewLive.setVisibility(View.GONE);
        }
        // A single true flag is enough to set red point 2, and it is cleared only when all six are
        // false. For example, only VID true gives newNotify(2), and all false gives
        // clearNotify(2).
        if (isUpdateCompain || isUpdateAblumn || isUpdateVideo || isUpdateBlog || isUpdateFile || isUpdateLive) {
            RedPointManagerSubject.getInstance().newNotify(2, getContext());
        }else {
            RedPointManagerSubject.getInstance().clearNotify(2, getContext());
        }


    }

}
