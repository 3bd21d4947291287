/*
 * Composes a written notice (title, content, target groups, receipt flag and attached images) and
 * submits it through HttpApi.submitNotice. Group and image choices arrive in onActivityResult,
 * which fills selectedGroups/groupIds and the shared image lists rawImages and compressedImages;
 * the grid adapter displays rawImages. The send button runs checkAndSubmit, then uploadImages,
 * whose per-image callbacks land in onUploadResult; once every image has reported, the URLs are
 * joined into a JSON array and sendNotice posts the notice. After a camera result, startUpload is
 * deferred until the window regains focus, using the refreshOnFocus flag.
 */
package com.selvinia.cc.ui.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.UploadListener;
import com.selvinia.cc.ui.adapter.ImageGridAdapter;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.image.ImageCompressor;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.popubwindow.PopupHelper;
import com.selvinia.cc.http.HttpApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 注：线程安全的Handler不应该是局部变量，因为这个handler持有对外部类的引用，一个activity有即使被销毁，
 * 但是由于消息队列中的Message还没有执行完毕，Message还持有这个Handler（所以handler也不能被GC),
 * Handler内部类还持有Activity的引用,所以导致activity也没被GC掉. 而且是隐式的, 泄露源导致其他未被释放,
 * 从GCRoots可达. 此时如果activity是一个大的对象引用的话(如持有许多View等), 就会导致内存泄露.
 */
public class WrittenNotificationTextFixActivity extends BaseActivity implements View.OnClickListener, UploadListener {

    EditText titleEdit, contentEdit;
    TextView targetText;
    ImageView receiptIcon, timedIcon;
    ChatInfoGridView imageGrid;
    RelativeLayout targetLayout, receiptLayout, timedLayout;
    ImageGridAdapter imageAdapter;

    int gridWidth;

    final static int REQUEST_IMAGE = 888;// 相册返回request
    final static int REQUEST_COMPRESSED_IMAGE = 999;//返回相机request

    /**
     * Paths produced by compressing images returned for REQUEST_COMPRESSED_IMAGE; each is mapped
     * back to its source with FileCache.getSourcePath in keepMatchingCompressed and
     * collectStaleImages.
     */
    ArrayList<String> compressedImages = new ArrayList<String>();
    /**
     * Paths shown in the grid, since the adapter is built on this list, and the list uploadImages
     * iterates; onUploadResult compares its callback count against this list's size.
     */
    ArrayList<String> rawImages = new ArrayList<String>();
    ArrayList<String> staleImages = new ArrayList<String>();// 无效的图片

    List<String> pendingImages = new ArrayList<String>();

    int codeA = 100, codeB = 200, codeC = 300;
    int columnCount = 4;
    int columnWidth = 130;
    String titleText; // 标题
    String contentText = "";// 内容
    String alarmDate = "";// 闹钟提醒时间
    int sort = 1;// 通知种类
    int kind = 1;// 通知类别
    int receiptType = 1;// 通知回执 默认1, 开启回执为3
    int timer = 0;
    AsyncTask<Void, Void, Void> uploadTask;
    boolean hasContent = false;// 内容是否非空
    boolean refreshOnFocus = false;// 返回时是否需要重新加载图片
    ArrayList<Mygroup> selectedGroups;// 已选群组集合

    int uploadCount = 0;// 图片上传回调次数
    ArrayList<String> uploadedUrls = new ArrayList<String>();
    /**
     * Filled from each upload callback's key and read back in onUploadResult using each rawImages
     * entry as the key.
     */
    HashMap<String, String> uploadUrlMap = new HashMap<String, String>();
    boolean uploadFailed = false;
    /**
     * groupIds stays empty until a group is chosen, and checkAndSubmit refuses to send while it is
     * empty.
     */
    String attachments, groupIds;// 附件 图片组的json字符串 或者 通知的接受群id
    // Define the Handler that receives messages from the thread and update
    // the progress
    WeakRefHandler handler = new WrittenNotificationHandler(this, this);

