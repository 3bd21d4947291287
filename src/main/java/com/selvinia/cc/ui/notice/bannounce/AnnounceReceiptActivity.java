/*
 * Lets the user pick one of four receipt types (0 none, 1 notify, 2 poll, 3 collect) through
 * checkboxes that act as a single choice. For type 2, the user also edits the titles of the poll
 * options. initViewData reads the "notify_type" and "poll" extras, and the result intent returns
 * the chosen type and, for a poll, the options as JSON. receipt_type is shared state: both the
 * checkbox listeners and the row click handlers write it, and initViews then unchecks the other
 * boxes and shows the matching panel. Poll rows are built by addView, either from the spinner
 * count or from the passed list, and they are read back by view id on confirm.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班通通知回执
 *
 */
public class AnnounceReceiptActivity extends BaseActivity implements View.OnClickListener {
    private MaterialSpinner poll_num;
    private LinearLayout layout_poll, layout_collect_receipt, layout_poll_receipt;
    private CheckBox is_no_receipt, is_notify_receipt, is_poll_receipt, is_collect_receipt;
    private RelativeLayout layout_no_recipet, layout_notify_receipt,
            layout_poll_receipt_re, layout_layout_collect_receipt_re;
    /**
     * Raw poll JSON from the intent. When it is non-empty, initViews does not rebuild the poll
     * rows itself.
     */
    private String polls;
    /**
     * The working list of options. It is kept in step with the EditTexts by their watchers and
     * grows in addView, so titles survive when rows are rebuilt.
     */
    private List<PollBean> poll;
    /**
     * Holds 0 to 3, or -1 after the active row is clicked again to clear it; rightMarkClick
     * reports -1 as 0.
     */
    private int receipt_type = 0;
    /**
     * The row click handlers set this to 1 when a row selects its type and to 0 when a row clears
     * it.
     */
    private int is_receipted = 0;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_receipt, null);
    }

    @Override
    protected void findViews() {
        poll_num = (MaterialSpinner) findViewById(R.id.poll_num);
        layout_poll = (LinearLayout) findViewById(R.id.layout_poll);
        layout_collect_receipt = (LinearLayout) findViewById(R.id.layout_collect_receipt);
        layout_poll_receipt = (LinearLayout) findViewById(R.id.layout_poll_receipt);
        is_no_receipt = ((CheckBox) findViewById(R.id.is_no_receipt));
        is_notify_receipt = ((CheckBox) findViewById(R.id.is_notify_receipt));
        is_poll_receipt = ((CheckBox) findViewById(R.id.is_poll_receipt));
        is_collect_receipt = ((CheckBox) findViewById(R.id.is_collect_receipt));
        layout_no_recipet = (RelativeLayout) findViewById(R.id.layout_no_recipet);
        layout_notify_receipt = (RelativeLayout) findViewById(R.id.layout_notify_receipt);
        layout_poll_receipt_re = (RelativeLayout) findViewById(R.id.layout_poll_receipt_re);
        layout_layout_collect_receipt_re = (RelativeLayout) findViewById(R.id.layout_layout_collect_receipt_re);
    }

    @Override
    protected void setListener() {
        layout_no_recipet.setOnClickListener(this);
        layout_notify_receipt.setOnClickListener(this);
        layout_poll_receipt_re.setOnClickListener(this);
        layout_layout_collect_receipt_re.setOnClickListener(this);
        is_no_receipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked sets the type. The unchecks done inside initViews come
                // back here with false and do nothing, which keeps the listeners from looping.
                if (isChecked) {
                    receipt_type = 0;
                    initViews();
                }
            }
        });

        is_notify_receipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receipt_type = 1;
                    initViews();
                }
            }
        });

        is_poll_receipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receipt_type = 2;
                    initViews();
                } else {
                    // When this box is unchecked by initViews or a row click, its panel is hidden.
                    layout_poll_receipt.setVisibility(View.GONE);
                }
            }
        });

        is_collect_receipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    receipt_type = 3;
                    initViews();
                } else {
                    layout_collect_receipt.setVisibility(View.GONE);
                }
            }
        });


        // Spinner index 0 stands for two options
        poll_num.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Rows are rebuilt for the new count; for example, position 1 gives three rows
                // with ids 0, 1 and 2. The poll list is not shrunk, so titles from longer counts
                // reappear if the count grows again.
                layout_poll.removeAllViews();
                for (int i = 0; i < position + 2; i++) {
                    addView(i);
                }
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent("回执设置");
        changeRightMark("确定");
        // The spinner items come from a string array resource.
        poll_num.setItems(getResources().getStringArray(R.array.poll_num));
        initViewData();
    }

    /**
     * Builds one row with the option label and an EditText whose id equals item. The title is
     * prefilled from poll when an entry exists, and a blank PollBean is appended when poll is too
     * short.
     */
    private void addView(int item) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setPadding(10, 10, 10, 10);
        TextView textView = new TextView(this);
        EditText editText = new EditText(this);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SmallTextSize));
        editText.setBackgroundResource(R.drawable.shape_circle_dark);
        editText.setHint("请输入内容");
        // rightMarkClick finds this field with findViewById(i) inside row i, so the id must equal
        // the row's position.
        editText.setId(item);
        if (poll == null)
            poll = new ArrayList<>();
        if (poll != null && poll.size() > 0 && item < poll.size()) {
            editText.setText(poll.get(item).getTitle());
        }
        // Rows are built in order from 0, so at most one entry is added per call and each entry's
        // index matches its row.
        if (poll.size() <= item) {
            PollBean pollBean = new PollBean();
            poll.add(pollBean);
        }
        // The watcher writes the trimmed text back to poll at this row's index, which is what lets
        // a rebuilt row show its old title.
        editText.addTextChangedListener(new MyTextWatcher(item, editText) {
            @Override
            public void afterTextChanged(Editable s, int position, EditText editText) {
                String str = editText.getText().toString().trim();
                if (poll != null && poll.size() > 0 && position < poll.size()) {
                    poll.get(position).setTitle(str);
                }
            }
        });
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.poll_width),
                (int) getResources().getDimension(R.dimen.poll_height));
        textView.setText(XwgUtils.getPollOptions(item));
        linearLayout.addView(textView);
        linearLayout.addView(editText, param);
        layout_poll.addView(linearLayout);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        Intent data = new Intent();
        // With no type selected, the result reports type 0.
        if (receipt_type == -1)
            receipt_type = 0;
        data.putExtra("notify_type", receipt_type);
        // Titles are read from the visible rows, not from poll. Any empty title shows a dialog and
        // returns without finishing. For example, three filled rows give three beans whose options
        // come from getPollOptions(0), (1) and (2).
        if (receipt_type == 2) {
            List<PollBean> list = new ArrayList<>();
            for (int i = 0; i < layout_poll.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) layout_poll.getChildAt(i);
                EditText et = (EditText) ll.findViewById(i);
                PollBean pollBean = new PollBean();
                String etStr = et.getText().toString().trim();
                if (StringUtil.isEmpty(etStr)) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请输入调查项目内容");
                    return;
                }
                pollBean.setTitle(etStr);
                pollBean.setOption(XwgUtils.getPollOptions(i));
                list.add(pollBean);
            }
            Gson gson = new Gson();
            // The "poll" extra is added only for type 2.
            data.putExtra("poll", gson.toJson(list));
        }
        hideSoftInput();
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Each case hides the panel that does not apply and unchecks the other three boxes, so at most
     * one box stays checked. A value of -1 matches no case and changes nothing.
     */
    private void initViews() {
        switch (receipt_type) {
            case 0:
                layout_collect_receipt.setVisibility(View.GONE);
                layout_poll_receipt.setVisibility(View.GONE);
                is_notify_receipt.setChecked(false);
                is_poll_receipt.setChecked(false);
                is_collect_receipt.setChecked(false);
                break;
            case 1:
                layout_collect_receipt.setVisibility(View.GONE);
                layout_poll_receipt.setVisibility(View.GONE);
                is_no_receipt.setChecked(false);
                is_poll_receipt.setChecked(false);
                is_collect_receipt.setChecked(false);
                break;
            case 2:
                layout_collect_receipt.setVisibility(View.GONE);
                layout_poll_receipt.setVisibility(View.VISIBLE);
                is_no_receipt.setChecked(false);
                is_notify_receipt.setChecked(false);
                is_collect_receipt.setChecked(false);
                // When poll JSON was passed in, this skips the build and keeps the rows that
                // initViewData creates from that list.
                if (StringUtil.isEmpty(polls)) {
                    layout_poll.removeAllViews();
                    // Row count is the spinner index plus two.
                    for (int i = 0; i < poll_num.getSelectedIndex() + 2; i++) {
                        addView(i);
                    }
                }
                break;
            case 3:
                layout_collect_receipt.setVisibility(View.VISIBLE);
                layout_poll_receipt.setVisibility(View.GONE);
                is_no_receipt.setChecked(false);
                is_notify_receipt.setChecked(false);
                is_poll_receipt.setChecked(false);
                break;
        }
    }

    private void initViewData() {
        // Missing extras mean type 0 and no poll list.
        receipt_type = getIntent().getIntExtra("notify_type", 0);
        polls = getIntent().getStringExtra("poll");
        switch (receipt_type) {
            case 0:
                is_no_receipt.setChecked(true);
                break;
            case 1:
                is_notify_receipt.setChecked(true);
                break;
            case 2:
                // Checking the box fires its listener, which runs initViews before the list below
                // is parsed. Because polls is already set at that point, no default rows are
                // built.
                is_poll_receipt.setChecked(true);
                if (!StringUtil.isEmpty(polls)) {
                    Gson gson = new Gson();
                    poll = gson.fromJson(polls, new TypeToken<List<PollBean>>() {
                    }.getType());
                    if (poll != null && poll.size() > 0) {
                        int size = poll.size();
                        for (int i = 0; i < size; i++) {
                            addView(i);
                        }
                    }
                    // Shows the number of passed options, for example "3", as the spinner's text.
                    poll_num.setText(poll.size() + "");
                }
                break;
            case 3:
                is_collect_receipt.setChecked(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_no_recipet) {
            clickNoRecipet();
        } else if (v.getId() == R.id.layout_notify_receipt) {
            clickNotifyReceipt();
        } else if (v.getId() == R.id.layout_poll_receipt_re) {
            clickPollReceiptRe();
        } else if (v.getId() == R.id.layout_layout_collect_receipt_re) {
            clickCollectReciptRe();
        }
    }

    /**
     * Clicking the row of the active type clears the selection to -1. Clicking any other row
     * selects that type, and its setChecked(true) also reaches the box listener, so initViews runs
     * twice.
     */
    private void clickNoRecipet() {
        if (receipt_type == 0) {
            is_receipted = 0;
            is_no_receipt.setChecked(false);
            receipt_type = -1;
        } else {
            is_receipted = 1;
            receipt_type = 0;
            is_no_receipt.setChecked(true);
        }
        initViews();
    }

    private void clickNotifyReceipt() {
        if (receipt_type == 1) {
            is_receipted = 0;
            is_notify_receipt.setChecked(false);
            receipt_type = -1;
        } else {
            is_receipted = 1;
            receipt_type = 1;
            is_notify_receipt.setChecked(true);
        }
        initViews();
    }

    /**
     * For example, with type 2 active, a click unchecks the poll box, whose listener hides the
     * poll panel, and leaves the type at -1.
     */
    private void clickPollReceiptRe() {
        if (receipt_type == 2) {
            is_receipted = 0;
            is_poll_receipt.setChecked(false);
            receipt_type = -1;
        } else {
            is_receipted = 1;
            receipt_type = 2;
            is_poll_receipt.setChecked(true);
        }
        initViews();
    }

    private void clickCollectReciptRe() {
        if (receipt_type == 3) {
            is_receipted = 0;
            is_collect_receipt.setChecked(false);
            receipt_type = -1;
        } else {
            is_receipted = 1;
            receipt_type = 3;
            is_collect_receipt.setChecked(true);
        }
        initViews();
    }


    /**
     * Binds a row index and its EditText to a watcher, so the abstract callback knows which poll
     * entry to update. The two other TextWatcher callbacks do nothing.
     */
    private abstract class MyTextWatcher implements TextWatcher {
        private int position;
        private EditText editText;

        public MyTextWatcher(int position, EditText et) {
            super();
            this.position = position;
            this.editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s, position, editText);
        }

        public abstract void afterTextChanged(Editable e, int position,
                                              EditText et);
    }
}
