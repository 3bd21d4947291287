/*
 * Listener for score records being added, removed or updated one at a time, or added as a whole
 * list.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.ScoreBean;

import java.util.List;

public interface ScoreDataObserver extends UserDataObserver{
	public void addScore(ScoreBean score);
	public void removeScore(ScoreBean score);
	public void updateScore(ScoreBean score);
	public void addScoreList(List<ScoreBean> sms);
}
