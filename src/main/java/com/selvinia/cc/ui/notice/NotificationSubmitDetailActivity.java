/*
 * Shows one submitted homework reply for a notice. It reads a ccid, a display name and a NotifBean
 * from the launching Intent, then looks up a stored HomeworkSubmitBean by the notice's nid and
 * that ccid. If none is stored, it fetches one over the network, turns its photo and voice arrays
 * into JSON-array strings, and saves or updates the row. init fills the header, text, image grid
 * and voice row, and starts a voice download, after a storage-permission request if needed, until
 * the status is 100. The activity observes HomeWorkManagerSubject between setListener and
 * onDestroy, and each pushed update re-runs init on the UI thread.
 */
package com.selvinia.cc.ui.notice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

public class NotificationSubmitDetailActivity extends BaseActivity implements HomeWorkDataObserver, MediaPlayer.OnCompletionListener {
    View titleColorbar;
    RelativeLayout rl_mainbody;
    TextView tvReceiveTime, tvSendTime, tvSender, tvTitle, tvReceipt, tvContent, tvContentLink;
    ImageView ivIcon;
    RelativeLayout rlGvOrVideo, rlVideo;
    ChatInfoGridView gv;
    ImageView ivVideo;
    TextView tvVideo, tvDetail;
    View divideline2;
    RelativeLayout rl_content;
    /**
     * Starts empty, but initData overwrites it with the Intent extra, which is null when the extra
     * is absent.
     */
    String ccid = "";
    String name = "";
    NotifBean notifBean;
    /**
     * Record read by the voice-row click listener; it is assigned in initData or in the network
     * callback, while updateNTOHomework passes its record only to init.
     */
    HomeworkSubmitBean bean;
    /**
     * Photo URLs from the latest init call; null when the record has neither photos nor voices,
     * and handed whole to the image viewer on a tap.
     */
    ArrayList<String> pics;

