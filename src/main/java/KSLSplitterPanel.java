import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Implements a Panel composed of a top and bottom half with a draggable splitter.
 */

public class KSLSplitterPanel extends Panel {
	private Dimension curDim;
	private Point curLoc;
	/**
	 * Starts true so that the first paint lays out the children even if reshape has not run yet.
	 */
	private boolean dimChanged = true;
	private Panel topPanel;
	/**
	 * Only the ratio of lastTopHeight to lastBottomHeight is used. The starting values 1 and 1
	 * give a 50/50 split, and moveSplit replaces them with real pixel heights.
	 */
	private int lastTopHeight;
	private int lastBottomHeight;
	private Panel bottomPanel;
	private boolean displayBottomPanel;
	private boolean doMoveSplit;
	private int moveFromY;
	private static final int borderSize = 0;
	private static final int gapSize = 6;
	private static final Color gapColor = Color.lightGray;

	/**
	 * Construct a new KSLSplitter panel from 2 subcomponents.
	 */
	public KSLSplitterPanel(Panel topPanel, Panel bottomPanel,
			boolean bottomPanelVisible) {
		super();

		// Component placement is handled by placeComponents()
		setLayout(null);

		this.topPanel = topPanel;
		this.bottomPanel = bottomPanel;

		// Add the 2 panels
		add(topPanel);
		add(bottomPanel);

		displayBottomPanel = bottomPanelVisible;

		// Start with equal proportions for both panels
		lastTopHeight = 1;
		lastBottomHeight = 1;

		// The -1 sentinels make sure the first reshape always differs from the stored values and
		// sets dimChanged.
		curDim = new Dimension(-1, -1);
		curLoc = new Point(-1, -1);
	}

	/**
	 * Reposition the components
	 */
	public synchronized void layout() {
		placeComponents();
	}

	/**
	 * This method can't be trusted to be called ONLY at layout time, so we run
	 * the layout code from paint() as well
	 */
	public void placeComponents() {

		dimChanged = false;

		int x, y, width, height;

		// Place top panel

		x = borderSize;
		y = borderSize;
		width = size().width - 2 * borderSize;
		// gapSize is taken off even when the bottom panel is hidden, so the top panel leaves the
		// gap strip empty.
		height = size().height - 2 * borderSize - gapSize;

		// Compute height of top panel so that it has the same proportions
		// in total height as the previous height height of the top
		// and bottom panels

		int topHeight;
		// The proportional split uses integer division. For example, with height 494 and last
		// heights 300 and 150, topHeight = 494*300/450 = 329, and the bottom panel gets 165.
		if (displayBottomPanel)
			topHeight = height * lastTopHeight
					/ (lastTopHeight + lastBottomHeight);
		else
			topHeight = height;

		topPanel.reshape(x, y, width, topHeight);
		topPanel.layout();
		topPanel.invalidate();
		topPanel.validate();
		topPanel.repaint();

		// Place bottom panel
		if (displayBottomPanel) {
			// The bottom panel starts just below the gap, so inGap and drawGap can find the gap
			// from bottomPanel.location().y.
			y = y + topHeight + gapSize;
			int bottomHeight = height - topHeight;
			bottomPanel.reshape(x, y, width, bottomHeight);
			bottomPanel.invalidate();
			bottomPanel.validate();
			bottomPanel.repaint();
		}
	}

	/**
	 * All reshapes to this component should be done with this method. We use it
	 * to flag when a layout is required for the subcomponents.
	 */
	public synchronized void reshape(int x, int y, int width, int height) {
		super.reshape(x, y, width, height);
		// Only a real change of size or position marks the layout dirty, so repeated identical
		// reshapes do not force placeComponents again.
		if (curDim.width != width || curDim.height != height || curLoc.x != x
				|| curLoc.y != y) {
			dimChanged = true;
			curDim.width = width;
			curDim.height = height;
			curLoc.x = x;
			curLoc.y = y;
		}
	}

	/**
	 * Show the bottom panel
	 */
	public void showBottomPanel() {

		if (!displayBottomPanel) {
			displayBottomPanel = true;
			dimChanged = true;
			bottomPanel.show();
			repaint();
		}
	}

	/***
	 * Hide the bottom panel
	 */
	public void hideBottomPanel() {
		if (displayBottomPanel) {
			displayBottomPanel = false;
			dimChanged = true;
			bottomPanel.hide();
			repaint();
		}
	}

