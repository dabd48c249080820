import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * A panel that shows its text word-wrapped to its width by a TextScanner,
 * with a vertical scrollbar for the lines that do not fit.
 */
public class WrappingTextPanel extends Panel {

   private static final int	MARGIN		 = 4;
   private static final int	SCROLLBAR_WIDTH = 16;

   TextScanner		scanner;
   private Scrollbar	scrollbar;
   
   // The line shown at the top of the panel
   private int		topLine = 0;
   
   public WrappingTextPanel() {
      
      // The scrollbar is placed by layout()
      setLayout(null);
      setFont(new Font("Dialog", Font.PLAIN, 12));
      
      scrollbar = new Scrollbar(Scrollbar.VERTICAL);
      add(scrollbar);
   }
   
   /**
    * The width left for the text; the scrollbar's place is always kept
    */
   private int lineWidth() {
      
      // The scrollbar's width is always taken off, so showing or hiding the scrollbar never
      // changes the wrapping. A 267-pixel panel gives 267 - 16 - 8 = 243.
      return size().width - SCROLLBAR_WIDTH - 2 * MARGIN;
   }
   
   public void setText(String text) {
      
      scanner = new TextScanner(text, lineWidth(), getFontMetrics(getFont()));
      topLine = 0;
      layout();
      repaint();
   }
   
   /**
    * Re-wrap the text to the current width, and place the scrollbar, shown
    * only when the lines do not fit the panel
    */
   public synchronized void layout() {
      
      int nLines = 0;
      // At least 1, so a panel shorter than one line still gives the scrollbar a positive visible
      // amount.
      int nVisible = Math.max((size().height - 2 * MARGIN)
	 / getFontMetrics(getFont()).getHeight(), 1);
      
      if ( scanner != null ) {
	 // Re-wraps to the current width, so text set before the panel had its size is wrapped again
	 // on the next layout.
	 scanner.setLineWidth(lineWidth());
	 nLines = scanner.getNumberOfLines();
      }
      
      // Keeps the last line at the bottom after widening the panel reduces the line count. When
      // all lines fit, topLine becomes 0.
      topLine = Math.max(Math.min(topLine, nLines - nVisible), 0);
      scrollbar.setValues(topLine, nVisible, 0, nLines);
      scrollbar.reshape(size().width - SCROLLBAR_WIDTH, 0, SCROLLBAR_WIDTH, size().height);
      scrollbar.show(nLines > nVisible);
   }
   
   /**
    * Draw the lines from topLine
    */
   public void paint(Graphics g) {
      
      if ( scanner == null )
	 return;
      
      FontMetrics fm = g.getFontMetrics();
      
      for ( int i = topLine; i < scanner.getNumberOfLines(); i++ ) {
	 // y is the top of the line, and drawString takes the baseline, hence adding the ascent.
	 int y = MARGIN + (i - topLine) * fm.getHeight();
	 
	 if ( y > size().height )
	    break;
	 g.drawString(scanner.getLineAt(i), MARGIN, y + fm.getAscent());
      }
   }
   
   public boolean handleEvent(Event evt) {
      
      if ( evt.target == scrollbar ) {
	 topLine = scrollbar.getValue();
	 repaint();
	 return true;
      }
      
      return super.handleEvent(evt);
   }
}
