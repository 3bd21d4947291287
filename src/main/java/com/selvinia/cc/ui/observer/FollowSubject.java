/*
 * Tells every registered FollowObserver that a follow was added or removed, passing the from
 * string straight through. The shared instance is built on the first getInstance call. Both
 * methods do nothing while the observer collection is null, and they call observers directly
 * instead of going through notifyObserver.
 */
package com.selvinia.cc.ui.observer;

public class FollowSubject extends UserDataSubject {
    private static FollowSubject instance;

    private FollowSubject() {
    }

    public static FollowSubject getInstance() {
        if (instance ==null){
            instance = new FollowSubject();
        }
        return instance;
    }

    @Override
    public void notifyObserver(Object... args) {

    }

    public void addFollow(String from){
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver userDataObserver :userDataObservers){
            if(userDataObserver instanceof FollowObserver){
                ((FollowObserver) userDataObserver).addFollowFriend(from);
            }
        }
    }


    public void removeFollow(String from){
        if(userDataObservers==null){
            return;
        }
        for(UserDataObserver userDataObserver :userDataObservers){
            if(userDataObserver instanceof FollowObserver){
                ((FollowObserver) userDataObserver).removeFollowFriend(from);
            }
        }
    }

}
