/*
 * Bridges a web page to native Android features. The page calls the @JavascriptInterface methods,
 * and results go back by loading javascript: URLs whose function names or code come from the
 * page's JSON arguments. Those methods run on a WebView thread rather than the UI thread, so UI
 * work is posted with runOnUiThread or through the handlers built in the constructor. The methods
 * cover a wait dialog, alert dialogs, a native input keyboard whose keystrokes come back through
 * updateDigitNumber, two encryption round trips and two payment flows. The encryption and keyboard
 * methods store callback names and results in fields, and a later handler message or keyboard
 * callback reads them.
 */
package com.brinevik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinevik.consts.Constans;
import com.brinevik.mbank.util.security.AESToCoder;
import com.brinevik.mbank.util.security.CrypKeyUtil;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.mbank.util.security.activity.keyboard.AllKeyToBoard;
import com.brinevik.mbank.util.security.activity.keyboard.KeyBoardJsImpl;
import com.brinevik.utils.PayResult;

import java.security.Key;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePlugin implements KeyBoardJsImpl {
	public static String TAG = "TAG";
	/**
	 * Order number shared by every instance. weiXinPay and zhiFuBaoPay overwrite it, and the
	 * payment result handler appends it to the callback URL.
	 */
	public static String ORDERNO = "";
	Activity activity;
	WebView webView;
	LinearLayout titleBarLayout;
	private WaitProgressDialog progressDialog;
	TextView titleTextView;
	ImageView leftButton;
	Button rightButton;
	JSONObject rightButtonInfo;
	/**
	 * These three fields are written by encryptTransData just before mHandler is signalled, and
	 * they are read when that message is handled.
	 */
	String encryptedData;
	String transKey;
	String transCallback;
	String keyCallback;
	String encryptedText;
	private Handler mHandler;
	private Handler keyHandler;
	private AlertDialog.Builder alertBuilder;
	private AlertDialog.Builder chooseAlertBuilder;
	/**
	 * Callback of the most recently shown keyboard. Each show method overwrites it, and
	 * updateDigitNumber uses it.
	 */
	private String input_callback;
	AllKeyToBoard keyBoard;
	private IWXAPI wxApi;

	public AllKeyToBoard getKeyBoard() {
		return keyBoard;
	}

	public void setKeyBoard(AllKeyToBoard keyBoard) {
		this.keyBoard = keyBoard;
	}

	public NativePlugin(Activity context, WebView webView,
			LinearLayout titleBarLayout) {
		// A Handler made with no Looper argument binds to the constructing thread's Looper. That
		// is the UI thread when WebViewActivity creates this plugin in onCreate, so these loadUrl
		// calls run there.
		mHandler = new Handler(){
			@Override
			public final void handleMessage(Message msg) {
				if(msg.what == 1){
					// Example: a transCallback of onEnc gives
					// javascript:onEnc('<cipher>','<key>'), and the key is passed back exactly as
					// it was received.
					webView.loadUrl("javascript:"+transCallback+"('"+encryptedData+"','"+transKey+"')");
				}
			}
		};
		keyHandler = new Handler(){
			@Override
			public final void handleMessage(Message msg) {
				if(msg.what == 1){
					webView.loadUrl("javascript:"+keyCallback+"('"+encryptedText+"')");
				}
			}
		};
		// Receives the result map from the payment thread started in zhiFuBaoPay. The activity
		// field it uses is assigned later in this constructor, before any message can arrive.
		zfbmhandler = new Handler() {
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// On success, a new WebViewActivity loads the callback URL plus the order
						// number and this activity closes. For example, order A1 loads
						// ZFB_PAY_CALLBACK_URL followed by A1.
						Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT)
						.show();
						Intent i = new Intent(activity, WebViewActivity.class);
						i.putExtra("loadUrl", Constans.ZFB_PAY_CALLBACK_URL+ORDERNO);
						activity.startActivity(i);
						activity.finish();
					} else if(TextUtils.equals(resultStatus, "6001")){
						// Status 6001 shows a cancel toast and closes without opening the callback
						// page.
						Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
						activity.finish();
					} else {
						// Any other status shows that status in a toast and then opens the same
						// callback page as a success does.
						Toast.makeText(activity, "支付失败" + resultStatus,
								Toast.LENGTH_SHORT).show();
						Intent i = new Intent(activity, WebViewActivity.class);
						i.putExtra("loadUrl", Constans.ZFB_PAY_CALLBACK_URL+ORDERNO);
						activity.startActivity(i);
						activity.finish();
					}
					break;
				}
				default:
					break;
				}
			};
		};
		activity = context;
		this.webView = webView;
		this.titleBarLayout = titleBarLayout;
	}

	@JavascriptInterface
	public void showWaitPanel(String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// The dialog is built once, with its style looked up by name, and reused on later
				// calls. The json argument is never read.
				if (progressDialog == null) {
					progressDialog = new WaitProgressDialog(activity,
							activity.getResources().getIdentifier(
									"CustomProgressDialog", "style",
									activity.getPackageName()));
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setCancelable(true);
				}
				// Nothing is shown while the activity is finishing, because its window is going
				// away.
				if(!activity.isFinishing()){
					progressDialog.show();
				}
			}
		});
	}

	@JavascriptInterface
	public void hideWaitPanel() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@JavascriptInterface
	public void updateTitleInfo(final String json) {
		activity.runOnUiThread(new TitleBarUpdater(this, json));
	}

	@JavascriptInterface
	public void alertInfo(String json) {
		try {
			// title, msg and ok_text are required. If any of them is missing, getString throws,
			// the error is printed and no dialog appears. ok_func is optional script that runs
			// when OK is pressed.
			JSONObject object = new JSONObject(json);
			final String okFunc;
			if (object.has("ok_func")) {
				okFunc = object.getString("ok_func");
			} else {
				okFunc = "";
			}
			// One builder is reused, so each call replaces the previous title, message and button
			// before show() builds a new dialog from it.
			if (alertBuilder == null) {
				alertBuilder = new AlertDialog.Builder(activity);
			}
			alertBuilder.setTitle(object.getString("title"));
			alertBuilder.setMessage(object.getString("msg"));
			alertBuilder.setPositiveButton(object.getString("ok_text"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (null != okFunc && !"".equals(okFunc)) {
								// The special value fingerPrintClose closes the activity instead
								// of running script.
								if ("fingerPrintClose".equals(okFunc)) {
									activity.finish();
								} else {
									webView.loadUrl("javascript:" + okFunc);
								}
							}
							dialog.dismiss();
						}
					});
			alertBuilder.create();
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(!activity.isFinishing()){
						alertBuilder.show();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void alertChooseInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			final String okFunc;
			if (object.has("ok_func")) {
				okFunc = object.getString("ok_func");
			} else {
				okFunc = "";
			}
			if (chooseAlertBuilder == null) {
				chooseAlertBuilder = new AlertDialog.Builder(activity);
			}
			chooseAlertBuilder.setTitle(object.getString("title"));
			chooseAlertBuilder.setMessage(object.getString("msg"));
			// The positive button has the fixed cancel label and only dismisses the dialog. The
			// page's ok_text goes on the negative button, which runs ok_func.
			chooseAlertBuilder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			chooseAlertBuilder.setNegativeButton(object.getString("ok_text"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								if (null != okFunc && !"".equals(okFunc)) {
									webView.loadUrl("javascript:" + okFunc);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
			chooseAlertBuilder.create();
			// This is set after create() but still takes effect, because show() below builds a
			// fresh dialog from the builder's current settings. The user must press a button to
			// close it.
			chooseAlertBuilder.setCancelable(false);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!activity.isFinishing()){
						chooseAlertBuilder.show();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void goLastPage() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void goLogin() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	public Object getClass(Object object) {
		return null;
	}

	/**
	 * 展示全键盘键盘
	 */
	@JavascriptInterface
	public void showAllKeyBoard(final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// length and callback are required. On a JSONException the error is printed
					// and no keyboard appears.
					JSONObject object = new JSONObject(json);
					int length = object.getInt("length");
					input_callback = (String) object.get("callback");
					keyBoard = new AllKeyToBoard(activity, false,
							1, NativePlugin.this,
							true, "0", webView);
					// The shared static input buffer is cleared so characters from an earlier
					// keyboard do not carry over. A new keyboard object replaces any earlier one.
					AllKeyToBoard.inputValue = new StringBuffer("");
					keyBoard.setCurrentLength(0);
					keyBoard.setInputMaxLength(length);
					keyBoard.showKeyboard();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Keyboard callback for KeyBoardJsImpl; every show method passes NativePlugin.this to
	 * AllKeyToBoard. With flag false, the callback is a template in which each @ becomes the
	 * input: setPin('@') with input 12 runs setPin('12'). With flag true, the callback is a
	 * function name called with one asterisk per unit of length and then the input: length 3 and
	 * input abc run cb('***','abc').
	 */
	@Override
	public void updateDigitNumber(final StringBuffer input,
			final int length, final boolean flag) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!flag) {
					webView.loadUrl("javascript:"
							+ input_callback.replace("@",
									"" + input.toString()));
				} else {
					StringBuffer stars = new StringBuffer("");
					for (int i = 0; i < length; i++) {
						stars.append("*");
					}
					webView.loadUrl("javascript:"
							+ input_callback + "('" + stars.toString()+"','"+input.toString() + "')");
				}
			}
		});
	}

	/**
	 * 数字键盘
	 */
	@JavascriptInterface
	public void showNumberKeyBoard(final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject(json);
					// encry, length and callback are required, and encry Y also requires randKey,
					// which becomes the keyboard's key. An optional text preloads the buffer and
					// sets the current length; for example, text 123 gives a current length of 3.
					String encry = (String) object.get("encry");
					int currentLength = 0;
					String text = "";
					if (object.has("text")) {
						text = (String) object.get("text");
						currentLength = object.get("text").toString().length();
					}
					int length = object.getInt("length");
					input_callback = (String) object.get("callback");
					if (encry.equals("Y")) {
						keyBoard = new AllKeyToBoard(activity, true,
								2, NativePlugin.this,
								true, "9", webView);
						keyBoard.setKey(object.getString("randKey"));
					} else {
						keyBoard = new AllKeyToBoard(activity, false,
								2, NativePlugin.this,
								true, "9", webView);
					}
					AllKeyToBoard.inputValue = new StringBuffer(text);
					keyBoard.setCurrentLength(currentLength);
					keyBoard.setInputMaxLength(length);
					keyBoard.showKeyboard();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 手机金额键盘
	 */
	@JavascriptInterface
	public void showMoneyKeyBoard(final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject(json);
					// left and right are required and are passed to the keyboard as strings. The
					// buffer starts empty.
					int leftLength = object.getInt("left");
					int rightLength = object.getInt("right");
					input_callback = (String) object.get("callback");
					keyBoard = new AllKeyToBoard(activity, false,
							2, NativePlugin.this,
							true, "11", webView);
					AllKeyToBoard.inputValue = new StringBuffer("");
					keyBoard.setCurrentLength(0);
					keyBoard.setLeftLength(leftLength + "");
					keyBoard.setRightLength(rightLength + "");
					keyBoard.showKeyboard();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 交易加密
	 */
	@JavascriptInterface
	public void encryptTransData(final String json) {
		try {
			// gParam is a string that holds a second JSON object with data and _callback. key is
			// returned unchanged to the callback.
			JSONObject object = new JSONObject(json);
			final String gParam = object.getString("gParam");
			this.transKey = object.getString("key");
			
			JSONObject gParamObject = new JSONObject(gParam);
			final String data = gParamObject.getString("data");
			this.transCallback = gParamObject.getString("_callback");
			// Encryption runs on the calling WebView thread, and the message then moves the
			// loadUrl onto the handler's thread. A JSONException skips the callback.
			this.encryptedData = CryptoUtil.encrypt(activity.getApplication(), data);
			mHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 密码加密
	 */
	@JavascriptInterface
	public void encryptKeyData(final String json) {
		try {
			JSONObject object = new JSONObject(json);
			final String callback = object.getString("callback");
			this.keyCallback = callback;
			final String text = object.getString("text");
			final String aeskey = object.getString("key");
			// The key bytes come from the key string in the platform default charset. text is
			// decrypted with that key, re-encrypted with encryptAll under the same key, and
			// returned through keyHandler.
			Key key = AESToCoder.toKey(aeskey.getBytes());
			final String orginalText = CrypKeyUtil.decrypt(text, key).toString();
			this.encryptedText = CrypKeyUtil.encryptAll(orginalText, key);
			keyHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener createClickListener(final String callback) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:" + callback);
			}
		};
	}

	private void hideKeyboardIfShown() {
		if (this.keyBoard != null
				&& this.keyBoard.getBoardView().getVisibility() == View.VISIBLE) {
			this.keyBoard.hideKeyboard();
		}
	}

	@JavascriptInterface
	public void getPayState(String url) {
		Log.i(TAG, url);
		final String URL = url;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hands the page's URL back to the activity that started this one, as extra URL
				// with RESULT_OK, then closes.
				Intent intent = new Intent();
				intent.putExtra("URL", URL);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void weiXinPay(final String json) {
		Log.d("微信========", json);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject(json);
					// appId is required: without it getString throws and no request is sent. The
					// other fields use optString and default to empty strings.
					PayReq req = new PayReq();
					wxApi = WXAPIFactory.createWXAPI(activity,
							object.getString("appId"));
					wxApi.registerApp(object.getString("appId"));
					Constans.WXAPPID = object.getString("appId");
					req.appId = object.optString("appId");
					req.partnerId = object.optString("partnerid");
					req.prepayId = object.optString("prepayid");
					req.nonceStr = object.optString("nonceStr");
					req.timeStamp = object.optString("timeStamp");
					req.packageValue = object.optString("package");
					req.sign = object.optString("paySign");
					ORDERNO = object.optString("outTradeNo");
					wxApi.sendReq(req);
					// The activity closes right after the request goes to the WeChat API, without
					// waiting for a payment result.
					activity.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//  支付宝处理结果handler
	Handler zfbmhandler;
	String payResponse;
	private static final int SDK_PAY_FLAG = 1;
	@JavascriptInterface
	public void zhiFuBaoPay(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// If parsing fails, the error is printed, payResponse and ORDERNO keep their earlier
			// values, and payment is still started.
			payResponse = object.optString("RESPONSE_STR");
			ORDERNO = object.optString("ORDER_NO");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// payV2 is a blocking call, so it runs on its own thread and posts its
						// result map to zfbmhandler under SDK_PAY_FLAG.
						PayTask alipay = new PayTask(activity);
						Map<String, String> result = alipay.payV2(payResponse,
								true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						zfbmhandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		});
	}
}
