/*
 * Drives an eight-dot waiting animation by moving one black dot across a row of otherwise orange
 * views each time the inherited countdown ticks. The constructor passes the total run time and the
 * tick spacing to CountDownTimer and fixes which screen's views get painted. On every tick, onTick
 * advances a private step counter from 1 to 8. It then paints all eight views of the chosen screen
 * so that the view matching the step is black, and after step 8 it puts the counter back to 0 so
 * the sweep repeats. The views are not held here: each tick reads them from static members reached
 * through ActivityManager, so those members have to be set before the timer starts.
 */
package com.example.pct_tdl;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;

//1. Diese Klasse erbt von der Klasse CountDownTimer
public class MalibuCountDownTimer extends CountDownTimer
{
//1.1 Variablen deklarieren --------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private int Warte_Animation_Counter = 0; // Dieser counter entscheidet in welches view (kleiner schwarzer kreis) wir farbe reinmachen müssen
    /**
     * Android color ints are packed as ARGB, so the leading FF byte means full opacity and the
     * other three bytes carry red, green and blue. Dropping the prefix, as in 0xFFA500, would give
     * an alpha of 0, and the dot would vanish instead of turning orange. The literal is larger
     * than Integer.MAX_VALUE. Java accepts this for hex int literals and stores the bit pattern as
     * a negative int.
     */
    private int Color_Orange = 0xFFFFA500; // die Farbe Orange mit dem HexaDezimal Code
    /**
     * Color.BLACK is also fully opaque, so switching a view between the two fields changes only
     * its hue. Neither field is written after its initializer, so every tick paints with the same
     * two values.
     */
    private int Color_Black = Color.BLACK; // die Farbe Schwarz
    /**
     * Activity_Nummer is set once in the constructor and never changed, so one timer instance
     * always paints the same screen. Showing the animation on another screen needs its own timer.
     * Only the values 0 to 3 have a branch in onTick.
     */
    int Activity_Nummer; // diese hilft uns herauszufinden von welchem Activity wir kommen

    //2. Konstruktor - Erbt von der Elternklasse von CountDownTimer ----------------------------------------------------------------------------------------------------------------------------
    public MalibuCountDownTimer(long startTime, long interval, int activity)
    {
        // CountDownTimer takes the total run time and the spacing between ticks, both in
        // milliseconds. With startTime 4000 and interval 500, the platform delivers about eight
        // onTick calls, which is one full sweep of the black dot, before onFinish. A startTime
        // shorter than interval gives at most one tick, so the dot would not visibly move.
        // Constructing the timer does not run it; the countdown only begins once start() is
        // called.
        super(startTime, interval);
        this.Activity_Nummer = activity;
    }

