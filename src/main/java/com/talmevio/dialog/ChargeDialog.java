/*
 * Activity that shows a charge prompt from the price and goodname extras, with confirm and close
 * buttons. Confirm reports to the static listener, while close switches to ChargeDialog2, which
 * can reopen this dialog with the same extras.
 */
package com.talmevio.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ChargeDialog extends Activity {

	private String goodName;
	private int price;
	/**
	 * Shared by the listeners of both charge dialogs; if it is not set before the dialog is shown,
	 * clicks report nothing.
	 */
	public static ChargeListener listener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.dialog_charge);

		Bundle extra = this.getIntent().getExtras();
		// Without extras no button is wired, so the layout shows but clicks do nothing.
		if (extra != null) {

			// The price is in hundredths, and integer division drops the rest, so 250 displays as
			// 2.
			price = extra.getInt("price");
			goodName = extra.getString("goodname");

			this.findViewById(ViewIds.btn_orange)
					.setOnClickListener(new ChargeConfirmListener(this));

			this.findViewById(ViewIds.image_close)
					.setOnClickListener(new ChargeCloseListener(this));

			((TextView) this.findViewById(ViewIds.text_price)).setText("共需支付话费："
					+ price / 100 + "元");
			((TextView) this.findViewById(ViewIds.text_goodname)).setText(goodName);
		}
	}

	final void openChargeDialog2() {
		Intent i = new Intent(this, ChargeDialog2.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {

			Bundle bundle = new Bundle();
			bundle.putInt("price", price);
			bundle.putString("goodname", goodName);
			i.putExtras(bundle);
			this.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setListener(ChargeListener listener) {
		ChargeDialog.listener = listener;
	}
}
