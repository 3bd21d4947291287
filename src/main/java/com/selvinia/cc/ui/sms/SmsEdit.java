/*
 * Screen for writing one SMS and sending it to a list of contact ids (ccids) received by intent or
 * from the group chooser. On a background thread, initReceiversInfo looks each ccid up in the
 * local Contactinfo table and builds "name,ccid" tags. Ids with no local name are sent to the UI
 * handler, which requests them from the network in batches of at most 50. Results come back
 * through notifyContactData, which runs the lookup again. The handler then sorts the names, shows
 * a summary, and on send posts the text and the JSON ccid list through HttpApi, turning each
 * status into a toast, a retry dialog or a return to SmsListActivity.
 */
package com.selvinia.cc.ui.sms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactDetalBean;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.callback.ConfirmCallback;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.widget.TagGroup;
import com.selvinia.cc.util.json.JsonChunker;
import com.selvinia.cc.util.text.StringUtils;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * Implements GroupDataListener so the observer manager can report contact data, and
 * TagGroup.OnTagChangeListener so deleting a tag removes that receiver.
 */
public class SmsEdit extends BaseActivity implements GroupDataListener,TagGroup.OnTagChangeListener{
	private static final String TAG = SmsEdit.class.getSimpleName();
	public static final String KEY_SMS_CCIDS = "key_sms_sendccids";
	/**
	 * What-codes for the handler below. WHAT_RETRY and MessageConstants.GET_CONTACT_DATA_CODE are
	 * handled in the same switch, so none of these values may collide with them.
	 */
	private static final int WHAT_SEND_SMS_SUCCESS = 0;
	private static final int WHAT_GETNAMES_OVER = 1;
	private static final int WHAT_ONACTIVITY_RESULT = 2;
	private static final int WHAT_GETCONTACTS_NET = 3;
	private static final int WHAT_NET_NOTGOOD = 4;
	public static final String KEY_SMS_RESEND_CONTENT = "resend_content";
	public static final String KEY_BOOLEAN = "key_boolean";

	/**
	 * Current receivers. Replaced by onActivityResult, shrunk by onDelete and sent as a JSON array
	 * by sendSms. The name loader works on a copy, so it never changes this list.
	 */
	private List<String> ccids;


	TextView tvNames;
	private ImageView add;

	/**
	 * Maps each displayed tag ("name,ccid") back to its ccid. names holds the same tag strings in
	 * display order.
	 */
	private HashMap<String, String> map;
	private ArrayList<String> names;

	private NameComparator comparator;
	/**
	 * Ccids reported with code -1. Cleared at the start of every initSourceData pass, so only the
	 * current notification's ids are held.
	 */
	private List<String> needRemoveCCIDS;
	private final int TYPE_REMOVE = 1;
	private final int TYPE_RETIMEOUT = 2;
	/**
	 * timeOutCcids stores whole aCcid strings after their first 100007 notice. reTimeOutCcids
	 * stores the single ccids from a second notice, which are then neither named nor requested
	 * again.
	 */
	private List<String> timeOutCcids;
	private List<String> reTimeOutCcids;
	/**
	 * Set when some names could not be fetched. expandOrShrink then warns the user when opening
	 * the tag view.
	 */
	private boolean flag_not_getallnames = false;


	ScrollView allView;
	private RelativeLayout rlReceivers;
	private boolean isExpand = false;
	TagGroup tagGroup;
	SharedPreferences prefs;
	private ImageView ivX;
	boolean isChecked = false;

	// 还没取回全部联系人信息
	private boolean isDataOperating = true;

	EditText contentEdit;
	private TextView tvNumber, tvCount;
	boolean isFinish = false;
	/**
	 * Hard cap on message length, enforced by the LengthFilter in findViews and used in the
	 * "n/181" counter.
	 */
	private final int MAX_NUM = 181;
	/**
	 * number is the current text length and countNum the message count from getCount. Both are
	 * shown by initView.
	 */
	private int number = 0;
	private int countNum = 1;

	/**
	 * 获取需要处理的联系人ccids
	 */
	private ArrayList<String> needReLoadCCIDS;


	/**
	 * Sent with every SMS request. sendSms fetches it again when it is empty.
	 */
	private String uuid = CommonUtil.getUuid(this);
	private String userCcid = CommonUtil.getUserCcid(this);

