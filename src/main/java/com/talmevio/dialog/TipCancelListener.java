/*
 * Gray button for the two-button tip layout: it finishes TipDialog and calls onCancel on
 * tipListener if set, ignoring the result.
 */
package com.talmevio.dialog;

import android.view.View;

class TipCancelListener implements View.OnClickListener {

	final TipDialog dialog;

	TipCancelListener(TipDialog cd) {
		this.dialog = cd;
	}

	@Override
	public void onClick(View v) {
		dialog.finish();
		if (TipDialog.tipListener != null) {
			TipDialog.tipListener.onCancel();
		}

	}
}
