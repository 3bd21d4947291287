/*
 * Manages two Android dialogs on one context: a loading spinner with an optional message, and an
 * exit dialog whose confirm button calls XwgUtils.exist2login and then closes it. Each loading
 * call first hides any loading dialog that is showing, has createDialog build a new one, and sets
 * isLDShow. hideLoadingDialog clears the flag and the field, and the loading dialog's dismiss
 * listener routes back into it. The exit dialog is built once and reused until dismissExitDialog
 * clears it.
 */
package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

public class LoadingDialog {
    private Activity mParentActivity;
    public Dialog mDialog;
    private TextView tvProgressMsg;
    private boolean isLDShow = false;
    private Context context;
    private Dialog exitDialog;



    public LoadingDialog(Context context){
        this.context=context;
        try {
            // A context that is not an Activity throws here; the exception is swallowed, so
            // mParentActivity stays null and hideLoadingDialog dismisses without the isFinishing
            // check.
            mParentActivity= (Activity) context;
        }catch (Exception e){

        }

    }
    public void loading(){
        try {
            if (isLDShow){
                hideLoadingDialog();
            }
            createDialog();
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            isLDShow=true;
        }catch (Exception e){
            if (isLDShow && mDialog!=null)
            hideLoadingDialog();
        }

    }

    /**
     * Unlike loading(), this never calls setCancelable(false), so the back key can still cancel
     * the dialog.
     */
    public void loading(String msg) {
	    try {
			if (isLDShow) {
				hideLoadingDialog();
			}
			createDialog();
			// tvProgressMsg is only assigned when createDialog inflates a new layout.
			tvProgressMsg.setText(msg);
			mDialog.show();
			mDialog.setCanceledOnTouchOutside(false);
            isLDShow = true;
		} catch (Exception e) {
			if(isLDShow && mDialog != null)
				hideLoadingDialog();
		}
    }
    public void loadingExitDialog(){
        loadingExitDialog("");
    }
    public void loadingExitDialog(String msg) {
        try {
            createExitDialog(msg);
            // On Android this window type needs the overlay permission; if show throws, the catch
            // clears the half-built dialog.
            exitDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            exitDialog.show();
            exitDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            if(exitDialog != null)
                dismissExitDialog();
        }
    }

    public void loadingSoft() {
        try {
            if (isLDShow)
                hideLoadingDialog();
            // Clearing the field makes createDialog inflate a new dialog instead of taking its
            // dismiss-and-reuse branch.
            if (mDialog != null)
                mDialog = null;
            createDialog();
            mDialog.show();
            // Touching outside may cancel this variant, unlike loading().
            mDialog.setCanceledOnTouchOutside(true);
            isLDShow = true;
        } catch (Exception e) {
            if (isLDShow && mDialog != null)
            hideLoadingDialog();
        }
    }

    private void hideLoadingDialog() {
        // The flag is cleared before dismissing, so state reads as hidden even if dismiss throws.
        isLDShow = false;
        if (mDialog != null) {
            try {
                if (mParentActivity != null) {
                    if (!mParentActivity.isFinishing()) {
                        mDialog.dismiss();
                    }else {
                        mDialog.dismiss();
                    }
                } else {
                    mDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();

            }
        }
        // Nulled so the next createDialog builds a fresh dialog.
        mDialog = null;
    }
    private void createDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.loading_dialog);
            View v = LayoutInflater.from(context).inflate(
                    R.layout.dialog_loading, null);
            mDialog.setContentView(v);
            tvProgressMsg = (TextView) v.findViewById(R.id.tvProgressMsg);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Comparing against the current field stops the dismissal of a replaced, older
                    // dialog from tearing down the one now showing.
                    if (dialog == mDialog)
                        dismissDialog();
                }
            });
        }else{
            // An existing dialog is dismissed but kept, and the caller then shows it again.
            mDialog.dismiss();
        }
    }
    private void createExitDialog(String msg){
        if (exitDialog == null) {
            exitDialog = new Dialog(context, R.style.loading_dialog);
            exitDialog.setCancelable(false);
            View v = LayoutInflater.from(context).inflate(
                    R.layout.dialog, null);
            TextView tvContent = (TextView) v.findViewById(R.id.popubwindow_ok_content_tv);
            // The message applies only when the dialog is first built; calls made while exitDialog
            // exists keep the earlier text.
            if (!StringUtil.isEmpty(msg)){
                tvContent.setText(msg);
            }else{
                tvContent.setText(context.getResources().getString(R.string.str_exit_content));
            }
            exitDialog.setContentView(v);

            v.findViewById(R.id.popubwindow_ok_ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XwgUtils.exist2login(context);
                    dismissExitDialog();
                }
            });
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, including the confirm button's, nulls exitDialog, so the next
                    // loadingExitDialog rebuilds it with the new message.
                    dismissExitDialog();
                }
            });
        }
    }
    protected void dismissExitDialog() {
        if(exitDialog != null)
            exitDialog.dismiss();
        exitDialog = null;
    }

    public void dismissDialog(){
        hideLoadingDialog();
    }

    public void show() {
        loading();
    }

    public void hideLoading() {
        dismissDialog();
    }
}
