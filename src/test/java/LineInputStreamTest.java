/*
 * Checks line splitting and documentation reading against streams that trickle bytes one at a
 * time. This catches any reader that stops early when available() reports 0 or when a read returns
 * fewer bytes than asked.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import org.junit.Test;

/**
 * Streams that hand their bytes over one at a time, with available() 0 between them, as a
 * network stream may.
 */
public class LineInputStreamTest {

   private static InputStream trickle(String text) {
      return new ByteArrayInputStream(text.getBytes()) {
	 public int available() { return 0; }
	 public synchronized int read(byte[] b, int off, int len) {
	    return super.read(b, off, Math.min(len, 1));
	 }
      };
   }

   @Test
   public void readsEveryLine() throws Exception {
      // CR, LF and CRLF each end one line, so "\r\n\n" gives "three" and then a single empty line.
      LineInputStream in = new LineInputStream(trickle("one\rtwo\nthree\r\n\nx"));
      for (String line : new String[] { "one", "two", "three", "", "x" }) {
	 assertFalse(in.eof());
	 assertEquals(line, in.readLine());
      }
      assertTrue(in.eof());
   }

   @Test
   public void documentationIsReadToItsEnd() throws Exception {
      // A handler for a made-up protocol serves the text without any network access.
      URL url = new URL(null, "test:doc", new URLStreamHandler() {
	 protected URLConnection openConnection(URL u) {
	    return new URLConnection(u) {
	       public void connect() {}
	       public InputStream getInputStream() { return trickle("\r\n  Some text,\nin two lines. \n"); }
	    };
	 }
      });
      TreeNode node = new TreeNode("n", null, null, url, null, "");
      // The leading blank line and the spaces around the text are dropped, while the inner newline
      // is kept.
      assertEquals("Some text,\nin two lines.", node.getDocumentation());
   }
}
