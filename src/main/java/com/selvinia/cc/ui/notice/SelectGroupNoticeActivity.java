/*
 * Lets the user pick classes or groups, either several at once or a single one. The group list
 * comes from XwgUtils. If it is empty and the app has not yet loaded network data, message 10012
 * asks for it through getGroupData. The activity registers as a ContactDataObserver, so a
 * group-data change posts 100001 and reloads the list. In multi-select mode the OK button returns
 * the adapter's chosen groups as "select_group". In single mode, selectGroup returns the tapped
 * group as "group", or opens PublishScoreActivity when launched from the score list.
 */
package com.selvinia.cc.ui.notice;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.GroupAdapter;
import com.selvinia.cc.ui.listener.SelectGroupListener;
import com.selvinia.cc.ui.notice.score.PublishScoreActivity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级公告
 */
public class SelectGroupNoticeActivity extends BaseActivity implements View.OnClickListener ,ContactDataObserver,SelectGroupListener{

    /**
     * The adapter is set on this list in findViews, before initData fills it with groups.
     */
    ListView listview_group;//班级列表
    DisplayImageOptions options;
    List<Mygroup> listGroup;
    List<String> listPname;
    GroupAdapter adapter;
    Button btn_ok,btn_cancel;
    private String tag;
    /**
     * Read in findViews, and decides whether a single pick returns a result or opens score
     * publishing.
     */
    private boolean isFromScoreList = false;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.select_group_notice,null);
    }

    @Override
    protected void findViews() {
        listview_group = (ListView) findViewById(R.id.listview_group);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_default_icon)
                .showImageOnFail(R.drawable.head_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
        if (adapter == null) {
            adapter = new GroupAdapter(getApplicationContext(), options);
        }
        listview_group.setAdapter(adapter);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Must be read before selectGroup can run, which is why it is read here together with the
        // views.
        isFromScoreList = getIntent().getBooleanExtra("key_fromscorelist", false);
    }

    @Override
    protected void setListener() {
        // Registration is paired with unregisterDataSubject in onDestroy, so the subject does not
        // keep notifying a finished activity.
        ContactManagerSubject.getInstance().registerDataSubject(this);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("选择班级");
        resetDataList();
    }

    ArrayList<Mygroup> listSelectGroup;
    Mygroup groupInfo;
    boolean isSingel = false;
    boolean isfilter = false;

    private void resetDataList() {
        listGroup = XwgUtils.getExceptCustomGroupList();
        // Groups chosen earlier arrive in "select_group" and are given to the adapter in
        // multi-select mode so they start out selected.
        listSelectGroup = (ArrayList<Mygroup>) getIntent().getSerializableExtra("select_group");
        groupInfo = (Mygroup) getIntent().getSerializableExtra("group");
        isSingel =  getIntent().getBooleanExtra("isSingel",false);
        isfilter =  getIntent().getBooleanExtra("isFilter",false);
        // INVISIBLE hides the OK/cancel bar and its divider but keeps their space in the layout.
        if(isSingel){
            findViewById(R.id.select_group_notice_bottom_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.select_group_notice_line).setVisibility(View.INVISIBLE);
        }
        // If the cached list is empty and network data has already been fetched, neither message
        // is sent and the list stays blank.
        if(listGroup != null && listGroup.size() > 0){
            handler.sendEmptyMessage(10000);
        }
        else if(!XwgcApplication.getInstance().isGetNetworkData){
            handler.sendEmptyMessage(10012);
        }
    }

    /**
     * A teacher's list first goes through filterGroupData, and the isFilter extra reduces it
     * further with getClassList. An empty result at either step shows the 暂无可选对象 (nothing
     * available to select) dialog instead of the list.
     */
    private void showView(){
        if(listGroup != null && listGroup.size() > 0){
            List<Mygroup> newListGroup = null;
            if(XwgUtils.isTeacher(getApplicationContext())){
                newListGroup = XwgUtils.filterGroupData(listGroup);
            }else{
                newListGroup = listGroup;
            }
            if(newListGroup!=null && newListGroup.size() > 0) {
                if(isfilter){
                    newListGroup = XwgUtils.getClassList(newListGroup);
                }
                // Multi-select mode lets the adapter manage the OK button and the preselected
                // groups. Single mode passes the current group and this activity as the listener
                // that receives the tap.
                if(!isSingel)
                adapter.setIsSelect(true, btn_ok, listSelectGroup);
                else
                adapter.SetIsSelectGroup(true, true, groupInfo, this);
                adapter.setData(newListGroup);
                adapter.notifyDataSetChanged();
            } else
                DialogNewActivity.actionStart(getApplicationContext(), "暂无可选对象");
        }else
            DialogNewActivity.actionStart(getApplicationContext(), "暂无可选对象");
    }

    /**
     * Message codes: 100001 reloads the data after a group change, 10000 shows the list, and 10012
     * fetches group data.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100001:
                    resetDataList();
                    break;
                case  10000:
                    showView();
                    break;
                case  10012:
                    getGroupData() ;
                    break;
            }
        }
    };



    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel){
            finish();
        }else if(v.getId() == R.id.btn_ok){
            // With nothing selected, the 请选择通知对象 (choose a notification target) dialog is shown
            // and the activity stays open.
            if (adapter != null &&  adapter.listSelectGroup!= null && adapter.listSelectGroup.size() > 0) {
               // The result is sent only when at least one group is chosen.
               setResult(RESULT_OK, new Intent().putExtra("select_group", adapter.listSelectGroup));
                finish();
            } else
                DialogNewActivity.actionStart(getApplicationContext(), "请选择通知对象");
        }
    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void notifyGroupData() {
        // Sent through the handler so the reload runs as a handler message rather than inside the
        // observer callback.
        handler.sendEmptyMessage(100001);
    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyContactData(Mygroup group, String cCid, int type) {

    }

    @Override
    public void selectGroup(Mygroup groupInfo) {
        // A null group is ignored and leaves the screen open. Otherwise the activity finishes in
        // both branches.
        if(groupInfo != null){
            if (!isFromScoreList) {
                setResult(RESULT_OK, new Intent().putExtra("group", groupInfo));
            } else {
                // From the score list, no result is set; the chosen group is passed on to
                // PublishScoreActivity.
                startActivity(new Intent(this, PublishScoreActivity.class).putExtra("group", groupInfo));
            }
            finish();
        }
    }
}