    //3.1 OnTick Methode ------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long l)
    {
        //Warte_Animation_Counter auf eins erhöhen
        this.Warte_Animation_Counter++;
        //Wenn der Warte_Animation_Counter auf 1 ist, machen wir das erste view zu Schwarz dann so weiter
        if (Warte_Animation_Counter == 1)
        {
           // Each tick first raises the counter, then picks the pattern by the counter and the
           // target screen by Activity_Nummer. The remaining time passed in as l is never read, so
           // the pattern depends only on how many ticks have arrived. A delayed tick therefore
           // moves the dot by just one step. The counter rises even when Activity_Nummer matches no
           // branch, so an unknown Activity_Nummer leaves every view untouched while the cycle
           // keeps running. onTick is delivered on the thread whose Looper the timer was created
           // on, and it writes to views directly. The timer therefore has to be created and
           // started on the UI thread.
           if(Activity_Nummer == 0) // 0 für das StartActivity
           {
               // Step 1: view 1 black, views 2 to 8 orange. Coming from step 8, only views 1 and 8
               // actually change, yet all eight are written. This way the very first tick after
               // start() already leaves a correct row, whatever colors the layout gave the views,
               // and no block has to know which view was black before.
               ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Black);
               // ActivityManager is not imported, so the name resolves to a class in
               // com.example.pct_tdl. Adding an import of android.app.ActivityManager would make
               // the name refer to the platform class, which has no StartActivity member, and
               // these statements would no longer compile.
               ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
               ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
               ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
               ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
               ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
               ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
               ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
           }
           else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
           {
               // The AnmeldungActivity views get exactly the step-1 pattern of the block above.
               // Under each counter value, the four blocks differ only in the screen they reach
               // through ActivityManager. Any change to a pattern has to be made in all four
               // blocks, or the screens stop behaving alike.
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Black);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
               ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
           }
           else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
           {
               // The eight writes run back to back within one onTick call on the UI thread, so no
               // frame is drawn between them. The user never sees a row with two black dots, or
               // with none, while the pattern is being changed.
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Black);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
               ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
           }
           else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
           {
               // setBackgroundColor recolors a background that is already a plain ColorDrawable;
               // otherwise it replaces the background drawable with a new plain color. Whatever
               // background the layout set for these views is therefore replaced from the first
               // tick on.
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Black);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
               ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
           }
        }
        else if (Warte_Animation_Counter == 2)
        {
            // Step 2. A sweep of eight steps takes eight ticks, so its length is eight times the
            // interval given to the constructor. With an interval of 150 ms the dot crosses the
            // row in about 1.2 s, and a startTime of 6000 ms allows about forty ticks, or five
            // sweeps.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                // View 1 was black after step 1, and writing it orange here is what erases the
                // previous dot. Without this write, a trail of black views would be left behind
                // the moving one.
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Black);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                // The checks on Activity_Nummer form a single else-if chain, so a tick paints at
                // most one screen, even if several of these screens exist at the same time.
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Black);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {
                // This instance does not touch the views of the other three screens, so whatever
                // is shown on them stays until something else repaints them.
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Black);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                // The counter belongs to each instance. Two timers with the same Activity_Nummer
                // each keep their own counter and each rewrite the whole row. The visible dot then
                // jumps between the two positions, with each timer's tick setting its own step.
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Black);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
        }
        else if (Warte_Animation_Counter == 3)
        {
            // Step 3. Traced from start(): ticks 1, 2 and 3 raise the counter to 1, 2 and 3 and
            // blacken views 1, 2 and 3. Tick 8 blackens view 8 and resets the counter, so tick 9
            // raises it to 1 and the sweep begins again at view 1.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Black);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                // On AnmeldungActivity the row after this step reads orange, orange, black, then
                // five times orange, the same as on the other screens at step 3.
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Black);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {
                // Every tick on a known screen makes eight setBackgroundColor calls, and each call
                // may schedule a redraw of its view. With a 100 ms interval that is 80 calls a
                // second, and 64 calls per full sweep whatever the interval.
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Black);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                // This class compiles only while each of the four screens reached through
                // ActivityManager offers all eight view members referenced here, thirty-two in
                // total.
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Black);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
        }
        else if (Warte_Animation_Counter == 4)
        {
            // Step 4. The counter changes only through the increment at the top of onTick and the
            // reset to 0 at step 8. On entering this chain it therefore lies between 1 and 8, and
            // exactly one step branch runs per tick.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Black);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                // If the interval is shorter than the time between two display frames, for example
                // 10 ms against roughly 16 ms at 60 Hz, some steps are painted and overwritten
                // before any frame shows them. The dot then appears to skip views.
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Black);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {

                // The step number and the number in the view's member name match in every block,
                // so step k blackens view k and no other view.
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Black);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                // Adding a ninth view would need a ninth step branch, a ninth write in every block
                // and the reset moved from step 8 to step 9. Without all three, the new view is
                // either never painted or never reached.
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Black);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
        }
        else if (Warte_Animation_Counter == 5)
        {
            // Step 5. When the countdown runs out or is cancelled, onFinish does nothing and no
            // further tick arrives. The row keeps the last painted pattern, here view 5 black,
            // until something repaints it.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Black);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                // On AnmeldungActivity the black dot now sits on the fifth of eight views, so four
                // orange views come before it and three after it.
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Black);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {
                // Each member is read and dereferenced when its step is reached. A member that is
                // still null at that moment makes this statement throw a NullPointerException out
                // of onTick.
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Black);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Black);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
        }
        else if (Warte_Animation_Counter == 6)
        {
            // Step 6. Calling start() again on the same instance does not reset this class's
            // counter. If the timer stopped after step 6, the first tick after the restart paints
            // step 7, not step 1. The counter is private and only onTick writes it, so a sweep
            // that starts at view 1 needs a new instance.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Black);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                // A fifth screen would need a new Activity_Nummer value and its own block in every
                // one of the eight step branches. If it were added to only some steps, its dot
                // would stay put during the others.
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Black);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Black);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Black);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
        }
        else if (Warte_Animation_Counter == 7)
        {
            // Step 7, the second-to-last position. The next tick paints step 8, and only after
            // that does the counter wrap around.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Black);
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                // At this step view 6 turns back to orange and view 7 goes black. View 8 has been
                // orange since step 1 of this sweep repainted it.
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Black);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Black);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Black);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Orange);
            }
        }
        else if (Warte_Animation_Counter == 8) // Am ende wird unser Counter wieder 0 gesetzt und die Animation startet wieder von anfang
        {
            // Step 8 paints first and resets afterwards, so view 8 stays black for one whole
            // interval, like every other view, before step 1 follows.
            if(Activity_Nummer == 0) // 0 für das StartActivity
            {
                ActivityManager.StartActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.StartActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                // View 8 black, views 1 to 7 orange. The next tick's step 1 writes view 8 back to
                // orange, which closes the loop.
                ActivityManager.StartActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Black);
            }

            else if(Activity_Nummer == 1) // 1 für das AnmeldungActivity
            {
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.AnmeldungActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Black);
            }
            else if(Activity_Nummer == 2) // 2 für das RegistrierenActivity
            {
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.RegistrierenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Black);
            }
            else if(Activity_Nummer == 3) // 3 für das PasswortVergessenActivity
            {
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_1_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_2_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_3_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_4_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_5_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_6_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_7_view.setBackgroundColor(Color_Orange);
                ActivityManager.PasswortVergessenActivity.layout_warte_animation_animation_8_view.setBackgroundColor(Color_Black);
            }

            // The reset must be 0 rather than 1, because the increment at the top of onTick runs
            // before the comparisons: the next tick turns 0 into 1 and paints step 1. Setting 1
            // here would make the next tick jump straight to step 2 and skip view 1. Because the
            // counter never exceeds 8, the chain needs no branch for any other value.
            this.Warte_Animation_Counter = 0;
        }
    }
//3.2 OnFinish Methode ----------------------------------------------------------------------------------------------------------------------------------------------------------------
// Wir brauchen es nicht in unseren Code
    @Override
    public void onFinish()
    {

    }

}
