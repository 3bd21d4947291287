/*
 * Collects a category, target classes, a title and content, then submits a new blog and notifies
 * BlogManageSubject so open lists reload. The category and classes come back from
 * SelectBlogTypeActivity (request 2) and SelectGroupNoticeActivity (request 1) through
 * onActivityResult, which stores blog_type, gid and the display text. publishBlog checks these
 * fields in turn, sends them through QGHttpRequest.bblogCreate and, on status 1, finishes the
 * activity.
 */
package com.selvinia.cc.ui.blog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.observer.BlogManageSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublishBlogActivity extends BaseActivity implements View.OnClickListener{

    TextView tv_type;
    TextView tv_class;
    EditText et_title, content_et;
    /**
     * -1 until a category is picked; otherwise an index into Constants.BLOG_TYPES.
     */
    int blog_type = -1;
    /**
     * Sent back to the group picker as "select_group" each time it opens.
     */
    ArrayList<Mygroup> listSelectGid;

    /**
     * JSON array text built by getGids; empty when no groups are chosen or parsing fails.
     */
    String gid;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_blog, null);
    }

    @Override
    protected void findViews() {
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_title = (EditText) findViewById(R.id.et_title);
        content_et = (EditText) findViewById(R.id.content_et);
    }

    @Override
    protected void setListener() {

        findViewById(R.id.layout_type).setOnClickListener(this);
        findViewById(R.id.layout_class).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent("发布博客");
        changeRightMarkButton("发布");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_type) {
            // The current blog_type goes to the picker, which hands it to its adapter.
            startActivityForResult(new Intent(PublishBlogActivity.this, SelectBlogTypeActivity.class)
                    .putExtra(Constants.KEY_BLOG_TYPE, blog_type), 2);
        } else if (v.getId() == R.id.layout_class) {
            startActivityForResult(new Intent(PublishBlogActivity.this, SelectGroupNoticeActivity.class)
                    .putExtra("select_group", listSelectGid), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                        gid = getGids(listSelectGid);
                        tv_class.setText(getTargetNames(listSelectGid));
                    }
                    break;
                case 2:
                    if (data != null) {
                        // A missing extra falls back to index 0, the first category.
                        blog_type = data.getIntExtra(Constants.KEY_BLOG_TYPE, 0);
                        tv_type.setText(Constants.BLOG_TYPES[blog_type]);
                    }
                    break;
            }
        }
    }

    /**
     * Joins the group names with commas and skips null entries; names "A" and "B" give "A,B", and
     * a null or empty list gives "".
     */
    public String getTargetNames(List<Mygroup> target) {

        String result = "";

        if (target != null && target.size() > 0) {

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < target.size(); i++) {
                Mygroup mygroup = target.get(i);
                if (mygroup != null) {
                    String strName = mygroup.getName();
                    if (i == target.size() - 1)
                        sb.append(strName);
                    else
                        sb.append(strName + ",");
                }
            }

            result = sb.toString();
        }
        return result;
    }

    /**
     * Set by getGids to the gid of the last selected group.
     */
    String oid;//标识获取的年级id


    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        publishBlog();
    }

    private void publishBlog() {
        // Checks run in this order, and the first one that fails shows a toast and stops the
        // request.
        if (blog_type == -1) {
            Utils.showToast(getApplicationContext(), "请选择分类");
            return;
        }

        if (StringUtil.isEmpty(gid)) {
            Utils.showToast(getApplicationContext(), "请选择班级");
            return;
        }
        final String strTitle = et_title.getText().toString();
        final String strContent = content_et.getText().toString();

        if (StringUtil.isEmpty(strTitle)) {
            Utils.showToast(getApplicationContext(), "请输入标题");
            return;
        }

        if (StringUtil.isEmpty(strContent)) {
            Utils.showToast(getApplicationContext(), "请输入内容");
            return;
        }

        //隐藏软键盘
        hideSoftInput();
        // The category is sent as blog_type + 1, so index 0 goes out as 1.
        QGHttpRequest.getInstance().bblogCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), oid, gid, strTitle, strContent, blog_type + 1, new QGHttpHandler<StatusBean>(getApplicationContext()) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(PublishBlogActivity.this, "网络请求超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(PublishBlogActivity.this, "网络连接失败 请检查网络设置");
            }

            @Override
            public void onGetDataSuccess(StatusBean data) {
                if (data != null) {
                    if (data.status == 1) {
                        Utils.showToast(PublishBlogActivity.this.getApplicationContext(), "发布成功");

                        // Built only to notify observers; the list screen's addBlog reloads page
                        // one from the server rather than inserting this bean.
                        BlogBean blogBean = new BlogBean();
                        blogBean.setTitle(strTitle);
                        blogBean.setContent(strContent);
                        blogBean.setBlog_type(Constants.BLOG_TYPES[blog_type]);
                        blogBean.setOid(gid);
                        List<BlogBean> list = new ArrayList<>();
                        list.add(blogBean);
                        BlogManageSubject.getInstance().addBlog(list);
                        finish();

                    } else
                        Utils.showToast(PublishBlogActivity.this.getApplicationContext(), data.message);
                } else {
                    Utils.showToast(PublishBlogActivity.this.getApplicationContext(), "发布失败");
                }
            }
        });
    }

    /**
     * Parses each group's gid to an integer and returns them as a JSON array; gids "12" and "7"
     * give "[12,7]" and leave oid at "7". Any exception, such as a non-numeric gid or a null
     * entry, makes the result "", which publishBlog reports as no class selected.
     */
    public String getGids(List<Mygroup> target) {

        try {

            if (target != null && target.size() > 0) {

                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < target.size(); i++) {
                    Mygroup mygroup = target.get(i);
                    String gid = mygroup.getGid();
                    int _gids = Integer.parseInt(gid);

                    oid = _gids + ""; // 取一个年级id
                    jsonArray.put(_gids);
                }

                if (jsonArray != null)
                    return jsonArray.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }


}
