/*
 * Tests the account flows end to end through AppDriver. Each test creates users on the local
 * server, starts the app from its launcher and drives the screens by typing, clicking, waiting for
 * toasts and following the next started activity. The tests cover login and its failures,
 * automatic login, registration, the forgotten-password reset, the password change and the main
 * menu's screens, logout and quit. Each next call consumes the intent it follows, so clicks and
 * next calls must alternate in this order.
 */
package com.example.pct_tdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends AppDriver {

    /**
     * The wrong-password toast; several tests use it to prove that an old password was replaced.
     */
    private static final String NICHT_KORREKT = "Das Passwort ist nicht korrekt!";

    @Test
    public void loginOpensMainMenuAndReceivesTheTaskList() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        // A stale entry proves that the task-list message really rebuilt the list: anna has no
        // tasks, so the list ends up empty.
        AnmeldungActivity.Aufgaben_Eingang.add("veraltet");
        AnmeldungActivity anmeldung = start();
        login(anmeldung, "anna", "geheim");
        assertEquals("anna", AnmeldungActivity.Benutzername);
        waitFor("task list", () -> AnmeldungActivity.Aufgaben_Eingang.isEmpty());
    }

    @Test
    public void loginErrorsAreAnsweredAndUnlockTheForm() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        AnmeldungActivity anmeldung = start();

        // Field-check toasts are shown synchronously in Anmelden, so toast() can be read right
        // away without waiting.
        click(anmeldung, R.id.Anmeldung_Anmelden_Button);
        assertEquals("Bitte füllen Sie alle Felder aus.", toast());
        type(anmeldung, R.id.Anmeldung_Benutzername_EditText, "anna");
        click(anmeldung, R.id.Anmeldung_Anmelden_Button);
        assertEquals("Bitte geben Sie ein Passwort ein.", toast());

        type(anmeldung, R.id.Anmeldung_Benutzername_EditText, "bernd");
        type(anmeldung, R.id.Anmeldung_Passwort_EditText, "geheim");
        expectLoginAnswer(anmeldung, "Der Benutzername ist nicht vorhanden!");

        type(anmeldung, R.id.Anmeldung_Benutzername_EditText, "anna");
        type(anmeldung, R.id.Anmeldung_Passwort_EditText, "falsch");
        expectLoginAnswer(anmeldung, NICHT_KORREKT);

        // With the server gone, TCPClient reports "Verbindung_Nicht_Möglich", which maps to the
        // timeout toast.
        server.stop();
        type(anmeldung, R.id.Anmeldung_Passwort_EditText, "geheim");
        expectLoginAnswer(anmeldung, "Verbindung nicht möglich! (Timeout)\nDer Server ist nicht erreichbar oder Ihre Einstellungen sind falsch.");
        // None of the three failed attempts opened another screen.
        assertNull(shadowOf(anmeldung).getNextStartedActivity());
    }

    /**
     * The form is locked as soon as the click returns, because Client_Verbinden runs
     * synchronously. The toast and the unlock come from the same onProgressUpdate call, so once
     * the toast is visible the button must already be enabled again.
     */
    private static void expectLoginAnswer(AnmeldungActivity anmeldung, String antwort) throws Exception {
        click(anmeldung, R.id.Anmeldung_Anmelden_Button);
        assertFalse(anmeldung.findViewById(R.id.Anmeldung_Anmelden_Button).isEnabled());
        waitForToast(antwort);
        assertTrue(anmeldung.findViewById(R.id.Anmeldung_Anmelden_Button).isEnabled());
    }

    @Test
    public void automaticLoginOnNextStartButNotAfterLogout() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        AnmeldungActivity anmeldung = start();
        ((CheckBox) anmeldung.findViewById(R.id.Anmeldung_Automatisch_Anmelden_CheckBox)).setChecked(true);
        login(anmeldung, "anna", "geheim");
        Einstellungen einstellungen = new Einstellungen();
        assertEquals("Ja", einstellungen.load_Automatische_Anmeldung());
        assertEquals("anna", einstellungen.load_Benutzername());
        assertEquals("geheim", einstellungen.load_Passwort());
        // The password is not written to the settings file on shared storage.
        String datei = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "PCT-Software/PCT-TDL/PCT-Einstellungen.txt").toPath()), "UTF-8");
        assertFalse(datei.contains("geheim"));

        // Next start: the login screen logs in by itself.
        MainActivity main = next(start(), MainActivity.class);

        click(main, R.id.Main_Abmelden_Button);
        AnmeldungActivity nachAbmelden = next(main, AnmeldungActivity.class);
        assertTrue(nachAbmelden.findViewById(R.id.Anmeldung_Anmelden_Button).isEnabled());
        // Runs any pending main-thread work, so an automatic login would already have started an
        // activity by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nachAbmelden).getNextStartedActivity());
    }

    @Test
    public void registerThenLogInAsTheNewUser() throws Exception {
        AnmeldungActivity anmeldung = start();
        click(anmeldung, R.id.Anmeldung_Registrieren_TextView);
        RegistrierenActivity registrieren = next(anmeldung, RegistrierenActivity.class);
        fillRegistration(registrieren, "carla", "pw1", "pw1", "carla@example.com");
        click(registrieren, R.id.Registrieren_Registrieren_Button);
        AnmeldungActivity wieder = next(registrieren, AnmeldungActivity.class);
        // Read without waiting: the toast was already shown when next saw the login screen being
        // started.
        assertTrue(toast().startsWith("Der Benutzername wurde erfolgreich registriert!"));
        assertTrue(registrieren.isFinishing());
        login(wieder, "carla", "pw1");
    }

    @Test
    public void registrationChecksAndTakenName() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        AnmeldungActivity anmeldung = start();
        click(anmeldung, R.id.Anmeldung_Registrieren_TextView);
        RegistrierenActivity registrieren = next(anmeldung, RegistrierenActivity.class);

        click(registrieren, R.id.Registrieren_Registrieren_Button);
        assertEquals("Bitte füllen Sie alle Felder aus.", toast());
        fillRegistration(registrieren, "anna", "a", "b", "anna@example.com");
        click(registrieren, R.id.Registrieren_Registrieren_Button);
        assertEquals("Die Passwörter stimmen nicht überein.", toast());
        fillRegistration(registrieren, "anna", "a", "a", "anna-at-example");
        click(registrieren, R.id.Registrieren_Registrieren_Button);
        assertEquals("Bitte geben Sie eine gültige E-Mail-Adresse ein.", toast());
        // '#' is rejected because every message is split on '#', so a password containing it would
        // break the fields.
        fillRegistration(registrieren, "anna", "a#b", "a#b", "anna@example.com");
        click(registrieren, R.id.Registrieren_Registrieren_Button);
        assertEquals("Bitte verwenden Sie in Ihren Eingaben kein #.", toast());

        // Valid input, but the name already exists; only the server can answer this, so the test
        // waits, and the form must be usable again and the screen still open.
        fillRegistration(registrieren, "anna", "a", "a", "anna@example.com");
        click(registrieren, R.id.Registrieren_Registrieren_Button);
        waitForToast("Der Benutzername existiert bereits!");
        assertTrue(registrieren.findViewById(R.id.Registrieren_Registrieren_Button).isEnabled());
        assertFalse(registrieren.isFinishing());
    }

    private static void fillRegistration(RegistrierenActivity r, String name, String pw, String wiederholt, String mail) {
        type(r, R.id.Registrieren_Benutzername_EditText, name);
        type(r, R.id.Registrieren_Passwort_EditText, pw);
        type(r, R.id.Registrieren_Passwort_Wiederholen_EditText, wiederholt);
        type(r, R.id.Registrieren_E_Mail_Adresse_EditText, mail);
    }

    @Test
    public void forgottenPasswordIsResetToThePrintedOne() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        AnmeldungActivity anmeldung = start();
        click(anmeldung, R.id.Anmeldung_Passwort_Vergessen_TextView);
        PasswortVergessenActivity vergessen = next(anmeldung, PasswortVergessenActivity.class);

        type(vergessen, R.id.PasswortVergessen_Benutzername_EditText, "anna");
        type(vergessen, R.id.PasswortVergessen_E_Mail_Adresse_EditText, "falsch@example.com");
        click(vergessen, R.id.PasswortVergessen_Passwort_Zuruecksetzen_Button);
        waitForToast("Ihr Passwort wurde nicht zurückgesetzt!\nIhre Eingaben scheinen nicht korrekt!");
        assertTrue(vergessen.findViewById(R.id.PasswortVergessen_Passwort_Zuruecksetzen_Button).isEnabled());

        PrintStream console = System.out;
        ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
        // The server prints the new password on System.out, so it is captured here. The finally
        // block restores the console even if next fails.
        System.setOut(new PrintStream(ausgabe, true, "UTF-8"));
        AnmeldungActivity wieder;
        try {
            type(vergessen, R.id.PasswortVergessen_E_Mail_Adresse_EditText, "anna@example.com");
            click(vergessen, R.id.PasswortVergessen_Passwort_Zuruecksetzen_Button);
            wieder = next(vergessen, AnmeldungActivity.class);
        } finally {
            System.setOut(console);
        }
        assertTrue(toast().startsWith("Ihr Passwort wurde erfolgreich zurückgesetzt!"));
        // Takes the first non-space token after the prefix as the new password.
        Matcher neu = Pattern.compile("Neues Passwort für anna: (\\S+)").matcher(ausgabe.toString("UTF-8"));
        assertTrue(neu.find());

        type(wieder, R.id.Anmeldung_Benutzername_EditText, "anna");
        type(wieder, R.id.Anmeldung_Passwort_EditText, "geheim");
        // The old password must fail before the printed one is tried.
        expectLoginAnswer(wieder, NICHT_KORREKT);
        login(wieder, "anna", neu.group(1));
    }

    @Test
    public void changePasswordAnswersAndUnlocksTheForm() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        AnmeldungActivity anmeldung = start();
        MainActivity main = login(anmeldung, "anna", "geheim");
        click(main, R.id.Main_Passwort_Aendern_Button);
        PasswortAendernActivity aendern = next(main, PasswortAendernActivity.class);

        changePassword(aendern, "falsch", "neu");
        waitForToast("Ihr Passwort wurde nicht geändert!\nDas alte Passwort ist nicht korrekt!");
        assertTrue(aendern.findViewById(R.id.PasswortAendern_Speichern_Button).isEnabled());

        changePassword(aendern, "geheim", "neu");
        waitForToast("Ihr Passwort wurde erfolgreich geändert!");
        // The button is unlocked after both the failed and the successful change, since both
        // answers call Steuerlemente_Freigeben.
        assertTrue(aendern.findViewById(R.id.PasswortAendern_Speichern_Button).isEnabled());

        click(main, R.id.Main_Abmelden_Button);
        AnmeldungActivity wieder = next(main, AnmeldungActivity.class);
        type(wieder, R.id.Anmeldung_Benutzername_EditText, "anna");
        type(wieder, R.id.Anmeldung_Passwort_EditText, "geheim");
        expectLoginAnswer(wieder, NICHT_KORREKT);
        login(wieder, "anna", "neu");
    }

    @Test
    public void changePasswordWithoutAConnectionSaysSoAndUnlocksTheForm() {
        // as when the app's process was restarted on this screen
        AnmeldungActivity.mTcpClient = null;
        // Built directly rather than from the main menu, so no login and no connection exist.
        PasswortAendernActivity aendern = Robolectric.buildActivity(PasswortAendernActivity.class).setup().get();
        type(aendern, R.id.PasswortAendern_Altes_Passwort_EditText, "geheim");
        type(aendern, R.id.PasswortAendern_Neues_Passwort_EditText, "neu");
        type(aendern, R.id.PasswortAendern_Neues_Passwort_Wiederholen_EditText, "neu");
        click(aendern, R.id.PasswortAendern_Speichern_Button);
        assertEquals("Es ist ein Fehler aufgetreten.", toast());
        assertTrue(aendern.findViewById(R.id.PasswortAendern_Speichern_Button).isEnabled());
    }

    private static void changePassword(PasswortAendernActivity a, String alt, String neu) {
        type(a, R.id.PasswortAendern_Altes_Passwort_EditText, alt);
        type(a, R.id.PasswortAendern_Neues_Passwort_EditText, neu);
        type(a, R.id.PasswortAendern_Neues_Passwort_Wiederholen_EditText, neu);
        click(a, R.id.PasswortAendern_Speichern_Button);
        // The form is locked at once when the request is sent.
        assertFalse(a.findViewById(R.id.PasswortAendern_Speichern_Button).isEnabled());
    }

    @Test
    public void mainMenuOpensEachScreenBackLogsOutAndQuitClosesAll() throws Exception {
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        AnmeldungActivity anmeldung = start();
        MainActivity main = login(anmeldung, "anna", "geheim");

        click(main, R.id.Main_Neue_Aufgabe_Button);
        next(main, NeueAufgabeActivity.class);
        click(main, R.id.Main_Aufgaben_Button);
        next(main, AufgabenActivity.class);
        click(main, R.id.Main_Info_Button);
        next(main, InfoActivity.class);
        click(main, R.id.Main_Changelog_Button);
        next(main, ChangelogActivity.class);
        click(main, R.id.Main_Passwort_Aendern_Button);
        next(main, PasswortAendernActivity.class);

        // Back in the main menu asks for logout or quit; the negative button logs out, opening the
        // login screen while the main menu itself stays open.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Abmelden oder Beenden?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        AnmeldungActivity nachAbmelden = next(main, AnmeldungActivity.class);
        MainActivity wieder = login(nachAbmelden, "anna", "geheim");

        // Quitting must finish every activity opened in this test, including both login screens
        // and the launcher screen.
        click(wieder, R.id.Main_Beenden_Button);
        assertTrue(wieder.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(nachAbmelden.isFinishing());
        assertTrue(anmeldung.isFinishing());
        assertTrue(ActivityManager.StartActivity.isFinishing());
    }
}
