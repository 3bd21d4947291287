/*
 * Hosts a report screen with one attendance tab and up to four meal tabs, each backed by its own
 * fragment in the shared container two_tab_content. initViewData reads a JSON permission record
 * from shared preferences and, from its meal_time_types list, decides how many meal tabs are
 * visible and which meal fragments are added; the attendance fragment is always added and shown
 * first. Checking a tab in the RadioGroup hides every other fragment, recolors the buttons and
 * stores the tab in select_type. Taps on the title bar's left, center and right views pass
 * select_type to the AttendMealManageSubject singleton, which the activity registers with in
 * setListener and unregisters from in onDestroy.
 */
package com.selvinia.cc.ui.attendmeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Implements AttendMealDataObserver so it can be registered with the subject; of its callbacks
 * only clickDialogMeal does anything here, and all the others have empty bodies.
 */
public class AttendReportListNew2TeacherActivity extends BaseActivity implements AttendMealDataObserver {
    private RadioGroup radioGroup;
    private RadioButton btn_meal, btn_attend, btn_meal2, btn_meal3, btn_meal4;
    private View left_line, center_line;
    /**
     * All five fragments are created once with the activity and are not replaced afterwards; tabs
     * switch by hide/show inside one container, so a hidden fragment keeps its view and state.
     */
    private Fragment attendFragment = new AttendReportTeacherFragment();
    private FragmentManager fragmentManager;
    private Fragment mealFragment = new MealReportTeacherFragment();
    private Fragment mealFragment2 = new MealReportTeacher2Fragment();
    private Fragment mealFragment3 = new MealReportTeacher3Fragment();
    private Fragment mealFragment4 = new MealReportTeacher4Fragment();
    private KaoQQuthorityBean quthorityBean;
    //1考勤例假 2第一餐 3第二、、
    private int select_type = 1;
    /**
     * Read from the "group" extra in initData; actionStart adds no extras, so it stays null when
     * the screen is opened through that method.
     */
    public Mygroup group;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, AttendReportListNew2TeacherActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the hook is applied before any creation work BaseActivity
        // does.
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_report_list_new2_teacher, null);
    }

    @Override
    protected void findViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_meal = (RadioButton) findViewById(R.id.btn_meal);
        btn_attend = (RadioButton) findViewById(R.id.btn_attend);
        btn_meal2 = (RadioButton) findViewById(R.id.btn_meal2);
        btn_meal3 = (RadioButton) findViewById(R.id.btn_meal3);
        btn_meal4 = (RadioButton) findViewById(R.id.btn_meal4);
        left_line = findViewById(R.id.left_line);
        center_line = findViewById(R.id.center_line);

        // Kept in a field because the radio listener, clickDialogMeal and initViewData all build
        // transactions from it; initViewData therefore depends on findViews having run first.
        fragmentManager = getSupportFragmentManager();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch follows one pattern: hide the four other fragments, show the
                // selected one, paint the checked button color_1 and the rest color_2, record the
                // tab in select_type (attendance 1, meal tabs 2 to 5), then rerun initTitleView.
                // Adding a tab means adding a branch here and a hide call for it in every other
                // branch.
                if (group.getCheckedRadioButtonId() == R.id.btn_attend) {
                    fragmentManager.beginTransaction()
                            .hide(mealFragment).hide(mealFragment2).hide(mealFragment3).hide(mealFragment4).show(attendFragment)
                            .commit();

                    btn_attend.setTextColor(getResources().getColor(R.color.color_1));
                    btn_meal.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal2.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal3.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal4.setTextColor(getResources().getColor(R.color.color_2));
                    select_type = 1;
                    // The texts and arrow set by initTitleView do not depend on select_type, so
                    // each branch reapplies the same title bar.
                    initTitleView();

                } else if (group.getCheckedRadioButtonId() == R.id.btn_meal) {
                    fragmentManager.beginTransaction()
                            .hide(attendFragment).hide(mealFragment2).hide(mealFragment3).hide(mealFragment4).show(mealFragment)
                            .commit();
                    btn_meal.setTextColor(getResources().getColor(R.color.color_1));
                    btn_attend.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal2.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal3.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal4.setTextColor(getResources().getColor(R.color.color_2));

                    select_type = 2;
                    initTitleView();
                } else if (group.getCheckedRadioButtonId() == R.id.btn_meal2) {
                    fragmentManager.beginTransaction()
                            .hide(attendFragment).hide(mealFragment).hide(mealFragment3).hide(mealFragment4).show(mealFragment2)
                            .commit();
                    btn_meal.setTextColor(getResources().getColor(R.color.color_2));
                    btn_attend.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal2.setTextColor(getResources().getColor(R.color.color_1));
                    btn_meal3.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal4.setTextColor(getResources().getColor(R.color.color_2));

                    select_type = 3;
                    initTitleView();

                } else if (group.getCheckedRadioButtonId() == R.id.btn_meal3) {
                    fragmentManager.beginTransaction()
                            .hide(attendFragment).hide(mealFragment2).hide(mealFragment).hide(mealFragment4).show(mealFragment3)
                            .commit();
                    btn_meal.setTextColor(getResources().getColor(R.color.color_2));
                    btn_attend.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal2.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal3.setTextColor(getResources().getColor(R.color.color_1));
                    btn_meal4.setTextColor(getResources().getColor(R.color.color_2));

                    select_type = 4;
                    initTitleView();
                } else if (group.getCheckedRadioButtonId() == R.id.btn_meal4) {
                    fragmentManager.beginTransaction()
                            .hide(attendFragment).hide(mealFragment2).hide(mealFragment3).hide(mealFragment).show(mealFragment4)
                            .commit();
                    btn_meal.setTextColor(getResources().getColor(R.color.color_2));
                    btn_attend.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal2.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal3.setTextColor(getResources().getColor(R.color.color_2));
                    btn_meal4.setTextColor(getResources().getColor(R.color.color_1));
                    select_type = 5;
                    initTitleView();
                }
            }
        });

    }

    @Override
    protected void setListener() {
        // The observer callbacks below can arrive at any time between this registration and the
        // unregister call in onDestroy.
        AttendMealManageSubject.getInstance().registerDataSubject(this);

        // The three title-bar handlers read select_type when tapped, so each acts on whichever tab
        // is current; they call selectReportAllData, clickBack and deleteReportData on the
        // subject.
        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看统计
                AttendMealManageSubject.getInstance().selectReportAllData(select_type);

            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendMealManageSubject.getInstance().clickBack(select_type);

            }
        });
        right_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendMealManageSubject.getInstance().deleteReportData(select_type);
            }
        });

    }

    @Override
    protected void initData() {
        try {
            // The title and fragment setup share this one try: any exception is only printed, so a
            // failed cast here skips initTitleView and initViewData and leaves the screen with no
            // fragments.
            group = (Mygroup) getIntent().getSerializableExtra("group");
            initTitleView();
            initViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AttendMealManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Checks the first meal tab, so the radio listener updates select_type and hides the other
     * fragments, then swaps the two underline views, which the radio listener never touches.
     */
    @Override
    public void clickDialogMeal() {
        // check fires the radio listener only if btn_meal was not already checked; when it fires,
        // the listener hides the other four fragments and sets select_type to 2.
        radioGroup.check(R.id.btn_meal);
        // Shows mealFragment directly, so it becomes visible even when check did not fire the
        // listener; this transaction hides only attendFragment.
        fragmentManager.beginTransaction()
                .hide(attendFragment)
                .show(mealFragment)
                .commit();
        btn_meal.setTextColor(getResources().getColor(R.color.color_1));
        btn_attend.setTextColor(getResources().getColor(R.color.color_2));
        left_line.setVisibility(View.GONE);
        center_line.setVisibility(View.VISIBLE);
    }

    @Override
    public void attentGetReport() {

    }

    @Override
    public void mealGetReport() {

    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean kaoQLeaveMealBean) {

    }

    @Override
    public void confirmSymptoms(KaoQLeaveBean kaoQLeaveMealBean) {

    }

    @Override
    public void clickBack(int selectType) {

    }

    @Override
    public void selectReportAllData(int selectType) {

    }

    @Override
    public void deleteReportData(int selectType) {

    }

    public void initTitleView() {
        back.setImageResource(R.drawable.title_back_1);
        left.setText(getString(R.string.str_xwg_2));
        tvCenter.setText(getString(R.string.str_xwg_38));
        // right_mark, shown with a down arrow, is the view wired to deleteReportData in
        // setListener.
        right_mark.setText(getString(R.string.str_xwg_68));
        right_mark.setVisibility(View.VISIBLE);
        //右边向下箭头
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down_1);
        // setCompoundDrawables draws nothing when a drawable's bounds are empty, so the bounds are
        // first set to its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right_mark.setCompoundDrawables(drawable, null, null, null);
        // setPadding takes raw pixels, so these 20-pixel side paddings are not scaled by screen
        // density.
        right_mark.setPadding(20, 0, 20, 0);
    }


    private void initViewData() {
        try {
            // Every add, hide and show below goes into this one transaction, which is committed at
            // the end, so the first tab layout appears in a single step.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // When the activity is recreated, the FragmentManager restores the fragments that were
            // in two_tab_content, while the fields above hold new instances; removing the restored
            // ones stops old and new copies from stacking in the container.
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored != null && restored.getId() == R.id.two_tab_content) {
                    fragmentTransaction.remove(restored);
                }
            }
            // The attendance fragment is added whatever the permission record holds.
            fragmentTransaction.add(R.id.two_tab_content, attendFragment);

            // If the stored JSON is missing or empty, only the attendance fragment is added and
            // the meal buttons keep the visibility and text set in the layout.
            String jsonAuthority = SharePrefrenceUtil.instance(getApplicationContext()).getString("KEY_KaoQQuthority");
            if (!StringUtil.isEmpty(jsonAuthority)) {
                KaoQQuthorityBean bean = new Gson().fromJson(jsonAuthority, KaoQQuthorityBean.class);
                if (bean != null) {
                    if (bean.getMeal_time_types() != null && bean.getMeal_time_types().size() > 0) {
                        // The list size sets how many meal tabs appear, in order. Example: a size
                        // of 2 shows btn_meal and btn_meal2, hides btn_meal3 and btn_meal4, and
                        // adds mealFragment and mealFragment2. A size above 4 matches no case, so
                        // no meal fragment is added and the buttons keep their layout visibility.
                        switch (bean.getMeal_time_types().size()) {
                            case 1:

                                btn_meal.setVisibility(View.VISIBLE);
                                btn_meal2.setVisibility(View.GONE);
                                btn_meal3.setVisibility(View.GONE);
                                btn_meal4.setVisibility(View.GONE);
                                fragmentTransaction.add(R.id.two_tab_content, mealFragment);
                                break;
                            case 2:
                                btn_meal.setVisibility(View.VISIBLE);
                                btn_meal2.setVisibility(View.VISIBLE);
                                btn_meal3.setVisibility(View.GONE);
                                btn_meal4.setVisibility(View.GONE);
                                fragmentTransaction.add(R.id.two_tab_content, mealFragment)
                                        .add(R.id.two_tab_content, mealFragment2);

                                break;
                            case 3:
                                btn_meal.setVisibility(View.VISIBLE);
                                btn_meal2.setVisibility(View.VISIBLE);
                                btn_meal3.setVisibility(View.VISIBLE);
                                btn_meal4.setVisibility(View.GONE);
                                fragmentTransaction.add(R.id.two_tab_content, mealFragment)
                                        .add(R.id.two_tab_content, mealFragment2)
                                        .add(R.id.two_tab_content, mealFragment3);
                                break;
                            case 4:
                                btn_meal.setVisibility(View.VISIBLE);
                                btn_meal2.setVisibility(View.VISIBLE);
                                btn_meal3.setVisibility(View.VISIBLE);
                                btn_meal4.setVisibility(View.VISIBLE);
                                fragmentTransaction.add(R.id.two_tab_content, mealFragment)
                                        .add(R.id.two_tab_content, mealFragment2)
                                        .add(R.id.two_tab_content, mealFragment3)
                                        .add(R.id.two_tab_content, mealFragment4);
                                break;
                        }
                        // Labels follow list position: the entry at index 0 names btn_meal, index
                        // 1 btn_meal2 and so on, through the str_xwg_83 format. Entries at index 4
                        // or above, null entries and empty names leave the button's text
                        // unchanged.
                        for (int i = 0; i < bean.getMeal_time_types().size(); i++) {
                            KaoQMealTimeTypeBean mealTimeTypeBean = bean.getMeal_time_types().get(i);
                            if (mealTimeTypeBean != null && !StringUtil.isEmpty(mealTimeTypeBean.getName())) {
                                String name = String.format(getString(R.string.str_xwg_83), mealTimeTypeBean.getName());
                                switch (i) {
                                    case 0:
                                        btn_meal.setText(name);
                                        break;
                                    case 1:
                                        btn_meal2.setText(name);
                                        break;
                                    case 2:
                                        btn_meal3.setText(name);
                                        break;
                                    case 3:
                                        btn_meal4.setText(name);
                                        break;
                                }

                            }
                        }

                    }
                }
            }
            // Hides all four meal fragments, including any not added above, and shows
            // attendFragment, so the screen opens on the attendance tab.
            fragmentTransaction.hide(mealFragment).hide(mealFragment2).hide(mealFragment3).hide(mealFragment4).show(attendFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
