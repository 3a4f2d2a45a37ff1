/*
 * Account settings screen that builds a loading dialog, the toolbar and the item list, and binds
 * the fingerprint switch. The dialog is created in onCreate and used by onResume and onDestroy, so
 * it must exist before either of them runs.
 */
package it.bellevex.freddy.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.materialswitch.MaterialSwitch;

import kotlin.coroutines.Continuation;

import it.bellevex.freddy.R;
import unnamed.AppState;
import unnamed.ScreenClickListener;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoadingDialog;
import unnamed.NotificationLoader;
import unnamed.TaskRunner;

public final class AccountActivity extends SettingsActivity {

	public LoadingDialog loader;

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.loader = new LoadingDialog(this);
		this.initToolbar(this, R.string.account);
		this.setupItems(R.array.account_titles, R.array.account_icons, R.array.account_ids, new ScreenClickListener(this, (byte) 0));
		// The fingerprint switch shows the stored state; NotificationLoader.setBiometric stores a change.
		MaterialSwitch fingerprint = this.findViewById(R.id.switch_fingerprint);
		// parseBoolean gives true only for "true" in any letter case, so null or any other value
		// shows the switch off.
		fingerprint.setChecked(Boolean.parseBoolean(AppState.getPreferences().getString("finger")));
		// Each toggle starts setBiometric as a task through TaskRunner, passing the switch and its
		// new checked state.
		fingerprint.setOnCheckedChangeListener((toggle, checked) -> TaskRunner.run((scope, continuation) ->
				new NotificationLoader().setBiometric(this, fingerprint, checked, (Continuation) continuation)));
	}

	public final void onDestroy() {
		super.onDestroy();
		Dialog dialog = this.loader;
		if (dialog == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loader");
			throw null;
		} else {
			dialog.dismiss();
		}
	}

	public final void onResume() {
		super.onResume();
		LoadingDialog obj = this.loader;
		 if (obj == null) {
			Intrinsics.throwUninitializedPropertyAccessException("loader");
			throw null;
		}
		 // A dialog that is still showing when the screen comes back to the front gets closed.
		 if (obj.isShowing()) {
			 obj = this.loader;
			 if (obj == null) {
				 Intrinsics.throwUninitializedPropertyAccessException("loader");
				 throw null;
			 }
			 obj.dismiss();
		}
	}
}
