/*
 * STAND-IN for the maker's remote compile server, which can't be had. Not the real service: a plain HTTP server
 * on localhost that answers POST /app_dev/rest/compile the way ExportSchema expects. It reads the request's
 * CompileParameters JSON with the project's own class and answers a zip computed from it:
 * zip/src/<artifactId>/hibernate.cfg.xml holds the hbm template it received and
 * zip/out/<artifactId>/build.properties the build properties it received. A request without an artifactId gets 400.
 *
 * Start (after mvn -B package): java -cp "target/classes:target/lib/*" stubs/CompileServer.java [port, default 8080]
 */
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.veltanex.process.ant.CompileParameters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompileServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/app_dev/rest/compile", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				CompileParameters cp = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), CompileParameters.class);
				if (!exchange.getRequestMethod().equals("POST") || cp == null || cp.getArtifactId() == null || cp.getArtifactId().isEmpty()) {
					exchange.sendResponseHeaders(400, -1);
					return;
				}
				ByteArrayOutputStream zip = new ByteArrayOutputStream();
				try (ZipOutputStream zos = new ZipOutputStream(zip)) {
					add(zos, "zip/src/" + cp.getArtifactId() + "/hibernate.cfg.xml", cp.getHbmTemplate());
					add(zos, "zip/out/" + cp.getArtifactId() + "/build.properties", cp.getBuildProperties());
				}
				exchange.getResponseHeaders().set("Content-Type", "application/zip");
				exchange.sendResponseHeaders(200, zip.size());
				exchange.getResponseBody().write(zip.toByteArray());
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("Compile server stand-in listening on http://localhost:" + port + "/app_dev/rest/compile");
	}

	private static void add(ZipOutputStream zos, String name, String contents) throws java.io.IOException {
		zos.putNextEntry(new ZipEntry(name));
		zos.write(contents.getBytes(StandardCharsets.UTF_8));
		zos.closeEntry();
	}
}
