package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInResultBean;
import com.selvinia.cc.http.ConstantsUrl;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 签到搜索: searches the clock logs of one clock-in (the "lockin_info" extra) by student name and
 * lists the results by day and class, each with its students.
 */
public class LockinSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the search for one clock-in; "type" is passed on as the analysis screen does.
     */
    public static void actionStart(Context context, int type, LockInBean lockInBean) {
        Intent intent = new Intent(context, LockinSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("lockin_info", lockInBean);
        context.startActivity(intent);
    }

    private LockInBean lockInBean;
    private EditText tv_keyword;
    private TextView tvSearch;
    private TextView nodata;
    private RecyclerView listview;
    private LockinSearchListAdapter adapter;
    private ArrayList<LockInBean> list = new ArrayList<>();

    @Override
    protected View getCenterView() {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(padding, padding, padding, padding);
        tv_keyword = new EditText(this);
        tv_keyword.setHint("学生姓名");
        tv_keyword.setSingleLine(true);
        bar.addView(tv_keyword, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tvSearch = new TextView(this);
        tvSearch.setText("搜索");
        tvSearch.setGravity(Gravity.CENTER);
        tvSearch.setPadding(padding, 0, padding, 0);
        bar.addView(tvSearch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        nodata = new TextView(this);
        nodata.setGravity(Gravity.CENTER);
        nodata.setPadding(padding, padding, padding, padding);
        nodata.setVisibility(View.GONE);
        layout.addView(nodata, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listview = new RecyclerView(this);
        layout.addView(listview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    protected void findViews() {
        changeCenterContent("签到搜索");
        listview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LockinSearchListAdapter(this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        tvSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        lockInBean = (LockInBean) getIntent().getSerializableExtra("lockin_info");
        if (lockInBean != null && !StringUtil.isEmpty(lockInBean.getTitle())) {
            changeCenterContent(lockInBean.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvSearch) {
            searchRequest();
        }
    }

    /**
     * Sends the search; the button stays disabled until the reply or a failure.
     */
    private void searchRequest() {
        if (lockInBean == null || StringUtil.isEmpty(lockInBean.get_id())) {
            return;
        }
        tvSearch.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("_id", lockInBean.get_id());
        params.put("keyword", tv_keyword.getText().toString().trim());
        QGClient.getInstance().post(this, ConstantsUrl.BCLOCKIN_SEARCH_CLOCK_LOG_URL, params, new QGHttpHandler<LockInResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(LockInResultBean result) {
                tvSearch.setEnabled(true);
                list.clear();
                if (result != null && result.getStatus() == 1 && result.list != null) {
                    list.addAll(result.list);
                }
                adapter.setDataList(lockInBean, list);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setText(result != null && !StringUtil.isEmpty(result.getMessage()) ? result.getMessage() : "未搜索到签到记录");
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkFailure() {
                tvSearch.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                tvSearch.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }
}
