/*
 * Loads report rows (AttendReportBean) from the LitePal database into a list filtered by one type
 * value, and lets the user long-press into a multi-select mode to delete reports. It registers
 * with the shared AttendMealManageSubject in setListener and unregisters in onDestroy. Title-bar
 * events from the host arrive through selectReportAllData, deleteReportData and clickBack, and
 * new-report events arrive through mealGetReport. Selection state lives in isChooseState and
 * choosedIds, which the list listeners, the title-bar handlers and recovery all share. After every
 * change the adapter is handed both so it can redraw, and the title labels are switched through
 * BaseActivity methods.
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
import java.util.List;

import org.litepal.LitePal;

public class MealReportTeacherFragment extends BaseFragment implements AttendMealDataObserver {

    private ListView listView;
    private TextView tvNoData;
    private TextView no_permission;

    private ReportNewListAdapter adapter;
    /**
     * Rows last loaded by refreshByType. Select-all compares the size of choosedIds against this
     * list, so it has to hold the same rows the adapter shows.
     */
    private List<AttendReportBean> list;
    private boolean isChooseState = false;//是否为编辑状态
    /**
     * Holds report ids rather than positions, so choosing the same report twice collapses to one
     * entry. It is created on the first long-press and is null before that.
     */
    private HashSet<Long> choosedIds;//选中的日志ID
    /**
     * Matched against the type column in every query. Nothing in this class reassigns it, so every
     * refresh loads the same type.
     */
    private int type = -2;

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
        // This registration is how the observer callbacks below reach this fragment. It pairs with
        // the unregister in onDestroy.
        AttendMealManageSubject.getInstance().registerDataSubject(this);
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            try {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap reads its row from the adapter, while the long-press reads it
                        // from list. Both paths rely on the adapter holding the same rows as list.
                        AttendReportBean reportBean = (AttendReportBean) parent.getAdapter().getItem(position);
                        if (isChooseState) {
                            long reportId = reportBean.getReport_id();
                            // Toggles the id: if it is already chosen it is removed, otherwise it
                            // is added.
                            if (null != choosedIds && choosedIds.contains(reportId)) {
                                choosedIds.remove(reportId);
                            } else {
                                choosedIds.add(reportId);
                            }
                            adapter.setState(isChooseState, choosedIds);
                            // When every loaded row is chosen (for example 3 of 3), the centre
                            // label switches to deselect-all; any smaller count shows select-all.
                            if (choosedIds.size() == list.size()) {
                                if (null != getActivity() && getActivity() instanceof BaseActivity) {
                                    ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                                }
                            } else {
                                if (null != getActivity() && getActivity() instanceof BaseActivity) {
                                    ((BaseActivity) getActivity()).changeCenterContent("全选");
                                }
                            }
                        } else {
                            // Outside selection mode, a tap opens the detail screen for that
                            // report.
                            AttenReportAllDetailTeacherActivity.activityStart(getContext(),reportBean);
                        }
                    }
                });

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // A long-press only enters selection mode; while already selecting, it
                        // does nothing. It still returns true so the event counts as consumed and
                        // no click follows.
                        if (!isChooseState) {
                            isChooseState = true;
                            choosedIds = new HashSet<>();
                            // The pressed row becomes the first chosen item.
                            choosedIds.add(list.get(position).getReport_id());
                            // 显示checkBox,到adapter中 get设置状态
                            adapter.setState(isChooseState, choosedIds);
                            if (null != getActivity() && getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).changeRightMark("确定删除");
                                ((BaseActivity) getActivity()).changeCenterContent("全选");
                                ((BaseActivity) getActivity()).changeLeftContent("放弃");
                                // With a one-row list, the single pressed item already selects
                                // everything, so the label goes straight to deselect-all.
                                if (choosedIds.size() == list.size()) {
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
    public void initData(Bundle savedInstanceSate) {
        refreshByType(type);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_attend_report_teacher, null);
    }


    /**
     * 删除日志
     */
    private void deleteData() {
        // Deletes the stored rows one chosen id at a time, matching report_id. Each id is passed
        // as a string bind argument.
        for (Long id : choosedIds) {
            LitePal.deleteAll(AttendReportBean.class, "report_id=?", "" + id);
        }
        // recovery leaves selection mode and reloads the list, so the deleted rows disappear from
        // view.
        recovery();
    }

    /**
     * 恢复界面
     */
    private void recovery() {
        // 恢复原状
        isChooseState = false;
        // Cleared in place. choosedIds always exists here, because recovery is only reached in
        // selection mode, and that mode is entered only by a long-press that creates the set.
        choosedIds.clear();
        // 生成标题栏
        if (null != getActivity() && getActivity() instanceof AttendReportListNew2TeacherActivity) {
            ((AttendReportListNew2TeacherActivity) getActivity()).initTitleView();
            // The reload runs only when the host is AttendReportListNew2TeacherActivity, together
            // with the title rebuild.
            refreshByType(type);
        }
    }

    private void refreshByType(int type) {
        list = getDataFromDbForType(type);
        // A null or empty result hides the list and shows the no-data text. In that case the
        // adapter is not given the empty result.
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            adapter.setData(list);
        } else {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    private List<AttendReportBean> getDataFromDbForType(int type) {
        // Returns the newest rows first by primary key, keeping only rows whose type equals the
        // argument. The int becomes a string bind value, for example -2 becomes "-2".
        return LitePal.order("id desc").where("type = ?", "" + type).find(AttendReportBean.class);
    }

    @Override
    public void attentGetReport() {
    }

    @Override
    public void mealGetReport() {
        // A new meal report triggers a reload from the database.
        refreshByType(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the subject from calling back into a destroyed fragment.
        AttendMealManageSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void clickDialogMeal() {
    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean bean) {
    }

    @Override
    public void confirmSymptoms(KaoQLeaveBean bean) {
    }

    @Override
    public void selectReportAllData(int signTag) {
        // Events with any tag other than 2 are ignored.
        if (signTag != 2) {
            return;
        }
        if (isChooseState) {
            // Acts as a toggle. If every loaded row is chosen, the selection is cleared; otherwise
            // it is replaced with every row's report id, so 2 of 5 chosen becomes 5 of 5.
            if (null != choosedIds && choosedIds.size() == list.size()) {
                choosedIds.clear();
                adapter.setState(isChooseState, choosedIds);
                ((BaseActivity) getActivity()).changeCenterContent("全选");
            } else {
                choosedIds.clear();
                for (int i = 0; i < list.size(); i++) {
                    choosedIds.add(list.get(i).getReport_id());
                }
                ((BaseActivity) getActivity()).changeCenterContent("取消全选");
                adapter.setState(isChooseState, choosedIds);
            }
        }
    }

    @Override
    public void deleteReportData(int signTag) {
        if (signTag != 2) {
            return;
        }
        // The same title-bar action means two things. In selection mode it asks to delete the
        // chosen reports, and only when at least one is chosen. Otherwise it starts
        // AttendGetReportNewTeacherActivity for a result with request code 100.
        if (isChooseState) {
            if (null != choosedIds && choosedIds.size() > 0) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定删除选中的记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion runs only from the positive button; the negative button
                                // just dismisses the dialog.
                                deleteData();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        } else {
            startActivityForResult(new Intent(getContext(), AttendGetReportNewTeacherActivity.class), 100);
        }
    }

    @Override
    public void clickBack(int signTag) {
        if (signTag != 2) return;

        // Back leaves selection mode first. Only when not selecting does it close the host
        // activity.
        if (isChooseState) {
            recovery();
        } else {
            ((BaseActivity) getActivity()).finish();
        }
    }
}
