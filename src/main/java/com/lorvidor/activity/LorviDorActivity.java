package com.lorvidor.activity;

import android.os.Bundle;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.Socket.AutoManager;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import org.solnera.StockChartActivity;

import java.text.NumberFormat;

/**
 * Base of the screens: the main connection, typed requests whose replies come back decoded to
 * recivePacket on the UI thread, and the AUTO11/12/19 push subscriptions.
 */
public class LorviDorActivity extends StockChartActivity {
	private static final String TAG = "LorviDorActivity";

	protected NumberFormat number = NumberFormat.getInstance();

	/** This screen's push subscriptions (codes per type 11, 12, 19). */
	private AutoManager autoManager = new AutoManager(null);

	/**
	 * Decodes a reply or push into its class (DSOnnnnnn_RECV, AUTO11/12/19) and hands it to
	 * recivePacket on the UI thread. Errors and unknown packets are only logged.
	 */
	private MessageListener packetListener = new MessageListener() {
		@Override
		public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
			if (!isConnected || byteArrMessage == null) {
				return;
			}
			String name = Utils.getNamePacket(byteArrMessage, null, "");
			final JPacket packet;
			try {
				if (name.startsWith("DSO")) {
					packet = (JPacket) Class.forName("com.lorvidor.Protocol.DSO." + name + "_RECV").newInstance();
				} else if (name.equals("Auto11")) {
					packet = new AUTO11();
				} else if (name.equals("Auto12")) {
					packet = new AUTO12();
				} else if (name.equals("Auto19")) {
					packet = new AUTO19();
				} else {
					LogUtils.logDebug(TAG, "packet not handled: " + name);
					return;
				}
				packet.decoding(byteArrMessage);
			} catch (Exception e) {
				LogUtils.logError(TAG, "cannot decode " + name + ": " + e);
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					recivePacket(packet);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.checkNetwork(this);
		initSocket();
	}

	/**
	 * Connects the main socket to the first port unless a connection is up (a new doConnect would
	 * drop the logged-in one), then calls onInitSocketSuccessful on the UI thread.
	 */
	private void initSocket() {
		SocketManager socketManager = SocketManager.getInstance(this);
		if (socketManager.isSockerConnect()) {
			onInitSocketSuccessful(true);
			return;
		}
		socketManager.doConnect(Constant.SOCKET_IP, Constant.SOCKET_PORT, Constant.DEFAULT_SOCKET_PORT,
				new CheckSocketConnectListenner() {
					@Override
					public void done(final boolean isSuccess) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onInitSocketSuccessful(isSuccess);
							}
						});
					}
				});
	}

	/** Called once the first connection attempt of this screen is over. */
	public void onInitSocketSuccessful(boolean isSuccess) {
	}

	/** Reconnects the main socket: flag 0 first port, 1 the port given at login, 2 the auto port. */
	public void setSocketAgain(int flag, CheckSocketConnectListenner listener) {
		int port = Constant.SOCKET_PORT;
		if (flag == Constant.NEW_SOCKET_PORT) {
			port = Constant.SOCKET_NEW_PORT;
		} else if (flag == Constant.AUTO_SOCKET_PORT) {
			port = Constant.SOCKET_AUTO_PORT;
		}
		SocketManager.getInstance(this).doConnect(Constant.SOCKET_IP, port, flag, listener);
	}

	/** Opens the push connection once the session is registered (JSYS7FF8). */
	public void registerAutoPort(JSYS7FF8_RECV received) {
		LogUtils.logDebug(TAG, "JSYS7FF8 result " + received.result);
		SocketManagerAuto.getInstance(this).doConnect(Constant.SOCKET_IP, Constant.SOCKET_AUTO_PORT,
				Constant.AUTO_SOCKET_PORT, null);
	}

	public void sendMessage(byte[] data, MessageListener listener) {
		SocketManager.getInstance(this).sendMessage(data, listener);
	}

	public void sendMessageWithDelay(byte[] data, MessageListener listener) {
		SocketManager.getInstance(this).sendMessageWithDelay(data, listener);
	}

	/** Sends a request; its reply reaches recivePacket decoded. */
	public void sendMessage(JPacket packet) {
		try {
			sendMessage(packet.build(), packetListener);
		} catch (Exception e) {
			LogUtils.logError(TAG, "cannot build " + packet.getClass().getSimpleName() + ": " + e);
		}
	}

	/** Receives the replies of sendMessage(JPacket) and the pushes, on the UI thread. */
	protected void recivePacket(JPacket packet) {
	}

	public void addAutoItem11(String code) {
		autoManager.adListAuto(code, 11);
	}

	public void addAutoItem12(String code) {
		autoManager.adListAuto(code, 12);
	}

	public void addAutoItem19(String code) {
		autoManager.adListAuto(code, 19);
	}

	public void clearAutoItem11() {
		autoManager.removeAutoType(11);
	}

	public void clearAutoItem12() {
		autoManager.removeAutoType(12);
	}

	public void clearAutoItem19() {
		autoManager.removeAutoType(19);
	}

	public void registerAuto11() {
		registerAuto(11);
	}

	public void registerAuto12() {
		registerAuto(12);
	}

	public void registerAuto19() {
		registerAuto(19);
	}

	public void removeAuto11() {
		sendAuto(autoManager.removeAutoType(11));
	}

	public void removeAuto12() {
		sendAuto(autoManager.removeAutoType(12));
	}

	public void removeAuto19() {
		sendAuto(autoManager.removeAutoType(19));
	}

	/**
	 * Subscribes the queued codes and takes over the push connection's single listener, so that
	 * screens which install their own listener keep it until they are left.
	 */
	private void registerAuto(int type) {
		SocketManagerAuto.getInstance(this).sendMessage(null, packetListener);
		// without a connection of its own, AutoManager only builds the SYS7FF3 packet
		sendAuto(autoManager.regiterAutoType(type));
	}

	/** Sends a SYS7FF3 register or remove packet on the main connection; no reply comes. */
	private void sendAuto(JPacket request) {
		try {
			sendMessage(request.build(), null);
		} catch (Exception e) {
			LogUtils.logError(TAG, "cannot build SYS7FF3: " + e);
		}
	}
}
