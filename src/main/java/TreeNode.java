import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * This class represents one node in the tree view , it's parent, 
 * it's siblings, it's children, whether it is expanded, and 
 * the level in the tree at which it resides.
 */

public final class TreeNode {

   /**
    * Never assigned in this class.
    */
   private Utilities utils;

   //
   // The following data defines the current position and state of the node
   //
   TreeNode	sibling;
   TreeNode	child;
   TreeNode	parent;
   
   URL		urlHTML;
   URL		urlDocumentation;
   URL		urlContents;
   String	baseDirectory;
   String	text;
   String	documentation;
   Image	image;
   
   /**
    * Stays -1 until the TreeView sets it with setDepth, when the node is added to the tree.
    */
   int		depth	  = -1;
   boolean 	isExpanded = false;
   boolean	contentsLoaded = false;
   boolean	documentationLoaded = false;
   
   int		numberOfChildren;
   
   public TreeNode(String text, Image image, URL urlHTML, 
      URL urlDocumentation, URL urlContents, String contentsDirectory) {
      
      this.text			 = text;
      this.sibling		 = null;
      this.child		 = null;
      
      this.image		 = image;
      this.urlHTML		 = urlHTML;
      this.urlDocumentation = urlDocumentation;
      this.urlContents		 = urlContents;
      
      this.numberOfChildren = 0;
      
      this.baseDirectory	 = contentsDirectory;
   }
   
   void setDepth(int depth) {
      
      this.depth = depth;
   }
   
   public int getDepth() {
      
      return depth;
   }
   
   public boolean isExpanded() {
      
      return isExpanded;
   }
   
   /**
    * A node is expandable if it has children or a sub-contents file
    */
   public boolean isExpandable() {
      
      // A node with a sub-contents URL counts as expandable even before that file is loaded, and
      // even if the file turns out to be empty.
      return (child != null || urlContents != null);
   }
   
   /**
    * Expand a node
    */
   public void expand(TreeView treeView) {
      
      if ( isExpandable() ) {
	 // The sub-contents are loaded only once. If opening or parsing fails, contentsLoaded stays
	 // false, so the next expand tries again, and the node stays collapsed.
	 if ( urlContents != null && !contentsLoaded ) {
	    
	    // Open a connection to this file
	    InputStream contents;
	    
	    try {
	       contents = urlContents.openStream();
	    }
	    catch (IOException e) {
	       System.out.println("Error opening connection to " + urlContents.toString());
	       return;
	    }
	    
	    // The last child already here, so that a failed parse can drop the entries it added
	    TreeNode lastChild = child;
	    while ( lastChild != null && lastChild.sibling != null )
	       lastChild = lastChild.sibling;
	    int nChildren = numberOfChildren;
	    
	    // Parse the top-level contents; the parsing of its sub-contents
	    // is deferred until the contents are expanded by the user
	    try {         
	       parseContents(treeView, this, new LineInputStream(contents));
	    }
	    catch (IOException e) {
	       System.out.println("Error parsing contents file " + urlContents.toString());
	       // Entries parsed before the failure are dropped, so a retry does not insert them twice
	       if ( lastChild == null ) child = null; else lastChild.sibling = null;
	       numberOfChildren = nChildren;
	       return;
	    }
	    finally {
	       // Close the input stream
	       try {
		  contents.close();
	       }
	       catch (IOException e) {
		  System.out.println("Error closing contents file " + urlContents.toString());
	       }
	    }
	    
	    contentsLoaded = true;
	 }
	 
	 isExpanded = true;
      }
   }

   /**
    * Collapse a node
    */
   public void collapse() {
      
      isExpanded = false;
   }

   /**
    * Toggle a node
    */
   public void toggle(TreeView treeView) {
      
      if ( isExpanded )
	 collapse();
      else {
	 if (isExpandable() )
	    expand(treeView);
      }
   }
   
   public Image getImage() {
      
      return image;
   }
   
   public String getText() {
      
      return text;
   }

