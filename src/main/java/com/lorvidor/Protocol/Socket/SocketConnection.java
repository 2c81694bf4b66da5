/*
 * Wraps one TCP socket with its data streams and a SenderMessage thread that writes outgoing bytes
 * one message at a time. checkConnect picks a mode and runs connect on an Android AsyncTask,
 * reporting the outcome through CheckSocketConnectListenner.done; send hands bytes to the sender
 * thread and received drains whatever input is currently available. connect creates only pieces
 * that are still null, so close or the new-port branch must null them before a fresh connection is
 * built.
 */
package com.lorvidor.Protocol.Socket;

import android.os.AsyncTask;

import com.lorvidor.Util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection {
	public Socket sc;
	public CheckSocketConnectListenner checkConnectListenner;
	public int port, checkNewPort;// 0 la port thuong, 1 la port cho new config
	// , 2 la cho auto socket
	public String url;
	private DataInputStream is;
	private DataOutputStream os;
	private boolean isConnected = false;
	private SenderMessage sender;

	private ByteArrayOutputStream byteArrayOutputStream;
	boolean isFirstCompress = true;

	public SocketConnection(String url, int port) {
		checkNewPort = Constant.DEFAULT_SOCKET_PORT;
		this.port = port;
		this.url = url;
		byteArrayOutputStream = new ByteArrayOutputStream();
	}

	/**
	 * A null socket throws inside the try and gives false; Socket.isConnected stays true after a
	 * successful connect even if the peer later closes.
	 */
	public boolean isConnected() {
		try {
			isConnected = sc.isConnected();
		} catch (Exception e) {
			return false;
		}
		return isConnected;
	}

	public Socket getSocketInstance() {
		return sc;
	}

	public void setConnected(boolean flag) {
		isConnected = flag;
	}

	public void checkConnect(int connectNewPort, CheckSocketConnectListenner listen) {
		checkConnectListenner = listen;
		checkNewPort = connectNewPort;
		new checkConnect().execute();
	}

	private class checkConnect extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// The new-config mode tears down and nulls every piece so connect rebuilds them all;
			// the other modes keep an existing socket and fill in only what is missing.
			if (checkNewPort == Constant.NEW_SOCKET_PORT) {
				if (sc != null)
					try {
						sc.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				sc = null;
				is = null;
				os = null;
				sender = null;
				connect(Constant.SOCKET_IP, Constant.SOCKET_NEW_PORT, checkConnectListenner);
			} else if (checkNewPort == Constant.AUTO_SOCKET_PORT) {
				connect(Constant.SOCKET_IP, Constant.SOCKET_AUTO_PORT, checkConnectListenner);
			} else {
				connect(Constant.SOCKET_IP, Constant.SOCKET_PORT, checkConnectListenner);
			}
			return 0;
		}

	}

	public void connect(String address, int port, CheckSocketConnectListenner listen) {
		try {
			if (sc == null) {
				// trying to connect to open socket connect between target and
				// sender
				sc = new Socket(url, port);
				// Timeout 0 makes reads block without limit; keep-alive lets the OS probe an idle
				// link.
				sc.setSoTimeout(0);
				// keep alive = true so that SO_KEEPALIVE is turned on, calling
				// socket.getKeepAlive() will now return true
				sc.setKeepAlive(true);
			}
			if (is == null) {
				// trying to connect to open socket and read data from target

				InputStream inPutStream = sc.getInputStream();
				is = new DataInputStream(inPutStream);
			}
			if (os == null) {
				// trying to connect to open socket and send data to target
				OutputStream outPutStream = sc.getOutputStream();
				os = new DataOutputStream(outPutStream);
			}
			if (this.sender == null) {
				sender = new SenderMessage(os);
			}
			// Both catch branches leave the flag false and tell the listener false.
			isConnected = true;
			if (listen != null)
				listen.done(true);
		} catch (IOException e) {
			isConnected = false;
			if (listen != null)
				listen.done(false);
		} catch (Exception e) {
			isConnected = false;
			if (listen != null)
				listen.done(false);
		}
	}

	public byte[] received() {
		byte buffer[] = null;
		// Null when not connected; otherwise a new array, empty if no bytes were waiting.
		if (!isConnected || is == null) {
			return null;
		}
		byteArrayOutputStream.reset();
		try {
			while (true) {
				int dataAvilable = is.available();
				if (dataAvilable <= 0) {
					break;
				}
				// Pausing 30 ms before each read lets more bytes arrive; the loop stops once
				// available reports zero, so one call may return several messages or part of one.
				Thread.sleep(30);
				buffer = new byte[dataAvilable];
				is.read(buffer);
				byteArrayOutputStream.write(buffer);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (byteArrayOutputStream.size() > 0) {
			String s = new String(byteArrayOutputStream.toByteArray());
		}

		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Waits while the sender thread still holds an earlier message; false when not connected or
	 * the wait is interrupted.
	 */
	public boolean send(byte[] mess) {
		try {
			if (isConnected) {

				return sender.send(mess);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public void close() {
		try {
			// Interrupting first ends the sender's wait; shutting both directions before close
			// releases blocked reads. Exceptions are swallowed, so fields after a failing step may
			// stay set.
			if (sender != null) {
				sender.interrupt();
				sender = null;
			}

			if (sc != null) {
				sc.shutdownInput();
				sc.shutdownOutput();
				sc.close();
				sc = null;
			}

			if (is != null) {
				is.close();
				is = null;
			}

			if (os != null) {
				os.close();
				os = null;
			}
			System.gc();
		} catch (Exception ex) {
		}
	}

}
