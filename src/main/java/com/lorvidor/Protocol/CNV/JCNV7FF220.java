/*
 * Decodes the 7FF220 reply. After super.decoding reads the common header and sets cursor, an error
 * code of 0x7F makes the rest of the buffer an error message decoded with PacketStringEncoding.
 * Otherwise the body is read as a fixed sequence of whitespace-trimmed text fields and two 4-byte
 * big-endian integers, with cursor advanced by each field's width after the read. The body ends
 * with a 4-character account count, after which that many equal-sized records are cut out and
 * decoded by JCNV7FF220_ACCOUNT.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 7FF220 response : server addresses, user info, versions and account list
 */
public class JCNV7FF220 extends  JCNV {

    public String MAIN_IP;
    public String BACKUP_IP;
    public String ConMode;
    public String NetPort;
    public String AutoPort;
    public String DateTime;
    public String UserType;
    public String SocialSecurityNumber;

    public String HTS_Name;        // 40
    public String HTS_Password;    // 26
    public String UserLevel;        // 2
    public String AttachingBranch;
    public String Branch;

    public String MyNeyLastConnectTime;
    public String MaximumConnection;
    public String CurrentConnection;
    public String AgencyNumber;
    public String DepartmentNumber;

    public String OTPStatus;
    public String OTPIndex;
    public String OTPPassword;

    public String LastVersion;
    public String AcceptedVersion;

    /**
     * Filled in wire order by decoding and never cleared, so decoding twice on one instance
     * appends a second set of accounts.
     */
    public ArrayList<JCNV7FF220_ACCOUNT> accountList = new ArrayList<>();

    // 계좌개수
    public String AccountCounter;                   // 4

    @Override
    public byte[] build() {
        // Only decoding is supported; build returns null instead of a packet.
        return null;
    }

    @Override
    public void decoding(byte[] array) {
        super.decoding(array);

        // 0x7F marks an error reply: the buffer from cursor to its end is the message text, and
        // none of the body fields below is set.
        if( (byte)errorCode.getValue() == (byte)0x7F) {
            byte[] errBuff = ByteUtils.subbytes(array,(int)cursor,array.length);
            try {
                errorMessage = new String(errBuff,PacketStringEncoding);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

        } else{
            try {
                // Each field is copied as [cursor, cursor+width) and cursor then moves by the same
                // width, so the two numbers must stay equal; the fields before the account count
                // total 218 bytes, which puts the count at offset 218 and the first account at 222
                // past the header.
                MAIN_IP = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+15),PacketStringEncoding).trim();
                cursor+=15;
                BACKUP_IP = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+15),PacketStringEncoding).trim();
                cursor+=15;
                ConMode = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+3),PacketStringEncoding).trim();
                cursor+=3;

                // Ports are 4 raw bytes read by ByteBuffer as a big-endian signed int and stored
                // as decimal text; for example, bytes 00 00 1F 90 give "8080".
                byte[] _port = ByteUtils.subbytes(array,(int)cursor,(int)cursor+4);
                NetPort = ""+ ByteBuffer.wrap(_port).getInt();
                cursor+=4;

                byte[] _auto = ByteUtils.subbytes(array,(int)cursor,(int)cursor+4);
                AutoPort = ""+ ByteBuffer.wrap(_auto).getInt();
                cursor+=4;

                DateTime = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+14),PacketStringEncoding).trim();
                cursor+=14;
                UserType = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+1),PacketStringEncoding).trim();
                cursor+=1;
                SocialSecurityNumber = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+20),PacketStringEncoding).trim();
                cursor+=20;

                HTS_Name = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+40),PacketStringEncoding).trim();
                cursor+=40;
                HTS_Password = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+26),PacketStringEncoding).trim();
                cursor+=26;
                UserLevel = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+2),PacketStringEncoding).trim();
                cursor+=2;
                AttachingBranch = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+3),PacketStringEncoding).trim();
                cursor+=3;
                Branch = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+2),PacketStringEncoding).trim();
                cursor+=2;
                MyNeyLastConnectTime = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+19),PacketStringEncoding).trim();
                cursor+=19;

                MaximumConnection = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),PacketStringEncoding).trim();
                cursor+=4;
                CurrentConnection = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),PacketStringEncoding).trim();
                cursor+=4;
                AgencyNumber = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+3),PacketStringEncoding).trim();
                cursor+=3;
                DepartmentNumber = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+3),PacketStringEncoding).trim();
                cursor+=3;

                OTPStatus = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+1),PacketStringEncoding).trim();
                cursor+=1;
                OTPIndex = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+2),PacketStringEncoding).trim();
                cursor+=2;
                OTPPassword = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+13),PacketStringEncoding).trim();
                cursor+=13;

                LastVersion = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+10),PacketStringEncoding).trim();
                cursor+=10;
                AcceptedVersion = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+10),PacketStringEncoding).trim();
                cursor+=10;
                // 보유 계좌수
                AccountCounter = new String(ByteUtils.subbytes(array,(int)cursor,(int)cursor+4),PacketStringEncoding).trim();
                cursor+=4;

                // Integer.parseInt throws NumberFormatException on a blank or non-numeric count,
                // and the catch below only handles UnsupportedEncodingException.
                int counter = Integer.parseInt(AccountCounter);

                for (int i=0;i<counter;i++){
                    JCNV7FF220_ACCOUNT account = new JCNV7FF220_ACCOUNT();
                    // A new account's accumulateSize gives the fixed length of every record slice.
                    int _sizeAccount = (int)account.accumulateSize;
                    // Stops instead of slicing past the buffer when the record size is not
                    // positive or record i would end beyond array.length; the long cast keeps
                    // size*(i+1) from overflowing int. For example, with cursor 222, size 228 and
                    // 2 accounts, a 600-byte array passes i=0 (450) but stops at i=1 (678), so
                    // only one account is decoded.
                    if (_sizeAccount <= 0 || cursor + (long)_sizeAccount * (i + 1) > array.length) {
                        break;
                    }

                    // Records are addressed by index from an unchanged cursor, so cursor still
                    // points at the first account after the loop.
                    account.decoding( ByteUtils.subbytes(array,(int)cursor+_sizeAccount*i,(int)cursor+_sizeAccount*(i+1) ));
                    accountList.add(account);
                }

            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

        }

    }
}
