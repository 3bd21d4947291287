/*
 * Lists the user's bank cards, first from the local LitePal cache through DBHelper.getBankCards
 * and then from the server through getCards, whose reply replaces both the adapter contents and
 * the cached rows. Tapping a card opens BankDetailActivity with that CardBean in the "bank_info"
 * extra; the add row opens AddBankCardActivity. As a BillDataObserver registered in setListener,
 * it refetches the list whenever bindBankSuccess or unBankSuccess is called. Registration is
 * undone in onDestroy.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.CardListBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CardAdapter;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BankCardActivity extends BaseActivity implements View.OnClickListener,BillDataObserver {

	RelativeLayout add_bank_layout;
	ListView listview_bank;
	CardAdapter adapter;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bank_card, null);
	}

	@Override
	protected void findViews() {
		add_bank_layout = (RelativeLayout) findViewById(R.id.add_bank_layout);
		listview_bank = (ListView) findViewById(R.id.listview_bank);
		// The adapter starts with a null list; initData fills it from the cache or from the
		// server.
		adapter = new CardAdapter(this, null);
		listview_bank.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		BillManagerSubject.getInstance().registerDataSubject(this);
		add_bank_layout.setOnClickListener(this);
		listview_bank.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is cast to CardBean and sent as a Serializable extra, which
				// BankDetailActivity reads back under the same key.
				CardBean info=(CardBean) parent.getAdapter().getItem(position);
				startActivity(new Intent(BankCardActivity.this, BankDetailActivity.class).putExtra("bank_info", info));
			}

		});
	}

	/**
	 * Holds the cached list from initData, or the empty list set when the server returns no cards.
	 */
	List<CardBean> listCard;

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_my_bank));
		listCard = DBHelper.getBankCards();
		// A null or empty cache leaves the adapter as it is until the network reply fills it.
		if (listCard != null && listCard.size() > 0) {
			adapter.setDataList(listCard);
			adapter.notifyDataSetChanged();
		}
		// Runs even when the cache had cards, so the shown list is always brought up to date with
		// the server.
		getCards();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_bank_layout:
			startActivity(new Intent(this, AddBankCardActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void bindBankSuccess() {
		getCards();
	}

	/**
	 * Fetches cards for the current CC id; the reply is applied on the UI thread via
	 * layout_center.post.
	 */
	private void getCards() {
		QGHttpRequest.getInstance().getCards(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()),new QGHttpHandler<CardListBean>(this, true) {

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),
								getResources().getString(R.string.str_network_failed));
					}

					@Override
					public void onGetDataSuccess(final CardListBean data) {
						layout_center.post(new Runnable() {
							@Override
							public void run() {
								if (data != null) {
									if (data.status == 1) {
										// DBHelper.deleteAllCard runs before the reply is saved
										// with LitePal's saveAll. When the reply has no cards,
										// nothing is saved and the list is set to a new empty one,
										// which blanks the screen.
										DBHelper.deleteAllCard();
										if (data.cards != null && data.cards.size() > 0) {
											adapter.setDataList(data.cards);
											adapter.notifyDataSetChanged();
											DataSupport.saveAll(data.cards);
										} else {
											listCard = new ArrayList<CardBean>();
											adapter.setDataList(listCard);
											adapter.notifyDataSetChanged();
										}
									}else{
										// A status other than 1 shows the server's errmsg and
										// leaves both the list and the cache unchanged.
										Utils.showToast(getApplicationContext(), data.errmsg);
									}
								}
							}
						});
					}

				});
	}

	@Override
	public void unBankSuccess() {
		getCards();
	}

	@Override
	public void orderPay(String orderNo, int payProvider) {
		
	}

	@Override
	public void rechargeSuccess() {
	}

	@Override
	public void withDrawalsSuccess() {
	}

	@Override
	public void xiaoHuSuccess() {
	}

	@Override
	public void bankBillDeletaSuccess(com.selvinia.cc.bean.sql.BillBankBean bean) {
	}
}
