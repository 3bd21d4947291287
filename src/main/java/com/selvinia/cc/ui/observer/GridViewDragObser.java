package com.selvinia.cc.ui.observer;

/**
 * Receives drag events for a grid view from GridViewDragUserSubject.
 */
public interface GridViewDragObser extends UserDataObserver{
    void hideView(int visiblePosition);
    void showHideView();

    /**
     * 删除视图
     * @param visiblePosition
     */
    void removeView(int visiblePosition);

    /**
     * 交换视图
     * @param indexAnimation（拖动View下标）
     * @param indexHided 隐藏下标
     */
    void swapView(int indexAnimation, int indexHided);
}
