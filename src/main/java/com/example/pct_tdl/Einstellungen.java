package com.example.pct_tdl;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Has no fields and rebuilds the file path in every method, so separate instances always work on
 * the same file.
 */
public class Einstellungen {

    /**
     * Returns false only when writing the default lines throws. An existing file with content is
     * accepted as it is, even with fewer than five lines, which is why the load methods also catch
     * IndexOutOfBoundsException.
     */
    private boolean Prüfen_Ob_Einstellungs_Datei_Vorhanden() {
        boolean Datei_Anwesend = true;
        // Bezeichnung des Pfades überprüfen und bei Bedarf erstellen
        File Root_Dir = new File(Environment.getExternalStorageDirectory().getPath()+"/PCT-Software/PCT-TDL");
        if ( Root_Dir.exists() && Root_Dir.isDirectory() ) {
            Log.d("Einstellungen","Pfad existiert!");
        } else {
            Log.d("Einstellungen","Pfad existiert nicht!");
            // The result of mkdirs is not checked; if the folder could not be made, creating the
            // file below throws and the method returns false.
            Root_Dir.mkdirs();
            Log.d("Einstellungen","Pfad erstellt!");
        }

        File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
        // Eine leere Datei (z. B. nach einem fehlgeschlagenen Schreiben der Vorgaben) wird neu geschrieben.
        if (!Pfad_PCT_TDL_Einstellungen.exists() || Pfad_PCT_TDL_Einstellungen.length() == 0) {
            try {
                // createNewFile does nothing when the file exists but is empty; the stream opened
                // next truncates and fills it either way.
                Pfad_PCT_TDL_Einstellungen.createNewFile();
                FileOutputStream fOut = new FileOutputStream(Pfad_PCT_TDL_Einstellungen);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                // Each value ends with a newline so that readLine later yields one list entry per
                // setting in this fixed order.
                myOutWriter.append("192.168.0.100\n"); // IP-Adresse
                myOutWriter.append("7730\n"); // Port
                myOutWriter.append("Nein\n"); // Automatische Anmeldung deaktiviert
                myOutWriter.append("Benutzname\n"); // Benutzername
                myOutWriter.append("Passwort\n"); // Passwort

                // Closing the writer flushes its buffered characters; without it the file could
                // stay empty and the next check would write the defaults again.
                myOutWriter.close();
                fOut.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                Datei_Anwesend = false;
            }
        }
        return Datei_Anwesend;
    }

    public boolean save_IP_Adresse(String IP_Adresse) {

        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
                // The whole file is read and the reader closed before the FileWriter below
                // truncates the same path, because opening the writer first would erase the lines
                // still to be read.
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }
                bReader.close();

                // The loop acts only at index 0 and then breaks, so it amounts to a size check:
                // with at least one line, entry 0 is replaced and every line is written back with
                // a trailing newline.
                for (int index = 0; index < values.size(); index++) {

                    if (index == 0) {
                        // IP-Adresse ersetzen
                        values.set(index, IP_Adresse);
                        try
                        {
                            // FileWriter truncates the file on opening, so a write that throws
                            // part way can leave fewer lines behind; the load methods then fall
                            // back to their defaults.
                            BufferedWriter writer = new BufferedWriter(new FileWriter(Pfad_PCT_TDL_Einstellungen.toString()));
                            for (int zeilenIndex = 0; zeilenIndex < values.size(); zeilenIndex++) {
                                writer.write(values.get(zeilenIndex));
                                writer.write("\n");
                            }
                            writer.close();
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                            dateiVorhanden = false;
                        }

                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
            dateiVorhanden = false;
        }

        // false, wenn die Einstellungsdatei nicht vorhanden ist oder nicht geschrieben werden konnte
        return dateiVorhanden;
    }

    public String load_IP_Adresse() {
        String Wert;
        File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }

                bReader.close();

