/*
 * Runs the applet end to end through Host, which builds it in a frame with a chosen contents
 * parameter. Each test then checks the tree's rows, the component layout, or sizes after clicks,
 * checkbox events, gap drags and resizes. The @After method disposes the frame of the last Host
 * built in a test.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import org.junit.After;
import org.junit.Test;

public class IncrementalTOCTest {

   private Host host;

   @After
   public void dispose() {
      if (host != null) host.frame.dispose();
   }

   @Test
   public void initShowsTopLevelEntriesInFileOrderWithInlineChildren() throws Exception {
      host = new Host("example/contents.txt");
      // The checkbox is the applet's first component, and the tree is placed above the
      // documentation panel.
      assertSame(host.applet.documentationCheckbox, host.applet.getComponent(0));
      assertTrue(host.tree().location().y < host.doc().location().y);
      assertEquals("Welcome|Notes|User guide|", host.rows());
      // x = 4 lies within the first INDENT pixels of a depth-0 row, so the press hits the expander
      // instead of selecting the row.
      host.click(0, 4, 1);
      assertEquals("Welcome| Getting started|Notes|User guide|", host.rows());
   }

   @Test
   public void missingContentsGiveNoTree() throws Exception {
      // A contents file that cannot be read and a missing parameter each leave the checkbox as the
      // only component.
      host = new Host("example/missing.txt");
      assertEquals(1, host.applet.getComponentCount());
      // This frame is disposed here because @After only disposes the Host stored last.
      host.frame.dispose();
      host = new Host(null);
      assertEquals(1, host.applet.getComponentCount());
   }

   @Test
   public void emptyFieldsMeanNone() throws Exception {
      host = new Host("example/contents.txt");
      // Notes is row 1, and its empty fields give no expander, no page URL and a fixed
      // documentation text.
      TreeNode notes = host.node(1);
      assertEquals("Notes", notes.getText());
      assertFalse(notes.isExpandable());
      assertNull(notes.getUrlHTML());
      assertEquals("No documentation available", notes.getDocumentation());
   }

   @Test
   public void checkboxHidesAndShowsDocumentation() throws Exception {
      host = new Host("example/contents.txt");
      KSLSplitterPanel splitter = host.splitter();
      host.applet.documentationCheckbox.setState(false);
      // The event is posted with the checkbox as its target, as a click would post it.
      // placeComponents is then called directly so that the sizes are set before the asserts.
      host.applet.documentationCheckbox.postEvent(new Event(host.applet.documentationCheckbox, Event.ACTION_EVENT, false));
      splitter.placeComponents();
      assertFalse(host.doc().isVisible());
      // The splitter keeps 6 pixels for the gap, so a hidden documentation panel leaves the tree
      // with the splitter's height minus 6.
      assertEquals(splitter.size().height - 6, host.tree().size().height);
      host.applet.documentationCheckbox.setState(true);
      host.applet.documentationCheckbox.postEvent(new Event(host.applet.documentationCheckbox, Event.ACTION_EVENT, true));
      splitter.placeComponents();
      assertTrue(host.doc().isVisible());
      assertEquals(splitter.size().height - 6, host.tree().size().height + host.doc().size().height);
   }

   @Test
   public void draggingTheGapMovesTheSplitAndKeepsTheRatio() throws Exception {
      host = new Host("example/contents.txt");
      KSLSplitterPanel splitter = host.splitter();
      int top = host.tree().size().height, bottom = host.doc().size().height;
      // Three pixels above the documentation panel's top is the middle of the 6-pixel gap.
      int gapY = host.doc().location().y - 3;
      drag(splitter, gapY, gapY - 50);
      assertEquals(top - 50, host.tree().size().height);
      assertEquals(bottom + 50, host.doc().size().height);

      // A later resize keeps the ratio of the two panels
      host.applet.resizeApplet(267, 1000);
      double ratio = (double)(top - 50) / (bottom + 50);
      // A tolerance of 0.02 allows for the rounding of the heights to whole pixels.
      assertEquals(ratio, (double)host.tree().size().height / host.doc().size().height, 0.02);

      // A move that leaves a panel 20 pixels tall or less is dropped
      top = host.tree().size().height;
      gapY = host.doc().location().y - 3;
      // Moving up by top - 20 would leave the tree exactly 20 pixels tall, so the split must stay
      // where it is.
      drag(splitter, gapY, gapY - (top - 20));
      assertEquals(top, host.tree().size().height);
   }

   /**
    * A press followed by a release, with no drag events between them, is enough to move the gap.
    */
   private static void drag(KSLSplitterPanel splitter, int fromY, int toY) {
      splitter.postEvent(new Event(splitter, 0, Event.MOUSE_DOWN, 10, fromY, 0, 0));
      splitter.postEvent(new Event(splitter, 0, Event.MOUSE_UP, 10, toY, 0, 0));
   }

   @Test
   public void resizeAppletLaysOutAgain() throws Exception {
      host = new Host("example/contents.txt");
      // After resizeApplet, the tree fills the new width, and the splitter's bottom edge meets the
      // applet's new height.
      host.applet.resizeApplet(400, 300);
      assertEquals(400, host.applet.size().width);
      assertEquals(400, host.tree().size().width);
      assertEquals(300, host.splitter().location().y + host.splitter().size().height);
   }
}
