/*
 * Makes sure something answers on local port 80 before the screens call the server. If nothing
 * does, it runs stubs/content_server.py once per test run and waits for it to answer.
 */
package com.gardabex.GSH;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the content server's stand-in (stubs/) when nothing answers on port 80, and stops it at exit. */
public class ContentServer {
	private static Process started;

	static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static synchronized void ensure() throws Exception {
		if (started != null || answers()) {
			return;
		}
		started = new ProcessBuilder("python3", "stubs/content_server.py").redirectErrorStream(true)
				.redirectOutput(new File("target/content_server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		// Waits at most 100 times 100 ms, about ten seconds, and then returns either way.
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
	}
}
