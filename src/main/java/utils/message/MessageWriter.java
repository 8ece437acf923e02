package utils.message;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MessageWriter {
	private final DataOutputStream out;

	public MessageWriter(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	/**
	 * Writes one whole message and flushes it out.
	 */
	public void write(Message m) throws IOException {
		m.write(out);
		out.flush();
	}
}
