/*
 * Holds an ordered list of typed fields, and writes or reads it as bytes for MessageWriter and
 * MessageReader. Appending and reading share the fields list. A read cursor moves forward on each
 * getNext call and is never reset, so fields are read once, in the order they were appended. Each
 * getter must match the kind that was appended there. Nested messages are written and read
 * recursively inside their parent.
 */
package utils.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * A typed list of fields, read back in the order they were appended. On the wire a message is a
 * start byte, its type and its fields, each led by a byte that tells its kind, then an end byte.
 */
public class Message {
	/**
	 * One of these bytes comes before each field. END is 0 and ends the field loop in read, so no
	 * field kind may reuse it.
	 */
	private static final int START = 0xB7, END = 0, NULL = 1, STRING = 2, INT = 3, LONG = 4, DOUBLE = 5, BYTE = 6,
			BYTES = 7, MESSAGE = 8;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final int type;
	private final ArrayList<Object> fields = new ArrayList<Object>();
	/**
	 * This is the read cursor into fields, and every getNext method shares it.
	 */
	private int next = 0;

	public Message() {
		this(0);
	}

	public Message(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void append(String s) { fields.add(s); }
	public void append(int i) { fields.add(i); }
	public void append(long l) { fields.add(l); }
	public void append(double d) { fields.add(d); }
	public void append(byte b) { fields.add(b); }
	public void append(byte[] b) { fields.add(b); }
	public void append(Message m) { fields.add(m); }

	public boolean hasNext() { return next < fields.size(); }

	/**
	 * Each getter takes the field at the cursor and advances. Reading past the end throws
	 * IndexOutOfBoundsException, and a wrong kind throws ClassCastException. A null field makes
	 * the primitive getters throw NullPointerException on unboxing.
	 */
	public String getNextString() { return (String) fields.get(next++); }
	public int getNextInt() { return (Integer) fields.get(next++); }
	public long getNextLong() { return (Long) fields.get(next++); }
	public double getNextDouble() { return (Double) fields.get(next++); }
	public byte getNextByte() { return (Byte) fields.get(next++); }
	public byte[] getNextByteArray() { return (byte[]) fields.get(next++); }
	public Message getNextMessage() { return (Message) fields.get(next++); }

	void write(DataOutputStream out) throws IOException {
		out.write(START);
		out.writeInt(type);
		for (Object f : fields) {
			// A null string, array or message is written as the bare NULL kind with no payload,
			// and it reads back as null.
			if (f == null) {
				out.write(NULL);
			} else if (f instanceof String) {
				out.write(STRING);
				// Strings are written as UTF-8 bytes after an int byte count, not a char count.
				// For example, a two-letter ASCII string writes 2 and then two bytes.
				writeBytes(out, ((String) f).getBytes(UTF8));
			} else if (f instanceof Integer) {
				out.write(INT);
				out.writeInt((Integer) f);
			} else if (f instanceof Long) {
				out.write(LONG);
				out.writeLong((Long) f);
			} else if (f instanceof Double) {
				out.write(DOUBLE);
				out.writeDouble((Double) f);
			} else if (f instanceof Byte) {
				out.write(BYTE);
				out.writeByte((Byte) f);
			} else if (f instanceof byte[]) {
				out.write(BYTES);
				writeBytes(out, (byte[]) f);
			} else {
				// Anything else must be a Message, since append accepts no other kind. It is
				// written whole, with its own start and end bytes.
				out.write(MESSAGE);
				((Message) f).write(out);
			}
		}
		out.write(END);
	}

	private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
		out.writeInt(b.length);
		out.write(b);
	}

	/**
	 * Throws EOFException when the stream ends before the message starts, IOException when the
	 * bytes are not a message.
	 */
	static Message read(DataInputStream in) throws IOException {
		// in.read returns -1 at end of stream rather than throwing, so an end before any byte can
		// be told apart from a bad start byte.
		int b = in.read();
		if (b < 0) throw new EOFException();
		if (b != START) throw new IOException("Not a message, starts with byte " + b);
		Message m = new Message(in.readInt());
		// Fields are read until the END kind. If the stream ends inside a message,
		// readUnsignedByte throws EOFException.
		for (int kind = in.readUnsignedByte(); kind != END; kind = in.readUnsignedByte()) {
			switch (kind) {
			case NULL: m.fields.add(null); break;
			case STRING: m.fields.add(new String(readBytes(in), UTF8)); break;
			case INT: m.fields.add(in.readInt()); break;
			case LONG: m.fields.add(in.readLong()); break;
			case DOUBLE: m.fields.add(in.readDouble()); break;
			case BYTE: m.fields.add(in.readByte()); break;
			case BYTES: m.fields.add(readBytes(in)); break;
			// A nested message recurses here, and its own END returns control to this loop.
			case MESSAGE: m.fields.add(read(in)); break;
			default: throw new IOException("Not a message field, kind " + kind);
			}
		}
		return m;
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		int n = in.readInt();
		// A negative length would otherwise fail as NegativeArraySizeException, so it is reported
		// as bad data instead.
		if (n < 0) throw new IOException("Negative field length " + n);
		byte[] b = new byte[n];
		in.readFully(b);
		return b;
	}

	@Override
	public String toString() {
		// For example, a type 3 message holding "hi", 5 and a 4-byte array prints as Message(type
		// 3: "hi" 5 byte[4]).
		StringBuilder sb = new StringBuilder("Message(type ").append(type).append(':');
		for (Object f : fields) {
			sb.append(' ');
			if (f instanceof String) sb.append('"').append(f).append('"');
			else if (f instanceof byte[]) sb.append("byte[").append(((byte[]) f).length).append(']');
			else sb.append(f);
		}
		return sb.append(')').toString();
	}
}
