/*
 * Mirrors the access packet header struct shown below as fields and registers them, in struct
 * order, for Packet's encoding.
 */
package com.lorvidor.Protocol.Core;

public class PacketHeader extends Packet {

	/*
	 typedef struct _HTS_ACCESS_PACKET_HEADER {
    WORD sizePacket;
    WORD processID;
    WORD serviceID;
    WORD windowID;
    LONG requestKey;
    BYTE controlIndex;
    BYTE auxiliaryFlags;
    WORD reserved;
} HTS__ACCESS_PACKET_HEADER;
	 */
	
	public Short sizePacket;
	public int processID;
	public Short serviceID; 
	public Short windowID = 0;  //default: 0
	/**
	 * Static and bumped by each constructor, so it counts headers built across all instances
	 * rather than one per object.
	 */
	public static Short requestID = 0;
	public byte controlIndex;
	public byte auxiliaryFlags;
	public Short reserved;
	
	private PacketHeader instance = null;
	
	public PacketHeader() {
		instance=this;
		requestID++;
	}
	
	public PacketHeader getInstance()
	{
		if(instance==null)
		instance=new PacketHeader();
		return this;
	}
	
	@Override
	protected void addListParameter() {
		// Only this entry uses format 1, which enCoding writes as four bytes; codes 7 and 0 fall
		// to its default case and add nothing.
		addParameter(this.sizePacket, "sizePacket", 1);
		addParameter(this.processID, "processID", 7);
		addParameter(this.serviceID, "serviceID", 7);
		addParameter(this.windowID, "windowID", 7);
		addParameter(this.requestID, "requestID", 7);
		addParameter(this.controlIndex, "controlIndex", 0);
		addParameter(this.auxiliaryFlags, "auxiliaryFlags", 0);
		addParameter(this.reserved, "reserved", 7);
	}
}
