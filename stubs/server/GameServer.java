/*
 * Stand-in for the game's online server (the hosts games.example and mazes.example), which this
 * machine lacks. A small HTTP server on the JDK's com.sun.net.httpserver; the game reaches it as
 * its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the game's URLs stay as
 * written. GET serves the file named by the last path segment from the server's folder (the
 * online properties file, bestMazes.<n>). POST stores uploads in that folder: "stats" in
 * stats.txt, "event" in events.txt (an event carrying a recording adds a row to
 * bestMazes.<levelOrChallenge>, ranked by kill percent), "trace" in traces/.
 * Start: java -cp <classes> server.GameServer <folder> <port>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer implements HttpHandler {
	static final String MAZE_HEADER = "ROW_NUM,MAZE_ID,PLAY,NAME,COUNT,RANK,START,LEVEL,REPLAY";

	private final File folder;
	private final HttpServer server;

	/** Port 0 takes a free port; see getPort. */
	public GameServer(final File folder, final int port) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(final String[] args) throws IOException {
		final GameServer s = new GameServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Game server stand-in on 127.0.0.1:" + s.getPort() + " serving " + args[0]);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final String name = path.substring(path.lastIndexOf('/') + 1);
		final byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] reply = null;
		synchronized (this) {
			if ("POST".equals(exchange.getRequestMethod())) {
				reply = store(name, new String(body, StandardCharsets.UTF_8)) ? "OK\n".getBytes(StandardCharsets.UTF_8) : null;
			} else {
				final File file = new File(folder, name);
				if (!name.isEmpty() && file.isFile()) {
					reply = Files.readAllBytes(file.toPath());
				}
			}
		}
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
		if (reply != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		}
		exchange.close();
	}

	private boolean store(final String name, final String body) throws IOException {
		final Map<String, String> form = parseForm(body);
		switch (name) {
		case "stats":
			append(new File(folder, "stats.txt"), body);
			return true;
		case "event":
			append(new File(folder, "events.txt"), body);
			final String replay = form.get("recordKey");
			if (replay != null && !replay.isEmpty() && !replay.equals("null")) {
				addMaze(form, replay);
			}
			return true;
		case "trace":
			final File traces = new File(folder, "traces");
			traces.mkdirs();
			final String file = new File(String.valueOf(form.get("file"))).getName();
			append(new File(traces, form.get("package") + "-" + file), form.get("trace"));
			return true;
		default:
			return false;
		}
	}

	/** Adds the recorded maze as a row of bestMazes.<levelOrChallenge> and ranks the rows by COUNT. */
	private void addMaze(final Map<String, String> event, final String replay) throws IOException {
		final File file = new File(folder, "bestMazes." + event.get("levelOrChallenge"));
		final List<String[]> rows = new ArrayList<>();
		if (file.isFile()) {
			for (final String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.contains(",") && !line.contains("ROW_NUM")) {
					rows.add(line.split(",", -1));
				}
			}
		}
		rows.add(new String[] { String.valueOf(rows.size() + 1), event.get("levelOrChallenge"), event.get("towerSequence"),
				event.get("userId"), event.get("killPercent"), "0", event.get("waveCount"), event.get("levelNumber"), replay });
		rows.sort(Comparator.comparingInt((String[] r) -> -Integer.parseInt(r[4])));
		final StringBuilder sb = new StringBuilder(MAZE_HEADER).append('\n');
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i)[5] = String.valueOf(i + 1);
			sb.append(String.join(",", rows.get(i))).append('\n');
		}
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void append(final File file, final String text) throws IOException {
		Files.write(file.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	static Map<String, String> parseForm(final String body) {
		final Map<String, String> form = new HashMap<>();
		for (final String pair : body.trim().split("&")) {
			final int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
