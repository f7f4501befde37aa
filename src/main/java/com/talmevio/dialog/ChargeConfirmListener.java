/*
 * Confirm button for ChargeDialog: it finishes the dialog, then calls onConfirm on the shared
 * static listener if one is set.
 */
package com.talmevio.dialog;

import android.view.View;

class ChargeConfirmListener implements View.OnClickListener {
	final ChargeDialog chargeDialog;

	ChargeConfirmListener(ChargeDialog cd) {
		chargeDialog = cd;
	}

	@Override
	public void onClick(View v) {
		chargeDialog.finish();
		if (ChargeDialog.listener != null) {
			ChargeDialog.listener.onConfirm();
		}
	}
}
