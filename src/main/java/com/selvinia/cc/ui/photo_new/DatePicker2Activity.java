package com.selvinia.cc.ui.photo_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks one part of a date for the search screen: type 1 a year, type 2 a month (1 to 12). The
 * first entry, "全部", returns 0, which the caller reads as no choice. The result comes back
 * under request 88 with "type" and "year" or "month".
 */
public class DatePicker2Activity extends Activity {

	public static final int REQUEST_SELECT = 88;

	/** Years offered, counting back from the current one. */
	private static final int YEAR_COUNT = 10;

	public static void actionStart(Activity context, int type) {
		context.startActivityForResult(new Intent(context, DatePicker2Activity.class).putExtra("type", type), REQUEST_SELECT);
	}

	private int type;
	private final List<Integer> values = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		type = getIntent().getIntExtra("type", 0);

		List<String> labels = new ArrayList<>();
		labels.add("全部");
		values.add(0);
		if (type == 1) {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			for (int i = 0; i < YEAR_COUNT; i++) {
				labels.add((year - i) + "年");
				values.add(year - i);
			}
		} else {
			for (int m = 1; m <= 12; m++) {
				labels.add(m + "月");
				values.add(m);
			}
		}

		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra(type == 1 ? "year" : "month", values.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		setContentView(listView);
	}
}
