/*
 * Writes messages with MessageWriter into a byte array and reads them back with MessageReader. One
 * test checks that every field kind returns in order; the other checks that an empty stream ends
 * as EOFException, while other bad bytes fail as a different IOException.
 */
package utils.message;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class MessageTest {
	private static MessageReader readerOf(byte[] bytes) {
		return new MessageReader(new ByteArrayInputStream(bytes));
	}

	@Test
	public void everyFieldKindGoesOverTheWireAndBackInOrder() throws IOException {
		Message inner = new Message();
		inner.append(7L);
		Message m = new Message(5);
		m.append("Tom's test");
		// A null string is a field of its own and reads back as null.
		m.append((String) null);
		m.append(42);
		m.append(1L << 40);
		m.append(2.5);
		m.append((byte) -3);
		m.append(new byte[] { 1, 2, 3 });
		m.append(inner);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MessageWriter writer = new MessageWriter(out);
		writer.write(m);
		// An empty message follows, so the reader has to stop exactly at the end of the first one.
		writer.write(new Message());

		MessageReader reader = readerOf(out.toByteArray());
		Message back = reader.read();
		assertEquals(5, back.getType());
		assertEquals("Tom's test", back.getNextString());
		assertNull(back.getNextString());
		assertEquals(42, back.getNextInt());
		assertEquals(1L << 40, back.getNextLong());
		assertEquals(2.5, back.getNextDouble(), 0.0);
		assertEquals(-3, back.getNextByte());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getNextByteArray());
		assertEquals(7L, back.getNextMessage().getNextLong());
		assertFalse(back.hasNext());
		assertFalse(reader.read().hasNext());
	}

	@Test
	public void theStreamsEndIsEofAndOtherBytesAreNoMessage() throws IOException {
		try {
			// A stream with no bytes at all is its end, reported as EOFException.
			readerOf(new byte[0]).read();
			fail("no EOFException");
		} catch (EOFException expected) {
		}
		// The EOFException catch comes first because it is a subclass of IOException; bad bytes
		// must fail as some other IOException.
		try {
			readerOf("hello".getBytes()).read();
			fail("no IOException");
		} catch (EOFException wrong) {
			fail("bytes that are not a message taken for the end");
		} catch (IOException expected) {
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Message m = new Message(1);
		m.append(1);
		new MessageWriter(out).write(m);
		byte[] bytes = out.toByteArray();
		// One byte of a well-formed message is overwritten with a kind value the reader does not
		// know.
		bytes[5] = 99; // the first field's kind
		try {
			readerOf(bytes).read();
			fail("an unknown field kind was read");
		} catch (EOFException wrong) {
			fail("an unknown field kind taken for the end");
		} catch (IOException expected) {
		}
	}
}
