package com.lorvidor.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * No layout is set, so this activity shows an empty window.
 */
public class AccountUpdatePasswordActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
