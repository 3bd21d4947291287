package com.selvinia.cc.ui.vote;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animations of the selection's works list: adds, removals, moves and changes animated as
 * the default animator does.
 */
public class PxRecyclerViewItemAnimation extends DefaultItemAnimator {
}
