/*
 * Fetches one timetable by topid, builds a day-by-period grid from the reply, shows it in a
 * ScrollablePanel and can save it as a single JPEG. The flow runs initData, then getIntentData,
 * initSectionTable and getNetData. The reply goes to assembleData, which fills lieInfos,
 * hangInfos, divideRawNumbs, sectionAndHidTable and contentList in place and then sends handler
 * message 1. That message creates mAdapter in initScrollablePanel and wires it to those same
 * lists. The save action renders every adapter cell off-screen into one bitmap, adds a footer
 * strip holding a logo and shuiyinTxt, and writes the result to external storage. Every
 * user-facing message is sent through mHandler with code 100014.
 */
package com.selvinia.cc.ui.zbpk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.selvinia.cc.R;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.widget.NoRepeatToast;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class PkKeBiaoActivity extends BaseActivity implements ScrollablePanelAdapter.PkKebiaoContentItemClickListener {

    /**
     * Intent extra keys. activityStart writes them and getIntentData reads them back.
     */
    private static final String KEY_TOPID = "key_topid";
    private static final String KEY_ISTEACHER = "key_isteacher";// 是否是老师
    private static final String KEY_OID = "key_oid";// 班级code
    private ScrollablePanel scrollablePanel;
    private ScrollablePanelAdapter mAdapter;
    private ImageView imageView;
    /**
     * Selects the filtering in assembleData. True keeps lessons taught by the current user, and
     * false keeps lessons of class oid or lessons the user is enrolled in.
     */
    private boolean isTeacher = true;
    private String title;
    private String topid;
    private String oid;
    /**
     * Current user's id from XwgUtils. It is matched against teacher codes in the teacher view and
     * against student registerIds for XKLesson cells.
     */
    private String ccid;
    private String pkid;
    private TextView tip;
    /**
     * Name used in the saved file name and the footer text. The user-name callback sets it only
     * while it is null, but lesson matching in assembleData overwrites it whenever a teacher or
     * student match is found.
     */
    private String shuiyinTxt;

    private static final String TYPE_LESSON_SQUAD = "SquadLesson";//班级类型课表
    private static final String TYPE_LESSON_XK = "XKLesson";//选课类型课表

    /**
     * Packs the three extras. If the extra is missing, the activity reads isTeacher as true.
     */
    public static void activityStart(Context context, String topid, String oid, boolean isTeacher) {
        Intent intent = new Intent();
        intent.setClass(context, PkKeBiaoActivity.class);
        intent.putExtra(KEY_TOPID, topid);
        intent.putExtra(KEY_ISTEACHER, isTeacher);
        intent.putExtra(KEY_OID, oid);
        context.startActivity(intent);
    }

    /**
     * The extras must be read before getNetData runs, because the request uses topid and the
     * filtering uses oid and ccid.
     */
    private void getIntentData() {
        topid = getIntent().getStringExtra(KEY_TOPID);
        isTeacher = getIntent().getBooleanExtra(KEY_ISTEACHER, true);
        oid = getIntent().getStringExtra(KEY_OID);
        ccid = XwgUtils.getUserCCID(this);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_pk_ke_biao, null);
    }

    @Override
    protected void findViews() {
        changeLeftContent("课表");
        scrollablePanel = findViewById(R.id.scrollable_panel);
        imageView = findViewById(R.id.imageView);
        tip = findViewById(R.id.tip);

    }

    /**
     * Before the first successful load mAdapter is null, so this shows a message and requests the
     * data again. Otherwise it renders the grid and hands the bitmap to saveImage.
     */
    @Override
    protected void rightMarkClick() {
        if(mAdapter == null){
            mHandler.obtainMessage(100014, "没有获取到数据").sendToTarget();
            getNetData();
            return;
        }
        Bitmap bitmap = getScrollPanelBitmap();
        if (bitmap != null) {
            saveImage(bitmap);
        } else {
            mHandler.obtainMessage(100014, "生成图片失败").sendToTarget();
        }

    }

    /**
     * Writes a JPEG to the KEBIAO folder under external storage, registers it with MediaStore and
     * triggers a media scan. Write failures show 保存失败 and stop there.
     */
    public void saveImage(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "KEBIAO");
        if (!appDir.exists()) {
            // mkdir creates only this last folder level under the storage root.
            appDir.mkdir();
        }
        String fileName = shuiyinTxt + "课表" + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 gives the least JPEG compression loss.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(100014, "保存失败").sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(100014, "保存失败").sendToTarget();
            return;
        }finally {
            // Runs on success and on both failure paths, so the caller's bitmap is recycled and
            // must not be used after this method returns.
            bitmap.recycle();
        }
        try {
            // A FileNotFoundException here is only logged; the scan broadcast and the 已保存到相册
            // message still follow.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, "希望谷全校通走班排课课表");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        // Asks the media scanner to index the file so gallery apps list it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        mHandler.obtainMessage(100014, "已保存到相册").sendToTarget();
    }

    /**
     * Renders the whole timetable, including cells scrolled out of view. Each cell is bound to a
     * fresh ViewHolder, measured and laid out at a fixed size, and captured through its drawing
     * cache. The captured bitmaps are then stacked row by row onto one canvas with a footer strip
     * at the bottom. Cell sizes come from dimension resources unless the adapter's four target
     * sizes are all positive. Divider height hhs always comes from the resource.
     */
    public Bitmap getScrollPanelBitmap() {
        float lieWidth = getResources().getDimension(R.dimen.pk_lie_width);
        float lieHeight = getResources().getDimension(R.dimen.pk_lie_height);
        float hangWidth = getResources().getDimension(R.dimen.pk_hang_width);
        float hangHeight = getResources().getDimension(R.dimen.pk_hang_height);
        float divideNumbDp = getResources().getDimension(R.dimen.pk_hang_special_height);
        int lw = new Float(lieWidth).intValue();
        int lh = new Float(lieHeight).intValue();
        int hw = new Float(hangWidth).intValue();
        int hh = new Float(hangHeight).intValue();
        int hhs = new Float(divideNumbDp).intValue();
        int[] widthAndHeight = mAdapter.getTargetWidthAndHeight();
        // Either all four adapter sizes replace the resource values or none do. A single zero
        // keeps all the dimension values.
        if (widthAndHeight[0] > 0 &&widthAndHeight[1] > 0  &&widthAndHeight[2] > 0&&widthAndHeight[3] > 0 ) {
            lw = widthAndHeight[0];
            lh = widthAndHeight[1];
            hw = widthAndHeight[2];
            hh = widthAndHeight[3];
        }
        // Full table width. Divider rows are measured to span the header column plus every day
        // column.
        int oneRowWidth = hw + (lw * lieInfos.size());
        DebugUtils.error("lw : " + lw + " / lh :" + lh);
        DebugUtils.error("hw : " + hw + " / hh :" + hh);
        DebugUtils.error("hwdp : " + Utils.px2dip(this, hangWidth));
        if (null != mAdapter) {
            // Rows are one header row, one per period and one per divider; columns are one header
            // column plus one per visible day. Example: periods 4 and 3 in two sections give 7
            // period rows and 1 divider, so rawSize = 9.
            int rawSize = hangInfos.size() + 1 + divideRawNumbs.size();
            int columnSize = lieInfos.size() + 1;
            Paint paint = new Paint();
            // The cache is created with the default sizeOf, which counts one unit per entry. This
            // bound is therefore a number of cells, one eighth of the max heap in KB. Keys have
            // the form "row/column".
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int memoryCache = maxMemory / 8;
            LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(memoryCache);
            for (int i = 0; i < rawSize; i++) {
                for (int j = 0; j < columnSize; j++) {
                    // Each holder is created and bound for this cell's view type without being
                    // attached to the panel. Its views get a real size only through the measure
                    // and layout below.
                    RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(scrollablePanel, mAdapter.getItemViewType(i, j));
                    mAdapter.onBindViewHolder(holder, i, j);
                    // Row 0 is the header row: the corner cell is hw by lh and each day header is
                    // lw by lh.
                    if (i == 0) {
                        if(j==0){
                            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(hw, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(lh, View.MeasureSpec.EXACTLY));

                            //设置所有View的布局，达到效果，2、3参数是左上角坐标，4、5是右下角坐标
                            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                        }else {
                            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(lw, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(lh, View.MeasureSpec.EXACTLY));

                            //设置所有View的布局，达到效果，2、3参数是左上角坐标，4、5是右下角坐标
                            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                        }
                    } else {
                        // Each column position of a divider row is measured at the full row width
                        // and at height hhs.
                        if (isDivide(i)) {
                            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(oneRowWidth, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(hhs, View.MeasureSpec.EXACTLY));

                            //设置所有View的布局，达到效果，2、3参数是左上角坐标，4、5是右下角坐标
                            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                        } else {
                            // Period rows use hh: the period label column is hw wide and each
                            // lesson cell is lw wide.
                            if (j == 0) {
                                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(hw, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(hh, View.MeasureSpec.EXACTLY));

                                //设置所有View的布局，达到效果，2、3参数是左上角坐标，4、5是右下角坐标
                                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                            } else {
                                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(lw, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(hh, View.MeasureSpec.EXACTLY));

                                //设置所有View的布局，达到效果，2、3参数是左上角坐标，4、5是右下角坐标
                                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                            }
                        }
                    }
                    // The drawing cache snapshots the laid-out view. A null snapshot leaves that
                    // key out of the cache.
                    holder.itemView.setDrawingCacheEnabled(true);
                    holder.itemView.buildDrawingCache();
                    Bitmap bitmap = holder.itemView.getDrawingCache();
                    if(bitmap != null){
                        lruCache.put(i + "/" + j, bitmap);
                    }
                }
            }
            // Height is header lh, then hh per period, then a second lh for the footer, then hhs
            // per divider. Example: lw 100, lh 80, hw 120, hh 100, hhs 20, 5 days, 7 periods and 1
            // divider give 620 by 880.
            Bitmap reBitmap = Bitmap.createBitmap(hw + lw * lieInfos.size(), lh + (hh * hangInfos.size())+ lh + (hhs * divideRawNumbs.size()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(reBitmap);
            // The canvas is filled only when the panel background is a plain color; otherwise
            // unpainted areas stay transparent.
            Drawable background = scrollablePanel.getBackground();
            if(background instanceof ColorDrawable){
                int backgroundColor = ((ColorDrawable) background).getColor();
                canvas.drawColor(backgroundColor);
            }
            int offsetHeight = 0;
            int rowHeight = 0;
            int offsetWidth = 0;
            Bitmap everyBitmap;
            // The x offset resets for each row and advances by each cell's width. The row height
            // comes from the last cell drawn in that row. Each snapshot is recycled once drawn.
            for (int i = 0; i < rawSize; i++) {
                offsetWidth = 0;
                for (int j = 0 ; j < columnSize; j++) {
                    everyBitmap = lruCache.get(i + "/" + j);
                    canvas.drawBitmap(everyBitmap, offsetWidth, offsetHeight,paint);
                    offsetWidth += everyBitmap.getWidth();
                    rowHeight = everyBitmap.getHeight();
                    everyBitmap.recycle();
                }
                offsetHeight += rowHeight;
            }
            // After the loop offsetHeight points just below the last row, which is where the
            // footer's lh strip goes.
            addShuiYin(canvas,0,offsetHeight,paint);
            return reBitmap;
        }
        return null;
    }

    /**
     * Row indices are compared as strings because divideRawNumbs stores them that way. A null or
     * empty list means no divider rows.
     */
    private boolean isDivide(int rawNumb) {
        return null != divideRawNumbs && divideRawNumbs.size() > 0 && divideRawNumbs.contains(String.valueOf(rawNumb)) ;
    }

    /**
     * Draws the footer strip onto mCanvas at (vleft, vTop). The strip has the table's width and
     * height lh, a light grey fill, a logo at the left and a caption ending in shuiyinTxt at the
     * right. The logo is decoded twice: first for bounds only, then downsampled to about 40% of
     * the strip height.
     */
    private void addShuiYin(Canvas mCanvas, int vleft, int vTop, Paint mPaint) {
        float lieWidth = getResources().getDimension(R.dimen.pk_lie_width);
        float lieHeight = getResources().getDimension(R.dimen.pk_lie_height);
        float hangWidth = getResources().getDimension(R.dimen.pk_hang_width);
        int lw = new Float(lieWidth).intValue();
        int lh = new Float(lieHeight).intValue();
        int hw = new Float(hangWidth).intValue();
        int[] widthAndHeight = mAdapter.getTargetWidthAndHeight();
        // Uses the same all-or-nothing size override as getScrollPanelBitmap, so the strip width
        // matches the table width.
        if (widthAndHeight[0] > 0 &&widthAndHeight[1] > 0  &&widthAndHeight[2] > 0&&widthAndHeight[3] > 0 ) {
            lw = widthAndHeight[0];
            lh = widthAndHeight[1];
            hw = widthAndHeight[2];
        }
        int width = hw + (lw * lieInfos.size());

        Bitmap bitmap = Bitmap.createBitmap(width, lh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#f4f4f4"));
        //此参数为true：只查询图片的尺寸信息，需要再次设置false
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        opts.inJustDecodeBounds = true;
        //获取到这个图片的原始宽度和高度
        BitmapFactory.decodeResource(getResources(),R.drawable.logo_1, opts);
        int picWidth = opts.outWidth;
        int picHeight = opts.outHeight;
        //读取出来的图片的尺寸
        int maxSize = picWidth > picHeight ? picWidth : picHeight;

        // Integer division of the logo's longest side by 40% of lh. Example: a 300 by 200 logo
        // with lh 100 gives 300 / 40 = 7.
        int scale = maxSize/new Float(lh * 0.4f).intValue(); //计算图片缩小的比例
        // Must be reset before the second decode, or no bitmap would be returned.
        opts.inJustDecodeBounds = false;
        //inSampleSize：采样率，表示缩小的比例。
        // 举个例子：一张分辨率为4096*2048的图片，当inSampleSize为4时，图片大小变为1024*512。
        opts.inSampleSize = scale;
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_1, opts);

        int foreHeight = bm.getHeight();
        // Centres the logo vertically. The same gap is used as the left margin, so the left and
        // top spacing are equal.
        int layer_left = (lh - foreHeight)/2;
        int layer_top = (lh - foreHeight)/2;
        //图片的间隔边框是 layer_left
        canvas.drawBitmap(bm, layer_left, layer_top, new Paint());


        String textImages = "希望谷课表 | " +shuiyinTxt ;
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setAlpha(80);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);//左对齐
        paint.setColor(Color.parseColor("#585858"));
        paint.setStyle(Paint.Style.FILL);
        // Text size is in pixels, not scaled by density.
        paint.setTextSize(40);
        // 得到字符串 Rect的矩形范围
        paint.getTextBounds(textImages, 0, textImages.length(), rect);

        // 得到字符串的高度
        int textHeight = rect.height();
        int textWidth = rect.width();
        // 字符串的Y坐标
        int ypos = (lh - textHeight)/2 + textHeight ;
        // 计算字符串的x坐标
        int xpos = width - textWidth -( 2 * layer_left);
        canvas.drawText(textImages, xpos, ypos, paint);// 画文本
        // Copies the finished strip onto the table canvas.
        mCanvas.drawBitmap(bitmap,vleft,vTop,mPaint);
    }

    //初始化分节
    private void initSectionTable() {
        // Keys 1 to 5 match the section indices that assembleRawData accepts. It must run before
        // getNetData because row descriptions are built from these names.
        sectionTable.put(1, "早晨");
        sectionTable.put(2, "上午");
        sectionTable.put(3, "中午");
        sectionTable.put(4, "下午");
        sectionTable.put(5, "晚上");
    }

    @Override
    protected void initData() {
        getIntentData();
        initSectionTable();
        getNetData();
    }

    /**
     * Panel row index, counting the header as row 0, of the last period of the most recent
     * section. assembleRawData uses it to place divider rows.
     */
    int tempSizeNumb = 0;
    private SparseArray<String> sectionTable = new SparseArray<>();//分节对应名称
    /**
     * Maps "section/order" to the 1-based hid of its row, so a lesson's time finds its grid row.
     */
    private HashMap<String ,Integer> sectionAndHidTable = new HashMap<>();//节对应第多少行
    private List<LieInfo> lieInfos = new ArrayList<>();//星期描述
    private List<HangInfo> hangInfos = new ArrayList<>();//分节描述
    /**
     * One list per period row, each holding one ContentInfo per visible day. It is indexed [hid -
     * 1][dayColumn].
     */
    private List<List<ContentInfo>> contentList = new ArrayList<>();//内容描述
    /**
     * Panel row indices of divider rows, stored as strings. The adapter and isDivide both read
     * them.
     */
    private List<String> divideRawNumbs = new ArrayList<>();

    private void getNetData() {
        // The typed success callback is left empty. onSuccess parses the raw body itself with a
        // Gson that has a custom adapter for PkBasedataList.
        QGHttpRequest.getInstance().getPkResult(this, topid, new QGHttpHandler<ScheduleGetReponse>(this) {
            @Override
            public void onGetDataSuccess(ScheduleGetReponse data) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Utils.showLargeLog(content,1000);
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(PkBasedataList.class, new PkBaseDataListAdapter())
                        .create();
                ScheduleGetReponse reponse = null;
                // A parse failure leaves reponse null, which falls through to the format-error
                // message below.
                try {
                    reponse = gson.fromJson(content, ScheduleGetReponse.class);
                } catch (Exception e) {

                }
                // Only status 1 counts as success; any other status shows 数据格式错误.
                if (reponse != null && reponse.getStatus() == 1) {
                    assembleData(reponse);
                } else {
                    mHandler.obtainMessage(100014, "数据格式错误").sendToTarget();
                }

            }

            @Override
            public void onNetWorkFailure() {
                NoRepeatToast.getInstance().showShortTime(PkKeBiaoActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                NoRepeatToast.getInstance().showShortTime(PkKeBiaoActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * Turns the reply into the grid. It first requires the result, key, schema and lesson list,
     * showing 没有数据 if any is missing. It then builds columns from the workday flags and rows from
     * the section sizes. Next it creates an empty cell for every row and column. Finally it places
     * each lesson that passes the view filter. Message 1 is sent only after all of this, so the
     * adapter never sees a half-built grid.
     */
    private void assembleData(ScheduleGetReponse reponse) {
        ScheduleGetReponse.ScheduleGetResultBean scheduleGetResult = reponse.getScheduleGetResult();
        if (scheduleGetResult == null) {
            mHandler.obtainMessage(100014, "没有数据").sendToTarget();
            return;
        }
        ScheduleGetReponse.ScheduleGetResultBean.KeyBean key = scheduleGetResult.getKey();
        if (key == null) {
            mHandler.obtainMessage(100014, "没有数据").sendToTarget();
            return;
        }
        PkSchema schema = key.getSchema();
        PkLessonCellList lessonCellList = key.getLessonCellList();
        if (schema != null && lessonCellList != null) {
            //显示课表所属用户名
            UserInfoSf.getInstance().getUserName(this, XwgUtils.getUserCCID(this), topid, new UserInfoSf.UserInfoInSchoolListener() {
                @Override
                public void success(String name) {
                    if (shuiyinTxt == null) {
                        shuiyinTxt = name;
                    }
                    tip.setText(name + "的课表");
                    findViewById(R.id.layout_tip).setVisibility(View.VISIBLE);
                }

                @Override
                public void failed(String msg) {
                }
            });

            //组装列描述    说白了就是设置要显示否，显示的顺序
            List<Boolean> workdayArrs = schema.getWorkdayArr().getBooleanX();
            LieInfo item;
            for (int i = 0; i < workdayArrs.size(); i++) {
                item = assembleColumnData(i, workdayArrs.get(i));
                if (item != null) {
                    lieInfos.add(item);
                }
            }
            //分节数据
            List<Integer> sectionSizeArr = schema.getSectionSizeArr().getIntX();
            int totalHid = 0;//最终要显示的有多少行。
            // Sections outside 1 to 5 or with zero periods yield no rows. totalHid carries hid
            // numbering across sections, and divider rows take no hid. Example: sizes [0, 4, 3]
            // give hid 1 to 4 for section 1 and hid 5 to 7 for section 2.
            for (int i = 0; i < sectionSizeArr.size(); i++) {
                List<HangInfo> hangInfosTemp = assembleRawData(i, sectionSizeArr.get(i), totalHid);
                if (hangInfosTemp.size() > 0) {
                    totalHid += hangInfosTemp.size();
                    //把每个分节的数据整合。
                    hangInfos.addAll(hangInfosTemp);
                }
            }
            //把行数据和列数据依次放入cid
            int cid = 1;
            ContentInfo contentItem = null;
            for (int i = 0; i < hangInfos.size(); i++) {
                List<ContentInfo> ContentInfotemp = new ArrayList<>();
                //hid从1开始
                int hid = i + 1;
                HangInfo hangItem = hangInfos.get(i);
                String hangDescription = hangItem.getDescription();
                for (int j = 0; j < lieInfos.size(); j++) {
                    contentItem = new ContentInfo();
                    contentItem.setCid(cid++);
                    contentItem.setHid(hid);
                    int lid = j + 1;
                    contentItem.setLid(lid);
                    contentItem.setLieDesc(lieInfos.get(j).getDescription());
                    contentItem.setHangDesc(hangDescription);
                    ContentInfotemp.add(contentItem);
                }
                contentList.add(ContentInfotemp);
            }
            //课程详情
            List<PkLessonCellList.LessonCellBean> lessonCell = lessonCellList.getLessonCell();
            //解析课表数据
            for (int index = 0; index < lessonCell.size(); index++) {
                PkLessonCellList.LessonCellBean lessonCellBean = lessonCell.get(index);
                PkLessonCellList.LessonCellBean.TimeBean timeBean = lessonCellBean.getTime();
                int dayOrder = timeBean.getDay();//星期
                int sectionArrId = timeBean.getSection();//分节 早晨、上午等
                int sectionOrder = timeBean.getSectionsOrder();//第几节课 第一节课、第二节课
                String key1 = sectionArrId + "/" + sectionOrder;
                // Only lessons whose section/order was turned into a row are placed. dayOrder is
                // mapped to its visible column, and days without a visible column are dropped.
                if (sectionAndHidTable.containsKey(key1)) {
                    int dayColumn = -1;
                    // The column is the count of visible days before dayOrder. Example: flags true
                    // at indices 1, 2, 4 and 5. dayOrder 5 finds 1, 2 and 4 before it, giving
                    // column 3. dayOrder 3 is not visible and stays -1.
                    if (dayOrder >= 1 && dayOrder < workdayArrs.size() && workdayArrs.get(dayOrder)) {
                        dayColumn = 0;
                        for (int k = 0; k < dayOrder; k++) {
                            if (workdayArrs.get(k)) {
                                dayColumn++;
                            }
                        }
                    }
                    if(dayColumn >= 0 && dayColumn < lieInfos.size()){
                        int hid1 = sectionAndHidTable.get(key1);
                        ContentInfo contentInfo1 = contentList.get(hid1 -1).get(dayColumn);
                        // Section fields are written before the view filter below, so they stay on
                        // the cell even when the lesson is then skipped.
                        contentInfo1.setSection(sectionArrId);
                        contentInfo1.setSectionOrder(sectionOrder);

                        String cellKind = lessonCellBean.getCellKind();// 	数据类型
                        PkLessonCellList.LessonCellBean.SubjectBean subject = lessonCellBean.getSubject();// 	课程数据
                        PkBasedataList members_Squad_b = lessonCellBean.getMembers_Squad();
                        List<PkBaseDataBean> members_Squad = null;
                        if(members_Squad_b != null){
                            members_Squad = members_Squad_b.getBaseData();
                        }
                        PkBasedataList members_Teacher_b = lessonCellBean.getMembers_Teacher();
                        List<PkBaseDataBean> members_Teacher = null;
                        if(members_Teacher_b != null) {
                            members_Teacher = members_Teacher_b.getBaseData();
                        }
                        PkBasedataList members_Classroom_b = lessonCellBean.getMembers_Classroom();
                        List<PkBaseDataBean> members_Classroom = null;
                        if(members_Classroom_b != null) {
                            members_Classroom = members_Classroom_b.getBaseData();
                        }
                        PkBasedataList members_Student_b = lessonCellBean.getMembers_Student();
                        List<PkBaseDataBean> members_Student = null;
                        if(members_Student_b != null) {
                            members_Student = members_Student_b.getBaseData();
                        }

                        String teacherName = "" , squadName = "" , roomName = "" , subjectName = "";


                        // Student or class view. SquadLesson is kept only if one of its class
                        // codes equals oid. XKLesson is kept only if a student registerId equals
                        // ccid, and that student's name becomes shuiyinTxt. Any other cell kind is
                        // skipped. Each continue moves on to the next lesson.
                        if(!isTeacher){
                            if(TextUtils.equals(cellKind,TYPE_LESSON_SQUAD)){
                                if(members_Squad != null && members_Squad.size() >0){
                                    boolean isThisSquad = false; //是否是我们班级的
                                    for (int i = 0; i < members_Squad.size(); i++) {
                                        PkBaseDataBean pkBaseDataBean = members_Squad.get(i);
                                        String code = pkBaseDataBean.getCode();// 	班级code
                                        if(TextUtils.equals(oid,code)){
                                            isThisSquad = true;
                                        }
                                    }
                                    if(!isThisSquad){
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }else if(TextUtils.equals(cellKind,TYPE_LESSON_XK)){
                                if(members_Student != null && members_Student.size() > 0){
                                    boolean isThisSquad = false; //是否是我的课程
                                    for (int i = 0; i < members_Student.size(); i++) {
                                        PkBaseDataBean pkBaseDataBean = members_Student.get(i);
                                        if(TextUtils.equals(pkBaseDataBean.getRegisterId(),ccid)){
                                            shuiyinTxt = pkBaseDataBean.getName();
                                            isThisSquad = true;
                                        }
                                    }
                                    if(!isThisSquad){
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            //取第一个老师的
                            if (members_Teacher != null && members_Teacher.size() > 0) {
                                PkBaseDataBean teacherBean = members_Teacher.get(0);//取第一个老师的名字
                                teacherName = teacherBean.getName();
                            }
                        }else {
                            // Teacher view. A lesson is kept only if a teacher code equals ccid;
                            // with several matches, the last one gives teacherName and shuiyinTxt.
                            boolean isThisTeacher = false; //是否是当前老师
                            if (members_Teacher != null && members_Teacher.size() > 0) {
                                for (int i = 0; i < members_Teacher.size(); i++) {
                                    PkBaseDataBean teacherBean = members_Teacher.get(i);
                                    if(TextUtils.equals(teacherBean.getCode(),ccid)){
                                        teacherName = teacherBean.getName();//取当前老师的名字
                                        shuiyinTxt = teacherName;
                                        isThisTeacher = true;
                                    }
                                }
                                if(!isThisTeacher){
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            //取第一个班级的
                            if (members_Squad != null && members_Squad.size() > 0) {
                                PkBaseDataBean pkBaseDataBean = members_Squad.get(0);//取第一个班级的
                                squadName = pkBaseDataBean.getName();
                                // Content written here is replaced by the choice made further
                                // down.
                                contentInfo1.setContent(squadName);
                            }
                            //取第一个教室的
                            if (members_Classroom != null && members_Classroom.size() > 0) {
                                PkBaseDataBean teacherBean = members_Classroom.get(0);//取第一个教室的
                                roomName = teacherBean.getName();
                                contentInfo1.setContent(roomName);
                            }

                        }
                        if(subject != null){
                            subjectName = subject.getName();
                            contentInfo1.setSubjectName(subjectName);
                        }

                        // Class and room names are taken from the first entries in both views so
                        // they can appear in the description.
                        if(members_Squad != null && members_Squad.size() > 0){
                            PkBaseDataBean pkBaseDataBean = members_Squad.get(0);//取第一个班级的
                            squadName = pkBaseDataBean.getName();
                        }
                        //取第一个教室的
                        if (members_Classroom != null && members_Classroom.size() > 0) {
                            PkBaseDataBean teacherBean = members_Classroom.get(0);//取第一个教室的
                            roomName = teacherBean.getName();
                        }

                        // Teachers see the class name, or the room when there is no class name;
                        // students see the subject.
                        if(isTeacher){
                            if(!StringUtil.isEmpty(squadName)){
                                contentInfo1.setContent(squadName);
                            }else {
                                contentInfo1.setContent(roomName);
                            }
                        }else {
                            contentInfo1.setContent(subjectName);
                        }

                        // Builds the detail text. The subject line needs non-empty content, while
                        // the time line is always added. contentItemClick opens details only for
                        // cells with a non-empty description. If two lessons map to the same cell,
                        // the later one overwrites it.
                        StringBuilder stringBuilder = new StringBuilder();
                        if(!TextUtils.isEmpty(contentInfo1.getContent())){
                            stringBuilder.append("课程 : " + subjectName + "\n");
                        }
                        if(!TextUtils.isEmpty(teacherName)){
                            contentInfo1.setTeacherName(teacherName);
                            stringBuilder.append("教师 : " + teacherName + "\n");
                        }
                        if(!TextUtils.isEmpty(roomName)){
                            contentInfo1.setRoomName(roomName);
                            stringBuilder.append("教室 : " + roomName + "\n");
                        }
                        if(!TextUtils.isEmpty(squadName)){
                            contentInfo1.setClassName(squadName);
                            stringBuilder.append("班级 : " + squadName + "\n");
                        }
                        stringBuilder.append("时间 : " + contentInfo1.getLieDesc() + " | " + contentInfo1.getHangDesc());

                        contentInfo1.setDescription(stringBuilder.toString());
                    }

                }
            }

            // Handled on mHandler, which builds the adapter from the lists filled above.
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.obtainMessage(100014, "没有数据").sendToTarget();
        }

    }


    /**
     * 组装行数据
     */
    private List<HangInfo> assembleRawData( int i, int sectionSize, int raw) {
        List<HangInfo> listRaw = new ArrayList<>();
        int hid = raw + 1;//计算行

        // Only sections 1 to 5 with positive size produce rows; other sections return an empty
        // list and add no divider.
        if((i>=1 && i<=5) && sectionSize > 0){
            //记录分节之间的分隔行
            if(tempSizeNumb == 0){
                tempSizeNumb = sectionSize;
            }else {
                divideRawNumbs.add(String.valueOf(tempSizeNumb + 1));
                tempSizeNumb = tempSizeNumb + 1 + sectionSize;
            }

            HangInfo hangInfo ;
        for (int j = 0; j < sectionSize; j++,hid++) {
            hangInfo = new HangInfo();
            hangInfo.setHid(hid);
            int sectionOrder = j + 1;
            hangInfo.setContent(String.valueOf(sectionOrder));
            hangInfo.setDescription(sectionTable.get(i) + "第" + sectionOrder + "节课");
            hangInfo.setSection(i);//第i节
            hangInfo.setSectionOrder(sectionOrder);//第sectionOrder节课
            // Key format must match key1 in assembleData.
            sectionAndHidTable.put(i + "/" + sectionOrder, hid);

            listRaw.add(hangInfo);
        }
        }

        return listRaw;
    }

    /**
     * 组装列数据，未选中的星期返回null
     */
    private LieInfo assembleColumnData( int availableDay, boolean isSelect) {
        LieInfo lieInfo = null;
        if (isSelect) {
            lieInfo = new LieInfo();
            String descriptionDate = "";
            int dayOrder = 0;
            int daySelect = 0;
            switch (availableDay) {
                case 0:
                    break;
                case 1:
                    dayOrder = 1;
                    descriptionDate = "星期一";
                    daySelect = 1;
                    break;
                case 2:
                    dayOrder = 2;
                    descriptionDate = "星期二";
                    daySelect = 2;
                    break;
                case 3:
                    dayOrder = 3;
                    descriptionDate = "星期三";
                    daySelect = 3;
                    break;
                case 4:
                    dayOrder = 4;
                    descriptionDate = "星期四";
                    daySelect = 4;
                    break;
                case 5:
                    dayOrder = 5;
                    descriptionDate = "星期五";
                    daySelect = 5;
                    break;
                case 6:
                    dayOrder = 6;
                    descriptionDate = "星期六";
                    daySelect = 6;
                    break;
                case 7:
                    dayOrder = 7;
                    descriptionDate = "星期天";
                    daySelect = 7;
                    break;
            }
            lieInfo.setLid(dayOrder);
            lieInfo.setDay(daySelect);// 1 星期一 ；7 星期天
            lieInfo.setContent(descriptionDate);
            lieInfo.setDescription(descriptionDate);

        }
        return lieInfo;
    }


    @Override
    protected void setListener() {

    }


    private void initScrollablePanel() {
        // The adapter receives the same list instances that assembleData filled.
        mAdapter = new ScrollablePanelAdapter(this,isTeacher);
        mAdapter.setTitle(title);
        mAdapter.setLieInfoList(lieInfos);
        mAdapter.setHangInfoList(hangInfos);
        mAdapter.setContentInfosList(contentList);
        mAdapter.setDivideRawNumbs(divideRawNumbs);
        mAdapter.setPkKeBiaoListener(this);
        // Target sizes are set before setPanelAdapter, so they are in place before the panel binds
        // and before any save.
        setCellTargetWidthAndHeight();
        scrollablePanel.setPanelAdapter(mAdapter);
        // The save button appears only once data has loaded.
        changeRightMark("保存");
    }

    /**
     * Sizes the saved image's cells from the screen width, with a minimum of 60dp. Example: width
     * 1080 and density 3 give min 180 and fh = max(187, 180) = 187, so fw = 140 and hw = 1080 -
     * 935 = 145. Five fh-wide columns plus hw then fill the screen width.
     */
    private void setCellTargetWidthAndHeight() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int min = Utils.dip2px(this,60);
        int fh = Math.max(w * 4 / 23,min);
        int fw = fh * 3 / 4;
        int hw = w - fh * 5;
        mAdapter.setTargetWidthAndHeight(fh,fw,hw,fh);//设置生成图片每个格子的宽高值
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending toast from the network callbacks.
        NoRepeatToast.getInstance().cancle();
    }

    @Override
    public void contentItemClick(ScrollablePanelAdapter.ContentDefaultHolder holder, ContentInfo item, int position) {
        if(item != null && !TextUtils.isEmpty(item.getDescription())){
            int[] location = holder.getLocation();
            int[] widthAndHeight = holder.getWidthAndHeight();
            PkKebiaoDetailDialog.activityStart(this,item, location[0],location[1],widthAndHeight[0],widthAndHeight[1],position);
        }

    }

    /**
     * Code 100014 shows msg.obj as a dialog in layout_center. Any other code, in practice 1 from
     * assembleData, builds the panel. Network callbacks and save results both reach the UI through
     * this handler.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 100014){
                String text = (String) msg.obj;
                XwgUtils.showDialog(PkKeBiaoActivity.this,layout_center,text);
            }else {
                initScrollablePanel();
            }
        }
    };

}
