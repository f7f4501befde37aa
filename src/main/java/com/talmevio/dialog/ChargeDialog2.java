/*
 * Second charge prompt, reached by closing ChargeDialog, with cancel, confirm and close buttons.
 * Cancel finishes it and reports onCancel to ChargeDialog's static listener. Confirm and close
 * both reopen ChargeDialog through openChargeDialog and carry forward the price and goodname
 * extras.
 */
package com.talmevio.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ChargeDialog2 extends Activity {

	private String goodName;
	private int price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.dialog_charge2);

		Bundle extra = this.getIntent().getExtras();
		// Without extras no button is wired, and price stays 0.
		if (extra != null) {

			price = extra.getInt("price");
			goodName = extra.getString("goodname");

			this.findViewById(ViewIds.btn_gray)
					.setOnClickListener(new ChargeDialog2CancelListener(this));

			this.findViewById(ViewIds.btn_orange).setOnClickListener(new ChargeDialog2ConfirmListener(
					this));

			this.findViewById(ViewIds.image_close)
					.setOnClickListener(new ChargeDialog2CloseListener(this));
		}
	}

	final void openChargeDialog() {
		Intent i = new Intent(this, ChargeDialog.class);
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
}
