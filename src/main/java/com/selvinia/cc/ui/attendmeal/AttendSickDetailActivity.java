/*
 * Edits the symptoms and medical results attached to a sick-leave record. actionStart passes an
 * existing KaoQLeaveBean whose hospital, visit time, symptoms and results pre-fill the form. The
 * symptom and result choices come from paired string-array resources shown in four-column grids.
 * Tapping the visit time opens CommonCalendarActivity, and the picked date returns through
 * selectTime while the activity is registered with CalendarManageSubject. Submit validates the
 * selections, builds a new KaoQLeaveBean and passes it to AttendMealManageSubject.confirmSymptoms
 * before closing.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQSymptomssBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.attendmeal.adapter.AttendSymptomsAdapter;
import com.selvinia.cc.ui.attendmeal.adapter.AttendSymptomsResultAdapter;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.ui.observer.CalendarDataObserver;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendSickDetailActivity extends BaseActivity implements View.OnClickListener, CalendarDataObserver {

    private EditText ethospital;
    private RecyclerView listview_ss;

    private List<KaoQSymptomssBean> symptomsList;
    private AttendSymptomsAdapter attendSymptomsAdapter;
    private List<KaoQSymptomssBean> resultList;
    private AttendSymptomsResultAdapter resultAdapter;
    private RecyclerView listview_result;
    /**
     * The record passed in by actionStart, used only to pre-fill the form. When the extra is
     * absent it is null and every field starts empty.
     */
    private KaoQLeaveBean kaoQLeaveBean;
    private KaoQLeaveBean symptomsLeaveBean;
    private TextView tv_start_time;

    public static void actionStart(Activity activity,KaoQLeaveBean kaoQLeaveBean) {
        // Started for a result with request code 10001; the edited data goes back through
        // AttendMealManageSubject, not through a result intent.
        activity.startActivityForResult(new Intent(activity, AttendSickDetailActivity.class)
                        .putExtra("key_leave_bean",kaoQLeaveBean),
                10001);
    }

    @Override
    protected View getCenterView() {
       return LayoutInflater.from(this).inflate(R.layout.activity_attend_sick_detail,null);
    }

    @Override
    protected void findViews() {
        listview_ss = findViewById(R.id.listview_ss);
        listview_result = findViewById(R.id.listview_result);
        ethospital = findViewById(R.id.ethospital);
        tv_start_time = findViewById(R.id.tv_start_time);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        tv_start_time.setOnClickListener(this);

        //注册日历监听事件
        CalendarManageSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        back.setImageResource(R.drawable.title_back_1);
        left.setText(getString(R.string.str_xwg_2));
        tvCenter.setText(getString(R.string.str_xwg_27));
        // Read before the init methods below, which rely on it for pre-filling.
        kaoQLeaveBean = (KaoQLeaveBean) getIntent().getSerializableExtra("key_leave_bean");
        initHosptialData();
        initSymptomsData();

        initResultData();

    }

    private void initSymptomsData(){
        String[] symptoms = getResources().getStringArray(R.array.attend_1);
        // Holds numeric type codes paired by index with the names. It needs at least as many
        // entries as the names, and each must parse as an integer; otherwise the index or parseInt
        // throws.
        String[] types = getResources().getStringArray(R.array.attend_1_1);
        KaoQSymptomssBean symptomssBean = null;
        symptomsList = new ArrayList<>();
        for (int i=0;i<symptoms.length;i++){
            symptomssBean = new KaoQSymptomssBean();
            symptomssBean.setName(symptoms[i]);
            symptomssBean.setType(Integer.parseInt(types[i]));
            symptomsList.add(symptomssBean);
        }
        // Earlier symptoms go to the adapter only when there is at least one, so it can mark them;
        // otherwise the adapter starts with nothing selected.
        if(kaoQLeaveBean!=null &&kaoQLeaveBean.getSymptomss()!= null && kaoQLeaveBean.getSymptomss().size()>0){
            attendSymptomsAdapter = new AttendSymptomsAdapter(this,symptomsList,kaoQLeaveBean.getSymptomss());
        }else{
            attendSymptomsAdapter = new AttendSymptomsAdapter(this,symptomsList);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 9 and 10 span all four columns, so each gets a row of its own;
                // positions 1 to 8 fill two rows of four between them.
                if(position == 0 || position == 9 ||position == 10){
                    return 4;
                }else{
                    return 1;
                }
            }
        });
        listview_ss.setLayoutManager(gridLayoutManager);
        // Adds a spacing of 30 between grid cells.
        listview_ss.addItemDecoration(new SpaceItemDecoration(30));

        listview_ss.setAdapter(attendSymptomsAdapter);

    }

    private void initResultData(){
        String[] result = getResources().getStringArray(R.array.attend_2);
        String[] types = getResources().getStringArray(R.array.attend_2_1);
        KaoQSymptomssBean symptomssBean = null;
        resultList = new ArrayList<>();
        for (int i=0;i<result.length;i++){
            symptomssBean = new KaoQSymptomssBean();
            symptomssBean.setName(result[i]);
            symptomssBean.setType(Integer.parseInt(types[i]));
            resultList.add(symptomssBean);
        }

        if(kaoQLeaveBean!=null &&kaoQLeaveBean.getMedical_results()!= null && kaoQLeaveBean.getMedical_results().size()>0){
            resultAdapter = new AttendSymptomsResultAdapter(this,resultList,kaoQLeaveBean.getMedical_results());
        }else{
            resultAdapter = new AttendSymptomsResultAdapter(this,resultList);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only position 4 spans the full row; positions 0 to 3 share the first row.
                if(position == 4){
                    return 4;
                }else{
                    return 1;
                }
            }
        });
        listview_result.setLayoutManager(gridLayoutManager);
        listview_result.addItemDecoration(new SpaceItemDecoration(30));
        listview_result.setAdapter(resultAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_submit){
            clickSubmit();
        }else if(v.getId() == R.id.tv_start_time){
            // Passes null because clickStartTime does not use its View argument.
            clickStartTime(null);
        }
    }

    private void clickSubmit(){

        String hospital = ethospital.getText().toString().trim();
        String visit_time = tv_start_time.getText().toString().trim();

        // A new bean, separate from the one passed in, so the output carries only the hospital,
        // visit time, symptoms and results entered here.
        KaoQLeaveBean kaoQLeaveBean = new KaoQLeaveBean();
        kaoQLeaveBean.setHospital(hospital);
        kaoQLeaveBean.setVisit_time(visit_time);

        List<KaoQSymptomssBean> selectList = null;
        selectList = attendSymptomsAdapter.getSelectSymptomsData();
        // At least one symptom must be chosen; otherwise a message dialog is shown and nothing is
        // sent.
        if(selectList!= null && selectList.size()>0){
            for (KaoQSymptomssBean symptomssBean:selectList) {
            // The symptom named by str_xwg_72 needs a temperature, and the one named by str_xwg_73
            // needs a description. The first missing value shows a message and stops the submit.
            if(symptomssBean!= null && !StringUtil.isEmpty(symptomssBean.getName()) && symptomssBean.getName().equals(getString(R.string.str_xwg_72))){
                if(StringUtil.isEmpty(symptomssBean.getTemperature())){
                    DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_xwg_71));
                    return;
                }
            }
                if(symptomssBean!= null && !StringUtil.isEmpty(symptomssBean.getName()) && symptomssBean.getName().equals(getString(R.string.str_xwg_73))){
                    if(StringUtil.isEmpty(symptomssBean.getDescription())){
                        DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_xwg_74));
                        return;
                    }
                }
            }
            kaoQLeaveBean.setSymptomss(selectList);
            List<KaoQSymptomssBean> selectResultList = null;
            selectResultList = resultAdapter.getSelectSymptomsResultData();
            // Results are optional, and when none are chosen the bean goes out without medical
            // results. A chosen str_xwg_73 result still needs a description.
            if(selectResultList!= null && selectResultList.size()>0){
                for (KaoQSymptomssBean resultBean:selectResultList) {
                    if(resultBean!= null && !StringUtil.isEmpty(resultBean.getName()) && resultBean.getName().equals(getString(R.string.str_xwg_73))){
                        if(StringUtil.isEmpty(resultBean.getDescription())){
                            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_xwg_74));
                            return;
                        }
                    }
                }
                kaoQLeaveBean.setMedical_results(selectResultList);
            }
            // Delivers the bean to the observers registered with AttendMealManageSubject, then
            // closes the screen.
            AttendMealManageSubject.getInstance().confirmSymptoms(kaoQLeaveBean);
            this.finish();

        }else {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_xwg_75));
        }

    }


    private void initHosptialData(){
        if(kaoQLeaveBean!=null){
            // Empty stored values clear the fields explicitly; the text is left untouched when no
            // record was passed in.
            if(!StringUtil.isEmpty(kaoQLeaveBean.getHospital())){
                ethospital.setText(kaoQLeaveBean.getHospital());
            } else ethospital.setText("");
            if(!StringUtil.isEmpty(kaoQLeaveBean.getVisit_time())){
                tv_start_time.setText(kaoQLeaveBean.getVisit_time());
            } else tv_start_time.setText("");
        }
    }

    public void clickStartTime(View view) {
        int startType = 1;
        // Opens the calendar with start type 1 and from 0. The current text is passed as the
        // initial date, which is empty unless pre-filled or picked earlier.
        CommonCalendarActivity.activityStart(this, startType, tv_start_time.getText().toString(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑
        CalendarManageSubject.getInstance().unregisterDataSubject(this);
    }


    @Override
    public void selectTime(int startType, String date, int from) {
        // An empty date keeps the current text. startType and from are not checked, so any date
        // sent through CalendarManageSubject while this activity is registered updates the field.
        if(!StringUtil.isEmpty(date)){
            tv_start_time.setText(date);
        }

    }


}
