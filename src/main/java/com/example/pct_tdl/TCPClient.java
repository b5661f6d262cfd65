/*
 * Runs one blocking TCP session with the server on the calling thread. run loads the address and
 * port from Einstellungen, connects, and sends an opening '#'-separated request chosen by
 * Parameter. It then reads lines until stopped or until the server closes the connection. On
 * Registrieren, Authentifizierung or Passwort vergessen replies, it stores the reply's ID and
 * decrypted AES key in AnmeldungActivity's static fields and answers with AES-encrypted form
 * input. Every received line reaches the listener, and sendMessage only sends once run has created
 * the writer.
 */
package com.example.pct_tdl;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TCPClient
{
    /**
     * Receives each raw server line, plus the status strings "Error" and
     * "Verbindung_Nicht_Möglich".
     */
    private OnMessageReceived mMessageListener = null;
    /**
     * Loop flag for run; it is cleared by stopClient, by the Benutzername_Nintendo_Vorhanden reply
     * and by handshake failures, and is checked only between reads.
     */
    private boolean mRun = false;
    PrintWriter out;
    BufferedReader in;
    /**
     * Holds the line currently being processed and is reset to null after each loop pass.
     */
    private String Empfangene_Nachricht;
    /**
     * These defaults are overwritten by every call to run, so they only hold until the first
     * connection attempt.
     */
    public static String SERVERIP="192.168.0.100"; // Server IP
    public static int SERVERPORT=7730;

    /**
     *  Constructor of the class. OnMessageReceived listens for the messages received from server
     */
    public TCPClient(OnMessageReceived listener)
    {
        mMessageListener = listener;
    }
    /**
     *  Sends the message entered by client to the server
     *  @param message text entered by client
     */
    public void sendMessage(String message){
        // Until run assigns out, messages are dropped silently, and they are also dropped once
        // checkError reports an earlier write failure, because PrintWriter swallows IOExceptions
        // instead of throwing.
        if (out != null && !out.checkError())
        {
            out.println(message);
            out.flush();
            Log.e("TCP-Client", "C: Sent: "+message);
        }
    }
    public void stopClient(){
        // A blocked readLine is not interrupted; the loop only exits after the next line arrives
        // or the socket closes.
        mRun = false;
    }
    public void run(String Parameter, String Benutzername)
    {
        mRun = true;
        try
        {
            Einstellungen Einstellungen1=new Einstellungen();
            SERVERIP = Einstellungen1.load_IP_Adresse();
            // A non-numeric port throws NumberFormatException, which is handled by the outer catch
            // like a failed connection.
            SERVERPORT = Integer.parseInt(Einstellungen1.load_Port());
            //IP Adresse und Port des Servers wurden aus den Einstellungen geladen
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);//Server IP
            Log.e("TCP-Client", "C: Connecting...");
            Socket socket = new Socket();
            // Socket mit der IP Adresse des Servers und dem Port verbinden
            socket.connect(new InetSocketAddress(serverAddr, SERVERPORT), 10000);
            try
            {
                // A failure here, or any later failure before the loop ends, is only logged by the
                // inner catch; the socket is closed and the listener gets no status string.
                String WAN_IP= URLConnectionReader.getText("http://wan-ip.example/ip.php"); // WAN IP abfragen
                // The writer must exist before the first sendMessage call, or that call is
                // dropped.
                out = new PrintWriter( new BufferedWriter( new OutputStreamWriter(socket.getOutputStream())),true);
                //Senden Anmeldedaten
                if(Parameter.length()>0){
                    if(Parameter.equals("Registrieren"))
                        sendMessage("PCT-TDL - Client#"+WAN_IP+"#"+Benutzername+"#Registrieren#"+ActivityManager.StartActivity.Client_Public_Key);
                    else if (Parameter.equals("Passwort vergessen"))
                        sendMessage("PCT-TDL - Client#"+WAN_IP+"#"+Benutzername+"#Passwort vergessen#"+ActivityManager.StartActivity.Client_Public_Key);
                }
                else sendMessage("PCT-TDL - Client#"+WAN_IP+"#"+AnmeldungActivity.Benutzername+"#Anmeldung#"+ActivityManager.StartActivity.Client_Public_Key);
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                //Solange die Verbindung besteht
                while (mRun)
                {
                    Empfangene_Nachricht = in.readLine();
                    // null: der Server hat die Verbindung geschlossen
                    if (Empfangene_Nachricht == null)
                        break;
                    Log.d("::: Nachricht vom Server :::", Empfangene_Nachricht);
                    if (Empfangene_Nachricht.length() > 0)
                    {
                        // For example, "PCT-TDL - Server#Authentifizierung#42#xyz" splits into
                        // tag, command, ID "42" and encrypted key "xyz". A server-tagged line with
                        // no '#' yields one field, so reading index 1 throws into the inner catch
                        // and ends the session.
                        String[] Nachricht_Splitter=Empfangene_Nachricht.split("#");
                        if(Nachricht_Splitter[0].equals("PCT-TDL - Server"))
                        {
                            // The session stops, but this line still reaches the listener below
                            // before the loop exits.
                            if(Nachricht_Splitter[1].equals("Benutzername_Nicht_Vorhanden"))
                                mRun=false;
                            else if(Nachricht_Splitter[1].equals("Registrieren"))
                            {
                                try {
                                    // If index 2 or 3 is missing, or decryption fails, the
                                    // exception is caught below, so the listener gets "Error" and
                                    // then the raw line.
                                    AnmeldungActivity.ID=Nachricht_Splitter[2];
                                    // The server sends the session AES key encrypted with the
                                    // client's RSA public key from the opening request, so the
                                    // matching private key decrypts it here.
                                    AnmeldungActivity.AES_Key= ActivityManager.StartActivity.RSA_Verschluesselung.Entschlüsseln(Nachricht_Splitter[3], ActivityManager.StartActivity.Client_Private_Key);
                                    AES_Verschluesselung AES_Verschluesselung1=new AES_Verschluesselung();
                                    //Senden Anmeldedaten - AES verschlüsselt
                                    sendMessage("PCT-TDL - Client#"+AnmeldungActivity.ID+"#"+AES_Verschluesselung1.Verschlüsseln("Registrieren#" +
                                            ActivityManager.RegistrierenActivity.Registrieren_Benutzername_EditText.getText().toString()+"#" +
                                            ActivityManager.RegistrierenActivity.Registrieren_Passwort_EditText.getText().toString()+"#" +
                                            ActivityManager.RegistrierenActivity.Registrieren_E_Mail_Adresse_EditText.getText().toString(),AnmeldungActivity.AES_Key));

                                }
                                catch(Exception e)
                                {
                                    Log.e("TCPClient - Authentifizierung", "S: Error", e);
                                    mMessageListener.messageReceived("Error");
                                    mRun=false;
                                }

                            }
                            else if(Nachricht_Splitter[1].equals("Authentifizierung"))
                            {
                                try
                                {
                                    // Same handshake as registration, but only the password field
                                    // is encrypted after the command name.
                                    AnmeldungActivity.ID=Nachricht_Splitter[2];
                                    AnmeldungActivity.AES_Key= ActivityManager.StartActivity.RSA_Verschluesselung.Entschlüsseln(Nachricht_Splitter[3], ActivityManager.StartActivity.Client_Private_Key);
                                    AES_Verschluesselung AES_Verschluesselung1=new AES_Verschluesselung();
                                    //Senden Anmeldedaten - AES verschlüsselt
                                    sendMessage("PCT-TDL - Client#"+AnmeldungActivity.ID+"#"+AES_Verschluesselung1.Verschlüsseln("Authentifizierung#" +
                                            AnmeldungActivity.Anmeldung_Passwort_EditText.getText().toString(),AnmeldungActivity.AES_Key));

                                }
                                catch(Exception e)
                                {
                                    Log.e("TCPClient - Authentifizierung", "S: Error", e);
                                    mMessageListener.messageReceived("Error");
                                    mRun=false;
                                }
                            }
                            else if(Nachricht_Splitter[1].equals("Passwort vergessen"))
                            {
                                try
                                {
                                    // Same handshake, and the encrypted payload carries the
                                    // username and e-mail address from the forgot-password form.
                                    AnmeldungActivity.ID=Nachricht_Splitter[2];
                                    AnmeldungActivity.AES_Key= ActivityManager.StartActivity.RSA_Verschluesselung.Entschlüsseln(Nachricht_Splitter[3], ActivityManager.StartActivity.Client_Private_Key);
                                    AES_Verschluesselung AES_Verschluesselung1=new AES_Verschluesselung();
                                    //Senden Anmeldedaten - AES verschlüsselt
                                    sendMessage("PCT-TDL - Client#"+AnmeldungActivity.ID+"#"+AES_Verschluesselung1.Verschlüsseln("Passwort vergessen#"+ActivityManager.PasswortVergessenActivity.PasswortVergessen_Benutzername_EditText.getText().toString()+"#"+
                                            ActivityManager.PasswortVergessenActivity.PasswortVergessen_E_Mail_Adresse_EditText.getText().toString(),AnmeldungActivity.AES_Key));

                                }
                                catch(Exception e)
                                {
                                    Log.e("TCPClient - Authentifizierung", "S: Error", e);
                                    mMessageListener.messageReceived("Error");
                                    mRun=false;
                                }

                            }
                        }
                    }
                    // Every non-null line is forwarded, including lines not tagged as server
                    // messages and lines that already triggered "Error".
                    if (Empfangene_Nachricht != null && mMessageListener != null)
                    {
                        mMessageListener.messageReceived(Empfangene_Nachricht);
                    }
                    Empfangene_Nachricht = null;
                }
                Log.e("RESPONSE FROM SERVER", "S: Received Message: '" + Empfangene_Nachricht + "'");
            }
            catch (Exception e)
            {
                Log.e("TCP", "S: Error", e);
            }
            finally
            {
                // The socket is closed on every path out of the inner block, including a normal
                // end of the loop.
                socket.close();
            }
        }
        catch (Exception e)
        {
            Log.e("TCP-E", "C: Error", e);
            // This is reached when loading the settings, resolving the host or connecting fails.
            mMessageListener.messageReceived("Verbindung_Nicht_Möglich");
        }
    }
    /**
     * The callback runs on the thread that called run, not necessarily the UI thread.
     */
    public interface OnMessageReceived
    {
        public void messageReceived(String message);
    }
}
