/*
 * Lists attendance reports saved in the local LitePal database for the teacher and lets them be
 * deleted in a multi-select mode. A long press enters selection mode, seeding choosedIds with the
 * pressed row's report_id and retitling the host activity. Later taps toggle ids, and the centre
 * title switches between select-all and deselect-all depending on whether every row is chosen. The
 * fragment registers with AttendMealManageSubject and reacts through its callbacks:
 * selectReportAllData, deleteReportData and clickBack act only for type 1, and attentGetReport
 * reloads the list. Deleting or leaving selection mode goes through recovery, which clears the
 * selection and reloads.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.attendmeal.adapter.ReportNewListAdapter;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 晨午检数据统计教师端查看本地记录的数据
 *
 */

public class AttendReportTeacherFragment extends BaseFragment implements AttendMealDataObserver {
    private ListView listView;
    private TextView tvNoData;
    private TextView no_permission;
    private List<AttendReportBean> list;
    /**
     * True while rows are being picked for deletion; taps then toggle selection instead of opening
     * the detail screen.
     */
    private boolean isChooseState = false;
    /**
     * Report ids picked in selection mode. The set is created by the long press that starts the
     * mode, so it is null before the first long press.
     */
    private HashSet<Long> choosedIds;
    private ReportNewListAdapter adapter;
    /**
     * Report type used for every database query; it starts at -1 and no method here assigns the
     * field, so queries filter on the string "-1".
     */
    private int type =-1;

