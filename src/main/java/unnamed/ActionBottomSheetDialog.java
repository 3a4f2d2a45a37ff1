/*
 * Builds a Material bottom-sheet dialog that uses a ConstraintSet to stack three rows: a header
 * with an optional icon and title, a caller-supplied content layout, and one or two text buttons.
 * The constructor creates the sheet container through ensureContainer, sets a peek height, builds
 * the rows and runs onShowListener. It then optionally configures text fields in the content
 * according to the icon, and ends with setContentView, whose overloads all wrap the view into the
 * sheet through wrapInContainer. The cancelable and canceledOnTouchOutside fields drive the
 * touch-outside listener, the behavior's hideable flag and the back-gesture helper, and hiding the
 * sheet cancels the dialog.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import it.bellevex.freddy.base.BaseActivity;

import java.util.Locale;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;

import com.google.android.material.motion.MaterialBackOrchestrator;

import it.bellevex.freddy.R;
import kotlin.jvm.functions.Function1;

public final class ActionBottomSheetDialog extends AppCompatDialog {
	/**
	 * Mirrors the dialog's cancelable setting. When false, the sheet is not hideable, touches
	 * outside do nothing and back callbacks stop.
	 */
	public boolean cancelable = true;
	/**
	 * The touch-outside click listener checks this together with cancelable and isShowing.
	 */
	public boolean canceledOnTouchOutside = true;
	public boolean touchOutsideSet;
	/**
	 * Null until ensureContainer runs, and the constructor calls that before any use.
	 */
	public BottomSheetBehavior bottomSheetBehavior;
	public FrameLayout bottomSheetView;
	/**
	 * When the sheet reaches STATE_HIDDEN, for example by being swiped down while hideable, the
	 * whole dialog is cancelled so it does not stay open with no visible sheet.
	 */
	public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(View bottomSheet, int newState) {
			if (newState == BottomSheetBehavior.STATE_HIDDEN) {
				cancel();
			}
		}

		@Override
		public void onSlide(View bottomSheet, float slideOffset) {
		}
	};
	/**
	 * Read from the theme in the constructor. onAttachedToWindow uses it to decide whether content
	 * draws behind the system bars.
	 */
	public boolean enableEdgeToEdge;
	/**
	 * Created in ensureContainer, then started or stopped in step with cancelable.
	 */
	public MaterialBackOrchestrator sheetHelper;
	public FrameLayout container;
	public CoordinatorLayout coordinatorLayout;
	/**
	 * Root that holds the three rows. It is built before onShowListener runs, so the listener can
	 * search it through the dialog it receives.
	 */
	public final ConstraintLayout layout;

	public ActionBottomSheetDialog(
		BaseActivity activity,
		int layoutRes,
		Integer titleRes,
		Integer iconRes,
		Integer secondaryActionRes,
		int primaryActionRes,
		boolean performBehaviours,
		boolean finish,
		Function1 secondaryAction,
		Function1 primaryAction,
		Function1 onShowListener
	) {
		// The theme id comes from a static helper because instance methods cannot run before super
		// returns.
		super(activity, ActionBottomSheetDialog.resolveThemeResId(activity));

		// This must be requested before any content is set, and content is only set at the end of
		// the constructor.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		Resources.Theme theme = getContext().getTheme();
		// Looks up enableEdgeToEdge in the dialog's own theme and defaults to false when it is
		// absent. recycle releases the TypedArray.
		TypedArray typedArray = theme.obtainStyledAttributes(new int[] { com.google.android.material.R.attr.enableEdgeToEdge });
		this.enableEdgeToEdge = typedArray.getBoolean(0, false);
		typedArray.recycle();

		// bottomSheetBehavior is still null during construction; the container must exist before
		// setPeekHeight is called below.
		if (this.bottomSheetBehavior == null) {
			this.ensureContainer();
		}
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		// Peek height is 70% of the screen height in density-independent units, passed through
		// DimensionUtils.dp. For a 2400 px tall screen at density 3 this is 2400 / 3 * 70 / 100 =
		// 560.
		this.bottomSheetBehavior.setPeekHeight(
			DimensionUtils.dp(
				displayMetrics.heightPixels /
					displayMetrics.density *
					70f /
					100f
			)
		);
		this.layout = new ConstraintLayout(activity);

		layout.setLayoutParams(
			new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
		);

		LinearLayout linearLayout = new LinearLayout(activity);
		// Ids 1, 2 and 3 are the header, content and button row. The constraintSet.connect calls
		// refer to them by these numbers, so change both together.
		linearLayout.setId(1);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			)
		);

		// The icon-and-title header appears only when both ids are given. A title without an icon,
		// or neither, leaves an empty row with 10 dp padding on every side.
		if (titleRes != null && iconRes != null) {
			linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setPadding(
				DimensionUtils.dp(20),
				DimensionUtils.dp(20),
				DimensionUtils.dp(20),
				0
			);

			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams iconParams =
				new LinearLayout.LayoutParams(
					DimensionUtils.dp(40),
					DimensionUtils.dp(40)
				);
			iconParams.rightMargin = DimensionUtils.dp(15);
			imageView.setLayoutParams(iconParams);

			imageView.setImageResource(iconRes);
			// The icon tint and the title color share the accent color.
			int mainColor = R.color.color_accent;
			imageView.setColorFilter(
				activity.getColor(mainColor)
			);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			TextView textView = new TextView(activity);
			textView.setLayoutParams(
				new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				)
			);
			textView.setText(titleRes.intValue());
			textView.setTextSize(20f);
			int fontRes = R.font.bfconnect_bold;
			textView.setTypeface(ResourcesCompat.getFont(activity, fontRes));
			textView.setTextColor(activity.getColor(mainColor));

			linearLayout.addView(imageView);
			linearLayout.addView(textView);
		} else {
			int border = DimensionUtils.dp(10);
			linearLayout.setPadding(border, border, border, border);
		}
		layout.addView(linearLayout);

		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setId(2);
		frameLayout.setLayoutParams(
			new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT
			)
		);
		frameLayout.setPadding(
			DimensionUtils.dp(20),
			DimensionUtils.dp(10),
			DimensionUtils.dp(20),
			DimensionUtils.dp(20)
		);
		// Inflating with a null parent means the root's own layout_ attributes are not applied, so
		// the FrameLayout gives it default parameters.
		frameLayout.addView(
			this.getLayoutInflater().inflate(layoutRes, null, false)
		);
		layout.addView(frameLayout);

		// The button row is a fixed 56 dp tall, and gravity END pushes the buttons to the end
		// edge.
		LinearLayout buttonContainer = new LinearLayout(activity);
		buttonContainer.setId(3);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setGravity(Gravity.END);
		buttonContainer.setLayoutParams(
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimensionUtils.dp(56)
			)
		);
		buttonContainer.setPadding(
			DimensionUtils.dp(20),
			DimensionUtils.dp(10),
			DimensionUtils.dp(20),
			DimensionUtils.dp(10)
		);
		// The primary button is added first, so the optional secondary button sits after it. Each
		// button has a 10 dp left margin.
		buttonContainer.addView(
			this.createButton(
					activity,
					primaryActionRes,
					finish,
					primaryAction
				)
		);
		// Both buttons share the same finish flag.
		if (secondaryActionRes != null) {
			buttonContainer.addView(
				this.createButton(
						activity,
						secondaryActionRes,
						finish,
						secondaryAction
					)
			);
		}
		layout.addView(buttonContainer);

		// clone copies the children's current parameters, so ids 1 to 3 must be set before this.
		// The connections put the header at the top, the buttons at the bottom and the content
		// between them, each spanning start to end.
		final ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(layout);
		constraintSet.connect(1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(1, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
		constraintSet.connect(1, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
		constraintSet.connect(2, ConstraintSet.TOP, 1, ConstraintSet.BOTTOM);
		constraintSet.connect(2, ConstraintSet.BOTTOM, 3, ConstraintSet.TOP);
		constraintSet.connect(2, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
		constraintSet.connect(2, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
		constraintSet.connect(3, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.connect(3, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
		constraintSet.connect(3, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
		constraintSet.applyTo(layout);
		layout.setConstraintSet(null);
		layout.requestLayout();

		// Runs synchronously inside the constructor, before the dialog is shown and before layout
		// is placed in the sheet.
		onShowListener.invoke(this);
		// When performBehaviours is set, the icon id picks a preset form: email, a password pair
		// or default temperature. Any other icon leaves the content untouched.
		if (performBehaviours) {
			if (iconRes != null) {
				int drawableRes = iconRes;
				// For the three preset icons, the content layout must contain TextInputLayouts
				// with the ids layout1 and layout2.
				final TextInputLayout mainField =
					layout.findViewById(
						ViewResourceIds.layout1
					);
				final TextInputLayout field =
					layout.findViewById(
						ViewResourceIds.layout2
					);
				if (drawableRes == R.drawable.ic_email) {
					// The email form uses only the first field.
					field.setVisibility(View.GONE);
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setInputType(
								InputType.TYPE_CLASS_TEXT |
								InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
							);
					}
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setHint(R.string.email);
					}
				}
				// Password form: both fields become masked password inputs, each with a visibility
				// toggle tinted in the primary color and hinted as old and new password.
				if (drawableRes == R.drawable.ic_password) {
					final PasswordTransformationMethod passwordVisibility =
						PasswordTransformationMethod.getInstance();
					if (mainField.getEditText() != null) {
						// An empty filter array drops any filters the content layout set on both
						// fields, such as a maximum length.
						mainField.getEditText().setFilters(new InputFilter[] {});
					}
					if (field.getEditText() != null) {
						field.getEditText().setFilters(new InputFilter[] {});
					}
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setTransformationMethod(passwordVisibility);
					}
					if (field.getEditText() != null) {
						field.getEditText().setTransformationMethod(passwordVisibility);
					}
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					if (field.getEditText() != null) {
						field.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					// END_ICON_PASSWORD_TOGGLE gives each field its own show/hide icon.
					mainField.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
					field.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
					ColorStateList tint = activity.getColorStateList(
						R.color.color_primary
					);
					mainField.setEndIconTintList(tint);
					field.setEndIconTintList(tint);
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setHint(R.string.old_password);
					}
					if (field.getEditText() != null) {
						field
							.getEditText()
							.setHint(R.string.new_password);
					}
				}
				// Temperature form: a single field that accepts decimal numbers, with the second
				// field hidden as in the email form.
				if (drawableRes == R.drawable.ic_default_temperature) {
					field.setVisibility(View.GONE);
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setInputType(
								InputType.TYPE_CLASS_NUMBER |
								InputType.TYPE_NUMBER_FLAG_DECIMAL
							);
					}
					if (mainField.getEditText() != null) {
						mainField
							.getEditText()
							.setHint(R.string.default_temperature);
					}
				}
			}
		}
		// This goes through the overridden setContentView, which places layout inside the
		// bottom-sheet container rather than directly in the window.
		setContentView(layout);
	}

	// Dialog theme from the bottomSheetDialogTheme attribute, or the default bottom sheet theme
	private static int resolveThemeResId(BaseActivity activity) {
		TypedValue value = new TypedValue();
		boolean resolved = activity
			.getTheme()
			.resolveAttribute(com.google.android.material.R.attr.bottomSheetDialogTheme, value, true);
		// resolveAttribute with resolveRefs true follows references, so resourceId holds the final
		// style id.
		return resolved
			? value.resourceId
			: com.google.android.material.R.style.Theme_Design_Light_BottomSheetDialog;
	}

	/**
	 * Lazily inflates the Material design_bottom_sheet_dialog layout and wires its behavior once.
	 * Later calls do nothing because container is then non-null. The constructor, cancel and
	 * wrapInContainer all call it, so whichever runs first creates it.
	 */
	public final void ensureContainer() {
		if (this.container == null) {
			this.container =
				(FrameLayout) View.inflate(this.getContext(), com.google.android.material.R.layout.design_bottom_sheet_dialog, null);
			this.coordinatorLayout = this.container.findViewById(com.google.android.material.R.id.coordinator);
			this.bottomSheetView = this.container.findViewById(com.google.android.material.R.id.design_bottom_sheet);
			this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetView);
			this.bottomSheetBehavior.addBottomSheetCallback(this.bottomSheetCallback);
			// Hideable follows cancelable, so a non-cancelable sheet cannot be swiped away.
			this.bottomSheetBehavior.setHideable(this.cancelable);
			this.sheetHelper =
				new MaterialBackOrchestrator(
					this.bottomSheetBehavior,
					this.bottomSheetView
				);
		}
	}

	/**
	 * Builds a flat text button with a transparent background, a highlight ripple, bold accent
	 * text and 10 dp corners. On click the action receives this dialog first, and only afterwards
	 * is the dialog dismissed, if finishAfter is true.
	 */
	public final MaterialButton createButton(
		BaseActivity activity,
		int textRes,
		boolean finishAfter,
		Function1 action
	) {
		MaterialButton button = new MaterialButton(activity, null);
		LinearLayout.LayoutParams buttonParams =
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			);
		buttonParams.leftMargin = DimensionUtils.dp(10);
		button.setLayoutParams(buttonParams);

		// TextView's min width/height and View's minimum width/height are separate limits. Zeroing
		// all four lets the 5 dp padding and the text decide the size.
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		button.setMinHeight(0);
		button.setMinimumHeight(0);
		int padding = DimensionUtils.dp(5);
		button.setPadding(padding, padding, padding, padding);

		button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		int fontRes = R.font.bfconnect_bold;
		button.setTypeface(ResourcesCompat.getFont(activity, fontRes));
		int textColorRes = R.color.color_accent;
		button.setTextColor(activity.getColor(textColorRes));
		// Locale.ROOT keeps uppercasing independent of the device locale, for example the Turkish
		// dotted i, so "ok" always becomes "OK".
		button.setText(activity.getText(textRes).toString().toUpperCase(Locale.ROOT));

		button.setCornerRadius(DimensionUtils.dp(10));

		int rippleRes = R.color.color_highlight;
		button.setRippleColorResource(rippleRes);

		button.setBackgroundColor(activity.getColor(android.R.color.transparent));

		button.setOnClickListener(v -> {
			action.invoke(this);
			if (finishAfter) {
				dismiss();
			}
		});
		return button;
	}

	@Override
	public final void cancel() {
		// Makes sure the container and behavior exist before Dialog's cancel runs.
		if (this.bottomSheetBehavior == null) {
			this.ensureContainer();
		}
		super.cancel();
	}

	@Override
	public final void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		if (cancel && !this.cancelable) {
			this.cancelable = true;
		}
		this.canceledOnTouchOutside = cancel;
		this.touchOutsideSet = true;
	}

	@Override
	public final void setContentView(int layoutResId) {
		// For a resource id, wrapInContainer inflates the layout against the coordinator.
		super.setContentView(this.wrapInContainer(null, layoutResId, null));
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(this.wrapInContainer(view, 0, null));
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(this.wrapInContainer(view, 0, params));
	}

	/**
	 * Either viewInput must be non-null or layoutResId non-zero, and a given view wins over the
	 * id. Inflating with the coordinator as parent, without attaching, applies the layout's own
	 * params.
	 */
	public final FrameLayout wrapInContainer(
		View viewInput,
		int layoutResId,
		ViewGroup.LayoutParams params
	) {
		this.ensureContainer();
		CoordinatorLayout coordinator =
			this.container.findViewById(com.google.android.material.R.id.coordinator);
		View view = viewInput;
		if (layoutResId != 0 && view == null) {
			view =
				this.getLayoutInflater()
					.inflate(layoutResId, coordinator, false);
		}
		// Clears earlier content so the sheet always holds exactly one child. When params are
		// given, they replace the view's own.
		this.bottomSheetView.removeAllViews();
		if (params == null) {
			this.bottomSheetView.addView(view);
		} else {
			this.bottomSheetView.addView(view, params);
		}
		// A click on touch_outside cancels only when cancelable, canceledOnTouchOutside and
		// isShowing are all true.
		coordinator
			.findViewById(com.google.android.material.R.id.touch_outside)
			.setOnClickListener(
				v -> {
					if (this.cancelable && this.isShowing() && this.canceledOnTouchOutside) {
						this.cancel();
					}
				}
			);
		// Consuming every touch on the sheet stops taps on its empty areas from falling through to
		// touch_outside and cancelling the dialog.
		this.bottomSheetView.setOnTouchListener((v, event) -> true);
		return this.container;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// A sheet left hidden, for example by an earlier swipe, would keep a reshown dialog
		// invisible. Resetting it to collapsed shows it at the peek height.
		if (this.bottomSheetBehavior != null) {
			BottomSheetBehavior behavior = this.bottomSheetBehavior;
			if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
				behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		}
	}

	@Override
	public final void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		// Acts only on a real change, keeping hideable and back-callback listening in step with
		// the new value.
		if (this.cancelable != cancelable) {
			this.cancelable = cancelable;
			if (this.bottomSheetBehavior != null) {
				this.bottomSheetBehavior.setHideable(cancelable);
			}
			if (this.getWindow() != null) {
				MaterialBackOrchestrator helper = this.sheetHelper;
				if (helper != null) {
					if (this.cancelable) {
						helper.startListeningForBackCallbacks();
					} else {
						helper.stopListeningForBackCallbacks();
					}
				}
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = this.getWindow();
		if (window != null) {
			// Content goes edge to edge only when the theme enables it and the navigation bar is
			// not fully opaque. From VANILLA_ICE_CREAM on, the alpha counts as 0, so the theme
			// flag alone decides. Example: enableEdgeToEdge true and a bar alpha of 128 give true,
			// so the container, coordinator and decor stop fitting system windows.
			boolean needsTransparentBackground =
				this.enableEdgeToEdge &&
				Color.alpha(
					(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) ? window.getNavigationBarColor() : 0
				) <
				255;
			if (this.container != null) {
				this.container.setFitsSystemWindows(!needsTransparentBackground);
			}
			if (this.coordinatorLayout != null) {
				this.coordinatorLayout.setFitsSystemWindows(
						!needsTransparentBackground
					);
			}
			WindowCompat.setDecorFitsSystemWindows(window, !needsTransparentBackground);
		}
		// Back callbacks are registered or removed on each attach according to the current
		// cancelable value.
		MaterialBackOrchestrator helper = this.sheetHelper;
		if (helper != null) {
			if (this.cancelable) {
				helper.startListeningForBackCallbacks();
			} else {
				helper.stopListeningForBackCallbacks();
			}
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		// Pairs with onAttachedToWindow so that no back callback stays registered while the dialog
		// is detached.
		MaterialBackOrchestrator helper = this.sheetHelper;
		if (helper != null) {
			helper.stopListeningForBackCallbacks();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		if (window != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
				// The status bar color is only set below VANILLA_ICE_CREAM. The flag added next
				// lets the window draw the bar backgrounds itself.
				window.setStatusBarColor(Color.TRANSPARENT);
			}

			// The window matches its parent in both directions.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
