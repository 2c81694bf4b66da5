/*
 * Checks that the reader thread rebuilds whole replies from a TCP stream, whatever the socket
 * reads split or join. A loopback server socket stands in as the peer and connects to the
 * SocketManager singleton. The peer first reads the client's request, then writes reply packets in
 * separate timed bursts. The listener given to sendMessage collects each delivered reply, and the
 * test checks both their order and the size fields inside them. The connection is closed in a
 * finally block because the manager is shared process-wide.
 */
package com.lorvidor.Protocol.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvidor.Util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The reader thread cuts the byte stream into replies by their size field and drops what is no reply. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerFramingTest {

	/** A packet of the given length whose header carries it and the process id; the last byte tags it. */
	private static byte[] packet(int length, int processId, int tag) {
		// The layout is a big-endian 4-byte size at offset 0 and a 2-byte process id at offset 4,
		// and the rest is zero. For packet(20, 110, 1), bytes 0–3 hold 20, bytes 4–5 hold 110 and
		// byte 19 holds 1.
		byte[] b = new byte[length];
		ByteBuffer.wrap(b).putInt(length).putShort((short) processId);
		b[length - 1] = (byte) tag;
		return b;
	}

	/** One write, so the client gets these bytes in one read. */
	private static void write(OutputStream out, byte[]... parts) throws Exception {
		for (byte[] part : parts) {
			out.write(part);
		}
		// Flushing and then pausing 300 ms keeps each call's bytes apart from the next call's.
		// That is what lets the test choose how the stream is cut.
		out.flush();
		Thread.sleep(300);
	}

	@Test
	public void readerReassemblesSplitsCutsJoinedRepliesAndDropsShortOnes() throws Exception {
		// Port 0 picks a free ephemeral port and backlog 1 is enough for the single client.
		// Binding to loopback keeps the test off the network.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// SOCKET_NEW_PORT is a static shared setting, so it is pointed at this run's ephemeral
			// port.
			Constant.SOCKET_NEW_PORT = server.getLocalPort();
			LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();
			CountDownLatch connected = new CountDownLatch(1);
			SocketManager manager = SocketManager.getInstance(RuntimeEnvironment.getApplication());
			manager.doConnect("127.0.0.1", Constant.SOCKET_NEW_PORT, 1, new CheckSocketConnectListenner() {
				@Override
				public void done(boolean isSuccess) {
					if (isSuccess) {
						connected.countDown();
					}
				}
			});
			try (Socket peer = server.accept()) {
				// Sending before the connect callback has reported success could race the
				// connection, so the test waits up to 5 s first.
				assertTrue(connected.await(5, TimeUnit.SECONDS));
				byte[] request = packet(20, 110, 1);
				manager.sendMessage(request, new MessageListener() {
					@Override
					public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
						if (isConnected) {
							received.add(byteArrMessage);
						}
					}
				});
				byte[] sent = new byte[20];
				// readFully blocks until all 20 bytes arrive. This proves sendMessage wrote the
				// request unchanged before any reply is sent.
				new DataInputStream(peer.getInputStream()).readFully(sent);
				assertArrayEquals(request, sent);

				OutputStream out = peer.getOutputStream();
				byte[] split = packet(30, 110, 'A');
				// Reply A is 30 bytes sent as 20 and then 10, so the reader must hold the first
				// part until the rest comes.
				write(out, Arrays.copyOfRange(split, 0, 20));
				write(out, Arrays.copyOfRange(split, 20, 30));
				// B (25 bytes) and C (40 bytes) arrive in one burst, so the reader must cut them
				// at 25 using B's size field.
				write(out, packet(25, 110, 'B'), packet(40, 110, 'C'));
				// The 21- and 16-byte packets and the 30-byte packet whose process id is not the
				// request's 110 must never reach the listener. D afterwards shows the reader
				// carries on after dropping them.
				write(out, packet(21, 110, 'x'));
				write(out, packet(16, 110, 'x'));
				write(out, packet(30, 0x7FF3, 'x'));
				write(out, packet(22, 110, 'D'));
				for (char tag : "ABCD".toCharArray()) {
					// A null poll after 5 s would fail on the next line, so a missing reply shows
					// up as a failure.
					byte[] got = received.poll(5, TimeUnit.SECONDS);
					assertEquals(tag, got[got.length - 1]);
					// The size field matching the delivered array's length proves that whole
					// packets were delivered, not fragments.
					assertEquals(ByteBuffer.wrap(got).getInt(), got.length);
				}
				// This confirms nothing beyond A to D was delivered, so the dropped packets did
				// not turn up late.
				assertNull(received.poll(300, TimeUnit.MILLISECONDS));
			} finally {
				manager.closeConnection();
			}
		}
	}
}
