/*
 * Shows the signed-in user's school bills in three tabs (pending, paid, refunded), each hosted by
 * a fragment that is created on first selection and afterwards only hidden or shown. On start it
 * fills in the user's details, looks up the user's bound bank cards and, when none has an id,
 * requests a card record. It then pages through the bill list. Each successful page is sorted by
 * status into shared lists, saved to a local table, and followed by the next request until the
 * stored count reaches the server total. On the pending tab, orders with status -1 are re-queried
 * first and the tab is drawn once every re-query has answered. If the first page fails, cached
 * rows are shown instead. The activity registers with BillManagerSubject in setListener and
 * unregisters in onDestroy, and an orderPay callback with code 1 reloads everything from page 1.
 */
package com.selvinia.cc.ui.pay.xa;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.XaPayOrderResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.ui.pay.bjns.PayAccountNewActivity;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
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
import java.util.List;
import java.util.Map;

/***
 * 新安账单详情
 * */
public class XaBillListActivity extends BaseActivity implements View.OnClickListener, SelectYearListener,
		BillDataObserver, PageListScrollView.OnScrollToBottomListener {

	/**
	 * Request code matched in onActivityResult, where a RESULT_OK result with it runs
	 * resetDataList.
	 */
	public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
	/**
	 * Index of the selected tab: 0 pending, 1 paid, 2 refunded. It starts at -1 so that the first
	 * setTabSelecttion(0) passes the guard in that method. It also decides which rows of a page go
	 * into the list to be drawn.
	 */
	private int currentPosition = -1;
	/**
	 * Number of the last page requested. getBillDetailList raises it before each request and
	 * lowers it again on failure or when no school id is stored, so the next call asks for the
	 * same page again. Page 1 clears all stored lists.
	 */
	private int page;
	DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	TextView mange_bank_card, be_paid, refunded, paid, date_year, pay_total_desc, pay_total, be_paid_total, paid_total;
	/**
	 * Every row loaded so far, across pages. Its size is compared with total to decide whether to
	 * fetch another page.
	 */
	List<BillBankBean> list_total = new ArrayList<BillBankBean>();
	/**
	 * Rows with status 0, -1 or -2.
	 */
	List<BillBankBean> list_bepaid = new ArrayList<BillBankBean>();
	/**
	 * Rows with status 1 or 99, whether or not they were refunded.
	 */
	List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
	/**
	 * Converted copies, made by BankUtil.getBillBankBean, of paid rows that carry refunds, so
	 * these are not the same objects as in list_paid.
	 */
	List<BillBankBean> list_refunded = new ArrayList<BillBankBean>();
	// 最早的是2015 年
	public static final int BILL_START_YEAR = 2015;
	LinearLayout layout_bill, layout_account_no;
	RelativeLayout layout_account;
	Button open;
	XaPaidFragment paidFragment;
	XaBePaidFragment bePaidFragment;
	XaRefundedFragment refundedFragment;
	TextView name, mobile, class_name;
	CircleImageView user_icon;
	CircleImageView user_icon2;
	Button btn_check_bill_teacher;
	PageListScrollView scrollView;
	/**
	 * Shown by loadingSoft in initData and resetGetBillListData, and dismissed when a tab is
	 * drawn, when a request fails, or when paging stops.
	 */
	LoadingDialog dialog = new LoadingDialog(this);

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_xa_bill_list, null);
	}

	@Override
	protected void findViews() {
		scrollView = findViewById(R.id.scrollView);
		mange_bank_card = findViewById(R.id.mange_bank_card);
		be_paid = findViewById(R.id.be_paid);
		refunded = findViewById(R.id.refunded);
		paid = findViewById(R.id.paid);
		date_year = findViewById(R.id.date_year);
		pay_total_desc = findViewById(R.id.pay_total_desc);
		pay_total = findViewById(R.id.pay_total);
		be_paid_total = findViewById(R.id.be_paid_total);
		paid_total = findViewById(R.id.paid_total);
		layout_bill = findViewById(R.id.layout_bill);
		layout_account_no = findViewById(R.id.layout_account_no);
		layout_account = findViewById(R.id.layout_account);

		user_icon = findViewById(R.id.user_icon);
		user_icon2 = findViewById(R.id.user_icon2);
		open = findViewById(R.id.open);
		name = findViewById(R.id.name);
		mobile = findViewById(R.id.mobile);
		class_name = findViewById(R.id.class_name);
		btn_check_bill_teacher = findViewById(R.id.btn_check_bill_teacher);
	}

	@Override
	protected void setListener() {
		scrollView.setOnScrollToBottomListener(this);
		// 管理银行卡
		mange_bank_card.setOnClickListener(this);
		// 待支付
		be_paid.setOnClickListener(this);
		// 已支付
		paid.setOnClickListener(this);
		// 开通
		open.setOnClickListener(this);
		// 退款
		refunded.setOnClickListener(this);
		date_year.setOnClickListener(this);
		layout_account.setOnClickListener(this);
		// Paired with unregisterDataSubject in onDestroy. While registered, orderPay and the other
		// BillDataObserver callbacks reach this activity.
		BillManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_bill_xjf));
		// When the current year is the start year there is only one year to offer, so the picker
		// is greyed out and disabled.
		if (Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR == 0) {
			date_year.setTextColor(getResources().getColor(R.color.DarkText));
			date_year.setEnabled(false);
		}
		// Selects the pending tab before any data arrives, so bePaidFragment exists by the time
		// showTabViewData is called. That method skips any fragment that is still null.
		resetDataList();
		String qiuniuurl = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
		// The avatar is loaded into both icon views, and only when a URL was produced.
		if (!StringUtil.isEmpty(qiuniuurl)) {
			ImageLoader.getInstance().displayImage(qiuniuurl, user_icon);
			ImageLoader.getInstance().displayImage(qiuniuurl, user_icon2);
		}

		showUserView();
		// The bank card lookup and the bill paging run as separate requests with separate
		// callbacks. Neither waits for the other.
		getBankCardBindList();
		dialog.loadingSoft();
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
		getBillDetailList();
	}

	private void resetDataList() {
		setTabSelecttion(0);
	}

	/**
	 * Posts a scroll to (3, 3) on layout_center after the given delay. Each tab switch uses a
	 * delay of 200 ms.
	 */
	public void scrollView(long time) {
		layout_center.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(3, 3);

			}
		}, time);
	}

	@Override
	public void onClick(View v) {
		// The bank card branch has no action.
		if (v.getId() == R.id.mange_bank_card) {
			// 管理银行卡
		} else if (v.getId() == R.id.be_paid) {
			// 待支付
			if (currentPosition != 0) {
				// Switching to pending always reloads from page 1, because that tab is drawn only
				// after the re-query of failed orders, which runs on fresh data.
				setTabSelecttion(0);
				resetGetBillListData();
			}
		} else if (v.getId() == R.id.paid) {
			// 已支付
			if (currentPosition != 1) {
				setTabSelecttion(1);
				// Paid and refunded first redraw from the lists already held. The reload then
				// replaces that view when its page 1 arrives.
				showTabViewData(list_paid, true);
				resetGetBillListData();
			}
		} else if (v.getId() == R.id.refunded) {
			// 已退款
			if (currentPosition != 2) {
				setTabSelecttion(2);
				showTabViewData(list_refunded, true);
				resetGetBillListData();
			}
		} else if (v.getId() == R.id.date_year) {
			// 年份
			int year_count = Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR;
			if (year_count > 0) {
				String arr_year[] = new String[year_count + 1];
				for (int i = 0; i < arr_year.length; i++) {
					arr_year[i] = (BILL_START_YEAR + i) + "年";
				}
				// The chosen year comes back through selectYear, which only updates the label
				// text. Bills are not fetched again for that year.
				PopupWindowUtil.getInstance().showYear(this, arr_year, this);
			}
		} else if (v.getId() == R.id.layout_account) {
			// 我的账户
			Intent intent = new Intent(this, PayAccountNewActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.open) {
			// 开通
			Intent intent = new Intent(this, OpenBankNewActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 多Tab选择切换
	 * 
	 * @param position
	 */
	private void setTabSelecttion(int position) {
		// 如果现在位置不是此时点击位置，则重新加载
		if (currentPosition != position) {
			// The transaction begun here is committed inside initBePaied, initPaid or
			// initRefunded. hideFragments first hides every fragment that exists, so only the
			// chosen one is left visible.
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);

			currentPosition = position;
			switch (position) {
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
		// Each fragment is added to content_layout once and reused with show on later visits, so
		// its state survives tab switches.
		if (bePaidFragment == null) {
			bePaidFragment = new XaBePaidFragment();
			transaction.add(R.id.content_layout, bePaidFragment);
		} else {
			transaction.show(bePaidFragment);
		}

		transaction.commit();
		// The pending tab uses its own label for the total. Paid and refunded share str_pay_total,
		// and only the selected tab's text is blue.
		pay_total_desc.setText(getString(R.string.str_be_paid_total));
		be_paid.setTextColor(getResources().getColor(R.color.blue));
		paid.setTextColor(getResources().getColor(R.color.darkGray));
		refunded.setTextColor(getResources().getColor(R.color.darkGray));
	}

	/**
	 * 初始化已支付
	 * 
	 * @param transaction
	 */
	private void initPaid(FragmentTransaction transaction) {
		if (paidFragment == null) {
			paidFragment = new XaPaidFragment();
			transaction.add(R.id.content_layout, paidFragment);
		} else {
			transaction.show(paidFragment);
		}
		transaction.commit();
		pay_total_desc.setText(getString(R.string.str_pay_total));
		be_paid.setTextColor(getResources().getColor(R.color.darkGray));
		paid.setTextColor(getResources().getColor(R.color.blue));
		refunded.setTextColor(getResources().getColor(R.color.darkGray));
	}

	/**
	 * 已退款
	 * 
	 * @param transaction
	 */
	private void initRefunded(FragmentTransaction transaction) {
		if (refundedFragment == null) {

			refundedFragment = new XaRefundedFragment();
			transaction.add(R.id.content_layout, refundedFragment);
		} else {
			transaction.show(refundedFragment);
		}
		transaction.commit();
		pay_total_desc.setText(getString(R.string.str_pay_total));
		be_paid.setTextColor(getResources().getColor(R.color.darkGray));
		paid.setTextColor(getResources().getColor(R.color.darkGray));
		refunded.setTextColor(getResources().getColor(R.color.blue));
	}

	/**
	 * 隐藏所有frament
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments are created lazily, so any of them may still be null here.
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

	@Override
	public void selectYear(String year) {

		// A null choice leaves the label as it was.
		if (year != null) {
			date_year.setText(year);
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == MODIFY_STUDENT_NUMBER_CODE) {
			resetDataList();
		}
	}

	/**
	 * Never reset in this activity, so at most two createCard requests go out per instance: one
	 * with count 2 and one with count 3.
	 */
	private int count = 1;

	/**
	 * Uses the first card with a non-empty _id. It copies that id into bc_id and stores it as
	 * cus_id both on the application object and in shared preferences. A nonzero code, a missing
	 * or empty list, or no card with an id leads to createCard. A network failure or timeout only
	 * shows a toast and creates no card.
	 */
	private void getBankCardBindList() {
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		String church_id = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(this, uuid, church_id,
				new QGHttpHandler<BankCardListResultBean>(this) {

					@Override
					public void onGetDataSuccess(BankCardListResultBean arg0) {
						boolean is_open = false;
						if (arg0.code == 0 && arg0.data != null && arg0.data.list != null
								&& arg0.data.list.size() > 0) {
							for (BankCardResultBean bcCardListBean : arg0.data.list) {
								if (bcCardListBean != null && !StringUtil.isEmpty(bcCardListBean._id)) {
									bcCardListBean.setBc_id(bcCardListBean._id);
									XwgcApplication.getInstance().cus_id = bcCardListBean._id;
									SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id",
											bcCardListBean.get_id());
									is_open = true;
									break;
								}
							}

						}
						if (!is_open) {
							createCard();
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
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops further callbacks to this activity after it is destroyed.
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bill_list) {

	}
	@Override
	public void orderPay(String tn , int code) {
	    	// Only code 1 triggers a full reload from page 1. Other codes are ignored.
	    	if(1 == code) {
            		resetGetBillListData();
        	}
	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void bindBankSuccess() {

	}

	@Override
	public void unBankSuccess() {
	}

	private void createCard() {
		// count starts at 1 and is pre-incremented. So the first call goes out with count 2, the
		// next call, from any failure path, goes out with count 3, and a further call reaches 4 and
		// returns without a request.
		if (++count > 3) {
			return;
		}
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		String church_id = XwgcApplication.getInstance().bank_id;
		// Name and phone stay empty strings when no contact info is stored for the user.
		String pho = "";
		String name = "";
		Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if (info != null) {
			name = info.getName();
			pho = info.getMobile();
		}
		QGHttpRequest.getInstance().createCard(this, uuid, church_id, name, pho,
				new QGHttpHandler<TjBankCardBean>(this) {

					@Override
					public void onGetDataSuccess(TjBankCardBean arg0) {
						// Success needs a non-empty cus_id, which is stored in the same two places
						// as in getBankCardBindList. Any other reply counts as a failure and goes
						// through the counter.
						if (arg0 != null && !StringUtil.isEmpty(arg0.cus_id)) {
							String cus_id = arg0.cus_id;
							XwgcApplication.getInstance().cus_id = cus_id;

							SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
						} else {
							createCard();
						}
					}

					@Override
					public void onNetWorkFailure() {
						// A count of 3 means the second and last allowed request has just failed,
						// so the toast appears once. The following createCard call then returns
						// without sending anything.
						if (count == 3) {
							Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
						}
						createCard();
					}

					@Override
					public void onNetWorkTimeOut() {
						if (count == 3) {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
						createCard();
					}
				});
	}

	public void getBillDetailList() {
		String uuid = XwgUtils.getUserUUID(this);
		page++;
		String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		// Without a stored school id no request is made. The page counter is restored and the
		// loading dialog is closed.
		if (StringUtil.isEmpty(schoo_id)) {
			page--;
			dialog.dismissDialog();
			return;
		}
		QGHttpRequest.getInstance().getBillDetailList(this, uuid, Integer.parseInt(schoo_id), Constants.PAGE_SIZE, page,
				new QGHttpHandler<BillListBean>(this, false) {

					@Override
					public void onNetWorkTimeOut() {
						showNetWorkTimeOut();
						// Stepping back lets a later call retry the same page.
						page--;
					}

					@Override
					public void onNetWorkFailure() {
						showNetworkFailed();
						page--;
					}

					@Override
					public void onGetDataSuccess(final BillListBean data) {
						// On page 1 the cached table, every list and the failed-order map are
						// cleared before the page's rows are processed on the UI thread.
						if (page == 1) {
							DBHelper.deleteBillBankBean();
							list_bepaid.clear();
							list_paid.clear();
							list_total.clear();
							billPayFaileds.clear();
							list_refunded.clear();
						}
						// View.post queues the processing on the UI thread, where the lists and
						// fragments are touched.
						layout_center.post(new Runnable() {
							@Override
							public void run() {
								if (data != null && data.code == 0) {
									// Server-side count of all bills. It is refreshed with every
									// successful page.
									total = data.total;
									if (data.list != null && data.list.size() > 0) {
										BillBankBean bill_list;
										// Size before this page is added. If earlier pages left 5
										// refunded rows and this page adds 2, later pages pass
										// subList(5, 7), so only the new rows are appended.
										final int refundStart = list_refunded.size();
										List<BillBankBean> showList = new ArrayList<BillBankBean>();
										for (int i = 0; i < data.list.size(); i++) {
											bill_list = data.list.get(i);
											list_total.add(bill_list);
											// Pending rows with status -1 are also recorded by
											// order id in billPayFaileds, to be re-queried. A
											// status outside both sets ends up only in list_total.
											if (bill_list.getStatus() == 0 || bill_list.getStatus() == -1
													|| bill_list.getStatus() == -2) {
												list_bepaid.add(bill_list);
												if (bill_list.getStatus() == -1) {
													billPayFaileds.put(bill_list.getOrder_id(), bill_list);
												}
												if (currentPosition == 0) {
													showList.add(bill_list);
												}
											}
											// Every paid row goes into list_paid. Rows with a
											// positive refund amount and a non-empty refunds list
											// also go into list_refunded, after their refunds are
											// serialized to JSON with setRefundss so the converted
											// copy carries them.
											if (bill_list.getStatus() == 1 || bill_list.getStatus() == 99) {
												if (bill_list.getRefunds_amount() > 0 && bill_list.refunds != null
														&& bill_list.refunds.size() > 0) {
													// 有退款
													if (currentPosition == 2) {
														showList.add(bill_list);
													}
													bill_list.setRefundss(new Gson().toJson(bill_list.refunds));
													BillBankBean billBankBean = BankUtil.getBillBankBean(bill_list);
													list_refunded.add(billBankBean);
												}
												list_paid.add(bill_list);
												if (currentPosition == 1) {
													showList.add(bill_list);
												}
											}
										}
										// The pending tab is drawn only after its -1 orders are
										// re-queried. The other tabs draw straight away, replacing
										// the list on page 1 and appending this page's rows on
										// later pages.
										switch (currentPosition) {
										case 0:
											// Runs again for each page that arrives while the
											// pending tab is selected.
											refreshOrderList();
											break;
										case 1:
											if (page == 1) {
												showTabViewData(showList, true);
											} else {
												showTabViewData(showList, false);
											}
											break;

										case 2:
											if (page == 1) {
												showTabViewData(list_refunded, true);
											} else {
												showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundStart, list_refunded.size())), false);
											}
											break;
										default:
											break;
										}
										// All rows of the page are written to the local table, and
										// getDatabaseBills reads them back when the first page fails.
										DBHelper.saveOrUpdateBillList(data.list);
										// Paging continues recursively. With a total of 25,
										// another page is requested while list_total holds fewer
										// than 25 rows. An empty page ends paging through the else
										// branch even if the total has not been reached.
										if (list_total.size() < total) {
											getBillDetailList();
										}
									} else {
										// Paging ends here without redrawing any fragment.
										dialog.dismissDialog();
									}
								} else {
									dialog.dismissDialog();
								}
							}
						});
					}

				});
	}

	/**
	 * 显示tab 数据
	 * 
	 * @param list
	 */
	private void showTabViewData(List<BillBankBean> list, boolean refresh) {
		// Draws only into the selected tab's fragment and passes the refresh flag through
		// unchanged. Lists built for another tab are ignored.
		dialog.dismissDialog();
		switch (currentPosition) {
		case 0:
			if (bePaidFragment != null) {
				bePaidFragment.showDataView(list, refresh);
			}
			break;
		case 1:
			if (paidFragment != null) {
				paidFragment.showDataView(list, refresh);
			}
			break;

		case 2:
			if (refundedFragment != null) {
				refundedFragment.showDataView(list, refresh);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示加载超时
	 */
	private void showNetWorkTimeOut() {
		dialog.dismissDialog();
		// page is still the failed page here, because the caller steps it back only after this
		// returns. So page == 1 means the very first page failed, and cached bills are shown instead.
		if (page == 1) {
			getDatabaseBills();
		}
		// The fragment's timeout view is set after any cached rows have been drawn.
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
			if (refundedFragment != null) {
				refundedFragment.showNetworkTimeOutView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 无网络
	 */
	private void showNetworkFailed() {
		// Same path as the timeout case, except that the fragment is asked for its network-failure
		// view.
		dialog.dismissDialog();
		if (page == 1) {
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
			if (refundedFragment != null) {
				refundedFragment.showNetrokFailedView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollBottomListener(boolean isBottom) {

	}

	/**
	 * Compared with list_total's size to decide whether another page is needed.
	 */
	private int total;

	public void resetGetBillListData() {
		// Resetting page to 0 makes the next request page 1, which clears the stored lists. The
		// re-query counter is reset alongside it so refreshBillListView counts afresh.
		page = 0;
		refresh_order_count = 0;
		// The dialog is dismissed again either when a tab is drawn or when the request ends.
		dialog.loadingSoft();
		getBillDetailList();

	}

	/**
	 * The cache rebuilds only the pending and paid lists, so on the refunded tab the shown list
	 * stays empty. Cached rows replace the earlier rows of those lists.
	 */
	public void getDatabaseBills() {
		List<BillBankBean> list = DBHelper.getBills();
		List<BillBankBean> showList = new ArrayList<BillBankBean>();
		// A null or empty cache leaves the lists and fragments as they were.
		if (list != null && list.size() > 0) {
			list_total.clear();
			list_bepaid.clear();
			list_paid.clear();
			BillBankBean bill_list;
			for (int i = 0; i < list.size(); i++) {
				bill_list = list.get(i);
				list_total.add(bill_list);
				// Cached rows with status -1 are not added to billPayFaileds, so no re-query
				// follows a cache load.
				if (bill_list.getStatus() == 0 || bill_list.getStatus() == -1 || bill_list.getStatus() == -2) {
					list_bepaid.add(bill_list);
					if (currentPosition == 0) {
						showList.add(bill_list);
					}
				}
				if (bill_list.getStatus() == 1 || bill_list.getStatus() == 99) {
					list_paid.add(bill_list);
					if (currentPosition == 1) {
						showList.add(bill_list);
					}
				}
			}
			showTabViewData(showList, true);
		}
	}

	// 已刷新的订单数
	private int refresh_order_count;

	/**
	 * 
	 * @param bean
	 */
	private void refreshOrder(final BillBankBean bean) {
		// Every outcome calls refreshBillListView exactly once, so the counter advances once per
		// request. The bean is the same object held in list_bepaid, so setStatus changes the
		// listed row directly.
		QGHttpRequest.getInstance().xaRefreshOrder(this, XwgUtils.getUserUUID(getApplicationContext()), bean.getOrder_id(),
				new QGHttpHandler<XaPayOrderResultBean>(this, false) {
					@Override
					public void onNetWorkTimeOut() {
						refreshBillListView();
					}

					@Override
					public void onNetWorkFailure() {
						refreshBillListView();
					}

					@Override
					public void onGetDataSuccess(XaPayOrderResultBean arg0) {

						// Any exception, for example a null ORDER_STATUS, ends like an unusable
						// reply: the map value becomes null and the callback is still counted.
						try {
							if (arg0 != null && arg0.code == 0 && arg0.res != null
									&& !StringUtil.isEmpty(arg0.res.H_RSP_CODE) && arg0.res.H_RSP_CODE.equals("0000")) {
								// ORDER_STATUS "0" marks the row paid (status 1), "1" and "9" mark
								// it -1, and "99" marks it 0. A null map value keeps the key, so
								// the map's size, which the counter is checked against, does not
								// shrink.
								if (arg0.res.ORDER_STATUS.equals("0")) {
									// 已成功支付
									bean.setStatus(1);
									billPayFaileds.put(bean.getOrder_id(), bean);
									refreshBillListView();
								} else if (arg0.res.ORDER_STATUS.equals("1")) {
									// 交易失败
									billPayFaileds.put(bean.getOrder_id(), null);
									bean.setStatus(-1);
									refreshBillListView();
								} else if (arg0.res.ORDER_STATUS.equals("9")) {
									// 订单没有支付
									bean.setStatus(-1);
									billPayFaileds.put(bean.getOrder_id(), bean);
									refreshBillListView();
								} else if (arg0.res.ORDER_STATUS.equals("99")) {
									// 部分交易成功
									bean.setStatus(0);
									billPayFaileds.put(bean.getOrder_id(), bean);
									refreshBillListView();
								} else if (arg0.res.ORDER_STATUS.equals("0")) {
									// 等待支付
									bean.setStatus(0);
									billPayFaileds.put(bean.getOrder_id(), bean);
									refreshBillListView();
								} else {
									// 未知
									billPayFaileds.put(bean.getOrder_id(), null);
									refreshBillListView();
								}
							} else {
								billPayFaileds.put(bean.getOrder_id(), null);
								refreshBillListView();
							}
						} catch (Exception e) {
							billPayFaileds.put(bean.getOrder_id(), null);
							refreshBillListView();
						}
					}
				});
	}

	// 更新的订单ID
	Map<String, BillBankBean> billPayFaileds = new HashMap<String, BillBankBean>();

	/**
	 * refresh order status
	 */
	private void refreshOrderList() {
		// Sends one re-query for each non-null entry, and the tab is drawn later by
		// refreshBillListView. With nothing to re-query, the pending list is drawn at once.
		if (billPayFaileds != null && billPayFaileds.size() > 0) {
			DebugUtils.error("refresh_order_111====");
			for (Map.Entry<String, BillBankBean> entry : billPayFaileds.entrySet()) {
				String key = entry.getKey().toString();
				BillBankBean bean = entry.getValue();
				DebugUtils.error("refresh_key=" + key + " value=" + new Gson().toJson(bean));
				if (bean != null) {
					refreshOrder(bean);
				}
			}
		} else {
			showTabViewData(list_bepaid, true);
		}
	}

	/**
	 * 刷新UI
	 */
	private void refreshBillListView() {
		// Draws only once the counter reaches the map's size. With 3 failed orders, the first two
		// callbacks only close the dialog, and the third swaps the rows and draws.
		refresh_order_count++;
		dialog.dismissDialog();
		if (billPayFaileds != null && billPayFaileds.size() > 0) {
			if (refresh_order_count >= billPayFaileds.size()) {
				if (list_bepaid != null && list_bepaid.size() > 0) {
					BillBankBean bean;
					for (int i = 0; i < list_bepaid.size(); i++) {
						bean = list_bepaid.get(i);
						// A row still at -1 is swapped for its map value, which is the bean
						// refreshOrder already updated.
						if (bean.getStatus() == -1 && billPayFaileds.get(bean.getOrder_id()) != null) {
							list_bepaid.set(i, billPayFaileds.get(bean.getOrder_id()));
						}
						if (currentPosition == 0) {
							if (bePaidFragment != null) {
								bePaidFragment.showDataView(list_bepaid, true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 显示 个人信息
	 */
	private void showUserView() {
		Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
		if (info != null) {
			name.setText(info.getName());
			mobile.setText("手机号：" + info.getMobile());
			// Gender 1 and 2 each put their own icon to the right of the name. Any other value
			// shows no icon.
			switch (info.getGender()) {
			case 1:
				Drawable man_drawable = getResources().getDrawable(R.drawable.men_01);
				man_drawable.setBounds(0, 0, man_drawable.getMinimumWidth(), man_drawable.getMinimumHeight());
				name.setCompoundDrawables(null, null, man_drawable, null);
				name.setCompoundDrawablePadding(10);
				break;
			case 2:
				Drawable woman_drawable = getResources().getDrawable(R.drawable.men_02);
				woman_drawable.setBounds(0, 0, woman_drawable.getMinimumWidth(), woman_drawable.getMinimumHeight());
				name.setCompoundDrawables(null, null, woman_drawable, null);
				name.setCompoundDrawablePadding(10);
				break;
			default:
				break;
			}
		}
		// For a student, the first class group is used, or the first group if none is a class
		// group. With no groups the method returns and class_name stays as the layout left it.
		// Other roles hide the row.
		String classname = "班    级：";
		if (XwgUtils.isStudent()) {
			String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
			List<Mygroup> groups = XwgUtils.getStudentListGroup(getApplicationContext(), school_id);
			Mygroup group = null;
			if (groups != null && groups.size() > 0) {
				group = groups.get(0);
			} else {
				return;
			}
			for (Mygroup mygroup : groups) {
				if (XwgUtils.isClassGroup(mygroup)) {
					group = mygroup;
					break;
				}
			}
			classname += group.getName();
			class_name.setText(classname);
			class_name.setVisibility(View.VISIBLE);
		} else {
			class_name.setVisibility(View.GONE);
		}
	}

	/***
	 * 获取家长或老师角色信息
	 */
	private void getRoleListBySchool() {
		// On a non-empty reply it stores the role list as JSON on the user, updates the stored
		// user rows matching the user's ccid, and writes the user JSON under two preference keys.
		// The teacher bill button is shown only when getClassRole then returns roles. Network
		// failures and timeouts change nothing.
		QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {

			@Override
			public void onNetWorkTimeOut() {

			}

			@Override
			public void onNetWorkFailure() {

			}

			@Override
			public void onGetDataSuccess(RoleList data) {
				if (data != null && data.total > 0) {
					Clientuser user = XwgUtils.getUserData();
					if (user != null) {
						user.setRoles(new Gson().toJson(data.list));
						user.updateAll("ccid=?", user.getCcid());
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(user));
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types",
								new Gson().toJson(user));
						List<RoleInfo> roleInfos = XwgUtils.getClassRole();
						if (roleInfos != null && roleInfos.size() > 0) {
							btn_check_bill_teacher.setVisibility(View.VISIBLE);
						} else {
							btn_check_bill_teacher.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

}
