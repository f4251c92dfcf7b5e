/*
 * Base class for Robolectric tests that drive the app's activities against a replacement server.
 * The server, and the system properties that point the app at it, are set up once per JVM. Before
 * each test the app's static state is cleared, permissions are granted and the phone id is set;
 * after each test, every activity opened through start is torn down. Tests open screens with start
 * or logIn, pump the main looper with waitUntil, and read the results through nextStarted,
 * lastToast and screenText.
 */
package prileto.com.traffic_citation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import prileto.com.traffic_citation.activity.LoginActivity;
import server.ReplacementServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the host's part under Robolectric. The replacement backend runs
 * in-process and the app is pointed at it; the phone id is the seeded device's serial; the
 * permissions a user grants are granted; singletons left by an earlier test are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The value that the telephony shadow reports as the device id.
     */
    public static final String DEVICE_SERIAL = "356938035643809";

    /**
     * Static and started only while null, so one server is shared by every test class in the JVM.
     */
    protected static ReplacementServer server;

    /**
     * Holds every controller opened by start, so that closeScreens can shut each one down.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // The server is asked for port 0, and getPort then gives the port actually used, which
            // goes into every URL.
            server = ReplacementServer.start(0);
            String base = "http://127.0.0.1:" + server.getPort() + "/";
            System.setProperty("traffic_citation.base_url", base + "traffic_citation_cloud/");
            System.setProperty("traffic_citation.events_url", base + "reactive_events/");
            System.setProperty("traffic_citation.sms_url", base + "sms/Message/send/");
            System.setProperty("traffic_citation.sms_sender_url", base + "sms/Message/send/");
            // Spinners report a selection when it changes, as on a device (Robolectric's default
            // reports every setSelection, which the violator step's listeners repeat without end).
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
            // PriletoExceptionHandler ends with System.exit(10): keep it from ending the test JVM.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // Any other exit status still ends the JVM.
                    if (status == 10) {
                        throw new SecurityException("exit " + status);
                    }
                }
            });
        }
    }

    /**
     * Screens left open are paused and closed, as leaving them does on a device: that stops the
     * fingerprint reader loops they started, which would otherwise hold the worker threads.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                // Follows the same order as a device lifecycle; a controller whose activity is
                // already destroyed throws, and that is ignored.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
            }
        }
        // Cleared so the next test does not close these controllers again.
        started.clear();
    }

    @Before
    public void setUpDevice() throws Exception {
        // Runs first, so objects the app creates in this test are built for this test's
        // application.
        dropSingletons();
        // Drops any default handler that an earlier test's app installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Run with -Dtest.logcat=true to see Android log output on the console.
        if (Boolean.getBoolean("test.logcat")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_SERIAL);
    }

    /**
     * The app's DAOs, utils and controllers keep static instances and states bound to the first
     * context; each test has a new application, so they are dropped (constant texts stay).
     */
    private static void dropSingletons() throws Exception {
        for (String pkg : new String[]{"database", "util", "controller"}) {
            // Needs each package to be a directory of .class files on the class path. Nested and
            // anonymous classes are listed too and reset in the same way.
            URL dir = AppTestCase.class.getClassLoader().getResource("prileto/com/traffic_citation/" + pkg);
            File[] files = new File(dir.toURI()).listFiles();
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith(".class")) {
                    continue;
                }
                Class<?> type = Class.forName("prileto.com.traffic_citation." + pkg + "." + name.replace(".class", ""));
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only mutable statics other than strings are reset: booleans become false,
                    // object references become null, and other primitives such as int keep their
                    // values.
                    if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() == String.class) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.getType() == boolean.class) {
                        field.setBoolean(null, false);
                    } else if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, as the device does while the app waits for
     * the server or a worker thread.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Twenty seconds from now; a condition still false after that fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks queued on the main looper, then sleeps 20 ms so background threads
            // can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final pass runs tasks posted by the work that made the condition true, even when it
        // held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle then runs whatever those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Logs in through the login screen with user and password, as an officer does, and waits for
     * the app to open MainActivity. Returns the login screen.
     */
    protected static LoginActivity logIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        // The login screen finishing is the sign that login went through; a login that never
        // finishes fails after the waitUntil time-out.
        waitUntil(() -> login.isFinishing());
        return login;
    }

    /** The activity the given one started last, or null. */
    protected static Class<?> nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call gives the next intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : loadClass(intent.getComponent().getClassName());
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown under the view, in order, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so labels and typed input both appear: a label
        // "Plate" and an input "ABC123" give "Plate\nABC123\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
