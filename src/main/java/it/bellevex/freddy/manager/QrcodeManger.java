/*
 * Barcode capture screen that locks itself to its current orientation once the base setup is done.
 */
package it.bellevex.freddy.manager;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public final class QrcodeManger extends CaptureActivity {

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}
}
