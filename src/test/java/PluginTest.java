/*
 * Starts plugins by class name, both from the File menu's dialog and from the -plugins launch
 * setting. It checks that the view window reaches the plugin's constructor and that an unknown
 * class is reported.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PluginTest extends VegaTestBase {
	public static class Probe {
		/**
		 * Set by the constructor, so the test can see which window a Probe was started on.
		 */
		static ViewWindow startedOn;
		public Probe(ViewWindow w) { startedOn = w; }
	}

	@Test
	public void pluginsStartByMenuOrSettingAndUnknownOnesAreReported() throws Exception {
		ViewWindow w = start();
		for (String name : new String[] {"PluginTest$Probe", "NoSuchPlugin"}) {
			background(() -> menu(w, w.menuBar().fileStartPlugin));
			InputDialog d = dialog("Start plugin");
			d.setString("Plugin name", name);
			press(d, 0);
		}
		assertSame(w, Probe.startedOn);
		assertTrue(errors().endsWith("Plug-in could not be started: java.lang.ClassNotFoundException: NoSuchPlugin\n"));

		// Names are separated by spaces; the unknown first one does not keep Probe from starting
		// on the launched window.
		ViewWindow first = launch("-plugins", "NoSuchPlugin PluginTest$Probe");
		assertSame(first, Probe.startedOn);
	}
}
