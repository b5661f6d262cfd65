/*
 * Takes a user name and an e-mail address, checks them, then opens a fresh TCP connection that
 * asks the server to reset the password. A click on the button runs Client_Verbinden, which locks
 * the inputs, shows the wait view and starts a 50 s timer, and then starts connectTask. That task
 * creates the static mTcpClient on a background thread and passes every received line to
 * onProgressUpdate. onProgressUpdate treats connection-failure words and the decrypted server
 * answer by calling Client_Trennen, which stops the timer, unlocks the inputs and stops the
 * client. Only on a successful reset does the activity end and open AnmeldungActivity.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Auf der Oberfläche werden die Benutzereingaben zum Zurücksetzen des Passworts entgegen genommen und geprüft.
 * Die Daten werden danach an den PCT-TDL - Server übertragen und der Benutzer wird über den Erfolg informiert.
 * Wenn dies nicht der Fall sein sollte, wird der Benutzer über den Fehler informiert.
 */

public class PasswortVergessenActivity extends Activity {

    // Server Variablen
    public static TCPClient mTcpClient;

    // Steuern-Element-Deklaration
    // TextView
    // Hinweis PasswortVergessen_Ueberschrift_TextView wird nicht adressiert, da es hier keine Notwendigkeit gibt
    // EditText
    EditText PasswortVergessen_Benutzername_EditText, PasswortVergessen_E_Mail_Adresse_EditText;
    // Button
    Button PasswortVergessen_Passwort_Zuruecksetzen_Button;
    // View
    View
            Anmeldung_Warte_Animation,
            // Warte animation Viewe's
            layout_warte_animation_animation_1_view,
            layout_warte_animation_animation_2_view,
            layout_warte_animation_animation_3_view,
            layout_warte_animation_animation_4_view,
            layout_warte_animation_animation_5_view,
            layout_warte_animation_animation_6_view,
            layout_warte_animation_animation_7_view,
            layout_warte_animation_animation_8_view;

    // Server Verbindung Prüfer
    private final long startTime = 50 * 1000; // Gesamt-Zeit 50s
    /**
     * With a 50 000 ms total and a 150 ms tick, the timer ticks about 333 times before it runs
     * out.
     */
    private final long interval = 150; // Intervall-Zeit 150ms
    /**
     * Created anew by each Client_Verbinden and set to null by Client_Trennen, so it exists only
     * while an attempt is running.
     */
    private MalibuCountDownTimer countDownTimer; // CountDownTimer

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwort_vergessen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Die Ausrichtung bleibt: Hochformat

        // Diese Activity wird zur Activities-Übersicht hinzugefügt
        ActivityRegistry.register(this);
        // Stores this instance statically, so other code holding ActivityManager can reach it.
        ActivityManager.PasswortVergessenActivity = this;

