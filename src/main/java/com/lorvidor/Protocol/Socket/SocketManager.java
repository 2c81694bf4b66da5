/*
 * Keeps one shared TCP session for the whole app. doConnect or doReConnect replace the
 * SocketConnection and start a ReaderMessage thread. sendMessage and sendMessageWithDelay send
 * bytes, and a non-null MessageListener passed to either becomes the one that receives every
 * packet and error. The reader thread polls the socket every 50 ms and splits what arrives into
 * packets by the length in their first four bytes; bytes that only begin a packet are kept in
 * byterecv and put in front of the next read. Removing the last Handler, or calling
 * closeConnection, stops the thread and drops the singleton.
 */
package com.lorvidor.Protocol.Socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Util.Constant;

import java.nio.ByteBuffer;
import java.util.Vector;

public class SocketManager {
	private Context context;
	/**
	 * doConnect skips reconnecting only when this is true and the socket also reports connected.
	 */
	public boolean isConnected = false;

	private MessageListener messListener;

	// Socket Connection
	private SocketConnection socketConnection;

	// Reader socket message
	private ReaderMessage readerMess;
	/**
	 * Volatile so a running reader loop sees a replaced or cleared reference and ends, since each
	 * pass checks it is still the current reader.
	 */
	private volatile Thread readerThread;
	/**
	 * Instance variable
	 */
	private static SocketManager mInstance;
	private static final Object mLock = new Object();

	private boolean isRun = false;

	public SocketManager(Context context) {
		this.context = context;
	}

	/**
	 * The manager is built from the application context, so it does not keep an Activity alive,
	 * and the lock keeps two threads from building two instances. After closeConnection clears
	 * mInstance, the next call builds a fresh manager.
	 */
	public static SocketManager getInstance(Context context) {
		synchronized (mLock) {
			if (mInstance == null) {
				mInstance = new SocketManager(context.getApplicationContext());
			}
			return mInstance;
		}
	}

	public Vector<Handler> handleMessages = new Vector<Handler>();

	/**
	 * The newest handler goes to the front, and a handler already present is not added twice.
	 */
	public void addHandelMessage(Handler handleMessage) {
		if (!handleMessages.contains(handleMessage)) {
			handleMessages.add(0, handleMessage);
		}
	}

	/**
	 * An empty list after removal closes the connection, even when the handler passed was never
	 * registered.
	 */
	public void removeHandelMessage(Handler handleMessage) {
		if (handleMessages.contains(handleMessage)) {
			handleMessages.remove(handleMessage);
		}

		if(handleMessages.size()<=0){
			closeConnection();
		}
	}

	/**
	 * contains and remove rely on equals, which int[] does not override, so only the same array
	 * object that was added can be found or removed.
	 */
	private Vector<int[]> cmdIdLists = new Vector<int[]>();

	public void addCommandIdList(int[] cmdIdList) {
		if (!cmdIdLists.contains(cmdIdList)) {
			cmdIdLists.add(0, cmdIdList);
		}
	}

	public void removeCommandIdList(int[] cmdIdList) {
		if (cmdIdLists.contains(cmdIdList)) {
			cmdIdLists.remove(cmdIdList);
		}
	}

	private void processGlobalMessage(boolean isConnected, String messReceived) {

	}

	private Object processMessages(String mess, Message msg) {
		return null;
	}

	/**
	 * Holds the latest read and, during splitting, the part not yet delivered; holdPacketStart
	 * reads it through this field.
	 */
	byte[] msgSystem = new byte[1];
	/** Bytes that only start a packet (shorter than its size field) are held and prefixed to the next read. */
	private void holdPacketStart() {
		// For example, 10 bytes whose size field reads 40 are held, while 10 bytes whose field
		// reads 8 are not held and are lost when the next read overwrites msgSystem.
		if (msgSystem != null && msgSystem.length > 0
				&& (msgSystem.length < 4 || getSizePacket(msgSystem) > msgSystem.length)) {
			byterecv = msgSystem.clone();
		}
	}

	private final Object readLock = new Object();

