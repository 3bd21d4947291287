/*
 * Turns a loopj reply into a call to onGetDataSuccess, passing either the raw body or a T parsed
 * by Gson, with T read from the subclass's generic superclass. A status or code of -100 in a
 * successful body first triggers onKick. Failures and unusable bodies go to onNetWorkFailure,
 * onNetWorkTimeOut or onFailed; these either do nothing or call hooks that are empty until a
 * subclass overrides them. An optional loading dialog is shown at construction and dismissed
 * through main-thread posts.
 */
package com.selvinia.cc.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.ui.other.ExistDialogActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QGHttpHandler<T> extends AsyncHttpResponseHandler {

    /**
     * When true, the constructors show the loading dialog and onFinish dismisses it. The
     * one-argument constructor leaves it true but shows nothing.
     */
    private boolean isdialog = true;

    private Context mContext;

    private boolean isReturnString = false;

    int bank_request_type = 0;


    public QGHttpHandler(Context mContext) {
        this.mContext = mContext;
    }

    public QGHttpHandler(Context mContext, boolean isdialog) {
        this.mContext = mContext;
        this.isdialog = isdialog;
        if (isdialog)
            showLoading();
    }


    public QGHttpHandler(Context mContext, boolean isdialog, int bank_request_type) {
        this.mContext = mContext;
        this.isdialog = isdialog;
        this.bank_request_type = bank_request_type;
        if (isdialog)
            showLoading();
    }

    public QGHttpHandler(Context mContext, boolean isdialog, boolean isReturnString) {
        this.mContext = mContext;
        this.isdialog = isdialog;
        this.isReturnString = isReturnString;
        if (isdialog)
            showLoading();
    }

    /**
     * A status or code of -100 calls onKick, and the body is still delivered afterwards. A JSON
     * body with none of the checked keys is parsed into T whatever isReturnString says.
     */
    public void onSuccess(int statusCode, Header[] headers, String content) {
        DebugUtils.error("请求成功原始数据", getRequestURI().toString() + "," + content);

        removeLoading();

        try {
            JSONObject json = new JSONObject(content);
            //处理常规使用api报文（处理数据前判断服务器返回的是否有status字段）
            if (json.has("status")) {
                if (json.getInt("status") == -100) {
                    onKick();
                }

                if (isReturnString) {
                    onGetDataSuccess(content);
                } else {
                    pareObject(content);
                }
            } else if (json.has("code") || json.has("RespCode")||json.has("Plain")) { // 处理定义返回状态为code的报文

                try {
                    // A body matched only by RespCode or Plain has no code key, so getInt throws,
                    // and this catch lets delivery below go on.
                    if (json.getInt("code") == -100) {
                        onKick();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isReturnString) {
                    onGetDataSuccess(content);

                } else {
                    pareObject(content);
                }

            } else {//处理其他报文
                pareObject(content);
            }

        } catch (JSONException e) {

            e.printStackTrace();
            // Passing "" makes handleErrorBody only dismiss the dialog and run onFinish, without
            // onNetWorkFailure. The body is then tried as a bank packet, and onNetWorkTimeOut runs
            // only if that yields no plain text.
            onFailure(0, null, "", e);
            removeLoading();
            if(!parseBankXmlString(content)){
                onNetWorkTimeOut();
            }
        }catch (Exception e){
            e.printStackTrace();
            onFailure(0, null, "", e);
            removeLoading();
            onNetWorkTimeOut();
        }

    }

    /**
     * Default target for parsed results: it forwards to handleResult. A subclass that overrides
     * this method instead bypasses handleResult.
     */
    public void onGetDataSuccess(T obj) {
        handleResult(obj);
    }

    public void handleResult(T obj) {
    }

    /**
     * Receives raw bodies when isReturnString is set, and the plain text from parseBankXmlString.
     * A String-typed T built in pareObject still goes to onGetDataSuccess(T), because that call is
     * bound to the generic overload at compile time.
     */
    public void onGetDataSuccess(String content) {

    }

    public void onNetWorkTimeOut() {
        handleInvalidResponse();
    }

    public void onNetWorkFailure() {
        showErrorToast();
    }

    public void handleInvalidResponse() {
    }

    public void showErrorToast() {
    }

    /**
     * 返回-100时，若已登录则退出登录并弹出提示
     */
    public void onKick(){
       try{
           // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. Any exception
           // here is printed and ignored, so a kick does not stop the body from being delivered
           // afterwards.
           if (SharePrefrenceUtil.instance(mContext).getBoolean("isLogin", false)) {
               XwgUtils.existLogin(mContext);
               mContext.startActivity(new Intent(mContext, ExistDialogActivity.class).putExtra("from","-100")
                       .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }


    public void onFailed(String content) {

    }

    public void onFailure(int statusCode, Header[] headers, String content,
                          Throwable error) {
        handleErrorBody(statusCode, headers, content, error);
    }

    public void handleErrorBody(int statusCode, Header[] headers, String content,
                          Throwable error) {
        removeLoading();

        // With a null context nothing is reported. A null content counts as a network failure,
        // while blank content is dropped without a callback.
        if (mContext != null) {
            if (content != null) {

                DebugUtils.error(content);
                if (!content.trim().equals("")) {
                    onNetWorkFailure();
                }

            } else {
                onNetWorkFailure();
            }
        }

        // The clients' no-network branch calls onFailure without sending anything, so the library
        // never calls onFinish for it; this call dismisses the dialog in that case.
        onFinish();
    }

    @Override
    public void onFinish() {

        if (isdialog)
            removeLoading();
    }

    private void pareObject(String content) {
        T result = null;
        Gson gson = new Gson();
        Type type = getType();
        // When T resolves to String or Object the body is passed on unchanged. Otherwise an empty
        // body gives null, and any other body goes to Gson; a Gson parse exception lands in
        // onSuccess's general catch, which ends in onNetWorkTimeOut.
        if (type == String.class || type == Object.class) {
            result = (T) content;
        } else {

            if (content.equals("")) {
                content = null;
                result = null;
            } else {
                result = gson.fromJson(content, type);
            }
        }

        onGetDataSuccess(result);

    }

    private Type getType() {

        Type type = String.class;

        // Only the direct superclass is read. An anonymous new QGHttpHandler<Foo>(ctx){...} yields
        // Foo, while a class that extends another subclass sees a non-parameterized superclass and
        // falls back to String.
        Type toptype = getClass().getGenericSuperclass();
        if (toptype instanceof ParameterizedType) {

            type = ((ParameterizedType) toptype).getActualTypeArguments()[0];
        }

        return type;
    }

    /**
     * Read and written only inside runnables posted to the main looper, so creation and dismissal
     * run on the UI thread in the order they were posted.
     */
    LoadingDialog loadDialog;

    private void showLoading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (loadDialog != null) {

                    loadDialog.dismissDialog();
                }
                if (loadDialog == null) {

                    loadDialog = new LoadingDialog(mContext);
                }
                loadDialog.loading();

            }
        });

    }

    public void removeLoading() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (loadDialog != null)
                    loadDialog.dismissDialog();

            }
        });

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {

        removeLoading();

        if (responseBody != null && responseBody.length > 0) {

            String response = new String(responseBody);
            DebugUtils.error("====failed====" + response);
            if (!StringUtil.isEmpty(response)) {
                try {
                    // Parsing comes before the text check, so the server-error message reaches
                    // onFailed only when the body is valid JSON; a plain-text error page lands in
                    // the catch and becomes a timeout.
                    JSONObject json = new JSONObject(response);
                    //处理服务端自身报错及带code字段的报文，其余按超时处理
                    if (response.contains("服务器遇到了一个错误")) {
                        onFailed(response);
                    } else if (json.has("code") && getType() instanceof Class
                            && ((Class<?>) getType()).isAssignableFrom(PlainResultBean.class)) {
                        Gson mGson = new Gson();
                        PlainResultBean mPlainResultBean = mGson.fromJson(response, PlainResultBean.class);
                        // An error body that has a code is delivered as a success when T can hold
                        // a PlainResultBean; otherwise it is treated as a timeout.
                        onGetDataSuccess((T) mPlainResultBean);
                    } else {
                        onNetWorkTimeOut();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onNetWorkTimeOut();
                }
            } else {
                onNetWorkTimeOut();
            }
        } else {
            onNetWorkTimeOut();
        }

    }

    /**
     * The library's handler holds this one only weakly, so a garbage collection between the reply's
     * arrival and its delivery lost the reply; the posted runnable holds this handler until then.
     */
    @Override
    protected void sendMessage(final Message msg) {
        // Synchronous mode, a message without a target, or an interrupted thread takes the
        // library's own path. Otherwise postRunnable runs handleMessage on the handler's thread.
        if (getUseSynchronousMode() || msg.getTarget() == null || Thread.currentThread().isInterrupted()) {
            super.sendMessage(msg);
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                handleMessage(msg);
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A null or empty body calls neither onSuccess(String) nor onFinish here, so no data or
        // failure callback runs for it.
        if (responseBody != null && responseBody.length > 0) {
            String response = new String(responseBody);

            onSuccess(statusCode, headers, response);

            onFinish();
        }
    }


    public boolean parseBankXmlString(String content){
        String strPlain = "";

        // Returns true, meaning handled, for empty content without any callback. Otherwise it
        // returns true only when XwgUtils extracts non-empty plain text, which goes to
        // onGetDataSuccess(String).
        if(StringUtil.isEmpty(content)) return true;

        strPlain = XwgUtils.getPlainPacketBean(content);

        if (!StringUtil.isEmpty(strPlain)) {
            DebugUtils.error("===strPlain===" + strPlain);
            onGetDataSuccess(strPlain);
            return true;
        } else {
            return false;
        }

    }

}
