/*
 * Generates an RSA key pair and keeps it in two forms: Base64 X.509/PKCS#8 encodings, and
 * <RSAKeyValue> XML strings whose elements hold Base64 big-endian integers. It then encrypts and
 * decrypts UTF-8 text with RSA-OAEP over SHA-1, using keys rebuilt from such XML. GenerateKeys
 * fills all four string fields; until it or a setter runs, the getters return null. Verschlüsseln
 * and Entschlüsseln take the XML key as a parameter instead of reading the fields, and both pull
 * element text out through XML_Attribute.
 */
package com.example.pct_tdl;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RSA_Verschluesselung{
	/**
	 * Set by GenerateKeys with Base64.DEFAULT, which inserts line breaks, unlike the NO_WRAP
	 * strings used everywhere else.
	 */
	private String PublicKey;
	private String PrivateKey;
	/**
	 * Each XML value is Base64 of BigInteger.toByteArray, so it is big-endian two's complement and
	 * may start with a zero byte.
	 */
	private String XMLPublicKey;
	private String XMLPrivateKey;
	public void setPublicKey(String wert) {
		PublicKey=wert;
	}
	public String getPublicKey() {
		return PublicKey;
	}
	public void setPrivateKey(String wert) {
		PrivateKey=wert;
	}
	public String getPrivateKey() {
		return PrivateKey;
	}
	public void setXMLPublicKey(String wert) {
		XMLPublicKey=wert;
	}
	public String getXMLPublicKey() {
		return XMLPublicKey;
	}
	public void setXMLPrivateKey(String wert) {
		XMLPrivateKey=wert;
	}
	public String getXMLPrivateKey() {
		return XMLPrivateKey;
	}
	@SuppressLint("TrulyRandom")
	public void GenerateKeys() throws NoSuchAlgorithmException, InvalidKeySpecException,
	ParserConfigurationException, SAXException, IOException {
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
		// A 4096-bit modulus is 512 bytes, so with OAEP over SHA-1 Verschlüsseln accepts at most
		// 512 - 2*20 - 2 = 470 bytes of input per call.
		keyGen.initialize(4096);
		KeyPair keyPair = keyGen.genKeyPair();
		PrivateKey privateKey = keyPair.getPrivate();
		PublicKey publicKey = keyPair.getPublic();
		byte[] encodedprivateKey = privateKey.getEncoded();
		byte[] encodedpublicKey = publicKey.getEncoded();
		PublicKey=Base64.encodeToString(encodedpublicKey, Base64.DEFAULT);
		PrivateKey=Base64.encodeToString(encodedprivateKey, Base64.DEFAULT);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		// The generated private key carries p, q and the CRT values, so this spec can be
		// requested; both XML strings read modulus and public exponent from this same spec.
		RSAPrivateCrtKeySpec ks = kf.getKeySpec(keyPair.getPrivate(),
				RSAPrivateCrtKeySpec.class);
		// The modulus has its top bit set, so toByteArray prepends 0x00, giving 513 bytes and 684
		// Base64 characters.
		XMLPublicKey="<RSAKeyValue>" +
				"<Modulus>"+BigInteger_To_Base64String(ks.getModulus())+"</Modulus>" +
				"<Exponent>"+BigInteger_To_Base64String(ks.getPublicExponent())+"</Exponent>" +
				"</RSAKeyValue>";
		// Modulus and Exponent are repeated here, so the private XML can also be passed to
		// Verschlüsseln.
		XMLPrivateKey="<RSAKeyValue>" +
				"<Modulus>"+BigInteger_To_Base64String(ks.getModulus())+"</Modulus>" +
				"<Exponent>"+BigInteger_To_Base64String(ks.getPublicExponent())+"</Exponent>" +
				"<P>"+BigInteger_To_Base64String(ks.getPrimeP())+"</P>" +
				"<Q>"+BigInteger_To_Base64String(ks.getPrimeQ())+"</Q>" +
				"<DP>"+BigInteger_To_Base64String(ks.getPrimeExponentP())+"</DP>" +
				"<DQ>"+BigInteger_To_Base64String(ks.getPrimeExponentQ())+"</DQ>" +
				"<InverseQ>"+BigInteger_To_Base64String(ks.getCrtCoefficient())+"</InverseQ>" +
				"<D>"+BigInteger_To_Base64String(ks.getPrivateExponent())+"</D>" +
				"</RSAKeyValue>";
	}
	public String Verschlüsseln(String Data,String XML_PublicKey) throws Exception {
		Log.i("Verschlüsseln::XML_PublicKey",XML_PublicKey);
		byte[] Modulus = Base64.decode(XML_Attribute(XML_PublicKey,"Modulus"), Base64.NO_WRAP);
		byte[] Exponent = Base64.decode(XML_Attribute(XML_PublicKey,"Exponent"), Base64.NO_WRAP);
		// Signum 1 reads the bytes as unsigned, so the leading 0x00 that BigInteger_To_Base64String
		// may add has no effect on the value.
		BigInteger ModulusBigI = new BigInteger(1,Modulus);
		BigInteger ExponentBigI = new BigInteger(1,Exponent);
		RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(ModulusBigI,ExponentBigI );
		KeyFactory fact = KeyFactory.getInstance("RSA");
		PublicKey pubKey = fact.generatePublic(rsaPubKey);
		// Entschlüsseln uses the same transformation string; if the two differ, decryption fails.
		Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		// The UTF-8 byte count, not the character count, must fit the 470-byte limit; 'ü' counts
		// as two bytes.
		byte[] plainBytes = Data.getBytes("UTF-8");
		byte[] cipherData = cipher.doFinal(plainBytes);
		// RSA output is as long as the modulus, so for a generated key this is 512 bytes, or 684
		// characters.
		return Base64.encodeToString(cipherData, Base64.NO_WRAP);
	}
	public String Entschlüsseln(String Data,String XMLPrivateKey) throws Exception {
		Log.i("Entschlüsseln::Data",Data);
		byte[] Modulus = Base64.decode(XML_Attribute(XMLPrivateKey,"Modulus"), Base64.NO_WRAP);
		// Only Modulus and D are read, so the key is built without the CRT values the XML also
		// holds.
		byte[] Exponent = Base64.decode(XML_Attribute(XMLPrivateKey,"D"), Base64.NO_WRAP);
		BigInteger ModulusBigI = new BigInteger(1,Modulus);
		BigInteger ExponentBigI = new BigInteger(1,Exponent);
		RSAPrivateKeySpec rsaPrivKey = new RSAPrivateKeySpec(ModulusBigI,ExponentBigI);
		KeyFactory fact = KeyFactory.getInstance("RSA");
		PrivateKey privKey = fact.generatePrivate(rsaPrivKey);
		Cipher cipher = Cipher.getInstance("RSA/NONE/OAEPWithSHA1AndMGF1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privKey);
		byte[] cipherData = Base64.decode(Data, Base64.NO_WRAP);
		byte[] plainBytes = cipher.doFinal(cipherData);
		return new String(plainBytes, "UTF-8");
	}
	public String BigInteger_To_Base64String(BigInteger Data) {
		// For a non-negative value, toByteArray adds a 0x00 byte whenever the top bit is set, and
		// readers undo this with signum 1.
		return Base64.encodeToString(Data.toByteArray(), Base64.NO_WRAP);
	}
	public String XML_Attribute(String XML_Data,String Value) throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		// Doctype declarations are rejected where the parser supports the feature, so entity
		// definitions in the input are never expanded.
		domFactory.setExpandEntityReferences(false);
		try {
			domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser without this feature; entity expansion stays disabled
		}
		DocumentBuilder builder = domFactory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(XML_Data)));
		// Returns the text of the first element with that tag anywhere in the document; if the tag
		// is absent, item(0) is null and this line throws NullPointerException.
		return doc.getElementsByTagName(Value).item(0).getTextContent();
		}
	}