        // Steuern-Elemente-Deklaration + Eigenschaften + Ereignishandler
        // TextView
        // Hinweis PasswortVergessen_Ueberschrift_TextView wird nicht adressiert, da es hier keine Notwendigkeit gibt
        // EditText
        PasswortVergessen_Benutzername_EditText = (EditText) findViewById(R.id.PasswortVergessen_Benutzername_EditText);
        // Enter on release moves the cursor to the end of the e-mail field. The field is read at
        // event time, after onCreate has assigned it further down.
        PasswortVergessen_Benutzername_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_UP) {
                    PasswortVergessen_E_Mail_Adresse_EditText.requestFocus();
                    PasswortVergessen_E_Mail_Adresse_EditText.setSelection(PasswortVergessen_E_Mail_Adresse_EditText.getText().length());
                    result = true;
                }
                return result;
            }
        });
        PasswortVergessen_E_Mail_Adresse_EditText = (EditText) findViewById(R.id.PasswortVergessen_E_Mail_Adresse_EditText);
        PasswortVergessen_E_Mail_Adresse_EditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_UP) {
                    // Enter in the last field only focuses the reset button; sending still needs a
                    // click.
                    PasswortVergessen_Passwort_Zuruecksetzen_Button.requestFocus();
                    result = true;
                }
                return result;
            }
        });
        // View
        Anmeldung_Warte_Animation = findViewById(R.id.Anmeldung_Warte_Animation);
        // The wait container and its eight child views are looked up once here; in this file only
        // the container's visibility is switched.
        layout_warte_animation_animation_1_view = findViewById(R.id.layout_warte_animation_animation_1_view);
        layout_warte_animation_animation_2_view = findViewById(R.id.layout_warte_animation_animation_2_view);
        layout_warte_animation_animation_3_view = findViewById(R.id.layout_warte_animation_animation_3_view);
        layout_warte_animation_animation_4_view = findViewById(R.id.layout_warte_animation_animation_4_view);
        layout_warte_animation_animation_5_view = findViewById(R.id.layout_warte_animation_animation_5_view);
        layout_warte_animation_animation_6_view = findViewById(R.id.layout_warte_animation_animation_6_view);
        layout_warte_animation_animation_7_view = findViewById(R.id.layout_warte_animation_animation_7_view);
        layout_warte_animation_animation_8_view = findViewById(R.id.layout_warte_animation_animation_8_view);
        // Button
        PasswortVergessen_Passwort_Zuruecksetzen_Button = (Button) findViewById(R.id.PasswortVergessen_Passwort_Zuruecksetzen_Button);
        PasswortVergessen_Passwort_Zuruecksetzen_Button.setTextColor(Color.WHITE);
        PasswortVergessen_Passwort_Zuruecksetzen_Button.setBackgroundColor(Color.BLACK);
        PasswortVergessen_Passwort_Zuruecksetzen_Button.setFocusable(true);
        // Lets the Enter handler above focus the button in touch mode; such a button takes focus
        // on its first tap.
        PasswortVergessen_Passwort_Zuruecksetzen_Button.setFocusableInTouchMode(true);
        PasswortVergessen_Passwort_Zuruecksetzen_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hilfsvariablen
                boolean Überprüfung_Benutzername, Überprüfung_E_Mail_Adresse;

                // Überprüfung, ob ein Benutzername eingegeben wurde
                if (PasswortVergessen_Benutzername_EditText.getText().length() > 0){
                    Überprüfung_Benutzername = true;
                }else{
                    Überprüfung_Benutzername = false;
                }

                // Überprüfung, ob eine E-Mail-Adresse eingegeben wurde
                if (PasswortVergessen_E_Mail_Adresse_EditText.getText().length() > 0){
                    if (PasswortVergessen_E_Mail_Adresse_EditText.getText().toString().contains("@") && PasswortVergessen_E_Mail_Adresse_EditText.getText().toString().contains(".")){
                        Überprüfung_E_Mail_Adresse = true;
                    }else{
                        Überprüfung_E_Mail_Adresse = false;
                    }
                }else {
                    Überprüfung_E_Mail_Adresse = false;
                }

                if (Überprüfung_Benutzername && Überprüfung_E_Mail_Adresse){
                    // TCP-Verbindung wird hergestellt
                    Client_Verbinden();
                    new connectTask().execute("");

                    // Datenübertragung
                    Toast.makeText(getApplicationContext(), "Die Daten werden an den Server übermittelt.", Toast.LENGTH_SHORT).show();
                }else {
                    // Both checks failed: no name, and an empty or malformed address.
                    if (!Überprüfung_Benutzername && !Überprüfung_E_Mail_Adresse){
                        Toast.makeText(getApplicationContext(), "Bitte füllen Sie alle Felder aus.", Toast.LENGTH_SHORT).show();
                    }else {
                        if (!Überprüfung_Benutzername){
                            Toast.makeText(getApplicationContext(), "Bitte geben Sie einen Benutzernamen ein.", Toast.LENGTH_SHORT).show();
                        }else {
                            // At this point the name is present, so this test always holds and
                            // reports the address.
                            if (!Überprüfung_E_Mail_Adresse){
                                Toast.makeText(getApplicationContext(), "Bitte geben Sie eine gültige E-Mail-Adresse ein.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    // AsyncTask - Die Asynchrone Aufgabe verarbeitet alle Anforderungen, ohne die Benutzeroberfläche zu beeinflussen
    public class connectTask extends AsyncTask<String, String, TCPClient> {

        @Override
        protected TCPClient doInBackground(String... message) {

            //we create a TCPClient object
            mTcpClient = new TCPClient(new TCPClient.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message) {
                    //this method calls the onProgressUpdate
                    publishProgress(message);
                }
            });
            // Passes the fixed label and the typed name to the client; any line the client
            // receives arrives through the callback above as progress.
            mTcpClient.run("Passwort vergessen", PasswortVergessen_Benutzername_EditText.getText().toString());

            // The task's result is always null; answers are handled only through the progress
            // updates.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // As an AsyncTask progress callback this runs on the UI thread, so it can show Toasts
            // and change views.
            super.onProgressUpdate(values);

            try {
                // In der Antwort befinden sich die Daten der Nachricht
                String Empfangene_Nachricht = values[0];

                // Nur nicht-leere Nachrichten werden ausgewertet
                if (Empfangene_Nachricht.length() > 0) {
                    // "Verbindung_Nicht_Möglich" and "Error" are compared as whole lines before
                    // any splitting; either ends the attempt and unlocks the inputs.
                    if (Empfangene_Nachricht.equals("Verbindung_Nicht_Möglich")) {
                        Toast.makeText(getApplicationContext(), "Verbindung nicht möglich! (Timeout)\nDer Server ist nicht erreichbar oder Ihre Einstellungen sind falsch.", Toast.LENGTH_LONG).show();
                        Client_Trennen();
                    } else {
                        if (Empfangene_Nachricht.equals("Error")) {
                            Toast.makeText(getApplicationContext(), "Verbindung nicht möglich!\nEs ist ein Fehler während der Verbindung aufgetreten.", Toast.LENGTH_LONG).show();
                            Client_Trennen();
                        } else {

                            // Nachricht wird zerlegt
                            String[] Nachricht_Splitter = Empfangene_Nachricht.split("#");

                            // Prüfung
                            if ((Nachricht_Splitter[0].equals("PCT-TDL - Server"))
                                && Nachricht_Splitter[1].equals(AnmeldungActivity.ID)) {

                                // Entschlüsselung der Nachricht
                                AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
                                // The third '#' field is decrypted with AnmeldungActivity.AES_Key
                                // and split on '#' again. For example, "PCT-TDL -
                                // Server#<ID>#<cipher>" yields the decrypted fields, whose first
                                // one holds the result word.
                                String[] Entschlüsselte_Nachricht_Splitter = AES_Verschluesselung.Entschlüsseln(Nachricht_Splitter[2], AnmeldungActivity.AES_Key).split("#");
                                Log.e("Entschlüsselte_Nachricht_Splitter", Entschlüsselte_Nachricht_Splitter[0]);

                                // Only the two result words below act; any other first field
                                // leaves the inputs locked and the timer running.
                                if (Entschlüsselte_Nachricht_Splitter[0].equals("Passwort_Zurücksetzen_Erfolgreich")) {
                                    // Anzeigen und Verbindung trennen
                                    Toast.makeText(getApplicationContext(), "Ihr Passwort wurde erfolgreich zurückgesetzt!\n\nPrüfen Sie nun Ihr E-Mail-Postfach!", Toast.LENGTH_LONG).show();
                                    Client_Trennen();

                                    // Aktuelle Activity beenden
                                    finish();

                                    // Neuer Activity starten
                                    Intent Anmeldung_Activity = new Intent(PasswortVergessenActivity.this, AnmeldungActivity.class);
                                    // The activity is finished before AnmeldungActivity is
                                    // started, so the back button does not return to this form.
                                    startActivity(Anmeldung_Activity);
                                }

                                // On failure the form stays open and unlocked, so the user can
                                // correct the entries and try again.
                                if (Entschlüsselte_Nachricht_Splitter[0].equals("Passwort_Zurücksetzen_Fehlgeschlagen")) {
                                    // Anzeigen und Verbindung trennen
                                    Toast.makeText(getApplicationContext(), "Ihr Passwort wurde nicht zurückgesetzt!\nIhre Eingaben scheinen nicht korrekt!", Toast.LENGTH_LONG).show();
                                    Client_Trennen();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Also catches a reply with fewer than two '#' fields, or a failed decryption: the
                // error is logged and nothing else changes.
                Log.e("Fehler: onProgressUpdate", "C: Error", e);
            }
        }
    }

    // Client_Verbinden - Sperrt die Eingabefelder und die Schaltfläche,
    //                    zeigt die Warte-Animation an
    //                    sowie startet mit Hilfsmittel der "countDownTimer" einen Timer,
    //                    der die Verbindungszeit zum PCT-TDL - Server überwacht
    public void Client_Verbinden() {

        // Timer der die Verbindungszeit überwacht
        countDownTimer = new MalibuCountDownTimer(startTime, interval, 3);
        // The timer starts before the inputs are disabled and before the connection task begins.
        countDownTimer.start();

        PasswortVergessen_Passwort_Zuruecksetzen_Button.setEnabled(false);
        PasswortVergessen_Benutzername_EditText.setEnabled(false);
        PasswortVergessen_E_Mail_Adresse_EditText.setEnabled(false);
        // Shows the wait view until Client_Trennen hides it with GONE.
        Anmeldung_Warte_Animation.setVisibility(View.VISIBLE);
    }

    // Client_Trennen - Trennt die Verbindung zum PCT-TDL - Server und
    //                  stoppt dabei den "countDownTimer"-Timer
    public void Client_Trennen() {

        // Der Timer wird beendet, bevor der Client geschlossen wird
        countDownTimer.cancel();
        // Client_Trennen needs a running Client_Verbinden attempt, because both countDownTimer and
        // mTcpClient are dereferenced here.
        countDownTimer = null;

        PasswortVergessen_Passwort_Zuruecksetzen_Button.setEnabled(true);
        PasswortVergessen_Benutzername_EditText.setEnabled(true);
        PasswortVergessen_E_Mail_Adresse_EditText.setEnabled(true);
        Anmeldung_Warte_Animation.setVisibility(View.GONE);

        // The client is stopped last, after the timer is cancelled and the inputs are unlocked.
        mTcpClient.stopClient();
    }
}
