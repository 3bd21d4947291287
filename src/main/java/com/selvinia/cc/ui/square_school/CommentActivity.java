/*
 * Lets the user type a comment on a square post, or a reply to a comment, and publishes it.
 * initData reads the target post, group, comment type and list position from the Intent extras.
 * Tapping right_mark checks the text and calls bcommentCreate, which posts it through
 * QGHttpRequest. On status 1 it notifies SquareSchoolUserSubject to refresh the row at
 * activity_type and position, then closes the screen. The IFCommentView callbacks let a
 * CommentPresenter drive the same screen, and commentSuccess updates the SquareInfo it was given.
 */
package com.selvinia.cc.ui.square_school;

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
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements IFCommentView, View.OnClickListener{

    protected EditText etInput;
    private String operateType;

    private CommentPresenter mPresent;
    private String realname;
    private String face_img;

    private String square_item_id;
    SquareInfo squareInfo;
    int activty_type;
    /**
     * Group from the "group" extra; its pid is sent as gid.
     */
    private Mygroup group;
    /**
     * Comment kind sent to the server. It defaults to 0, and SquareCommentAdapter passes 1 when
     * opening this screen from an existing comment.
     */
    private int comment_type;
    private String commentId;
    /**
     * Index of the post in the square list. Together with activty_type it tells
     * SquareSchoolUserSubject which row to refresh; it defaults to 0 when the extra is missing.
     */
    private int position;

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
        // right_mark comes from BaseActivity; onClick dispatches on its id.
        right_mark.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        comment_type=getIntent().getIntExtra("comment_type",0);
        commentId=getIntent().getStringExtra("id");
        operateType=getIntent().getStringExtra("operateType");

        realname = getIntent().getStringExtra("atRelName");
        face_img = getIntent().getStringExtra("atFaceImg");
        square_item_id=getIntent().getStringExtra("square_item_id");
        activty_type=getIntent().getIntExtra("activity_type",0);
        position=getIntent().getIntExtra("position",0);
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        // The presenter is built over ImplContentDataMode, with this activity as its view.
        mPresent = new CommentPresenter(new ImplContentDataMode(), this);
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so whitespace-only input counts as empty both in onClick and in
        // CommentPresenter.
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
    public void commentSuccess(ArrayList<CommentBean> list) {
        Toast.makeText(this,"评论成功!",Toast.LENGTH_SHORT).show();
        hideSoftInput();
        // finish only schedules the close, so the count and list updates below still run on this
        // instance.
        finish();
        if (list!=null&&list.size()>0){
            // The post is updated only for a non-empty returned list, and only when both the post
            // object and its item id were passed in. For example, a count of 4 becomes 5 and
            // comment_list is replaced by the returned list.
            if(squareInfo!=null&&!StringUtil.isEmpty(square_item_id)){
                //评论数加一
                squareInfo.setComment(squareInfo.getComment()+1);
                //重新设置数据
                squareInfo.setComment_list(list);
                SquareSchoolUserSubject.getInstance().refreshSquare(activty_type,position);
            }
        }
    }

    @Override
    public void commentSuccess(String message) {

    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {

    }

    @Override
    public void commentFaile(String message) {
        DialogNewActivity.actionStart(this, message);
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
                // Empty or whitespace-only text stops here with a toast and sends no request.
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
        // Hides the keyboard as the screen goes away, whichever path closed it.
        hideSoftInput();
    }

    private void bcommentCreate(String content){
        Mygroup myGroup =  group;
        // A missing group yields an empty gid rather than null.
        String gid = myGroup != null ? myGroup.getPid() : "";
        // content arrives trimmed from getCommentMsg; onClick does not send it when empty.
        QGHttpRequest.getInstance().bcommentCreate2(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), gid, square_item_id, content, comment_type,"square",new QGHttpHandler<StatusBean>(this,true) {
                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),"网络连接超时，请重试");

                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        // Status 1 counts as success. Any other status shows the server's message,
                        // and a null body shows a generic failure dialog.
                        if(bean!=null){
                            if (bean.status == 1){
                                Utils.showToast(getApplicationContext(),"发送成功");
                                //刷新数据
                                SquareSchoolUserSubject.getInstance().refreshSquare(activty_type,position);
                                finish();
                            }else{
                                DialogNewActivity.actionStart(getApplicationContext(), bean.message);
                            }
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
                        }
                    }
                });
    }
}
