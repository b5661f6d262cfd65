/*
 * Keeps a static list of registered activities so they can be closed all at once or one at a time;
 * finishAll empties the list afterwards, and finishOne removes the activity it closes.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegistry  
{
	/**
	 * Created by the first register call; until then finishAll and finishOne throw
	 * NullPointerException.
	 */
	private static List<Activity> _activities;
	 
	public static void register(Activity activity)
	{
	    if(_activities == null)
	    {
	        _activities = new ArrayList<Activity>();
	    }
	    _activities.add(activity);
	}
	 
	public static void finishAll()
	{
	    for(Activity activity : _activities)
	    {
	        activity.finish();
	    }
	    // The finished screens are let go.
	    _activities.clear();
	}
	
	public static void finishOne(Activity one_activity)
    {
                // Activity.toString() gives class name and hash, so
                // "com.example.pct_tdl.AufgabenActivity@41a2" splits into four parts with part 3
                // "AufgabenActivity@41a2"; this relies on the three-part package name.
                String[] one_activity_splitter = one_activity.toString().split("\\.");
                Log.i("finishOne", String.valueOf(one_activity_splitter.length));
                Log.i("finishOne", one_activity_splitter[0]);

        for(Activity activity : _activities)
        {
                        String[] activity_splitter = activity.toString().split("\\.");

            // Compares the class name part (with instance hash) of Activity.toString()
            if(one_activity_splitter[3].equals(activity_splitter[3]))
            {
                                Log.i("finishOne", "Gefunden");

                one_activity.finish();
                
                // The break right after remove ends the for-each loop before its iterator can
                // throw ConcurrentModificationException.
                _activities.remove(one_activity);
                
                break;
            }
        }
    }
}
