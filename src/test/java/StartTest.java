/*
 * Starts Vega and checks that the first view shows its menu bar, tool bar, status bar, board and
 * exactly two scrollers. It also checks that the View menu's tool panel entry shows the shared
 * tool panel and sets its own check mark.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.ItemEvent;
import org.junit.Test;

public class StartTest extends VegaTestBase {
	@Test
	public void mainWindowOpensWithAllParts() {
		ViewWindow w = start();
		assertTrue(w.isShowing());
		assertSame(w.menuBar(), w.getMenuBar());
		assertTrue(w.toolBar().isShowing());
		assertTrue(w.statusBar().isShowing());
		assertTrue(w.board.canvas.isShowing());
		int scrollers = 0;
		for (Component c : w.getComponents())
			if (c instanceof Scroller && c.isShowing()) scrollers++;
		assertEquals(2, scrollers);
		// Over 100 pixels high, so the bars and scrollers leave the board real room.
		assertTrue(w.board.canvas.getHeight() > 100);

		// View > Show tool panel
		w.itemStateChanged(new ItemEvent(w.menuBar().viewToolPanel, ItemEvent.ITEM_STATE_CHANGED,
			w.menuBar().viewToolPanel, ItemEvent.SELECTED));
		assertTrue(Vega.toolPanel.isShowing());
		assertTrue(w.menuBar().viewToolPanel.getState());
	}
}
