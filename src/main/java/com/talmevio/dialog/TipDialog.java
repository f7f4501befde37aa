/*
 * Activity that shows a tip message from the tiptext, type, intent and openurl extras. Type 2
 * picks the two-button layout with a cancel button, and type 3 stores a URL for the confirm button
 * to open. Intent 2 marks an exit action, which also blocks the back key.
 */
package com.talmevio.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

public class TipDialog extends Activity {

	int dialogType;
	String openUrl;

	int actionType;
	static TipListener tipListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.dialog_tip);

		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {
			String tiptext = extra.getString("tiptext");
			// A missing type or intent defaults to 1, which gives the one-button layout and a
			// confirm that only finishes the dialog.
			dialogType = extra.getInt("type", 1);
			actionType = extra.getInt("intent", 1);
			if (dialogType == 3) {
				openUrl = extra.getString("openurl");
			}

			if (dialogType == 2) {
				this.setContentView(LayoutIds.dialog_tip2);
			} else {
				this.setContentView(LayoutIds.dialog_tip);
			}
			((TextView) this.findViewById(ViewIds.text_tip)).setText(tiptext);
			this.findViewById(ViewIds.btn_orange)
					.setOnClickListener(new TipConfirmListener(this));
			if (dialogType == 2) {
				this.findViewById(ViewIds.btn_gray)
						.setOnClickListener(new TipCancelListener(this));
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (actionType == 2 && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
