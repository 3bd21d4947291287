/*
 * Lets the user pick groups (Mygroup), either several at once with the OK button or a single one
 * by tapping it, and hands the choice back to the caller or on to the score page. initData calls
 * resetDataList, which reads the intent, chooses the list source and title by type, and then posts
 * either 10000 to render through showView or 10012 to fetch data through getGroupData. showView
 * filters and sorts the list and puts the adapter into multi-select or single-select mode. The
 * activity registers with ContactManagerSubject in setListener and unregisters in onDestroy; while
 * registered, notifyGroupData posts 100001 to rebuild the list.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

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
import com.selvinia.cc.ui.listener.SelectGroupListener;
import com.selvinia.cc.ui.notice.score.PublishScoreActivity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择班级
 */
public class SelectOrganizationNewActivity extends BaseActivity implements View.OnClickListener, ContactDataObserver, SelectGroupListener {


    /**
     * Source list of groups, replaced on every resetDataList run.
     */
    List<Mygroup> listGroup;
    Button btn_cancel, btn_ok;
    ListView listview_group;
    OrganizationListAdapter adapter;
    /**
     * 选择的班级
     */
    ArrayList<Mygroup> listSelectGroup;
    Mygroup groupInfo;
    List<String> listPname;
    DisplayImageOptions options;
    // 1-切换班级，2-选择班级，3/4-打卡人，其他-选择发送对象
    private int type;
    private boolean isFromScoreList = false;//是否来自与成绩评分列表

    private String tag;
    boolean isSingel = false;//是否单选
    boolean isfilter = false;//是否过滤

