/*
 * Lists the user's uniform orders, showing status text, order number, subject, products, item
 * count, amount and creation date. Orders still in status 0 also get a cancel button. Tapping a
 * row opens the order detail screen. Tapping cancel shows a confirmation popup on layout_center,
 * and confirming sends a removal request with the sch_id and user_type last stored by
 * setOrderData, so that method needs to run before a cancel is confirmed. A successful removal is
 * passed to UniformDataManagerSubject, while failure text goes through a Handler that shows an
 * error dialog on layout_center.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.ui.uniform.SchoolUniformMyOrderDetailActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolUniformMyOrderListAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions defaultOptions=ImageUtil.getImageRes(R.drawable.loadimg_bg);
	DisplayImageOptions options;
	/**
	 * Anchor view for both the confirmation popup and the error dialog. Only the first constructor
	 * sets it.
	 */
	View layout_center;
	List<UniformOrderBean> listOrder;
	List<String> listNewImage=new ArrayList<String>();
	/**
	 * School id and user type sent with a cancel request. They stay null and 0 until setOrderData
	 * is called.
	 */
	private String sch_id;
	private int user_type;

	public SchoolUniformMyOrderListAdapter(Context context,
			View layout_center) {
		this.context=context;
		this.layout_center = layout_center;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}

	/**
	 * Leaves layout_center null, so the popup and error dialog from this instance get a null
	 * anchor.
	 */
	public SchoolUniformMyOrderListAdapter(Context context, List<String> listNewImage) {
		this.context=context;
		this.listNewImage=listNewImage;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}

	public void setOrderData(String sch_id,int user_type){
		this.sch_id=sch_id;
		this.user_type=user_type;
	}

    public void setDataList(List<UniformOrderBean> listOrder) {
        this.listOrder = listOrder;
    }

    /**
     * Replaces both lists by reference, not by copying.
     */
    public void setDataList(List<UniformOrderBean> listOrder,List<String> listNewImage) {
        this.listOrder = listOrder;
		this.listNewImage=listNewImage;
    }

    /**
     * Creates an ArrayList when no list is set yet, then appends.
     */
    public void addDataList(List<UniformOrderBean> list){
        if (listOrder==null){
            listOrder = new ArrayList<UniformOrderBean>();
        }
        listOrder.addAll(list);
    }

    /**
     * Drops the list only when it has items. Either way getCount then returns 0.
     */
    public void clearDataList(){
        if(listOrder!=null && listOrder.size()>0) {
            listOrder.clear();
            listOrder=null;
        }
    }

    /**
     * Inserts at the front, so every existing row and its position-based id move down by one.
     */
    public void addAblum(UniformOrderBean albumDetailsBean){
        if (listOrder==null){
            listOrder = new ArrayList<UniformOrderBean>();
        }
        listOrder.add(0, albumDetailsBean);
    }

    @Override
    public int getCount() {
        return listOrder != null && listOrder.size() > 0 ? listOrder.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null. A position past the end still reaches List.get and
        // throws.
        return listOrder != null && listOrder.size() > 0 ? listOrder.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_school_uniform_my_order, null);
            holder = new ViewHolder();
			holder.status = (TextView) convertView.findViewById(R.id.status);

            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.task_name = (TextView) convertView.findViewById(R.id.task_name);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);
            holder.goods_amounts = (TextView) convertView.findViewById(R.id.goods_amounts);
            holder.goods_submit_time = (TextView) convertView.findViewById(R.id.goods_submit_time);
            holder.btn_order_cancel = (Button) convertView.findViewById(R.id.btn_order_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listOrder != null && listOrder.size() > 0) {
            final UniformOrderBean orderBean=listOrder.get(position);
           // status = 0 提交订单成功 1 已付款 -1 付款失败 -3 取消订单
            switch (orderBean.getStatus()){
                case 1:
                    holder.status.setText(context.getString(R.string.str_uniform_order_payed));
                    break;
                case 0:
					// An unpaid order reads as awaiting payment when its activity's bankpay_type
					// is 1, and otherwise as submitted. A null activity also counts as submitted.
					if(orderBean.activity!=null && orderBean.activity.bankpay_type==1){
						holder.status.setText(context.getString(R.string.str_uniform_order_bepayed));
					}else{
						holder.status.setText(context.getString(R.string.str_uniform_order_submited));
					}

                    break;
                case -1:
                    holder.status.setText(context.getString(R.string.str_uniform_order_pay_failed));
                    break;
                case -3:
                    holder.status.setText(context.getString(R.string.str_uniform_order_canceled));
                    break;
                default:
                    holder.status.setText("");
                    break;
            }

            holder.order_number.setText(orderBean.getOrder_id());

            holder.task_name.setText(orderBean.getSubject());
            // XwgUtils.getUniformProduct builds the product text. A null or empty product list
            // clears the text, so a recycled row shows nothing stale.
            if(orderBean.product!=null && orderBean.product.size()>0){
                holder.goods_name.setText(XwgUtils.getUniformProduct(orderBean.product));
            }else{
                holder.goods_name.setText("");
            }
			// The count gets the 件 unit, and the amount gets 元 after getBillPay formats it.
			holder.goods_number.setText(orderBean.getNum()+"件");
			holder.goods_amounts.setText(XwgUtils.getBillPay(orderBean.getAmount())+"元");

			// creat_at is in seconds and is a long, so 1600000000 becomes
			// 1600000000000 ms in long arithmetic.
			long createTime= orderBean.getCreat_at()*1000;
			holder.goods_submit_time.setText(DateUtil.showTimeSimpleFormatYmd(createTime));

			// status = 0 提交订单成功 1 已付款 -1 付款失败 -3 取消订单
			if(orderBean.getStatus()==0){
				// The else branch below hides the button again, so a recycled row that showed a
				// status-0 order loses it.
				holder.btn_order_cancel.setVisibility(View.VISIBLE);
			}else{
				holder.btn_order_cancel.setVisibility(View.GONE);
			}
			// Both listeners are replaced on every bind, so a recycled row never keeps an earlier
			// row's handlers. Each one looks up its item by position at click time, in the list as
			// it is at that moment.
			holder.btn_order_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UniformOrderBean item=listOrder.get(position);
					if(item !=null){
						showPopuWindowView(holder,item);
					}
				}
			});
			// A tap anywhere else on the row opens the detail screen for that order.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UniformOrderBean item=listOrder.get(position);
					if(item !=null){
						SchoolUniformMyOrderDetailActivity.activityStart(context,item);
					}
				}
			});
        }

        return convertView;
    }

	/**
	 * The button is disabled first, so repeated taps cannot send a second request while this one
	 * is pending. Each callback below re-enables it before handling the outcome.
	 */
	private void uniformRemoveOrder(final ViewHolder holder,final UniformOrderBean orderBean){
		holder.btn_order_cancel.setEnabled(false);
		// The request carries the user UUID, sch_id, user_type and the order's oid, bill_id and
		// order_id.
		QGHttpRequest.getInstance().uniformRemoveOrder(context, XwgUtils.getUserUUID(context),sch_id,user_type,orderBean.getOid(),orderBean.getBill_id(),orderBean.getOrder_id(), new QGHttpHandler<CodeBean>(context,true,false) {
			@Override
			public void onNetWorkTimeOut() {
				holder.btn_order_cancel.setEnabled(true);
				Utils.showToast(context, "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				holder.btn_order_cancel.setEnabled(true);
				Utils.showToast(context, "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(CodeBean result) {
				holder.btn_order_cancel.setEnabled(true);
				// A result code of 0 is treated as success: a toast is shown, then the order goes
				// to UniformDataManagerSubject.deleteUniformOrder.
				if(result !=null && result.code==0){
					Utils.showToast(context, "取消订单成功");
					UniformDataManagerSubject.getInstance().deleteUniformOrder(orderBean);
				}else if(result !=null && !StringUtil.isEmpty(result.msg)){
					// Any other result is posted to the handler with what 100014. The server's msg
					// is used when present, and otherwise a fixed failure text.
					handler.obtainMessage(100014, result.msg).sendToTarget();
				}else{
					handler.obtainMessage(100014, "取消订单失败").sendToTarget();
				}
			}


			@Override
			public void onGetDataSuccess(String result) {
				// Passes a raw string result on to the base handler unchanged.
				super.onGetDataSuccess(result);
			}
		});
	}

	/**
	 * Only the OK action does anything, and only when order_id, bill_id and oid are all non-empty,
	 * because all three are sent with the removal request. The cancel and string OK callbacks do
	 * nothing.
	 */
	private void showPopuWindowView(final ViewHolder holder,final UniformOrderBean item) {
		PopupWindowUtil.getInstance().initCancelOkCenterView(context, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				if(!StringUtil.isEmpty(item.getOrder_id()) && !StringUtil.isEmpty(item.getBill_id()) && !StringUtil.isEmpty(item.getOid())){
					uniformRemoveOrder(holder,item);
				}
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String value) {

			}

			}, "", "是否确定取消订单?", "确定");
		}

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * adapter. Failure text posted from the request callback is therefore shown from that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 100014 is the what code that uniformRemoveOrder posts on failure, and obj holds the
            // error text shown in the dialog.
            if (msg.what == 100014) {
                String msgError = (String) msg.obj;
				XwgUtils.showDialog(context,layout_center, msgError);

            }
        }
    };

    /**
     * Caches the row's child views, including the cancel button whose enabled state
     * uniformRemoveOrder toggles.
     */
    class ViewHolder {
		TextView status;
        TextView order_number;
        TextView task_name;
        TextView goods_name;
        TextView goods_number;
        TextView goods_amounts;
        TextView goods_submit_time;
		Button btn_order_cancel;
    }

}
