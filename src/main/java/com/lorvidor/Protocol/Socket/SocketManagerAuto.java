/*
 * Keeps a second shared TCP session, by default on the auto port. doConnect or doReConnect open a
 * SocketConnection and start a ReaderMessage thread, and sends go through sendMessage or
 * sendMessageWithDelay. A MessageListener stored by those calls receives every packet and error.
 * The reader polls every 50 ms, splits length-prefixed packets off each read and carries an
 * incomplete tail in byterecv to the next read; it has no process id filter. closeConnection, or
 * removing the last Handler, ends the reader and discards the singleton.
 */
package com.lorvidor.Protocol.Socket;

import android.content.Context;
import android.os.Handler;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Util.Constant;

import java.nio.ByteBuffer;
import java.util.Vector;

public class SocketManagerAuto {
	private Context context;
	/**
	 * doConnect treats the link as up only when this is true and the socket is connected.
	 */
	public boolean isConnected = false;

	private MessageListener messListener;

	// Socket Connection
	private SocketConnection socketConnection;

	// Reader socket message
	private ReaderMessage readerMess;
	/**
	 * Volatile so a reader loop notices as soon as it is no longer the current thread.
	 */
	private volatile Thread readerThread;
	/**
	 * Instance variable
	 */
	private static SocketManagerAuto mInstance;
	private static final Object mLock = new Object();

	private boolean isRun = false;

	public SocketManagerAuto(Context context) {
		this.context = context;
	}

	/**
	 * The first call builds the manager from the application context under the lock; after
	 * closeConnection clears mInstance, a new one is built.
	 */
	public static SocketManagerAuto getInstance(Context context) {
		synchronized (mLock) {
			if (mInstance == null) {
				mInstance = new SocketManagerAuto(context.getApplicationContext());
			}
			return mInstance;
		}
	}

	public Vector<Handler> handleMessages = new Vector<Handler>();

	/**
	 * The handler is added at the front, and one already present is skipped.
	 */
	public void addHandelMessage(Handler handleMessage) {
		if (!handleMessages.contains(handleMessage)) {
			handleMessages.add(0, handleMessage);
		}
	}

