/*
 * Callbacks ScoreNotifier calls; onScoreDeleted receives the bean read before its rows were
 * deleted.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.ScoreBean;

import java.util.List;

public interface ScoreListener extends Listener {
    void onScoresLoaded(List<ScoreBean> scores);
    void onScoreAdded(ScoreBean score);
    void onScoreDeleted(ScoreBean score);
    void onScoreUpdated(ScoreBean score);
}
