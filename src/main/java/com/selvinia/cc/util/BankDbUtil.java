/*
 * Stores and queries card and bill-bank rows through LitePal's DataSupport. Bill-bank rows are
 * grouped by a string type column ("1" or "2"), and order_id decides whether a save updates an
 * existing row or inserts a new one.
 */
package com.selvinia.cc.util;

import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.CardBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BankDbUtil {

	/**
	 * Returns every CardBean row with no filter. Unlike the bill-bank queries below, this call has
	 * no exception handling.
	 */
	public static List<CardBean> findAllCards(){
		List<CardBean> list = null;
		list = DataSupport.findAll(CardBean.class);
		return list;
	}

	public static void deleteCard(CardBean bean){
		if(bean != null){
			bean.delete();
		}
	}

	public static void deleteAllCards(){
		DataSupport.deleteAll(CardBean.class);
	}

	/**
	 * A failed query is printed and gives null instead of throwing, so callers must handle a null
	 * list as well as an empty one.
	 */
	public static List<BillBankBean> findBillBanksByTypeOne() {
		List<BillBankBean> list = null;
		try {
			list = DataSupport.where("type=?","1").find(BillBankBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<BillBankBean> findBillBanksByTypeTwo() {
		List<BillBankBean> list = null;
		try {
			list = DataSupport.where("type=?","2").find(BillBankBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void saveBillBank(BillBankBean bank) {
	}

	/**
	 * Deletes every row of the given type first. Each bean then gets its bill_item serialised to
	 * JSON in bill_items and is either written over rows matching both type and order_id or
	 * inserted. A null or empty list leaves that type with no rows.
	 */
	public static void replaceBillBanks(String type, List<BillBankBean> list) {
		DataSupport.deleteAll(BillBankBean.class, "type=?", type);
		if (list != null && list.size() > 0) {
			for (BillBankBean bean : list) {
				// 用_id赋值给bid
				bean.setBid(bean.get_id());
				if (bean.getBill_item() != null) {
					bean.setBill_items(new Gson().toJson(bean.getBill_item()));
				}
				List<BillBankBean> listbank = DataSupport.where("type=? and order_id=?",type,bean.getOrder_id()).find(BillBankBean.class);
				if (listbank != null && listbank.size() > 0) {
					bean.updateAll("type=? and order_id=?",type, bean.getOrder_id());
				} else {
					bean.save();
				}
			}
		}
	}

	/**
	 * Matching is on order_id alone, whatever the type. Every row with that order_id is
	 * overwritten with this bean's values; if there is none, the bean is inserted.
	 */
	public static void saveOrUpdateBillBank(BillBankBean bean) {
		List<BillBankBean> list = DataSupport.where(" order_id=?",
				bean.getOrder_id()).find(BillBankBean.class);
		if (list != null && list.size() > 0) {
			bean.updateAll(" order_id=?", bean.getOrder_id());
		} else {
			bean.save();
		}
	}
}
