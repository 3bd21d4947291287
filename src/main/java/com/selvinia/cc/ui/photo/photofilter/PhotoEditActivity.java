/*
 * Photo filter editor. The image path comes from the MediaData in the "data" extra. A
 * screen-sized, rotation-corrected copy is decoded on a worker thread and handed to the main
 * thread through the handler. A horizontal list shows one small preview for each entry of
 * PhotoProcessing.FILTERS_NAME, and tapping an entry runs FilterTask on a copy of the full image,
 * replacing handledBitmap. "下一步" reuses the original path when no filter was applied, or else
 * writes handledBitmap to a new JPEG through SaveTask. startToPublishActivity then requests a
 * media scan, notifies MediaManagerSubject and finishes.
 */
package com.selvinia.cc.ui.photo.photofilter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.widget.HorizontalListView;
import com.selvinia.cc.ui.widget.RoundImageView;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.image.BitmapUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照后，对图片进行编辑处理的Activity
 * <p>
 * 使用图片相关依赖 BaseActivity,hlistview,roundimageview,photoprocessing,popupwindowutil
 * bitmaputils
 * <p>
 * "滤镜"图片处理
 */
public class PhotoEditActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * Message code the loader thread posts once originalBitmap is set.
     */
    private static final int LOAD_IMAGE_SUCCESS = 1;// 加载
    private ImageView ivEditImage;
    private HorizontalListView hList;
    /**
     * Written by the loader thread and read on the main thread; volatile makes the new reference
     * visible across the two threads.
     */
    private volatile Bitmap originalBitmap;// 原始显示图片
    /**
     * Holds the latest filter result. It stays null until a filter is applied, and save() uses
     * that to skip writing a new file.
     */
    private Bitmap handledBitmap;// 处理后显示的图片
    /**
     * Small rotated sample from which every filter preview in the list is made.
     */
    private Bitmap originalBitmapSmp;

    // 当前选中的滤镜位置
    private int currFilterPositoin = 0;
    /**
     * Carries the path in and out: startToPublishActivity overwrites its original path with the
     * final file before it is returned or published.
     */
    private MediaData mediaData;
    public static final String NAME = "PhotoEditActivity";
    /**
     * Read from the "isclip" extra. When it is above 0, the updated MediaData is set as the
     * activity result.
     */
    private int clip_type = 0;

    @Override
    protected View getCenterView()
    {
        return LayoutInflater.from(this).inflate(R.layout.activity_photo_edit, null);
    }

    @Override
    protected void findViews()
    {
        ivEditImage = (ImageView) findViewById(R.id.ivImageEdit);
        hList = (HorizontalListView) findViewById(R.id.hList);
        setTitle();

    }

    /**
     * 标题栏
     */
    private void setTitle()
    {
        changeTitleBgColor(Color.BLACK);
        rightSecond.setText("下一步");
        rightSecond.setTextColor(Color.WHITE);
        back.setVisibility(View.GONE);
        left.setText("返回");
        left.setTextColor(Color.WHITE);
    }

    @Override
    protected void setListener()
    {
        left.setOnClickListener(this);
        rightSecond.setOnClickListener(this);
        hList.setOnItemClickListener(this);
    }

    @Override
    protected void initData()
    {
        // mediaData is used straight away, so a missing "data" extra is not tolerated. If the file
        // at its path no longer exists, the screen closes before any decoding.
        mediaData = (MediaData) getIntent().getSerializableExtra("data");
        clip_type = getIntent().getIntExtra("isclip", 0);
        if (!new File(mediaData.getOriginalDataPath()).exists()) {
            Toast.makeText(PhotoEditActivity.this,"此图片已经被删除",Toast.LENGTH_SHORT).show();
            PhotoEditActivity.this.finish();
            return;
        }
        // Both loads use views looked up in findViews (ivEditImage via the handler, hList
        // directly), so those lookups must already have run.
        loadImageData(mediaData.getOriginalDataPath());
        loadFilterListData(mediaData.getOriginalDataPath());
    }

    /**
     * 加载原始图片
     */
    private void loadImageData(final String imagePath)
    {
        // The loading popup shown here is dismissed by the handler when the worker posts its
        // message.
        PopupWindowUtil.getInstance().initLoadding(layout_center, this);
        new Thread()
        {
            public void run()
            {
                // The image is decoded within the screen's pixel width and height, then rotated by
                // the degree read from the file so it displays upright.
                Bitmap bmp = BitmapUtils.rotateBitmap(BitmapUtils.readPicDegree(imagePath), BitmapUtils.loadImageByPath(
                        imagePath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
                // A bitmap from an earlier load is recycled before the reference is replaced.
                if (originalBitmap != null)
                {
                    originalBitmap.recycle();
                    originalBitmap = null;
                    System.gc();
                }
                originalBitmap = bmp;// 原始图像
                handler.sendEmptyMessage(LOAD_IMAGE_SUCCESS);
            }
        }.start();
    }

    /**
     * 处理展示数据列表
     */
    private void loadFilterListData(String imagePath)
    {
        // Runs on the calling thread. The sample is decoded once, and each filter index i gets its
        // own mutable RGB_565 copy, so no filter alters the shared sample or another preview.
        originalBitmapSmp = BitmapUtils.rotateBitmap(BitmapUtils.readPicDegree(imagePath),
                BitmapUtils.getSampledBitmap(imagePath, 100, 100));

        List<Bitmap> simples = new ArrayList<Bitmap>();
        for (int i = 0; i < PhotoProcessing.FILTERS_NAME.length; i++)
        {
            simples.add(PhotoProcessing.filterPhoto(
                    Bitmap.createBitmap(originalBitmapSmp.copy(Bitmap.Config.RGB_565, true)), i));
        }
        ImageFilterListAdapter adapter = new ImageFilterListAdapter(simples);
        hList.setAdapter(adapter);
    }

    /**
     * 显示图片的handler方法
     */
    private Handler handler = new Handler()
    {
        // The handler is created while the activity is constructed on the main thread, so messages
        // from the loader thread are handled there, where the ImageView may be touched. Any
        // message dismisses the popup.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            switch (msg.what)
            {
                case LOAD_IMAGE_SUCCESS:
                    ivEditImage.setImageBitmap(originalBitmap);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left:
                PhotoEditActivity.this.finish();
                break;
            case R.id.rightSecond:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * 图片处理完成, 保存图片, 进入下一步
     */
    private void save()
    {
        // Both the save path and the no-filter path first pass a free-space check with an argument
        // of 5.
        if (FileUtils.isSpaceEnoughForUsing(PhotoEditActivity.this, 5)) {

            // No filter was applied, so the original file is published as is, without writing a
            // copy.
            if (handledBitmap == null)
            {
                startToPublishActivity(mediaData.getOriginalDataPath());
            } else
            {
                new SaveTask().execute(handledBitmap);
            }
        } else {
            Toast.makeText(PhotoEditActivity.this,"手机存储空间不足, 无法编辑或保存图片",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 保存图片
     */
    class SaveTask extends AsyncTask<Bitmap, Integer, String>
    {

        /**
         * Saved images go to this folder under the SD card path, which is created when it is
         * missing.
         */
        String savePath = FileUtils.getSDCardPath() + "/xwg/image/";

        @Override
        protected String doInBackground(Bitmap... params)
        {
            File fiile = new File(savePath);
            if (!fiile.exists())
            {
                fiile.mkdirs();
            }
            String filename = savePath + FileUtils.createFileNmae(".jpg");// 文件名
            // A failed write returns null; onPostExecute then shows a toast and keeps the screen
            // open.
            return BitmapUtils.saveBitmap(params[0], filename) ? filename : null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result == null)
            {
                Toast.makeText(PhotoEditActivity.this,"保存图片失败",Toast.LENGTH_SHORT).show();
                return;
            }
            startToPublishActivity(result);
        }

        @Override
        protected void onPreExecute()
        {
        }
    }

    @Override
    protected void onDestroy()
    {
        if (originalBitmap != null)
        {
            originalBitmap.recycle();
            System.gc();
        }
        if (handledBitmap != null)
        {
            handledBitmap.recycle();
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
    {
        // Taps are ignored until the full image has loaded, because FilterTask copies
        // originalBitmap.
        if (originalBitmap == null)
        {
            return;
        }
        new FilterTask().execute(position);
        // Storing the position and refreshing the adapter makes getView move the selection bar
        // right away, before the filter result arrives.
        currFilterPositoin = position;
        ((ImageFilterListAdapter) hList.getAdapter()).notifyDataSetChanged();// 更新状态
    }

    /**
     * 滤镜效果处理异步任务
     */
    private final class FilterTask extends AsyncTask<Integer, Integer, Bitmap>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... params)
        {
            // The filter works on a mutable RGB_565 copy, so originalBitmap stays untouched and
            // any later filter can start from it again.
            Bitmap temp = Bitmap.createBitmap(originalBitmap.copy(Bitmap.Config.RGB_565, true));
            return PhotoProcessing.filterPhoto(temp, params[0]);// 处理图像
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // Only the newest result is kept: the previous bitmap is recycled before handledBitmap
            // is replaced and shown.
            if (handledBitmap != null)
            {
                handledBitmap.recycle();
                handledBitmap = null;
                System.gc();
            }
            handledBitmap = result;// 处理后的图像
            ivEditImage.setImageBitmap(handledBitmap);
        }
    }

    /**
     * 过滤集合图片
     */
    class ImageFilterListAdapter extends BaseAdapter
    {

        List<Bitmap> simples;

        public ImageFilterListAdapter(List<Bitmap> simples)
        {
            this.simples = simples;
        }

        @Override
        public int getCount()
        {
            // The count comes from the filter names, matching the preview list because
            // loadFilterListData adds one preview per name.
            return PhotoProcessing.FILTERS_NAME.length;
        }

        @Override
        public Object getItem(int position)
        {
            return PhotoProcessing.FILTERS_NAME[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are reused when the list passes back a convertView, so each call sets the name,
            // preview and selection bar again.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(PhotoEditActivity.this).inflate(R.layout.item_filter_list, null);
            }
            RoundImageView ivIcon = (RoundImageView) convertView.findViewById(R.id.ivFilterIcon);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvFilterName);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelectBar);
            tvName.setText(PhotoProcessing.FILTERS_NAME[position]);
            ivIcon.setImageBitmap(simples.get(position));
            // The selected row shows the filter_selected bar; the other rows clear it and get
            // white text.
            if (position == currFilterPositoin)
            {// 当前选中的滤镜
                ivSelect.setImageResource(R.drawable.filter_selected);
            } else
            {// 未选中的滤镜
                ivSelect.setImageBitmap(null);
                tvName.setTextColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

    private void startToPublishActivity(String imagePath)
    {
        mediaData.setOriginalDataPath(imagePath);
        // The result intent is set only in the clip flow. In both flows the media scan, the
        // MediaManagerSubject notification and finish follow.
        if (clip_type > 0)
        {
            Intent intent = new Intent();
            intent.putExtra("data", mediaData);
            setResult(RESULT_OK, intent);
        }
        // An exception while sending the scan broadcast is caught and ignored, so the notification
        // and finish still happen.
        try
        {
            PhotoEditActivity.this.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));// 通知图库更新
        } catch (Exception e)
        {
            // 发送广播异常
        }
        MediaManagerSubject.getInstance().mediaSelect(imagePath);
        PhotoEditActivity.this.finish();
    }
}