	/**
	 * Takes the single read slot under readLock: it returns true and clears isdone only if no read
	 * is in progress, so two passes that both see data cannot both consume it.
	 */
	private boolean claimRead() {
		synchronized (readLock) {
			if (!isdone) {
				return false;
			}
			isdone = false;
			return true;
		}
	}
	private class ReaderMessage implements Runnable {
		@Override
		public void run() {
			// The loop ends once closeConnection clears isRun, or once a newer doConnect or
			// doReConnect has replaced readerThread.
			while (isRun && Thread.currentThread() == readerThread) {
				try {
					if (socketConnection != null) {
						if (socketConnection.isConnected()) {
							// Start receive message
							if (socketConnection.getSocketInstance().getInputStream().available() > 0) {
								if (claimRead()) {
									synchronized (readLock) {
										// Only connections not on Constant.SOCKET_PORT are split
										// into length-prefixed packets; on that port each read is
										// delivered whole.
										if (socketConnection.getSocketInstance().getPort() != Constant.SOCKET_PORT) {
											msgSystem = socketConnection.received();
											// With nothing held, the read is split as it is; with
											// held bytes, the branch below first appends the read
											// to them.
											if (byterecv == null) {
												do {
													// Buffers of 16 bytes or fewer, or of exactly 21,
													// are not delivered; one that only starts a packet
													// is held for the next read.
													if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
														// For example, 50 bytes with a size field of 32: the
														// first 32 are delivered and 18 remain. The 18 go
														// round again, and if their field reads 40 they are
														// held in byterecv.
														size = getSizePacket(msgSystem);
														// A zero or negative length cannot frame a packet,
														// so the rest of the buffer is dropped and the loop
														// ends.
														if (size <= 0) {
															size = 0;
															break;
														}
														if (size == msgSystem.length) {
															// Packets with process id 32755 are not delivered
															try{
																JPacketHeader objHead = new JPacketHeader(msgSystem);
																// Exceptions from header parsing are ignored and the
																// bytes are treated as data. With size set to 0,
																// continue re-checks the while condition, so the
																// loop ends and this packet is not delivered.
																if(Integer.parseInt(objHead.processID.getValue().toString()) == 32755){
																	size = 0;
																	continue;
																}
															}catch(Exception ex){
																//Not header
															}
															try {
																if (messListener != null)
																{
																	messListener.onMessage(true, null, msgSystem);
																	size = 0;
																	break;
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															size = 0;
															break;

														} else if (size < msgSystem.length) {
															try{
																JPacketHeader objHead = new JPacketHeader(msgSystem);
																if(Integer.parseInt(objHead.processID.getValue().toString()) == 32755){
																	// The filtered packet is cut off and what follows it
																	// is examined again.
																	msgSystem = ByteUtils.subbytes(msgSystem, size);
																	continue;
																}
															}catch(Exception ex){
																//Not header
															}
															try {
																if (messListener != null) {
																	messListener.onMessage(true, null,ByteUtils.subbytes(msgSystem, 0, size));
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															// Keeps what follows the delivered packet; size
															// stays positive, so the loop examines that
															// remainder.
															msgSystem = ByteUtils.subbytes(msgSystem, size);
														} else if (size > msgSystem.length) {
															// A packet longer than what has arrived waits in
															// byterecv until more bytes come.
															byterecv = msgSystem.clone();
															size = 0;
															break;
														}
														Thread.sleep(50);
													} else {
														holdPacketStart();
														size = 0;
														break;
													}
												} while(size>0);
											} else {
												if (msgSystem != null) {
													// Held bytes go first, then the new read, so the
													// size field at the front of the held part frames
													// the joined buffer.
													byte[] tam = new byte[byterecv.length + msgSystem.length];
													System.arraycopy(byterecv, 0, tam, 0, byterecv.length);
													System.arraycopy(msgSystem, 0, tam, byterecv.length, msgSystem.length);
													msgSystem = tam;
													byterecv = null;
												}
												// Same splitting as above, but without the process
												// id 32755 filter.
												do {
													if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
														size = getSizePacket(msgSystem);
														if (size <= 0) {
															size = 0;
															break;
														}
														if (size == msgSystem.length) {
															try {
																if (messListener != null)
																{
																	messListener.onMessage(true, null, msgSystem);
																	size = 0;
																	break;
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															size = 0;
															break;
														} else if (size < msgSystem.length) {
															try {
																if (messListener != null) {
																	messListener.onMessage(true, null, ByteUtils.subbytes(msgSystem, 0, size));
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															msgSystem = ByteUtils.subbytes(msgSystem, size);
														} else if (size > msgSystem.length) {
															byterecv = msgSystem.clone();
															size = 0;
															break;
														}
														Thread.sleep(50);
													} else {
														holdPacketStart();
														size = 0;
														break;
													}
												} while(size>0);
											}
										} else {
											msgSystem = socketConnection.received();
											// The same length rule applies here, but there is no
											// framing: a read that passes it is delivered as one
											// message.
											if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
												try {
													if (messListener != null) {
														messListener.onMessage(true, null, msgSystem);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									// Frees the read slot so a later pass can claim it.
									isdone = true;
									Thread.sleep(50);
								} else {
									Thread.sleep(50);
								}
							} else {
								Thread.sleep(50);
							}
						} else {
							// While the socket reports disconnected, every pass reports this
							// error, and this branch does not sleep.
							if (messListener != null) {
								messListener.onMessage(false, "Connection error", null);
							}

						}
					}

				} catch (Exception ex) {
					// The exception text is passed to the listener and the loop keeps running, so
					// the next pass tries again.
					ex.printStackTrace();
					if (messListener != null) {
						messListener.onMessage(false, "Connection error: "
								+ ex, null);
					}

				}
			}
		}
	}

	/**
	 * A non-null listener replaces the stored one; with null, the call waits 300 ms and reuses the
	 * stored one. Unlike sendMessage it never reconnects: a missing or closed socket is reported
	 * as "Connection error".
	 */
	public void sendMessageWithDelay(final byte[] mess,MessageListener messListener) {
		if (messListener != null) {
			this.messListener = messListener;
		}
		else{
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if(socketConnection != null && socketConnection.isConnected())
		{
			boolean sendResult = socketConnection.send(mess);
			if (!sendResult && this.messListener != null) {
				this.messListener.onMessage(false, "Send error", null);
			}
		}else if (this.messListener != null) {//Connection error
			this.messListener.onMessage(false, "Connection error", null);
		}
	}
	
	/**
	 * Sends on the live socket, or rebuilds the socket through doReConnect and sends from its
	 * callback; a reconnect that fails reports nothing here.
	 */
	public void sendMessage(final byte[] mess,MessageListener messListener) {
		if (messListener != null) {
			this.messListener = messListener;
		}

		if(socketConnection != null && socketConnection.isConnected()){
			boolean sendResult = socketConnection.send(mess);
			if (!sendResult && this.messListener != null) {
				this.messListener.onMessage(false, "Send error", null);
			}
		}else{//re-connect the socket
			doReConnect(new CheckSocketConnectListenner() {
				@Override
				public void done(boolean isSuccess) {
					if (isSuccess) {
						// socketConnection here is the instance doReConnect created before calling
						// back.
						boolean sendResult = socketConnection.send(mess);
						if (!sendResult && SocketManager.this.messListener != null) {
							SocketManager.this.messListener.onMessage(false, "Send error", null);
						}
					}
				}
			});
		}
	}

	/**
	 * Any old socket is closed before the new one is checked with flag. A new reader thread is
	 * then started, and replacing readerThread makes the previous reader exit at its next check.
	 */
	public void doConnect(String url, int port, int flag,CheckSocketConnectListenner checkConnectListenner) {
		if (!isConnected || socketConnection == null || !socketConnection.isConnected()) {

			if (socketConnection != null) {
				socketConnection.close();
				socketConnection = null;
			}
			socketConnection = new SocketConnection(url, port);
			socketConnection.checkConnect(flag,checkConnectListenner);
			// Start thread reading network message
			readerMess = new ReaderMessage();
			readerThread = new Thread(readerMess);
			readerThread.setPriority(Thread.MAX_PRIORITY);
			isRun = true;
			readerThread.start();

		}
	}

	/**
	 * The current connection's url, port and checkNewPort are reused for the new one; without one
	 * it connects to the configured server's first port.
	 */
	public void doReConnect(CheckSocketConnectListenner checkConnectListenner) {
		String socketUrl = Constant.SOCKET_IP;
		int socketPort = Constant.SOCKET_PORT;
		int checkNewPort = Constant.DEFAULT_SOCKET_PORT;
		if (socketConnection != null) {
			socketUrl = socketConnection.url;
			socketPort = socketConnection.port;
			checkNewPort = socketConnection.checkNewPort;
			// The old socket is closed before its replacement opens, so only one is in use.
			socketConnection.close();
			socketConnection = null;
		}
		socketConnection = new SocketConnection(socketUrl, socketPort);
		socketConnection.checkConnect(checkNewPort,checkConnectListenner);

		// Start thread reading network message
		readerMess = new ReaderMessage();
		readerThread = new Thread(readerMess);
		readerThread.setPriority(Thread.MAX_PRIORITY);
		isRun = true;
		readerThread.start();
	}


	/**
	 * Clearing isRun ends the reader loop, and the interrupt cuts short its 50 ms sleep. Clearing
	 * mInstance makes getInstance build a new manager, and dropping the listener stops further
	 * deliveries to it.
	 */
	public void closeConnection() {
		isRun = false;
		if (socketConnection != null) {
			socketConnection.close();
		}

		if(readerThread != null){
			readerThread.interrupt();
			readerThread = null;
		}
		mInstance = null;
		if (readerMess != null) {
			readerMess = null;
		}

		messListener = null;
		socketConnection = null;
		System.gc();
	}

	// Packet length is stored in the first four bytes
	private int getSizePacket(byte[] arr){
		// For example, bytes 00 00 00 20 read big-endian give 32. floatToRawIntBits keeps the raw
		// bits, so the result equals the plain int. Null or fewer than four bytes give 0, which
		// callers treat as no packet.
		if (arr != null && arr.length >= 4) {
			if (arr.length == 4) {
				return Float.floatToRawIntBits(ByteBuffer.wrap(arr).getFloat());
			} else {
				return Float.floatToRawIntBits(ByteBuffer.wrap(arr, 0, 4).getFloat());
			}
		}
		return 0;
	}

	/**
	 * isdone is the read slot that claimRead takes, size is the current packet length during
	 * splitting, and byterecv holds an incomplete packet between reads (null when nothing is
	 * held).
	 */
	boolean isdone = true;
	int size;
	byte[] byterecv = null;
	/**
	 * True only when a SocketConnection exists and reports connected.
	 */
	public boolean isSockerConnect() {
		if (socketConnection != null && socketConnection.isConnected()) {
			return true;
		}
		return false;
	}

}
