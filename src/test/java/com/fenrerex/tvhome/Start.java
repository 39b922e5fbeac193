/*
 * Runs the app inside Robolectric from a script of commands and prints the resulting screens.
 * run() reads words from START_ARGS, cuts them at each ';' word and passes each command to a
 * dispatcher, which then lets queued work settle. The commands start activities, send broadcasts,
 * run jobs, press keys, click text, answer sign-in and change device state. Started activities
 * pile up in a list whose last entry is the top screen that keys, back and clicks act on. At the
 * end it prints every activity's views, showing dialogs, started intents and notifications.
 */
package com.fenrerex.tvhome;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a user would, in the manner of adb's am, then prints what the
 * screen shows. Run through ./start (see README); surefire's own test run leaves it out.
 * Commands, several joined by a ";" word:
 * (none) | start [-a ACTION] [-d URI] [-n PKG/CLASS] [-c CATEGORY] [--es KEY VALUE] [--ei KEY INT]
 *   [--esb KEY NAME VALUE] [--ep KEY CLASS]...
 * | broadcast (the same options) | job ID | jobs | query URI | insert URI --es KEY VALUE...
 * | key KEYCODE_NAME | click TEXT | back | provider AUTHORITY CLASS | grant PERMISSION...
 * | account TYPE NAME [TOKEN_TYPE TOKEN] | account TYPE --cancel | shell (see shell())
 * | sql DATABASE QUERY...
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class, shadows = HostAccountManager.class)
public class Start {

