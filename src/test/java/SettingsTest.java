/*
 * Launches Vega with command line settings and checks the server, algorithm, scene, run file,
 * stepping and panels they choose. A local AlgorithmServer on a free port answers the algorithm.
 * plainSettings resets the static Vega settings these launches change, so later tests start plain.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

public class SettingsTest extends VegaTestBase {
	File dir;

	/**
	 * Writes text to a file in one temporary directory made on first use, and returns its path.
	 */
	String file(String name, String text) throws Exception {
		if (dir == null) dir = Files.createTempDirectory("vega").toFile();
		File f = new File(dir, name);
		try (FileWriter w = new FileWriter(f)) { w.write(text); }
		return f.getPath();
	}

	@After
	public void plainSettings() {
		Vega.autoConnectServer = "";
		Vega.autoRun = Vega.autoStep = false;
		Vega.autoShowControl = true;
		Vega.CommandArguments = null;
	}

	@Test
	public void serverAlgorithmSceneAndStepAtLaunch() throws Exception {
		// Port 0 lets the server take any free port, read back with getPort for the -port setting.
		AlgorithmServer server = new AlgorithmServer(0);
		server.start();
		String scene = file("three.scene", "Point(0,0)[input.P.]\nPoint(4,0)[input.P.]\nPoint(2,3)[input.P.]\n");
		ViewWindow w = launch("-server", "localhost", "-port", "" + server.getPort(), "-algorithm", "Convex hull",
			"-scene", scene, "-step", "-autoShowControl", "no", "-showControlPanel", "-showAlgProtocol");
		assertEquals("Convex hull", w.getAlgorithm().name);
		assertTrue(w.connection.algProtocol.getVisible());
		assertTrue(w.run.controlPanel.getVisible());
		waitIdle(() -> w.run.currentStep != null);
		// With -step, the run stops at its first step, which this algorithm names "Sort points".
		assertEquals("Sort points", w.run.currentStep.getName());
		w.run.endRun();
		server.close();
	}

	@Test
	public void runFileIsSteppedOrPlayedAtLaunch() throws Exception {
		String run = file("two.run", "step 1 one\nPoint(1,1)[a]\nEOP\nstep 1 two\nPoint(2,2)[a]\nEOP\nEOT\n");
		// Has the run file's name with .scene; the input.q check below shows that it is loaded
		// with the run.
		file("two.scene", "Point(0,0)[input.q]\n");
		ViewWindow w = launch("-run", run);
		// Without -start, the run is read to the end but stays on its first step. With -start it
		// plays to its end, where output.a has the x of the second step.
		waitIdle(() -> w.run.isComplete());
		assertEquals("one", w.run.currentStep.getName());
		assertNotNull(w.getScene().get("input.q"));

		ViewWindow w2 = launch("-run", run, "-start");
		waitIdle(() -> w2.run.atEnd());
		assertEquals(2, ((Point)w2.getScene().get("output.a")).x, 0);
		w2.run.endRun();
	}
}
