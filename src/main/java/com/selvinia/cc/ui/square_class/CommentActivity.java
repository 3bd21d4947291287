/*
 * Screen where the user writes a comment on a square item and publishes it. initData copies the
 * target from intent extras into fields: the group, item id, comment type, row position, list type
 * and SquareInfo. The title bar's right button runs onClick, which rejects blank text and then
 * calls bcommentCreate. When that request returns status 1, the activity asks
 * SquareClassUserSubject to refresh the row at activty_type/position and closes. The class also
 * implements IFCommentView so that a CommentPresenter can drive it, and its list-based success
 * callback edits the passed SquareInfo in place.
 */
package com.selvinia.cc.ui.square_class;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CompaignSquareCommentBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 评论页面
 *
 */
public class CommentActivity extends BaseActivity implements IFCommentView, View.OnClickListener {
    protected EditText etInput;
    private Mygroup group;//当前圈子的所有信息
    /**
     * Defaults to 0 when the extra is absent, while the reply path in SquareCommentAdapter sends
     * 1. It is passed unchanged to bcommentCreate.
     */
    private int comment_type;//评论类型
    private String operateType;
    private String commentId;//评论id
    private String at_realname;
    private String at_faceimg;
    /**
     * Sent as the item id of the new comment, and commentSuccess only updates squareInfo when it
     * is non-empty.
     */
    private String square_item_id;//消息id
    /**
     * Together with activty_type, this row index names the list entry that SquareClassUserSubject
     * refreshes.
     */
    private int position;
    /**
     * Read from the "square_info" extra; commentSuccess changes its comment count and list
     * directly.
     */
    private SquareInfo squareInfo;
    private int activty_type;
    private CommentPresenter presenter;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_comment, null);
    }

    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        changeCenterContent("评论");
        changeRightMark("发布");
    }

    @Override
    protected void setListener() {
        // right_mark is the title-bar button labelled 发布 in findViews, and it is the only view
        // onClick handles.
        right_mark.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Missing extras come back as null for objects and 0 for ints, so group, commentId and the
        // other strings may be null.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        comment_type = getIntent().getIntExtra("comment_type", 0);
        commentId = getIntent().getStringExtra("id");
        operateType = getIntent().getStringExtra("operateType");
        at_realname = getIntent().getStringExtra("atRelName");
        at_faceimg = getIntent().getStringExtra("atFaceImg");
        square_item_id = getIntent().getStringExtra("square_item_id");
        // The key is spelled "activity_type", which matches what SquareCommentAdapter puts into
        // the intent.
        activty_type = getIntent().getIntExtra("activity_type", 0);
        position = getIntent().getIntExtra("position", 0);
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so text made only of spaces reads as empty in onClick.
        return etInput.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String msg) {
        etInput.setText(msg);
    }

    @Override
    public void clearCommentMsg() {
        etInput.setText("");
    }

    @Override
    public void commentSuccess(String msg) {

    }

    /**
     * Closes the screen. When the server returned at least one comment and the target item is
     * known, it also raises the cached count by one (for example 3 becomes 4), swaps in the
     * returned list and refreshes that row. finish() only schedules the close, so the lines after
     * it still run.
     */
    @Override
    public void commentSuccess(ArrayList<CommentBean> list) {
        Toast.makeText(this, "评论成功!", Toast.LENGTH_SHORT).show();
        hideSoftInput();
        finish();
        if (list != null && list.size() > 0 && squareInfo != null && !StringUtil.isEmpty(square_item_id)) {
            squareInfo.setComment(squareInfo.getComment() + 1);
            squareInfo.setComment_list(list);
            SquareClassUserSubject.getInstance().refreshSquare(activty_type, position);
        }
    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {

    }

    @Override
    public void commentFaile(String msg) {
        DialogNewActivity.actionStart(this, msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_mark:
                // Blank input only shows a toast, and nothing is sent.
                if (StringUtil.isEmpty(getCommentMsg())) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                bcommentCreate(getCommentMsg());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard whenever the screen is torn down, whichever way it closes.
        hideSoftInput();
    }


    /**
     * 广播评论
     */
    private void bcommentCreate(String content) {
        // Posts the comment, sending an empty group id when no group extra was given.
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        // The category is fixed to "communicate", and comment_type and square_item_id come from
        // the intent.
        QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(), uuid, gid, square_item_id, content,
                comment_type, "communicate", new QGHttpHandler<StatusBean>(CommentActivity.this, true) {

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean result) {
                        // There are three outcomes: status 1 refreshes and closes, any other
                        // status shows the server message, and a null result shows a generic
                        // failure dialog.
                        if (result != null) {
                            if (result.status == 1) {
                                //退出当前页，把列表刷新一遍
                                Utils.showToast(getApplicationContext(), "发送成功");
                                // The refresh is requested before finish(), and on this path
                                // squareInfo itself is left unchanged.
                                SquareClassUserSubject.getInstance().refreshSquare(activty_type, position);
                                finish();

                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), result.message);
                            }
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
                        }
                    }
                });
    }
}
