/*
 * Builds a confirm dialog from the common_dialog_new2 layout, with an optional title and custom
 * button labels, and publishes the newest one through a static field. Builder setters only store
 * values. create() makes the dialog, hooks a dismiss listener to that field, then inflates and
 * wires the view inside a try block. Each of the three buttons runs its listener when one is set
 * and dismisses its own dialog either way. show() calls create() and then shows what it returns.
 */
package com.selvinia.cc.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 通用dialog
 */
public class CommonDialogNew2 extends Dialog {
	/**
	 * Shared by every Builder, and each create() replaces it. Button handlers dismiss their own
	 * dialog, and it is set to null when the dialog it holds is dismissed.
	 */
	public static CommonDialog dialog;
	public CommonDialogNew2(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialogNew2(Context context) {
		super(context);
	}

	/**
	 * super cancels only when the dialog is cancelable; the dismiss that follows closes it on back
	 * even when it is not.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		CommonDialogNew2.this.dismiss();
		
	}

	public static class Builder {
		
		private String content;
		private String okContent;
		private String cancelcontent;
		private String title;
		private View.OnClickListener confirmListener;
		private View.OnClickListener cancelListener;
		private Context context;
		private boolean isCouple = true;
		private boolean isOutTouchDismiss = true;
		/**
		 * Passed to setCancelable, so false keeps the back key from closing dialogs made by
		 * create().
		 */
		private boolean isCanBack = true;
		public Builder(Context context) {
	        this.context = context;
	    }
		
		public Builder setContent(String content){
			this.content = content;
			return this;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public Builder setOutTouchDismiss(boolean isOutTouchDismiss){
			this.isOutTouchDismiss = isOutTouchDismiss;
			return this;
		}
		
		public Builder setIsCouple(boolean isCouple){
			this.isCouple =isCouple;
			return this;
		}
		
		public Builder setIsCanBack(boolean is){
			this.isCanBack =is;
			return this;
		}

		public Builder setOKContent(String str){
			this.okContent =str;
			return this;
		}
		
		public Builder setCancelContent(String str){
			this.cancelcontent =str;
			return this;
		}
		
		public Builder setOnConfirmListener(View.OnClickListener confirmListener){
			this.confirmListener = confirmListener;
			return this;
		}

		public Builder setOnCancelListener(View.OnClickListener cancelListener){
			this.cancelListener = cancelListener;
			return this;
		}
		
		/**
		 * Any exception while inflating or wiring is only printed, and the dialog is still
		 * returned. A null content is shown as empty text.
		 */
		public CommonDialog create() {
			final CommonDialog d = new CommonDialog(context, R.style.Dialog);
			// Assigned before any view work, so the field already holds this dialog if inflation
			// throws.
			dialog = d;
			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface di) {
					// Compares identity because a later create() may have replaced the field, and
					// dismissing an older dialog must not clear the newer one.
					if (dialog == d) {
						dialog = null;
					}
				}
			});
			try {
				View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_new2, null);
				
				LinearLayout couple = (LinearLayout)view.findViewById(R.id.dialog_couple);
				LinearLayout single = (LinearLayout)view.findViewById(R.id.dialog_single);
				Button confirmBtn = (Button)view.findViewById(R.id.dialog_confirm);
				Button confirmBtn2 = (Button)view.findViewById(R.id.dialog_confirm2);
				Button cancelBtn = (Button)view.findViewById(R.id.dialog_cancel);
				// Single mode also hides the cancel button, leaving only the one-button row.
				if (isCouple) {
					couple.setVisibility(View.VISIBLE);
					single.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.VISIBLE);
				} else {
					single.setVisibility(View.VISIBLE);
					couple.setVisibility(View.GONE);
					cancelBtn.setVisibility(View.GONE);
				}
				TextView titleText = (TextView)view.findViewById(R.id.dialog_title);
				if (!StringUtil.isEmpty(title)) {
					titleText.setVisibility(View.VISIBLE);
					titleText.setText(title);
				} else {
					titleText.setVisibility(View.GONE);
				}
				
				final TextView tvcontent = (TextView)view.findViewById(R.id.dialog_content);
				tvcontent.setText(content);
				// Runs after layout, when the line count is known, so it overrides the
				// length-based gravity set below: text that wraps to two lines becomes LEFT, and a
				// single line becomes CENTER.
				tvcontent.post(new Runnable() {
					
					@Override
					public void run() {
						if (tvcontent.getLineCount()>1) {
							tvcontent.setGravity(Gravity.LEFT);
						} else {
							tvcontent.setGravity(Gravity.CENTER);
						}
						
					}
				});
				if (!StringUtil.isEmpty(okContent)) {
					confirmBtn.setText(okContent);
					confirmBtn2.setText(okContent);
				}
				if (!StringUtil.isEmpty(cancelcontent)) {
					cancelBtn.setText(cancelcontent);;
				}
				
				// This gravity applies until the posted check runs. Null content counts as short,
				// so both "OK?" (3 characters) and null start centered.
				if (content == null || content.length()<12) {
					tvcontent.setGravity(Gravity.CENTER);
				} else {
					tvcontent.setGravity(Gravity.CENTER_VERTICAL);
				}
				// This confirm button dismisses before calling the listener, while the second one
				// calls the listener first.
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						d.dismiss();
						if (null!=confirmListener) {
							confirmListener.onClick(v);
						}
					}
				});
				confirmBtn2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (null!=confirmListener) {
							confirmListener.onClick(v);
						}
						d.dismiss();
					}
				});
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(null != cancelListener){
							cancelListener.onClick(v);
						}
						d.dismiss();
					}
				});
				// Outside touches and the back key follow isOutTouchDismiss and isCanBack.
				dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
				dialog.setCancelable(isCanBack);
				dialog.setContentView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return dialog;
		}

		public CommonDialog show(){
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
