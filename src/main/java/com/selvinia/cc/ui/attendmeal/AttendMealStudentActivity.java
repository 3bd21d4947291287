/*
 * Shows a two-tab screen, with attendance and meal reporting, for the oid string passed in the
 * launching intent. findViews reuses any fragments the FragmentManager restored. Otherwise it adds
 * both fragments to one container with the meal tab hidden, and it wires the radio group to swap
 * visibility, label colours and underline. setListener registers the activity with two singleton
 * subjects and onDestroy unregisters it; through them, clickDialogMeal jumps to the meal tab and
 * showAd shows an ad for types 8 and 9. initData sets up the title bar and reads a cached
 * permission JSON.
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
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.PopAttendMealListener;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

/*******************************************
 * 考勤报餐统计:学生
 *******************************************/
public class AttendMealStudentActivity extends BaseActivity implements AttendMealDataObserver, YLHAdvertObserver {

    private RadioGroup radioGroup;
    private RadioButton btn_meal, btn_attend;
    /**
     * Underline indicators: the left one marks the attendance tab and the center one marks the
     * meal tab, and the tab switches keep exactly one of them visible.
     */
    private View left_line, center_line;
    private FragmentManager fragmentManager;
    //考勤
    private Fragment attendStudentFragment = new AttendStudentFragment();
    //报餐
    private Fragment mealStudentFragment = new MealStudentFragment();
    /**
     * Read from the intent in findViews and forwarded to both fragments under the same "oid"
     * argument key.
     */
    private String oid;
    /**
     * 考勤权限类
     */
    private KaoQQuthorityBean quthorityBean;


