/*
 * Runs a screen for composing and publishing a homework notice with a title, body text, target
 * groups, a receipt option and attached pictures. Picked pictures arrive through mediaSelect,
 * which builds thumbnails and hands the raw and thumbnail lists to the handler. getAttach uploads
 * each thumbnail that has no network URL yet, and every upload reports back to longUpload, which
 * fills maps and attachlist. Publishing goes through rightMarkClick, prepare, optionally the
 * upload batch, then getNotifBean and addNotifTask. The right-hand button is disabled while work
 * is pending, and each path that stops early enables it again.
 */
package com.selvinia.cc.ui.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.NotifPicTextAdapter;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class WrittenHomewokActivity extends BaseActivity implements View.OnClickListener, LongUploadFileListener, NetworkDataObserver,
        MediaDataObserver {

    ImageView iv_whether_receipt, iv_timed_reminder;
    RelativeLayout rl_receipt, rl_remind, rl_target;
    EditText et_title, et_content;
    TextView tv_notification_target;
    ChatInfoGridView gv_pictures;
    NotifPicTextAdapter adapter;
    TextView receipt;
    // 存放原图路径
    ArrayList<String> pics = new ArrayList<>();
    // 存放缩略图路径
    ArrayList<String> thumbPics = new ArrayList<>();
    /**
     * Raw picture path to thumbnail path, filled by mediaSelect so that picking a picture again
     * reuses its thumbnail; deleteThumbPics also checks its keys before deleting files.
     */
    HashMap<String, String> rawAndThumb = new HashMap<String, String>();
    /**
     * Groups chosen on the target screen; they are sent back to that screen so it can show the
     * earlier choice.
     */
    ArrayList<Mygroup> listSelectGid;
    List<String> selectedgids = new ArrayList<>();

    AsyncTask<Void, Void, Void> asyncTask;

    String title;
    /**
     * JSON array text built by getGids; when it is empty or null, prepare refuses to publish.
     */
    String gids;
    int REQUEST_NOTIF_TARGET = 100;
    int REQUEST_WHETHER_RECEIPT = 200;
    int REQUEST_TIMED_REMIND = 300;
    int columnNum = 4;
    int columnWidth = 130;
    String content = "";
    String datealarm = "";
    /**
     * Sent as the notice type; it starts at 1 and getNotifBean sets it from the receipt choice.
     */
    int kind = 1;
    int type = 1;
    int timer = 0;
    /**
     * JSON of attachlist once a batch finishes with no failures; it is null after the last
     * attachment is removed.
     */
    String attachs;
    /**
     * Upload progress for the current batch: it starts at the number of thumbnails already
     * uploaded and rises once per upload callback.
     */
    int count = 0;
    ArrayList<MediaBean> attachlist = new ArrayList<>();
    /**
     * Local thumbnail path to uploaded network URL; a thumbnail with an entry here is not uploaded
     * again.
     */
    HashMap<String, String> maps = new HashMap<String, String>();
    /**
     * Index into Constants.RECIPST for the chosen receipt option; -1 means none has been chosen
     * yet.
     */
    int position = -1;

    int gv_maxWidth;

    private static final int SELECT_RECIEPT_CODE = 10000;

    static final int REQUEST_GETPIC_CODE = 999;
    static final int REQUEST_PREVIEWPIC_CODE = 888;
    private static final int WHAT_DATA_OPERATE_OVER = 88;
    private static final String KEY_NEWPICS = "key_newpics";
    private static final String KEY_NEWTHUMBPICS = "key_thumbpics";

    boolean hasUploadFileFail = false;
    /**
     * Set when a network change triggers a preload upload; it is not cleared anywhere in this
     * class.
     */
    boolean isPreloading = false;
    /**
     * True while mediaSelect is rebuilding the picture lists, so the picker cannot be opened again
     * in the middle of that work.
     */
    private boolean isOperating = false;
    /**
     * Set when publishing has to wait for uploads, so that longUpload continues to getNotifBean
     * instead of only closing the progress popup.
     */
    private boolean isPublishing = false;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.write_homework, null);
    }

    @Override
    protected void findViews() {
        et_title = (EditText) findViewById(R.id.writtennotification_title_et);
        et_content = (EditText) findViewById(R.id.writtennotification_content_et);
        tv_notification_target = (TextView) findViewById(R.id.writtennotification_notification_target_tv);
        iv_whether_receipt = (ImageView) findViewById(R.id.writtennotification_whether_receipt_iv);
        iv_timed_reminder = (ImageView) findViewById(R.id.writtennotification_timed_reminder_iv);
        gv_pictures = (ChatInfoGridView) findViewById(R.id.writtennotification_gridview);
        rl_target = (RelativeLayout) findViewById(R.id.writtennotification_notification_target_rl);
        rl_receipt = (RelativeLayout) findViewById(R.id.writtennotification_notification_whether_receipt_rl);
        rl_remind = (RelativeLayout) findViewById(R.id.writtennotification_notification_timed_reminder_rl);
        receipt = (TextView) findViewById(R.id.receipt);
        rl_remind.setVisibility(View.INVISIBLE);
        // Screen width taken through px2dip, reduced by 40, then converted back with dip2px; at
        // density 3, a 1080 px screen gives 360 - 40 = 320, which becomes 960.
        gv_maxWidth = Utils.dip2px(this, Utils.px2dip(this, Utils.getDisplayWidthHeight()[0]) - 40);
        // 需要初始化adapter
        getColumnWidth();
        gv_pictures.setNumColumns(columnNum);
        gv_pictures.setColumnWidth(columnWidth);
        adapter = new NotifPicTextAdapter(getApplicationContext(), thumbPics, columnNum, columnWidth);
        gv_pictures.setAdapter(adapter);
    }

    private void getColumnWidth() {
        // Splits the grid width into four columns after an 8 px allowance, with integer division:
        // (960 - 8) / 4 = 238.
        columnWidth = (gv_maxWidth - 8) / 4;
    }

    @Override
    protected void setListener() {
        // Both observer registrations are undone in onDestroy; they let this screen receive
        // network changes and picker results.
        NetworkManageSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        rl_target.setOnClickListener(this);
        rl_receipt.setOnClickListener(this);
        rl_remind.setOnClickListener(this);
        gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is handled as the add-picture cell and the other cells as
                // previews; a tap is ignored while mediaSelect is still working.
                if (position == adapter.getCount() - 1) {
                    if(isOperating){
                        return;
                    }
                    Intent coutomIntent = new Intent(WrittenHomewokActivity.this, PhotoListActivity.class);
                    coutomIntent.putExtra("isclip", 5);
                    coutomIntent.putExtra("from", "notification");
                    // The raw paths already selected go to the picker so it can show them as
                    // chosen.
                    coutomIntent.putExtra("hasselectedpics",pics);
                    startActivityForResult(coutomIntent, REQUEST_GETPIC_CODE);
                } else {
                    Intent intent = new Intent().setClass(WrittenHomewokActivity.this, ImageDisplayActivity.class);
                    // The preview gets the thumbnail list and the tapped index; its result comes
                    // back to getResultThumbPics under REQUEST_PREVIEWPIC_CODE.
                    intent.putExtra("select_image", thumbPics).putExtra("position", position);
                    startActivityForResult(intent, REQUEST_PREVIEWPIC_CODE);
                }
            }
        });

        gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any cell except the last removes that picture from the selector,
                // from pics and from thumbPics along with its upload, then redraws the grid.
                if (position != adapter.getCount() - 1) {
                    if (pics != null && pics.size() > position) {
                        PhotoSelector.getInstance().delPhotoSelected(pics.get(position));
                        pics.remove(position);
                        removeThumbPic(position);
                        adapter.resetGv(pics);
                    } else {
                        // When pics has no entry at the pressed index, the adapter's own list is
                        // used as the source instead.
                        pics = adapter.getList();
                        PhotoSelector.getInstance().delPhotoSelected(pics.get(position));
                        pics.remove(position);
                        adapter.resetGv(pics);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The preview result is read for both OK and CANCELED, because its intent carries
                // the remaining list either way; getResultThumbPics ignores a null intent.
                case REQUEST_PREVIEWPIC_CODE:
                    // 图片资源发生变化
                    getResultThumbPics(data);
                    break;
                // Request code 1 is the group selection started in onClick.
                case 1:
                    if (data != null) {
                        listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                        gids = getGids(listSelectGid);
                        String names = getTargetNames(listSelectGid);
                        tv_notification_target.setText(names);
                    }
                    break;
                case SELECT_RECIEPT_CODE:
                    if (data != null) {
                        // Defaults to 2 when the extra is missing; the value indexes
                        // Constants.RECIPST and later chooses the notice type.
                        position = data.getIntExtra("position", 2);
                        receipt.setText(Constants.RECIPST[position]);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PREVIEWPIC_CODE:
                    getResultThumbPics(data);
                    break;
                // Cancelling the group screen clears the target, so prepare will ask for one
                // before publishing.
                case 1:
                    listSelectGid = null;
                    gids = "";
                    tv_notification_target.setText("");
                    break;
            }
        }
    }

    /**
     * @Description 功能描述:拼凑数据进行上传服务器
     */
    public void getResultThumbPics(Intent data) {
        // Replaces thumbPics with the list returned by the preview, cuts pics down to the matching
        // raw paths, and uploads whatever is still pending; an empty list clears both lists.
        if (null != data && null != data.getExtras()) {
            ArrayList<String> pics = data.getStringArrayListExtra("select_image");
            thumbPics.clear();
            if (null != pics && pics.size() > 0) {
                getSamePic(pics);
                for (String s : pics) {
                    thumbPics.add(s);
                }
                getAttach();
            } else {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                this.pics.clear();
            }
            adapter.resetGv(thumbPics);
        }
    }

    /**
     * 根据原图获取的相同的路径
     *
     * @param pics
     */
    private void getSamePic(ArrayList<String> pics) {
        // Keeps the raw paths whose cache temp path equals a returned thumbnail, in the returned
        // order. For example, with returned [t2] and pics [r1, r2], where r2 caches to t2, pics
        // becomes [r2]. A thumbnail that is a raw path itself has no match and is dropped.
        ArrayList<String> pic = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            String thumbPath = pics.get(i);
            if (this.pics != null && this.pics.size() > 0) {
                for (int j = 0; j < this.pics.size(); j++) {
                    if (thumbPath.equals(new FileCache(getApplicationContext()).getNTOTempFilePath(this.pics.get(j)))) {
                        pic.add(this.pics.get(j));
                    }
                }
            }
        }
        this.pics = pic;
    }

    private void removeThumbPic(int position) {
        // Runs only when thumbPics is a different list object from pics and has the index. It
        // removes the thumbnail, its URL in maps and every attachment with that URL, then rebuilds
        // attachs.
        if (thumbPics != pics && thumbPics.size() > position) {
            String net = maps.remove(thumbPics.remove(position));
            for (int i = attachlist.size() - 1; i >= 0; i--) {
                if (net != null && net.equals(attachlist.get(i).media)) {
                    attachlist.remove(i);
                }
            }
            attachs = attachlist.isEmpty() ? null : new Gson().toJson(attachlist);
        }
    }

    @Override
    protected void initData() {
        // changeCenterContent is called three times in a row, and the last call sets the title
        // that is shown.
        changeRightMarkButton("发布");
        changeCenterContent("");
        changeCenterContent(getString(R.string.str_written_notification));
        tv_notification_target.setText("");
        changeCenterContent("布置作业");
        if (position > -1) {
            receipt.setText(Constants.RECIPST[position]);
        }
        // Text passed in as retweet fills the title when part is 0 or the content when part is 1;
        // any other part value is ignored.
        int part = getIntent().getIntExtra("part", -1);
        String retweet = getIntent().getStringExtra("retweet");
        if (part != -1) {
            if (part == 0) {
                if (!TextUtils.isEmpty(retweet)) {
                    this.title = retweet;
                    et_title.setText(retweet);
                }
            } else if (part == 1) {
                if (!TextUtils.isEmpty(retweet)) {
                    this.content = retweet;
                    et_content.setText(retweet);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.writtennotification_notification_target_rl) {
            // 通知对象
            Intent intent = new Intent(this, SelectGroupNoticeActivity.class);
            intent.putExtra("select_group", listSelectGid);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.writtennotification_notification_whether_receipt_rl) {
            // 是否需要回执
            Intent intent = new Intent(this, SelectReceiptActivity.class);
            intent.putExtra("position", position);
            startActivityForResult(intent, SELECT_RECIEPT_CODE);
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // The button is disabled before checking, so a double tap cannot publish twice; every path
        // in prepare that stops publishing enables it again.
        right_mark.setEnabled(false);
        prepare();
    }

    private void prepare() {
        title = et_title.getText().toString().trim();
        content = et_content.getText().toString().trim();
        // 判断标题不能为空
        boolean hasTitle = !TextUtils.isEmpty(title);
        boolean hasGids = !TextUtils.isEmpty(gids);
        // The title is checked first, so only one toast appears even when both the title and the
        // target are missing.
        if (!hasTitle) {
            right_mark.setEnabled(true);
            Utils.showToast(this, "标题不能为空");
        } else if (!hasGids) {
            right_mark.setEnabled(true);
            Utils.showToast(this, "请选择通知对象");
        }
        if (hasTitle && hasGids) {
            if (NetworkUtils.hasNetWork(getApplicationContext())) {
                PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, right_mark);
                // When every thumbnail already has a URL (including when there are no pictures),
                // the notice is sent at once. Otherwise isPublishing is set so that longUpload
                // sends it after the last upload.
                if (maps.size() == thumbPics.size()) {
                    getNotifBean();
                } else {
                    isPublishing = true;
                    getAttach();
                }
            } else {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                right_mark.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }
        } else {
            right_mark.setEnabled(true);
        }
    }

    public void getNotifBean() {
        // Receipt index 0 gives type 3 and index 1 gives type 1; -1, 2 or any other value leaves
        // type as it was.
        switch (position) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 1;
                break;
            default:
                break;
        }
        NotifBean notif = new NotifBean();
        notif.setTitle(title);
        notif.setContent(content);
        notif.setTimer(timer);
        notif.setDatealarm(datealarm);
        notif.setKind(kind);
        notif.setType(type);
        notif.setAttachs(attachs);
        notif.setSort(2);

        // A title alone is not enough: the notice needs body text or at least one attachment, and
        // otherwise the popup closes and the button is enabled again.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(attachs)) {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "请输入内容或选择图片");
        } else {
            addNotifTask(notif);
        }
    }

    private void getAttach() {
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            if (thumbPics.size() > 0) {
                PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this,et_content);
                right_mark.setEnabled(false);
                // With 3 thumbnails of which 1 is uploaded, count starts at 1, and two callbacks
                // bring it to 3, which equals thumbPics.size().
                count = 0;
                for (String url : thumbPics) {
                    if (!StringUtil.isEmpty(maps.get(url))) {
                        count++;
                    }
                }
                for (String url : thumbPics) {
                    // 必须判断url==null时 加上Utils.isEmpty()
                    if (StringUtil.isEmpty(maps.get(url))) {
                        // Starts one upload per thumbnail without a URL; each one reports through
                        // longUpload with flag 1.
                        FileUploadQiniuUtil.getInstance(this).getLongUploadToken(url, this, null, 1);
                    } else {
                        // When every thumbnail already has a URL, nothing is uploaded, so the
                        // popup and button are reset here.
                        if (maps.size() == thumbPics.size()) {
                            right_mark.setEnabled(true);
                            PopupWindowUtil.getInstance().dismissPopuWindow();
                        }
                    }
                }
            }
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        }
    }

    private void addNotifTask(NotifBean notif) {
        // Posts the notice with the user's UUID and the gids JSON. Network failure and timeout
        // enable the button again through the handler. Status 1 closes the screen, and any other
        // status enables the button so the user can retry.
        QGHttpRequest.getInstance().addNotification(this, XwgUtils.getUserUUID(this), gids, notif,
                new QGHttpHandler<NotifRecBean>(this,false) {

                    @Override
                    public void onNetWorkFailure() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        handler.sendEmptyMessage(100006);
                    }

                    @Override
                    public void onGetDataSuccess(NotifRecBean notifRecBean) {
                        if (notifRecBean != null) {
                            if (notifRecBean.getStatus() == 1) {
                                Utils.showToast(WrittenHomewokActivity.this.getApplicationContext(), "发送作业成功");
                                WrittenHomewokActivity.this.finish();
                            } else {
                                right_mark.setEnabled(true);
                                Utils.showToast(WrittenHomewokActivity.this.getApplicationContext(), "发送作业失败");
                            }
                            PopupWindowUtil.getInstance().delayDismiss( 200);
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        handler.sendEmptyMessage(100007);
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Utils.showToast(WrittenHomewokActivity.this.getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    /**
     * Codes 100006, 100007 and 100024 come from failed requests and uploads and enable the button
     * again. WHAT_DATA_OPERATE_OVER installs the lists built by mediaSelect, clears isOperating
     * and closes the progress popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100006:// 网络断开，请检查链接设置
                case 100007:
                case 100024:
                    right_mark.setEnabled(true);
                    break;
                case WHAT_DATA_OPERATE_OVER:
                    Bundle bundle = msg.getData();
                    ArrayList<String> pics = (ArrayList<String>) bundle.getSerializable(KEY_NEWPICS);
                    ArrayList<String> thumb = (ArrayList<String>) bundle.getSerializable(KEY_NEWTHUMBPICS);
                    WrittenHomewokActivity.this.pics.clear();
                    thumbPics.clear();
                    // The new lists replace the old ones after these are cleared; the grid is
                    // reset with the new raw path list.
                    WrittenHomewokActivity.this.pics = pics;
                    thumbPics = thumb;
                    // 发生了变化,发送消息更新gridview
                    adapter.resetGv(WrittenHomewokActivity.this.pics);
                    isOperating = false;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
            }
        }
    };

    @Override
    public void longUpload(String localPath, String netPath, boolean status, int flag) {
        // A failure sets a flag that stays set until uploadImageFailed clears it; the failed file
        // still counts toward the batch total below.
        if (!status) {
            hasUploadFileFail = true;
            handler.sendEmptyMessage(100024);
            right_mark.setEnabled(true);
        }
        count++;
        // encapsulateImageInfo also writes the same entry into maps when the URL is not empty.
        if (netPath != null && localPath != null) {
            maps.put(localPath, netPath);
        }
        // 上传后封装图片信息
        if (netPath != null && localPath != null) {
            encapsulateImageInfo(localPath, netPath);
        }
        // count starts at the number of thumbnails already uploaded and every upload callback,
        // success or failure, bumps it, so the batch is only judged once every thumbnail is
        // accounted for; attachs is built only when none of them failed.
        if (count == thumbPics.size()) {
            if (!hasUploadFileFail) {
                attachs = new Gson().toJson(attachlist);
                if (isPublishing) {
                    isPublishing = false;
                    getNotifBean();
                } else {
                    right_mark.setEnabled(true);
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }
                count = 0;
            } else {
                uploadImageFailed();
            }
        }
    }

    /**
     * @Description 功能描述:上传图片出现异常
     */
    private void uploadImageFailed() {
        // Drops every uploaded result (maps, attachlist and count), so the next getAttach uploads
        // every thumbnail again.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hasUploadFileFail = false;
        isPublishing = false;
        attachlist.clear();
        maps.clear();
        count = 0;
        Utils.showToast(getApplicationContext(), "上传图片失败,请重试");
        right_mark.setEnabled(true);
    }

    public String getGids(List<Mygroup> list) {
        // Collects each group's id into a JSON array, so two groups give a two-element array text;
        // a null or empty list gives "".
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                array.put(list.get(i).getGid());
            }
            return array.toString();
        } else {
            return "";
        }
    }

    /**
     * Joins group names with commas and no comma after the last name, so [A, B, C] gives "A,B,C";
     * null entries are skipped.
     */
    public String getTargetNames(List<Mygroup> list) {
        String names = "";
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                Mygroup mygroup = list.get(i);
                if (mygroup == null) {
                    continue;
                }
                String name = mygroup.getName();
                if (i == list.size() - 1) {
                    sb.append(name);
                } else {
                    sb.append(name + ',');
                }
            }
            names = sb.toString();
        }
        return names;
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registrations from setListener, empties the shared photo selector
        // and deletes the thumbnail files this screen produced.
        super.onDestroy();
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        deleteThumbPics(thumbPics);
    }

    private void deleteThumbPics(ArrayList<String> thumbPics) {
        if (thumbPics != null && thumbPics.size() > 0) {
            for (String path : thumbPics) {
                File file = new File(path);
                // A path that is a key of rawAndThumb is a raw picture that getThumbPath fell back
                // to, so the user's original file is kept.
                if (file.exists() && !rawAndThumb.containsKey(path)) {
                    file.delete();
                }
            }
            DebugUtils.error("图片压缩  通知 destroy 删除临时压缩文件");
        }
    }

    @Override
    public void netWorkChanged(boolean hasNetWork) {
        // On the first reconnect, pending thumbnails are uploaded in advance; since isPreloading
        // stays set, later network changes only enable the button again.
        if (hasNetWork && !isPreloading) {
            isPreloading = true;
            getAttach();
        } else {
            right_mark.setEnabled(true);
        }

    }

    /**
     * 获取文件时对已经压缩文件的处理 如果存在直接从缓存目录提取 如果不存 则直接压缩图片
     *
     * @param rawPath 原始文件路径
     */
    private String getThumbPath(String rawPath) {
        // Reuses a non-empty cached thumbnail if one exists and otherwise creates one at the cache
        // path; if creation fails, the raw path is returned and the raw file is uploaded instead.
        String tempFilePath = new FileCache(getApplicationContext()).getNTOTempFilePath(rawPath);
        File file = new File(tempFilePath);
        boolean isCreatThumbSuccess;
        if (file.exists() && file.length() > 0) {
            isCreatThumbSuccess = true;
        } else {
            isCreatThumbSuccess = ImageUtil.createLargeThumbImage(rawPath, "", app.metrics.density, tempFilePath);
        }
        return isCreatThumbSuccess ? tempFilePath : rawPath;
    }
    @Override
    public void mediaSelect(ArrayList<MediaData> listSelectData, final int from) {
        // Shows a progress popup, queues the list building on the handler and gets the result back
        // as a WHAT_DATA_OPERATE_OVER message.
        PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, et_content, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                isOperating = true;
                List<String> newPics = new ArrayList<String>();
                List<String> newThumbPics = new ArrayList<String>();
                if (listSelectData != null && listSelectData.size() > 0) {
                    for (int i = 0; i < listSelectData.size(); i++) {
                        String rawPath = listSelectData.get(i).getOriginalDataPath();
                        // A cached non-empty thumbnail is reused; otherwise one is made and
                        // cached. Each raw path is added once, so newPics and newThumbPics stay
                        // the same length and in matching order.
                        if(rawAndThumb!=null&&rawAndThumb.containsKey(rawPath)){
                            String thumbPath = rawAndThumb.get(rawPath);
                            if(!TextUtils.isEmpty(thumbPath)){
                                newThumbPics.add(thumbPath);
                            }else{
                                thumbPath = getThumbPath(rawPath);
                                newThumbPics.add(thumbPath);
                                rawAndThumb.put(rawPath,thumbPath);
                            }
                        }else{
                            String thumbPath = getThumbPath(rawPath);
                            newThumbPics.add(thumbPath);
                            rawAndThumb.put(rawPath,thumbPath);
                        }
                        newPics.add(rawPath);
                    }
                }
                Message message = Message.obtain();
                message.what = WHAT_DATA_OPERATE_OVER;
                Bundle bundle = new Bundle();
                // The lists go through the bundle as Serializable so that handleMessage can cast
                // them back to ArrayList.
                bundle.putSerializable(KEY_NEWPICS, (Serializable) newPics);
                bundle.putSerializable(KEY_NEWTHUMBPICS, (Serializable) newThumbPics);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }
    @Override
    public void mediaSelect(String from) { }
    /**
     * 封装图片信息对象
     *
     * @param local 本地文件路径
     * @param net   上传后的网络路径
     */
    private void encapsulateImageInfo(String local, String net) {
        // Only a non-empty URL produces an attachment. Its title is the current date string plus
        // ".jpg", and its size is set only when the local file still exists.
        if (!StringUtil.isEmpty(net)) {
            MediaBean attach = new MediaBean();
            attach.media = net;
            attach.title = DateUtil.getDateString(System.currentTimeMillis()) + ".jpg";
            if (!StringUtil.isEmpty(local)) {
                File file = new File(local);
                if (file.exists()) {
                    attach.filesize = file.length();
                }
            }
            attachlist.add(attach);
            maps.put(local, net);
        }
    }
}
