/*
 * Builds the view window's button bar and turns button clicks into window commands. The
 * constructor names each button by its action command and passes the SELECTABLE and SPACE flags.
 * checkEnableDisable copies window state into the selectable buttons. actionPerformed dispatches
 * on the command string and then asks the window to refresh its states.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ViewToolBar extends ToolBar implements ActionListener {
  private ViewWindow win;

  public ViewToolBar(ViewWindow win) {
    super(win,null,Vega.showToolBar);
    al= this;
    this.win= win;
    addButton("open",    0);
    addButton("save",    SPACE);
    addButton("connect", SPACE);
    addButton("objbrow", SELECTABLE);
    addButton("exebrow", SELECTABLE|SPACE);
    addButton("zoomfit", 0);
    addButton("zoomin",  0);
    addButton("zoomout", SPACE);
    addButton("grid",    SELECTABLE);
    addButton("axesvisi",SELECTABLE|SPACE);
    addButton("ptongrid",SELECTABLE|SPACE);
    addButton("toolp",   SELECTABLE);
    addButton("controlp",SELECTABLE|SPACE);
  }

  public void checkEnableDisable() {
    setSelected("objbrow",win.objBrowser.getVisible());
    setSelected("exebrow",win.exeBrowser.getVisible());
    setSelected("grid",   win.board.getGridVisible());
    setEnabled("ptongrid",win.board.getGridVisible());
    setSelected("ptongrid",win.board.getPointsOnGrid());
    setSelected("axesvisi",win.board.axesVisible);
    setSelected("toolp",Vega.toolPanel.getVisible());
    setEnabled("controlp",true);
    setSelected("controlp",win.run.controlPanel.getVisible());
  }

  public void actionPerformed(ActionEvent ev) {
    String cmd= ev.getActionCommand();
    // The cast assumes every event comes from an ImageButton; another source would throw
    // ClassCastException.
    ImageButton ib= (ImageButton)(ev.getSource());

    if (cmd.equals("open"))          win.loadSceneCmd();
    else if (cmd.equals("save"))     win.saveSceneCmd();
    else if (cmd.equals("connect"))  Connection.select(win,true);
    else if (cmd.equals("objbrow"))  win.objBrowser.setVisible(ib.getSelected());
    else if (cmd.equals("exebrow"))  win.exeBrowser.setVisible(ib.getSelected());
    else if (cmd.equals("zoomfit"))  win.board.fitToScene();
    else if (cmd.equals("zoomin"))   win.zoomInCmd();
    else if (cmd.equals("zoomout"))  win.zoomOutCmd();
    else if (cmd.equals("grid"))     win.gridToggleCmd();
    else if (cmd.equals("axesvisi")) win.toggleAxesVisibleCmd();
    else if (cmd.equals("ptongrid")) win.board.setPointsOnGrid(!win.board.getPointsOnGrid());
    else if (cmd.equals("toolp"))    Vega.toolPanel.setVisible(ib.getSelected());
    else if (cmd.equals("controlp")) win.run.controlPanel.setVisible(ib.getSelected());
    // Runs after every command, including unmatched ones, so the buttons and the window's other
    // controls match the new state.
    win.checkEnableDisable();
  }

}
