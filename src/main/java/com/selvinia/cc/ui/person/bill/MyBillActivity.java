/*
 * Shows the bill screen, which has two tabs: bills still to pay (BePaidFragment) and bills already
 * paid (PaidFragment). Both fragments live in content_layout. setTabSelecttion switches between
 * them with a single FragmentTransaction that hides both, then adds or shows the chosen one.
 * currentPosition records the visible tab, so selecting it again does nothing. The fragments call
 * back into scrollView after they load data. The right-hand button opens ModifyBillActivity for a
 * result, and a RESULT_OK return reselects the pending tab and refetches its bills.
 */
package com.selvinia.cc.ui.person.bill;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.person.fragment.BePaidFragment;
import com.selvinia.cc.ui.person.fragment.PaidFragment;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Calendar;

/**
 * 功能：缴费明细页面 <br>
 */
public class MyBillActivity extends BaseActivity implements View.OnClickListener,SelectYearListener{

	/**
	 * Request code used to recognise the return from ModifyBillActivity in onActivityResult.
	 */
	public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;

	/**
	 * 账单开始年份
	 */
	public static final int BILL_START_YEAR = 2015;

    TextView mange_bank_card,be_paid,paid,date_year;

    BePaidFragment bePaidFragment;

    PaidFragment paidFragment;

	TextView pay_total_desc,
	pay_total,be_paid_total,paid_total;

    /**
     * Starts at -1 so the first setTabSelecttion(0) from initData is never skipped by the equality
     * guard.
     */
    private int currentPosition = -1;

    LinearLayout layout_bill;

	ScrollView scrollView;

	CircleImageView user_icon;

	DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_my_bill, null);
		return view;
	}

	@Override
	protected void findViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mange_bank_card = (TextView) findViewById(R.id.mange_bank_card);
		be_paid = (TextView) findViewById(R.id.be_paid);
		paid = (TextView) findViewById(R.id.paid);
		date_year = (TextView) findViewById(R.id.date_year);
		pay_total_desc = (TextView) findViewById(R.id.pay_total_desc);
		pay_total = (TextView) findViewById(R.id.pay_total);
		be_paid_total = (TextView) findViewById(R.id.be_paid_total);
		paid_total = (TextView) findViewById(R.id.paid_total);
		layout_bill = (LinearLayout) findViewById(R.id.layout_bill);
		user_icon = (CircleImageView) findViewById(R.id.user_icon);
	}

	@Override
	protected void setListener() {
		mange_bank_card.setOnClickListener(this);
		be_paid.setOnClickListener(this);
		paid.setOnClickListener(this);
		date_year.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		changeLeftContent(getString(R.string.str_my_bill));

		// A difference of zero means only one year exists, so the year label is greyed out and
		// disabled; onClick also requires count > 0 before building the list.
		if(Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR == 0){
			date_year.setTextColor(getResources().getColor(R.color.DarkText));
			date_year.setEnabled(false);
		}

		changeRightMarkButton("修改学籍号");

		// Selects the pending tab, which creates and adds BePaidFragment on first call.
		resetDataList();

		// The avatar URL is built from the user's id at size 128 and only loaded when non-empty.
		String url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
		if(!StringUtil.isEmpty(url)){
			DebugUtils.error("====url==="+url);
			ImageLoader.getInstance().displayImage(url,
					user_icon);
		}

	}

	/**
	 * 重置数据列表
	 */
	private void resetDataList(){
		setTabSelecttion(0);
	}

	/**
	 * 滑动scrollView
	 */
	public void scrollView(long delayTime){
		// Posted with a delay so the scroll runs later on the UI thread, after the fragments have
		// had time to fill their lists; layout_center comes from BaseActivity.
		layout_center.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(5,5);
			}
		},delayTime);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.mange_bank_card://银行卡管理
				startActivity(new Intent(MyBillActivity.this,BankCardActivity.class));
				break;

			case R.id.date_year://日期
				int nowYear = Calendar.getInstance().get(Calendar.YEAR);
				// Example: three years after BILL_START_YEAR, count is 3 and the array holds four
				// labels, the start year through the current year, each suffixed with 年.
				int count = nowYear - BILL_START_YEAR;
				if(count > 0){
					String[]  data = new String[count +1];
					for (int i = 0;i<count+1;i++){
						data [i] = BILL_START_YEAR + i + "年";
					}
					// The chosen label comes back through selectYear on this activity.
					PopupWindowUtil.getInstance().showYear(MyBillActivity.this,data,this);
				}
				break;

			case R.id.be_paid://待缴费

				// The tab is switched first so the fragment exists; bePaidClick then refetches
				// only when its cached list is empty.
				setTabSelecttion(0);

				if(bePaidFragment != null)
					bePaidFragment.bePaidClick();

				break;

			case R.id.paid://已缴费

				setTabSelecttion(1);

				if(paidFragment != null)
					paidFragment.paidClick();

				break;
		}
	}

	private void setTabSelecttion(int index){
		// Reselecting the visible tab skips the transaction entirely, so no fragment is hidden or
		// re-added.
		if(currentPosition != index){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Both fragments are hidden before the chosen one is added or shown, so exactly one is
			// visible after the commit.
			hideFragments(ft);
			currentPosition = index;
			switch (index){
				case 0://待缴费
					initBePaied(ft);
					scrollView(200);
					break;

				case 1://已缴费
					initPaid(ft);
					scrollView(200);
					break;
			}
		}
	}

	/**
	 * 初始化待缴费
	 * @param ft
	 */
	private void initBePaied(FragmentTransaction ft){
		// The first visit adds a new fragment; later visits show the existing instance, keeping
		// its loaded list. The commit below ends the transaction begun in setTabSelecttion.
		if(bePaidFragment == null){
			bePaidFragment = new BePaidFragment();
			ft.add(R.id.content_layout, bePaidFragment);
		}else{
			ft.show(bePaidFragment);
		}
		ft.commit();

		// The header label, tab text colours and background drawable are swapped to mark the left
		// tab as active; initPaid mirrors this for the right tab.
		pay_total_desc.setText(getString(R.string.str_be_paid_total));
		be_paid.setTextColor(getResources().getColor(R.color.white));
		paid.setTextColor(getResources().getColor(R.color.red));

		layout_bill.setBackgroundResource(R.drawable.bill_left);
	}

	/**
	 * 初始化已缴费
	 * @param ft
	 */
	private void initPaid(FragmentTransaction ft) {
		if (paidFragment == null) {
			paidFragment = new PaidFragment();
			ft.add(R.id.content_layout, paidFragment);
		} else {
			ft.show(paidFragment);
		}
		ft.commit();

		pay_total_desc.setText(getString(R.string.str_pay_total));
		be_paid.setTextColor(getResources().getColor(R.color.red));
		paid.setTextColor(getResources().getColor(R.color.white));

		layout_bill.setBackgroundResource(R.drawable.bill_right);
	}

	/**
	 * 隐藏所有Fragment
	 * @param ft
	 */
	private void hideFragments(FragmentTransaction ft){
		if(bePaidFragment != null){
			ft.hide(bePaidFragment);
		}
		if(paidFragment != null){
			ft.hide(paidFragment);
		}
	}

	@Override
	public void selectYear(String category) {
		// A null selection is ignored; only the label text changes here.
		if(category != null)
			date_year.setText(category);
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();

		startActivityForResult(new Intent(MyBillActivity.this,ModifyBillActivity.class),MODIFY_STUDENT_NUMBER_CODE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode){
				case MODIFY_STUDENT_NUMBER_CODE://修改学籍号

					// resetDataList does nothing if tab 0 is already showing, so the explicit
					// getObligations call is what reloads pending bills after the change.
					resetDataList();

					if(bePaidFragment != null){
						bePaidFragment.getObligations();
					}
					break;
			}
		}
	}
}
