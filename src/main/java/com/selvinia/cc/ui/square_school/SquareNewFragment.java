/*
 * Hosts the class square screen: a row of six check boxes works as one single-choice tab bar that
 * swaps three child list fragments (latest, follow, rank) in one container and reports the chosen
 * mode to the square subject. The current class group reaches this fragment through its arguments,
 * changeViewData, switchUser or notifyGroupData, and is then forwarded to whichever child list is
 * shown. The fragment also observes four singleton subjects, registered in setListener and
 * unregistered in onDestroy. It drives an interstitial ad whose load is started by loadAd and
 * whose display is decided in the onADReceive callback.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.observer.SquareSchoolObserver;
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.square_class.SquareSearchActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import java.util.List;

/**
 * One instance acts as observer for the square, user-switch, contact and advert subjects, and as
 * both listeners of the interstitial ad it creates, so every ad and video callback for iad arrives
 * here.
 */
public class SquareNewFragment extends BaseFragment implements View.OnClickListener,
        SquareSchoolObserver, SwitchUserDataObserver,
        UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, ContactDataObserver, YLHAdvertObserver{
    /**
     * The three child lists are created once with this fragment; the same instances are added in
     * findViews and then only shown or hidden, never replaced.
     */
    private SquareLastFragment lastFragment = new SquareLastFragment();

    private SquareCollectFragment collectFragment = new SquareCollectFragment();

    private SquareRankFragment rankFragment = new SquareRankFragment();

    /**
     * The six boxes form one exclusive choice: each checked-change listener calls resetCheckStatus
     * to clear the other five.
     */
    private CheckBox btn_last;
    private CheckBox btn_follow;
    private CheckBox btn_rank;
    private CheckBox btn_rank7;
    private CheckBox btn_rank30;
    private CheckBox btn_rank365;

    private FragmentManager fragmentManager;

    private View left_line;
    private View center_line;
    private View right_line;
    private View center_line2;

    private RelativeLayout layout_show_tips;
    private RelativeLayout layout_search;

    private TextView tv_show_tips;

    private ImageView close;
    // 当前班级
    private Mygroup group;
    private TextView tvBack;

    private TextView tvTitleCenter;
    private ImageView ivRight;
    private ImageView ivRight2;

    /**
     * Holds 1, 2 or 10, the value last sent by the btn_last, btn_follow or btn_rank listener; the
     * three period boxes leave it unchanged. It is passed to the publish screen in onClick.
     */
    private int square_type = 1;

    private CustomScrollView scrollView;


    private TextView tv_date;
    private TextView tv_publish;
    private TextView tv_search_1;

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_square_school, null);
    }

    @Override
    public void findViews() {
        // The square screen hands the group as an argument; the main screen's square tab gives none
        // and sets the group later through changeViewData.
        if (getArguments() != null) {
            // Without a "group" argument, or with a null one, group stays null until a later call
            // supplies it.
            group = (Mygroup) getArguments().getSerializable("group");
        }
        tv_show_tips = view.findViewById(R.id.tv_show_tips);
        scrollView = (CustomScrollView) view.findViewById(R.id.scrollView);
        btn_last = (CheckBox) view.findViewById(R.id.btn_last);
        btn_follow = (CheckBox) view.findViewById(R.id.btn_follow);
        btn_rank = (CheckBox) view.findViewById(R.id.btn_rank);

        btn_rank7 = (CheckBox) view.findViewById(R.id.btn_rank7);
        btn_rank30 = (CheckBox) view.findViewById(R.id.btn_rank30);
        btn_rank365 = (CheckBox) view.findViewById(R.id.btn_rank365);

        left_line = view.findViewById(R.id.left_line);
        center_line = view.findViewById(R.id.center_line);
        right_line = view.findViewById(R.id.right_line);
        center_line2 = view.findViewById(R.id.center_line2);
        close = (ImageView) view.findViewById(R.id.close);

        layout_show_tips = (RelativeLayout) view.findViewById(R.id.layout_show_tips);
        layout_search = (RelativeLayout) view.findViewById(R.id.layout_search);

        tv_date = view.findViewById(R.id.tv_date);
        tv_publish = view.findViewById(R.id.tv_publish);
        tv_search_1 = view.findViewById(R.id.tv_search_1);
        // Child fragment manager, so the three lists live and are restored with this fragment
        // rather than with the host activity.
        fragmentManager = getChildFragmentManager();

        try {
            // One Bundle is shared by all three children, so each starts with the same group,
            // which may be null here.
            Bundle args = new Bundle();
            args.putSerializable("group", group);
            lastFragment.setArguments(args);
            collectFragment.setArguments(args);
            rankFragment.setArguments(args);

            // All three lists go into the same container and only lastFragment is left visible.
            // Allowing state loss lets the commit run even after the host has saved its state, at
            // the cost of the change being dropped on restore.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.two_tab_content, lastFragment);
            transaction.add(R.id.two_tab_content, collectFragment);
            transaction.add(R.id.two_tab_content, rankFragment);
            transaction.show(lastFragment).hide(rankFragment).hide(collectFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The children get the outer scroll view after their transaction is queued; all three
        // share this one CustomScrollView.
        rankFragment.setScrollView(scrollView);
        lastFragment.setScrollView(scrollView);
        collectFragment.setScrollView(scrollView);
    }

    @Override
    public void setListener() {
        // findViews must have run first, because the listeners below are set on views it looked
        // up. Each of these registrations is undone in onDestroy.
        SquareSchoolUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
        tv_publish.setOnClickListener(this);
        tv_search_1.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        close.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        // Only the checked path does work. The unchecks done by resetCheckStatus call back into
        // the other listeners with false, and those calls fall through without effect.
        btn_last.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    // Clearing the other boxes first keeps exactly one box checked before the
                    // shown child is changed.
                    resetCheckStatus(R.id.btn_last);
                    fragmentManager.beginTransaction().hide(collectFragment)
                            .hide(rankFragment)
                            .show(lastFragment).commitAllowingStateLoss();

                    btn_rank7.setChecked(false);

                    // Colour scheme used by every tab: the chosen main tab gets color_1, the other
                    // main tabs color_4, and the period tabs color_2 unless one of them is the
                    // chosen box.
                    btn_last.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    // Example: tapping btn_last sets square_type to 1, sends 1 to the square
                    // subject, then hands the current group, possibly null, to lastFragment.
                    square_type = 1;
                    SquareSchoolUserSubject.getInstance().refreshData(1);
                    lastFragment.changeViewData(group);
                }
            }
        });

        btn_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    resetCheckStatus(R.id.btn_follow);
                    fragmentManager.beginTransaction()
                            .hide(rankFragment)
                            .hide(lastFragment)
                            .show(collectFragment).commitAllowingStateLoss();

                    btn_follow.setTextColor(getResources().getColor(R.color.color_1));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank.setTextColor(getResources().getColor(R.color.color_4));

                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    square_type = 2;
                    SquareSchoolUserSubject.getInstance().refreshData(2);
                    collectFragment.changeViewData(group);
                }
            }
        });

        btn_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    resetCheckStatus(R.id.btn_rank);
                    fragmentManager.beginTransaction()
                            .show(rankFragment)
                            .hide(lastFragment)
                            .hide(collectFragment)
                            .commitAllowingStateLoss();

                    btn_rank.setTextColor(getResources().getColor(R.color.color_1));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));

                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    // The rank tab is the only path that sets 10; the period boxes below send
                    // other codes without touching square_type.
                    square_type = 10;
                    SquareSchoolUserSubject.getInstance().refreshData(10);
                    rankFragment.changeViewData(group);
                }
            }
        });

        // The 7-day and 30-day boxes hide all three children and send 3 and 4 respectively to the
        // square subject.
        btn_rank7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    resetCheckStatus(R.id.btn_rank7);
                    fragmentManager.beginTransaction()
                            .hide(rankFragment)
                            .hide(lastFragment)
                            .hide(collectFragment)
                            .commitAllowingStateLoss();

                    btn_rank7.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));

                    SquareSchoolUserSubject.getInstance().refreshData(3);
                }
            }
        });

        btn_rank30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    resetCheckStatus(R.id.btn_rank30);
                    fragmentManager.beginTransaction()
                            .hide(rankFragment)
                            .hide(lastFragment)
                            .hide(collectFragment)
                            .commitAllowingStateLoss();

                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));

                    SquareSchoolUserSubject.getInstance().refreshData(4);
                }
            }
        });

        btn_rank365.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    resetCheckStatus(R.id.btn_rank365);
                    // Unlike the other two period boxes, this one shows lastFragment while sending
                    // 9 to the square subject.
                    fragmentManager.beginTransaction()
                            .hide(rankFragment)
                            .hide(collectFragment)
                            .show(lastFragment)
                            .commitAllowingStateLoss();

                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_1));

                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));

                    SquareSchoolUserSubject.getInstance().refreshData(9);
                }
            }
        });

        // Scroll-edge events from the shared scroll view are relayed to ShowUserSubject, not
        // handled here.
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollToStart() {
                ShowUserSubject.getInstance().onScrollToStart();
            }

            @Override
            public void onScrollToEnd() {
                ShowUserSubject.getInstance().onScrollToEnd();
            }
        });

    }

    @Override
    public void initData(Bundle bundle) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.detail_more_3);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // btn_last starts coloured as the chosen tab, matching the initial square_type of 1.
        btn_last.setTextColor(getResources().getColor(R.color.color_1));

        initShowTipsView();

        // Teachers get no publish or date entry; every other role sees both.
        if (XwgUtils.isTeacher(getContext())) {
            tv_publish.setVisibility(View.GONE);
            tv_date.setVisibility(View.GONE);
        } else {
            tv_publish.setVisibility(View.VISIBLE);
            tv_date.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-applies the child visibility that matches the checked box, tested in this fixed
            // order. If no box is checked, the final branch shows rankFragment.
            if (btn_last.isChecked()) {
                fragmentManager.beginTransaction().hide(collectFragment)
                        .hide(rankFragment).show(lastFragment)
                        .commitAllowingStateLoss();
            } else if (btn_follow.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment)
                        .hide(rankFragment)
                        .show(collectFragment).commitAllowingStateLoss();
            } else if (btn_rank7.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment)
                        .hide(rankFragment)
                        .hide(collectFragment)
                        .commitAllowingStateLoss();
            } else if (btn_rank30.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment)
                        .hide(rankFragment)
                        .hide(collectFragment)
                        .commitAllowingStateLoss();
            } else if (btn_rank365.isChecked()) {
                fragmentManager.beginTransaction()
                        .hide(rankFragment).show(lastFragment)
                        .hide(collectFragment)
                        .commitAllowingStateLoss();
            } else if (btn_rank.isChecked()) {
                fragmentManager.beginTransaction()
                        .hide(collectFragment).show(rankFragment)
                        .hide(lastFragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction()
                        .hide(collectFragment).hide(lastFragment).show(rankFragment)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The publish screen receives the source key, the current group and the last main-tab code
        // in square_type.
        if (v.getId() == R.id.tv_publish) {
            // 发布广场接口
            PublishSqaureActivity.actionStart(getActivity(), "square_school", group, square_type);
        } else if (v.getId() == R.id.tv_search_1) {
            SquareSearchActivity.actionStart(getActivity(), group);
        } else if (v.getId() == R.id.ivRight) {
            PopupWindowUtil2.getInstance().showSquareMorePop(getContext(), v, this);

        } else if (v.getId() == R.id.tv_date) {
            SquarePublishListNewActivity.actionStart(getContext(), group);
        } else if (v.getId() == R.id.tvTips) {

        } else if (v.getId() == R.id.tvPublish) {
            SquarePublishListNewActivity.actionStart(getContext(), group);

        } else if (v.getId() == R.id.tvShare) {

        } else if (v.getId() == R.id.tvFollow) {

        } else if (v.getId() == R.id.close) {
            // Hides the tips banner only for this view; nothing in this class stores the choice.
            layout_show_tips.setVisibility(View.GONE);
        } else if (v.getId() == R.id.layout_search) {
            SquareSearchActivity.actionStart(getContext(), group);
        } else if (v.getId() == R.id.tvSearch) {
            SquareSearchActivity.actionStart(getContext(), group);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /** 显示的内容 */
    private void initShowTipsView() {
        // Builds the tips text with its four-character link phrase made tappable and underlined.
        String string = getString(R.string.str_space_347);
        SpannableString ss = new SpannableString(string);// 用String创建一个SpannableString对象，之后的字符设置显示格式都是基于这个ss的
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View widget) {
                Intent intent1 = new Intent(getContext(), CCBrowserActivity.class);
                intent1.putExtra("title", "CC广场/使用帮助");
                intent1.putExtra("url", "https://help.square-app.example/Public/static/instructions/cc_square.html");
                getContext().startActivity(intent1);
            }
        };
        try {
            // The span covers the four characters of the phrase: if it starts at 6, the span runs
            // from 6 to 10. If the phrase is missing, indexOf gives -1, setSpan throws, the catch
            // logs it, and the text is shown without a link.
            int index = string.indexOf("点击这里");
            ss.setSpan(clickableSpan, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The underline span also repaints the phrase in color_2, overriding the default link
            // colour.
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_2));
                }
            };
            ss.setSpan(underlineSpan, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_show_tips.setText(ss);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // stops a coloured box appearing on press.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(Color.TRANSPARENT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the four registrations in setListener, then releases the ad if one was created.
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
        SquareSchoolUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void refreshSquare(int xuanzhongState, int showWay) {

    }

    @Override
    public void clickItem(int type, int squareId, SquareInfo info) {

    }

    /**
     * Maps 1 to 5 onto boxes; any other value is ignored. setChecked on a box that is already
     * checked fires no listener, so a repeated value does not re-run the tab switch.
     */
    @Override
    public void refreshData(int showWay) {
        switch (showWay) {
            case 1:
                btn_last.setChecked(true);
                break;
            case 2:
                btn_follow.setChecked(true);
                break;
            case 3:
                btn_rank7.setChecked(true);
                break;
            case 4:
                btn_rank30.setChecked(true);
                break;
            case 5:
                btn_rank365.setChecked(true);
                break;
        }
    }

    /**
     * Unchecks every tab except the given one. An id not listed changes nothing.
     */
    private void resetCheckStatus(int id) {
        // Each uncheck fires that box's listener with false, which does nothing, so this method
        // causes no extra transactions.
        if (id == R.id.btn_last) {
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (id == R.id.btn_follow) {
            btn_last.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (id == R.id.btn_rank7) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (id == R.id.btn_rank30) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (id == R.id.btn_rank365) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank.setChecked(false);
        } else if (id == R.id.btn_rank) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        }
    }

    /**
     * Stores the group, sets the header entries by role, then forwards the group to the visible
     * main list.
     */
    public void changeViewData(Mygroup group) {
        try {
            this.group = group;
            // Example: with a group, a student sees publish, date and search, and any other role
            // sees only search. With null, all three are hidden.
            if (group != null) {
                if (XwgUtils.isStudent()) {
                    tv_publish.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.VISIBLE);
                    tv_search_1.setVisibility(View.VISIBLE);
                } else {
                    tv_publish.setVisibility(View.GONE);
                    tv_date.setVisibility(View.GONE);
                    tv_search_1.setVisibility(View.VISIBLE);
                }
            } else {
                tv_publish.setVisibility(View.GONE);
                tv_date.setVisibility(View.GONE);
                tv_search_1.setVisibility(View.GONE);
            }

            // Only the three main tabs forward. When a period box is checked, no child receives
            // the new group here.
            if (btn_last.isChecked()) {
                lastFragment.changeViewData(group);
            } else if (btn_follow.isChecked()) {
                collectFragment.changeViewData(group);
            } else if (btn_rank.isChecked()) {
                rankFragment.changeViewData(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On a user switch, the first class of the new user's list becomes the current group, both
     * here and in the application-wide class_group.
     */
    @Override
    public void switchUser() {
        try {
            // Both are cleared first so that, when the new list is empty, no class from the
            // previous user remains.
            XwgcApplication.getInstance().class_group = null;
            group = null;

            List<Mygroup> list = XwgUtils.getClassList();

            if (list != null && list.size() > 0) {
                group = list.get(0);
                XwgcApplication.getInstance().class_group = group;
                // changeViewData already sets visibility and forwards the group. The lines below
                // then re-set publish and date by the teacher check and forward again, so with a
                // non-empty list the visible child receives the group twice.
                this.changeViewData(group);
            } else {
                // With an empty list, group stays null and the child below receives null.
                initContactData();
            }

            // This teacher check runs after changeViewData, so its visibility for publish and date
            // is what remains.
            if (XwgUtils.isTeacher(getContext())) {
                tv_publish.setVisibility(View.GONE);
                tv_date.setVisibility(View.GONE);
            } else {
                tv_publish.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);
            }

            if (btn_last.isChecked()) {
                lastFragment.changeViewData(group);
            } else if (btn_follow.isChecked()) {
                collectFragment.changeViewData(group);
            } else if (btn_rank.isChecked()) {
                rankFragment.changeViewData(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时广告加载或展示，在获取广告数据和广告素材后才可以进行展示
     */
    protected void loadAd() {
        // Starts a fresh load; the outcome arrives later through onADReceive or onNoAD, and
        // onADReceive may show it.
        try {
            mLoadSuccess = false;
                iad = this.getIAD();
                this.setVideoOption();
                iad.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Closes and destroys any previous ad before building a new one, so only one instance is held
     * in iad at a time.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
        }
        // The render-failure flag belongs to the ad being loaded, so it is reset for each new
        // instance.
        isRenderFail = false;
        String posId = getPosId();
        // This fragment is passed as the ad listener and, below, as the media listener.
        this.iad = new UnifiedInterstitialAD(getActivity(), posId, this);
        // 设置负反馈的监听器
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
               DebugUtils.error("onComplainSuccess");
            }
        });
        this.iad.setMediaListener(this);
        this.iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return this.iad;
    }
    private UnifiedInterstitialAD iad;
    private void setVideoOption() {
        // Video ads autoplay muted and stay muted when returning from the detail page.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption option = builder.setAutoPlayMuted(true) // 自动播放时为静音
            .setDetailPageMuted(true) // 从详情页返回到应用时，是否静音
            .build();
        iad.setVideoOption(option);
    }

    /**
     * Counts messages received by handler; it returns to 0 at 20 and whenever the fragment stops
     * being visible to the user.
     */
    private int second;
    private boolean isRenderFail;
    @Override
    public void onADReceive() {
        // mLoadSuccess must be true before isAdValid reports anything other than its load warning.
        this.mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel()
            + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:"
            + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            // USE_CUSTOM_DIALOG starts false, so the shared listener is installed only if other
            // code sets the flag.
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        this.reportBiddingResult(this.iad);
        // The ad is shown only when auto-show is still armed, the ad reports itself valid, and
        // rendering has not failed for this instance.
        if (mIsLoadAndShow && isAdValid(this.mLoadSuccess,
            iad != null && iad.isValid(), true) && !isRenderFail) {
            // Disarming here means only the first successful load shows on its own; later loads
            // leave the ad loaded but unshown.
            mIsLoadAndShow = false;
            this.iad.show();
        }
    }
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER =
        new DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

            }
        };


    /**
     * Static and mutable, so the setting is shared by every instance of this fragment.
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        if (error != null) {
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
        }
    }
    @Override
    public void onADOpened() {
        DebugUtils.error("onADOpened");
    }

    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }
    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        // Blocks the show in onADReceive until getIAD resets the flag for the next instance.
        isRenderFail = true;
    }
    @Override
    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }
    @Override
    public void onVideoLoading() {
        DebugUtils.error("onVideoLoading");
    }
    @Override
    public void onVideoReady(long duration) {
        DebugUtils.error("onVideoReady, duration = " + duration);
    }

    @Override
    public void onVideoStart() {
        DebugUtils.error("onVideoStart");
    }
    @Override
    public void onVideoPause() {
        DebugUtils.error("onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        DebugUtils.error("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }
    /**
     * Set false when loadAd starts and true in onADReceive; isAdValid reads it.
     */
    private boolean mLoadSuccess;
    /**
     * 上报竞价结果，需要时设置竞价价格。
     */
    private void reportBiddingResult(final UnifiedInterstitialAD unifiedInterstitialAD) {
        // Reports the bidding outcome first, then applies a fixed bid of 300 when XwgUtils says a
        // bid price is needed.
        XwgUtils.reportBiddingWinLoss(unifiedInterstitialAD);
        if(XwgUtils.isNeedSetBidECPM()){
            unifiedInterstitialAD.setBidECPM(300);
        }

    }
    /**
     * Starts true and is cleared after the first automatic show in onADReceive.
     */
    private boolean mIsLoadAndShow = true;
    /**
     * The result is always isValid as given; the other two arguments only choose the log. Example:
     * (false, true, true) logs the load warning and returns true, and (true, true, true) logs
     * nothing and returns true.
     */
    public static boolean isAdValid(boolean loadSuccess, boolean isValid, boolean isInterstitial) {
        if (!loadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else {
            if (!isInterstitial || !isValid) {
                DebugUtils.error("广告"+(isValid ? "有效" : "无效"));
            }
        }
        return isValid;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Leaving the user's view restarts the counter that paces ad loads in handler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            second = 0;
        }
    }

    protected String getPosId() {
        String posId = "YOUR_AD_POS_ID";
        return posId;
    }

    private String currentPosId;
    /**
     * When network data has not been fetched yet, the host activity is asked to fetch it unless
     * classes appear within 300 ms. The host must be a BaseActivity for the cast to succeed.
     */
    private void initContactData() {
        try {
            if (!XwgcApplication.getInstance().isGetNetworkData) {
                ((BaseActivity) getContext()).baseHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        List<Mygroup> list = XwgUtils.getClassList();
                        // Rechecked after the delay, so a list filled during those 300 ms cancels
                        // the request.
                        if (list == null || (list != null && list.size() == 0)) {// 获取通讯录数据
                            mhandler.sendEmptyMessage(10013);
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles message 10013 from initContactData by starting the host's login data request.
     */
    WeakRefHandler mhandler = new WeakRefHandler(getContext()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10013) {
                try {
                    // The flag is checked again because another path may have fetched the data
                    // while the message was queued.
                    if (!XwgcApplication.getInstance().isGetNetworkData) {
                        ((BaseActivity) getContext()).getHttpLoginData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Adopts the first class of the current list; an empty or null list leaves the group as it
     * was.
     */
    @Override
    public void notifyGroupData() {
        List<Mygroup> list = XwgUtils.getClassList();

        if (list != null && list.size() > 0) {
            group = list.get(0);

            XwgcApplication.getInstance().class_group = group;
            this.changeViewData(group);
        }
    }


    @Override
    public void notifyGroupView() {

    }

    /**
     * Only num 5 triggers anything: after 300 ms an ad is shown through XwgUtils with this
     * screen's key; banner is not used.
     */
    @Override
    public void showAd(int num, String banner) {
        if (num ==5){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    XwgUtils.showAd2(SquareNewFragment.this.getContext(), "back_guangchangshouye");
                }
            },300);
        }
    }

    @Override
    public void notifyContactData(Mygroup group, String result, int status) {

    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void modifySquareBanner(String url) {

    }

    @Override
    public void addSquare(SquareInfo squareInfo) {

    }

    @Override
    public void deleteSquare(SquareInfo squareInfo) {

    }

    @Override
    public void modifySquare(SquareInfo squareInfo) {

    }

    @Override
    public void downloadSquareCode(SquareInfo squareInfo, int position) {

    }

    @Override
    public void clickComment(int type, String url, int position, String content, SquareInfo info) {

    }

    /**
     * Each message counts once. On the twentieth the counter returns to 0 and an ad load starts,
     * but only while this fragment is not hidden.
     */
    private WeakRefHandler handler = new WeakRefHandler(getContext()){

        @Override
        public void handleMessage(Message msg) {
            second++;
            if(second == 20) {
                second = 0;
                if(!isHidden()) {
                    //广告展示
                    loadAd();
                }
            }
        }

    };
}
