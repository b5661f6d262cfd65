/*
 * Runs the registration screen, where the Enter key moves focus from field to field and ends on
 * the register button. A click checks the input on the device and, only when every check passes,
 * locks the form, starts a MalibuCountDownTimer and launches connectTask. connectTask builds the
 * shared TCPClient on a background thread and forwards each received message through
 * publishProgress, so onProgressUpdate reads the server's replies on the UI thread. Each reply
 * that ends the attempt calls Client_Trennen, which undoes Client_Verbinden and stops the client,
 * so those two calls must happen as a pair and in that order. On a successful registration the
 * screen also finishes and opens AnmeldungActivity.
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

public class RegistrierenActivity  extends Activity
{
    /**
     * Static, so that Client_Trennen on the UI thread can stop the client that connectTask created
     * on its worker thread; it stays null until a connectTask has run its background step.
     */
    public static TCPClient mTcpClient;

    EditText Registrieren_Benutzername_EditText;
    EditText Registrieren_Passwort_EditText;
    EditText Registrieren_Passwort_Wiederholen_EditText;
    EditText Registrieren_E_Mail_Adresse_EditText;
    Button Registrieren_Registrieren_Button;

    View Anmeldung_Warte_Animation;

    View layout_warte_animation_animation_1_view;
    View layout_warte_animation_animation_2_view;
    View layout_warte_animation_animation_3_view;
    View layout_warte_animation_animation_4_view;
    View layout_warte_animation_animation_5_view;
    View layout_warte_animation_animation_6_view;
    View layout_warte_animation_animation_7_view;
    View layout_warte_animation_animation_8_view;

    /**
     * Passed together with interval as the first two MalibuCountDownTimer arguments in
     * Client_Verbinden; StartActivity uses the same pair.
     */
    private final long startTime = 50000;
    private final long interval = 150;

    /**
     * Non-null only between Client_Verbinden, which creates and starts it, and Client_Trennen,
     * which cancels it and sets it to null.
     */
    private MalibuCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrieren);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Aktivität wird in die ActivityRegistry hinzugefügt.
        ActivityRegistry.register(this);
        ActivityManager.RegistrierenActivity = RegistrierenActivity.this;

        Registrieren_Benutzername_EditText = (EditText)findViewById(R.id.Registrieren_Benutzername_EditText);
        // Enter moves focus to the password field and puts the cursor after its existing text.
        // Only ACTION_UP is handled, so one key press moves focus once instead of on both the down
        // and the up event. The listener uses fields assigned further down, which works because it
        // can only fire after onCreate has finished.
        Registrieren_Benutzername_EditText.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    Registrieren_Passwort_EditText.requestFocus();
                    Registrieren_Passwort_EditText.setSelection(Registrieren_Passwort_EditText.getText().length());
                    return true;
                }
                return false;
            }
        });

        Registrieren_Passwort_EditText = (EditText)findViewById(R.id.Registrieren_Passwort_EditText);
        // Same pattern as the username field: Enter moves on to the repeat-password field.
        Registrieren_Passwort_EditText.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    Registrieren_Passwort_Wiederholen_EditText.requestFocus();
                    Registrieren_Passwort_Wiederholen_EditText.setSelection(Registrieren_Passwort_Wiederholen_EditText.getText().length());
                    return true;
                }
                return false;
            }
        });

        Registrieren_Passwort_Wiederholen_EditText = (EditText)findViewById(R.id.Registrieren_Passwort_Wiederholen_EditText);
        // Same pattern again: Enter moves on to the e-mail field.
        Registrieren_Passwort_Wiederholen_EditText.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    Registrieren_E_Mail_Adresse_EditText.requestFocus();
                    Registrieren_E_Mail_Adresse_EditText.setSelection(Registrieren_E_Mail_Adresse_EditText.getText().length());
                    return true;
                }
                return false;
            }
        });

        Registrieren_E_Mail_Adresse_EditText = (EditText)findViewById(R.id.Registrieren_E_Mail_Adresse_EditText);
        // On the last field, Enter only focuses the button and does not submit. requestFocus can
        // take effect in touch mode because the button is made focusable in touch mode further
        // down.
        Registrieren_E_Mail_Adresse_EditText.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
                {
                    Registrieren_Registrieren_Button.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Client_Verbinden makes this wait container visible and Client_Trennen sets it to GONE,
        // so it takes no space in the layout while no request is running.
        Anmeldung_Warte_Animation = findViewById(R.id.Anmeldung_Warte_Animation);
        layout_warte_animation_animation_1_view = findViewById(R.id.layout_warte_animation_animation_1_view);
        layout_warte_animation_animation_2_view = findViewById(R.id.layout_warte_animation_animation_2_view);
        layout_warte_animation_animation_3_view = findViewById(R.id.layout_warte_animation_animation_3_view);
        layout_warte_animation_animation_4_view = findViewById(R.id.layout_warte_animation_animation_4_view);
        layout_warte_animation_animation_5_view = findViewById(R.id.layout_warte_animation_animation_5_view);
        layout_warte_animation_animation_6_view = findViewById(R.id.layout_warte_animation_animation_6_view);
        layout_warte_animation_animation_7_view = findViewById(R.id.layout_warte_animation_animation_7_view);
        layout_warte_animation_animation_8_view = findViewById(R.id.layout_warte_animation_animation_8_view);

        Registrieren_Registrieren_Button = (Button) findViewById(R.id.Registrieren_Registrieren_Button);
        Registrieren_Registrieren_Button.setTextColor(Color.WHITE);
        Registrieren_Registrieren_Button.setBackgroundColor(Color.BLACK);
        Registrieren_Registrieren_Button.setFocusable(true);
        Registrieren_Registrieren_Button.setFocusableInTouchMode(true);
        // The checks below only set flags. The if-chain afterwards decides between sending the
        // request and showing a single error toast.
        Registrieren_Registrieren_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Überprüft ob die Textfelder nicht leer sind.
                boolean Überprüfung_Benutzername = false;
                // Each emptiness flag only tests length, so whitespace counts as content: a single
                // space passes as a username.
                if(Registrieren_Benutzername_EditText.getText().length() > 0)
                    Überprüfung_Benutzername = true;

                boolean Überprüfung_Passwort = false;
                if(Registrieren_Passwort_EditText.getText().length() > 0)
                    Überprüfung_Passwort = true;

                boolean Überprüfung_Passwort_Wiederholen = false;
                if(Registrieren_Passwort_Wiederholen_EditText.getText().length() > 0)
                    Überprüfung_Passwort_Wiederholen = true;

                // Überprüft ob die Passwörter identisch sind.
                boolean Überprüfung_Passwörter_Identisch = false;
                // Equality is only compared when both password fields are filled, so two empty
                // fields never count as matching.
                if((Registrieren_Passwort_EditText.getText().length() > 0) && (Registrieren_Passwort_Wiederholen_EditText.getText().length() > 0))
                {
                    if(Registrieren_Passwort_EditText.getText().toString().equals(Registrieren_Passwort_Wiederholen_EditText.getText().toString()))
                        Überprüfung_Passwörter_Identisch = true;
                }

                // Überprüft ob die E-Mail-Adresse nicht leer ist und sie ein @ und einen Punkt besitzt.
                boolean Überprüfung_E_Mail_Adresse = false;
                // The address only needs an '@' and a '.' anywhere, in any order: "a.b@c" passes
                // and "a@b" fails.
                if(Registrieren_E_Mail_Adresse_EditText.getText().length() > 0)
                {
                    if(Registrieren_E_Mail_Adresse_EditText.getText().toString().contains("@") && Registrieren_E_Mail_Adresse_EditText.getText().toString().contains("."))
                        Überprüfung_E_Mail_Adresse = true;
                }

                // '#' trennt die Felder der Nachricht an den Server und darf in keiner Eingabe stehen.
                boolean Überprüfung_Kein_Trennzeichen = !(Registrieren_Benutzername_EditText.getText().toString() + Registrieren_Passwort_EditText.getText().toString() + Registrieren_E_Mail_Adresse_EditText.getText().toString()).contains("#");

                // Wenn die Überprüfung des Benutzernames UND des Passwortes UND des Passwortes und des Passwort wiederholen UND das identische der Passwörter UND der E-Mail-Adresse korrekt sind, dann ist Ergebnis erfolgreich.
                if((Überprüfung_Benutzername == true) && (Überprüfung_Passwort == true) && (Überprüfung_Passwort_Wiederholen == true) && (Überprüfung_Passwörter_Identisch == true) && (Überprüfung_E_Mail_Adresse == true) && (Überprüfung_Kein_Trennzeichen == true))
                {
                    // Client_Verbinden has to run before the task starts, so that countDownTimer
                    // exists when a reply handler calls Client_Trennen. The "" passed to execute
                    // is not read by doInBackground.
                    Client_Verbinden();
                    new connectTask().execute("");
                    Toast.makeText(getApplicationContext(), "Registrierung wird an den Server übermittelt.", Toast.LENGTH_SHORT).show();
                }
                // Wenn die Überprüfung des Benutzernames UND des Passworts UND des Passworts wiederholen UND das identische des Passworts UND der E-Mail-Adresse ALLES NICHT KORREKT sind, dann ist Ergebnis Fehler.
                else if((Überprüfung_Benutzername == false) && (Überprüfung_Passwort == false) && (Überprüfung_Passwort_Wiederholen == false) && (Überprüfung_Passwörter_Identisch == false) && (Überprüfung_E_Mail_Adresse == false))
                {
                    // This branch runs when the username and both password fields are empty and
                    // the e-mail flag is false, so an address like "abc" without '@' still gets
                    // this general message. Every other failure goes to the else-chain below,
                    // which reports only the first failing check, in this order: username,
                    // passwords, match, address, '#'.
                    Toast.makeText(getApplicationContext(), "Bitte füllen Sie alle Felder aus.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Wenn nur die Überprüfung des Benutzernames ist nicht korrekt ist, dann erscheint dieser Text.
                    if (Überprüfung_Benutzername == false)
                        Toast.makeText(getApplicationContext(), "Bitte geben Sie einen Benutzernamen ein.", Toast.LENGTH_SHORT).show();
                        // Wenn die Überprüfung des Passworts ODER des Passworts wiederholen nicht korrekt ist, dann erscheint dieser Text.
                    else if((Überprüfung_Passwort == false) || (Überprüfung_Passwort_Wiederholen == false))
                        Toast.makeText(getApplicationContext(), "Bitte geben Sie ein Passwort ein und wiederholen es.", Toast.LENGTH_SHORT).show();
                        // Wenn die Überprüfung identisch der Passwörter nicht korrekt ist, dann erscheint dieser Text.
                    else if(Überprüfung_Passwörter_Identisch == false)
                        Toast.makeText(getApplicationContext(), "Die Passwörter stimmen nicht überein.", Toast.LENGTH_SHORT).show();
                        // Wenn die Überprüfung der E-Mail-Adresse nicht korrekt ist, dann erscheint dieser Text.
                    else if(Überprüfung_E_Mail_Adresse == false)
                        Toast.makeText(getApplicationContext(), "Bitte geben Sie eine gültige E-Mail-Adresse ein.", Toast.LENGTH_SHORT).show();
                    else if(Überprüfung_Kein_Trennzeichen == false)
                        Toast.makeText(getApplicationContext(), "Bitte verwenden Sie in Ihren Eingaben kein #.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the timer with third argument 2 and disables all four fields and the button. While a
     * request is running, the form can't be edited or sent again. The lock stays until
     * Client_Trennen.
     */
    public void Client_Verbinden()
    {
        countDownTimer = new MalibuCountDownTimer(startTime, interval, 2);
        countDownTimer.start();

        Registrieren_Benutzername_EditText.setEnabled(false);
        Registrieren_Passwort_EditText.setEnabled(false);
        Registrieren_Passwort_Wiederholen_EditText.setEnabled(false);
        Registrieren_E_Mail_Adresse_EditText.setEnabled(false);
        Registrieren_Registrieren_Button.setEnabled(false);
        Anmeldung_Warte_Animation.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses Client_Verbinden and then stops the shared client. It dereferences countDownTimer
     * and mTcpClient, so it needs a prior Client_Verbinden and a client created by connectTask. A
     * second call without a new Client_Verbinden finds countDownTimer null.
     */
    public void Client_Trennen()
    {
        countDownTimer.cancel();
        countDownTimer = null;

        Registrieren_Benutzername_EditText.setEnabled(true);
        Registrieren_Passwort_EditText.setEnabled(true);
        Registrieren_Passwort_Wiederholen_EditText.setEnabled(true);
        Registrieren_E_Mail_Adresse_EditText.setEnabled(true);
        Registrieren_Registrieren_Button.setEnabled(true);
        Anmeldung_Warte_Animation.setVisibility(View.GONE);

        mTcpClient.stopClient();
    }

    //the AsyncTask gets executed from "RegistrierenActivity" with this command: new connectTask().execute("");
    public class connectTask extends AsyncTask<String,String,TCPClient>
    {
        /**
         * Creates the client and stores it in mTcpClient before calling run. Replies handed over
         * through the callback therefore find the field set when a handler reaches Client_Trennen.
         * The callback only forwards each message to publishProgress, which moves it to
         * onProgressUpdate on the UI thread.
         */
        @Override
        protected TCPClient doInBackground(String... message)
        {
            //we create a TCPClient object
            mTcpClient = new TCPClient(new TCPClient.OnMessageReceived()
            {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message)
                {
                    //this method calls the onProgressUpdate
                    publishProgress(message);
                }
            });
            // run receives the command "Registrieren" and the username text, read here from the
            // background thread. The task's result is always null and is not used.
            mTcpClient.run("Registrieren", Registrieren_Benutzername_EditText.getText().toString());
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

            try
            {
                String Empfangene_Nachricht = values[0];

                if (Empfangene_Nachricht.length() > 0)
                {
                    if (Empfangene_Nachricht.equals("Verbindung_Nicht_Möglich"))
                    {
                        Toast.makeText(getApplicationContext(), "Verbindung nicht möglich! (Timeout)\nDer Server ist nicht erreichbar oder Ihre Einstellungen sind falsch.", Toast.LENGTH_LONG).show();
                        Client_Trennen();
                    }
                    else if (Empfangene_Nachricht.equals("Error"))
                    {
                        Toast.makeText(getApplicationContext(), "Verbindung nicht möglich!\nEs ist ein Fehler während der Verbindung aufgetreten.", Toast.LENGTH_LONG).show();
                        Client_Trennen();
                    }
                    else
                    {
                        // Nachricht_Splitter (String[]) wird an # getrennt.
                        // Nachricht_Splitter[0] == PCT-TDL
                        // Nachricht_Splitter[1] == Anweisung
                        // Nachricht_Splitter[2] == verschlüsselte Nachricht
                        String[] Nachricht_Splitter = Empfangene_Nachricht.split("#");

                        // Frames whose first field is not exactly "PCT-TDL - Server" are dropped
                        // silently. A message equal to that name with no '#' splits into one
                        // element, so reading index 1 throws and the outer catch logs it.
                        if (Nachricht_Splitter[0].equals("PCT-TDL - Server"))
                        {
                            // Wenn der Benutzername bereits existiert, werden wir diese Anweisung übernehmen.
                            if (Nachricht_Splitter[1].equals("Registrierung_Abgelehnt"))
                            {
                                // A rejection is recognised from the second field alone, before
                                // any decryption, and it ends the attempt.
                                try
                                {
                                    Toast.makeText(getApplicationContext(), "Der Benutzername existiert bereits!", Toast.LENGTH_LONG).show();
                                    Client_Trennen();
                                }
                                catch (Exception ex)
                                {
                                    // An exception from the toast or from Client_Trennen is logged
                                    // under its own tag, so it does not reach the generic handler.
                                    Log.e("Fehler: Registrierung_Abgelehnt", "C: Error", ex);
                                }
                            }
                            // Wenn die Nachricht an unsere ID gerichtet ist, werden wir diese Anweisung übernehmen.
                            else if (Nachricht_Splitter[1].equals(AnmeldungActivity.ID))
                            {
                                // Only frames whose second field equals AnmeldungActivity.ID reach
                                // this point. The third field is decrypted with
                                // AnmeldungActivity.AES_Key and split on '#' again, and its first
                                // part holds the result code. The three ifs below are not chained,
                                // but they compare against different codes, so at most one
                                // matches. An unknown code calls no Client_Trennen and leaves the
                                // form disabled.
                                AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
                                // Die Nachricht (Array Index 2) wird mit "AES_Key" entschlüsselt.
                                String[] Entschlüsselte_Nachricht_Splitter = AES_Verschluesselung.Entschlüsseln(Nachricht_Splitter[2],  AnmeldungActivity.AES_Key).split("#");
                                // Logs the decrypted result code at error level on every such
                                // reply.
                                Log.e("Entschlüsselte_Nachricht_Splitter", Entschlüsselte_Nachricht_Splitter[0]);

                                // Nachricht von Server kam an, die Registrierung wurde Erfolgreich beendet.
                                if (Entschlüsselte_Nachricht_Splitter[0].equals("Registrierung_Erfolgreich"))
                                {
                                    // On success the client is stopped and the form unlocked
                                    // before this screen finishes and the login screen opens.
                                    Toast.makeText(getApplicationContext(), "Der Benutzername wurde erfolgreich registriert!\n\nSie erhalten in Kürze eine E-Mail, wenn Sie los legen können!", Toast.LENGTH_LONG).show();
                                    Client_Trennen();
                                    finish();
                                    Intent AnmeldungActivity_Intent = new Intent(RegistrierenActivity.this, AnmeldungActivity.class);
                                    startActivity(AnmeldungActivity_Intent);
                                }

                                // Nachricht von Server kam an, dass die Registrierung Fehlgeschlagen ist.
                                if (Entschlüsselte_Nachricht_Splitter[0].equals("Registrierung_Fehlgeschlagen"))
                                {
                                    Toast.makeText(getApplicationContext(), "Der Benutzername wurde nicht registriert!\nEs ist ein Fehler aufgetreten!", Toast.LENGTH_LONG).show();
                                    Client_Trennen();
                                }

                                // Nachricht von Server kam an, dass die Registrierung Fehlgeschlagen, weil die Lizenz nicht ausreicht, ist.
                                if (Entschlüsselte_Nachricht_Splitter[0].equals("Registrierung_Fehlgeschlagen_Lizenz_Reicht_Nicht_Aus"))
                                {
                                    // A licence shortfall gets its own message but is otherwise
                                    // handled like the general failure above.
                                    Toast.makeText(getApplicationContext(), "Der Benutzername wurde nicht registriert!\nDie Lizenz von \"PCT-TDL - Server\" reicht nicht aus!", Toast.LENGTH_LONG).show();
                                    Client_Trennen();
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Exceptions from splitting, index access or decryption end up here and are only
                // logged. If one is thrown before Client_Trennen runs, the timer keeps running and
                // the form stays disabled.
                Log.e("Fehler: onProgressUpdate", "C: Error", ex);
            }
        }
    }
}
