/*
 * Lets the user pick elective courses for one topoid and submit them. initData reads the topoid,
 * restores a cached pick from SharedPreferences, loads option names, abbreviations and icons from
 * resource arrays, then asks the server which options are already registered. Three parallel lists
 * hold the selection: itemClick replaces them from the adapter, initCheckOptions appends to them
 * and saveToSf stores them. addAndResetChoosedContain redraws the chosen row and switches between
 * editable mode (option list plus confirm mark) and read-only mode (list hidden, right mark
 * empty). rightMarkClick submits only while the right mark has text and exactly three options are
 * picked.
 */
package com.selvinia.cc.ui.zbpk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.RegisterPkSettingResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PkOptionsAdapter;
import com.selvinia.cc.ui.widget.NoRepeatToast;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑选课界面
 */

public class PkCollectionActivity extends BaseActivity implements PkOptionsAdapter.PkCollectionOptionsItemClickListener {
    /**
     * Shows the selectable options from mAdapter; it is hidden in read-only mode.
     */
    ListView lv;
    /**
     * Holds one icon-and-label view per chosen option and is rebuilt from scratch on each redraw.
     */
    LinearLayout contain;
    private PkOptionsAdapter mAdapter;
    /**
     * options, optionsJx and optionIcons share one index, so position i of each describes the same
     * option.
     */
    private List<String> options;//选课条目选项
    private List<String> optionsJx;//选课选项简写
    /**
     * The three checked lists are parallel, entry i of each belonging to the same chosen option.
     * checkedIcons holds drawable resource ids as decimal strings. They start empty so
     * initCheckOptions can append when there is no cache.
     */
    private List<String> checkedOptions = new ArrayList<>();
    private List<String> checkedOptionsJx = new ArrayList<>();
    private List<String> checkedIcons = new ArrayList<>();
    private SparseIntArray optionIcons;//选课选项的图标
    private static final String KEY_TOPID = "key_topid";
    private static final String SF_NAME_PK = "pkCache";
    private String topoid;

    /**
     * Starts this screen for one topoid, which then keys the cache and every request.
     */
    public static void activityStart(Context context, String topoid, final String openId) {
        Intent intent = new Intent();
        intent.setClass(context, PkCollectionActivity.class);
        intent.putExtra(KEY_TOPID, topoid);
        context.startActivity(intent);
    }

