/*
 * Turns a login result into process-wide static state: the HTS user fields, plus a list of
 * AccountItem rows with a selected default. Constructing with a non-null result overwrites the HTS
 * fields and clears and rebuilds listAccount from its accountList, then picks the default. A null
 * result changes nothing. Every instance shares this static state, so the latest construction with
 * a result wins.
 */
package com.lorvidor.customdata;

import com.lorvidor.Protocol.CNV.JCNV7FF220;
import com.lorvidor.Protocol.CNV.JCNV7FF220_ACCOUNT;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountNew {
	// HTS
	private static String htsID;
	private static String htsName;
	private static String htsPass;
	private static String htsPassEncrypt;
	private static String htsPassLoginEncrypt;
	private static String htsUserType;
	// Accounts
	private final Object strKeyCODE = "CODE";
	private final Object strKeyACC = "ACCOUNT";
	private final Object strKeyNAME = "NAME";
	private JCNV7FF220 loginResult;
	private static int indexAccount;
	private static ArrayList<AccountItem> listAccount;
	private static AccountItem itemAccountSelected;

	public AccountNew(JCNV7FF220 loginResult, String htsid, String htspass,
			String htspassencrypt) {
		if (loginResult != null) {
			this.loginResult = loginResult;
			// HTS
			createHTSAccount(htsid, htspass, htspassencrypt);
			// Clearing here keeps rows from an earlier login out of the new list; the list itself
			// is created on the first createAccountItem call.
			if (listAccount != null) {
				listAccount.clear();
			}

			for (JCNV7FF220_ACCOUNT account : this.loginResult.accountList) {
				if (account != null) {
					// Accounts
					createAccountItem(account);
				}

			}
			// SET DEFAUlT
			getIndexAccountItemDefault();
		}

	}

	/**
	 * create HTS account
	 * 
	 * @param htsid
	 * @param htspass
	 * @param htspassencrypt
	 */
	private void createHTSAccount(String htsid, String htspass,
			String htspassencrypt) {
		// The name, the login password value and the user type come from the login result; the id
		// and both password arguments come from the caller.
		if (loginResult != null) {
			htsID = htsid;
			htsName = loginResult.HTS_Name;
			htsPass = htspass;
			htsPassEncrypt = htspassencrypt;
			htsPassLoginEncrypt = loginResult.HTS_Password;
			htsUserType = loginResult.UserType;
		}

	}

	/**
	 * check if is empty
	 * 
	 * @return is empty or not
	 */
	public static Boolean isEmtyAccount() {
		// Checks for null as well, since listAccount exists only after the first account row is
		// built.
		if (listAccount != null && listAccount.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * set current account by index
	 */
	@SuppressWarnings("unused")
	private static void setIndexAccount(int index) {
		if (index >= 0 && listAccount.size() > index) {
			indexAccount = index;
			itemAccountSelected = listAccount.get(indexAccount);
		} else {
			getIndexAccountItemDefault();
		}
	}

	/**
	 * set Index Account Item Default
	 */
	private static void getIndexAccountItemDefault() {
		Boolean find = false;
		// if account not empty
		if (!isEmtyAccount()) {
			// Picks the first row whose sub no is not "00" (case ignored), else row 0; with no
			// rows the selection stays as it was.
			for (indexAccount = 0; indexAccount < listAccount.size(); indexAccount++) {
				if (!listAccount.get(indexAccount).subNo
						.equalsIgnoreCase("00")) {
					itemAccountSelected = listAccount.get(indexAccount);
					find = true;
					break;
				}
			}
			if (!find) {
				indexAccount = 0;
				itemAccountSelected = listAccount.get(indexAccount);
			}

		}

	}


	/**
	 * get index account
	 * 
	 * @return index account
	 */
	public static int getIndexAccountMenu() {
		return indexAccount;
	}

	/**
	 * create account item, one per distinct bank
	 * 
	 * @param account
	 */
	private void createAccountItem(JCNV7FF220_ACCOUNT account) {
		AccountItem itemAccount;
		ArrayList<HashMap<String, Object>> bank;
		// The list is created once and never cleared here; the constructor clears it before
		// adding the rows of a new login result.
		if (listAccount == null) {
			listAccount = new ArrayList<AccountItem>();
		}

		bank = createListBank(account);
		// createListBank returns null on failure, which adds no rows for this account.
		if (bank != null && bank.size() > 0) {
			String preBankCode = "";
			for (HashMap<String, Object> bankChild : bank) {
				// An empty code, or the same code as the previous entry, is skipped; e.g. codes X,
				// X, Y give two rows and X, Y, X give three.
				if (bankChild.get(strKeyCODE).toString().length() > 0
						&& !preBankCode.equalsIgnoreCase(bankChild.get(
								strKeyCODE).toString())) {
					preBankCode = bankChild.get(strKeyCODE).toString();
					itemAccount = new AccountItem();
					// AT_Number must be at least 12 characters after trimming: the first 10 form
					// accountNo and characters 10–11 form subNo.
					itemAccount.accountNo = account.AT_Number.trim().substring(0, 10);
					itemAccount.subNo = account.AT_Number.trim().substring(10, 12);
					itemAccount.accountName = account.AT_Name;
					itemAccount.passOrder = account.AT_Pass;
					itemAccount.owner = account.AT_Owner;
					itemAccount.bankCd = bankChild.get(strKeyCODE).toString();
					itemAccount.bankName = bankChild.get(strKeyNAME).toString();
					itemAccount.bankCntNo = bankChild.get(strKeyACC).toString();
					listAccount.add(itemAccount);
				}

			}
		}

	}

	/**
	 * create list bank
	 * 
	 * @param account
	 * @return list of bank entries, or null on error
	 */
	private ArrayList<HashMap<String, Object>> createListBank(
			JCNV7FF220_ACCOUNT account) {
		ArrayList<HashMap<String, Object>> bank = null;
		try {
			bank = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> bank1 = new HashMap<String, Object>();
			// Three bank entries are always built from the numbered fields, and empty codes are
			// filtered out by the caller.
			bank1.put("CODE", new String(account.BankCode1));
			bank1.put("NAME", new String(account.BankName1));
			bank1.put("ACCOUNT", new String(account.BankAccount1));
			HashMap<String, Object> bank2 = new HashMap<String, Object>();
			bank2.put("CODE", new String(account.BankCode2));
			bank2.put("NAME", new String(account.BankName2));
			bank2.put("ACCOUNT", new String(account.BankAccount2));
			HashMap<String, Object> bank3 = new HashMap<String, Object>();
			bank3.put("CODE", new String(account.BankCode3));
			bank3.put("NAME", new String(account.BankName3));
			bank3.put("ACCOUNT", new String(account.BankAccount3));
			bank.add(bank1);
			bank.add(bank2);
			bank.add(bank3);
		} catch (Exception e) {
			bank = null;
		}

		return bank;
	}

}
