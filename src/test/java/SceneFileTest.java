/*
 * Saves and loads scene files in their text form, checking that names, nested groups and
 * attributes come back. It also exports the board as Xfig and as a GIF image. Each test starts
 * from a cleared scene and cleared attributes in a fresh temporary directory.
 * Vega.combineAttributes is set true after each test, since one test turns it off.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SceneFileTest extends VegaTestBase {
	ViewWindow w;
	Scene scene;
	File dir;

	@Before
	public void aScene() throws Exception {
		w = start();
		scene = w.getScene();
		scene.clear();
		w.board.attributes.clear();
		dir = Files.createTempDirectory("vega").toFile();
	}

	@After
	public void combine() {
		Vega.combineAttributes = true;
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	@Test
	public void savedSceneLoadsBackWithNamesAndAttributes() throws Exception {
		scene.add(new Point("input.p_1", 1, 2));
		Segment seg = new Segment(0, 0, 3, 4);
		seg.setName("input.s");
		scene.add(seg);
		Polygon poly = new Polygon();
		poly.addChild(new Point(0, 0));
		poly.addChild(new Point("v_2", 5, 0));
		poly.addChild(new Point(5, 5));
		poly.setName("input.g.poly");
		scene.add(poly);
		// Names with underscores and digits, such as p_1 and out._Hi_2, are checked to load back
		// unchanged.
		scene.add(new GeomLabel("out._Hi_2", 1, 1));
		w.board.attributes.add("input.p_1.color", "red");
		String f = new File(dir, "a.scene").getPath();
		scene.save(f, w.board.attributes);
		// With combineAttributes on, each attribute is written into the scene file as
		// Attribute(name=value); with it off, none are written.
		assertTrue(read("a.scene").contains("Attribute(input.p_1.color=red)"));

		scene.clear();
		w.board.attributes.clear();
		scene.load(f, w.board.attributes);
		assertEquals(2, ((Point)scene.get("input.p_1")).y, 0);
		assertEquals(4, ((Segment)scene.get("input.s")).p1().y, 0);
		// A name given to a polygon's own vertex comes back on that vertex.
		assertEquals("v_2", ((Polygon)scene.get("input.g.poly")).getPoint(1).getName());
		assertNotNull(scene.get("out._Hi_2"));
		assertEquals("red", w.board.attributes.get("input.p_1.color"));

		Vega.combineAttributes = false;
		scene.save(f, w.board.attributes);
		assertFalse(read("a.scene").contains("Attribute"));
	}

	@Test(timeout = 20000)
	public void groupsAndAnUnnamedLabelLoadDrawAndSave() throws Exception {
		File f = new File(dir, "g.scene");
		// Members of Group(...)[g] get full names such as g.a and g.b, an empty Group loads with
		// size 0, and a Label needs no bracketed name. Load and save are also given null in place
		// of attributes.
		Files.write(f.toPath(), "Group(Point(1,2)[a],Point(3,4)[b],Group()[e])[g]\nLabel(2,2)\n".getBytes());
		scene.load(f.getPath(), null);
		assertEquals(4, ((Point)scene.get("g.b")).y, 0);
		assertEquals(0, scene.get("g.e").size());
		assertEquals(0, pixel(w.board, 1, 2, 0, 0));	// the label draws with no text
		scene.save(f.getPath(), null);
		// Saved back, group members are written with their full names.
		assertTrue(read("g.scene").contains("[g.b]"));
	}

	@Test
	public void xfigExportAndBoardImage() throws Exception {
		Board b = w.board;
		// The segment is placed by screen coordinates, from x 10 to 110 at y 20, so its exported
		// numbers can be computed.
		Segment s = new Segment(b.realX(10), b.realY(20), b.realX(110), b.realY(20));
		scene.add(s);
		XfigExport.export(b, new File(dir, "a.fig").getPath());
		String fig = read("a.fig");
		assertTrue(fig.startsWith("#FIG 3.2\n"));
		// Xfig coordinates are 10 times the screen pixel plus 500. If scrX gives back 10, the
		// first x is 10*10+500 = 600.
		int y = 10*b.scrY(s.p0().y) + 500;
		assertTrue(fig.contains("\t " + (10*b.scrX(s.p0().x) + 500) + " " + y + " " + (10*b.scrX(s.p1().x) + 500) + " " + y + "\n"));

		// The board image is written as a GIF and read back with ImageIO to compare its width with
		// the canvas.
		new GIFEncoder(b.getImage()).Write(new FileOutputStream(new File(dir, "a.gif")));
		java.awt.image.BufferedImage gif = ImageIO.read(new File(dir, "a.gif"));
		assertEquals(b.canvas.getWidth(), gif.getWidth());
	}

	@Test
	public void aMissingSceneAtStartIsReported() throws Exception {
		closeAll();
		String missing = new File(dir, "none").getPath();
		// After closeAll, main opens a new first view. It runs in background because the missing
		// scene opens the modal "std" dialog, whose text names the file with ".scene" added.
		background(() -> Vega.main(new String[] {"-scene", missing}));
		InputDialog d = dialog("std");
		assertTrue(d.firstTextLabel.getText().contains("none.scene"));
		press(d, 0);
		assertTrue(start().getScene().isEmpty());
	}
}
