/*
 * Five categories whose ordinal() follows declaration order, with SMS at 0 through HONOR at 4.
 */
package com.selvinia.cc.bean;

public enum Category {
	SMS, NOTICE, HOMEWORK, SCORE, HONOR
}
