package com.brinevik.mbank.util.security.activity.keyboard;

/**
 * 键盘输入回传给页面
 */
public interface KeyBoardJsImpl {

	/**
	 * @param input 当前输入（加密键盘时为密文）
	 * @param length 已输入的字符数
	 * @param flag   true 时页面显示等长的 *
	 */
	void updateDigitNumber(StringBuffer input, int length, boolean flag);
}
