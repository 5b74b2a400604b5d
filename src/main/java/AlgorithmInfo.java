/*
 * Reads an algorithm's self-description over its connection and turns it into an info window whose
 * buttons let the user choose which input requirement to draw next. The constructor sends "info"
 * and parses the reply until "EOT". Plain lines become description text, an "INPUT" block fills
 * the requirement list and an "ATTRIBUTES" block feeds the board's attributes, each block ending
 * at "EOP". The index reqSelected ties the selected window button to an entry of the requirement
 * list, and process and processExisting use it to rename a drawn or picked object to that
 * requirement's name.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class AlgorithmInfo implements ActionListener, WindowListener {
  	
  	// Constructor
  	public AlgorithmInfo(ViewWindow viewWin) {
    		this.viewWin = viewWin; 
    		alg = this.viewWin.getAlgorithm();
    		// A failed handshake does not throw; it only marks the algorithm's status as ERROR, so
    		// callers must check that status.
    		if (!receiveInfo()) alg.status = Algorithm.ERROR;
  	}
  
  	// Free resources before algorithm is destructed.
  	public void finalize() {
	    	// Hiding through setVisible(false) also clears any selected requirement button.
	    	setVisible(false);
  	}
  
  	// receives input information containing specification of all graphics objects of
  	// the algorithm and stores it in internal vector requirements
  	public void receiveInput() {		
	    	String buf;
	    	do {
	      		buf = alg.receiveLine().trim();
	      		if (!buf.equals("EOP")) {
				// extract description for that requirement
				ReqObj req = new ReqObj();
				int i;
				// Each line has the form "<type>[s] [name] [: description]". For example, "points
				// P : start points" gives desc "start points" and leaves "points P"; the type
				// "points" ends in s, so it becomes multiple "point"; the rest "P" becomes
				// fullName.
				if ((i=buf.indexOf(":"))!= -1) {
					req.desc = buf.substring(i+1).trim();
					buf = buf.substring(0,i).trim();
				}
				// get first word which denotes the requirement type
				int spc = buf.indexOf(" ");
				if (spc==-1) spc = buf.length();
				String reqType = buf.substring(0,spc).trim();
				// is the object a multiple?
				if (reqType.endsWith("s")) {
					req.multiple = true;
					reqType = reqType.substring(0,reqType.length()-1);
				}
				// Only the first word after the type is used as the name; any further words are
				// dropped.
				if (spc < buf.length())
					buf = buf.substring(spc+1).trim();
				else buf = "";
				// try to find the found out required type
				req.setType(reqType);
				// Unknown types are reported and not stored, so only recognised requirements get a
				// button in the info window.
				if (req.type==ReqObj.UNKNOWN)
					Vega.errorMsg("Unknown requirements type: "+reqType);
		  		else { 
		  			// if there is some more information in buffer
					// then it must be the name for that object
				 	if (buf.length()>0) {
						int space = buf.indexOf(" ");
						if (space==-1) space = buf.length();
						String name = buf.substring(0,space).trim();
						if (space < buf.length()) 
							buf = buf.substring(space+1).trim();
						else buf="";
						req.fullName = name;	
				 	}
		   			requirements.addElement(req);
				}
	      		}	      
	    	} while (!buf.equals("EOP"));
  	}

  	/**
  	 * Every line up to "EOP" is consumed even when Vega.receiveAttributes is off, so the stream
  	 * stays in step. Each line is applied without notifying, and observers are told once at the
  	 * end.
  	 */
  	public void receiveAttributes() {
    		String buf;
    		do {
      			buf = alg.receiveLine().trim();
      			if (!buf.equals("EOP")) 
				if (Vega.receiveAttributes) 
					viewWin.board.attributes.change(buf,false);
    		} while (!buf.equals("EOP"));
    		if (Vega.receiveAttributes)
			viewWin.board.attributes.notifyObservers();
  	}
  	
  	// Requests info about the algorithm and reads its description,
  	// input requirements and attributes
  	public boolean receiveInfo() {
	    	String buf;
	    	alg.sendLine("info");
	    	// The first reply must be exactly "OK", with no trimming. Any other reply clears the
	    	// connection's algorithm reference and is shown as the error text.
	    	buf = alg.receiveLine();
	    	if (!buf.equals("OK")) {
	      		viewWin.connection.algorithm = null;
	      		Vega.errorMsg("Receive algorithm info:  "+buf); 
	      		return false; 
	    	}
	    	// "INPUT" and "ATTRIBUTES" hand control to the block readers, which return after their
	    	// own "EOP"; every other line up to "EOT" is kept as description.
	    	do {
	      		buf = alg.receiveLine().trim();
	      		if (!buf.equals("EOT")) {
				if (buf.equals("INPUT")) 
		  			receiveInput();		  
				else if (buf.equals("ATTRIBUTES")) 
					receiveAttributes();
				else description.addElement(buf); 
	      		}
	    	} while (!buf.equals("EOT"));
	    	return true;
  	}

  	public boolean checkInput() {
		return true;
  	}
  	
  	public int reqSize() {
  		return requirements.size();
  	}
  	  		
  	public ReqObj reqObjAt(int i) {
  		return (ReqObj)requirements.elementAt(i);
  	}
  	
  	public boolean isPolyPoint() {
    		// reqSelected is -1 when no requirement button is pressed.
    		if ((reqSelected != -1) &&
			(reqObjAt(reqSelected).type == ReqObj.POLYPOINT))
      			return true;
    		else return false;
  	}
  
  	public boolean isSomePoint() {
    		if ((reqSelected != -1) &&
			(reqObjAt(reqSelected).type == ReqObj.SOMEPOINT))
      			return true;
    		else return false;
	}
  
  	/**
  	 * For a single requirement named P, the old object "<inputGroup>.P" is removed, or only
  	 * unlabelled when removePrevious is false, and the new object is named "P". For a multiple
  	 * requirement the new object is named "P." with a trailing dot, and older objects are left
  	 * alone.
  	 */
  	public void process(Scene scene, GeomObj obj, boolean removePrevious) {
    		if (reqSelected == -1) return;
    		ReqObj reqObj = reqObjAt(reqSelected);
    		if (!reqObj.isGeom()) return;
    		if (!reqObj.multiple) {
			// remove the previous object in case there was one
			if (removePrevious) 
				scene.remove(Vega.inputGroup+"."+reqObj.fullName);
			else scene.unlabel(Vega.inputGroup+"."+reqObj.fullName);
    		}
		// rename the newly created object to the requirement name
		if (reqObj.multiple) obj.setName(reqObj.fullName+".");
    		else obj.setName(reqObj.fullName);
  	}
  
  	public void process(Scene scene, GeomObj obj) {
    		process(scene, obj, true);
  	}
  
  	/**
  	 * Accepts an already existing object only for a single geometric requirement whose type it
  	 * matches. The extra instanceof exclusions keep a segment requirement from taking a ray and a
  	 * ray requirement from taking a line. POLYPOINT has no case, so it is always refused. A match
  	 * keeps the previous object and only unlabels it.
  	 */
  	public boolean processExisting(Scene scene, GeomObj obj) {
    		if (reqSelected == -1) return false;    
    		ReqObj reqObj = reqObjAt(reqSelected);
    		if (!reqObj.isGeom()) return false;
    		if (reqObj.multiple) return false;
		boolean ok = false;
    		switch (reqObj.type) {
      			case ReqObj.POINT:
				ok = (obj instanceof Point);
				break;
      			case ReqObj.SOMEPOINT:
				ok = (obj instanceof Point);
				break;
      			case ReqObj.SEGMENT:
				ok = (obj instanceof Segment) && !(obj instanceof Ray);
				break;
	  		case ReqObj.LINE:
				ok = (obj instanceof Line);
				break;
      			case ReqObj.RAY:
				ok = (obj instanceof Ray) && !(obj instanceof Line);
				break;
      			case ReqObj.RECTANGLE:
				ok = (obj instanceof Rectangle);
				break;
      			case ReqObj.POLYGON:
				ok = (obj instanceof Polygon);
				break;
		}
    		if (!ok) return false;
    		process(scene, obj, false);
    		return true;
  	}  
  
  	// show or hide the info window
  	public void setVisible(boolean visible) {
    		if (visible) {
      			// The frame is built once, so description or requirement changes made after the
      			// first show are not displayed. Button i gets the command "req"+i, so button
      			// numbers equal requirement indices.
      			if (frame == null) {
				frame = new VegaFrame(alg.name+" - info");
				frame.addWindowListener(this);
				ib = new ImageBar(this);
				ib.setInsets(5,5,5,0);	
				for (int i=0;i < description.size();i++) 
					ib.addLabel((String)description.elementAt(i),
					3,ImageBar.NEWLINE);
				ib.addLabel("Input requirements",3,ImageBar.BOLD|ImageBar.NEWLINE);
				if (reqSize()==0) { 
					ib.addLabel("The algorithm has specified no requirements.",
						ImageBar.SPACE);
				}
				for (int i=0;i<reqSize();i++) {
					// Show the requirement description.
					ReqObj reqObj = reqObjAt(i);
					ib.addLabel(reqObj.typeDescription(),ImageBar.SPACE);
					ib.addButton(reqObj.getButton(),ImageBar.SELECTABLE|ImageBar.SPACE,"req"+i);
					ib.addLabel(reqObj.desc, ImageBar.NEWLINE);
				}
				frame.add(ib, BorderLayout.CENTER);
			}
			frame.setVisible(true);	
        	}
        	else {
	      		// Hiding also releases the selected requirement.
	      		unselect();
			if (frame != null) frame.setVisible(false);
        	}
  	}

  	public boolean getVisible() {
    		if ((frame != null) && (frame.getVisible()))
      			return true;
    		else return false;
  	}

  	public void unselect() {
		// Without a frame no button exists to deselect.
		if (frame==null) return;
    		if (reqSelected == -1) return;
    		ib.setSelected(reqSelected,false);
    		reqSelected = -1;
  	}
  
  	public void editNonGeomObj (String name) {
    		Scene scene = alg.win.getScene();
    		NonGeomObj o = scene.getNonGeomObj(name);
    		if (o == null) {
      			o = new Text(name);
      			scene.nonGeomObjects.addElement(o);
    		}
    		o.edit(alg.win);
  	}
  
  	// Clicking on the button selects one of the free objects and enters
  	// into corresponding drawing mode
  	public void actionPerformed(ActionEvent event) {
    		String command = event.getActionCommand();
    		// Clicking the pressed button toggles it off. Clicking another one moves the selection
    		// to it before the drawing mode is chosen.
    		int buttonNr = ib.getButtonNr(command);
    		if (buttonNr == -1) return;
    		if (buttonNr == reqSelected) {
      			unselect();
      			return;
    		}
    		else {
      			if (reqSelected!=-1) ib.setSelected(reqSelected,false);
      			ib.setSelected(buttonNr, true);
      			reqSelected = buttonNr;
    		}
    		// Turn on the corresponding drawing option in the tool panel.
    		int option = -1;
    		// The option values are tool panel draw-mode indices. TEXT opens an editor for the
    		// named text object and clears the selection at once, so option stays -1. It also
    		// stays -1 for any unlisted type, which leaves the tool panel untouched.
    		switch(reqObjAt(buttonNr).type) {
	      		case ReqObj.POINT:
			case ReqObj.SOMEPOINT:
				option = 0; 
				break;	      		
	      		case ReqObj.POLYPOINT:
				option = 0; 
				break;  
	      		case ReqObj.SEGMENT:
				option = 1;    
				break;
	      		case ReqObj.LINE:
				option = 2;       
				break;
	      		case ReqObj.RAY:
				option = 3;        
				break;
	      		case ReqObj.RECTANGLE:
				option = 4;  
				break;
	      		case ReqObj.POLYGON:
				option = 6;    
				break;
	      		case ReqObj.TEXT:
				editNonGeomObj(reqObjAt(buttonNr).fullName);
				ib.setSelected(buttonNr,false);
				reqSelected = -1;
				break;
	    	}
		if (option != -1) Vega.toolPanel.setDrawMode(option, true);
  	}
  	
	public void windowActivated(WindowEvent x) {}
	
  	public void windowClosed(WindowEvent e) {}

  	/**
  	 * Closing hides the window, which also unselects, and then refreshes the application's enabled
  	 * controls.
  	 */
  	public void windowClosing(WindowEvent e) { 
    		setVisible(false); 
    		Vega.checkEnableDisable();
  	}
  
  	public void windowDeactivated(WindowEvent e) {}

  	public void windowDeiconified(WindowEvent e) {}

  	public void windowIconified(WindowEvent e) {}

  	public void windowOpened(WindowEvent e) {}
  
  	/**
  	 * Description lines in the order they were received.
  	 */
  	private Vector description = new Vector();
  	/**
  	 * Requirements in the order they were received; each index is also that requirement's button
  	 * number.
  	 */
  	private Vector requirements = new Vector();
  	
  	private ViewWindow viewWin;
  	private Algorithm alg;
  	private VegaFrame frame;
  	private ImageBar ib;
  	// currently selected input requirement (with drawing button pushed)
  	private int reqSelected = -1;    	
}
