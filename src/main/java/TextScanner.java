import java.awt.FontMetrics;
import java.util.Vector;

/**
 * Break a paragraph of text into lines, given a maximum line width.
 *
 */

public class TextScanner {
	/**
	 * 	The current chacter count for the current text block.
	 */
	private int charCount;
	/**	The width of the area in which to draw the wrapped text.*/
	private int lineWidth;
	/** The array of chacters to draw. */
	private char[] cText;
	/** The number of lines for this text block. */
	private int nLines;
	/** The vector of lines (Strings). */
	private Vector lines;
	/** The font, for calculating Strings widths */
	private FontMetrics fm;

	TextScanner(String text, int aLineWidth, FontMetrics newFm) {
		lineWidth = aLineWidth;
		fm = newFm;

		// Set the chacters of text for this instance,
		// break the text into a set of lines which
		// will fit the specified line width.
		setText(text);
	}
	
	/**
	 * Set the text characters for this instance of the scanner.
	 * [Re]break the text into a set of lines which
	 * will fit the specified line width.
	 * The number of lines in the set will be accessible
	 * via the getNumberOfLines() method.
	 */
	public void setText(String text) {
		
		int cEnd;
		
		if (text != null) {
			// Store text locally as an array of charters
			charCount = text.length();
			if (charCount > 0) {
				cText = new char[charCount];
				// Trailing spaces and tabs are cut only by lowering charCount; cText keeps them
				// but they are never read.
				cEnd = charCount - 1;
				text.getChars(0, charCount, cText, 0);
				
				// Strip trailing spaces/tabs
				// For "ab  " charCount goes from 4 to 2. Text made only of blanks ends in clear().
				while (charCount > 0 && (cText[cEnd] == ' ' || cText[cEnd] == '\t')) {
					cEnd--;
					charCount--;
				}
				if (charCount > 0)
					reBreak();
				else
					clear();
			} else 
			clear();
		} else
		clear();

	}

	/**
	 * Return the number of lines in this text scanner.
	 */
	public int getNumberOfLines() {
		return nLines;
	}

	/**
	 * Return the vector of lines (Strings) produced by this scanner.
	 */
	public Vector getLines() {
		return lines;
	}
	
	/**
	 * Return the ith String (line) intially produced by this scanner.
	 */
	
	public String getLineAt(int index) {
		String aLine;
		
		if (index < 0 || index >= nLines) {
			aLine = null;
		} else {
			aLine = (String) lines.elementAt(index);
		}
		return aLine;
	}

	private void clear() {
		charCount = 0;
		nLines = 0;
		lines = null;
		cText = null;
	}

	/**
	 * Allow up the reset the line width for this scanner.
	 * [Re]break the text into a set of lines which
	 * will fit the specified line width.
	 * The number of lines in the set will be accessible
	 * via the getNumberOfLines() method.
	 */
	public void setLineWidth(int aLineWidth) {
		// A rebreak only happens when the width changes; the same width does nothing.
		if (lineWidth != aLineWidth) {
			lineWidth = aLineWidth;
			reBreak();
		}
	}
	
	/**
	 * Set the required FontMetrics
	 */
	public void setFontMetrics(FontMetrics newFm) {
		fm = newFm;
		reBreak();
	}
	
	/**
	 * Reset the results from intially breaking the text into a set
	 * of lines.
	 */
	 private void reBreak() {
		// When breaking fails, the result is zero lines and a null list, not partial output.
		if (charCount > 0) {
			try {
				breakText();
			} catch (CantBreakLineException e
			) {
				// Could be thrown by breakText()
				// If lineWidth is so small that it can't fit
				// single charters.
				nLines = 0;
				lines = null;
			}
		}
	}
	
	/**
	 * Break the text into a set of lines which
	 * will fit the specified line width.
	 */
	private void breakText(
	)

