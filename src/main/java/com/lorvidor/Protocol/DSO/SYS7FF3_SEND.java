/*
 * Builds an outgoing packet on JPacket whose header carries process 0x7FF3, service 0 and request
 * key 45, and whose body is a one-byte command, a one-byte type, a four-byte item count, then one
 * fixed-width string parameter per item. The constructor registers the three fixed parameters, and
 * the setters write into those same JNSNumber holders, so values set later still reach the output.
 * Items enter either at once through setItems or queued with addItems, in which case build
 * converts them just before delegating to JPacket.build.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SYS7FF3_SEND extends JPacket {
	private static final int PROCESS_ID_SIZE = 0x7FF3;

	private static final int SERVICE_ID_SIZE = 0x0000;

	private static final int REQUEST_KEY_SIZE = 45; 

	private static final String PARAM_COMMAND = "command";
	private static final String PARAM_TYPE = "type";
	private static final String PARAM_ITEMS_SIZE = "sizeItems";
	private static final String PARAM_ITEMS = "items";

	private static final int COMMAND_SIZE = 1;
	private static final int TYPE_SIZE = 1;
	private static final int NUM_ITEM_SIZE = 4;
	/**
	 * Static and not final, so setStringNumByte changes the item width for every instance; it must
	 * be set before items become parameters.
	 */
	private static int ITEM_CODE_SIZE = 4;
	private byte command;
	private byte type;
	private int size;
	private ArrayList<String> items=null;

	private JNSNumber _command;
	private JNSNumber _type;
	private JNSNumber _size;
	/**
	 * Queue filled by addItems and read only by build; items holds whatever list was last applied.
	 */
	private ArrayList<String> listItems;
	
	public SYS7FF3_SEND() {
		super();
		initPacketHeader();
		header.processID.setJNSNumberWith(PROCESS_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);

		header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, FORMAT.FM_UNSIGNED_WORD);

		header.requestKey.setJNSNumberWith(REQUEST_KEY_SIZE, FORMAT.FM_UNSIGNED_WORD);

		_command = new JNSNumber(new byte[COMMAND_SIZE], FORMAT.FM_UNSIGNED_BYTE);
		_type = new JNSNumber(new byte[TYPE_SIZE], FORMAT.FM_UNSIGNED_BYTE);
		_size = new JNSNumber(new byte[NUM_ITEM_SIZE], FORMAT.FM_UNSIGNED_LONG);

		items = new ArrayList<String>();

		addParameterWithName(PARAM_COMMAND, _command, FORMAT.FM_UNSIGNED_BYTE, COMMAND_SIZE);
		addParameterWithName(PARAM_TYPE, _type, FORMAT.FM_UNSIGNED_BYTE, TYPE_SIZE);
		addParameterWithName(PARAM_ITEMS_SIZE, _size, FORMAT.FM_UNSIGNED_LONG, NUM_ITEM_SIZE);			
		listItems = new ArrayList<String>();
	}

	public byte[] build() throws UnsupportedEncodingException {
		// A non-empty queue sets the count and adds parameter "items"+i per entry, e.g. three
		// entries give items0, items1, items2 of ITEM_CODE_SIZE bytes each; an empty queue leaves
		// the count as last set.
		if(listItems!=null && listItems.size()>0){
			items = listItems;
			size = items.size();
			_size.setJNSNumberWith(size, FORMAT.FM_UNSIGNED_LONG);
			
			for (int i = 0; i < items.size(); i++) {
				JNSNumber _eachItem = new JNSNumber(new byte[ITEM_CODE_SIZE], FORMAT.FM_FIXED_STRING);
				_eachItem.setJNSNumberWith(items.get(i), FORMAT.FM_FIXED_STRING);
				addParameterWithName(PARAM_ITEMS +i, _eachItem, FORMAT.FM_FIXED_STRING, ITEM_CODE_SIZE);
			}
		}
		return super.build();
	}

	
	/**
	 * @return byte
	 * @brief getCommand
	 */
	public byte getCommand() {
		return command;
	}

	/**
	 * @param command
	 * @brief setCommand
	 */
	public void setCommand(byte command) {
		this.command = command;
		_command.setJNSNumberWith(command, FORMAT.FM_UNSIGNED_BYTE);
	}

	/**
	 * @return byte
	 * @brief getType
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type
	 * @brief setType
	 */
	public void setType(byte type) {
		this.type = type;
		_type.setJNSNumberWith(type, FORMAT.FM_UNSIGNED_BYTE);
	}

	public void setStringNumByte(int numByte) {
		// Only item parameters created after this call use the new width, because each sizes its
		// buffer when created.
		ITEM_CODE_SIZE = numByte;
	}

	/**
	 * @return ArrayList&lt;String&gt;
	 * @brief getItems
	 */
	public ArrayList<String> getItems() {
		return items;
	}

	/**
	 * @param items
	 * @brief setItems
	 */
	public void setItems(ArrayList<String> items) {
		// Parameters are added right away, so the width must already be set.
		this.items = items;
		size = items.size();
		_size.setJNSNumberWith(size, FORMAT.FM_UNSIGNED_LONG);
		
		for (int i = 0; i < items.size(); i++) {
			JNSNumber _eachItem = new JNSNumber(new byte[ITEM_CODE_SIZE], FORMAT.FM_FIXED_STRING);
			_eachItem.setJNSNumberWith(items.get(i), FORMAT.FM_FIXED_STRING);
			addParameterWithName(PARAM_ITEMS +i, _eachItem, FORMAT.FM_FIXED_STRING, ITEM_CODE_SIZE);
		}
	}

	public void addItems(String items){
		if(listItems!=null)
			listItems.add(items);
	}

	/**
	 * Replaces the default key 45 written by the constructor.
	 */
	public void setRequestKey(int request){
		header.requestKey.setJNSNumberWith(request, FORMAT.FM_UNSIGNED_WORD);
	}
}
