/*
 * Holds a status result plus the list of square comments returned with it.
 */
package com.selvinia.cc.bean;

import java.util.ArrayList;

public class CompaignSquareCommentResultBean extends StatusBean{

	public ArrayList<CompaignSquareCommentBean> comment_list;
}