    @Override
    @SuppressLint("InflateParams")
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.writtennotificationtextfix, null);
    }

    @Override
    protected void findViews() {
        titleEdit = (EditText) findViewById(R.id.writtennotification_title_et);
        contentEdit = (EditText) findViewById(R.id.writtennotification_content_et);
        targetText = (TextView) findViewById(R.id.writtennotification_notification_target_tv);
        receiptIcon = (ImageView) findViewById(R.id.writtennotification_whether_receipt_iv);
        timedIcon = (ImageView) findViewById(R.id.writtennotification_timed_reminder_iv);
        imageGrid = (ChatInfoGridView) findViewById(R.id.writtennotification_gridview);
        targetLayout = (RelativeLayout) findViewById(R.id.writtennotification_notification_target_rl);
        receiptLayout = (RelativeLayout) findViewById(R.id.writtennotification_notification_whether_receipt_rl);
        timedLayout = (RelativeLayout) findViewById(R.id.writtennotification_notification_timed_reminder_rl);

        timedLayout.setVisibility(View.INVISIBLE);
        // The 40 is subtracted after converting the screen width with pxToDp, and the result is
        // converted back with dpToPx before columnWidth is derived from it.
        gridWidth = CommonUtil.dpToPx(
                this,
                CommonUtil.pxToDp(this, CommonUtil.getScreenSize()[0]) - 40);
        computeColumnWidth();
        imageGrid.setNumColumns(columnCount);
        imageGrid.setColumnWidth(columnWidth);

        // The adapter is given rawImages, so clearing or refilling that list changes what the grid
        // shows once setData is called.
        imageAdapter = new ImageGridAdapter(
                getApplicationContext(), rawImages, columnCount, columnWidth);
        imageGrid.setAdapter(imageAdapter);
    }

    private void computeColumnWidth() {
        // Removes 8 pixels and splits the rest over four columns, matching the default
        // columnCount; for example, a gridWidth of 960 gives (960-8)/4 = 238.
        columnWidth = (gridWidth - 8) / 4;
    }

    @Override
    protected void setListener() {
        targetLayout.setOnClickListener(this);
        receiptLayout.setOnClickListener(this);
        timedLayout.setOnClickListener(this);
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
        imageGrid.setOnItemLongClickListener(new ImageItemLongClickListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the camera branch of onActivityResult sets this flag, so the upload starts once the
        // activity is visible again. Clearing the flag stops later focus changes from starting it
        // again.
        if (refreshOnFocus) {
            startUpload();
            refreshOnFocus = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image requests are handled the same way for OK and CANCELED. Only request 1, the group
        // picker opened in onClick, differs: a cancel clears the selection so the target check in
        // checkAndSubmit fails.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:// 选择群组界面回调
                    if (data != null) {
                        // Unchecked cast; the picker is expected to return the same serialized
                        // list that onClick passed in under "select_group".
                        selectedGroups = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                        groupIds = groupIdsJson(selectedGroups);
                        targetText.setText(groupNamesText(selectedGroups));
                    }
                    break;
                case REQUEST_IMAGE:// 相册
                    handleSelectedImages(data);
                    break;
                case REQUEST_COMPRESSED_IMAGE:// 相机返回
                    refreshOnFocus = true;
                    handleCompressedImages(data);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    selectedGroups = null;
                    groupIds = "";
                    targetText.setText("");
                    break;
                case REQUEST_IMAGE:// 相册
                    handleSelectedImages(data);
                    break;
                //TODO REQUEST_COMPRESSED_IMAGE 跳转回来第一次分支
                case REQUEST_COMPRESSED_IMAGE:// 相机返回
                    refreshOnFocus = true;
                    handleCompressedImages(data);
                    break;
            }
        }
    }

    /**
     * Replaces compressedImages with one path per returned item, compressing each file with
     * ImageOptions.compress.
     */
    public void handleCompressedImages(Intent data) {
        if (data != null && data.getExtras() != null) {
            ArrayList<String> items = data.getStringArrayListExtra("select_image");
            compressedImages.clear();
            // An empty or missing list leaves compressedImages empty, which makes
            // collectStaleImages treat every raw image as stale.
            if (items == null || items.size() <= 0) {
                return;
            }
            for (String it : items) {
                String ret = it;
                File source = new File(it);
                File result = ImageOptions.compress(getApplicationContext(), source);
                // If compression returns null the original path is kept, so the list still holds
                // one entry per returned item.
                if (result != null) {
                    ret = result.getAbsolutePath();
                }
                compressedImages.add(ret);
            }
        }
    }

    public void handleSelectedImages(Intent data) {
        if (data != null && data.getExtras() != null) {
            ArrayList<String> items = data.getStringArrayListExtra("select_image");
            rawImages.clear();
            // A non-empty selection first prunes compressedImages to entries whose source is still
            // selected, then becomes the new rawImages. An empty selection drops all compressed
            // paths.
            if (items != null && items.size() > 0) {
                keepMatchingCompressed(items);
                for (String it : items) {
                    rawImages.add(it);
                }
            } else {
                compressedImages.clear();
            }
            imageAdapter.setData(rawImages);
        }
    }

    /**
     * Keeps only compressed paths whose FileCache source path equals a selected item, ordered by
     * the selection. For example, items [a, b] with compressed [b', c'] whose sources are b and c
     * leaves [b']. An item selected twice keeps its compressed path twice.
     */
    private void keepMatchingCompressed(ArrayList<String> items) {
        ArrayList<String> neededImages = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            String it = items.get(i);
            if (compressedImages == null || compressedImages.size() <= 0) {
                continue;
            }
            for (int j = 0; j < compressedImages.size(); j++) {
                if (it.equals(
                        new FileCache(getApplicationContext()).getSourcePath(
                                compressedImages.get(j)))) {
                    neededImages.add(compressedImages.get(j));
                }
            }
        }
        compressedImages = neededImages;
    }

    /**
     * Order matters: stale paths must be computed and deleted while rawImages still holds them,
     * because the list is cleared right after and UploadTask then runs in the background.
     */
    private void startUpload() {
        PopupHelper.getInstance().showProgress(this, contentEdit);
        collectStaleImages();
        deleteFiles(staleImages);
        rawImages.clear();
        uploadTask = new UploadTask(this);
        uploadTask.execute();
    }

    /**
     * A raw path is stale when no compressed path's source equals it.
     */
    private void collectStaleImages() {
        staleImages.clear();
        if (compressedImages == null || compressedImages.size() <= 0) {
            // With no compressed images, staleImages becomes the same list object as rawImages, so
            // every raw path counts as stale.
            staleImages = rawImages;
            return;
        }
        if (rawImages == null || rawImages.size() <= 0) {
            return;
        }
        for (int i = 0; i < rawImages.size(); i++) {
            String it = rawImages.get(i);
            for (int j = 0; j < compressedImages.size(); j++) {
                if (!it.equals(
                        new FileCache(getApplicationContext()).getSourcePath(
                                compressedImages.get(j)))) {
                    // A path is added only after the last comparison fails, while a match breaks
                    // out early. For example, with raw [a, b] and one compressed entry from a, a
                    // breaks at j=0 and b is added at j=0.
                    if (j == compressedImages.size() - 1) {
                        staleImages.add(it);
                    }
                } else {
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        // 顶部标题栏右边是发送文字
        changeRightMarkButton("发送");
        changeCenterContent("");
        changeLeftContent(getString(R.string.str_written_notification));
        targetText.setText("");
        // The sort defaults to 1 when the extra is absent; unknown values get the same title as 0.
        sort = getIntent().getIntExtra("notif_key_sort", 1);
        switch (sort) {
            case 0:
                changeLeftContent("编写通知");
                break;
            case 1:
                changeLeftContent("编写公告");
                break;
            case 2:
                changeLeftContent("编写作业");
                break;
            default:
                changeLeftContent("编写通知");
                break;
        }
        int part = getIntent().getIntExtra("part", -1);
        String retweet = getIntent().getStringExtra("retweet");
        // A "retweet" string fills the title when part is 0 and the content when part is 1; any
        // other part, or an empty string, leaves both fields untouched.
        if (part != -1) {
            if (part == 0) {//转发标题
                if (!TextUtils.isEmpty(retweet)) {
                    titleText = retweet;
                    titleEdit.setText(titleText);
                }
            } else if (part == 1) {//转发内容
                if (!TextUtils.isEmpty(retweet)) {
                    contentText = retweet;
                    contentEdit.setText(contentText);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.writtennotification_notification_target_rl:// 通知目标
                // Request code 1 is the one onActivityResult treats as the group-selection result.
                // The current selection is passed along so the picker can show it.
                startActivityForResult(
                        new Intent(this, SelectGroupNoticeActivity.class).putExtra("select_group", selectedGroups), 1);
                break;
            case R.id.writtennotification_notification_whether_receipt_rl:// 是否回执
                // Receipt flips between 1 (off) and 3 (on), and the icon follows the new value.
                switch (receiptType) {
                    case 1:
                        receiptType = 3;
                        receiptIcon.setImageResource(R.drawable.on);
                        break;
                    case 3:
                        receiptType = 1;
                        receiptIcon.setImageResource(R.drawable.off);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Disabled to block repeat taps. Each validation, network, empty-content and
        // upload-failure path below re-enables it.
        right_mark.setEnabled(false);
        checkAndSubmit();
    }

    private void checkAndSubmit() {
        boolean titleOK = false;
        boolean target = false;

        titleText = titleEdit.getText().toString().trim();
        contentText = contentEdit.getText().toString().trim();

        // Title and content are trimmed first, so whitespace-only input counts as empty.
        titleOK = !TextUtils.isEmpty(titleText);
        hasContent = !TextUtils.isEmpty(contentText);
        target = !TextUtils.isEmpty(groupIds);

        if (!titleOK) {
            right_mark.setEnabled(true);
            CommonUtil.showToast(WrittenNotificationTextFixActivity.this, "标题不能为空");
            return;
        }

        if (!target) {
            right_mark.setEnabled(true);
            CommonUtil.showToast(WrittenNotificationTextFixActivity.this, "请选择通知对象");
            return;
        }
        // Network is checked only after the title and target checks pass, so those errors are
        // reported first.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            PopupHelper.getInstance().dismiss();
            right_mark.setEnabled(true);
            CommonUtil.showToast(getApplicationContext(),
                    getResources().getString(R.string.str_network_failed));
            return;
        }

        PopupHelper.getInstance().showProgress(this, right_mark);
        uploadImages();
    }

    /**
     * Runs either directly from uploadImages when there are no images, or from onUploadResult
     * after every image has reported; attachments must already be set in both cases.
     */
    public void sendNotice() {
        NotifBean bean = new NotifBean();
        bean.setTitle(titleText);
        bean.setContent(contentText);
        bean.setTimer(timer);
        bean.setDatealarm(alarmDate);
        bean.setKind(kind);
        bean.setType(receiptType);
        bean.setAttachs(attachments);
        bean.setSort(sort);
        LogUtil.info("====fansile ===" + bean.getAttachs());
        // 判断写入的内容或改变的内容合法性
        if (hasContent || !TextUtils.isEmpty(attachments)) {
            postNotice(bean);
        } else {
            right_mark.setEnabled(true);
            PopupHelper.getInstance().dismiss();
            CommonUtil.showToast(getApplicationContext(), "请输入内容或选择图片");
        }
    }

    private void uploadImages() {
        uploadedUrls.clear();
        uploadUrlMap.clear();
        // With images, nothing is sent here; each compress call reports back through
        // onUploadResult on this listener.
        if (rawImages.size() > 0) {
            for (String it : rawImages) {
                ImageCompressor
                        .getInstance(this)
                        .compress(it, this);
            }
        } else {
            // No images means no callbacks, so the notice is sent at once with an empty attachment
            // string.
            attachments = "";
            sendNotice();
        }
    }

    private void postNotice(NotifBean bean) {
        HttpApi.getInstance().submitNotice(
                this,
                CommonUtil.getToken(this),
                groupIds,
                bean,
                new NotificationSubmitCallback(this, this, false));
    }


    @Override
    public void onUploadResult(String key, String path, boolean succ) {
        if (!succ) {
            // A failure is remembered but not acted on until every image has reported, so the
            // counter still reaches rawImages.size(); the button is re-enabled immediately.
            uploadFailed = true;
            right_mark.setEnabled(true);
        }
        uploadCount++;
        if (path != null && key != null) {
            uploadUrlMap.put(key, path);
        }
        // 所有图片都回调后执行下面代码
        if (uploadCount == rawImages.size()) {
            // uploadedUrls按照rawImages顺序收集网络路径
            if (!uploadFailed) {
                for (String it : rawImages) {
                    uploadedUrls.add(uploadUrlMap.get(it));
                }
                // URLs are collected in rawImages order whatever order the callbacks came in. For
                // example, rawImages [a, b] reporting b then a still gives [url(a), url(b)].
                attachments = new JSONArray(uploadedUrls).toString();
                sendNotice();
                // Reset so a later send starts counting from zero; onUploadFailed resets the same
                // state on the failure path.
                uploadCount = 0;
            } else {
                onUploadFailed();
            }
        }
    }

    @Override
    public void onUploadProgress(String path, double progress) {
    }

    /**
     * Clears all per-send upload state so the next tap on send starts fresh, then re-enables the
     * button.
     */
    private void onUploadFailed() {
        PopupHelper.getInstance().dismiss();
        uploadFailed = false;
        uploadedUrls.clear();
        uploadUrlMap.clear();
        uploadCount = 0;
        CommonUtil.showToast(getApplicationContext(), "上传图片失败,请重试");
        right_mark.setEnabled(true);
    }

    /**
     * Builds a JSON array of the groups' gids in list order, or "" when there are none, which
     * checkAndSubmit treats as no target.
     */
    public String groupIdsJson(List<Mygroup> groups) {
        String groupIds = "";
        if (groups != null && groups.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < groups.size(); i++) {
                array.put(groups.get(i).getGid());
            }
            groupIds = array.toString();
        }
        return groupIds;
    }

    /**
     * Joins the names with commas, adding no separator after the entry at the last index; for
     * example, groups A, B and C give "A,B,C". Null entries are skipped.
     */
    public String groupNamesText(List<Mygroup> groups) {
        String groupNames = "";
        if (groups != null && groups.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < groups.size(); i++) {
                Mygroup it = groups.get(i);
                if (it != null) {
                    String name = it.getName();
                    if (i == groups.size() - 1) {
                        builder.append(name);
                    } else {
                        builder.append(name + ",");
                    }
                }

            }
            groupNames = builder.toString();
        }
        return groupNames;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Whatever paths rawImages still holds when the activity is destroyed are removed from
        // disk.
        deleteFiles(rawImages);
    }

    /**
     * Deletes only files that exist; a null or empty list returns before anything is logged.
     */
    private void deleteFiles(ArrayList<String> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (String it : data) {
            File f = new File(it);
            if (f != null && f.exists()) {
                f.delete();
            }
        }
        LogUtil.info("图片压缩  通知 destroy 删除临时压缩文件");
    }
}
