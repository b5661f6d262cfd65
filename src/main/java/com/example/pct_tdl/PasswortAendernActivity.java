/*
 * Collects the old password and the new password typed twice, checks them, and sends them
 * encrypted over the TCP client held by AnmeldungActivity. onCreate looks up the controls, wires
 * Enter to move focus field by field, and gives the save button a click handler that does the
 * checking. On a valid entry the handler first locks every control through Steuerlemente_Sperren,
 * then sends one '#'-separated message. Steuerlemente_Freigeben unlocks them again; in this file
 * only the send's error path calls it. The activity is also stored in ActivityManager, so code
 * holding that reference can reach these public methods.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Auf der Oberfläche werden die Benutzereingaben zur Passwortänderung entgegen genommen und geprüft.
 * Die Daten werden danach verschlüsselt an den PCT-TDL - Server übertragen und der Benutzer wird darüber informiert.
 * Sind die Eingaben unvollständig oder fehlerhaft, wird der Benutzer über den Fehler informiert.
 */

public class PasswortAendernActivity extends Activity {

    // Steuern-Element-Deklaration
    // TextView
    // Hinweis PasswortAendern_Ueberschrift_TextView wird nicht adressiert, da es hier keine Notwendigkeit gibt.
    // EditText
    EditText PasswortAendern_Altes_Passwort_EditText, PasswortAendern_Neues_Passwort_EditText, PasswortAendern_Neues_Passwort_Wiederholen_EditText;
    // Button
    Button PasswortAendern_Speichern_Button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and the
        // first listener setup throws.
        setContentView(R.layout.activity_passwort_aendern);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Die Ausrichtung bleibt: Hochformat

        // Diese Activity wird zur Activities-Übersicht hinzugefügt
        ActivityRegistry.register(this);
        // Keeps a static reference to this instance so code outside the activity can reach it, for
        // example to unlock the controls.
        ActivityManager.PasswortAendernActivity = this;

