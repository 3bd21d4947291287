/*
 * Binds folder rows for a list view: each row shows a thumbnail, title, creator, count and size,
 * plus a date column and year headers built from its media time text. setDataList stores the list
 * and groups its beans by year into maps. The year header reads maps to show a count and total
 * size for that year, so totals appear only after setDataList has run. getView passes to
 * getItemView, which calls initDateView for rows whose privates value is not 9. initDateView
 * compares each row with its neighbours to pick labels and separator lines, and calls
 * initDateYearView for the first row of each year.
 */
package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFolderList2Adapter extends BaseAdapter {

	/**
	 * Backs getCount, getItem and every neighbour lookup in the date logic, so it must be non-null
	 * before the list asks for its count.
	 */
	private List<WorkFolderBean> lists;
	private Context mContext;
	private boolean isMove;

	public WorkFolderList2Adapter(Context mContext, List<WorkFolderBean> dataList, IWorkFolderViewNew albumView) {
		this.lists = dataList;
		this.mContext = mContext;

		// maps is left empty here, so year totals stay blank until setDataList is called.
		this.albumView = albumView;
	}

	public WorkFolderList2Adapter(Context mContext, List<WorkFolderBean> dataList, IWorkFolderViewNew albumView, boolean isMove) {
		this.lists = dataList;
		this.mContext = mContext;

		this.albumView = albumView;
		this.isMove = isMove;
	}

	/**
	 * Rounded image options from ImageUtil with show_icon_work_2 as the drawable argument, shared
	 * by every row's image load.
	 */
	private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.show_icon_work_2, 8);
	private IWorkFolderViewNew albumView;

	/**
	 * Replaces the list and rebuilds the year groups from scratch; it does not notify the view
	 * itself.
	 */
	public void setDataList(List<WorkFolderBean> dataList) {
		try {
			this.lists = dataList;
			maps.clear();
			if (lists != null && lists.size() > 0) {
				for (WorkFolderBean bean : lists) {
					// Beans with a null, empty or shorter-than-four-character media time are left
					// out of every year group, so they add nothing to any total.
					if (bean != null && !StringUtil.isEmpty(bean.getMediatime_txt()) && bean.getMediatime_txt().length() >= 4) {
						List<WorkFolderBean> ssList = new ArrayList<>();

						// The year key is the first four characters parsed as an int, for example
						// "2021-05-03" gives 2021. A non-numeric prefix throws, and the outer
						// catch then ends grouping for the remaining beans.
						int year = Integer.parseInt(bean.getMediatime_txt().substring(0, 4));
						if (maps.get(year) != null && maps.get(year).size() > 0) {
							ssList.addAll(maps.get(year));
							// Uses equals, so a bean already present in its year group is not
							// added twice.
							if (!ssList.contains(bean)) {
								ssList.add(bean);
							}
							maps.put(year, ssList);
						} else {
							ssList.add(bean);
							maps.put(year, ssList);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Year to beans of that year, read by initDateYearView for its count and size totals. Its keys
	 * come from the text prefix, while headers look them up by DateUtil's parsed year, so the two
	 * must agree for totals to show.
	 */
	private Map<Integer, List<WorkFolderBean>> maps = new HashMap<>();

	/**
	 * Year to collapsed flag: true hides that year's rows, and a missing entry counts as expanded.
	 */
	private Map<Integer, Boolean> mapss_expand = new HashMap<>();


	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}

	private boolean isSubject;

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkFolderBean data = lists.get(position);
		return getItemView(position, convertView, parent, data);
	}

	public View getItemView(final int position, View convertView, ViewGroup parent, final WorkFolderBean data) {
		ViewHolder holder;
		// The holder caches the looked-up child views on the recycled row, so the lookups run only
		// once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_work_folder2, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
			holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
			holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
			holder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
			holder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
			holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
			holder.line = convertView.findViewById(R.id.line);
			holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.line3 = convertView.findViewById(R.id.line3);
			holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);
			holder.create_name = (TextView) convertView.findViewById(R.id.create_name);
			holder.line_name = convertView.findViewById(R.id.line_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// A recycled row may carry separator visibility from an earlier item, so both
			// separators are reset before binding.
			holder.line.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.title.setText(data.getTitle());
			// A privates value of 9 marks the private folder, which gets a fixed image and no
			// creator, menu or date column. Every other value takes the normal path.
			if (data.getPrivates() != 9) {
				String str = String.format(mContext.getString(R.string.str_photo_list_6_3), ""+data.getRealname());
				holder.create_name.setText(str);

				holder.create_name.setVisibility(View.VISIBLE);
				holder.line_name.setVisibility(View.VISIBLE);
				holder.detail_more.setVisibility(View.VISIBLE);
				holder.layout_year.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);

				// Runs before the text fields below; it sets visibility and margins only and does
				// not touch the title, image or size fields.
				initDateView(position, holder);

				String imagetUrl = XwgUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 166, 166, true);
				ImageLoader.getInstance().displayImage(imagetUrl, holder.iv, options);

				// In this branch tvImagesNum holds the media time text, tvImagesfsize the work
				// count and tvMediatime the size. The private branch uses those three views the
				// other way round.
				if (!StringUtil.isEmpty(data.getMediatime_txt())) {
					holder.tvImagesNum.setText(data.getMediatime_txt());

				} else {
					holder.tvImagesNum.setText("");
				}
				String workNum = String.format(mContext.getString(R.string.str_space_49), "" + data.getWork_num());
				holder.tvImagesfsize.setText(workNum);

				// The numeric check keeps Long.parseLong from failing on text such as "abc", which
				// falls back to "0MB".
				if (!StringUtil.isEmpty(data.getFilesizes()) && StringUtil.isNumeric(data.getFilesizes())) {
					String mediatime_txt = String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(data.getFilesizes())));
					holder.tvMediatime.setText(mediatime_txt);
				} else {
					holder.tvMediatime.setText("0MB");

				}
			} else {
				/**
				 * 私密作品夹
				 */
				holder.detail_more.setVisibility(View.GONE);
				holder.create_name.setVisibility(View.GONE);
				holder.line_name.setVisibility(View.GONE);
				holder.layout_content.setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);
				holder.tvDay.setText("");
				holder.tvMonth.setText("");

				// Row 0 drops the year strip entirely, while later rows keep it INVISIBLE so it
				// still takes up space.
				if (position == 0) {
					holder.layout_year.setVisibility(View.GONE);
				} else {
					holder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, 0);
					if (position == 0) {
						holder.layout_year.setVisibility(View.GONE);
					} else {
						holder.layout_year.setVisibility(View.INVISIBLE);
					}
				}

				holder.line.setVisibility(View.GONE);
				holder.line3.setVisibility(View.GONE);
				holder.line2.setVisibility(View.VISIBLE);
				// 图片数

				String mediatime_txt = String.format(mContext.getString(R.string.str_space_49_1), "" + data.getWork_num());
				holder.tvImagesNum.setText(mediatime_txt);

				if (!StringUtil.isEmpty(data.getMediatime_txt())) {
					holder.tvMediatime.setText(XwgUtils.showTimestampYMstr(data.getMediatime_txt()));
				} else {
					holder.tvMediatime.setText("");
				}

				if (!StringUtil.isEmpty(data.getFilesizes()) && StringUtil.isNumeric(data.getFilesizes())) {
					String size = String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(data.getFilesizes())));
					holder.tvImagesfsize.setText(size);

				} else {
					holder.tvImagesfsize.setText("0MB");
				}
				/**
				 * 私密作品夹图片是固定设置
				 */
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_icon_work_3, holder.iv, options);
			}
			// A final copy lets the anonymous click listener reach the holder.
			final ViewHolder finalHolder = holder;
			holder.detail_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data != null) {

						// The popup receives the bound bean and albumView, so menu actions act on
						// this row's folder.
						PopupWindowUtil2.getInstance().showWorkFolderPop2(mContext, finalHolder.detail_more, data, albumView, true, true);
					}
				}
			});

			holder.tv_expand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Looks up the bean by the position captured at bind time, then flips that
						// year's flag: null or false becomes true, true becomes false.
						String strTime = lists.get(position).getMediatime_txt();
						CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(strTime);
						if (calendateBean != null) {
							if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
								mapss_expand.put(calendateBean.getYear(), false);
							} else {
								mapss_expand.put(calendateBean.getYear(), true);
							}
							// Redrawing makes initDateView and initDateYearView read the new flag,
							// which hides or shows every row of that year.
							notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The last row never shows the bottom line, whatever the date logic set.
			if (position == lists.size() - 1) {
				holder.line.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 月日年的进
	 *
	 * @param position
	 * @param holder
	 */
	private void initDateView(final int position, ViewHolder holder) {
		try {
			LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
			linearParams3.setMargins(0, 0, 0, 0);

			holder.line2.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);

			WorkFolderBean data2 = lists.get(position);
			String strTime = data2.getMediatime_txt();
			CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(strTime);
			if (calendateBean != null) {
				if (position > 0) {
					holder.layout_year.setVisibility(View.GONE);
					holder.line3.setVisibility(View.GONE);

					WorkFolderBean data_back = lists.get(position - 1);
					WorkFolderBean data_back1 = null;
					if (position < lists.size() - 1) {
						data_back1 = lists.get(position + 1);
					}

					CalendateBean calendateBeanBack = DateUtil.getCalendateBeanBytime2(data_back.getMediatime_txt());
					// Day and month show only on the first row of a day. For example, rows dated
					// 2021-05-03 then 2021-05-03 leave the second row's day and month blank.
					if (calendateBeanBack != null && calendateBean.getDay() == calendateBeanBack.getDay() && calendateBean.getMonth() == calendateBeanBack.getMonth() && calendateBean.getYear() == calendateBeanBack.getYear()) {
						holder.tvDay.setText("");
						holder.tvMonth.setText("");
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));

						initDateMonthView(calendateBean, holder);
					}

					// Same year as the previous row means no header here. The row's content is
					// hidden when its year is collapsed.
					if (calendateBeanBack != null && calendateBeanBack.getYear() == calendateBean.getYear()) {
						holder.layout_year.setVisibility(View.GONE);
						holder.line3.setVisibility(View.GONE);
						holder.line2.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);

						if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
							holder.layout_content.setVisibility(View.GONE);
						} else {
							holder.layout_content.setVisibility(View.VISIBLE);

							holder.line.setVisibility(View.VISIBLE);
						}

						// If the next row is in the same year, the inner line joins them unless
						// the year is collapsed. If it starts another year, line3 closes this year
						// off. The last row skips this check.
						if (position < lists.size() - 1) {
							WorkFolderBean data_back_ss = lists.get(position + 1);
							CalendateBean calendateBack_ss = DateUtil.getCalendateBeanBytime2(data_back_ss.getMediatime_txt());

							if (calendateBack_ss != null && calendateBack_ss.getYear() == calendateBean.getYear()) {
								holder.line3.setVisibility(View.GONE);

								if (mapss_expand.get(calendateBack_ss.getYear()) != null && mapss_expand.get(calendateBack_ss.getYear())) {
									holder.line.setVisibility(View.GONE);
								} else {
									holder.line.setVisibility(View.VISIBLE);
								}
							} else {
								holder.line3.setVisibility(View.VISIBLE);
								holder.line.setVisibility(View.GONE);
							}
						}

					} else {
						// The previous row had another year or no parsable date, so this row opens
						// a new year and draws its header.
						initDateYearView(position, data2, calendateBean, holder);
					}

				} else {
					// The first row always shows its full day, month and year header, since there
					// is nothing above it to compare with.
					holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));

					initDateMonthView(calendateBean, holder);

					initDateYearView(position, data2, calendateBean, holder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 年份
	 *
	 * @param calendateBean
	 */
	private void initDateYearView(final int position, WorkFolderBean data2, CalendateBean calendateBean, final ViewHolder holder) {
		try {
			if (calendateBean != null) {
				String yearStr = String.format(mContext.getString(R.string.str_photo_list_14), "" + calendateBean.getYear());
				holder.tvYear.setText(yearStr);

				// The private-folder variant keeps the header INVISIBLE past row 0 and adds top
				// and bottom margins from dimension resources in place of the toggle.
				if (data2 != null && data2.getPrivates() == 9) {
					holder.layout_content.setVisibility(View.VISIBLE);
					if (position == 0) {
						holder.layout_year.setVisibility(View.GONE);
					} else {
						holder.layout_year.setVisibility(View.INVISIBLE);
					}
					holder.line3.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
					linearParams3.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_year_top_2), 0,
							(int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));

					holder.line2.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.GONE);
					holder.detail_more.setVisibility(View.GONE);
				} else {
					holder.detail_more.setVisibility(View.VISIBLE);
					holder.layout_year.setVisibility(View.VISIBLE);

					holder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, (int) mContext.getResources().getDimension(R.dimen.dp_2));

					// Collapsed: the content is hidden, totals are shown and the toggle uses
					// str_xwg_179 with icon_expand_1_1. Expanded: the content is shown, totals are
					// hidden and the toggle uses str_xwg_178 with icon_expand_2.
					if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
						holder.layout_content.setVisibility(View.GONE);
						holder.line2.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);
						holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
						holder.tv_total.setVisibility(View.VISIBLE);

						Drawable expand_drableHead = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
						// setCompoundDrawables draws using the drawable's own bounds, so without
						// setBounds the icon would have zero size.
						expand_drableHead.setBounds(0, 0, expand_drableHead.getMinimumWidth(), expand_drableHead.getMinimumHeight());
						holder.tv_expand.setCompoundDrawables(null, null, expand_drableHead, null);
					} else {
						holder.layout_content.setVisibility(View.VISIBLE);
						holder.line2.setVisibility(View.GONE);
						holder.line.setVisibility(View.VISIBLE);
						holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
						holder.tv_total.setVisibility(View.GONE);

						Drawable expand_drableHead = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
						expand_drableHead.setBounds(0, 0, expand_drableHead.getMinimumWidth(), expand_drableHead.getMinimumHeight());
						holder.tv_expand.setCompoundDrawables(null, null, expand_drableHead, null);
					}

					LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
					linearParams3.setMargins(0, 0, 0, 0);

					holder.line3.setVisibility(View.VISIBLE);
					holder.line2.setVisibility(View.GONE);

					// The same rule as in initDateView: a following row of the same year shows the
					// inner line, and a year change shows line3.
					if (position < lists.size() - 1) {
						WorkFolderBean data_back_ss = lists.get(position + 1);
						CalendateBean calendateBack_ss = DateUtil.getCalendateBeanBytime2(data_back_ss.getMediatime_txt());

						if (calendateBack_ss != null && calendateBack_ss.getYear() == calendateBean.getYear()) {
							holder.line3.setVisibility(View.GONE);
							holder.line.setVisibility(View.VISIBLE);
						} else {
							holder.line3.setVisibility(View.VISIBLE);
							holder.line.setVisibility(View.GONE);
						}
					}

					try {
						// Sums count and size over every item of the year in maps, not only the
						// visible rows. For example, sizes "1024" and "2048" give total 2 and
						// fileSize 3072 before formatting. A null or non-numeric size counts as
						// zero bytes.
						if (maps.get(calendateBean.getYear()) != null && maps.get(calendateBean.getYear()).size() > 0) {

							List<WorkFolderBean> ssList = maps.get(calendateBean.getYear());

							long total = 0;
							long fileSize = 0;
							if (ssList != null && ssList.size() > 0) {
								for (WorkFolderBean photovame : ssList) {
									if (photovame != null) {
										total++;
										if (!StringUtil.isEmpty(photovame.getFilesizes()) && StringUtil.isNumeric(photovame.getFilesizes())) {
											fileSize += Long.parseLong(photovame.getFilesizes());
										}
									}
								}
							}
							String sizeStr = XwgUtils.getExpireStr(fileSize);

							String yearStr2 = String.format(mContext.getString(R.string.str_xwg_177_3), "" + total, sizeStr);
							holder.tv_total.setText(yearStr2);
						} else {
							// With no group for this year, for example before setDataList has run,
							// the totals text is formatted with empty count and size.
							String yearStr2 = String.format(mContext.getString(R.string.str_xwg_177_3), "", "");
							holder.tv_total.setText(yearStr2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 月份
	 *
	 * @param calendateBean
	 */
	private void initDateMonthView(CalendateBean calendateBean, ViewHolder holder) {
		if (calendateBean != null) {
			String monthStr = String.format(mContext.getString(R.string.str_photo_list_15), "" + calendateBean.getMonth());
			holder.tvMonth.setText(monthStr);
			holder.tvMonth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the private label's text and background.
	 */
	private void initPrivateView(WorkFolderBean data, ViewHolder holder) {
		try {
			holder.tvPrivate.setText("");
			holder.tvPrivate.setBackground(null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the work count through str_space_341 into tvImagesNum.
	 */
	private void initImagesSumView(WorkFolderBean data, ViewHolder holder) {
		String mediatime_txt = String.format(mContext.getString(R.string.str_space_341), "" + data.getWork_num());
		holder.tvImagesNum.setText(mediatime_txt);
	}

	/**
	 * Child views of one inflated row, stored as the row's tag so a recycled row skips the
	 * lookups.
	 */
	class ViewHolder {

		public ImageView iv, detail_more;
		public TextView title;
		public TextView tvDay, tvMonth, tvYear, tvPrivate, tvImagesNum, tvMediatime, tvImagesfsize;
		public TextView tvSubject;
		/**
		 * line joins rows within a year, line3 closes a year, and line2 is shown for the
		 * private-folder row.
		 */
		public View line, line2, line3;
		public LinearLayout layout_content;
		public RelativeLayout layout_year;
		public TextView tv_total;
		public TextView tv_expand;
		public TextView create_name;
		public View line_name;
	}

}
