/*
 * Shows a portrait-only settings screen where the server address and port are edited and saved
 * through one Einstellungen instance. onCreate fills both fields from the settings file, makes
 * Enter in the address field move focus to the port field, and sets up the save button. The button
 * checks both inputs; when both pass it saves both values and closes the screen with a success or
 * error toast, otherwise it names the invalid field and stays open.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class EinstellungenActivity extends Activity {

	Button Einstellungen_Speichern_Button;
	/**
	 * Kept as fields rather than locals so the key listener of the address field can reach the
	 * port field, which onCreate assigns only after that listener is created.
	 */
	EditText Einstellungen_IP_Adresse_EditText,Einstellungen_Port_EditText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_einstellungen);

		//==================================
		//== Rotation für diese Activity auf NUR Hochformat setzen
		//==================================
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//------ Registrieren der aktuellen Activity
		ActivityRegistry.register(this);

		// Einstellungen-Objekt erzeugen
		final Einstellungen einstellungen = new Einstellungen();

		//-------------IP-ADRESSE--------------
		Einstellungen_IP_Adresse_EditText = (EditText) findViewById(R.id.Einstellungen_IP_Adresse_EditText);
		Einstellungen_IP_Adresse_EditText.setText(einstellungen.load_IP_Adresse());
		// Cursor ans Ende des Textes setzen
		Einstellungen_IP_Adresse_EditText.setSelection(Einstellungen_IP_Adresse_EditText.getText().length());

		// The listener reads the port field when a key arrives, by which point onCreate has
		// already assigned it further down.
		Einstellungen_IP_Adresse_EditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean Fokuswechsel = false;
				// Acting only on ACTION_UP handles each Enter press once, and returning true
				// consumes the event so the field does not process the Enter key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_UP) {
					// Bestätigt Eingabe
					// Wechsel in Textfeld Einstellungen_Port_EditText
					Einstellungen_Port_EditText.requestFocus();
					// Cursor ans Ende des Textes setzen
					Einstellungen_Port_EditText.setSelection(Einstellungen_Port_EditText.getText().length());
					Fokuswechsel = true;
				}
				return Fokuswechsel;
			}
		});

		//-------------PORT-------------
		Einstellungen_Port_EditText = (EditText) findViewById(R.id.Einstellungen_Port_EditText);
		Einstellungen_Port_EditText.setText(einstellungen.load_Port());
		Einstellungen_Port_EditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean Fokuswechsel = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_UP) {
					// Bestätigt Eingabe
					// Fokus im Textfeld Einstellungen_Port_EditText halten
					EinstellungenActivity.this.Einstellungen_Port_EditText.requestFocus();
					// Cursor ans Ende des Textes setzen
					EinstellungenActivity.this.Einstellungen_Port_EditText.setSelection(Einstellungen_Port_EditText.getText().length());
					Fokuswechsel = true;
				}
				return Fokuswechsel;
			}
		});

		//------------SPEICHERN--------------
		Einstellungen_Speichern_Button = (Button) findViewById(R.id.Einstellungen_Speichern_Button);
		Einstellungen_Speichern_Button.setTextColor(Color.WHITE);
		Einstellungen_Speichern_Button.setBackgroundColor(Color.BLACK);
		Einstellungen_Speichern_Button.setFocusable(true);
		Einstellungen_Speichern_Button.setFocusableInTouchMode(true);

		Einstellungen_Speichern_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean Überprüfung_IP_Adresse,Überprüfung_Port;

				// Eingabe von IP-Adresse und Port überprüfen
				if ( Einstellungen_IP_Adresse_EditText.getText().length() > 0 ) {
					// Only the number of dots is checked: four parts with three dots pass, three
					// parts with two dots fail, and the characters between the dots are not
					// examined.
					int Point_Counter = 0; // Punktzähler zum Überprüfen, ob IP-Adresse korrekt ist!
					char[] ipZeichen = Einstellungen_IP_Adresse_EditText.getText().toString().toCharArray();
					// noinspection ForLoopReplaceableByForEach
					for (int i = 0; i < ipZeichen.length; i++) {
						if (ipZeichen[i] == '.') {
							Point_Counter++;
						}
					}
					if (Point_Counter == 3) {
						Überprüfung_IP_Adresse = true;
					} else {
						Überprüfung_IP_Adresse = false;
					}
				} else {
					Überprüfung_IP_Adresse = false;
				}

				// Nur ein- bis fünfstellige Zahlen werden ausgewertet, sonst wirft parseInt.
				if (Einstellungen_Port_EditText.getText().toString().matches("[0-9]{1,5}")) {
					// Example: "8080" passes; "0" and "70000" match the pattern but fail the range
					// 1 to 65535; "80a" fails the pattern and is never parsed.
					if ( (Integer.parseInt(Einstellungen_Port_EditText.getText().toString()) > 0) &&
							(Integer.parseInt(Einstellungen_Port_EditText.getText().toString()) < 65536) ) { // Zahlenwert muss korrekt sein!
						Überprüfung_Port = true;
					} else {
						Überprüfung_Port = false;
					}
				} else {
					Überprüfung_Port = false;
				}

				if ( Überprüfung_IP_Adresse && Überprüfung_Port ) {
					int Fehler_Wert = 0;
					// IP-Adresse und Port wurden korrekt eingegeben
					// Daten in die entsprechenen Konfigurationsdateien schreiben!
					Fehler_Wert |= einstellungen.save_IP_Adresse(Einstellungen_IP_Adresse_EditText.getText().toString()) ? 0 : 1;
					Fehler_Wert |= einstellungen.save_Port(Einstellungen_Port_EditText.getText().toString()) ? 0 : 1;
					if ( Fehler_Wert != 0 ) {
						Toast.makeText(getApplicationContext(), "Es ist ein Fehler aufgetreten!", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "Einstellungen erfolgreich gespeichert!", Toast.LENGTH_SHORT).show();
					}
					// Activity schließen
					finish();
				} else {
					// Reached when at least one check failed; the toast names both fields or the
					// one that failed, and the screen stays open for correction.
					if ( (Überprüfung_IP_Adresse == false) && (Überprüfung_Port == false) ) {
						Toast.makeText(getApplicationContext(), "Bitte geben Sie IP-Adresse und Port ein.", Toast.LENGTH_SHORT).show();
					} else if ( Überprüfung_IP_Adresse == false ) {
						Toast.makeText(getApplicationContext(), "Bitte geben Sie eine gültige IP-Adresse ein.", Toast.LENGTH_SHORT).show();
					} else if ( Überprüfung_Port == false ) {
						Toast.makeText(getApplicationContext(), "Bitte geben Sie einen gültigen Port ein.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

}
