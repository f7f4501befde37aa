/*
 * Empty holder with no constants, and none of these dialogs refers to it.
 */
package com.talmevio.dialog;

public final class StyleIds {
	public StyleIds() {
	}
}
