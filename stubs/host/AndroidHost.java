/*
 * Stand-in for the Android device that starts the app: Robolectric is the host, and this class
 * does the one part of a device that Robolectric leaves out, opening the screen that an activity
 * starts. It starts the manifest's launcher activity (StartActivity), waits until that has made
 * its key pair and started the next screen, opens that screen and prints what it shows.
 *
 * Start: mvn -q -B test -Dtest=AndroidHost
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidHost {

    @Test
    public void start() throws Exception {
        String paket = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(paket);
        Activity start = open(launcher);
        System.out.println("Gestartet: " + start.getClass().getSimpleName());

        Intent next;
        long ende = System.currentTimeMillis() + 60000;
        while ((next = shadowOf(start).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > ende)
                throw new AssertionError(start.getClass().getSimpleName() + " started no screen");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Activity screen = open(next);
        System.out.println("Geöffnet: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.findViewById(android.R.id.content));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof EditText)
            System.out.println("  Feld: \"" + ((EditText) view).getText() + "\"");
        else if (view instanceof CheckBox)
            System.out.println("  [" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        else if (view instanceof Button)
            System.out.println("  Schaltfläche: " + ((Button) view).getText());
        else if (view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
