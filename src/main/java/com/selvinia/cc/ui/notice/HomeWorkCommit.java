/*
 * Builds the screen where a user answers a notice with homework: text, a grid of photos and one
 * voice recording. Photos and the recording start uploading through the shared uploader as soon as
 * they are attached. Each longUpload callback records the returned URL or a failure on the
 * matching bean while holding the write lock. Pressing the right-mark button retries failed files,
 * and once every file has a URL, lastStep hands the JSON arrays to mHandler, which sends the
 * addHomeWork request. An unsent draft is written to LitePal under nid and ccid in onDestroy and
 * restored on the first window focus.
 */
package com.selvinia.cc.ui.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.PicFileBean;
import com.selvinia.cc.bean.RecordFileBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.HomeWorkPicAdapter;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.PicFileFailRetryListener;
import com.selvinia.cc.ui.listener.RecordViewClickListener;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.RecordView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.MediaPlayerManager;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * 作业提交
 */
public class HomeWorkCommit extends BaseActivity implements View.OnClickListener,
        LongUploadFileListener, UpProgressHandler, PicFileFailRetryListener,
        RecordViewClickListener,MediaDataObserver {
    private static final String TAG = HomeWorkCommit.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells results apart by
     * them, so they must stay distinct. The picker result for REQUEST_GETPIC_CODE arrives through
     * mediaSelect instead.
     */
    static final int REQUEST_GETPIC_CODE = 999;
    static final int REQUEST_GETVOICE_CODE = 222;
    static final int REQUEST_PREVIEWPIC_CODE = 888;
    private ImageView ivAddPic, ivAddVoice;
    private EditText etContent;
    private ChatInfoGridView gvPics;
    private RecordView recordView;
    private String nid;
    private String ccid;
    private Toast preToast = null;
    // 非空字符串是否输入
    private boolean hasContent = false;
    /**
     * Whether at least one photo or a recording is attached; together with hasContent they decide
     * in checkCommitEnable whether the commit button is enabled.
     */
    private boolean flagPic = false, flagVoice = false;
    /**
     * Set by getResultPicsNew after a new picker selection and consumed by onWindowFocusChanged,
     * which then runs compressPics; onCancelled sets it again so a cancelled rebuild reruns on the
     * next focus change.
     */
    boolean isNeedCompress = false;
    /**
     * pics holds original image paths and thumbPics the displayed thumbnail paths in the same
     * order; map goes from thumbnail to original, and a path maps to itself when no thumbnail
     * could be made; difPics collects thumbnails whose original was deselected.
     */
    ArrayList<String> pics = new ArrayList<>();
    ArrayList<String> thumbPics = new ArrayList<>();
    ArrayList<String> difPics = new ArrayList<>();
    private HashMap<String, String> map =new HashMap<>();
    HomeWorkPicAdapter mAdapter;
    /**
     * files holds one upload bean per grid cell, keyed by thumbnail path; removeFiles collects
     * beans whose uploads are to be stopped and is emptied by stopUploadFiles; newFiles is built
     * by compressPics in the background and swapped into files in onPostExecute.
     */
    List<PicFileBean> files = new ArrayList<>();
    List<PicFileBean> removeFiles = new ArrayList<>();
    List<PicFileBean> newFiles = null;
    /**
     * Kept so addPic can cancel a thumbnail rebuild that is still running before the picker opens.
     */
    AsyncTask<Void, Void, Void> asyncTask;
    private RecordFileBean recordBean;
    private NotifBean notifBean;
    /**
     * Bundle keys used by lastStep to pass the photo and voice JSON strings to the
     * WHAT_ADDHOMEWORK_TASK handler case.
     */
    private static final String KEY_VOICE = "key_voice";
    private static final String KEY_PHOTO = "key_photo";
    /**
     * Message codes handled by mHandler; each value must be unique within the switch there.
     */
    private static final int WHAT_GETCACHEDATAOVER = 6;
    private static final int WHAT_ADDHOMEWORK_TASK = 1;
    private static final int WHAT_UPDATE_SINGLE_PICITEM = 2;
    private static final int WHAT_REFRESH_VOICE_FAILURE = 4;
    private static final int WHAT_REFRESH_VOICE_LOADING = 5;
    private static final int WHAT_REFRESH_VOICE_SUCCESS = 3;
    private static final int WHAT_PROGRESS_DISMISS = 0;
    private static final int WHAT_UPLOADFILE_FAILURE = 7;
    /**
     * Starts true; checkCachDataExist sets it to false when a saved draft exists, and the first
     * onWindowFocusChanged sets it back before loading, so the draft is read at most once.
     */
    private boolean isCacheDataHasGet = true;
    /**
     * Set while restoring a draft when a cached file is missing, empty or, for the recording, has
     * no duration; WHAT_GETCACHEDATAOVER turns each into a toast.
     */
    private boolean isCachePhotoDestroy = false;
    private boolean isCacheVoiceDestroy = false;
    /**
     * True from a commit press until a failure path resets it; while true, adding, previewing and
     * removing media is refused with commtingTip.
     */
    private boolean isCommiting = false;
    /**
     * Cleared at the start of rightMarkClick and set again by checkPicFiles or checkVoiceFiles
     * when any file has no URL yet; while set, longUpload waits until every file has reported and
     * then clears it, so lastStep runs once.
     */
    private boolean isNeedCheckCallback = true;
    /**
     * Loaded by rightMarkClick before it sets isCommiting, so every place that shows it while
     * committing finds it filled.
     */
    private String commtingTip;
    /**
     * The write lock guards files, newFiles, pics, thumbPics, map and the bean states. It is
     * shared by upload callbacks, grid long-clicks, preview results, commits and the compressPics
     * rebuild.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
    // One uploader for the screen: stopUploadFile only stops uploads its own instance started.
    private final FileUploadQiniuUtil uploader = FileUploadQiniuUtil.getInstance(this);

    /**
     * Inflated with no parent view; the returned view becomes the centre content of the screen.
     */
    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.homeworkcommit, null);
        return contentView;
    }

    /**
     * initGv must run after gvPics has been looked up, because it configures that view.
     */
    @Override
    protected void findViews() {
        etContent = (EditText) findViewById(R.id.homeworkcommit_et);
        recordView = (RecordView) findViewById(R.id.homeworkcommit_recordview);
        gvPics = (ChatInfoGridView) findViewById(R.id.homeworkcommit_gv);
        ivAddPic = (ImageView) findViewById(R.id.homeworkcommit_addpic);
        ivAddVoice = (ImageView) findViewById(R.id.homeworkcommit_addvoice);
        initGv();
    }

    /**
     * Column width: screen width in dp minus 40 dp of layout margin, back to pixels, minus 8 px of
     * spacing, split into four. Example: 1080 px at density 3 gives 360 dp, then 320 dp, then 960
     * px, then (960 - 8) / 4 = 238 px per column.
     */
    private void initGv() {
        int[] widthHeight = Utils.getDisplayWidthHeight();
        int gvwidth = Utils.px2dip(this, widthHeight[0]) - 40;// 减去的麻烦查看布局
        int itemWidth = (Utils.dip2px(this, gvwidth) - 8) / 4;
        gvPics.setNumColumns(4);
        gvPics.setColumnWidth(itemWidth);
        mAdapter = new HomeWorkPicAdapter(this, 4, itemWidth, 0);
        mAdapter.setReLoaderListener(this);
        // The adapter receives the current files list; wherever files is replaced by a new list,
        // setData is called again so the grid shows the new one.
        mAdapter.setData(files);
        gvPics.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // Registers for picker results delivered to mediaSelect; onDestroy unregisters it.
        MediaManagerSubject.getInstance().registerDataSubject(this);
        ivAddPic.setOnClickListener(this);
        ivAddVoice.setOnClickListener(this);
        recordView.setRecordViewListener(this);
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The toast shows when the raw text is not empty but nothing enables commit, for
            // example text made only of spaces with no photo or recording. Cancelling the previous
            // toast keeps repeated keystrokes from queueing toasts.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
                if (!checkCommitEnable() && !TextUtils.isEmpty(s.toString())) {
                    if (preToast != null) {
                        preToast.cancel();
                    }
                    Toast toast = Toast.makeText(HomeWorkCommit.this, "请不要输入空格", Toast.LENGTH_SHORT);
                    toast.show();
                    preToast = toast;
                }
            }
        });
        gvPics.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Removes one photo while holding the write lock. It stops the bean's upload, looks up
            // the original through map, deselects it in PhotoSelector and drops it from pics,
            // thumbPics, map and files. Returning true consumes the long press, so no item click
            // follows.
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    writeLock.lock();
                    if(isCommiting){
                        Utils.showToast(HomeWorkCommit.this, commtingTip);
                        return true;
                    }
                    // A size mismatch means files and the grid are out of step, for example during
                    // a rebuild, so indexing by position could go out of range; the press is
                    // ignored.
                    if(files ==null || files.size() != arg0.getCount()){//处理越界异常的处理
                        return true;
                    }
                    uploader.stopUploadFile(files.get(arg2).getPath());
                    String path = files.get(arg2).getPath();
                    String tempPath = map.get(path);
                    PhotoSelector.getInstance().delPhotoSelected(tempPath);
                    pics.remove(pics.indexOf(tempPath));
                    thumbPics.remove(thumbPics.indexOf(path));
                    map.remove(path);
                    files.remove(arg2);
                    mAdapter.setData(files);
                    // Removing the last photo clears flagPic, which may disable commit when there
                    // is no text or recording.
                    if (files.size() == 0) {
                        flagPic = false;
                        checkCommitEnable();
                    }
                } finally {
                    writeLock.unlock();
                }
                return true;
            }
        });
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview with the thumbnail list and the tapped index; any deletions
                // made there come back through REQUEST_PREVIEWPIC_CODE into getResultThumbPics.
                if(isCommiting){
                    Utils.showToast(HomeWorkCommit.this, commtingTip);
                    return;
                }
                if(files ==null || files.size() != parent.getCount()){//处理越界异常的处理
                    return;
                }
                Intent intent = new Intent().setClass(HomeWorkCommit.this,
                        ImageDisplayActivity.class);
                intent.putExtra("select_image", thumbPics).putExtra("position", position);
                startActivityForResult(intent, REQUEST_PREVIEWPIC_CODE);
            }
        });
    }

    // 提交按钮开启与关闭
    private boolean checkCommitEnable() {
        // While committing it returns false and leaves the button as it is; otherwise the button
        // is enabled when any one of the photo, voice or text flags is set.
        if (isCommiting) {
            return false;
        }
        boolean result = false;
        if (flagPic || flagVoice || hasContent) {
            result = true;
        }
        right_mark.setEnabled(result);
        return result;
    }

    @Override
    protected void initData() {
        // getNidAndCcid must run before checkCachDataExist, because the draft lookup queries by
        // nid and ccid.
        changeCenterContent(getString(R.string.str_homeworkedit));
        changeRightMarkButton(getString(R.string.str_commit));
        right_mark.setEnabled(false);
        getNidAndCcid();
        checkCachDataExist();
    }

    /**
     * This only checks whether a draft row exists; loading it waits for the first
     * onWindowFocusChanged, which first shows a waiting popup anchored on etContent.
     */
    private void checkCachDataExist(){
        List<HomeworkSubmitBean> list = LitePal.where("nid = ? and ccid = ?", nid, ccid).find(HomeworkSubmitBean.class);
        if(list !=null && list.size()>0){
            isCacheDataHasGet = false;
        }else{
            isCacheDataHasGet = true;
        }
    }

    // 获取缓存数据
    @SuppressWarnings("unchecked")
    private void getCachData() {
        // Posted to mHandler, so the restore runs on the main thread after the focus callback
        // returns. It always ends with WHAT_GETCACHEDATAOVER, which dismisses the popup even when
        // no row was found. Local paths and uploaded URLs are stored as parallel JSON arrays, so
        // index i in one pairs with index i in the other.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                List<HomeworkSubmitBean> list = LitePal.where("nid = ? and ccid = ?", nid, ccid).find(HomeworkSubmitBean.class);
                if (list != null && list.size() > 0) {
                    HomeworkSubmitBean cacheBean = list.get(0);
                    if (cacheBean != null) {
                        String photosLocal = cacheBean.getLocalPhotosPath();
                        String photos = cacheBean.getPhotos();
                        List<String> photoLocalList = getArrFromJson(photosLocal);//本地路径
                        List<String> photoList = getArrFromJson(photos);//上传地址
                        String voicesLocal = cacheBean.getLocalVoicesPath();
                        String voices = cacheBean.getVoices();
                        List<String> voiceLocalList = getArrFromJson(voicesLocal);
                        List<String> voiceList = getArrFromJson(voices);
                        verifyVoiceFiles(voiceLocalList, voiceList);
                        verifyPhotoFiles(photoLocalList, photoList);
                        String content = cacheBean.getContent();
                        // setText also fires the TextWatcher; the explicit hasContent and
                        // checkCommitEnable below make the restored state definite.
                        etContent.setText(content);
                        if (!TextUtils.isEmpty(content)) {
                            hasContent = true;
                            checkCommitEnable();
                        }
                    }
                }
                mHandler.sendEmptyMessage(WHAT_GETCACHEDATAOVER);
            }
        });
    }

    /**
     * Rebuilds pics, thumbPics and files from a draft. A surviving file becomes a bean with state
     * 1 if it had an uploaded URL, otherwise state 2. State 2 makes the commit retry it, since
     * startPreUploadFiles only starts beans in state 0. Example: local paths [a, b] with URLs [u1,
     * ""] give a with state 1 and URL u1, and b with state 2.
     */
    private void verifyPhotoFiles(List<String> photoLocalList, List<String> photoList) {
        this.pics.clear();
        thumbPics.clear();
        if(files!=null){
            this.files.clear();
        }
        if (photoLocalList == null || photoLocalList.size() == 0) {
            return;
        }
        DebugUtils.error(TAG, "photoLocalList SIZE  : " + photoLocalList.size());
        for (int i = 0; i < photoLocalList.size(); i++) {
            String photoLocalPath = photoLocalList.get(i);// 本地
            File file = new File(photoLocalPath);
            if (file.exists() && file.length() > 0) {
                // The rotation check may return a different file; its path is then used in place
                // of the cached one.
                File rotated = ImageUtil.checkBitmapDegree(getApplicationContext(), file);
                if (rotated != null) {
                    photoLocalPath = rotated.getAbsolutePath();
                }
                String picFileUrl = photoList.get(i); //获取上传地址
                int state = 0;
                if (TextUtils.isEmpty(picFileUrl)) {
                    state = 2;
                } else {
                    state = 1;
                }
                PicFileBean picFileBean = new PicFileBean();
                picFileBean.setUrl(picFileUrl);
                picFileBean.setState(state);
                //请注意这里pics添加的是原图路径，因为在resetDataSoures内部还要再去保存缩略图
                pics.add(photoLocalPath);
                files.add(picFileBean);
            } else {
                DebugUtils.error(TAG, "isCachePhotoDestroy : " + photoLocalPath);
                isCachePhotoDestroy = true;
            }
        }
        // resetDataSources appends one thumbnail per entry of pics, and pics and files were filled
        // together, so thumbPics[i] belongs to files[i]; that is what the loop below relies on.
        if(pics!=null && pics.size()>0){
			resetDataSources(pics);
			DebugUtils.error(TAG, "pics.size : " + pics.size() + " thumbpics.size : "+thumbPics.size()
					+ " file.size : "+files.size());
			for(int i=0;i<thumbPics.size();i++){
				files.get(i).setPath(thumbPics.get(i));
			}
			mAdapter.setData(files);
			flagPic = true;
		}
        photoLocalList.clear();
        if(photoList !=null){
            photoList.clear();
        }
    }

    /**
     * Restores the single recording from the draft; only the first entry of each array is read. A
     * zero duration is treated as a damaged file. State 1 means the cached URL is reused, and
     * state 2 means the commit will upload it again.
     */
    private void verifyVoiceFiles(List<String> voiceLocalList, List<String> voiceList) {
        if (voiceLocalList == null || voiceLocalList.size() == 0) {
            return;
        }
        String voiceLocalPath = voiceLocalList.get(0);
        String voicePicUrl = voiceList.get(0);
        File file = new File(voiceLocalPath);
        if (file.exists() && file.length() > 0) {
            int duration = MediaPlayerManager.getInstance().getRecordFileDuration(voiceLocalPath);
            if (duration > 0) {
                if (recordBean == null) {
                    recordBean = new RecordFileBean();
                }
                recordBean.setPath(voiceLocalPath);
                recordBean.setDuration(duration);
                int state = 0;
                if (!TextUtils.isEmpty(voicePicUrl)) {
                    recordBean.setUrl(voicePicUrl);
                    state = 1;
                } else {
                    state = 2;
                }
                recordBean.setState(state);
                recordView.setVisibility(View.VISIBLE);
                recordView.setRecordFile(recordBean);
                recordView.refreshRecordFileLoadState(recordBean);
                flagVoice = true;
            }else{//时长为0，视为文件已损坏
                isCacheVoiceDestroy = true;
            }
        }else {
            isCacheVoiceDestroy = true;
        }
        if(voiceList !=null){
            voiceList.clear();
        }
    }

    /**
     * Returns null for an empty string, for text that fails to parse, and for an empty array,
     * because the list is created only when an element is read. Example: "[]" gives null, ["x"]
     * gives a one-element list. Callers treat null as no entries.
     */
    private List<String> getArrFromJson(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                List<String> tempList = null;
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    String mStr = array.getString(i);
                    if (tempList == null) {
                        tempList = new ArrayList<String>();
                    }
                    tempList.add(mStr);
                }
                return tempList;
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * The notice comes from the "notrecdetail" extra; the user's ccid is read only when it is
     * present. finish() does not end this method, so initData still runs checkCachDataExist after
     * it.
     */
    private void getNidAndCcid() {
        notifBean = (NotifBean) getIntent().getSerializableExtra("notrecdetail");
        if(notifBean !=null){
            nid = notifBean.getNid();
            if (TextUtils.isEmpty(nid)) {
                finish();
            }
            ccid = XwgUtils.getUserCCID(this);
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // While a commit is in progress, both add buttons only show the tip.
        if(isCommiting){
            Utils.showToast(this, commtingTip);
            return;
        }
        int vId = v.getId();
        if (vId == R.id.homeworkcommit_addpic) {
            // 添加图片
            addPic();
        } else if (vId == R.id.homeworkcommit_addvoice) {
            // 添加语音
            addVoice();
        }
    }

    /**
     * Only a failed recording is uploaded again; tapping it during an upload or after success
     * starts nothing new.
     */
    private void checkRecordIsNeedReload(RecordFileBean recordBean){
        if (recordBean.getState() == 2) {
            // 失败需要重新加载
            initRecordFiles(recordBean);
        }
    }

    private void addVoice() {
        if(isCommiting){
            Utils.showToast(this, commtingTip);
            return;
        }
        // When a recording already exists, the user must confirm before HomeWorkRecord opens; its
        // result replaces recordBean in onActivityResult.
        if(recordBean!=null && recordBean.getDuration()>0){
            PopupWindowUtil.getInstance().initCancelOkView(this, etContent, new OKListenter() {
                @Override
                public void okClick(String autoTitle) {
                    // 不需要
                }

                @Override
                public void okClick() {
                    Intent intent = new Intent(HomeWorkCommit.this,HomeWorkRecord.class);
                    startActivityForResult(intent, REQUEST_GETVOICE_CODE);
                }

                @Override
                public void cancelClick() {

                }
            }, "提示", "是否放弃原有录音 重新录制?");
        }else{
            Intent intent = new Intent(this,HomeWorkRecord.class);
            startActivityForResult(intent, REQUEST_GETVOICE_CODE);
        }

    }

    private void addPic() {
        if(isCommiting){
            Utils.showToast(this, commtingTip);
            return;
        }
        Intent intent = new Intent(this,PhotoListActivity.class);
        // hasselectedpics passes the current originals to the picker. A running rebuild is
        // cancelled first; its onCancelled releases the lock and sets isNeedCompress, so the
        // rebuild reruns when focus comes back.
        intent.putExtra("isclip", 5);
        intent.putExtra("from", "notification");
        intent.putExtra("hasselectedpics",pics);
        if(asyncTask !=null && AsyncTask.Status.RUNNING == asyncTask.getStatus()){
            asyncTask.cancel(true);
        }
        startActivityForResult(intent, REQUEST_GETPIC_CODE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each job clears its flag before running, so later focus changes do not repeat it.
        if (!isCacheDataHasGet) {
            isCacheDataHasGet = true;
            PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, etContent);
            getCachData();
        }
        if(isNeedCompress){
            isNeedCompress = false;
            compressPics();
        }
    }


    /**
     * Rebuilds the thumbnails and the upload list after the originals in pics change. The write
     * lock is taken here on the main thread and released only in onPostExecute, or in onCancelled
     * when the task is cancelled; both run on the main thread. A ReentrantReadWriteLock write lock
     * can only be unlocked by the thread that
     * holds it, so the release has to stay there.
     */
    private void compressPics(){
        PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, etContent);
        writeLock.lock();//写锁
        // getDifferentPic needs the old map and thumbPics to find thumbnails whose originals were
        // deselected, so it has to run before both are cleared below.
        getDifferentPic();
        // Only generated thumbnails are deleted here; entries that map to themselves are original
        // images and are kept.
        deleteThumbPics(difPics,map);
        thumbPics.clear();
        map.clear();
        asyncTask = new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Thumbnail paths come from the original's path, so an original that stays selected
            // gets the same thumbnail path. Its existing bean is then reused with its state and
            // URL. Example: files [t1, t2] and new thumbPics [t2, t3] give newFiles [reused t2,
            // new t3], and t1 goes to removeFiles.
            @Override
            protected Void doInBackground(Void... params) {
                if(pics !=null && pics.size()>0){
                    resetDataSources(pics);
                    newFiles = new ArrayList<PicFileBean>();
                    for(int i=0;i<thumbPics.size();i++){
                        String thumbPath = thumbPics.get(i);
                        if(files!=null && files.size()>0){
                            for(int j=0;j<files.size();j++){
                                if(files.get(j).getPath().equals(thumbPath)){
                                    newFiles.add(files.get(j));
                                    break;
                                }
                                // This runs only on the last pass when no earlier bean matched,
                                // because a match breaks out first; that is how a thumbnail with
                                // no bean gets a new one.
                                if(j == files.size()-1){
                                    PicFileBean bean = new PicFileBean();
                                    bean.setPath(thumbPath);
                                    newFiles.add(bean);
                                }
                            }
                        }else{
                            PicFileBean bean = new PicFileBean();
                            bean.setPath(thumbPath);
                            newFiles.add(bean);
                        }
                    }
                    // A second pass in the other direction: any old bean whose path is not among
                    // the new thumbnails is queued for stopping.
                    if(files!=null && files.size()>0 && thumbPics.size()>0){
                        for(int i=0;i<files.size();i++){
                            String path = files.get(i).getPath();
                            for(int j=0;j<thumbPics.size();j++){
                                if(path.equals(thumbPics.get(j))){
                                    break;
                                }
                                if(j==thumbPics.size() -1){
                                    removeFiles.add(files.get(i));
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void avoid) {
                // With no thumbnails left, the grid is hidden and every current bean is queued for
                // stopping. removeFiles then refers to the same list as files, so the clear in
                // stopUploadFiles empties files as well.
                if(thumbPics!=null && thumbPics.size()>0){
                    gvPics.setVisibility(View.VISIBLE);
                    if(files!=null){
                        files.clear();
                    }
                    files = newFiles;
                    newFiles = null;
                    mAdapter.setData(files);
                } else {
                    gvPics.setVisibility(View.GONE);
                    removeFiles = files;
                }
                // Removed uploads are stopped before new ones start; startPreUploadFiles only
                // starts beans still in state 0.
                stopUploadFiles(removeFiles);
                startPreUploadFiles(files);
                writeLock.unlock();
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            protected void onCancelled() {
                writeLock.unlock();
                PopupWindowUtil.getInstance().dismissPopuWindow();
                isNeedCompress = true;
            }
        }.execute();
    }

    /**
     * Appends to thumbPics and map rather than replacing them, so callers clear both first. An
     * existing non-empty thumbnail is reused; otherwise one is created at the cache path. If
     * creation fails, the original is shown and mapped to itself. Example: a failed a.jpg adds
     * a.jpg to thumbPics and map[a.jpg] = a.jpg.
     */
    public void resetDataSources(List<String> data){
        String tempPath= "";
        for(int i =0;i<data.size();i++){
            String origin = data.get(i);
            FileCache cache = new FileCache(getApplicationContext());
            tempPath = cache.getNTOTempFilePath(origin);
            File file = new File(tempPath);
            boolean success = false;
            if(file.exists() && file.length()>0){//文件存在那就不再生成了
                success = true;
            }else{
                success = ImageUtil.createLargeThumbImage(origin, "", app.metrics.density, tempPath);
            }
            if(success){
                thumbPics.add(tempPath);
                map.put(tempPath, origin);
            }else{
                thumbPics.add(origin);
                map.put(origin, origin);
            }
        }
    }

    /**
     * Each bean in state 0 is set to state 3 before its request, so a second call skips it and
     * checkCallBackIsFinish counts it as pending. The 1 comes back as from in longUpload, where it
     * selects the picture branch.
     */
    protected void startPreUploadFiles(List<PicFileBean> files){
        if(files != null && files.size() > 0){
            for(int i=0;i<files.size();i++){
                PicFileBean singleItem = files.get(i);
                if(singleItem.getState() == 0){
                    singleItem.setState(3);
                    uploader.getLongUploadToken(singleItem.getPath(), this, this, 1,
                            false);
                }
            }
        }
    }

    /**
     * Stops each bean's upload by thumbnail path and then empties the list it was given;
     * removeFiles is drained this way, and onDestroy passes files itself.
     */
    private void stopUploadFiles(List<PicFileBean> files){
        if(files!=null && files.size()>0){
            for(int i=0;i<files.size();i++){
                PicFileBean file = files.get(i);
                uploader.stopUploadFile(file.getPath());
            }
            files.clear();
        }
    }

    /**
     * When no originals remain, every thumbnail is stale, so the whole thumbPics list is used
     * instead of a filtered copy.
     */
    private void getDifferentPic(){
        difPics.clear();
        if(pics == null || pics.size()== 0){
            difPics = thumbPics;
            return;
        }
        if(thumbPics!=null && thumbPics.size()>0){
            for(int i =0;i<thumbPics.size();i++){
                String thumbPic = thumbPics.get(i);
                String originpic = map.get(thumbPic);
                if(!pics.contains(originpic)){
                    difPics.add(thumbPic);
                }
            }
        }
    }

    /**
     * A path is deleted only when map sends it to a different path, which marks it as a generated
     * thumbnail. Example: map[t.jpg] = a.jpg deletes t.jpg, while map[a.jpg] = a.jpg keeps the
     * original. Paths that are not in map are left alone.
     */
    private void deleteThumbPics(ArrayList<String> deletes,HashMap<String, String> map){
        if(deletes!=null && deletes.size()>0){
            for(int i=0;i<deletes.size();i++){
                String deletedPath = deletes.get(i);
                if(map.containsKey(deletedPath) && !map.get(deletedPath).equals(deletedPath)){
                    File file = new File(deletedPath);
                    if(file.exists()){
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preview results are handled whatever the result code, under the write lock because they
        // change files and map; the recording is taken only on RESULT_OK.
        if(requestCode == REQUEST_PREVIEWPIC_CODE){
            try {
                writeLock.lock();//写锁
                getResultThumbPics(data);
            } finally {
                writeLock.unlock();
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GETVOICE_CODE) {
                // A returned recording has its state set to 3 and its upload started by
                // initRecordFiles; no recording clears flagVoice.
                recordBean = (RecordFileBean) data.getSerializableExtra("key_recordfilebean");
                if (recordBean != null) {
                    flagVoice = true;
                    checkCommitEnable();
                    initRecordFiles(recordBean);
                } else {
                    flagVoice = false;
                    checkCommitEnable();
                }
            }
        }
    }

    /**
     * The preview returns the remaining thumbnails under "select_image". A non-empty list rebuilds
     * pics and map from it, and an empty list means every photo was deleted. In both cases the
     * beans are then filtered to match.
     */
    public void getResultThumbPics(Intent data){
        if(data!=null && data.getExtras()!=null){
            ArrayList<String> newTempPics =  data.getStringArrayListExtra("select_image");
            if(newTempPics!=null && newTempPics.size()>0){//重新选择了
                // 设置图片
                flagPic = true;
                checkCommitEnable();
                getNewPicsAndThumbpics(newTempPics);
            }else{//全部删除了
                flagPic = false;
                checkCommitEnable();
                pics.clear();
                thumbPics.clear();
                map.clear();//只考虑原始数据了
            }
            getSameAndRemoveHasDeleteFromPreview(thumbPics);
        }
    }

    /**
     * Reads the old map before replacing it, so each kept thumbnail finds its original. pics
     * follows the order of the returned list, and the fields are replaced with the new lists
     * rather than filled again.
     */
    private void getNewPicsAndThumbpics(ArrayList<String> newTempPics){
        HashMap<String,String> tempMap = new HashMap<>();
        ArrayList<String> tempOrigins = new ArrayList<>();
        for(int i =0;i<newTempPics.size();i++){
            String item = newTempPics.get(i);
            String originPic = map.get(item);
            tempOrigins.add(originPic);
            tempMap.put(item, originPic);
        }
        map.clear();
        pics.clear();
        thumbPics.clear();
        map = tempMap;
        pics = tempOrigins;
        thumbPics = newTempPics;
    }

    /**
     * Keeps the beans whose path is still listed, in the list's order, and stops the others.
     * Example: files [t1, t2, t3] with list [t3, t1] becomes [t3, t1], and t2's upload is stopped.
     * With an empty list, files is left null; the null checks elsewhere cover that.
     */
    private void getSameAndRemoveHasDeleteFromPreview(ArrayList<String> newTempPics){
        HashMap<String,PicFileBean> map = null;
        ArrayList<PicFileBean> goConvertList = null;
        if(newTempPics == null || newTempPics.size()==0){
        }else{
            goConvertList = new ArrayList<>();
            for(int i=0;i<files.size();i++){
                PicFileBean bean = files.get(i);
                if(newTempPics.contains(bean.getPath())){
                    if(map ==null){
                        map = new HashMap<>();
                    }
                    map.put(bean.getPath(), bean);
                }else{
                    removeFiles.add(bean);
                }
            }
            if(map !=null && map.size()>0){
                for(int i =0;i<newTempPics.size();i++){
                    PicFileBean pic = map.get(newTempPics.get(i));
                    goConvertList.add(pic);
                }
            }
        }
        files.clear();
        files = goConvertList;
        mAdapter.setData(goConvertList);
        stopUploadFiles(removeFiles);
    }

    /**
     * Only a recording with a positive duration is shown and uploaded. State 3 marks it pending,
     * and the 2 routes its callback to the voice branch of longUpload.
     */
    private void initRecordFiles(RecordFileBean recordFile) {
        if (recordFile != null && recordFile.getDuration() > 0) {
            // 设置语音文件
            recordView.setVisibility(View.VISIBLE);
            recordFile.setState(3);
            recordView.setRecordFile(recordFile);
            recordView.refreshRecordFileLoadState(recordFile);
            uploader.getLongUploadToken(recordFile.getPath(), this,
                    this, 2,false);
        }
    }

    public void getResultPics(List<MediaData> avoid){
        pics.clear();
        if(avoid != null && avoid.size()>0){
            gvPics.setVisibility(View.VISIBLE);
            // 设置图片
            flagPic = true;
            checkCommitEnable();
            for(int i=0;i<avoid.size() && i<9 ;i++){
                MediaData data = avoid.get(i);
                String imagePath = data.getOriginalDataPath();
                File file = new File(imagePath);
                if(file!=null){//处理图片旋转角度问题
                    file = ImageUtil.checkBitmapDegree(getApplicationContext(), file);
                    if(file!=null){
                        imagePath = file.getAbsolutePath();
                    }
                }
                pics.add(imagePath);
            }
        }else{
            flagPic = false;
            checkCommitEnable();
            gvPics.setVisibility(View.GONE);
        }
    }

    /**
     * Runs under the write lock. A picture result is applied to files and also to newFiles, so a
     * bean built by a rebuild but not yet swapped in gets the result too. A voice result is
     * applied only when its path matches the current recording, so callbacks for replaced or
     * deleted recordings are dropped.
     */
    @Override
    public void longUpload(String fileAlias, String avoidUrl, boolean success,int from) {
        // 资源上传回调
        DebugUtils.info(TAG, "filePath : " + fileAlias + "  url : " + avoidUrl
                + "  flag : " + success);
        try {
            writeLock.lock();//写锁
            if (from == 1) {// 图片
                resetPicFileBean(files, fileAlias, avoidUrl, success);
                resetPicFileBean(newFiles, fileAlias, avoidUrl, success);
                Message.obtain(mHandler,WHAT_UPDATE_SINGLE_PICITEM,fileAlias).sendToTarget();
            } else if (from == 2) {// 语音
                if (!TextUtils.isEmpty(fileAlias) && recordBean != null
                        && !TextUtils.isEmpty(recordBean.getPath())
                        && fileAlias.equals(recordBean.getPath())) {// 判断是否是对应的文件
                    if (success) {
                        recordBean.setUrl(avoidUrl);
                        recordBean.setState(1);
                        mHandler.sendEmptyMessage(WHAT_REFRESH_VOICE_SUCCESS);
                    } else {
                        recordBean.setState(2);
                        mHandler.sendEmptyMessage(WHAT_REFRESH_VOICE_FAILURE);
                    }
                }
            }
            // 当且仅当发出提交命令而没有提交的时候，判断是否可以提交
            if (isCommiting && isNeedCheckCallback) {
                if (!success) {// 失败了
                    mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
                    isCommiting = false;
                } else {
                    if (checkCallBackIsFinish()) {
                        isNeedCheckCallback = false;
                        lastStep();
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Both strings are built in strict mode, where any file without a URL makes the getter clear
     * isCommiting and return "". The checks after each call stop the submission in that case.
     * Otherwise the strings go in a bundle to mHandler, which reads the text and sends the request
     * on the main thread.
     */
    public void lastStep(){
        String photoStr = getPhotoJsonStr(files, true, false);
        if (!isCommiting) {
            mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
            return;// 图片上传失败
        }
        String voiceStr = getVoiceJsonStr(recordBean, true, false);
        if (!isCommiting) {
            mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
            return;// 语音上传失败
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO, photoStr);
        bundle.putString(KEY_VOICE, voiceStr);
        msg.setData(bundle);
        msg.what = WHAT_ADDHOMEWORK_TASK;
        mHandler.sendMessage(msg);
    }

    /**
     * UI updates caused by upload callbacks and commits go through here. The three voice codes
     * share one refresh, since the state to show is read from recordBean.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROGRESS_DISMISS:
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                case WHAT_REFRESH_VOICE_LOADING:
                case WHAT_REFRESH_VOICE_FAILURE:
                case WHAT_REFRESH_VOICE_SUCCESS:
                    recordView.refreshRecordFileLoadState(recordBean);
                    break;
                case WHAT_ADDHOMEWORK_TASK:
                    // The text is read and trimmed when the message is handled, so it reflects
                    // edits made after the press.
                    String content = etContent.getText().toString().trim();
                    String photoJsonStr = msg.getData().getString(KEY_PHOTO);
                    String voiceJsonStr = msg.getData().getString(KEY_VOICE);
                    addCommitHomeWorkTask(content, photoJsonStr, voiceJsonStr);
                    break;
                case WHAT_UPDATE_SINGLE_PICITEM :
                    String modelPath = (String) msg.obj;
                    mAdapter.updateSingleItem(gvPics, modelPath);
                    break;
                case WHAT_GETCACHEDATAOVER:
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    if(isCacheVoiceDestroy){
                        Utils.showToast(HomeWorkCommit.this, "检测到缓存语音文件损坏或已移除");
                    }
                    if(isCachePhotoDestroy){
                        Utils.showToast(HomeWorkCommit.this, "检测到缓存图片文件损坏或已移除");
                    }
                    break;
                case WHAT_UPLOADFILE_FAILURE :
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    Utils.showToast(HomeWorkCommit.this, "资源上传失败 请重新提交");
                    break;
            }
        }
    };

    /**
     * On timeout or network failure, isCommiting is reset and the button rechecked so the user can
     * press again. On status 1, hasCommit makes onDestroy skip draft caching, the stored draft is
     * deleted, and afterCommitSuccess and finish run in a posted runnable.
     */
    private void addCommitHomeWorkTask(String kong, String photoJsonStr, String voiceJsonStr) {
        QGHttpRequest.getInstance().addHomeWork(this, XwgUtils.getUserUUID(this), nid, kong,
                photoJsonStr, voiceJsonStr, new QGHttpHandler<StatusBean>(this) {

                    @Override
                    public void onNetWorkTimeOut() {
                        mHandler.sendEmptyMessage(WHAT_PROGRESS_DISMISS);
                        Utils.showToast(HomeWorkCommit.this, "请求超时 请重试");
                        isCommiting = false;
                        checkCommitEnable();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        mHandler.sendEmptyMessage(WHAT_PROGRESS_DISMISS);
                        Utils.showToast(HomeWorkCommit.this, "网络连接失败");
                        isCommiting = false;
                        checkCommitEnable();
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        mHandler.sendEmptyMessage(WHAT_PROGRESS_DISMISS);
                        if (statusBean != null && statusBean.status == 1) {
                            hasCommit = true;
                            try {
                                LitePal.deleteAll(HomeworkSubmitBean.class, "nid = ? and ccid = ?", nid, ccid);
                            } catch (Exception e){
                            }
                            Utils.showToast(HomeWorkCommit.this, "提交成功");
                            // 成功所做的工作
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    afterCommitSuccess();
                                    finish();
                                }
                            });
                        } else {
                            isCommiting = false;
                            // hasCommit can only be true here after an earlier success response,
                            // so this reply is reported as already submitted rather than as a
                            // failure.
                            if(hasCommit){
                                Utils.showToast(HomeWorkCommit.this, "您已提交");
                                return;
                            }
                            Utils.showToast(HomeWorkCommit.this, "发送失败 请重试");
                        }
                    }
                });
    }

    /**
     * There are three modes. Cache mode writes the URL or an empty string. Strict mode needs state
     * 1 and a URL, or it ends the commit and returns "". Local mode writes the file path. Example:
     * state 1 with URL u gives ["u"]. It returns "" when there is no recording.
     */
    private String getVoiceJsonStr(RecordFileBean recordBean,boolean upload,boolean avoichCache) {
        String voiceJsonStr = "";
        if (recordBean != null) {
            List<String> voiceUrls = new ArrayList<>();
            if (upload) {
                if(avoichCache){
                    String url = recordBean.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    }
                    voiceUrls.add(url);
                }else{//这一部分重新提交后才能上传成功
                    String url = recordBean.getUrl();
                    if (recordBean.getState() == 1 && !TextUtils.isEmpty(url)) {
                        voiceUrls.add(url);
                    } else {
                        isCommiting = false;
                        mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
                        return "";// 返回空
                    }
                }
            } else {
                if (!TextUtils.isEmpty(recordBean.getPath())) {
                    voiceUrls.add(recordBean.getPath());
                }
            }
            if (voiceUrls.size() > 0) {
                JSONArray voiceArr = new JSONArray(voiceUrls);
                voiceJsonStr = voiceArr.toString();
                DebugUtils.info(TAG, "voice : " + voiceJsonStr);
            }
        }
        return voiceJsonStr;
    }

    /**
     * Uses the same three modes per bean. In local mode the thumbnail path is turned back into its
     * original through map, and beans with no mapping are skipped. In cache mode, beans [u1, not
     * uploaded] give ["u1",""]. In strict mode, one bean without state 1 and a URL makes the whole
     * result "".
     */
    private String getPhotoJsonStr(List<PicFileBean> files,boolean upload,boolean avoidCache) {
        String photoJsonStr = "";
        if (files != null && files.size() > 0) {
            List<String> pictureUrls = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                PicFileBean bean = files.get(i);
                if(upload){
                    if(avoidCache){
                        String url = bean.getUrl();
                        if(TextUtils.isEmpty(url)){
                            url = "";
                        }
                        pictureUrls.add(url);
                    }else{//这一部分重新提交后才能上传成功
                        String url = bean.getUrl();
                        if (bean.getState() == 1 && !TextUtils.isEmpty(url)) {
                            pictureUrls.add(url);
                        } else {
                            isCommiting = false;// 这句放置在这里的意思是假如有个地址写为空，就返回空字符串即可
                            mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
                            pictureUrls.clear();
                            return "";// 返回空
                        }
                    }
                }else{
                    if(!TextUtils.isEmpty(bean.getPath())){
                        String path = bean.getPath();
                        String localPath = map.get(path);
                        if(!TextUtils.isEmpty(localPath)){
                            pictureUrls.add(localPath);
                        }
                    }
                }
            }
            if(pictureUrls.size()>0){
                JSONArray picArr = new JSONArray(pictureUrls);
                photoJsonStr = picArr.toString();
                DebugUtils.info(TAG, "photo : " + photoJsonStr);
            }
        }
        return photoJsonStr;
    }

    /**
     * Counts as finished once no recording or bean is in state 3 or 0, meaning each has reported
     * success or failure; failures are dealt with in longUpload before this is called.
     */
    private boolean checkCallBackIsFinish() {
        boolean isFiniss = true;
        // 检测语音
        if (recordBean != null
                && (recordBean.getState() == 3 || recordBean.getState() == 0)) {
            isFiniss = false;
        }
        // 检测图片文件
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getState() == 3 || files.get(i).getState() == 0) {
                    isFiniss = false;
                    break;
                }
            }
        }
        return isFiniss;
    }


    /**
     * Updates every bean whose path matches, so duplicate paths all get the result. On failure the
     * old URL is kept but the state becomes 2, and strict mode then rejects it.
     */
    private void resetPicFileBean(List<PicFileBean> files, String fileAlias, String avoidUrl,
            boolean flag) {
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                PicFileBean bean = files.get(i);
                if (bean.getPath().equals(fileAlias)) {
                    if (flag) {
                        bean.setUrl(avoidUrl);
                        bean.setState(1);
                    } else {
                        bean.setState(2);
                    }
                }
            }
        }
    }

    /**
     * Retry from the adapter: the upload is requested again by path, and the callback moves the
     * state to 1 or 2.
     */
    @Override
    public void reLoad(PicFileBean bean, int position) {
        uploader.getLongUploadToken(bean.getPath(), this, this, 1,false);
    }

    /**
     * The whole sequence runs under the write lock, so no upload callback can act between the flag
     * being cleared and the checks setting it again. Failed files are restarted, while files in
     * state 0 or 3 are left to finish. If every file already has a URL, lastStep is called
     * directly; otherwise the last successful callback calls it.
     */
    @Override
    protected void rightMarkClick() {
        commtingTip = getResources().getString(R.string.str_homework_commiting);
        try {
            // 重传逻辑
            writeLock.lock();
            if(!isCommiting){
                PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, etContent,true);
                isCommiting = true;
                checkCommitEnable();
                isNeedCheckCallback = false;
                List<PicFileBean> avoidPics =  checkPicFiles(files);
                RecordFileBean voiceFile = checkVoiceFiles(recordBean);
                boolean success = reUploadFiles(avoidPics, voiceFile);
                if (!isNeedCheckCallback) {
                    lastStep();
                }
            } else{
             Utils.showToast(HomeWorkCommit.this, commtingTip);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Each file is marked state 3 and its cell refreshed before the request, so the grid shows
     * loading and checkCallBackIsFinish waits for it.
     */
    private boolean reUploadFiles(List<PicFileBean> files, RecordFileBean recordBean) {
        boolean success = false;
        if (files != null && files.size() > 0) {
            success = true;
            for (int i = 0; i < files.size(); i++) {
                PicFileBean picFile = files.get(i);
                if (picFile != null && !TextUtils.isEmpty(picFile.getPath())) {
                    files.get(i).setState(3);
                    Message.obtain(mHandler,WHAT_UPDATE_SINGLE_PICITEM,picFile.getPath()).sendToTarget();
                    uploader.getLongUploadToken(picFile.getPath(), this,
                            this, 1,false);
                }
            }
        }
        if (recordBean != null && !TextUtils.isEmpty(recordBean.getPath())) {
            success = true;
            recordBean.setState(3);
            mHandler.sendEmptyMessage(WHAT_REFRESH_VOICE_LOADING);
            uploader.getLongUploadToken(recordBean.getPath(), this,
                    this, 2,false);
        }
        return success;
    }


    /**
     * The recording is returned only when it failed (state 2); any state other than 1 makes the
     * commit wait for callbacks.
     */
    private RecordFileBean checkVoiceFiles(RecordFileBean voice) {
        if (voice != null) {
            if (voice.getState() != 1) {
                isNeedCheckCallback = true;
            }
            if (voice.getState() == 2) {
                return voice;
            }
        }
        return null;
    }

    /**
     * Returns the failed beans, or null when none failed; any bean without state 1 makes the
     * commit wait for callbacks.
     */
    private List<PicFileBean> checkPicFiles(List<PicFileBean> files) {
        List<PicFileBean> tempPics = null;
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                PicFileBean model = files.get(i);
                if (model.getState() != 1) {
                    isNeedCheckCallback = true;
                }
                if (model.getState() == 2) {
                    if (tempPics == null) {
                        tempPics = new ArrayList<>();
                    }
                    tempPics.add(model);
                }
            }
        }
        return tempPics;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback of the recording when the screen leaves the foreground.
        recordView.stopPlay();
    }

    /**
     * Set only by a success response; it stops onDestroy from caching a draft that was already
     * submitted.
     */
    private boolean hasCommit = false;

    @Override
    protected void onDestroy() {
        // The draft is written first, while files, map and recordBean still hold data;
        // generateHomeWorkInfoCache uses map to turn thumbnails back into originals. Uploads are
        // stopped and generated thumbnails deleted before the lists are cleared.
        if(!hasCommit){
            generateHomeWorkInfoCache();
        }
        stopUploadFiles(files);
        deleteThumbPics(thumbPics, map);
        clearAllListOrMap();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        super.onDestroy();
    }

    private void clearAllListOrMap(){
        clearCollection(pics);
        clearCollection(thumbPics);
        clearCollection(difPics);
        clearCollection(files);
        clearCollection(newFiles);
        clearCollection(removeFiles);
        // map is set to null after clearing, so nothing may read it after onDestroy.
        if(map!=null){
            map.clear();
            map = null;
        }
    }

    private void clearCollection(Collection collection){
        if(collection!=null){
            collection.clear();
        }
    }

    // 假如要发送的数据为空就会删除先前的缓存，假如数据不为空就更新或者新增一条数据
    private synchronized void generateHomeWorkInfoCache() {
        // Local paths are saved next to URLs that keep one entry per bean, with an empty string
        // for beans not yet uploaded. On restore, verifyPhotoFiles turns those into state 2 and
        // the commit uploads them again.
        String photoStrLocal = getPhotoJsonStr(files, false,true);
        String voiceStrLocal = getVoiceJsonStr(recordBean, false,true);
        String content = etContent.getText().toString().trim();
        boolean flag_Photo = !TextUtils.isEmpty(photoStrLocal);
        boolean flag_Voice = !TextUtils.isEmpty(voiceStrLocal);
        boolean flag_Content = !TextUtils.isEmpty(content);
        if (!flag_Photo && !flag_Voice && !flag_Content) {
            LitePal.deleteAll(HomeworkSubmitBean.class, "nid = ? and ccid = ?", nid, ccid);
            return;
        }
        HomeworkSubmitBean bean = new HomeworkSubmitBean();
        String photoStr = getPhotoJsonStr(files, true,true);
        String voiceStr = getVoiceJsonStr(recordBean, true,true);
        bean.setPhotos(photoStr);
        bean.setVoices(voiceStr);
        bean.setLocalPhotosPath(photoStrLocal);
        bean.setLocalVoicesPath(voiceStrLocal);
        bean.setContent(content);
        bean.setSubtime(System.currentTimeMillis());
        bean.setCcid(ccid);
        bean.setNid(nid);
        DebugUtils.error(TAG, "photosLocal : " + photoStrLocal);
        DebugUtils.error(TAG, "voicesLocal : " + voiceStrLocal);
        // updateAll rewrites the rows matching nid and ccid, and save inserts a new row when none
        // matches; subtime records the write time in milliseconds.
        List<HomeworkSubmitBean> list = LitePal.where("nid = ? and ccid = ?", nid, ccid).find(HomeworkSubmitBean.class);
        // 要判断是否已经存在
        if (list != null && list.size() > 0) {// 更新操作
            bean.updateAll("nid = ? and ccid = ?", nid, ccid);
        } else {// 保存操作
            bean.save();
        }
    }

    @Override
    public void recordVoiceClick(RecordFileBean recordBean) {
        // 判断是否需要重传操作
        if(recordBean == null || TextUtils.isEmpty(recordBean.getPath()) || !recordBean.getPath().equals(this.recordBean.getPath())){
            return;
        }
        checkRecordIsNeedReload(this.recordBean);
    }

    @Override
    public void recordDelClick(RecordFileBean recordBean) {
        if(recordBean == null || TextUtils.isEmpty(recordBean.getPath()) || !recordBean.getPath().equals(this.recordBean.getPath())){
            return;
        }
        //执行删除
        recordView.setVisibility(View.GONE);
        this.recordBean = null;
        flagVoice = false;
        checkCommitEnable();
    }

    public void recordFileDelAfterCommitSucess(){
        // After a successful submit, the local recording file is deleted.
        if(recordBean == null || TextUtils.isEmpty(recordBean.getPath())){
            return;
        }
        File file = new File(recordBean.getPath());
        file.delete();
    }

    public void afterCommitSuccess(){
        // Writes type 2 and receipt 2 to every stored notice with this nid and to the in-memory
        // notice, then passes it to NTOManagerSubject so its observers get the update.
        recordFileDelAfterCommitSucess();
        ContentValues values = new ContentValues();
        values.put("type", 2);
        values.put("receipt", 2);
        LitePal.updateAll(NotifBean.class, values, "nid=?", nid);
        notifBean.setType(2);
        notifBean.setReceipt(2);
        NTOManagerSubject.getInstance().updateNTO(notifBean);
    }

    @Override
    public void mediaSelect(String avoid){
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> avoid,int avoid2) {
        getResultPicsNew(avoid);
    }

    public void getResultPicsNew(List<MediaData> avoid){
        // Replaces pics with at most nine originals; if the picker returns 12, the first nine are
        // kept. checkBitmapDegreeNew may return another file, whose path is stored instead.
        // isNeedCompress is set even for an empty selection, so the next focus rebuild also
        // empties the grid and stops uploads.
        pics.clear();
        if(avoid != null && avoid.size()>0){
            gvPics.setVisibility(View.VISIBLE);
            // 设置图片
            flagPic = true;
            checkCommitEnable();
            for(int i=0;i<avoid.size() && i<9 ;i++){
                MediaData data = avoid.get(i);
                String imagePath = data.getOriginalDataPath();
                File file = new File(imagePath);
                if(file!=null){//处理图片旋转角度问题
                    file = ImageUtil.checkBitmapDegreeNew(getApplicationContext(), file,data.isNeedCompress());
                    if(file!=null){
                        imagePath = file.getAbsolutePath();
                    }
                }
                pics.add(imagePath);
            }
        }else{
            flagPic = false;
            checkCommitEnable();
            gvPics.setVisibility(View.GONE);
        }
        isNeedCompress = true;

    }

    @Override
    public void progress(String key, double percent) {

    }
}