    private void getIntentData() {
        Intent it = getIntent();
        topoid = it.getStringExtra(KEY_TOPID);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_pk_collection, null);
    }


    @Override
    protected void findViews() {
        changeLeftContent("选课");
        lv = (ListView) centerView.findViewById(R.id.listview);
        contain = (LinearLayout) centerView.findViewById(R.id.contain);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void rightMarkClick() {
        // Read-only mode clears the right mark, so an empty text is what stops submission.
        if (TextUtils.isEmpty(right_mark.getText())) {
            return;
        }
        // Only the abbreviations in checkedOptionsJx are sent. Status 1 shows success and caches
        // the pick. Any other status shows the server message when there is one, and -2 also
        // caches the pick.
        if (checkedOptions != null && checkedOptions.size() == 3) {//只可以选三门
            QGHttpRequest.getInstance().createPkOptionsCollection(PkCollectionActivity.this, topoid, checkedOptionsJx, new QGHttpHandler<StatusBean>(PkCollectionActivity.this) {

                @Override
                public void onGetDataSuccess(StatusBean mstatusBean) {
                    if (mstatusBean.status == 1) {
                        baseHandler.obtainMessage(100014, "提交成功").sendToTarget();
                        saveToSf();
                    } else {
                        if (!TextUtils.isEmpty(mstatusBean.message)) {
                            baseHandler.obtainMessage(100014, mstatusBean.message).sendToTarget();
                        }
                        if (mstatusBean.status == -2) {
                            saveToSf();
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    NoRepeatToast.getInstance().showShortTime(PkCollectionActivity.this, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    NoRepeatToast.getInstance().showShortTime(PkCollectionActivity.this, "网络连接超时，请重试");
                }
            });
        } else {
            // Fewer or more than three picks only bring up this prompt.
            baseHandler.obtainMessage(100014, "请选择3门选修课").sendToTarget();
        }
    }

    private void getCacheData() {
        // The key joins the user CCID and topoid, so each user keeps a separate pick per topoid;
        // for example CCID "u1" with topoid "t9" gives "u1t9".
        String sfKey = XwgUtils.getUserCCID(this) + topoid;
        SharedPreferences sf = getSharedPreferences(SF_NAME_PK, Context.MODE_PRIVATE);
        if (sf.contains(sfKey)) {
            String cacheString = sf.getString(sfKey, "");
            // A missing key or an empty string leaves the empty lists from the field initialisers
            // in place; otherwise all three lists are replaced by the cached ones.
            if (!TextUtils.isEmpty(cacheString)) {
                PkCollectionCacheBean bean = new Gson().fromJson(cacheString, PkCollectionCacheBean.class);

                checkedOptionsJx = bean.getCheckedOptionsJx();
                checkedOptions = bean.getCheckedOptions();
                checkedIcons = bean.getCheckedIcons();

            }
        }
    }

    //缓存
    private void saveToSf() {
        // Writes all three lists together with topoid as one JSON string under the key that
        // getCacheData reads; commit writes before it returns.
        SharedPreferences sf = getSharedPreferences(SF_NAME_PK, Context.MODE_PRIVATE);
        String sfKey = XwgUtils.getUserCCID(this) + topoid;
        PkCollectionCacheBean bean = new PkCollectionCacheBean();
        bean.setTopoid(topoid);
        bean.setCheckedOptionsJx(checkedOptionsJx);
        bean.setCheckedOptions(checkedOptions);
        bean.setCheckedIcons(checkedIcons);
        String data = new Gson().toJson(bean);
        sf.edit().putString(sfKey, data).commit();
    }

    @Override
    protected void initData() {
        // getIntentData must run first because getCacheData builds its key from topoid, and the
        // cache is restored before the server merge so that merge starts from it.
        getIntentData();
        getCacheData();
        options = Arrays.asList(getResources().getStringArray(R.array.pk_options));
        optionsJx = Arrays.asList(getResources().getStringArray(R.array.pk_options_jx));
        optionIcons = new SparseIntArray(options.size());
        TypedArray mTypedArray = getResources().obtainTypedArray(R.array.pk_option_icons);
        for (int i = 0; i < options.size(); i++) {
            // Maps an option index to its icon resource id; an index with no entry in
            // pk_option_icons yields 0, the default passed here.
            int res = mTypedArray.getResourceId(i, 0);
            optionIcons.put(i, res);
        }
        // A TypedArray has to be recycled once its values are read.
        mTypedArray.recycle();
        mAdapter = new PkOptionsAdapter(this, options);
        mAdapter.setPkOptionItemClick(this);
        // A cached pick is drawn and the right mark is then cleared, so submission stays off until
        // the server reply redraws the screen.
        if (checkedOptions != null && checkedOptions.size() > 0) {
            addAndResetChoosedContain(checkedOptions, checkedIcons);
            changeRightMark("");
        }
        lv.setAdapter(mAdapter);
        // The list stays hidden until a server reply or failure picks the mode; a reply with no
        // item redraws nothing, so it remains hidden.
        lv.setVisibility(View.GONE);
        getRegisterPkSetting();
    }

    @Override
    public void itemClick(int pos, List<String> checkedOptions, List<String> checkedOptionsJx, List<String> icons) {
        // The adapter hands over its own lists, which replace the activity's references; the
        // redraw keeps editable mode.
        this.checkedOptions = checkedOptions;
        this.checkedOptionsJx = checkedOptionsJx;
        this.checkedIcons = icons;
        addAndResetChoosedContain(checkedOptions, icons);
    }

    private View createChoosedView(String text, int icon) {
        // Builds one vertical cell with a 36dp square icon above a 36dp by 24dp label at 14sp; the
        // float sizes are truncated to int. Returns null for empty text.
        if (TextUtils.isEmpty(text)) return null;
        LinearLayout parents = new LinearLayout(this);
        parents.setOrientation(LinearLayout.VERTICAL);
        parents.setWeightSum(3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = new Float(Utils.getTypeVauleByUnit(this, TypedValue.COMPLEX_UNIT_DIP, 12)).intValue();
        params.rightMargin = new Float(Utils.getTypeVauleByUnit(this, TypedValue.COMPLEX_UNIT_DIP, 24)).intValue();
        params.weight = 1;
        parents.setLayoutParams(params);//设置自身的布局属性
        ImageView imageView = new ImageView(this);
        int size = new Float(Utils.getTypeVauleByUnit(this, TypedValue.COMPLEX_UNIT_DIP, 36)).intValue();
        LinearLayout.LayoutParams params_iv = new LinearLayout.LayoutParams(size, size);
        imageView.setLayoutParams(params_iv);
        params_iv.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(icon);
        TextView tv = new TextView(this);
        int width = new Float(Utils.getTypeVauleByUnit(this, TypedValue.COMPLEX_UNIT_DIP, 36)).intValue();
        int height = new Float(Utils.getTypeVauleByUnit(this, TypedValue.COMPLEX_UNIT_DIP, 24)).intValue();
        LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(width, height);
        params_tv.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(params_tv);//设置自身的布局属性
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        parents.addView(imageView);
        parents.addView(tv);
        return parents;
    }


    /**
     * 添加和重置选课选项
     *
     * @param checkedOptions
     * @param icons
     */
    private void addAndResetChoosedContain(List<String> checkedOptions, List<String> icons) {
        // Always redraws in editable mode.
        addAndResetChoosedContain(checkedOptions, icons, true);
    }

    /**
     * 初始化或者修改
     *
     * @param checkedOptions
     * @param icons
     * @param isfirst
     */
    private void addAndResetChoosedContain(List<String> checkedOptions, List<String> icons, boolean isfirst) {
        // Old views are removed first so that repeated redraws do not pile up duplicates.
        contain.removeAllViews();
        if (checkedOptions != null && checkedOptions.size() > 0) {
            contain.setVisibility(View.VISIBLE);
            // With a non-empty pick, true keeps the list and the confirm mark, and false hides the
            // list and clears the mark so rightMarkClick ignores taps.
            if (isfirst) {
                lv.setVisibility(View.VISIBLE);
                changeRightMark("确定");
            } else {
                lv.setVisibility(View.GONE);
                changeRightMark("");
            }
            ((TextView) findViewById(R.id.tip)).setText("您已选择以下课程:");
            for (int i = 0; i < checkedOptions.size(); i++) {
                // icons must be at least as long as checkedOptions, and each entry must parse as a
                // decimal resource id.
                View v = createChoosedView(checkedOptions.get(i), Integer.parseInt(icons.get(i)));
                contain.addView(v);
            }
        } else {
            // With an empty pick the list and the confirm mark appear whatever isfirst is, and the
            // chosen row is hidden.
            lv.setVisibility(View.VISIBLE);
            contain.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tip)).setText("您需选择三门课程:");
            changeRightMark("确定");
        }
    }


    /**
     * Merges the server's registered options into the pick and redraws without the edit controls,
     * or in editable mode if the pick is still empty. Failure and timeout also redraw from
     * whatever was cached.
     */
    private void getRegisterPkSetting() {
        QGHttpRequest.getInstance().getRegisterPkSetting(PkCollectionActivity.this, topoid, new QGHttpHandler<RegisterPkSettingResultBean>(PkCollectionActivity.this) {
            @Override
            public void onGetDataSuccess(RegisterPkSettingResultBean bean) {
                if (bean != null && bean.item != null) {
                    // Loops over every option index, but the switch handles only 0 to 5, each tied
                    // to one flag of bean.item; a flag equal to 1 adds that option. For example,
                    // with an empty cache and only cases 1 and 4 flagged, the pick becomes options
                    // 1 and 4 in that order.
                    for (int i = 0; i < options.size(); i++) {
                        switch (i) {
                            case 0:
                                if (bean.item.getSx() == 1) {
                                    initCheckOptions(0);
                                }
                                break;
                            case 1:
                                if (bean.item.getLs() == 1) {
                                    initCheckOptions(1);
                                }
                                break;
                            case 2:
                                if (bean.item.getDl() == 1) {
                                    initCheckOptions(2);
                                }
                                break;
                            case 3:
                                if (bean.item.getWl() == 1) {
                                    initCheckOptions(3);
                                }
                                break;
                            case 4:
                                if (bean.item.getHx() == 1) {
                                    initCheckOptions(4);
                                }
                                break;
                            case 5:
                                if (bean.item.getSw() == 1) {
                                    initCheckOptions(5);
                                }
                                break;
                        }

                    }

                    addAndResetChoosedContain(checkedOptions, checkedIcons, false);
                }
            }

            @Override
            public void onNetWorkFailure() {
                NoRepeatToast.getInstance().showShortTime(PkCollectionActivity.this, "网络连接失败，请检查您的网络设置");
                addAndResetChoosedContain(checkedOptions, checkedIcons, false);
            }

            @Override
            public void onNetWorkTimeOut() {
                NoRepeatToast.getInstance().showShortTime(PkCollectionActivity.this, "网络连接超时，请重试");
                addAndResetChoosedContain(checkedOptions, checkedIcons, false);
            }
        });
    }

    private void initCheckOptions(int id) {
        // Skips an option whose abbreviation is already checked, so cached and server picks merge
        // without duplicates.
        if (checkedOptionsJx.contains(optionsJx.get(id))) {
            return;
        }
        // Appends name, abbreviation and icon id at the same position of the three lists; the icon
        // id is stored as a string to match the cache format.
        checkedOptions.add(options.get(id));
        checkedOptionsJx.add(optionsJx.get(id));
        checkedIcons.add(String.valueOf(optionIcons.get(id)));
    }
}
