/*
 * Settings screen with the app version, toggles for keeping the screen on and for mobile data use
 * stored in shared preferences, a language picker that saves the choice and restarts the app, and
 * an exit button shown only when Constant.checkTabHost is set. onCreate calls initView, which
 * binds views, loads the saved toggle states and then registers this activity as click listener,
 * and onClick routes each click by view id. When checkTabHost is set, getContext returns the
 * parent activity, so dialogs built on it open there.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.acb.mts.R;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class InstallActivity extends Activity implements View.OnClickListener{
	

	private Context mContext;
	private LinearLayout linearExit; 
	private Button btnExitApp ;
	private Button btnChangeLanguage;
	private ToggleButton tgbtnAutoLock ;
	private ToggleButton tgbtnUsed3G;
	private TextView txtAppVersipn;
	
	/**
	 * Language names in display order Vietnamese, English, Korean; the chosen position plus one is
	 * what gets saved.
	 */
	private String[] itemsLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install);
		
		mContext = this;

		initView();
		
	}
	
	private void initView(){
		// Preferences are opened here if still null, since the toggles below read them.
		if(Constant.sharedPreferences == null)
		{
			Constant.sharedPreferences = Utils.getSharePreference(InstallActivity.this, Context.MODE_PRIVATE);
		}
		itemsLanguage = new String[] { getResources().getString(R.string.vietnamese),
				getResources().getString(R.string.english), getResources().getString(R.string.korean)};
		// Views are looked up only while their fields are null, so a later initView call reuses
		// them.
		if(linearExit == null)
			linearExit = (LinearLayout) findViewById(R.id.linear_install_exit);
		if(btnExitApp == null)
			btnExitApp = (Button) findViewById(R.id.btn_exit_app);
		if(txtAppVersipn == null)
			txtAppVersipn = (TextView) findViewById(R.id.txt_app_version);
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String str =  "Version " + pInfo.versionName;
			txtAppVersipn.setText(str);
		if(btnChangeLanguage == null)
			btnChangeLanguage = (Button) findViewById(R.id.btn_change_language);
		if(tgbtnAutoLock == null)
			tgbtnAutoLock = (ToggleButton) findViewById(R.id.toggle_wake_lock);
		tgbtnAutoLock.setChecked(Utils.loadBooleanPreferences(Constant.sharedPreferences, "keeponsrceen"));
		if(tgbtnUsed3G == null)
			tgbtnUsed3G = (ToggleButton) findViewById(R.id.toggle_used_3g);
		tgbtnUsed3G.setChecked(Utils.loadBooleanPreferences(Constant.sharedPreferences, "used3g"));
		
		if(!Constant.checkTabHost)
		{
			linearExit.setVisibility(View.GONE);
		}else
		{
			linearExit.setVisibility(View.VISIBLE);
		}
		// Listeners are attached last, after every field has been bound.
		listener();
	}

	private void listener() {
		btnExitApp.setOnClickListener(this);
		btnChangeLanguage.setOnClickListener(this);
		tgbtnAutoLock.setOnClickListener(this);
		tgbtnUsed3G.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the four controls registered in listener().
		switch (v.getId()) {
		case R.id.btn_exit_app:
			showDialogComfirmExit();
			break;
		case R.id.btn_change_language:
			showDialogLanguage();
			break;
		case R.id.toggle_wake_lock:
			try 
			{
				// Saves the choice and applies or clears the keep-screen-on flag on MainActivity's
				// window at once; any exception is printed and ignored.
				if(tgbtnAutoLock.isChecked())
				{
					Utils.saveBooleanPreferences("keeponsrceen", true, Constant.sharedPreferences);
					MainActivity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}else
				{
					Utils.saveBooleanPreferences("keeponsrceen", false, Constant.sharedPreferences);
					MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		case R.id.toggle_used_3g:
			try 
			{
				// Only the preference is stored here.
				if(tgbtnUsed3G.isChecked())
				{
					Utils.saveBooleanPreferences("used3g", true, Constant.sharedPreferences);
					if(Utils.isConnectMobile(mContext))
					{
					}
				}else
				{
					Utils.saveBooleanPreferences("used3g", false, Constant.sharedPreferences);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Schedules the launch intent about 100 ms ahead with AlarmManager, then ends the process with
	 * System.exit(0). FLAG_CANCEL_CURRENT with the fixed request code 223344 replaces any earlier
	 * pending restart. If the context, package manager or launch intent is null, nothing is
	 * scheduled and the process keeps running.
	 */
	public static void doRestart(Context c) {
	    try {
	        if (c != null) {
	            PackageManager pm = c.getPackageManager();
	            if (pm != null) {
	                Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
	                if (mStartActivity != null) {
	                    // schedule a relaunch shortly after the process exits
	                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	                    int mPendingIntentId = 223344;
	                    PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity,
	                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	                    AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
	                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
	                    System.exit(0);
	                }
	            }
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}
	private Context getContext() {
		// When the screen sits inside a tab host, dialogs are built on the parent activity instead
		// of this one.
		return Constant.checkTabHost? getParent():this;
	}
	private void showDialogComfirmExit()
	{
		try{
       
		// Built on getParent() directly; any exception is swallowed and no dialog appears.
		AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
        alert.setTitle(getResources().getString(R.string.exit_confirm_title));
        alert.setMessage(getResources().getString(R.string.exit_confirm_message));
        alert.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming ends the whole process.
                        System.exit(0);
                    }
                });

        alert.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

            AlertDialog dialogAlert = alert.create();
            dialogAlert.show();
        }catch (Exception e){
        	
        }
	}
	
	private void showDialogLanguage() {

		try {

			final ArrayList<String> list = new ArrayList<String>(
					Arrays.asList(itemsLanguage));

			// Lists itemsLanguage; picking an entry closes this dialog and opens the confirmation
			// for that position.
			final Dialog dialog = new Dialog(getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
					list);
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						final int pos, long id) {
					
					showDialogComfirmChangeLanguage(pos);
					dialog.dismiss();
				}

			});
			dialog.show();

		} catch (Exception ex) {

		}

	
	}
	
	/**
	 * Button roles run opposite to their labels: the positive button carries the cancel text and
	 * only closes the dialog, while the negative one carries the yes text and applies the change.
	 */
	private void showDialogComfirmChangeLanguage(final int pos) {

		try {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

			alert.setTitle(getResources().getString(R.string.exit_confirm_title));

			alert.setMessage(getResources().getString(R.string.exit_confirm_message))
					.setPositiveButton(getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.cancel();
								}
							}).setNegativeButton(getResources().getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Saves pos+1, e.g. English at position 1 is stored as 2, then
									// restarts the app.
									Utils.savePreferences("lang", pos+1, Constant.sharedPreferences);
									doRestart(getApplicationContext());
								}
							});

			AlertDialog dialogAlert = alert.create();

			dialogAlert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}		


}
