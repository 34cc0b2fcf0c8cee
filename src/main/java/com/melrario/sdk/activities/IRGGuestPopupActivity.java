/*
 * Credentials popup: onCreate formats the intent's email and password extras into one text view,
 * and OK only closes it without saving anything. A missing extra is null and appears as the text
 * null.
 */
package com.melrario.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrario.sdk.R;

/**
 * Shows a new guest's email and password until OK.
 */
public class IRGGuestPopupActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irg_activity_guest_popup);
        ((TextView) findViewById(R.id.guest_info)).setText(getString(R.string.irg_txt_guest_info,
                getIntent().getStringExtra("email"), getIntent().getStringExtra("password")));
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
