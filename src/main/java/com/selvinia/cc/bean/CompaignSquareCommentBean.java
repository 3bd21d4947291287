package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A comment of a campaign square entry.
 */
public class CompaignSquareCommentBean implements Serializable {
}
