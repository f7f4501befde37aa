/*
 * Confirm button for ChargeDialog2: like close, it returns to ChargeDialog and finishes this
 * dialog without notifying the listener.
 */
package com.talmevio.dialog;

import android.view.View;

class ChargeDialog2ConfirmListener implements View.OnClickListener {
	final ChargeDialog2 chargeDialog2;

	ChargeDialog2ConfirmListener(ChargeDialog2 cd) {
		this.chargeDialog2 = cd;
	}

	@Override
	public void onClick(View v) {
		chargeDialog2.openChargeDialog();
		chargeDialog2.finish();
	}
}
