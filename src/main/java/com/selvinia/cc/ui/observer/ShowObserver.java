/*
 * Callbacks for a show list screen: item and comment clicks, comment deletion, navigation, rank
 * choice, refreshes and scroll-to-edge events. It extends BaseDataObserver rather than
 * UserDataObserver.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.ShowInfo;

public interface ShowObserver extends BaseDataObserver {
	public void clickItem(int group, int item, ShowInfo showInfo);

	public void clickComment(String type, int position, String comment);

	public void deleteComment(String type, int position);

	public void clickBack();

	public void clickLast();

	public void clickRank(int rank);

	public void refreshData();
	
	public void refreshData(int index);

	public void onScrollToStart();

	public void onScrollToEnd();
}
