/*
 * Base class for the app's screens: on creation it copies the server address resource into
 * AppState, and it offers helpers the screens call for feedback and input. Toasts, a snackbar and
 * alert dialogs report results, and openActivity moves between screens. observeNetwork routes
 * connectivity changes to one of two callbacks, and validateFields checks a form shown in a dialog
 * and dismisses that dialog only when the form passes. The helpers keep no fields of their own;
 * validateFields reads AppState.isOnline, and runWithErrorToast dismisses a dialog before
 * reporting a failed action.
 */
package it.bellevex.freddy.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.net.ConnectException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import it.bellevex.freddy.R;
import unnamed.ConnectivityLiveData;
import unnamed.AppState;
import unnamed.FieldValidation;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import com.google.android.material.snackbar.Snackbar;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public class BaseActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /** The server address is a setting; any screen may be the first of the app's process. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.serverUrl = getString(R.string.server_url);
    }

    /** The toolbar's up arrow closes the screen, back to the one beneath. */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public final void openActivity(Class<?> activity, boolean shouldFinish) {
        // The new screen is started before finish, so with shouldFinish the caller leaves the back
        // stack and back will not return to it.
        startActivity(new Intent(this, activity));
        if (shouldFinish) {
            finish();
        }
    }

    public final void showConfirmDialog
            (
                    final int title,
                    final int msg,
                    final Integer positive,
                    final Integer negative,
                    final Function0<?> action
            ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Without a negative label the dialog has only one button; when a label is given, its null
        // listener means a click just closes the dialog.
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        // The positive label is unboxed for this call, so it must not be null; action runs only
        // when that button is clicked.
        builder.setPositiveButton(positive, (clicked, which) -> action.invoke());
        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only a close button is shown, and closing dismisses sheetDialog.
     */
    public final void showSheetDialog
            (
                    final int title,
                    final int message,
                    final Dialog sheetDialog
            ) {
        showConfirmDialog
                (
                        title,
                        message,
                        R.string.sheet_close,
                        null,
                        () -> {
                            sheetDialog.dismiss();
                            // Function0 must return a value, so the lambda returns Unit after
                            // dismissing.
                            return Unit.INSTANCE;
                        }
                );
    }

    public final void runWithErrorToast(final Dialog sheetDialog, Function0<?> action) {
        try {
            // Lets the compiler accept the checked ConnectException thrown by the action
            if (false) {
                throw (ConnectException) null;
            }
            // Only InvalidParameterException and ConnectException are caught, and both are handled
            // alike: the dialog is dismissed and the exception message is toasted. Any other
            // exception leaves the dialog open and goes on to the caller.
            action.invoke();
        } catch (InvalidParameterException e) {
            sheetDialog.dismiss();
            Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (ConnectException e) {
            sheetDialog.dismiss();
            Toast.makeText(BaseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void observeNetwork
            (
                    final Function0<?> yes,
                    final Function0<?> no
            ) {
        // Each call registers a new observer tied to this activity's lifecycle, so the callbacks
        // run only while the screen is started and stop when it is destroyed; calling twice runs
        // two sets of callbacks.
        final LiveData<Boolean> liveData = new ConnectivityLiveData(this);
        liveData.observe(this, online -> (online ? yes : no).invoke());
    }

    public final boolean validateFields
            (
                    final Dialog dialog,
                    final List<FieldValidation> list
            ) {
        final List<Boolean> result = new ArrayList<Boolean>();
        boolean hasErrors = false;
        // Being offline counts as an error but does not stop the loop, so empty fields still get
        // marked.
        if (!AppState.isOnline) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            hasErrors = true;
        }
        for (FieldValidation validation : list) {
            final String expected = validation.expected;
            final EditText editText = validation.layout.getEditText();
            Editable text;
            CharSequence trimmed;
            if (editText != null && (text = editText.getText()) != null) {
                // Trimming makes a field holding only spaces count as empty.
                trimmed = StringsKt.trim(text);
            } else {
                trimmed = null;
            }
            final String value = String.valueOf(trimmed);
            // An empty field gets an error message on its own view, while a filled field that
            // differs from expected gets no message and only records false.
            if (value.length() == 0) {
                result.add(false);
                final TextView view = validation.layout.getEditText();
                if (view != null) {
                    view.setError(getString(R.string.error_empty));
                }
                hasErrors = true;
            } else {
                // A filled field passes only when expected is non-empty and equals the trimmed
                // text exactly, so a null or empty expected makes it fail.
                result.add(expected != null && expected.length() != 0 && value.equals(expected));
            }
        }
        final boolean error;
        if (result.contains(false) && !hasErrors) {
            error = true;
        } else {
            error = false;
        }
        // Traced cases while online: if all fields match, error and hasErrors are both false, so
        // the dialog closes and true is returned. One mismatched filled field gives error true, no
        // close and a return of false. One empty field gives hasErrors true, no close and a return
        // of true. Being offline acts like an empty field.
        if (!error && !hasErrors) {
            dialog.dismiss();
        }
        return hasErrors || !error;
    }

    public final void showSnackbar(final int text) {
        // getRootView climbs until the parent is not a View, so the loop below checks only this
        // root view before getParent ends the walk.
        View view = getWindow().getDecorView().getRootView();
        final CharSequence message = view.getResources().getText(text);
        // Looks for a coordinator layout or the content frame as parent
        ViewGroup parent = null;
        // A CoordinatorLayout or the content frame is taken at once; any other FrameLayout is kept
        // as a fallback while the walk goes on upward, so the highest one seen is used.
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
            // Short duration
            final Snackbar snackBar = Snackbar.make(parent, message, Snackbar.LENGTH_SHORT);
            snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
            final int textColor = getColor(R.color.color_white_dark);
            snackBar.setTextColor(textColor);
            final int buttonColor = getColor(R.color.color_accent);
            snackBar.setActionTextColor(buttonColor);
            final ColorStateList tint = ColorStateList.valueOf(getColor(R.color.color_highlight));
            snackBar.setBackgroundTintList(tint);
            snackBar.show();
            return;
        }
        // Reached when the checked view is neither a CoordinatorLayout nor a FrameLayout.
        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
    }
};
