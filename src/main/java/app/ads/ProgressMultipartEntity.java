/*
 * Wraps the stream that a multipart entity writes to, so that every write reports the running byte
 * count to a ProgressListener and callers can track upload progress.
 */
package app.ads;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
	public final ProgressListener listener;

	@SuppressWarnings("deprecation")
	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Every part of the body passes through the counting stream, so progress covers the whole
		// encoded entity.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener {
		void onProgress(long progress);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		public final ProgressListener listener;
		public long bytesWritten;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwarding the block straight to out skips FilterOutputStream's byte-by-byte
			// default, which would also route through write(int) and count the bytes twice.
			// Progress is reported after the bytes are passed on.
			out.write(b, off, len);
			this.bytesWritten += len;
			this.listener.onProgress(this.bytesWritten);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.bytesWritten++;
			this.listener.onProgress(this.bytesWritten);
		}

	}

}
