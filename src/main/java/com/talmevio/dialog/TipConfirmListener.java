/*
 * Orange button for TipDialog, driven by the dialog's type fields. Type 3 first opens openUrl in a
 * viewer. actionType 2 exits the app 500 ms later through ExitAppTask; any other value just
 * finishes the dialog. tipListener.onConfirm runs in both cases, before any delayed exit.
 */
package com.talmevio.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

class TipConfirmListener implements View.OnClickListener {

	final TipDialog dialog;

	TipConfirmListener(TipDialog cd) {
		this.dialog = cd;
	}

	@Override
	public void onClick(View v) {
		if (dialog.dialogType == 3) {
			Uri uri = Uri.parse(dialog.openUrl);
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);
			// started from the application context, so it needs its own task
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialog.getApplicationContext().startActivity(i);
		}
		if (dialog.actionType == 2) {
			new Handler(dialog.getMainLooper()).postDelayed(new ExitAppTask(
					this), 500);
		} else {
			dialog.finish();
		}

		if (TipDialog.tipListener != null) {
			TipDialog.tipListener.onConfirm();
		}
	}

}
