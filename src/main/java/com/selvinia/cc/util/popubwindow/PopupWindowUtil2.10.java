package com.selvinia.cc.util.popubwindow;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.pay.bjns.WithdrawalsNewActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.string.StringUtil;
import java.util.List;

/**
 * Builds centered bank popups. Each method fills one layout and wires its close buttons to
 * dismissPopuWindow.
 */
public class PopupWindowUtil2 {

    Context context;

    //显示停用账户的popview
    public void showDeactivateAccountBankPop(Context context, View view, String accBalance) {
        View popubWindow = LayoutInflater.from(context).inflate(R.layout.pop_deactivate_account_bank, null);
        initPopuWindow(popubWindow, true);
        popubWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView contentTx = popubWindow.findViewById(R.id.content);

        TextView titleTx = popubWindow.findViewById(R.id.title);

        TextView nameTv = popubWindow.findViewById(R.id.tv_2);
        TextView accTv = popubWindow.findViewById(R.id.tv_3);
        TextView accBalanceTv = popubWindow.findViewById(R.id.tv_4);

        BankCardResultBean bankBind = DataBaseUtil.getBankBindData();
        // The account line is nested under the name check, so an account number is shown only when
        // a name is present too.
        if (bankBind != null && !StringUtil.isEmpty(bankBind.getName())) {
            nameTv.setText("户名：" + bankBind.getName());
            BankBean bankBean = BankUtil.getBankBean(bankBind);
            if (bankBean != null && !StringUtil.isEmpty(bankBean.getVirtualAcNo())) {
                accTv.setText("账号：" + bankBean.getVirtualAcNo());
            }
        }


        // The balance is shown only when non-empty, e.g. "12.50" becomes "余额：12.50元".
        if (!StringUtil.isEmpty(accBalance)) {
            accBalanceTv.setText("余额：" + accBalance + "元");
        }
        popubWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }

        });
    }

    /**
     * Shared by every method, so a new popup from this instance replaces the one held here.
     */
    public PopupWindow popuWindow = null;

    //initBankMessageOKView 消息提示 但是需要中间显示确定按钮,不区分左中右
    public void initBankMessageOKView(Context context, View view, String btnMessage, String content) {
        // Any exception is printed and swallowed, so the caller gets no signal that nothing was
        // shown.
        try
        {

            this.context = context;
            // Closes whatever this instance is showing before the field is reused, so one instance
            // tracks one popup at a time.
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok_bank_message, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            // A non-null background lets outside touches and the back key dismiss the window on
            // older platform versions.
            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            // With a null anchor, the new window stays in the field unshown, and no text or
            // listeners are set.
            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView titleTx = (TextView) popubWindow.findViewById(R.id.popubwindow_ok_title_tv);
            TextView msgTx = (TextView) popubWindow.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okBtn = (TextView) popubWindow.findViewById(R.id.popubwindow_ok_ok_tv);
            if (!StringUtil.isEmpty(btnMessage)) {
                titleTx.setText(btnMessage);
                titleTx.setVisibility(View.VISIBLE);
            } else titleTx.setVisibility(View.GONE);

            msgTx.setText(String.format(context.getString(R.string.str_xwg_479), content));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            // Outside touch and back go through the same dismissPopuWindow path as the OK button.
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //initBankMessageOKView 消息提示 但是需要中间显示确定按钮,不区分左中右
    public void initBankMessageOKView2(Context context, View view, String btnMessage, String content) {
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok_bank_message, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView titleTx = popubWindow.findViewById(R.id.popubwindow_ok_title_tv);
            TextView msgTx = popubWindow.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okBtn = popubWindow.findViewById(R.id.popubwindow_ok_ok_tv);
            if (!StringUtil.isEmpty(btnMessage)) {
                titleTx.setText(btnMessage);
                titleTx.setVisibility(View.VISIBLE);
            } else titleTx.setVisibility(View.GONE);

            msgTx.setText(String.format(context.getString(R.string.str_xwg_486), content));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
//initBankMessageOKCancelView 消息提示 但是需要中间显示确定 取消按钮
    public void initBankMessageOKCancelView(Context c, View view, OKListenter listenter, String titleShow, String price, String okBTN, String cancelBTN) {
        this.context = c;

        View popubWindow = LayoutInflater.from(c).inflate(R.layout.popubwindow_left_right_bank_message, null);
        initPopuWindow(popubWindow, true);

        // The anchor is not null-checked here, so view must be non-null.
        popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView contentTx = (TextView) popubWindow.findViewById(R.id.content);

        TextView titleTx = (TextView) popubWindow.findViewById(R.id.title);
        if (!TextUtils.isEmpty(titleShow)) {
            titleTx.setText(titleShow);
            titleTx.setVisibility(View.VISIBLE);
        } else
            titleTx.setVisibility(View.GONE);
        // The price and a second string are joined first and then fill the same template used by
        // initBankMessageOKView.
        contentTx.setText(String.format(c.getString(R.string.str_xwg_479), price + c.getString(R.string.str_xwg_481)));

        Button okBtn = (Button) popubWindow.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) popubWindow.findViewById(R.id.btnCancel);

        okBtn.setText(okBTN);
        cancelBtn.setText(cancelBTN);

        // The popup closes before the callback runs. A null listener just closes it.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                if (listenter != null) listenter.cancelClick();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopuWindow();
                if (listenter != null) listenter.okClick();
            }
        });

    }
    //提现显示提示信息
    public void initBankWithdrawalsMessageOKView(Context context, View view, String content) {
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_ok_bank_message, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView titleTx = popubWindow.findViewById(R.id.popubwindow_ok_title_tv);
            TextView msgTx = popubWindow.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okBtn = popubWindow.findViewById(R.id.popubwindow_ok_ok_tv);
            // The withdrawal message never shows a title.
            titleTx.setVisibility(View.GONE);

            try {
                // Empty content skips span building and is set directly.
                if (!StringUtil.isEmpty(content)) {
                    SpannableString ss = new SpannableString(content);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The popup is closed before the withdrawal screen starts, so it is
                            // not left over the new activity.
                            dismissPopuWindow();
                            context.startActivity(new Intent(context, WithdrawalsNewActivity.class));
                        }
                    };
                    // If the key text is absent, indexOf gives -1 and setSpan throws; the catch
                    // below then shows the content as plain text. A match at index 5 gives a link
                    // over 5..7.
                    int motiIndex = content.indexOf(context.getString(R.string.str_xwg_500));
                    // the link covers two characters from the match
                    int motiIndexEnd = motiIndex + 2;

                    ss.setSpan(clickableSpan, motiIndex, motiIndexEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), motiIndex, motiIndexEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    msgTx.setText(ss);
                    // Without LinkMovementMethod the ClickableSpan never receives taps.
                    msgTx.setMovementMethod(LinkMovementMethod.getInstance());
                    // A highlight color of 0 is transparent, so tapping the link leaves no colored
                    // flash behind.
                    msgTx.setHighlightColor(0);
                } else
                    msgTx.setText(content);
            } catch (Exception e) {
                e.printStackTrace();
                msgTx.setText(content);
            }

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //绑定银行列表
    public void initBankListView(Context context, View view, List<BankCardBean> cards) {
        try
        {

            this.context = context;
            dismissPopuWindow();
            View popubWindow = LayoutInflater.from(context).inflate(R.layout.popubwindow_bank_list, null);
            popuWindow = new PopupWindow(popubWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();

            popuWindow.setBackgroundDrawable(new BitmapDrawable());

            if (view == null) return;

            popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            TextView contentTx = popubWindow.findViewById(R.id.tv_bank);
            // A null or empty list leaves tv_bank with the layout's own text.
            if (cards != null && cards.size() > 0) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < cards.size(); i++) {
                    BankCardBean bean = cards.get(i);
                    if (bean != null && !StringUtil.isEmpty(bean.getBankName())) {
                        sb.append(bean.getBankName());
                    }
                    // The separator is added between entries only, so nothing trails the last one.
                    // A null or nameless card still gets its newline and shows as a blank line:
                    // cards A, null, C give "A\n\nC".
                    if (i < cards.size() - 1) {
                        sb.append("\n");
                    }
                }
                contentTx.setText(sb.toString());
            }

            popubWindow.findViewById(R.id.popubwindow_ok_ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                }
            });

            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
