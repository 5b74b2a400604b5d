/*
 * Builds the menu bar of a view window and keeps each item's enabled and checked state in line
 * with that window. The constructor creates every menu and item through three helpers that set the
 * shared big font and register the owning window as listener, so the window gets all action and
 * item events. This class only keeps the items in public fields so the window can recognise them.
 * checkEnableDisable reads the window's board, run, connection, algorithm and panels plus global
 * settings on Vega. Item states change only when it runs again.
 */
import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;

public class ViewMenuBar extends MenuBar {
  /**
   * Top-level menus and the View submenus; viewAttributes is added to the bar as its own top-level
   * menu, not under View.
   */
  public Menu
    fileMenu, editMenu, algMenu, viewMenu, optionsMenu, helpMenu;
  public MenuItem
    fileNewScene, fileNewView, fileLoadScene, fileSaveScene, fileLoadRun, fileSaveRun,
      fileStartPlugin, fileClose, fileQuit;
  public MenuItem
    editCut, editCopy, editPaste, editGroup, editSelectAll, editClearOutput, editClearScene;
  public CheckboxMenuItem
    editObjBrowser;
  public MenuItem
    algSelectServer;
  /**
   * Created empty here; this class never adds items to it.
   */
  public Menu
    algSelect;   // menu with algorithms
  public CheckboxMenuItem
    algInfo, algStepDesc, algProtocol;
  public MenuItem
    algRun, algStep, algStop, algExeOptions;
  public CheckboxMenuItem
    algExeBrowser;
  public CheckboxMenuItem
    viewToolPanel, viewControlPanel;
  public Menu
    viewZoom, viewGrid, viewRound, viewAttributes;
  public CheckboxMenuItem
    viewErrorProtocol;
  public MenuItem
    startPlugin, zoomFitToScene, zoomSetDomain, zoomIn, zoomOut;
  /**
   * AWT checkbox items have no grouping, so these behave like a radio group only because
   * checkEnableDisable turns exactly one of them on.
   */
  public CheckboxMenuItem
    viewGridOff, viewGrid01, viewGrid05, viewGrid1, viewGrid2, viewGridSet;
  public CheckboxMenuItem
    viewRound0001, viewRound001, viewRound01, viewRound05, viewRound1, viewRoundSet;
  public MenuItem
    viewRoundExisting, viewAttrClear, viewAttrLoad, viewAttrSave, viewAttrCopy, viewAttrPaste;
  public CheckboxMenuItem
    viewAttrList;
  public CheckboxMenuItem
    viewAttrCombine, viewAttrReceive;
  public CheckboxMenuItem
    viewAxesVisible;
  public CheckboxMenuItem
    optionsToolBar, optionsStatusBar, optionsMaintainAspRat, optionsPointsOnGrid;
  public MenuItem
    helpHelp, helpAbout;

  /**
   * Owning window: it is registered as listener on every item, and checkEnableDisable reads its
   * state.
   */
  private ViewWindow
    viewWin;

