// Stand-in for the line's Control Center, another program of the line, not part of the
// scheduler. It listens on 127.0.0.1 at the port given, prints each line it receives and
// answers "OK". Run it as it is: java stubs/ControlCenter.java PORT
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ControlCenter {
	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Control Center stand-in on port " + server.getLocalPort());
			while (true) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true);
					for (String line; (line = in.readLine()) != null;) {
						System.out.println(line);
						out.println("OK");
					}
				} catch (Exception e) {
					System.out.println("Connection failed: " + e);
				}
			}
		}
	}
}
