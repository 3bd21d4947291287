/*
 * Lets the user pick photos, set a description and a date, and upload them into the album passed
 * in the "album_info" extra. Picked media arrive through mediaSelect and are rotated or compressed
 * on a worker thread by getResultPicsNew. That thread fills pics and thumsData, then message 1000
 * redraws the grid. The upload button runs prepare and then getAttach, which hands a ContentBean
 * to PublishService; the PublishDataObserver methods then show progress, success and errors.
 * longUpload and bphotoCreate form a per-file path that posts the album record once every file has
 * reported, and uploadStatus, shared by all of these, gates taps, back navigation and cancelling.
 */
package com.selvinia.cc.ui.photo;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.ContentBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.PhotoResultBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.photo.album.PhotoAdapter;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.publish.PublishService;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 上传照片到相册
 */
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener, LongUploadFileListener, MediaDataObserver, PublishDataObserver {

    /** 请求获取图片code **/
    final static int REQUEST_GETPIC_CODE = 999;
    /** 请求删除图片code **/
    final static int REQUEST_PREVIEWPIC_CODE = 888;

    /**
     * 选集照片
     **/
    ArrayList<MediaData> pics = new ArrayList<MediaData>();
    /**
     * Maps each selected image path to the path that is actually uploaded. getAttach treats an
     * empty map as a sign that images still need processing, and every method that fills it stores
     * each path against itself.
     */
    HashMap<String, String> thumsData = new HashMap<String, String>();
    /** 2.选择照片 **/
    PhotoAdapter adapter;
    /** 内容 **/
    EditText et_content;
    /** 时间 **/
    TextView tv_date;
    /** 时间请求码 **/
    private final int REQUESTCODE_DATE = 66;
    /** 图片GridView **/
    ChatInfoGridView gv_pictures;

    /**
     * Scrolled to the bottom when an upload starts, at the same moment layout_progress is made
     * visible.
     */
    ScrollView scrollView;
    /** gridview最大宽度 **/
    int gv_maxWidth;
    /**
     * Column count of the photo grid; getColumnWidth divides by a literal 4 that matches this
     * value.
     */
    int columnNum = 4;
    /**
     * Initial width in pixels; findViews overwrites it through getColumnWidth before the adapter
     * is created.
     */
    int columnWidth = 130;

    /**
     * Upload state: 0 is idle, 1 means files are uploading, and 2 means every file reported
     * success and only the album record is pending. Grid taps need 0, back navigation is blocked
     * at 1 and cancelling is refused at 2.
     */
    int uploadStatus = 0;

    /**
     * Percent and time of the previous progress update, which showProgressView uses to turn a
     * change in percent into a speed; a time of zero means there was no earlier update.
     */
    int lastProgress = 0;
    long lastProgressTime;
    /**
     * Trimmed description captured in prepare, sent with the upload and stored on each new
     * PhotoBean.
     */
    String content = "";
    boolean contentflag = false;
    boolean isNeedCompress = false;
    /** 是否有文件上传失败 **/
    boolean hasUploadFileFail = false;
    boolean isCancel = false;
    /**
     * Number of longUpload callbacks received in the current batch, successful or not; reaching
     * pics.size() closes the batch.
     */
    int count = 0;

    /**
     * Type value delivered with the last media selection.
     */
    int type = 0;

    /**
     * Date string shown in tv_date, set to now in initData and replaced by the date picker result;
     * DateUtil.getTimedate turns it into mediatime.
     */
    String date;
    /**
     * JSON text built from attachlist once every file in the batch has uploaded.
     */
    String attachs;
    /** 照片 **/
    ArrayList<BphotoBean> attachlist = new ArrayList<BphotoBean>();
    /** 上传到服务器 返回的数据信息 **/
    ArrayList<PhotoBean> uploadlist = new ArrayList<PhotoBean>();

    /**
     * Maps each uploaded local path to the key returned for it; it is cleared together with
     * attachlist at the start of an attempt and after a failed batch.
     */
    HashMap<String, String> maps = new HashMap<String, String>();

    RelativeLayout layout_progress;
    ProgressBar progressBar;
    TextView tvProgress, tvSpeed, tvCount;
    Button cancel;
    EditText etInput;

    /**
     * 相册对象
     **/
    AblumBean bean;
    /**
     * Value parsed from date; getAttach sends it divided by 1000, while bphotoCreate sends it as
     * is.
     */
    long mediatime;
    /** 文件总大小 单位字节 **/
    long filesize;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_upload_photo, null);
    }

    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_content = (EditText) findViewById(R.id.photo_content_et);
        gv_pictures = (ChatInfoGridView) findViewById(R.id.photo_gridview);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);

        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Grid width in dp is the screen width minus 10 and minus 15 on each side; a 360 dp screen
        // gives 360 - 10 - 30 = 320 dp, which is then converted back to pixels for gv_maxWidth.
        int total = Utils.px2dip(this, Utils.getDisplayWidthHeight()[0]) - 10;
        total -= 15 * 2;
        gv_maxWidth = Utils.dip2px(this, total);

        // Must run before setColumnWidth and the adapter constructor, so both receive the computed
        // width instead of the initial 130.
        getColumnWidth();

        gv_pictures.setNumColumns(columnNum);
        gv_pictures.setColumnWidth(columnWidth);

        adapter = new PhotoAdapter(getApplicationContext(), pics, columnNum, columnWidth);
        gv_pictures.setAdapter(adapter);
    }

    private void getColumnWidth() {
        // Splits the grid width into four columns after removing 2 px for each; a 960 px grid
        // gives (960 - 8) / 4 = 238 px per cell.
        columnWidth = (gv_maxWidth - 4 * 2) / 4;

    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(this);
        // Registers for media selection and publish callbacks; onDestroy unregisters both, so
        // these calls stay paired with it.
        MediaManagerSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored unless uploadStatus is 0, so the selection cannot change while
                // files upload or while the album record is pending.
                if (uploadStatus != 0) {
                    return;
                }
                // The final grid cell opens the picker with the current selection. Every other
                // cell opens a preview at its position, and onActivityResult reads what the
                // preview returns.
                if (position == adapter.getCount() - 1) {

                    Intent intent = new Intent(UploadPhotoActivity.this, PhotoListActivity.class);
                    intent.putExtra("isclip", 6);
                    intent.putExtra("from", "discovery");
                    intent.putExtra("hasselectedpics", pics);
                    // onActivityResult has no case for this request code, so nothing is read from
                    // the Intent the picker returns.
                    startActivityForResult(intent, REQUEST_GETPIC_CODE);

                } else {
                    Intent intent = new Intent().setClass(UploadPhotoActivity.this, ImageDisplayActivity.class);
                    intent.putExtra("select_image", pics).putExtra("position", position);
                    intent.putExtra("isclip", 6);
                    intent.putExtra("display_type", 1);
                    startActivityForResult(intent, REQUEST_PREVIEWPIC_CODE);
                }
            }

        });

        gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press removes the tapped photo from both pics and the shared
                // PhotoSelector. The final cell is excluded, and the press is consumed in every
                // case.
                if (position != adapter.getCount() - 1) {
                    // 从已选图片中删除
                    MediaData media = pics.get(position);

                    if (!StringUtil.isEmpty(media.getOriginalDataPath())) {
                        PhotoSelector.getInstance().delPhotoSelected(media.getOriginalDataPath());
                    }

                    // When pics is shorter than the position, the adapter's own list becomes the
                    // source before the removal.
                    if (pics != null && pics.size() > position) {
                        pics.remove(position);
                        adapter.resetGv(pics);
                    } else {
                        pics = adapter.getList();
                        pics.remove(position);
                        adapter.resetGv(pics);
                    }
                }
                return true;
            }
        });

        // Opens the date picker with the current date in the "birthday" extra; onActivityResult
        // reads the chosen value back under the same key.
        findViewById(R.id.layout_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadPhotoActivity.this, DatePickerAcitivity.class);
                intent.putExtra("birthday", date);
                startActivityForResult(intent, REQUESTCODE_DATE);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A preview can return with either RESULT_OK or RESULT_CANCELED, and both reach
        // getResultThumbPics, so the grid reflects what the preview left selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_PREVIEWPIC_CODE:
                // 获取选择的图片后返回的结果集
                getResultThumbPics(data);
                break;
            case REQUESTCODE_DATE:
                // Date results are read only on RESULT_OK, so backing out of the picker keeps the
                // previous date.
                date = data.getStringExtra("birthday");
                tv_date.setText(date);
                break;

            default:
                break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_PREVIEWPIC_CODE) {
                // 获取选择的图片后返回的结果集
                getResultThumbPics(data);
            }
        }
    }

    /**
     * 拿到选择的图片数据集后先压缩
     * 
     * @param medias
     */
    public synchronized void getResultPics(final List<MediaData> medias) {

        // Shows a blocking wait popup before the thread starts; the thread's message 1000
        // dismisses it on the handler's thread.
        PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(UploadPhotoActivity.this, et_content);
        new Thread() {
            @Override
            public void run() {
                // Both collections are cleared first, so null or empty input leaves the grid
                // empty.
                pics.clear();
                thumsData.clear();
                if (medias != null && medias.size() > 0) {
                    for (MediaData data : medias) {
                        File thumbFile = new File(data.getOriginalDataPath());
                        // A non-null result from checkBitmapDegree replaces the path, so every
                        // later step uses that file instead of the original.
                        File checkfile = ImageUtil.checkBitmapDegree(getApplicationContext(), thumbFile);
                        String path = data.getOriginalDataPath();
                        if (checkfile != null) {
                            path = checkfile.getAbsolutePath();
                        }
                        // 本地没有缓存则生成
                        File file = new File(path);
                        // Creates the image at the path only when the file is missing or empty.
                        if (!file.exists() || file.length() <= 0) {
                            ImageUtil.createLargeThumbImage(path, "", app.metrics.density, path);
                        }
                        thumsData.put(path, path);
                        MediaData dataNew = new MediaData();
                        dataNew.setOriginalDataPath(path);
                        pics.add(dataNew);
                    }
                }
                handler.sendEmptyMessage(1000);
            }
        }.start();
    }

    /**
     * 拿到选择的图片数据集后判断图片是否有被选中
     * 
     * @param data
     */
    public synchronized void getResultThumbPics(Intent data) {
        // pics is cleared only when the preview returns no "select_image" list or an empty one;
        // otherwise pics is kept as it was and the grid is only redrawn. A null Intent or one
        // without extras changes nothing.
        if (data != null && data.getExtras() != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_image");
            if (paths == null || paths.size() <= 0) {
                pics.clear();
            }
            adapter.resetGv(pics);
        }
    }

    /**
     * 图片压缩
     */
    private void compressPics() {
        // Fills thumsData for the current pics on a worker thread. getAttach calls this when
        // thumsData is empty, and message 1000 only redraws the grid, so the user has to press
        // upload again.
        PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(UploadPhotoActivity.this, et_content);
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (pics != null && pics.size() > 0) {
                    for (MediaData data : pics) {
                        String key = null;
                        boolean flag = true;
                        key = data.getOriginalDataPath();
                        File file = new File(key);
                        // A missing or empty file is regenerated from its own path, and key stays
                        // the original path whether or not that works.
                        if (!file.exists() || file.length() <= 0) {
                            flag =ImageUtil.createLargeThumbImage(data.getOriginalDataPath(), "", app.metrics.density, key);
                        }
                        if (!flag)
                            key = data.getOriginalDataPath();
                        thumsData.put(data.getOriginalDataPath(), key);
                    }
                }
                DebugUtils.error("====path==" + pics.size() + "===thumsData===" + thumsData.size());
                handler.sendEmptyMessage(1000);
            }
        }.start();

    }

    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            // Worker threads send 1000 to close the wait popup and redraw the grid; the other
            // three codes re-enable the upload button.
            switch (msg.what) {
            case 1000:
                PopupWindowUtil.getInstance().dismissPopuWindow();
                adapter.resetGv(pics);
                break;
            case 100006:
            case 100007:
            case 100024:
                right_mark.setEnabled(true);
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void initData() {
        // The album comes from the "album_info" extra; when it is absent, etInput stays empty and
        // bphotoCreate returns without sending a request.
        bean = (AblumBean) getIntent().getSerializableExtra("album_info");

        if (bean != null && !StringUtil.isEmpty(bean.getTitle())) {
            etInput.setText(bean.getTitle());
        }
        changeRightMarkButton("上传");
        changeLeftContent("上传照片");
        // Sets date before it is displayed, so tv_date starts with the current date.
        initCurrentTime();

        tv_date.setText(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cancel:
            showOkDialog();
            break;
        default:
            break;
        }
    }

    private void showOkDialog() {
        // Only okClick cancels the upload; the other two callbacks do nothing.
        PopupWindowUtil.getInstance().initCancelOkCenterView(UploadPhotoActivity.this, layout_center, new OKListenter() {

            @Override
            public void okClick() {
                cancelUploadPhoto();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String content) {

            }
        }, "", "是否确定取消上传", "确定");
    }

    private void cancelUploadPhoto() {
        // When uploadStatus is 2 all files are already uploaded and only the album request
        // is pending, so cancelling is refused. Otherwise the global isCancle flag makes
        // publishError skip its error handling after this screen closes.
        if (uploadStatus != 2) {
            XwgcApplication.getInstance().isCancle = true;
            DebugUtils.error("iscancel 2:" + XwgcApplication.getInstance().isCancle);
            uploadStatus = 0;
            attachlist.clear();
            layout_progress.setVisibility(View.INVISIBLE);
            finish();
        } else {
            Utils.showToast(this.getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        prepare();
    }

    private void prepare() {
        // Resets the global cancel flag, so publishError handles errors from this new attempt.
        XwgcApplication.getInstance().isCancle = false;
        content = et_content.getText().toString().trim();
        contentflag = (!TextUtils.isEmpty(content));
        // Parsed on every press, so each attempt uses the date currently shown.
        mediatime = DateUtil.getTimedate(date);
        // With no network, the button is re-enabled and nothing is uploaded.
        if (!NetworkUtils.hasNetWork(this.getApplicationContext())) {
            right_mark.setEnabled(true);
            Utils.showToast(this.getApplicationContext(), this.getResources().getString(R.string.str_network_failed));
            return;
        }

        // A press during an upload only shows a toast; status 0 or 2 goes on to getAttach.
        if (uploadStatus == 1) {
            Utils.showToast(this.getApplicationContext(), "正在上传数据，请稍候");
            return;
        } else {
            getAttach();
        }
    }

    /**
     * 封装图片信息
     * 
     * @param key
     * @param value
     */
    private void encapsulateImageInfo(String key, final String value) {
        // An empty upload key adds nothing, though longUpload still counts the callback;
        // photo.filesize keeps its default when the key is empty or its file does not exist.
        if (!StringUtil.isEmpty(value)) {
            BphotoBean photo = new BphotoBean();
            photo.media = value;
            photo.title = DateUtil.getDateString(System.currentTimeMillis()) + ".jpg";
            if (!StringUtil.isEmpty(key)) {
                File file = new File(key);
                if (file.exists()) {
                    photo.filesize = file.length();
                }
            }
            attachlist.add(photo);
            maps.put(key, value);
        }
    }

    public void getBphotoBean() {
        DebugUtils.error("222 attachlist==" + attachlist.size());
        // Only a non-empty attachlist leads to the album request; an empty one re-enables the
        // button and asks the user to choose pictures.
        if (attachlist != null && attachlist.size() > 0) {
            bphotoCreate();
        } else {
            right_mark.setEnabled(true);
            Utils.showToast(this.getApplicationContext(), "请选择图片");
            return;
        }
    }

    private void getAttach() {
        // Resets the per-attempt collections and the byte total, and disables the upload button
        // until the attempt ends or is refused.
        attachlist.clear();
        maps.clear();
        filesize = 0;
        right_mark.setEnabled(false);
        if (pics == null || pics.size() == 0) {
            right_mark.setEnabled(true);
            Utils.showToast(this.getApplicationContext(), "请先添加图片");
            return;
        }
        // An empty thumsData means the selected images have not been processed yet, so
        // compressPics runs instead of an upload.
        if (thumsData.size() > 0) {
            uploadStatus = 1;
            ArrayList<String> list = new ArrayList<String>();
            for (MediaData data : pics) {
                String thumsKey = thumsData.get(data.getOriginalDataPath());
                try {
                    // Adds up the sizes of the files to upload for the speed display; a missing
                    // map entry makes new File(null) throw, and that exception is swallowed,
                    // adding nothing.
                    filesize = filesize + new File(thumsKey).length();
                } catch (Exception e) {
                }
                // list falls back to the original path when no mapped path exists.
                if (!StringUtil.isEmpty(thumsKey)) {
                    list.add(thumsKey);
                } else {
                    list.add(data.getOriginalDataPath());
                }
            }

            hideSoftInput();
            layout_progress.setVisibility(View.VISIBLE);

            // Posted so the scroll runs again after this message finishes, once the progress panel
            // made visible above has gone through layout.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
            ContentBean mContentBean = new ContentBean();
            mContentBean.setType("image");
            mContentBean.setUuid(XwgUtils.getUserUUID(this.getApplicationContext()));
            mContentBean.setOid(bean.getOid());
            mContentBean.setAlbum_id(bean.getAlbum_id());
            mContentBean.setDesc(content);
            mContentBean.setMedias(pics);
            mContentBean.setMediatime(mediatime/1000+"");
            // The ContentBean goes to PublishService under the "data" extra, and this method does
            // not wait for any result.
            Intent intent = new Intent(this, PublishService.class);
            intent.putExtra("data", mContentBean);
            startService(intent);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        } else {
            Utils.showToast(this, "正在处理图片，请稍候");
            compressPics();
        }

    }

    // 上传图片

    @Override
    public void longUpload(String dataPath, String mediaUrlKey, boolean success, int position) {
        // Called once per file. A failure marks the batch and re-enables the upload button through
        // message 100024, but the batch is closed only when every file has reported.
        if (!success) {
            hasUploadFileFail = true;
            handler.sendEmptyMessage(100024);
        }
        // count also rises for failures and empty keys, so the batch ends after pics.size()
        // callbacks whatever their outcome; three photos with one failure reach 3 and go to
        // uploadImageFailed.
        count += 1;
        if (mediaUrlKey != null && dataPath != null) {
            encapsulateImageInfo(dataPath, mediaUrlKey);
        }
        if (count == pics.size()) {
            if (!hasUploadFileFail) {
                if (attachlist != null && attachlist.size() > 0) {
                    final JSONArray array = new JSONArray(attachlist);
                    attachs = array.toString();
                    // getBphotoBean runs before uploadStatus becomes 2 because bphotoCreate sends
                    // its request only while the status is still 1.
                    getBphotoBean();
                    uploadStatus = 2;
                }
                count = 0;
            } else {
                uploadImageFailed();
            }
        }
    }

    private void uploadImageFailed() {
        // Clears all per-batch state and returns to status 0, so the user can press upload again.
        hasUploadFileFail = false;
        attachlist.clear();
        maps.clear();
        count = 0;
        uploadStatus = 0;
        Utils.showToast(this.getApplicationContext(), "上传图片失败,请重试");
        right_mark.setEnabled(true);
    }

    public String getGids(List<Mygroup> lists) {
        // Returns the group ids as a JSON array string, or an empty string for null or empty
        // input.
        if (lists != null && lists.size() > 0) {
            final JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < lists.size(); i++) {
                jsonArray.put(lists.get(i).getGid());
            }
            return jsonArray.toString();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared PhotoSelector selection and detaches from both subjects, so callbacks
        // stop reaching this closed screen.
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> selectMedias, int type) {
        DebugUtils.error("444 type===" + type);
        // A null or empty selection keeps the previous listMedaisData, and getResultPicsNew then
        // rebuilds pics from that earlier list.
        this.type = type;
        if (selectMedias != null && selectMedias.size() > 0) {
            listMedaisData.clear();
            for (MediaData media : selectMedias) {
                listMedaisData.add(media);
            }
        }
        DebugUtils.error("images:" + new Gson().toJson(listMedaisData));
        getResultPicsNew();
    }

    ArrayList<MediaData> listMedaisData = new ArrayList<MediaData>();

    @Override
    public void mediaSelect(String str) {

    }

    /**
     * 上传图片后保存数据
     */
    private void bphotoCreate() {
        // Serialised here with Gson, separately from the attachs text built in longUpload.
        String newAttachs = new Gson().toJson(attachlist);
        mediatime = DateUtil.getTimedate(date);
        if (bean == null) {
            return;
        }
        // The request is sent only while the status is 1; longUpload relies on this by setting
        // status 2 after the call.
        if (uploadStatus == 1) {
            QGHttpRequest.getInstance().bphotoCreate(this, XwgUtils.getUserUUID(this.getApplicationContext()), bean.getOid(), bean.getAlbum_id(),
                    content, newAttachs, mediatime, new QGHttpHandler<PhotoResultBean>(this) {

                        @Override
                        public void onNetWorkTimeOut() {
                            right_mark.setEnabled(true);
                            Utils.showToast(UploadPhotoActivity.this, "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            right_mark.setEnabled(true);
                            Utils.showToast(UploadPhotoActivity.this, "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(PhotoResultBean resultb) {
                            // A status of 1 means success: a non-empty returned photo list
                            // replaces uploadlist before the album is updated. Any other status
                            // shows the server message and re-enables the button.
                            if (resultb.status == 1) {
                                if (resultb.upload_photo_list != null && resultb.upload_photo_list.size() > 0) {
                                    uploadlist = resultb.upload_photo_list;
                                }
                                uploadPhotoSuccess(resultb, "image");
                            } else {
                                right_mark.setEnabled(true);
                                Utils.showToast(UploadPhotoActivity.this.getApplicationContext(), resultb.message);
                            }
                        }
                    });
        }

    }

    protected void showProgressView(int progress, int position) {
        DebugUtils.error("==progress==" + progress + "====showProgress===" + progress + "==map==" + maps.size());
        // Zero or negative progress changes nothing, and values above 100 are clamped to 100.
        if (progress > 0) {
            if (progress > 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);
            tvProgress.setText(progress + "%");
            // 当前第几张图片
            tvCount.setText((position + 1) + "/" + pics.size());

            // per is kilobytes per percent of the total. For a 5,242,880-byte total, 5120 KB gives
            // per = 51, so a step from 20% to 30% over one second shows 510KB/s. Totals under 102,400 bytes give
            // per = 0, and then no speed is shown.
            long per = filesize / 1024 / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            long now = System.currentTimeMillis();
            long elapsed = now - lastProgressTime;
            double current = (double) (progress - lastProgress) * per;
            // The first update of a screen has lastProgressTime 0, which gives a speed of 0, so
            // tvSpeed keeps its previous text.
            current = (lastProgressTime > 0 && elapsed > 0) ? current * 1000 / elapsed : 0;
            if (current > 0) {
                // Speeds of 1024 KB/s or more switch to megabytes; 1536 KB/s shows 1.5MB/s.
                if (current >= 1024) {
                    tvSpeed.setText(df.format(current / 1024) + "MB/s");
                } else {
                    tvSpeed.setText(((int) current) + "KB/s");
                }
            }
            lastProgress = progress;
            lastProgressTime = now;
        }
    }

    private void initCurrentTime() {
        date = DateUtil.getNowDateString();
    }

    @Override
    protected void back() {
        // The title-bar back action and the system back key are both blocked while files upload;
        // at status 2 leaving is allowed.
        if (uploadStatus == 1) {
            Utils.showToast(this.getApplicationContext(), "正在上传数据，请稍候");
            return;
        }
        super.back();
    }

    @Override
    public void onBackPressed() {

        if (uploadStatus == 1) {
            Utils.showToast(this.getApplicationContext(), "正在上传数据，请稍候");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Rebuilds pics and thumsData from listMedaisData on a worker thread. Each file goes through
     * checkBitmapDegreeNew with its own needCompress flag, and the path of the returned file is
     * the one used.
     */
    public synchronized void getResultPicsNew() {
        PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(UploadPhotoActivity.this, et_content);
        new Thread() {
            @Override
            public void run() {
                pics.clear();
                thumsData.clear();
                // An exception stops the loop and leaves pics holding the files processed so far;
                // message 1000 is still sent, so the wait popup is dismissed in every case.
                try {
                    if (listMedaisData != null && listMedaisData.size() > 0) {

                        for (MediaData data : listMedaisData) {
                            File file = new File(data.getOriginalDataPath());
                            File fileNew = com.selvinia.cc.util.image.ImageUtil.checkBitmapDegreeNew(getApplicationContext(), file,
                                    data.isNeedCompress());
                            String path = fileNew.getAbsolutePath();
                            thumsData.put(path, path);
                            MediaData dataNew = new MediaData();
                            dataNew.setOriginalDataPath(path);
                            pics.add(dataNew);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(1000);
            }
        }.start();
    }

    @Override
    public void startPublishData(Object info) {

    }

    @Override
    public void publishSuccess(Object info, String type) {
        // A result that is not a PhotoResultBean still counts as success and reaches
        // uploadPhotoSuccess as null.
        if (info != null && info instanceof PhotoResultBean) {
            PhotoResultBean resultbean = (PhotoResultBean) info;
            if (resultbean != null && resultbean.upload_photo_list != null && resultbean.upload_photo_list.size() > 0) {
                uploadlist = resultbean.upload_photo_list;
            }
            uploadPhotoSuccess(resultbean, type);
        } else {
            uploadPhotoSuccess(null, type);
        }
    }

    @Override
    public void publishError(final Object info, final String type) {
        // Runs on the main thread because it touches views. After a cancel, isCancle is true and
        // the error is ignored, since cancelUploadPhoto has already finished the screen.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!XwgcApplication.getInstance().isCancle) {
                    uploadStatus = 0;
                    right_mark.setEnabled(true);
                    layout_progress.setVisibility(View.GONE);
                    // A non-empty info text becomes the message, otherwise a generic failure toast
                    // is used; either one is shown only for type "image".
                    if (info != null && !StringUtil.isEmpty(info.toString())) {
                        if (!StringUtil.isEmpty(type) && type.equals("image")) {
                            Utils.showToast(UploadPhotoActivity.this, info.toString());
                        }
                    } else {
                        if (!StringUtil.isEmpty(type) && type.equals("image")) {
                            Utils.showToast(UploadPhotoActivity.this, "上传照片失败");
                        }
                    }

                }
            }
        });
    }

    @Override
    public void uploadSuccess(Object info, String type) {

    }

    @Override
    public void progress(int index, UploadResult value, int key, String type) {
        try {
            // key carries the percent and index the file position; other types are ignored, and
            // any exception while updating the views is printed and dropped.
            if (!StringUtil.isEmpty(type) && type.equals("image")) {
                DebugUtils.error("===key==" + key + "====arg1==" + key);
                showProgressView(key, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uploadlist drives the album's photo count and cover, but the new PhotoBean entries come from
     * resultbean, so a null resultbean updates the album and adds an empty list.
     */
    private void uploadPhotoSuccess(PhotoResultBean resultbean, String type) {
        try {
            if (!StringUtil.isEmpty(type) && type.equals("image")) {
                Utils.showToast(UploadPhotoActivity.this, "上传照片成功");
            }
            if (uploadlist != null && uploadlist.size() > 0) {
                // The first uploaded media becomes the cover only when the album has none; an
                // album of 10 photos with 3 uploaded ends with photo_num 13.
                if (StringUtil.isEmpty(bean.getThumb())) {
                    bean.setThumb(uploadlist.get(0).getMedia());
                }
                bean.setPhoto_num(bean.getPhoto_num() + uploadlist.size());
            }
            ClassPhotoManagerSubject.getInstance().updateAblum(bean);
            List<PhotoBean> list = new ArrayList<PhotoBean>();
            if (resultbean != null && resultbean.upload_photo_list != null && resultbean.upload_photo_list.size() > 0) {
                for (PhotoBean photoBean : resultbean.upload_photo_list) {
                    PhotoBean bean2 = new PhotoBean();
                    bean2.setMedia(photoBean.getMedia());
                    bean2.setPhoto_id(photoBean.getPhoto_id());
                    bean2.setOid(bean.getOid());
                    bean2.setDesc(content);
                    // Each new entry gets access 2, the album's oid and the shared description.
                    bean2.setAccess(2);
                    list.add(bean2);
                }
            }
            ClassPhotoManagerSubject.getInstance().addPhoto(list);
            // finish runs only if nothing above threw; otherwise the stack trace is printed and
            // the screen stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
