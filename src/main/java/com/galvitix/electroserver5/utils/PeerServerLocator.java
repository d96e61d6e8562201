/*
 * Detects another server using the same license on the local network by exchanging multicast
 * datagrams. startListening opens one socket per group and port, then starts a thread running
 * listen. That thread polls the sockets in turn and, after every third one, sends this instance's
 * license id and random locator id to a randomly chosen group. A received pair with the same
 * license id but a different locator id triggers server.notifyServerOfDuplication. The listening
 * flag, guarded by this object's lock, is what stops the loop.
 */
package com.galvitix.electroserver5.utils;

import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.servers.DuplicateLicenseDetectingServer;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to determine if any other version of the same ElectroServer is 
 * running on the network.
 */
public class PeerServerLocator {

	private static final Logger logger = LoggerFactory.getLogger(PeerServerLocator.class);

	/**
	 * In milliseconds, this is both the receive timeout of each socket and the minimum duration of
	 * one listen iteration.
	 */
	private final int receiveWaitTime = 3000;
	private final int[] ports = new int[] {
			340,
	    	340,
	    	1139,
	    	4151,
	    	6551,
	    	9256,
	    	12110,
	    	15001,
	    	19542,
	    	23403,
	    	27346,
	    	31417,
	    	34380,
	    	36866,
	    	43442,
	    	47809
	    };
	
	/**
	 * Any entry that fails to resolve is left out of hostsList, and the failure is logged only at
	 * debug level.
	 */
	private final String[] potentialHosts = new String[] {
	    	"224.0.0.1",
	    	"229.0.0.0",
	    	"239.255.255.255"
	    };
	private final List<InetAddress> hostsList;
	private final License license;
	/**
	 * Chosen at random per instance so that listen can recognize and ignore its own pings, which
	 * loop back through the multicast group.
	 */
	private final int locatorId;
	private final Random random = new Random();
	private final DuplicateLicenseDetectingServer server;
	/**
	 * Replaced by openSockets. listen and ping index into this list and rely on it being
	 * non-empty.
	 */
	private List<SocketEntry> sockets = new ArrayList<SocketEntry>();
	private boolean listening;
	
