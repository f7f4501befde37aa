/*
 * Callback for the charge dialogs: ChargeDialog's confirm button fires onConfirm, and
 * ChargeDialog2's cancel button fires onCancel.
 */
package com.talmevio.dialog;

public abstract interface ChargeListener {

	public abstract void onConfirm();

	public abstract void onCancel();

}
