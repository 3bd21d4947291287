/*
 * Callbacks for square items in a school view, with the same method set as SquareClassObserver:
 * clicks, comments, banner change, refresh by index, code download, and add, delete, modify or
 * refresh of one square. SquareClassUserSubject does not reach it, since it does not extend
 * SquareClassObserver.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.SquareInfo;

public interface SquareSchoolObserver extends UserDataObserver {
	public void clickItem(int group, int item, SquareInfo showInfo);

	public void clickComment(int type, String commentId, int position, String comment, SquareInfo info);

	public void modifySquareBanner(String type);

	public void refreshData(int index);

	public void downloadSquareCode(SquareInfo squareInfo,int size);

	public void addSquare(SquareInfo squareInfo);

	public void deleteSquare(SquareInfo squareInfo);

	public void modifySquare(SquareInfo squareInfo);

	public void refreshSquare(int squareId, int type);
}
