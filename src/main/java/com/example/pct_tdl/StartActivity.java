/*
 * Shows a start screen and keeps a MalibuCountDownTimer running while RSA keys are generated on a
 * background thread, then cancels the timer and opens AnmeldungActivity. GenerateKeysTask writes
 * the key pair as XML strings into public fields of this activity. The Back key does nothing while
 * this screen is showing.
 */
package com.example.pct_tdl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class StartActivity extends Activity
{
    View layout_warte_animation_animation_1_view;
    View layout_warte_animation_animation_2_view;
    View layout_warte_animation_animation_3_view;
    View layout_warte_animation_animation_4_view;
    View layout_warte_animation_animation_5_view;
    View layout_warte_animation_animation_6_view;
    View layout_warte_animation_animation_7_view;
    View layout_warte_animation_animation_8_view;

    private final long startTime = 50000;
    private final long interval = 150;

    /**
     * Created and started in onCreate with third argument 0, then cancelled and set to null once
     * key generation finishes.
     */
    private MalibuCountDownTimer countDownTimer;

    public RSA_Verschluesselung RSA_Verschluesselung;
    /**
     * Written by GenerateKeysTask on its worker thread. If key generation throws before they are
     * read, both key strings stay null.
     */
    public String Client_Public_Key;
    public String Client_Private_Key;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Aktivität wird in die ActivityRegistry hinzugefügt.
        ActivityRegistry.register(this);
        ActivityManager.StartActivity = StartActivity.this;

        TextView Start_Info_TextView = (TextView)findViewById(R.id.Start_Info_TextView);
        Start_Info_TextView.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView Start_Info2_TextView = (TextView)findViewById(R.id.Start_Info2_TextView);
        Start_Info2_TextView.setGravity(Gravity.CENTER_HORIZONTAL);

        layout_warte_animation_animation_1_view = findViewById(R.id.layout_warte_animation_animation_1_view);
        layout_warte_animation_animation_2_view = findViewById(R.id.layout_warte_animation_animation_2_view);
        layout_warte_animation_animation_3_view = findViewById(R.id.layout_warte_animation_animation_3_view);
        layout_warte_animation_animation_4_view = findViewById(R.id.layout_warte_animation_animation_4_view);
        layout_warte_animation_animation_5_view = findViewById(R.id.layout_warte_animation_animation_5_view);
        layout_warte_animation_animation_6_view = findViewById(R.id.layout_warte_animation_animation_6_view);
        layout_warte_animation_animation_7_view = findViewById(R.id.layout_warte_animation_animation_7_view);
        layout_warte_animation_animation_8_view = findViewById(R.id.layout_warte_animation_animation_8_view);

        countDownTimer = new MalibuCountDownTimer(startTime, interval, 0);
        countDownTimer.start();

        GenerateKeysTask task = new GenerateKeysTask();
        task.execute();
    }

    @Override
    public void onBackPressed()
    {
         // Deaktiviert Zurück-Feature.
    }

    private class GenerateKeysTask extends AsyncTask<String, Void, String>
    {
        /**
         * Always returns "fertig", also after an exception, which is only logged. onPostExecute
         * therefore always goes on to the login screen, with or without keys.
         */
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                RSA_Verschluesselung = new RSA_Verschluesselung();
                RSA_Verschluesselung.GenerateKeys();
                Client_Public_Key = RSA_Verschluesselung.getXMLPublicKey();
                Client_Private_Key = RSA_Verschluesselung.getXMLPrivateKey();
            }
            catch (Exception ex)
            {
                Log.e("RSA_Verschluesselung", "C: Error", ex);
            }

            return "fertig";
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Cancels and clears the timer that onCreate started before AnmeldungActivity opens.
            // This runs on the UI thread after doInBackground has returned.
            if (result.equals("fertig"))
            {
                countDownTimer.cancel();
                countDownTimer = null;

                Intent AnmeldungActivity_Intent = new Intent(StartActivity.this, AnmeldungActivity.class);
                startActivity(AnmeldungActivity_Intent);
            }
        }
    }
}