    /**
     * Dispatches posted work: 10000 runs showView, 10012 runs getGroupData and 100001 reruns
     * resetDataList. The work runs on a later turn of the handler's message loop rather than
     * inside the caller.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    showView();
                    break;
                case 10012:
                    //获取数据
                    getGroupData();
                    break;

                case 100001:
                    resetDataList();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_organization_new, null);
    }

    @Override
    protected void findViews() {
        listview_group = (ListView) findViewById(R.id.listview_group);
        // Shared with the adapter: the default icon stands in for empty or failed URIs, and images
        // are cached in memory and on disk with 8px rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_default_icon)
                .showImageOnFail(R.drawable.head_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(8)) //设置成圆角图片
                .build(); // 创建配置过得DisplayImageOption对象

        // The adapter is created only once, so a second findViews call keeps the existing adapter
        // and its selection state.
        if (adapter == null) {
            adapter = new OrganizationListAdapter(getApplicationContext(), options);
        }

        listview_group.setAdapter(adapter);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Decides whether selectGroup returns a result or opens PublishScoreActivity.
        isFromScoreList = getIntent().getBooleanExtra("key_fromscorelist", false);
    }

    @Override
    protected void setListener() {
        // The unregister call in onDestroy balances this registration.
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
        resetDataList();
    }

    /**
     * Runs from initData and again whenever notifyGroupData fires, and rereads every intent extra
     * each time. Types 1, 2, 3 and 5 load getClassList, while 0, 4 and any other value load
     * getExceptCustomGroupList. For example, type 4 gets the title "打卡人" but the second list.
     */
    private void resetDataList() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1 || type == 2) {
            listGroup = XwgUtils.getClassList();
        } else if (type == 3 || type == 5) {
            listGroup = XwgUtils.getClassList();
        } else {
            listGroup = XwgUtils.getExceptCustomGroupList();
        }

        // select_group pre-checks rows in multi-select mode, and group marks the current row in
        // single-select mode.
        listSelectGroup = (ArrayList<Mygroup>) getIntent().getSerializableExtra("select_group");
        groupInfo = (Mygroup) getIntent().getSerializableExtra("group");

        isSingel = getIntent().getBooleanExtra("isSingel", false);
        isfilter = getIntent().getBooleanExtra("isFilter", false);

        switch (type) {
            case 0:
                changeCenterContent("选择发送对象");
                break;
            case 1:
                changeCenterContent("切换班级");
                break;
            case 2:
                changeCenterContent("选择班级");
                break;
            case 3:
            case 4:
                changeCenterContent("打卡人");
                break;
            case 5:
                changeCenterContent("选择发送对象");
                break;
            default:
                changeCenterContent("选择发送对象");
                break;
        }
        // INVISIBLE hides the bottom area and its divider but keeps their space, so the list
        // height does not change.
        if (isSingel) {
            findViewById(R.id.select_group_notice_bottom_ll).setVisibility(View.INVISIBLE);
            findViewById(R.id.select_group_notice_line).setVisibility(View.INVISIBLE);
        }
        // With no data and isGetNetworkData already true, nothing is posted, and the list stays
        // empty until notifyGroupData triggers a reload.
        if (listGroup == null || listGroup.size() <= 0) {
            if (!XwgcApplication.getInstance().isGetNetworkData) {
                handler.sendEmptyMessage(10012);
            }

        } else {
            handler.sendEmptyMessage(10000);
        }


    }

    /**
     * Teachers see filterGroupData's result, and isfilter narrows that further with getClassList.
     * An empty result at either stage shows "暂无可选对象" instead of the list.
     */
    private void showView() {
        if (listGroup != null && listGroup.size() > 0) {
        	List<Mygroup> list;
        	if (XwgUtils.isTeacher(getApplicationContext()))
            {
                list = XwgUtils.filterGroupData(listGroup);
            }else
            {
                list = listGroup;
            }
            if(list!=null&&list.size()>0){
                if (isfilter) {
                	list = XwgUtils.getClassList(list);
                }
                // Multi-select gives the adapter the OK button and the preselected list.
                // Single-select gives it groupInfo and this activity as listener, so a tap reaches
                // selectGroup.
                if (!isSingel) {
                    adapter.setIsSelect(true, btn_ok, listSelectGroup);
                } else {
                    adapter.SetIsSelectGroup(true, true, groupInfo, this);
                }
                // The sort works in place; when neither filter applies, list is listGroup itself,
                // so listGroup is reordered too.
                Collections.sort(list, new MyComparator());
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }else{
                DialogNewActivity.actionStart(getApplicationContext(), "暂无可选对象");
            }
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "暂无可选对象");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_ok) {
            // Returns the adapter's current selection under select_group. If nothing is selected,
            // the user is prompted and the screen stays open.
            if (adapter != null && adapter.getListSelectGroup() != null && adapter.getListSelectGroup().size() > 0) {
                setResult(RESULT_OK, new Intent().putExtra("select_group", adapter.getListSelectGroup()));
                finish();
            } else {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择发送对象");
            }
        }

    }

    @Override
    public void notifyContactData(Mygroup mygroup, String s, int i) {

    }

    @Override
    public void notifyGroupData() {
        handler.sendEmptyMessage(100001);
    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void selectGroup(Mygroup group) {
        if (group != null) {
            if (!isFromScoreList) {
                setResult(RESULT_OK, new Intent().putExtra("group", group));
            } else {
                //跳转至发表成绩页面
                startActivity(new Intent(SelectOrganizationNewActivity.this, PublishScoreActivity.class).putExtra("group", group));
            }
            finish();
        }
    }

    /**
     * Sorts ascending by getType() parsed as an int, so "2" comes before "10". A type that fails
     * to parse sorts after the numeric types, keeping its order because Collections.sort is stable.
     */
    public class MyComparator implements Comparator<Mygroup> {
        @Override
        public int compare(Mygroup lhs, Mygroup rhs) {
            try {
                int num1 = typeOf(lhs);
                int num2 = typeOf(rhs);
                if (num1 == num2) {
                    return 0;
                } else if (num1 > num2) {
                    return 1;
                } else if (num1 < num2) {
                    return -1;
                }
            } catch (Exception e) {
            }
            return 0;
        }

        /**
         * Any failure maps to Integer.MAX_VALUE: a null group, a null type (parseInt throws
         * NumberFormatException) or text such as "a1". "07" parses to 7. A real type of
         * Integer.MAX_VALUE ties with the unparseable ones.
         */
        private int typeOf(Mygroup group) {
            try {
                return Integer.parseInt(group.getType());
            } catch (Exception e) {
                return Integer.MAX_VALUE;
            }
        }
    }

}
