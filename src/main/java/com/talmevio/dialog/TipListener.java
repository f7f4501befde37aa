/*
 * Callback for TipDialog's buttons; TipConfirmListener and TipCancelListener both ignore the
 * boolean each method returns.
 */
package com.talmevio.dialog;

public abstract interface TipListener {

	public abstract boolean onConfirm();

	public abstract boolean onCancel();
}
