import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * A class for building Hierarchical tables of contents
 *
 */
public final
class IncrementalTOC extends Applet {

   /**
    * Image cache shared by every instance of the applet in the same class loader; it is static, so
    * it outlives a single init().
    */
   private static
   Hashtable imageDictionary = new Hashtable();

   private TreeView 			 treeView;
   private WrappingTextPanel docPanel; 
   private KSLSplitterPanel splitter;
   private Utilities 			 utils;

	 // Add a checkbox to toggle the display of additional documentation
	 Checkbox documentationCheckbox;

   void documentationCheckbox_Action(Event event) {
		 // Without a contents file init() returns before the splitter is built
		 if ( splitter == null )
			 return;
		 if ( documentationCheckbox.getState() )
			 splitter.showBottomPanel();
		 else
			 splitter.hideBottomPanel();
   }


   public void init() {
      super.init();
      /* Adjust the layout to BorderLayout */
      setLayout(new BorderLayout(0, 0));
      resize(267, 500);
      setBackground(Color.white);
      

			// Add the checkbox which triggers the display of additional text
			documentationCheckbox = new Checkbox("Display documentation");
			documentationCheckbox.setBounds(0, 0, 267, 23);
			documentationCheckbox.setFont(new Font("Dialog", Font.PLAIN, 12));
			documentationCheckbox.setBackground(Color.lightGray);
			add("North", documentationCheckbox);
			documentationCheckbox.setState(true);
      
      String contentsFile = getParameter("contents");
      URL     url;
      
      /* Try to construct a URL from the parameters */
      try {
	 url = new URL(getCodeBase(), contentsFile);
      }
      catch (MalformedURLException e) {
	 System.out.println("Improper URL: " + contentsFile);
	 return;
      }
      
      /* Open the file as a stream */
      InputStream contents;
      try {
	 contents = url.openStream();
      }
      catch (IOException e) {
	 System.out.println("Error opening connection to " + contentsFile);
	 return;
      }

      // Parse the top-level contents; the parsing of its sub-contents
      // is deferred until the contents are expanded by the user
      try {
	 // A null parent with firstLevel true makes this call create treeView, so it must run before
	 // the splitter is built below. If any earlier step returns, treeView, docPanel and splitter
	 // stay null.
	 parseContents(null, new LineInputStream(contents), true);
      }
      catch (IOException e) {
	 System.out.println("Error parsing contents file " + contentsFile);
	 return;
      }
      finally {
	 // Close the input stream
	 try {
	    contents.close();
	 }
	 catch (IOException e) {
	 }
      }
      
      docPanel = new WrappingTextPanel();
      // The last argument shows the documentation panel at start, matching the checkbox state set
      // above.
      splitter = new KSLSplitterPanel(treeView, docPanel, true);
      add("Center", splitter);
   }
   
   /**
    * Checkbox actions are handled first so they never fall through to the TreeView checks or to
    * the superclass.
    */
   public boolean handleEvent(Event event) {
      if ( event.target == documentationCheckbox
	   &&  event.id == Event.ACTION_EVENT) {
	 documentationCheckbox_Action(event);
	 return true;
			}
      
      // Handle other events, only interested in events directed at the TreeView item
      if ( event.target == treeView ) {
	 TreeNode t;
	 
	 // Post selection/highlight event
	 if (event.id == Event.LIST_SELECT) {
	    
	    // For LIST_SELECT the event argument is taken to be the TreeNode that was selected; any
	    // other type makes this cast throw.
	    t = (TreeNode)event.arg;
	    // Set the document for this node
	    docPanel.setText(t.getDocumentation());
	    return true;
	 }
	 
	 // Post double click event
	 if (event.id == Event.ACTION_EVENT) {

	    // Find out which node was selected
	    t = treeView.getSelectedNode();
	    if ( t != null) {
	       URL theUrl = t.getUrlHTML();
	       if ( theUrl != null ) {
		  AppletContext context = getAppletContext();
		  
		  // The page opens in the frame named "contents_frame"; nodes without an HTML link are
		  // ignored.
		  context.showDocument(theUrl, "contents_frame");
	       }
	    }
	    return true;
			}
      }
      // Otherwise pass it up the class hiearchy
      return super.handleEvent(event);
   }
   
   
   // Redefine resizeApplet to properly do layouts
   public void resizeApplet(int width, int height) {

      // Resizing alone does not redo the child layout, so the container is invalidated, validated
      // and laid out again before repainting.
      resize(width, height);
      invalidate();
      validate();
      layout();
      repaint();
   }

