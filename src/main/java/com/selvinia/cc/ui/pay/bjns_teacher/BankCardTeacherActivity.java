/*
 * Shows the user's bound bank card, or an add-card row when no stored record is in the bound
 * state. initData draws from the locally stored bind record, then fetches from the server, which
 * replaces the stored bind data and redraws the list. The activity registers with
 * BillManagerSubject in setListener and unregisters in onDestroy. Of the observer callbacks, only
 * bindBankSuccess and unBankSuccess act, and both refetch the list. Tapping the card opens the
 * detail screen with the card as the "bank_info" extra. The add row, and OK in the right mark's
 * confirm popup, both open the bind screen with a "from" extra that names the entry path.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BankAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/***************************************************************
 * Description:
 * 我的银行卡
 ****************************************************************/

public class BankCardTeacherActivity extends BaseActivity implements
		View.OnClickListener, BillDataObserver {

	BankAdapter adapter;
	RelativeLayout add_bank_layout;
	ListView listview_bank;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bank_card,
				null);
	}

	@Override
	protected void findViews() {
		add_bank_layout = (RelativeLayout) findViewById(R.id.add_bank_layout);
		listview_bank = (ListView) findViewById(R.id.listview_bank);
		adapter = new BankAdapter(BankCardTeacherActivity.this, layout_center, true);
		listview_bank.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		// Pairs with unregisterDataSubject in onDestroy, so the subject stops calling back once
		// this screen is destroyed.
		BillManagerSubject.getInstance().registerDataSubject(this);
		add_bank_layout.setOnClickListener(this);
		listview_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Items in the adapter are BankCardResultBean; the detail screen reads the card
				// back with getSerializableExtra under the same key.
				BankCardResultBean bankCard = (BankCardResultBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(BankCardTeacherActivity.this,
						BankCardDetailTeacherActivity.class).putExtra("bank_info",bankCard);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_my_bank));
		// Drawing from the database first shows the stored state at once; getBankCardBindList
		// redraws when the server answers.
		initBankCardData();
		getBankCardBindList();
		// Reads the status from preferences, with 1 as the default when the key is missing.
		XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
	}

	@Override
	public void bindBankSuccess() {
		//刷新绑定列表
		getBankCardBindList();
	}

	@Override
	public void unBankSuccess() {
		//刷新绑定列表
		getBankCardBindList();
	}

	@Override
	public void rechargeSuccess() {

	}

	@Override
	public void withDrawalsSuccess() {

	}

	@Override
	public void orderPay(String ordersn, int paytype) {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean bankBean) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_bank_layout:
				Intent intent = new Intent(BankCardTeacherActivity.this, BindBankCardTeacherActivity.class);
				intent.putExtra("from","bank_bind_card");
				startActivity(intent);
				break;

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);

	}

	private void getBankCardBindList() {

		final String uuid = XwgUtils.getUserUUID(getApplicationContext());
		String bankId = XwgcApplication.getInstance().bank_id;
		QGHttpRequest.getInstance().getBankCardBindList(BankCardTeacherActivity.this, uuid, bankId, new QGHttpHandler<BankCardListResultBean>
				(BankCardTeacherActivity.this, true) {


			@Override
			public void onGetDataSuccess(BankCardListResultBean d) {

				// For any other code, or an empty list, the stored data is left as it is, but
				// initBankCardData still redraws at the end.
				if (d.code == 0) {
					if (d.data != null && d.data.list != null && d.data.list.size() > 0) {

						//先删除当前绑定表的数据
						DataBaseUtil.delteBankBindData();

						// An item is saved only if its property has a non-empty account number. If
						// none qualify, the table stays empty after the delete, and the add row
						// shows.
						for (BankCardResultBean item : d.data.list) {

							//处于绑定成功状态
							if(item!=null){

								if(item.getVerify_status().equals("3")){

								}
							}

							if (item != null && item.property != null && !StringUtil.isEmpty(item.property.getAcNo())) {
								// The nested property and number lists are turned into JSON
								// strings in their own fields before the item is saved.
								item.setPropertys(new Gson().toJson(item.property));
								item.setWeech_noss(new Gson().toJson(item.getWeech_nos()));
								item.setWeewdh_noss(new Gson().toJson(item.getWeewdh_nos()));

								// The customer id is kept both in app memory and in preferences;
								// when several items qualify, the last one wins.
								XwgcApplication.getInstance().cus_id = item.get_id(); //客户号
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", item.get_id());

								DataBaseUtil.saveorUpdateBankData(item);
							}

						}
					}
				}

				// Runs after every successful response, whatever its content, so the screen always
				// reflects the database.
				initBankCardData();


			}

			@Override
			public void onFailed(String msg) {
				if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {

					Utils.showToast(getApplicationContext(), "银行服务暂时不可用");

				}

			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().
						getString(R.string.str_network_failed));

			}

			@Override
			public void onNetWorkTimeOut() {

				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}


	private void initBankCardData() {

		//获取绑定状态
		BankCardResultBean bindDataVerifyStatus = DataBaseUtil.getBankBindDataVerifyStatus();

		//处于绑定成功状态时显示银行卡
		if (bindDataVerifyStatus != null && bindDataVerifyStatus.getVerify_status().equals("3")){

			// At most one card is ever listed: the single stored bind record.
			List<BankCardResultBean> list = new ArrayList<>();
			list.add(bindDataVerifyStatus);
			if (list != null && list.size() > 0) {
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();

				// Once a card is listed, the add row is hidden, so binding another card goes
				// through the right mark's change flow instead.
				add_bank_layout.setVisibility(View.GONE);
				listview_bank.setVisibility(View.VISIBLE);
			} else {
				initNoBankCardData();
			}

		}else{
			initNoBankCardData();
		}


	}

	private void initNoBankCardData() {
		//显示添加银行卡
		ArrayList<BankCardResultBean> datas = new ArrayList<BankCardResultBean>();
		// An empty list clears rows left over from an earlier draw, for example after an unbind.
		adapter.setDataList(datas);
		adapter.notifyDataSetChanged();

		add_bank_layout.setVisibility(View.VISIBLE);
		listview_bank.setVisibility(View.GONE);

	}


	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();

		// Asks for confirmation before leaving for the bind screen.
		showBankChangeDialog();
	}

	/**
	 * 更换银行卡对话框
	 */
	private void showBankChangeDialog() {

		PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {

			@Override
			public void okClick(String programName) {

			}

			@Override
			public void okClick() {

				Intent intent = new Intent(BankCardTeacherActivity.this,BindBankCardTeacherActivity.class);
				// "bank_change_card" here, versus "bank_bind_card" from the add row, tells the
				// bind screen which path opened it.
				intent.putExtra("from","bank_change_card");
				startActivity(intent);

			}

			@Override
			public void cancelClick() {

			}
		},"","确定更换银行卡吗?");
	}

}
