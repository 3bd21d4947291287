package cn.com.dorreto.util;

import cn.cmbc.passguard.PassGuardEdit;

/**
 * 密码键盘输入回调
 */
public interface KeyBoardListener {
	/**
	 * 输入内容变化或确认时的明文内容
	 */
	void inputContent(String content);

	/**
	 * 确认时的密码输入框，用于读取加密数据
	 */
	void inputContent(PassGuardEdit passGuardEdit);
}
