/*
 * Stand-in for "PCT-TDL - Server", the task server of the app, which cannot be had here. A small
 * working replacement: it speaks the app's protocol over TCP (see README.md), keeps users and
 * their tasks in memory, and answers each request from what it holds. It sends no mail: a reset
 * password is printed on its console. On the same port it answers an HTTP GET with the caller's
 * address, so that the app's WAN-IP query reaches it through the JVM's http.proxyHost and
 * http.proxyPort.
 *
 * Start: java stubs/server/PctTdlServer.java [port]   (7730 when no port is given)
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PctTdlServer {

    private static final String SERVER = "PCT-TDL - Server";
    private static final String CLIENT = "PCT-TDL - Client";

    private static class Benutzer {
        String Passwort;
        final String E_Mail;
        // task ID -> record of ten fields, as the app's AnmeldungActivity.Aufgaben_Eingang holds it
        final Map<String, String[]> Aufgaben = new LinkedHashMap<>();

        Benutzer(String Passwort, String E_Mail) {
            this.Passwort = Passwort;
            this.E_Mail = E_Mail;
        }
    }

    private final Map<String, Benutzer> benutzer = new HashMap<>();
    private final Set<Socket> verbindungen = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket serverSocket;
    private int letzte_ID = 0;

    public PctTdlServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        PctTdlServer server = new PctTdlServer(args.length > 0 ? Integer.parseInt(args[0]) : 7730);
        System.out.println(SERVER + " (stand-in) on 127.0.0.1:" + server.getPort());
        server.start();
    }

    public void start() {
        Thread annehmen = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    verbindungen.add(socket);
                    Thread t = new Thread(() -> Verbindung(socket));
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        annehmen.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : verbindungen)
            socket.close();
    }

    /** Adds a user; false when the name is taken. */
    public synchronized boolean Benutzer_Anlegen(String name, String passwort, String e_mail) {
        if (name.isEmpty() || benutzer.containsKey(name))
            return false;
        benutzer.put(name, new Benutzer(passwort, e_mail));
        return true;
    }

    private synchronized boolean Vorhanden(String name) {
        return benutzer.containsKey(name);
    }

    private void Verbindung(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            String zeile = in.readLine();
            if (zeile == null)
                return;
            if (zeile.startsWith("GET ")) {
                WAN_IP(in, out, s);
                return;
            }
            // PCT-TDL - Client#<WAN-IP>#<name>#Anmeldung|Registrieren|Passwort vergessen#<XML public key>
            String[] f = zeile.split("#");
            if (f.length < 5 || !f[0].equals(CLIENT))
                return;
            String name = f[2], art = f[3];
            String antwort;
            if (art.equals("Anmeldung")) {
                if (!Vorhanden(name)) {
                    out.println(SERVER + "#Benutzername_Nicht_Vorhanden");
                    return;
                }
                antwort = "Authentifizierung";
            } else if (art.equals("Registrieren")) {
                if (Vorhanden(name)) {
                    out.println(SERVER + "#Registrierung_Abgelehnt");
                    return;
                }
                antwort = art;
            } else if (art.equals("Passwort vergessen")) {
                antwort = art;
            } else {
                return;
            }

            String id;
            synchronized (this) {
                id = String.valueOf(++letzte_ID);
            }
            byte[] key = new byte[16];
            random.nextBytes(key);
            out.println(SERVER + "#" + antwort + "#" + id + "#" + RSA(Base64.getEncoder().encodeToString(key), f[4]));

            String angemeldet = null;
            while ((zeile = in.readLine()) != null) {
                String[] n = zeile.split("#");
                if (n.length < 3 || !n[0].equals(CLIENT) || !n[1].equals(id))
                    continue;
                String[] a = AES_Entschluesseln(n[2], key).split("#", -1);
                String ergebnis = Anfrage(a, name, angemeldet);
                if (ergebnis == null)
                    continue;
                if (!ergebnis.isEmpty())
                    out.println(SERVER + "#" + id + "#" + AES_Verschluesseln(ergebnis, key));
                if (ergebnis.equals("Anmeldung_Erfolgreich"))
                    angemeldet = name;
                else if (angemeldet == null)
                    return; // registration, reset and failed login end the connection
                if (!ergebnis.startsWith("Passwort_"))
                    out.println(SERVER + "#" + id + "#" + AES_Verschluesseln(Aufgaben_Liste(angemeldet), key));
            }
        } catch (Exception e) {
            if (!serverSocket.isClosed())
                System.err.println(SERVER + ": " + e);
        } finally {
            verbindungen.remove(socket);
        }
    }

    /**
     * Answers one decrypted request. Returns the answer, "" for a change of the task list (the
     * list is then sent), or null when there is nothing to answer.
     */
    private synchronized String Anfrage(String[] a, String name, String angemeldet) {
        Benutzer b = benutzer.get(angemeldet == null ? name : angemeldet);
        switch (a[0]) {
            case "Authentifizierung":
                return b != null && b.Passwort.equals(a[1]) ? "Anmeldung_Erfolgreich" : "Anmeldung_Fehlgeschlagen";
            case "Registrieren":
                return Benutzer_Anlegen(a[1], a[2], a[3]) ? "Registrierung_Erfolgreich" : "Registrierung_Fehlgeschlagen";
            case "Passwort vergessen":
                b = benutzer.get(a[1]);
                if (b == null || !b.E_Mail.equalsIgnoreCase(a[2]))
                    return "Passwort_Zur\u00fccksetzen_Fehlgeschlagen";
                b.Passwort = Long.toString(Math.abs(random.nextLong()), 36);
                System.out.println("Neues Passwort f\u00fcr " + a[1] + ": " + b.Passwort);
                return "Passwort_Zur\u00fccksetzen_Erfolgreich";
        }
        if (angemeldet == null)
            return null;
        switch (a[0]) {
            case "Neue Aufgabe": {
                // ID, Klient, PNr, PName, Prio, Aufgabe, due date, done date
                String aufgaben_id = a[1];
                if (aufgaben_id.isEmpty()) {
                    int max = 0;
                    for (String vorhanden : b.Aufgaben.keySet())
                        max = Math.max(max, vorhanden.matches("\\d+") ? Integer.parseInt(vorhanden) : 0);
                    aufgaben_id = String.valueOf(max + 1);
                }
                String[] alt = b.Aufgaben.get(aufgaben_id);
                String erstellt = alt != null ? alt[9] : new SimpleDateFormat("dd.MM.yyyy").format(new Date());
                b.Aufgaben.put(aufgaben_id, new String[] {aufgaben_id, angemeldet, a[2], a[3], a[4], a[5], a[6], a[7], a[8], erstellt});
                return "";
            }
            case "Aufgabe_L\u00f6schen":
                b.Aufgaben.remove(a[1]);
                return "";
            case "Aufgabe_Update_Done_Date": {
                String[] aufgabe = b.Aufgaben.get(a[1]);
                if (aufgabe != null)
                    aufgabe[8] = a[9];
                return "";
            }
            case "xX.Passwort_\u00c4ndern.Xx":
                if (!b.Passwort.equals(a[1]))
                    return "Passwort_\u00c4ndern_Fehlgeschlagen";
                b.Passwort = a[2];
                return "Passwort_\u00c4ndern_Erfolgreich";
        }
        return null;
    }

    private synchronized String Aufgaben_Liste(String name) {
        StringBuilder liste = new StringBuilder("Aufgaben_Liste");
        for (String[] aufgabe : benutzer.get(name).Aufgaben.values())
            liste.append('#').append(String.join("#", aufgabe));
        return liste.toString();
    }

    private static void WAN_IP(BufferedReader in, PrintWriter out, Socket s) throws IOException {
        String zeile;
        while ((zeile = in.readLine()) != null && !zeile.isEmpty()) {
            // request headers
        }
        String ip = s.getInetAddress().getHostAddress();
        out.print("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + ip.length()
                + "\r\nConnection: close\r\n\r\n" + ip);
        out.flush();
    }

    private static String XML_Wert(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        if (!m.find())
            throw new IllegalArgumentException("no <" + tag + "> in the public key");
        return m.group(1);
    }

    private static String RSA(String daten, String xmlPublicKey) throws Exception {
        BigInteger modulus = new BigInteger(1, Base64.getDecoder().decode(XML_Wert(xmlPublicKey, "Modulus")));
        BigInteger exponent = new BigInteger(1, Base64.getDecoder().decode(XML_Wert(xmlPublicKey, "Exponent")));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(daten.getBytes(StandardCharsets.UTF_8)));
    }

    // The app's AES_Verschluesselung: Base64 of a random 16-byte IV and AES/CBC/PKCS5Padding.
    private String AES_Verschluesseln(String daten, byte[] key) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] verschluesselt = cipher.doFinal(daten.getBytes(StandardCharsets.UTF_8));
        byte[] alles = new byte[16 + verschluesselt.length];
        System.arraycopy(iv, 0, alles, 0, 16);
        System.arraycopy(verschluesselt, 0, alles, 16, verschluesselt.length);
        return Base64.getEncoder().encodeToString(alles);
    }

    private static String AES_Entschluesseln(String daten, byte[] key) throws Exception {
        byte[] alles = Base64.getDecoder().decode(daten);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(alles, 0, 16));
        return new String(cipher.doFinal(alles, 16, alles.length - 16), StandardCharsets.UTF_8);
    }
}