   /**
    * This method parses the contents tables and creates each TreeNode
    */
   private void parseContents(TreeNode parent, 
	LineInputStream contents, boolean firstLevel) throws IOException {

	   
      // Each entry in the contents file is six lines: name, image, link, documentation,
      // sub-contents and base directory. A line "(" starts the children of the entry before it,
      // and ")" ends them.
      String  aLine, linkToName, 
	 	      subContents, contentsDirectory;
      
      URL     urlHTML, urlTXT, urlImage;
      URL	   urlSubContents;
      Image   image;
      boolean firstNode = true;
      TreeNode   lastNode = parent;
      
      // Only the outermost call creates the view; nested calls add to the same treeView.
      if ( firstLevel ) {
	 treeView = new TreeView(this);
      }

      treeView.setBackground(Color.white);
      
      while (!contents.eof()) {
	 aLine = contents.readLine().trim();
	 
	 if ( aLine.equals("(")) {
	    // Children attach to the entry read just before the "(". A "(" that comes before any entry
	    // attaches them to parent, which is null at the top level.
	    parseContents(lastNode, contents, false);
	    continue;
	 }
	 
	 if ( aLine.equals(")"))
	    return;
	 
	 // Read the information for this table of contents (name, image and link)
	 String name = aLine;

	 // Read the image filename, and create a URL out of it
	 urlImage = Utilities.makeURL(treeView.getApplet().getCodeBase(),
		    contents.readLine().trim());
	 
	 // Load the image for this node
	 image = treeView.getImage(urlImage);

	 // Read the name of the target link
	 linkToName = contents.readLine().trim();

	 // Process this as a complete URL if it starts with "http:", 
	 // otherwise treat it as a relative URL to the codeBase
     if ( linkToName.toLowerCase().startsWith("http:")) {
		// A full URL
		urlHTML = new URL(linkToName);
	 }
	 else {
		// Normal applet-relative URL
		urlHTML = Utilities.makeURL( getCodeBase(), linkToName);
	 }

	 // Read the documentation text link
	 urlTXT = Utilities.makeURL(getCodeBase(), contents.readLine().trim());

	 // Read the sub-contents
	 subContents      = contents.readLine().trim();
	 // Utilities.makeURL gives null for an empty field. Unlike TreeNode.parseContents, no base
	 // directory is added, so every top-level entry gets URLs built from the code base.
	 urlSubContents = Utilities.makeURL(getCodeBase(), subContents);
				// Read the base name for sub-contents
	 contentsDirectory = contents.readLine().trim();

	 // The previous top-level node is kept so the next sibling is inserted after it and the order
	 // of the file is preserved.
	 TreeNode prevNode = lastNode;
	 
	 // Create this node and insert it into the tree
	 lastNode  = new TreeNode(name, image, urlHTML, urlTXT, 
	    urlSubContents, contentsDirectory);
	 
	 // Only the first top-level entry becomes the root; the rest are chained after it with mode 1.
	 if (firstLevel) {

	    // This is a top-level node
	    if (firstNode) {
	       treeView.addRoot(lastNode);
	       firstNode = false;
	    }
	    else
	       // Insert after the previous top-level node
	       treeView.insert(lastNode, prevNode, 1);
	 }
	 else 
	    treeView.insert(lastNode, parent, 0);
      }
   }
}
