/*
 * Wraps a single PxWork, item, on top of the fields of StatusBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PxWork;

import java.io.Serializable;

public class PxWorkInfoRec extends StatusBean  implements Serializable {

	public PxWork item;
}
