/*
 * Builds the About screen: it inflates the aboutqxt layout as the centre view, binds seven
 * clickable rows and two version labels, and routes each row tap from onClick to a destination.
 * Three rows open remote help pages in CCBrowserActivity through goWeb. The privacy row opens a
 * bundled asset page in WebLocalActivity, the contact and feedback rows start their own
 * activities, and the version row shows a progress dialog before handing off to
 * XwgUtils.checkVersion. The version labels are filled in initData, which uses views bound in
 * findViews, so findViews must run first.
 */
package com.selvinia.cc.ui.person;

import android.app.Dialog;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.WebLocalActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 关于学望通
 * 
 * @ClassName: AbountSchoolThroughActivity
 */
public class AbountSchoolThroughActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rlAboutqxt; // 关于
	RelativeLayout rlCommonquestion; // 常见问题
	RelativeLayout rlTermOfService; // 服务条款
	RelativeLayout rlCheckVersion; // 检查版本
	RelativeLayout rlContactUs; // 联系我们
	RelativeLayout rlFeedBack; // 意见反馈
	RelativeLayout rlScore; // 评价我们
	RelativeLayout aboutqxt_termofprivate_rl; // 隐私条款

	TextView tvVersion; // 版本
	TextView tvCheckVersion; // 检查版本

	GestureDetector mgDetector;

	String versionName;

	RelativeLayout aboutqxt_aboutqxt_rl;

	RelativeLayout aboutqxt_commonproblem_rl;

	RelativeLayout aboutqxt_termofservice_rl;

	RelativeLayout aboutqxt_checkversion_rl;

	RelativeLayout aboutqxt_contactus_rl;

	private RelativeLayout aboutqxt_feedback_rl;

	TextView aboutqxt_version_tv;

	TextView aboutqxt_checkversion_tv;

	@Override
	protected View getCenterView() {

		// Passing a null root returns the inflated view unattached, leaving its placement to the
		// caller.
		return LayoutInflater.from(this).inflate(R.layout.aboutqxt, null);
	}

	@Override
	protected void findViews() {

		// Each id must exist in the aboutqxt layout; otherwise findViewById returns null and
		// setListener throws on the matching setOnClickListener call.
		aboutqxt_version_tv = (TextView) findViewById(R.id.aboutqxt_version_tv);
		aboutqxt_checkversion_tv = (TextView) findViewById(R.id.aboutqxt_checkversion_tv);
		aboutqxt_aboutqxt_rl = (RelativeLayout) findViewById(R.id.aboutqxt_aboutqxt_rl);
		aboutqxt_commonproblem_rl = (RelativeLayout) findViewById(R.id.aboutqxt_commonproblem_rl);
		aboutqxt_termofservice_rl = (RelativeLayout) findViewById(R.id.aboutqxt_termofservice_rl);
		aboutqxt_checkversion_rl = (RelativeLayout) findViewById(R.id.aboutqxt_checkversion_rl);
		aboutqxt_contactus_rl = (RelativeLayout) findViewById(R.id.aboutqxt_contactus_rl);
		aboutqxt_feedback_rl = (RelativeLayout) findViewById(R.id.aboutqxt_feedback_rl);
		aboutqxt_termofprivate_rl = (RelativeLayout) findViewById(R.id.aboutqxt_termofprivate_rl);
	}

	@Override
	protected void setListener() {

		// Every row shares this activity as its listener, so onClick tells the rows apart by view
		// id.
		aboutqxt_aboutqxt_rl.setOnClickListener(this);
		aboutqxt_commonproblem_rl.setOnClickListener(this);
		aboutqxt_termofservice_rl.setOnClickListener(this);
		aboutqxt_checkversion_rl.setOnClickListener(this);
		aboutqxt_contactus_rl.setOnClickListener(this);
		aboutqxt_feedback_rl.setOnClickListener(this);
		aboutqxt_termofprivate_rl.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		changeCenterContent(getResources().getString(R.string.str_about));
		mgDetector = new GestureDetector(this, new GestureListener(this));
		// The value is shown as it is; when StringUtil.isEmpty reports it empty, both labels keep
		// whatever text the layout gives them.
		versionName = Utils.getVersionCode(getApplicationContext());
		if (!StringUtil.isEmpty(versionName)) {
			aboutqxt_checkversion_tv.setText(versionName);
			aboutqxt_version_tv.setText(versionName);
		}
	}

	@Override
	public void onClick(View bt) {

		// A tap on a view whose id matches none of these branches does nothing.
		if (bt.getId() == R.id.aboutqxt_aboutqxt_rl) {

			// The second argument becomes the "from" extra for CCBrowserActivity: 1 for about, 2
			// for the FAQ and 3 for the service terms.
			goWeb("http://app.example/Help/about.html", 1);
		} else if (bt.getId() == R.id.aboutqxt_commonproblem_rl) {

			goWeb("http://app.example/Help/faq.html", 2);
		} else if (bt.getId() == R.id.aboutqxt_termofservice_rl) {

			goWeb("http://app.example/Help/service.html", 3);
		} else if (bt.getId() == R.id.aboutqxt_checkversion_rl) {

			checkVersion();
		} else if (bt.getId() == R.id.aboutqxt_contactus_rl) {

			ContactUsActivity.actionStart(this);
		} else if (bt.getId() == R.id.aboutqxt_feedback_rl) {

			startActivity(new Intent(getApplicationContext(), FeedBackActivity.class));
		} else if (bt.getId() == R.id.aboutqxt_termofprivate_rl) {

			// The privacy page is a packaged asset, and its "from" value of 3 is read by
			// WebLocalActivity, separate from the 3 that goWeb sends to CCBrowserActivity.
			startActivity(new Intent(getApplicationContext(),
					WebLocalActivity.class).putExtra("path",
					"file:///android_asset/privates_1.html")
					.putExtra("from", 3));
		}
	}

	private void goWeb(String url, int from) {

		// The application context only names the package for the component; startActivity is still
		// called on this activity, so no new-task flag is needed.
		startActivity(new Intent(getApplicationContext(),CCBrowserActivity.class)
		.putExtra("url", url)
		.putExtra("from", from));
	}

	private void checkVersion() {

		// The dialog is a local variable passed to XwgUtils.checkVersion, so nothing in this class
		// can dismiss it afterwards.
		Dialog dialog = new Dialog(this, R.style.Dialog);
		// The title feature must be requested before setContentView, because Android throws if a
		// feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_progress);
		dialog.show();
		XwgUtils.checkVersion(this, true, dialog, "");
	}
}
