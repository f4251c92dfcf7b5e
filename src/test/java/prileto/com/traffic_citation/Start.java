/*
 * Launches MainActivity under Robolectric on the host that AppTestCase prepares, then keeps
 * building and setting up whichever activity the current one started, until one starts nothing. It
 * then prints the port of the test backend, the class of the final screen and the text that screen
 * shows.
 */
package prileto.com.traffic_citation;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import prileto.com.traffic_citation.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, on the host that AppTestCase sets up, follows the screens
 * it opens, and prints what the last one shows. Run it with `mvn test -Dtest=Start`.
 */
public class Start extends AppTestCase {

    @Test
    public void start() {
        Activity activity = start(MainActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            // Each hop passes the started intent itself to the new activity, so any extras reach
            // it. The loop ends only when a screen starts nothing.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Backend: http://127.0.0.1:" + server.getPort() + "/");
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println(screenText(activity.getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is resolved through the application's class loader and initialised,
            // because an intent's component carries only a class name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true,
                    RuntimeEnvironment.getApplication().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
