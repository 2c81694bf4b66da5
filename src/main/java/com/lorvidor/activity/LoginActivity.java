/*
 * Runs the login screen. Entered credentials go out as a JCNVFFF220 request. A zero error code in
 * the JCNV7FF220 reply reconnects the socket, and the app version is checked against the server's
 * last and accepted versions. When the version is allowed, it saves credentials per the toggles,
 * stores session values in JNetwork and the account list in JStatus, and sends a JSYS7FF8 request,
 * whose reply opens an OTP dialog; that code is checked locally and the result goes out as
 * JCNV7FF213 before MainActivity opens. Replies arrive on MessageListener callbacks and reach the
 * UI through runOnUiThread or mHandler.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.acb.mts.R;
import com.lorvidor.Protocol.CNV.JCNV7FF213_RECV;
import com.lorvidor.Protocol.CNV.JCNV7FF213_SEND;
import com.lorvidor.Protocol.CNV.JCNV7FF220;
import com.lorvidor.Protocol.CNV.JCNV7FF220_ACCOUNT;
import com.lorvidor.Protocol.CNV.JCNVFFF220;
import com.lorvidor.Protocol.Core.JNetwork;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.AppConfig;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Crypt;
import com.lorvidor.Util.Utils;
import com.lorvidor.customdata.Account;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LoginActivity extends LorviDorActivity implements View.OnClickListener {

	/**
	 * Message codes for mHandler, so work started from network callbacks is shown on the thread
	 * that owns the handler.
	 */
	private static final int SHOW_DIALOG_OTP = 0;
	private static final int SHOW_LOGIN_ERROR = 1;
	private final static int SHOW_OTP_ERROR = 2;

	private Dialog mProgress;

	String msg;
	private Context mContext;
	private Intent intLogin;
	private ProgressDialog processDialog;
	private Button btnLogin, btnInstall, btnSupport;
	private EditText edtUserName, edtPassword;
	private ToggleButton toggleSaveUser, toggleSavePass;
	private String userName;
	private String passWord;
	/**
	 * Written by the getIPAddress task and polled by loginBackGround; stays null until that task
	 * finishes, and becomes an empty string rather than null when no address is found.
	 */
	private String ip;
	private int requestFile;
	public HashMap<String, Object> currentFile;
	public ArrayList<HashMap<String, Object>> updateList;
	public HashMap<String, HashMap<String, Object>> fileList;
	private boolean checkUser, checkPass;
	/**
	 * Chooses, after the JSYS7FF8 reply, between asking for an OTP code and opening MainActivity
	 * directly.
	 */
	private boolean needToShowOTP = true;
	private String errorMessage;
	/**
	 * -1 means no language was stored in preferences; see initLanguage.
	 */
	private int lang = -1;
	private Configuration mConfiguration;

	/**
	 * initView runs first and initLanguage may then rebuild the layout and run initView a second
	 * time when a stored language exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		mContext = this;
		initView();
		initLanguage();
	}

	/**
	 * process JCNV7FF220 response to get list account, send JSYS7FF8 request
	 * and call the function registerAutoport()
	 * 
	 */
	private void processResonse220(JCNV7FF220 loginResult) {
		// The user id is lowercased here as in login and sendOTP, so every request carries the
		// same form of the name.
		JSYS7FF8_SEND request2 = new JSYS7FF8_SEND();
		request2.setID(userName.toLowerCase());
		request2.setUK("8");
		request2.setCK("0");
		request2.setCT("");
		request2.setJI(loginResult.AttachingBranch);
		request2.setJI2(loginResult.Branch);
		request2.setName(loginResult.HTS_Name);
		request2.setMK("");
		request2.setRN(loginResult.SocialSecurityNumber);
		request2.setRE("");
		request2.setOS("4");
		request2.setMC(Constant.MediaType);
		request2.setVN(Constant.CompanyCode);
		request2.setLN(Constant.Language);
		request2.setAN(loginResult.AgencyNumber);
		request2.setDept(loginResult.DepartmentNumber);
		// Session values are kept in the shared JNetwork instance so other screens and sendOTP can
		// read them; securityPassword is what checksumSecurityPasswordWithPassword compares the
		// OTP code against.
		JNetwork.shared().encryptPassword = loginResult.HTS_Password.trim();
		JNetwork.shared().securityIndex = loginResult.OTPIndex;
		JNetwork.shared().securityPassword = loginResult.OTPPassword;
		JNetwork.shared().userType = loginResult.UserType;

		// The list is cleared first so a repeated login does not append the same accounts twice;
		// each entry is a map with NUMBER, PASSWORD, OWNER, NAME and BANK, where BANK always holds
		// exactly three bank maps with CODE, NAME and ACCOUNT.
		JStatus.shared().accounts.clear();
		for (JCNV7FF220_ACCOUNT account : loginResult.accountList) {
			ArrayList<HashMap<String, Object>> bank = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> bank1 = new HashMap<String, Object>();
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

			HashMap<String, Object> _account = new HashMap<String, Object>();
			_account.put("NUMBER", new String(account.AT_Number));
			_account.put("PASSWORD", new String(account.AT_Pass));
			_account.put("OWNER", new String(account.AT_Owner));
			_account.put("NAME", new String(account.AT_Name));
			_account.put("BANK", bank);

			JStatus.shared().accounts.add(_account);
		}
		
		Account _temp = new Account();
		Account.log();

		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request2.build();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// A failed build leaves the array null, and then nothing is sent and no dialog or screen
		// change follows.
		if (byteArrayHeader != null) {
			this.sendMessage(byteArrayHeader, new MessageListener() {
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					// A reply with no connection is ignored here, so the progress dialog stays as
					// it is.
					if (isConnected) 
					{
						JSYS7FF8_RECV received = new JSYS7FF8_RECV();
						received.decoding(byteArrMessage);
						registerAutoPort(received);

						// OTP is requested through mHandler because this callback is not
						// necessarily on the UI thread; the direct path opens MainActivity with
						// only set to false.
						if (needToShowOTP) 
							mHandler.sendEmptyMessage(SHOW_DIALOG_OTP);
						else {
							dismissProgressDialog();
							Intent intLogin = new Intent(mContext, MainActivity.class);
							intLogin.putExtra("only", false);
							startActivity(intLogin);
							LoginActivity.this.finish();
						}
					}

				}
			});
		}
	}

	/**
	 * Starts a fresh IP lookup, sets Constant.checkTabHost to false and resets the file
	 * collections on every call, so each rebuild of the layout also refreshes ip.
	 */
	private void initView() {
		processDialog = new ProgressDialog(this);
		new getIPAddress().execute();
		Constant.checkTabHost = false;
		fileList = new HashMap<String, HashMap<String, Object>>();
		updateList = new ArrayList<HashMap<String, Object>>();

		// Widgets are looked up only when their field is null; after a new setContentView,
		// clearView must null them first or the fields would still point at views from the old
		// layout.
		if (btnLogin == null)
			btnLogin = (Button) findViewById(R.id.btn_login);
		if (btnInstall == null)
			btnInstall = (Button) findViewById(R.id.btn_install);
		if (btnSupport == null)
			btnSupport = (Button) findViewById(R.id.btn_support);
		if (toggleSaveUser == null)
			toggleSaveUser = (ToggleButton) findViewById(R.id.toggle_save_user);
		if (toggleSavePass == null)
			toggleSavePass = (ToggleButton) findViewById(R.id.toggle_save_pass);
		if (edtUserName == null)
			edtUserName = (EditText) findViewById(R.id.edt_username);
		if (edtPassword == null)
			edtPassword = (EditText) findViewById(R.id.edt_password);

		// Saved credentials held in Constant prefill the fields and switch the matching toggle on.
		if (Constant.username != null) {
			edtUserName.setText(Constant.username);
			toggleSaveUser.setChecked(true);
		}
		if (Constant.password != null) {
			edtPassword.setText(Constant.password);
			toggleSavePass.setChecked(true);
		}

		listener();
	}

	private void listener() {
		btnLogin.setOnClickListener(this);
		btnInstall.setOnClickListener(this);
		btnSupport.setOnClickListener(this);
		toggleSaveUser.setOnClickListener(this);
		toggleSavePass.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			// The button is disabled to block a second submit and is re-enabled on every
			// validation failure and on failure paths in the login reply.
			btnLogin.setEnabled(false);
			userName = edtUserName.getText().toString().trim();
			passWord = edtPassword.getText().toString().trim();
			if (userName.length() == 0) {
				Utils.showMessage(mContext,
						getResources().getString(R.string.enter_account_message));
				btnLogin.setEnabled(true);
			} else if (passWord.length() == 0) {
				Utils.showMessage(mContext,
						getResources().getString(R.string.enter_password_message));
				btnLogin.setEnabled(true);
			} else {
				new loginBackGround().execute();
			}
			break;

		// Checking saves whatever Constant.username currently holds, which is only refreshed from
		// the field in savePreferences; unchecking clears both the static value and the stored
		// preference.
		case R.id.toggle_save_user:
			checkUser = toggleSaveUser.isChecked();
			if (checkUser) {
				Utils.savePreferences("username", Constant.username,
						Constant.sharedPreferences);
			} else {
				Constant.username = null;
				Utils.savePreferences("username", null,
						Constant.sharedPreferences);
			}
			break;

		// Same rule as the user toggle, applied to Constant.password and the password preference.
		case R.id.toggle_save_pass:
			checkPass = toggleSavePass.isChecked();
			if (checkPass) {
				Utils.savePreferences("password", Constant.password,
						Constant.sharedPreferences);
			} else {
				Constant.password = null;
				Utils.savePreferences("password", null,
						Constant.sharedPreferences);
			}
			break;

		case R.id.btn_support:
			intLogin = new Intent(mContext, SupportActivity.class);
			startActivity(intLogin);
			break;

		case R.id.btn_install:
			intLogin = new Intent(mContext, InstallActivity.class);
			startActivity(intLogin);
			break;
		}
	}

	private class loginBackGround extends AsyncTask<Void, Void, Integer> {
		protected Integer doInBackground(Void... params) {
			// The progress dialog is posted to the UI thread, then the task spins until
			// getIPAddress has set ip, which it always sets to a non-null value, so login never
			// sends a null address.
			showProgressDialog();
			// wait until getIPAddress has resolved the address
			while (ip == null)
				;
			login(userName, passWord);
			return 0;
		}

		/**
		 * Runs once login has returned after sending the request, not after the server replies.
		 */
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dismissProgressDialog();
		}
	}

	/**
	 * Resolves the device address off the UI thread; a null or blank result is stored as an empty
	 * string so the wait in loginBackGround can end.
	 */
	public class getIPAddress extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			ip = Utils.getIpAddress();
			if (ip == null || ip.trim().length() == 0) {
				ip = "";
			}
			return 0;
		}
	}

	/**
	 * Builds the JCNVFFF220 request from the lowercased user id, the resolved ip, the password and
	 * the media type and company code from Constant, and sends it; the reply drives the rest of
	 * the login.
	 */
	private void login(String username, String password) {
		JCNVFFF220 request = new JCNVFFF220();
		request.setUserid(username.toLowerCase());
		request.setpCIP(ip);
		request.setPassword(password);
		request.setmAECHE(Constant.MediaType);
		request.setBnSec(Constant.CompanyCode);
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (byteArrayHeader != null) {
			this.sendMessage(byteArrayHeader, new MessageListener() {
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					if (isConnected) {
						// Replies shorter than 16 bytes are dropped without re-enabling the button
						// or dismissing the dialog.
						if (byteArrMessage != null && byteArrMessage.length >= 16) 
						{
							JPacketHeader jPacketHeader = new JPacketHeader(byteArrMessage);
							
							if (!jPacketHeader.processID.getByteArray().equals(new byte[] {})) 
							{
								final JCNV7FF220 received = new JCNV7FF220();
								received.decoding(byteArrMessage);
								
								// A zero error code means the login was accepted; any other value
								// shows the server's message.
								if ((Byte) received.errorCode.getValue() == 0) 
								{
									// The reply's NetPort is stored and the socket is reopened;
									// only after a successful reconnect does getVersion continue,
									// otherwise the user may press login again.
									Constant.SOCKET_NEW_PORT = Integer.valueOf(received.NetPort);
									setSocketAgain(Constant.NEW_SOCKET_PORT, new CheckSocketConnectListenner() 
									{
										@Override
										public void done(boolean isSuccess) 
										{
											if (isSuccess) 
												getVersion(received);
											else
												btnLogin.setEnabled(true);
										}
									});

									// AutoPort is stored right after setSocketAgain is called,
									// which may be before its done callback runs.
									Constant.SOCKET_AUTO_PORT = Integer.valueOf(received.AutoPort);
								} 
								else 
								{
									// The default text is kept when the server sends an empty or
									// null error message.
									dismissProgressDialog();
									errorMessage = "Login is fail";
									if (received.errorMessage != null	&& received.errorMessage.length() > 0)
										errorMessage = received.errorMessage;
									mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR);
									btnLogin.setEnabled(true);
								}
							}
						}
					} 
					else 
					{
						dismissProgressDialog();
						btnLogin.setEnabled(true);
					}
				}
			});
		}
	}

	/**
	 * compare current version with the last and the accepted version from the
	 * server; continue login, offer an update or require one
	 */
	private void getVersion(final JCNV7FF220 received) {
		// Runs on the UI thread because it shows dialogs. Any exception, including a non-numeric
		// version part that compareVersion cannot parse, is only printed, so login then stops
		// without a dialog.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(
							getPackageName(), 0);

					int tmp = compareVersion(pInfo.versionName,
							received.LastVersion);
					// A result of 0 or 1 means the installed version is at least LastVersion, so
					// login goes on without a prompt.
					if (tmp != -1) {
						// Current version is last. Go to login
						savePreferences();
						processResonse220(received);
					} else {
						// Version new
						tmp = compareVersion(pInfo.versionName,
								received.AcceptedVersion);
						// Installed version is older than LastVersion but at least
						// AcceptedVersion: the user is offered the update, and yes continues the
						// login.
						if (tmp != -1) {
							// current version can use. Ask user for update new
							// version?
							AlertDialog.Builder alertVersion = new AlertDialog.Builder(
									LoginActivity.this);
							alertVersion
									.setMessage(getResources()
											.getString(
													R.string.new_version_notice_message_first)
											+ " "
											+ received.LastVersion
											+ " "
											+ getResources()
													.getString(
															R.string.new_version_notice_message_second));
							alertVersion
									.setPositiveButton(
											getResources().getString(
													R.string.yes),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													savePreferences();
													processResonse220(received);
												}
											});
							alertVersion.show();
						} else {
							// Must update to use application
							final String packetName = pInfo.packageName;
							AlertDialog.Builder alertVersion = new AlertDialog.Builder(
									LoginActivity.this);
							alertVersion
									.setMessage(getResources().getString(
											R.string.version_require_message_first)
											+ " "
											+ received.LastVersion
											+ " "
											+ getResources().getString(
													R.string.version_require_message_second));
							alertVersion
									.setPositiveButton(
											getResources().getString(
													R.string.yes),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Opens the store page through the market scheme; if
													// no app handles it, the same page is opened through
													// the web address instead.
													try {
														startActivity(new Intent(
																Intent.ACTION_VIEW,
																Uri.parse("market://details?id="
																		+ packetName)));
													} catch (ActivityNotFoundException anfe) {
														startActivity(new Intent(
																Intent.ACTION_VIEW,
																Uri.parse("http://play.google.com/store/apps/details?id="
																		+ packetName)));
													}
													// The process exits after the store is opened, and
													// also on no, so an unsupported version can never go
													// on past this dialog.
													System.exit(0);
												}
											});
							alertVersion
									.setNegativeButton(
											getResources().getString(
													R.string.no),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													System.exit(0);
												}
											});
							alertVersion.show();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * split a string to small string with character ".", return the small
	 * strings that have been splited from a string
	 */
	private String[] slips(String strVersion) {
		// Example: "1.2.3" gives ["1","2","3"], "1..2" gives ["1","","2"], "" gives [""], and null
		// gives an empty array.
		ArrayList<String> tmpList = new ArrayList<String>();
		while (strVersion != null) {
			if (strVersion.indexOf('.') != -1) {
				tmpList.add(strVersion.substring(0, strVersion.indexOf('.')));
				strVersion = strVersion.substring(strVersion.indexOf('.') + 1);
			} else {
				tmpList.add(strVersion);
				strVersion = null;
			}
		}
		return tmpList.toArray(new String[tmpList.size()]);
	}

	/**
	 * Compare current version and version from server
	 * 
	 * @return -1 if current version is older, 1 if it is newer, 0 if it is the
	 *         same version
	 */
	private int compareVersion(String versionA, String versionB) {
		String tmpA[] = slips(versionA);// Current version
		String tmpB[] = slips(versionB);// Version from server
		// Parts are compared as integers from the left; when one list runs out first, the shorter
		// one counts as older. Example: "1.2.3" against "1.3" returns -1 at the second part (2 <
		// 3), and "1.2" against "1.2.0" also returns -1 because the first list ends first.
		int tmp = Math.max(tmpA.length, tmpB.length);
		for (int i = 0; i < tmp; i++) {
			if (tmpA.length <= i)
				return -1;
			else if (tmpB.length <= i)
				return 1;
			else {
				// A non-numeric or empty part throws NumberFormatException, which getVersion
				// catches.
				int number1 = Integer.parseInt(tmpA[i]);
				int number2 = Integer.parseInt(tmpB[i]);
				if (number1 < number2)
					return -1;
				else if (number1 > number2)
					return 1;
			}
		}
		return 0;
	}

	/**
	 * Created while the activity is built, so it runs messages on that thread's looper and lets
	 * network callbacks show dialogs and messages. Returning false leaves the message unmarked as
	 * handled.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG_OTP:
				dismissProgressDialog();
				dialogCheckOTP();
				break;

			case SHOW_LOGIN_ERROR:
				Utils.showMessage(mContext, errorMessage);
				break;

			// The error text is the server's errorCount appended to the notice; confirming reopens
			// the OTP dialog. A BadTokenException from showing on a window that is gone is
			// ignored.
			case SHOW_OTP_ERROR:
				AlertDialog.Builder alertOTPerror = new AlertDialog.Builder(
						mContext);
				alertOTPerror.setMessage(getResources().getString(
						R.string.otp_error_message)
						+ errorMessage);
				alertOTPerror.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialogCheckOTP();
							}
						});

				try {
					AlertDialog alert = alertOTPerror.create();
					alert.show();
				} catch (WindowManager.BadTokenException e) {

				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Asks for the OTP code of card index JNetwork.shared().securityIndex with a single-line
	 * numeric field; each invalid entry shows a notice whose confirm button reopens this dialog.
	 */
	private void dialogCheckOTP() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		alert.setTitle(getResources().getString(R.string.otp_card_number_message)
				+ JNetwork.shared().securityIndex);
		alert.setMessage(getResources().getString(R.string.pass_OTP_message));
		alert.setView(input);
		// The positive button is the view-only choice: accounts are cleared in both Account and
		// JStatus and MainActivity opens with only set to true, with no OTP sent.
		alert.setPositiveButton(
				getResources().getString(R.string.view_only),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Account.clearAccount();

						JStatus.shared().accounts.clear();
						Intent intLogin = new Intent(mContext,
								MainActivity.class);
						intLogin.putExtra("only", true);
						startActivity(intLogin);
						LoginActivity.this.finish();
					}
				});
		alert.setNegativeButton(getResources()
				.getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Empty input shows the enter notice, input longer than 4 characters shows
						// the overflow notice, and anything else goes to sendOTP.
						String value = input.getText().toString().trim();
						if (value.trim().length() == 0) {
							AlertDialog.Builder alertOTPNoti = new AlertDialog.Builder(
									LoginActivity.this);
							alertOTPNoti.setMessage(getResources().getString(
									R.string.otp_enter_message));
							alertOTPNoti.setPositiveButton(
									getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialogCheckOTP();
										}
									});
							try {
								AlertDialog alert1 = alertOTPNoti.create();
								alert1.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (value.trim().length() > 4) {
							AlertDialog.Builder alertOTPNoti = new AlertDialog.Builder(
									LoginActivity.this);
							alertOTPNoti.setMessage(getResources().getString(
									R.string.otp_overflow_message));
							alertOTPNoti.setPositiveButton(
									getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialogCheckOTP();
										}
									});
							try {
								AlertDialog alert1 = alertOTPNoti.create();
								alert1.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Reached for 1 to 4 characters.
							sendOTP(value);
						}
					}
				});
		alert.show();
	}

	/**
	 * The code is never sent; only the result of the local check is, as process separator 'I' on a
	 * match or 'E' otherwise, with data separator '4' and the lowercased user name.
	 */
	private void sendOTP(String OTP) {
		JCNV7FF213_SEND data = new JCNV7FF213_SEND();
		if (checksumSecurityPasswordWithPassword(OTP)) {
			data.setProcessSeparator('I');
			data.setDataSeparator('4');
			data.setData(userName.toLowerCase());
		} else {
			data.setProcessSeparator('E');
			data.setDataSeparator('4');
			data.setData(userName.toLowerCase());
		}

		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = data.build();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (byteArrayHeader != null) {
			this.sendMessage(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage,
						byte[] byteArrMessage) {
					// Replies under 16 bytes, and replies on a lost connection that carry no such
					// data, are ignored, leaving the user on the OTP screen.
					if (byteArrMessage != null && byteArrMessage.length >= 16) {
						JPacketHeader jPacketHeader = new JPacketHeader(
								byteArrMessage);
						if (!jPacketHeader.processID.getByteArray().equals(
								new byte[] {})) {
							JCNV7FF213_RECV received = new JCNV7FF213_RECV();
							received.decoding(byteArrMessage);
							// An empty process separator in the reply means success and opens
							// MainActivity with full access.
							if (received.processSeparator.trim().equals("")) {
								Intent intLogin = new Intent(mContext,
										MainActivity.class);
								intLogin.putExtra("only", false);
								startActivity(intLogin);
								LoginActivity.this.finish();
							} else {
								// errorCount from the reply becomes the text appended to the OTP
								// error notice.
								errorMessage = received.errorCount;
								mHandler.sendEmptyMessage(SHOW_OTP_ERROR);
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Take two first bytes from security password to create a salt. Combine
	 * salt and password to create crypt password. Returns true if the password
	 * equals the security password or its crypt equals the security password,
	 * else false.
	 * 
	 */
	private boolean checksumSecurityPasswordWithPassword(String password) {
		// Both strings are taken as ASCII bytes; the rest of the check returns false on any
		// encoding failure.
		try {
			byte[] _bytesSecurityPassword = JNetwork.shared().securityPassword
					.getBytes("US-ASCII");
			byte[] _bytesPassword = password.getBytes("US-ASCII");
			if (_bytesSecurityPassword == null || _bytesPassword == null) {
				return false;
			}

			// Either value shorter than 2 bytes fails, since the salt needs two bytes and a
			// one-character code is rejected outright.
			if (_bytesSecurityPassword.length < 2
					|| _bytesPassword.length < 2) {
				return false;
			}

			// A plain match with the stored value is accepted before any hashing.
			if (password.equals(JNetwork.shared().securityPassword)) {
				return true;
			}

			// The salt is the first two bytes of the stored value followed by a zero byte, so it
			// is a three-character string whose last character is the zero byte. The Crypt.crypt
			// result must equal the stored value exactly.
			byte[] _m = new byte[3];
			_m[0] = _bytesSecurityPassword[0];
			_m[1] = _bytesSecurityPassword[1];
			_m[2] = 0x00;
			String _salt = new String(_m, "US-ASCII");
			String _encryptPassword = Crypt.crypt(_salt, new String(_bytesPassword, "US-ASCII"));
			if (_encryptPassword.equals(JNetwork.shared().securityPassword)) {
				return true;
			}
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Show processdialog
	 */
	void showProgressDialog() {
		// Posted to the UI thread because loginBackGround calls it from its background thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is built once, translucent and not cancelable, and reused on later
				// calls.
				if (mProgress == null) {
					mProgress = new Dialog(LoginActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else
					mProgress.show();
			}
		});
	}

	/**
	 * Dismiss processdialog
	 */
	void dismissProgressDialog() {
		// Only a dialog that is showing at the time of the call is dismissed.
		if (mProgress != null && mProgress.isShowing())
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.dismiss();
				}
			});
	}

	/**
	 * Called only once the version check allows login, so credentials are stored only after the
	 * server accepted them.
	 */
	private void savePreferences() {
		if (Constant.sharedPreferences == null) {
			Constant.sharedPreferences = Utils.getSharePreference(this,
					MODE_PRIVATE);
		}
		if (Constant.sharedPreferences != null) {
			// Constant always takes the current field text; the toggles decide only whether it is
			// also written to preferences or cleared there.
			Constant.username = edtUserName.getText().toString().trim();
			Constant.password = edtPassword.getText().toString().trim();
			checkUser = toggleSaveUser.isChecked();
			if (checkUser) {
				Utils.savePreferences("username", Constant.username,
						Constant.sharedPreferences);
			} else {
				Utils.savePreferences("username", null,
						Constant.sharedPreferences);
			}
			checkPass = toggleSavePass.isChecked();
			if (checkPass) {
				Utils.savePreferences("password", Constant.password,
						Constant.sharedPreferences);
			} else {
				Utils.savePreferences("password", null,
						Constant.sharedPreferences);
			}
		}
	}

	@Override
	protected void onResume() {
		// The language is applied before super.onResume, so a change made on another screen takes
		// effect when this one returns.
		initLanguage();
		super.onResume();
	}

	/**
	 * With no stored language, only the id from AppConfig is kept and the configuration and layout
	 * are left as they are.
	 */
	private void initLanguage() {
		if (Constant.sharedPreferences == null) {
			Constant.sharedPreferences = Utils.getSharePreference(this,
					MODE_PRIVATE);
		}
		lang = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");
		if (lang == -1) {
			lang = AppConfig.sharedInstance().resolveLangId();
		} else {
			// English and Korean get their locales; Vietnamese and any other stored id fall back
			// to new Locale("").
			if (lang == Constant.kLang_EN) {
				Locale locale = Locale.ENGLISH;
				mConfiguration = this.getBaseContext().getResources()
						.getConfiguration();
				mConfiguration.locale = locale;
			} else if (lang == Constant.kLang_KR) {
				Locale locale = Locale.KOREA;
				mConfiguration = this.getBaseContext().getResources()
						.getConfiguration();
				mConfiguration.locale = locale;
			} else if (lang == Constant.kLang_VN) {
				mConfiguration = this.getBaseContext().getResources()
						.getConfiguration();
				mConfiguration.locale = new Locale("");
			} else {
				mConfiguration = this.getBaseContext().getResources()
						.getConfiguration();
				mConfiguration.locale = new Locale("");
			}

			// Updating the base context's resources makes later string lookups use the new locale.
			this.getBaseContext()
					.getResources()
					.updateConfiguration(
							mConfiguration,
							this.getBaseContext().getResources()
									.getDisplayMetrics());

			// The layout is inflated again so its text is loaded in the new language, then
			// clearView drops the old widget fields and initView finds the new widgets and rebinds
			// listeners.
			setContentView(R.layout.login);
			setTitle(R.string.app_name);

			clearView();
			initView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		// Back finishes this screen and asks MTSApplication to exit the app instead of going to a
		// previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MTSApplication.instance.exitApp();
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}

		return retValue;
	}

	/**
	 * Sets every cached widget field to null so the next initView looks each one up again in the
	 * current layout.
	 */
	private void clearView() {
		if (btnLogin != null) {
			btnLogin = null;
		}
		if (btnInstall != null) {
			btnInstall = null;
		}
		if (btnSupport != null) {
			btnSupport = null;
		}
		if (toggleSaveUser != null) {
			toggleSaveUser = null;
		}

		if (toggleSavePass != null) {
			toggleSavePass = null;
		}
		if (edtUserName != null) {
			edtUserName = null;
		}

		if (edtPassword != null) {
			edtPassword = null;
		}
	}
}
