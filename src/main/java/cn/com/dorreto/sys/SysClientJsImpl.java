/*
 * Shows a secure password keypad for a web page or native screen and returns the result by calling
 * a JavaScript function in the WebView. The two public show methods pass a JSON parameter string
 * to showSecurityKeyboard, which inflates a keypad layout, configures a PassGuardEdit from the
 * JSON and shows it in a PopupWindow anchored at the bottom of the given view or the WebView.
 * Submitting runs clickOK, which reports a pipe-delimited string to the JavaScript function named
 * by "callback"; cancelling or submitting nothing reports '||||'. The editor, layout and popup
 * fields are shared across calls, and hideKeyBoard tears down the previous keypad before a new one
 * is built.
 */
package cn.com.dorreto.sys;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;
import cn.com.dorreto.util.KeyBoardInit;
import cn.com.dorreto.util.KeyBoardListener;
import cn.com.dorreto.util.MyJsonObject;

/**
 * 功能描述：密码的js接口
 */
public class SysClientJsImpl {
	private Activity activity;
	private WebView webView;
	private PassGuardEdit editTextpassword1;
	private LayoutInflater factory;
	private LinearLayout linearLayoutPassWord;
	private KeyBoardListener listener;
	private View view;
	private PopupWindow popView;

	/**
	 * <p>Description:嵌套了webview键盘弹出在activty侧 </p>
	 * @param activity 当前Activity
	 * @param webView 当前的通信webview
	 */
	public SysClientJsImpl(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * <p>Description:密码键盘在指定layout侧弹出 </p>
	 * @param activity 当前Activity
	 * @param view 指定弹出layout
	 * @param listener 设置回调
	 */
	public SysClientJsImpl(Activity activity, View view, KeyBoardListener listener) {
		this.activity = activity;
		// With this constructor the callback JavaScript is loaded into this new WebView.
		this.webView = new WebView(activity);
		this.listener = listener;
		this.view = view;
	}

	/**
	 * <p>Description:调用密码键盘 </p>
	 * @param parmsInfo 调用参数（JSON）
	 */
	@JavascriptInterface
	public void showAddDialog(final String parmsInfo) {
		showSecurityKeyboard(parmsInfo, 1);
	}


	/**
	 * <p>Description:网页数字键盘调用 </p>
	 * @param parmsInfo 调用参数（JSON）
	 */
	@JavascriptInterface
	public void showAddDigitDialog(final String parmsInfo) {
		showSecurityKeyboard(parmsInfo, 1);
	}

	// 初始化安全控件基本设置
	private void showSecurityKeyboard(final String parmsInfo, final int keyType) {
		// Methods called from JavaScript do not run on the UI thread, so all view work is posted
		// to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideKeyBoard();
				// If the earlier editor still reports its keyboard as showing after hideKeyBoard,
				// no new keypad is built.
				if (editTextpassword1 != null) {
					if (editTextpassword1.isKeyBoardShowing()) {
						return;
					}
				}
				factory = LayoutInflater.from(activity);
				linearLayoutPassWord = (LinearLayout) factory.inflate(
						MResource.getIdByName(activity, "layout", "password_keypad"), null);
				// ARGB colour: half-transparent black behind the keypad.
				linearLayoutPassWord.setBackgroundColor(Color.parseColor("#80000000"));
				editTextpassword1 = (PassGuardEdit) linearLayoutPassWord
						.findViewById(MResource.getIdByName(activity, "id", "editTextpassword"));
				try {
					// Any exception in this block, such as Integer.parseInt failing on a
					// non-numeric "min" or "max", is caught below and only printed, so no popup
					// appears and no callback fires.
					MyJsonObject jsonObject = new MyJsonObject(parmsInfo);

					final String cipherKey = jsonObject.getString("randomNumber");
					final String min = jsonObject.getString("min");
					final String max = jsonObject.getString("max");
					final String errorMsg = jsonObject.getString("errorMsg");
					final String nullMsg = jsonObject.getString("nullMsg");
					final String state = jsonObject.getString("state");
					final String callBack = jsonObject.getString("callback");
					String id = jsonObject.getString("id");
					String signature = jsonObject.getString("signature");
					String matchId = jsonObject.getString("matchId");
					editTextpassword1.setSymbolKeyboardDisplay(false);
					// 加密报文
					editTextpassword1.setEncrypt(true);
					editTextpassword1.setButtonPress(true);
					int minNumber = Integer.parseInt(min);
					int maxLength = Integer.parseInt(max);
					// 设置符合条件
					String regex = "[0-9a-zA-Z]{" + minNumber + "," + maxLength + "}";
					// 设置可输入
					editTextpassword1.setMaxLength(maxLength);
					// The input regex filters each typed character; the match regex is the rule
					// for the whole entry.
					editTextpassword1.setInputRegex("[0-9a-zA-Z]");
					editTextpassword1.setMatchRegex(regex);
					if (keyType == 1)
						editTextpassword1.useNumberPad(true);
					// 密钥设置(随机密钥)
					editTextpassword1.setCipherKey(cipherKey);
					// 后台密钥设置
					if (!state.equals("") && state != null) {
						// The public key is set only when "state" is not empty.
						editTextpassword1.setPublicKey(0, state, signature);
					}
					editTextpassword1.initPassGuardKeyBoard();
					if (isNotEmpty(id)) {
						// Registers the editor in the shared static map; a repeated id replaces
						// the earlier editor.
						KeyBoardInit.passMap.put(id, editTextpassword1);
					}
					editTextpassword1.setFocusable(true);
					// 设置layout大小
					LinearLayout linearLayoutpass = (LinearLayout) linearLayoutPassWord.findViewById(
							MResource.getIdByName(activity, "id", "layout_pass"));
					LinearLayout linearLayoutSimpleKeyBoard = (LinearLayout) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id", "jianpan"));
					int passWordkeyBoardHeight = editTextpassword1
							.getKeyBoardHeight();
					ViewGroup.LayoutParams lp = linearLayoutpass.getLayoutParams();
					// Panel height is keyboard height plus the toolbar row plus 10 pixels, e.g.
					// 600 + 100 + 10 = 710.
					lp.height = passWordkeyBoardHeight
							+ linearLayoutSimpleKeyBoard.getLayoutParams().height + 10;
					linearLayoutpass.setLayoutParams(lp);
					Button btnOK = (Button) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id", "queding"));
					editTextpassword1.StartPassGuardKeyBoard();
					editTextpassword1.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if (listener != null) {
								// The listener sees every change, not just the final entry.
								listener.inputContent(s.toString());
							}
							if (!TextUtils.isEmpty(s) ) {
								// Submits on its own once exactly six characters are entered, 200
								// ms later, whatever "max" is.
								if (s.length() == 6){
									editTextpassword1.postDelayed(new Runnable() {
										@Override
										public void run() {
											clickOK(nullMsg,callBack,errorMsg);
										}
									},200);
								}

							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
					btnOK.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							clickOK(nullMsg,callBack,errorMsg);

						}
					});
					Button btnCancle = (Button) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id", "quxiao"));
					btnCancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideKeyBoard();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Cancel reports four empty pipe-separated fields.
									webView.loadUrl("javascript:" + callBack + "('||||')");
								}
							});
						}
					});

					editTextpassword1.setKeyBoardHideAction(new doAction() {
						@Override
						public void doActionFunction() {
							// When the keypad hides itself, the popup is dismissed and the layout
							// emptied too.
							hideKeyBoard();

						}
					});
					// The earlier popup is dismissed before its reference is replaced.
					if (popView != null)
						popView.dismiss();
					// A visible keypad layout fills the window; otherwise the caller's view is
					// wrapped.
					if (linearLayoutPassWord.getVisibility() == View.VISIBLE) {
						popView = new PopupWindow(linearLayoutPassWord, ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT, true);
					} else {
						if (view != null) {
							popView = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, true);
						}
					}
					// A background drawable lets the focusable popup be dismissed by an outside
					// touch on older Android versions.
					popView.setBackgroundDrawable(new BitmapDrawable());
					popView.update();
					if (view != null) {
						// Anchored to the caller's view when one was given, else to the WebView.
						popView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						popView.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	private boolean isNotEmpty(String id) {
		// Only the empty string counts as empty here.
		return !id.equals("");
	}

	@JavascriptInterface
	public void goBackClientFromDirect() {
		activity.finish();
	}
	public void hideKeyBoard() {
		// Each step is null-guarded, so this can be called when nothing is shown; removeAllViews
		// empties the layout, which showSecurityKeyboard inflates again.
		if (editTextpassword1 != null&&linearLayoutPassWord!=null) {
			editTextpassword1.StopPassGuardKeyBoard();
			linearLayoutPassWord.removeAllViews();
		}
		if (popView != null) {
			popView.dismiss();
		}
	}

	private void clickOK(String nullMsg,final String callBack,String errorMsg) {
		editTextpassword1.StopPassGuardKeyBoard();
		int len = editTextpassword1.getOutput3();
		// getOutput3 serves as the entered character count; zero or less clears the field, shows
		// nullMsg and reports '||||'.
		if (len <= 0) {
			editTextpassword1.clear();
			Toast.makeText(activity, nullMsg, Toast.LENGTH_LONG).show();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + callBack + "('||||')");
				}
			});

			return;
		}else {
			String output = editTextpassword1.getOutput1();//获取加密数据
			String matchId = editTextpassword1.getOutput2();//输入有效字符的自定义标识
			int secStrLen = editTextpassword1.getOutput3();//字符长度
			int[] passLevels = editTextpassword1.getPassLevel();//获取密码等级
			// Callback format is matchId|hello|length|level|, e.g. "m1|hello|6|2|" for six
			// characters at level 2.
			final String callBackStr =matchId+"|hello|"+Integer.toString(secStrLen)+"|"+passLevels[0]+"|";
			String inputContent;
			if (listener != null) {
				try {
					inputContent = editTextpassword1.getText().toString().trim();
					String encryptData = editTextpassword1.getEncryptData().toString().trim();
					listener.inputContent(inputContent);
					// The listener receives the trimmed plain text and then the editor itself.
					listener.inputContent(editTextpassword1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// The keypad is removed before the result is sent to the page.
			hideKeyBoard();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + callBack + "('"+callBackStr+"')");
				}
			});
		}
	}
}
