package com.lorvidor.customdata;

/**
 * One account row of AccountNew: account and sub number with one of its banks.
 */
public class AccountItem {
	public String accountNo;
	public String subNo;
	public String accountName;
	public String passOrder;
	public String owner;
	public String bankCd;
	public String bankName;
	public String bankCntNo;
}
