// Stand-in for the streams web service that MainActivity fetches the stream list from: it answers
// a GET on any path with the JSON object held in the file that it is given at start.
// Start it with: java stubs/StreamsService.java stubs/streams.json 8080

package stubs;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class StreamsService {

	public static void main(String[] args) throws Exception {
		byte[] streams = Files.readAllBytes(Path.of(args[0]));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, streams.length);
			exchange.getResponseBody().write(streams);
			exchange.close();
		});
		server.start();
	}
}
