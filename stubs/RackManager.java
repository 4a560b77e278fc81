// Stand-in for the line's Rack Manager, another program of the line, not part of the
// scheduler. It listens on 127.0.0.1 at the port given, prints what it is asked and answers
// "OK" to each {"command":"isReady",...} line, "UNKNOWN" to any other. Run it as it is:
// java stubs/RackManager.java PORT
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RackManager {
	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Rack Manager stand-in on port " + server.getLocalPort());
			while (true) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true);
					for (String line; (line = in.readLine()) != null;) {
						System.out.println("Asked: " + line);
						out.println(line.replace(" ", "").contains("\"command\":\"isReady\"") ? "OK" : "UNKNOWN");
					}
				} catch (Exception e) {
					System.out.println("Connection failed: " + e);
				}
			}
		}
	}
}
