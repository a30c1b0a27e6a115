/*
 * port starts one socat process the first time it is called, running the PowerSupplies program
 * with supply 1 as SDP-2210 at 5 V 1 A and supply 2 as NTP-6531 at 12.5 V 1.2 A. Later stderr
 * lines, including each command that program does not know, end up in log. frame runs the real
 * main once on that port, and waitFor polls a condition.
 */
package pscs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Starts the power supplies' stand-in once for the tests, keeps what it logs, and starts the
 * program on it as its users do.
 */
public class StandIn {
	public static final String PORT = "/tmp/ttyPSCStest";
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Null until the first port call; the synchronized methods keep it to a single process.
	 */
	private static Process proc = null;
	
	public static synchronized String port() throws Exception {
		if(proc == null){
			proc = new ProcessBuilder("socat", "PTY,link=" + PORT + ",raw,echo=0",
					"EXEC:java stubs/PowerSupplies.java 1/SDP-2210/5/1 2/NTP-6531/12.5/1.2").start();
			// Kills socat when the test JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(proc::destroy));
			BufferedReader err = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
			log.add(err.readLine());	//its first line says that it answers
			// A daemon thread, so it never keeps the JVM alive once the tests are done.
			Thread t = new Thread(() -> {
				try{
					for(String line; (line = err.readLine()) != null;) log.add(line);
				}catch(Exception exc){}
			});
			t.setDaemon(true);
			t.start();
		}
		return PORT;
	}
	
	public static synchronized _FrmPSCS frame() throws Exception {
		if(_FrmPSCS.getIt() == null){
			// main queues the frame with invokeLater and returns; the empty invokeAndWait below
			// returns only after that task has run, so getIt is set by then.
			_FrmPSCS.main(new String[]{port(), "1", "2"});
			SwingUtilities.invokeAndWait(() -> {});
		}
		return _FrmPSCS.getIt();
	}
	
	/**
	 * Gives up after 5 s without failing, checking every 50 ms; callers assert the condition again
	 * afterwards.
	 */
	public static void waitFor(BooleanSupplier done) {
		for(long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			func.sleep(50);
	}
}
