/*
 * Feeds the text protocol of an algorithm run to a view's Run, from a string or a pipe. It checks
 * how blocks closed by EOP and a stream closed by EOT become steps, scene objects, attributes,
 * step text and error reports. receive ends any current run, starts a new one on the reader and
 * returns once the receiving thread has finished.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;

public class ReceiverTest extends VegaTestBase {
	Run receive(String stream) throws Exception {
		ViewWindow w = start();
		w.run.endRun();
		w.run.startRun(new BufferedReader(new StringReader(stream)), false, true);
		// The receiver is gone or dead once all input is read, but steps may still be shown, hence
		// waitIdle below.
		waitFor(() -> w.run.receiver == null || !w.run.receiver.isAlive());
		return w.run;
	}

	@Test
	public void stepsAttributesAndContinuedLinesAreRead() throws Exception {
		// The line ending in ~ goes on with the next, so the polygon gets three points. Each Text
		// line joins the step's description.
		Run run = receive("message\nhello\nEOP\n"
			+ "step 1 first\nPoint(1,2)[a]\nText(a (line))\nPolygon((0,0),~\n(1,0),(1,1))[poly]\nEOP\n"
			+ "attributes\noutput.a.color=green\nEOP\n"
			+ "step 2 second\nText()\nEOP\nEOT\n");
		assertTrue(run.isActive());
		assertEquals(2, run.lastStep.seqNo);
		// Step 2 is numbered 2 and, with level 2, becomes the first child of step 1.
		assertSame(run.lastStep, run.firstStep.firstChild);
		Scene scene = run.viewWin.getScene();
		waitIdle(() -> run.currentStep != null);
		assertEquals("first", run.currentStep.getName());
		assertEquals(3, ((Polygon)scene.get("output.poly")).size());
		assertEquals(2, ((Point)scene.get("output.a")).y, 0);
		assertEquals("first\na (line)\n", run.stepDesc.textArea.getText());
		assertEquals("green", run.viewWin.board.attributes.get("output.a.color"));
		run.fwdCmd();
		assertEquals("second\n", run.stepDesc.textArea.getText());
		// The second step draws nothing and has an empty Text, so only its name shows and no
		// output group is left.
		assertNull(scene.get("output"));
	}

	@Test
	public void anErrorBlockIsReportedAndEndsTheRun() throws Exception {
		Run run = receive("error\nbad input\nsecond line\nEOT\n");
		waitFor(() -> !run.isActive());
		// An error block's lines go to the error protocol and the run ends. A stream holding only
		// EOT is reported as giving no output.
		assertTrue(errors().endsWith("bad input\nsecond line\n"));
		receive("EOT\n");
		waitFor(() -> !run.isActive());
		assertTrue(errors().endsWith("Algorithm produced no output\n"));
	}

	@Test
	public void aRunSavesBeforeItsFirstStepAndEndsWithItsInput() throws Exception {
		Run run = start().run;
		run.endRun();
		PipedWriter server = new PipedWriter();
		run.startRun(new BufferedReader(new PipedReader(server)), false, true);
		File runFile = new File(Files.createTempDirectory("vega").toFile(), "none.run");
		run.save(runFile.getPath());	// no step read yet
		// Saving before any step has been read writes only the closing EOT.
		assertEquals("EOT\n", new String(Files.readAllBytes(runFile.toPath())));
		server.write("step 1 first\nPoint(1,2)[a]\nEOP\n");
		server.close();	// the input ends with no closing EOT
		waitFor(() -> run.isComplete());
		assertEquals(1, run.lastStep.seqNo);
		run.endRun();
	}
}
