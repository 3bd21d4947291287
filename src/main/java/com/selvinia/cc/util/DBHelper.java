/*
 * Reads and writes saved bank cards and bills through LitePal. BillBankBean rows are upserted by
 * order_id, or by bill_id in the teacher variants. Each upsert looks for a matching row, updates
 * every match when one is found and inserts otherwise, and prints rather than throws on failure.
 * The list variants only loop over the single-item upserts and do nothing for a null or empty
 * list.
 */
package com.selvinia.cc.util;

import com.selvinia.cc.bean.BillBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;

import java.util.List;

import org.litepal.LitePal;

/**
 * Static helpers over the LitePal tables for CardBean, BillBankBean and BillBean.
 */
public class DBHelper {

	/**
	 * 获取银行卡
	 */
	public static List<CardBean> getBankCards() {
		return LitePal.findAll(CardBean.class);
	}

	public static void deleteCard(CardBean cardBean){
		// A null card is ignored rather than deleted.
		if (cardBean != null){
			cardBean.delete();
		}
	}

	public static void deleteAllCard(){
		LitePal.deleteAll(CardBean.class);
	}


	/**
	 * 保存或者更新多个账单
	 * @param billBankBeanList
	 */
	public static void saveOrUpdateBillList(List<BillBankBean> billBankBeanList){
		if (billBankBeanList!=null&&billBankBeanList.size()>0){
			for (BillBankBean billBankBean:billBankBeanList){
				saveOrUpdateBill(billBankBean);
			}
		}
	}

	/**
	 * 保存或者更新账单
	 */
	public static void saveOrUpdateBill(BillBankBean billBankBean){
		try {
			// A null bean fails on getOrder_id inside the try, so the error is only printed. A
			// bean whose order_id matches two stored rows updates both.
			List<BillBankBean> oldBillList=LitePal.where(" order_id=?",billBankBean.getOrder_id()).find(BillBankBean.class);
			if (oldBillList != null && oldBillList.size() > 0){
				billBankBean.updateAll(" order_id=?",billBankBean.getOrder_id());
			}else {
				billBankBean.save();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}


	public static void updateBill(BillBankBean billBankBean){
	}

	/**
	 * 按交易号更新本地的账单
	 */
	public static void updateBill(BillBean billBean){
		// Updates every stored BillBean with the same out_trade_no; nothing is inserted when none
		// match.
		billBean.updateAll("out_trade_no=?", billBean.getOut_trade_no());
	}


	/**
	 * 删除所有账单
	 */
	public static void deleteBillBankBean(){
		LitePal.deleteAll(BillBankBean.class);
	}

	/**
	 * 待缴费账单 (BePaidFragment stores them as type 1)
	 */
	public static List<BillBean> getObligations() {
		// Both type reads filter BillBean by its type column, passing the value as a string
		// argument.
		return LitePal.where("type=?", "1").find(BillBean.class);
	}

	/**
	 * 已缴费账单 (PaidFragment stores them as type 2)
	 */
	public static List<BillBean> getPaidBills() {
		return LitePal.where("type=?", "2").find(BillBean.class);
	}

	/**
	 * 获取账单列表
	 */
	public static List<BillBankBean> getBills() {
		return LitePal.findAll(BillBankBean.class);
	}


	/**
	 * 保存或者更新账单(班主任)
	 */
	public static void saveOrUpdateBillTeacher(BillBankBean billBankBean){
		try {
			// Same upsert as saveOrUpdateBill, keyed by bill_id instead of order_id.
			List<BillBankBean> oldBillList=LitePal.where(" bill_id=?",billBankBean.getBill_id()).find(BillBankBean.class);
			if(oldBillList != null && oldBillList.size()>0){
				billBankBean.updateAll(" bill_id=?",billBankBean.getBill_id());
			}else {
				billBankBean.save();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 保存或者更新多个账单(班主任)
	 * @param billBankBeanList
	 */
	public static void saveOrUpdateBillListTeacher(List<BillBankBean> billBankBeanList){
		if (billBankBeanList!=null&&billBankBeanList.size()>0){
			for (BillBankBean billBankBean:billBankBeanList){
				saveOrUpdateBillTeacher(billBankBean);
			}
		}

	}
}
