/*
 * Downloads a set of table files from the server once the socket is up, loads two of them into
 * shared app state, then moves to the login screen. onInitSocketSuccessful sends a JCNVFFF270
 * request, and processResponse270 collects file entries from 0x0A replies. A 0x0B reply starts
 * request(), which fetches files one at a time by sequence number and calls itself again from each
 * reply listener. Each file's bytes are buffered until a trailer arrives, rebuilt from their
 * blocks and saved under external storage. parsing then reads master.tbl and security.tbl into
 * JStatus, and finished hands off to LoginActivity.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.acb.mts.R;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.CNV.JCNV7FF270;
import com.lorvidor.Protocol.CNV.JCNV7FF270_DATA_LIST;
import com.lorvidor.Protocol.CNV.JCNV7FF272;
import com.lorvidor.Protocol.CNV.JCNV7FF273;
import com.lorvidor.Protocol.CNV.JCNV7FF279;
import com.lorvidor.Protocol.CNV.JCNVFFF270;
import com.lorvidor.Protocol.CNV.JCNVFFF271;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public class GateViewActivity extends LorviDorActivity { 

	private Context mContext;
	private Dialog mProgress;
	/**
	 * Entries keyed by bare file name; a later entry with the same name replaces the earlier one,
	 * and parsing walks only this map.
	 */
	public HashMap<String, HashMap<String, Object>> fileList;
	/**
	 * Every entry in arrival order, duplicates included; request() downloads from this list by
	 * index.
	 */
	public ArrayList<HashMap<String, Object>> updateList;
	/**
	 * Entry being downloaded; shared by the reply listener, saveFileWithBodyData and the error
	 * path that drops it from fileList.
	 */
	public HashMap<String, Object> currentFile;
	/**
	 * Index in updateList of the next file to request; reset to 0 when the 0x0B reply arrives.
	 */
	private int requestFile;
	/**
	 * Bytes received so far for currentFile; emptied at each new request and grown by
	 * isEndProcessResponse271.
	 */
	private byte[] _streamBuffer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		ByteBuffer buffer = ByteBuffer.allocate(4);
				
		buffer.put("khoa".getBytes());
		
				
		byte[] bytes = new byte[8];
		ByteBuffer.wrap(bytes).putDouble(2000);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gate_view);
		mContext = this;
	
		fileList = new HashMap<String, HashMap<String, Object>>();
		updateList = new ArrayList<HashMap<String, Object>>();
		
		
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onInitSocketSuccessful(boolean isSuccess) {
		
		// Login and language settings in Constant are read from preferences only while still null,
		// so values already set are kept.
		if(Constant.sharedPreferences == null)
		{
			Constant.sharedPreferences = Utils.getSharePreference(GateViewActivity.this, Context.MODE_PRIVATE);
		}
		if(Constant.username == null)
		{
			Constant.username = Utils.loadPreferences(Constant.sharedPreferences, "username");
			Constant.checkSaveUser = true;
		}
		if(Constant.password == null) 
		{
			Constant.password = Utils.loadPreferences(Constant.sharedPreferences, "password");
			Constant.checkSavePass = true;
		}
		if(Constant.Language == null)
		{
			// The stored language maps to a one-letter code: English gives E, Korean gives K, and
			// Vietnamese or any other stored value gives V.
			int lang = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");
			if(lang == Constant.kLang_EN)
			{
				Constant.Language = "E";
			}else if(lang == Constant.kLang_KR)
			{
				Constant.Language = "K";
			}else if(lang == Constant.kLang_VN)
			{
				Constant.Language = "V";
			}else
			{
				Constant.Language = "V";
			}
		}
		// The dialog stays up until finished() dismisses it.
		showProgressDialog();
		if ( isSuccess )
		{
			JCNVFFF270 request = new JCNVFFF270();
			request.setMaeche(Constant.MediaType);
			request.setCompany(Constant.CompanyCode);
			request.setLanguage(Constant.Language);
			
			byte[] byteArrayHeader = null;
			try {
				// A failed build leaves the array null, so no request is sent.
				byteArrayHeader = request.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (byteArrayHeader != null) {
				sendMessageWithDelay(byteArrayHeader, new MessageListener() {

					@Override
					public void onMessage(final boolean isConnected, String strMessage,
							byte[] byteArrMessage) {
						if(isConnected)
						{
							// Any exception from decoding or processing ends in finished(), which
							// moves on to login without downloading files.
							try {


							JCNV7FF270 received = new JCNV7FF270();
							received.decoding(byteArrMessage);
							processResponse270(received);

							// a second response may follow the first one in the same message
							if (((Integer) received.header.size.getValue()).intValue() < byteArrMessage.length) {
								// The header size is the first response's byte length, so the
								// bytes from that offset on are decoded as the second response.
								JCNV7FF270 received1 = new JCNV7FF270();
								received1.decoding(ByteUtils.subbytes(byteArrMessage, ((Integer) received.header.size.getValue()).intValue()));
								processResponse270(received1);
							}
							} catch (Exception e) {
								e.printStackTrace();
								GateViewActivity.this.finished();
							}

							
						}
					}
					
				});
			}
		}
	}

	/**
	 * Handles one list response on the UI thread, so fileList and updateList are changed only
	 * there; cont values other than 0x0A and 0x0B are ignored.
	 */
	private void processResponse270(final JCNV7FF270 response) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				switch (response.cont) {
				case 0x0A: {
					for (JCNV7FF270_DATA_LIST data : response.dataList) {
						// Backslashes become slashes and only the last segment is kept, e.g.
						// dir\sub\master.tbl gives master.tbl; a path with no separator stays
						// whole, since lastIndexOf returns -1 and the substring starts at 0.
						String convert = data.FilePath.replace("\\", "/");
						String fileName = convert.substring(convert.lastIndexOf("/") + 1);

						HashMap<String, Object> local = null;
						if (local != null
								&& local.get("Time").equals(data.Time)) {
							continue;
						}
						
						// Name is used later for saving and parsing, and SeqNo for the download
						// request, where it is cast to Long.
						HashMap<String, Object> status = new HashMap<String, Object>();
						status.put("Name", fileName);
						status.put("SeqNo", data.SeqNo);
						status.put("Flag", data.Flag);
						status.put("FilePath", data.FilePath);
						status.put("FileSize", data.FileSize);
						status.put("Time", data.Time);

						fileList.put(fileName, status);
						updateList.add(status);
					}
					break;
				}

				case 0x0B: {
					// Download starts from the first entry; with an empty list request() returns
					// true at once and parsing runs with no download.
					requestFile = 0;
					if (request()) {
						parsing();
					}
					break;
				}
				}
			}
		});
		
	}
	
	/**
	 * Sends the request for the entry at requestFile and returns false, or returns true once every
	 * entry has been requested so the caller runs parsing(). The reply listener calls request()
	 * again after saving, so files are fetched one after another.
	 */
	private boolean request() {
		if (updateList.size() <= requestFile) {
			return true;
		}

		currentFile = updateList.get(requestFile);
		// Cleared before sending so the new file's bytes are not appended to the previous file's.
		_streamBuffer = new byte[0];
		
		JCNVFFF271 request = new JCNVFFF271();
		request.setSeqNo((Long)currentFile.get("SeqNo"));
		
		byte[] byteArrayHeader = null;
		try {
			byteArrayHeader = request.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (byteArrayHeader != null) {
			sendMessageWithDelay(byteArrayHeader, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					// Replies may arrive in pieces; each is appended by isEndProcessResponse271,
					// and nothing is decoded until the trailer is there.
					if (isConnected && isEndProcessResponse271(byteArrMessage)) {


						byte[] _bufferBodyFile = new byte[0];

						JNSNumber sizePacket = new JNSNumber();
						int cursor = 0;
						// Each packet starts with its own total length as a 4-byte unsigned value;
						// cursor moves by that length to reach the next packet.
						sizePacket.setJNSNumberWith(ByteUtils.subbytes(_streamBuffer,cursor, 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);

						JCNV7FF272 jcnv7ff272 = new JCNV7FF272();
						// The first packet carries BlockNum, the number of data packets that
						// follow.
						jcnv7ff272.decoding(ByteUtils.subbytes(_streamBuffer, cursor, ((Long)sizePacket.getValue()).intValue()));
						cursor += ((Long)sizePacket.getValue()).intValue();

						// Block data is concatenated in order, e.g. after a 30-byte first packet
						// the first block is read from offset 30.
						for (int i = 0;i < Long.valueOf(jcnv7ff272.BlockNum).intValue();i++) {
							sizePacket.setJNSNumberWith(ByteUtils.subbytes(_streamBuffer,cursor, cursor + 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
							JCNV7FF273 jcnv7ff273 = new JCNV7FF273();
							jcnv7ff273.decoding(ByteUtils.subbytes(_streamBuffer, cursor, ((Long)sizePacket.getValue()).intValue() + cursor));
							cursor += ((Long)sizePacket.getValue()).intValue();


							_bufferBodyFile = ByteUtils.combinedTwoByteArray(_bufferBodyFile, jcnv7ff273.Data);
						}

						// The last packet is the trailer that ended the buffering.
						sizePacket.setJNSNumberWith(ByteUtils.subbytes(_streamBuffer,cursor, cursor + 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
						JCNV7FF279 jcnv7ff279 = new JCNV7FF279();
						jcnv7ff279.decoding(ByteUtils.subbytes(_streamBuffer, cursor, ((Long)sizePacket.getValue()).intValue() + cursor));
							try {
								GateViewActivity.this.saveFileWithBodyData(_bufferBodyFile);
							} catch (IOException e) {
								e.printStackTrace();
								// A file that fails to save is dropped from fileList so parsing
								// does not read it; the chain still goes on to the next file.
								fileList.remove(currentFile.get("Name"));
							}

						if (request()) {
							parsing();
						}
					}
				}
				
			});
		}
		// requestFile is advanced after the send call, so the next request() call, made from the
		// listener, picks the following entry.
		requestFile++;
		beginning(currentFile);
		return false;
	}
	
	/**
	 * Loads only master.tbl and security.tbl from external storage; other names are ignored. A
	 * read failure on one file is printed and skipped, and finished() runs in every case.
	 */
	public void parsing() {
		for (String key : fileList.keySet()) {
			HashMap<String, Object> status = fileList.get(key);

			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + status.get("Name");
			
			if (status.get("Name").equals("master.tbl") ) {
				ArrayList<HashMap<String, Object>> attributes = new ArrayList<HashMap<String,Object>>();
				
				// Fixed column widths per line, cut in this order by parsinWithStream: 2 for the
				// separator, 12 for the code, 6 for the credit, 100 for the name.
				HashMap<String, Object> attribute_SEPERATOR = new HashMap<String, Object>();
				HashMap<String, Object> attribute_CODE = new HashMap<String, Object>();
				HashMap<String, Object> attribute_CREDIT = new HashMap<String, Object>();
				HashMap<String, Object> attribute_NAME = new HashMap<String, Object>();	
				
				attribute_SEPERATOR.put("SIZE", 2);
				attribute_SEPERATOR.put("KEY", "SEPERATOR");
				attributes.add(attribute_SEPERATOR);
				
				attribute_CODE.put("SIZE", 12);
				attribute_CODE.put("KEY", "CODE");
				attributes.add(attribute_CODE);
				
				attribute_CREDIT.put("SIZE", 6);
				attribute_CREDIT.put("KEY", "CREDIT");
				attributes.add(attribute_CREDIT);
				
				attribute_NAME.put("SIZE", 100);
				attribute_NAME.put("KEY", "NAME");
				attributes.add(attribute_NAME);
				
				try {
					classifyMasterWithArray( parsinWithStream(new FileInputStream(filePath), attributes));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
			if(status.get("Name").equals("security.tbl"))
			{
				try {
					// With no attributes each line comes back as a trimmed string, which is stored
					// as a key set to true in encryptDSS.
					ArrayList<Object> elements = parsinWithStream(new FileInputStream(filePath), null);
					Iterator<Object> it = elements.iterator();
					while (it.hasNext()) {
						String DSS = (String) it.next();
						JStatus.shared().encryptDSS.put(DSS, true);
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		
		
		finished();
		
	}
	
	/**
	 * Routes master rows by separator: 01, 03, 11, 13 and 31 are appended to issues, duplicates
	 * included, and 81 rows go to business only when no row with the same CODE is there yet; other
	 * separators and non-map items are skipped.
	 */
	public void classifyMasterWithArray(ArrayList<Object> array){
		
		Iterator<Object> it = array.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			if(object.getClass() == HashMap.class)
			{
				HashMap<String, Object> element = (HashMap<String, Object>) object;
				if(element.get("SEPERATOR").equals("01"))
				{
					JStatus.shared().issues.add(element);
				}else if(element.get("SEPERATOR").equals("03"))
				{
					JStatus.shared().issues.add(element);
				}else if(element.get("SEPERATOR").equals("11"))
				{
					JStatus.shared().issues.add(element);
				}else if(element.get("SEPERATOR").equals("13"))
				{
					JStatus.shared().issues.add(element);
				}else if(element.get("SEPERATOR").equals("31"))
				{
					JStatus.shared().issues.add(element);
				}else if (element.get("SEPERATOR").equals("81"))
				{
					boolean find = false;
					for (HashMap<String, Object> business : JStatus.shared().business) {
						if(business.get("CODE").equals(element.get("CODE")))
						{
							find = true;
							break;
						}
					}
					if(!find)
					{
						JStatus.shared().business.add(element);
					}
				}
				
			}
		}

	}
	
	/**
	 * Reads a gzip-compressed UTF-8 text file line by line and skips lines starting with #; the
	 * file stream is closed even on error.
	 */
	public ArrayList<Object> parsinWithStream(FileInputStream is, ArrayList<HashMap<String, Object>> attributes) throws IOException
	{
		ArrayList<Object> elements = new ArrayList<Object>();
	    try {
	    GZIPInputStream zis = new GZIPInputStream(is);
	    Reader decoder = new InputStreamReader(zis, "UTF-8");
	    BufferedReader buffered = new BufferedReader(decoder);
	    String line = null;
	    while((line = buffered.readLine()) != null)
	    {
	    	if(line.startsWith("#",0))
	    	{
	    		continue;
	    	}else
	    	{
	    		if (attributes != null && attributes.size() > 0) {
					// split the line into fixed-width fields
					HashMap<String, Object> element = new HashMap<String, Object>();  
					Iterator<HashMap<String, Object>> it =  attributes.iterator();
					// Each field takes up to its width from the front of the line, and the rest
					// moves on, e.g. a 10-character line gives SEPERATOR 2 chars, CODE the
					// remaining 8, and CREDIT and NAME empty strings.
					while (it.hasNext()) {
						HashMap<String, Object> map = it.next();
						int length = 0;
						if((Integer)map.get("SIZE")>line.length())
						{
							length = line.length();
						}else
						{
							length = (Integer)map.get("SIZE");
						}
						String value = line.substring(0,length).trim();
						element.put((String) map.get("KEY"), value);
						line = line.substring(length);
					}
					elements.add(element);
				}else {
					elements.add(line.trim());
				}
	    	}
	    }
	    decoder.close();
	    buffered.close();
	    zis.close();
	    } finally {
	    is.close();
	    }
	    
	    return elements;
	}

	/**
	 * Writes the whole body to external storage under currentFile's Name, replacing any existing
	 * file.
	 */
	private void saveFileWithBodyData(byte[] bodyData) throws IOException {
		File baseDir = Environment.getExternalStorageDirectory();
		String filePath = baseDir.getAbsolutePath() + File.separator + currentFile.get("Name");
		
		File checkFile = new File(filePath);
		// Rejects names that do not resolve to a file directly inside the storage directory, e.g.
		// ones holding ../ or a subfolder; the IOException makes the caller drop the entry.
		if (!baseDir.getCanonicalFile().equals(checkFile.getCanonicalFile().getParentFile())) {
			throw new IOException("Invalid file name: " + currentFile.get("Name"));
		}
		if (checkFile.exists()) {
			checkFile.delete();
		}
		FileOutputStream fos = new FileOutputStream(checkFile);
		try {
		fos.write(bodyData);
		fos.flush();
		} finally {
		fos.close();
		}
	}
	
	
	private void beginning(final HashMap<String, Object> data) {
	}
	
	/**
	 * Appends one received chunk and reports whether the transfer is done; fewer than 22 buffered
	 * bytes is never complete.
	 */
	private boolean isEndProcessResponse271(byte[] byteArrMessage) {


		_streamBuffer = ByteUtils.combinedTwoByteArray(_streamBuffer, byteArrMessage);
		if (_streamBuffer.length >= 22) {


			// the transfer is complete once the buffer ends with a 22-byte 0x79 trailer packet
			JCNV7FF279 jcnv7ff279 = new JCNV7FF279();
			jcnv7ff279.decoding(ByteUtils.subbytes(_streamBuffer, _streamBuffer.length - 22));
			
			if ( ((Integer)jcnv7ff279.header.size.getValue()).intValue() == 22 && ( ((Byte)jcnv7ff279.typeID.getValue()).byteValue() == (byte)0x79 ) ) {
				return true;
			}
		}

		return false;
	}
	
	public void finished() {

		// The first issue's CODE becomes the default selection when none is set and issues exist.
		if(JStatus.shared().selectedIssues == null && JStatus.shared().issues.size() >0){
			JStatus.shared().selectedIssues = (String) JStatus.shared().issues.get(0).get("CODE");
		}
		dismissProgressDialog();
		// Leaves for LoginActivity whether or not downloads and parsing succeeded.
		Intent intentGateView = new Intent(mContext,LoginActivity.class);
		startActivity(intentGateView);
		finish();
	}
	
	/**
	 * Builds the non-cancelable full-screen dialog once and reshows the same instance later; the
	 * work is posted to the UI thread so any thread may call this.
	 */
	void showProgressDialog(){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mProgress == null)
				{
					mProgress = new Dialog(GateViewActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				}else{
					mProgress.show();
				}
				
			}
		});
	
	}
	void dismissProgressDialog()
	{
		// isShowing is checked on the calling thread, while the dismiss itself is posted to the UI
		// thread.
		if(mProgress != null && mProgress.isShowing())
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgress.dismiss();
					
				}
			});
			
		}
		

	}
}
