/*
 * Adds a List of PxWork, null until assigned, to StatusBean, with no total.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PxWork;

import java.io.Serializable;
import java.util.List;

public class PxWorkListRec extends StatusBean  implements Serializable {

	
	public List<PxWork> list;	
}
