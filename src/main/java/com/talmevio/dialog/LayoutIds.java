/*
 * Layout resource ids passed to setContentView by the charge and tip dialogs; they must match the
 * app's generated resource ids.
 */
package com.talmevio.dialog;

final public class LayoutIds {
	public LayoutIds() {
	}

	public static final int dialog_charge = 0x7f030000;

	public static final int dialog_charge2 = 0x7f030001;

	public static final int dialog_tip = 0x7f030002;

	public static final int dialog_tip2 = 0x7f030003;
}
