/*
 * View ids looked up by the dialogs. btn_orange and image_close appear in several layouts, so each
 * of those layouts must carry the same ids.
 */
package com.talmevio.dialog;

public final class ViewIds {

	public static final int btn_gray = 0x7f050005;

	public static final int btn_orange = 0x7f050003;

	public static final int image_close = 0x7f050000;

	public static final int imageView1 = 0x7f050004;

	public static final int text_goodname = 0x7f050001;

	public static final int text_price = 0x7f050002;

	public static final int text_tip = 0x7f050006;
}
