package pscs.connect;

import pscs.enums.EnmBeanConnectType;

/**
 * Where a supply is reached: the connection type, its port and its address on the bus.
 */
public class ConnInfo {
	private EnmBeanConnectType beanConnectType;
	private String commPort;
	private int address;
	
	public ConnInfo(EnmBeanConnectType beanConnectType, String commPort, int address){
		this.beanConnectType = beanConnectType;
		this.commPort = commPort;
		this.address = address;
	}
	
	public EnmBeanConnectType getBeanConnectType() {
		return beanConnectType;
	}
	public String getCommPort() {
		return commPort;
	}
	public int getAddress() {
		return address;
	}
}
