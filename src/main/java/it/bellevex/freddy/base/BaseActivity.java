package it.bellevex.freddy.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.net.ConnectException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import it.bellevex.freddy.R;
import unnamed.ActivityLiveData;
import unnamed.AppState;
import unnamed.DimensionUtils;
import unnamed.FieldValidation;
import unnamed.ae;
import unnamed.b00;
import unnamed.bg;
import unnamed.cc;
import unnamed.d5;
import unnamed.fu0;
import unnamed.g3;
import unnamed.l1;
import unnamed.m0;
import unnamed.nx0;
import unnamed.rb;
import unnamed.rd;
import unnamed.rv0;
import unnamed.sa0;
import unnamed.sv0;
import unnamed.t90;
import unnamed.tb;
import unnamed.v4;
import unnamed.v8;
import unnamed.v90;
import unnamed.w4;
import unnamed.x4;

public class BaseActivity extends x4 {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public BaseActivity() {
        // Registers the appcompat saved state provider and the context listener
        ((d5) i.c).f("androidx:appcompat", new v4(this));
        h(new w4(this));
    }

    /**
     * Always uses the long duration; the text is a string resource id.
     */
    public final void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The new activity is started before this one finishes, so the task never goes empty between
     * the two.
     */
    public final void openActivity(Class<?> activity, boolean shouldFinish) {
        startActivity(new Intent(this, activity));
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * positive must not be null, since it is unboxed for getText; a null negative leaves the
     * dialog without a negative button.
     */
    public final void showConfirmDialog
            (
                    final int title,
                    final int msg,
                    final Integer positive,
                    final Integer negative,
                    final b00 action
            ) {
        final l1 listener = new l1(3, action);
        final sa0 builder = new sa0(this);
        final g3 params = (g3) builder.g;
        params.d = params.a.getText(title);
        final Context context = params.a;
        params.f = context.getText(msg);
        if (negative != null) {
            params.i = context.getText(negative);
            // The negative button gets no listener of its own.
            params.j = null;
        }
        final bg clickListener = new bg(1, listener);
        params.g = context.getText(positive);
        params.h = clickListener;
        final Dialog dialog = builder.a();
        if (Build.VERSION.SDK_INT >= 31) {
            final Window window = getWindow();
            if (window != null) {
                rd.u(window);
            }
        }
        dialog.show();
    }

    /**
     * Only a close button is shown, and closing goes through l1 with mode 2 on sheetDialog.
     */
    public final void showSheetDialog
            (
                    final int title,
                    final int message,
                    final v90 sheetDialog
            ) {
        showConfirmDialog
                (
                        title,
                        message,
                        R.string.sheet_close,
                        null,
                        new l1(2, sheetDialog)
                );
    }

    /**
     * Both handled exceptions dismiss the sheet first and then show the exception message; any
     * other exception reaches the caller with the sheet still open.
     */
    public final void runWithErrorToast(final v90 sheetDialog, b00 action) {
        try {
            // Lets the compiler accept the checked ConnectException thrown by the action
            if (false) {
                throw (ConnectException) null;
            }
            action.a();
        } catch (InvalidParameterException e) {
            sheetDialog.dismiss();
            Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (ConnectException e) {
            sheetDialog.dismiss();
            Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void requestAction
            (
                    final b00 yes,
                    final b00 no
            ) {
        final t90 liveData = new ActivityLiveData(this);
        final rb dualActionHandler = new rb(yes, no, 0);
        liveData.d(this, new tb(dualActionHandler, 0));
    }

    /**
     * Returns false only when internet is present, no field is empty and some value differs from
     * its expected text. Example: "abc" expected "abc" and "x" expected "y" gives [true, false],
     * so the dialog stays and false is returned. The dialog is dismissed only when internet is
     * present and every field matches. An empty list dismisses and returns true.
     */
    public final boolean validateFields
            (
                    final ae dialog,
                    final List<FieldValidation> list
            ) {
        final List<Boolean> result = new ArrayList<Boolean>();
        boolean hasErrors = false;
        // Missing internet counts as an error even when every field matches.
        if (!AppState.hasInternet) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            hasErrors = true;
        }
        for (FieldValidation validation : list) {
            final String expected = validation.expected;
            final EditText editText = validation.layout.getEditText();
            Editable text;
            CharSequence trimmed;
            if (editText != null && (text = editText.getText()) != null) {
                trimmed = nx0.r0(text);
            } else {
                trimmed = null;
            }
            final String value = String.valueOf(trimmed);
            if (value.length() == 0) {
                result.add(false);
                final TextView view = validation.layout.getEditText();
                if (view != null) {
                    view.setError(DimensionUtils.getString(this, R.string.error_empty));
                }
                hasErrors = true;
            } else {
                // A null or empty expected text never matches, whatever was typed.
                result.add(expected != null && expected.length() != 0 && value.equals(expected));
            }
        }
        final boolean error;
        // An empty field also adds false, but it sets hasErrors, so here only mismatches count.
        if (result.contains(false) && !hasErrors) {
            error = true;
        } else {
            error = false;
        }
        if (!error && !hasErrors) {
            dialog.dismiss();
        }
        return hasErrors || !error;
    }

    public final void showSnackbar(final int text) {
        View view = getWindow().getDecorView().getRootView();
        final CharSequence message = view.getResources().getText(text);
        // Looks for a coordinator layout or the content frame as parent
        ViewGroup parent = null;
        do {
            if (view instanceof CoordinatorLayout) {
                parent = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    parent = (ViewGroup) view;
                    break;
                }
                parent = (ViewGroup) view;
            }
            final ViewParent viewParent = view.getParent();
            if (viewParent instanceof View) {
                view = (View) viewParent;
            } else {
                view = null;
            }
        } while (view != null);
        if (parent != null) {
            final Context context = parent.getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            final TypedArray array = context.obtainStyledAttributes(rv0.B);
            // -1 means the attribute is not set in the theme; the material layout needs both.
            final int buttonStyle = array.getResourceId(0, -1);
            final int textStyle = array.getResourceId(1, -1);
            array.recycle();
            final SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(buttonStyle != -1
                    && textStyle != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, parent,
                    false);
            final rv0 snackBar = new rv0(context, parent, layout, layout);
            ((SnackbarContentLayout) snackBar.i.getChildAt(0)).getMessageView().setText(message);
            // Short duration
            snackBar.k = -1;
            snackBar.i.setAnimationMode(0);
            final int textColor = getColor(R.color.color_white_dark);
            ((SnackbarContentLayout) snackBar.i.getChildAt(0)).getMessageView().setTextColor(textColor);
            final int buttonColor = getColor(R.color.color_accent);
            ((SnackbarContentLayout) snackBar.i.getChildAt(0)).getActionView().setTextColor(buttonColor);
            final ColorStateList tint = ColorStateList.valueOf(getColor(R.color.color_highlight));
            snackBar.i.setBackgroundTintList(tint);
            final fu0 manager = fu0.s();
            int duration = snackBar.k;
            // Indefinite (-2) is kept; on API 29+ other durations become what m0.b returns for
            // snackBar.A.
            if (duration != -2 && Build.VERSION.SDK_INT >= 29) {
                duration = m0.b(snackBar.A, duration);
            }
            final cc callback = snackBar.t;
            synchronized (manager.f) {
                // Queues a new entry or reuses the queued one for the same callback, which only
                // updates its duration.
                if (!manager.v(callback)) {
                    final sv0 next = (sv0) manager.i;
                    if (next != null && next.a.get() == callback) {
                        ((sv0) manager.i).b = duration;
                    } else {
                        manager.i = new sv0(duration, callback);
                    }
                    final sv0 current = (sv0) manager.h;
                    if (current != null && manager.g(current, 4)) {
                        return;
                    }
                    manager.h = null;
                    manager.F();
                    return;
                }
                // Already-current callback: its pending messages are removed before it is
                // rescheduled with the new duration.
                final sv0 current = (sv0) manager.h;
                current.b = duration;
                ((Handler) manager.g).removeCallbacksAndMessages(current);
                manager.D((sv0) manager.h);
            }
            return;
        }
        v8.j("No suitable parent found from the given view. Please provide a valid view.");
    }
};
