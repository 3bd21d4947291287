/*
 * Lists the accounts linked to the signed-in user and lets the user select some and ask for them
 * to be deactivated. initData starts two request chains: getAccountList fills the list through the
 * handler, and changeUserSetting (multi-user only) or getBankCardBindList loads bound bank cards,
 * stores them locally, fills the name and account labels, then calls balanceInquiry for the
 * balance. Network callbacks post message codes to the WeakRefHandler, which updates the list and
 * popups. The deactivate button runs accountCancellation, which picks a path from isOpenAccount
 * and AcFreeBal, the state the bank callbacks leave behind. Only the non-bank path reaches the
 * confirm dialog and the deactivation request.
 */
package com.selvinia.cc.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.Contactinfo2;
import com.selvinia.cc.bean.MultiUserRec2Bean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.adapter.MultiUserAdapter2;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.LitePal;

/**
 * Implements OKListenter so the fetch-failure popup opened in handler case 3 can call back here:
 * okClick reloads the list and cancelClick closes the screen.
 */
public class DeactivateAccountActivity extends BaseActivity implements OKListenter, View.OnClickListener {

    MyListView lv;
    /**
     * Null until getAccountList gets status 1, then replaced wholesale by the response's user
     * list; the adapter first receives it while it is still null.
     */
    List<Contactinfo2> list;

    /**
     * Holds the user's checkbox selection, which onClick and accountCancellation read through
     * getListSelect.
     */
    MultiUserAdapter2 adapter;

    private final String TAG = "MultiUser";
    private Clientuser user;
    private LinearLayout layout_content;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private LinearLayout layout_bank_account;
    private Button btn_cancel;
    private Button btn_deactivate_account;

    //点击请求某学生权限
    Contactinfo clickContactInfo;
    //当前登录的CCID
    String currentCCID;
    String currentUUID;
    String currentMobile;
    String currentPasswd;

    String targetCCID;

    //当前选中的联系人
    Contactinfo currentContactInfo;
    //获取列表数据失败
    boolean isGetDataFail = false;
    //用户是否改变
    boolean hasChanged = false;

    /**
     * Counted only by changeUserSetting and never reset, so the limit of three applies across the
     * whole activity.
     */
    private int retryCount;

    /**
     * Reset to false on every successful bank-list response and set true when any card carries a
     * non-empty account number; accountCancellation uses it to pick the bank popup or the plain
     * deactivation path.
     */
    private boolean isOpenAccount;
    /**
     * Stays null until a balance inquiry returns RespCode "00"; it is handed to the bank popup as
     * is, so a failed inquiry passes null.
     */
    private String AcFreeBal;