  /**
   * viewWin must be assigned before the first helper call, because each helper registers it as the
   * item's listener.
   */
  public ViewMenuBar(ViewWindow vW) {
    viewWin= vW;
    setFont(Vega.bigFont);

    fileMenu= newMenu("File");
    fileNewScene= newMenuItem("New scene", fileMenu);
    fileNewView= newMenuItem("New view", fileMenu);
    // Without the shift flag, a MenuShortcut binds the platform's menu modifier plus the key, e.g.
    // Ctrl+N on most systems.
    fileNewView.setShortcut(new MenuShortcut(KeyEvent.VK_N));
    fileMenu.addSeparator();
    fileLoadScene= newMenuItem("Load scene...", fileMenu);
    fileSaveScene= newMenuItem("Save scene...", fileMenu);
    fileMenu.addSeparator();
    fileLoadRun= newMenuItem("Load run...", fileMenu);
    fileSaveRun= newMenuItem("Save run...", fileMenu);
    fileMenu.addSeparator();
    fileStartPlugin= newMenuItem("Start plugin...", fileMenu);
    fileMenu.addSeparator();
    fileClose= newMenuItem("Close", fileMenu);
    fileClose.setShortcut(new MenuShortcut(KeyEvent.VK_C));
    fileQuit= newMenuItem("Quit", fileMenu);
    fileQuit.setShortcut(new MenuShortcut(KeyEvent.VK_Q));
    add(fileMenu);

    editMenu= newMenu("Edit");
    editCut= newMenuItem("Cut", editMenu);
    editCopy= newMenuItem("Copy", editMenu);
    editPaste= newMenuItem("Paste", editMenu);
    editMenu.addSeparator();
    editGroup= newMenuItem("Group", editMenu);
    editMenu.addSeparator();
    editSelectAll= newMenuItem("Select all", editMenu);
    editClearOutput= newMenuItem("Clear output", editMenu);
    editClearScene= newMenuItem("Clear scene", editMenu);
    editMenu.addSeparator();
    editObjBrowser= newCheckboxMenuItem("Show object browser", editMenu);
    add(editMenu);

    algMenu= newMenu("Algorithm");
    algSelectServer= newMenuItem("Select server...", algMenu);
    // newMenu never attaches a menu to a parent, so each submenu must be added explicitly, as is
    // done here for Select and below for Zoom, Grid and Round.
    algSelect= newMenu("Select");
    algMenu.add(algSelect);
    algInfo= newCheckboxMenuItem("Show info", algMenu);
    algExeBrowser= newCheckboxMenuItem("Show execution browser", algMenu);
    algStepDesc= newCheckboxMenuItem("Show step description", algMenu);
    algProtocol= newCheckboxMenuItem("Show protocol", algMenu);
    algMenu.addSeparator();
    algRun= newMenuItem("Run", algMenu);
    algStep= newMenuItem("Step", algMenu);
    algStop= newMenuItem("Stop", algMenu);
    algMenu.addSeparator();
    algExeOptions= newMenuItem("Execution options...", algMenu);
    add(algMenu);

    viewMenu= newMenu("View");
    viewToolPanel= newCheckboxMenuItem("Show tool panel", viewMenu);
    viewControlPanel= newCheckboxMenuItem("Show control panel", viewMenu);
    viewErrorProtocol= newCheckboxMenuItem("Show error protocol", viewMenu);
    viewMenu.addSeparator();
    viewZoom= newMenu("Zoom");
    zoomFitToScene= newMenuItem("Fit to scene", viewZoom);
    zoomSetDomain= newMenuItem("Set domain...", viewZoom);
    viewZoom.addSeparator();
    zoomIn= newMenuItem("Zoom in", viewZoom);
    zoomOut= newMenuItem("Zoom out", viewZoom);
    viewMenu.add(viewZoom);
    viewGrid= newMenu("Grid");
    viewGridOff= newCheckboxMenuItem("Off", viewGrid);
    viewGrid.addSeparator();
    viewGrid01= newCheckboxMenuItem("0.1", viewGrid);
    viewGrid05= newCheckboxMenuItem("0.5", viewGrid);
    viewGrid1= newCheckboxMenuItem("1", viewGrid);
    viewGrid2= newCheckboxMenuItem("2", viewGrid);
    viewGrid.addSeparator();
    viewGridSet= newCheckboxMenuItem("User defined...", viewGrid);
    viewMenu.add(viewGrid);
    viewRound= newMenu("Round coordinates");
    viewRound0001= newCheckboxMenuItem("0.001", viewRound);
    viewRound001= newCheckboxMenuItem("0.01", viewRound);
    viewRound01= newCheckboxMenuItem("0.1", viewRound);
    viewRound05= newCheckboxMenuItem("0.5", viewRound);
    viewRound1= newCheckboxMenuItem("1", viewRound);
    viewRound.addSeparator();
    viewRoundSet= newCheckboxMenuItem("User defined...", viewRound);
    viewRound.addSeparator();
    viewRoundExisting= newMenuItem("Round existing objects", viewRound);
    viewMenu.add(viewRound);
    viewAxesVisible= newCheckboxMenuItem("Axes visible", viewMenu);
    add(viewMenu);

    // Attributes sits on the bar between View and Options, although its fields carry the view
    // prefix.
    viewAttributes= newMenu("Attributes");
    viewAttrClear= newMenuItem("Clear", viewAttributes);
    viewAttrLoad= newMenuItem("Load...", viewAttributes);
    viewAttrSave= newMenuItem("Save...", viewAttributes);
    viewAttrCopy= newMenuItem("Copy", viewAttributes);
    viewAttrPaste= newMenuItem("Paste", viewAttributes);
    viewAttributes.addSeparator();
    viewAttrList= newCheckboxMenuItem("Show list", viewAttributes);
    viewAttributes.addSeparator();
    viewAttrCombine= newCheckboxMenuItem("Combine with scene/run", viewAttributes);
    viewAttrReceive= newCheckboxMenuItem("Receive from Algorithm", viewAttributes);
    add(viewAttributes);

    optionsMenu= newMenu("Options");
    optionsMaintainAspRat= newCheckboxMenuItem("Maintain aspect ratio", optionsMenu);
    optionsPointsOnGrid= newCheckboxMenuItem("Points on grid", optionsMenu);
    optionsMenu.addSeparator();
    optionsToolBar= newCheckboxMenuItem("Show tool bar", optionsMenu);
    optionsStatusBar= newCheckboxMenuItem("Show status bar", optionsMenu);
    add(optionsMenu);

    helpMenu= newMenu("Help");
    helpHelp= newMenuItem("Help...", helpMenu);
    helpMenu.addSeparator();
    helpAbout= newMenuItem("About Vega...", helpMenu);
    add(helpMenu);
    setHelpMenu(helpMenu);  // flush to the right
  }

