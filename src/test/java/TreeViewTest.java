/*
 * Drives the tree through Host clicks and checks its rows, child counts, node URLs, the selection,
 * and the pages that showDocument receives. Sub-contents loading, double-click opening and
 * insertion after a sibling are tested here.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class TreeViewTest {

   private Host host;

   @After
   public void dispose() {
      if (host != null) host.frame.dispose();
   }

   @Test
   public void expanderLoadsSubContentsOnceAfterInlineChildren() throws Exception {
      host = new Host("example/contents.txt");
      TreeNode guide = host.node(2);
      // Expanding User guide adds three children and leaves the selection empty.
      host.click(2, 4, 1);
      assertEquals("Welcome|Notes|User guide| About this guide| Installing| Advanced|", host.rows());
      assertEquals(3, guide.numberOfChildren);
      assertNull(host.tree().getSelectedNode());

      // A sub-contents file's paths are joined to its entry's base directory
      assertEquals(new java.net.URL(host.codeBase, "example/guide/install.html"), host.node(4).getUrlHTML());
      // INDENT + 4 falls within the expander of a depth-1 row, which here is Advanced.
      host.click(5, 1 * TreeView.INDENT + 4, 1);
      assertEquals("Welcome|Notes|User guide| About this guide| Installing| Advanced|  Tuning|", host.rows());
      assertEquals(new java.net.URL(host.codeBase, "example/guide/advanced/tuning.txt"),
	 host.node(6).getUrlDocumentation());

      host.click(2, 4, 1);
      assertEquals("Welcome|Notes|User guide|", host.rows());
      // Expanding again loads nothing new: the count stays 3, and Advanced is still expanded, so 3
      // + 3 + 1 = 7 rows.
      host.click(2, 4, 1);
      assertEquals(3, guide.numberOfChildren);
      assertEquals(7, host.tree().visibleRows().size());
   }

   @Test
   public void doubleClickOpensThePage() throws Exception {
      host = new Host("example/contents.txt");
      // x = 40 is past the expander, so the press selects the row. The double click then opens the
      // page in contents_frame.
      host.click(0, 40, 1);
      host.click(0, 40, 2);
      assertEquals(host.codeBase + "example/welcome.html contents_frame", host.shown.elementAt(0));
      // Notes has no page URL, so a double click selects it but opens nothing.
      host.click(1, 40, 2);
      assertSame(host.node(1), host.tree().getSelectedNode());
      assertEquals(1, host.shown.size());
   }

   @Test
   public void insertAfterPutsTheNodeBetweenSiblings() throws Exception {
      host = new Host("example/contents.txt");
      TreeNode welcome = host.node(0);
      TreeNode child = welcome.child;
      // Welcome is a top-level node with no parent, so this insert changes no child count.
      host.tree().insert(new TreeNode("Inserted", null, null, null, null, ""), welcome, 1);
      // Inserting after Welcome's child makes the new node its sibling, which raises Welcome's
      // count from 1 to 2.
      host.tree().insert(new TreeNode("Second", null, null, null, null, ""), child, 1);
      host.click(0, 4, 1);
      assertEquals("Welcome| Getting started| Second|Inserted|Notes|User guide|", host.rows());
      assertEquals(2, welcome.numberOfChildren);
      assertSame(welcome, welcome.child.sibling.parent);
   }
}
