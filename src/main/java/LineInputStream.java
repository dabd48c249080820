/*
 * Reads text lines from a byte stream, keeping one byte read ahead in nextByte so eof() needs no
 * read and readLine() can drop a CR LF pair.
 */
import java.io.IOException;
import java.io.InputStream;

final class LineInputStream {

   InputStream	myStream;
   int		nextByte;
   
   private static final int CR	= '\r';
   private static final int LF	= '\n';
   private static final int EOF	= -1;
   
   public LineInputStream(InputStream aStream) throws IOException {
      
      myStream	 = aStream;
      // Reading the first byte here makes an empty stream report eof() at once.
      nextByte	 = myStream.read();
   }
   
   /**
    * Read one line, without its line terminator
    */
   public String readLine() throws IOException {
      
      String  buffer   = new String();
      int     aByte;
      boolean exitRead = false;
      
      do {
	 aByte = get();
	 
	 if ( aByte != CR && aByte != LF && aByte != EOF ) {
	    // Each byte becomes one char; multi-byte encodings are not decoded.
	    buffer = buffer + (char)aByte;
	 }
	 else
	    exitRead = true;
      }
      while (!exitRead);
      
      // For "a\r\nb" this call returns "a" and consumes both terminator bytes.
      if (aByte == CR && peek() == LF)
	 get();
      
      return buffer;
   }
   
   private int peek() {
      
       return nextByte;
   }
   
   private int get() throws IOException {
      
      int theByte = nextByte;
      
      nextByte = myStream.read();
      
      return theByte;
   }
   
   /**
    * Reports end when the byte read ahead is the end of the stream.
    */
   public boolean eof() throws IOException {
      
      return (nextByte == EOF);
   }
}
