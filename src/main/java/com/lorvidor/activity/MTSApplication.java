package com.lorvidor.activity;

import android.app.Application;

import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;

/**
 * The application: takes the server address from the settings at start, keeps the online flag and
 * ends the app.
 */
public class MTSApplication extends Application {
	public static MTSApplication instance;

	private static boolean online;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Constant.SOCKET_IP = System.getProperty("mts.server.ip", Constant.SOCKET_IP);
		Constant.SOCKET_PORT = Integer.parseInt(System.getProperty("mts.server.port", String.valueOf(Constant.SOCKET_PORT)));
	}

	public static void setOnline(boolean isOnline) {
		online = isOnline;
	}

	/**
	 * Closes both connections and ends the process.
	 */
	public void exitApp() {
		SocketManager.getInstance(this).closeConnection();
		SocketManagerAuto.getInstance(this).closeConnection();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
