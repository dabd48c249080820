import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.net.URL;
import java.util.Vector;

/**
 * The tree panel: one row for each visible entry of the table of contents.
 * A click on a row's expander expands or collapses it, a click elsewhere on
 * the row selects it (LIST_SELECT), and a double click opens it (ACTION_EVENT).
 */
public class TreeView extends Panel {

   /**
    * Width of one level of indentation; the expander sits in the first
    * INDENT pixels of its row's level.
    */
   static final int	INDENT		 = 16;
   private static final int	SCROLLBAR_WIDTH = 16;
   private static final Color	selectedColor	 = new Color(0, 0, 128);

   private Applet	applet;
   private TreeNode	root;
   private TreeNode	selectedNode;
   private Scrollbar	scrollbar;
   
   // The row shown at the top of the panel
   private int		topRow = 0;
   int			rowHeight;
   
   public TreeView(Applet applet) {
      
      this.applet = applet;
      
      // The scrollbar is placed by layout()
      setLayout(null);
      setFont(new Font("Dialog", Font.PLAIN, 12));
      // Rows are at least 16 pixels tall, because paint gives the image the space from middle - 8
      // down to middle + 8. Two pixels are added between rows, so a 15-pixel font gives 18 and a
      // 20-pixel font gives 22.
      rowHeight = Math.max(getFontMetrics(getFont()).getHeight(), 16) + 2;
      
      scrollbar = new Scrollbar(Scrollbar.VERTICAL);
      add(scrollbar);
   }
   
   public Applet getApplet() {
      
      return applet;
   }
   
   /**
    * Get the image for this URL, and start loading it at once
    */
   public Image getImage(URL url) {
      
      if ( url == null )
	 return null;
      
      Image image = applet.getImage(url);
      prepareImage(image, this);
      return image;
   }
   
   /**
    * Set the first top-level node
    */
   public void addRoot(TreeNode node) {
      
      // Replaces any earlier root. Further top-level nodes are added with insert mode 1.
      root = node;
      node.setDepth(0);
   }
   
   /**
    * Insert a node: mode 0 makes it the last child of relative, mode 1 puts
    * it right after relative, as its next sibling
    */
   public void insert(TreeNode node, TreeNode relative, int mode) {
      
      if ( mode == 0 ) {
	 node.parent = relative;
	 if ( relative.child == null )
	    relative.child = node;
	 else {
	    TreeNode last = relative.child;
	    while ( last.sibling != null )
	       last = last.sibling;
	    last.sibling = node;
	 }
	 relative.numberOfChildren++;
	 node.setDepth(relative.getDepth() + 1);
      }
      else {
	 // Only a node with a parent has a count to raise. A node inserted after a top-level node
	 // stays top-level and changes no count.
	 node.parent = relative.parent;
	 node.sibling = relative.sibling;
	 relative.sibling = node;
	 if ( node.parent != null )
	    node.parent.numberOfChildren++;
	 node.setDepth(relative.getDepth());
      }
   }
   
   public TreeNode getSelectedNode() {
      
      return selectedNode;
   }
   
   /**
    * The rows shown: every top-level node, and the children of expanded
    * nodes, depth first
    */
   Vector visibleRows() {
      
      Vector rows = new Vector();
      addRows(rows, root);
      return rows;
   }
   
   private void addRows(Vector rows, TreeNode node) {
      
      for ( ; node != null; node = node.sibling ) {
	 rows.addElement(node);
	 if ( node.isExpanded() )
	    addRows(rows, node.child);
      }
   }
   
   /**
    * Place the scrollbar, shown only when the rows do not fit the panel
    */
   public synchronized void layout() {
      
      int nRows	 = visibleRows().size();
      // At least 1, so a panel shorter than one row still gives the scrollbar a positive visible
      // amount.
      int nVisible = Math.max(size().height / rowHeight, 1);
      
      // Keeps the last row at the bottom once rows are collapsed or the panel grows. nRows -
      // nVisible is negative when all the rows fit, so the lower bound of 0 applies then, e.g. 5
      // rows with 10 visible give topRow 0.
      topRow = Math.max(Math.min(topRow, nRows - nVisible), 0);
      scrollbar.setValues(topRow, nVisible, 0, nRows);
      scrollbar.reshape(size().width - SCROLLBAR_WIDTH, 0, SCROLLBAR_WIDTH, size().height);
      scrollbar.show(nRows > nVisible);
   }
   
   /**
    * Draw the visible rows from topRow: the expander, the image and the text
    */
   public void paint(Graphics g) {
      
      FontMetrics fm = g.getFontMetrics();
      Vector rows = visibleRows();
      
      for ( int i = topRow; i < rows.size(); i++ ) {
	 TreeNode node = (TreeNode)rows.elementAt(i);
	 int x = node.getDepth() * INDENT;
	 int y = (i - topRow) * rowHeight;
	 int middle = y + rowHeight / 2;
	 
	 // Rows are drawn until one starts below the panel, so a partly visible last row is still
	 // drawn.
	 if ( y > size().height )
	    break;
	 
	 // A box with "+" when collapsed, "-" when expanded
	 if ( node.isExpandable() ) {
	    g.setColor(Color.gray);
	    g.drawRect(x + 3, middle - 4, 8, 8);
	    g.setColor(Color.black);
	    g.drawLine(x + 5, middle, x + 9, middle);
	    if ( !node.isExpanded() )
	       g.drawLine(x + 7, middle - 2, x + 7, middle + 2);
	 }
	 x += INDENT;
	 
	 if ( node.getImage() != null )
	    g.drawImage(node.getImage(), x, middle - 8, this);
	 // The 18 pixels are kept even without an image, so texts at the same depth line up.
	 x += 18;
	 
	 if ( node == selectedNode ) {
	    g.setColor(selectedColor);
	    // The highlight covers only the text, plus 2 pixels on each side.
	    g.fillRect(x - 2, y, fm.stringWidth(node.getText()) + 4, rowHeight);
	    g.setColor(Color.white);
	 }
	 else
	    g.setColor(Color.black);
	 g.drawString(node.getText(), x, middle + (fm.getAscent() - fm.getDescent()) / 2);
      }
   }
   
   public boolean handleEvent(Event evt) {
      
      if ( evt.target == scrollbar ) {
	 topRow = scrollbar.getValue();
	 repaint();
	 return true;
      }
      
      if ( evt.id == Event.MOUSE_DOWN ) {
	 Vector rows = visibleRows();
	 // A press below the last row gives an index past the end, and it is consumed with no change.
	 int i = topRow + evt.y / rowHeight;
	 
	 if ( i < rows.size() ) {
	    TreeNode node = (TreeNode)rows.elementAt(i);
	    int x = node.getDepth() * INDENT;
	    
	    // This hit zone is the first INDENT pixels of the node's level, the same place paint draws
	    // the box (x + 3 to x + 11).
	    if ( node.isExpandable() && evt.x >= x && evt.x < x + INDENT ) {
	       // Expanding may load the sub-contents, which adds rows
	       node.toggle(this);
	       layout();
	    }
	    else {
	       selectedNode = node;
	       // The applet handles both events, with this view as their target
	       if ( evt.clickCount == 2 )
		  postEvent(new Event(this, Event.ACTION_EVENT, node));
	       else
		  postEvent(new Event(this, Event.LIST_SELECT, node));
	    }
	    repaint();
	 }
	 // Every press is consumed, including presses below the rows, so the container never sees
	 // them.
	 return true;
      }
      
      return super.handleEvent(evt);
   }
}
