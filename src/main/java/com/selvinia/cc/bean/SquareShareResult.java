/*
 * Serializable StatusBean result wrapping one SquareInfo in its data field.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class SquareShareResult extends StatusBean implements Serializable {
    public SquareInfo data;
}