	/**
	 * If the list is empty after removal, the connection is closed.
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
	 * Lookups use int[] equals, which is identity, so only the same array object is found.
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
	
	/**
	 * With a null listener the call waits 300 ms and keeps the previous listener. A missing or
	 * closed socket is reported as "Connection error" instead of triggering a reconnect.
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
	
	public void sendMessage(final byte[] mess, MessageListener messListener) {
		if (messListener != null) {
			this.messListener = messListener;
		}

		// A null payload is ignored: nothing is sent, no reconnect starts and nothing is reported.
		if (mess != null) {	
			if(socketConnection != null && socketConnection.isConnected())
			{
				boolean sendResult = socketConnection.send(mess);
				if (!sendResult && this.messListener != null) {
					this.messListener.onMessage(false, "Send error", null);
				}
			}else{//re-connect the socket

				// On success the callback sends on the new socket; a failed reconnect is not
				// reported here.
				doReConnect(new CheckSocketConnectListenner() {
					@Override
					public void done(boolean isSuccess) {
						if (isSuccess) {
							boolean sendResult = socketConnection.send(mess);
							if (!sendResult && SocketManagerAuto.this.messListener != null) {
								SocketManagerAuto.this.messListener.onMessage(false, "Send error", null);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * When a reconnect is needed, any old socket is closed and a new reader is started; replacing
	 * readerThread makes the older reader exit at its next check.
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
	 * Reuses the current connection's url, port and checkNewPort; without one it connects to the
	 * configured server's auto port.
	 */
	public void doReConnect(CheckSocketConnectListenner checkConnectListenner) {
		String socketUrl = Constant.SOCKET_IP;
		// These defaults apply only when no connection exists yet.
		int socketPort = Constant.SOCKET_AUTO_PORT;
		int checkNewPort = Constant.AUTO_SOCKET_PORT;
		if (socketConnection != null) {
			socketUrl = socketConnection.url;
			socketPort = socketConnection.port;
			checkNewPort = socketConnection.checkNewPort;
			// The old socket is closed before its replacement, so only one stays open.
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
	 * isRun and the interrupt stop the reader even mid-sleep, and clearing mInstance means
	 * getInstance builds a fresh manager next time.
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
		// For example, big-endian bytes 00 00 01 00 give 256. Null or fewer than four bytes give
		// 0, which the reader treats as no packet.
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
	 * isdone marks whether a read may start, size holds the current packet length, and byterecv
	 * holds a partial packet until the next read (null when empty).
	 */
	boolean isdone = true;
	int size;
	byte[] byterecv = null;
	public boolean isSockerConnect() {
		if (socketConnection != null && socketConnection.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Holds the latest read and any remainder while splitting; the reader also synchronizes on the
	 * array it refers to.
	 */
	byte[] msgSystem = new byte[1];
	/** Bytes that only start a packet (shorter than its size field) are held and prefixed to the next read. */
	private void holdPacketStart() {
		if (msgSystem != null && msgSystem.length > 0
				&& (msgSystem.length < 4 || getSizePacket(msgSystem) > msgSystem.length)) {
			byterecv = msgSystem.clone();
		}
	}

	private class ReaderMessage implements Runnable {
		@Override
		public void run() {
			// The loop ends when closeConnection clears isRun or a newer connect call replaces
			// readerThread.
			while (isRun && readerThread == Thread.currentThread()) {
				try {
					if (socketConnection != null) {
						if (socketConnection.isConnected()) {
							// Start receive message
							if (socketConnection.getSocketInstance().getInputStream().available() > 0) {
								// isdone is cleared inside the block and set again after it, so no
								// new read starts before the previous one is split.
								if (isdone) {
									// The monitor is whichever array msgSystem refers to on entry;
									// the block reassigns msgSystem, so later passes lock a
									// different object.
									synchronized (msgSystem) {
										isdone = false;
										// Only ports other than Constant.SOCKET_PORT are split
										// into packets; on that port each read is delivered whole.
										if (socketConnection.getSocketInstance().getPort() != Constant.SOCKET_PORT) {
											msgSystem = socketConnection.received();
											if (byterecv == null) {
												do {
													// Reads of 16 bytes or fewer, or of exactly 21, are
													// not delivered; one that only starts a packet is
													// held for the next read.
													if (msgSystem != null && msgSystem.length > 16 && msgSystem.length != 21) {
														// For example, 40 bytes holding packets of 24 and
														// 16: the 24 are delivered. The 16-byte remainder
														// fails the length test and goes to holdPacketStart,
														// which does not hold it because its field reads 16,
														// not more.
														size = getSizePacket(msgSystem);
														if (size <= 0) {
															size = 0;
															break;
														}
														// A read that is exactly one packet is delivered,
														// and size 0 ends the loop.
														if (size == msgSystem.length) {
															try {
																if (messListener != null)
																{
																	messListener.onMessage(true, null, msgSystem);
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															size = 0;
															break;
														} else if (size < msgSystem.length) {
															try {
																if (messListener != null) {
																	messListener.onMessage(true, null,ByteUtils.subbytes(msgSystem, 0, size));
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															// What follows the delivered packet is examined on
															// the next pass of the loop.
															msgSystem = ByteUtils.subbytes(msgSystem, size);
														} else if (size > msgSystem.length) {
															// The incomplete packet waits in byterecv until more
															// bytes arrive.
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
													// Held bytes come first, so their size field frames
													// the joined buffer.
													byte[] tam = new byte[byterecv.length + msgSystem.length];
													System.arraycopy(byterecv, 0, tam, 0, byterecv.length);
													System.arraycopy(msgSystem, 0, tam, byterecv.length, msgSystem.length);
													msgSystem = tam;
													byterecv = null;
												}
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
											// The same length rule as above applies here, but
											// there is no framing: a read that passes it is
											// delivered whole.
											msgSystem = socketConnection.received();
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
									// Allows the next pass to start a read.
									isdone = true;
									Thread.sleep(50);
								} else {
									Thread.sleep(50);
								}
							} else {
								Thread.sleep(50);
							}
						} else {
							// While disconnected, every pass reports this error, and this branch
							// does not sleep.
							if (messListener != null) {
								messListener.onMessage(false, "Connection error", null);
							}

						}
					}

				} catch (Exception ex) {
					// The exception text is reported and the loop continues, so the next pass
					// tries again.
					ex.printStackTrace();
					if (messListener != null) {
						messListener.onMessage(false, "Connection error: "
								+ ex, null);
					}

				}
			}
		}
	}

}
