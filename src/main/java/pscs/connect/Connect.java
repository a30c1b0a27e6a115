package pscs.connect;

import java.util.HashMap;

import com.fazecast.jSerialComm.SerialPort;

import pscs.PairVC;
import pscs.PairVCS;
import pscs.func;
import pscs.powerSupply.PowerSupply;

/**
 * One supply on a serial RS485 bus. A command goes out as "address:command\r" and the supply
 * answers its reply and "OK"; every Connect on a port shares that port and its lock.
 */
public class Connect {
	private static HashMap<String, SerialPort> ports = new HashMap<String, SerialPort>();
	
	public PowerSupply ps = new PowerSupply();
	private ConnInfo connInfo;
	private boolean connectOK = false;
	
	public Connect(ConnInfo connInfo){
		this.connInfo = connInfo;
	}
	
	public ConnInfo getConnInfo() {
		return connInfo;
	}
	public boolean isConnectOK() {
		return connectOK;
	}
	public void setConnectOK(boolean connectOK) {
		this.connectOK = connectOK;
	}
	
	//The port opened once per name at 9600 8N1, null when it cannot be opened
	private static synchronized SerialPort getPort(String name) {
		SerialPort port = ports.get(name);
		if(port == null){
			try{
				port = SerialPort.getCommPort(name);
			}catch(Exception exc){
				return null;
			}
			port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
			port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 1000, 0);
			if(port.openPort() == false) return null;
			ports.put(name, port);
		}
		return port;
	}
	
	/**
	 * One exchange: the reply without its "OK", or null when none came within a second.
	 */
	public String send(String cmd) {
		SerialPort port = getPort(this.connInfo.getCommPort());
		if(port == null) return null;
		
		synchronized(port){
			byte[] out = (this.connInfo.getAddress() + ":" + cmd + "\r").getBytes();
			port.writeBytes(out, out.length);
			
			String reply = "";
			byte[] in = new byte[64];
			long end = System.currentTimeMillis() + 1000;
			while(reply.endsWith("OK\r") == false && System.currentTimeMillis() < end){
				int n = port.readBytes(in, in.length);
				if(n < 0) break;
				reply += new String(in, 0, n);
			}
			return reply.endsWith("OK\r") ? reply.substring(0, reply.length() - 3).trim() : null;
		}
	}
	
	/**
	 * Reads the supply's model, upper limits and preset memories; false when it did not answer.
	 * Called while the channel is stopped.
	 */
	public boolean connect() {
		if(getPort(this.connInfo.getCommPort()) == null){
			System.err.println("Cannot open port " + this.connInfo.getCommPort() + ": supply "
					+ this.connInfo.getAddress() + " is not connected.");
			return false;
		}
		String model = this.send("GMOD");
		if(model == null) return false;
		this.ps.setModel(model);
		
		String[] uwl = this.send("GUWL").split(" ");
		this.ps.setUwl(new PairVC(func.getFloat(uwl[0]), func.getFloat(uwl[1])));
		
		//Rows of {selected, volt, current}
		String[] ipm = this.send("GIPM").split(" ");
		Object[][] data = new Object[ipm.length / 2][];
		for(int r = 0; r < data.length; r++){
			data[r] = new Object[]{false, func.getFloat(ipm[2 * r]), func.getFloat(ipm[2 * r + 1])};
		}
		this.ps.setDataIPM(data);
		return true;
	}
	
	/**
	 * One poll: "display volt, current, CV/CC, setting volt, current".
	 */
	public void getDataGpal() {
		String reply = this.send("GPAL");
		this.setConnectOK(reply != null);
		if(reply == null) return;
		
		String[] s = reply.split(" ");
		this.ps.setDisplay(new PairVCS(func.getFloat(s[0]), func.getFloat(s[1]), s[2]));
		this.ps.setSetting(new PairVC(func.getFloat(s[3]), func.getFloat(s[4])));
	}
}