	/**
	 * Paints without clearing first; paint fills the whole area itself, which avoids flicker.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Draw the splitter panels
	 */
	public void paint(Graphics g) {
		// Layout runs lazily here, so show, hide and reshape only need to set dimChanged and
		// repaint.
		if (dimChanged)
			placeComponents();

		// Get the current bounds
		Dimension d = size();

		// Draw a bevel configured to look like a sunken border

		g.setColor(gapColor);

		// Fill the entire area
		g.fillRect(0, 0, d.width, d.height);

		// Center area is drawn in high, low, shadow colors to simulate the
		// bevel
		drawGap(g);

		// Children are painted last so they sit on top of the gray fill and the gap lines.
		super.paint(g);
	}

	/**
	 * Disable setting layout on this component
	 */
	public void setLayout(LayoutManager mgr) {
	}

	/**
	 * Mouse events are handled here directly because they have to be
	 * retained for the move split to work.
	 */
	public boolean handleEvent(Event evt) {
		// A split move takes effect only on MOUSE_UP, using the total vertical distance since
		// MOUSE_DOWN; drags in between are only absorbed.
		switch (evt.id) {
		case Event.MOUSE_DOWN:
			// Clicks on a child panel reach this method with that child as the target, so only
			// clicks on the splitter's own area can start a move.
			if (evt.target != this)
				break;

			if (inGap(evt.x, evt.y)) {
				doMoveSplit = true;
				moveFromY = evt.y;

				return true;
			}

			break;

		case Event.MOUSE_UP:
			// We only support drag moves for this version of the splitter
			if (doMoveSplit) {
				moveSplit(evt.y - moveFromY);
				doMoveSplit = false;

				return true;
			}
			break;

		case Event.MOUSE_DRAG:
			if (doMoveSplit)
				return true;

			break;

		case Event.MOUSE_MOVE:

			// Drag can only start within the bar
			if (evt.target == this && inGap(evt.x, evt.y))
				setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			else
				setCursor(Cursor.getDefaultCursor());

			// MOUSE_MOVE is always consumed here, so the superclass never sees it.
			return true;
		}

		return super.handleEvent(evt);
	}

	/**
	 * Move the split by spY pixels, if both panels stay large enough
	 */
	public void moveSplit(int spY) {
		// Drops a move that makes either panel 20 pixels or less tall.
		if (spY == 0)
			return;

		int xTop, yTop, widthTop, heightTop, xBottom, yBottom, widthBottom,
				heightBottom;

		// Can we make the first window smaller ?
		xTop = topPanel.location().x;
		yTop = topPanel.location().y;

		widthTop = topPanel.size().width;
		heightTop = topPanel.size().height + spY;

		// Make sure the bottom window doesn't become too small
		xBottom = bottomPanel.location().x;
		yBottom = bottomPanel.location().y + spY;

		widthBottom = bottomPanel.size().width;
		heightBottom = bottomPanel.size().height - spY;

		// Don't resize the window if it becomes too small
		if (heightTop > 20 && heightBottom > 20) {

			// Reshape the window here directly so that the new size is obvious
			topPanel.reshape(xTop, yTop, widthTop, heightTop);
			bottomPanel.reshape(xBottom, yBottom, widthBottom, heightBottom);

			// The new heights become the ratio placeComponents keeps on later resizes.
			lastTopHeight = heightTop;
			lastBottomHeight = heightBottom;

			topPanel.layout();
			topPanel.invalidate();
			topPanel.validate();
			topPanel.repaint();

			bottomPanel.layout();
			bottomPanel.invalidate();
			bottomPanel.validate();
			bottomPanel.repaint();
			repaint();
		}
	}

	/**
	 * This returns true if we're inside the middle gap
	 */
	public boolean inGap(int evtX, int evtY) {
		int gapX = borderSize;
		// The gap is the gapSize-pixel strip just above the bottom panel. While the bottom panel
		// is hidden, its old location is still used.
		int gapY = bottomPanel.location().y - gapSize;
		int gapWidth = size().width - borderSize * 2;
		int gapHeight = gapSize;

		Rectangle gapRect = new Rectangle(gapX, gapY, gapWidth, gapHeight);

		return gapRect.inside(evtX, evtY);
	}

	/**
	 * This draws the gap between the first window and the controls
	 */
	public void drawGap(Graphics g) {
		// Draws a white highlight on the gap's second row, then dark gray and black lines three
		// and four rows lower, giving a beveled ridge inside the 6-pixel gap.
		int y, x = borderSize, endWidth = size().width - borderSize * 2;

		y = bottomPanel.location().y - gapSize + 1;
		g.setColor(Color.white);
		g.fillRect(x, y, endWidth, 1);

		y += 3;
		g.setColor(Color.darkGray);
		g.fillRect(x, y, endWidth, 1);

		y += 1;
		g.setColor(Color.black);
		g.fillRect(x, y, endWidth, 1);
	}
}
