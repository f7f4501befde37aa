/*
 * Cancel button for ChargeDialog2: it finishes the dialog and calls onCancel on ChargeDialog's
 * static listener if one is set.
 */
package com.talmevio.dialog;

import android.view.View;

class ChargeDialog2CancelListener implements View.OnClickListener {
	final ChargeDialog2 chargeDialog2;

	ChargeDialog2CancelListener(ChargeDialog2 cd) {
		this.chargeDialog2 = cd;
	}

	@Override
	public void onClick(View v) {
		chargeDialog2.finish();
		if (ChargeDialog.listener != null) {
			ChargeDialog.listener.onCancel();
		}
	}
}
