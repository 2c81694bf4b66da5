package com.lorvidor.Protocol.Socket;

/**
 * Receives what a socket manager reads: (true, null, packet) on data, (false, reason, null) on an
 * error.
 */
public interface MessageListener {
	void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage);
}
