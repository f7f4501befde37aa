/*
 * Close button for ChargeDialog: it opens ChargeDialog2 with the same price and product, then
 * finishes the first dialog.
 */
package com.talmevio.dialog;

import android.view.View;

class ChargeCloseListener implements View.OnClickListener {
	final ChargeDialog chargeDialog;

	ChargeCloseListener(ChargeDialog cd) {
		this.chargeDialog = cd;
	}

	@Override
	public void onClick(View v) {
		chargeDialog.openChargeDialog2();
		chargeDialog.finish();
	}
}
