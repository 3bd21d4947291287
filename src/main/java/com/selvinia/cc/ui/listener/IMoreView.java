/*
 * Argument-free callbacks, one per entry in a "more" menu, covering creation, subject editing,
 * marking, switching and sorting; the implementer decides what each action does.
 */
package com.selvinia.cc.ui.listener;

public interface IMoreView {
	void clickCreate();

	void clickTips();

	void clickSearch();

	void clickShow();

	void clickSubjectSort();

	void clickSubjectDelete();

	void clickSubjectModify();

	void clickMark();

	void clickMarkClear();

	void clickSwitch();

	void clickSwitch2();

	void clickSwitch3();

	void clickSortUsed();

	void clickSortCreatAt();

	void clickSortName();
}
