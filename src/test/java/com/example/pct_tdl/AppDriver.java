package com.example.pct_tdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.PctTdlServer;

/**
 * Runs the app as a device would, from its launcher screen, against the server replacement of
 * stubs/ on a free port of this machine, which the app reaches through its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    protected PctTdlServer server;

    @Before
    public void startServer() throws Exception {
        // The app's statics live as long as the process; each test is a fresh start.
        AnmeldungActivity.Aufgaben_Eingang.clear();
        AnmeldungActivity.LastActivity_Gleich_MainActivity = false;
        ActivityManager.Automatische_Anmeldung_Blockieren = false;
        server = new PctTdlServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Einstellungen einstellungen = new Einstellungen();
        einstellungen.save_IP_Adresse("127.0.0.1");
        einstellungen.save_Port(String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Idles the main looper until the condition holds (background threads run meanwhile). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Opens the screen that {@code from} starts next, as the device would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** The launcher screen, then the login screen that it opens once the keys are made. */
    protected static AnmeldungActivity start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.pct_tdl");
        assertNotNull(launcher);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        return next(start, AnmeldungActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Logs in from the login screen and returns the main menu that the login opens. */
    protected static MainActivity login(AnmeldungActivity anmeldung, String name, String passwort) throws Exception {
        type(anmeldung, R.id.Anmeldung_Benutzername_EditText, name);
        type(anmeldung, R.id.Anmeldung_Passwort_EditText, passwort);
        click(anmeldung, R.id.Anmeldung_Anmelden_Button);
        MainActivity main = next(anmeldung, MainActivity.class);
        waitFor("enabled form", () -> anmeldung.findViewById(R.id.Anmeldung_Anmelden_Button).isEnabled());
        return main;
    }
}
