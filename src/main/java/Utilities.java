import java.net.MalformedURLException;
import java.net.URL;

/**
 * Helpers shared by the applet and the tree nodes.
 */
public final class Utilities {

   /**
    * Make the URL of name relative to base. An empty name is an empty field
    * in the contents file, and gives null.
    */
   public static URL makeURL(URL base, String name) throws MalformedURLException {
      
      // A null name throws here, since only an empty name gives null.
      if ( name.length() == 0 )
	 return null;
      
      return new URL(base, name);
   }
}
