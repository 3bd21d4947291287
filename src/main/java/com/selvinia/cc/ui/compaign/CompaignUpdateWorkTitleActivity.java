/*
 * Lets the user rename a campaign work. It shows the title passed in the intent, checks the
 * trimmed input when the right-mark "提交" button is tapped, and sends it to the server. When the
 * server replies with status 1, the new title goes back to the caller as the "title" result extra
 * and the screen closes.
 */
package com.selvinia.cc.ui.compaign;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkDetailResult;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

public class CompaignUpdateWorkTitleActivity extends BaseActivity {

    private EditText title;
    private CompaignBean bean;

    private String strTitle;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_compain_update_work_title, null);
    }

    @Override
    protected void findViews() {
        title = findViewById(R.id.title);
    }

    @Override
    protected void initData() {
        changeRightMark("提交");
        changeCenterContent("修改作品名称");
        // The key matches the literal used by CompaignSubmitFileDetailActivity; if the bean is
        // absent, submitting later does nothing.
        bean = (CompaignBean) getIntent().getSerializableExtra("key_compaignbean");
        strTitle = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(strTitle)){
            title.setText(strTitle);
        }
    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // This local hides the field of the same name; trimming makes whitespace-only input count
        // as empty.
        String strTitle = title.getText().toString().trim();
        if (StringUtil.isEmpty(strTitle)){
            Utils.showToast(getApplicationContext(), "请输入标题");
            return;
        }

        updateCompaignWorkTitle(strTitle);
    }


    private void updateCompaignWorkTitle(final String strTitle) {
        // A null bean makes the tap a silent no-op, with no toast.
        if (bean != null) {
            QGHttpRequest.getInstance().updateCompaignWorkTitle(this, XwgUtils.getUserUUID(getApplicationContext()), "task", bean.getOid()
                    , bean.getCid(), strTitle, new QGHttpHandler<CompainWorkDetailResult>(this) {
                        @Override
                        public void onGetDataSuccess(CompainWorkDetailResult data) {
                            // Only status 1 counts as success; the returned extra carries the
                            // trimmed text that was sent, not a value from the server.
                            if (data != null && data.status == 1) {
                                hideSoftInput();
                                Utils.showToast(getApplicationContext(), "修改成功");
                                setResult(RESULT_OK, new Intent().putExtra("title", strTitle));
                                finish();
                            } else {
                                // When the server gives no message, the generic "修改失败" text is
                                // shown.
                                if (data != null && !StringUtil.isEmpty(data.message)){
                                    Utils.showToast(getApplicationContext(), data.message);
                                } else {
                                    Utils.showToast(getApplicationContext(), "修改失败");
                                }

                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                    });
        }
    }


}