   public String getDocumentation() {
      
      // Documentation is cached after the first successful load. Opening and reading errors return
      // a message without caching, so they are retried on later calls.
      if ( !documentationLoaded ) {

				 if ( urlDocumentation != null ) {
      
	 // Open a connection to this file
	 InputStream	docStream;
	 
	 try {
	    docStream = urlDocumentation.openStream();
	 }
	 catch (IOException e) {
	    return "Error opening connection to " + urlDocumentation.toString();
	 }
	 
	 try {
						// Reads the stream to its end. An empty file gives "No documentation
						// available".
						byte[] buffer = docStream.readAllBytes();
						int nRead = buffer.length;

						// Remove leading/trailing whitespace (bytes up to 0x20, read unsigned). No UNICODE
						int iStart = 0;
						int iEnd = nRead - 1;
						
						if (nRead > 0) {
							while ((buffer[iStart] & 0xff) <= 0x20 && iStart < nRead - 1) iStart++;
							if ((buffer[iStart] & 0xff) <= 0x20) iStart++;

							while ((buffer[iEnd] & 0xff) <= 0x20 && iEnd > 0) iEnd--;
							if ((buffer[iEnd] & 0xff) <= 0x20) iEnd--;
						}
						
						// Now add the new documentation string, if if has
						// any non-whitespace charaters
						if (iEnd >= iStart) 
							documentation = new String(buffer, 0, iStart, iEnd - iStart + 1);
						else 
							documentation = "No documentation available";
	 }
	 catch (IOException e) {
	    return "Error reading documentation file " + urlDocumentation.toString();
	 }
	 finally {
	    // Close the input stream
	    try {
	       docStream.close();
	    }
	    catch (IOException e) {
	    }
	 }
	 
	 documentationLoaded = true;
				 } else {
					documentationLoaded = true;
					documentation = "No documentation available";
	 }
      }
      return documentation;
   }
   
   public URL getUrlHTML() {
      
      return urlHTML;
   }
   
   public URL getUrlDocumentation() {
      
      return urlDocumentation;
   }
   
   public URL getUrlContents() {
      
      return urlContents;
   }
   
   public String getBaseDirectory() {
      
      return baseDirectory;
   }
   
   /**
    * This method parses the contents tables and creates each TreeNode
    */
   private void parseContents(TreeView treeView, TreeNode parent, 
      LineInputStream contents) throws IOException {
      
      String  aLine, linkToName, 
	 subContents, contentsDirectory,
	 documentation;

      URL     urlHTML, urlDocumentation, urlImage;
      URL	    urlSubContents;
      
      Image		image;
      TreeNode	lastNode = parent;
      
      while (!contents.eof()) {
	 aLine = contents.readLine().trim();
      
	 if ( aLine.equals("(")) {
	    parseContents(treeView, lastNode, contents);
	    continue;
	 }
	 
	 if ( aLine.equals(")"))
	    return;
	 
				// Every relative path is joined with this node's baseDirectory by plain
				// concatenation; the code does not add a separator between them.
				URL codeBase = treeView.getApplet().getCodeBase();

	 // Read the information for this table of contents (name, image and link)
	 String name = aLine;

	 // Read the image filename, and create a URL out of it
	 urlImage = Utilities.makeURL(codeBase, 
	    baseDirectory + contents.readLine().trim());
	 
	 // Read the target link (HTML page)
	 linkToName	  = contents.readLine().trim();
	 urlHTML = null;
				// Empty fields leave their URL null, so a node can have no page, no documentation
				// or no children.
				if (linkToName.length() > 0) {
		     if ( linkToName.toLowerCase().startsWith("http:")
			|| linkToName.toLowerCase().startsWith("https:")) {
			// A full URL
			urlHTML = new URL(linkToName);
					} else {
			// Normal applet-relative URL
						 urlHTML = Utilities.makeURL(codeBase, baseDirectory + linkToName);
					}
				}

	 // Read the documentation text
	 documentation = contents.readLine().trim();
	 urlDocumentation = null;
	 if (documentation.length() > 0)
						 urlDocumentation = Utilities.makeURL(codeBase, baseDirectory + documentation);

	 // Read the sub-contents
				subContents = contents.readLine().trim();
	 urlSubContents	 = null;
				if ( subContents.length() > 0 ) 
		 urlSubContents = Utilities.makeURL(codeBase, baseDirectory + subContents);

	 // Read the base name for sub-contents
	 contentsDirectory = contents.readLine().trim();
				// The child's base directory is nested inside this one, with exactly one slash
				// added between them when neither side has it. An empty field stays empty, so that
				// child's paths are relative to the code base alone.
				if ( contentsDirectory.length() > 0 ) {
		if ( !baseDirectory.endsWith("/") && !contentsDirectory.startsWith("/") )
						 contentsDirectory = baseDirectory + "/" + contentsDirectory;
		else
						 contentsDirectory = baseDirectory + contentsDirectory;
				}

				// Prefetch the images if possible
				image = treeView.getImage(urlImage);
	 
				// Create this node, and insert it within its parent
	 lastNode  = new TreeNode(name, image, urlHTML, urlDocumentation, 
	         urlSubContents, contentsDirectory);
	 
	 // Every child is inserted with mode 0 under the same parent, not after its previous sibling.
	 treeView.insert(lastNode, parent, 0);
      }
   }
}
