/*
 * Shows the tasks held in AnmeldungActivity.Aufgaben_Eingang as rows of a ListView, filtered by
 * three checkboxes and by an optional text search from the options menu. Every reload goes through
 * generateData. It parses the '#'-separated records, returns the rows for one filter and also
 * refills the open and done counters that the checkbox labels show next. The checkbox listeners
 * leave only the touched box checked and reload the list. The menu handlers run generateData again
 * with the search text, and show_eintraege_start_search decides which menu items
 * onPrepareOptionsMenu shows.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AufgabenActivity extends Activity {

	/**
	 * Counts the open and the done records among those matched by the last generateData call,
	 * whatever its filter was; each call rewrites them, and the checkbox labels read them right
	 * after.
	 */
	int Counter_Offen = 0;
	int Counter_Erledigt = 0;
	/**
	 * Set by the search item and cleared by the reset item; onPrepareOptionsMenu reads it to swap
	 * between the search controls and the plain Suchen item.
	 */
	public boolean show_eintraege_start_search = false;
	public Aufgaben_MyAdapter Aufgaben_MyAdapter;
	public CheckBox Eintraege_Alle_CheckBox;
	public CheckBox Eintraege_Offen_CheckBox;
	public CheckBox Eintraege_Erledigt_CheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aufgaben);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ActivityRegistry.register(this);
		ActivityManager.AufgabenActivity = this;

		// Adapter mit allen Aufgaben füllen
		Aufgaben_MyAdapter = new Aufgaben_MyAdapter(this, generateData("Alle", ""));
		// ListView holen
		ListView list_view = (ListView) findViewById(R.id.Aufgaben_ListView);

		// Klick auf einen Eintrag zeigt dessen ID an
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A tap shows the row's ID string as a short toast.
				String ID = Aufgaben_MyAdapter.getItem(position).getID();
				Toast.makeText(AufgabenActivity.this.getBaseContext(), ID, Toast.LENGTH_SHORT).show();
			}
		});
		// Adapter (Aufgaben_MyAdapter) mit ListView verknüpfen
		list_view.setAdapter(Aufgaben_MyAdapter);

		Eintraege_Alle_CheckBox = (CheckBox) findViewById(R.id.Aufgaben_Alle_CheckBox);
		Eintraege_Offen_CheckBox = (CheckBox) findViewById(R.id.Aufgaben_Offen_CheckBox);
		Eintraege_Erledigt_CheckBox = (CheckBox) findViewById(R.id.Aufgaben_Erledigt_CheckBox);
		// The adapter was just built from generateData, so the counters already hold the totals of
		// all records; for example, three records with two done dates of "-" give Alle (3), Offen
		// (2), Erledigt (1).
		Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(Counter_Offen + Counter_Erledigt) + ")");
		Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(Counter_Offen) + ")");
		Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(Counter_Erledigt) + ")");
		// Checking a box clears the other two. Because setChecked fires their listeners, each of
		// them reloads the list first, and this listener's own reload runs last, so its filter is
		// the one left shown.
		Eintraege_Alle_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					Eintraege_Offen_CheckBox.setChecked(false);
					Eintraege_Erledigt_CheckBox.setChecked(false);
				}
				// If the user unchecks the only checked box, it is checked again. That setChecked
				// re-enters this listener with isChecked true, so the list reloads twice, but the
				// box group never ends up empty.
				if (!Eintraege_Offen_CheckBox.isChecked() && !Eintraege_Erledigt_CheckBox.isChecked()) {
					Eintraege_Alle_CheckBox.setChecked(true);
				}
				Aufgaben_MyAdapter.clear();
				Aufgaben_MyAdapter.addAll(generateData("Alle", ""));
				Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(Counter_Offen + Counter_Erledigt) + ")");
				Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(Counter_Offen) + ")");
				Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(Counter_Erledigt) + ")");
			}
		});

		// Same pattern as the Alle listener, with Offen as the filter.
		Eintraege_Offen_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					Eintraege_Alle_CheckBox.setChecked(false);
					Eintraege_Erledigt_CheckBox.setChecked(false);
				}
				if (!Eintraege_Alle_CheckBox.isChecked() && !Eintraege_Erledigt_CheckBox.isChecked()) {
					Eintraege_Offen_CheckBox.setChecked(true);
				}
				Aufgaben_MyAdapter.clear();
				Aufgaben_MyAdapter.addAll(generateData("Offen", ""));
				Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(Counter_Offen + Counter_Erledigt) + ")");
				Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(Counter_Offen) + ")");
				Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(Counter_Erledigt) + ")");
			}
		});

		// Same pattern as the Alle listener, with Erledigt as the filter.
		Eintraege_Erledigt_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					Eintraege_Alle_CheckBox.setChecked(false);
					Eintraege_Offen_CheckBox.setChecked(false);
				}
				if (!Eintraege_Alle_CheckBox.isChecked() && !Eintraege_Offen_CheckBox.isChecked()) {
					Eintraege_Erledigt_CheckBox.setChecked(true);
				}
				Aufgaben_MyAdapter.clear();
				Aufgaben_MyAdapter.addAll(generateData("Erledigt", ""));
				Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(Counter_Offen + Counter_Erledigt) + ")");
				Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(Counter_Offen) + ")");
				Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(Counter_Erledigt) + ")");
			}
		});
	}

	/**
	 * Parses every record in AnmeldungActivity.Aufgaben_Eingang, split on '#', and returns the
	 * rows for Filter. An empty Suche means no text match. A record with fewer than nine fields is
	 * left out.
	 */
	public ArrayList<Aufgaben_ListView_Item> generateData(String Filter, String Suche) {

		// Starting from zero makes the counters describe only this call's records.
		Counter_Erledigt = 0;
		Counter_Offen = 0;

		ArrayList<Aufgaben_ListView_Item> items = new ArrayList<Aufgaben_ListView_Item>();
		try {
			for (int i = 0; i < AnmeldungActivity.Aufgaben_Eingang.size(); i++) {
				// split takes a regex, so the separator is quoted. split also drops trailing empty
				// strings, so a record like "a#b#c#d#e#f#g#h#" gives eight fields and is skipped
				// below.
				String[] segs = AnmeldungActivity.Aufgaben_Eingang.get(i).split(Pattern.quote("#"));
				if (segs.length < 9)
					continue;
				// Field order is 0 ID, 2 client, 3 project number, 4 project name, 5 priority, 6
				// task, 7 to-do date, 8 done date; field 1 is not read.
				String ID = segs[0];
				String Projektnummer = segs[3];
				String Projektname = segs[4];
				String Prio = segs[5];
				String Klient = segs[2];
				String Aufgabe = segs[6];
				String ToDo_Date = segs[7];
				String Done_Date = segs[8];

				// Suche
				if (Suche.length() > 0) {
					if (Filter == "Alle") {
						if (ID.contains(Suche) || Projektnummer.contains(Suche) || Projektname.contains(Suche) || Prio.contains(Suche) || Klient.contains(Suche) || Aufgabe.contains(Suche) || ToDo_Date.contains(Suche) || Done_Date.contains(Suche)) {
							items.add(new Aufgaben_ListView_Item(ID, Projektnummer, Projektname, Prio, Klient, Aufgabe, ToDo_Date, Done_Date));
							// A done date of exactly "-" marks the task as open; any other value,
							// even an empty one, counts as done.
							if (Done_Date.equals("-")) {
								Counter_Offen++;
							} else {
								Counter_Erledigt++;
							}
						}
					} else if (Filter == "Offen") {
						if (ID.contains(Suche) || Projektnummer.contains(Suche) || Projektname.contains(Suche) || Prio.contains(Suche) || Klient.contains(Suche) || Aufgabe.contains(Suche) || ToDo_Date.contains(Suche) || Done_Date.contains(Suche)) {
							// Records of the other kind are still counted though not listed, so
							// the labels give totals for the whole match, not only for the rows
							// shown.
							if (Done_Date.equals("-")) {
								Counter_Offen++;
								items.add(new Aufgaben_ListView_Item(ID, Projektnummer, Projektname, Prio, Klient, Aufgabe, ToDo_Date, Done_Date));
							} else {
								Counter_Erledigt++;
							}
						}
					} else if (Filter == "Erledigt") {
						if (ID.contains(Suche) || Projektnummer.contains(Suche) || Projektname.contains(Suche) || Prio.contains(Suche) || Klient.contains(Suche) || Aufgabe.contains(Suche) || ToDo_Date.contains(Suche) || Done_Date.contains(Suche)) {
							if (!Done_Date.equals("-")) {
								Counter_Erledigt++;
								items.add(new Aufgaben_ListView_Item(ID, Projektnummer, Projektname, Prio, Klient, Aufgabe, ToDo_Date, Done_Date));
							} else {
								Counter_Offen++;
							}
						}
					}
				} else // Filter
				if (Filter == "Alle") {
					items.add(new Aufgaben_ListView_Item(ID, Projektnummer, Projektname, Prio, Klient, Aufgabe, ToDo_Date, Done_Date));
					if (Done_Date.equals("-")) {
						Counter_Offen++;
					} else {
						Counter_Erledigt++;
					}
				} else if (Filter == "Offen") {
					// Same counting as the search branch, just without the text test.
					if (Done_Date.equals("-")) {
						Counter_Offen++;
						items.add(new Aufgaben_ListView_Item(ID, Projektnummer, Projektname, Prio, Klient, Aufgabe, ToDo_Date, Done_Date));
					} else {
						Counter_Erledigt++;
					}
				} else if (Filter == "Erledigt") {
					if (!Done_Date.equals("-")) {
						Counter_Erledigt++;
						items.add(new Aufgaben_ListView_Item(ID, Projektnummer, Projektname, Prio, Klient, Aufgabe, ToDo_Date, Done_Date));
					} else {
						Counter_Offen++;
					}
				}
			}
		} catch (Exception e) {
			// Any exception while parsing, such as a null entry in the list, makes the method
			// return null instead of the rows gathered so far.
			items = null;
		}
		return items;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aufgaben, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are found by their titles, so these strings must match the menu resource. While
		// searching, the start, reset and text items show and Suchen hides; otherwise the reverse.
		if (show_eintraege_start_search) {
			for (int i = 0; i < menu.size(); i++) {
				Log.i("onPrepareOptionsMenu", menu.getItem(i).getTitle().toString());
				if (menu.getItem(i).getTitle().equals("Suche starten")) {
					menu.getItem(i).setVisible(true);
				} else if (menu.getItem(i).getTitle().equals("Suche zurücksetzen")) {
					menu.getItem(i).setVisible(true);
				} else if (menu.getItem(i).getTitle().equals("txtSuche")) {
					menu.getItem(i).setVisible(true);
				} else if (menu.getItem(i).getTitle().equals("Suchen")) {
					menu.getItem(i).setVisible(false);
				}
			}
		}

		else {
			for (int i = 0; i < menu.size(); i++) {
				Log.i("onPrepareOptionsMenu", menu.getItem(i).getTitle().toString());
				if (menu.getItem(i).getTitle().equals("Suche starten")) {
					menu.getItem(i).setVisible(false);
				} else if (menu.getItem(i).getTitle().equals("Suche zurücksetzen")) {
					menu.getItem(i).setVisible(false);
				} else if (menu.getItem(i).getTitle().equals("txtSuche")) {
					menu.getItem(i).setVisible(false);
				} else if (menu.getItem(i).getTitle().equals("Suchen")) {
					menu.getItem(i).setVisible(true);
				}
			}
		}

		// Returning true lets the prepared menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		invalidateOptionsMenu();
		boolean returnValue = true;
		Log.d("onOptionsItemSelected", String.valueOf(item.getItemId()));
		switch (item.getItemId())

		{
		case R.id.aufgaben_start_search:
			Log.i("onOptionsItemSelected", "eintraege_start_search");

			// The filter comes from the checked box, so a search keeps the current Alle, Offen or
			// Erledigt choice.
			EditText txtSearch = (EditText) findViewById(R.id.aufgaben_txt_search);
			Aufgaben_MyAdapter.clear();
			if (Eintraege_Alle_CheckBox.isChecked()) {
				Aufgaben_MyAdapter.addAll(generateData("Alle", txtSearch.getText().toString()));
			} else if (Eintraege_Offen_CheckBox.isChecked()) {
				Aufgaben_MyAdapter.addAll(generateData("Offen", txtSearch.getText().toString()));
			} else if (Eintraege_Erledigt_CheckBox.isChecked()) {
				Aufgaben_MyAdapter.addAll(generateData("Erledigt", txtSearch.getText().toString()));
			}
			// The labels take the counters that the generateData call just above left behind, so
			// they show the totals for the search match.
			Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(Counter_Offen + Counter_Erledigt) + ")");
			Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(Counter_Offen) + ")");
			Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(Counter_Erledigt) + ")");

			returnValue = true;
			break;

		case R.id.aufgaben_cancel_search:
			Log.i("onOptionsItemSelected", "eintraege_cancel_search");
			// Clearing the flag and the text, then reloading with an empty search, brings back the
			// full list for the current box.
			show_eintraege_start_search = false;
			EditText txtSearch2 = (EditText) findViewById(R.id.aufgaben_txt_search);
			txtSearch2.setText("");
			Aufgaben_MyAdapter.clear();
			if (Eintraege_Alle_CheckBox.isChecked()) {
				Aufgaben_MyAdapter.addAll(generateData("Alle", ""));
			} else if (Eintraege_Offen_CheckBox.isChecked()) {
				Aufgaben_MyAdapter.addAll(generateData("Offen", ""));
			} else if (Eintraege_Erledigt_CheckBox.isChecked()) {
				Aufgaben_MyAdapter.addAll(generateData("Erledigt", ""));
			}
			Eintraege_Alle_CheckBox.setText("Alle (" + String.valueOf(Counter_Offen + Counter_Erledigt) + ")");
			Eintraege_Offen_CheckBox.setText("Offen (" + String.valueOf(Counter_Offen) + ")");
			Eintraege_Erledigt_CheckBox.setText("Erledigt (" + String.valueOf(Counter_Erledigt) + ")");
			returnValue = true;
			break;

		case R.id.aufgaben_search:
			Log.i("onOptionsItemSelected", "eintraege_search");
			// This only reveals the search controls; the search itself runs from the start item.
			show_eintraege_start_search = true;
			returnValue = true;
			break;

		default:
			// Items not handled here go to the base class, and its result is returned.
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
}
