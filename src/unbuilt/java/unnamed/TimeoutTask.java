/*
 * Runs one of two timeout actions chosen by mode. Mode 0 logs inactivity and calls finish() on
 * captureActivity.a. Any other mode sets result code 0 with an intent whose TIMEOUT extra is true,
 * then calls captureActivity.a().
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

public final class TimeoutTask implements Runnable {

	public final int mode;
    public final dg captureActivity;

	public TimeoutTask(dg captureActivity, int mode) {
		this.mode = mode;
        this.captureActivity = captureActivity;
	}

	@Override
	public final void run() {
		int mode = this.mode;
        dg captureActivity = this.captureActivity;
		switch (mode) {
			case 0:
				Log.d("dg", "Finishing due to inactivity");
					captureActivity.a.finish();
				break;
			default:
			{
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
    			intent.putExtra("TIMEOUT", true);
    			captureActivity.a.setResult(0, intent);
    			captureActivity.a();
				}
				break;
		}
	}
}
