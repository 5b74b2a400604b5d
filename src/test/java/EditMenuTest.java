/*
 * Tests the Edit menu on a scene with two points. Cut, Copy and Group are enabled only while
 * something is selected, Paste only when the clipboard holds something, and each paste adds
 * another copy. Group moves the selection into a named group, and the clear commands remove output
 * groups or the whole scene.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class EditMenuTest extends VegaTestBase {
	ViewWindow w;
	ViewMenuBar mb;
	Scene scene;
	Point a, b;

	@Before
	public void twoPoints() {
		w = start();
		mb = w.menuBar();
		scene = w.getScene();
		scene.clear();
		// The object clipboard is static and shared, so it is emptied before each test.
		Vega.objClipBoard.removeAllElements();
		a = new Point("input.a", 1, 1);
		b = new Point("input.b", 2, 2);
		scene.add(a);
		scene.add(b);
	}

	@Test
	public void cutCopyAndPasteFollowSelectionAndClipboard() {
		assertFalse(mb.editCut.isEnabled() || mb.editCopy.isEnabled() || mb.editGroup.isEnabled() || mb.editPaste.isEnabled());
		w.board.select(a);
		assertTrue(mb.editCut.isEnabled() && mb.editCopy.isEnabled() && mb.editGroup.isEnabled());
		menu(w, mb.editCopy);
		assertTrue(mb.editPaste.isEnabled());
		menu(w, mb.editPaste);
		menu(w, mb.editPaste);
		Group input = (Group)scene.get("input");
		// a, b and two pasted copies.
		assertEquals(4, input.size());
		a.x = 5;	// the clipboard holds a copy
		menu(w, mb.editPaste);
		// The third paste gives index 4, a copy that still has a's old x of 1.
		assertEquals(1, ((Point)input.getChild(4)).x, 0);

		menu(w, mb.editCut);
		assertNull(a.getParent());
		// The cut removes a, leaving 4 of the 5 points.
		assertEquals(4, input.size());
		assertFalse(mb.editCut.isEnabled());
		menu(w, mb.editSelectAll);
		assertTrue(w.board.isSelected(b) && mb.editCut.isEnabled());
	}

	@Test
	public void groupNamesTheSelectionAndClearsRemoveObjects() throws Exception {
		menu(w, mb.editSelectAll);
		background(() -> menu(w, mb.editGroup));
		InputDialog d = dialog("Group");
		d.setString("Name", "box");
		press(d, 0);
		// Grouping moves a and b into the group box, which removes the input group.
		assertFalse(mb.editCut.isEnabled());	// the originals are no longer selected
		assertEquals(1, ((Point)scene.get("box.a")).x, 0);
		assertNotNull(scene.get("box.b"));
		assertNull(scene.get("input"));

		scene.add(new Point("output.c", 3, 3));
		scene.add(new Point("output1.d", 3, 3));
		menu(w, mb.editClearOutput);
		assertEquals(2, scene.size());
		menu(w, mb.editSelectAll);
		menu(w, mb.editClearScene);
		assertTrue(scene.isEmpty());
		assertFalse(mb.editCut.isEnabled());
	}
}
