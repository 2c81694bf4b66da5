/*
 * Decodes the DSO330020 response into three nested sections read back to back. After
 * super.decoding and four skipped bytes, the sections are parsed in this order: the with-condition
 * block, the without-condition block, then the dividend block. Each one starts at the offset the
 * previous one reported.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO330020_RECV extends JPacket {
    //상장청약정보
    public DSO330020_WITH_CON withCon;

    //일반청약정보
    public DSO330020_WITHOUT_CON withoutCon;

    //배당기준일
    public String meetdate;

    //배당정보
    public DSO330020_DIVIDEND dividEnd;

    public DSO330020_RECV() {
        initPacketHeader();
    }

    public void decoding(byte[] data) {
        super.decoding(data);
        try {
            // Four bytes are skipped past where super.decoding left the cursor before the first
            // section begins.
            cursor += 4;
            //상장청약정보
            withCon = new DSO330020_WITH_CON(data, cursor);
            // The order matters because each section's start is the previous section's end offset.
            cursor = withCon.getPassByte();

            //일반청약정보
            withoutCon = new DSO330020_WITHOUT_CON(data, cursor);
            cursor = withoutCon.getPassByte();

            //배당정보
            dividEnd = new DSO330020_DIVIDEND(data, cursor);
            cursor = dividEnd.getPassByte();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
