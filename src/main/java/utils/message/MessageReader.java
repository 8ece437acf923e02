package utils.message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MessageReader {
	private final DataInputStream in;

	public MessageReader(InputStream in) {
		this.in = new DataInputStream(in);
	}

	/**
	 * The next whole message. Throws EOFException when the peer has closed the stream between
	 * messages, and IOException when the bytes are not a message.
	 */
	public Message read() throws IOException {
		return Message.read(in);
	}
}
