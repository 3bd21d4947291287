/*
 * Composes and publishes a share with a title, text content, emoticons, pictures and an optional
 * location. Picked or previewed pictures come back through onActivityResult; handleImageResult
 * compresses them into selectedImages, and UploadTask keeps the files that exist in pendingImages
 * and refreshes the grid. Submitting uploads every pending picture, and each ImageUploadCallback
 * counts pendingCount down; the last one fills uploadedAttachs in pendingImages order and calls
 * submitShare, which posts everything. SubmitCallback closes the screen on status 1.
 * selectedImages, pendingImages, pendingCount and uploadedAttachs are shared across these steps,
 * so the pick, upload and submit steps must run in that order.
 */
package com.selvinia.cc.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ImageGridAdapter;
import com.selvinia.cc.ui.chat.ChatSelectImageActivity;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.chat.SelectLocationActivity;
import com.selvinia.cc.ui.listener.UploadListener;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.image.ImageCompressor;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.popubwindow.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendShareActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

  /**
   * The location picker returns under request code 101, handled in onActivityResult.
   */
  static final int REQUEST_PREVIEW_IMAGE = 888, REQUEST_PICK_IMAGE = 999;
  //widgets
  EditText contentEdit, titleEdit;
  private ChatInfoGridView imageGrid;
  private RelativeLayout locationLayout;
  //attach
  ImageGridAdapter imageAdapter;
  private int gridWidth;
  /**
   * 130 holds only until findViews replaces it through computeColumnWidth.
   */
  private int columnWidth = 130, columnCount = 4;
  Button emotionButton;
  LinearLayout emotionPanel;
  LoadingDialog loadingDialog;

  /**
   * Shared with the grid adapter and passed to the picker and preview screens; each image result
   * replaces its contents.
   */
  ArrayList<String> selectedImages = new ArrayList<String>();
  /**
   * Uploaded addresses in picture order, sent as the "attach" JSON array.
   */
  List<String> uploadedAttachs = new ArrayList<String>();

  AsyncTask<Void, Void, Void> uploadTask;
  /**
   * Stays "" until a location is picked, and is sent as "lbs".
   */
  private String location = "";
  
  @Override
  @SuppressLint("InflateParams")
  protected View getCenterView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_send_share, null);
  }

  @Override
  protected void findViews() {
    loadingDialog = new LoadingDialog(this);
    contentEdit = (EditText) findViewById(R.id.send_share_content);
    titleEdit = (EditText) findViewById(R.id.send_share_title);
    locationLayout = (RelativeLayout) findViewById(R.id.send_share_pick_loation);
    imageGrid = (ChatInfoGridView) findViewById(R.id.send_share_gridview);
    emotionButton = (Button) findViewById(R.id.bottom_send_emotion);
    emotionPanel = (LinearLayout) findViewById(R.id.LL_emotion);

    // Screen width in px, turned into dip, less 20 dip, then back to px; if the conversions scale
    // by a density of 3, 1080 px becomes 360 dip, then 340 dip, then 1020 px.
    gridWidth =
        CommonUtil.dipToPx(this, CommonUtil.pxToDip(this, CommonUtil.getScreenSize()[0]) - 20);
    computeColumnWidth();// 计算得到imageGridView的列宽
    imageGrid.setNumColumns(columnCount);
    imageGrid.setColumnWidth(columnWidth);
    imageAdapter = new ImageGridAdapter(this, selectedImages, columnCount, columnWidth);
    imageGrid.setAdapter(imageAdapter);
  }

  private void computeColumnWidth() {
    // Integer division after taking 2 px per column; for example, (1020 - 2*4) / 4 = 253.
    this.columnWidth = (this.gridWidth - 2 * this.columnCount) / this.columnCount;
  }

  @Override
  protected void setListener() {
    imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
    right_mark.setOnClickListener(new SubmitClickListener(this));
    locationLayout.setOnClickListener(new LocationClickListener(this));
    imageGrid.setOnItemLongClickListener(new ImageItemLongClickListener(this));
    emotionButton.setOnClickListener(new EmotionClickListener(this));
    contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
    contentEdit.setOnClickListener(new ContentClickListener(this));
    titleEdit.setOnFocusChangeListener(new TitleFocusListener(this));
  }


  @Override
  protected void initData() {
    changeLeftContent("取消");
    right_mark.setVisibility(View.VISIBLE);
    right_mark.setText("发表");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A location (101) is applied only on RESULT_OK.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_PREVIEW_IMAGE:
        case REQUEST_PICK_IMAGE:
          handleImageResult(data);
          break;
        case 101:
          if(data!=null) {
            location = data.getStringExtra("location");
            CommonUtil.showToast(this, location);
          }
          break;
        default:
          break;
      }
    } else {
      // Picture results are applied even when not OK; a result with no data or extras returns
      // early in handleImageResult and changes nothing.
      switch (requestCode) {
        case REQUEST_PREVIEW_IMAGE:
        case REQUEST_PICK_IMAGE:
          handleImageResult(data);
          break;
        default:
          break;
      }
    }

  }

  public void handleImageResult(Intent data) {
    if (data == null || data.getExtras() == null) {
      return;
    }
    // The returned list replaces the whole selection, so a null or empty list clears every
    // picture.
    ArrayList<String> changeList = data.getStringArrayListExtra("select_image");
    selectedImages.clear();
    if (changeList != null && changeList.size() > 0) {
      for (String oldPath : changeList) {
        File old = new File(oldPath);
        // The compressed file is used when compressFile returns one; otherwise the picture keeps
        // its original path.
        File file = ImageOptions.compressFile(getApplicationContext(), old);
        String finalPath = oldPath;
        if (file != null) {
          finalPath = file.getAbsolutePath();
        }
        selectedImages.add(finalPath);
      }
    }
    uploadImages();
  }

  private void uploadImages() {
    // A dialog of its own, separate from loadingDialog, which belongs to submitting.
    final LoadingDialog dialog = new LoadingDialog(this);
    uploadTask = new UploadTask(this, dialog);
    uploadTask.execute();
  }
  
  /**
   * pendingImages holds the selected files that exist, set by UploadTask; pendingCount is the
   * number of uploads still waiting for an answer.
   */
  List<String> pendingImages=new ArrayList<String>();
  int pendingCount=0;
  final void uploadPendingImages(){
		if (pendingImages.size() > 0) {
			// Addresses from an earlier attempt are dropped so that a retry sends only the new
			// ones.
			uploadedAttachs.clear();
			// Set before the first upload starts, so every callback counts down from the full
			// number.
			pendingCount = pendingImages.size();
			// One map shared by every callback of this round, filled with each picture's address.
			final HashMap map = new HashMap();
			for (String path : pendingImages) {
				LogUtil.debug("SendShareActivity", path);
				ImageCompressor.getInstance(this).upload(path,
									new ImageUploadCallback(this,map));
			}
		} else {
			// With no pictures the share is sent at once, and the loading started by the submit
			// click is hidden here.
			submitShare();
			loadingDialog.hideLoading();
		}
	}

  final void submitShare(){
	  RequestParams rp = new RequestParams();
	  rp.put("uuid", CommonUtil.getUuid(this));
	  rp.put("title", titleEdit.getText().toString());
	  rp.put("content", contentEdit.getText().toString());
	  rp.put("chid", getIntent().getStringExtra("chid"));
	  // An empty list gives "[]".
	  rp.put("attach", new JSONArray(uploadedAttachs).toString());
	  rp.put("lbs", location);
	  HttpApi.getInstance().publishShare(getApplicationContext(), rp,new SubmitCallback(this,this));
  }
  
  final void hideKeyboard(){
	  // peekDecorView returns null before the window has a decor view, so the keyboard is only
	  // hidden once one exists.
	  View view = getWindow().peekDecorView();
      if (view != null) {
          InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
  }
  @Override
  public void onEmojiconBackspaceClicked(View v) {
    EmojiconsFragment.backspace(contentEdit);
  }

  @Override
  public void onEmojiconClicked(Emojicon emojicon) {
    EmojiconsFragment.input(contentEdit, emojicon);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean consumed = false;     
      // While the emoticons show, any key only hides them and returns false without reaching
      // super; for example, back closes the panel and leaves the screen open.
      if(emotionPanel.isShown()){
          emotionPanel.setVisibility(View.GONE);
      }else{
          consumed = super.onKeyDown(keyCode, event);
      }
      return consumed;
  }

  /**
   * The last cell adds pictures (the picker opens with the current ones checked); any other cell
   * previews the pictures from that one on.
   */
  static final class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final SendShareActivity activity;

    ImageItemClickListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      activity.hideKeyboard();
      if (position == activity.imageAdapter.getCount() - 1) {
        Intent intent = new Intent(activity, ChatSelectImageActivity.class);
        intent.putExtra("action", "album");
        intent.putExtra("from", "notification");
        intent.putStringArrayListExtra("hasselectedpics", activity.selectedImages);
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
      } else {
        Intent intent = new Intent(activity, ImageDisplayActivity.class);
        // The grid position is used as the preview's index into selectedImages.
        intent.putStringArrayListExtra("select_image", activity.selectedImages).putExtra("position", position);
        activity.startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
      }
    }
  }

  /**
   * A long press on a picture takes it out of the share; the add cell stays.
   */
  static final class ImageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SendShareActivity activity;

    ImageItemLongClickListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Positions past the pictures are the add cell; false leaves that long press unhandled.
      if (position >= activity.selectedImages.size()) {
        return false;
      }
      String path = activity.selectedImages.remove(position);
      // Also dropped from the upload list so that a removed picture is not sent; remove(Object)
      // takes out the first equal path.
      activity.pendingImages.remove(path);
      activity.imageAdapter.setData(activity.selectedImages);
      return true;
    }
  }

  /**
   * 发表: a share needs its content; the pictures are uploaded first, then the share is sent.
   */
  static final class SubmitClickListener implements View.OnClickListener {
    final SendShareActivity activity;

    SubmitClickListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Only the trimmed content is required; an empty title is sent as "".
      if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
        CommonUtil.showToast(activity, "请输入分享内容");
        return;
      }
      activity.hideKeyboard();
      // Hidden again by uploadPendingImages when there are no pictures, otherwise by the last
      // upload callback.
      activity.loadingDialog.loading();
      activity.uploadPendingImages();
    }
  }

  /**
   * Picks the place of the share; it comes back as 101 with "location".
   */
  static final class LocationClickListener implements View.OnClickListener {
    final SendShareActivity activity;

    LocationClickListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.startActivityForResult(new Intent(activity, SelectLocationActivity.class), 101);
    }
  }

  /**
   * Shows or hides the emoticons; they go into the content, so the content takes the focus and
   * the keyboard goes away.
   */
  static final class EmotionClickListener implements View.OnClickListener {
    final SendShareActivity activity;

    EmotionClickListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      if (activity.emotionPanel.isShown()) {
        activity.emotionPanel.setVisibility(View.GONE);
      } else {
        activity.contentEdit.requestFocus();
        activity.hideKeyboard();
        activity.emotionPanel.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Emoticons can be put into the content only: the button works while the content has the focus.
   */
  static final class ContentFocusListener implements View.OnFocusChangeListener {
    final SendShareActivity activity;

    ContentFocusListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        activity.emotionButton.setEnabled(true);
      }
    }
  }

  /**
   * Typing in the content brings the keyboard, so the emoticons go.
   */
  static final class ContentClickListener implements View.OnClickListener {
    final SendShareActivity activity;

    ContentClickListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.emotionPanel.setVisibility(View.GONE);
    }
  }

  /**
   * The title takes no emoticons: while it has the focus they are hidden and their button is off.
   */
  static final class TitleFocusListener implements View.OnFocusChangeListener {
    final SendShareActivity activity;

    TitleFocusListener(SendShareActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        activity.emotionPanel.setVisibility(View.GONE);
        activity.emotionButton.setEnabled(false);
      }
    }
  }

  /**
   * Makes the picked pictures that exist the ones to upload, then shows them in the grid.
   */
  static final class UploadTask extends AsyncTask<Void, Void, Void> {
    final SendShareActivity activity;
    final LoadingDialog dialog;
    final List<String> picked;
    final List<String> ready = new ArrayList<String>();

    UploadTask(SendShareActivity activity, LoadingDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
      // The copy is taken on the UI thread, so the background loop never walks a list that the
      // screen is changing.
      this.picked = new ArrayList<String>(activity.selectedImages);
    }

    @Override
    protected void onPreExecute() {
      dialog.loading();
    }

    @Override
    protected Void doInBackground(Void... params) {
      // Keeps, in order, only the paths whose file exists.
      for (String path : picked) {
        if (new File(path).exists()) {
          ready.add(path);
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      dialog.dismissDialog();
      activity.pendingImages.clear();
      activity.pendingImages.addAll(ready);
      // The grid shows every selected path, including any left out of pendingImages.
      activity.imageAdapter.setData(activity.selectedImages);
    }
  }

  /**
   * One picture's upload. The addresses are kept by local path; when the last upload has answered
   * they go into the share in the pictures' order, or, if one failed, nothing is sent.
   */
  static final class ImageUploadCallback implements UploadListener {
    final SendShareActivity activity;
    final HashMap<String, String> urls;

    ImageUploadCallback(SendShareActivity activity, HashMap<String, String> urls) {
      this.activity = activity;
      this.urls = urls;
    }

    @Override
    public void onUploadResult(String key, String path, boolean succ) {
      if (succ) {
        // A failed upload stores nothing, so the map ends up smaller than pendingImages.
        urls.put(key, path);
      }
      activity.pendingCount--;
      if (activity.pendingCount == 0) {
        // Every picture must have an address: with 3 pictures and one failure the map holds 2,
        // which is not 3, so a toast shows and nothing is sent.
        if (urls.size() == activity.pendingImages.size()) {
          // Looks up each address by its local path, which keeps the pictures' order rather than
          // the order the answers came in.
          for (String image : activity.pendingImages) {
            activity.uploadedAttachs.add(urls.get(image));
          }
          activity.submitShare();
        } else {
          CommonUtil.showToast(activity, "图片上传失败，请重试");
        }
        activity.loadingDialog.hideLoading();
      }
    }

    @Override
    public void onUploadProgress(String path, double progress) {
    }
  }

  /**
   * Answer of publishing: status 1 closes the screen and hands the answer back as "data".
   */
  static final class SubmitCallback extends QGHttpHandler<StatusBean> {
    final SendShareActivity activity;

    SubmitCallback(SendShareActivity activity, Context context) {
      super(context, true, true);
      this.activity = activity;
    }

    @Override
    public void onGetDataSuccess(String content) {
      try {
        // Any status other than 1 only shows a failure toast; a malformed answer only prints its
        // stack trace.
        if (new JSONObject(content).getInt("status") == 1) {
          CommonUtil.showToast(activity, "发表成功");
          activity.setResult(RESULT_OK, new Intent().putExtra("data", content));
          activity.finish();
        } else {
          CommonUtil.showToast(activity, "发表失败");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onNetWorkTimeOut() {
      CommonUtil.showToast(activity, "网络连接超时，请重试");
    }

    @Override
    public void onNetWorkFailure() {
      CommonUtil.showToast(activity, "网络连接失败，请检查您的网络设置");
    }
  }
}
