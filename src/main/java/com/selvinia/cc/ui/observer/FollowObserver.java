package com.selvinia.cc.ui.observer;

/**
 * Receives a follow or unfollow event for the given from identifier.
 */
public interface FollowObserver extends UserDataObserver{

    void addFollowFriend(String from);
    void removeFollowFriend(String from);

}
