/*
 * Holds static state shared across screens: the flag Automatische_Anmeldung_Blockieren (false at
 * start), one reference slot per screen, and the fields of the task that AufgabeBearbeitenActivity
 * shows.
 */
package com.example.pct_tdl;

import android.app.Activity;

public class ActivityManager extends Activity
{
	public static boolean Automatische_Anmeldung_Blockieren = false;
	
	public static StartActivity StartActivity;
	public static AnmeldungActivity AnmeldungActivity;
	public static RegistrierenActivity RegistrierenActivity;
	public static PasswortVergessenActivity PasswortVergessenActivity;
	public static AufgabenActivity AufgabenActivity;
	public static PasswortAendernActivity PasswortAendernActivity;
	public static AufgabeBearbeitenActivity AufgabeBearbeitenActivity;
	
	static String AufgabeBearbeitenActivity_ID;
	static String AufgabeBearbeitenActivity_ToDo_Date;
	static String AufgabeBearbeitenActivity_Done_Date;
	static String AufgabeBearbeitenActivity_Klient;
	static String AufgabeBearbeitenActivity_Projektnummer;
	static String AufgabeBearbeitenActivity_Projektname;
	static String AufgabeBearbeitenActivity_Aufgabe;
	static String AufgabeBearbeitenActivity_Priorität;
}
