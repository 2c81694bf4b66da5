package com.lorvidor.Protocol.Socket;

import java.io.DataOutputStream;

/**
 * The constructor starts this thread. It writes one pending message at a time to the stream.
 */
public class SenderMessage extends Thread {
	private long lastTimeMessageSent = 0;

	private byte[] message;

	private DataOutputStream os;

	
	public SenderMessage(DataOutputStream os) {
		super();
		this.os = os;
		start();
	}

	
	/**
	 * @param msg
	 * @return boolean
	 * @brief send
	 */
	public synchronized boolean send(byte[] msg) {
		// Only one message is held: a second send waits until the thread has written the first.
		while (message != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				return false;
			}
		}
		message = msg;
		notifyAll();
		return true;
	}

	
	/**
	 * run holds the monitor except while it waits, so send blocks while a write is in progress.
	 */
	public synchronized void run() {
		while (true) {
			if (message == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			if (message != null) {
				try {

					os.write(message);
					os.flush();

				} catch (java.lang.Exception ex) {
					ex.printStackTrace();
				}
				message = null;
				notifyAll();
			}

		}
	}
}
