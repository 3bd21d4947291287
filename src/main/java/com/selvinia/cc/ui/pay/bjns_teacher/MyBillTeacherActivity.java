/*
 * Runs a teacher's bill screen: the user's profile, a bank-account panel with balance and open or
 * recharge actions, an ad banner, and three tab fragments for bills to be paid, paid and refunded.
 * initData starts several independent requests. Bills download page by page, and each success
 * sorts the page into shared per-tab lists and chains the next page until the server's total is
 * reached. On the to-be-paid tab, bills with status -2 are re-queried one by one, and the answers
 * are merged once every reply has arrived. If page 1 fails, stored bills fill the tabs, and bill
 * or bank events from BillManagerSubject reload the bills or the binding.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.BjnsPayResResultBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.WebIndexAdBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.XjfAdBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.other.AdDialogActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pay.teacher.BillListTeacherActivity;
import com.selvinia.cc.ui.pay.teacher.BillTeacherClassListActivity;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener, year-picker callback, BillManagerSubject observer and scroll-to-bottom
 * listener for its own views. The scroll callback body is empty.
 */
public class MyBillTeacherActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {

	/**
	 * Request code that, together with RESULT_OK, makes onActivityResult call resetDataList.
	 */
	public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
	/**
	 * First year offered by the year picker. While the current year equals it, the year button is
	 * disabled in initData.
	 */
	public static final int BILL_START_YEAR = 2015;

	TextView mange_bank_card, be_paid, paid, refunded, date_year, pay_total_desc, pay_total, be_paid_total, paid_total;

	TextView balance;

	LinearLayout layout_bill,layout_recharge,layout_account_no;

	RelativeLayout layout_account;
	CircleImageView user_icon,user_icon2;

	Button open,recharge;
	TextView name,class_name,mobile;

	PageListScrollView scrollView;

	private BannerNew banner;

	Button btn_check_bill_teacher;

	/**
	 * Index of the visible tab: 0 is to be paid, 1 is paid, 2 is refunded. It starts at -1 so the
	 * first setTabSelecttion(0) passes its inequality check and builds the first fragment.
	 */
	private int currentPosition = -1;

	BjNsBePaidTeacherFragment bePaidFragment;

	BjNsPaidTeacherFragment paidFragment;

	TeacherBsRefundedFragment refundedFragment;
	DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	/**
	 * Bills gathered across all pages since the last page-1 reload. list_total holds every one,
	 * and the other three are the status buckets behind each tab. A refunded bill can sit in
	 * list_refunded and in one of the other two at once.
	 */
	List<BillBankBean> list_total = new ArrayList<>();
	List<BillBankBean> list_bepaid = new ArrayList<>();
	List<BillBankBean> list_paid = new ArrayList<>();
	List<BillBankBean> list_refunded = new ArrayList<>();

	/**
	 * Last page requested, 0 before any request. It is raised before each request and lowered
	 * again on network failure or timeout, so a retry asks for the same page.
	 */
	private int pageNumber;
	/**
	 * Bill count reported by the server, compared with list_total to decide whether another page
	 * is needed.
	 */
	private int total;

	/**
	 * Loading indicator shown in initData and resetGetBillListData and closed by showTabViewData,
	 * the failure handlers, each refresh reply, and the empty-reply paths.
	 */
	LoadingDialog dialog = new LoadingDialog(this);

	/**
	 * 更换用户设置的重试次数
	 */
	int retryCount = 0;

	/**
	 * Bills seen with status -2, keyed by order id and cleared on each page-1 reload. Because
	 * refreshOrder writes back under the same key, repeated order ids stay one entry and the map
	 * size is the number of replies expected.
	 */
	Map<String, BillBankBean> billPayFaileds = new HashMap<>();

	/**
	 * Replies received from refreshOrder in the current round, counting successes and failures
	 * alike. It is reset to 0 by refreshOrderList.
	 */
	int refresh_order_count;

	/**
	 * True once the binding list holds a card with an account number. onResume relies on it to
	 * re-query the balance.
	 */
	boolean isOpenAccount = false;

	@Override
	protected View getCenterView() {
		// Inflated without a parent; BaseActivity places the returned view.
		return LayoutInflater.from(this).inflate(R.layout.activity_my_bill, null);
	}

	@Override
	protected void findViews() {
		scrollView= (PageListScrollView) findViewById(R.id.scrollView);

		mange_bank_card = (TextView) findViewById(R.id.mange_bank_card);

		be_paid = (TextView) findViewById(R.id.be_paid);
		paid = (TextView) findViewById(R.id.paid);
		refunded = (TextView) findViewById(R.id.refunded);
		date_year = (TextView) findViewById(R.id.date_year);
		pay_total_desc = (TextView) findViewById(R.id.pay_total_desc);
		pay_total = (TextView) findViewById(R.id.pay_total);
		be_paid_total = (TextView) findViewById(R.id.be_paid_total);
		paid_total = (TextView) findViewById(R.id.paid_total);
		layout_bill = (LinearLayout) findViewById(R.id.layout_bill);

		layout_account_no = (LinearLayout) findViewById(R.id.layout_account_no);
		layout_account = (RelativeLayout) findViewById(R.id.layout_account);
		user_icon= (CircleImageView) findViewById(R.id.user_icon);
		user_icon2= (CircleImageView) findViewById(R.id.user_icon2);
		open= (Button) findViewById(R.id.open);
		name= (TextView) findViewById(R.id.name);
		mobile= (TextView) findViewById(R.id.mobile);
		class_name= (TextView) findViewById(R.id.class_name);
		balance= (TextView) findViewById(R.id.balance);
		recharge= (Button) findViewById(R.id.recharge);
		layout_recharge= (LinearLayout) findViewById(R.id.layout_recharge);

		btn_check_bill_teacher= (Button) findViewById(R.id.btn_check_bill_teacher);

		banner = (BannerNew) findViewById(R.id.banner);


	}

