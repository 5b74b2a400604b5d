/*
 * Shows a read-only text log in a window that is built on first show and reused afterwards. add
 * appends a line; once nrOfLines reaches MAXSIZE, the oldest line is dropped first, so the log
 * keeps at most 200 lines counted by that field. The Clear and Close buttons and the window's
 * close box reach clear and setVisible(false) through the listener methods, and every show or hide
 * calls Vega.checkEnableDisable.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Class for displaying text in a window.
 * The maximum size is limited to 200 lines.
 */
public class Protocol implements ActionListener, WindowListener {
	public final int MAXSIZE = 200;
	public Protocol(String title) {
		name = title;
		textArea = new TextArea("",10,50,TextArea.SCROLLBARS_VERTICAL_ONLY);
		textArea.setFont(Vega.smallFont);
		textArea.setEditable(false);
		nrOfLines = 0;
	}
	public void setFont(Font f) { textArea.setFont(f); }
	public void clear() { 
		textArea.setText("");
		nrOfLines = 0;
	}
	public void removeFirst() {
		int pos = textArea.getText().indexOf("\n");
		// Deletes up to and including the first newline. The count drops even when no newline is
		// found.
		if (pos != -1) textArea.replaceRange("", 0, pos+1);
		if (nrOfLines > 0) nrOfLines--;
	}
	public void add(String s) {
		if (nrOfLines >= MAXSIZE) removeFirst();
		nrOfLines++;
		textArea.append(s + "\n");
		// Scrolls to the newest line only while the window is shown.
		// IllegalComponentStateException from setting the caret is ignored.
		if (frame != null && frame.getVisible()) {
			try {
				textArea.setCaretPosition(textArea.getText().length());
			}
			catch(IllegalComponentStateException exc) {
			}	
		}
	}
	public boolean getVisible() {
		if (frame != null && frame.getVisible()) return true;
		else return false;
	}
	public void setVisible(boolean show) {
		if (show) {
			// The frame, its buttons and the listeners are created only once.
			if (frame == null) {
				frame = new VegaFrame(name);
				frame.addWindowListener(this);
				frame.add(textArea, BorderLayout.CENTER);
				Panel buttonPanel = new Panel();
				buttonPanel.setFont(Vega.bigFont);
				clearButton = new Button("Clear");
				clearButton.addActionListener(this);
				buttonPanel.add(clearButton);
				closeButton = new Button("Close");
				closeButton.addActionListener(this);
				buttonPanel.add(closeButton);
				frame.add(buttonPanel,BorderLayout.SOUTH);
			}
			frame.setVisible(true);
		}
		else if (frame != null) frame.setVisible(false);
		Vega.checkEnableDisable();
	}
	/**
	 * Handles button events.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == clearButton) 
			clear();
		else if (source == closeButton)
			setVisible(false);
	}
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowClosing(WindowEvent e) { setVisible(false); }
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}		
	String name;
	/**
	 * Tracked separately from the text so the line limit can be checked without counting newlines.
	 */
	int nrOfLines;
	TextArea textArea;
	VegaFrame  frame;
	Button clearButton, closeButton;
}
