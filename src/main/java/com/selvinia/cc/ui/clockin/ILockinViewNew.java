/*
 * Declares eight click callbacks, each receiving a position and a LockInBean, so one implementer
 * can handle taps on eight different views.
 */
package com.selvinia.cc.ui.clockin;

import com.selvinia.cc.bean.LockInBean;

public interface ILockinViewNew {
	public void clicktv1(int position, LockInBean bean);

	public void clicktv2(int position, LockInBean bean);

	public void clicktv3(int position, LockInBean bean);

	public void clicktv4(int position, LockInBean bean);

	public void clicktv5(int position, LockInBean bean);

	public void clicktv6(int position, LockInBean bean);

	public void clicktv7(int position, LockInBean bean);

	public void clicktv8(int position, LockInBean bean);
}
