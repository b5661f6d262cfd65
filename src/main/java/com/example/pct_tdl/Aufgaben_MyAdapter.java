/*
 * Binds each task item to a newly inflated list row and wires the row's delete, edit and done
 * buttons to the shared task list and TCP client. getView fills the text fields, then uses the
 * done date to show the row as finished or as open, with an overdue date in red. Each button
 * handler finds the raw entry in AnmeldungActivity.Aufgaben_Eingang whose first '#'-separated
 * field equals the item ID. Delete and done then send an AES-encrypted command prefixed with the
 * client ID, while edit copies fields into static ActivityManager fields before starting the edit
 * screen. Datum_Ermitteln supplies today's date in the dd.MM.yyyy form the items use, and
 * colorAlertDialogTitle tints the delete dialog.
 */
package com.example.pct_tdl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The list passed in is stored here and also handed to ArrayAdapter, so item changes made through
 * setDoneDate are seen by both.
 */
public class Aufgaben_MyAdapter extends ArrayAdapter<Aufgaben_ListView_Item>
{
	/**
	 * Used to get the layout inflater and as the context for error toasts.
	 */
	private final Context context;
	/**
	 * Read by position both while binding and later inside click handlers, so a handler uses
	 * whatever item sits at that index when it is clicked.
	 */
	private final ArrayList<Aufgaben_ListView_Item> itemsArrayList;
	public Aufgaben_MyAdapter(Context context, ArrayList<Aufgaben_ListView_Item> itemsArrayList)
	{
		super(context, R.layout.aufgaben_listview_row, itemsArrayList);
		this.context = context;
		this.itemsArrayList = itemsArrayList;
	}
	/**
	 * convertView is never reused; every call inflates a fresh row, so no state from an earlier
	 * row carries over.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false: parent only supplies layout params, and the list attaches the
		// returned row itself.
		final View rowView = inflater.inflate(R.layout.aufgaben_listview_row, parent, false);
		TextView ID_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_id);
		TextView PNr_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_pnr);
		TextView PName_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_pname);
		TextView Prio_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_prio);
		TextView Klient_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_klient);
		TextView Aufgabe_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_aufgabe);
		TextView ToDo_Date_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_tododate);
		TextView Done_Date_View = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_donedate);
		ID_View.setText(itemsArrayList.get(position).getID());
		PNr_View.setText(itemsArrayList.get(position).getPNr());
		PName_View.setText(itemsArrayList.get(position).getPName());
		Prio_View.setText(itemsArrayList.get(position).getPrio());
		Klient_View.setText(itemsArrayList.get(position).getKlient());
		Aufgabe_View.setText(itemsArrayList.get(position).getAufgabe());
		ToDo_Date_View.setText(itemsArrayList.get(position).getToDoDate());
		Done_Date_View.setText(itemsArrayList.get(position).getDoneDate());
		final ImageButton Löschen_Button = (ImageButton) rowView.findViewById(R.id.aufgaben_listview_row_loeschen_button);
		final ImageButton Bearbeiten_Button = (ImageButton) rowView.findViewById(R.id.aufgaben_listview_row_bearbeiten_button);
		final ImageButton Done_Button = (ImageButton) rowView.findViewById(R.id.aufgaben_listview_row_done_button);
		// A done date of zero or one character counts as open. For example, "" leaves the task
		// open and "12.03.2024" marks it finished.
		if (itemsArrayList.get(position).getDoneDate().length() > 1)
		{
			Done_Button.setEnabled(false);
			Done_Button.setImageResource(R.drawable.haken_gruen);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Löschen_Button.getLayoutParams();
			// 50 is in dp and is converted to pixels with the screen density, so a density of 2.0
			// gives a right margin of 100 px.
			params.rightMargin = (int) (50 * ActivityManager.AnmeldungActivity.getResources().getDisplayMetrics().density);
			Löschen_Button.setLayoutParams(params);
			Bearbeiten_Button.setVisibility(View.GONE);
		}
		else
		{
			// The fixed offsets require dd.MM.yyyy: "05.11.2023" yields "05", "11" and "2023". A
			// shorter string throws StringIndexOutOfBoundsException from getView.
			String ToDo_Tag = itemsArrayList.get(position).getToDoDate().substring(0,2);
			String ToDo_Monat = itemsArrayList.get(position).getToDoDate().substring(3,5);
			String ToDo_Jahr = itemsArrayList.get(position).getToDoDate().substring(6,10);
			String Tag = Datum_Ermitteln().substring(0,2);
			String Monat = Datum_Ermitteln().substring(3,5);
			String Jahr = Datum_Ermitteln().substring(6,10);
			// Dates compared as yyyyMMdd numbers
			int Datum_TDL = Integer.valueOf(ToDo_Jahr + ToDo_Monat + ToDo_Tag);
			int Datum_Heute = Integer.valueOf(Jahr + Monat + Tag);
			// Only strictly earlier dates turn red. With a due date of 20231105 and today 20231106
			// the date is red, but a task due today keeps its default color.
			if (Datum_TDL < Datum_Heute)
			{
				ToDo_Date_View.setTextColor(Color.RED);
			}
			// Open rows get the red check image and a tappable button, which the done handler
			// below switches to green and disabled.
			Done_Button.setEnabled(true);
			Done_Button.setImageResource(R.drawable.haken_rot);
		} 
		Löschen_Button.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	try
				{
					// The dialog is built on the activity held in
					// ActivityManager.AufgabenActivity, not on the adapter's context.
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.AufgabenActivity);
		            builder.setTitle("Löschen?");
		            builder.setMessage("Soll die Aufgabe wirklich gelöscht werden?");
		            // "Ja" is attached to the negative button and "Nein" to the positive one, so
		            // the delete runs from the negative slot.
		            builder.setNegativeButton("Ja", new DialogInterface.OnClickListener()
		            {
		            	@Override
		            	public void onClick(DialogInterface dialoginterface, int i)
		                {
		    				// Only the delete command is sent here; neither Aufgaben_Eingang nor
		    				// itemsArrayList is changed in this handler.
		    				for (int u = 0; u < AnmeldungActivity.Aufgaben_Eingang.size(); u++)
		                    {
		    					String[] Elemente = AnmeldungActivity.Aufgaben_Eingang.get(u).split("#");
		    					Log.i(":::Elemente - Länge :::",String.valueOf(Elemente.length));
		    					if (Elemente[0].equals(itemsArrayList.get(position).getID()))
		    					{
		    						// Entries with fewer than ten fields throw on the index
		    						// access. Nothing is sent for that entry, and the user is told.
		    						try
									{
										AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
										// The plain text is the command word followed by fields 0
										// to 9 joined with '#'. Fields after index 9 are not sent,
										// and the encrypted result goes out behind the client
										// prefix and ID.
										String Crypto = AES_Verschluesselung.Verschlüsseln("Aufgabe_Löschen#" + Elemente[0] + "#" + Elemente[1] + "#" + Elemente[2] + "#" + Elemente[3] + "#" + Elemente[4] + "#" + Elemente[5] + "#" + Elemente[6] + "#" + Elemente[7] + "#" + Elemente[8] + "#" + Elemente[9], AnmeldungActivity.AES_Key);
										AnmeldungActivity.mTcpClient.sendMessage("PCT-TDL - Client#" + AnmeldungActivity.ID + "#" + Crypto);
				    				}
				    				catch (Exception e)
				    				{
				    					Log.e("Aufgabe_Löschen", "C: Error", e);
				    					Toast.makeText(context, "Es ist ein Fehler aufgetreten.", Toast.LENGTH_SHORT).show();
				    				}
				    				// The break sits outside the try, so the scan stops at the
				    				// first matching ID even when sending failed.
				    				break;
		    					}
		                    }
		                }
					});
		            // An empty handler still lets the dialog close, so "Nein" only dismisses it.
		            builder.setPositiveButton("Nein", new DialogInterface.OnClickListener()
		            {
		                @Override
		                public void onClick(DialogInterface dialog, int which)
		                {

		                }
		            });
		            AlertDialog alert =  builder.create();
		            alert.show();
		            // The tint is applied after show(), because the dialog's views are set up when
		            // it is shown and lookups before that find nothing.
		            int Color_Orange = Color.rgb(255, 165, 0);
		            colorAlertDialogTitle(alert, Color_Orange);
				}
				catch (Exception e)
				{
					Log.e("Aufgabe_Löschen", "C: Error", e);
				}
	        }
	    });
		Bearbeiten_Button.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	try
				{
					// Same linear scan by ID as delete; only the first matching entry is used.
					for (int u = 0; u < AnmeldungActivity.Aufgaben_Eingang.size(); u++)
	                {
						String[] Elemente = AnmeldungActivity.Aufgaben_Eingang.get(u).split("#");
						Log.i(":::Elemente - Länge :::",String.valueOf(Elemente.length));
						if (Elemente[0].equals(itemsArrayList.get(position).getID()))
						{
							// Fields 0 and 2 to 8 are handed over through static fields, not Intent
							// extras, so they must be set before startActivity.
							ActivityManager.AufgabeBearbeitenActivity_ID = Elemente[0];
				        	ActivityManager.AufgabeBearbeitenActivity_Klient = Elemente[2];
				        	ActivityManager.AufgabeBearbeitenActivity_Projektnummer = Elemente[3];
				        	ActivityManager.AufgabeBearbeitenActivity_Projektname = Elemente[4];
				        	ActivityManager.AufgabeBearbeitenActivity_Priorität = Elemente[5];
				        	ActivityManager.AufgabeBearbeitenActivity_Aufgabe = Elemente[6];
				        	ActivityManager.AufgabeBearbeitenActivity_ToDo_Date = Elemente[7];
				        	ActivityManager.AufgabeBearbeitenActivity_Done_Date = Elemente[8];
				        	// The intent's component context is AufgabenActivity, but it is
				        	// started through the clicked view's context.
				        	Intent AufgabeBearbeitenActivity_Intent = new Intent(ActivityManager.AufgabenActivity, AufgabeBearbeitenActivity.class);
							v.getContext().startActivity(AufgabeBearbeitenActivity_Intent);
							break;
						}
	                }
				}
				catch (Exception e)
				{
					Log.e("Aufgabe_Bearbeiten", "C: Error", e);
				}
	        }
	    });
		Done_Button.setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	        	// v is the clicked button itself, and findViewById on a view matches the view
	        	// itself first, so this returns v.
	        	ImageButton Done_Button = (ImageButton) v.findViewById(R.id.aufgaben_listview_row_done_button);
	        	Done_Button.setImageResource(R.drawable.haken_gruen);
	        	Done_Button.setEnabled(false);
	        	// rowView is the row captured from the enclosing getView call, so the date is
	        	// written into the same row.
	        	TextView Done_Date = (TextView) rowView.findViewById(R.id.aufgaben_listview_row_donedate);
	        	Done_Date.setText(Datum_Ermitteln());
	        	// The item keeps the date too, so a redrawn row shows the task as done.
	        	itemsArrayList.get(position).setDoneDate(Datum_Ermitteln());
	        	// Counters and checkbox labels change before the list lookup, and the catch below
	        	// does not revert them. For example, Offen 3 and Erledigt 2 become 2 and 3 while
	        	// "Alle" stays 5.
	        	ActivityManager.AufgabenActivity.Counter_Offen--;
				ActivityManager.AufgabenActivity.Counter_Erledigt++;
				ActivityManager.AufgabenActivity.Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(ActivityManager.AufgabenActivity.Counter_Offen+ActivityManager.AufgabenActivity.Counter_Erledigt) + ")");
				ActivityManager.AufgabenActivity.Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(ActivityManager.AufgabenActivity.Counter_Offen) + ")");
				ActivityManager.AufgabenActivity.Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(ActivityManager.AufgabenActivity.Counter_Erledigt) + ")");
	        	try
				{
	        		// An entry with fewer than ten fields throws here, which is only logged, with
	        		// no toast, after the UI has already been updated.
	        		for (int u = 0; u < AnmeldungActivity.Aufgaben_Eingang.size(); u++)
	                {
	        			String[] Elemente = AnmeldungActivity.Aufgaben_Eingang.get(u).split("#");
	        			Log.i(":::Elemente - Länge :::",String.valueOf(Elemente.length));
	        			if (Elemente[0].equals(itemsArrayList.get(position).getID()))
						{
	        				// Rebuilds the entry with field 8 replaced by today's date; fields
	        				// after index 9 are dropped from the stored line.
	        				String NeueZeile = Elemente[0] + "#" + Elemente[1] + "#" + Elemente[2] + "#" + Elemente[3] + "#" + Elemente[4] + "#" + Elemente[5] + "#" + Elemente[6] + "#" + Elemente[7] + "#" + Datum_Ermitteln() + "#" + Elemente[9];
							// The local copy is updated before sending, so later edit or delete
							// scans see the new done date.
							AnmeldungActivity.Aufgaben_Eingang.set(u, NeueZeile);
							AES_Verschluesselung AES_Verschluesselung = new AES_Verschluesselung();
							// Same payload as the stored line, preceded by the update command
							// word, then encrypted like the delete message.
							String Crypto = AES_Verschluesselung.Verschlüsseln("Aufgabe_Update_Done_Date#" + Elemente[0] + "#" + Elemente[1] + "#" + Elemente[2] + "#" + Elemente[3] + "#" + Elemente[4] + "#" + Elemente[5] + "#" + Elemente[6] + "#" + Elemente[7] + "#" + Datum_Ermitteln() + "#" + Elemente[9], AnmeldungActivity.AES_Key);
							AnmeldungActivity.mTcpClient.sendMessage("PCT-TDL - Client#" + AnmeldungActivity.ID + "#" + Crypto);
	        				break;
						}
	                }
				}
				catch (Exception e)
				{
					Log.e("Aufgabe_Update_Done_Date", "C: Error", e);
				}
	        }
	    });
		return rowView;
	}
	
	// Current date as dd.MM.yyyy
	private String Datum_Ermitteln()
    {
		// A new GregorianCalendar holds the current time in the default time zone.
		Calendar cal = new GregorianCalendar();
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	// Calendar.MONTH is zero-based, which is why month 0 maps to "01" below. For example, 5
    	// March 2024 gives day 5 and month 2, producing "05.03.2024".
    	int month = cal.get(Calendar.MONTH);
    	int year = cal.get(Calendar.YEAR);
    	String Tag = "";
    	String Monat = "";
    	if (day == 1)
    	{
    		Tag = "01";
    	}
    	else if (day == 2)
    	{
    		Tag = "02";
    	}
    	else if (day == 3)
    	{
    		Tag = "03";
    	}
    	else if (day == 4)
    	{
    		Tag = "04";
    	}
    	else if (day == 5)
    	{
    		Tag = "05";
    	}
    	else if (day == 6)
    	{
    		Tag = "06";
    	}
    	else if (day == 7)
    	{
    		Tag = "07";
    	}
    	else if (day == 8)
    	{
    		Tag = "08";
    	}
    	else if (day == 9)
    	{
    		Tag = "09";
    	}
    	else if (day == 10)
    	{
    		Tag = "10";
    	}
    	else if (day == 11)
    	{
    		Tag = "11";
    	}
    	else if (day == 12)
    	{
    		Tag = "12";
    	}
    	else if (day == 13)
    	{
    		Tag = "13";
    	}
    	else if (day == 14)
    	{
    		Tag = "14";
    	}
    	else if (day == 15)
    	{
    		Tag = "15";
    	}
    	else if (day == 16)
    	{
    		Tag = "16";
    	}
    	else if (day == 17)
    	{
    		Tag = "17";
    	}
    	else if (day == 18)
    	{
    		Tag = "18";
    	}
    	else if (day == 19)
    	{
    		Tag = "19";
    	}
    	else if (day == 20)
    	{
    		Tag = "20";
    	}
    	else if (day == 21)
    	{
    		Tag = "21";
    	}
    	else if (day == 22)
    	{
    		Tag = "22";
    	}
    	else if (day == 23)
    	{
    		Tag = "23";
    	}
    	else if (day == 24)
    	{
    		Tag = "24";
    	}
    	else if (day == 25)
    	{
    		Tag = "25";
    	}
    	else if (day == 26)
    	{
    		Tag = "26";
    	}
    	else if (day == 27)
    	{
    		Tag = "27";
    	}
    	else if (day == 28)
    	{
    		Tag = "28";
    	}
    	else if (day == 29)
    	{
    		Tag = "29";
    	}
    	else if (day == 30)
    	{
    		Tag = "30";
    	}
    	else if (day == 31)
    	{
    		Tag = "31";
    	}
    	if (month == 0)
    	{
    		Monat = "01";
    	}
    	else if (month == 1)
    	{
    		Monat = "02";
    	}
    	else if (month == 2)
    	{
    		Monat = "03";
    	}
    	else if (month == 3)
    	{
    		Monat = "04";
    	}
    	else if (month == 4)
    	{
    		Monat = "05";
    	}
    	else if (month == 5)
    	{
    		Monat = "06";
    	}
    	else if (month == 6)
    	{
    		Monat = "07";
    	}
    	else if (month == 7)
    	{
    		Monat = "08";
    	}
    	else if (month == 8)
    	{
    		Monat = "09";
    	}
    	else if (month == 9)
    	{
    		Monat = "10";
    	}
    	else if (month == 10)
    	{
    		Monat = "11";
    	}
    	else if (month == 11)
    	{
    		Monat = "12";
    	}
    	// The year is not padded, so it is four digits only for years 1000 to 9999, which matches
    	// substring(6,10).
    	String Jahr = String.valueOf(year);
    	return (Tag + "." + Monat + "." + Jahr);
    }
	
	/**
	 * Looks up framework view ids by name. getIdentifier returns 0 when a name is unknown, so each
	 * part is skipped when its id does not exist.
	 */
	public static void colorAlertDialogTitle(AlertDialog dialog, int color) {
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		if (dividerId != 0) {
			View divider = dialog.findViewById(dividerId);
			// The Material dialog layout has no divider view.
			if (divider != null) divider.setBackgroundColor(color); }
		// The title view is looked up by the framework name "android:id/alertTitle" and its text
		// color set.
		int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
		if (textViewId != 0) {
			TextView tv = (TextView) dialog.findViewById(textViewId);
			tv.setTextColor(color); }
		// The icon is tinted with a color filter rather than by replacing its drawable.
		int iconId = dialog.getContext().getResources().getIdentifier("android:id/icon", null, null);
		if (iconId != 0) {
			ImageView icon = (ImageView) dialog.findViewById(iconId);
			icon.setColorFilter(color); } }
}
