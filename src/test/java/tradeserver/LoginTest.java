/*
 * Tests the login rules over real sockets, with a new server per test and packets built and
 * decoded by the client's protocol classes. ask is the framing helper that ChartServicesTest also
 * uses. login fills the gate login request, and otpAccepts repeats the client's check of a
 * one-time code against the reply. The tests cover the error texts for an unknown user and a wrong
 * password, the card index that advances with each login, and a login followed by a session on the
 * net port that reports OTP results.
 */
package tradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvidor.Protocol.CNV.JCNV7FF213_RECV;
import com.lorvidor.Protocol.CNV.JCNV7FF213_SEND;
import com.lorvidor.Protocol.CNV.JCNV7FF220;
import com.lorvidor.Protocol.CNV.JCNVFFF220;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Util.Crypt;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The replacement server's login rules, spoken over sockets with the client's own packets. */
public class LoginTest {
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(0).start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Sends a request and reads one reply framed by its size word, as the client does. */
	static byte[] ask(Socket c, byte[] packet) throws Exception {
		c.getOutputStream().write(packet);
		// DataInputStream does no buffering of its own, so no bytes of a later reply are held back
		// between calls on the same socket.
		DataInputStream in = new DataInputStream(c.getInputStream());
		byte[] reply = new byte[4];
		in.readFully(reply);
		// The size word holds the length of the whole reply, its own four bytes included.
		// ByteBuffer reads it big-endian, and the new array gets those four bytes copied into its
		// start. For example, a word of 32 gives a 32-byte array with 28 bytes left to read.
		reply = ByteBuffer.allocate(ByteBuffer.wrap(reply).getInt()).put(reply).array();
		// readFully blocks until the rest has arrived, or throws if the stream ends first.
		in.readFully(reply, 4, reply.length - 4);
		return reply;
	}

	private static JCNV7FF220 login(Socket gate, String user, String password) throws Exception {
		JCNVFFF220 request = new JCNVFFF220();
		request.setUserid(user);
		request.setpCIP("127.0.0.1");
		request.setPassword(password);
		request.setmAECHE("08");
		request.setBnSec("006");
		JCNV7FF220 reply = new JCNV7FF220();
		reply.decoding(ask(gate, request.build()));
		return reply;
	}

	/** The client's own check of the OTP code (LoginActivity.checksumSecurityPasswordWithPassword). */
	private static boolean otpAccepts(JCNV7FF220 reply, String code) {
		// The first two characters of OTPPassword serve as the crypt salt. The code is hashed with
		// that salt and a NUL appended, and the result must equal the whole field.
		return Crypt.crypt(reply.OTPPassword.substring(0, 2) + "\0", code).equals(reply.OTPPassword);
	}

	@Test
	public void unknownUserOrWrongPasswordGetsTheErrorText() throws Exception {
		try (Socket gate = new Socket("127.0.0.1", server.gatePort())) {
			JCNV7FF220 reply = login(gate, "nobody", "demo123");
			// Both failures carry error code 0x7F, so only the message text tells them apart.
			assertEquals((byte) 0x7F, reply.errorCode.getValue());
			assertTrue(reply.errorMessage, reply.errorMessage.contains("not registered"));
			reply = login(gate, "demo", "demo124");
			assertEquals((byte) 0x7F, reply.errorCode.getValue());
			assertTrue(reply.errorMessage, reply.errorMessage.contains("password is wrong"));
		}
	}

	@Test
	public void eachLoginAsksForTheNextCodeOfTheCard() throws Exception {
		// The card codes come from the server's own user record, so the test follows whatever the
		// data holds.
		String[] card = server.market.user("demo").card;
		try (Socket gate = new Socket("127.0.0.1", server.gatePort())) {
			JCNV7FF220 reply = login(gate, "demo", "demo123");
			assertEquals((byte) 0, reply.errorCode.getValue());
			// A successful login tells the client which net and auto ports to use next.
			assertEquals(String.valueOf(server.netPort()), reply.NetPort);
			assertEquals(String.valueOf(server.autoPort()), reply.AutoPort);
			assertEquals("000100010001", reply.accountList.get(0).AT_Number);
			assertEquals(2, reply.accountList.size());
			// The first login asks for card code 01, which is card[0]. The server keeps a position
			// per user, so the second login on the same socket asks for 02.
			assertEquals("01", reply.OTPIndex);
			assertTrue(otpAccepts(reply, card[0]));
			// A wrong card code is rejected, which shows the check actually tells codes apart.
			assertFalse(otpAccepts(reply, card[1]));
			reply = login(gate, "demo", "demo123");
			assertEquals("02", reply.OTPIndex);
			assertTrue(otpAccepts(reply, card[1]));
		}
	}

	@Test
	public void otpResultCountsFailuresOfTheLoggedInUser() throws Exception {
		try (Socket gate = new Socket("127.0.0.1", server.gatePort())) {
			// The gate socket is closed before the net session starts, so the login has to outlive
			// the gate connection.
			login(gate, "lan", "lan456");
		}
		try (Socket net = new Socket("127.0.0.1", server.netPort())) {
			// The net connection names the logged-in user id, and a result of 0 means the server
			// accepted it.
			JSYS7FF8_SEND session = new JSYS7FF8_SEND();
			session.setID("lan");
			JSYS7FF8_RECV registered = new JSYS7FF8_RECV();
			registered.decoding(ask(net, session.build()));
			assertEquals(0, registered.result);
			// An 'E' report is echoed back and counts as one failure of that user.
			JCNV7FF213_RECV reply = otp(net, 'E');
			assertEquals("E", reply.processSeparator);
			assertEquals("1", reply.errorCount);
			// An 'I' report comes back with a blank separator.
			reply = otp(net, 'I');
			assertEquals("", reply.processSeparator.trim());
		}
	}

	private static JCNV7FF213_RECV otp(Socket net, char result) throws Exception {
		JCNV7FF213_SEND request = new JCNV7FF213_SEND();
		request.setProcessSeparator(result);
		request.setDataSeparator('4');
		request.setData("lan");
		JCNV7FF213_RECV reply = new JCNV7FF213_RECV();
		reply.decoding(ask(net, request.build()));
		return reply;
	}
}
