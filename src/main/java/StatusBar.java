/*
 * Adds itself to the given view window's grid-bag layout and puts each label passed to addLabel in
 * the next column, in call order. Its own setVisible makes the window lay itself out again after
 * the bar is shown or hidden.
 */
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Row of labels across the bottom of a view window.
 */
public class StatusBar extends Panel
{
	private ViewWindow win;
	private int column = 1;

	public StatusBar(ViewWindow win, boolean visible)
	{
		this.win = win;
		setLayout(new GridBagLayout());
		Misc.addComp(win, this, 1, 5, 2, 1, 1.0, 0.0, 0, 0, 0, 0);
		// Calls the inherited setVisible so that the window is not validated while the bar is
		// still being built.
		super.setVisible(visible);
	}

	public void addLabel(Label label, double weight)
	{
		Misc.addComp(this, label, column++, 1, 1, 1, weight, 0.0, 0, 2, 0, 2);
	}

	public boolean getVisible() { return isVisible(); }

	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		win.validate();
	}
}