	@Override
	protected void setListener() {
		scrollView.setOnScrollToBottomListener(this);
		mange_bank_card.setOnClickListener(this);

		be_paid.setOnClickListener(this);
		paid.setOnClickListener(this);
		refunded.setOnClickListener(this);
		date_year.setOnClickListener(this);
		layout_account.setOnClickListener(this);
		open.setOnClickListener(this);
		recharge.setOnClickListener(this);

		btn_check_bill_teacher.setOnClickListener(this);
		// Pairs with the unregister in onDestroy. Without it, the bind, account-closing, delete
		// and order-pay callbacks below never run.
		BillManagerSubject.getInstance().registerDataSubject(this);

	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_bill_xjf));
		Calendar calendar = Calendar.getInstance();
		// In the start year there is no earlier year to pick, so the picker button is greyed and
		// disabled.
		if (calendar.get(Calendar.YEAR) - BILL_START_YEAR == 0) {
			date_year.setTextColor(getResources().getColor(R.color.DarkText));
			date_year.setEnabled(false);
		}

		// Shows the to-be-paid tab before any bills arrive.
		resetDataList();

		// Head image at size 128 for both avatar views. Both are skipped when no URL is produced.
		String image_url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
		if (!StringUtil.isEmpty(image_url)) {
			ImageLoader.getInstance().displayImage(image_url, user_icon);
			ImageLoader.getInstance().displayImage(image_url, user_icon2);
		}
		showUserView();
		// Multi-user accounts first switch the server-side user setting, with up to three
		// attempts, and load the bank binding afterwards. Other accounts load the binding
		// directly.
		if (XwgUtils.isMultiuser()){
			changeUserSetting();
		}else {
			getBankCardBindList();
		}
		dialog.loadingSoft();
		// Clears the stored "XJF" flag each time this screen initialises.
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
		getBillDetailList();
		getRoleListBySchool();
		// Defaults to 1 when nothing is stored. A value of 0 makes the open and recharge buttons
		// show a notice instead of starting their screens.
		XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
		getWebAdlistMaster();



	}

	private void resetDataList() {
		setTabSelecttion(0);
	}

	public void scrollView(long delayTime){
		// Posted with a delay, so the scroll to (3,3) runs on the main thread only after the
		// current work, such as a fragment transaction just committed, has been handled.
		layout_center.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(3,3);
			}
		},delayTime);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mange_bank_card) {
		} else if (v.getId() == R.id.be_paid) {
			// Each tab button acts only when its tab is not already shown. It switches fragments,
			// shows the cached bucket at once, then reloads every page from page 1.
			if (currentPosition != 0) {
				setTabSelecttion(0);
				showTabViewData(list_bepaid, true);
				resetGetBillListData();
			}

		} else if (v.getId() == R.id.paid) {
			if (currentPosition != 1) {
				setTabSelecttion(1);
				showTabViewData(list_paid, true);
				resetGetBillListData();
			}

		} else if (v.getId() == R.id.refunded) {
			if (currentPosition != 2) {
				setTabSelecttion(2);
				showTabViewData(list_refunded, true);
				resetGetBillListData();
			}
		} else if (v.getId() == R.id.date_year) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Builds one entry per year from the start year through the current year. For example,
			// a current year of 2025 gives array_length 10, then 11, with entries 2015年 to 2025年.
			// In the start year itself the length is 0 and no picker opens.
			int array_length = year - BILL_START_YEAR;
			if (array_length > 0) {
				array_length = array_length + 1;
				String[] years = new String[array_length];
				for (int i = 0; i < years.length; i++) {
					int this_year= BILL_START_YEAR +i;
					years[i]= this_year + "年";
				}
				PopupWindowUtil.getInstance().showYear(this, years, this);
			}
		}else if (v.getId() ==R.id.layout_account){
			startActivityForResult(new Intent(this, PayAccountTeacherActivity.class),1001);
		}else if (v.getId() == R.id.open){
			// A stored bank_status of 0 stops account opening with a notice; any other value opens
			// the photo step flagged as BANK_OPEN_HU.
			if (XwgcApplication.getInstance().bank_status!=0){
				startActivityForResult(new Intent(this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"),1001);
			}else {
				baseHandler.obtainMessage(100014,"您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
			}
		}else if (v.getId() == R.id.recharge){
			// Recharge needs a bound card first and then a bank_status other than 0. Each failed
			// check posts its own message to baseHandler.
			if(XwgUtils.checkBJBindCard()){
				if (XwgcApplication.getInstance().bank_status!=0) {
					startActivityForResult(new Intent(this, ReChargeTeacherActivity.class), 1001);
				}else{
					baseHandler.obtainMessage(100014,"您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
				}
			}else {
				baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_recharge)).sendToTarget();
			}
		}else if (v.getId() == R.id.btn_check_bill_teacher){
			// With two or more class roles, the user picks a class first. With exactly one, that
			// class's bill list opens directly. With none, the button does nothing.
			List<RoleInfo> taskRole = XwgUtils.getClassRole();
			if (taskRole != null && taskRole.size() > 0) {
				if(taskRole.size()>=2){
					startActivityForResult(new Intent(this, BillTeacherClassListActivity.class),1001);
				}else{
					RoleInfo roleInfo = taskRole.get(0);
					if (roleInfo != null) {
						startActivityForResult(new Intent(this, BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo),1001);
					}
				}

			}

		}

	}

	/**
	 * 切换标签
	 */
	private void setTabSelecttion(int tabIndex) {
		// Hides every existing tab fragment and adds or shows the chosen one in the same
		// transaction, so only one fragment is visible. Calling it with the current index does
		// nothing; an index outside 0 to 2 still hides all fragments and stores the index.
		if (currentPosition != tabIndex) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			hideFragments(transaction);
			currentPosition = tabIndex;

			switch (tabIndex) {
				case 0:
					initBePaied(transaction);
					scrollView(200);
					break;
				case 1:
					initPaid(transaction);
					scrollView(200);
					break;
				case 2:
					initRefunded(transaction);
					scrollView(200);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 待支付
	 *
	 * @param transaction
	 */
	private void initBePaied(FragmentTransaction transaction) {
		// Each tab fragment is created and added once; later selections only show it, so its view
		// and data stay alive across tab switches.
		if (bePaidFragment == null) {
			bePaidFragment = new BjNsBePaidTeacherFragment();
			transaction.add(R.id.content_layout, bePaidFragment);
		} else {
			transaction.show(bePaidFragment);
		}
		transaction.commit();

		// Highlights the chosen tab white on blue and resets the other two to blue text with no
		// background. The paid and refunded tabs follow the same pattern.
		pay_total_desc.setText(getString(R.string.str_be_paid_total));
		be_paid.setTextColor(getResources().getColor(R.color.white));
		be_paid.setBackgroundColor(getResources().getColor(R.color.blue));
		paid.setTextColor(getResources().getColor(R.color.blue));
		refunded.setTextColor(getResources().getColor(R.color.blue));
		paid.setBackgroundResource(0);
		refunded.setBackgroundResource(0);
	}

	/**
	 * 已支付
	 *
	 * @param transaction
	 */
	private void initPaid(FragmentTransaction transaction) {
		if (paidFragment == null) {
			paidFragment = new BjNsPaidTeacherFragment();
			transaction.add(R.id.content_layout, paidFragment);
		} else {
			transaction.show(paidFragment);
		}
		transaction.commit();

		// The paid and refunded tabs share the same total label.
		pay_total_desc.setText(getString(R.string.str_pay_total));
		paid.setTextColor(getResources().getColor(R.color.white));
		paid.setBackgroundColor(getResources().getColor(R.color.blue));
		be_paid.setTextColor(getResources().getColor(R.color.blue));
		refunded.setTextColor(getResources().getColor(R.color.blue));
		be_paid.setBackgroundResource(0);
		refunded.setBackgroundResource(0);
	}

	/**
	 * 已退款
	 *
	 * @param transaction
	 */
	private void initRefunded(FragmentTransaction transaction) {
		if (refundedFragment == null) {
			refundedFragment = new TeacherBsRefundedFragment();
			transaction.add(R.id.content_layout, refundedFragment);
		} else {
			transaction.show(refundedFragment);
		}
		transaction.commit();

		pay_total_desc.setText(getString(R.string.str_pay_total));
		refunded.setTextColor(getResources().getColor(R.color.white));
		refunded.setBackgroundColor(getResources().getColor(R.color.blue));
		be_paid.setTextColor(getResources().getColor(R.color.blue));
		paid.setTextColor(getResources().getColor(R.color.blue));
		be_paid.setBackgroundResource(0);
		paid.setBackgroundResource(0);
	}



	/**
	 * 隐藏Fragment
	 *
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks cover fragments that have not been created yet.
		if (bePaidFragment != null) {
			transaction.hide(bePaidFragment);
		}
		if (paidFragment != null) {
			transaction.hide(paidFragment);
		}
		if (refundedFragment != null) {
			transaction.hide(refundedFragment);
		}
	}

	/**
	 * 账单年份筛选
	 */
	@Override
	public void selectYear(String item) {
		// Only the label changes. The bill request takes no year, and nothing here reloads the
		// lists.
		if (item != null) {
			date_year.setText(item);
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// The help page opens with request code 1001, so returning from it also triggers the
		// delayed scroll.
		startActivityForResult(new Intent(this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every screen started from this activity uses 1001, so returning from any of them
		// re-applies the small scroll after 200 ms, whatever the result code.
		if (resultCode == RESULT_OK && requestCode == MODIFY_STUDENT_NUMBER_CODE) {
			resetDataList();
		}
		if (requestCode == 1001) {
			scrollView(200);
		}
	}

	private void getBankCardBindList() {
		// Keeps the open button disabled until the binding request answers, whether it succeeds,
		// fails or times out.
		open.setEnabled(false);
		String user_id = XwgUtils.getUserUUID(getApplicationContext());
		// Loads the stored cus_id into the application object first. A bound card found below
		// replaces it in both places.
		String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
		XwgcApplication.getInstance().cus_id = cus_id;
		String bank_id = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(this, user_id, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {

			@Override
			public void onGetDataSuccess(BankCardListResultBean bankCardListResultBean) {

				 isOpenAccount = false;
				open.setEnabled(true);
				// Local bindings are wiped only when the server returns at least one record. The
				// first record with an account number is stored, with property and the two number
				// lists saved as JSON and its _id copied to bc_id, and it becomes cus_id. Later
				// records are not stored.
				if (bankCardListResultBean.code == 0 && bankCardListResultBean.data != null && bankCardListResultBean.data.list != null && bankCardListResultBean.data.list.size() > 0) {
					DataBaseUtil.delteBankBindData();
					for (BankCardResultBean bankCardResultBean : bankCardListResultBean.data.list) {
						if (bankCardResultBean!=null&&bankCardResultBean.property!=null&&!StringUtil.isEmpty(bankCardResultBean.property.getAcNo())){
							isOpenAccount=true;
							bankCardResultBean.setPropertys(new Gson().toJson(bankCardResultBean.property));
							bankCardResultBean.setWeech_noss(new Gson().toJson(bankCardResultBean.getWeech_nos()));
							bankCardResultBean.setWeewdh_noss(new Gson().toJson(bankCardResultBean.getWeewdh_nos()));
							bankCardResultBean.setBc_id(bankCardResultBean._id);
							DataBaseUtil.saveorUpdateBankData(bankCardResultBean);
							XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
							SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());
							break;
						}
					}
					// With an account, the account panel and a menu icon replace the open prompt,
					// and the balance is requested. Without one, the open prompt and a help label
					// are shown and the recharge row is hidden.
					if (isOpenAccount){
						layout_account_no.setVisibility(View.GONE);
						layout_account.setVisibility(View.VISIBLE);
						changeRightImage(R.drawable.detail_more);
						balanceInquiry();
					}else {
						layout_account_no.setVisibility(View.VISIBLE);
						layout_account.setVisibility(View.GONE);
						layout_recharge.setVisibility(View.GONE);
						open.setVisibility(View.VISIBLE);
						right.setImageResource(0);
						right.setVisibility(View.INVISIBLE);
						changeRightMark("帮助");
					}
				} else {
					// An empty list or a non-zero code gives the same no-account layout as a list
					// without account numbers.
					layout_account_no.setVisibility(View.VISIBLE);
					layout_account.setVisibility(View.GONE);
					right.setVisibility(View.INVISIBLE);
					right.setImageResource(0);
					open.setVisibility(View.VISIBLE);
					changeRightMark("帮助");
					layout_recharge.setVisibility(View.GONE);
				}

			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				open.setEnabled(true);
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				open.setEnabled(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void unBankSuccess() {

	}

	@Override
	public void bindBankSuccess() {
		// A new binding or a closed account both re-read the binding list, which redraws the
		// account panel.
		getBankCardBindList();
	}

	@Override
	public void xiaoHuSuccess() {
		getBankCardBindList();
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean billBankBean) {
		// Any deleted bill, and any order reported paid (status 1), reloads all bill pages from
		// page 1.
		resetGetBillListData();
	}

	@Override
	public void orderPay(String order_id, int status) {
		if (status == 1) {
			resetGetBillListData();
		}
	}

	/**
	 * @category 获取订单数据
	 */
	public void getBillDetailList() {
		// Requests the next page and treats page 1 as a pull refresh. With no stored school id,
		// the dialog is closed and no request is sent.
		String user_id = XwgUtils.getUserUUID(this);
		pageNumber++;

		boolean isPullRefresh = false;
		if (pageNumber == 1) {
			isPullRefresh = true;
		}
		String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		if (StringUtil.isEmpty(school_id)) {
			dialog.dismissDialog();
			return;
		}
		// The stored school id goes through Integer.parseInt, so a non-numeric value throws here.
		QGHttpRequest.getInstance().getBillDetailListTeacher(this, user_id, Integer.parseInt(school_id), Constants.PAGE_SIZE, pageNumber, new QGHttpHandler<BillListBean>(this, isPullRefresh) {

			@Override
			public void onNetWorkTimeOut() {
				showNetWorkTimeOut();
				pageNumber--;
			}

			@Override
			public void onNetWorkFailure() {
				showNetworkFailed();
				pageNumber--;
			}

			@Override
			public void onGetDataSuccess(BillListBean billListResultBean) {
				// Page 1 starts a fresh load: the stored bill table, every bucket and the
				// failed-bill map are emptied before the page is sorted.
				if (pageNumber == 1) {
					DBHelper.deleteBillBankBean();
					list_bepaid.clear();
					list_paid.clear();
					list_total.clear();
					list_refunded.clear();
					billPayFaileds.clear();
				}

				// Sorting and view updates are posted to layout_center, so they run on the main
				// thread.
				layout_center.post(new Runnable() {

					@Override
					public void run() {
						if (billListResultBean != null && billListResultBean.code == 0) {

							total = billListResultBean.total;
							if (billListResultBean.list != null && billListResultBean.list.size() > 0) {
								List<BillBankBean> list = new ArrayList<>();
								// Marks where this page's refunds begin, so a later page on the
								// refunded tab passes the fragment only the new ones.
								final int refundedStart = list_refunded.size();
								for (BillBankBean billBankBean : billListResultBean.list) {
									list_total.add(billBankBean);
									// Status 0, -1 or -2 means to be paid; 1 or 99 means paid. A
									// bill with a positive refund amount and a non-empty refunds
									// list also goes to refunded, with its refunds saved as JSON
									// and the bean passed through BankUtil. For example, a bill
									// with status 1 and one refund lands in both list_paid and
									// list_refunded.
									if (billBankBean.getStatus() == 0 || billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
										list_bepaid.add(billBankBean);
										if (currentPosition == 0) {
											list.add(billBankBean);
										}
										if (billBankBean.getStatus()==-2){
											billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
										}
									}

									if (billBankBean.getStatus() == 1 || billBankBean.getStatus() == 99) {
										list_paid.add(billBankBean);
										if (currentPosition == 1) {
											list.add(billBankBean);
										}
									}
									if (billBankBean.getRefunds_amount()>0&&billBankBean.refunds!=null&&billBankBean.refunds.size()>0) {
										if (currentPosition == 2) {
											list.add(billBankBean);
										}
										billBankBean.setRefundss(new Gson().toJson(billBankBean.refunds));
										billBankBean= BankUtil.getBillBankBean(billBankBean);
										list_refunded.add(billBankBean);
									}
								}
								// The to-be-paid tab is not filled directly; refreshOrderList
								// re-checks failed payments first. On the other tabs, page 1
								// replaces the fragment's rows and later pages append.
								switch (currentPosition) {
									case 0:
										refreshOrderList();
										break;
									case 1:
										if (pageNumber == 1) {
											showTabViewData(list, true);
										} else {
											showTabViewData(list, false);
										}
										break;
									case 2:
										if (pageNumber == 1) {
											showTabViewData(list_refunded, true);
										} else {
											showTabViewData(new ArrayList<>(list_refunded.subList(refundedStart, list_refunded.size())), false);
										}
										break;
									default:
										break;
								}
								// Only the beans picked for the visible tab in this page are
								// written to the local bill table, and that table is what
								// getDatabaseBills reads back.
								DBHelper.saveOrUpdateBillList(list);
								// Pages chain without any scrolling: while fewer bills than total
								// have arrived, the next page is requested at once. With a page
								// size of 20 and a total of 45, pages 1 to 3 are fetched and the
								// third brings list_total to 45, ending the chain.
								if (list_total.size() < total) {
									getBillDetailList();
								}
							}else {
								// An empty page or a failed code ends the chain and only closes
								// the dialog.
								dialog.dismissDialog();
							}
						}else {
							dialog.dismissDialog();
						}
					}
				});
			}
		});
	}

	/**
	 * 显示tab标签页中的数据
	 */
	private void showTabViewData(List<BillBankBean> list, boolean isPullRefresh) {
		// Passes the list to the fragment of the visible tab only. A fragment not yet created is
		// skipped, but the dialog is still closed.
		dialog.dismissDialog();
		switch (currentPosition) {
			case 0:
				if (bePaidFragment != null) {
					bePaidFragment.showDataView(list, isPullRefresh);
				}
				break;
			case 1:
				if (paidFragment != null) {
					paidFragment.showDataView(list, isPullRefresh);
				}
				break;
			case 2:
				if (refundedFragment != null) {
					refundedFragment.showDataView(list, isPullRefresh);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Runs before the caller lowers pageNumber, so a value of 1 means the first page failed, and
	 * only then are stored bills loaded. The refunded tab gets no error view.
	 */
	private void showNetWorkTimeOut() {
		dialog.dismissDialog();
		if (pageNumber == 1) {
			getDatabaseBills();
		}
		switch (currentPosition) {
			case 0:
				if (bePaidFragment != null) {
					bePaidFragment.showNetworkTimeOutView();
				}
				break;
			case 1:
				if (paidFragment != null) {
					paidFragment.showNetworkTimeOutView();
				}
				break;
			case 2:
				break;

			default:
				break;
		}
	}

	/**
	 * Same flow as the timeout path, but with the fragments' network-failure view.
	 */
	private void showNetworkFailed() {
		dialog.dismissDialog();
		if (pageNumber == 1) {
			getDatabaseBills();
		}

		switch (currentPosition) {
			case 0:
				if (bePaidFragment != null) {
					bePaidFragment.showNetrokFailedView();
				}
				break;
			case 1:
				if (paidFragment != null) {
					paidFragment.showNetrokFailedView();
				}

				break;
			case 2:
				break;

			default:
				break;
		}
	}

	/**
	 * 切换标签时重新查询数据
	 */
	public void resetGetBillListData() {
		// Setting pageNumber to 0 makes the next request page 1, whose success handler clears
		// every bucket.
		pageNumber = 0;
		dialog.loadingSoft();
		getBillDetailList();
	}



	/**
	 * 如果网络请求不行，获取数据库中保存的账单数据
	 */
	public void getDatabaseBills() {
		// Only the to-be-paid and paid lists are filled from stored bills. Refunds are never
		// rebuilt here. The lists filled here are cleared before the stored bills are added.
		List<BillBankBean> results = DBHelper.getBills();
		List<BillBankBean> list = new ArrayList<>();
		// With no stored bills nothing is cleared or shown, so the tabs keep their current rows.
		if (results != null && results.size() > 0) {
			list_total.clear();
			list_bepaid.clear();
			list_paid.clear();
			for (BillBankBean billBankBean : results) {
				list_total.add(billBankBean);
				if (billBankBean.getStatus() == 0 || billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
					list_bepaid.add(billBankBean);
					if (currentPosition == 0) {
						list.add(billBankBean);
					}
				}

				if (billBankBean.getStatus() == 1 || billBankBean.getStatus() == 99) {
					list_paid.add(billBankBean);
					if (currentPosition == 1) {
						list.add(billBankBean);
					}
				}
			}

			// On the refunded tab nothing is collected into list, so the refunded fragment
			// receives an empty list as a fresh load.
			showTabViewData(list, true);
		}
	}

	@Override
	public void onScrollBottomListener(boolean isBottom) {
	}

	private void showUserView() {
		Contactinfo contactinfo= XwgUtils.getUserInfo(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()));
		if (contactinfo!=null){
			name.setText(contactinfo.getName());
			// Gender 1 and 2 get their icons to the right of the name; any other value adds no
			// icon.
			switch (contactinfo.getGender()){
				case 1:
					Drawable drawable =getResources().getDrawable(R.drawable.men_01);
					/// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					name.setCompoundDrawables(null, null, drawable, null);
					name.setCompoundDrawablePadding(10);

					break;
				case 2:
					Drawable drawable1 =getResources().getDrawable(R.drawable.men_02);
					/// 这一步必须要做,否则不会显示.
					drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
					name.setCompoundDrawables(null, null, drawable1, null);
					name.setCompoundDrawablePadding(10);
					break;
			}
		}

		String school_id= SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		List<Mygroup> groupList= XwgUtils.getStudentListGroup(getApplicationContext(), school_id);
		// Uses the first class group in the school's list and falls back to the first group when
		// none is a class. The class name is shown only for students, and the mobile field takes
		// the group's getPname value.
		if (groupList!=null&&groupList.size()>0){
			Mygroup mygroup= groupList.get(0);
			for (Mygroup mygroup1:groupList){
				if (XwgUtils.isClassGroup(mygroup1)){
					mygroup=mygroup1;
					break;
				}
			}
			if (XwgUtils.isStudent()){
				class_name.setText(mygroup.getName());
				class_name.setVisibility(View.VISIBLE);
			}else {
				class_name.setVisibility(View.GONE);
			}

			mobile.setText(mygroup.getPname());
		}
	}


	private void balanceInquiry() {
		try {
			// The request is built from the stored bank binding, and when none is stored no
			// request is sent. Exceptions thrown while building or sending are caught and only
			// printed.
			BankCardResultBean bank_id = DataBaseUtil.getBankBindData();
			if (bank_id != null) {
				BankBean bankBean = BankUtil.getBankBean(bank_id);
				// Fixed transaction code and in/out flag sent with the balance query.
				bankBean.setTranAbbr("WEQUBAL");
				bankBean.setBankInOut("11");
				String user_id = XwgUtils.getUserUUID(getApplicationContext());
				QGHttpRequest.getInstance().balanceInquiryTeacher(this, user_id, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {

					@Override
					public void onGetDataSuccess(PlainResultBean plainResultBean) {
						// A nonzero code with an empty msg falls through and is handled as a normal
						// reply when a Plain body is present. The balance and the recharge link appear only
						// when RespCode is "00".
						if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg)) {
							baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
						} else if (plainResultBean.Plain != null) {
							if (plainResultBean.Plain.RespCode.equals("00")) {
								balance.setText("账户余额："+plainResultBean.Plain.getAcFreeBal() + "元");
								showRechargeView();
							} else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
								baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
							}
						}
					}

					@Override
					public void onFailed(String msg) {
						// Only a reply containing that server-error text is turned into a
						// bank-unavailable notice; any other failure is silent.
						if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
							baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onGetDataSuccess(String data) {
						super.onGetDataSuccess(data);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showRechargeView() {
		// Reveals the recharge row and underlines the whole recharge label so it reads as a link.
		layout_recharge.setVisibility(View.VISIBLE);
		String content = getResources().getString(R.string.bjxjf_recharge);
		SpannableString spannableString = new SpannableString(content);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spannableString.setSpan(underlineSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		recharge.setTextSize(16);
		recharge.setText(spannableString);
		recharge.setVisibility(View.VISIBLE);
	}

	private void getRoleListBySchool() {
		// Stores the returned roles as JSON on the local user row matched by ccid and in two
		// preference keys. It then shows the class-bill button only if getClassRole now finds
		// roles. A total of zero or a network problem leaves the button unchanged.
		QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {
			@Override
			public void onGetDataSuccess(RoleList roleList) {
				if (roleList != null && roleList.total > 0) {
					Clientuser clientuser = XwgUtils.getUserData();
					if (clientuser != null) {
						clientuser.setRoles(new Gson().toJson(roleList.list));
						clientuser.updateAll("ccid=?",clientuser.getCcid());
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
						List<RoleInfo> taskRole = XwgUtils.getClassRole();
						if (taskRole != null && taskRole.size() > 0) {
							btn_check_bill_teacher.setVisibility(View.VISIBLE);
						} else {
							btn_check_bill_teacher.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onNetWorkFailure() {

			}

			@Override
			public void onNetWorkTimeOut() {

			}
		});
	}

	/**
	 * retryCount rises before each attempt, and only the first three attempts send a request; a
	 * fourth call loads the binding directly. A non-zero code retries along that path. A network
	 * failure or timeout retries until retryCount reaches 3, then re-enables the button and shows
	 * a toast without loading the binding.
	 */
	private void changeUserSetting(){
		open.setEnabled(false);
		String user_id = XwgUtils.getUserUUID(getApplicationContext());

		String bank_id = XwgcApplication.getInstance().bank_id;
		retryCount++;
		if (retryCount>3){
			getBankCardBindList();
			return;
		}
		QGHttpRequest.getInstance().changeUserSetting(this, user_id, bank_id, new QGHttpHandler<CodeBean>(this) {
			@Override
			public void onGetDataSuccess(CodeBean data) {
				if (data.code==0){
					DebugUtils.error("更换成功");
					open.setEnabled(true);
					getBankCardBindList();
				}else {
					DebugUtils.error("更换失败");
					changeUserSetting();
				}
			}

			@Override
			public void onNetWorkFailure() {
				if (retryCount>=3){
					open.setEnabled(true);
					Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				}else {
					changeUserSetting();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				if (retryCount>=3){

					open.setEnabled(true);
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}else {
					changeUserSetting();
				}
			}
		});
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		// Opens the bank menu under the title bar's bottom line.
		PopupWindowUtil.getInstance().initBjBankMenu(this, title_bottom_line,true);
	}

	private void getDateLine(final boolean isFromClickOpenBank) {
		// Fetches the server's current time and hands it to gotoOpenBank only when called for
		// account opening. The same flag is passed to the handler and gates the failure toasts.
		QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, isFromClickOpenBank) {
			@Override
			public void onGetDataSuccess(ServerTimeListResult serviceTimeListResult) {
				if (serviceTimeListResult != null && serviceTimeListResult.list != null) {
					String dataline = serviceTimeListResult.list.getNow();
					if (isFromClickOpenBank) {
						gotoOpenBank(dataline);
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				if (isFromClickOpenBank) {
					Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				if (isFromClickOpenBank) {
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}
			}
		});
	}

	private void gotoOpenBank(String currentTime) {
		// An empty time string does nothing. Otherwise DateUtil decides whether account opening is
		// allowed now, and a refusal shows the error string through baseHandler.
		if (!StringUtil.isEmpty(currentTime)) {
			if (DateUtil.isBnsOpenBankEffectiveDate(this, currentTime)) {
				startActivityForResult(new Intent(this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
			} else {
				baseHandler.obtainMessage(100014, getString(R.string.str_bns_xjf_open_bank_error)).sendToTarget();
			}
		}
	}

	/**
	 * 刷新未支付的订单
	 */
	private void refreshOrderList(){
		// Resets the reply counter and sends one refreshOrder per collected failed bill. The list
		// is shown only after refreshBillListView has counted as many replies as there are
		// entries. This runs for every page while the to-be-paid tab is visible, and since the map
		// keeps growing across pages, earlier failed bills are asked about again.
		if (billPayFaileds!=null&&billPayFaileds.size()>0){
			DebugUtils.error("refresh_order_111====");
			refresh_order_count = 0;
			Iterator iter = billPayFaileds.entrySet().iterator(); //获得map的Iterator
			while (iter.hasNext()) {
					Map.Entry<String,BillBankBean> entry = (Map.Entry) iter.next();
					String refresh_key = entry.getKey().toString();
					BillBankBean value = entry.getValue();
					DebugUtils.error("refresh_key="+refresh_key + " value="+new Gson().toJson(value));
					if (value!=null){
						refreshOrder(value);
					}
			}
		}else {
			// With nothing to re-check, the whole to-be-paid bucket is shown at once as a fresh
			// load.
			showTabViewData(list_bepaid, true);
		}
	}

	/**
	 * 刷写账单列表
	 */
	private void refreshBillListView(){
		// Every reply is counted, including network failures and errors. This way the merge runs
		// once the reply count reaches the number of map entries, even if some requests fail.
		refresh_order_count++;
		dialog.dismissDialog();
		if (billPayFaileds!=null&&billPayFaileds.size()>0&&refresh_order_count>=billPayFaileds.size()){
			if (list_bepaid!=null&&list_bepaid.size()>0){
				for (int i = 0;i<list_bepaid.size();i++){
					BillBankBean billBankBean = list_bepaid.get(i);
					// Entries still at -1 or -2 are swapped for the bean stored under the same
					// order id in billPayFaileds. That bean carries the status worked out in
					// refreshOrder, usually on this very bean; a bill now paid (1) moves to
					// list_paid.
					if (billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
						if (billPayFaileds.get(billBankBean.getOrder_id())!=null){
							list_bepaid.set(i,billPayFaileds.get(billBankBean.getOrder_id()));
						}
					}
					// A bill now at status 1 moves to list_paid. The i-- stops the loop from
					// skipping the element that shifts into slot i after the removal.
					if (list_bepaid.get(i).getStatus() == 1) {
						list_paid.add(list_bepaid.remove(i));
						i--;
					}
					switch (currentPosition) {
						case 0:
							if (bePaidFragment != null) {
								bePaidFragment.showDataView(list_bepaid, true);
							}
							break;
						default:
							break;
					}

				}
			}
		}
	}

	/**
	 * 刷新订单
	 * @param billBankBean
	 */
	private void refreshOrder(final BillBankBean billBankBean){
		// Maps the reply onto the same bean. With RespCode 00, an empty CompFlag or CompFlag 2
		// gives status 0, CompFlag 1 gives 1, and any other CompFlag gives -2. A non-00 RespCode
		// gives -2. A missing or non-zero reply, or an exception, keeps the old status. Each path
		// calls refreshBillListView once, which the reply count depends on.
		QGHttpRequest.getInstance().refreshOrderBjnsTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), billBankBean.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, false) {

			@Override
			public void onGetDataSuccess(BjnsPayResResultBean plainResResultBean) {
				try {
					if (plainResResultBean != null && plainResResultBean.code == 0 && plainResResultBean.res != null) {
						if (plainResResultBean.res.getRespCode().equals("00")) {
							if (StringUtil.isEmpty(plainResResultBean.res.getCompFlag())) {
								billBankBean.setStatus(0);
								billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
								refreshBillListView();
							} else {
								if (plainResResultBean.res.getCompFlag().equals("1")) {
									billBankBean.setStatus(1);
									billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
									refreshBillListView();
								}
								else if (plainResResultBean.res.getCompFlag().equals("3") || plainResResultBean.res.getCompFlag().equals("5")) {
									billBankBean.setStatus(-2);
									billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
									refreshBillListView();
								}
								//0待支付
								else if (plainResResultBean.res.getCompFlag().equals("2")) {
									billBankBean.setStatus(0);
									billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
									refreshBillListView();
								}else {
									billBankBean.setStatus(-2);
									billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
									refreshBillListView();
								}
							}
						}else {
							billBankBean.setStatus(-2);
							billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
							refreshBillListView();
						}
					}else {
						billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
						refreshBillListView();
					}
				} catch (Exception e) {
					e.printStackTrace();
					billPayFaileds.put(billBankBean.getOrder_id(),billBankBean);
					refreshBillListView();
				}
			}

			@Override
			public void onNetWorkFailure() {
				// Failures leave the map entry untouched but still count as a reply.
				refreshBillListView();
			}

			@Override
			public void onNetWorkTimeOut() {
				refreshBillListView();
			}

			@Override
			public void onFailed(String msg) {
				super.onFailed(msg);
				refreshBillListView();
			}
		});
	}

	/**
	 * 获取广告位信息
	 */
	private void getXjfAdvertise() {
		try {
			// Prepares the banner for the homepage-2 slot before the request. On a status-1 reply
			// with data, it caches the ads, fills the banner when homepage-2 ads exist, and opens
			// a dialog for a homepage-4 ad. Any other reply stores an empty ad list.
			XwgUtils.initBannarView(this,banner,"homepage-2",6);
			QGHttpRequest.getInstance().getXjfAdvertise(this, XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(this, false) {
				@Override
				public void onGetDataSuccess(XjfAdBean xjfAdBean) {
					if (xjfAdBean!=null&&xjfAdBean.status==1&&xjfAdBean.data!=null&&xjfAdBean.data.size()>0){
						List<WebIndexAppbannerBean> list = XwgUtils.getXjfAdListByads(xjfAdBean.data,"homepage-2");
						if (list!=null&&list.size()>0){
							banner.setVisibility(View.VISIBLE);
							SharePrefrenceUtil.instance(MyBillTeacherActivity.this).saveString("ad_list",new Gson().toJson(xjfAdBean.data));
							XwgUtils.initAdBannarUrlView(MyBillTeacherActivity.this, list, banner,6);
						}
						WebIndexAppbannerBean appbannerBean = XwgUtils.getXjfAdByads(xjfAdBean.data,"homepage-4");
						if (appbannerBean!=null){
							AdDialogActivity.actionStart(MyBillTeacherActivity.this,appbannerBean);
						}
					}else {
						SharePrefrenceUtil.instance(MyBillTeacherActivity.this).saveString("ad_list","");
					}
				}

				@Override
				public void onNetWorkFailure() {
				}

				@Override
				public void onNetWorkTimeOut() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the balance each time the screen returns to the front once an account is
		// known, for example after the recharge screen closes.
		if (isOpenAccount){
			balanceInquiry();
		}
	}

	/**
	 * 获取广告数据
	 */
	private void getWebAdlistNew(){
		try {
			// Shows the default banner first. It is replaced by the appbanner ad when the reply
			// has status 1, an image and an active appbanner. A shared user whose mobile matches
			// either listed value, or any failure, keeps the default banner.
			initBannerView();
			QGHttpRequest.getInstance().getWebAdlist(this,XwgUtils.getUserUUID(this),new QGHttpHandler<WebIndexAdBean>(this,false){
				@Override
				public void onGetDataSuccess(WebIndexAdBean webIndexAdBean) {
					if (webIndexAdBean!=null&&webIndexAdBean.status==1&&webIndexAdBean.appbanner!=null&&!StringUtil.isEmpty(webIndexAdBean.appbanner.img)&&webIndexAdBean.appbanner.status==1){
						Clientuser clientuser = XwgUtils.getShareUser();
						if (clientuser!=null&&!StringUtil.isEmpty(clientuser.getMobile())&&(clientuser.getMobile().equals("10000000001")||clientuser.getMobile().equals("10000000002"))){
							initBannerView();
						}else {
							initDefaultBannarUrlView(webIndexAdBean.appbanner);
						}
					}else {
						initBannerView();
					}
				}

				@Override
				public void onNetWorkFailure() {
					initBannerView();
				}

				@Override
				public void onNetWorkTimeOut() {
					initBannerView();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取广告数据
	 */
	private void getWebAdlistMaster(){
		try {
			// Tries the xjf ad first. When it is absent, inactive or lacks an image, or the user's
			// mobile matches either listed value, it falls back to getWebAdlistNew. A network
			// failure or timeout shows only the default banner.
			initBannerView();
			QGHttpRequest.getInstance().getWebAdlistMaster(this,XwgUtils.getUserUUID(this),new QGHttpHandler<WebIndexAdBean>(this,false){
				@Override
				public void onGetDataSuccess(WebIndexAdBean webIndexAdBean) {
					if (webIndexAdBean!=null&&webIndexAdBean.status==1&&webIndexAdBean.xjf!=null&&!StringUtil.isEmpty(webIndexAdBean.xjf.img)&&webIndexAdBean.xjf.status==1){
						Clientuser clientuser = XwgUtils.getShareUser();
						if (clientuser!=null&&!StringUtil.isEmpty(clientuser.getMobile())&&(clientuser.getMobile().equals("10000000001")||clientuser.getMobile().equals("10000000002"))){
							getWebAdlistNew();
						}else {
							initDefaultBannarUrlView(webIndexAdBean.xjf);
						}
					}else {
						getWebAdlistNew();
					}
				}

				@Override
				public void onNetWorkFailure() {
					initBannerView();
				}

				@Override
				public void onNetWorkTimeOut() {
					initBannerView();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean) {
		try {
			// Saves the chosen ad under BANNER_AD_BEAN, then shows its image as a single static
			// page that cannot auto-play or swipe. A click opens the ad's target through
			// XwgUtils.gotoAdpage. Exceptions are caught and printed.
			SharePrefrenceUtil.instance(this).saveString("BANNER_AD_BEAN",new Gson().toJson(appbannerBean));
			List<String> images = new ArrayList<>();
			images.add(appbannerBean.img);
			banner.setOffscreenPageLimit(1);
			banner.setBackground(null);
			banner.setAutoPlay(false)
					.setViewPagerIsScroll(false)
					.setPages(images, new BannerCustomViewHolder())
					.setOnBannerClickListener(new OnBannerClickListener() {
						@Override
						public void onBannerClick(List list, int position) {
							XwgUtils.gotoAdpage(MyBillTeacherActivity.this, appbannerBean);
						}
					});
			banner.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initBannerView(){
		banner.setVisibility(View.VISIBLE);
		List<String> images = new ArrayList<>();
		images.add("drawable://"+ R.drawable.default_bannner);
		banner.setBackground(null);
		banner.setOffscreenPageLimit(1);

		banner.setAutoPlay(false)
				.setViewPagerIsScroll(false)
				.setPages(images, new BannerCustomViewHolder())
				.setOnBannerClickListener(new OnBannerClickListener() {
					@Override
					public void onBannerClick(List list, int position) {
						// The default banner opens a fixed article in AdDetailActivity with from
						// set to 5.
						startActivity(new Intent(MyBillTeacherActivity.this, AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
					}
				})
				.start();
	}

}
