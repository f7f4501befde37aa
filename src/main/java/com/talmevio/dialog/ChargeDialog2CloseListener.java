/*
 * Close button for ChargeDialog2: it reopens ChargeDialog with the same extras and finishes this
 * dialog without notifying the listener.
 */
package com.talmevio.dialog;

import android.view.View;

class ChargeDialog2CloseListener implements View.OnClickListener {
	final ChargeDialog2 chargeDialog2;

	ChargeDialog2CloseListener(ChargeDialog2 cd) {
		this.chargeDialog2 = cd;
	}

	@Override
	public void onClick(View v) {
		chargeDialog2.openChargeDialog();
		chargeDialog2.finish();
	}
}
