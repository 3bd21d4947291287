/*
 * Shows the detail of one leave record, passed in as a Serializable extra under KEY_DETAIL.
 * initData builds a headline from an amount of 1 or 0.5, highlights part of it in red, and picks
 * the title and whether layout_sick is shown from leave_type. It also fills the time and content
 * fields. For leave_type 2, initSickViewData joins the symptom and medical-result lists into text
 * and fills the hospital and visit-time fields.
 */
package com.selvinia.cc.ui.attendmeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendMealReportSingleDetailBean;
import com.selvinia.cc.bean.KaoQLeaveTypeBean;
import com.selvinia.cc.bean.KaoQSymptomssBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AttendReportSingleStuDetailNew2Activity extends BaseActivity {

    private static final String KEY_DETAIL = "key_bean";
    private TextView tvtitle, tvcontent, time, tvsysm, tvresult, tv_hospital, tv_visit_time;
    private AttendMealReportSingleDetailBean itemBan;
    private LinearLayout layout_sick;

    public static void actionStart(Context context, AttendMealReportSingleDetailBean bean) {
        Intent intent = new Intent(context, AttendReportSingleStuDetailNew2Activity.class).putExtra(KEY_DETAIL, bean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_report_single_stu_detail_new2, null);
    }

    @Override
    protected void findViews() {
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvcontent = (TextView) findViewById(R.id.tvcontent);
        layout_sick = (LinearLayout) findViewById(R.id.layout_sick);
        time = (TextView) findViewById(R.id.time);
        tvsysm = (TextView) findViewById(R.id.tvsysm);
        tvresult = (TextView) findViewById(R.id.tvresult);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_visit_time = (TextView) findViewById(R.id.tv_visit_time);


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        left.setText(getString(R.string.str_xwg_2));
        // Null when the activity is started without the extra; then only the left title text is
        // set and every other view keeps its layout text.
        itemBan = (AttendMealReportSingleDetailBean) getIntent().getSerializableExtra(KEY_DETAIL);
        if (itemBan != null) {
            // Stays "1" for a null or empty leave_time_types list; it becomes "0.5" only when the
            // list is non-empty and XwgUtils.leaveTimeTypeIsContainAll returns false for it.
            String content = "1";
            if (itemBan.getLeave_time_types() != null && itemBan.getLeave_time_types().size() > 0) {
                if (!XwgUtils.leaveTimeTypeIsContainAll(itemBan.getLeave_time_types())) {
                    content = "0.5";
                }
            }
            // leave_type 2 selects the str_xwg_63 headline, the str_xwg_66 title and a visible
            // layout_sick; every other value uses str_xwg_64 and str_xwg_67 and hides layout_sick.
            if (itemBan.getLeave_type() != 2) {
                content = String.format(getString(R.string.str_xwg_64), content);
                tvCenter.setText(getString(R.string.str_xwg_67));
                layout_sick.setVisibility(View.GONE);
            } else {
                content = String.format(getString(R.string.str_xwg_63), content);
                tvCenter.setText(getString(R.string.str_xwg_66));
                layout_sick.setVisibility(View.VISIBLE);
                initSickViewData();
            }

            SpannableString spannableString = new SpannableString(content);
            // The red span runs from index 2 up to, but not including, the last character: for a
            // 7-character headline it covers indices 2 to 5. The formatted text needs at least
            // three characters for these bounds.
            int indexFirst = 2;
            int indexLast = content.length() - 1;

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(foregroundColorSpan, indexFirst, indexLast, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvtitle.setText(spannableString);

            // time keeps its layout text when leave_time is empty, while an empty content falls
            // back to str_xwg_65.
            if (!StringUtil.isEmpty(itemBan.getLeave_time())) {
                time.setText(itemBan.getLeave_time());
            }
            if (!StringUtil.isEmpty(itemBan.getContent())) {
                tvcontent.setText(itemBan.getContent());
            } else {
                tvcontent.setText(getString(R.string.str_xwg_65));
            }
        }

    }

    /**
     * Called only from the leave_type 2 branch of initData, after itemBan is set.
     */
    private void initSickViewData() {
        if (itemBan != null) {
            if (itemBan.getSymptomss() != null && itemBan.getSymptomss().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Names are joined with "、". A temperature is added in parentheses when the name
                // equals str_xwg_72, and a description when it equals str_xwg_73. Example: entries
                // A and B, where B equals str_xwg_72 with temperature 38.5, give "A、B(38.5 ℃)".
                // Entries with an empty name are skipped.
                for (int i = 0; i < itemBan.getSymptomss().size(); i++) {
                    KaoQSymptomssBean symptomsBean = itemBan.getSymptomss().get(i);
                    if (!StringUtil.isEmpty(symptomsBean.getName())) {
                        stringBuilder.append(symptomsBean.getName());
                        if (symptomsBean.getName().equals(getString(R.string.str_xwg_72)) && !StringUtil.isEmpty(symptomsBean.getTemperature())) {
                            stringBuilder.append("(" + symptomsBean.getTemperature() + " ℃)");
                        }
                        if (symptomsBean.getName().equals(getString(R.string.str_xwg_73)) && !StringUtil.isEmpty(symptomsBean.getDescription())) {
                            stringBuilder.append("(" + symptomsBean.getDescription() + ")");
                        }
                        if (i < itemBan.getSymptomss().size() - 1) {
                            stringBuilder.append("、");
                        }


                    }
                }
                tvsysm.setText(stringBuilder.toString());
            }
            // Built the same way as the symptom text, except that only a name equal to str_xwg_73
            // gets its description appended; there is no temperature case.
            if (itemBan.getMedical_results() != null && itemBan.getMedical_results().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < itemBan.getMedical_results().size(); i++) {
                    KaoQSymptomssBean resultBean = itemBan.getMedical_results().get(i);
                    if (!StringUtil.isEmpty(resultBean.getName())) {
                        stringBuilder.append(resultBean.getName());
                        if (resultBean.getName().equals(getString(R.string.str_xwg_73)) && !StringUtil.isEmpty(resultBean.getDescription())) {
                            stringBuilder.append("(" + resultBean.getDescription() + ")");
                        }
                        if (i < itemBan.getMedical_results().size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                }
                tvresult.setText(stringBuilder.toString());
            }
            // Hospital and visit time are set only when non-empty; likewise a null or empty
            // symptom or result list leaves tvsysm or tvresult with its layout text.
            if (!StringUtil.isEmpty(itemBan.getHospital())) {
                tv_hospital.setText(itemBan.getHospital());
            }
            if (!StringUtil.isEmpty(itemBan.getVisit_time())) {
                tv_visit_time.setText(itemBan.getVisit_time());
            }

        }

    }
}
