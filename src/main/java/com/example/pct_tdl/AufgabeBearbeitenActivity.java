/*
 * Shows one task in an editable form and sends its contents to the server as a task record.
 * onCreate fills the form from the ActivityManager task fields, so those must be set before the
 * screen starts, and it chains the Enter key through the text fields from ID to the Erstellen
 * button. The click handler checks the input, joins the fields into an eight-part '#'-separated
 * record, encrypts it with AES_Verschluesselung and AnmeldungActivity.AES_Key, sends it over
 * AnmeldungActivity.mTcpClient and closes the screen.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Form for a task entry whose fields come from the ActivityManager statics; the
 * Erstellen button sends it as a new task over AnmeldungActivity.mTcpClient.
 */
public class AufgabeBearbeitenActivity extends Activity
{
	/**
	 * Priority and the three date-part pickers; their selections are read back in the click
	 * handler.
	 */
	private Spinner Prio_Spinner;
	private Spinner ToDo_Date_Tag_Spinner;
	private Spinner ToDo_Date_Monat_Spinner;
	private Spinner ToDo_Date_Jahr_Spinner;
	
	/**
	 * Priority choices; a priority's list position is its value minus one.
	 */
	private final static String[] Werte_Prio_Spinner = new String[] { "1", "2", "3" };
	private final static String[] Werte_ToDo_Date_Tag_Spinner = new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Two-digit months; a position is month minus one, e.g. "03" at index 2.
	 */
	private final static String[] Werte_ToDo_Date_Monat_Spinner =  new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	/**
	 * Taken from NeueAufgabeActivity, so both screens offer the same years.
	 */
	private final static String[] Werte_ToDo_Date_Jahr_Spinner =  NeueAufgabeActivity.Werte_ToDo_Date_Jahr_Spinner;
	
	/**
	 * Text fields for the record's free-text parts; their Enter listeners move focus from one to
	 * the next.
	 */
	EditText ID_EditText;
	EditText Klient_EditText;
	EditText PNr_EditText;
	EditText PName_EditText;
	EditText Aufgabe_EditText;
	Button Erstellen_Button;
	
