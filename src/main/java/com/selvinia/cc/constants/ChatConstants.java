package com.selvinia.cc.constants;

/**
 * 聊天相关: 长按菜单的选项与本地目录
 */
public class ChatConstants {

	/** 应用在外部存储上的目录, 以分隔符结尾 */
	public static final String qxtFolderPath = MessageConstants.PATH;

	/** 文字消息: 复制, 转发, 收藏, 删除 */
	public static final String[] messageMenuItemsFull = { "复制", "转发", "收藏", "删除" };

	/** 语音消息: 收藏, 删除 */
	public static final String[] messageMenuItemsMinimal = { "收藏", "删除" };

	/** 可复制但不可转发的消息: 复制, 删除 */
	public static final String[] messageMenuItemsBasic = { "复制", "删除" };

	/** 图片、视频等: 收藏, 转发, 删除 */
	public static final String[] messageMenuItemsNoCopy = { "收藏", "转发", "删除" };

	/** 位置消息 */
	public static final String[] locationMenuItems = { "查看位置", "取消" };
}
