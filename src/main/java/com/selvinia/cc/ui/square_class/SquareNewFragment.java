/*
 * Hosts a tabbed square screen inside one scroll view, where six check boxes act as mutually
 * exclusive tabs over three child fragments stacked in one container. Checking a tab unchecks the
 * others, shows or hides the child fragments, recolors the tab labels and broadcasts a numeric
 * code through the SquareClassUserSubject singleton. Because this fragment also registers with
 * that subject, the broadcast comes back to refreshData, which maps some codes back onto a tab.
 * The group and id arguments read in findViews are forwarded to every child fragment, and the
 * publish and search screens receive the group as well.
 */
package com.selvinia.cc.ui.square_class;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.observer.SquareClassObserver;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

/**
 * Acts as its own click listener and as a SquareClassObserver; registration happens in setListener
 * and removal in onDestroy, so both lifecycle calls must stay paired.
 */
public class SquareNewFragment extends BaseFragment implements View.OnClickListener, SquareClassObserver {

    private ImageView ivRight, ivRight2;
    private TextView tv_search_1;
    private TextView tvBack, tvTitleCenter;
    private FragmentManager fragmentManager;
    /**
     * The three child fragments are built once with the parent and are only shown or hidden
     * afterwards, never replaced, so each keeps its own state across tab switches.
     */
    private SquareLastFragment lastFragment = new SquareLastFragment();
    private SquareCollectFragment collectFragment = new SquareCollectFragment();
    private SquareRankFragment rankFragment = new SquareRankFragment();
    private CheckBox btn_last, btn_follow, btn_rank, btn_rank7, btn_rank30, btn_rank365;
    private TextView tv_publish;
    private TextView tv_date;
    private ImageView close;
    private TextView tv_show_tips;
    private RelativeLayout layout_show_tips;
    private RelativeLayout layout_search;

