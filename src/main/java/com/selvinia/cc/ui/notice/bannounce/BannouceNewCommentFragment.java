/*
 * Loads the comments of the announcement passed in the fragment arguments, shows them, and reports
 * their count to an optional BannouceDetailNewListener. initData reads the bean and calls
 * bcommentGetList. The result either fills the CommentAdapter or shows the tip, and network errors
 * turn the tip into a tap-to-retry prompt that calls refresh. The hosting activity must be a
 * BannounceDetailActivityNew, because the adapter is built with a cast of getActivity().
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.XwgUtils;

public class BannouceNewCommentFragment extends BaseFragment {

    BannounceBean bean;
    TextView tip;
    MyListView listview;
    CommentAdapter commentAdapter;
    BannouceDetailNewListener listener;
    String comment_id="";
    @Override
    public void findViews() {
        tip = (TextView)view.findViewById(R.id.tip);
        tip.setText("正在加载数据中...");
        listview = (MyListView)view.findViewById(R.id.listview_comment);
    }

    @Override
    public void setListener() {
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments bundle must be set before initData runs; if it is missing, getSerializable
        // is called on null and throws.
        bean = (BannounceBean)bundle.getSerializable("key_bannoucenew_bannoucebean");
        if(bean != null){
            comment_id = bean.getBannounce_id();
            // The adapter is typed "announce", and the cast fails if the fragment is hosted by any
            // other activity.
            commentAdapter = new CommentAdapter(getActivity(),"announce","",(BannounceDetailActivityNew)getActivity());
            listview.setAdapter(commentAdapter);
            bcommentGetList();
        }else{
            listview.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            tip.setText("暂无评论");
        }
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_bannouce_new_comment,null);
    }

    private void bcommentGetList(){
        // Fetches comments for the current user and this announcement, passing an empty second
        // argument. The callbacks change the views directly.
        QGHttpRequest.getInstance().bcommentGetList(getActivity(), XwgUtils.getUserUUID(getActivity()),"",bean.getBannounce_id(), new QGHttpHandler<CommentListResultBean>(getActivity()) {

            @Override
            public void onNetWorkTimeOut() {
                tip.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                tip.setText("请检查网络设置,点击重试");
            }

            @Override
            public void onNetWorkFailure() {
                tip.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                tip.setText("请检查网络设置,点击重试");
            }

            @Override
            public void onGetDataSuccess(CommentListResultBean cb) {

                // num stays 0 for a null reply or an empty list, so the listener hears 0 when
                // there are no comments. A reply with 3 comments reports 3.
                int num = 0;
                if (cb != null&&cb.list!=null&&cb.list.size()>0) {
                    tip.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    commentAdapter.setData(cb.list);
                    commentAdapter.notifyDataSetChanged();
                    num = cb.list.size();
                } else {
                    //设置暂无数据
                    listview.setVisibility(View.GONE);
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("暂无评论");
                }

                // The listener is optional. If it is registered after a request has finished, that
                // request's count is not delivered.
                if(listener != null){
                    listener.resetCommentNum(num);
                }
            }
        });

    }
    public void setBannouceDetailNewListener(BannouceDetailNewListener listener){
        this.listener = listener;
    }

    public void refresh(){
        // Does nothing until initData has found a bean.
        if(bean != null) bcommentGetList();
    }
}
