/*
 * Delayed task that finishes the owning listener's TipDialog and then ends the process with
 * System.exit(0).
 */
package com.talmevio.dialog;

class ExitAppTask implements Runnable {

	final TipConfirmListener owner;

	ExitAppTask(TipConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.dialog.finish();
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
