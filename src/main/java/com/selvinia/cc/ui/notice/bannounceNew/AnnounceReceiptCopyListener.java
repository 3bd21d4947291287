/*
 * Callbacks for copying receipted or unreceipted entries, either for all entries or for one
 * target.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import com.selvinia.cc.bean.AnnounceTargetBean;

public interface AnnounceReceiptCopyListener {
	void clickCopyReceipt();
	void clickCopyUnreceipt();
	void clickCopyReceipt(AnnounceTargetBean target);
	void clickCopyUnreceipt(AnnounceTargetBean target);
}