                // IP-Adresse ermitteln
                Wert = values.get(0);

            } else {
                Wert = "192.168.0.100";
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.e("Error: ", e.getMessage());
            Wert = "192.168.0.100";
        }
        return Wert;
    }

    public boolean save_Port(String Port) {

        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }
                bReader.close();

                for (int index = 0; index < values.size(); index++) {

                    if (index == 1) {
                        // Port ersetzen
                        values.set(index, Port);
                        try
                        {
                            BufferedWriter writer = new BufferedWriter(new FileWriter(Pfad_PCT_TDL_Einstellungen.toString()));
                            for (int zeilenIndex = 0; zeilenIndex < values.size(); zeilenIndex++) {
                                writer.write(values.get(zeilenIndex));
                                writer.write("\n");
                            }
                            writer.close();
                        }
                        catch(IOException e)
                        {
                            Log.e("Error: ", e.getMessage());
                            dateiVorhanden = false;
                        }

                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
            dateiVorhanden = false;
        }

        // false, wenn die Einstellungsdatei nicht vorhanden ist oder nicht geschrieben werden konnte
        return dateiVorhanden;
    }

    public String load_Port() {
        String Wert;
        File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }

                bReader.close();

                // Port ermitteln
                Wert = values.get(1);

            } else {
                Wert = "7730";
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.e("Error: ", e.getMessage());
            Wert = "7730";
        }

        return Wert;
    }

    public boolean save_Automatische_Anmeldung(String Wert) {

        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }
                bReader.close();

                for (int index = 0; index < values.size(); index++) {

                    if (index == 2) {
                        // Wert ersetzen
                        values.set(index, Wert);
                        try
                        {
                            BufferedWriter writer = new BufferedWriter(new FileWriter(Pfad_PCT_TDL_Einstellungen.toString()));
                            for (int zeilenIndex = 0; zeilenIndex < values.size(); zeilenIndex++) {
                                writer.write(values.get(zeilenIndex));
                                writer.write("\n");
                            }
                            writer.close();
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
        }

        // false nur, wenn die Einstellungsdatei nicht vorhanden ist
        return dateiVorhanden;
    }

    public String load_Automatische_Anmeldung() {
        String Wert;
        File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }

                bReader.close();

                // Automatische Anmeldung ermitteln
                Wert = values.get(2);

            } else {
                Wert = "Nein";
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.e("Error: ", e.getMessage());
            Wert = "Nein";
        }
        return Wert;
    }

    public boolean save_Benutzername(String Wert) {

        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }
                bReader.close();

                for (int index = 0; index < values.size(); index++) {

                    if (index == 3) {
                        // Wert ersetzen
                        values.set(index, Wert);
                        try
                        {
                            BufferedWriter writer = new BufferedWriter(new FileWriter(Pfad_PCT_TDL_Einstellungen.toString()));
                            for (int zeilenIndex = 0; zeilenIndex < values.size(); zeilenIndex++) {
                                writer.write(values.get(zeilenIndex));
                                writer.write("\n");
                            }
                            writer.close();
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
        }

        // false nur, wenn die Einstellungsdatei nicht vorhanden ist
        return dateiVorhanden;
    }

    public String load_Benutzername() {
        String Wert;
        File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }

                bReader.close();

                // Benutzername ermitteln
                Wert = values.get(3);

            } else {
                Wert = "";
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.e("Error: ", e.getMessage());
            Wert = "";
        }
        return Wert;
    }

    /**
     * The password reaches SharedPreferences only when the file has at least five lines, since
     * that store happens inside the index-4 branch; with fewer lines neither the preferences nor
     * the file are changed.
     */
    public boolean save_Passwort(String Wert) {

        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }
                bReader.close();

                for (int index = 0; index < values.size(); index++) {

                    if (index == 4) {
                        // Das Passwort wird im privaten Speicher der App abgelegt; die Datei auf dem
                        // gemeinsamen Speicher behält nur den Platzhalter der Vorgabe.
                        ActivityManager.AnmeldungActivity.getSharedPreferences("PCT-Einstellungen", Context.MODE_PRIVATE).edit().putString("Passwort", Wert).apply();
                        values.set(index, "Passwort");
                        try
                        {
                            BufferedWriter writer = new BufferedWriter(new FileWriter(Pfad_PCT_TDL_Einstellungen.toString()));
                            for (int zeilenIndex = 0; zeilenIndex < values.size(); zeilenIndex++) {
                                writer.write(values.get(zeilenIndex));
                                writer.write("\n");
                            }
                            writer.close();
                        }
                        catch(IOException e)
                        {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
        }

        // false nur, wenn die Einstellungsdatei nicht vorhanden ist
        return dateiVorhanden;
    }

    public String load_Passwort() {
        String Wert;
        File Pfad_PCT_TDL_Einstellungen = new File(Environment.getExternalStorageDirectory().getPath() + "/PCT-Software/PCT-TDL/PCT-Einstellungen.txt");
        boolean dateiVorhanden = Prüfen_Ob_Einstellungs_Datei_Vorhanden();

        try {
            if (dateiVorhanden) {
                BufferedReader bReader = new BufferedReader(new FileReader(Pfad_PCT_TDL_Einstellungen.toString()));

                // Zeilen der Datei einlesen
                ArrayList<String> values = new ArrayList<String>();
                while (true) {
                    String line = bReader.readLine();
                    if (line == null)
                        break;
                    values.add(line);
                }

                bReader.close();

                // Passwort ermitteln (aus dem privaten Speicher; sonst aus einer älteren Datei)
                Wert = ActivityManager.AnmeldungActivity.getSharedPreferences("PCT-Einstellungen", Context.MODE_PRIVATE).getString("Passwort", values.get(4));

            } else {
                Wert = "";
            }
        } catch (IOException | IndexOutOfBoundsException e) {
            Log.e("Error: ", e.getMessage());
            Wert = "";
        }
        return Wert;
    }
}
