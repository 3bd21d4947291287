/*
 * Lists the stored report records whose type column is -5, newest row id first, opens one on tap,
 * and supports a long-press multi-select for deletion. It subscribes to the
 * AttendMealManageSubject singleton in setListener and unsubscribes in onDestroy. While
 * subscribed, mealGetReport reloads the rows, and the host's title-bar callbacks
 * selectReportAllData, deleteReportData and clickBack act only when given fragmentId 5. The
 * isChooseState flag and the choosedIds set together form the selection state that every handler
 * reads, and recovery clears both.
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

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.attendmeal.adapter.ReportNewListAdapter;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

public class MealReportTeacher4Fragment extends BaseFragment implements AttendMealDataObserver{
    private ListView listView ;
    /**
     * Rows on screen, replaced on every refreshByType call. Select-all logic compares its size
     * against choosedIds.
     */
    private List<AttendReportBean> list;
    private ReportNewListAdapter adapter;
    private TextView tvNoData;
    /**
     * Picked report_id values. A fresh set is made each time a long press enters selection mode,
     * so it is null before the first long press.
     */
    private HashSet<Long> choosedIds;
    /**
     * Switches taps from opening details to toggling picks, and switches the delete action from
     * starting AttendGetReportNewTeacherActivity to asking for deletion.
     */
    private boolean isChooseState = false;
    private TextView no_permission;
    /**
     * Value every load and reload matches against the type column.
     */
    private int type = -5;

    @Override
    public void findViews() {
        listView = (ListView) view.findViewById(R.id.reportlist);
        tvNoData = (TextView) view.findViewById(R.id.tv_nodata);
        no_permission = (TextView) view.findViewById(R.id.no_permission);
        // The adapter receives rows only through setData in refreshByType.
        adapter = new ReportNewListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Subscribing here means the subject's callbacks, including the title-bar ones, reach this
        // fragment only after setListener has run. onDestroy unsubscribes.
        AttendMealManageSubject.getInstance().registerDataSubject(this);
        if(getActivity() != null &&  getActivity() instanceof  BaseActivity){
            try {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The tapped row comes from the adapter's item at that position, not from
                        // list.
                        AttendReportBean bean = (AttendReportBean) parent.getAdapter().getItem(position);
                        if(isChooseState == true){
                            long id1 = bean.getReport_id();
                            // This is a toggle. An already picked row is removed, and any other
                            // row is added, so two taps on the same row leave the set as before
                            // while the mode stays on.
                            if(choosedIds != null && choosedIds.contains(id1)){
                                choosedIds.remove(id1);
                            }else{
                                choosedIds.add(id1);
                            }
                            adapter.setState(isChooseState,choosedIds);
                            // All rows picked (4 of 4) shows the cancel label in the centre title.
                            // Anything less (1 of 4) shows the select-all label.
                            if(choosedIds.size() == list.size()){
                                if(getActivity() != null && getActivity() instanceof  BaseActivity){
                                    ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                                }
                            }else{
                                if(getActivity() != null && getActivity() instanceof  BaseActivity){
                                    ((BaseActivity) getActivity()).changeCenterContent("全选");
                                }
                            }
                        }else{
                            // With selection mode off, a tap opens this record's detail screen.
                            AttenReportAllDetailTeacherActivity.activityStart(getContext(),bean);
                        }
                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the first long press enters selection mode; later ones change
                        // nothing. The true return consumes the event so it does not also count as
                        // a click.
                        if(isChooseState == false){
                            isChooseState = true;
                            choosedIds = new HashSet<>();
                            // The row that was long-pressed is the first and only pick.
                            AttendReportBean bean = list.get(position);
                            choosedIds.add(bean.getReport_id());
                            adapter.setState(isChooseState,choosedIds);
                            if(getActivity() != null && getActivity() instanceof  BaseActivity){
                                ((BaseActivity) getActivity()).changeRightMark("确定删除");
                                ((BaseActivity) getActivity()).changeCenterContent("全选");
                                ((BaseActivity) getActivity()).changeLeftContent("放弃");
                                // In a list of one row, the first pick already selects everything,
                                // so the cancel label is shown at once.
                                if(choosedIds.size() == list.size()){
                                    ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                                }
                            }
                        }
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The initial load fills the list from the database.
        refreshByType(type);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_attend_report_teacher,null);
    }

    private void deleteData(){
        // Runs one LitePal deleteAll per picked id, matched on report_id rather than the row id.
        // Then recovery resets the selection and reloads.
        Iterator iterator = choosedIds.iterator();
        while(iterator.hasNext()){
            long key =(long) iterator.next();
            LitePal.deleteAll(AttendReportBean.class,"report_id=?",key+"");
        }

        recovery();
    }

    /**
     * 全局回到初始状态
     */
    private void recovery(){
        // Selection is reset before the title is rebuilt. A reload happens only under
        // AttendReportListNew2TeacherActivity.
        isChooseState = false;
        choosedIds.clear();
        if(getActivity() != null && getActivity() instanceof AttendReportListNew2TeacherActivity){
            ((AttendReportListNew2TeacherActivity) getActivity()).initTitleView();
            refreshByType(type);
        }
    }

    /**
     * The parameter shadows the field, and callers pass the field. On a null or empty result the
     * list is hidden and the no-data text shown, and setData is skipped, so the adapter keeps its
     * previous rows.
     */
    private void refreshByType(int type){
        list = getDataFromDbForType(type);
        if(list != null && list.size() > 0){
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            adapter.setData(list);
        }else{
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }

    }

    private List<AttendReportBean> getDataFromDbForType(int type){

        // Descending id order shows the most recently inserted rows first. The type is passed as a
        // string argument.
        return LitePal.order("id desc").where("type = ?",""+type).find(AttendReportBean.class);

    }


    /**
     * Attendance, leave and dialog notifications are ignored by this list.
     */
    @Override
    public void attentGetReport() {

    }

    @Override
    public void mealGetReport() {
        // Each meal-report notification from the subject reloads the rows.
        refreshByType(type);
    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean kaoQLeaveMealBean) {

    }

    @Override
    public void confirmSymptoms(KaoQLeaveBean rspBean) {

    }

    @Override
    public void clickDialogMeal() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the singleton from holding and calling this fragment once it is destroyed.
        AttendMealManageSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void selectReportAllData(int fragmentId) {
        // Select-all, delete and back respond to fragmentId 5.
        if(fragmentId == 5){
            if(isChooseState == true){
                // Toggles between all and none. With every row picked (6 of 6), it clears the set;
                // otherwise (3 of 6), it adds all 6 report_ids. Selection mode stays on either
                // way.
                if(choosedIds != null && choosedIds.size() == list.size()){
                    choosedIds.clear();
                    adapter.setState(isChooseState,choosedIds);
                    ((BaseActivity) getActivity()).changeCenterContent("全选");
                }else{
                    choosedIds.clear();
                    for(int i= 0;i<list.size();i++){
                        choosedIds.add(list.get(i).getReport_id());
                    }
                    ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                    adapter.setState(isChooseState,choosedIds);
                }
            }
        }
    }

    @Override
    public void deleteReportData(int fragmentId) {
        if(fragmentId == 5){
            if(isChooseState == true){
                // An empty pick set makes the action a no-op. Rows are removed only after the
                // confirm button; cancel just dismisses the dialog.
                if(choosedIds != null && choosedIds.size() > 0){
                    new AlertDialog.Builder(getActivity()).setMessage("确定删除选中的记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteData();
                        }
                    }).setNegativeButton("取消",null).show();
                }
            }else{
                // With selection mode off, the action starts AttendGetReportNewTeacherActivity
                // with request code 100.
                Intent intent = new Intent(getContext(), AttendGetReportNewTeacherActivity.class);
                startActivityForResult(intent,100);
            }

        }
    }

    @Override
    public void clickBack(int fragmentId) {
        if(fragmentId == 5){
            // In selection mode, back only resets the selection. Outside it, back finishes the
            // host activity.
            if(isChooseState == true){
                recovery();
            }else{
                ((BaseActivity) getActivity()).finish();
            }
        }
    }
}
