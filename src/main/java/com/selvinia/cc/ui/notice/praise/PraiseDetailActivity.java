/*
 * Shows one praise record. The screen is drawn first from the bean passed in the Intent, then from
 * the full record fetched from the server by praise_id, which replaces the bean and triggers a
 * second drawing. initViewData sets the type-based colours and image, the title, the content, the
 * school name from the first class group, the student line from the signed-in user's contact info,
 * and the publisher and date line. Each text is only set when a value exists, so a redraw keeps
 * earlier text where the new bean has none.
 */
package com.selvinia.cc.ui.notice.praise;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseResultBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PraiseBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class PraiseDetailActivity extends BaseActivity {

	private PraiseBean bean;

	private ImageView ivCornerType, image;

	private TextView tvPraiseName, tvSchoolName, tvName, tvPublisher, tvContent;

	private RelativeLayout layout_image;

	private LinearLayout layout_bg;

	/**
	 * 打开
	 * @param context
	 * @param Bean
	 */
	public static void actionStart(Context context, PraiseBean Bean) {
		context.startActivity(new Intent(context, PraiseDetailActivity.class).putExtra("praise_bean", Bean));
	}

	/**
	 * 根据praise_id打开
	 * @param context
	 * @param praise_id
	 */
	public static void actionStart(Context context, String praise_id) {
		// An empty id launches nothing. Otherwise the bean carries only the id, so the first
		// drawing is mostly blank until the fetch returns.
		if (!StringUtil.isEmpty(praise_id)) {
			PraiseBean bean = new PraiseBean();
			bean.setPraise_id(praise_id);
			context.startActivity(new Intent(context, PraiseDetailActivity.class).putExtra("praise_bean", bean));
		}
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_praise_detail, null);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void findViews() {
		layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
		ivCornerType = (ImageView) findViewById(R.id.ivCornerType);
		layout_image = (RelativeLayout) findViewById(R.id.layout_image);
		image = (ImageView) findViewById(R.id.image);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPraiseName = (TextView) findViewById(R.id.tvPraiseName);
		tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
		tvPublisher = (TextView) findViewById(R.id.tvPublisher);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_praise_detail_mime));
		// If the extra is missing, bean is null, so initViewData draws nothing and no request is
		// sent.
		bean = (PraiseBean) getIntent().getSerializableExtra("praise_bean");
		initViewData();
		bpraiseGetActInfo();
	}

	private void initViewData() {
		try {
			if (bean != null) {
				initImageData();
				initPraiseNameData();
				if (!StringUtil.isEmpty(bean.getContent())) {
					tvContent.setText(bean.getContent());
				} else {
					tvContent.setText("");
				}
				String schooName = "";
				// The school name comes from the user's first class group, not from the praise; it
				// stays unchanged if the list is empty or the name is blank.
				List<Mygroup> mygroups = XwgUtils.getClassGroupList();
				if (mygroups != null && mygroups.size() > 0) {
					Mygroup mygroup = mygroups.get(0);
					if (mygroup != null && !StringUtil.isEmpty(mygroup.getPname())) {
						schooName = mygroup.getPname();
						tvSchoolName.setText(schooName);
					}
				}
				String className = "";
				String ccid = XwgUtils.getUserCCID(getApplicationContext());
				Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), ccid);
				if (contactinfo != null) {
					// Type 3 uses the class-name format string and every other type the
					// student-name format; in both cases the name is the signed-in user's, not a
					// field of the praise.
					if (bean != null && bean.getType() == 3) {
						className = String.format(getString(R.string.str_praise_student_name_class), contactinfo.getName());
						tvName.setText(className);
					} else {
						className = String.format(getString(R.string.str_praise_student_name), contactinfo.getName());
						tvName.setText(className);
					}
				}
				String date = "";
				// Without a create time, the publisher line is still formatted, with an empty
				// date.
				if (!StringUtil.isEmpty(bean.getCreate_time())) {
					date = DateUtil.getTimedateStr23(bean.getCreate_time());
				}
				if (!StringUtil.isEmpty(bean.getPublisher())) {
					String publisher = String.format(getString(R.string.str_praise_student_publisher), bean.getPublisher(), date);
					tvPublisher.setText(publisher);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取表扬信息
	 */
	private void bpraiseGetActInfo() {
		if (bean != null && !StringUtil.isEmpty(bean.getPraise_id())) {
			QGHttpRequest.getInstance().bpraiseGetActInfo(PraiseDetailActivity.this, XwgUtils.getUserUUID(PraiseDetailActivity.this), bean.getPraise_id(), new QGHttpHandler<PraiseResultBean>(PraiseDetailActivity.this, true) {
				@Override
				public void onGetDataSuccess(PraiseResultBean result) {
					if (result != null && result.item != null) {
						// The server record carries its key in id, so it is copied into praise_id
						// to keep getPraise_id working on the replacement bean.
						result.item.setPraise_id(result.item.id);
						PraiseDetailActivity.this.bean = result.item;
						PraiseDetailActivity.this.initViewData();
					}
				}
				@Override
				public void onNetWorkFailure() {
					// On failure or timeout, the screen keeps showing the bean from the Intent.
					Utils.showToast(PraiseDetailActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}
				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(PraiseDetailActivity.this.getApplicationContext(), "网络连接超时，请重试");
				}
			});
		}
	}

	private void initImageData() {
		// type==1为校级表扬，type==2为班级表扬
		switch (bean.getType()) {
		case 1:
			ivCornerType.setImageResource(R.drawable.praise_school_corner);
			layout_bg.setBackgroundResource(R.drawable.bg_praise_detail_red);
			layout_image.setBackgroundResource(R.drawable.praise_circle_red_1);
			tvPraiseName.setTextColor(getResources().getColor(R.color.praise_red));
			tvName.setTextColor(getResources().getColor(R.color.praise_red));
			break;
		case 2:
			ivCornerType.setImageResource(R.drawable.praise_class_corner);
			layout_bg.setBackgroundResource(R.drawable.bg_praise_detail_green);
			layout_image.setBackgroundResource(R.drawable.praise_circle_green_1);
			tvPraiseName.setTextColor(getResources().getColor(R.color.praise_green));
			tvName.setTextColor(getResources().getColor(R.color.praise_green));
			break;
		// Type 3 uses a blue style; any type other than 1, 2 or 3 leaves the layout's default
		// drawables and colours.
		case 3:
			ivCornerType.setImageResource(R.drawable.praise_blue_corner);
			layout_bg.setBackgroundResource(R.drawable.bg_praise_detail_blue);
			layout_image.setBackgroundResource(R.drawable.praise_circle_blue_1);
			tvPraiseName.setTextColor(getResources().getColor(R.color.praise_blue));
			tvName.setTextColor(getResources().getColor(R.color.praise_blue));
			break;
		}
		if (!StringUtil.isEmpty(bean.getImg())) {
			// Asks the image service for a square of 380dp in pixels; when there is no image URL,
			// the image view keeps its layout default.
			int width = Utils.dip2px(PraiseDetailActivity.this, 380);
			int height = Utils.dip2px(PraiseDetailActivity.this, 380);
			String qiniuImageUrl = Utils.getQiNiuAppointSizeUrl(bean.getImg(), 1, width, height, true);
			DebugUtils.error("qiniuImageUrl:" + qiniuImageUrl);
			ImageLoader.getInstance().displayImage(qiniuImageUrl, image, ImageUtil.getImageOption());
		}
	}

	private void initPraiseNameData() {
		try {
			if (!StringUtil.isEmpty(bean.getName())) {
				// Font size depends on Utils.getStrlength. Lengths below 6 get 24dp, 7 to 11 get
				// 18dp, and anything else, including exactly 6, gets 10dp. A length of 8 gives
				// 18dp, which is converted to px and set with COMPLEX_UNIT_PX, so it is not scaled
				// a second time.
				int sum = Utils.getStrlength(bean.getName());
				int size = 10;
				if (sum < 6) {
					size = 24;
				} else if (sum > 6 && sum < 12) {
					size = 18;
				}
				int size_result = Utils.dip2px(PraiseDetailActivity.this, size);
				tvPraiseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_result);
				String name = "“" + bean.getName() + "”";
				tvPraiseName.setText(name);
			} else {
				tvPraiseName.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
