package com.selvinia.cc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. Like BaseActivity it builds its page from the subclass: the layout
 * from getFramentLayout, then findViews, initData and setListener, in that order.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * The page returned by getFramentLayout; subclasses look their views up in it.
	 */
	protected View view;

	/**
	 * The activity this fragment is attached to, set in onAttach.
	 */
	protected Activity activity;

	/**
	 * The parent the page is shown in, as onCreateView received it.
	 */
	protected ViewGroup container;

	/**
	 * 获取fragment的布局
	 */
	public abstract View getFramentLayout(LayoutInflater inflater);

	/**
	 * 初始化所有的view对象
	 */
	public abstract void findViews();

	/**
	 * 初始化视图需要使用的数据
	 */
	public abstract void initData(Bundle savedInstanceState);

	/**
	 * 设置所有的监听
	 */
	public abstract void setListener();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		view = getFramentLayout(inflater);
		findViews();
		initData(savedInstanceState);
		setListener();
		return view;
	}
}
