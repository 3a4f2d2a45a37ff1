/*
 * Drives the app end to end under Robolectric from system properties: start.prefs seeds the
 * preferences, start.extra adds launch extras, and start.do lists steps separated by semicolons.
 * Every screen is created through launch, which records its ActivityController in CONTROLLERS, so
 * that map mirrors the back stack. follow keeps launching what the front screen started and
 * destroys screens that finished. act performs one step on the front dialog or window and drains
 * the main looper, and show prints and draws the result. launcher resets the static state whenever
 * the application context changes, which is how each new test starts from an empty stack.
 */
package it.bellevex.freddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import it.bellevex.freddy.base.BaseActivity;
import it.bellevex.freddy.base.NotificationService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The README's start command: starts the REST server stand-in, then the manifest's launcher
 * activity as Android does, follows the screens it opens, runs the steps of -Dstart.do, prints the
 * screen it lands on with its visible texts and saves target/screen.png.
 * Not a test: the test run leaves it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartProgram {
    /** The app's screens that are not destroyed, the one in front last. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new LinkedHashMap<>();
    /**
     * The application context for which providers were last created; a different one means a new
     * application, so launcher resets the stack and the network state.
     */
    private static Context started;
    /** The network the host lost with the offline step, and its state, until the online step. */
    private static Network lost;
    /**
     * Kept so that online restores exactly the network info that offline removed; null when no
     * offline step has run since the last reset.
     */
    private static NetworkInfo lostInfo;

    @Test
    public void start() throws Exception {
        // Resets the server and the app's static state before anything is stored, so the run
        // begins like a fresh process.
        Stub.restart();
        // A comma starts the next pair only where a key= follows, so that a value may hold commas.
        store(System.getProperty("start.prefs", "").split(",(?=[^,=]+=)"));
        final Intent intent = launcher();
        // Extras are split on every comma, so unlike preferences an extra's value cannot hold a
        // comma; pieces without = are ignored, and every extra is a string.
        for (String pair : System.getProperty("start.extra", "").split(",")) {
            if (pair.contains("=")) {
                // Splits at the first =, so "k=a=b" gives key k and value "a=b".
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = follow(launch(intent));
        // Steps are separated by semicolons; an unset property gives a single empty step, which
        // the check below skips, as it does a trailing semicolon.
        for (String step : System.getProperty("start.do", "").split(";")) {
            if (!step.isEmpty()) {
                // The limit of three parts lets typed text hold colons: "type:auth_email:a:b"
                // types "a:b".
                activity = follow(act(activity, step.split(":", 3)));
            }
        }
        show(activity);
    }

    /** Stores preferences given as key=value, as an earlier run of the app would have. */
    static void store(String... pairs) {
        // Uses the same file name the app reads, and only adds or overwrites keys; nothing already
        // stored is removed.
        final SharedPreferences.Editor prefs =
                RuntimeEnvironment.getApplication().getSharedPreferences("freddyPrefs", 0).edit();
        for (String pair : pairs) {
            if (pair.contains("=")) {
                prefs.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // commit writes synchronously, so the values are in place before any screen starts.
        prefs.commit();
    }

    /** Starts the app from its launcher, with these preferences stored; returns the screen it lands on. */
    static Activity startApp(String... prefs) throws Exception {
        store(prefs);
        return follow(launch(launcher()));
    }

    /** Starts the app past the wizard and logs in from the Auth screen; returns the screen it lands on. */
    static Activity login(String email, String password, String... prefs) throws Exception {
        // Stored before prefs, so the app lands on the Auth screen unless a wizard pair in prefs
        // overwrites the flag.
        store("wizard=true");
        return login(startApp(prefs), email, password);
    }

    /** Logs in from this Auth screen; returns the screen it lands on. */
    static Activity login(Activity auth, String email, String password) throws Exception {
        // Type steps return the same screen; only the click can open another, which follow then
        // walks to.
        act(auth, new String[] {"type", "auth_email", email});
        act(auth, new String[] {"type", "auth_password", password});
        return follow(act(auth, new String[] {"click", "auth_button_action"}));
    }

    /**
     * The launch intent of the manifest's launcher activity, as the host builds it. The first
     * start of the app's process also creates the manifest's content providers, as Android does.
     */
    @SuppressWarnings("unchecked")
    static Intent launcher() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so this comparison detects a new test
        // and clears the stack and network state left by the one before.
        if (started != context) {
            started = context;
            CONTROLLERS.clear();
            lost = null;
            lostInfo = null;
            // Each provider class the manifest lists is created and registered under its
            // authority, once per application.
            for (ProviderInfo provider : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        }
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * The app's screen that opens next, if one does, as a person sees it. A screen that finished
     * is destroyed once the next one shows, and the screen beneath it comes to the front.
     */
    static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        // Only intents naming a subclass of BaseActivity are followed. Implicit intents and other
        // activities stay queued, and the loop stops at the first of them even if app screens come
        // after it.
        while ((next = shadowOf(activity).peekNextStartedActivity()) != null && next.getComponent() != null
                && BaseActivity.class.isAssignableFrom(Class.forName(next.getComponent().getClassName()))) {
            final Activity opener = activity;
            // getNextStartedActivity removes the intent that peek looked at, so the next pass sees
            // what the new screen itself started.
            activity = launch(shadowOf(activity).getNextStartedActivity());
            // The opener is destroyed only once its successor exists. containsKey skips screens
            // that launch never recorded or that are already destroyed.
            if (opener.isFinishing() && CONTROLLERS.containsKey(opener)) {
                destroy(opener);
            }
        }
        // A screen that finished without opening another is destroyed, and the most recently
        // launched remaining screen is returned as the one in front. If none remain, the finished
        // screen itself is returned, so the caller still has a screen to show.
        if (activity.isFinishing() && CONTROLLERS.containsKey(activity)) {
            destroy(activity);
            final ArrayList<Activity> beneath = new ArrayList<>(CONTROLLERS.keySet());
            // With CONTROLLERS holding screens A then B, B finishing leaves [A], and A is
            // returned.
            return beneath.isEmpty() ? activity : beneath.get(beneath.size() - 1);
        }
        return activity;
    }

    /**
     * One step of -Dstart.do: type:VIEW_ID:TEXT, click:VIEW_ID, press:TEXT (the button with
     * that text), select:VIEW_ID:POSITION (a picker's item), drag:FROM_ID:TO_ID (a card onto
     * another), up (the toolbar's up arrow), scan:TEXT (the scanner's result), finger (the sensor accepts),
     * message:KEY=VALUE,... (a push message), token:VALUE (a new push token), offline, online or wait, on the
     * dialog or sheet in front if one shows; then waits for the screen to settle.
     */
    static Activity act(Activity activity, String[] step) throws InterruptedException {
        // These steps change only the shadowed network state and touch no view, so they work
        // whatever screen is in front.
        if (step[0].equals("offline") || step[0].equals("online")) {
            // The network is the host's: it changes, and the app's registered callbacks are told.
            final ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
            if (step[0].equals("offline")) {
                // The active network is taken before it is cleared, so online can hand the same
                // Network object to the callbacks.
                lost = manager.getActiveNetwork();
                lostInfo = manager.getActiveNetworkInfo();
                shadowOf(manager).setActiveNetworkInfo(null);
            } else if (lostInfo != null) {
                shadowOf(manager).setActiveNetworkInfo(lostInfo);
            }
            // Each callback registered with the manager is called directly on this thread; what
            // they post runs when the looper is drained below.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
                if (step[0].equals("offline")) {
                    callback.onLost(lost);
                } else {
                    callback.onAvailable(lost);
                }
            }
        } else if (step[0].equals("token")) {
            // Firebase's server is the host's: the new token reaches the service as the host hands it on.
            Robolectric.buildService(NotificationService.class).create().get().onNewToken(step[1]);
        } else if (step[0].equals("up")) {
            // The toolbar's up arrow is the action bar's home item.
            shadowOf(activity).clickMenuItem(android.R.id.home);
        } else if (step[0].equals("drag")) {
            // A long press on the card starts the drag; Android then delivers the drag's events to
            // the window: started, a drop where the finger lifts (on the centre of card TO), ended.
            final View from = activity.findViewById(Integer.parseInt(step[1]));
            final View to = activity.findViewById(Integer.parseInt(step[2]));
            // getLocationInWindow gives the target's top-left corner in window coordinates, and
            // adding half its size finds the centre: a 200×100 card at (40, 300) is dropped at
            // (140, 350).
            final int[] at = new int[2];
            to.getLocationInWindow(at);
            // The long press runs first, so any drag the app starts on it has begun before the
            // events arrive; each event carries the dragged card as its local state.
            from.performLongClick();
            for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
                // Dispatching through the decor view lets the framework route each event to the
                // views under that point, as the window would.
                activity.getWindow().getDecorView().dispatchDragEvent(
                        drag(action, from, at[0] + to.getWidth() / 2f, at[1] + to.getHeight() / 2f));
            }
        } else if (step[0].equals("scan")) {
            // The camera is the host's: the scanner's result comes back as the host would send it.
            final Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
            // Takes the first activity started for result, so a scan step works only after the
            // screen has opened the scanner. The scanned text goes back as a RESULT_OK result
            // under the extra SCAN_RESULT.
            shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", step[1]));
        } else if (step[0].equals("finger")) {
            // The sensor is the host's: Robolectric's shadow accepts the finger.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else if (step[0].equals("message")) {
            // Firebase's server is the host's: the message reaches the service as the host delivers it.
            final Bundle message = new Bundle();
            // Pairs split on every comma and at the first =, so a message value may hold = but not
            // a comma; a pair with no = makes substring throw.
            for (String pair : step[1].split(",")) {
                message.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // A new service is built and created for every message, so nothing held in a service
            // instance carries over between steps.
            Robolectric.buildService(NotificationService.class).create().get().onMessageReceived(new RemoteMessage(message));
        } else if (step[0].equals("press")) {
            // The match ignores case and searches the dialog in front if one shows; with no match
            // withText returns null and the click throws.
            withText(screen(activity), step[1]).performClick();
        } else if (!step[0].equals("wait")) {
            // A view id by its resource name, or a number (an action card's id is its action's id).
            final int id = step[1].matches("[0-9]+") ? Integer.parseInt(step[1])
                    : activity.getResources().getIdentifier(step[1], "id", activity.getPackageName());
            // Searches the open dialog or sheet before the activity's own window, as a finger
            // would reach it first.
            final View view = screen(activity).findViewById(id);
            if (step[0].equals("select")) {
                ((AdapterView<?>) view).setSelection(Integer.parseInt(step[2]));
                // Select and type return without the settle loop below, so whatever they post runs
                // when a later step drains the looper.
                return activity;
            }
            if (step[0].equals("type")) {
                // A TextInputLayout id resolves to its inner EditText, so a step may name either
                // the layout or the field.
                final EditText field = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
                // "type:ID" with no text clears the field, because the split leaves no third part.
                field.setText(step.length > 2 ? step[2] : "");
                return activity;
            } else {
                view.performClick();
            }
        }
        // Server answers come on other threads; the main looper runs what they post.
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            // Polls up to 30 times at 100 ms each, about three seconds, and stops early once the
            // screen finishes; a screen that stays open always waits the full time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last drain runs what was posted during the final sleep or by the finish itself.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A drag event of this action at this point of the window, whose local state is the dragged card. */
    private static DragEvent drag(int action, View card, float x, float y) {
        // DragEvent has no public factory, so its static obtain is called by reflection. The
        // parameter types listed must match that method's signature exactly, or the call fails.
        return ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
                ClassParameter.from(int.class, action), ClassParameter.from(float.class, x),
                ClassParameter.from(float.class, y), ClassParameter.from(float.class, 0f),
                ClassParameter.from(float.class, 0f), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, card), ClassParameter.from(android.content.ClipDescription.class, null),
                ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(android.view.SurfaceControl.class, null),
                ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null),
                ClassParameter.from(boolean.class, false));
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, or getComponent is null and this line
        // throws.
        final Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create through resume, so the screen is visible and in front when it is
        // returned.
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // LinkedHashMap keeps insertion order, so the newest screen is last, which follow relies
        // on to find the screen beneath a finished one.
        CONTROLLERS.put(controller.get(), controller);
        // Draining here runs what the new screen posted while starting, such as an immediate
        // finish or a start of another screen, before follow looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Destroys a screen, as Android does once it has finished. */
    static void destroy(Activity activity) {
        // remove returns the controller, so destroying an unrecorded screen would throw here,
        // which is why callers check containsKey first. Pause, stop and destroy follow Android's
        // order.
        CONTROLLERS.remove(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen's name, visible texts and stored preferences, and saves its picture. */
    static void show(Activity activity) throws Exception {
        final View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Reports the first queued intent that follow did not take, such as an implicit one,
        // without removing it.
        final Intent opened = shadowOf(activity).peekNextStartedActivity();
        if (opened != null) {
            System.out.println("Opened: " + (opened.getComponent() != null ? opened.getComponent().getClassName()
                    : opened.getAction()) + " " + opened.getExtras());
        }
        // Only the latest toast is printed, whichever screen showed it.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Lists every notification posted through this manager, such as those a message step made;
        // the class it opens comes from the intent saved in its PendingIntent.
        for (Notification shown : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("Notification on " + shown.getChannelId() + ": " + shown.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + shown.extras.getString(Notification.EXTRA_TEXT) + ", opens "
                    + shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Every stored preference is printed, so a step's effect on stored state shows even when
        // the screen does not change.
        System.out.println("Stored: " + activity.getSharedPreferences("freddyPrefs", 0).getAll());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it shows and belongs to this screen, so a dialog
        // left over from an earlier screen is ignored.
        if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
            // A dialog has its own window, apart from the activity's, so it gets its own picture.
            save(dialog.getWindow().getDecorView(), new File("target/dialog.png"));
        }
        save(root, new File("target/screen.png"));
    }

    private static void save(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size. The class's qualifiers give a screen of
        // 800×1600 pixels, which is 400×800 dp at xhdpi's factor of 2.
        final Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this canvas hold real pixels.
        view.draw(new Canvas(picture));
        // FileOutputStream creates no folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /** The dialog or sheet in front of the activity if one shows, else the activity's window. */
    static View screen(Activity activity) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** The shown view whose text is this one, in any case. */
    static View withText(View view, String text) {
        // isShown also requires every ancestor to be visible, so hidden views with the same text
        // are skipped; the first match in depth-first child order wins.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Unwraps the dialog's context until an Activity or a non-wrapper is reached. The Activity
     * check is needed because an Activity is itself a ContextWrapper and would otherwise be
     * unwrapped past.
     */
    private static Context ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            final EditText field = (EditText) view;
            // Fields are printed even when empty, with their hint and any error, so the state of a
            // form shows.
            System.out.println("  [field] " + field.getText() + " (hint: " + field.getHint()
                    + (field.getError() != null ? ", error: " + field.getError() : "") + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
