package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;

import org.solnera.StockChartActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Base of the screens: the main connection, typed requests whose replies come back decoded to
 * recivePacket on the UI thread, and the AUTO11/12/19 push subscriptions.
 */
public class LorviDorActivity extends StockChartActivity {
	private static final String TAG = "LorviDorActivity";

	/** Width of each code in a SYS7FF3 subscription, as AutoManager sends it. */
	private static final int AUTO_CODE_SIZE = 4;

	protected NumberFormat number = NumberFormat.getInstance();

	private ArrayList<String> listAuto11 = new ArrayList<String>();
	private ArrayList<String> listAuto12 = new ArrayList<String>();
	private ArrayList<String> listAuto19 = new ArrayList<String>();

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

	@Override
	protected void onDestroy() {
		forget(this);
		super.onDestroy();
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
		dropPending();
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
		dropPending();
		SocketManager.getInstance(this).doConnect(Constant.SOCKET_IP, port, flag, listener);
	}

	/** Opens the push connection once the session is registered (JSYS7FF8). */
	public void registerAutoPort(JSYS7FF8_RECV received) {
		LogUtils.logDebug(TAG, "JSYS7FF8 result " + received.result);
		SocketManagerAuto.getInstance(this).doConnect(Constant.SOCKET_IP, Constant.SOCKET_AUTO_PORT,
				Constant.AUTO_SOCKET_PORT, null);
	}

	public void sendMessage(byte[] data, MessageListener listener) {
		send(this, data, listener, false);
	}

	public void sendMessageWithDelay(byte[] data, MessageListener listener) {
		send(this, data, listener, true);
	}

	/** Requests sent and not answered yet, in sending order: {process * 1000 + service, request key, listener, sender}. */
	private static final ArrayList<Object[]> pending = new ArrayList<Object[]>();
	private static MessageListener lastListener;
	private static Context lastSender;

	/**
	 * The main connection's one listener. The server answers in order and echoes the request's
	 * process, service and request key, so each reply goes to the listener of its own request (the
	 * requests before it are left unanswered); anything else goes to the last sender's.
	 */
	private static final MessageListener router = new MessageListener() {
		@Override
		public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
			MessageListener to = lastListener;
			if (!isConnected) {
				dropPending();
			} else if (byteArrMessage != null) {
				Object[] key = key(byteArrMessage, null, null);
				synchronized (pending) {
					for (int i = 0; i < pending.size(); i++) {
						if (pending.get(i)[0].equals(key[0]) && pending.get(i)[1].equals(key[1])) {
							to = (MessageListener) pending.get(i)[2];
							pending.subList(0, i + 1).clear();
							break;
						}
					}
				}
			}
			if (to != null) {
				to.onMessage(isConnected, strMessage, byteArrMessage);
			}
		}
	};

	/** A new or lost connection answers none of the requests sent before. */
	private static void dropPending() {
		synchronized (pending) {
			pending.clear();
		}
	}

	/** A finished screen's requests stay in order but their replies go nowhere. */
	private static void forget(Context sender) {
		synchronized (pending) {
			if (lastSender == sender) {
				lastListener = null;
				lastSender = null;
			}
			for (Object[] entry : pending) {
				if (entry[3] == sender) {
					entry[2] = null;
					entry[3] = null;
				}
			}
		}
	}

	private static Object[] key(byte[] packet, MessageListener listener, Context sender) {
		JPacketHeader header = new JPacketHeader(packet);
		return new Object[] {Utils.getNamePacket(packet), header.requestKey.getValue().toString(), listener, sender};
	}

	/**
	 * Sends on the main connection; the reply reaches the listener (null: the last sender's).
	 * delay: sendMessageWithDelay.
	 */
	public static void send(Context context, byte[] data, MessageListener listener, boolean delay) {
		if (listener != null) {
			synchronized (pending) {
				lastListener = listener;
				lastSender = context;
				pending.add(key(data, listener, context));
			}
		}
		SocketManager socketManager = SocketManager.getInstance(context);
		if (delay) {
			socketManager.sendMessageWithDelay(data, listener == null ? null : router);
		} else {
			socketManager.sendMessage(data, listener == null ? null : router);
		}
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
		listAuto11.add(code);
	}

	public void addAutoItem12(String code) {
		listAuto12.add(code);
	}

	public void addAutoItem19(String code) {
		listAuto19.add(code);
	}

	public void clearAutoItem11() {
		listAuto11.clear();
	}

	public void clearAutoItem12() {
		listAuto12.clear();
	}

	public void clearAutoItem19() {
		listAuto19.clear();
	}

	public void registerAuto11() {
		registerAuto(0x11, listAuto11);
	}

	public void registerAuto12() {
		registerAuto(0x12, listAuto12);
	}

	public void registerAuto19() {
		registerAuto(0x19, listAuto19);
	}

	public void removeAuto11() {
		sendAuto(4, 0x11, listAuto11);
	}

	public void removeAuto12() {
		sendAuto(4, 0x12, listAuto12);
	}

	public void removeAuto19() {
		sendAuto(4, 0x19, listAuto19);
	}

	/**
	 * Subscribes the queued codes and takes over the push connection's single listener, so that
	 * screens which install their own listener keep it until they are left.
	 */
	private void registerAuto(int type, ArrayList<String> codes) {
		SocketManagerAuto.getInstance(this).sendMessage(null, packetListener);
		sendAuto(3, type, codes);
	}

	/** SYS7FF3 command 3 (register) or 4 (remove) for the codes, on the main connection. */
	private void sendAuto(int command, int type, ArrayList<String> codes) {
		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) command);
		request.setType((byte) type);
		request.setStringNumByte(AUTO_CODE_SIZE);
		for (String code : codes) {
			request.addItems(code);
		}
		try {
			sendMessage(request.build(), null);
		} catch (Exception e) {
			LogUtils.logError(TAG, "cannot build SYS7FF3: " + e);
		}
	}
}
