/*
 * Serves as the main menu after login: each of seven black buttons with white text either opens
 * another screen or ends the session. Opening a screen only starts the target activity and leaves
 * this one underneath. Logging out and quitting both first stop the shared client in
 * AnmeldungActivity.mTcpClient. Logging out then starts AnmeldungActivity with its static flag
 * set, while quitting closes every activity registered in ActivityRegistry, which onCreate joins.
 * The back key offers the same two choices in a dialog whose title parts colorAlertDialogTitle
 * then tints.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity {
	
	//##########################################################
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the findViewById calls below, which would return null for
		// views not yet inflated.
		setContentView(R.layout.activity_main);
		
		// Orientation -> Portrait; kein Umschalten
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Add this Activity to the activity registry
		ActivityRegistry.register(this);
		
		// Button "Neue Aufgabe eintragen".
		Button Main_Neuer_Eintrag_Button = (Button) findViewById(R.id.Main_Neue_Aufgabe_Button);
		Main_Neuer_Eintrag_Button.setTextColor(Color.WHITE); // Textfarbe.
		Main_Neuer_Eintrag_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
		// Each listener is an anonymous class, so it uses MainActivity.this as the Context; plain
		// this would be the listener itself.
		Main_Neuer_Eintrag_Button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v)
		{
			Intent in = new Intent(MainActivity.this, NeueAufgabeActivity.class); // NeueAufgabeActivity aufrufen.
			// No finish() follows, so leaving the new screen with back returns to this menu.
			startActivity(in);
		}
		});
		
		// Button "Aufgaben Liste ausgeben".
		Button Main_Einträge_Button = (Button) findViewById(R.id.Main_Aufgaben_Button);
		Main_Einträge_Button.setTextColor(Color.WHITE); // Textfarbe.
		Main_Einträge_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
		Main_Einträge_Button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v)
		{
			Intent EintraegeActivity_Intent = new Intent(MainActivity.this, AufgabenActivity.class); // AufgabenActivity aufrufen.
			startActivity(EintraegeActivity_Intent);
		}
		});
		
		// Button "Info".
		Button Main_Info_Button = (Button) findViewById(R.id.Main_Info_Button);
						   Main_Info_Button.setTextColor(Color.WHITE); // Textfarbe.
						   Main_Info_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
						   Main_Info_Button.setOnClickListener(new View.OnClickListener() {
			              public void onClick(View v)
			            		      {              
			            	             
			            	             Intent in = new Intent(MainActivity.this, InfoActivity.class);
			                             startActivity(in);
			            		      }
		               });
		
		// Button "Changelog".
		Button Main_Changelog_Button = (Button) findViewById(R.id.Main_Changelog_Button);
			   Main_Changelog_Button.setTextColor(Color.WHITE); // Textfarbe.
			   Main_Changelog_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
			   Main_Changelog_Button.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v)
             		      {                                
             	                Intent Changelog_Intent = new Intent(MainActivity.this, ChangelogActivity.class);
                                startActivity(Changelog_Intent);
             		      }
		        });
			   
		// Button "Passwort Ändern".
		Button Main_Passwort_Aendern_Button = (Button) findViewById(R.id.Main_Passwort_Aendern_Button);
		       Main_Passwort_Aendern_Button.setTextColor(Color.WHITE); // Textfarbe.
		       Main_Passwort_Aendern_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
			   Main_Passwort_Aendern_Button.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v)
	         		      {                                
	         	         Intent PasswortAendernActivity_Intent = new Intent(MainActivity.this, PasswortAendernActivity.class);
                         startActivity(PasswortAendernActivity_Intent);
	         		      }
		       });
			   
		// Button "Abmelden".
		Button Main_Abmelden_Button = (Button) findViewById(R.id.Main_Abmelden_Button);
		       Main_Abmelden_Button.setTextColor(Color.WHITE); // Textfarbe.
		       Main_Abmelden_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
			   Main_Abmelden_Button.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v)
	         		  {
	        	         //TCPClient Socket Streams schließen.
	                     AnmeldungActivity.mTcpClient.stopClient();
	                      
	        	         // The flag is set before startActivity, so it is already true when
	        	         // AnmeldungActivity is created; this activity is not finished here.
	        	         AnmeldungActivity.LastActivity_Gleich_MainActivity = true;
	        	         Intent AnmeldungActivity_Intent = new Intent(MainActivity.this, AnmeldungActivity.class); // "Intent" Objekt erzeugen.
	        	         startActivity(AnmeldungActivity_Intent);							               // "AnmeldungActivity" starten.
	        	          
	         		  }
		       });
			   
		// Button "Beenden".
		Button Main_Beenden_Button = (Button) findViewById(R.id.Main_Beenden_Button);
		       Main_Beenden_Button.setTextColor(Color.WHITE); // Textfarbe.
		       Main_Beenden_Button.setBackgroundColor(Color.BLACK); // HintergrundFarbe.
			   Main_Beenden_Button.setOnClickListener(new View.OnClickListener() {
	           // Unlike logging out, nothing new is started: after the client is stopped,
	           // finishAll closes every registered activity, this one included.
	           public void onClick(View v)
	         		      {
	        	         //TCPClient Socket Streams schließen.
	                     AnmeldungActivity.mTcpClient.stopClient();
	                     
	                     // Alle Activities schließen.
	                     ActivityRegistry.finishAll();
	                      
	         		      }
    });
		       
		//##########################################################
			   
	}
	
	//##########################################################
	
		@Override
		public void onBackPressed()
		{
			 // Replaces the default back behaviour, which would finish this activity, with a
			 // choice; super.onBackPressed is never called.
			 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			 builder.setTitle("Abmelden oder Beenden?");
			 builder.setMessage("Wollen Sie die Software abmelden oder beenden?");
			 // The negative button logs out and the positive one quits; each dismisses the dialog
			 // first and then repeats the steps of the matching button above.
			 builder.setNegativeButton("abmelden", new DialogInterface.OnClickListener()
			 {
			 @Override
			 public void onClick(DialogInterface dialog, int which)
			 {
				 //AlertDialog verlassen.
				 dialog.dismiss();
				 
				  //TCPClient Socket Streams schließen.
                  AnmeldungActivity.mTcpClient.stopClient();
                   
				 AnmeldungActivity.LastActivity_Gleich_MainActivity = true;
				 Intent AnmeldungActivity_Intent = new Intent(MainActivity.this, AnmeldungActivity.class); // "Intent" Objekt erzeugen.
	        	 startActivity(AnmeldungActivity_Intent);							               // "AnmeldungActivity" starten.
			 }
			 });
			 
			 builder.setPositiveButton("beenden", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which)
			 {
				//AlertDialog verlassen.
				dialog.dismiss();
				
				//TCPClient Socket Streams schließen.
                AnmeldungActivity.mTcpClient.stopClient();
				 
				// Alle Activities schließen.
	             ActivityRegistry.finishAll();
			 }
			 });
			 
			 
			 
			 AlertDialog alert = builder.create();
			 alert.show();
			 
			 // ARGB value with full alpha. The tint is applied after show(), because the dialog's
			 // title views are only created when it is shown; called earlier, the lookups would
			 // find nothing and change nothing.
			 int Color_Orange = 0xFFFFA500;
			 
		    	    // Titel, Trennlinie und Icon einfärben.
		     	    colorAlertDialogTitle(alert, Color_Orange);
			 
		}
	
		//##########################################################
		  
	     /*
		  * This method colors the title, the title divider and the icon of the dialog
		  * in the given color, as far as they exist.
		  *
		  * @param dialog
		  * @param color
		  */
		 public static void colorAlertDialogTitle(AlertDialog dialog, int color)
		 {
		     // getIdentifier gets the full "package:type/name" form here, so its type and package
		     // arguments are null; it returns 0 when the platform has no such id, and that part is
		     // then skipped.
		     int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		     if (dividerId != 0)
		     {
		         // Even with a valid id the view may be missing from this dialog's layout, hence
		         // the second null check.
		         View divider = dialog.findViewById(dividerId);
		         if (divider != null)
		         {
		             divider.setBackgroundColor(color);
		         }
		     }
		      
		     int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
		     if (textViewId != 0)
		     {
		         TextView tv = (TextView) dialog.findViewById(textViewId);
		         if (tv != null)
		         {
		             tv.setTextColor(color);
		         }
		     }
		      
		     int iconId = dialog.getContext().getResources().getIdentifier("android:id/icon", null, null);
		     if (iconId != 0)
		     {
		         ImageView icon = (ImageView) dialog.findViewById(iconId);
		         if (icon != null)
		         {
		             // setColorFilter tints the icon image with the colour; the icon keeps its
		             // shape.
		             icon.setColorFilter(color);
		         }
		     }
		 }
	 
		//##########################################################
	
}
