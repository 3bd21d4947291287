/*
 * Payment result record made of private string fields with accessors, including PayTypeID and
 * flag, which the sample above does not show.
 */
package com.selvinia.cc.bean;

public class NyyhPayResBean {
    /**
     * ReturnCode : 000000
     * ReturnMsg : 交易成功
     * OrderNo : 106319280612110021426019
     * OrderDate : 20180612
     * OrderTime : 110021
     * OrderAmount : 0.01
     * Status : S
     */

	private String ReturnCode;
	private String ReturnMsg;
	private String OrderNo;
	/**
	 * OrderDate and OrderTime are separate strings; nothing here parses or combines them.
	 */
	private String OrderDate;
	private String OrderTime;
		/**
		 * The amount stays in its text form, so it must be converted before any arithmetic.
		 */
		private String OrderAmount;
		/**
		 * Status holds a code string; nothing here checks its value.
		 */
		private String Status;
	private String PayTypeID;
		private String flag;

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getReturnCode() {
			return ReturnCode;
		}

		/**
		 * Setter parameters share the capitalised field names, so the this qualifier is what makes
		 * the assignment reach the field rather than the parameter.
		 */
		public void setReturnCode(String ReturnCode) {
			this.ReturnCode = ReturnCode;
		}

		public String getReturnMsg() {
			return ReturnMsg;
		}

		public void setReturnMsg(String ReturnMsg) {
			this.ReturnMsg = ReturnMsg;
		}

		public String getPayTypeID() {
			return PayTypeID;
		}

		public void setPayTypeID(String PayTypeID) {
			this.PayTypeID = PayTypeID;
		}

		public String getOrderNo() {
			return OrderNo;
		}

		public void setOrderNo(String OrderNo) {
			this.OrderNo = OrderNo;
		}

		public String getOrderDate() {
			return OrderDate;
		}

		public void setOrderDate(String OrderDate) {
			this.OrderDate = OrderDate;
		}

		public String getOrderTime() {
			return OrderTime;
		}

		public void setOrderTime(String OrderTime) {
			this.OrderTime = OrderTime;
		}

		public String getOrderAmount() {
			return OrderAmount;
		}

		public void setOrderAmount(String OrderAmount) {
			this.OrderAmount = OrderAmount;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String Status) {
			this.Status = Status;
		}
}
