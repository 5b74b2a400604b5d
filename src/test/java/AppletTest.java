/*
 * Starts Vega inside AppletHost with parameters that name a local AlgorithmServer, then checks
 * applet mode: status "Done.", a connection, a visible tool panel and disabled scene and attribute
 * file menus.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AppletTest extends VegaTestBase {
	@Test
	public void starterUnderTheHostRunsVegaAsAnApplet() throws Exception {
		AlgorithmServer server = new AlgorithmServer(0);
		server.start();
		closeAll();
		AppletHost host = new AppletHost(new String[] {"server=localhost", "port=" + server.getPort(), "showToolPanel=true"});
		try {
			ViewWindow w = start();
			assertTrue(Vega.asApplet);
			assertEquals("Done.", ((java.awt.Label)host.getComponent(1)).getText());
			assertNotNull(w.connection);
			assertTrue(Vega.toolPanel.getVisible());
			ViewMenuBar mb = w.menuBar();
			assertFalse(mb.fileLoadScene.isEnabled() || mb.fileSaveScene.isEnabled()
				|| mb.viewAttrLoad.isEnabled() || mb.viewAttrSave.isEnabled());
		} finally {
			// Resets static Vega state so that later tests run Vega as an application again.
			Vega.asApplet = false;
			Vega.autoConnectServer = "";
			Vega.checkEnableDisable();
			host.dispose();
			server.close();
		}
	}
}
