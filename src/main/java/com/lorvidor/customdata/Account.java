/*
 * Keeps one process-wide account selection, built from JStatus.shared().accounts into static
 * lists. Each row of listAccountAdapter is a seven-string list, and listAcountMenu holds that
 * row's display title at the same index. indexAccount and account mark the selected row, which the
 * getters read. The lists are created only in the constructor, so an Account must be constructed
 * before any static method runs. resetAccount and resetAccountBank reload the rows and pick the
 * default, and setIndexAccount changes the selection.
 */
package com.lorvidor.customdata;

import com.lorvidor.Protocol.Core.JStatus;

import java.util.ArrayList;
import java.util.HashMap;

public class Account {
	/**
	 * Row positions: 0 account no, 1 sub no, 2 bank code, 3 bank name, 4 account name, 5 PASSWORD
	 * value, 6 bank ACCOUNT value.
	 */
	private static ArrayList<ArrayList<String>> listAccountAdapter;
	private static ArrayList<String> listAcountMenu;
	private static int indexAccount;
	private static ArrayList<String> account;

	public Account() {
		listAccountAdapter = new ArrayList<ArrayList<String>>();
		listAcountMenu = new ArrayList<String>();
		indexAccount = 0;
		account = new ArrayList<String>();
		resetAccount();
	}

	/**
	 * clear account
	 */
	public static void clearAccount() {
		listAccountAdapter.clear();
		listAcountMenu.clear();
		indexAccount = 0;
		account.clear();
	}

	/**
	 * reset account
	 */
	public static void resetAccount() {
		// get accounts from JStatus
		getListAdapterAccount(false);
		// set default
		setDefauld();
	}

	/**
	 * Same as resetAccount, but only rows whose bank code is "9999" are kept.
	 */
	public static void resetAccountBank() {
		// get accounts from JStatus
		getListAdapterAccount(true);
		// set default
		setDefauld();
	}

	/**
	 * set default account: the first one whose sub no is not "00"
	 */
	public static void setDefauld() {
		Boolean find = false;

		// if account not empty
		if (!isEmtyAccount()) {
			// indexAccount is the loop variable, so on a match it is left at the chosen row; e.g.
			// sub nos "00","01","02" select index 1.
			for (indexAccount = 0; indexAccount < listAccountAdapter.size(); indexAccount++) {
				account = listAccountAdapter.get(indexAccount);
				if (!account.get(1).equalsIgnoreCase("00")) {
					find = true;
					break;
				}
			}
			// If every row has sub no "00", the first row is chosen. With no rows, indexAccount
			// and account keep their old values.
			if (!find) {
				indexAccount = 0;
				account = listAccountAdapter.get(indexAccount);
			}

		}
	}

