/*
 * Adds an int total and a List of PxListBean to StatusBean; total is set separately from the list.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PxListBean;

import java.io.Serializable;
import java.util.List;

public class PxListBeanRec extends StatusBean  implements Serializable {

	public int total;
	public List<PxListBean> list;
}
