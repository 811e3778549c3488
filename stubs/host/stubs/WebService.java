/*
 * Stand-in for the game's SOAP web service (service.asmx), which cannot be had here: a small HTTP
 * server on 127.0.0.1 that answers FetchBasedOnQuery and ExecuteQuery by running the T-SQL it is
 * sent with H2 in MODE=MSSQLServer, on the database that strDatabaseName names. The app reaches it
 * through this JVM's http.proxyHost/http.proxyPort settings, so its addresses stay as written.
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebService {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://tempuri.org/";

	private final HttpServer server;
	private final Connection database;

	private WebService() throws Exception {
		database = connect("TypingMasterDB");
		database.createStatement().execute("CREATE TABLE TypingMaster(Username varchar(50), Password varchar(50),"
				+ " Status varchar(50), Speed float, Difficulty varchar(20), Mailid varchar(100))");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts the stand-in on a free loopback port and points this JVM's HTTP requests at it. */
	public static WebService start() throws Exception {
		WebService service = new WebService();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
		return service;
	}

	/** Stops the server and drops its databases. */
	public void stop() throws SQLException {
		server.stop(0);
		database.createStatement().execute("SHUTDOWN");
	}

	private static Connection connect(String name) throws SQLException {
		return new org.h2.Driver().connect("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1",
				new Properties());
	}

	private void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			if (!exchange.getRequestURI().getPath().endsWith("/service.asmx")) {
				throw new IllegalArgumentException("No service at " + exchange.getRequestURI());
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element call = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body")
					.item(0).getFirstChild();
			String method = call.getLocalName();
			try (Connection connection = connect(param(call, "strDatabaseName"));
					Statement statement = connection.createStatement()) {
				StringBuilder result = new StringBuilder();
				if (method.equals("FetchBasedOnQuery")) {
					ResultSet rows = statement.executeQuery(param(call, "strQuery"));
					int columns = rows.getMetaData().getColumnCount();
					while (rows.next()) {
						result.append("<Row>");
						for (int i = 1; i <= columns; i++) {
							String column = rows.getMetaData().getColumnLabel(i);
							result.append('<').append(column).append('>').append(escape(rows.getString(i)))
									.append("</").append(column).append('>');
						}
						result.append("</Row>");
					}
				} else if (method.equals("ExecuteQuery")) {
					result.append(statement.executeUpdate(param(call, "strQuery")));
				} else {
					throw new IllegalArgumentException("No method " + method);
				}
				body = "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + result + "</" + method
						+ "Result></" + method + "Response>";
			}
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(e.getMessage())
					+ "</faultstring></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** A parameter of the call, which .NET reads in the service's namespace. */
	private static String param(Element call, String name) {
		return call.getElementsByTagNameNS(NS, name).item(0).getTextContent();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
