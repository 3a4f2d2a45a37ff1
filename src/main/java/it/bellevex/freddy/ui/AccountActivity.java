package it.bellevex.freddy.ui;

import android.app.Dialog;
import android.os.Bundle;

import unnamed.AppConfig;
import unnamed.ClickRouter;
import unnamed.Errors;
import unnamed.Labels;
import unnamed.LoaderDialog;

public final class AccountActivity extends SettingsActivity {

	public static final int DEFAULT_ID = 0;

	public LoaderDialog loader;

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.loader = new LoaderDialog(this);
		this.initToolbar(this, Labels.account);
		this.setupItems(AppConfig.accountTitles, AppConfig.accountIcons, AppConfig.accountIds, new ClickRouter(DEFAULT_ID, this));
	}

	/**
	 * Dismisses the loader so its window does not outlive the activity; a null loader means
	 * onCreate never ran, and it throws.
	 */
	public final void onDestroy() {
		super.onDestroy();
		Dialog dialog = this.loader;
		if (dialog == null) {
			Errors.throwUninitializedProperty("loader");
			throw null;
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * A loader still showing when the screen comes back is closed here.
	 */
	public final void onResume() {
		super.onResume();
		LoaderDialog obj = this.loader;
		 if (obj == null) {
			Errors.throwUninitializedProperty("loader");
			throw null;
		}
		 if (obj.isShowing()) {
			 obj = this.loader;
			 if (obj == null) {
				 Errors.throwUninitializedProperty("loader");
				 throw null;
			 }
			 obj.dismiss();
		}
	}
}
