package com.pelretec.indovinellisiciliani;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtil {
	/** The riddle server's address; the system property "indovinelli.server" replaces it. */
	static final String SERVER = "http://www.riddlesite.example/indovinelli/xml.asp";

	/**
	 * Asks the riddle server for the riddle before ("indietro"), after ("avanti") or at ("uguale")
	 * ID; returns its XML reply, or null when the request fails.
	 */
	public static String getXMLIndovinello(String ID, String direzione) {
		try {
			URL url = new URL(System.getProperty("indovinelli.server", SERVER) + "?ID="
					+ URLEncoder.encode(ID, "UTF-8") + "&direzione=" + URLEncoder.encode(direzione, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream risposta = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					risposta.write(buffer, 0, n);
				}
				// Decoding the whole reply at once keeps a UTF-8 character intact even when one
				// read splits its bytes across two buffers.
				return risposta.toString("UTF-8");
			} finally {
				// This is in finally, so the connection is released even when reading throws.
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure gives null. This covers a malformed URL, no connection, or an HTTP error
			// status that makes getInputStream throw.
			return null;
		}
	}

	/** Parses an XML text; null for null or unparsable text. */
	public static Document XMLfromString(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}
}