	throws CantBreakLineException {	
		int prevBreak,
		curPos,
		textEnd,
		lineStart,
		lineEnd,
		lineLength;
		int width;
	
		nLines = 0;
		lines = new Vector();
		
		textEnd = charCount - 1;		
		prevBreak = -1;
		for (curPos = 0; curPos <= textEnd; curPos++) {
			
			// The last character is treated as a break so the final line is emitted. Moving curPos
			// one past the end includes that character in the line, unless it is a CR or LF.
			if (cText[curPos] == '\r' || cText[curPos] == '\n' || curPos == textEnd) {
				
				// Last position is always taken as a line break
				// to allow the substring to be realized
				if (curPos == textEnd && cText[curPos] != '\r' && cText[curPos] != '\n') curPos++;
				
				lineStart = prevBreak + 1;
				lineEnd = curPos - 1;
				lineLength = lineEnd - lineStart + 1;
				width = fm.charsWidth(cText, lineStart, lineLength);
				
				if (width <= lineWidth) {
					addLine(lineStart, lineEnd);
				} else {
					breakLine(lineStart, lineEnd);
				}
				// If we're at the last CR/LF of a CR/LF pair
				// skip it and continue processing.
				if (curPos < textEnd && cText[curPos] == '\r' && cText[curPos + 1] == '\n')
					curPos++;
				// The next line starts after the terminator.
				prevBreak = curPos;
			}
		}
	}
	
	/**
	 * Add a new line.
	 */
	private void addLine(
		int lineStart,
		int lineEnd
	) {
		nLines += 1;
		lines.addElement(new String(cText, lineStart, lineEnd - lineStart + 1));
	}
	
	/**
	 * Break a line which is wider than the line width into several lines.
	 */
private void breakLine(int lineStart, int lEnd) 
	throws CantBreakLineException {	
		int prevBreak, prevSpace, 
		width,
		curPos,
		tStart, tEnd, lineEnd,
		accStart, accWidth, accPos;
		char aChar;
		boolean leadingSpace = true;

		// Find the actual last character (not whitespace);
		lineEnd = lEnd;
	// Trailing blanks are skipped; the loop stops at lineStart, so a line of all blanks keeps one
	// character.
	while (cText[lineEnd] == ' ' || cText[lineEnd] == '\t')
			if (lineEnd > lineStart)
				lineEnd--;
			else 
				break;
	
		prevBreak = lineStart - 1;
		prevSpace = lineStart - 1;
		for (curPos = lineStart; curPos <= lineEnd; curPos++) {
			aChar = cText[curPos];
			if (aChar == ' ' || aChar == '\t' || (curPos == lineEnd)) {
				if (curPos == lineEnd) {
					curPos++;
					leadingSpace = false;
				}
				if (!leadingSpace) {
					// A break character occurs at current position
					tStart = prevBreak + 1;
					tEnd = curPos - 1;
					width = fm.charsWidth(cText, prevBreak + 1, tEnd - tStart + 1);
					// A word break is remembered while the text since prevBreak still fits. The
					// final position always goes on to emit the rest.
					if (width < lineWidth && curPos <= lineEnd) {
						// Still within the line length - remember this break position
						prevSpace = curPos;
					} 
					else {
						if (width >= lineWidth) {
							// Current section exceeds the line length
							// Create a line from previous section
							
							if (prevSpace < lineStart) {
								// Have nothing since the last blank line, so must break lines
								// on accurate character lengths.
								// If this occurs in practice, we may need a more efficient
								// algorithm.
								accStart = prevBreak + 1;
								accWidth = 0;
								accPos = prevBreak;
								// With no space to break at, characters are taken one by one until
								// the width reaches lineWidth. The character that crossed the
								// limit is then given back, so a line is never wider than
								// lineWidth.
								while (accWidth < lineWidth) {
									accPos++;
									accWidth += fm.charWidth(cText[accPos]);
								}
								accPos--;
								// If even one character does not fit, the line cannot be broken,
								// and reBreak clears the result.
								if (accPos >= accStart) {
									addLine(accStart, accPos);
									prevBreak = accPos;
									// Re-include curPos charater 
									prevSpace = lineStart - 1;
									// Steps back one character so the current word is scanned
									// again at the start of the next line.
									curPos -= 1;
									if (curPos == lineEnd) 
										curPos--;
								} else
									throw new CantBreakLineException();
							} else {
								addLine(prevBreak + 1, prevSpace - 1);
								prevBreak = prevSpace;
								// Re-include curPos charater 
								prevSpace = lineStart - 1;
								curPos -= 1;
								if (curPos == lineEnd) 
									curPos--;
							}
						} else {
							addLine(tStart, tEnd);
							prevBreak = curPos;
							prevSpace = lineStart - 1;
						}
					}
				}
			} else
				leadingSpace = false;
		}
	}
}
