/*
 * Shows a campaign's winner list as HTML in a web view. initData reads the campaign from the
 * arguments. If it has a positive oid and a non-empty cid, getCompaignInfo renders the stored
 * winner content and then requests fresh campaign info. On status 1 the returned item replaces the
 * bean, its read, submit and media fields are stored as JSON strings, matching LitePal rows are
 * updated, the view is rendered again and CompaignManagerSubject is told. Status -1 deletes the
 * campaign and has the subject remove it; other statuses show the server message as a toast.
 */
package com.selvinia.cc.ui.compaign.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ComaignItemBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 获奖名单(活动详情)
 * 
 */
public class WinnerFragment extends BaseFragment {

	private CompaignBean bean;
	private MyWebView webview;
	private TextView tv_empty;

	public static BaseFragment getInstance(BaseFragment baseFragment,
			int position) {
		return baseFragment;
	}

	@Override
	public void findViews() {
		webview = (MyWebView) view.findViewById(R.id.webview);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

		Bundle arguments = getArguments();
		bean = (CompaignBean) arguments
				.getSerializable("key_compaignbean");
		getCompaignInfo();
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_winner, null);
	}

	private void getCompaignInfo() {
		// When oid or cid is missing, nothing is rendered and tv_empty keeps its layout
		// visibility.
		if (bean == null || bean.getOid() <= 0
				|| StringUtil.isEmpty(bean.getCid())) {
			return;
		}
		// Renders the stored content first so the page has something to show before the response
		// arrives.
		initViewData();
		QGHttpRequest.getInstance().getCompainInfo(getActivity(),
				XwgUtils.getUserUUID(getActivity()),
				String.valueOf(bean.getOid()), bean.getCid(),
				new QGHttpHandler<ComaignItemBean>(getActivity()) {

					@Override
					public void onGetDataSuccess(ComaignItemBean data) {
						if (data != null && data.item != null
								&& data.status == 1) {
							CompaignBean compaignBean = data.item;
							// The server id is copied into cid because updateAll and the subject
							// calls below key on cid.
							compaignBean.setCid(data.item._id);
							bean = compaignBean;
							String[] read = bean.read;
							String[] submit = bean.submit;
							List<CompaignMediaBean> medias = bean.medias;
							// Gson turns the arrays and the media list into JSON strings for the
							// string setters.
							if (read != null && !TextUtils.isEmpty(read.toString())) {
								bean.setReads(new Gson().toJson(read));
							}
							if (submit != null && !TextUtils.isEmpty(submit.toString())) {
								bean.setSubmits(new Gson().toJson(submit));
							}
							if (medias != null && medias.size() > 0) {
								bean.setMediass(new Gson().toJson(medias));
							}
							// Updates every saved campaign row whose cid matches.
							bean.updateAll("cid=?", bean.getCid());
							initViewData();
							CompaignManagerSubject.getInstance().updateCompaign(bean);
						} else if (data.status == -1) {
							// bean is still the earlier campaign here, since it is only reassigned
							// in the status 1 branch.
							bean.delete();
							CompaignManagerSubject.getInstance().removeBlog(bean.getCid());
						} else {
							if (!StringUtil.isEmpty(data.message))
								Utils.showToast(getContext(), data.message);
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getContext(), "网络连接超时，请重试");
					}
				});
	}

	private void initViewData() {
		// Null or empty content shows tv_empty and leaves the web view as it was.
		if (bean != null && !StringUtil.isEmpty(bean.getHome_winner_content())) {
			initWebViewConfig(bean.getHome_winner_content());
		} else {
			tv_empty.setVisibility(View.VISIBLE);
		}
	}

	private void initWebViewConfig(String htmlContent) {
		tv_empty.setVisibility(View.GONE);
		// getDimension returns pixels, which are converted to dip before being passed to
		// setHtmlContent2.
		float paddingRight = getResources().getDimension(
				R.dimen.mywebview_parentview_padding_right);
		float paddingLeft = getResources().getDimension(
				R.dimen.mywebview_parentview_padding_left);
		webview.setHtmlContent2(htmlContent,
				Utils.px2dip(getActivity(), paddingRight),
				Utils.px2dip(getActivity(), paddingLeft));
	}
}
