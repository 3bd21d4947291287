package com.selvinia.cc.ui.photo_new;

import android.app.Activity;
import android.content.Intent;

/**
 * The date picker of ui.notice.score.DatePickerAcitivity, with starters for its year and
 * year-month modes (the choice comes back under request 66) and for a full date that the caller
 * tells apart by its selectType (request 88).
 */
public class DatePickerAcitivity extends com.selvinia.cc.ui.notice.score.DatePickerAcitivity {

	public static final int REQUEST_DATE = 66;
	public static final int REQUEST_SELECT_TYPE = 88;

	/**
	 * Picks a year; "year" comes back.
	 */
	public static void actionStart(Activity context, int year) {
		context.startActivityForResult(new Intent(context, DatePickerAcitivity.class)
				.putExtra("year", year).putExtra("from", "select_year"), REQUEST_DATE);
	}

	/**
	 * Picks a year and month; "year" and the 1-based "month" come back.
	 */
	public static void actionStart(Activity context, int year, int month) {
		context.startActivityForResult(new Intent(context, DatePickerAcitivity.class)
				.putExtra("year", year).putExtra("month", month).putExtra("from", "select_year_month"), REQUEST_DATE);
	}

	/**
	 * Picks a full date; "birthday" (yyyy-MM-dd) and the given "selectType" come back.
	 */
	public static void actionStartSelectType(Activity context, int selectType) {
		context.startActivityForResult(new Intent(context, DatePickerAcitivity.class)
				.putExtra("selectType", selectType), REQUEST_SELECT_TYPE);
	}
}
