/*
 * Stand-in for the water heater itself: its Wi-Fi set-up service on TCP 2000 of this machine (the
 * app reaches it through the heater.host setting) and its state, which the cloud stand-in reads and
 * controls. main() runs the stand-ins with an operator console: "fault N", "offline", "online".
 */
package com.outes.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeaterStandIn {
	private static CloudStandIn cloud;
	private static ServerSocket server;
	private static volatile HeaterStandIn inRange;

	public final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.ROOT);
	public volatile boolean online;
	public volatile String homeSsid, homePassword;
	public volatile int lines = 2; // lines the set-up service says before it hangs up; fewer for a heater that resets
	int mode = 0;
	boolean powerOn = true;
	int status = 2; // 0 off, 1 keeping warm, 2 heating, 3 fault
	double current = 20, upper = 55, lower = 45;
	final String[] periods = { "06:00-08:00", "18:00-22:00", "00:00-00:00" };
	private long lastUpdate = System.currentTimeMillis();
	private final List<String[]> faults = new ArrayList<>(); // fault no, create time

	static synchronized void listen(CloudStandIn owner) throws IOException {
		cloud = owner;
		serve(new HeaterStandIn());
	}

	/** Puts this heater in the phone's range on TCP 2000, or none (null): then nothing listens. */
	public static synchronized void serve(HeaterStandIn heater) throws IOException {
		inRange = heater;
		if (heater == null && server != null) {
			server.close();
			server = null;
		} else if (heater != null && server == null) {
			ServerSocket socket = new ServerSocket(2000, 10, InetAddress.getByName("127.0.0.1"));
			socket.setReuseAddress(true);
			server = socket;
			Thread accept = new Thread(() -> {
				while (!socket.isClosed()) {
					try (Socket s = socket.accept()) {
						HeaterStandIn h = inRange;
						if (h != null) {
							h.setUp(s);
						}
					} catch (IOException e) {
						// closed, or the phone went away
					}
				}
			});
			accept.setDaemon(true);
			accept.start();
		}
	}

	private void setUp(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		if (lines < 1) {
			return;
		}
		out.println("/" + id + "/READY");
		String line = in.readLine();
		if (lines < 2) {
			return;
		}
		String prefix = "/" + id + "/S99/1/";
		if (line != null && line.startsWith(prefix) && line.endsWith("!") && line.contains(",")) {
			String network = line.substring(prefix.length(), line.length() - 1);
			homeSsid = network.substring(0, network.lastIndexOf(','));
			homePassword = network.substring(network.lastIndexOf(',') + 1);
			out.println("OK");
			cloud.online(this);
		} else {
			out.println("ERROR");
		}
	}

	private void update() {
		long now = System.currentTimeMillis();
		double seconds = (now - lastUpdate) / 1000.0;
		lastUpdate = now;
		if (status == 2) {
			current = Math.min(upper, current + seconds);
			if (current >= upper) {
				status = 1;
			}
		} else if (status != 3) {
			current = Math.max(15, current - seconds / 10);
			if (powerOn && current <= lower) {
				status = 2;
			}
		}
	}

	synchronized boolean control(String sensorId, String value) {
		update();
		switch (sensorId) {
		case "101":
			mode = Integer.parseInt(value);
			return true;
		case "102":
			powerOn = "1".equals(value);
			status = powerOn ? (current < upper ? 2 : 1) : 0;
			return true;
		case "103":
		case "104":
		case "105":
			if (!value.isEmpty()) {
				periods[Integer.parseInt(sensorId) - 103] = value;
			}
			return true;
		case "108":
			if (powerOn && status != 3 && current < upper) {
				status = 2;
			}
			return true;
		case "109":
			return true;
		case "11":
			upper = Double.parseDouble(value);
			return true;
		case "12":
			lower = Double.parseDouble(value);
			return true;
		default:
			return false;
		}
	}

	public synchronized String report(String type) {
		update();
		if ("1".equals(type)) {
			return String.format(Locale.ROOT, "%d,%.1f,%.1f,%s,%s,%s", mode, upper, lower, periods[0], periods[1], periods[2]);
		}
		return String.format(Locale.ROOT, "%d,%d,%.1f,%.1f", mode, status, current, upper);
	}

	/** The heater reports a fault: status 3 and a fault record. */
	public synchronized void fault(String faultNo) {
		update();
		status = 3;
		faults.add(new String[] { faultNo, CloudStandIn.now() });
	}

	synchronized JSONArray faultsAfter(int faultId) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = faultId; i < faults.size(); i++) {
			list.put(new JSONObject().put("id", i + 1).put("device_id", id).put("fault_no", faults.get(i)[0]).put("create_time", faults.get(i)[1]));
		}
		return list;
	}

	public static void main(String[] args) throws IOException {
		CloudStandIn.start();
		System.out.println("stand-ins running; heater " + inRange.id + " on TCP 2000. Commands: fault N, offline, online");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			HeaterStandIn h = inRange;
			if (line.startsWith("fault ")) {
				h.fault(line.substring(6).trim());
			} else if (line.equals("offline") || line.equals("online")) {
				h.online = line.equals("online");
			}
			System.out.println(h.report("0"));
		}
	}
}
