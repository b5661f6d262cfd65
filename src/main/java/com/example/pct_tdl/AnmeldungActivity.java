/*
 * Runs the login screen and then handles every message of the logged-in connection. Anmelden
 * checks both fields, stores the user name, locks the form through Client_Verbinden and starts
 * connectTask. connectTask runs a TCPClient in the background and hands each message it receives
 * to onProgressUpdate on the UI thread, in the order received. There, TCPClient's failure strings
 * and the server's answers either end the attempt through Client_Trennen, open MainActivity, or
 * update the static state. The static fields outlive this screen so that other screens can use the
 * connection, the key and the task list; this class reads ID and AES_Key but never assigns them.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Login screen: sends name and password over TCPClient and handles every message of the logged-in
 * connection. Besides the messages of TCPClient the server sends, AES-encrypted to "PCT-TDL -
 * Server#<ID>#":
 * "Anmeldung_Erfolgreich" or "Anmeldung_Fehlgeschlagen" (wrong password) as the login result,
 * "Aufgaben_Liste#<record>#<record>…" (ten '#' fields a record) after the login and after each
 * change of a task, and "Passwort_Ändern_Erfolgreich" or "Passwort_Ändern_Fehlgeschlagen".
 */
public class AnmeldungActivity extends Activity
{
    // The connection of the logged-in user; the other screens send through it.
    public static TCPClient mTcpClient;
    /**
     * Set from the name field in Anmelden before the task starts, because doInBackground reads it;
     * it is also what gets saved for automatic login.
     */
    public static String Benutzername;
    /**
     * Compared with the second '#' field of each server message; only messages carrying this value
     * are decrypted.
     */
    public static String ID;
    /**
     * Base64 text of the session key used in onProgressUpdate to decrypt the third '#' field.
     */
    public static String AES_Key;
    /**
     * Static; onProgressUpdate reads its text on a successful login to save the password.
     */
    public static EditText Anmeldung_Passwort_EditText;
    /**
     * Rebuilt on each "Aufgaben_Liste" message, with one entry per ten-field record and the fields
     * joined again with '#'.
     */
    public static ArrayList<String> Aufgaben_Eingang = new ArrayList<String>();
    // Set by MainActivity's "Abmelden"; the login screen then does not log in by itself.
    public static boolean LastActivity_Gleich_MainActivity = false;

    /**
     * These three controls and the login button are what Eingaben_Freigeben locks and unlocks; the
     * register and forgotten-password links stay clickable.
     */
    EditText Anmeldung_Benutzername_EditText;
    CheckBox Anmeldung_Automatisch_Anmelden_CheckBox;
    Button Anmeldung_Anmelden_Button;

    /**
     * Overlay that is visible from Client_Verbinden until Warte_Animation_Beenden.
     */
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
     * Passed as the first two arguments to the MalibuCountDownTimer that each login creates.
     */
    private final long startTime = 50000;
    private final long interval = 150;

