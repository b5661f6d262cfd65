/*
 * Builds a new task from a form and sends it over the connection held by AnmeldungActivity.
 * onCreate proposes a free ID from the task lines in AnmeldungActivity.Aufgaben_Eingang and fills
 * the priority and date spinners with today's date preselected. It also chains the text fields so
 * that Enter moves focus from one to the next and finally to the create button. The click handler
 * joins eight '#'-separated fields and rejects an empty task or any extra '#'. It then encrypts
 * the line with AnmeldungActivity.AES_Key, sends it prefixed by the client name and
 * AnmeldungActivity.ID, and finishes the activity.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NeueAufgabeActivity extends Activity {

	//##########################################################
	
	//Spinner für Prio und ToDo Date.
	private Spinner Prio_Spinner;
	/**
	 * Priority choices; the selected string is sent unchanged as the fifth field.
	 */
	private static final String[] Werte_Prio_Spinner = new String[]{"1", "2", "3"};
	private Spinner ToDo_Date_Tag_Spinner;
	private Spinner ToDo_Date_Monat_Spinner;
	private Spinner ToDo_Date_Jahr_Spinner;
	/**
	 * Two-digit strings so the date reads like dd.MM.yyyy; a day d sits at index d - 1.
	 */
	private static final String[] Werte_ToDo_Date_Tag_Spinner = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
	private static final String[] Werte_ToDo_Date_Monat_Spinner = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
	/**
	 * The years from 2014 to three years after the current one; the preselection below maps the
	 * current year onto this list. AufgabeBearbeitenActivity offers the same years.
	 */
	static final String[] Werte_ToDo_Date_Jahr_Spinner = new String[new GregorianCalendar().get(Calendar.YEAR) - 2014 + 4];
	static {
		// Runs once when the class is loaded, so the range follows the year at that time; in 2025,
		// for example, the array holds 2025 - 2014 + 4 = 15 entries, 2014 to 2028.
		for (int i = 0; i < Werte_ToDo_Date_Jahr_Spinner.length; i++)
			Werte_ToDo_Date_Jahr_Spinner[i] = String.valueOf(2014 + i);
	}

	
	//##########################################################
	
	//Eintrag
	EditText ID_EditText = null;
	/**
	 * Kept as fields, not locals, because the key listeners and the click handler read them after
	 * onCreate has returned.
	 */
	EditText Klient_EditText = null;
	EditText PNr_EditText = null;
	EditText PName_EditText = null;
	EditText Aufgabe_EditText = null;
	Button Erstellen_Button = null;
	
	//##########################################################
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					setContentView(R.layout.activity_neue_aufgabe);
					
					// Orientation -> Portrait; kein Umschalten
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
					// Add this Activity to the activity registry
					ActivityRegistry.register(this);
					
					
					// ID EditText ConfigListener --------------------------------------------------------------------------------------------------------------------------
					ID_EditText = (EditText) findViewById(R.id.NeueAufgabe_ID_EditText);
					// The listener reads Klient_EditText only when a key arrives, so it works even
					// though that field is assigned further below.
					ID_EditText.setOnKeyListener(new EditText.OnKeyListener() {
						
							@Override
							public boolean onKey(View arg0, int keyCode, KeyEvent event) {
								boolean abearbeitet = false;
								
								// Only the release of Enter moves focus and is consumed; the press
								// returns false and is left to the view's default handling, so
								// focus moves once per keystroke.
								if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
								{
							           Klient_EditText.requestFocus();
							           // Setting the selection to the text length puts the cursor
							           // after any text already in the field.
							           Klient_EditText.setSelection(Klient_EditText.getText().length());
							           abearbeitet = true;
								}
								
								return abearbeitet;
							}
					});
					// -----------------------------------------------------------------------------------------------------------------------------------------------------
					
					   
					
					// Klient EditText ConfigListener ----------------------------------------------------------------------------------------------------------------------
					Klient_EditText = (EditText) findViewById(R.id.NeueAufgabe_Klient_EditText);
					Klient_EditText.setOnKeyListener(new EditText.OnKeyListener() {
						
					    	@Override
					    	public boolean onKey(View arg0, int keyCode, KeyEvent event) {
					    		boolean abearbeitet = false;
					    		
					    		if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
							    {
						           PNr_EditText.requestFocus();
						           PNr_EditText.setSelection(PNr_EditText.getText().length());
						           abearbeitet = true;
							    }
					    		
					    		return abearbeitet;
					    	}
					});
					// ------------------------------------------------------------------------------------------------------------------------------------------------------
					
					
					
					// PaketNr EditText ConfigListener ---------------------------------------------------------------------------------------------------------------------
					PNr_EditText = (EditText) findViewById(R.id.NeueAufgabe_PNr_EditText);
					PNr_EditText.setOnKeyListener(new EditText.OnKeyListener() {
						
						@Override
						public boolean onKey(View arg0, int keyCode, KeyEvent event) {
							boolean abearbeitet = false;
							
							// Logs every key code reaching this field, press and release alike,
							// before the Enter check.
							Log.i("keyCode", String.valueOf(keyCode));
							
							if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
						    {
					           PName_EditText.requestFocus();
					           PName_EditText.setSelection(PName_EditText.getText().length());
					           abearbeitet = true;
						    }
							
							return abearbeitet;
						}
					});
					// ------------------------------------------------------------------------------------------------------------------------------------------------------
					
					
					
					// PName EditText ConfigListener -----------------------------------------------------------------------------------------------------------------------
					PName_EditText = (EditText) findViewById(R.id.NeueAufgabe_PName_EditText);
					PName_EditText.setOnKeyListener(new EditText.OnKeyListener() {
						
						@Override
						public boolean onKey(View arg0, int keyCode, KeyEvent event) {
							boolean abearbeitet = false;
							
							if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
						    {
					           Aufgabe_EditText.requestFocus();
					           Aufgabe_EditText.setSelection(Aufgabe_EditText.getText().length());
					           abearbeitet = true;
						    }
							
							return abearbeitet;
						}
					});
					// ------------------------------------------------------------------------------------------------------------------------------------------------------
					
					
					
					// Aufgabe EditText ConfigListener ---------------------------------------------------------------------------------------------------------------------
					Aufgabe_EditText = (EditText) findViewById(R.id.NeueAufgabe_Aufgabe_EditText);
					Aufgabe_EditText.setOnKeyListener(new EditText.OnKeyListener() {
						
							@Override
							public boolean onKey(View arg0, int keyCode, KeyEvent event) {
								boolean abearbeitet = false;
								
								if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
								{
									// The target is a button, so no cursor is placed; it can take
									// focus only because of the touch-mode setting made further
									// below.
									Erstellen_Button.requestFocus();
							        abearbeitet = true;
								}
								
								return abearbeitet;
							}
                    });
					// ------------------------------------------------------------------------------------------------------------------------------------------------------


					
					/* Als ID wird die Anzahl der Einträge in Aufgaben_Eingang plus eins genommen; ist diese ID
					 * (nach dem Löschen einer Aufgabe) noch vergeben, die nächste freie. Der Server ersetzt
					 * eine Aufgabe mit derselben ID. Dieser Wert wird in ID_EditText gesetzt.
				     */
					
					ID_EditText = (EditText) findViewById(R.id.NeueAufgabe_ID_EditText);
					   
					// Example: entries starting "1#" and "3#" give size 2 and start value 3. "3#"
					// matches, so the value becomes 4 and i = -1 restarts the scan, which finds no
					// "4#" and keeps 4. The '#' in the prefix stops 3 from matching "31#". Each
					// entry can cause at most one increment, so the loop ends.
					int Neue_ID = AnmeldungActivity.Aufgaben_Eingang.size() + 1;
					for (int i = 0; i < AnmeldungActivity.Aufgaben_Eingang.size(); i++)
					{
						if (AnmeldungActivity.Aufgaben_Eingang.get(i).startsWith(Neue_ID + "#"))
						{
							Neue_ID++;
							i = -1; // von vorn prüfen
						}
					}
					ID_EditText.setText(String.valueOf(Neue_ID));

					
					
					// Prio Spinner. ---------------------------------------------------------------------------------------------------------------------------------------
					Prio_Spinner = (Spinner) findViewById(R.id.NeueAufgabe_Prio_Spinner);
					
					// simple_spinner_item draws the closed spinner and setDropDownViewResource the
					// open list; the date spinners below use the same pattern.
					ArrayAdapter<String> Prio_Spinner_Adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, Werte_Prio_Spinner);
					Prio_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					Prio_Spinner.setAdapter (Prio_Spinner_Adapter);
					// -----------------------------------------------------------------------------------------------------------------------------------------------------
					
					
					
					// ToDo Date Spinner. ---------------------------------------------------------------------------------------------------------------------------------
					
					// Hole den Tag + Monat + Jahr, um sie in den ToDo Date Spinnern als Voreinstellung zu setzen.
					Calendar cal = new GregorianCalendar();
					
					int day = cal.get(Calendar.DAY_OF_MONTH);
					// Calendar.MONTH is zero-based (January is 0), so month equals the array index
					// directly, while the one-based day needs day - 1.
					int month = cal.get(Calendar.MONTH);
					int year = cal.get(Calendar.YEAR);
					
					ToDo_Date_Tag_Spinner = (Spinner) findViewById(R.id.NeueAufgabe_ToDoDate_Tag_Spinner);
					
					ArrayAdapter<String> ToDo_Date_Tag_Spinner_Adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, Werte_ToDo_Date_Tag_Spinner);
					ToDo_Date_Tag_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ToDo_Date_Tag_Spinner.setAdapter (ToDo_Date_Tag_Spinner_Adapter);
					
					// The chain equals setSelection(day - 1); DAY_OF_MONTH lies between 1 and 31,
					// so one branch always applies. For example, day 17 selects index 16, "17".
					if(day == 1)
					{
						ToDo_Date_Tag_Spinner.setSelection(0); // 01.
					}
					else if(day == 2)
					{
						ToDo_Date_Tag_Spinner.setSelection(1); // 02.
					}
					else if(day == 3)
					{
						ToDo_Date_Tag_Spinner.setSelection(2); // 03.
					}
					else if(day == 4)
					{
						ToDo_Date_Tag_Spinner.setSelection(3); // 04.
					}
					else if(day == 5)
					{
						ToDo_Date_Tag_Spinner.setSelection(4); // 05.
					}
					else if(day == 6)
					{
						ToDo_Date_Tag_Spinner.setSelection(5); // 06.
					}
					else if(day == 7)
					{
						ToDo_Date_Tag_Spinner.setSelection(6); // 07.
					}
					else if(day == 8)
					{
						ToDo_Date_Tag_Spinner.setSelection(7); // 08.
					}
					else if(day == 9)
					{
						ToDo_Date_Tag_Spinner.setSelection(8); // 09.
					}
					else if(day == 10)
					{
						ToDo_Date_Tag_Spinner.setSelection(9); // 10.
					}
					else if(day == 11)
					{
						ToDo_Date_Tag_Spinner.setSelection(10); // 11.
					}
					else if(day == 12)
					{
						ToDo_Date_Tag_Spinner.setSelection(11); // 12.
					}
					else if(day == 13)
					{
						ToDo_Date_Tag_Spinner.setSelection(12); // 13.
					}
					else if(day == 14)
					{
						ToDo_Date_Tag_Spinner.setSelection(13); // 14.
					}
					else if(day == 15)
					{
						ToDo_Date_Tag_Spinner.setSelection(14); // 15.
					}
					else if(day == 16)
					{
						ToDo_Date_Tag_Spinner.setSelection(15); // 16.
					}
					else if(day == 17)
					{
						ToDo_Date_Tag_Spinner.setSelection(16); // 17.
					}
					else if(day == 18)
					{
						ToDo_Date_Tag_Spinner.setSelection(17); // 18.
					}
					else if(day == 19)
					{
						ToDo_Date_Tag_Spinner.setSelection(18); // 19.
					}
					else if(day == 20)
					{
						ToDo_Date_Tag_Spinner.setSelection(19); // 20.
					}
					else if(day == 21)
					{
						ToDo_Date_Tag_Spinner.setSelection(20); // 21.
					}
					else if(day == 22)
					{
						ToDo_Date_Tag_Spinner.setSelection(21); // 22.
					}
					else if(day == 23)
					{
						ToDo_Date_Tag_Spinner.setSelection(22); // 23.
					}
					else if(day == 24)
					{
						ToDo_Date_Tag_Spinner.setSelection(23); // 24.
					}
					else if(day == 25)
					{
						ToDo_Date_Tag_Spinner.setSelection(24); // 25.
					}
					else if(day == 26)
					{
						ToDo_Date_Tag_Spinner.setSelection(25); // 26.
					}
					else if(day == 27)
					{
						ToDo_Date_Tag_Spinner.setSelection(26); // 27.
					}
					else if(day == 28)
					{
						ToDo_Date_Tag_Spinner.setSelection(27); // 28.
					}
					else if(day == 29)
					{
						ToDo_Date_Tag_Spinner.setSelection(28); // 29.
					}
					else if(day == 30)
					{
						ToDo_Date_Tag_Spinner.setSelection(29); // 30.
					}
					else if(day == 31)
					{
						ToDo_Date_Tag_Spinner.setSelection(30); // 31.
					}
					
					
					ToDo_Date_Monat_Spinner = (Spinner) findViewById(R.id.NeueAufgabe_ToDoDate_Monat_Spinner);
					
					ArrayAdapter<String> ToDo_Date_Monat_Spinner_Adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, Werte_ToDo_Date_Monat_Spinner);
					ToDo_Date_Monat_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ToDo_Date_Monat_Spinner.setAdapter (ToDo_Date_Monat_Spinner_Adapter);
					
					// Equals setSelection(month); for example, March gives 2 and selects "03".
					if(month == 0)
					{
						ToDo_Date_Monat_Spinner.setSelection(0); // 01.
					}
					else if(month == 1)
					{
						ToDo_Date_Monat_Spinner.setSelection(1); // 02.
					}
					else if(month == 2)
					{
						ToDo_Date_Monat_Spinner.setSelection(2); // 03.
					}
					else if(month == 3)
					{
						ToDo_Date_Monat_Spinner.setSelection(3); // 04.
					}
					else if(month == 4)
					{
						ToDo_Date_Monat_Spinner.setSelection(4); // 05.
					}
					else if(month == 5)
					{
						ToDo_Date_Monat_Spinner.setSelection(5); // 06.
					}
					else if(month == 6)
					{
						ToDo_Date_Monat_Spinner.setSelection(6); // 07.
					}
					else if(month == 7)
					{
						ToDo_Date_Monat_Spinner.setSelection(7); // 08.
					}
					else if(month == 8)
					{
						ToDo_Date_Monat_Spinner.setSelection(8); // 09.
					}
					else if(month == 9)
					{
						ToDo_Date_Monat_Spinner.setSelection(9); // 10.
					}
					else if(month == 10)
					{
						ToDo_Date_Monat_Spinner.setSelection(10); // 11.
					}
					else if(month == 11)
					{
						ToDo_Date_Monat_Spinner.setSelection(11); // 12.
					}
					
					
					ToDo_Date_Jahr_Spinner = (Spinner) findViewById(R.id.NeueAufgabe_ToDoDate_Jahr_Spinner);
					
					ArrayAdapter<String> ToDo_Date_Jahr_Spinner_Adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, Werte_ToDo_Date_Jahr_Spinner);
					ToDo_Date_Jahr_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ToDo_Date_Jahr_Spinner.setAdapter (ToDo_Date_Jahr_Spinner_Adapter);
					
					// This chain is the same as setSelection(year - 2014) for 2014 to 2017; the
					// last branch selects any later year.
					if(year == 2014)
					{
						ToDo_Date_Jahr_Spinner.setSelection(0); // 2014.
					}
					else if(year == 2015)
					{
						ToDo_Date_Jahr_Spinner.setSelection(1); // 2015.
					}
					else if(year == 2016)
					{
						ToDo_Date_Jahr_Spinner.setSelection(2); // 2016.
					}
					else if(year == 2017)
					{
						ToDo_Date_Jahr_Spinner.setSelection(3); // 2017.
					}
					else
					{
						// For example, in 2025 this selects index 11, which holds "2025" in the
						// array built by the static block.
						ToDo_Date_Jahr_Spinner.setSelection(year - 2014);
					}
					
					// -----------------------------------------------------------------------------------------------------------------------------------------------------

					
					
					//Button Erstellen Button Config Listener + Click Listener. -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
					Erstellen_Button = (Button) findViewById(R.id.NeueAufgabe_Erstellen_Button);
					Erstellen_Button.setTextColor(Color.WHITE); // Textfarbe.
					Erstellen_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
					
					Erstellen_Button.setFocusable(true);
					// Being focusable in touch mode lets the Enter handler of Aufgabe_EditText
					// move focus here; otherwise requestFocus on a button has no effect while the
					// screen is used by touch.
					Erstellen_Button.setFocusableInTouchMode(true);
					
					Erstellen_Button.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View view)
						{
							//Neue Aufgabe zusammensetzen und abschicken.
							try
							{
								String Prio = "";
								
							    // Prio stays "" if nothing is selected; the field is still
							    // written, just empty.
							    if(Prio_Spinner.getSelectedItem() != null)
								{
								   Prio = Prio_Spinner.getSelectedItem().toString();
								}
								
								String ToDo_Date = "";
								
							    // All three parts must be selected, otherwise the date field is
							    // sent empty; for example, 05, 03 and 2025 give "05.03.2025".
							    if(ToDo_Date_Tag_Spinner.getSelectedItem() != null && ToDo_Date_Monat_Spinner.getSelectedItem() != null && ToDo_Date_Jahr_Spinner.getSelectedItem() != null)
								{
								   ToDo_Date = ToDo_Date_Tag_Spinner.getSelectedItem().toString() +  "." + ToDo_Date_Monat_Spinner.getSelectedItem().toString() + "." + ToDo_Date_Jahr_Spinner.getSelectedItem().toString();
								}
								
								// A new task always carries "-" in its eighth field.
								String Done_Date = "-";

								String NeuerEintrag = ID_EditText.getText() + "#" + Klient_EditText.getText() + "#" + PNr_EditText.getText() + "#"
															+ PName_EditText.getText() + "#" + Prio + "#" + Aufgabe_EditText.getText() + "#" + ToDo_Date + "#" + Done_Date;
								
								
								// This check runs before the '#' test, so an empty task gets this
								// message even if other fields contain '#'.
								if(Aufgabe_EditText.getText().length() == 0)
								{
									Toast.makeText(getApplicationContext(), "Bitte geben Sie eine Aufgabe ein.", Toast.LENGTH_SHORT).show();
								}
								// '#' trennt die Felder; ein # in einer Eingabe würde sie verschieben.
								else if(NeuerEintrag.split("#", -1).length != 8)
								{
									// The limit -1 in split keeps trailing empty strings, so empty
									// fields still count. Seven separators give exactly 8 parts,
									// and each '#' typed into a field adds one more.
									Toast.makeText(getApplicationContext(), "Bitte verwenden Sie in Ihren Eingaben kein #.", Toast.LENGTH_SHORT).show();
								}
								else
								{
									//AES-Verschlüsselung erzeugen.
									AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
								    
									//Aufgabe verschlüsselt abschicken. ################
									
									AnmeldungActivity.mTcpClient.sendMessage("PCT-TDL - Client" + "#" + AnmeldungActivity.ID + "#" + AES_Verschluesselung.Verschlüsseln("Neue Aufgabe#" + NeuerEintrag, AnmeldungActivity.AES_Key ) );
									
									// The line sent is "PCT-TDL - Client#<ID>#<ciphertext>"; only
									// the part from "Neue Aufgabe#" onward is encrypted. This code
									// waits for no server reply before reporting success and
									// closing.
									Toast.makeText(getApplicationContext(), "Der neue Eintrag wurde erstellt.", Toast.LENGTH_SHORT).show();
									
									//NeueAufgabeActivity beenden.
									finish();
								}
							}
							catch(Exception ex)
							{
								// Any exception from building, encrypting or sending lands here.
								// The activity stays open with its input, and the exception is
								// logged at warning level under the tag Neuer_Eintrag.
								Toast.makeText(getApplicationContext(), "Es ist ein Fehler aufgetreten.", Toast.LENGTH_SHORT).show();
								Log.w("Neuer_Eintrag", ex);
							}
						}
					});
					//------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
		}
}
