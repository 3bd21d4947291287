package com.selvinia.cc.ui.pay.bjns;

import com.selvinia.cc.R;

/**
 * Shows the authorisation to query and use identity information (个人身份信息查询及使用授权委托书)
 * that the photo upload screens link to.
 */
public class BankAgreementWeb2Activity extends BankAgreementWebActivity {

	/**
	 * The bundled authorisation page. No such page is in this tree yet.
	 */
	static final String AUTHORIZATION_PAGE = "file:///android_asset/bank_agreement_2.html";

	@Override
	protected int agreementText() {
		return R.string.str_open_bank_agreement_2;
	}

	@Override
	protected String agreementPage() {
		return AUTHORIZATION_PAGE;
	}
}
