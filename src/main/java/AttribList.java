/*
 * Shows the attribute table as editable "key=value" text lines, loads it from and saves it to
 * files, and copies or pastes it through a shared clipboard string. The text area is the working
 * copy: getAttr fills it from the Attributes object, and putAttr clears that object and parses
 * every line back into it. As an observer, the window rewrites its text whenever the attributes
 * notify, which discards any edits not yet applied. File operations return at once when running as
 * an applet.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

public class AttribList extends VegaFrame 
	implements ActionListener, Observer {

 	public AttribList(Attributes a) {
   		super("Attributes");
   		attributes = a;
		attributes.addObserver(this);
   		textArea = new TextArea("", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
   		textArea.setFont(Vega.smallFont);
   		getAttr();
   		add(textArea, BorderLayout.CENTER);
   		Panel p = new Panel();
   		p.setFont(Vega.bigFont);
   		okButton = new Button("OK");
   		okButton.addActionListener(this);
   		p.add(okButton);
   		applyButton = new Button("Apply");
   		applyButton.addActionListener(this);
   		p.add(applyButton);
   		cancelButton = new Button("Cancel");
   		cancelButton.addActionListener(this);
   		p.add(cancelButton);
   		add(p, BorderLayout.SOUTH);
 	}

 	public void load(String fileName) {
   		if (Vega.asApplet) return;
   		textArea.setText("");
   		// Lines are read while the reader reports ready, and each one is appended with a newline.
   		try (BufferedReader reader = Misc.getReader(fileName)) {
      			while (reader.ready()) textArea.append(reader.readLine() + "\n");
   		} catch (FileNotFoundException e) {
      			Vega.errorMsg("File not found: "+ e.getMessage());
      			// On failure the text area is refilled from the current attributes, so the partly
      			// read text is not applied.
      			getAttr();
      			return;
   		} catch (IOException e) {
      			Vega.errorMsg("Attributes.load: "+ e.getMessage());
      			getAttr();
      			return;
   		} 
   		// Only a file read to its end replaces the attributes; a failed read keeps them.
   		putAttr();
 	}

 	public void load() {
   		if (Vega.asApplet) return;
   		FileDialog dialog = new FileDialog(this);
		dialog.setFont(Vega.normalFont);
   		dialog.setDirectory(Vega.attribDir);
   		dialog.pack();
   		dialog.show();
   		if (dialog.getFile() != null) {
      			attribFile = dialog.getFile();
      			Vega.attribDir = dialog.getDirectory();
      			// A name without a dot gets ".attr", so "shapes" becomes "shapes.attr" while
      			// "my.cfg" stays unchanged.
      			if (attribFile.indexOf(".") == -1)
        			attribFile += ".attr";
      			load(Vega.attribDir + attribFile);
      		}
	}

	public void save(String fileName) {
   		if (Vega.asApplet) return;
   		// A hidden window's text may be stale, so it is first rebuilt from the attributes. A
   		// visible window saves what is shown, including edits not yet applied.
   		if (!getVisible()) getAttr();
   		if (fileName.indexOf(".") == -1) fileName += ".attr";
   		try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName))) {
      			writer.write(textArea.getText());
   		} catch (IOException e) {
      			Vega.errorMsg("Attributes.save: "+ e.getMessage());
   		}
 	}

 	public void save() {
	   	if (Vega.asApplet) return;
	   	FileDialog dialog = new FileDialog(this);
		dialog.setFont(Vega.normalFont);
		dialog.setMode(FileDialog.SAVE);
		dialog.setDirectory(Vega.attribDir);
   		dialog.pack();
   		dialog.show();
   		if (dialog.getFile() != null) {
				attribFile = dialog.getFile();
				attribDir = dialog.getDirectory();
				if (attribFile.indexOf(".") == -1)
		 			attribFile += ".attr";
				save(dialog.getDirectory() + attribFile);
   		}
 	}

 	public void copy() {
   		// Like save, a hidden window copies freshly rebuilt text.
   		if (!getVisible()) getAttr();
   		Vega.attrClipBoard = textArea.getText();
   		Vega.checkEnableDisable();
 	}

 	public void paste() {
   		textArea.setText(Vega.attrClipBoard);
   		putAttr();
 	}

 	public void getAttr() {
   		textArea.setText("");
   		Enumeration e = attributes.getEnumeration();
   		while (e.hasMoreElements()) {
      			String key = (String)e.nextElement();
      			textArea.append(key + "=" + attributes.get(key) + "\n");
   		}
 	}

 	public void putAttr() {
   		// The buffer is captured before clear because clear notifies this observer, and that
   		// rewrites the text area. The extra newline makes the last line get parsed. Lines without
   		// "=" are skipped by change. The final notification re-renders the text from the table, so
   		// rejected lines disappear.
   		String buffer = textArea.getText()+"\n";
   		int indx=0;
   		attributes.clear();
   		while ((indx = buffer.indexOf("\n")) != -1) {
      			String attr = buffer.substring(0,indx).trim();
      			buffer = buffer.substring(indx+1);
      			attributes.change(attr,false);
   		}
		attributes.notifyObservers();
 	}

 	public void setVisible(boolean visible) {
 		// Repeated show or hide calls return early, so enabled controls are refreshed only on a
 		// real change.
 		if (visible == getVisible()) return;
    		super.setVisible(visible);
    		Vega.checkEnableDisable();
 	}

 	public void actionPerformed(ActionEvent event) {
   		Object source = event.getSource();
   		// OK applies and hides, and Apply only applies. Cancel hides without touching the
   		// attributes, and the edited text remains until the next refresh.
   		if (source == okButton) { 
			putAttr(); 
			setVisible(false); 
			return; 
		}
   		if (source == applyButton) { 
			putAttr(); 
			return; 
		}
   		if (source == cancelButton) setVisible(false);
 	}

 	public String toString() {
   		return textArea.getText();
 	}
 	
 	public void update(Observable o, Object arg) {
 		getAttr();
 	}

 	private Attributes attributes;
 	private TextArea textArea;
 	private Button okButton, applyButton, cancelButton;
 	private String attribDir  = Vega.attribDir;
 	private String attribFile;
}