    private String key;
    private String gid;
    /**
     * True when opened to resend an existing message, which locks the text and the receiver row.
     */
    private boolean flag_fromSmsDetail = false;
    
    private static final int WHAT_RETRY = 5;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_smsedit, null);
    }

    @Override
    protected void findViews() {
        allView = (ScrollView) findViewById(R.id.smsedit_scroll);
        rlReceivers = (RelativeLayout) findViewById(R.id.smsedit_receivers_rl);
        tvNames = (TextView) findViewById(R.id.smsedit_receivers_names);
        add = (ImageView) findViewById(R.id.smsedit_add);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        ivX = (ImageView) findViewById(R.id.smsedit_x_icon);
        contentEdit = (EditText) findViewById(R.id.smsedit_et);
        tvNumber= (TextView) findViewById(R.id.smsedit_tvnumber);
        tvCount= (TextView) findViewById(R.id.smsedit_tvcount);
        // The filter stops input at 181 characters, so the watcher normally never sees a longer
        // text.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(MAX_NUM);
        contentEdit.setFilters(filters);
		mWatcher = new MyTextWatcher();
        contentEdit.addTextChangedListener(mWatcher);

	}

    @Override
    protected void setListener() {
		// 有选中的标签时，触摸取消选中
        allView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (isChecked)
                    tagGroup.clearCheckedTag();
                return isChecked;
            }
        });
        rlReceivers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrShrink();
                // Posted so the scroll runs after the visibility changes from expandOrShrink have
                // been laid out.
                handler.post(new Runnable() {
                    public void run() {
						// 跳到ScrollView的最顶部
						allView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToChooseForResult();
            }
        });
        ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setText("");
            }
        });
    }

    /**
     * Toggles between the one-line summary and the editable tag list with the add button.
     * Expanding is ignored while isDataOperating is true, so tags are never built from half-loaded
     * names. Collapsing always works.
     */
    public void expandOrShrink() {
        if (isExpand) {
            tvNames.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            tagGroup.setVisibility(View.GONE);
            isExpand = false;
        } else {
        	if (!isDataOperating){
				tvNames.setVisibility(View.INVISIBLE);
				add.setVisibility(View.VISIBLE);
				isExpand = true;
				initTagGrop();
				if (flag_not_getallnames)
					Toast.makeText(this,"由于网络原因\n没有获取到全部名称\n但这并不影响您的发送短信操作",Toast.LENGTH_LONG).show();
			}
        }
    }

    /**
     * Returns temps without any id in needRemoveCCIDS, or null for a null or empty input. The
     * caller checks that needRemoveCCIDS is non-null first.
     */
    private List<String> getParamCcids(List<String> temps) {
        if (temps != null && temps.size() > 0) {
            List<String> ret = new ArrayList<>();
            for (String r : temps) {
                if (!needRemoveCCIDS.contains(r))
                    ret.add(r);
            }
            return ret;
        }
        return null;
    }

    /**
     * Opens the chooser with request code 0, pre-selecting the current ccids. Only when no name
     * survived loading and some ids were marked for removal are those ids filtered out of the
     * pre-selection.
     */
    public void goToChooseForResult() {
        List<String> choose = ccids;
        if (null != names) {
            int size = names.size();
            if (size == 0 && needRemoveCCIDS != null && needRemoveCCIDS.size() > 0)
                choose = getParamCcids(ccids);
        }
		startActivityForResult(new Intent(this, SmsChooseGroup.class)
                .putExtra(KEY_BOOLEAN, true)
				.putExtra("select_contact", (Serializable) choose), 0);
	}

    private void initTagGrop() {
		if (null != names && names.size() > 0) {
			tagGroup.setVisibility(View.VISIBLE);
			tagGroup.setOnTagChangeListener(this);
			tagGroup.setTags(names);
		}
	}

    @Override
    protected void initData() {
		DataObserverManager.getInstance().register(this);
		changeLeftContent("编辑短信");
        changeRightMarkButton("发送");
        initView();
        initDataFromIntent();
        initX();
        initTvLoading();
        initReceiversInfo(ccids, false, null, 0);
    }

	/**
	 * Starts the "loading" text animation. index starts at -1, so the first frame shown is frame
	 * 0. After that the Runnable reposts itself every 300 ms and cycles 0, 1, 2, 0… until the
	 * handler or onDestroy removes it.
	 */
	private void initTvLoading() {
			if (null == tvThread) {

				tvThread = new Runnable() {
					int index = -1;
					String[] frames = new String[] { "  正在努力加载-",
							"  正在努力加载- -", "  正在努力加载- - -" };

					@Override
					public void run() {
						index++;
						index %= 3;
						tvNames.setText(frames[index]);
						handler.postDelayed(tvThread, 300);
					}

				};
			}
			handler.postDelayed(tvThread, 100);
	}

    /**
     * Shows the clear-text icon only while the editor has text.
     */
    private void initX() {

        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
			ivX.setVisibility(View.VISIBLE);
		} else {
			ivX.setVisibility(View.INVISIBLE);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the handler's callback swallow every later message, so background results do not
        // touch views after destruction.
        isFinish = true;
        if (tvThread != null) {
            handler.removeCallbacks(tvThread);
        }
        DataObserverManager.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && null != data) {
            ccids = (List<String>) data.getSerializableExtra(KEY_SMS_CCIDS);
        }
        // 收起tagrop
        if (isExpand) {
            expandOrShrink();
        }
        isDataOperating = true;
        initTvLoading();
        initReceiversInfo(ccids, true, null, 0);
        LogUtil.debug(TAG, "onActivityResult ----ccids.size :" + (ccids == null ? 0 : ccids.size()));
    }

	/**
	 * Copies ccids before starting the thread, so later changes from onDelete or onActivityResult
	 * do not affect the list being iterated. aCcid and code carry the notification that caused
	 * this reload (null and 0 for a plain load).
	 */
	private void initReceiversInfo(final List<String> ccids, final boolean isFromResult, final String aCcid, final int code) {

		final List<String> ccidSnapshot = ccids == null ? null : new ArrayList<>(ccids);
		new Thread(new Runnable() {
			@Override
			public void run() {
				initSourceData(ccidSnapshot, isFromResult, aCcid, code);
			}
		}).start();

	}

	/**
	 * Synchronized because each reload starts its own thread and all of them share map, names and
	 * the id lists. Overlapping passes therefore run one after another.
	 */
	public synchronized void initSourceData(List<String> ccids, boolean isFromResult, String aCcid, int code) {

		if (null != needRemoveCCIDS)
			needRemoveCCIDS.clear();


		// Any notice other than a timeout clears a pending first timeout for the same aCcid
		// string, so a later timeout counts as the first again.
		if (code != 100007 && null != timeOutCcids && timeOutCcids.contains(aCcid)){
			int index = timeOutCcids.indexOf(aCcid);
			timeOutCcids.remove(aCcid);
		}


		// An empty or null list returns before any handler message is sent.
		if (null == ccids || ccids.size() <= 0)
			return;

		// aCcid is a JSON array string of ccids. It is parsed by jsonConvertAddRemoveList only for
		// codes -1 and a repeated 100007.
		if (aCcid != null && aCcid.length() > 0){
			switch (code) {
				case -1:
					// 默认加入不发短信的容器
					LogUtil.debug(TAG, "-1 ccids : " + aCcid);
					jsonConvertAddRemoveList(aCcid, TYPE_REMOVE);
					break;
				// Example: the first 100007 with the string ["7"] stores that string. A second one
				// with the same string puts "7" into reTimeOutCcids and marks the names as
				// incomplete.
				case 100007:
					// 被确认超时的人
					if (null == timeOutCcids) {
						timeOutCcids = new ArrayList<>();
					}
					if (!timeOutCcids.contains(aCcid)) {
						// 如果列表里没有，此次是第一次失败
						timeOutCcids.add(aCcid);
					} else {
						// 列表有了，则确定是第二次失败，移除发短信的容器
						jsonConvertAddRemoveList(aCcid, TYPE_RETIMEOUT);
						flag_not_getallnames = true;
					}
					break;
				default:
					break;
			}
		}


		if (map == null)
			map = new HashMap<>();
		if (names == null)
			names = new ArrayList<>();
		if (needReLoadCCIDS == null)
			needReLoadCCIDS = new ArrayList<>();
		if (null == needRemoveCCIDS)
			needRemoveCCIDS = new ArrayList<>();

		// All derived lists are rebuilt from scratch on every pass, so removed receivers disappear
		// from the tags.
		map.clear();
		names.clear();
		needReLoadCCIDS.clear();

		// 1 从ccids中移除不发短信的ccid
		if (needRemoveCCIDS.size()>0) {
			// This filtering only changes this pass's copy. The ccids field that sendSms uses
			// keeps these ids.
			List<String> filteredCcids = new ArrayList<>();
			for (String ccid : ccids) {
				if (!needRemoveCCIDS.contains(ccid))
					filteredCcids.add(ccid);
			}
			ccids = filteredCcids;
		}

		for (String ccid : ccids) {
			// Only the first matching row is used. The ",ccid" suffix keeps two contacts with the
			// same name as distinct tags, for example "Li,12" and "Li,34".
			List<Contactinfo> contactinfoList = DataSupport.where("ccid = ?", ccid).find(Contactinfo.class);

			if (null != contactinfoList && contactinfoList.size() > 0){
				Contactinfo contactinfo = contactinfoList.get(0);
				if (null != contactinfo && !TextUtils.isEmpty(contactinfo.getName())){
					String name = contactinfo.getName()+","+ccid;
					map.put(name, ccid);
					names.add(name);
					continue;
				}
			}

			// 从网络再次请求的失败的
			if (null != reTimeOutCcids && reTimeOutCcids.contains(ccid))
			{
				continue;
			}

			// 存放在未获取姓名的列表里
			needReLoadCCIDS.add(ccid);
		}


		// 2 没有从本地获得姓名的ccid，通知从网络获取
		if (null != needReLoadCCIDS && needReLoadCCIDS.size() > 0) {
			// The network fetch runs on the UI thread through the handler. isDataOperating stays
			// true until a later pass finds every name locally or the network is found to be
			// unavailable.
			handler.sendEmptyMessage(WHAT_GETCONTACTS_NET);
		} else {
			isDataOperating = false;
			// Both messages end in the same handler branch. The what-code only records whether the
			// pass came from the chooser.
			if (isFromResult) {
				handler.sendEmptyMessage(WHAT_ONACTIVITY_RESULT);
			} else {
				handler.sendEmptyMessage(WHAT_GETNAMES_OVER);
			}
		}


	}

	/**
	 * Splits a JSON array string into one of two lists by type. Empty entries are skipped, and
	 * malformed JSON is printed and otherwise ignored.
	 */
	public void jsonConvertAddRemoveList(String ccid, int type) {
		try {
			JSONArray array = new JSONArray(ccid);
			if (null != array && array.length() > 0){

				for (int i=0;i<array.length();i++){
					String ccidtemp = array.getString(i);
					if (!TextUtils.isEmpty(ccidtemp)){
						switch (type) {
						case TYPE_REMOVE:
								needRemoveCCIDS.add(ccidtemp);
							break;
						case TYPE_RETIMEOUT:
								if (null == reTimeOutCcids)
									reTimeOutCcids = new ArrayList<>();
								reTimeOutCcids.add(ccidtemp);
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no network, loading ends with the names found so far, and the incomplete flag is set.
	 * With a network, only the request is sent, and completion comes later through
	 * notifyContactData.
	 */
	final void getContactsFromNet() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (null != needReLoadCCIDS && needReLoadCCIDS.size() > 0) {
				LogUtil.debug(TAG, "正在获取" + needReLoadCCIDS.size() + "位联系人");
				getContactDataNetWork();
			}
		} else {
			isDataOperating = false;
			flag_not_getallnames = true;
			handler.sendEmptyMessage(WHAT_GETNAMES_OVER);
		}
	}

	/**
	 * Splits the ids into chunks of 50, each posted as its own message. Example: 120 ids gives
	 * 120/50 = 2 with remainder 20, so 3 chunks of 50, 50 and 20. 100 ids gives 2 chunks with
	 * remainder 0, so both have 50.
	 */
	protected void getContactDataNetWork() {
		JSONArray jsonArray = new JSONArray(needReLoadCCIDS);
		if (jsonArray.length() > 0) {
			// 每次最多请求50位联系人
			if (jsonArray.length() > 50) {
				int numberOfChunks = jsonArray.length() / 50;
				int last = jsonArray.length() % 50;
				if (last > 0)
					numberOfChunks = numberOfChunks + 1;
				for (int i = 0; i < numberOfChunks; i++) {
					// The whole array string, the chunk index and the chunk count are passed, and
					// the returned string becomes this message's id list.
					String firstCcids = JsonChunker.chunk(jsonArray.toString(), i, numberOfChunks);
					Message message = new Message();
					ContactHolder contactinfo = new ContactHolder();
					if (i != numberOfChunks - 1) {
						contactinfo.contactNumber = 50;
					} else if (last > 0) {
						contactinfo.contactNumber = last;
					} else {
						contactinfo.contactNumber = 50;
					}
					contactinfo.strCcids = firstCcids;
					message.obj = contactinfo;
					message.what = MessageConstants.GET_CONTACT_DATA_CODE;
					handler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				ContactHolder contactinfo = new ContactHolder();
				contactinfo.strCcids = jsonArray.toString();
				contactinfo.contactNumber = jsonArray.length();
				message.obj = contactinfo;
				message.what = MessageConstants.GET_CONTACT_DATA_CODE;
				handler.sendMessage(message);
			}
		}
	}


	/**
	 * ccids may be absent from the intent, in which case loading stops at the empty check in
	 * initSourceData. In resend mode the old text is filled in and locked, and the receiver row is
	 * disabled.
	 */
	private void initDataFromIntent() {
		ccids = (List<String>) getIntent().getSerializableExtra(KEY_SMS_CCIDS);
		flag_fromSmsDetail = getIntent().getBooleanExtra(KEY_BOOLEAN, false);
		if (flag_fromSmsDetail){
            String content = getIntent().getStringExtra(KEY_SMS_RESEND_CONTENT);
            contentEdit.setText(content);
            contentEdit.setFocusable(false);
            contentEdit.setEnabled(false);
            rlReceivers.setEnabled(false);
        }
	}

    private void initView() {
        // For example, with the starting values this shows "0/181" and "计1条短信".
        tvNumber.setText(number+"/"+MAX_NUM);
        tvCount.setText("计"+countNum+"条短信");
    }

    /**
     * 60字以内 = 1
     * 119字以内 = 2
     * 其余 = 3
     */
    private int getCount(int number) {
        // The length is counted in chars. The maximum of 181 still falls in the last band, so the
        // count never exceeds 3.
        if(number<=60)
        	return 1;
        else if(number<=119)
        	return 2;
        else
        	return 3;
    }
    
    @Override
    protected void rightMarkClick() {
        // Requires trimmed text and at least one receiver before showing the confirmation.
        // Whitespace-only text is rejected.
        super.rightMarkClick();
        CommonUtil.hideSoftInput(contentEdit);
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入要发送的内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (null == ccids || ccids.size() <= 0) {
            Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
            return;
        }

        confirmSendSms(content);
    }

    private void confirmSendSms(final String content) {
        // The receiver summary and the content are shown in green, under bold labels separated by
        // blank lines. Only the dialog's OK button sends.
        String names = getReceiversTip();
        SpannableString spanStringre = new SpannableString("收件人 :");
        int radmlength = spanStringre.length();
        spanStringre.setSpan(new StyleSpan(Typeface.BOLD), 0, radmlength, 0);

        SpannableString spanStrreNames = new SpannableString(names);
        int reNameslength = spanStrreNames.length();
        spanStrreNames.setSpan(new ForegroundColorSpan(Color.parseColor("#4bc221")), 0, reNameslength, 0);

        SpannableString spanStrcontent2 = new SpannableString("内容 :");
        int contentLength2 = spanStrcontent2.length();
        spanStrcontent2.setSpan(new StyleSpan(Typeface.BOLD), 0, contentLength2, 0);

        SpannableString spanStrcontent = new SpannableString(content);
        int contentLength = spanStrcontent.length();
        spanStrcontent.setSpan(new ForegroundColorSpan(Color.parseColor("#4bc221")), 0, contentLength, 0);

        CharSequence fromSequence = TextUtils.concat(spanStringre, "\n", "\n", spanStrreNames, "\n", "\n", spanStrcontent2, "\n", "\n", spanStrcontent);


        PopupHelper.getInstance().showConfirmDialogWithButton(this, contentEdit,new ConfirmCallback() {
            @Override
            public void okClick(String name) {

            }

            @Override
            public void okClick() {
                sendSms(content);
            }

            @Override
            public void cancelClick() {

            }
        }, "确认发送", fromSequence, "发送");
    }

    /**
     * Joins at most the first three names, with the ",ccid" part stripped, using "、", then drops
     * the trailing separator. Example: tags A,1 B,2 C,3 D,4 with 4 ccids give "A、B、C等共4位联系人". The
     * total comes from ccids, so it also counts receivers without a tag.
     */
    public String getReceiversTip() {
        if (null != names && names.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                if (i > 2)
                    break;
				String aftername = getAfterFilterStr(names.get(i));
				sb.append(aftername + "、");
            }
            String str = sb.toString().substring(0, sb.toString().length() - 1);
            String other = "";
            if (names.size() > 3) {
                other = "等共" + ccids.size() + "位联系人";
            }
            return str + other;
        }
        return "共" + ccids.size() + "位联系人";
    }

	/**
	 * Cuts at the last comma, so a name that itself contains commas keeps them. Example:
	 * "Li,Wei,123" becomes "Li,Wei". Text without a comma is returned unchanged.
	 */
	private String getAfterFilterStr(String beforeStr) {
		if (!TextUtils.isEmpty(beforeStr) && beforeStr.contains(",")) {
			String aftername = beforeStr.substring(0, beforeStr.lastIndexOf(","));

			return aftername;
		}
		return beforeStr;

	}

    private MyTextWatcher mWatcher;
    
    class MyTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int before) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text resets the counter to 0 characters and 1 message. Otherwise the length,
            // capped at MAX_NUM, decides the message count.
            if(s.length()>0){
            number=s.length();
            if(number>MAX_NUM){
                s=(Editable) s.subSequence(0,MAX_NUM);
                number=MAX_NUM;
            }
                countNum=getCount(number);
                
            }else{
                number=0;
                countNum=1;
            }
            initView();
        	initX();
        }
    };
    
    /**
     * With an empty uuid, the uuid is fetched again and the user must tap send again. Status 1
     * leads to the success message. Status -1 and a network timeout both post WHAT_RETRY with the
     * same content, whose handler closes the progress dialog. Other known statuses show a toast,
     * and unknown ones only close the dialog.
     */
    final void sendSms(final String content) {
    	if (TextUtils.isEmpty(uuid)){
			Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
			uuid = CommonUtil.getUuid(this);
			return;
		}
        showProgressDialog();
        HttpApi.getInstance().sendSms(this, uuid, ccids.size(), new JSONArray(ccids).toString() ,"",content, new QGHttpHandler<ContactDetalBean>(this, false) {
            @Override
            public void onGetDataSuccess(ContactDetalBean bean) {
                SmsEdit.this.dismissProgressDialog();
                if (bean != null) {
                    switch (bean.status) {
                        case 1:
                            SmsEdit.this.handler.sendEmptyMessage(WHAT_SEND_SMS_SUCCESS);
                            break;
						case -12:
							// -12 没有任何手机号码符合区段要求
							CommonUtil.showToast(SmsEdit.this, "没有任何手机号码符合区段要求");
							break;
						case -11:
							// -11 传递的手机号码不符合要求,手机号整合后数组是空
							CommonUtil.showToast(SmsEdit.this, "传递的手机号码不符合要求,手机号整合后数组是空");
							break;
						case -20:
							// -20 短信内容不得为空
							CommonUtil.showToast(SmsEdit.this, "短信内容不得为空");
							break;
						case -21:
							// -21 短信内容字数不符合要求
							CommonUtil.showToast(SmsEdit.this, "短信内容字数不符合要求");
							break;
						case -40:
							// -40 短信中包含非法文字
							CommonUtil.showToast(SmsEdit.this, "短信中包含非法文字");
							break;
						case -30:
							// -30 不存在的发送者
							CommonUtil.showToast(SmsEdit.this, "不存在的发送者");
							break;
						case -31:
							// -31 发送者已经离线
							CommonUtil.showToast(SmsEdit.this, "发送者已经离线");
							break;
						case -32:
							// -32 不存在的学校
							CommonUtil.showToast(SmsEdit.this, "不存在的学校");
							break;
						case -33:
							// -33 发送的群组不存在或该层级不是班级
							CommonUtil.showToast(SmsEdit.this, "发送的群组不存在或该层级不是班级");
							break;
						case -50:
							// -50 学校短信余额不足请充值
							CommonUtil.showToast(SmsEdit.this, "学校短信余额不足请充值");
							break;
						case -60:
							// -60 系统移动运营商短信余额不足请联系技术或客服
							CommonUtil.showToast(SmsEdit.this, "系统移动运营商短信余额不足请联系技术或客服");
							break;
						case -61:
							// -61 系统联通运营商短信余额不足请联系技术或客服
							CommonUtil.showToast(SmsEdit.this, "系统联通运营商短信余额不足请联系技术或客服");
							break;
						case -62:
							// -62 系统电信运营商短信余额不足请联系技术或客服
							CommonUtil.showToast(SmsEdit.this, "系统电信运营商短信余额不足请联系技术或客服");
							break;
						case -1:
							Message message = Message.obtain();
							message.what = WHAT_RETRY;
							message.obj = content;
							SmsEdit.this.handler.sendMessage(message);
							break;
                        default:
                            break;
                    }
                } else {
                    SmsEdit.this.dismissProgressDialog();
                }
            }

            @Override
            public void onNetWorkFailure() {
                SmsEdit.this.dismissProgressDialog();
				CommonUtil.showToastById(SmsEdit.this, R.string.str_network_failed);
			}

			@Override
			public void onNetWorkTimeOut() {
				Message message = Message.obtain();
				message.what = WHAT_RETRY;
				message.obj = content;
				SmsEdit.this.handler.sendMessage(message);
			}
		});
    }

	/**
	 * Asks whether to send again. OK calls sendSms with the same text, and cancel leaves the
	 * screen as it is.
	 */
	protected void timeOutRetry(final String content) {
		PopupHelper.getInstance().showConfirmDialog(this, contentEdit, new ConfirmCallback() {
			@Override
			public void okClick(String name) {
			}

			@Override
			public void okClick() {
                sendSms(content);
			}

			@Override
			public void cancelClick() {
			}
		}, "请求超时", "再次发送 ?");
	}

	@Override
	protected void back() {
		CommonUtil.hideSoftInput(contentEdit);
        CommonUtil.hideSoftInput(contentEdit);
        startActivity(new Intent(this, SmsListActivity.class).putExtra(KEY_BOOLEAN, true));
        finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.hideSoftInput(contentEdit);
			startActivity(new Intent(this, SmsListActivity.class).putExtra(KEY_BOOLEAN, true));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    Runnable tvThread;
    /**
     * Created with the activity, so messages posted from the loader thread are handled on the UI
     * thread. The callback returns isFinish, and returning true stops Handler from calling
     * handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            return isFinish;
        }
    }) {
        public void handleMessage(Message message) {
            switch (message.what) {
                case WHAT_SEND_SMS_SUCCESS:
                    Toast.makeText(SmsEdit.this, "发送成功", Toast.LENGTH_SHORT).show();
                    // Leaves one second for the toast before going back to the list.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SmsEdit.this, SmsListActivity.class).putExtra(KEY_BOOLEAN, true));
                            finish();
                        }
                    }, 1000);
                    break;
                case WHAT_ONACTIVITY_RESULT:
                case WHAT_GETNAMES_OVER:
                    if (tvThread != null) {
                        // Nulling tvThread makes the next initTvLoading create a new animation
                        // instead of reposting this one.
                        handler.removeCallbacks(tvThread);
                        tvThread = null;
                    }
                    sortNameByPinyin();
                    initReceiversNamesTv();
                    break;
                case WHAT_GETCONTACTS_NET:
                	getContactsFromNet();
                    break;
				// The default label sits in the middle but still only matches unlisted codes, so
				// its position has no effect.
				default:
					break;
                case MessageConstants.GET_CONTACT_DATA_CODE:
                    ContactHolder holder = (ContactHolder) message.obj;
                    if (null != holder) {
						int contactnumber = holder.contactNumber;
						String strccid = holder.strCcids;
                        // Empty chunks or a zero count are dropped without a request.
                        if (contactnumber > 0 && !StringUtils.isEmpty(strccid))
                            CommonUtil.requestContacts(SmsEdit.this, contactnumber, strccid, null, false);
                    }
					break;
                case WHAT_RETRY:
                	dismissProgressDialog();
                	String retryContent= (String) message.obj;
                	timeOutRetry(retryContent);
                	break;
            }
        }
    };

    /**
     * Sorts names in place with NameComparator, created once. Any exception is ignored and the
     * order left as it is.
     */
    protected void sortNameByPinyin() {
        try {
            if (null != names && names.size() > 0) {
				if (comparator == null)
					comparator = new NameComparator();
				Collections.sort(names, comparator);
			} else
				return;
        } catch (Exception e) {
        }
    }

    /**
     * With no names, the summary is cleared and a dialog asks the user to choose receivers again.
     */
    public void initReceiversNamesTv() {
        int sizeofName = names.size();
        LogUtil.debug(TAG, "names.size --> " + sizeofName);

        if (sizeofName > 0) {
            tvNames.setText(getReceiversTip());
        } else {
            tvNames.setText("");
            noContactsSelect();
        }
    }

	private void noContactsSelect() {
        // Both buttons call expandOrShrink, and OK then opens the chooser.
        PopupHelper.getInstance().showConfirmDialog(this, contentEdit, new ConfirmCallback() {
            @Override
            public void okClick(String name) {

            }

            @Override
            public void okClick() {
                expandOrShrink();
				goToChooseForResult();

            }

            @Override
            public void cancelClick() {
                expandOrShrink();
            }
		}, "无收件人", "重新选人 ?");
	}

	@Override
	public void onAppend(TagGroup tagGroup, String tag) {
		Toast.makeText(this, tag, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onDelete(TagGroup tagGroup, String tag) {
		if (!TextUtils.isEmpty(tag) && null != map && map.size()>0 && map.containsKey(tag)) {
			if (null != names && names.size()>0 && names.contains(tag)) {
				String ccid = map.get(tag);
				if (ccids != null && ccids.size()>0 && ccids.contains(ccid)) {
					ccids.remove(ccid);
				}
				if (null != map)
                map.remove(tag);
				names.remove(tag);
				initReceiversNamesTv();
			}
		}


	}

	@Override
	public void onSelected(boolean isSelected) {
		this.isChecked = isSelected;
	}

	@Override
	public void notifyPublicData() {

	}

	@Override
	public void notifyGroupData() {

	}

	@Override
	public void notifyContactData(Mygroup aMyGroup, final String aCcidss, final int code) {

		initReceiversInfo(ccids, false, aCcidss, code);
	}

	/**
	 * Names whose pinyin starts with a letter a–z sort before the rest, and within each part the
	 * whole pinyin string decides. The ",ccid" suffix is part of the compared string, so equal names are
	 * ordered by ccid. Any exception counts as "lhs first".
	 */
	class NameComparator implements Comparator<String> {
		/**
		 * A first pinyin letter in this set puts the name in the first group.
		 */
		String strData = "abcdefghijklmnopqrstuvwxyz";

		@Override
		public int compare(String lhs, String rhs) {
			try {
				lhs = StringUtils.toPinyin(lhs);
				rhs = StringUtils.toPinyin(rhs);
				// An empty pinyin string makes substring throw, which ends in the -1 below.
				String firstLetterLhs = lhs.substring(0, 1).toLowerCase(Locale.ENGLISH);
				String firstLetterRhs = rhs.substring(0, 1).toLowerCase(Locale.ENGLISH);

				boolean containsLhs = strData.contains(firstLetterLhs);
				boolean containsRhs = strData.contains(firstLetterRhs);

				// Example: "zhang" against "1abc" gives -1, "1abc" against "zhang" gives 1, and
				// two letter-led names compare as whole strings.
				return !containsRhs ? (containsLhs ? -1 : lhs.compareTo(rhs)) : !containsLhs ? 1 : lhs.compareTo(rhs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
}
