/*
 * Shows the signed-in user's WeChat notification bindings and lets the user bind, unbind, refresh
 * or rename bound accounts. Each resume reads a cached access token, fetching and caching one
 * first if none is stored, and then queries the bind list on a worker thread. Results are kept in
 * fields and drawn on the UI thread through numbered messages sent to mHandler. A non-empty list
 * shows layout_2 with the adapter-backed list; otherwise layout_1 shows the guidance texts. The
 * list adapter calls back through WebChatBindListener, and the unbind and rename requests also run
 * on worker threads and report through mHandler or the base class's baseHandler.
 */
package com.selvinia.cc.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WebChatModifyRemarkResBean;
import com.selvinia.cc.bean.WebChatQueryBeanResBean;
import com.selvinia.cc.bean.WebChatServiceQueryBindBean;
import com.selvinia.cc.bean.WebChatTokenResBean;
import com.selvinia.cc.bean.WebChatUnBindBean;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.HttpPostUtil;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.WebChatBindList2Adapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.WebChatBindListener;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.JsonUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WebChatBindSetActivity extends BaseActivity implements View.OnClickListener, WebChatBindListener {

    /**
     * layout_1 is the "not bound" panel and layout_2 the bound-list panel; only one is visible at
     * a time.
     */
    private LinearLayout layout_1, layout_2;
    private TextView wx_bind_set_1;
    private MyListView listview;
    private Button btn_bind, btn_bind2;
    private ExpandableTextView tv1, tv2;
    private ScrollView scroll_view;
    /**
     * Set to 1 by the bind query when it returned at least one user, otherwise 0; initBindViewData
     * picks the panel from it.
     */
    private int bind_status;
    /**
     * Filled on the worker thread by the bind query and read on the UI thread once message 10001
     * or 10004 arrives; rename updates entries in place.
     */
    private List<WebChatUserBean> listUser;
    private WebChatBindList2Adapter adapter;
    private TextView tv_result;
    /**
     * Access token for the WeChat service calls, cached in shared preferences under
     * "webchat_token".
     */
    private String token;
    /**
     * Created lazily in initWebchatData and cleared to null by the handler once dismissed, so the
     * next load creates a new one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to 1 when any returned user's device id equals this device's id; reset to 0 by resetData
     * before every query.
     */
    private int my_bind_status;
    /**
     * open_id is sent as the mobile open id in the bind query; mobile comes from the logged-in
     * user and deviceId from XwgUtils on the query thread.
     */
    private String open_id, mobile, deviceId;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WebChatBindSetActivity.class));
    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent and returned to the base class, which hosts it as the centre
        // content.
        return LayoutInflater.from(this).inflate(R.layout.activity_web_chat_bind_set, null);
    }

    @Override
    protected void findViews() {
        scroll_view = findViewById(R.id.scroll_view);
        layout_1 = findViewById(R.id.layout_1);
        layout_2 = findViewById(R.id.layout_2);
        wx_bind_set_1 = findViewById(R.id.wx_bind_set_1);
        listview = findViewById(R.id.listview);
        btn_bind = findViewById(R.id.btn_bind);
        btn_bind2 = findViewById(R.id.btn_bind2);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv_result = findViewById(R.id.tv_result);
    }

    @Override
    protected void setListener() {
        btn_bind.setOnClickListener(this);
        wx_bind_set_1.setOnClickListener(this);
        btn_bind2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sets the default title; initBindViewData later switches it to the bound title when
        // bindings exist.
        changeCenterContent(getString(R.string.str_wx_bind_set));
        String s = getResources().getString(R.string.str_wx_bind_set_1);
        SpannableString ss = new SpannableString(s);
        // The colour span and the underline span cover the whole string, so the text looks like a
        // link; its click handler is set in setListener.
        int mcolor = getResources().getColor(R.color.color_52);
        ss.setSpan(new ForegroundColorSpan(mcolor), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setTextSize with a plain float is in scaled pixels, so this is 12sp.
        wx_bind_set_1.setTextSize(12);
        wx_bind_set_1.setText(ss);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after the user returns from the WeChat
        // page opened by bindWebChat.
        initWebchatData();
    }

    @Override
    public void onClick(View view) {
        // Both bind buttons lead to the same tip popup; the underlined text opens the bind help
        // page instead.
        if (view.getId() == R.id.btn_bind) {
            bindWebChat();
        } else if (view.getId() == R.id.btn_bind2) {
            bindWebChat();
        } else if (view.getId() == R.id.wx_bind_set_1) {
            XwgUtils.gotoWebchatBindPage(this);
        }
    }

    private void bindWebChat() {
        // The popup is anchored on layout_center from the base class; only the plain OK callback
        // does anything, opening the WeChat page, while cancel and the text variant are no-ops.
        PopupWindowUtil.getInstance().initWebChatBindTips2View(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                XwgUtils.gotoWebChatPage(WebChatBindSetActivity.this);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String editString) {

            }
        });
    }

    private void initUnBindView() {
        layout_1.setVisibility(View.VISIBLE);
        layout_2.setVisibility(View.GONE);
        tv1.setText(getString(R.string.str_wx_bind_set_2_6));
        // The width is 0 until the view has been laid out, so the expandable text is measured
        // again after a short 30 ms delay, using the real width and its current expand state.
        tv1.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv1.updateForRecyclerView(getString(R.string.str_wx_bind_set_2_6), tv1.getWidth(), tv1.getExpandState());
            }
        }, 30);
        tv2.setText(getString(R.string.str_wx_bind_set_2_8));
        // Same delayed re-measure as for tv1, applied to the second guidance text.
        tv2.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv2.updateForRecyclerView(getString(R.string.str_wx_bind_set_2_8), tv2.getWidth(), tv2.getExpandState());
            }
        }, 30);
    }

    private void initBindListData() {
        // Rebuilds the list panel from listUser; reached from initBindViewData after a query and
        // from message 10004 after a rename.
        try {
            btn_bind.setVisibility(View.VISIBLE);
            // Both branches end up showing the same str_wx_bind_set_3 label when users exist; this
            // check only sets it when this device is not among the bindings.
            if (my_bind_status == 0) {
                btn_bind.setText(getString(R.string.str_wx_bind_set_3));
            }
            layout_1.setVisibility(View.GONE);
            layout_2.setVisibility(View.VISIBLE);
            // A new adapter is made on each call and given the current token, so any earlier
            // adapter and its data are replaced.
            adapter = new WebChatBindList2Adapter(WebChatBindSetActivity.this, this);
            adapter.setToken(token);
            listview.setAdapter(adapter);
            if (listUser != null && listUser.size() > 0) {
                // The count is inserted as a string into the format resource; for example 3 bound
                // users puts "3" into str_xwg_401.
                tv_result.setText(String.format(getString(R.string.str_xwg_401), "" + listUser.size()));
                btn_bind.setText(getString(R.string.str_wx_bind_set_3));
                adapter.setDatalist(listUser);
                adapter.notifyDataSetChanged();
                // Scrolls back to the top 100 ms later, after the list has had time to grow, so
                // the page starts at its top rather than where the list left it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.scrollTo(0, 0);
                    }
                }, 100);
            } else {
                tv_result.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and turns worker-thread results into UI changes: 10001 dismisses
     * loading and draws by bind_status, 10002 reloads, 10003 only dismisses loading, 10004
     * dismisses and redraws the list, 10005 shows a bind failure toast.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // The query sends 10001 and then 10003, so whichever comes first dismisses the
                    // dialog; the null check and the reset keep the second from dismissing it
                    // twice.
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                        loadingDialog = null;
                    }
                    initBindViewData();
                    break;
                case 10002:
                    initWebchatData();
                    break;
                case 10003:
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                        loadingDialog = null;
                    }
                    break;
                case 10004:
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                        loadingDialog = null;
                    }
                    initBindListData();
                    break;
                case 10005:
                    Utils.showToast(WebChatBindSetActivity.this, "绑定失败");
                    break;

            }
        }
    };

    /**
     * 微信绑定
     */
    public void initWebchatData() {
        // Clears the old count text first, so a failed query does not leave a stale number on
        // screen.
        tv_result.setText("");
        token = SharePrefrenceUtil.instance(this).getString("webchat_token");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Without a cached token, one is fetched first and the query starts only on success; a
        // null or empty token in the reply stops the flow silently and leaves the view as it was.
        if (StringUtil.isEmpty(token)) {
            QGHttpRequest.getInstance().webchatServiceGetToken(this, new QGHttpHandler<WebChatTokenResBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebChatTokenResBean webChatTokenResBean) {
                    if (webChatTokenResBean != null && !StringUtil.isEmpty(webChatTokenResBean.getAccess_token())) {
                        token = webChatTokenResBean.getAccess_token();
                        // Saving the token lets later resumes skip the token request and go
                        // straight to the query.
                        SharePrefrenceUtil.instance(WebChatBindSetActivity.this).saveString("webchat_token", token);
                        webchatServiceBindQuery();
                    }
                }


                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(WebChatBindSetActivity.this, getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(WebChatBindSetActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String data) {
                    super.onGetDataSuccess(data);
                }
            });
        } else {
            webchatServiceBindQuery();
        }
    }

    /**
     * 查询绑定列表
     */
    private synchronized void webchatServiceBindQuery() {
        // Synchronized on the activity, but it only guards starting the thread; the request itself
        // runs after the lock is released.
        try {
            if (!StringUtil.isEmpty(token)) {
                // Clears the status flags and the old list before a new request, so any failure
                // below leaves the page in the unbound state.
                resetData();
                Clientuser userBean = XwgUtils.getUserData();
                // Without a logged-in user with a mobile number no request is made and the loading
                // dialog is not shown.
                if (userBean != null && !StringUtil.isEmpty(userBean.getMobile())) {
                    mobile = userBean.getMobile();
                    loadingDialog.loading();
                    new Thread() {
                        public void run() {
                            super.run();
                            deviceId = XwgUtils.getDeviceId(WebChatBindSetActivity.this);
                            WebChatServiceQueryBindBean bean = new WebChatServiceQueryBindBean();
                            bean.setMobileOpenId(open_id);
                            bean.setMobile(mobile);
                            String s = new Gson().toJson(bean);
                            String url = XwgUtils.getWebChatUrl("https://wxmp.service.example/api/wxnotice/wxbind/query", token);
                            try {
                                String result_query = HttpPostUtil.postData(url, s);
                                DebugUtils.error("cc33 result_query wx22:" + result_query);
                                if (!StringUtil.isEmpty(result_query)) {
                                    // A successful reply carries data as a map; each value is
                                    // turned back to text with toString and parsed by Gson as one
                                    // WebChatUserBean, and the map keys are used only to look
                                    // values up.
                                    WebChatQueryBeanResBean resBean = JsonUtils.parseData(result_query);
                                    if (resBean != null && resBean.isSuccess()) {
                                        if (resBean.getData() != null && resBean.getData().size() > 0) {
                                            Set<String> strings = resBean.getData().keySet();
                                            Iterator<?> it = strings.iterator();
                                            List<WebChatUserBean> list = new ArrayList<>();
                                            while (it.hasNext()) {
                                                String k = (String) it.next();
                                                Object v = resBean.getData().get(k);
                                                WebChatUserBean item = new Gson().fromJson(v.toString(), WebChatUserBean.class);
                                                list.add(item);
                                                // A returned entry whose device id equals this
                                                // device's id marks this device as bound; for
                                                // example two entries, one with this device id, give
                                                // bind_status 1 and my_bind_status 1.
                                                if (item != null && !StringUtil.isEmpty(item.getDeviceId()) && item.getDeviceId().equals(deviceId)) {
                                                    my_bind_status = 1;
                                                }
                                            }
                                            if (list.size() > 0) {
                                                bind_status = 1;
                                                listUser = list;
                                            } else {
                                                bind_status = 0;
                                            }
                                            mHandler.obtainMessage(10001).sendToTarget();
                                        } else {
                                            // Code 3001 with no data is treated as a normal "no
                                            // bindings" answer and shows the unbound view without
                                            // an error.
                                            if (resBean.getCode() == 3001) {
                                                bind_status = 0;
                                                my_bind_status = 0;
                                                mHandler.obtainMessage(10001).sendToTarget();
                                            } else {
                                                // The text attached here is not read by the 10001
                                                // branch; since bind_status is still 0 from
                                                // resetData, the unbound view is shown.
                                                mHandler.obtainMessage(10001, "查询微信绑定数据失败").sendToTarget();
                                            }
                                        }
                                    } else {
                                        mHandler.obtainMessage(10001, "查询微信绑定数据失败").sendToTarget();
                                        // A failed reply whose code is 3001 is drawn as unbound
                                        // without a toast; any other failure, or a reply that
                                        // cannot be parsed, also gets the bind failure toast
                                        // through 10005.
                                        if (resBean == null || resBean.getCode() != 3001) {
                                            mHandler.obtainMessage(10005, "查询微信绑定数据失败").sendToTarget();
                                        }
                                    }
                                } else {
                                    // An empty response goes to the base class's handler with the
                                    // error text, and the loading dialog is then closed by 10003.
                                    baseHandler.obtainMessage(100014, "查询微信绑定数据失败").sendToTarget();
                                }
                                // Sent on every path that finishes without an exception, so the
                                // loading dialog is always closed after 10001 has drawn the page.
                                mHandler.obtainMessage(10003).sendToTarget();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.obtainMessage(10003).sendToTarget();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBindViewData() {
        // Only 0 and 1 are handled; 0 shows the guidance panel with the default title, and 1 shows
        // the list with the bound title.
        switch (bind_status) {
            case 0:
                changeCenterContent(getString(R.string.str_wx_bind_set));
                initUnBindView();
                break;
            case 1:
                changeCenterContent(getString(R.string.str_wx_bind_set_1_1));
                initBindListData();
                break;
        }
    }

    /**
     * 解绑微信
     */
    private void unBindWebChatRequest(final String nick_name, final String open_ids) {
        try {
            // Runs only with a token and a logged-in mobile; no loading dialog is shown for
            // unbinding.
            if (!StringUtil.isEmpty(token)) {
                Clientuser userBean = XwgUtils.getUserData();
                if (userBean != null && !StringUtil.isEmpty(userBean.getMobile())) {
                    mobile = userBean.getMobile();
                    new Thread() {
                        public void run() {
                            super.run();
                            WebChatServiceQueryBindBean bean = new WebChatServiceQueryBindBean();
                            // The open id chosen in the list goes out as the mobile open id
                            // together with the user's mobile, to the delete endpoint.
                            bean.setMobileOpenId(open_ids);
                            bean.setMobile(mobile);
                            String s = new Gson().toJson(bean);
                            String url = XwgUtils.getWebChatUrl("https://wxmp.service.example/api/wxnotice/wxbind/delete", token);
                            try {
                                String result_query = HttpPostUtil.postData(url, s);
                                if (!StringUtil.isEmpty(result_query)) {
                                    WebChatUnBindBean resBean = new Gson().fromJson(result_query, WebChatUnBindBean.class);
                                    DebugUtils.error("webchat: resut:" + new Gson().toJson(resBean));
                                    if (resBean != null) {
                                        if (resBean.isSuccess() && resBean.getData() != null) {
                                            // A confirmed delete sends 10002, which reruns
                                            // initWebchatData so the list reloads from the server.
                                            if (resBean.getData().isDeleted()) {
                                                mHandler.obtainMessage(10002).sendToTarget();
                                            } else {
                                                // A not-deleted reply shows the server's errmsg when
                                                // there is one and the generic unbind failure text
                                                // otherwise; all other failures also show the
                                                // generic text through baseHandler.
                                                if (!StringUtil.isEmpty(resBean.getData().getErrmsg())){
                                                    baseHandler.obtainMessage(100014, resBean.getData().getErrmsg()).sendToTarget();
                                                }else {
                                                    baseHandler.obtainMessage(100014, "解绑失败").sendToTarget();
                                                }

                                            }
                                        } else {
                                            baseHandler.obtainMessage(100014, "解绑失败").sendToTarget();
                                        }
                                    }else {
                                        baseHandler.obtainMessage(100014, "解绑失败").sendToTarget();
                                    }
                                } else {
                                    baseHandler.obtainMessage(100014, "解绑失败").sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                baseHandler.obtainMessage(100014, "解绑失败").sendToTarget();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unBindWebchat(String nick_name, String avatar, final String open_ids) {
        // Called by the list adapter; an empty open id is ignored, so no confirmation dialog opens
        // for it.
        if (!StringUtil.isEmpty(open_ids)) {
            unBindWebchatDialog(nick_name, open_ids);
        }
    }

    @Override
    public void refreshWebChatBind() {
        // Called by the list adapter; asks for confirmation before reloading the bind state.
        BindWebchatRereshDialog();
    }

    /**
     * 解绑微信弹窗
     */
    private void unBindWebchatDialog(final String nick_name, final String open_ids) {
        // Confirming runs the unbind request; cancelling does nothing.
        String prompt = "您确定要解除微信绑定吗？";
        String operatName = "确定";
        PopupWindowUtil.getInstance().initCancelOkCenterView(WebChatBindSetActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                unBindWebChatRequest(nick_name, open_ids);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String pwd) {

            }
        }, "", prompt, operatName);
    }

    /**
     * 是否刷新微信绑定状态
     */
    private void BindWebchatRereshDialog() {
        // Confirming reruns the token-and-query flow in initWebchatData.
        String prompt = "是否刷新该信息?";
        String operatName = "确定";
        PopupWindowUtil.getInstance().initCancelOkCenterView(WebChatBindSetActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                initWebchatData();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String pwd) {

            }
        }, "", prompt, operatName);
    }

    private void resetData() {
        bind_status = 0;
        my_bind_status = 0;
        // Clears the existing list object in place instead of replacing it, so anything still
        // holding that list sees it empty.
        if (listUser != null && listUser.size() > 0) {
            listUser.clear();
        }
    }

    @Override
    public void modifyUserName(WebChatUserBean bean, String name) {
        // Passes the adapter's bean and the entered name straight on; the second value becomes the
        // token parameter of modifyUserNameRequest.
        modifyUserNameRequest(bean, name);
    }

    /**
     * The token parameter shadows the token field, so getWebChatUrl2 gets the value passed in
     * here. The request body takes the open id, mobile and username from the given bean.
     */
    private void modifyUserNameRequest(WebChatUserBean user, String token) {
        // Always replaces loadingDialog with a new one, which the handler dismisses through 10003.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.loadingSoft();
        new Thread() {
            public void run() {
                super.run();
                if (user != null) {
                    WebChatServiceQueryBindBean bean = new WebChatServiceQueryBindBean();
                    bean.setOpenId(user.getOpenId());
                    bean.setMobile(user.getMobile());
                    bean.setName(user.getUsername());
                    String s = new Gson().toJson(bean);
                    DebugUtils.error("cc33 wx:" + s);
                    String url = XwgUtils.getWebChatUrl2("https://wxmp.service.example/api/wxnotice/wxbind/remark", token);
                    try {
                        String response = HttpPostUtil.postData(url, s);
                        DebugUtils.error("cc33 wx:" + response);
                        if (!StringUtil.isEmpty(response)) {
                            WebChatModifyRemarkResBean remarkResBean = JsonUtils.parseDataRemark(response);
                            // Closes the loading dialog before the result is checked, so it closes
                            // on success and failure alike.
                            mHandler.obtainMessage(10003).sendToTarget();
                            if (remarkResBean != null && remarkResBean.isSuccess()) {
                                // On success the first list entry with a matching open id is
                                // replaced by the given bean, then 10004 redraws the list; with an
                                // empty list nothing is redrawn but the success toast still shows.
                                if (listUser != null && listUser.size() > 0) {
                                    for (int i = 0; i < listUser.size(); i++) {
                                        WebChatUserBean item = listUser.get(i);
                                        if (item != null && !StringUtil.isEmpty(item.getOpenId())) {
                                            if (user != null && item.getOpenId().equals(user.getOpenId())) {
                                                listUser.set(i, user);
                                                break;
                                            }
                                        }
                                    }
                                    mHandler.obtainMessage(10004).sendToTarget();
                                }
                                Utils.showToast(WebChatBindSetActivity.this, "修改昵称成功");
                            } else {
                                Utils.showToast(WebChatBindSetActivity.this, "修改昵称失败");
                            }
                        } else {
                            // An empty response or an exception also closes the dialog and shows
                            // the rename failure toast.
                            mHandler.obtainMessage(10003).sendToTarget();
                            Utils.showToast(WebChatBindSetActivity.this, "修改昵称失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.obtainMessage(10003).sendToTarget();
                        Utils.showToast(WebChatBindSetActivity.this, "修改昵称失败");
                    }
                }

            }
        }.start();
    }

}
