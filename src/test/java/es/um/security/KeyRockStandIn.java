package es.um.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs stubs/KeyRockIdMStandIn.java as a child process on a free loopback port, for the tests.
 */
public class KeyRockStandIn implements AutoCloseable {
	public final int port;
	private final Process process;

	public KeyRockStandIn(boolean http, String... users) throws IOException {
		// Binding port 0 on loopback lets the OS pick a free port. The socket closes straight away
		// so the child can bind it.
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		List<String> command = new ArrayList<>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		command.add("stubs/KeyRockIdMStandIn.java");
		if (http) {
			command.add("--http");
		}
		command.add(String.valueOf(port));
		// Users follow the port as alternating id and password arguments.
		command.addAll(Arrays.asList(users));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		if (line == null || !line.contains("listening")) {
			process.destroyForcibly();
			throw new IOException("The KeyRock IdM stand-in did not start: " + line);
		}
	}

	@Override
	public void close() {
		process.destroyForcibly();
	}
}
