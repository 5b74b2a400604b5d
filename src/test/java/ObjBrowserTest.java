/*
 * Drives the object browser of the first view through its three lists: objects, the middle list
 * and values. It checks that opening the tree, multi-selection, Select, Copy, Cut and Rename act
 * on the scene and board. It also checks that values picked from the list or typed into the field
 * change attributes and point fields. Each test starts from a scene holding only input.a and
 * input.b with no attributes, and closes the browser afterwards.
 */
import static org.junit.Assert.*;

import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ObjBrowserTest extends VegaTestBase {
	ViewWindow w;
	ObjBrowser ob;
	/**
	 * The first, second and third List found depth first in the browser, so the lists' order in
	 * the window decides which is which.
	 */
	List objects, mids, values;
	Point a, b;

	@Before
	public void browse() {
		w = start();
		w.getScene().clear();
		w.board.attributes.clear();
		a = new Point("input.a", 1, 1);
		b = new Point("input.b", 2, 2);
		w.getScene().add(a);
		w.getScene().add(b);
		ob = w.objBrowser;
		ob.setVisible(true);
		objects = find(ob, List.class, 0);
		mids = find(ob, List.class, 1);
		values = find(ob, List.class, 2);
	}

	@After
	public void close() {
		push(ob, "Close");
	}

	// A click on a list entry
	void pick(List list, String item) {
		// Entries are compared trimmed, so "+input" matches the indented "  +input". Every
		// matching entry is selected and reported. The event goes straight to itemStateChanged on
		// the test thread, not through the AWT queue.
		for (int i = 0; i < list.getItemCount(); i++)
			if (list.getItem(i).trim().equals(item.trim())) {
				list.select(i);
				ob.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
			}
	}

	@Test
	public void treeOpensWithPlusAndSelectsOnTheBoard() throws Exception {
		assertArrayEquals(new String[] {"+<root>", "  -input"}, objects.getItems());
		pick(objects, "  -input");
		pushImage(ob, "plus");
		// After plus, input's marker turns from - to + and its children a and b appear, indented
		// one step deeper.
		assertArrayEquals(new String[] {"+<root>", "  +input", "    a", "    b"}, objects.getItems());
		// multi lets a and b be picked together. The second multi below turns it off again, so
		// that b alone is picked for Cut.
		pushImage(ob, "multi");
		pick(objects, "a");
		pick(objects, "b");
		push(ob, "Select");
		assertTrue(w.board.isSelected(a) && w.board.isSelected(b));
		push(ob, "Copy");
		assertEquals(2, Vega.objClipBoard.size());
		pushImage(ob, "multi");
		pick(objects, "b");
		push(ob, "Cut");
		// Cut detaches b from its parent and drops it from the tree.
		assertNull(b.getParent());
		assertArrayEquals(new String[] {"+<root>", "  +input", "    a"}, objects.getItems());

		pick(objects, "a");
		// Rename opens the modal "Group" dialog, so it runs through background. Its first button
		// accepts the name g, after which a is found as g.a.
		background(() -> push(ob, "Rename"));
		InputDialog d = dialog("Group");
		d.setString("Name", "g");
		press(d, 0);
		assertNotNull(w.getScene().get("g.a"));
		pick(objects, "+input");
		pushImage(ob, "minus");
	}

	@Test
	public void valuesAreSetFromTheListOrTheField() throws Exception {
		pick(objects, "  -input");
		pushImage(ob, "plus");
		pick(objects, "a");
		// Picking a value for a name in the middle list sets the attribute input.a.color, and
		// "<default>" removes it.
		pick(mids, "color");
		pick(values, "red");
		assertEquals("red", w.board.attributes.get("input.a.color"));
		pick(values, "<default>");
		assertNull(w.board.attributes.get("input.a.color"));

		// Properties switches the middle list to the object's fields. The text field shows the
		// picked field's value, and a typed newline applies what it holds.
		push(ob, "Properties");
		assertArrayEquals(new String[] {"Name", "X", "Y"}, mids.getItems());
		pick(mids, "X");
		TextField field = find(ob, TextField.class, 0);
		assertEquals("1.0", field.getText());
		field.setText("3.5");
		ob.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
		assertEquals(3.5, a.x, 0);
		pick(mids, "Name");
		field.setText("z");
		ob.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
		// A new Name keeps the same object and files it as input.z.
		assertSame(a, w.getScene().get("input.z"));
		push(ob, "Attributes");
	}
}