	public PeerServerLocator(DuplicateLicenseDetectingServer server) {
		this.server = server;
		license = server.getLicense();
		locatorId = random.nextInt();
		setListening(false);
		
		hostsList = new ArrayList<InetAddress>();
		for (String potentialHost : this.potentialHosts) {
			try {
				hostsList.add(InetAddress.getByName(potentialHost));
			} catch (Exception e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Exception while attempting to resolve a hostname in the peer server locator", e); 
				}
			}
		}
	}
	
	/**
	 * Tries every host and port combination, up to 3 × 16 sockets. Combinations that fail to bind
	 * or join are skipped, so the list may be shorter or empty.
	 */
	private synchronized void openSockets() {
		sockets = new ArrayList<SocketEntry>();

		for (int i = 0; i < hostsList.size(); i++) {
			for (int j = 0; j < ports.length; j++) {
				
				InetAddress host = hostsList.get(i);
				int port = ports[j];
				
				if (logger.isDebugEnabled()) {
					logger.debug(i + "," + j + " = " + host + " : " + port);
				}
				
				try {
					MulticastSocket socket = new MulticastSocket(port);
					socket.joinGroup(host);
					// A TTL of 1 keeps the pings on the local subnet.
					socket.setTimeToLive(1);
					// Bounds each receive so that one silent group does not stall the loop.
					socket.setSoTimeout(receiveWaitTime);
					sockets.add(new SocketEntry(socket, host, port));
				} catch (Exception e) {
					if (logger.isDebugEnabled()) {
						logger.debug("Exception while attempting to create a multicast socket", e); 
					}
				}
			}
		}
	}
	
	/**
	 * Closing a socket makes a receive blocked on it fail. The listen loop catches that failure
	 * and then sees the cleared flag. The list itself is not emptied here.
	 */
	private synchronized void closeSockets() {
		for (SocketEntry socket : sockets) {
			try {
				socket.getSocket().close();
			} catch (Exception e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Exception occured while attempting to close a multicast socket", e);
				}
			}
		}
	}
	
	/**
	 * Acts only for IP-restricted licenses and only when not already listening, so repeated calls
	 * start at most one thread. The flag is set and the sockets opened before the thread starts,
	 * because listen returns at once if either is missing.
	 */
	public synchronized void startListening() {
		if (getLicense().isIpRestricted() && !isListening()) {
			if (logger.isDebugEnabled()) { logger.debug("Starting to listen for peer server messages"); }
			setListening(true);
			openSockets();
			new Thread() {
				public void run() {
					listen();
				}
			}.start();
		}
	}
	
	public synchronized void stopListening() {
		if (getLicense().isIpRestricted() && isListening()) {
			if (logger.isDebugEnabled()) { logger.debug("No longer listening for peer server messages"); }
			setListening(false);
			closeSockets();
		}
	}
	
	/**
	 * Each pass takes the next socket in turn and waits up to receiveWaitTime for a packet. A
	 * 64-byte packet is decoded into a license id and a locator id. The loop then advances,
	 * sometimes pings, and sleeps so that each pass lasts at least receiveWaitTime.
	 */
	public void listen() {
		// With no sockets the thread ends here, no pings are ever sent, and listening stays true.
		if (sockets.size() == 0) {
			return;
		}
		
		int currentSocket = 0;
		//Listen forever (or as long as this peer server locator is listening)
		while (true) {
			long startTime = System.currentTimeMillis();
			if (!isListening()) {
				return;
			}
			
			SocketEntry entry = sockets.get(currentSocket);
			MulticastSocket socket = entry.getSocket();
			
			// The expected size is 64 bytes, because intArrayToByteArray spaces two ints 32 bytes
			// apart.
			byte[] data = new byte[64];
			DatagramPacket packet = new DatagramPacket(data, data.length);
			
			try {
				socket.receive(packet);
				
				//If the packet isn't 64 bytes long
				if (packet.getLength() != 64) {
					// The continue skips the advance, the ping and the sleep, so the same socket
					// is read again at once.
					continue;
				} else {
					int[] ids = byteArrayToIntArray(data);
					int inboundLicenseId = ids[0];
					int inboundLocatorId = ids[1];
					
					if (inboundLocatorId == getLocatorId()) {
						if (logger.isDebugEnabled()) { logger.debug("Received our own message, ignoring it!"); }
						// Like the length check, this reads the same socket again without pinging
						// or sleeping.
						continue;
					}
					
					if (inboundLicenseId == getLicenseId()) {
						// A matching license id from another locator counts as a duplicate server.
						server.notifyServerOfDuplication();
					}
				}
			} catch (Exception e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Exception occured while attempting to listen on a multicast socket", e);
				}
			}
		
			//After every third socket, send a ping to a random 
			//multicast group
			currentSocket++;
			// A ping is sent when the counter reaches a multiple of 3. With 48 sockets this
			// happens at counts 3, 6, …, 48, giving 16 pings per full pass before the wrap.
			if (currentSocket % 3 == 0) {
				ping();
			}
			
			if (currentSocket >= sockets.size()) {
				currentSocket = 0;
			}
			
			//Sleep for the rest of the wait time if necessary
			long endTime = System.currentTimeMillis();
			long difference = endTime - startTime;
			// For example, if a packet arrived after 1000 ms the loop sleeps 2000 ms. A receive
			// that timed out has already used the full wait, so no sleep follows.
			if (difference < receiveWaitTime) {
				try {
					Thread.sleep(receiveWaitTime - difference);
				} catch (InterruptedException ex) {
					if (logger.isDebugEnabled()) {
						logger.debug("Exception occured while pausing the peer server locator", ex);
					}
				}
			}
		}
	}
	
	/**
	 * Requires a non-empty socket list, because nextInt(0) throws. Sends 64 bytes to the chosen
	 * entry's group and port through that entry's own socket.
	 */
	public synchronized void ping() {
		int nextSocket = random.nextInt(sockets.size());
		SocketEntry entry = sockets.get(nextSocket);
		byte[] output = intArrayToByteArray(new int[] {getLicenseId(), getLocatorId()});
		
		DatagramPacket packet = new DatagramPacket(output, output.length, entry.getGroup(), entry.getPort());
				
		MulticastSocket socket = entry.getSocket();
		try {
			socket.send(packet);
			if (logger.isDebugEnabled()) {
				logger.debug("Sending ping - " + getLicenseId() + " - " + getLocatorId());
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Exception occured while attempting to send peer server ping", e);
			}
		}
	}
	
	/**
	 * Reserves Integer.SIZE (32) bytes per int and writes each one big-endian at offset 32*i. For
	 * example, {a, b} gives 64 bytes, with a in bytes 0–3, b in bytes 32–35 and zeros elsewhere.
	 */
	public static byte[] intArrayToByteArray(int[] integer) {
		ByteBuffer buff = ByteBuffer.allocate(Integer.SIZE * integer.length);
		for (int i = 0; i <integer.length; i++) {
			buff.putInt(Integer.SIZE * i, integer[i]);
		}
		return buff.array();
	}

	/**
	 * Reads length/32 ints from offsets 0, 32 and so on, which matches the layout of
	 * intArrayToByteArray. A 64-byte packet yields exactly two ints.
	 */
	public static int[] byteArrayToIntArray(byte[] integerData) {
		ByteBuffer buff = ByteBuffer.allocate(integerData.length);
		buff.put(integerData);
		int[] ints = new int[integerData.length/Integer.SIZE];
		for (int i = 0; i < ints.length; i++) {
			ints[i] = buff.getInt(i * Integer.SIZE);
		}
		return ints;
	}
	
	public int getLicenseId() {
		return getLicense().getId();
	}

	public License getLicense() {
		return license;
	}

	public int getLocatorId() {
		return locatorId;
	}

	/**
	 * Synchronized so that the listener thread sees changes made by stopListening on another
	 * thread.
	 */
	public synchronized boolean isListening() {
		return listening;
	}

	public synchronized void setListening(boolean listening) {
		this.listening = listening;
	}
	
	/**
	 * Pairs each socket with the group it joined and the port it bound, which ping uses as the
	 * datagram destination.
	 */
	class SocketEntry {
		private MulticastSocket socket;
		private InetAddress group;
		private int port;
		
		SocketEntry(MulticastSocket socket, InetAddress group, int port) {
			this.socket = socket;
			this.group = group;
			this.port = port;
		}

		public MulticastSocket getSocket() {
			return socket;
		}

		public void setSocket(MulticastSocket socket) {
			this.socket = socket;
		}

		public InetAddress getGroup() {
			return group;
		}

		public void setGroup(InetAddress group) {
			this.group = group;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}
		
	}
}
