import java.awt.event.ActionEvent;

/**
 * The tool window shared by all views: one selectable button per draw mode of the EditBoard.
 */
public class ToolPanel extends VegaFrame
{
	// Button images in draw mode order 0..14
	private static final String[] images = {"newpt", "newseg", "newline", "newray", "newrect",
		"newcirc", "newpoly", "edit", "select", "move", "movecopy", "movept", "inspt", "delpt",
		"delete"};
	private ImageBar ib = new ImageBar(this);
	private int drawMode = 0;

	public ToolPanel()
	{
		super("Tools");
		for (int i = 0; i < images.length; i++)
			ib.addButton(images[i], ImageBar.SELECTABLE | (i % 3 == 2 ? ImageBar.NEWLINE : 0),
				String.valueOf(i));
		ib.setInsets(5, 5, 5, 5);
		ib.setSelected(drawMode, true);
		add(ib, "Center");
	}

	public int getDrawMode() { return drawMode; }

	// Modes 0..6 create new objects
	public boolean isDrawModeNew() { return drawMode <= 6; }

	public void setDrawMode(int mode, boolean fromAlgorithm)
	{
		int oldMode = drawMode;
		ib.setSelected(oldMode, false);
		ib.setSelected(mode, true);
		drawMode = mode;
		for (int i = 0; i < Vega.windows.size(); i++)
			Vega.windowNo(i).changeDrawMode(oldMode, mode, fromAlgorithm);
	}

	public void actionPerformed(ActionEvent ev)
	{
		setDrawMode(Integer.parseInt(ev.getActionCommand()), false);
	}

	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		Vega.checkEnableDisable();
	}
}
