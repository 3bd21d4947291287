/*
 * Relays grid drag-and-drop steps to every registered GridViewDragObser: hiding the view at a
 * visible index, showing the hidden view again, removing a view and swapping two views. Each
 * method loops over the inherited observer collection, returns early if it is null, skips other
 * observer types and calls the observer directly; notifyObserver has an empty body. The one
 * instance is created on the first getInstance call.
 */
package com.selvinia.cc.ui.observer;

public class GridViewDragUserSubject  extends UserDataSubject{

    private static GridViewDragUserSubject instance;

    private GridViewDragUserSubject() {
    }

    public static GridViewDragUserSubject getInstance() {
        if (instance ==null){
            instance = new GridViewDragUserSubject();
        }
        return instance;
    }



    @Override
    public void notifyObserver(Object... args) {

    }

    public void hideView(final int visibleIndex){
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver userDataObserver : userDataObservers){
            if(userDataObserver instanceof GridViewDragObser){
                ((GridViewDragObser) userDataObserver).hideView(visibleIndex);
            }
        }
    }

    public void showHideView(){
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver userDataObserver :userDataObservers){
            if(userDataObserver instanceof GridViewDragObser){
                ((GridViewDragObser) userDataObserver).showHideView();
            }
        }
    }

    public void removeView(int visibleIndex){
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver userDataObserver :userDataObservers){
            if(userDataObserver instanceof GridViewDragObser){
                ((GridViewDragObser) userDataObserver).removeView(visibleIndex);
            }
        }
    }

    /**
     * Both indexes are forwarded in the same order, so observers see the dragged index first and
     * the hidden index second.
     */
    public void swapView(int indexAnimation, int indexHided){
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver userDataObserver :userDataObservers){
            if(userDataObserver instanceof GridViewDragObser){
                ((GridViewDragObser) userDataObserver).swapView(indexAnimation,indexHided);
            }
        }
    }
}
