/*
 * Turns named parameters into a byte array. enCoding clears the order list and calls the
 * subclass's addListParameter, which re-registers each field through addParameter or
 * addParameterFixedString. It then walks the names in registration order and appends big-endian
 * bytes for format codes 1 and 8 only. Each parameter is stored as a small map keyed by its name,
 * so registering a name again replaces its value while the order list gains another entry.
 * deCoding reads no state and returns one zero byte.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.FormatType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class Packet {

	
	protected PacketHeader headerPacket; 
	
	protected final String PacketParameterValue = "VALUE";
	protected final String PacketParameterName = "NAME";
	protected final String PacketParameterTypeFormat = "FORMAT";
	protected final String PacketParameterSize= "SIZE";
	
	
	/**
	 * Maps a parameter name to its value, name, format code and, for fixed strings, its size.
	 */
	public HashMap<String, HashMap<String, Object>> parameter = new HashMap<String, HashMap<String, Object>>();
	public ArrayList<String> parameterList = new ArrayList<String>();
	
	protected void addParameter(Object data, String name, int formattype){
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		dictionary.put(PacketParameterValue, data);
		dictionary.put(PacketParameterName, name);
		dictionary.put(PacketParameterTypeFormat, formattype);
				
		parameter.put(name, dictionary);
		parameterList.add(name);
	}
	
	protected void addParameterFixedString(Object data, String name, int size){
		HashMap<String, Object> dictionary = new HashMap<String, Object>();
		
		dictionary.put(PacketParameterValue, data);
		dictionary.put(PacketParameterName, name);
		// Fixed strings are tagged with format 5, which enCoding's switch passes over.
		dictionary.put(PacketParameterTypeFormat, 5);
		dictionary.put(PacketParameterSize, size);
				
		parameter.put(name, dictionary);
		parameterList.add(name);
	}
	
	protected abstract void addListParameter();
	
	protected byte[] enCoding(){
		// Clearing first keeps repeated calls from listing each name twice.
		parameterList.clear();
		addListParameter();
		
		HashMap<String, Object> rsList = null;
		byte[] arrByte = null;
		int formatType =0;
		
		for(String key:parameterList){
			rsList = parameter.get(key);
			Object obVal		=		rsList.get(PacketParameterValue);
			formatType			= 		(int) rsList.get(PacketParameterTypeFormat);
			
			// only 4-byte integer and float parameters are written; other formats are skipped
			switch (formatType) {
				
			case 1:
				ByteBuffer buff = ByteBuffer.allocate(FormatType.getSizeType(formatType));
				// A null value is written as 0; any other value must be a Number.
				buff.putInt(obVal == null ? 0 : ((Number) obVal).intValue());
				buff.array();
				arrByte = ByteUtils.combinedTwoByteArray(arrByte, buff.array());
				break;
				
			case 8:
				ByteBuffer buffer = ByteBuffer.allocate(FormatType.getSizeType(formatType));
				// A null or non-Float value throws here instead of defaulting to zero.
				buffer.putFloat((float) obVal);
				buffer.array();
				arrByte = ByteUtils.combinedTwoByteArray(arrByte, buffer.array());
				break;

			default:
				break;
			}
		}
		
		// Null when no registered parameter had format 1 or 8.
		return arrByte;
	}
	
	protected byte[] deCoding() {
		byte[] arrByte = {0};
		
		return arrByte;
	}
	
	
}
