/*
 * Image bar that sends its button actions to the given listener and places itself in the view
 * window's grid. Showing or hiding it makes the window lay itself out again.
 */
import java.awt.event.ActionListener;

/**
 * Image bar across the top of a view window.
 */
public class ToolBar extends ImageBar
{
	private ViewWindow win;

	public ToolBar(ViewWindow win, ActionListener al, boolean visible)
	{
		super(al);
		this.win = win;
		setInsets(2, 2, 2, 2);
		Misc.addComp(win, this, 1, 1, 2, 1, 1.0, 0.0, 0, 0, 0, 0);
		super.setVisible(visible);
	}

	public boolean getVisible() { return isVisible(); }

	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		win.validate();
	}
}