    /**
     * Runs on the thread that owns the handler, so callbacks post codes here instead of touching
     * views: 1 shows the loaded list, 3 opens the retry popup after a timeout, 4 shows a network
     * toast, 2 logs out, and 100005 finishes a user switch.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100009:
                    break;
                case 1:
                    // The list view is re-enabled before redrawing; the second argument is null
                    // here, while initData and case 100005 pass currentCCID.
                    lv.setEnabled(true);
                    adapter.setData(list, null);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    dologout();
                    break;
                case 3:
                    // The popup gets this activity as its listener, so its two buttons lead to
                    // okClick (fetch again) or cancelClick (finish). Any exception while showing
                    // the popup is swallowed and only the flag remains set.
                    isGetDataFail = true;
                    try {
                        PopupWindowUtil.getInstance().initCancelOkView(DeactivateAccountActivity.this, lv,
                                DeactivateAccountActivity.this, "获取失败", "重新获取数据");
                    } catch (Exception e) {
                    }
                    break;
                case 4:
                    Utils.showToast(DeactivateAccountActivity.this, getResources().getString(R.string.str_network_failed));
                    break;
                case 5:
                    String mobile = msg.getData().getString("key_cur_mobile");
                    String passwd = msg.getData().getString("key_cur_passwd");
                    String ccid = msg.getData().getString("ccid");
                    // The three bundle strings are forwarded with the list view and this handler,
                    // so the follow-up login reports its result back through these same codes.
                    AddLoginNextTask(mobile, passwd, ccid, lv, handler);
                    break;
                case 6:
                    Clientuser data = (Clientuser) msg.getData().getSerializable("key_login_data");
                    msg.getData().getString("key_login_passwd");
                    break;
                // These three codes share one recovery: the list is usable again, any popup is
                // closed and showRetryPop runs.
                case 100001:
                case 100006:
                case 100007:
                    lv.setEnabled(true);
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    showRetryPop();
                    break;
                case 100002://用户密码修改
                    // Clearing hasChanged keeps back and onBackPressed from routing to
                    // MainActivity, because existLogin has already ended the session and the exit
                    // dialog takes over.
                    hasChanged = false;
                    lv.setEnabled(true);
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    XwgUtils.existLogin(DeactivateAccountActivity.this);
                    new LoadingDialog(DeactivateAccountActivity.this)
                            .loadingExitDialog(getResources().getString(R.string.str_multiuser_passwd_haschanged));
                    break;
                case 100003:
                case 100004://用户名，电话号码修改
                    // Same handling as 100002, differing only in the message shown in the exit
                    // dialog.
                    hasChanged = false;
                    lv.setEnabled(true);
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    XwgUtils.existLogin(DeactivateAccountActivity.this);
                    new LoadingDialog(DeactivateAccountActivity.this)
                            .loadingExitDialog(getResources().getString(R.string.str_multiuser_phone_haschanged));
                    break;
                // Reached from every dologout callback. It relies on currentContactInfo, which
                // only onRequestPermissionsResult assigns (request code 3); its CCID becomes the
                // current one and is passed to the adapter with the list.
                case 100005:
                    //切换成功
                    XwgService.actionStart(DeactivateAccountActivity.this);
                    currentCCID = currentContactInfo.getCcid();
                    adapter.setData(list, currentCCID);
                    adapter.notifyDataSetChanged();
                    lv.setEnabled(true);
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                // Any other code just restores the list and closes the popup.
                default:
                    lv.setEnabled(true);
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
            }
        }
    };

    /**
     * Takes no extras; everything the screen shows is fetched in initData.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DeactivateAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent; BaseActivity decides where the view is placed.
        return LayoutInflater.from(this).inflate(R.layout.activity_deactivate_account, null);
    }

    @Override
    protected void findViews() {
        // setListener, initData and the callbacks all dereference these views, so they stay null
        // until this method has run.
        lv = (MyListView) findViewById(R.id.multiuser_lv);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        layout_bank_account = (LinearLayout) findViewById(R.id.layout_bank_account);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_deactivate_account = (Button) findViewById(R.id.btn_deactivate_account);
    }

    @Override
    protected void setListener() {
        btn_cancel.setOnClickListener(this);
        btn_deactivate_account.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The adapter is created before any request starts, because the handler and getAccountList
        // both use it.
        changeCenterContent(getString(R.string.str_xwg_360));
        adapter = new MultiUserAdapter2(this);
        currentCCID = XwgUtils.getUserCCID(this);
        user = XwgUtils.getShareUser();
        // The mobile label is filled only when a stored user with a non-empty mobile exists;
        // otherwise it keeps its layout text.
        if (user != null && !StringUtil.isEmpty(user.getMobile())) {
            tv_1.setText(String.format(getString(R.string.str_xwg_414), user.getMobile()));
        }
        // list is still null at this point; the adapter learns the current CCID before any rows
        // arrive.
        adapter.setData(list, currentCCID);
        lv.setAdapter(adapter);
        // The account list request and the bank chain below run side by side; neither waits for
        // the other.
        getAccountList();
        // In multi-user mode the user setting is sent first, and the bank list is fetched only
        // after it succeeds or its retries run out.
        if (XwgUtils.isMultiuser()) {
            changeUserSetting();
        } else {
            getBankCardBindList();
        }
    }

    /**
     * retryCount is incremented before the check and never reset. At most three requests are sent
     * over the activity's life. For example, a non-zero code on the third try leads to a fourth
     * call with retryCount 4, which skips straight to getBankCardBindList. A network failure or
     * timeout on the third try shows a toast and then fetches the bank list.
     */
    private void changeUserSetting() {
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        retryCount++;
        if (retryCount > 3) {
            getBankCardBindList();
            return;
        }
        QGHttpRequest.getInstance().changeUserSetting(this, userUUID, bank_id, new QGHttpHandler<CodeBean>(this) {
            @Override
            public void onGetDataSuccess(CodeBean data) {
                if (data.code == 0) {
                    getBankCardBindList();
                } else {
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (retryCount >= 3) {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    getBankCardBindList();
                } else {
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (retryCount >= 3) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    getBankCardBindList();
                } else {
                    changeUserSetting();
                }
            }
        });
    }

    private void getBankCardBindList() {
        // cus_id is copied from preferences into the application singleton before the request;
        // each stored card later overwrites both copies.
        String cusId = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cusId;
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, userUUID, bank_id,
                new QGHttpHandler<BankCardListResultBean>(this) {
                    @Override
                    public void onGetDataSuccess(BankCardListResultBean bean) {
                        // Reset on each successful response so a value from an earlier response
                        // cannot linger. An empty card list or a non-zero code leaves it false.
                        isOpenAccount = false;
                        if (bean.code == 0) {
                            if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                                // Stored bindings are deleted only when the response has at least
                                // one entry, so an empty list keeps the old rows.
                                DataBaseUtil.delteBankBindData();
                                for (BankCardResultBean bankBind : bean.data.list) {
                                    // Entries without an account number are skipped and do not
                                    // mark the account as open.
                                    if (bankBind == null || bankBind.property == null || StringUtil.isEmpty(bankBind.property.getAcNo()))
                                        continue;
                                    isOpenAccount = true;
                                    // Nested objects are turned into JSON strings so the database
                                    // row can hold them as text.
                                    bankBind.setPropertys(new Gson().toJson(bankBind.property));
                                    bankBind.setWeech_noss(new Gson().toJson(bankBind.getWeech_nos()));
                                    bankBind.setWeewdh_noss(new Gson().toJson(bankBind.getWeewdh_nos()));
                                    bankBind.setBc_id(bankBind._id);
                                    DataBaseUtil.saveorUpdateBankData(bankBind);
                                    // The last kept card wins. With three cards where the second
                                    // has no account number, cards one and three are saved and
                                    // cus_id ends as card three's id.
                                    XwgcApplication.getInstance().cus_id = bankBind._id;
                                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankBind.get_id());
                                }
                                if (isOpenAccount) {
                                    // The labels are filled from what was read back from the
                                    // database, not from the response, and the name label is set
                                    // only when the stored name is non-empty.
                                    BankCardResultBean account = DataBaseUtil.getBankBindData();
                                    if (account != null && !StringUtil.isEmpty(account.getName())) {
                                        tv_2.setText("户名：" + account.getName());
                                        BankBean bankBean = BankUtil.getBankBean(account);
                                        if (bankBean != null && !StringUtil.isEmpty(bankBean.getVirtualAcNo())) {
                                            tv_3.setText("账号：" + bankBean.getVirtualAcNo());
                                        }
                                    }
                                    // The balance is asked for only when at least one card was
                                    // kept.
                                    balanceInquiry();
                                }
                            }
                        }

                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Failures only toast; isOpenAccount keeps its previous value, which is
                        // false unless an earlier response set it.
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    private void getAccountList() {
        QGHttpRequest.getInstance().getAccountList(this, XwgUtils.getUserUUID(this), new QGHttpHandler<MultiUserRec2Bean>(this, true) {

            @Override
            public void onGetDataSuccess(MultiUserRec2Bean bean) {
                // On status 1 the content area is shown and the list is stored, and message 1 lets
                // the handler refresh the adapter. Any other status hides the content and shows
                // the server message or a fixed text.
                if (bean.getStatus() == 1) {
                    layout_content.setVisibility(View.VISIBLE);
                    list = bean.getUsers();
                    handler.sendEmptyMessage(1);
                } else {
                    layout_content.setVisibility(View.GONE);
                    if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
                        Utils.showToast(DeactivateAccountActivity.this, bean.getMessage());
                    } else {
                        Utils.showToast(DeactivateAccountActivity.this, "获取数据失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Code 4 only toasts, while a timeout posts code 3, which opens the retry popup.
                handler.sendEmptyMessage(4);

            }

            @Override
            public void onNetWorkTimeOut() {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onKick() {
                // Logs the kick, then leaves the rest to the base handler.
                DebugUtils.error("-100 " + "获取多用户接口 --");
                super.onKick();
            }
        });
    }

    public void dologout() {
        // every outcome of the logout request continues with the user switch
        QGHttpRequest.getInstance().doLogout(this, currentUUID, new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onNetWorkFailure() {
                handler.sendEmptyMessage(100005);
            }

            @Override
            public void onGetDataSuccess(StatusBean data) {
                handler.sendEmptyMessage(100005);
            }

            @Override
            public void onNetWorkTimeOut() {
                handler.sendEmptyMessage(100005);
            }

            @Override
            public void onKick() {
                DebugUtils.error("-100 " + "切换用户 退出登录接口--");
                handler.sendEmptyMessage(100005);
            }
        });
    }

    public void existTask() {
        // existLogin runs on a background thread; nothing follows when it completes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                XwgUtils.existLogin(getApplicationContext());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }

        }.execute();
    }

    @Override
    protected void saveLoginData(Clientuser clientUser, String passwd) {
        try {
            UserInfoSf.getInstance().saveUserInfo(this, clientUser);
            List<Clientuser> clientusers = LitePal.findAll(Clientuser.class);
            if (clientusers != null && clientusers.size() > 0) {
                Clientuser clientuser = clientusers.get(0);
                if (clientuser != null && !clientuser.getCcid().equals(clientUser.getCcid())) {
                    XwgUtils.deleteDatabse(getApplicationContext());
                    clientUser.setPasswd(passwd);
                    saveUserData(clientUser, passwd);
                } else {
                    updateUserData(clientUser, passwd);
                }

            } else {
                clientUser.setPasswd(passwd);
                saveUserData(clientUser, passwd);
            }
            SharePrefrenceUtil.instance(getApplicationContext()).initConfigData(XwgUtils.getUserCCID(this));
            SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("isLogin", true);
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("phone", clientUser.getMobile());
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientUser));
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientUser));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveUserData(Clientuser data, String passwd) {
        try {
            // The password is set after save, so it always reaches the JSON in preferences but
            // reaches the stored row only if the caller set it first, as saveLoginData does.
            data.save();
            data.setPasswd(passwd);
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(data));
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(data));
            XwgUtils.getShareChatMessageData(getApplicationContext());
            int msgSwtich = SharePrefrenceUtil.instance(getApplicationContext()).getInt("msg_switch", -1);
            // The value read from preferences is replaced by what XwgUtils returns, and that
            // result is written back; is_by below follows the same steps.
            msgSwtich = XwgUtils.getMsgSwitch(this);
            SharePrefrenceUtil.instance(this).saveInt("msg_switch", msgSwtich);
            DebugUtils.error("msg_switch multiUser:", msgSwtich + "");

            int isby = SharePrefrenceUtil.instance(getApplicationContext()).getInt("is_by", -1);
            isby = XwgUtils.getIsBy(this);
            SharePrefrenceUtil.instance(this).saveInt("is_by", isby);
            DebugUtils.error("is_by multiUser:", isby + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okClick() {
        getAccountList();
    }

    @Override
    public void cancelClick() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3 the list is disabled and the clicked contact becomes the current one,
        // whatever grantResults hold; case 100005 later reads it.
        switch (requestCode) {
            case 3:
                try {
                    lv.setEnabled(false);
                    currentContactInfo = clickContactInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void back() {
        // When the user changed, MainActivity is brought forward and switch-user observers are
        // told; otherwise the base back handling runs.
        if (hasChanged) {
            convertToMainActivity();
            SwitchUserManagerSubject.getInstance().switchUser();
        } else {
            super.back();
        }
    }

    @Override
    public void onBackPressed() {
        // Same branch as back, except that the else path closes any open popup before finishing.
        if (hasChanged) {
            convertToMainActivity();
            SwitchUserManagerSubject.getInstance().switchUser();
        } else {
            PopupWindowUtil.getInstance().dismissPopuWindow();
            this.finish();
        }
    }

    private void convertToMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity to the front and removes
        // activities above it; this screen then finishes itself.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private void filterByTeacher(MultiUserRec2Bean data) {
    }

    private void showRetryPop() {
    }


    public void AddLoginRequest(final String desccid, final String password, String mobile, int flag) {

    }

    private void balanceInquiry() {
        try {
            // Works from the bank data saved by getBankCardBindList, so nothing is sent when no
            // binding is stored.
            BankCardResultBean bankCard = DataBaseUtil.getBankBindData();
            if (bankCard != null) {
                BankBean bankBean = BankUtil.getBankBean(bankCard);
                // The fixed transaction fields are set on the bean built from the stored card
                // before it is sent.
                bankBean.setTranAbbr("WEQUBAL");
                bankBean.setBankInOut("11");
                String userUUID = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiry(this, userUUID, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean data) {
                        // Checks run in order: a non-zero code with a message goes to baseHandler
                        // as 100014; RespCode "00" fills the balance; otherwise the bank's message
                        // is shown. For example, code 0 with free balance "12.50" shows
                        // "余额：12.50元" and stores "12.50" in AcFreeBal. A non-zero code with an
                        // empty msg falls through to the bank checks.
                        if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                            baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                        } else if (data.Plain != null && data.Plain.RespCode.equals("00")) {
                            tv_4.setText("余额：" + data.Plain.getAcFreeBal() + "元");
                            AcFreeBal = data.Plain.getAcFreeBal();
                        } else if (data.Plain != null && !StringUtil.isEmpty(data.Plain.Message)) {
                            baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                        }
                    }

                    @Override
                    public void onGetDataSuccess(String data) {
                        super.onGetDataSuccess(data);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Only a failure whose text contains that server-error phrase is reported,
                        // and it is replaced by a fixed message; other failures show nothing.
                        if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okClick(String value) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel clears the adapter's selection and redraws the list.
            case R.id.btn_cancel:
                if (adapter != null) {
                    adapter.cancelSelect();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_deactivate_account:
                // At least one selected account is needed; otherwise a toast is shown and nothing
                // is sent.
                if (adapter != null && adapter.getListSelect() != null && adapter.getListSelect().size() > 0) {
                    accountCancellation();
                } else {
                    Utils.showToast(this, getString(R.string.str_xwg_416_1));
                }
                break;
        }
    }

    private void accountCancellationRequest(String ccids) {
        // An empty CCID string sends nothing. The response handler uses the application context,
        // not this activity.
        if (!StringUtil.isEmpty(ccids)) {
            Utils.showToast(this, "正在进行注销操作，请稍侯……");
            QGHttpRequest.getInstance().accountCancellation(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), ccids, new QGHttpHandler<StatusBean>(getApplicationContext(), true) {
                @Override
                public void onGetDataSuccess(StatusBean data) {
                    // On status 1 a popup is shown whose OK and cancel both end the login and
                    // leave for the login flow; the last argument passed is false.
                    if (data != null && data.getStatus() == 1) {
                        PopupWindowUtil.getInstance().initOkView(DeactivateAccountActivity.this, layout_center, getString(R.string.str_xwg_425), new OKListenter() {
                            @Override
                            public void okClick() {
                                XwgUtils.existLogin(DeactivateAccountActivity.this);
                                XwgUtils.exist2login(DeactivateAccountActivity.this);
                            }

                            @Override
                            public void cancelClick() {
                                XwgUtils.existLogin(DeactivateAccountActivity.this);
                                XwgUtils.exist2login(DeactivateAccountActivity.this);
                            }

                            @Override
                            public void okClick(String input) {

                            }
                        }, false);
                    } else {
                        // Other statuses show the server message, or a fixed failure text when
                        // there is none.
                        if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                            Utils.showToast(DeactivateAccountActivity.this, data.getMessage());
                        } else {
                            Utils.showToast(DeactivateAccountActivity.this, "注销失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(DeactivateAccountActivity.this, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(DeactivateAccountActivity.this, "网络连接超时，请重试");
                }
            });
        }
    }

    protected void accountCancellation() {
        // The selection check is repeated because this method is protected and may be reached
        // without onClick.
        if (adapter != null && adapter.getListSelect() != null && adapter.getListSelect().size() > 0) {
            // With an open bank account only the bank popup is shown, with the last known balance;
            // the CCID list below is not built on this path.
            if (isOpenAccount) {
                PopupWindowUtil2.getInstance().showDeactivateAccountBankPop(this, layout_center, AcFreeBal);
            } else {
                boolean isFamliyPerson = false;
                StringBuilder builder = new StringBuilder();
                // The loop stops at the first selected entry whose org has a class name. A comma
                // goes between every two entries even when one has no CCID, so a selection of A,
                // one without a CCID, and C gives "A,,C".
                for (int i = 0; i < adapter.getListSelect().size(); i++) {
                    Contactinfo2 contactinfo2 = adapter.getListSelect().get(i);
                    if (contactinfo2 != null && contactinfo2.org != null && !StringUtil.isEmpty(contactinfo2.org.class_name)) {
                        isFamliyPerson = true;
                        break;
                    }
                    if (contactinfo2 != null && !StringUtil.isEmpty(contactinfo2.getCcid())) {
                        builder.append(contactinfo2.getCcid());
                    }
                    if (i < adapter.getListSelect().size() - 1) {
                        builder.append(",");
                    }
                }
                // If any such entry is found, only a message screen opens and no request is sent.
                if (isFamliyPerson) {
                    DialogNewActivity.actionStart(this, getString(R.string.str_xwg_422));
                } else {
                    deleteAcountDialog(builder.toString());
                }
            }
        }
    }

    private void deleteAcountDialog(String ccids) {
        // OK sends the request for the given CCIDs; cancel does nothing. After the listener come
        // an empty string, the message and the two button labels.
        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                accountCancellationRequest(ccids);
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String input) {

            }
        },
                "",
                getString(R.string.str_xwg_424),
                getString(R.string.str_ok),
                getString(R.string.str_cancel_1));
    }
}
