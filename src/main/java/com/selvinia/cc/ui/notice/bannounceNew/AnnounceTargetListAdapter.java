/*
 * Fills a ListView with one row per target organisation of an announcement, showing the
 * organisation's name and how many people have and have not returned a receipt. Rows open pop-ups
 * listing those names and offer a reminder. The reminder is confirmed in a dialog and then sent
 * over the network by push, SMS or webchat. Rows also lead to a detail screen chosen by the
 * announcement's receipt type. setDatas supplies both the rows and the announcement, and rows are
 * not filled in until the announcement is also set.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.AnnounceTargetBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounce.BannounceReceiptDetail;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AnnounceTargetListAdapter extends BaseAdapter {

	private Context context;

	private List<AnnounceTargetBean> datas;
	private BannounceBean announceInfo;
	/**
	 * Handed to the name pop-ups; this class never calls it itself.
	 */
	private AnnounceReceiptCopyListener listener;

	public AnnounceTargetListAdapter(Context context, AnnounceReceiptCopyListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Does not notify the list, so call notifyDataSetChanged afterwards for the rows to reflect
	 * the new data.
	 */
	public void setDatas(List<AnnounceTargetBean> datas, BannounceBean announceInfo) {
		this.datas = datas;
		this.announceInfo = announceInfo;
	}

	@Override
	public int getCount() {
		if (datas != null && datas.size() > 0) {
			return datas.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (datas != null && datas.size() > 0) {
			return datas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row has its views looked up once and stored in the tag, and a recycled row reads
		// them back from it.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_announce_target, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);

			viewHolder.tv_unreceipt = (TextView) convertView.findViewById(R.id.tv_unreceipt);
			viewHolder.tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);
			viewHolder.tv_receipt = (TextView) convertView.findViewById(R.id.tv_receipt);
			viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			viewHolder.line = convertView.findViewById(R.id.line);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			if (datas != null && datas.size() > 0 && announceInfo != null) {
				final AnnounceTargetBean data = datas.get(position);
				if (data != null) {
					if (!StringUtil.isEmpty(data.getOrgname())) {
						viewHolder.tv_orgname.setText(data.getOrgname());
					} else {
						viewHolder.tv_orgname.setText("");
					}

					// The remind button shows only while someone still has no receipt. INVISIBLE
					// rather than GONE keeps the row layout from shifting.
					int countLeft = data.getUnreceipted();
					if (countLeft > 0) {
						viewHolder.tv_remind.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tv_remind.setVisibility(View.INVISIBLE);
					}
					String countText = String.format(context.getString(R.string.str_xwg_129_1), countLeft + "");
					String countDigits = countLeft + "";
					// Colours the count digits, assuming the formatted text ends with the number
					// followed by exactly one character. Example: count 12 in a 10-character text
					// gives start 10 - 2 - 1 = 7 and end 9, so characters 7 and 8 are coloured.
					SpannableString styledText = new SpannableString(countText);
					styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),
							countText.length() - countDigits.length() - 1, countText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_unreceipt.setText(styledText);

					int countRight = data.getReceipted();
					countText = String.format(context.getString(R.string.str_xwg_130_1), countRight + "");
					countDigits = countRight + "";
					styledText = new SpannableString(countText);
					styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),
							countText.length() - countDigits.length() - 1, countText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.tv_receipt.setText(styledText);
					// The detail link follows the same INVISIBLE rule as the remind button, keyed
					// to the receipted count instead.
					if (countRight > 0) {
						viewHolder.tv_detail.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tv_detail.setVisibility(View.INVISIBLE);
					}
				}

				// Recycled rows can move position, so the divider's visibility is set both ways on
				// every bind.
				if (position == datas.size() - 1) {
					viewHolder.line.setVisibility(View.GONE);
				} else {
					viewHolder.line.setVisibility(View.VISIBLE);
				}

				// Listeners are reattached on every bind so a recycled row acts on its current
				// entry, captured as data, and not on the one it last showed.
				viewHolder.tv_unreceipt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickUnreceipt(v, data);
					}
				});
				viewHolder.tv_receipt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickReceipt(v, data);
					}
				});
				//催填
				viewHolder.tv_remind.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data != null && data.getUnreceipted() > 0) {
							// Each of the three choices maps to a send type (1 push, 2 SMS, 3
							// webchat), which sendAnnounceSmsDialog turns into a prompt and a
							// request.
							PopupWindowUtil2.getInstance().initAnnounceReceiptView(context, v, new AnnounceReceiptListener() {
								@Override
								public void sendAnnouncePush() {
									sendAnnounceSmsDialog(1, v, data.getOid());
								}

								@Override
								public void sendAnnounceSms() {
									sendAnnounceSmsDialog(2, v, data.getOid());
								}

								@Override
								public void sendAnnounceWebchat() {
									sendAnnounceSmsDialog(3, v, data.getOid());
								}
							});
						}
					}
				});
				viewHolder.tv_detail.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						clickDetail(data);
					}
				});
			}
		} catch (Exception e) {
			// Exceptions during binding are printed, and the partly filled row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Copies the unreceipted names into a list and shows them in a pop-up titled with the
	 * announcement title. Only receipt types 0 to 3 are handled, and no pop-up appears when the
	 * name array is null or empty.
	 */
	private void clickUnreceipt(View v, AnnounceTargetBean data) {
		if (announceInfo != null) {
			List<String> unrepeitedNames = new ArrayList<>();
			int receiptVal = announceInfo.getReceipt_type();
			//0 不回执, 1 回执, 2 投票回执, 3 文件状态为回执
			if (receiptVal == 0 || receiptVal == 1 || receiptVal == 2 || receiptVal == 3) {
				if (data != null) {
					if (data.getUnreceipted_names() != null && data.getUnreceipted_names().length > 0) {
						String[] ss = data.getUnreceipted_names();
						for (String s : ss) {
							unrepeitedNames.add(s);
						}
						PopupWindowUtil2.getInstance().showAnnounceUnRepeitPop(context, v, announceInfo.getTitle(), unrepeitedNames, data, listener);
					}
				}
			}
		}
	}

	/**
	 * Mirrors clickUnreceipt for the receipted names, using the matching pop-up.
	 */
	private void clickReceipt(View v, AnnounceTargetBean data) {
		if (announceInfo != null) {
			List<String> repeitedNames = new ArrayList<>();
			int receiptVal = announceInfo.getReceipt_type();
			//0 不回执, 1 回执, 2 投票回执, 3 文件状态为回执
			if (receiptVal == 0 || receiptVal == 1 || receiptVal == 2 || receiptVal == 3) {
				if (data != null) {
					if (data.getReceipted_names() != null && data.getReceipted_names().length > 0) {
						String[] ss = data.getReceipted_names();
						for (String s : ss) {
							repeitedNames.add(s);
						}
						PopupWindowUtil2.getInstance().showAnnounceRepeitPop(context, v, announceInfo.getTitle(), repeitedNames, data, listener);
					}

				}
			}
		}

	}

	class ViewHolder {
		public TextView tv_orgname, tv_unreceipt, tv_remind, tv_receipt, tv_detail;
		public View line;
	}

	/**
	 * Builds the confirmation prompt for the send type and sends only after OK. A send type other
	 * than 1, 2 or 3 leaves the prompt empty, and OK then does nothing.
	 */
	private void sendAnnounceSmsDialog(final int send_type, View v, final String oid) {
		String message = "";
		switch (send_type) {
			case 1:
				//推送
				message = context.getString(R.string.str_announce_send_push_receipt_prompt);
				break;
			case 2:
				//短信
				message = context.getString(R.string.str_announce_send_sms_receipt_prompt);
				break;
			case 3:
				//微聊
				message = context.getString(R.string.str_announce_send_webchat_receipt_prompt);
				break;
		}
		PopupWindowUtil.getInstance().initCancelOkView(context, v, new OKListenter() {
			@Override
			public void okClick(String etxt) {

			}

			@Override
			public void okClick() {
				switch (send_type) {
					case 1:
						//推送
						sendMsgUnreceiptUrge(1, oid);
						break;
					case 2:
						//短信
						sendMsgUnreceiptUrge(2, oid);
						break;
					case 3:
						//微聊
						sendMsgUnreceiptUrgeWebchat(oid);
						break;
				}
			}

			@Override
			public void cancelClick() {

			}
		}, "", message, "确定");
	}

	/**
	 * Push and SMS reminders send the announcement id with an empty org id, the given sendType and
	 * 0 as the last argument. A status of 1 counts as success. Any other status or a null body
	 * opens a failure dialog, while timeout and network failure only show a toast.
	 */
	private void sendMsgUnreceiptUrge(int sendType, String oid) {
		QGHttpRequest.getInstance().sendMsgUnreceiptUrge2(context, announceInfo.getBannounce_id(), "", sendType, 0,
				new QGHttpHandler<StatusBean>(context, false) {
					@Override
					public void onGetDataSuccess(StatusBean data) {
						if (data != null && data.status == 1) {
							Utils.showToast(context, "发送成功");
						} else {
							DialogNewActivity.actionStart(context, "发送失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(context, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(context, "网络连接失败，请检查您的网络设置");
					}
				});
	}

	/**
	 * The webchat reminder differs from sendMsgUnreceiptUrge only in its arguments: the org id is
	 * passed, the send type is 0 and the last argument is 1. Results are handled the same way.
	 */
	private void sendMsgUnreceiptUrgeWebchat(String oid) {
		QGHttpRequest.getInstance().sendMsgUnreceiptUrge2(context, announceInfo.getBannounce_id(), oid, 0, 1,
				new QGHttpHandler<StatusBean>(context, false) {
					@Override
					public void onGetDataSuccess(StatusBean data) {
						if (data != null && data.status == 1) {
							Utils.showToast(context, "发送成功");
						} else {
							DialogNewActivity.actionStart(context, "发送失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(context, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(context, "网络连接失败，请检查您的网络设置");
					}
				});
	}

	/**
	 * 进入回执详情
	 */
	private void clickDetail(AnnounceTargetBean data) {
		// Opens the screen matching the receipt type: 1 goes to the plain receipt detail and 3 to
		// the file receipt list. 2 goes to the poll receipt list, which also gets the whole target
		// entry. 0 and any other value open nothing.
		if (announceInfo != null) {
			int receiptVal = announceInfo.getReceipt_type();
			switch (receiptVal) {
				case 0:
					//不回执
					break;
				case 1:
					//回执
					BannounceReceiptDetail.actionStart(context, announceInfo, data.getOid());
					break;
				case 2:
					//投票回执
					AnnounceDetailPollReceiptListNewActivity.actionStart(context, announceInfo, data, data.getOid());
					break;
				case 3:
					//文件状态为回执
					AnnounceDetailFileReciptList2Activity.actionStart(context, announceInfo, data.getOid());
					break;
			}
		}
	}
}
