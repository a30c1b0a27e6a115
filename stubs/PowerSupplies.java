/*
 * Stand-in for the power supplies on the RS485 bus, not a real device. socat runs it on a
 * pseudo-terminal, one supply per argument "address/model/set volt/set current":
 *   socat PTY,link=/tmp/ttyPSCS,raw,echo=0 EXEC:"java stubs/PowerSupplies.java 1/SDP-2210/5/1 2/NTP-6531/12.5/1.2"
 * It reads "address:command\r" and only the supply with that address answers "reply\rOK\r".
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

public class PowerSupplies {
	static final float LOAD = 10;	//fixed load resistance, ohm
	static final float UWL_VOLT = 30, UWL_CURR = 5;
	
	public static void main(String[] args) throws Exception {
		HashMap<String, String[]> supplies = new HashMap<String, String[]>();
		for(String arg : args){
			String[] s = arg.split("/");
			supplies.put(s[0], s);
		}
		System.err.println("Power supplies on the bus: " + supplies.keySet());
		
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;){
			String[] s = supplies.get(line.substring(0, Math.max(line.indexOf(':'), 0)));
			if(s == null) continue;
			String cmd = line.substring(line.indexOf(':') + 1);
			float volt = Float.parseFloat(s[2]);
			float curr = Float.parseFloat(s[3]);
			
			String reply = "";
			if(cmd.equals("GMOD")){
				reply = s[1];
			}else if(cmd.equals("GUWL")){
				reply = pair(UWL_VOLT, UWL_CURR);
			}else if(cmd.equals("GIPM")){
				reply = pair(volt / 2, curr / 2) + " " + pair(volt, curr) + " " + pair(UWL_VOLT, UWL_CURR);
			}else if(cmd.equals("GPAL")){
				//CV while the set current is not reached, else CC at the set current
				if(volt / LOAD < curr) reply = pair(volt, volt / LOAD) + " CV ";
				else reply = pair(curr * LOAD, curr) + " CC ";
				reply += pair(volt, curr);
			}else{
				System.err.println(s[0] + ": " + cmd);
			}
			System.out.print(reply + "\rOK\r");
			System.out.flush();
		}
	}
	
	static String pair(float volt, float curr) {
		return String.format(Locale.US, "%.2f %.2f", volt, curr);
	}
}
