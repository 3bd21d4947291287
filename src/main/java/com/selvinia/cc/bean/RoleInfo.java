/*
 * Holds role and roledetail ints, a String ccid, int oid and topoid, and name strings.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class RoleInfo  implements Serializable{
		public int role;
		public int roledetail;
		public String faceimg;
		public String realname;
		public String ccid;
		public int oid;
		public int topoid;
		public String topname;
		public String orgname;
}
