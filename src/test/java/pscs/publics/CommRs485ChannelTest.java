/*
 * Runs a CommRs485Channel against StandIn's port: a stopped channel does not poll, a running one
 * fills in each supply's readings, a connection whose port differs from the channel's is dropped,
 * repeated adding and removing does not stop polling, and an absent supply or port counts as not
 * connected.
 */
package pscs.publics;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import pscs.StandIn;
import pscs.func;
import pscs.connect.ConnInfo;
import pscs.connect.Connect;
import pscs.enums.EnmBeanConnectType;

public class CommRs485ChannelTest {
	private static Connect connect(String port, int address) {
		return new Connect(new ConnInfo(EnmBeanConnectType.RS485, port, address));
	}
	
	@Test
	public void pollsEverySupplyOnItsPort() throws Exception {
		CommRs485Channel channel = new CommRs485Channel(StandIn.port());
		channel.setStop(true);
		Connect sdp = connect(StandIn.port(), 1);
		Connect ntp = connect(StandIn.port(), 2);
		assertTrue(sdp.connect());
		assertTrue(ntp.connect());
		channel.refreshConnAddOrRemove(sdp);
		channel.refreshConnAddOrRemove(ntp);
		// 1.5 s with the channel stopped and still no display shows that nothing was polled.
		func.sleep(1500);
		assertNull(sdp.ps.getDisplay());
		
		channel.setStop(false);
		StandIn.waitFor(() -> sdp.isConnectOK() && ntp.isConnectOK());
		// 5 V over the 10 ohm load is 0.5 A, below the 1 A setting, so supply 1 stays in CV at 0.5
		// A.
		assertEquals("CV", sdp.ps.getDisplay().getStatus());
		assertEquals(0.5f, sdp.ps.getDisplay().getCurr(), 0);
		assertEquals(1, sdp.ps.getSetting().getCurr(), 0);
		assertEquals("CC", ntp.ps.getDisplay().getStatus());
		// Supply 2 limits at 1.2 A, so in CC its volt is 1.2 times 10, that is 12.
		assertEquals(12, ntp.ps.getDisplay().getVolt(), 0);
		
		//A connection whose port changed is dropped
		channel.setCommPort("/tmp/elsewhere");
		// sdp still names the old port, so refreshing it removes it from the list instead of
		// adding it.
		channel.refreshConnAddOrRemove(sdp);
		assertEquals(Arrays.asList(ntp), channel.getListRs485Conn());
		channel.removeConn(ntp);
		assertTrue(channel.getListRs485Conn().isEmpty());
	}
	
	@Test
	public void keepsPollingWhileConnectionsAreRemoved() throws Exception {
		CommRs485Channel channel = new CommRs485Channel(StandIn.port());
		Connect[] conns = new Connect[8];
		// Eight connections to the same address are added and removed over and over for 3 s while
		// the channel keeps running.
		for(int i = 0; i < conns.length; i++) conns[i] = connect(StandIn.port(), 1);
		for(long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
			for(Connect conn : conns) channel.refreshConnAddOrRemove(conn);
			for(Connect conn : conns) channel.removeConn(conn);
		}
		// A connection added after all that churn must still be polled.
		channel.refreshConnAddOrRemove(conns[0]);
		StandIn.waitFor(() -> conns[0].isConnectOK());
		assertTrue(conns[0].isConnectOK());
	}
	
	@Test
	public void silentSupplyAndMissingPortAreNotConnected() throws Exception {
		// No supply has address 9, so nothing answers and send returns null after one second.
		Connect absent = connect(StandIn.port(), 9);
		assertFalse(absent.connect());
		// Set to true first, so the false afterwards shows that the failed poll cleared it.
		absent.setConnectOK(true);
		absent.getDataGpal();
		assertFalse(absent.isConnectOK());
		// A port that cannot be opened fails connect before any command is sent.
		assertFalse(connect("/tmp/noSuchPort", 1).connect());
	}
}
