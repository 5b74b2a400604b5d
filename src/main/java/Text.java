/*
 * Holds a text input under a caller-given name. The text is edited in a dialog text area and kept
 * only when the dialog's first button, OK, is pressed; toString wraps it in parentheses.
 */
import java.awt.Frame;
import java.awt.TextArea;

/**
 * Text input of an algorithm, edited in a dialog.
 */
public class Text extends NonGeomObj
{
	private String text = "";

	public Text(String name) { _name = name; }

	public void edit(Frame f)
	{
		InputDialog dlg = InputDialog.get("Text", f, "OK|Cancel");
		dlg.setTitle("Text " + _name);
		TextArea area = dlg.getTextArea("-text", 5, 40);
		area.setText(text);
		dlg.popup();
		if (dlg.getButton() == 0) text = area.getText();
	}

	public String toString() { return "(" + text + ")"; }
}
