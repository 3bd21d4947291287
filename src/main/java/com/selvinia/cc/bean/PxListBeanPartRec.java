/*
 * Wraps one PxListBeanPart in item on top of StatusBean, and is Serializable.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class PxListBeanPartRec extends StatusBean  implements Serializable {

	public PxListBeanPart item;
}
