/*
 * Shows an HTML-formatted message with tappable links and a continue button that opens
 * MainActivity; the action-bar home button closes this screen.
 */
package com.ixralio.chinese.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;

import com.ixralio.chinese.R;
import com.ixralio.chinese.view.ButtonStyled;
import com.ixralio.chinese.view.TextViewStyled;

public class NoIxralioDictProActivity extends BaseActivity {
	
	private TextViewStyled tvMessage;

	private ButtonStyled btnContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_no_ixralio_dict_pro);
		
		initViews();
	}

	private void initViews() {
		
		tvMessage = (TextViewStyled)findViewById(R.id.tvMessage);
		btnContinue = (ButtonStyled)findViewById(R.id.btnContinue) ;
		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts MainActivity without finishing this screen, so pressing back from there
				// returns here.
				NoIxralioDictProActivity.this.startActivity(new Intent(NoIxralioDictProActivity.this, MainActivity.class));
			}
		});
		
		tvMessage.setText(Html.fromHtml(getString(R.string.message_no_ixralio_description)));
		// Without a LinkMovementMethod, the links parsed from the HTML string would display but
		// not respond to taps.
		tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * This screen makes no HTTP requests, so the callback has nothing to handle.
	 */
	@Override
	protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
		
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
		finish();
	}

}