	/**
	 * Builds the form in one pass. setContentView must come before every findViewById, and each
	 * listener reads the next field only when a key arrives, after onCreate has assigned it, so
	 * referencing a field assigned further down works.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
   	{
	    super.onCreate(savedInstanceState);
	     
	    setContentView(R.layout.activity_aufgabe_bearbeiten);
	    
	    // Fixed to portrait, so turning the device does not recreate the screen and rerun this
	    // setup.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    // Listed so ActivityRegistry.finishAll can close it together with the other screens.
	    ActivityRegistry.register(this);
	    
	    // Placed in the shared slot so code outside this class can reach this instance.
	    ActivityManager.AufgabeBearbeitenActivity = this;
	    
		// ----------------------------------------------------------------------------------------
		// ID
		
    	ID_EditText = (EditText) findViewById(R.id.Aufgabe_Bearbeiten_ID_EditText);
    	
    	// Enter on key-up moves focus to Klient with the cursor after its existing text, and
    	// returning true consumes that event. Every other event, including Enter's key-down,
    	// returns false so the field handles it normally. Klient_EditText is assigned below, which
    	// works because the listener reads it only when a key arrives.
    	ID_EditText.setOnKeyListener(new OnKeyListener() 
    	{	   	 
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) 
	        {	
	        	boolean return_value = true;
	        	
	    	    if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
	    	    {
	    	    	Klient_EditText.requestFocus();
	    	    
	    	    	Klient_EditText.setSelection(Klient_EditText.getText().length());
	    	    }
	    	    else
	    	    {	    	    	
	    	    	return_value = false;
	    	    }
	    	    	    	    
	        	return return_value;
	        }		 
	    });
    	
		// ----------------------------------------------------------------------------------------
		// Klient
		
    	Klient_EditText = (EditText) findViewById(R.id.Aufgabe_Bearbeiten_Klient_EditText);
    	
    	// Same pattern: Enter on key-up jumps to the project number field with the cursor at its
    	// end.
    	Klient_EditText.setOnKeyListener(new OnKeyListener() 
    	{	   	 
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) 
	        {	
	        	boolean return_value = true;
	        	
	    	    if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
	    	    {
	    	    	PNr_EditText.requestFocus();
					
					PNr_EditText.setSelection(PNr_EditText.getText().length());
	    	    }
	    	    else
	    	    {
	    	    	return_value = false;
	    	    }
	    	    	    	    
	        	return return_value;
	        }		 
	    });
	        	
		// ----------------------------------------------------------------------------------------
		// Projektnummer (PNr)
    	
    	PNr_EditText = (EditText) findViewById(R.id.Aufgabe_Bearbeiten_PNr_EditText);
    	
    	// Same pattern toward the project name field.
    	PNr_EditText.setOnKeyListener(new OnKeyListener() 
    	{	   	 
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) 
	        {	
	        	boolean return_value = true;
	        	
	        	// Logs each key code this field receives, for both key-down and key-up.
	        	Log.i("keyCode", String.valueOf(keyCode));
	        	
	    	    if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
	    	    {
	    	    	PName_EditText.requestFocus();
					
					PName_EditText.setSelection(PName_EditText.getText().length());
	    	    }
	    	    else
	    	    {
	    	    	return_value = false;
	    	    }	    	    
	        	
	        	return return_value;
	        }		 
	    });
    
  	// ----------------------------------------------------------------------------------------
  	// Projektname (PName)
  	
  	PName_EditText = (EditText) findViewById(R.id.Aufgabe_Bearbeiten_PName_EditText);
  	
  	// Enter on key-up moves on to the task text field.
  	PName_EditText.setOnKeyListener(new OnKeyListener() 
  	{	   	 
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) 
	        {	
	        	boolean return_value = true;
	        	
	    	    if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
	    	    {
	    	    	Aufgabe_EditText.requestFocus();
					
					Aufgabe_EditText.setSelection(Aufgabe_EditText.getText().length());
	    	    }
	    	    else
	    	    {
	    	    	return_value = false;
	    	    }	    	    	
	    	    
	        	return return_value;
	        }		 
	    });
  	
  // ----------------------------------------------------------------------------------------
  // Aufgabe
  	
  Aufgabe_EditText = (EditText) findViewById(R.id.Aufgabe_Bearbeiten_Aufgabe_EditText);
  
  // Last field: Enter on key-up moves focus to the button, which only takes focus in touch mode
  // because it is made focusable in touch mode below; no cursor placement applies to a button.
  Aufgabe_EditText.setOnKeyListener(new OnKeyListener() 
	{	   	 
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) 
	        {	
	        	boolean return_value = true;
	        	
	    	    if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
	    	    {
	    	    	Erstellen_Button.requestFocus();
	    	    }
	    	    else
	    	    {
	    	    	return_value = false;
	    	    }	  
	    	    
	    	    return return_value;
	        }		 
	    });
  
    ID_EditText = (EditText) findViewById(R.id.Aufgabe_Bearbeiten_ID_EditText);
  
  	// The text fields are prefilled with the task's fields from ActivityManager.
  	ID_EditText.setText(ActivityManager.AufgabeBearbeitenActivity_ID);
  	Klient_EditText.setText(ActivityManager.AufgabeBearbeitenActivity_Klient);
  	PNr_EditText.setText(ActivityManager.AufgabeBearbeitenActivity_Projektnummer);
  	PName_EditText.setText(ActivityManager.AufgabeBearbeitenActivity_Projektname);
  	Aufgabe_EditText.setText(ActivityManager.AufgabeBearbeitenActivity_Aufgabe);
  
  	// ----------------------------------------------------------------------------------------
  	// Prio
  	
  	Prio_Spinner = (Spinner) findViewById(R.id.Aufgabe_Bearbeiten_Prio_Spinner);
  	// Priority picker; ActivityManager.AufgabeBearbeitenActivity_Priorität must not be null, since
  	// equals is called on it right after the adapter is set.
  	ArrayAdapter<String> Prio_Spinner_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Werte_Prio_Spinner);
  	Prio_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	Prio_Spinner.setAdapter(Prio_Spinner_Adapter);
  	
  	// The task's priority is selected; a value with no match leaves "1".
  	if(ActivityManager.AufgabeBearbeitenActivity_Priorität.equals("2"))
  		Prio_Spinner.setSelection(1);
  	else if(ActivityManager.AufgabeBearbeitenActivity_Priorität.equals("3"))
  		Prio_Spinner.setSelection(2);
  	    	
  	// ----------------------------------------------------------------------------------------
  	// ToDoDate (Tag)
  	
  	ToDo_Date_Tag_Spinner = (Spinner) findViewById(R.id.Aufgabe_Bearbeiten_ToDoDate_Tag_Spinner);
  	ArrayAdapter<String> ToDo_Date_Tag_Spinner_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Werte_ToDo_Date_Tag_Spinner);
  	ToDo_Date_Tag_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	ToDo_Date_Tag_Spinner.setAdapter(ToDo_Date_Tag_Spinner_Adapter);
  
  	if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("01"))
  		ToDo_Date_Tag_Spinner.setSelection(0);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("02"))
  		ToDo_Date_Tag_Spinner.setSelection(1);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("03"))
  		ToDo_Date_Tag_Spinner.setSelection(2);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("04"))
  		ToDo_Date_Tag_Spinner.setSelection(3);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("05"))
  		ToDo_Date_Tag_Spinner.setSelection(4);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("06"))
  		ToDo_Date_Tag_Spinner.setSelection(5);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("07"))
  		ToDo_Date_Tag_Spinner.setSelection(6);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("08"))
  		ToDo_Date_Tag_Spinner.setSelection(7);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("09"))
  		ToDo_Date_Tag_Spinner.setSelection(8);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("10"))
  		ToDo_Date_Tag_Spinner.setSelection(9);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("11"))
  		ToDo_Date_Tag_Spinner.setSelection(10);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("12"))
  		ToDo_Date_Tag_Spinner.setSelection(11);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("13"))
  		ToDo_Date_Tag_Spinner.setSelection(12);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("14"))
  		ToDo_Date_Tag_Spinner.setSelection(13);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("15"))
  		ToDo_Date_Tag_Spinner.setSelection(14);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("16"))
  		ToDo_Date_Tag_Spinner.setSelection(15);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("17"))
  		ToDo_Date_Tag_Spinner.setSelection(16);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("18"))
  		ToDo_Date_Tag_Spinner.setSelection(17);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("19"))
  		ToDo_Date_Tag_Spinner.setSelection(18);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("20"))
  		ToDo_Date_Tag_Spinner.setSelection(19);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("21"))
  		ToDo_Date_Tag_Spinner.setSelection(20);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("22"))
  		ToDo_Date_Tag_Spinner.setSelection(21);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("23"))
  		ToDo_Date_Tag_Spinner.setSelection(22);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("24"))
  		ToDo_Date_Tag_Spinner.setSelection(23);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("25"))
  		ToDo_Date_Tag_Spinner.setSelection(24);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("26"))
  		ToDo_Date_Tag_Spinner.setSelection(25);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("27"))
  		ToDo_Date_Tag_Spinner.setSelection(26);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("28"))
  		ToDo_Date_Tag_Spinner.setSelection(27);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("29"))
  		ToDo_Date_Tag_Spinner.setSelection(28);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("30"))
  		ToDo_Date_Tag_Spinner.setSelection(29);
  	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(0,2).equals("31"))
  		ToDo_Date_Tag_Spinner.setSelection(30);
  	
		// ------------------------------------------------------------
		// ToDoDate (Monat)
		
  	    ToDo_Date_Monat_Spinner = (Spinner) findViewById(R.id.Aufgabe_Bearbeiten_ToDoDate_Monat_Spinner);
  	    // Month picker: characters 3-4 pick the month, so "07.03.2016" gives "03" and index 2; no
  	    // match leaves "01". The date needs at least five characters here.
  	    ArrayAdapter<String> ToDo_Date_Monat_Spinner_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Werte_ToDo_Date_Monat_Spinner);
  	    ToDo_Date_Monat_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	    ToDo_Date_Monat_Spinner.setAdapter(ToDo_Date_Monat_Spinner_Adapter);
  	
  	    if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("01"))
      		ToDo_Date_Monat_Spinner.setSelection(0);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("02"))
      		ToDo_Date_Monat_Spinner.setSelection(1);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("03"))
      		ToDo_Date_Monat_Spinner.setSelection(2);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("04"))
      		ToDo_Date_Monat_Spinner.setSelection(3);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("05"))
      		ToDo_Date_Monat_Spinner.setSelection(4);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("06"))
      		ToDo_Date_Monat_Spinner.setSelection(5);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("07"))
      		ToDo_Date_Monat_Spinner.setSelection(6);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("08"))
      		ToDo_Date_Monat_Spinner.setSelection(7);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("09"))
      		ToDo_Date_Monat_Spinner.setSelection(8);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("10"))
      		ToDo_Date_Monat_Spinner.setSelection(9);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("11"))
      		ToDo_Date_Monat_Spinner.setSelection(10);
      	else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(3,5).equals("12"))
      		ToDo_Date_Monat_Spinner.setSelection(11);
  	
  	    // ------------------------------------------------------------
  	    // ToDoDate (Jahr)
  	
  	    ToDo_Date_Jahr_Spinner = (Spinner) findViewById(R.id.Aufgabe_Bearbeiten_ToDoDate_Jahr_Spinner);
  	    // Year picker. Years after 2017 take the computed branch, e.g. "2019" gives 5, which must
  	    // lie inside the list; the date needs ten characters, and non-digit characters 6-9 make
  	    // parseInt throw NumberFormatException out of onCreate.
  	    ArrayAdapter<String> ToDo_Date_Jahr_Spinner_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Werte_ToDo_Date_Jahr_Spinner);
  	    ToDo_Date_Jahr_Spinner_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	    ToDo_Date_Jahr_Spinner.setAdapter(ToDo_Date_Jahr_Spinner_Adapter);
  	    
  	    // Characters 6-9 give the year; the list starts at 2014, so the year's position is its
  	    // distance from 2014.
  	    if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(6,10).equals("2014"))
  	    	ToDo_Date_Jahr_Spinner.setSelection(0);
  	    else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(6,10).equals("2015"))
  	    	ToDo_Date_Jahr_Spinner.setSelection(1);
  	    else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(6,10).equals("2016"))
  	    	ToDo_Date_Jahr_Spinner.setSelection(2);
  	    else if(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(6,10).equals("2017"))
  	    	ToDo_Date_Jahr_Spinner.setSelection(3);
  	    else
  	    	ToDo_Date_Jahr_Spinner.setSelection(Integer.parseInt(ActivityManager.AufgabeBearbeitenActivity_ToDo_Date.substring(6,10)) - 2014);
  	
  	    // ------------------------------------------------------------
  	    // Erstellen-Button
  	
  	    Erstellen_Button = (Button) findViewById(R.id.Aufgabe_Bearbeiten_Erstellen_Button);         	
	    
  	    Erstellen_Button.setTextColor(Color.WHITE);		// Erstellen-Button Text-Farbe
	    Erstellen_Button.setBackgroundColor(Color.BLACK);	// Erstellen-Button Hintergrund-Farbe
	    	    	    
	    // Both calls are needed so the Aufgabe field's Enter handler can give this button focus;
	    // in touch mode requestFocus does nothing on a view that is not focusable in touch mode.
	    Erstellen_Button.setFocusable(true);
	    Erstellen_Button.setFocusableInTouchMode(true);
	    
	    // Checks the input, then builds and sends the record. Any exception inside, such as a null
	    // mTcpClient or one thrown by the encryption, lands in the catch and leaves the screen
	    // open.
	    Erstellen_Button.setOnClickListener(new OnClickListener() 
	    {
	    	@Override
	    	public void onClick(View view) 
	    	{	    	
	    		try
	    		{
	    			// An empty string stands for the priority when the spinner reports no
	    			// selection.
	    			String Prio = "";
	    			
	    			if(Prio_Spinner.getSelectedItem() != null)
	    			{
	    				Prio = Prio_Spinner.getSelectedItem().toString();
	    		    }
	    			
	    			String ToDo_Date = "";
	    			
	    			// The date is built only when all three parts are selected, in the same
	    			// dd.MM.yyyy layout the prefill reads, e.g. "07", "03", "2016" become
	    			// "07.03.2016"; otherwise it stays empty.
	    			if((ToDo_Date_Tag_Spinner.getSelectedItem() != null) && (ToDo_Date_Monat_Spinner.getSelectedItem() != null) && (ToDo_Date_Jahr_Spinner.getSelectedItem() != null))
	    			{
	    				ToDo_Date = ToDo_Date_Tag_Spinner.getSelectedItem().toString() + "." + ToDo_Date_Monat_Spinner.getSelectedItem().toString() + "." + ToDo_Date_Jahr_Spinner.getSelectedItem().toString();
	    		    }
	    			
	    			// This form always sends "-" as the done date.
	    			String Done_Date = "-";
	    			
	    			String NeuerEintrag = ID_EditText.getText() + "#" + Klient_EditText.getText() + "#" + PNr_EditText.getText() + "#" + PName_EditText.getText() + "#" + 
	    			                           Prio + "#" + Aufgabe_EditText.getText()  + "#" + ToDo_Date + "#" + Done_Date;
	    			
		    	    // An empty task text is rejected first, before the '#' check, and nothing is
		    	    // sent.
		    	    if(Aufgabe_EditText.getText().length() == 0)
		    	    	Toast.makeText(getApplicationContext(), "Bitte geben Sie eine Aufgabe ein.", Toast.LENGTH_SHORT).show();		    		
	    		 		    	    
		    	    // '#' trennt die Felder; ein # in einer Eingabe würde sie verschieben.
		    	    else if(NeuerEintrag.split("#", -1).length != 8)
		    	    	Toast.makeText(getApplicationContext(), "Bitte verwenden Sie in Ihren Eingaben kein #.", Toast.LENGTH_SHORT).show();
		    	    else
		    	    {
		    	    	// A fresh encryption helper is made for each send.
		    	    	AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
		    	    	
				    	// Wire format: the plain prefix "PCT-TDL - Client#", AnmeldungActivity.ID,
				    	// '#', then the encrypted text of "Neue Aufgabe#" followed by the record.
				    	// Only the part after the ID is encrypted, with AnmeldungActivity.AES_Key.
				    	AnmeldungActivity.mTcpClient.sendMessage("PCT-TDL - Client#" + AnmeldungActivity.ID + "#" + AES_Verschluesselung.Verschlüsseln("Neue Aufgabe#" + NeuerEintrag, AnmeldungActivity.AES_Key ));
				    	
				    	// The confirmation appears once sendMessage returns; this handler waits
				    	// for no reply from the server.
				    	Toast.makeText(getApplicationContext(), "Der neue Eintrag wurde erstellt.", Toast.LENGTH_SHORT).show();		    		 		
				
				    	// The form closes only after a send; rejected input keeps it open for
				    	// correction.
				    	finish();
		    	    }
	    		}
	    		catch(Exception ex)
	    		{
	    			 // A generic message is shown, and the exception goes to the log under the tag
	    			 // "Neuer_Eintrag".
	    			 Toast.makeText(getApplicationContext(), "Es ist ein Fehler aufgetreten.", Toast.LENGTH_SHORT).show();
	    			 
	    			 Log.w("Neuer_Eintrag", ex);
	    		}	    		
        	}        	  
	    });
	}
}
