/*
 * Stand-in for the maker's report server, which is not here: the JDK's own HTTP server on the
 * address that REPORT_URL names. It prints each report that it takes and answers that it took it.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

public class ReportServer {

	public static HttpServer start(String url, final PrintStream out) throws IOException {
		URL address = new URL(url);
		HttpServer server = HttpServer.create(
				new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext(address.getPath(), new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String report = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				out.println("report " + report);
				byte[] answer = "{\"result\":\"taken\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream body = exchange.getResponseBody();
				body.write(answer);
				body.close();
			}
		});
		server.start();
		return server;
	}
}
