/*
 * Stand-in for the Mockups Gallery web site (system property com.ralnelin.ui.gallery, default
 * https://mockups.example), which can't be reached from here. It serves on loopback:
 *   /mockups/          a page of links to the assets it holds (any query and fragment are ignored)
 *   /assets/NAME       a .screen or .svg file of the assets folder as is, or, for NAME.zip, the
 *                      folder NAME of the assets folder zipped on the fly
 * so that the plug-in's gallery browser intercepts the links and imports the assets.
 * Run: java stubs/gallery-server/GalleryServer.java [port [assets-folder]]
 * (port 0, the default, picks a free one; the base URL is printed on the first line).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GalleryServer {

	private final File assets;

	private final HttpServer server;

	public GalleryServer(int port, File assets) throws IOException {
		this.assets = assets;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mockups/", this::page);
		server.createContext("/assets/", this::asset);
	}

	public String start() {
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String[] names() {
		String[] names = assets.list((dir, name) -> new File(dir, name).isDirectory()
				|| name.endsWith(".screen") || name.endsWith(".svg"));
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			if (new File(assets, names[i]).isDirectory()) {
				names[i] += ".zip";
			}
		}
		return names;
	}

	private void page(HttpExchange exchange) throws IOException {
		StringBuilder html = new StringBuilder("<html><head><title>Mockups Gallery</title></head><body>\n"
				+ "<h1>Mockups Gallery</h1>\n<ul>\n");
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/assets/";
		for (String name : names()) {
			html.append("<li><a href=\"").append(base).append(name).append("\">").append(name).append("</a></li>\n");
		}
		html.append("</ul>\n</body></html>\n");
		send(exchange, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void asset(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/assets/".length());
		if (!Arrays.asList(names()).contains(name)) {
			send(exchange, 404, "text/plain", ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
		} else if (name.endsWith(".zip")) {
			send(exchange, 200, "application/zip", zip(new File(assets, name.substring(0, name.length() - 4))));
		} else {
			String type = name.endsWith(".svg") ? "image/svg+xml" : "application/xml";
			send(exchange, 200, type, Files.readAllBytes(new File(assets, name).toPath()));
		}
	}

	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addFiles(zip, folder, "");
		}
		return bytes.toByteArray();
	}

	private static void addFiles(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addFiles(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File assets = new File(args.length > 1 ? args[1] : "stubs/gallery-server/assets");
		if (!assets.isDirectory()) {
			System.err.println("No assets folder: " + assets);
			System.exit(1);
		}
		System.out.println(new GalleryServer(port, assets).start());
	}
}
