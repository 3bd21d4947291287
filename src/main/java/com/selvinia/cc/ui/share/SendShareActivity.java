package com.selvinia.cc.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ImageGridAdapter;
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

public class SendShareActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

  static final int REQUEST_PREVIEW_IMAGE = 888, REQUEST_PICK_IMAGE = 999;
  //widgets
  EditText contentEdit, titleEdit;
  private ChatInfoGridView imageGrid;
  private RelativeLayout locationLayout;
  //attach
  ImageGridAdapter imageAdapter;
  private int gridWidth;
  private int columnWidth = 130, columnCount = 4;
  Button emotionButton;
  LinearLayout emotionPanel;
  LoadingDialog loadingDialog;

  ArrayList<String> selectedImages = new ArrayList<String>();
  List<String> uploadedAttachs = new ArrayList<String>();

  AsyncTask<Void, Void, Void> uploadTask;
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

    gridWidth =
        CommonUtil.dipToPx(this, CommonUtil.pxToDip(this, CommonUtil.getScreenSize()[0]) - 20);
    computeColumnWidth();// 计算得到imageGridView的列宽
    imageGrid.setNumColumns(columnCount);
    imageGrid.setColumnWidth(columnWidth);
    imageAdapter = new ImageGridAdapter(this, selectedImages, columnCount, columnWidth);
    imageGrid.setAdapter(imageAdapter);
  }

  private void computeColumnWidth() {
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
    ArrayList<String> changeList = data.getStringArrayListExtra("select_image");
    selectedImages.clear();
    if (changeList != null && changeList.size() > 0) {
      for (String oldPath : changeList) {
        File old = new File(oldPath);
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
    final LoadingDialog dialog = new LoadingDialog(this);
    uploadTask = new UploadTask(this, dialog);
    uploadTask.execute();
  }
  
  List<String> pendingImages=new ArrayList<String>();
  int pendingCount=0;
  final void uploadPendingImages(){
		if (pendingImages.size() > 0) {
			uploadedAttachs.clear();
			pendingCount = pendingImages.size();
			final HashMap map = new HashMap();
			for (String path : pendingImages) {
				LogUtil.debug("SendShareActivity", path);
				ImageCompressor.getInstance(this).upload(path,
									new ImageUploadCallback(this,map));
			}
		} else {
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
	  rp.put("attach", new JSONArray(uploadedAttachs).toString());
	  rp.put("lbs", location);
	  HttpApi.getInstance().publishShare(getApplicationContext(), rp,new SubmitCallback(this,this));
  }
  
  final void hideKeyboard(){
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
      if(emotionPanel.isShown()){
          emotionPanel.setVisibility(View.GONE);
      }else{
          consumed = super.onKeyDown(keyCode, event);
      }
      return consumed;
  }
}
