/*
 * Keeps the RS485 connections that share one serial port and polls each in turn on a daemon thread
 * started by the constructor. refreshConnAddOrRemove and removeConn change the list under this
 * object's lock, and the poller takes each entry under the same lock before calling getDataGpal on
 * it.
 */
package pscs.publics;

import java.util.ArrayList;

import pscs.connect.Connect;
import pscs.enums.EnmBeanConnectType;
import pscs.func;

public class CommRs485Channel {
	//变量
	private String commPort = "";
	private ArrayList<Connect> listRs485Conn = new ArrayList<Connect>();
	
	private boolean isStop = false;   //不断线时自动读取数据，true:暂时不读取数据，只用于初次连接后，获取地址等一次信息
	/**
	 * The poll loop ends after a full pass once this is true.
	 */
	private boolean isExit = false;
	
	//构造函数
	public CommRs485Channel(String commPort) { 
		this.commPort = commPort;
		
		// A daemon thread, so that it does not keep the program running on its own.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getConnRs485Data();	
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
	//获取rs485端口号
	public String getCommPort() {
		return commPort;
	}
	//设置rs485端口号 
	public void setCommPort(String commPort) {
		this.commPort = commPort;
	}
	//获取listRs485Conn
	public ArrayList<Connect> getListRs485Conn() {
		return listRs485Conn;
	}
	//Connect 添加到或删除listRs485Conn
	public synchronized void refreshConnAddOrRemove(Connect conn) {
		if( commPort == null || commPort.length() == 0 ) return;
		if( conn == null ) return;
		
		// Every call first marks the connection as not connected, whether it ends up added, kept
		// or removed.
		conn.setConnectOK(false);
		//查找是否有此conn
		for(int i = 0;i < listRs485Conn.size(); i ++) {
			// Entries are matched by hashCode, so two distinct Connect objects with equal hash
			// codes count as the same entry.
			if( listRs485Conn.get(i).hashCode() == conn.hashCode() ) {
				//如果rs485端口发生改变，则从列表中移除
				if( commPort.contentEquals(conn.getConnInfo().getCommPort()) == false ) {
					listRs485Conn.remove(i);
				}
				return;
			}
		}

		//添加conn
		if( conn.getConnInfo().getBeanConnectType() == EnmBeanConnectType.RS485 ) {
			listRs485Conn.add(conn);
		}
	}
	
	//删除Connect
	public synchronized void removeConn(Connect conn) {
		//查找是否有此conn
		for(int i = 0;i < listRs485Conn.size(); i ++) {
			if( listRs485Conn.get(i).hashCode() == conn.hashCode() ) {
				listRs485Conn.remove(i);
				return;
			}
		}
	}
		
	//不断线的获取rs485通信的数据
	private void getConnRs485Data() {
		do {
			for(int i = 0; i < listRs485Conn.size(); ++ i) {
				// The entry is taken under the lock, as another thread may remove entries meanwhile.
				Connect conn;
				// The size is checked again because a removal may shrink the list after the loop
				// condition ran.
				synchronized(this) { conn = i < listRs485Conn.size() ? listRs485Conn.get(i) : null; }
				if( isStop == false && conn != null ) {
					System.out.println("..0..CommRs485Channel.getConnRs485Data()");
					conn.getDataGpal();
					System.out.println("..1..CommRs485Channel.getConnRs485Data()");
				}
				
				// Waits 50 ms between devices and 1000 ms after each full pass.
				func.sleep(50L);
			}
			func.sleep(1000L);
		} while(this.isExit == false);

	}
	//是否停止访问rs485通信口
	public boolean isStop() {
		return isStop;
	}
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
	


}
