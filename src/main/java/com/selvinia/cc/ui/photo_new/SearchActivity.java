/*
 * Collects search filters for one group's photos, videos, albums or files and opens the matching
 * result list. A caller starts it with a group and a numeric type; initData reads both, and
 * initTitleView retitles the screen and shows or hides input rows for that type. Checkbox
 * listeners keep star, own and isme in step as 0/1 ints, and year and month come back from
 * DatePicker2Activity through onActivityResult. search() turns year and month into the timestamp
 * filter, reads the two text fields, disables the search button and dispatches on type to one
 * request method. That method's callbacks re-enable the button and, when results exist, open the
 * result screen with page 1 and the same filters.
 */
package com.selvinia.cc.ui.photo_new;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileListResult;
import com.selvinia.cc.bean.PhotoListBean;
import com.selvinia.cc.bean.VideoListBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.WorkListResult;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.file_new.FileSearchListActivity;
import com.selvinia.cc.ui.videofiles_new.VideoListSearchActivity;
import com.selvinia.cc.ui.workfolder.WorkListSearchActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_year,tv_month,tvSearch;
    private CheckBox ck_marked,btn_2,btn_3,btn_4;
    private Mygroup mygroup;
    /**
     * keywords and name are refilled from tv_keyword and tv_upload_name on every search() and
     * passed unchanged to both the request and the result screen.
     */
    private String tags,keywords,name;
    private boolean ismark=false;
    private RecyclerView listview_tag;
    /**
     * Date filter built in search() from year and month; it is an empty string when neither has
     * been picked.
     */
    private String timestamp;
    /**
     * year and month stay 0 until a picker returns a value. own, isme and star hold 1 or 0 from
     * btn_3, btn_4 and btn_2, and every request sends them.
     */
    private int year,month,own,isme,star;
    private String mediatime_txt;

    /**
     * type selects the search: 1 photos, 2 videos, 3 albums, 4 honors, 5 links, 6 files, as the
     * switches below handle it. If mygroup is null, search() returns before any request.
     */
    public static void actionStart(Context context, Mygroup mygroup, int type) {
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra("group", mygroup)
                .putExtra("type", type));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_search, null);
    }

    @Override
    protected void findViews() {
        // Several fields set here, such as tv_keyword, tv_upload_name and the three layouts, are
        // declared at the end of the class.
        listview_tag=(RecyclerView)findViewById(R.id.listview_tag);
        tv_year=(TextView)findViewById(R.id.tv_year);
        tv_month=(TextView)findViewById(R.id.tv_month);
        ck_marked=(CheckBox)findViewById(R.id.ck_marked);
        tvSearch=(TextView)findViewById(R.id.tvSearch);
        tv_file_name=(EditText)findViewById(R.id.tv_file_name);
        layout_tag_mark=(LinearLayout)findViewById(R.id.layout_tag_mark);
        layout_file_name=(LinearLayout)findViewById(R.id.layout_file_name);
        layout_keyword=(LinearLayout)findViewById(R.id.layout_keyword);
        tv_keyword=(EditText)findViewById(R.id.tv_keyword);
        tv_upload_name=(EditText)findViewById(R.id.tv_upload_name);
        btn_2=(CheckBox)findViewById(R.id.btn_2);
        btn_3=(CheckBox)findViewById(R.id.btn_3);
        btn_4=(CheckBox)findViewById(R.id.btn_4);
    }

    @Override
    protected void setListener() {
        tv_year.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ismark = isChecked;
            }
        });

        // btn_2 drives star, btn_3 own and btn_4 isme. Each stores 1 when checked and 0 otherwise,
        // and the value is read only when search() runs.
        btn_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    star=1;
                }else{
                    star=0;
                }
            }
        });

        btn_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    own=1;
                }else{
                    own=0;
                }
            }
        });

        btn_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isme=1;
                }else{
                    isme=0;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // type must be read before initTitleView, which switches on it. A missing extra yields 0,
        // which matches no case, so every row keeps its layout default.
        type=getIntent().getIntExtra("type",0);
        // May be null when the caller passed no group; search() checks for this before any request
        // reads getGid().
        mygroup=(Mygroup)getIntent().getSerializableExtra("group");
        initTitleView();
    }



    private void initTitleView() {
        // The file-name row is hidden for every type, including those with no case below.
        layout_file_name.setVisibility(View.GONE);
        // Types 1 and 2 leave layout_keyword at its layout default, 3 and 5 force it visible, and
        // 4 and 6 hide it.
        switch (type){
            case 1://照片搜索
                changeCenterContent("搜索照片");
                tv_keyword.setHint(getString(R.string.str_space_396_1));
                break;
            case 2://视频搜索
                changeCenterContent("搜索视频");
                tv_keyword.setHint(getString(R.string.str_space_396_2));
                break;
            case 3://作业搜索
                changeCenterContent("搜索专辑");
                layout_keyword.setVisibility(View.VISIBLE);
                tv_keyword.setHint(getString(R.string.str_space_396_4));
                break;
            case 4://荣誉搜索
                changeCenterContent("搜索荣誉");
                layout_keyword.setVisibility(View.GONE);
                break;
            case 5://链接搜索
                changeCenterContent("搜索外链");
                layout_keyword.setVisibility(View.VISIBLE);
                break;
            case 6://文件搜索
                changeCenterContent("搜索文件");
                tv_keyword.setHint(getString(R.string.str_space_396_3));
                layout_tag_mark.setVisibility(View.GONE);
                layout_keyword.setVisibility(View.GONE);
                findViewById(R.id.keyword_line).setVisibility(View.GONE);
                // With btn_4 hidden, the user cannot change isme for file searches.
                btn_4.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Both date labels open DatePicker2Activity, with 1 for the year label and 2 for the month
        // label. The picked value returns through onActivityResult.
        if(v.getId()==R.id.tv_year) {
            DatePicker2Activity.actionStart(this,1);
        }else if(v.getId()==R.id.tv_month){
            DatePicker2Activity.actionStart(this,2);
        }else if(v.getId()==R.id.tvSearch){
            search();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves year, month and their labels unchanged.
        if (resultCode != RESULT_OK)
            return;
        // Codes 66 and 77 set year or month directly. Code 88 carries a type extra that says which
        // one changed, and a 0 there clears the label, so search() drops that part of the date.
        switch (requestCode) {
            case 66:
                year=data.getIntExtra("year",0);
                tv_year.setText(year+"");
                break;
            case 77:
                month=data.getIntExtra("month",0);
                tv_month.setText(month+"");
                break;
            case 88:
                // This local type shadows the type field, so the field is left untouched.
                int type=data.getIntExtra("type",0);
                switch (type) {
                    case 1:
                        year=data.getIntExtra("year",0);
                        if(year>0){
                            tv_year.setText(year+"");
                        }else{
                            tv_year.setText("");
                        }
                        break;
                    case 2:
                        month=data.getIntExtra("month",0);
                        if(month>0){
                            tv_month.setText(month+"");
                        }else{
                            tv_month.setText("");
                        }
                        break;
                }
                break;


        }
    }

    /**
     * Requests page 1 with 20 items using all current filters. The timeout, failure and success
     * callbacks shown each re-enable tvSearch, which search() disabled before the call.
     */
    private void getDateListPhoto() {
        QGHttpRequest.getInstance().bphotoSearchList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), mygroup.getGid(),
                isme,own,star,timestamp,keywords,name, 1, 20, new QGHttpHandler<PhotoListBean>(this, true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(PhotoListBean data) {
                        tvSearch.setEnabled(true);
                        // A null or empty list only shows a toast and keeps the user here.
                        // Otherwise each bean's _id is copied into photo_id, and the list, the
                        // server total and the same filters go to AlbumPhotoListSearchActivity.
                        if (data.list != null && data.list.size() > 0) {
                            ArrayList<PhotoBean> listResult=new ArrayList<PhotoBean>();
                            for (PhotoBean bean : data.list) {
                                bean.setPhoto_id(bean._id);
                                listResult.add(bean);
                            }
                            AlbumPhotoListSearchActivity.actionStart(SearchActivity.this,listResult,data.total,mygroup,isme,own,star,timestamp,keywords,name);
                        }else {
                            Utils.showToast(SearchActivity.this, "暂未搜索到您想要的数据");
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getDateListPhoto against the video search, copying _id into
     * video_id before opening VideoListSearchActivity.
     */
    private void getDateListVideo() {
        QGHttpRequest.getInstance().bvideoSearchList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), mygroup.getGid(),
                isme,own,star,timestamp,keywords,name, 1, 20, new QGHttpHandler<VideoListBean>(this, true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(VideoListBean data) {
                        tvSearch.setEnabled(true);
                        if (data.list != null && data.list.size() > 0) {
                            ArrayList<VideoBean> listResult=new ArrayList<VideoBean>();
                            for (VideoBean video_bean : data.list) {
                                video_bean.setVideo_id(video_bean._id);
                                listResult.add(video_bean);
                            }
                            VideoListSearchActivity.actionStart(SearchActivity.this,listResult,data.total,mygroup,isme,own,star,timestamp,keywords,name);
                        }else {
                            Utils.showToast(SearchActivity.this, "暂未搜索到您想要的数据");
                        }
                    }
                });
    }

    /**
     * Follows the same flow for type 6, copying each FileBean's _id into file_id before opening
     * FileSearchListActivity.
     */
    private void getDateListFile() {
        QGHttpRequest.getInstance().bfileSearchList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), mygroup.getGid(),
                isme,own,star,timestamp,keywords,name, 1, 20, new QGHttpHandler<FileListResult>(this, true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(FileListResult data) {
                        tvSearch.setEnabled(true);
                        if (data.list != null && data.list.size() > 0) {
                            ArrayList<FileBean> listResult=new ArrayList<FileBean>();
                            for (FileBean video_bean : data.list) {
                                video_bean.setFile_id(video_bean._id);
                                listResult.add(video_bean);
                            }
                            FileSearchListActivity.actionStart(SearchActivity.this,listResult,data.total,mygroup,isme,own,star,timestamp,keywords,name);
                        }else {
                            Utils.showToast(SearchActivity.this, "暂未搜索到您想要的数据");
                        }
                    }
                });
    }

    /**
     * Album search (type 3) goes through bfilecollectionList and copies _id into work_id before
     * opening WorkListSearchActivity.
     */
    private void getDateListWork() {
        QGHttpRequest.getInstance().bfilecollectionList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), mygroup.getGid(),
                isme,own,star,timestamp,keywords,name, 1, 20, new QGHttpHandler<WorkListResult>(this, true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        tvSearch.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(WorkListResult data) {
                        tvSearch.setEnabled(true);
                        if (data.list != null && data.list.size() > 0) {
                            ArrayList<WorkInfoNew> listResult=new ArrayList<WorkInfoNew>();
                            for (WorkInfoNew work_bean : data.list) {
                                work_bean.setWork_id(work_bean._id);
                                listResult.add(work_bean);
                            }
                            WorkListSearchActivity.actionStart(SearchActivity.this,listResult,data.total,mygroup,isme,own,star,timestamp,keywords,name);
                        }else {
                            Utils.showToast(SearchActivity.this, "暂未搜索到您想要的数据");
                        }
                    }
                });
    }
    private void getDateListHonor() {

    }
    private void getDateListLink() {

    }

    private void search() {
        // Both picked goes through getYearMonthstr, a year with month 0 becomes just the year's
        // digits, a month alone goes through getMonthstr, and neither gives "".
        if(year>0&&month>0){
            timestamp=XwgUtils.getYearMonthstr(year,month);
        }else if(year>0&&month==0){
            timestamp=""+year;
        }else if(year==0&&month>0){
            timestamp=XwgUtils.getMonthstr(month);
        }else{
            timestamp="";
        }
        // Both fields are trimmed, so input of only spaces is sent as an empty string.
        keywords=tv_keyword.getText().toString().trim();
        name=tv_upload_name.getText().toString().trim();
        // The filters are stored before this check, but no request runs without a group, because
        // every request method reads mygroup.getGid().
        if (mygroup==null)return;

        // Stays disabled until a request callback turns it back on, so repeated taps cannot start
        // overlapping searches.
        tvSearch.setEnabled(false);
        switch (type){
            case 1://照片搜索
                getDateListPhoto();
                break;
            case 2://视频搜索
                getDateListVideo();
                break;
            case 3://作业搜索
                getDateListWork();
                break;
            case 4://荣誉搜索
                getDateListHonor();
                break;
            case 5://链接搜索
                getDateListLink();
                break;
            case 6://文件搜索
                getDateListFile();
                break;

        }
    }

    private EditText tv_keyword;
    private LinearLayout layout_keyword,layout_tag_mark,layout_file_name;
    private EditText tv_file_name,tv_upload_name;
    /**
     * Screen mode from the launching intent; both initTitleView and search() switch on it.
     */
    private int type;
}
