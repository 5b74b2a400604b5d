/*
 * Tests the algorithm client against a local AlgorithmServer that is started once for the class.
 * Before each test the scene, its non-geometric objects and the attributes are emptied, the static
 * Connection host and port are pointed at the server, and the connection is selected; after each
 * test the run is ended. The tests cover filling the algorithm menu from the server, requirement
 * buttons, running and stepping, execution options, a server error, and replaying a saved run.
 */
import static org.junit.Assert.*;

import java.awt.Menu;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class AlgorithmTest extends VegaTestBase {
	static AlgorithmServer server;
	ViewWindow w;
	EditBoard b;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the tests read the port actually used
		// through getPort.
		server = new AlgorithmServer(0);
		server.start();
	}

	@Before
	public void connect() {
		w = start();
		b = w.board;
		// Emptied so that objects from an earlier test do not count in the scene.size assertions.
		b.scene.clear();
		b.scene.nonGeomObjects.removeAllElements();
		b.attributes.clear();
		Connection.hostname = "localhost";
		Connection.portNr = server.getPort();
		// Reads the static hostname and portNr set on the two lines above, so those must be set
		// first.
		Connection.select(w, false);
		w.run.delay = 10;
	}

	@After
	public void endRun() {
		// Ends any run still active so that it cannot carry over into the next test.
		w.run.endRun();
	}

	// Points drawn for the requirement P, and the caption T
	void hullInput(String caption, int... xy) throws Exception {
		choose(w, "Convex hull");
		// The command req0 picks the first requirement, P, so the following clicks become input.P
		// points, as the saved scene in aSavedRunReplaysWithoutAServer shows with "[input.P.]".
		w.getAlgorithm().info.actionPerformed(new java.awt.event.ActionEvent(this, 0, "req0"));
		// xy holds screen x,y pairs, and each pair is one left click.
		for (int i = 0; i < xy.length; i += 2) click(b, xy[i], xy[i+1], LEFT);
		// Run in the background because req1 opens the modal Text dialog, which dialog("Text")
		// then finds and fills.
		background(() -> w.getAlgorithm().info.actionPerformed(new java.awt.event.ActionEvent(this, 0, "req1")));
		InputDialog d = dialog("Text");
		d.getTextArea("-text", 5, 40).setText(caption);
		press(d, 0);
	}

	@Test
	public void selectServerFillsTheAlgorithmMenuAndReportsAMissingServer() throws Exception {
		Connection.select(w, false);	// leaves no algorithm behind
		// In the background because the menu item opens the modal Connection dialog.
		background(() -> menu(w, w.menuBar().algSelectServer));
		InputDialog d = dialog("Connection");
		d.setString("Host name", "localhost");
		d.setString("Port number", "" + server.getPort());
		press(d, 0);
		assertNotNull(w.connection);
		Menu select = w.menuBar().algSelect;
		assertTrue(select.isEnabled());
		// The server offers two entries: the submenu Hulls, which holds Convex hull, and the item
		// Bounding box.
		assertEquals(2, select.getItemCount());
		assertEquals("Hulls", select.getItem(0).getLabel());
		assertEquals("Convex hull", ((Menu)select.getItem(0)).getItem(0).getLabel());
		assertEquals("Bounding box", select.getItem(1).getLabel());

		int closed;
		// The socket is closed again at once, which leaves a port that nothing listens on, so the
		// next select fails with a ConnectException.
		try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
		Connection.portNr = closed;
		Connection.select(w, false);
		// A failed select leaves no connection, reports the port in the error output and disables
		// the algorithm menu.
		assertNull(w.connection);
		assertTrue(errors().contains("Port " + closed + ": java.net.ConnectException"));
		assertFalse(w.menuBar().algSelect.isEnabled());
	}

	@Test
	public void requirementButtonsSetTheDrawModeAndNameTheNextObject() throws Exception {
		choose(w, "Bounding box");
		AlgorithmInfo info = w.getAlgorithm().info;
		assertTrue(info.getVisible());
		assertEquals(9, info.reqSize());
		// Requirement S is a segment, so the tool panel switches to draw mode 1, the segment mode.
		info.actionPerformed(new java.awt.event.ActionEvent(this, 0, "req3"));	// Segment S
		assertEquals(1, Vega.toolPanel.getDrawMode());
		click(b, 20, 20, LEFT);
		click(b, 60, 20, LEFT);
		// The third and fourth clicks draw a second segment, which also takes the required name S.
		click(b, 20, 100, LEFT);
		move(b, 60, 120);
		click(b, 60, 120, LEFT);
		assertEquals(1, b.scene.size());	// the second segment replaced the first
		Segment s = (Segment)b.scene.get("input.S");
		assertEquals(b.realY(120), s.p1().y, 1e-9);

		Vega.toolPanel.setDrawMode(6, false);	// a user's change releases the requirement
		// Three left clicks and one right click draw a triangle in polygon mode 6; no requirement
		// is active, so its vertices stay unnamed.
		click(b, 100, 100, LEFT);
		click(b, 200, 100, LEFT);
		click(b, 150, 200, LEFT);
		click(b, 150, 200, RIGHT);
		assertEquals("", ((Polygon)b.scene.get("input.")).getPoint(1).getName());
		info.actionPerformed(new java.awt.event.ActionEvent(this, 0, "req2"));	// PolyPoint C
		assertEquals(0, Vega.toolPanel.getDrawMode());
		// Screen point 201,102 lies close to the vertex drawn at 200,100, so that vertex takes the
		// name C.
		click(b, 201, 102, LEFT);
		click(b, 300, 300, LEFT);	// no vertex there: no free point either
		Polygon p = (Polygon)b.scene.get("input.");
		assertEquals("C", p.getPoint(1).getName());
		// The scene still holds just the segment S and the polygon.
		assertEquals(2, b.scene.size());

		background(() -> info.actionPerformed(new java.awt.event.ActionEvent(this, 0, "req8")));
		InputDialog d = dialog("Text");
		d.getTextArea("-text", 5, 40).setText("two\nlines");
		press(d, 0);
		// The dialog text is stored, and toString wraps it in parentheses.
		assertEquals("(two\nlines)", b.scene.getNonGeomObj("T").toString());
	}

	@Test
	public void runPlaysTheStepsAndStopRemovesTheOutput() throws Exception {
		// Four square corners plus the centre 150,150, so the hull keeps 4 of the 5 points.
		hullInput("My hull", 50, 50, 250, 50, 250, 250, 50, 250, 150, 150);
		assertEquals("blue", b.attributes.get("input.P.color"));	// from the algorithm's ATTRIBUTES
		w.exeBrowser.setVisible(true);
		menu(w, w.menuBar().algRun);
		// Waits until the whole run has been received.
		waitIdle(() -> w.run.isComplete());

		Polygon hull = (Polygon)b.scene.get("output.hull");
		assertEquals(4, hull.size());
		// The caption is stored with a leading character and with underscores for spaces:
		// "_My_hull" loses its first character and becomes "My hull".
		assertEquals("My hull", b.scene.get("output._My_hull").getName().substring(1).replace('_', ' '));
		assertEquals("red", b.attributes.get("output.hull.color"));
		assertTrue(w.run.stepDesc.textArea.getText().startsWith("Convex hull\n4 of 5 points lie on the hull"));
		int last = w.run.lastStep.seqNo;
		// At the last step the status bar reads "Step n (n)", with n the last step's seqNo.
		assertEquals("Step " + last + " (" + last + ")", w.statusBar().step.getText());
		assertTrue(w.connection.algProtocol.textArea.getText().contains("Convex hull: 5 points, 4 on the hull"));
		assertTrue(w.run.controlPanel.isShowing());

		// the execution browser lists the top steps and opens one with +
		java.awt.List list = (java.awt.List)w.exeBrowser.getComponent(2);
		assertEquals(4, list.getItemCount());
		assertTrue(list.getItem(1).endsWith("-Lower hull"));
		list.select(1);
		// "plus" opens the selected top step, so its deeper steps are added to the list.
		w.exeBrowser.actionPerformed(new java.awt.event.ActionEvent(this, 0, "plus"));
		assertTrue(list.getItemCount() > 4);
		assertTrue(list.getItem(2).trim().startsWith("3 ") && list.getItem(2).contains("Take"));
		w.exeBrowser.setVisible(false);

		menu(w, w.menuBar().algStop);
		assertFalse(w.run.isActive());
		// Stopping removes the whole output group; only the 5 input points are left.
		assertNull(b.scene.get("output"));
		assertEquals(5, b.scene.size());
	}

	@Test
	public void stepControlPanelAndExecutionOptionsMoveThroughTheSteps() throws Exception {
		// Three points of a triangle and an empty caption.
		hullInput("", 50, 50, 250, 50, 150, 250);
		menu(w, w.menuBar().algStep);
		waitIdle(() -> w.run.currentStep != null);
		assertEquals("Sort points", w.run.currentStep.getName());
		ControlPanel cp = w.run.controlPanel;
		// fwd moves on to step 2 while the rest of the run may still be arriving.
		cp.actionPerformed(new java.awt.event.ActionEvent(this, 0, "fwd"));
		assertEquals(2, w.run.currentStep.seqNo);
		// Waits until the run is complete, so that ffwd goes to the true last step.
		waitFor(() -> w.run.isComplete());
		cp.actionPerformed(new java.awt.event.ActionEvent(this, 0, "ffwd"));
		assertTrue(w.run.atEnd());
		// At the end, neither Run nor Step is enabled.
		assertFalse(w.menuBar().algRun.isEnabled() || w.menuBar().algStep.isEnabled());
		cp.actionPerformed(new java.awt.event.ActionEvent(this, 0, "bwd"));
		assertEquals(w.run.lastStep.seqNo - 1, w.run.currentStep.seqNo);
		cp.actionPerformed(new java.awt.event.ActionEvent(this, 0, "fbwd"));
		assertTrue(w.run.atStart());
		cp.actionPerformed(new java.awt.event.ActionEvent(this, 0, "play"));
		waitIdle(() -> w.run.atEnd());
		assertNotNull(b.scene.get("output.hull"));
		cp.actionPerformed(new java.awt.event.ActionEvent(this, 0, "stop"));
		assertFalse(w.run.isActive());

		// transmission level 1 leaves out the steps of level 2
		background(() -> menu(w, w.menuBar().algExeOptions));
		InputDialog d = dialog("ExeOptions");
		d.setString("Transmission level", "1");
		press(d, 0);
		menu(w, w.menuBar().algRun);
		waitIdle(() -> w.run.atEnd());
		// With transmission level 1 only the 4 top-level steps arrive.
		assertEquals(4, w.run.lastStep.seqNo);
		w.run.endRun();

		// visualisation level 1 passes over them
		background(() -> menu(w, w.menuBar().algExeOptions));
		d = dialog("ExeOptions");
		// 99 lets steps of every level be sent again.
		d.setString("Transmission level", "99");
		d.setString("Visualization level", "1");
		press(d, 0);
		menu(w, w.menuBar().algStep);
		waitIdle(() -> w.run.currentStep != null && w.run.isComplete());
		menu(w, w.menuBar().algStep);
		menu(w, w.menuBar().algStep);
		// With visualization level 1, the Step command passes over the deeper steps, so the third
		// Step lands on "Upper hull", whose seqNo is above 3.
		assertEquals("Upper hull", w.run.currentStep.getName());
		assertTrue(w.run.currentStep.seqNo > 3);
		background(() -> menu(w, w.menuBar().algExeOptions));
		d = dialog("ExeOptions");
		// Puts the visualization level back to 99 so that steps of every level are shown again.
		d.setString("Visualization level", "99");
		press(d, 0);
	}

	@Test
	public void unsuitableInputShowsTheServerErrorAndEndsTheRun() throws Exception {
		// Only two points, fewer than the three that the server requires.
		hullInput("", 50, 50, 250, 50);
		menu(w, w.menuBar().algRun);
		waitFor(() -> !w.run.isActive());
		assertTrue(errors().endsWith("Convex hull needs at least 3 distinct points P, got 2.\n"));
		// The run ends without receiving a single step.
		assertNull(w.run.firstStep);
	}

	@Test
	public void aSavedRunReplaysWithoutAServer() throws Exception {
		hullInput("", 50, 50, 250, 50, 150, 250);
		menu(w, w.menuBar().algRun);
		waitIdle(() -> w.run.atEnd());
		File dir = Files.createTempDirectory("vega").toFile();
		String runFile = new File(dir, "hull.run").getPath();
		// Saving also writes hull.scene next to the run file; that scene file holds the named
		// input but no output objects.
		w.run.save(runFile);
		String scene = new String(Files.readAllBytes(new File(dir, "hull.scene").toPath()));
		assertTrue(scene.contains("[input.P.]"));
		assertFalse(scene.contains("[output."));
		int steps = w.run.lastStep.seqNo;

		w.run.endRun();
		Connection.select(w, false);
		w.connection.finalize();
		// The connection is finalized and dropped, so the replay below has to work from the files
		// alone.
		w.connection = null;
		// Emptied so that the 3 input points must come back from the saved run.
		b.scene.clear();
		w.run.startLoadedRun(runFile, true);
		waitIdle(() -> w.run.currentStep != null && w.run.isComplete());
		assertEquals(3, b.scene.get("input.P").size());
		assertEquals("Sort points", w.run.currentStep.getName());
		assertEquals(steps, w.run.lastStep.seqNo);
		menu(w, w.menuBar().algRun);
		waitIdle(() -> w.run.atEnd());
		assertEquals(3, ((Polygon)b.scene.get("output.hull")).size());
	}
}