    private View left_line, center_line, right_line;
    private View center_line2;
    private String id_2;
    private CustomScrollView scrollView;
    private Mygroup group;
    /**
     * Passed to the publish screen in onClick; only the btn_last, btn_follow and btn_rank tabs set
     * it (to 1, 2 and 10), so the rank7, rank30 and rank365 tabs leave the previous value in
     * place.
     */
    private int square_type = 1;//2 显示关注人的
    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_square_new, null);
    }

    @Override
    public void findViews() {
        // Reads both arguments without a null check, so this fragment must be created with
        // arguments containing "group" and "id".
        group = (Mygroup) getArguments().getSerializable("group");
        id_2 = (String) getArguments().getSerializable("id");
        tv_show_tips = view.findViewById(R.id.tv_show_tips);
        scrollView = view.findViewById(R.id.scrollView);
        btn_last = view.findViewById(R.id.btn_last);
        btn_follow = view.findViewById(R.id.btn_follow);
        btn_rank = view.findViewById(R.id.btn_rank);
        btn_rank7 = view.findViewById(R.id.btn_rank7);
        btn_rank30 = view.findViewById(R.id.btn_rank30);
        btn_rank365 = view.findViewById(R.id.btn_rank365);
        left_line = view.findViewById(R.id.left_line);
        center_line = view.findViewById(R.id.center_line);
        right_line = view.findViewById(R.id.right_line);
        center_line2 = view.findViewById(R.id.center_line2);
        close = view.findViewById(R.id.close);
        layout_show_tips = view.findViewById(R.id.layout_show_tips);
        layout_search = view.findViewById(R.id.layout_search);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_publish = view.findViewById(R.id.tv_publish);
        tv_search_1 = view.findViewById(R.id.tv_search_1);

        fragmentManager = getChildFragmentManager();
        // One bundle instance is given to all three children, so they all start from the same
        // group and id.
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        bundle.putSerializable("id", id_2);
        lastFragment.setArguments(bundle);
        collectFragment.setArguments(bundle);
        rankFragment.setArguments(bundle);

        // All three children go into the same container; the chained show and hide leave only
        // lastFragment visible at start, matching the btn_last color set in initData.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.two_tab_content, lastFragment);
        transaction.add(R.id.two_tab_content, collectFragment);
        transaction.add(R.id.two_tab_content, rankFragment);
        transaction.show(lastFragment).hide(rankFragment).hide(collectFragment);
        // commitAllowingStateLoss lets the transaction run even if the host state was already
        // saved, at the cost of the change not being restored in that case.
        transaction.commitAllowingStateLoss();
        // The children get the outer scroll view instead of scrolling on their own, so scroll
        // position and end detection are shared across tabs.
        rankFragment.setScrollView(scrollView);
        lastFragment.setScrollView(scrollView);
        collectFragment.setScrollView(scrollView);

    }


    @Override
    public void setListener() {
        // Registration here is what makes refreshData receive the codes this fragment broadcasts
        // from its own tab listeners.
        SquareClassUserSubject.getInstance().registerDataSubject(this);
        tv_publish.setOnClickListener(this);
        tv_search_1.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        close.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        // Each tab listener acts only when its box becomes checked; the unchecked callbacks fired
        // by resetCheckStatus on the other boxes fall through the if and do nothing.
        btn_last.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // resetCheckStatus must run first so the other boxes are cleared before this
                    // tab's fragment visibility and colors are applied.
                    resetCheckStatus(R.id.btn_last);
                    fragmentManager.beginTransaction().hide(collectFragment).hide(rankFragment).show(lastFragment).commitAllowingStateLoss();
                    btn_rank7.setChecked(false);
                    btn_last.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    square_type = 1;
                    // This code comes back through refreshData as case 1, which calls
                    // setChecked(true) on a box that is already checked; CompoundButton notifies
                    // listeners only on a state change, so the broadcast does not recurse.
                    SquareClassUserSubject.getInstance().refreshData(1);
                }
            }
        });

        btn_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    resetCheckStatus(R.id.btn_follow);
                    fragmentManager.beginTransaction().hide(rankFragment).hide(lastFragment).show(collectFragment).commitAllowingStateLoss();
                    btn_follow.setTextColor(getResources().getColor(R.color.color_1));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    square_type = 2;
                    // Code 2 returns through refreshData to btn_follow, which is already checked,
                    // so nothing further fires.
                    SquareClassUserSubject.getInstance().refreshData(2);
                }
            }
        });
        btn_rank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    resetCheckStatus(R.id.btn_rank);
                    fragmentManager.beginTransaction().show(rankFragment).hide(lastFragment).hide(collectFragment).commitAllowingStateLoss();
                    btn_rank.setTextColor(getResources().getColor(R.color.color_1));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    square_type = 10;
                    // Code 10 has no case in refreshData, so the echo of this broadcast changes no
                    // tab.
                    SquareClassUserSubject.getInstance().refreshData(10);
                }
            }
        });
        // The rank7 and rank30 tabs hide all three children, leaving the container empty, and only
        // broadcast their code (3 and 4) to other observers.
        btn_rank7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    resetCheckStatus(R.id.btn_rank7);
                    fragmentManager.beginTransaction().hide(rankFragment).hide(lastFragment).hide(collectFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    SquareClassUserSubject.getInstance().refreshData(3);
                }
            }
        });
        btn_rank30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    resetCheckStatus(R.id.btn_rank30);
                    fragmentManager.beginTransaction().hide(rankFragment).hide(lastFragment).hide(collectFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    SquareClassUserSubject.getInstance().refreshData(4);
                }
            }
        });
        // Unlike rank7 and rank30, this tab shows lastFragment; its broadcast code 9 has no case
        // in refreshData, while case 5 there is the one that checks this box.
        btn_rank365.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    resetCheckStatus(R.id.btn_rank365);
                    fragmentManager.beginTransaction().hide(rankFragment).hide(collectFragment).show(lastFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_1));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    SquareClassUserSubject.getInstance().refreshData(9);
                }
            }
        });

        // Scroll edge events from the shared scroll view are forwarded to ShowUserSubject, which
        // is how the child fragments can learn about reaching the top or bottom.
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
    public void initData(Bundle savedInstanceState) {
        // Bounds are sized to the drawable's own minimum width and height.
        Drawable nav_up = getContext().getResources().getDrawable(R.drawable.detail_more_3);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());


        // Colors btn_last as the selected tab so the labels agree with the visible lastFragment
        // set up in findViews.
        btn_last.setTextColor(getResources().getColor(R.color.color_1));
        initShowTipsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure while committing is caught and printed, so a bad transaction here leaves the
        // previous visibility without crashing the screen.
        try {
            if (btn_last.isChecked()) {
                fragmentManager.beginTransaction().hide(collectFragment).hide(rankFragment).show(lastFragment).commitAllowingStateLoss();
            } else
                if (btn_follow.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment).hide(rankFragment).show(collectFragment).commitAllowingStateLoss();
            } else if (btn_rank7.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment).hide(rankFragment).hide(collectFragment).commitAllowingStateLoss();
            } else if (btn_rank30.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment).hide(rankFragment).hide(collectFragment).commitAllowingStateLoss();
            } else if (btn_rank365.isChecked()) {
                fragmentManager.beginTransaction().show(lastFragment).hide(rankFragment).hide(collectFragment).commitAllowingStateLoss();
            } else if (btn_rank.isChecked()) {
                fragmentManager.beginTransaction().hide(collectFragment).show(rankFragment).hide(lastFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(collectFragment).hide(lastFragment).show(rankFragment).commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; several of the ids tested, such as ivRight, tvTips, tvPublish and
        // tvSearch, only take effect if something sets this fragment as their click listener.
        if (view.getId() == R.id.tv_publish) {
            //发布
            PublishSqaureActivity.actionStart(getActivity(), "square_class", group, square_type);
        } else if (view.getId() == R.id.tv_search_1) {
            //搜索
            SquareSearchActivity.actionStart(getActivity(), group);
        } else if (view.getId() == R.id.ivRight) {
            // Passes this fragment as the listener for the popup, so clicks inside it land back in
            // this onClick, which is why ids like tvPublish and tvSearch are handled here.
            PopupWindowUtil2.getInstance().showSquareMorePop(getContext(), view, this);
        } else if (view.getId() == R.id.tv_date) {
            //发布日程
            SquarePublishListNewActivity.actionStart(getContext(), group);
        } else if (view.getId() == R.id.tvTips) {
            //广场教程

        } else if (view.getId() == R.id.tvPublish) {
            //发布日程
            SquarePublishListNewActivity.actionStart(getContext(), group);
        } else if (view.getId() == R.id.tvShare || view.getId() == R.id.tvFollow) {

        } else if (view.getId() == R.id.close) {
            // Hides the tips banner only for this view instance; nothing persists the choice, so
            // it appears again when the view is rebuilt.
            layout_show_tips.setVisibility(View.GONE);
        } else if (view.getId() == R.id.layout_search) {
            SquareSearchActivity.actionStart(getContext(), group);
        } else if (view.getId() == R.id.tvSearch) {
            SquareSearchActivity.actionStart(getContext(), group);
        }
    }

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Turns a marker phrase inside the tips string resource into an underlined link that opens the
     * in-app browser on the help page.
     */
    private void initShowTipsView() {
        // The marker is located by text search, so translated or edited versions of this string
        // resource must keep the exact phrase for the link to appear.
        String strTmpMsg = getString(R.string.str_space_347);
        SpannableString mSpannablePwdError = new SpannableString(strTmpMsg);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens CCBrowserActivity with the title and url extras; getContext() is used
                // directly, so this assumes the fragment is still attached when the span is
                // clicked.
                Intent intent = new Intent(getContext(), CCBrowserActivity.class);
                intent.putExtra("title", "CC广场/使用帮助");
                intent.putExtra("url", "https://help.example/Public/static/instructions/cc_square.html");
                getContext().startActivity(intent);
            }
        };

        try {
            // If the marker is missing, indexOf returns -1, setSpan rejects the negative start and
            // throws, and the catch leaves the text shown without any link. If the marker starts
            // at index 10, both spans cover indices 10 to 13.
            int _start = strTmpMsg.indexOf("点击这里");
            // The click span and the underline span below both reach one past _end (_end + 1),
            // so each covers four characters from _start.
            int _end = _start + 3;
            mSpannablePwdError.setSpan(clickable, _start, _end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannablePwdError.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The superclass draw pass applies the underline first, then the color is
                    // overridden so the link text uses color_2 instead of the default link color.
                    super.updateDrawState(ds);
                    /**设置文件字体颜色*/
                    ds.setColor(getResources().getColor(R.color.color_2));
                }
            }, _start, _end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_show_tips.setText(mSpannablePwdError);
        // LinkMovementMethod is required for ClickableSpan to receive touches; without it the span
        // draws but never fires onClick.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the singleton subject from holding and calling back into this
        // fragment after it is destroyed.
        SquareClassUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshData(int pos) {
        switch (pos) {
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

    @Override
    public void clickComment(int pos, String comment, int type, String info, SquareInfo squareInfo) {

    }

    @Override
    public void clickItem(int type, int status, SquareInfo squareInfo) {

    }

    @Override
    public void deleteSquare(SquareInfo squareInfo) {

    }

    @Override
    public void modifySquareBanner(String url) {

    }

    @Override
    public void modifySquare(SquareInfo squareInfo) {

    }

    @Override
    public void addSquare(SquareInfo squareInfo) {

    }

    @Override
    public void downloadSquareCode(SquareInfo info, int type) {

    }

    @Override
    public void refreshSquare(int type, int status) {

    }

    /**
     * Unchecks every tab box except the one given. An unmatched id changes nothing.
     */
    private void resetCheckStatus(int checkId) {
        // Each setChecked(false) on a box that was checked fires that box's listener with false,
        // which does nothing; boxes already unchecked fire nothing.
        if (checkId == R.id.btn_last) {
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (checkId == R.id.btn_follow) {
            btn_last.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (checkId == R.id.btn_rank7) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (checkId == R.id.btn_rank30) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank365.setChecked(false);
            btn_rank.setChecked(false);
        } else if (checkId == R.id.btn_rank365) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank.setChecked(false);
        } else if (checkId == R.id.btn_rank) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        }
    }
}
