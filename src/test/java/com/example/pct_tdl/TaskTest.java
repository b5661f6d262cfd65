/*
 * Robolectric tests of the task screens against the in-process `server` that AppDriver provides:
 * creating, listing, filtering, searching, marking done, deleting and editing tasks, plus direct
 * checks of AufgabenActivity.generateData and of the overdue colour. Tasks arrive as '#'-separated
 * records in the static list AnmeldungActivity.Aufgaben_Eingang; since server answers come back
 * later, tests poll that list with waitFor and use its size or content as the sign that an answer
 * arrived. loginWithTasks must run first, as it sets `main`, which newTask and openList use;
 * listOf skips login and the server and fills the list by hand.
 */
package com.example.pct_tdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TaskTest extends AppDriver {

    /**
     * Set by loginWithTasks and set again after the second login in the mark-done test; newTask
     * and openList click its buttons.
     */
    private MainActivity main;

    private MainActivity loginWithTasks(String... aufgaben) throws Exception {
        // The user is created directly on the server, so the test does not go through the app's
        // registration screens.
        server.Benutzer_Anlegen("anna", "geheim", "anna@example.com");
        main = login(start(), "anna", "geheim");
        waitFor("task list", () -> AnmeldungActivity.Aufgaben_Eingang.isEmpty());
        for (String aufgabe : aufgaben)
            newTask(aufgabe, 7, 3, 2015);
        return main;
    }

    /**
     * Fills the new-task form with fixed values and waits for the server's updated list; the day,
     * month and year are given as plain numbers and turned into spinner indexes.
     */
    private void newTask(String aufgabe, int tag, int monat, int jahr) throws Exception {
        click(main, R.id.Main_Neue_Aufgabe_Button);
        NeueAufgabeActivity neu = next(main, NeueAufgabeActivity.class);
        // Taken before the form is sent, so that the wait at the end sees exactly one new record.
        int vorher = AnmeldungActivity.Aufgaben_Eingang.size();
        type(neu, R.id.NeueAufgabe_Klient_EditText, "Kunde");
        type(neu, R.id.NeueAufgabe_PNr_EditText, "P-17");
        ((Spinner) neu.findViewById(R.id.NeueAufgabe_Prio_Spinner)).setSelection(1);
        type(neu, R.id.NeueAufgabe_Aufgabe_EditText, aufgabe);
        ((Spinner) neu.findViewById(R.id.NeueAufgabe_ToDoDate_Tag_Spinner)).setSelection(tag - 1);
        ((Spinner) neu.findViewById(R.id.NeueAufgabe_ToDoDate_Monat_Spinner)).setSelection(monat - 1);
        ((Spinner) neu.findViewById(R.id.NeueAufgabe_ToDoDate_Jahr_Spinner)).setSelection(jahr - 2014);
        click(neu, R.id.NeueAufgabe_Erstellen_Button);
        // The form closes as soon as it is sent, before the server has answered.
        assertTrue(neu.isFinishing());
        waitFor("task " + aufgabe, () -> AnmeldungActivity.Aufgaben_Eingang.size() == vorher + 1);
    }

    private AufgabenActivity openList() throws Exception {
        click(main, R.id.Main_Aufgaben_Button);
        return next(main, AufgabenActivity.class);
    }

    /**
     * A ListView holds child views only for rows on screen, counted from the first visible
     * position, so the adapter position is shifted; a row off screen gives null.
     */
    private static View row(AufgabenActivity aufgaben, int position) {
        ListView list = (ListView) aufgaben.findViewById(R.id.Aufgaben_ListView);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Built from the current date, so tests that check the current year or today's date pass on
     * any day.
     */
    private static String jahr() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    private static String heute() {
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    }

    /**
     * Checks that the form refuses an empty task and one containing '#', then that a valid task
     * reaches the list.
     */
    @Test
    public void newTaskNeedsAufgabeAndShowsInTheList() throws Exception {
        loginWithTasks();
        click(main, R.id.Main_Neue_Aufgabe_Button);
        NeueAufgabeActivity neu = next(main, NeueAufgabeActivity.class);
        // The year spinner is preselected to the current year.
        assertEquals(jahr(), ((Spinner) neu.findViewById(R.id.NeueAufgabe_ToDoDate_Jahr_Spinner)).getSelectedItem());
        click(neu, R.id.NeueAufgabe_Erstellen_Button);
        assertEquals("Bitte geben Sie eine Aufgabe ein.", toast());
        assertFalse(neu.isFinishing());
        // '#' separates the fields of a task record, so it is refused in any input.
        type(neu, R.id.NeueAufgabe_Aufgabe_EditText, "Bericht#schreiben");
        click(neu, R.id.NeueAufgabe_Erstellen_Button);
        assertEquals("Bitte verwenden Sie in Ihren Eingaben kein #.", toast());
        assertFalse(neu.isFinishing());

        newTask("Bericht schreiben", 7, 3, 2015);
        assertEquals("Der neue Eintrag wurde erstellt.", toast());
        AufgabenActivity aufgaben = openList();
        assertEquals(1, aufgaben.Aufgaben_MyAdapter.getCount());
        assertEquals("Bericht schreiben", text(row(aufgaben, 0), R.id.aufgaben_listview_row_aufgabe));
        // The due date is shown as dd.MM.yyyy with leading zeros, 7, 3, 2015 becoming
        // "07.03.2015".
        assertEquals("07.03.2015", text(row(aufgaben, 0), R.id.aufgaben_listview_row_tododate));
        assertEquals("Kunde", text(row(aufgaben, 0), R.id.aufgaben_listview_row_klient));
    }

    @Test
    public void listFiltersWithCountsAndTapShowsId() throws Exception {
        loginWithTasks("Bericht schreiben", "Rechnung prüfen");
        AufgabenActivity aufgaben = openList();
        CheckBox alle = aufgaben.findViewById(R.id.Aufgaben_Alle_CheckBox);
        CheckBox offen = aufgaben.findViewById(R.id.Aufgaben_Offen_CheckBox);
        CheckBox erledigt = aufgaben.findViewById(R.id.Aufgaben_Erledigt_CheckBox);
        assertTrue(alle.isChecked());
        assertEquals("Alle (2)", alle.getText().toString());
        // Due 07.03.2015, before today, so the date is red.
        assertEquals(Color.RED, ((TextView) row(aufgaben, 0).findViewById(R.id.aufgaben_listview_row_tododate)).getCurrentTextColor());

        ListView list = aufgaben.findViewById(R.id.Aufgaben_ListView);
        // The second task created gets ID 2, and a tap on its row shows that ID as a toast.
        list.performItemClick(row(aufgaben, 1), 1, 1);
        assertEquals("2", toast());

        // The three filter boxes act like radio buttons: checking one unchecks the others. Neither
        // task is done, so no row is left.
        erledigt.setChecked(true);
        assertFalse(alle.isChecked());
        assertEquals(0, aufgaben.Aufgaben_MyAdapter.getCount());
        offen.setChecked(true);
        assertFalse(erledigt.isChecked());
        assertEquals(2, aufgaben.Aufgaben_MyAdapter.getCount());
        assertEquals("Offen (2)", offen.getText().toString());
        assertEquals("Erledigt (0)", erledigt.getText().toString());
        // Unchecking the only checked filter is undone, so one filter is always checked.
        offen.setChecked(false);
        // The counts in the labels come from the same pass as the rows, so a search changes them
        // too (see "Alle (1)" below).
        assertTrue("one filter stays checked", offen.isChecked());
    }

    @Test
    public void searchKeepsMatchingRowsAndResetRestoresAll() throws Exception {
        loginWithTasks("Bericht schreiben", "Rechnung prüfen");
        AufgabenActivity aufgaben = openList();
        // Before a search only the "Suchen" item is visible; clicking it swaps in the text field
        // and the start and reset items.
        List<String> sichtbar = visibleMenuTitles(aufgaben);
        assertEquals(Arrays.asList("Suchen"), sichtbar);

        shadowOf(aufgaben).clickMenuItem(R.id.aufgaben_search);
        // Not read straight after the click, but waited for until the view exists.
        waitFor("search field", () -> aufgaben.findViewById(R.id.aufgaben_txt_search) != null);
        assertEquals(Arrays.asList("txtSuche", "Suche starten", "Suche zurücksetzen"), visibleMenuTitles(aufgaben));
        EditText suche = aufgaben.findViewById(R.id.aufgaben_txt_search);
        suche.setText("Rechnung");
        shadowOf(aufgaben).clickMenuItem(R.id.aufgaben_start_search);
        assertEquals(1, aufgaben.Aufgaben_MyAdapter.getCount());
        assertEquals("Rechnung prüfen", aufgaben.Aufgaben_MyAdapter.getItem(0).getAufgabe());
        assertEquals("Alle (1)", ((CheckBox) aufgaben.findViewById(R.id.Aufgaben_Alle_CheckBox)).getText().toString());

        // Resetting empties the field, brings back every task and the single "Suchen" item.
        shadowOf(aufgaben).clickMenuItem(R.id.aufgaben_cancel_search);
        assertEquals("", suche.getText().toString());
        assertEquals(2, aufgaben.Aufgaben_MyAdapter.getCount());
        assertEquals(Arrays.asList("Suchen"), visibleMenuTitles(aufgaben));
    }

    /**
     * Calls onPrepareOptionsMenu itself so that item visibility reflects the activity's current
     * state, then collects only visible titles in menu order.
     */
    private static List<String> visibleMenuTitles(AufgabenActivity aufgaben) {
        android.view.Menu menu = shadowOf(aufgaben).getOptionsMenu();
        aufgaben.onPrepareOptionsMenu(menu);
        List<String> titel = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                titel.add(menu.getItem(i).getTitle().toString());
        return titel;
    }

    @Test
    public void markDoneTurnsTheTickGreenAndTheServerKeepsTheDate() throws Exception {
        loginWithTasks("Bericht schreiben");
        AufgabenActivity aufgaben = openList();
        View zeile = row(aufgaben, 0);
        ImageButton haken = zeile.findViewById(R.id.aufgaben_listview_row_done_button);
        // The tick's image is compared by the resource it was made from: red while open, green
        // once done.
        assertEquals(R.drawable.haken_rot, shadowOf(haken.getDrawable()).getCreatedFromResId());
        haken.performClick();
        assertEquals(R.drawable.haken_gruen, shadowOf(haken.getDrawable()).getCreatedFromResId());
        // A done task's button is disabled, so it cannot be marked twice.
        assertFalse(haken.isEnabled());
        assertEquals(heute(), text(zeile, R.id.aufgaben_listview_row_donedate));
        // Marking done moves the task from the open count to the done count at once, without
        // waiting for the server.
        assertEquals("Offen (0)", ((CheckBox) aufgaben.findViewById(R.id.Aufgaben_Offen_CheckBox)).getText().toString());
        assertEquals("Erledigt (1)", ((CheckBox) aufgaben.findViewById(R.id.Aufgaben_Erledigt_CheckBox)).getText().toString());
        // a redrawn row (after scrolling) still shows the task as done
        View neuGezeichnet = aufgaben.Aufgaben_MyAdapter.getView(0, null, aufgaben.findViewById(R.id.Aufgaben_ListView));
        assertFalse(neuGezeichnet.findViewById(R.id.aufgaben_listview_row_done_button).isEnabled());

        // What the server keeps arrives with the next login.
        click(main, R.id.Main_Abmelden_Button);
        // Cleared so the wait below sees only what the new login delivers.
        AnmeldungActivity.Aufgaben_Eingang.clear();
        main = login(next(main, AnmeldungActivity.class), "anna", "geheim");
        waitFor("task list", () -> AnmeldungActivity.Aufgaben_Eingang.size() == 1);
        // Records are ID#user#Klient#PNr#PName#Prio#Aufgabe#due#done#created, so field 8 is the
        // done date, "-" while open.
        assertEquals(heute(), AnmeldungActivity.Aufgaben_Eingang.get(0).split("#")[8]);
        View neu = row(openList(), 0);
        // A done task offers no edit button.
        assertNotEquals(View.VISIBLE, neu.findViewById(R.id.aufgaben_listview_row_bearbeiten_button).getVisibility());
    }

    @Test
    public void deleteAfterConfirmation() throws Exception {
        loginWithTasks("Bericht schreiben", "Rechnung prüfen");
        AufgabenActivity aufgaben = openList();
        row(aufgaben, 0).findViewById(R.id.aufgaben_listview_row_loeschen_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Löschen?", shadowOf(dialog).getTitle().toString());
        // In this dialog the negative button is the one that confirms deletion.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The list shrinks only once the server's new list arrives.
        waitFor("shorter list from the server", () -> AnmeldungActivity.Aufgaben_Eingang.size() == 1);
        assertEquals(1, openList().Aufgaben_MyAdapter.getCount());

        // The next new task does not take the ID that the remaining task still has.
        newTask("Anruf", 7, 3, 2015);
        // Task 1 is gone and task 2 remains; an ID taken from the list size (1 + 1 = 2) would
        // replace "Rechnung prüfen", which this check would catch.
        assertTrue(AnmeldungActivity.Aufgaben_Eingang.toString().contains("Rechnung prüfen"));
    }

    @Test
    public void editOpensWithTheTasksFieldsAndReplacesTheTask() throws Exception {
        loginWithTasks();
        // Due in the current year so that the year spinner can be compared with jahr().
        newTask("Bericht schreiben", 7, 3, Integer.parseInt(jahr()));
        AufgabenActivity aufgaben = openList();
        row(aufgaben, 0).findViewById(R.id.aufgaben_listview_row_bearbeiten_button).performClick();
        AufgabeBearbeitenActivity bearbeiten = next(aufgaben, AufgabeBearbeitenActivity.class);
        // The first task of a new user has ID 1.
        assertEquals("1", ((EditText) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_ID_EditText)).getText().toString());
        assertEquals("Kunde", ((EditText) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_Klient_EditText)).getText().toString());
        assertEquals("P-17", ((EditText) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_PNr_EditText)).getText().toString());
        assertEquals("2", ((Spinner) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_Prio_Spinner)).getSelectedItem());
        assertEquals("Bericht schreiben", ((EditText) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_Aufgabe_EditText)).getText().toString());
        // Day and month spinners hold zero-padded strings, so 7 and 3 read back as "07" and "03".
        assertEquals("07", ((Spinner) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_ToDoDate_Tag_Spinner)).getSelectedItem());
        assertEquals("03", ((Spinner) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_ToDoDate_Monat_Spinner)).getSelectedItem());
        assertEquals(jahr(), ((Spinner) bearbeiten.findViewById(R.id.Aufgabe_Bearbeiten_ToDoDate_Jahr_Spinner)).getSelectedItem());

        type(bearbeiten, R.id.Aufgabe_Bearbeiten_Klient_EditText, "Kunde#2");
        click(bearbeiten, R.id.Aufgabe_Bearbeiten_Erstellen_Button);
        assertEquals("Bitte verwenden Sie in Ihren Eingaben kein #.", toast());
        assertFalse(bearbeiten.isFinishing());
        type(bearbeiten, R.id.Aufgabe_Bearbeiten_Klient_EditText, "Kunde");
        type(bearbeiten, R.id.Aufgabe_Bearbeiten_Aufgabe_EditText, "Bericht abgeben");
        click(bearbeiten, R.id.Aufgabe_Bearbeiten_Erstellen_Button);
        // A valid edit closes the screen before the server answers.
        assertTrue(bearbeiten.isFinishing());
        waitFor("replaced task", () -> AnmeldungActivity.Aufgaben_Eingang.get(0).contains("Bericht abgeben"));
        // Still one record: editing replaces the task under its ID rather than adding one.
        assertEquals(1, AnmeldungActivity.Aufgaben_Eingang.size());
        assertEquals("1", AnmeldungActivity.Aufgaben_Eingang.get(0).split("#")[0]);
        // Fields 2 to 8: Klient, PNr, an empty PName (the form was never given one), Prio "2", the
        // new Aufgabe, the due date and "-" for not done.
        assertEquals(Arrays.asList("Kunde", "P-17", "", "2", "Bericht abgeben", "07.03." + jahr(), "-"),
                Arrays.asList(AnmeldungActivity.Aufgaben_Eingang.get(0).split("#")).subList(2, 9));
    }

    /**
     * Sets up a login screen, then adds the records to the static list by hand, with no server or
     * login, opens the list screen and runs pending main-looper work before returning.
     */
    private static AufgabenActivity listOf(String... records) {
        Robolectric.buildActivity(AnmeldungActivity.class).setup();
        AnmeldungActivity.Aufgaben_Eingang.addAll(Arrays.asList(records));
        AufgabenActivity aufgaben = Robolectric.buildActivity(AufgabenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return aufgaben;
    }

    /**
     * Joins the IDs in row order, so "13" means tasks 1 and 3; this stays unambiguous only while
     * IDs are single digits.
     */
    private static String ids(List<Aufgaben_ListView_Item> items) {
        StringBuilder ids = new StringBuilder();
        for (Aufgaben_ListView_Item item : items)
            ids.append(item.getID());
        return ids.toString();
    }

    @Test
    public void generateDataFiltersCountsAndSearches() {
        // Only task 2 has a done date (03.03.2015); tasks 1 and 3 are open and belong to "Kunde
        // A".
        AufgabenActivity a = listOf(
                "1#anna#Kunde A#P1#Alpha#1#Bericht#01.01.2014#-#01.01.2014",
                "2#anna#Kunde B#P2#Beta#2#Rechnung#02.02.2015#03.03.2015#01.01.2014",
                "3#anna#Kunde A#P3#Gamma#3#Anruf#04.04.2016#-#01.01.2014");
        // The counts do not depend on the filter (2 open and 1 done for all three filters) but do
        // depend on the search: "Kunde A" keeps tasks 1 and 3, both open, giving 2 and 0.
        String[][] faelle = {
                // filter, search, rows, open count, done count
                {"Alle", "", "123", "2", "1"},
                {"Offen", "", "13", "2", "1"},
                {"Erledigt", "", "2", "2", "1"},
                {"Alle", "Kunde A", "13", "2", "0"},
                {"Erledigt", "Kunde A", "", "2", "0"},
                {"Offen", "03.03.2015", "", "0", "1"},
                {"Alle", "kunde a", "", "0", "0"},
        };
        for (String[] fall : faelle) {
            String name = fall[0] + "/" + fall[1];
            assertEquals(name, fall[2], ids(a.generateData(fall[0], fall[1])));
            // Counter_Offen and Counter_Erledigt are set by each generateData call, so they are
            // checked right after it.
            assertEquals(name, Integer.parseInt(fall[3]), a.Counter_Offen);
            assertEquals(name, Integer.parseInt(fall[4]), a.Counter_Erledigt);
        }
        // A record with only three fields is skipped rather than failing on a missing field.
        AnmeldungActivity.Aufgaben_Eingang.add("4#anna#Kunde");
        assertEquals("a short record is left out", "123", ids(a.generateData("Alle", "")));
    }

    @Test
    public void onlyDueDatesBeforeTodayAreRed() {
        AufgabenActivity a = listOf(
                "1#anna#Kunde#P1#Alpha#1#Bericht#01.01.2014#-#01.01.2014",
                "2#anna#Kunde#P2#Beta#2#Rechnung#31.12.2099#-#01.01.2014",
                "3#anna#Kunde#P3#Gamma#3#Anruf#" + heute() + "#-#01.01.2014");
        ListView list = a.findViewById(R.id.Aufgaben_ListView);
        int[] farben = new int[3];
        // Each row is built fresh with a null convertView, so its colour comes from its own due
        // date.
        for (int i = 0; i < 3; i++)
            farben[i] = ((TextView) a.Aufgaben_MyAdapter.getView(i, null, list).findViewById(R.id.aufgaben_listview_row_tododate)).getCurrentTextColor();
        assertEquals(Color.RED, farben[0]);
        assertNotEquals(Color.RED, farben[1]);
        // Only dates strictly before today are red; today and future dates are not.
        assertNotEquals("due today", Color.RED, farben[2]);
    }
}
