// Stand-in for the riddle server, which is not here: a small HTTP server on the JDK's
// com.sun.net.httpserver that holds the riddles of a data file and answers XMLUtil's requests
// (?ID=…&direzione=uguale|avanti|indietro) with <OUTPUT><INDOVINELLO> and the riddle's fields.
// By hand, from the project's root: java stubs/server/riddleserver/RiddleServer.java [port [data file]]
package riddleserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiddleServer {
	public static final Path DATA = Path.of("stubs/server/indovinelli.txt");
	private static final String[] CAMPI = { "ID", "TESTO", "TRADUZIONE", "FOTO", "SOLUZIONE" };

	/** Starts the server on host and port (0 for a free one) with the riddles of data. */
	public static HttpServer start(String host, int port, Path data) throws IOException {
		List<String[]> indovinelli = new ArrayList<>();
		for (String riga : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (!riga.isBlank() && !riga.startsWith("#")) {
				indovinelli.add(riga.split("\\|"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> parametri = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String coppia : query == null ? new String[0] : query.split("&")) {
				String[] kv = coppia.split("=", 2);
				parametri.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			byte[] body = risposta(indovinelli, parametri.getOrDefault("ID", ""),
					parametri.getOrDefault("direzione", "uguale")).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** The riddle at, after or before ID (the first for an empty ID), wrapping at the ends. */
	static String risposta(List<String[]> indovinelli, String ID, String direzione) {
		int i = ID.isEmpty() ? 0 : -1;
		for (int k = 0; i < 0 && k < indovinelli.size(); k++) {
			if (indovinelli.get(k)[0].equals(ID)) {
				i = k;
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (i < 0) {
			return xml.append("<ERRORE>ID sconosciuto</ERRORE>").toString();
		}
		int n = indovinelli.size();
		if (direzione.equals("avanti")) {
			i = (i + 1) % n;
		} else if (direzione.equals("indietro")) {
			i = (i + n - 1) % n;
		}
		xml.append("<OUTPUT><INDOVINELLO>");
		for (int c = 0; c < CAMPI.length; c++) {
			String valore = indovinelli.get(i)[c].replace("&", "&amp;").replace("<", "&lt;");
			xml.append('<').append(CAMPI[c]).append('>').append(valore).append("</").append(CAMPI[c]).append('>');
		}
		return xml.append("</INDOVINELLO></OUTPUT>").toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start("127.0.0.1", port, args.length > 1 ? Path.of(args[1]) : DATA);
		System.out.println("Riddle server on http://127.0.0.1:" + port + "/");
	}
}
