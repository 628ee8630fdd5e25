/*
 * STAND-IN for NCBI's E-utilities "efetch" service
 * (https://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=nuccore&id=ID&rettype=gb&retmode=text),
 * from which RenreVex.GenBankFile.getGenBankEntry downloads GenBank entries, and which cannot be
 * reached from here. It answers the same path and query over HTTP on this machine, with the text
 * of the file "ID.gb" from a folder. An id with no file gets status 400, as efetch answers an
 * unknown id. It is not part of the program: tests start it, and it can be run by hand:
 *
 *   java stubs/NcbiStandIn/EFetchServer.java FOLDER [PORT]
 *
 * then start a caller of getGenBankEntry (the program's windows have none) with the printed
 * address as the system property music.genbank.url (GenBankFile.GENBANK_URL_PROPERTY), which
 * replaces the NCBI address before the id.
 */
package NcbiStandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class EFetchServer {

    static final String PATH = "/entrez/eutils/efetch.fcgi";

    /**
     * Serves the entries of folder on the loopback address; port 0 picks a free port.
     */
    public static HttpServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> serve(exchange, folder));
        server.start();
        return server;
    }

    /**
     * The address to set as music.genbank.url: this server's query, up to the id.
     */
    public static String baseURL(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + PATH + "?db=nuccore&id=";
    }

    private static void serve(HttpExchange exchange, Path folder) throws IOException {
        String id = "";
        String query = exchange.getRequestURI().getRawQuery();
        // Only id is read, and db, rettype and retmode are ignored, unlike efetch, which shapes
        // its reply by them; a comma list of ids gets 400, where efetch returns every entry.
        for (String part : (query == null ? "" : query).split("&")) {
            if (part.startsWith("id=")) {
                id = URLDecoder.decode(part.substring(3), StandardCharsets.UTF_8).trim();
            }
        }
        // Only plain ids such as "L09137" or "NC_001416.1" name a file, so no other path is read.
        Path entry = folder.resolve(id + ".gb");
        byte[] body;
        int status;
        if (id.matches("[\\w.]+") && Files.isRegularFile(entry)) {
            body = Files.readAllBytes(entry);
            status = 200;
        } else {
            body = ("Error: no entry for id \"" + id + "\"\n").getBytes(StandardCharsets.UTF_8);
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("-Dmusic.genbank.url='" + baseURL(server) + "'");
    }
}
