/*
 * Tests how attributes are edited, stored and shown. The list window applies edited text only on
 * Apply or OK. Attributes can be saved to and loaded from files, copied between windows and passed
 * to launch through -attributes. Colour, layer, line width, visibility and point size change the
 * pixels drawn on the board.
 */
import static org.junit.Assert.*;

import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

public class AttributesTest extends VegaTestBase {
	ViewWindow w;
	Attributes attr;

	@Before
	public void noAttributes() {
		w = start();
		attr = w.board.attributes;
		attr.clear();
		w.getScene().clear();
	}

	@Test
	public void listWindowAppliesOnApplyAndOkOnly() {
		check(w, w.menuBar().viewAttrList, true);
		assertTrue(w.attribList.getVisible());
		TextArea text = find(w.attribList, TextArea.class, 0);
		text.setText("input.a.color=red\n");
		// Apply applies the text and keeps the window open.
		push(w.attribList, "Apply");
		assertEquals("red", attr.get("input.a.color"));
		text.setText("input.a.color=blue\n");
		// Cancel closes the window and keeps the attributes as they were.
		push(w.attribList, "Cancel");
		assertEquals("red", attr.get("input.a.color"));
		assertFalse(w.attribList.getVisible());
		check(w, w.menuBar().viewAttrList, true);
		text.setText("input.a.pointSize=9\n");
		push(w.attribList, "OK");
		assertEquals("9", attr.get("input.a.pointSize"));
		// OK applies the text as the complete attribute list, so input.a.color, which the text no
		// longer names, is gone.
		assertNull(attr.get("input.a.color"));
		assertFalse(w.menuBar().viewAttrList.getState());
	}

	@Test
	public void filesClipboardAndTheSetting() throws Exception {
		attr.add("input.a.color", "green");
		String f = new File(Files.createTempDirectory("vega").toFile(), "x").getPath();
		// Saving adds the suffix ".attr" to the given path, so the file is loaded back as f +
		// ".attr".
		w.attribList.save(f);
		menu(w, w.menuBar().viewAttrClear);
		assertNull(attr.get("input.a.color"));
		w.attribList.load(f + ".attr");
		assertEquals("green", attr.get("input.a.color"));
		w.attribList.load(f + ".none");	// a failed load keeps the attributes
		assertEquals("green", attr.get("input.a.color"));

		// Paste is enabled only after a copy.
		assertFalse(w.menuBar().viewAttrPaste.isEnabled());
		menu(w, w.menuBar().viewAttrCopy);
		menu(w, w.menuBar().fileNewScene);
		// The new scene opens a new window, the last one in Vega.windows.
		ViewWindow other = Vega.windowNo(Vega.windows.size() - 1);
		assertTrue(other.menuBar().viewAttrPaste.isEnabled());
		menu(other, other.menuBar().viewAttrPaste);
		assertEquals("green", other.board.attributes.get("input.a.color"));
		menu(other, other.menuBar().fileClose);

		try {
			assertEquals("green", launch("-attributes", f + ".attr").board.attributes.get("input.a.color"));
		} finally {
			// Static defaults and clipboard are reset so that they do not reach later tests.
			Vega.defaultAttr = null;
			Vega.attrClipBoard = null;
		}
	}

	@Test
	public void colourSizeWidthLayerAndVisibilityShowOnTheBoard() throws Exception {
		Board b = w.board;
		Segment across = new Segment(b.realX(50), b.realY(100), b.realX(250), b.realY(100));
		across.setName("input.across");
		Segment down = new Segment(b.realX(150), b.realY(50), b.realX(150), b.realY(250));
		down.setName("input.down");
		Point p = new Point("input.p", b.realX(300), b.realY(300));
		w.getScene().add(across);
		w.getScene().add(down);
		w.getScene().add(p);
		// The two segments cross at screen point 150,100, and x,y are that point in real
		// coordinates.
		double x = down.p0().x, y = across.p0().y;
		attr.add("input.across.color", "red");
		attr.add("input.down.color", "blue");
		attr.add("input.across.layer", "2");
		// Layer 2 puts across above down, which has no layer set, so the crossing is red; once
		// down gets layer 3, it is blue.
		assertEquals(0xff0000, pixel(b, x, y, 0, 0));
		attr.add("input.down.layer", "3");
		assertEquals(0x0000ff, pixel(b, x, y, 0, 0));
		attr.add("input.down.color", "hex00f");	// shorthand hex is not read: black
		assertEquals(0, pixel(b, x, y, 0, 0));
		attr.add("input.down.color", "blue");

		// A spot next to the across line, away from down, shows the white background until line
		// width 3 covers it.
		assertEquals(0xffffff, pixel(b, x, y, 30, 2));
		attr.add("input.across.lineWidth", "3");
		assertEquals(0xff0000, pixel(b, x, y, 30, 2));
		attr.add("input.across.visible", "false");
		assertEquals(0xffffff, pixel(b, x, y, 30, 0));

		assertEquals(0xffffff, pixel(b, p.x, p.y, 3, 0));
		attr.add("input.p.pointSize", "9");
		// A point size of 9 makes the point's mark, drawn in the default black, reach the spot 3
		// pixels away.
		assertEquals(0, pixel(b, p.x, p.y, 3, 0));
	}
}
