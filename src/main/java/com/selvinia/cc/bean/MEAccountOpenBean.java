package com.selvinia.cc.bean;

/**
 * Account opening request. According to the field notes, TerminalType, IsSignFund and
 * PerInfoAnswer are required. FundSubscribeType matters only when IsSignFund is Y, and
 * OccupationRemark is required when Occupation is 999.
 */
public class MEAccountOpenBean {
	public String CifName;			//客户名称
	public String IdNo;				//身份证号
	public String IdPNo;			//对应机构数据库的身份证号
	public String TerminalType;		//值为空: 必填,终端类别,C 为新中金,K 为科创,M 为移动
	public String Company;			//值为空: 选填,工作单位
	public String Occupation;		//值为空: 选填,客户职业
	public String OccupationRemark;	//值为空: 选填,客户职业 若Occupation选为其他:999，必须填原因
	public String DistrictCode;		//值为空: 选填,区域编号
	public String Street;			//值为空: 选填,客户住址
	
	public String MobilePhone;		//手机号码

	
	public String IsAgreeProtocol;	//值为空: 选填,是否同意三方协议 默认值是Y,如果选择N,则后续不能签约；若是Y，则签约默认设置
	public String IsSignFund;		//值为空: 必填,是否签约基金,Y 既协议认购，N 跳过协议认购
	public String FundSubscribeType;//值为空: 值为空: 选填,金额(协议)认购类型,若IsSignFund为 Y 时. 1.其他已有三方协议 2.填写认购金额
	
	public String PerInfoAnswer;	//值为空: 必填,客户适当性问答选项,C5(高风险)为C， C4(中风险)为B， C3(低风险)为A
	public String RandJnlNo;
	public String Random;
	public String PwdResult;		//填入交易密码,即支付密码
	public String PwdResultConfirm;	//若是卡用户表单，这里填入交易密码，如果是三方用户表单，则填充客户账户密码
	public String IsStaff;			//值为空: 选填,是否自己行员
	public String SignPay;			//值为空: 选填,是否同意签约代发代扣协议
	public String BankDeptCode;		//值为空: 选填,客户所在银行分行号
	public String ExtensionEmployee;//值为空: 选填,推荐人编号
	public String MessageCode;
	public String MessageTaskId;
	public String VerifyJnlNo;
	public String TAcNo;
	
	public String CrsPersonState;
	public String ProdSubId;	//推荐产品号
}