        // Steuern-Elemente-Deklaration + Eigenschaften + Ereignishandler
        // TextView
        // Hinweis PasswortAendern_Ueberschrift_TextView wird nicht adressiert, da es hier keine Notwendigkeit gibt.
        // EditText
        PasswortAendern_Altes_Passwort_EditText = (EditText) findViewById(R.id.PasswortAendern_Altes_Passwort_EditText);
        // The listener reads the field for the next EditText only when a key arrives, after
        // onCreate has assigned every field, so that field may be assigned further down.
        PasswortAendern_Altes_Passwort_EditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                boolean result = false;
                // Only the release of Enter is consumed; the press (ACTION_DOWN) returns false and
                // keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_UP) {
                    PasswortAendern_Neues_Passwort_EditText.requestFocus();
                    // Puts the cursor after any text already in the next field, e.g. at index 5
                    // when it holds five characters.
                    PasswortAendern_Neues_Passwort_EditText.setSelection(PasswortAendern_Neues_Passwort_EditText.getText().length());
                    result = true;
                }
                return result;
            }
        });
        PasswortAendern_Neues_Passwort_EditText = (EditText) findViewById(R.id.PasswortAendern_Neues_Passwort_EditText);
        PasswortAendern_Neues_Passwort_EditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_UP) {
                    PasswortAendern_Neues_Passwort_Wiederholen_EditText.requestFocus();
                    PasswortAendern_Neues_Passwort_Wiederholen_EditText.setSelection(PasswortAendern_Neues_Passwort_Wiederholen_EditText.getText().length());
                    result = true;
                }
                return result;
            }
        });
        PasswortAendern_Neues_Passwort_Wiederholen_EditText = (EditText) findViewById(R.id.PasswortAendern_Neues_Passwort_Wiederholen_EditText);
        PasswortAendern_Neues_Passwort_Wiederholen_EditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_UP) {
                    // Enter in the last field moves focus to the save button without pressing it,
                    // so saving still needs an explicit click.
                    PasswortAendern_Speichern_Button.requestFocus();
                    result = true;
                }
                return result;
            }
        });
        // Button
        PasswortAendern_Speichern_Button = (Button) findViewById(R.id.PasswortAendern_Speichern_Button);
        PasswortAendern_Speichern_Button.setTextColor(Color.WHITE);
        PasswortAendern_Speichern_Button.setBackgroundColor(Color.BLACK);
        PasswortAendern_Speichern_Button.setFocusable(true);
        // Needed so the requestFocus from the last field's Enter can take effect while the user is
        // touching the screen; in touch mode such a button takes focus on its first tap.
        PasswortAendern_Speichern_Button.setFocusableInTouchMode(true);
        PasswortAendern_Speichern_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hilfsvariablen
                boolean Überprüfung_Altes_Passwort, Überprüfung_Neues_Passwort, Überprüfung_Neues_Wiederholen, Überprüfung_Passwörter_Identisch = false;

                // Überprüfung, ob ein altes und neues Passwort sowie die Wiederholung davon eingegeben wurde
                if (PasswortAendern_Altes_Passwort_EditText.getText().length() > 0) {
                    Überprüfung_Altes_Passwort = true;
                } else {
                    Überprüfung_Altes_Passwort = false;
                }

                if (PasswortAendern_Neues_Passwort_EditText.getText().length() > 0) {
                    Überprüfung_Neues_Passwort = true;
                } else {
                    Überprüfung_Neues_Passwort = false;
                }

                if (PasswortAendern_Neues_Passwort_Wiederholen_EditText.getText().length() > 0) {
                    Überprüfung_Neues_Wiederholen = true;
                } else {
                    Überprüfung_Neues_Wiederholen = false;
                }

                // The equality check runs only when both new fields have text; otherwise
                // Überprüfung_Passwörter_Identisch keeps the false it was declared with. Example:
                // "abc" and "abd" give false, "abc" and "abc" give true.
                if ((PasswortAendern_Neues_Passwort_EditText.getText().length() > 0) && (PasswortAendern_Neues_Passwort_Wiederholen_EditText.getText().length() > 0)) {
                    if (PasswortAendern_Neues_Passwort_EditText.getText().toString().equals(PasswortAendern_Neues_Passwort_Wiederholen_EditText.getText().toString())) {
                        Überprüfung_Passwörter_Identisch = true;
                    } else {
                        Überprüfung_Passwörter_Identisch = false;
                    }
                }

                // All four checks must hold before anything is sent; any gap falls through to the
                // message selection below.
                if (Überprüfung_Altes_Passwort && Überprüfung_Neues_Passwort && Überprüfung_Neues_Wiederholen && Überprüfung_Passwörter_Identisch) {

                    // Datenübertragung - PasswortÄndern
                    try {
                        // Steuerlemente_Sperren
                        Steuerlemente_Sperren();

                        // Passwort_Ändern -> Server
                        AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
                        // Plain part is "PCT-TDL - Client#<ID>#", followed by the AES encryption,
                        // under AnmeldungActivity.AES_Key, of "xX.Passwort_Ändern.Xx#<old>#<new>".
                        // The fields are joined with '#', and the passwords are taken exactly as
                        // typed.
                        AnmeldungActivity.mTcpClient.sendMessage("PCT-TDL - Client#" + AnmeldungActivity.ID + "#" + AES_Verschluesselung.Verschlüsseln("xX.Passwort_Ändern.Xx" + "#" + PasswortAendern_Altes_Passwort_EditText.getText() + "#" + PasswortAendern_Neues_Passwort_EditText.getText(), AnmeldungActivity.AES_Key));
                        // Shown only once sendMessage returned without throwing; the controls stay
                        // locked at that point.
                        Toast.makeText(getApplicationContext(), "Die Eingaben wurden angenommen und werden an den Server übertragen!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Nothing was sent, so no answer will unlock the controls.
                        Log.e("Passwort_Ändern", "C: Error", e);
                        Toast.makeText(getApplicationContext(), "Es ist ein Fehler aufgetreten.", Toast.LENGTH_SHORT).show();
                        Steuerlemente_Freigeben();
                    }
                } else {
                    // Since Identisch can only be true when both new fields have text, this branch
                    // is reached only when all three fields are empty.
                    if ((!Überprüfung_Altes_Passwort) && (!Überprüfung_Neues_Passwort) && (!Überprüfung_Neues_Wiederholen) && (!Überprüfung_Passwörter_Identisch)) {
                        Toast.makeText(getApplicationContext(), "Bitte füllen Sie alle Felder aus.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Überprüfung_Altes_Passwort) {
                            Toast.makeText(getApplicationContext(), "Bitte geben Sie ein altes Passwort ein.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The old password is present here. With both new fields filled, the
                            // overall check failed only because the two differ, so the inner test
                            // holds whenever this branch runs.
                            if (Überprüfung_Neues_Passwort && Überprüfung_Neues_Wiederholen) {
                                if (!Überprüfung_Passwörter_Identisch) {
                                    Toast.makeText(getApplicationContext(), "Die neuen Passwörter stimmen nicht überein.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The old password is present, but at least one of the two new
                                // fields is empty.
                                Toast.makeText(getApplicationContext(), "Bitte geben Sie ein neues Passwort und dessen Wiederholung ein.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    // Steuerlemente_Sperren - sperrt alle Steuerlemente
    public void Steuerlemente_Sperren() {
        // TextView
        // Hinweis PasswortAendern_Ueberschrift_TextView wird nicht adressiert, da es hier nicht verwendet wird.
        // EditText
        EditText PasswortAendern_Altes_Passwort_EditText = (EditText) findViewById(R.id.PasswortAendern_Altes_Passwort_EditText);
        // The lookups by ID return the same views the fields hold, so locking works even when
        // called from outside through the stored instance.
        PasswortAendern_Altes_Passwort_EditText.setEnabled(false);
        EditText PasswortAendern_Neues_Passwort_EditText = (EditText) findViewById(R.id.PasswortAendern_Neues_Passwort_EditText);
        PasswortAendern_Neues_Passwort_EditText.setEnabled(false);
        EditText PasswortAendern_Neues_Passwort_Wiederholen_EditText = (EditText) findViewById(R.id.PasswortAendern_Neues_Passwort_Wiederholen_EditText);
        PasswortAendern_Neues_Passwort_Wiederholen_EditText.setEnabled(false);
        // Button
        Button PasswortAendern_Speichern_Button = (Button) findViewById(R.id.PasswortAendern_Speichern_Button);
        PasswortAendern_Speichern_Button.setEnabled(false);
    }

    // Steuerlemente_Freigeben - gibt alle Steuerlemente frei
    public void Steuerlemente_Freigeben() {
        // TextView
        // Hinweis PasswortAendern_Ueberschrift_TextView wird nicht adressiert, da es hier nicht verwendet wird.
        // EditText
        EditText PasswortAendern_Altes_Passwort_EditText = (EditText) findViewById(R.id.PasswortAendern_Altes_Passwort_EditText);
        // Mirror of Steuerlemente_Sperren: it enables the same four controls, including the save
        // button, so another attempt is possible.
        PasswortAendern_Altes_Passwort_EditText.setEnabled(true);
        EditText PasswortAendern_Neues_Passwort_EditText = (EditText) findViewById(R.id.PasswortAendern_Neues_Passwort_EditText);
        PasswortAendern_Neues_Passwort_EditText.setEnabled(true);
        EditText PasswortAendern_Neues_Passwort_Wiederholen_EditText = (EditText) findViewById(R.id.PasswortAendern_Neues_Passwort_Wiederholen_EditText);
        PasswortAendern_Neues_Passwort_Wiederholen_EditText.setEnabled(true);
        // Button
        Button PasswortAendern_Speichern_Button = (Button) findViewById(R.id.PasswortAendern_Speichern_Button);
        PasswortAendern_Speichern_Button.setEnabled(true);
    }
}