    /**
     * Grid width in pixels, set in init before the adapter is built, because ImgAdapter's
     * constructor derives its cell sizes from it.
     */
    int gv_maxWidth = 0;
    /**
     * Both image-loader fields are rebuilt by initImageLoader on every init call and read by
     * ImgAdapter.getView.
     */
    ImageLoader NTOImageLoader;
    DisplayImageOptions NTOOptions;


    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so the root's layout params from the XML are not applied at
        // inflation time.
        return LayoutInflater.from(this).inflate(R.layout.homework_detail, null);
    }

    @Override
    protected void findViews() {
        titleColorbar = findViewById(R.id.item_nto_title_view);
        rl_mainbody = (RelativeLayout) findViewById(R.id.item_nto_mainbody_rl);
        tvReceiveTime = (TextView) findViewById(R.id.item_nto_receivetime_tv);
        tvSendTime = (TextView) findViewById(R.id.item_nto_sendtime_tv);
        tvSender = (TextView) findViewById(R.id.item_nto_sender_tv);
        tvTitle = (TextView) findViewById(R.id.item_nto_title_tv);
        tvReceipt = (TextView) findViewById(R.id.item_nto_receipt_tv);
        tvContent = (TextView) findViewById(R.id.item_nto_content_tv);
        tvContentLink = (TextView) findViewById(R.id.item_nto_content_link_tv);
        ivIcon = (ImageView) findViewById(R.id.item_nto_icon_iv);
        rlGvOrVideo = (RelativeLayout) findViewById(R.id.item_gvorvedio_rl);
        gv = (ChatInfoGridView) findViewById(R.id.item_nto_gv);
        rlVideo = (RelativeLayout) findViewById(R.id.item_nto_video_rl);
        ivVideo = (ImageView) findViewById(R.id.item_nto_video_anim_iv);
        tvVideo = (TextView) findViewById(R.id.item_nto_video_len_tv);
        tvDetail = (TextView) findViewById(R.id.item_nto_detailorreceiptdetail_tv);
        divideline2 = findViewById(R.id.item_nto_divideline2);
        rl_content = (RelativeLayout) findViewById(R.id.item_nto_content_rl);
    }

    @Override
    protected void setListener() {
        // Paired with the unregister call in onDestroy; between the two, updateNTOHomework can
        // re-render this screen.
        HomeWorkManagerSubject.getInstance().registerDataSubject(this);
        rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean stays null until the local lookup or the network call succeeds, so a tap
                // before then does nothing.
                if (bean != null) {
                    playVoice(bean);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ccid = getIntent().getStringExtra("ccid");
        name = getIntent().getStringExtra("name");
        // Without this extra, initData loads nothing and the screen keeps its empty layout.
        notifBean = (NotifBean) getIntent().getSerializableExtra("notrecdetail");
        if (notifBean != null) {
            changeCenterContent(notifBean.getTitle());
            // The cache is keyed by both notice id and ccid, and the first match is used when
            // several rows exist.
            List<HomeworkSubmitBean> bean_temps = LitePal.where("nid=? and ccid=?", notifBean.getNid(), ccid).find(HomeworkSubmitBean.class);
            if (bean_temps != null && bean_temps.size() > 0) {
                bean = bean_temps.get(0);
                init(bean);
            } else {
                getHomeWork();
            }
        }
    }

    private void getHomeWork() {
        // The request sends the user UUID, the notice id and the ccid; the failure callbacks only
        // show a toast and leave the screen unfilled.
        QGHttpRequest.getInstance().getHomeworkInfo(NotificationSubmitDetailActivity.this, XwgUtils.getUserUUID(NotificationSubmitDetailActivity.this.getApplicationContext()), notifBean.getNid(),
                ccid, new QGHttpHandler<HomeworkSubmitBean>(this, true) {

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onGetDataSuccess(final HomeworkSubmitBean data) {
                        // Only responses with status 1 are used; any other status or a null body
                        // is dropped without a message.
                        if (data != null && data.getStatus() == 1) {
                            bean = data;
                            if (data.attach != null) {
                                // For example, a photo array of two URLs becomes the string of a
                                // two-element JSON array, which init later parses back with new
                                // JSONArray.
                                if (data.attach.photo != null && data.attach.photo.length > 0) {
                                    JSONArray photosarry = new JSONArray();
                                    for (String s : data.attach.photo) {
                                        photosarry.put(s);
                                    }
                                    data.setPhotos(photosarry.toString());
                                }
                                if (data.attach.voice != null && data.attach.voice.length > 0) {
                                    JSONArray voicesarry = new JSONArray();
                                    for (String s : data.attach.voice) {
                                        voicesarry.put(s);
                                    }
                                    data.setVoices(voicesarry.toString());
                                }
                            }

                            // The row is queried again just before writing, so an existing row for
                            // the same nid and ccid is updated instead of a duplicate being
                            // inserted.
                            List<HomeworkSubmitBean> list = LitePal.where("nid=? and ccid=?",
                                    notifBean.getNid(), ccid).find(HomeworkSubmitBean.class);
                            // ccid and nid are set before the save so a later initData lookup with
                            // the same pair finds this row.
                            data.setCcid(ccid);
                            data.setNid(notifBean.getNid());
                            if (list != null && list.size() > 0) {
                                data.update(list.get(0).getId());
                            } else {
                                data.save();
                            }
                            // init is queued on layout_center so it runs on the UI thread after
                            // the database write; the saved status is 1, so init will start the
                            // voice download.
                            layout_center.post(new Runnable() {
                                @Override
                                public void run() {
                                    init(data);
                                }
                            });
                        }
                    }
                });
    }

    private void init(HomeworkSubmitBean bean) {
        // Kept so onRequestPermissionsResult can resume the download for the same record.
        homeworkSubmitBean = bean;
        initImageLoader(getApplicationContext());

        int width = getWindowManager().getDefaultDisplay().getWidth();
        int gv_width = (Utils.px2dip(getApplicationContext(), width)) - 80;
        gv_maxWidth = Utils.dip2px(getApplicationContext(), gv_width);

        // The sender avatar is requested for ccid at size 128 with a round default placeholder.
        ImageUtil.displayImageHead(getApplicationContext(), ImageUtil.getQiniuHeadUrl(ccid, 128), ivIcon, ImageUtil.getImageOptionRound(R.drawable.head_default_icon));
        if (!TextUtils.isEmpty(notifBean.getTitle())) {
            Utils.initTextContent(getApplicationContext(), tvTitle, notifBean.getTitle());
        }
        // The long literal makes the product a long, so a seconds value such as 1700000000 becomes
        // milliseconds without int overflow.
        long lTemps = bean.getSubtime() * 1000L;
        tvSendTime.setText(DateUtil.showTimeSimpleFormat(lTemps));
        tvReceiveTime.setText(DateUtil.showTimeWeekFormat(lTemps));
        // When no name extra was passed, the sender view keeps its layout text.
        if(!TextUtils.isEmpty(name) ){
            tvSender.setText(name);
        }
        if (TextUtils.isEmpty(bean.getContent())) {
              rl_content.setVisibility(View.GONE);
        } else {
            rl_content.setVisibility(View.VISIBLE);
            tvContentLink.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            Utils.initTextContent(getApplicationContext(),tvContent,bean.getContent());
        }
        // Reset so a repeated init from the observer never shows the previous record's photos.
        pics = null;
        // The container hides only when both strings are empty; a voice-only record shows it with
        // the grid hidden, because pics stays empty.
        if (TextUtils.isEmpty(bean.getPhotos()) && TextUtils.isEmpty(bean.getVoices())) {
            rlGvOrVideo.setVisibility(View.GONE);
        } else {
            rlGvOrVideo.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            pics = new ArrayList<String>();
            if (!TextUtils.isEmpty(bean.getPhotos())) {
                // Malformed JSON is only logged, leaving pics with the entries parsed before the
                // error.
                try {
                    JSONArray array = new JSONArray(bean.getPhotos());
                    for (int i = 0; i < array.length(); i++) {
                        pics.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // pics is non-null here, so the size decides the grid shape.
            if (pics == null || pics.size() == 0) {
                gv.setVisibility(View.GONE);
            } else if (pics.size() == 1) {
                gv.setVisibility(View.VISIBLE);
                gv.setNumColumns(1);
                // A single image uses one column capped at 350 px, or the full grid width if
                // narrower.
                if (gv_maxWidth < 350) {
                    gv.setColumnWidth(gv_maxWidth);
                } else {
                    gv.setColumnWidth(350);
                }
            } else if (pics.size() == 2 || pics.size() == 4) {
                gv.setVisibility(View.VISIBLE);
                gv.setNumColumns(2);
                gv.setColumnWidth((gv_maxWidth - 4) / 2);
            } else {
                // Three, or five and more, images use three columns; with gv_maxWidth 840 each
                // cell is (840 - 6) / 3 = 278 px.
                gv.setVisibility(View.VISIBLE);
                gv.setNumColumns(3);
                gv.setColumnWidth((gv_maxWidth - 6) / 3);
            }

            ImgAdapter adapter = new ImgAdapter(bean, pics);
            gv.setAdapter(adapter);
            // The notice id is stored on the grid as a string tag.
            gv.setTag(notifBean.getNid() + "");

            // With no voice, rlVideo's visibility is left unchanged.
            if (TextUtils.isEmpty(bean.getVoices())) {

            } else {
                rlVideo.setVisibility(View.VISIBLE);
                DebugUtils.error( bean.getStatus() + "--stauts");
                String item_voice = "";
                // Statuses -1 and 0 disable the row and show a loading label, then break out of
                // the switch and fall into the download below; status 1 from the network also
                // reaches the download.
                switch (bean.getStatus()) {
                    case -1:
                    case 0:
                        rlVideo.setClickable(false);
                        tvVideo.setText("正在加载-");
                        break;
                    case 100: //下载完成
                        rlVideo.setClickable(true);
                        try {
                            // item_voice ends as the array's last entry and locates the cached
                            // file used for the duration.
                            JSONArray voicearry = new JSONArray(bean.getVoices());
                            for (int i = 0; i < voicearry.length(); i++) {
                                item_voice = voicearry.getString(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        File voice = new FileCache(getApplicationContext()).getBelowSidFile(-1, item_voice);
                        int seconds = XwgUtils.getMediaDuration(voice);
                        tvVideo.setText("   " + DateUtil.getTimeShowText(seconds) + "\"");
                        // Returning here skips the download code, because status 100 marks a
                        // finished download.
                        return;
                }
                // Any status other than "download finished" starts the voice download
                try {
                    JSONArray voicearry = new JSONArray(bean.getVoices());
                    // Saved in a field so the permission callback can start the same download.
                    download_url = voicearry.getString(0);
                    if( !PermissionUtils.isGranted(NotificationSubmitDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        // Request code 3 matches the branch in onRequestPermissionsResult, which
                        // resumes the download when granted.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
                       return;
                    }
                    // Passes the record along with the first voice URL, so the download is tied to
                    // this record.
                    ResourceUtil.getInstance().downLoad(this, bean, voicearry.getString(0), 4, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * ImageLoader is a shared singleton; only the display options are built here, with the same
     * placeholder for empty, loading and failed images.
     */
    private void initImageLoader(Context context) {
        NTOImageLoader = ImageLoader.getInstance();
        NTOOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.picasso_pic_default2) // resource
                .showImageOnLoading(R.drawable.picasso_pic_default2)  // resource or drawable
                .showImageOnFail(R.drawable.picasso_pic_default2) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 缩小用来适应ImageView的尺寸
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)// 在加载开始前重置view
                .displayer(new FadeInBitmapDisplayer(100)) // 图片显现的过渡方式
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the subject would keep a reference to the destroyed activity and keep
        // posting to its views.
        HomeWorkManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void updateNTOHomework(final HomeworkSubmitBean homeworkBean) {
        // Posting moves init onto the UI thread, whichever thread the subject notifies from.
        layout_center.post(new Runnable() {
            @Override
            public void run() {
                init(homeworkBean);
            }
        });
    }

    /**
     * The remaining observer callbacks concern HomeWorkBean lists and are left empty.
     */
    @Override
    public void addHomeWork(List<HomeWorkBean> beans) {

    }

    @Override
    public void updateHomework(HomeWorkBean bean) {

    }

    @Override
    public void removeHomeWork(String bean) {

    }


    /**
     * Sizes each cell to match the column width chosen in init for the same image count, then
     * loads a resized image URL into it.
     */
    private class ImgAdapter extends BaseAdapter {
        ArrayList<String> list;
        HomeworkSubmitBean bean;
        /**
         * These defaults are replaced in the constructor, except n1, which keeps 350 when the grid
         * is wider than that.
         */
        int n1 = 350, n2 = 250, n3 = 150;

        public ImgAdapter(HomeworkSubmitBean bean, ArrayList<String> list) {
            this.list = list;
            this.bean = bean;
            if (gv_maxWidth < 350) {
                n1 = gv_maxWidth;
            }
            n2 = (gv_maxWidth - 4) / 2;
            n3 = (gv_maxWidth - 6) / 3;
        }

        @Override
        public int getCount() {
            // Returns zero for a null or empty list, so the grid shows no cells.
            return list != null && list.size() != 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; getView reads URLs straight from list.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GvHolder holder = null;
            // View-holder reuse: a recycled view already carries its holder in its tag, so
            // inflation and lookup happen only for new cells.
            if (convertView == null) {
                holder = new GvHolder();
                convertView = LayoutInflater.from(NotificationSubmitDetailActivity.this).inflate(R.layout.item_imgadapter, null);
                holder.iv_item = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
                convertView.setTag(holder);
            } else {
                holder = (GvHolder) convertView.getTag();
            }
            final String url = list.get(position);
            if (list.size() == 1) {
                // A lone image is sized n1 square, while its URL is requested with the fixed value
                // 350 and -1.
                ViewGroup.LayoutParams lp = holder.iv_item.getLayoutParams();
                lp.width = n1;
                lp.height = n1;
                holder.iv_item.setLayoutParams(lp);

                String newUrl = Utils.getQiNiuAppointSizeUrl(url, 0, 350, -1, true);
                NTOImageLoader.displayImage(newUrl, holder.iv_item, NTOOptions);
            } else if (list.size() == 2 || list.size() == 4) {
                ViewGroup.LayoutParams lp = holder.iv_item.getLayoutParams();
                lp.width = n2;
                lp.height = n2;
                holder.iv_item.setLayoutParams(lp);

                // Two or four images request a URL sized n2 by n2 to match the cell.
                String newUrl = Utils.getQiNiuAppointSizeUrl(url, 1, n2, n2, true);
                DebugUtils.error("qiniu newURL:::" + newUrl);
                NTOImageLoader.displayImage(newUrl, holder.iv_item, NTOOptions);
            } else {
                ViewGroup.LayoutParams lp = holder.iv_item.getLayoutParams();
                lp.width = n3;
                lp.height = n3;
                holder.iv_item.setLayoutParams(lp);

                // Three or more images request a URL sized n3 by n3 to match the cell.
                String newUrl = Utils.getQiNiuAppointSizeUrl(url, 1, n3, n3, true);
                NTOImageLoader.displayImage(newUrl, holder.iv_item, NTOOptions);
            }
            holder.iv_item.setTag(url);

            // The listener is set on every bind so a recycled cell opens the viewer at its current
            // position.
            holder.iv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pics != null && pics.size() > 0 && position >= 0) {
                        // The viewer receives the full pics list and the tapped index, with from
                        // set to notice.
                        startActivity(new Intent(NotificationSubmitDetailActivity.this, ViewImageActivity.class).
                                putStringArrayListExtra("select_image", pics)
                                .putExtra("position", position).putExtra("from", "notice"));
                    }
                }
            });
            return convertView;
        }

        private class GvHolder {
            ImageView iv_item;


        }
    }


    /**
     * Left empty; the activity is passed to MediaPlayerUtil.play as its completion listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Plays only the first voice entry, from the same FileCache location (id -1) that init uses
     * for the duration.
     */
    private void playVoice(HomeworkSubmitBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getVoices())) {
            try {
                JSONArray voicearry = new JSONArray(bean.getVoices());
                File voice = new FileCache(NotificationSubmitDetailActivity.this).getBelowSidFile(-1, voicearry.getString(0));
                // Audio focus is muted before playback starts; ivVideo is handed to the player
                // along with the file path.
                Utils.muteAudioFocus(NotificationSubmitDetailActivity.this,true);
                MediaPlayerUtil.play(NotificationSubmitDetailActivity.this, false, voice.getAbsolutePath(), ivVideo, NotificationSubmitDetailActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any voice that is still playing.
        MediaPlayerUtil.stopMediaPlayer();
    }

    /**
     * Record of the latest init call, used by the permission callback; it differs from bean after
     * an observer update.
     */
    private HomeworkSubmitBean homeworkSubmitBean;

    /**
     * URL of the first voice entry, set just before the permission check in init.
     */
    private String download_url;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3, issued by init, is handled here.
        if( requestCode ==3 ){
            try {
                if( XwgUtils.isPermissionGranted(grantResults) ){
                    // The download resumes only when both the saved URL and the saved record
                    // exist.
                    if( !StringUtil.isEmpty(download_url) && homeworkSubmitBean != null ){
                        ResourceUtil.getInstance().downLoad(this, homeworkSubmitBean, download_url, 4, true);
                    }
                }else{
                    // A denied permission sends message 100020 to baseHandler instead of
                    // downloading.
                    baseHandler.obtainMessage(100020).sendToTarget();
                }
            }catch ( Exception e ){
                e.printStackTrace();
            }
        }

    }
}