	/**
	 * check if is empty
	 * 
	 * @return is empty or not
	 */
	public static Boolean isEmtyAccount() {
		if (listAccountAdapter.size() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * set current account by index
	 */
	public static void setIndexAccount(int index) {
		// An out-of-range index reloads all rows from JStatus and falls back to the default,
		// instead of failing.
		if (index >= 0 && listAccountAdapter.size() > index) {
			indexAccount = index;
			account = listAccountAdapter.get(indexAccount);
		} else {
			resetAccount();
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
	 * get account menu list
	 */
	public static ArrayList<String> getListAccountMenu() {
		ArrayList<String> arrStr = null;
		if (!isEmtyAccount()) {
			// This is the stored list itself, not a copy, so changes a caller makes show up here.
			arrStr = listAcountMenu;
		}
		return arrStr;
	}

	/**
	 * get Current Account List
	 */
	public static ArrayList<String> getCurrentAccountList() {
		ArrayList<String> arrStr = null;
		if (!isEmtyAccount()) {
			arrStr = new ArrayList<String>();
			// A one-element list holding the selected row's title; the two lists grow together, so
			// indexAccount is valid in both.
			arrStr.add(listAcountMenu.get(indexAccount));
		}
		return arrStr;
	}

	/**
	 * get text account menu
	 * 
	 * @return text account
	 */
	public static String getTextAccountMenu() {
		String result = null;
		if (!isEmtyAccount()) {
			result = "";
			if (listAcountMenu.size() > 0) {
				result = listAcountMenu.get(indexAccount);
			}
		}
		return result;
	}

	/**
	 * get Accoun No
	 * 
	 * @return accoun no
	 */
	public static String getAccountNo() {
		String result = null;
		if (!isEmtyAccount()) {
			// These getters read fixed positions of the selected row and return null when there
			// are no rows.
			result = account.get(0);
		}
		return result;
	}

	/**
	 * get sub no
	 * 
	 * @return sub no
	 */
	public static String getSubNo() {
		String result = null;
		if (!isEmtyAccount()) {
			result = account.get(1);
		}
		return result;
	}

	public static String getBankcd() {
		String result = null;
		if (!isEmtyAccount()) {
			result = account.get(2);
		}
		return result;
	}

	public static String getBankName() {
		String result = null;
		if (!isEmtyAccount()) {
			result = account.get(3);
		}
		return result;
	}

	public static String getAccountName() {
		String result = null;
		if (!isEmtyAccount()) {
			result = account.get(4);
		}
		return result;
	}

	public static String getPass() {
		String result = null;
		if (!isEmtyAccount()) {
			result = account.get(5);
		}
		return result;
	}

	public static String getBankacntNo() {
		String result = null;
		if (!isEmtyAccount()) {
			result = account.get(6);
		}
		return result;
	}

	private static void getListAdapterAccount(boolean isBank) {
		// With no JStatus accounts the old rows are kept, not cleared.
		if (JStatus.shared().accounts.size() > 0) {
			ArrayList<String> account;
			listAccountAdapter.clear();
			listAcountMenu.clear();
			final String strKeyName = "NAME";
			final String strKeyNumber = "NUMBER";
			final String strKeyBANK = "BANK";
			final String strKeyPass = "PASSWORD";
			final String strKeyAcc = "ACCOUNT";
			final String strKeyCODE = "CODE";
			String preBankCode;
			for (HashMap<String, Object> _account : JStatus.shared().accounts) {
				preBankCode = "";
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> _bank = (ArrayList<HashMap<String, Object>>) _account
						.get(strKeyBANK);
				// Bank entries with an empty code, or with the same code as the entry just before,
				// add nothing; e.g. codes A, A, B give rows for A and B.
				for (HashMap<String, Object> _bankChild : _bank) {
					if (_bankChild.get(strKeyCODE).toString().length() > 0
							&& !preBankCode
									.equalsIgnoreCase(_bankChild.get(strKeyCODE)
											.toString())) {
						preBankCode = _bankChild.get(strKeyCODE).toString();
						// NUMBER must have at least 12 characters; e.g. "012345678901" gives
						// "0123456789-01/CODE:bank name/account name".
						String title = _account.get(strKeyNumber).toString()
								.substring(0, 10)
								+ "-"
								+ _account.get(strKeyNumber).toString()
										.substring(10, 12)
								+ "/"
								+ _bankChild.get(strKeyCODE).toString()
								+ ":"
								+ _bankChild.get(strKeyName).toString()
								+ "/" + _account.get(strKeyName).toString();

						// In bank mode only rows with bank code "9999" are offered.
						if (listAcountMenu.indexOf(title) == -1 && (!isBank || _bankChild.get(strKeyCODE).toString().equals("9999"))) {
							listAcountMenu.add(title);
							account = new ArrayList<String>();
							account.add(_account.get(strKeyNumber).toString()
									.substring(0, 10));
							account.add(_account.get(strKeyNumber).toString()
									.substring(10, 12));
							account.add(_bankChild.get(strKeyCODE).toString());
							account.add(_bankChild.get(strKeyName).toString());
							account.add(_account.get(strKeyName).toString());
							account.add(_account.get(strKeyPass).toString());
							account.add(_bankChild.get(strKeyAcc).toString());
							listAccountAdapter.add(account);
						}
					}

				}
			}
		}

	}

	public static void log() {
	}

}