    /**
     * The application Robolectric created for this run; every command works against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Activities in the order they were started. The last is the top one, and all are printed at
     * the end, finishing ones included.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Words arrive one per line, so a word may contain spaces. Unset or empty means a single
        // empty command, which starts the launcher activity.
        String env = System.getenv("START_ARGS");
        List<String> args = env == null || env.isEmpty() ? new ArrayList<>() : Arrays.asList(env.split("\n"));
        List<String> command = new ArrayList<>();
        // Example: the lines start, ;, key, KEYCODE_DPAD_DOWN run start, then key with
        // KEYCODE_DPAD_DOWN. A trailing ';' leaves an empty last command, which starts the
        // launcher again.
        for (String arg : args) {
            if (arg.equals(";")) {
                run(command);
                command = new ArrayList<>();
            } else {
                command.add(arg);
            }
        }
        run(command);
        // The last command has already settled once; this extra round gives late posts another
        // chance before the screens are printed.
        settle();
        print();
    }

    private void run(List<String> command) throws Exception {
        // An empty command is start with no options, so it opens the launcher activity.
        String verb = command.isEmpty() ? "start" : command.get(0);
        // rest is a view of the command without its verb, and the sublists taken from it below
        // share the same backing list.
        List<String> rest = command.isEmpty() ? command : command.subList(1, command.size());
        switch (verb) {
            case "start":
                // start alone resolves the app's launcher activity; with options, the intent is
                // built from them the way am start builds one.
                startActivity(rest.isEmpty() ? launcherIntent() : intent(rest));
                break;
            case "broadcast":
                context.sendBroadcast(intent(rest));
                break;
            case "job":
                // Job ids are decimal; anything else throws NumberFormatException and ends the
                // run.
                runJob(Integer.parseInt(rest.get(0)));
                break;
            case "jobs":
                for (JobInfo job : ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
                    // Lists every job still pending with its service class and minimum latency.
                    System.out.println("job " + job.getId() + " pending: " + job.getService().getClassName() + " in " + job.getMinLatencyMillis() + " ms");
                }
                break;
            case "query":
                query(Uri.parse(rest.get(0)));
                break;
            case "insert":
                ContentValues values = new ContentValues();
                Bundle extras = intent(rest.subList(1, rest.size())).getExtras();
                for (String key : extras.keySet()) {
                    values.put(key, extras.getString(key));
                }
                System.out.println("inserted: " + context.getContentResolver().insert(Uri.parse(rest.get(0)), values));
                break;
            case "key":
                // Takes a key name such as KEYCODE_DPAD_DOWN.
                pressKey(KeyEvent.keyCodeFromString(rest.get(0)));
                break;
            case "click":
                // The words are joined again with single spaces so that text containing spaces can
                // be clicked. The search covers only the front window: a showing dialog, else the
                // top activity.
                View view = find(window().getDecorView(), String.join(" ", rest));
                if (view == null) {
                    throw new IllegalArgumentException("nothing shows: " + String.join(" ", rest));
                }
                view.performClick();
                break;
            case "back":
                top().onBackPressed();
                break;
            case "grant":
                // Permissions are granted to the application as a whole.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(rest.toArray(new String[0]));
                break;
            case "provider":
                // provider AUTHORITY CLASS instantiates the class and registers it under the
                // authority, so that query and insert can reach it.
                Robolectric.setupContentProvider(Class.forName(rest.get(1)).asSubclass(ContentProvider.class), rest.get(0));
                break;
            case "shell":
                shell(rest);
                break;
            case "account":
                account(rest);
                break;
            case "sql":
                // The database is looked up by name in the app's database directory and opened
                // read-only. The remaining words form one SQL query, and both handles are closed
                // after printing.
                try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(rest.get(0)).getPath(), null,
                        SQLiteDatabase.OPEN_READONLY);
                     Cursor cursor = db.rawQuery(String.join(" ", rest.subList(1, rest.size())), null)) {
                    printRows("sql " + rest.get(0), cursor);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + verb);
        }
        // Every command ends by settling, so the next one sees what this one caused.
        settle();
    }

    /**
     * The device side, in the manner of adb shell: setprop NAME VALUE | settings put global NAME
     * VALUE | svc data enable|disable | pm install PKG/CLASS LABEL [ACTION [CATEGORY]] | pm
     * uninstall PKG. Installs and uninstalls send the package broadcasts the system sends.
     */
    private void shell(List<String> args) throws Exception {
        PackageManager packages = context.getPackageManager();
        switch (args.get(0)) {
            case "setprop":
                // This changes what SystemProperties returns. Build.BRAND is a static field that
                // is not read again from the properties, so the brand is also set on it directly.
                ShadowSystemProperties.override(args.get(1), args.get(2));
                if (args.get(1).equals("ro.product.brand")) {
                    ShadowBuild.setBrand(args.get(2));
                }
                break;
            case "settings":
                // Words 1 and 2 (put global) are not checked; word 3 is the name and word 4 the
                // value.
                Settings.Global.putString(context.getContentResolver(), args.get(3), args.get(4));
                break;
            case "svc":
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // svc data enable installs a connected Wi-Fi network as the active one; any other
                // word in position 2 leaves no active network.
                shadowOf(connectivity).setActiveNetworkInfo(args.get(2).equals("enable") ? ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
                break;
            case "pm":
                if (args.get(1).equals("uninstall")) {
                    // The package's activities are removed one by one before the package itself,
                    // and only then does the removal broadcast go out.
                    for (ActivityInfo activity : packages.getPackageInfo(args.get(2), PackageManager.GET_ACTIVITIES).activities) {
                        shadowOf(packages).removeActivity(new ComponentName(activity.packageName, activity.name));
                    }
                    shadowOf(packages).removePackage(args.get(2));
                    context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + args.get(2))));
                    break;
                }
                // In pm install, unflattenFromString also accepts PKG/.Class and expands it to a
                // full class name.
                ComponentName name = ComponentName.unflattenFromString(args.get(2));
                PackageInfo app = new PackageInfo();
                app.packageName = name.getPackageName();
                app.applicationInfo = new ApplicationInfo();
                app.applicationInfo.packageName = name.getPackageName();
                shadowOf(packages).installPackage(app);
                shadowOf(packages).addActivityIfNotPresent(name).nonLocalizedLabel = args.get(3);
                // Action and category default to MAIN and LAUNCHER, so a plain install shows up as
                // a launchable app.
                IntentFilter filter = new IntentFilter(args.size() > 4 ? args.get(4) : Intent.ACTION_MAIN);
                filter.addCategory(args.size() > 5 ? args.get(5) : Intent.CATEGORY_LAUNCHER);
                shadowOf(packages).addIntentFilterForActivity(name, filter);
                // The broadcast is sent only after the package manager knows the package, so a
                // receiver that looks it up finds it.
                context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name.getPackageName())));
                break;
            default:
                throw new IllegalArgumentException("unknown shell command: " + args.get(0));
        }
    }

    /**
     * Delivers the key through the window's view root, as a device's input does, so keys nothing
     * handles move the focus. Robolectric's getCurrentFocus answers only what it was told.
     */
    private void pressKey(int code) {
        View decor = top().getWindow().getDecorView();
        // Synced first, so the activity's key handling sees the focus the view tree really has.
        shadowOf(top()).setCurrentFocus(decor.findFocus());
        // The view root is a hidden class reached by reflection. Dispatching through it takes the
        // device input path, including the focus search for arrow keys that nothing handles.
        Object viewRoot = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchInputEvent",
                    ClassParameter.from(InputEvent.class, new KeyEvent(action, code)));
            // Idling after down and again after up lets the work each event posts run before the
            // next event.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fails with an index error when no activity has been started yet, for example on key or back
     * before any start.
     */
    private Activity top() {
        return activities.get(activities.size() - 1);
    }

    /** The window in front: the last dialog still showing, else the last activity's. */
    private Window window() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first, and a dismissed one higher in the list is passed
        // over.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow();
            }
        }
        return top().getWindow();
    }

    private View find(View view, String text) {
        // Anything not VISIBLE is skipped, along with everything it contains.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A matching text view that is not clickable yields its parent, one level up only; for
            // example, a label inside a clickable item gives the item. A text view with no parent
            // view is returned as is.
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent launcherIntent() {
        // Tries the leanback launcher category first, then launcher, then home, looking only among
        // this app's activities. The first activity resolved is used; null when none matches makes
        // start print that there is none.
        for (String category : new String[]{Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_HOME}) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                return intent.setClassName(context, found.get(0).activityInfo.name);
            }
        }
        return null;
    }

    /**
     * The host's sign-in under Robolectric: adds the account (and its token) with an authenticator
     * for its type, which answers a pending add-account request; --cancel answers that request as
     * canceled, as an authenticator does when its user backs out.
     */
    private void account(List<String> args) {
        ShadowAccountManager accounts = shadowOf(AccountManager.get(context));
        // The authenticator for the type is added first, in both forms of the command.
        accounts.addAuthenticator(args.get(0));
        if (args.get(1).equals("--cancel")) {
            // --cancel reads ShadowAccountManager's private static pending add-account request, so
            // an add-account call must be pending.
            Object pending = ReflectionHelpers.getStaticField(ShadowAccountManager.class, "pendingAddFuture");
            // The request's result is marked canceled and its slot cleared, then the request is
            // started so its caller receives that canceled answer.
            ReflectionHelpers.<Bundle>getField(pending, "resultBundle")
                    .putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_CANCELED);
            ReflectionHelpers.setStaticField(ShadowAccountManager.class, "pendingAddFuture", null);
            ReflectionHelpers.callInstanceMethod(pending, "start");
            return;
        }
        Account account = new Account(args.get(1), args.get(0));
        accounts.addAccount(account);
        // With account TYPE NAME TOKEN_TYPE TOKEN, the token goes through the shadowed
        // setAuthToken, so HostAccountManager remembers it and gives it back after invalidation.
        if (args.size() > 3) {
            AccountManager.get(context).setAuthToken(account, args.get(2), args.get(3));
        }
    }

    private Intent intent(List<String> options) throws ReflectiveOperationException {
        Intent intent = new Intent();
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            // Each option takes its value here, and options with more words take them with further
            // ++i, so a missing word throws IndexOutOfBoundsException.
            String value = options.get(++i);
            switch (option) {
                case "-a": intent.setAction(value); break;
                case "-d": intent.setData(Uri.parse(value)); break;
                case "-c": intent.addCategory(value); break;
                case "-n":
                    String[] parts = value.split("/");
                    // -n pkg/.Main becomes the class pkg.Main in package pkg; a full class name
                    // after the slash is used as is.
                    intent.setClassName(parts[0], parts[1].startsWith(".") ? parts[0] + parts[1] : parts[1]);
                    break;
                case "--es": intent.putExtra(value, options.get(++i)); break;
                case "--ei": intent.putExtra(value, Integer.parseInt(options.get(++i))); break;
                case "--esb":
                    // --esb KEY NAME VALUE adds to the bundle already stored under KEY, so --esb
                    // extra a 1 --esb extra b 2 gives one bundle holding both a and b.
                    Bundle bundle = intent.hasExtra(value) ? intent.getBundleExtra(value) : new Bundle();
                    bundle.putString(options.get(++i), options.get(++i));
                    intent.putExtra(value, bundle);
                    break;
                case "--ep":
                    // --ep KEY CLASS creates the class through its public no-argument constructor;
                    // the class must implement Parcelable or the cast fails.
                    intent.putExtra(value, (Parcelable) Class.forName(options.get(++i)).getConstructor().newInstance());
                    break;
                default: throw new IllegalArgumentException("unknown option: " + option);
            }
        }
        return intent;
    }

    private void startActivity(Intent intent) throws Exception {
        if (intent == null) {
            System.out.println("(no launcher activity)");
            return;
        }
        // An explicit component names the class; otherwise the package manager resolves the
        // intent. Either way the class must be on the classpath and extend Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : context.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
        // The activity is set up through resume and given window focus, then becomes the new top.
        activities.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get());
    }

    private void runJob(int jobId) throws Exception {
        // Only jobs still pending with the scheduler can be run; an unknown id prints a note and
        // does nothing.
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(jobId);
        if (job == null) {
            System.out.println("(no job " + jobId + " scheduled)");
            return;
        }
        JobService service = Robolectric.buildService(
                Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
        JobParameters params = params(job);
        // The service is only created. The boolean onStartJob returns is printed, where true means
        // the work goes on in the background.
        System.out.println("job " + jobId + " started: " + service.onStartJob(params));
    }

    /** The parameters the system hands a JobService that runs this job. */
    public static JobParameters params(JobInfo job) {
        // Calls JobParameters' hidden constructor by reflection with exactly this parameter list.
        // Only the job id and its extras are real values; the rest are null, empty, zero or false.
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(android.os.IBinder.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, new Bundle()),
                ClassParameter.from(android.content.ClipData.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null),
                ClassParameter.from(String[].class, null),
                ClassParameter.from(android.net.Network.class, null));
    }

    private void query(Uri uri) {
        // A null cursor is allowed here, because try-with-resources skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                System.out.println("query " + uri + ": no cursor");
                return;
            }
            printRows("query " + uri, cursor);
        }
    }

    private void printRows(String label, Cursor cursor) {
        System.out.println(label + ": " + cursor.getCount() + " rows");
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Each row prints on one line: two spaces, then column=value pairs separated by
                // commas, with every value read as a string.
                row.append(i == 0 ? "  " : ", ").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
            }
            System.out.println(row);
        }
    }

    /** Lets the main looper and background work (AsyncTasks too, up to 20 s) run until both are quiet. */
    private void settle() throws InterruptedException {
        // Runs at least 40 rounds of 50 ms, about 2 s. After that it continues only while the
        // AsyncTask pool has active threads, and stops at 400 rounds. The cast relies on that
        // executor being a ThreadPoolExecutor.
        for (int i = 0; i < 40 || (i < 400 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print() {
        for (Activity activity : activities) {
            // Every activity ever started is printed in order, marked when it is finishing.
            System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            printView(activity.getWindow().getDecorView(), 0);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printView(dialog.getWindow().getDecorView(), 0);
            }
        }
        // Drains the queue of started intents, so each one is printed once.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("== started: " + started.getAction() + " " + started.toUri(0));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Only the title and text of each notification are printed.
            System.out.println("== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private void printView(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text comes from a TextView, else from a WebView's URL, and failing both from the content
        // description.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof WebView ? ((WebView) view).getUrl() : null;
        if (text == null || text.length() == 0) {
            text = view.getContentDescription();
        }
        if (text != null && text.length() > 0) {
            // Indents two spaces per level. A star marks the focused view, and a focused view
            // without text still prints with its class name.
            System.out.println("  ".repeat(depth) + (view.isFocused() ? "* " : "") + text);
        } else if (view.isFocused()) {
            System.out.println("  ".repeat(depth) + "* (focused " + view.getClass().getSimpleName() + ")");
        }
        // Children are walked even when their parent printed nothing, so the indentation always
        // follows tree depth.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), depth + 1);
            }
        }
    }
}
