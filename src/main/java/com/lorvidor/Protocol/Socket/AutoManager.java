/*
 * Keeps three string lists keyed by type codes 11, 12 and 19 and turns them into SYS7FF3_SEND
 * packets with four-byte items. adListAuto appends to a list, regiterAutoType builds a command 3
 * packet from a list and sends it over the shared SocketConnection, and removeAutoType builds a
 * command 4 packet from a copy of a list and empties that list without sending. Codes map to
 * packet types 11 to 17, 12 to 18 and 19 to 25.
 */
package com.lorvidor.Protocol.Socket;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;

import java.util.ArrayList;

public class AutoManager {

	private ArrayList<String> listAuto11;

	private ArrayList<String> listAuto12;

	private ArrayList<String> listAuto19;

	private SocketConnection mSocket;

	/**
	 * @param instance
	 * @brief AutoManager
	 */
	public AutoManager(SocketConnection instance) {
		// The fields are still null here, so each list is created and the connection stored.
		if(mSocket==null)
			mSocket = instance;
		if(listAuto11==null)
			listAuto11 = new ArrayList<String>();
		if(listAuto12==null)
			listAuto12 = new ArrayList<String>();
		if(listAuto19==null)
			listAuto19 = new ArrayList<String>();
	}
	
	/**
	 * @param instance
	 * @brief setSocketConnection
	 */
	public void setSocketConnection(SocketConnection instance) {
		mSocket = instance;
	}
	
	/**
	 * @return SocketConnection   
	 * @brief getSocketConnection
	 */
	public SocketConnection getSocketConnection() {
		return mSocket;
	}
	
	/**
	 * @param value
	 * @param type
	 * @brief adListAuto
	 */
	public void adListAuto(String value,int type){
		// Codes other than 11, 12 and 19 drop the value.
		switch (type) {
		case 11:
			if(listAuto11==null)
				listAuto11 = new ArrayList<String>();
			addList(listAuto11,value);
			break;
		case 12:
			if(listAuto12==null)
				listAuto12 = new ArrayList<String>();
			addList(listAuto12,value);
			break;
		case 19:
			if(listAuto19==null)
				listAuto19 = new ArrayList<String>();
			addList(listAuto19,value);
			break;

		default:
			break;
		}
	}

	/**
	 * @param listAuto
	 * @param value
	 * @brief addList
	 */
	private void addList(ArrayList<String> listAuto,String value){
		listAuto.add(value);
	}

	/**
	 * @param type
	 * @brief regiterAutoType
	 */
	public JPacket regiterAutoType(int type){
		SYS7FF3_SEND auto = new SYS7FF3_SEND();
		// command 3: register the list
		auto.setCommand((byte) 3);
		ArrayList<String> list=null;
		switch (type) {
		case 11:
			auto.setType((byte) 17);
			list=listAuto11;
			break;
		case 12:
			auto.setType((byte) 18);
			list=listAuto12;
			break;
		case 19:
			auto.setType((byte) 25);
			list=listAuto19;
			break;

		default:
			break;
		}
		// Set before build, which sizes each queued item with the shared width.
		auto.setStringNumByte(4);
		for (String string : list) {
			auto.addItems(string);
		}
		// The outcome is not reported; the packet is returned either way.
		boolean check = sendPacket(auto);
		if(check){
		}else{
			
		}
		return auto;

	}

	/**
	 * @return ArrayList&lt;JPacket&gt;
	 * @brief removeAllAuto
	 */
	public ArrayList<JPacket> removeAllAuto(){
		// Packets come back in order 11, 12, 19, and each call empties the matching list.
		ArrayList<JPacket> listJpacket=null;
		if(listJpacket==null){
			listJpacket = new ArrayList<JPacket>();
		}
		listJpacket.add(removeAutoType(11));
		listJpacket.add(removeAutoType(12));
		listJpacket.add(removeAutoType(19));
		return listJpacket;
	}
	/**
	 * @param type
	 * @return JPacket
	 * @brief removeAutoType
	 */
	public JPacket removeAutoType(int type){
		ArrayList<String> list=null;
		SYS7FF3_SEND auto = new SYS7FF3_SEND();
		// command 4: remove the list
		auto.setCommand((byte) 4);
		switch (type) {
		case 11:
			auto.setType((byte) 17);
			// Copying before clear keeps the items for the packet while the stored list becomes
			// empty.
			list=new ArrayList<String>(listAuto11);
			listAuto11.clear();
			break;
		case 12:
			auto.setType((byte) 18);
			list=new ArrayList<String>(listAuto12);
			listAuto12.clear();
			break;
		case 19:
			auto.setType((byte) 25);
			list=new ArrayList<String>(listAuto19);
			listAuto19.clear();
			break;

		default:
			break;
		}
		auto.setStringNumByte(4);
		// An unmatched code returns null; a returned packet is not sent here, so the caller must
		// send it.
		if(list==null){
			auto=null;
		}else{
			for (String string : list) {
				auto.addItems(string);
			}
		}
		return auto;
	}


	/**
	 * @return boolean
	 * @brief sendPacket
	 */
	private boolean sendPacket(JPacket packetSend){
		try {
			boolean suc = false;
			// True only when build gave bytes and the hand-off threw nothing; an exception from
			// build or send gives false.
			byte[] byteSend = packetSend.build();
			if (byteSend != null) {
				mSocket.send(byteSend);
				suc = true;
			}
			return suc;
		} catch (Exception e) {
		}
		return false;
	}
}