    @Override
    public void findViews() {
        listView = view.findViewById(R.id.reportlist);
        tvNoData = view.findViewById(R.id.tv_nodata);
        no_permission = view.findViewById(R.id.no_permission);
        adapter = new ReportNewListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Registered before the activity check, so the fragment receives observer callbacks even
        // when the listeners below are skipped; onDestroy unregisters it.
        AttendMealManageSubject.getInstance().registerDataSubject(this);
        // The title changes below cast the host to BaseActivity, so without such a host no click
        // listeners are attached.
        if (getActivity() == null || !(getActivity() instanceof BaseActivity))
            return;

        try {
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the adapter rather than from list, so it matches what
                    // the tapped row shows.
                    AttendReportBean itemData = (AttendReportBean) parent.getAdapter().getItem(position);

                    if (isChooseState) {
                        //为选择状态
                        long chooseId = itemData.getReport_id();
                        // Toggles the row: with ids {5, 7}, tapping report 7 leaves {5}.
                        if (choosedIds != null && choosedIds.contains(chooseId)) {
                            choosedIds.remove(chooseId);
                        } else {
                            choosedIds.add(chooseId);
                        }
                        adapter.setState(isChooseState, choosedIds);
                        // Comparing counts works because ids come only from list; when every row
                        // is chosen, the title offers to deselect all.
                        if (choosedIds.size() == list.size()) {
                            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                            }

                        } else {
                            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).changeCenterContent("全选");
                            }

                        }
                    } else {
                        //非选择状态
                        //点击进入详情
                        AttenReportAllDetailTeacherActivity.activityStart(getContext(), itemData);
                    }

                }
            });
            listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    if (!isChooseState) {
                        isChooseState = true;
                        choosedIds = new HashSet<>();
                        // The row is read from list by position, which relies on the adapter
                        // holding the same list in the same order.
                        AttendReportBean itemData = list.get(position);
                        long chooseId = itemData.getReport_id();
                        choosedIds.add(chooseId);
                        adapter.setState(isChooseState, choosedIds);

                        if (getActivity() != null && getActivity() instanceof BaseActivity) {

                            ((BaseActivity) getActivity()).changeRightMark("确定删除");
                            ((BaseActivity) getActivity()).changeCenterContent("全选");
                            ((BaseActivity) getActivity()).changeLeftContent("放弃");
                            // With a single saved report, the first pick already selects
                            // everything, so the title shows deselect-all at once.
                            if (choosedIds.size() == list.size()) {
                                ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                            }
                        }

                    }
                    // Returning true consumes the long press so the item click does not also fire.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        refreshByType(type);
    }

    @Override
    public View getFramentLayout(LayoutInflater lf) {
        return lf.inflate(R.layout.fragment_attend_report_teacher,null);
    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean kaoQLeaveBean) {

    }

    @Override
    public void clickDialogMeal() {

    }

    @Override
    public void confirmSymptoms(KaoQLeaveBean kaoQLeaveBean) {

    }


    /**
     * 数据删除 来自全选功能
     */
    private void deleteData() {
        // deleteAll matches each chosen value on the report_id column.
        for (Long id : choosedIds) {
            // Each id is deleted in its own call, one database statement per chosen report.
            LitePal.deleteAll(AttendReportBean.class, "report_id=?", id + "");
        }

        recovery();
    }
    /**
     * 恢复初始状态
     */
    private void recovery() {
        isChooseState = false;
        choosedIds.clear();
        // The title reset and reload happen only when the host is
        // AttendReportListNew2TeacherActivity; under another host the flag and ids are cleared but
        // the list is not reloaded.
        if(getActivity() != null && getActivity() instanceof AttendReportListNew2TeacherActivity){
            ((AttendReportListNew2TeacherActivity)getActivity()).initTitleView();
            refreshByType(type);
        }

    }

    /**
     * 按类型刷新
     */
    private void refreshByType(int type){
        // Replaces list with a fresh query result, so selection counts compared against list
        // reflect the database after a delete.
        list = getDataFromDbForType(type);
        // A null or empty result hides the list and shows the no-data text instead of leaving old
        // rows visible.
        if(list !=null && list.size() >0){
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            adapter.setData(list);
        }else{
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 通过晨午检类型从数据库中获得保存的记录
     */
    private List<AttendReportBean> getDataFromDbForType(int type) {
        // Returns the newest rows first by descending id; the type is bound as a string parameter.
        return LitePal.order("id desc").where("type = ?",type+"").find(AttendReportBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AttendMealManageSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void attentGetReport() {
        refreshByType(type);
    }

    @Override
    public void mealGetReport() {

    }
    //初始化页面配置信息
    private void iniConfigData() {
        try {
            String configs = SharePrefrenceUtil.instance(getContext()).getString("KEY_KaoQQuthority");
            if (!StringUtil.isEmpty(configs)) {
                Gson json = new Gson();
                KaoQQuthorityBean kaoQCfgs =  json.fromJson(configs, KaoQQuthorityBean.class);
                // Authority values 1 and 3 show the list; any other value, or a config that parses
                // to null, shows the no-permission view. A missing or empty config leaves both
                // views unchanged.
                if ((kaoQCfgs != null) && ((kaoQCfgs.getAuthority_type2() == 1) || (kaoQCfgs.getAuthority_type2() == 3))) {
                    listView.setVisibility(View.VISIBLE);
                    no_permission.setVisibility(View.GONE);
                    refreshByType(type);
                } else {
                    //没有权限
                    listView.setVisibility(View.GONE);
                    no_permission.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void selectReportAllData(int type) {
        // Only type 1 is handled here; other types return at once.
        if(type !=1) return;
        if(isChooseState){
            // Acts as a toggle: if every row is chosen (say 3 ids for 3 rows), the ids are
            // cleared; otherwise the set is cleared and refilled with every row's report_id.
            if(choosedIds!=null && choosedIds.size() == list.size()){
                //如果当前已全部选中则取消全选
                choosedIds.clear();
                adapter.setState(isChooseState,choosedIds);
                ((BaseActivity)getActivity()).changeCenterContent("全选");
            }else{
                //如果当前没有选择到全部就选中全部
                choosedIds.clear();
                for (int i=0;i<list.size();i++){
                    choosedIds.add(list.get(i).getReport_id());
                }
                ((BaseActivity)getActivity()).changeCenterContent("取消全选");
                adapter.setState(isChooseState,choosedIds);
            }
        }

    }

    @Override
    public void deleteReportData(int type) {
        if(type != 1) return;
        if(isChooseState){
            // Deletion asks for confirmation first and only when at least one id is chosen; an
            // empty selection does nothing.
            if(choosedIds!=null && choosedIds.size() >0){
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定删除选中的记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteData();
                            }
                        }).setNegativeButton("取消",null).show();
            }
        }else{
            // Outside selection mode, the same action opens the report-fetching screen with
            // request code 100.
            startActivityForResult(new Intent(getContext(), AttendGetReportNewTeacherActivity.class),100);
        }

    }

    @Override
    public void clickBack(int type) {
        // In selection mode, back leaves the mode instead of closing the screen.
        if(type == 1){
            if(isChooseState){
                recovery();
            }else{
                ((BaseActivity)getActivity()).finish();
            }
        }
    }
}
