import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Vector;

/**
 * Plays the host for the tests: an AppletStub and AppletContext that give the project's root as
 * the code base and the contents parameter, and record the pages that showDocument opens.
 */
class Host {

   final URL codeBase;
   final IncrementalTOC applet = new IncrementalTOC();
   final Frame frame = new Frame();
   // One "url target" for each showDocument call
   final Vector shown = new Vector();

   Host(String contents) throws Exception {
      // toURI ends an existing directory's URL with "/", so paths such as "example/contents.txt"
      // resolve under the working directory.
      codeBase = new File("").getAbsoluteFile().toURI().toURL();
      Object stub = Proxy.newProxyInstance(Host.class.getClassLoader(),
	 new Class[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
	    switch (method.getName()) {
	    case "getCodeBase": case "getDocumentBase": return codeBase;
	    case "getParameter": return "contents".equals(args[0]) ? contents : null;
	    case "getAppletContext": return proxy;
	    case "getImage": return Toolkit.getDefaultToolkit().getImage((URL)args[0]);
	    case "showDocument": shown.addElement(args[0] + " " + args[1]); return null;
	    case "isActive": return true;
	    // Unlisted methods return null, which suits void and object results. A method returning a
	    // primitive would fail on unboxing.
	    default: return null;
	    }
	 });
      applet.setStub((AppletStub)stub);
      frame.setLayout(null);
      frame.add(applet);
      // Creates the peers without showing the frame, so font metrics and sizes work during init.
      frame.addNotify();
      applet.init();
      applet.validate();
   }

   KSLSplitterPanel splitter() {
      return (KSLSplitterPanel)applet.getComponent(1);
   }

   TreeView tree() {
      return (TreeView)splitter().getComponent(0);
   }

   WrappingTextPanel doc() {
      return (WrappingTextPanel)splitter().getComponent(1);
   }

   /** The visible rows' texts, indented by depth */
   String rows() {
      String s = "";
      for (Object o : tree().visibleRows()) {
	 TreeNode n = (TreeNode)o;
	 s += " ".repeat(n.getDepth()) + n.getText() + "|";
      }
      return s;
   }

   /** A mouse press on a visible row, at x; clickCount 2 is a double click */
   void click(int row, int x, int clickCount) {
      // One pixel into the row, which is only right while topRow is 0.
      Event e = new Event(tree(), 0, Event.MOUSE_DOWN, x, row * tree().rowHeight + 1, 0, 0);
      e.clickCount = clickCount;
      tree().postEvent(e);
   }

   TreeNode node(int row) {
      return (TreeNode)tree().visibleRows().elementAt(row);
   }
}