    /**
     * Null except between Client_Verbinden and Warte_Animation_Beenden, so every
     * Warte_Animation_Beenden must follow a Client_Verbinden.
     */
    private MalibuCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anmeldung);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Aktivität wird in die ActivityRegistry hinzugefügt.
        ActivityRegistry.register(this);
        ActivityManager.AnmeldungActivity = AnmeldungActivity.this;

        Anmeldung_Benutzername_EditText = (EditText)findViewById(R.id.Anmeldung_Benutzername_EditText);
        Anmeldung_Passwort_EditText = (EditText)findViewById(R.id.Anmeldung_Passwort_EditText);
        Anmeldung_Automatisch_Anmelden_CheckBox = (CheckBox)findViewById(R.id.Anmeldung_Automatisch_Anmelden_CheckBox);

        Anmeldung_Warte_Animation = findViewById(R.id.Anmeldung_Warte_Animation);
        layout_warte_animation_animation_1_view = findViewById(R.id.layout_warte_animation_animation_1_view);
        layout_warte_animation_animation_2_view = findViewById(R.id.layout_warte_animation_animation_2_view);
        layout_warte_animation_animation_3_view = findViewById(R.id.layout_warte_animation_animation_3_view);
        layout_warte_animation_animation_4_view = findViewById(R.id.layout_warte_animation_animation_4_view);
        layout_warte_animation_animation_5_view = findViewById(R.id.layout_warte_animation_animation_5_view);
        layout_warte_animation_animation_6_view = findViewById(R.id.layout_warte_animation_animation_6_view);
        layout_warte_animation_animation_7_view = findViewById(R.id.layout_warte_animation_animation_7_view);
        layout_warte_animation_animation_8_view = findViewById(R.id.layout_warte_animation_animation_8_view);

        TextView Anmeldung_Registrieren_TextView = (TextView)findViewById(R.id.Anmeldung_Registrieren_TextView);
        Anmeldung_Registrieren_TextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(AnmeldungActivity.this, RegistrierenActivity.class));
            }
        });

        TextView Anmeldung_Passwort_Vergessen_TextView = (TextView)findViewById(R.id.Anmeldung_Passwort_Vergessen_TextView);
        Anmeldung_Passwort_Vergessen_TextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(AnmeldungActivity.this, PasswortVergessenActivity.class));
            }
        });

        Anmeldung_Anmelden_Button = (Button)findViewById(R.id.Anmeldung_Anmelden_Button);
        Anmeldung_Anmelden_Button.setTextColor(Color.WHITE);
        Anmeldung_Anmelden_Button.setBackgroundColor(Color.BLACK);
        Anmeldung_Anmelden_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Anmelden();
            }
        });

        // Automatische Anmeldung, außer direkt nach dem Abmelden.
        if (LastActivity_Gleich_MainActivity)
            ActivityManager.Automatische_Anmeldung_Blockieren = true;
        Einstellungen einstellungen = new Einstellungen();
        // Automatic login needs both no block and a saved "Ja". Nothing in this class clears the
        // block once it is set, so after one logout it holds for the rest of the process. Anmelden
        // then validates the restored values exactly as a click would, so empty saved values only
        // produce a toast.
        if (!ActivityManager.Automatische_Anmeldung_Blockieren && einstellungen.load_Automatische_Anmeldung().equals("Ja"))
        {
            Anmeldung_Benutzername_EditText.setText(einstellungen.load_Benutzername());
            Anmeldung_Passwort_EditText.setText(einstellungen.load_Passwort());
            Anmeldung_Automatisch_Anmelden_CheckBox.setChecked(true);
            Anmelden();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.anmeldung, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.Anmeldung_Einstellungen_Option_Item:
                startActivity(new Intent(AnmeldungActivity.this, EinstellungenActivity.class));
                return true;
            case R.id.Anmeldung_Info_Option_Item:
                startActivity(new Intent(AnmeldungActivity.this, InfoActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the fields again on each call; the password is not passed on here. A name of "anna"
     * with an empty password gives the third branch: "Bitte geben Sie ein Passwort ein."
     */
    public void Anmelden()
    {
        boolean Überprüfung_Benutzername = Anmeldung_Benutzername_EditText.getText().length() > 0;
        boolean Überprüfung_Passwort = Anmeldung_Passwort_EditText.getText().length() > 0;

        if (Überprüfung_Benutzername && Überprüfung_Passwort)
        {
            Benutzername = Anmeldung_Benutzername_EditText.getText().toString();
            // The form is locked before the task starts, so a second click cannot start a parallel
            // login.
            Client_Verbinden();
            // Not the serial executor: a connection left open after "Abmelden" keeps its task
            // waiting on the socket, and the next login must not wait behind it.
            new connectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
        else if (!Überprüfung_Benutzername && !Überprüfung_Passwort)
            Toast.makeText(getApplicationContext(), "Bitte füllen Sie alle Felder aus.", Toast.LENGTH_SHORT).show();
        else if (!Überprüfung_Benutzername)
            Toast.makeText(getApplicationContext(), "Bitte geben Sie einen Benutzernamen ein.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), "Bitte geben Sie ein Passwort ein.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the wait timer and locks the form while a login is under way.
     */
    public void Client_Verbinden()
    {
        countDownTimer = new MalibuCountDownTimer(startTime, interval, 1);
        countDownTimer.start();

        Eingaben_Freigeben(false);
        Anmeldung_Warte_Animation.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the wait timer and unlocks the form; the connection stays as it is.
     */
    public void Warte_Animation_Beenden()
    {
        // Cancelling and then dropping the timer means the next login always gets a fresh one.
        countDownTimer.cancel();
        countDownTimer = null;

        Eingaben_Freigeben(true);
        Anmeldung_Warte_Animation.setVisibility(View.GONE);
    }

    /**
     * The common end of every failed attempt: the form comes back and the connection is stopped. A
     * successful login calls only Warte_Animation_Beenden, so the connection stays open.
     */
    public void Client_Trennen()
    {
        Warte_Animation_Beenden();
        mTcpClient.stopClient();
    }

    private void Eingaben_Freigeben(boolean Freigeben)
    {
        Anmeldung_Benutzername_EditText.setEnabled(Freigeben);
        Anmeldung_Passwort_EditText.setEnabled(Freigeben);
        Anmeldung_Automatisch_Anmelden_CheckBox.setEnabled(Freigeben);
        Anmeldung_Anmelden_Button.setEnabled(Freigeben);
    }

    /**
     * The task's result is unused. doInBackground stays busy for as long as TCPClient.run does,
     * and all its output arrives through publishProgress.
     */
    public class connectTask extends AsyncTask<String,String,TCPClient>
    {
        @Override
        protected TCPClient doInBackground(String... message)
        {
            mTcpClient = new TCPClient(new TCPClient.OnMessageReceived()
            {
                @Override
                public void messageReceived(String message)
                {
                    publishProgress(message);
                }
            });
            // Called with an empty first argument and the user name.
            mTcpClient.run("", Benutzername);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

            try
            {
                String Empfangene_Nachricht = values[0];

                // TCPClient's own failure strings are checked before splitting, since they carry
                // no '#' fields.
                if (Empfangene_Nachricht.equals("Verbindung_Nicht_Möglich"))
                {
                    Toast.makeText(getApplicationContext(), "Verbindung nicht möglich! (Timeout)\nDer Server ist nicht erreichbar oder Ihre Einstellungen sind falsch.", Toast.LENGTH_LONG).show();
                    Client_Trennen();
                    return;
                }
                if (Empfangene_Nachricht.equals("Error"))
                {
                    Toast.makeText(getApplicationContext(), "Verbindung nicht möglich!\nEs ist ein Fehler während der Verbindung aufgetreten.", Toast.LENGTH_LONG).show();
                    Client_Trennen();
                    return;
                }

                // "PCT-TDL - Server#Benutzername_Nicht_Vorhanden" gives ["PCT-TDL - Server",
                // "Benutzername_Nicht_Vorhanden"]. A server line with no '#' has no index 1; the
                // exception is caught below and the message is dropped.
                String[] Nachricht_Splitter = Empfangene_Nachricht.split("#");
                if (!Nachricht_Splitter[0].equals("PCT-TDL - Server"))
                    return;

                if (Nachricht_Splitter[1].equals("Benutzername_Nicht_Vorhanden"))
                {
                    Toast.makeText(getApplicationContext(), "Der Benutzername ist nicht vorhanden!", Toast.LENGTH_LONG).show();
                    Client_Trennen();
                }
                else if (Nachricht_Splitter[1].equals(ID))
                {
                    AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
                    // -1 keeps empty fields at the end of the last record.
                    String[] Entschlüsselte_Nachricht_Splitter = AES_Verschluesselung.Entschlüsseln(Nachricht_Splitter[2], AES_Key).split("#", -1);
                    String Anweisung = Entschlüsselte_Nachricht_Splitter[0];

                    // The wait ends but the connection is kept for the other screens. When the box
                    // is unchecked, only the flag becomes "Nein" and any name and password saved
                    // earlier are left as they are.
                    if (Anweisung.equals("Anmeldung_Erfolgreich"))
                    {
                        Warte_Animation_Beenden();
                        Einstellungen einstellungen = new Einstellungen();
                        if (Anmeldung_Automatisch_Anmelden_CheckBox.isChecked())
                        {
                            einstellungen.save_Benutzername(Benutzername);
                            einstellungen.save_Passwort(Anmeldung_Passwort_EditText.getText().toString());
                            einstellungen.save_Automatische_Anmeldung("Ja");
                        }
                        else
                            einstellungen.save_Automatische_Anmeldung("Nein");
                        startActivity(new Intent(AnmeldungActivity.this, MainActivity.class));
                    }
                    else if (Anweisung.equals("Anmeldung_Fehlgeschlagen"))
                    {
                        Toast.makeText(getApplicationContext(), "Das Passwort ist nicht korrekt!", Toast.LENGTH_LONG).show();
                        Client_Trennen();
                    }
                    else if (Anweisung.equals("Aufgaben_Liste"))
                    {
                        // With three records the split gives 31 elements: i = 1 takes 1..10, i =
                        // 11 takes 11..20, i = 21 takes 21..30, and i = 31 stops because 41 > 31.
                        // A trailing group of fewer than ten fields is dropped, and a list with no
                        // records leaves Aufgaben_Eingang empty.
                        Aufgaben_Eingang.clear();
                        for (int i = 1; i + 10 <= Entschlüsselte_Nachricht_Splitter.length; i += 10)
                            Aufgaben_Eingang.add(TextUtils.join("#", Arrays.copyOfRange(Entschlüsselte_Nachricht_Splitter, i, i + 10)));
                    }
                    else if (Anweisung.equals("Passwort_Ändern_Erfolgreich") || Anweisung.equals("Passwort_Ändern_Fehlgeschlagen"))
                    {
                        if (Anweisung.equals("Passwort_Ändern_Erfolgreich"))
                            Toast.makeText(getApplicationContext(), "Ihr Passwort wurde erfolgreich geändert!", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getApplicationContext(), "Ihr Passwort wurde nicht geändert!\nDas alte Passwort ist nicht korrekt!", Toast.LENGTH_LONG).show();
                        // Both answers unlock the change-password form through the instance stored
                        // in ActivityManager.
                        ActivityManager.PasswortAendernActivity.Steuerlemente_Freigeben();
                    }
                }
            }
            catch (Exception ex)
            {
                // Bad Base64, a wrong key or a missing field all end here. The message is logged
                // and dropped, and the form keeps whatever lock state it had.
                Log.e("Fehler: onProgressUpdate", "C: Error", ex);
            }
        }
    }
}
