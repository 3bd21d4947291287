/*
 * Keeps stored ScoreBean rows in step with score listeners: some methods write to the LitePal
 * database first and then notify, others only notify. Each synchronized public method sends an
 * event code and payload through notifyObserver, which casts params[1] and calls the matching
 * ScoreDataObserver callback. Code 45 adds, 49 removes, 50 adds a list and 73 updates.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.util.DataBaseUtil;

import java.util.List;

import org.litepal.LitePal;

public class ScoreManagerSubject extends UserDataSubject {
	private ScoreManagerSubject() {
	};

	private static class Holder {
		static final ScoreManagerSubject managerSubject = new ScoreManagerSubject();
	}

	public static ScoreManagerSubject getInstance() {
		return Holder.managerSubject;
	}

	public synchronized void addScore(ScoreBean score) {

		this.notifyObserver(45, score);

	}

	/**
	 * Looks up the row by sid; if one exists it is deleted and the loaded bean is sent, otherwise
	 * a fresh bean holding only the sid is sent, so observers are told in both cases. The related
	 * exam notification row is removed last either way.
	 */
	public synchronized void removeScore(String sid) {
		List<ScoreBean> sList = LitePal.where("sid=?", sid).find(ScoreBean.class);
		if (sList != null && sList.size() > 0) {
			ScoreBean s = sList.get(0);
			LitePal.deleteAll(ScoreBean.class, "sid=?", sid);

			this.notifyObserver(49, s);
		} else {
			ScoreBean s = new ScoreBean();
			s.setsId(sid);
			this.notifyObserver(49, s);
		}
		DataBaseUtil.deleteNotifyActivity("exam", sid);
	}

	public synchronized void updateScore(ScoreBean score) {
		if (score != null) {
			// Writes this bean's fields to every row whose sId matches before observers see it.
			score.updateAll("sId=?", score.getsId());
			this.notifyObserver(73, score);
		}
	}
	
	public synchronized void updateScore(String sid,int collected) {
		ScoreBean score = DataBaseUtil.getScoreById(sid);
		if (score != null) {
			// A collected value of 0 is stored as -1; any other value, such as 3, is stored as
			// given.
			score.setCollected(collected==0?-1:collected);
			score.updateAll("sId=?", score.getsId());
			this.notifyObserver(73, score);
		}
	}

	/**
	 * Null or empty lists send nothing.
	 */
	public synchronized void addScoreList(List<ScoreBean> scoreList) {
		if (scoreList != null && scoreList.size() > 0) {
			this.notifyObserver(50, scoreList);
		}
	}

	@Override
	public void notifyObserver(Object... params) {
		switch ((Integer) params[0]) {
		case 73: {
			if (userDataObservers != null) {
				ScoreBean score = (ScoreBean) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof ScoreDataObserver) {
						((ScoreDataObserver) observer).updateScore(score);
					}
				}
			}
		}
			break;
		case 45: {
			if (userDataObservers != null) {
				ScoreBean score = (ScoreBean) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof ScoreDataObserver) {
						((ScoreDataObserver) observer).addScore(score);
					}
				}
			}
		}
			break;
		case 49: {
			if (userDataObservers != null) {
				ScoreBean score = (ScoreBean) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof ScoreDataObserver) {
						((ScoreDataObserver) observer).removeScore(score);
					}
				}
			}
		}
			break;
		case 50: {
			if (userDataObservers != null) {
				List<ScoreBean> scoreList = (List<ScoreBean>) params[1];
				for (UserDataObserver observer : this.userDataObservers) {
					if (observer instanceof ScoreDataObserver) {
						((ScoreDataObserver) observer).addScoreList(scoreList);
					}
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
