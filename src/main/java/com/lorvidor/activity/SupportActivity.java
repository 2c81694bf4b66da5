/*
 * Shows a support screen whose single button starts a phone call to a fixed support number.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.acb.mts.R;

public class SupportActivity extends Activity implements View.OnClickListener {
	private Button btnCallSupport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support);
		
		initView();
	}
	
	private void initView() {
		if(btnCallSupport == null){
			btnCallSupport = (Button) findViewById(R.id.btn_call_support);
		}
		listener();
	}
	
	private void listener() {
		btnCallSupport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_support:
			// ACTION_CALL dials at once rather than opening the dialer, and needs the CALL_PHONE
			// permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:+1900000000"));
			startActivity(callIntent);
			break;

		default:
			break;
		}
	}
}
