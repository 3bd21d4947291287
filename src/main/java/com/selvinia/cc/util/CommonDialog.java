/*
 * Builds a themed confirm dialog from the common_dialog layout. Builder setters only store the
 * text, listeners and flags. create() inflates the layout, shows either the two-button row or the
 * one-button row, and sets the message and its alignment. It then wires the buttons so that a
 * listener, when set, runs before the dialog dismisses. show() is create() followed by
 * Dialog.show(), and the Builder keeps no reference to what it made, so one Builder can produce
 * several dialogs.
 */
package com.selvinia.cc.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;

public class CommonDialog extends Dialog {

	
	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialog(Context context) {
		super(context);
	}

	public static class Builder {
		
		private String content;
		private View.OnClickListener confirmListener;
		private View.OnClickListener cancelListener;
		private Context context;
		/**
		 * Defaults to the two-button row; false switches create() to the one-button row.
		 */
		private boolean isCouple = true;
		private boolean isOutTouchDismiss = true;
		public Builder(Context context) {
	        this.context = context;
	    }
		
		public Builder setContent(String content){
			this.content = content;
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
		

		public Builder setOnConfirmListener(View.OnClickListener confirmListener){
			this.confirmListener = confirmListener;
			return this;
		}

		public Builder setOnCancelListener(View.OnClickListener cancelListener){
			this.cancelListener = cancelListener;
			return this;
		}
		
		/**
		 * Content must be set before this is called, because its length is read to choose the
		 * alignment.
		 */
		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
			
			LinearLayout couple = (LinearLayout)view.findViewById(R.id.dialog_couple);
			LinearLayout single = (LinearLayout)view.findViewById(R.id.dialog_single);
			if (isCouple) {
				couple.setVisibility(View.VISIBLE);
				single.setVisibility(View.GONE);
			} else {
				single.setVisibility(View.VISIBLE);
				couple.setVisibility(View.GONE);
			}
			
			TextView textView = (TextView)view.findViewById(R.id.dialog_content);
			textView.setText(content);
			
			// Short messages are centered both ways and longer ones only vertically: "Delete?" has
			// 7 characters and gets CENTER, while a 12-character message gets CENTER_VERTICAL.
			if (content.length()<12) {
				textView.setGravity(Gravity.CENTER);
			} else {
				textView.setGravity(Gravity.CENTER_VERTICAL);
			}
			
			Button confirmBtn = (Button)view.findViewById(R.id.dialog_confirm);
			Button confirmBtn2 = (Button)view.findViewById(R.id.dialog_confirm2);
			Button cancelBtn = (Button)view.findViewById(R.id.dialog_cancel);
			// Without a confirm listener, neither confirm button gets a handler here, so clicking
			// them does not dismiss the dialog.
			if (null != confirmListener) {
				
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmListener.onClick(v);
						dialog.dismiss();
					}
				});
				confirmBtn2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						confirmListener.onClick(v);
						dialog.dismiss();
					}
				});
			}
			if (null != cancelListener) {
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						cancelListener.onClick(v);
						dialog.dismiss();
					}
				});
			} else {
				// The cancel button dismisses the dialog even when no cancel listener was given.
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.setCanceledOnTouchOutside(isOutTouchDismiss);
			dialog.setContentView(view);
			return dialog;
		}

		public CommonDialog show(){
			CommonDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
