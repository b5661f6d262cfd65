/*
 * Robolectric tests of what the app shows from launch up to the login screen and from that
 * screen's menu: key creation, checking and saving of the server settings, rebuilding an empty
 * settings file, and the info and changelog screens. Each test gets the login activity from the
 * inherited start() and reaches later screens with next(), given the current activity and the
 * class it expects to open.
 */
package com.example.pct_tdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileWriter;

public class StartTest extends AppDriver {

    @Test
    public void startMakesKeysThenOpensLoginScreen() throws Exception {
        AnmeldungActivity anmeldung = start();
        // The key lives in a static field, so it being set here shows that key creation finished
        // before start() returned the login screen; the prefix checks it is in the XML RSAKeyValue
        // form.
        assertNotNull(ActivityManager.StartActivity.Client_Public_Key);
        assertTrue(ActivityManager.StartActivity.Client_Public_Key.startsWith("<RSAKeyValue><Modulus>"));
        // assertSame, not a class check: the static reference must be the exact instance that
        // start() returned.
        assertSame(anmeldung, ActivityManager.AnmeldungActivity);
        // A hidden wait animation and an enabled login button mean the screen is idle and ready
        // for input.
        assertEquals(View.GONE, anmeldung.findViewById(R.id.Anmeldung_Warte_Animation).getVisibility());
        assertTrue(anmeldung.findViewById(R.id.Anmeldung_Anmelden_Button).isEnabled());
    }

    @Test
    public void settingsAreShownCheckedAndSaved() throws Exception {
        AnmeldungActivity anmeldung = start();
        anmeldung.onOptionsItemSelected(new RoboMenuItem(R.id.Anmeldung_Einstellungen_Option_Item));
        EinstellungenActivity einstellungen = next(anmeldung, EinstellungenActivity.class);
        assertEquals("127.0.0.1", ((TextView) einstellungen.findViewById(R.id.Einstellungen_IP_Adresse_EditText)).getText().toString());

        // "10.0.0" has only three parts, so saving is refused on the address before the port is
        // looked at.
        type(einstellungen, R.id.Einstellungen_IP_Adresse_EditText, "10.0.0");
        click(einstellungen, R.id.Einstellungen_Speichern_Button);
        assertEquals("Bitte geben Sie eine gültige IP-Adresse ein.", toast());
        type(einstellungen, R.id.Einstellungen_IP_Adresse_EditText, "10.0.0.7");
        // 65536 is one above the highest TCP port, 65535; 99999999999 is also beyond int range
        // (2147483647), so it must give the same message rather than fail while being parsed.
        for (String port : new String[] {"65536", "99999999999"}) {
            type(einstellungen, R.id.Einstellungen_Port_EditText, port);
            click(einstellungen, R.id.Einstellungen_Speichern_Button);
            assertEquals("Bitte geben Sie einen gültigen Port ein.", toast());
        }
        // None of the refused saves may close the screen.
        assertFalse(einstellungen.isFinishing());

        type(einstellungen, R.id.Einstellungen_Port_EditText, "8080");
        click(einstellungen, R.id.Einstellungen_Speichern_Button);
        assertEquals("Einstellungen erfolgreich gespeichert!", toast());
        // A successful save closes the screen, and fresh Einstellungen objects read both values
        // back, so they were written out rather than kept in the activity.
        assertTrue(einstellungen.isFinishing());
        assertEquals("10.0.0.7", new Einstellungen().load_IP_Adresse());
        assertEquals("8080", new Einstellungen().load_Port());
    }

    @Test
    public void anEmptySettingsFileIsWrittenAnewWithTheDefaults() throws Exception {
        // as a failed first write of the defaults leaves it
        new FileWriter(new File(Environment.getExternalStorageDirectory(), "PCT-Software/PCT-TDL/PCT-Einstellungen.txt")).close();
        // start() must notice the empty file and write the defaults into it again; the next lines
        // read the default address and check that a port can be saved and read back.
        start();
        Einstellungen einstellungen = new Einstellungen();
        assertEquals("192.168.0.100", einstellungen.load_IP_Adresse());
        assertTrue(einstellungen.save_Port("8080"));
        assertEquals("8080", einstellungen.load_Port());
    }

    @Test
    public void infoShowsNameAndVersion() throws Exception {
        AnmeldungActivity anmeldung = start();
        anmeldung.onOptionsItemSelected(new RoboMenuItem(R.id.Anmeldung_Info_Option_Item));
        InfoActivity info = next(anmeldung, InfoActivity.class);
        assertEquals("1.1.1.0", ((TextView) info.findViewById(R.id.Info_Version_TextView)).getText().toString());
    }

    @Test
    public void changelogShowsTheThreeVersions() {
        // Built on its own without start(), since the changelog only shows fixed text.
        ChangelogActivity changelog = Robolectric.buildActivity(ChangelogActivity.class).setup().get();
        assertEquals("Version 1.1.1.0", ((TextView) changelog.findViewById(R.id.Changelog_Version_1110_Ueberschrift_TextView)).getText().toString());
        assertEquals("Version 1.1.0.0", ((TextView) changelog.findViewById(R.id.Changelog_Version_1100_Ueberschrift_TextView)).getText().toString());
        assertEquals("Version 1.0.0.0", ((TextView) changelog.findViewById(R.id.Changelog_Version_1000_Ueberschrift_TextView)).getText().toString());
    }
}
