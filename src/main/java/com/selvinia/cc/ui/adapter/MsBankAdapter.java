/*
 * Lists the user's bound bank cards, one row per BankCardResultBean, with the bank name, the
 * masked card number and an unbind button. A tap on the button checks the balance string given at
 * construction. A positive balance posts message 100014 to the adapter's handler, which passes the
 * tip to XwgUtils.showDialog. Otherwise the user confirms through a popup, and OK reads the
 * verified bound card from the database and starts MsChangeBankCardActivity with it. setDataList
 * only swaps the list, so the list redraws only after the caller calls notifyDataSetChanged.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.pay.ms.MsChangeBankCardActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class MsBankAdapter extends BaseAdapter {

	Activity context;
	List<BankCardResultBean> listBank;
	View layout_center;
	String amount;

	/**
	 * With no Looper argument, the Handler binds to the looper of the thread that builds the
	 * adapter, and the click listener's messages are handled there. Only what == 100014 is acted
	 * on, and its obj must be a String.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 100014:
					 String tip = (String) msg.obj;
					XwgUtils.showDialog(context,layout_center,tip);
					break;

			}
		};
	};

	/**
	 * layout_center is only passed on to XwgUtils.showDialog, and amount is the balance text read
	 * on every unbind tap.
	 */
	public MsBankAdapter(Activity context,View layout_center,String amount) {
		this.context = context;
		this.layout_center=layout_center;
		this.amount=amount;
	}

	public void setDataList(List<BankCardResultBean> listBank) {
		this.listBank = listBank;
	}


	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so nothing is drawn before setDataList is
		// called.
		return listBank != null && listBank.size() > 0 ? listBank.size() : 0;
	}

	@Override
	public BankCardResultBean getItem(int position) {
		return listBank != null && listBank.size() > 0 ? listBank.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;//将要显示在界面上的view对象
		final ViewHolder holder;

		// A fresh row is inflated once and its ViewHolder is stored as the tag, so recycled rows
		// skip inflation and findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_ms_bank_card, null);

			holder.card_type = (TextView) view.findViewById(R.id.card_type);
			holder.card_number = (TextView) view.findViewById(R.id.card_number);
			holder.unbind_card = (TextView) view.findViewById(R.id.unbind_card);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();

		}

		if (listBank != null && listBank.size() > 0) {
			final BankCardResultBean bean = listBank.get(position);
			holder.card_number.setText(bean.getBankcard_no_secret());//卡号
			holder.card_type.setText(bean.getBank_name());//银行
			// A new listener is set on each bind, so a recycled button never keeps a listener from
			// an earlier row.
			holder.unbind_card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty amount skips the balance check. "0.00" parses to 0 and still
					// reaches the confirm step, while "12.5" is blocked. Text that is not a number
					// makes parseDouble throw NumberFormatException.
					if(!StringUtil.isEmpty(amount)){
						if(Double.parseDouble(amount)>0){
							handler.obtainMessage(100014,"您的账户尚有余额，请先提现后再进行变更绑定卡操作").sendToTarget();
						}else{
							unbindCardOKCancel(v);
						}
					}else{
						unbindCardOKCancel(v);
					}

				}
			});
		}

		return view;
	}

	/**
	 * 提示是否更换银行卡
	 */
	private void unbindCardOKCancel(View v) {
		PopupWindowUtil.getInstance().initCancelOkView(context, v, new OKListenter() {
			@Override
			public void okClick() {
				unbindBankCard();
			}

			@Override
			public void cancelClick() {
			}
			@Override
			public void okClick(String edit_string) {

			}
		}, "", "确定变更绑定银行卡?");

	}

	private void unbindBankCard() {
		// The card handed to the change screen comes from the database, not from the clicked row's
		// bean. A null result does nothing.
		BankCardResultBean bean=DataBaseUtil.getBankBindDataVerifyStatus();
		if(bean !=null){
			BankBean bankBean = BankUtil.getBankBean(bean);
			MsChangeBankCardActivity.actionStart(context,bankBean);
		}

	}


	class ViewHolder {
		TextView card_type,card_number,unbind_card;

	}

}
