/*
 * Builds modal AWT dialogs with a row of buttons above which rows of labels, text fields, text
 * areas and lists are stacked, and caches each dialog by name so a later request with the same
 * name returns the already built one. Callers add rows through the add and set methods, which
 * place components on topPanel at the growing row index topLine and register editable ones under
 * their label in the parallel editLabels and editFields vectors. popup lays out and shows a new
 * dialog, while a recalled one is only made visible again. A button press stores its index in
 * buttonPressed and hides the dialog, and the caller reads it with getButton.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class InputDialog extends Dialog implements ActionListener {
	// For remembering dialogs
    static Hashtable dlgTable = new Hashtable();
    public static InputDialog get(String dialogName,
		                          Component center,
	                              String buttonLabels) {
	  // On a cache hit, center and buttonLabels are ignored and newOne is cleared, so the set
	  // methods update existing labels instead of adding rows.
	  InputDialog dlg = (InputDialog)dlgTable.get(dialogName);
	  if (dlg == null) {
	    dlg = new InputDialog(frameOf(center), buttonLabels);
	    dlgTable.put(dialogName, dlg);
	  }
	  else {
		dlg.newOne = false;
	  }
      return dlg;
    }
    
    public static void message(String title,
                               String msg,
                               Component center) {
      // All messages share the "std" dialog, so it always has a single OK button and later calls
      // only replace its title and first text line.
      InputDialog dlg = get("std", center, "OK");
      dlg.setTitle(title);
      dlg.setText(msg);
      dlg.popup();
    }

    public static void error(String msg, Component center) {
      message("Error", msg, center);
    }
    
	/**
	 * Walks up the container parents to the first Frame; yields null if none is found, in which
	 * case the dialog gets no owner frame and is not offset.
	 */
	public static Frame frameOf(Component comp) {
		Component c = comp;
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame)c;
	}
    
	// Instance methods and variables
	protected Button[] buttons;
	protected int buttonPressed;
	/**
	 * topLine is the last grid row used, maxCol the widest column count so far (used as the span
	 * of full-width rows), and curCol the column of the last item in the current row.
	 */
	protected int topLine, maxCol=2, curCol;
	protected Vector editFields = new Vector();
	protected Vector editLabels = new Vector();
	protected int minimumWidth = -1;
	protected boolean newOne = true; // Becomes false if you recall a previous dialog
	
	// for changing title or text of a redrawn dialog
	protected Label titleLabel;
	protected Label firstTextLabel;
	protected Panel topPanel;

	public InputDialog(Frame parent, String buttonLabels) {
		super(parent, true);
		setFont(Vega.bigFont);
		topPanel=new Panel(new GridBagLayout());		
		add(topPanel, BorderLayout.NORTH);
		Panel buttonPanel = new Panel(new GridBagLayout());
		// Buttons are separated by '|': "OK|Cancel" counts one separator, giving two buttons with
		// indexes 0 and 1.
		int numButtons = 1;
		for (int i=0; i<buttonLabels.length(); i++)
		  if (buttonLabels.charAt(i) == '|') numButtons++;
		buttons = new Button[numButtons];
		// The appended '|' lets the loop below emit the final label as well.
		buttonLabels = buttonLabels + "|";  // add a '|' for last button
		int prevSep = 0, buttonNum = 0;
		for (int i = 0; i < buttonLabels.length(); i++) {
			if (buttonLabels.charAt(i) == '|') {
				buttons[buttonNum] = 
					new Button(buttonLabels.substring(prevSep, i)) ;
				buttons[buttonNum].addActionListener(this);
				Misc.addComp(buttonPanel, buttons[buttonNum], 
					buttonNum + 1, 1, 1, 1);
				prevSep = i + 1;
				buttonNum++;
			}
		}
		
		add(buttonPanel, BorderLayout.SOUTH);
		// Position the dialog, offset from parent by a little bit
		if (parent != null) {
			java.awt.Point p = parent.getLocation();
			setLocation(p.x+100, p.y+100);
		}
	}
	
	public boolean isNew() { return newOne; }   // is it a recalled dialog?
	
	/**
	 * Only creates the label and reserves a row; popup places it at row 1, spanning maxCol as
	 * known by then.
	 */
	public void addTitle(String title) {
		titleLabel = new Label(title);
		titleLabel.setFont(new Font(Vega.fontName, Font.BOLD, Vega.bigSize));
		topLine++;
	}
	public void setTitle(String title) {
	  if (isNew())
	    addTitle(title);
	  else
	    titleLabel.setText(title);
	}
	public void addText(String text) {
		Label txtLabel = new Label(text);
		// The text spans the columns known so far; the first such label is kept so setText can
		// replace it on a recalled dialog.
		Misc.addComp(topPanel, txtLabel, 1, ++topLine, maxCol, 1);
		if (firstTextLabel == null) firstTextLabel = txtLabel;
	}
	public void setText(String txt) {
	  if (firstTextLabel == null)
	    addText(txt);
	  else
	    firstTextLabel.setText(txt);
	}
	/**
	 * Starts a new row at column 1; addLabelCol and addStringEditCol then append cells to its
	 * right.
	 */
	public void addFirstCol(String label) {
	  Misc.addComp(topPanel, new Label(label), 1, ++topLine, 1, 1);
  	  curCol = 1;
	}
	public void addLabelCol(String label) {		
		Misc.addComp(topPanel, new Label(label), ++curCol, topLine, 1, 1);
  	    if (curCol > maxCol) maxCol = curCol;
	}
	public TextField addStringEditCol(String label) {
		TextField fld;
		// A short default such as "5" still gets a field 16 columns wide; longer text sizes the
		// field to itself.
		if (label.length() < 16) fld = new TextField(label, 16);
		else fld = new TextField(label);
		Misc.addComp(topPanel, fld, ++curCol, topLine, 1, 1);
		if (curCol > maxCol) maxCol = curCol;
		return fld;
	}
	public void addStringEdit(String label, String def) {
	    addFirstCol(label);
	    TextField fld = addStringEditCol(def);
		editFields.addElement(fld);
		editLabels.addElement(label);
	}
	public void addIntEdit(String label, int def) {
	  addStringEdit(label, String.valueOf(def));
	}
	public void addDoubleEdit(String label, double def, int precision) {
      addStringEdit(label, Misc.roundStr(def, precision));
	}
	public void addTextArea(String label, TextArea ta) {
	  // An empty label or one starting with '-' is still registered as the lookup key but shows no
	  // text row.
	  if (label.length() > 0 && label.charAt(0) != '-') addText(label);
	  Misc.addComp(topPanel, ta, 1, ++topLine, maxCol, 1, 0, 0, 0, 0, 0, 0);
	  editFields.addElement(ta);
	  editLabels.addElement(label);
	}
	/**
	 * Creates the area on first use and returns the registered one afterwards, so repeated calls
	 * on a recalled dialog reuse it.
	 */
	public TextArea getTextArea(String label, int rows, int cols) {
	  int pos = labelPos(label);
	  TextArea a;
	  if (pos == -1) {
	    a = new TextArea(rows, cols);
	    addTextArea(label, a);
	  }
	  else
	    a = (TextArea)editFields.elementAt(pos);
	  return a;
	}
	public void addList(String label, List list) {
  	  if (label.length() > 0 && label.charAt(0) != '-') addText(label);
	  Misc.addComp(topPanel, list, 1, ++topLine, maxCol, 1, 0, 0, 0, 0, 0, 0);
	  editFields.addElement(list);
	  editLabels.addElement(label);
	}
	public List getList(String label, int lines, boolean multi) {
	  int pos = labelPos(label);
	  List a;
	  if (pos == -1) {
	    a = new List(lines, multi);
	    addList(label, a);
	  }
	  else
	    a = (List)editFields.elementAt(pos);
	  return a;
	}
	public void addSeparator(int endCol) {
	  Misc.addComp(topPanel, new HorLine(), 1, ++topLine, endCol, 1, 1.0, 0.0, 5, 0, 0, 0);
	}
	public void addSeparator() {
	  addSeparator(maxCol);
	}
	public void popup() {
	  // The title and closing separator are added only the first time, which keeps a recalled
	  // dialog from gaining duplicate rows.
	  if (isNew()) {
		if (titleLabel != null)
		  Misc.addComp(topPanel, titleLabel, 1, 1, maxCol, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0.0, 0.0, 0, 0, 0, 0);
	    addSeparator();
	    pack();
	    show();
	  }
	  else setVisible(true);
	}
		
	/**
	 * Linear search; when two edits share a label the first one wins, and -1 means not found.
	 */
	public int labelPos(String label) {
	  for (int i=0; i<editLabels.size(); i++) {
	    String label1 = (String)editLabels.elementAt(i);
	    if (label1.equals(label)) return i;
	  }
	  return -1;
	}
	
	public int getButton() { return buttonPressed; }
	
	public String getString(String label) {
	  int pos = labelPos(label);
	  // Unknown labels give "", which makes getInt and getDouble return 0.
	  if (pos == -1) return "";
	  else 
        return ((TextField)editFields.elementAt(pos)).getText();
	}
	public void setString(String label, String val) {
	  int pos = labelPos(label);
	  if (pos == -1) addStringEdit(label, val);
	  else
        ((TextField)editFields.elementAt(pos)).setText(val);
	}
	public int getInt(String label) {
	  String val = getString(label);
	  try {
		// Text that is not a number, such as "abc" or "", yields 0.
		return Integer.valueOf(val).intValue();
	  } catch (NumberFormatException e) { return 0; }
	}
	public void setInt(String label, int val) {
	  if (labelPos(label) != -1)
        setString(label, String.valueOf(val));
      else addIntEdit(label, val);
	}
	public double getDouble(String label) {
	  String val = getString(label);
	  try {
		return Double.valueOf(val).doubleValue();
	  } catch (NumberFormatException e) { return 0; }
	}
	public void setDouble(String label, double val, int precision) {
	  if (labelPos(label) != -1)
        setString(label, Misc.roundStr(val, precision));
      else addDoubleEdit(label, val, precision);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		for (int i = 0; i < buttons.length; i++) {
			if (src == buttons[i]) {
				// If the source matches no button, the previous index is kept; it starts at 0.
				buttonPressed = i;
			}
		}
		// Any action hides the dialog, which ends the modal show begun in popup.
		setVisible(false);
	}

    public Insets getInsets() {
      return new Insets(25, 20, 10, 20);
    }
    
    public void setMinimumWidth(int width) { minimumWidth = width; }
 
    public Dimension getMinimumSize() {
      Dimension d = super.getMinimumSize();
      // -1 means no width was set; only the width is overridden, the height still comes from the
      // layout.
      if (minimumWidth != -1) d.width = minimumWidth;
      return d;
    }
    public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      if (minimumWidth != -1) d.width = minimumWidth;
      return d;
    }
}
