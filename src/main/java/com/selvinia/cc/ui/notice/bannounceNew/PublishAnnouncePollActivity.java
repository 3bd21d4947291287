/*
 * Lets the user build a poll for an announcement: a title, one of two types held in select_type,
 * and up to 10 options listed in a RecyclerView. clickAddPoll appends each new PollBean both to
 * poll and to the adapter. The long-press actions of AnnouncePollListener (edit, move up, move
 * down, delete) are forwarded to the adapter, and a delete also removes the bean from poll and
 * relabels the remaining rows. poll and the adapter's list are separate lists holding the same
 * PollBean objects, and poll.size() sets both the 10-option cap and the next row's label. On OK
 * the adapter's rows go to BannounceManageSubject as Gson JSON, with the title and type, and the
 * screen closes.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  添加投票
 *
 */
public class PublishAnnouncePollActivity extends BaseActivity implements AnnouncePollListener,
        View.OnClickListener {
    private LinearLayout layout_poll;
    private RadioGroup radioGroup;
    /**
     * Poll type sent on OK; it starts at 1 and becomes 1 or 2 from the radio buttons btn_1 and
     * btn_2.
     */
    private int select_type = 1;
    private RecyclerView recyclerView;
	private PublishAnnouncePollDataAdapter adapter;
	/**
	 * Rows added so far. Its size caps additions at 10 and gives each new row its option label, so
	 * it has to shrink on delete, as clickDelete does.
	 */
	private List<PollBean> poll;
	private EditText tv_title;
	/**
	 * JSON of the options sent on OK. It starts as the "poll" intent extra and is replaced on OK
	 * only when the adapter has rows.
	 */
	private String polls;

	public static void actionStart(Context context){
		Intent intent=new Intent(context,PublishAnnouncePollActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Passes existing options as the "poll" extra. initData stores it in polls, but the list is
	 * not filled from it, so it is sent unchanged if no rows are added.
	 */
	public static void actionStart(Context context, String polls){
		Intent intent=new Intent(context,PublishAnnouncePollActivity.class);
		intent.putExtra("poll",polls);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_publish_announce_poll, null);
	}

	@Override
	protected void findViews() {
		hideTitle();
		layout_poll=findViewById(R.id.layout_poll);
		radioGroup=findViewById(R.id.radioGroup);
		recyclerView=findViewById(R.id.listview);
		tv_title = findViewById(R.id.tv_title);
		adapter=new PublishAnnouncePollDataAdapter(this,this);
		LinearLayoutManager layoutManager=new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		scroll_view=findViewById(R.id.scroll_view);
		// Leaves scrolling to the outer NestedScrollView, so the list moves as part of the page.
		recyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.btn_1){
					select_type=1;
				}else if(checkedId==R.id.btn_2){
					select_type=2;
				}
			}
		});
	}

	@Override
	protected void initData() {
		polls = getIntent().getStringExtra("poll");
	}
	
	private void addView(final int i) {
		if(poll!=null && poll.size()==10){
			return;
		}
		LinearLayout layoutAdd = new LinearLayout(this);
		layoutAdd.setPadding(10, 15, 10, 15);
		final TextView tv1 = new TextView(this);
		final EditText edit = new EditText(this);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SmallTextSize));
		edit.setBackgroundResource(R.drawable.shape_circle_dark);
		edit.setHint("请输入选项(最多30个汉字)");
		edit.setPadding(30, 5, 30, 5);
		edit.setId(i);
		if(poll ==null){
			poll = new ArrayList<>();
		}
		if(poll !=null && poll.size() > 0  && i < poll.size()){
			edit.setText(poll.get(i).getTitle());
		}
		if(poll.size() <= i){
			PollBean p = new PollBean();
			poll.add(p);
		}
		edit.addTextChangedListener(new MyTextWatcher(i, edit) {
			@Override
			public void afterTextChanged(Editable s, int p, EditText t) {
				String cont = t.getText().toString().trim();
				if(poll !=null && poll.size() > 0  && p < poll.size()){
					poll.get(p).setTitle(cont);
				}
			}
		});
		LinearLayout.LayoutParams defaultParams2 = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.poll_width), (int)getResources().getDimension(R.dimen.poll_height));
		tv1.setText(XwgUtils.getPollOptions(i));
		layoutAdd.addView(tv1);
		layoutAdd.addView(edit, defaultParams2);
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		defaultParams.setMargins(0, 0, 0, 30);
		layout_poll.addView(layoutAdd, defaultParams);
	}
	
	private void clickOk() {
		Intent intent = new Intent();
		List<PollBean> list=new ArrayList<>();
		for(int i = 0, max = layout_poll.getChildCount(); i < max; i++) {
			View layoutAdd = layout_poll.getChildAt(i);
			EditText  edit = (EditText) layoutAdd.findViewById(i);
			PollBean pollBean=new PollBean();
			String content=edit.getText().toString().trim();
			if(StringUtil.isEmpty(content)){
				DialogNewActivity.actionStart(getApplicationContext(),"请输入调查项目内容");
				return;
			}
			pollBean.setTitle(content);
			pollBean.setOption(XwgUtils.getPollOptions2(i));
			list.add(pollBean);
		}
		intent.putExtra("poll", new Gson().toJson(list));
	}
	
	/**
	 * Takes the clicked View, so it can serve as a click handler. The label is computed from
	 * poll.size() before the add, so on an empty list the first row gets getPollOptions2(0).
	 */
	public void clickAddPoll(View v){
		try {
			hideSoftInput();
			if(poll == null){
				poll = new ArrayList<>();
			}
			if(poll.size() >= 10){
				DialogNewActivity.actionStart(PublishAnnouncePollActivity.this, "您最多添加10个选项");
			}else {
				PollBean pollBean=new PollBean();
				pollBean.setOption(XwgUtils.getPollOptions2(poll.size()));
				poll.add(pollBean);
				// addData also marks this new last row as the only editable one, and
				// notifyDataSetChanged rebinds every row to show that.
				adapter.addData(pollBean);
				adapter.notifyDataSetChanged();
				// Scrolls the outer page to its bottom, because the list itself does not scroll.
				scroll_view.fullScroll(View.FOCUS_DOWN);
				recyclerView.smoothScrollToPosition(poll.size()-1);//定位到最后一个
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	
	public void clickClose(View v){
		finish();
	}
	/**
	 * Adapts TextWatcher so the subclass receives the position and EditText it was built with;
	 * only afterTextChanged does anything.
	 */
	private abstract class MyTextWatcher implements TextWatcher {
		private int position;
		private EditText editText;
		public MyTextWatcher(int position, EditText editText) {
			this.position = position;
			this.editText = editText;
		}

		@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
				afterTextChanged(s, position, editText);
            }

            public abstract void afterTextChanged(Editable s, int position, EditText editText);

    }
	/**
	 * Outer scroll container found in findViews; clickAddPoll scrolls it to the bottom after
	 * adding a row.
	 */
	private NestedScrollView scroll_view;
	/**
	 * clickEdit to clickDelete are the actions offered for a long-pressed row. clickEdit makes only that row
	 * editable and opens the keyboard.
	 */
	@Override
	public void clickEdit(int position) {
		if(adapter!=null){
			adapter.setEdit(position);
			showSoftInput();
		}

	}

	@Override
	public void clickMoveUp(int position) {
		if(adapter!=null){
			// Reorders only the adapter's list. Each bean keeps its option label and poll keeps
			// its order, so a label moves along with its row.
			adapter.moveUp(position);
		}
	}

	@Override
	public void clickMoveDown(int position) {
		if(adapter!=null){
			adapter.moveDown(position);
		}
	}

	@Override
	public void clickDelete(int position) {
		if(adapter!=null){
			// The bean is read from the adapter before setDelete removes it. Reading it afterwards
			// would remove the wrong bean from poll, or index past the end.
			if(poll!=null && adapter.getDatas()!=null && position>=0 && position<adapter.getDatas().size()){
				poll.remove(adapter.getDatas().get(position));
			}
			adapter.setDelete(position);
			// Relabels rows by their new index. For example, deleting the second of three rows
			// leaves two rows labelled getPollOptions2(0) and getPollOptions2(1).
			for(int i=0;adapter.getDatas()!=null && i<adapter.getDatas().size();i++){
				adapter.getDatas().get(i).setOption(XwgUtils.getPollOptions2(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnOK){
			String poll_titles = tv_title.getText().toString().trim();
			// With no rows, polls keeps the value initData read from the intent, which is null
			// when the screen was opened without the extra.
			if(adapter!=null&&adapter.getDatas()!=null&&adapter.getDatas().size()>0){
				polls=new Gson().toJson(adapter.getDatas());
			}
			BannounceManageSubject.getInstance().addAnnouncePoll(poll_titles,polls,select_type);
			finish();
		}else if(v.getId()==R.id.btnCancel){
			finish();
		}
	}
}
