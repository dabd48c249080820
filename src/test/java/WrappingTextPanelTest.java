/*
 * Checks that selecting an entry fills the documentation panel, that resizing rewraps the text,
 * and how TextScanner breaks lines for a given pixel width.
 */
import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import org.junit.Test;

public class WrappingTextPanelTest {

   @Test
   public void selectingAnEntryShowsItsDocumentationWrapped() throws Exception {
      Host host = new Host("example/contents.txt");
      try {
	 // x = 40 selects row 0 rather than expanding it, and the selection shows that row's
	 // documentation.
	 host.click(0, 40, 1);
	 TextScanner text = host.doc().scanner;
	 int lines = text.getNumberOfLines();
	 assertTrue(lines > 1);
	 assertTrue(text.getLineAt(0).startsWith("This table of contents"));
	 assertTrue(text.getLineAt(lines - 1).endsWith("move the split."));

	 // A narrower applet leaves less line width, so the same text needs more lines.
	 host.applet.resizeApplet(150, 500);
	 assertTrue(host.doc().scanner.getNumberOfLines() > lines);

	 host.applet.resizeApplet(267, 500);
	 host.click(1, 40, 1);
	 assertEquals("No documentation available", host.doc().scanner.getLineAt(0));
      } finally {
	 host.frame.dispose();
      }
   }

   @Test
   public void textScannerBreaksLines() {
      // Every character of a monospaced font has the same width w, which makes the line widths
      // below predictable.
      FontMetrics fm = new Frame().getFontMetrics(new Font("Monospaced", Font.PLAIN, 12));
      int w = fm.charWidth('a');
      // At 8w, "aaa bbb" (7 characters) fits on one line, but adding " ccc" would not.
      assertLines(new TextScanner("aaa bbb ccc", 8 * w, fm), "aaa bbb", "ccc");
      assertLines(new TextScanner("a\rb\nc\r\nd", 10 * w, fm), "a", "b", "c", "d");
      // A width smaller than one character gives no lines at all.
      assertEquals(0, new TextScanner("x", w - 1, fm).getNumberOfLines());

      // A word wider than the width is cut by characters
      TextScanner s = new TextScanner("abcdefghij", 4 * w, fm);
      String joined = "";
      for (int i = 0; i < s.getNumberOfLines(); i++) {
	 assertTrue(fm.stringWidth(s.getLineAt(i)) <= 4 * w);
	 joined += s.getLineAt(i);
      }
      // At most four characters fit in 4w, so ten characters need at least three lines.
      assertTrue(s.getNumberOfLines() > 2);
      assertEquals("abcdefghij", joined);
   }

   private static void assertLines(TextScanner s, String... lines) {
      assertEquals(lines.length, s.getNumberOfLines());
      for (int i = 0; i < lines.length; i++)
	 assertEquals(lines[i], s.getLineAt(i));
   }
}
