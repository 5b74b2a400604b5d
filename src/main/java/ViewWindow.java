/*
 * Shows one editable view of a scene in a frame and routes every menu, scroller and checkbox event
 * of that view to commands on its EditBoard, Run and Connection. Several windows can share one
 * Scene object. The static list Vega.windows holds all open windows, and viewNo, sceneNo,
 * synchronizeOtherViews and renameGroup walk it to number titles or push connection and attribute
 * changes to sibling views. Both constructors build the board and menu bar first and call
 * createWindow last. createWindow creates the toolbar, status bar, browsers and Run, and registers
 * the window. After each handled event checkEnableDisable refreshes the title and the enabled
 * state of menus, toolbar and control panel.
 */
import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * This class represents the window of Vega viewer component. It includes all
 * scene editing components necessary to modify a scene. There can be several
 * views on one scene. A view contains the following Vega view components:
 * editor canvas, scrollers, tool bar, status bar and menu bar.
 * 
 */

public class ViewWindow extends VegaFrame implements Observer, ActionListener,
		ItemListener {
	/**
	 * Editing surface for this view; its scene may be the same object as another window's, and
	 * views are compared by that identity throughout.
	 */
	public EditBoard board;
	/**
	 * Assigned only in createWindow, so it is null in the constructors until that call.
	 */
	public Run run;

	/** Connection component to a Vega server. */
	public Connection connection = null;

	// components (visible only if checked in menu and available)
	public ObjBrowser objBrowser; // object browser
	public ExeBrowser exeBrowser; // algorithm steering browser
	public AttribList attribList; // attribute list window

	// ......................................... methods
	public static void newWindowCmd(ViewWindow srcWindow) {
		// A null source starts a window on a new empty scene; otherwise the new view shares the
		// source's scene and connection.
		if (srcWindow == null) new ViewWindow();
		else new ViewWindow(srcWindow);
		// Runs after construction, when createWindow has already added the new window to
		// Vega.windows.
		Vega.checkEnableDisable();
	}

	/**
	 * On startup the configured defaults are applied in this order: attribute file, server,
	 * algorithm, scene file, then run.
	 */
	public ViewWindow() {
		super("Vega View");

		board = new EditBoard(new Scene(), this);
		mb = new ViewMenuBar(this);
		this.setMenuBar(mb);
		attribList = new AttribList(board.attributes);
		if (Vega.defaultAttr != null && Vega.defaultAttr.length() > 0)
			attribList.load(Vega.defaultAttr);
		// Host and port are static on Connection, so they also stay in effect for later
		// Connection.select calls.
		if (Vega.autoConnectServer.length() > 0) {
			Connection.hostname = Vega.autoConnectServer;
			Connection.portNr = Vega.autoConnectPort;
			Connection.select(this, false);
		}
		// The default algorithm is chosen only if a connection exists by this point; otherwise it
		// is skipped without a message.
		if (Vega.atStartup && connection != null && Vega.defaultAlgorithm.length() > 0)
			connection.selectAlgorithm(Vega.defaultAlgorithm);
		if (Vega.atStartup && Vega.defaultScene.length() > 0) {
			sceneFile = Vega.defaultScene;
			// A name with no dot gets the extension, e.g. "demo" becomes "demo.scene", while
			// "my.demo" is kept as is.
			if (sceneFile.indexOf(".") == -1) sceneFile += ".scene";
			try {
				// sceneDir comes from its field initializer, which runs before this constructor
				// body.
				board.scene.load(sceneDir + sceneFile, board.attributes);
			} catch (IOException e) {
				// A load failure is reported in a dialog and the window is still built.
				InputDialog.error(e.toString(), this);
			}
		}
		createWindow();
		// Comes after createWindow because run only exists from there on.
		if (Vega.atStartup && Vega.defaultRun.length() > 0) {
			String dfltRun;
			dfltRun = Vega.defaultRun;
			if (dfltRun.indexOf(".") == -1) dfltRun += ".run";
			// Passes the negation of Vega.autoRun, whereas loadRunCmd always passes true.
			run.startLoadedRun(runDir + dfltRun, !Vega.autoRun);
		}
	}

	/**
	 * No startup defaults here; connection and algorithm info are copied from the source window
	 * instead.
	 */
	public ViewWindow(ViewWindow srcWindow) { // new view on scene of src.
		super("Vega View");

		mb = new ViewMenuBar(this);
		this.setMenuBar(mb);
		// The same Scene object is passed, so edits made in either window change the scene both
		// show.
		board = new EditBoard(srcWindow.board.scene, this);
		attribList = new AttribList(board.attributes);
		if (Vega.defaultAttr != null && Vega.defaultAttr.length() > 0)
			attribList.load(Vega.defaultAttr);
		connection = srcWindow.connection; // use same connection
		if (connection != null) connection.receiveAlgorithmList(mb);
		board.setAlgorithmInfo(srcWindow.board.getAlgorithmInfo());
		createWindow();
	}

	public Scene getScene() {
		return board.scene;
	}

	/**
	 * Null without a connection; sceneNo treats two windows that both return null as matching.
	 */
	public Algorithm getAlgorithm() {
		if (connection == null) return null;
		return connection.algorithm;
	}

	public void changeDrawMode(int oldMode, int newMode, boolean fromAlgorithm) {
		// A mode change made by the user clears the selection in the algorithm info; one coming
		// from the algorithm keeps it.
		if (getAlgorithm() != null && !fromAlgorithm) getAlgorithm().info.unselect();
		board.changeDrawMode(oldMode, newMode);
	}

	public int viewNo() {
		// all views on this scene apart from current view and position of
		// current view in sequence of all views on this scene
		int no = 0;
		// cnt stays true only until this window is met, so only same-scene windows listed before
		// it are counted.
		boolean cnt = true;
		boolean sameScene = false;
		int i;
		ViewWindow window;
		for (i = 0; i < Vega.windows.size(); i++) {
			window = Vega.windowNo(i);
			if (window == this) cnt = false;
			else if (window.board.scene == board.scene) {
				sameScene = true;
				if (cnt) no++;
			}
		}
		// Example: windows A, B, C on one scene in that order; for B the loop counts A, stops at
		// B, sees C, giving 1, plus 1 makes 2. A window alone on its scene gets 0, so its title
		// has no view number.
		if (sameScene) no++;
		return no;
	}

	public int sceneNo() {
		int no = 0;
		boolean cnt = true;
		boolean otherScene = false;
		int i;
		ViewWindow window;
		for (i = 0; i < Vega.windows.size(); i++) {
			window = Vega.windowNo(i);
			// Counting stops at the first window on this scene, which may be this window or an
			// earlier view of the same scene.
			if (window.board.scene == board.scene) cnt = false;
			else if ((window.getAlgorithm() == null && getAlgorithm() == null || window
					.getAlgorithm() != null
					&& getAlgorithm() != null
					&& window.getAlgorithm().name.equals(getAlgorithm().name))
					&& window.board.scene != board.scene) {
				// Only windows with the same algorithm name, or where both have none, count as
				// other scenes.
				otherScene = true;
				if (cnt) { // it needs a scene no if it is the first view on that
									// scene
					boolean isFirst = true;
					// A scene is counted once, at its first window in list order.
					for (int j = 0; j < i; j++)
						if (Vega.windowNo(j).board.scene == window.board.scene) isFirst = false;
					if (isFirst) no++;
				}
			}
		}
		// Example, no algorithms: W1 on S1, W2 on S2, W3 on S1. W1 stops at itself, sees W2, gets
		// 1; W3 stops at W1, gets 1; W2 counts S1 at W1, stops, gets 2.
		if (otherScene) no++;
		return no;
	}

	public String windowTitle() {
		String title = "Vega view";
		if (getAlgorithm() != null) title = getAlgorithm().name;
		int no = sceneNo();
		// Example: algorithm "Sort", scene number 2, view number 1 give "Sort, scene 2, view 1"; a
		// zero leaves that part out.
		if (no != 0) title += ", scene " + no;
		no = viewNo();
		if (no != 0) title += ", view " + no;
		return title;
	}

	public void synchronizeOtherViews() {
		for (int i = 0; i < Vega.windows.size(); i++) {
			ViewWindow window = Vega.windowNo(i);
			// Matches this window too, so it refreshes its own state as well.
			if (window.getScene() == getScene()) {
				window.connection = connection;
				window.board.setAlgorithmInfo(board.getAlgorithmInfo());
				window.checkEnableDisable();
			}
		}
	}

	public void checkEnableDisable() {
		setTitle(windowTitle());
		// Uses run and tb, which exist only after createWindow.
		run.controlPanel.checkEnableDisable();
		mb.checkEnableDisable();
		tb.checkEnableDisable();
	}

	// ...................................... main.progr. commands

	public void loadSceneCmd() {
		FileDialog dialog = new FileDialog(this);
		dialog.setFont(Vega.normalFont);
		dialog.setDirectory(sceneDir);
		dialog.pack();
		dialog.show();
		// getFile is null when the dialog was cancelled, and nothing changes.
		if (dialog.getFile() != null) {
			sceneFile = dialog.getFile();
			if (sceneFile.indexOf(".") == -1) sceneFile += ".scene";
			// The directory is remembered for the next scene dialog of this window.
			sceneDir = dialog.getDirectory();
			try {
				// Loads into the scene object, so every view sharing it shows the new content.
				board.scene.load(sceneDir + sceneFile, board.attributes);
			} catch (IOException e) {
				InputDialog.error(e.toString(), this);
			}
		}
	}

	public void saveSceneCmd() {
		// Nothing is written when running as an applet.
		if (Vega.asApplet) return;
		FileDialog dialog = new FileDialog(this);
		dialog.setFont(Vega.normalFont);
		dialog.setMode(FileDialog.SAVE);
		dialog.setDirectory(sceneDir);
		dialog.setFile(sceneFile);
		dialog.pack();
		dialog.show();
		if (dialog.getFile() != null) {
			sceneFile = dialog.getFile();
			if (sceneFile.indexOf(".") == -1) sceneFile += ".scene";
			sceneDir = dialog.getDirectory();
			try {
				// The extension picks the format: .fig goes to XfigExport, .gif encodes the board
				// image with GIFEncoder, anything else, including the appended .scene, uses the
				// scene's own save.
				if (sceneFile.endsWith(".fig")) {
					XfigExport.export(board, sceneDir + sceneFile);
				} else if (sceneFile.endsWith(".gif")) {
					try {
						GIFEncoder encoder = new GIFEncoder(board.getImage());
						encoder.Write(new FileOutputStream(sceneDir + sceneFile));
					} catch (AWTException e) {
						InputDialog.error("GIFEncoder: " + e.toString(), this);
					}
				} else board.scene.save(sceneDir + sceneFile, board.attributes);
			} catch (IOException e) {
				InputDialog.error(e.toString(), this);
			}
		}
	}

	public void loadRunCmd() {
		FileDialog dialog = new FileDialog(this);
		dialog.setFont(Vega.normalFont);
		dialog.setDirectory(runDir);
		dialog.pack();
		dialog.show();
		if (dialog.getFile() != null) {
			String r = dialog.getFile();
			// Same rule as for scenes: "test" becomes "test.run".
			if (r.indexOf(".") == -1) r += ".run";
			runDir = dialog.getDirectory();
			run.startLoadedRun(runDir + r, true);
		}
	}

	public void saveRunCmd() {
		if (Vega.asApplet) return;
		FileDialog dialog = new FileDialog(this);
		dialog.setFont(Vega.normalFont);
		dialog.setMode(FileDialog.SAVE);
		dialog.setDirectory(runDir);
		// The file field starts empty each time; unlike scenes, no last run file name is kept.
		dialog.setFile("");
		dialog.pack();
		dialog.show();
		if (dialog.getFile() != null) {
			String r = dialog.getFile();
			if (r.indexOf(".") == -1) r += ".run";
			runDir = dialog.getDirectory();
			try {
				run.save(runDir + r);
			} catch (IOException e) {
				InputDialog.error(e.toString(), this);
			}
		}
	}

	public void gridSetCmd() {
		InputDialog dialog = InputDialog.get("GridSet", this, "OK|Cancel");
		dialog.setTitle("Select grid");
		dialog.setDouble("Size", board.getGridSize(), -1);
		dialog.popup();
		// A button result of 1 returns without change; any other result applies the entered size.
		if (dialog.getButton() == 1) return;
		board.setGridSize(dialog.getDouble("Size"));
	}

	public void roundSetCmd() {
		InputDialog dialog = InputDialog.get("RoundSet", this, "OK|Cancel");
		dialog.setTitle("Set coordinate rounding");
		dialog.setDouble("Value", board.getRounding(), -1);
		dialog.popup();
		if (dialog.getButton() == 1) return;
		board.setRounding(dialog.getDouble("Value"));
	}

	public void gridToggleCmd() {
		board.setGridVisible(!board.getGridVisible());
	}

	public void domainSetCmd() {
		InputDialog dialog = InputDialog.get("DomainSet", this, "OK|Cancel");
		dialog.setTitle("Select domain range");
		dialog.setDouble("From X", board.fromX, 3);
		dialog.setDouble("To X", board.toX, 3);
		dialog.setDouble("From Y", board.fromY, 3);
		dialog.setDouble("To Y", board.toY, 3);
		dialog.popup();
		if (dialog.getButton() == 1) return;
		// The bounds are assigned directly on the board, so the repaint below is needed to show
		// the new range.
		board.fromX = dialog.getDouble("From X");
		board.toX = dialog.getDouble("To X");
		board.fromY = dialog.getDouble("From Y");
		board.toY = dialog.getDouble("To Y");
		board.repaint();
	}

	public void copyCutCmd(boolean cut) {
		// The clipboard is static and shared by all windows, so copying here replaces what any
		// view copied before.
		Vega.objClipBoard.removeAllElements();
		Enumeration e = board.selectedObjects();
		while (e.hasMoreElements()) {
			GeomObj obj = (GeomObj) e.nextElement();
			// Clones are stored, not the scene objects themselves.
			Vega.objClipBoard.addElement(obj.clone());
			// Removal passes false and observers are notified once after the loop.
			if (cut) board.scene.remove(obj, false);
		}
		if (cut) {
			board.unselectAll();
			board.scene.notifyObservers(); // update application
		}
		Vega.checkEnableDisable();
	}

	public void pasteCmd() {
		for (int i = 0; i < Vega.objClipBoard.size(); i++) {
			GeomObj src = (GeomObj) Vega.objClipBoard.elementAt(i);
			// Each paste clones again, so pasting twice adds two separate copies and the clipboard
			// stays reusable.
			GeomObj newObj = (GeomObj) src.clone();
			board.scene.add(newObj, false);
		}
		board.scene.notifyObservers(); // update application
	}

	public void groupCmd() {
		String name = "";
		Enumeration e = board.selectedObjects();
		// With nothing selected no dialog appears.
		if (!e.hasMoreElements()) return;
		InputDialog dialog = InputDialog.get("Group", this, "OK|Cancel");
		dialog.setTitle("New group name");
		dialog.setString("Name", name);
		dialog.popup();
		if (dialog.getButton() == 1) return;
		name = dialog.getString("Name");
		// Example: group "g" and object "p1" give "g.p1"; an empty name leaves names as they are.
		if (!name.equals("")) name += ".";
		while (e.hasMoreElements()) {
			GeomObj src = (GeomObj) e.nextElement();
			GeomObj newObj = (GeomObj) src.clone();
			newObj.setName(name + src.getName());
			// Each object is replaced by a renamed clone rather than renamed in place.
			board.scene.remove(src, false);
			board.scene.add(newObj, false);
		}
		board.unselectAll();
		board.scene.notifyObservers(); // update application
	}

	public void renameGroup(String oldName, String newName) {
		// rename object's group in all views on a scene
		Scene scene = getScene();
		GeomObj obj = scene.get(oldName);
		// Returns without change unless oldName names a Group in the scene.
		if (obj == null || !(obj instanceof Group)) return;
		Group group = (Group) obj;
		for (int i = 0; i < Vega.windows.size(); i++) {
			ViewWindow window = Vega.windowNo(i);
			if (window.getScene() == getScene()) {
				Attributes attr = window.board.attributes;
				Enumeration e = attr.getEnumeration();
				Vector attrAsStr = new Vector();
				// Matching keys are collected as "key=value" strings and applied after the loop,
				// so the table is not changed while it is enumerated.
				while (e.hasMoreElements()) {
					String key = (String) e.nextElement();
					if (key.startsWith(oldName + ".")) {
						// Example: oldName "g", newName "h", key "g.color" becomes "h.color="
						// followed by its value.
						attrAsStr.addElement(newName + key.substring(oldName.length()) + "="
								+ attr.get(key));
					}
				}
				for (int j = 0; j < attrAsStr.size(); j++)
					attr.change((String) attrAsStr.elementAt(j), false);
			}
		}
		// The group itself is renamed only after every view's attributes were moved to the new
		// prefix.
		group.setName(newName);
		scene.change(true);
	}

	public void zoomInCmd() { // either zooms keeping a marked area,
		if (board.hasMarkedArea()) board.zoomInMarkedArea();
		else board.zoom(1.25); // or zooms by a factor
	}

	public void zoomOutCmd() {
		// 0.8 is the reciprocal of 1.25, so zoom out undoes one factor zoom in.
		board.zoom(0.8);
	}

	public void toggleAxesVisibleCmd() {
		board.axesVisible = !board.axesVisible;
		board.repaint();
		checkEnableDisable();
	}

	public void scrollCmd(ActionEvent act) {
		// the action command carries the relative scroll amount
		double rel = 0;
		try {
			rel = Double.valueOf(act.getActionCommand()).doubleValue();
		} catch (NumberFormatException e) {}
		// Any source other than vScroller is treated as horizontal.
		if (act.getSource() == vScroller) board.vScroll(rel);
		else board.hScroll(rel);
	}

	public void pluginCmd() {
		InputDialog dialog = InputDialog.get("Start plugin", this, "OK|Cancel");
		dialog.setTitle("Start plugin");
		dialog.setString("Plugin name", pluginName);
		dialog.popup();
		if (dialog.getButton() == 1) return;
		// The entered name is kept and offered again next time.
		pluginName = dialog.getString("Plugin name");
		Vega.startPlugin(pluginName, this);
	}

	public void roundExistingCmd() {
		board.scene.getRoot().roundCoordinates(board.getRounding());
		board.scene.change(true);
	}

	public void clearOutputCmd() { // remove all output objects
		Group root = board.scene.getRoot();
		// Iterates backwards so removing a child does not shift the indices still to visit; only
		// direct children of the root are checked.
		for (int i = root.size() - 1; i >= 0; i--) {
			GeomObj obj = root.getChild(i);
			if (obj.getName().startsWith(Vega.outputGroup))
				board.scene.remove(obj, false);
		}
		board.scene.notifyObservers(); // update application
	}

	public void closeCmd() {
		objBrowser.setVisible(false);
		exeBrowser.setVisible(false);
		run.finalize();
		board.finalize();
		// Detaches the object browser from the scene, which other views may still show.
		board.scene.deleteObserver(objBrowser);
		setVisible(false);
		// viewNo is 0 when no other window shows this scene; only then is the connection
		// finalized, since synchronizeOtherViews shares it among views of one scene.
		if (viewNo() == 0 && connection != null) connection.finalize();
		Vega.windows.removeElement(this);
		Vega.checkEnableDisable();
	}

	public void quitCmd() {
		// closeCmd removes the window from the list, so walk it backwards
		for (int i = Vega.windows.size() - 1; i >= 0; i--)
			Vega.windowNo(i).closeCmd();
		Vega.toolPanel.setVisible(false);
		// As an applet the process is left running.
		if (!Vega.asApplet) System.exit(0);
	}

	public void actionPerformed(ActionEvent act) {
		// this method is called when an action is performed on main window
		// this includes menu and scroller actions.
		Object src = act.getSource();
		// Sources are told apart by identity with the menu items and scrollers.
		if (src == mb.fileNewView) newWindowCmd(this);
		else if (src == mb.fileNewScene) newWindowCmd(null);
		else if (src == mb.fileLoadScene) loadSceneCmd();
		else if (src == mb.fileSaveScene) saveSceneCmd();
		else if (src == mb.fileLoadRun) loadRunCmd();
		else if (src == mb.fileSaveRun) saveRunCmd();
		else if (src == mb.fileStartPlugin) pluginCmd();
		else if (src == mb.fileClose) closeCmd();
		else if (src == mb.fileQuit) quitCmd();
		else if (src == mb.editCut) copyCutCmd(true);
		else if (src == mb.editCopy) copyCutCmd(false);
		else if (src == mb.editPaste) pasteCmd();
		else if (src == mb.editGroup) groupCmd();
		else if (src == mb.editSelectAll) board.selectAll();
		else if (src == mb.editClearOutput) clearOutputCmd();
		else if (src == mb.editClearScene) board.scene.clear();
		else if (src == mb.algSelectServer) Connection.select(this, true); // re-select
		else if (src == mb.algRun) run.runCmd();
		else if (src == mb.algStep) run.stepCmd();
		else if (src == mb.algStop) run.breakCmd();
		else if (src == mb.algExeOptions) run.setExeOptions();
		else if (src == mb.viewRoundExisting) roundExistingCmd();
		else if (src == mb.viewAttrClear) board.attributes.clear();
		else if (src == mb.viewAttrLoad) attribList.load();
		else if (src == mb.viewAttrSave) attribList.save();
		else if (src == mb.viewAttrCopy) attribList.copy();
		else if (src == mb.viewAttrPaste) attribList.paste();
		else if (src == mb.zoomFitToScene) board.fitToScene();
		else if (src == mb.zoomSetDomain) domainSetCmd();
		else if (src == mb.zoomIn) zoomInCmd();
		else if (src == mb.zoomOut) zoomOutCmd();
		else if (src == mb.helpHelp) Help.showHelp();
		else if (src == mb.helpAbout) Help.showAbout();
		else if (src == vScroller || src == hScroller) scrollCmd(act);
		else
			Vega.errorMsg(act.getActionCommand() + " has been selected. "
					+ "Not implemented yet.");
		// Runs after every branch, including the unknown-source message.
		checkEnableDisable();
	}

	private void changeGrid(ItemEvent item, double value) {
		// Off only hides the grid; any other item shows it, and Set asks for a size while the
		// fixed items pass their value.
		if (item.getSource() == mb.viewGridOff) {
			board.setGridVisible(false);
			return;
		}
		board.setGridVisible(true);
		if (item.getSource() == mb.viewGridSet) gridSetCmd();
		else board.setGridSize(value);
	}

	private void changeRounding(ItemEvent item, double value) {
		// The Set item asks for a value; the fixed items pass theirs.
		if (item.getSource() == mb.viewRoundSet) roundSetCmd();
		else board.setRounding(value);
	}

	/**
	 * Most checkboxes follow isChecked, but tool bar and status bar flip their current visibility.
	 */
	public void itemStateChanged(ItemEvent item) { // called when item state
																								// changed.
		Object src = item.getSource();
		boolean isChecked = item.getStateChange() == ItemEvent.SELECTED;
		if (src == mb.editObjBrowser) objBrowser.setVisible(isChecked);
		else if (src == mb.algInfo) {
			getAlgorithm().info.setVisible(isChecked);
			Vega.checkEnableDisable();
		} else if (src == mb.algProtocol) {
			connection.algProtocol.setVisible(isChecked);
			Vega.checkEnableDisable();
		} else if (src == mb.algStepDesc) {
			run.stepDesc.setVisible(isChecked);
			Vega.checkEnableDisable();
		} else if (src == mb.algExeBrowser) exeBrowser.setVisible(isChecked);
		else if (src == mb.viewToolPanel) Vega.toolPanel.setVisible(isChecked);
		else if (src == mb.viewControlPanel) run.controlPanel.setVisible(isChecked);
		else if (src == mb.viewErrorProtocol) Vega.showErrorProtocol(isChecked);
		else if (src == mb.viewGridOff) changeGrid(item, 0);
		else if (src == mb.viewGrid01) changeGrid(item, 0.1);
		else if (src == mb.viewGrid05) changeGrid(item, 0.5);
		else if (src == mb.viewGrid1) changeGrid(item, 1);
		else if (src == mb.viewGrid2) changeGrid(item, 2);
		else if (src == mb.viewGridSet) changeGrid(item, -1);
		else if (src == mb.viewRound0001) changeRounding(item, 0.001);
		else if (src == mb.viewRound001) changeRounding(item, 0.01);
		else if (src == mb.viewRound01) changeRounding(item, 0.1);
		else if (src == mb.viewRound05) changeRounding(item, 0.5);
		else if (src == mb.viewRound1) changeRounding(item, 1.0);
		else if (src == mb.viewRoundSet) changeRounding(item, -1);
		else if (src == mb.viewAttrList) attribList.setVisible(isChecked);
		else if (src == mb.viewAttrCombine) Vega.combineAttributes = isChecked;
		else if (src == mb.viewAttrReceive) Vega.receiveAttributes = isChecked;
		else if (src == mb.viewAxesVisible) toggleAxesVisibleCmd();
		else if (src == mb.optionsPointsOnGrid) board.setPointsOnGrid(isChecked);
		else if (src == mb.optionsMaintainAspRat) board.setMaintainAspRat(isChecked);
		else if (src == mb.optionsToolBar) tb.setVisible(!tb.getVisible());
		else if (src == mb.optionsStatusBar) sb.setVisible(!sb.getVisible());
		// Runs after every branch so the title and menu states reflect the change.
		checkEnableDisable();
	}

	/**
	 * Board changes arrive here because createWindow adds this window as the board's observer.
	 */
	public void update(Observable obs, Object obj) { // message from edit board
		checkEnableDisable();
	}

	public void windowClosing(WindowEvent e) { // called by Event system
		// Closing the last open window quits instead of only closing it.
		if (Vega.windows.size() > 1) closeCmd();
		else quitCmd();
	}

	public Dimension getMinimumSize() {
		Dimension dim = super.getMinimumSize();
		// Each dimension is raised to at least the configured view size; larger layout sizes are
		// kept.
		if (dim.width < Vega.viewWidth) dim.width = Vega.viewWidth;
		if (dim.height < Vega.viewHeight) dim.height = Vega.viewHeight;
		return dim;
	}

	public Dimension getPreferredSize() {
		// Preferred size equals the clamped minimum.
		return getMinimumSize();
	}
	
	public ViewMenuBar menuBar() {
		return mb;
	}
	public ViewToolBar toolBar() {
		return tb;
	}
	public ViewStatusBar statusBar() {
		return sb;
	}
	
	// ......................................... internal
	private ViewMenuBar mb; // menu bar and entries
	private ViewToolBar tb; // tool bar
	private ViewStatusBar sb; // status bar
	private Scroller vScroller, hScroller;
	/**
	 * Start from the Vega defaults and are updated by the file dialogs, so each window keeps its
	 * own last directory.
	 */
	private String sceneDir=Vega.sceneDir, sceneFile;  // last dir/file in scene file dialog
	private String runDir=Vega.runDir;

	/**
	 * Starts empty and keeps the last plugin name entered.
	 */
	private String pluginName="";

	private void createWindow() {
		setFont(Vega.smallFont); // for subcomponents
		setLayout(new GridBagLayout());
		Misc.addComp(this, board.canvas, 1, 3, 1, 1, 1.0, 1.0,
				0, 0, 0, 0);
		// vScroller is the one built with true; scrollCmd tells the two apart by identity.
		vScroller = new Scroller(this, true);
		hScroller = new Scroller(this, false);
		Misc.addComp(this, vScroller, 2, 3, 1, 1, 0.0, 0.0, 0,
				0, 0, 0);
		Misc.addComp(this, hScroller, 1, 4, 1, 1, 0.0, 0.0, 0,
				0, 0, 0);

		tb = new ViewToolBar(this);
		sb = new ViewStatusBar(this);
		// The board reports to the status bar, so it is handed over right after creation.
		board.setStatusBar(sb);
		objBrowser = new ObjBrowser(this);
		// Run is created here, which is why run-dependent steps follow createWindow.
		run = new Run(this);
		exeBrowser = new ExeBrowser(this);

		// Registered before becoming visible, so viewNo and sceneNo of every window already
		// include it.
		Vega.windows.addElement(this);
		board.addObserver(this);
		setVisible(true);
	}

}
