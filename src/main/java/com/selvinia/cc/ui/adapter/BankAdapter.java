/*
 * Lists bound bank cards, one row per BankCardResultBean showing its bankcard_no_secret value and
 * the bank name looked up from its bank code, and lets the user unbind a card. The host screen
 * supplies the list through setDataList, and a null list shows no rows. Tapping a row's unbind
 * text opens a confirmation popup, and OK runs unbindCard, which sends a request through
 * XwgApiClient. On a parsed success it clears the stored card results and the saved "cus_id",
 * notifies PageNotifier, and closes BankCardActivity when that is the context.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.BankResponeBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.callback.OnDialogListener;
import com.selvinia.cc.ui.manager.PageNotifier;
import com.selvinia.cc.ui.person.bill.BankCardActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BankAdapter extends BaseAdapter {

	Context context;
	/**
	 * Null until setDataList runs; the adapter reads the caller's list directly.
	 */
	List<BankCardResultBean> cards;

	public BankAdapter(Context context){
		this.context=context;
	}

	/**
	 * As the bjns bank card screens create it; the rows depend on neither layout_center nor isTeacher.
	 */
	public BankAdapter(Context context, View layout_center, boolean isTeacher){
		this(context);
	}

	/**
	 * Stores the reference only and does not call notifyDataSetChanged, so the caller must do that
	 * to refresh the rows.
	 */
	public void setDataList(List<BankCardResultBean> cards) {
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return null!=cards?cards.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

	public BankCardResultBean getCard(int position) {
		// Returns null for a null or empty list; any other out-of-range position still throws from
		// List.get.
		return null != cards && cards.size() > 0 ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated without a parent, so layout_ params on the root of item_bank_card are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
			holder.cardTypeText = (TextView) convertView.findViewById(R.id.card_type);
			holder.cardNumberText = (TextView) convertView.findViewById(R.id.card_number);
			holder.unbindText = (TextView) convertView.findViewById(R.id.unbind_card);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount is 0 for a null list, so this guard only matters if the list is emptied without
		// a refresh.
		if (null != cards && cards.size() > 0) {
			BankCardResultBean card = cards.get(position);
			holder.cardNumberText.setText(card.getBankcard_no_secret());
			String bankName = XwgUtils.getBankName(context, card.getBank_code());
			holder.cardTypeText.setText(bankName);
			// The listener is set on every bind because a recycled row may come from another
			// position.
			holder.unbindText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showUnbindDialog(v);
				}
			});
		}

		return convertView;
	}

	private void showUnbindDialog(View view) {
		// Only onOk acts; confirming input and cancelling do nothing.
		PopupWindowHelper.getInstance().showConfirmDialog(context, view, new OnDialogListener() {

					@Override
					public void onOk() {
						unbindCard();
					}

					@Override
					public void onInputConfirmed(String text) {
					}

					@Override
					public void onCancel() {
					}
				}, "提示", "确定解绑此银行卡吗?");

	}

	private void unbindCard() {
		// This is com.selvinia.cc.bean.BankCardResultBean, a different type from the sql one held
		// in the rows. If DataStore returns null, no request is sent.
		com.selvinia.cc.bean.BankCardResultBean resultBean=DataStore.findBankCardResult();
		if(resultBean!=null){
			// toBankBean builds the request from the stored record, and the next two lines set the
			// transaction code and the in/out flag.
			BankBean bean= BankMsgUtil.toBankBean(resultBean);
			bean.setTranAbbr("SIMPDELBOUNDCARD");
			bean.setBankInOut("0");
			String uuid= XwgUtils.getUuid(context);
			XwgApiClient.getInstance().requestBankRefund(context, uuid, bean, new QGHttpHandler<CodeBean>(context,true) {
				@Override
				public void onGetDataSuccess(CodeBean bean) {
					// A zero code shows nothing here, and a non-zero code shows the server message
					// only when it is non-empty.
					if(!(bean.code==0)){
						if(!StringUtil.isEmpty(bean.msg)){
							AppUtils.showToast(context, bean.msg);
						}
					}
				}
				@Override
				public void onNetWorkFailure() {
					AppUtils.showToast(context,context.getResources().getString(R.string.str_network_failed));
				}
				@Override
				public void onNetWorkTimeOut() {
					AppUtils.showToast(context,"网络连接超时，请重试");
				}
				@Override
				public void onGetDataSuccess(String responseBody) {
					super.onGetDataSuccess(responseBody);
					LogUtils.logWarningWithTag("==bank 解绑银行卡==",responseBody);
					BankResponeBean result= BankMsgUtil.parseResponse(responseBody);
					if(result.isSuccress()){
						AppUtils.showToast(context, "解绑银行卡成功");
						// Local data is cleared before notifyLoadEnd, so anything that reloads on
						// that notice reads the emptied store.
						DataStore.deleteAllBankCardResults();
						SharePrefrenceUtil.getInstance(context).putString("cus_id","");
						PageNotifier.getInstance().notifyLoadEnd();
						if(context instanceof BankCardActivity){
							((BankCardActivity)context).finish();
						}
					}else{
						if(!StringUtil.isEmpty(result.getMessage())){
							AppUtils.showToast(context, result.getMessage());
						}else {
							AppUtils.showToast(context, "解绑银行卡失败");
						}
					}
				}
			});
		}
	}

	/**
	 * Holds a row's three views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		TextView cardTypeText;
		TextView cardNumberText;
		TextView unbindText;
	};
}