    /**
     * Stores oid under the "oid" extra key, which findViews reads back with getStringExtra; if the
     * extra is absent there, oid becomes null and is still forwarded.
     */
    public static void actionStart(Context context, String oid) {
        Intent intent = new Intent(context, AttendMealStudentActivity.class).putExtra("oid", oid);
        context.startActivity(intent);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_meal_student, null);
    }

    @Override
    protected void findViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_meal = (RadioButton) findViewById(R.id.btn_meal);
        btn_attend = (RadioButton) findViewById(R.id.btn_attend);
        left_line = findViewById(R.id.left_line);
        center_line = findViewById(R.id.center_line);
        fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager already holds the fragments it
        // recreated. Swapping the field instances for those keeps tab switching working on the
        // fragments actually on screen, not on the unattached ones built by the field
        // initialisers.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored instanceof AttendStudentFragment) {
                attendStudentFragment = restored;
            } else if (restored instanceof MealStudentFragment) {
                mealStudentFragment = restored;
            }
        }
        oid = getIntent().getStringExtra("oid");
        Bundle bundle = new Bundle();
        bundle.putString("oid", oid);
        // Adding only when neither fragment is attached stops a restore from putting a second copy
        // of each into two_tab_content. Arguments are set here, before the add, because a
        // fragment's arguments cannot be replaced once its state is saved.
        if (!attendStudentFragment.isAdded() && !mealStudentFragment.isAdded()) {
        attendStudentFragment.setArguments(bundle);
        mealStudentFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.two_tab_content, attendStudentFragment);
        transaction.add(R.id.two_tab_content, mealStudentFragment);
        // Both fragments share one container, so hiding meal and showing attendance makes
        // attendance the starting tab.
        transaction.hide(mealStudentFragment).show(attendStudentFragment);
        transaction.commit();
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The two branches mirror each other: they hide one fragment and show the other,
                // give the selected label color_4 and the other color_2, and swap which underline
                // is visible.
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_attend) {
                    fragmentManager.beginTransaction().hide(mealStudentFragment).show(attendStudentFragment).commit();
                    btn_attend.setTextColor(getResources().getColor(R.color.color_4));
                    btn_meal.setTextColor(getResources().getColor(R.color.color_2));

                    left_line.setVisibility(View.VISIBLE);
                    center_line.setVisibility(View.GONE);
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.btn_meal) {
                    fragmentManager.beginTransaction().hide(attendStudentFragment).show(mealStudentFragment).commit();
                    btn_meal.setTextColor(getResources().getColor(R.color.color_4));
                    btn_attend.setTextColor(getResources().getColor(R.color.color_2));

                    left_line.setVisibility(View.GONE);
                    center_line.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // Both registrations are undone in onDestroy; without that, the singletons would keep
        // calling back into a finished activity.
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(AttendMealStudentActivity.this);
        AttendMealManageSubject.getInstance().registerDataSubject(AttendMealStudentActivity.this);
    }

    @Override
    protected void initData() {
        // Any exception from title setup or permission parsing, such as malformed JSON rejected by
        // Gson, is printed and swallowed, so the screen still opens with its layout defaults.
        try {
            initTitleViewData();
            initConfigData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // The popup is anchored to the right title view. Its two report entries open the student
        // report screens, and the settings entry has an empty body here.
        PopupWindowUtil.getInstance().showAttendMealPop2(this, right, new PopAttendMealListener() {
            @Override
            public void clickAttendReport() {
                AttendGetReportStudentActivity.actionStart(AttendMealStudentActivity.this);
            }

            @Override
            public void clickMealReport() {
                MealGetReportStudentActivity.actionStart(AttendMealStudentActivity.this);
            }

            @Override
            public void clickAttendSet() {
            }
        });
    }

    private void initTitleViewData() {
        left.setText(getString(R.string.str_xwg_2));
        back.setImageResource(R.drawable.title_back_1);
        tvCenter.setText(getString(R.string.str_xwg_1));
        right_mark.setText(getString(R.string.str_xwg_21));
        // Explicit bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing for a drawable whose bounds are empty.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right_mark.setCompoundDrawables(drawable, null, null, null);
        right_mark.setCompoundDrawablePadding(10);
        right_mark.setVisibility(View.VISIBLE);
        rightSecond.setVisibility(View.GONE);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(AttendMealStudentActivity.this);
        AttendMealManageSubject.getInstance().unregisterDataSubject(AttendMealStudentActivity.this);

    }

    @Override
    public void selectReportAllData(int keyId) {

    }

    @Override
    public void clickDialogMeal() {
        // Reached through AttendMealManageSubject. It applies the same effects as the radio
        // group's meal branch. Calling setChecked on btn_meal then also fires the group listener,
        // which runs that branch again with the same result.
        fragmentManager.beginTransaction().hide(attendStudentFragment).show(mealStudentFragment).commit();
        btn_meal.setTextColor(getResources().getColor(R.color.color_4));
        btn_attend.setTextColor(getResources().getColor(R.color.color_2));
        left_line.setVisibility(View.GONE);
        center_line.setVisibility(View.VISIBLE);
        btn_meal.setChecked(true);
        btn_attend.setChecked(false);
    }

    @Override
    public void attentGetReport() {

    }


    @Override
    public void deleteReportData(int keyId) {

    }

    @Override
    public void confirmSymptoms(KaoQLeaveBean teacherLeaveBean) {

    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean teacherLeaveMealBean) {

    }

    @Override
    public void mealGetReport() {

    }


    @Override
    public void clickBack(int type) {

    }

    /**
     * 读取考勤权限配置,控制报餐和考勤按钮的显示
     */
    private void initConfigData() {
        // If the key is missing or the stored string is empty, nothing here runs and both buttons
        // keep the visibility set in the layout.
        String stringJson = SharePrefrenceUtil.instance(this).getString("KEY_KaoQQuthority");
        if (!StringUtil.isEmpty(stringJson)) {
            Gson gson = new Gson();
            quthorityBean = gson.fromJson(stringJson, KaoQQuthorityBean.class);
            if (quthorityBean != null) {
                int anInt = quthorityBean.getAuthority_type2();
                // Values 1, 2 and 3 all make both buttons visible; for example, authority_type2 =
                // 2 shows attendance and meal. Any other value matches no case, so visibility
                // stays as the layout defines it.
                switch (anInt) {
                    case 1:
                        //可以看 报餐 和 考勤
                        btn_attend.setVisibility(View.VISIBLE);
                        btn_meal.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        //可以看 报餐 和 考勤
                        btn_attend.setVisibility(View.VISIBLE);
                        btn_meal.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        btn_attend.setVisibility(View.VISIBLE);
                        btn_meal.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    @Override
    public void showAd(int type, String keyId) {
        // Only type 8 (student leave, per its comment) and type 9 (student meal report) show an
        // ad; keyId is not read, and other types do nothing.
        switch (type) {
            case 8:
                //学生请假
                XwgUtils.showAd2(this, "xueshengqingjia");
                break;
            case 9:
                //学生报餐
                XwgUtils.showAd2(this, "xueshengbaocan");
                break;
        }
    }
}