  // check enabled/disabled and on/off states of the menu items
  public void checkEnableDisable() {
    // The board supplies the selection, grid, rounding, axes and aspect-ratio state used below.
    EditBoard eB= viewWin.board;

    // File loading and saving are disabled whenever Vega.asApplet is set; saving a run also needs
    // an active run.
    fileLoadScene.setEnabled(!Vega.asApplet);
    fileSaveScene.setEnabled(!Vega.asApplet);
    fileLoadRun.setEnabled(!Vega.asApplet);
    fileSaveRun.setEnabled(!Vega.asApplet && viewWin.run.isActive());
    // Close is enabled only while Vega.windows holds more than one window, so the last window
    // cannot be closed through this item.
    fileClose.setEnabled(Vega.windows.size()>1);

    // hasMoreElements on the selection enumeration tells whether anything is selected without
    // counting it; an empty selection disables Cut, Copy and Group.
    boolean selNonEmpty= eB.selectedObjects().hasMoreElements();
    editCut.setEnabled(selNonEmpty);
    editCopy.setEnabled(selNonEmpty);
    editPaste.setEnabled(Vega.objClipBoard.size()>0);
    editGroup.setEnabled(selNonEmpty);
    editObjBrowser.setState(viewWin.objBrowser.getVisible());

    Algorithm algorithm= viewWin.getAlgorithm();
    Connection connection= viewWin.connection;
    Run run= viewWin.run;

    algSelect.setEnabled(viewWin.connection!=null);
    algInfo.setEnabled(algorithm!=null);
    // The && stops before info is read when no algorithm is chosen, so the item is then unchecked
    // and disabled.
    algInfo.setState(algorithm!=null && algorithm.info.getVisible());
    algStepDesc.setEnabled(true);
    algStepDesc.setState(run.stepDesc.getVisible());
    algProtocol.setEnabled(connection!=null);
    algProtocol.setState(connection!=null && connection.algProtocol.getVisible());
    // Example: an active run at its end disables Run and Step; with no active run, both follow
    // only whether an algorithm is chosen.
    if (run.isActive()) {
      algStep.setEnabled(!run.atEnd() && !run.isPlaying());
      algRun.setEnabled(!run.atEnd() && !run.isPlaying());
    }
    else {
      algStep.setEnabled(algorithm!=null);
      algRun.setEnabled(algorithm!=null);
    }
    // Run and Step keep what the branch above decided (an active run not yet at its end, or a
    // chosen algorithm), and are never enabled while playing.
    algRun.setEnabled(algRun.isEnabled() && !run.isPlaying());
    algStep.setEnabled(algStep.isEnabled() && !run.isPlaying());
    algStop.setEnabled(run.isActive());
    algExeBrowser.setState(viewWin.exeBrowser.getVisible());

    viewToolPanel.setState(Vega.toolPanel.getVisible());
    viewControlPanel.setEnabled(true);
    viewControlPanel.setState(run.controlPanel.getVisible());
    // Vega.errorProtocol may be null, and the item is then shown unchecked.
    viewErrorProtocol.setState(Vega.errorProtocol!=null && Vega.errorProtocol.getVisible());

    // Sizes are compared with ==, so a preset is checked only when the stored size equals that
    // double literal exactly; a size of 0.25 checks User defined. A hidden grid checks only Off.
    double gridSize= eB.getGridSize();
    viewGrid01.setState(eB.getGridVisible() && gridSize==0.1);
    viewGrid05.setState(eB.getGridVisible() && gridSize==0.5);
    viewGrid1.setState(eB.getGridVisible() && gridSize==1);
    viewGrid2.setState(eB.getGridVisible() && gridSize==2);
    viewGridSet.setState(eB.getGridVisible()
      && gridSize!=0.1 && gridSize!=0.5 && gridSize!=1 && gridSize!=2);
    viewGridOff.setState(!eB.getGridVisible());

    // Same scheme as the grid, but with no Off entry: any value other than the five presets, such
    // as 0.2, checks User defined.
    double rounding= eB.getRounding();
    viewRound0001.setState(rounding==0.001);
    viewRound001.setState(rounding==0.01);
    viewRound01.setState(rounding==0.1);
    viewRound05.setState(rounding==0.5);
    viewRound1.setState(rounding==1);
    viewRoundSet.setState(rounding!=0.001 && rounding!=0.01 && rounding!=0.1
      && rounding!=0.5 && rounding!=1);
    viewAxesVisible.setState(eB.axesVisible);

    viewAttrList.setState(viewWin.attribList.getVisible());
    viewAttrLoad.setEnabled(!Vega.asApplet);
    viewAttrSave.setEnabled(!Vega.asApplet);
    viewAttrPaste.setEnabled(Vega.attrClipBoard!=null);
    viewAttrCombine.setState(Vega.combineAttributes);
    viewAttrReceive.setState(Vega.receiveAttributes);

    optionsMaintainAspRat.setState(eB.getMaintainAspRat());
    // Points on grid can be toggled only while the grid is visible, but its check mark still shows
    // the stored setting when disabled.
    optionsPointsOnGrid.setEnabled(eB.getGridVisible());
    optionsPointsOnGrid.setState(eB.getPointsOnGrid());
    optionsToolBar.setState(viewWin.toolBar().getVisible());
    optionsStatusBar.setState(viewWin.statusBar().getVisible());
  }

  /**
   * The caller decides where the new menu goes: on the bar or inside another menu.
   */
  private Menu newMenu(String s) {
    Menu tmpMenu= new Menu(s); tmpMenu.setFont(Vega.bigFont);
    return tmpMenu;
  }

  /**
   * Adds the item to m and registers the window as its ActionListener; this compiles only because
   * ViewWindow implements that interface.
   */
  private MenuItem newMenuItem(String s, Menu m) {
    MenuItem tmpMI= new MenuItem(s); m.add(tmpMI); tmpMI.setFont(Vega.bigFont);
    tmpMI.addActionListener(viewWin); return tmpMI;
  }

  /**
   * Checkbox items report through ItemListener instead, so the window also has to implement that
   * interface.
   */
  private CheckboxMenuItem newCheckboxMenuItem(String s, Menu m) {
    CheckboxMenuItem tmpCMI= new CheckboxMenuItem(s); m.add(tmpCMI); tmpCMI.setFont(Vega.bigFont);
    tmpCMI.addItemListener(viewWin);
    return tmpCMI;
  }

}
