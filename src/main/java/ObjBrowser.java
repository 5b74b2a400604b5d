/*
 * Implements a three-column object browser window: the left list shows the scene tree, the middle
 * list shows attribute or property names of the selected objects, and the right field and list
 * show and set a value. Control runs left to right: choosing objects rebuilds the middle list, and
 * choosing a name shows its value and the offered choices. Picking a choice or pressing Enter
 * writes back through setValue. Row indices map to objects only through fullNames, while selected,
 * open, curMid and attrMode carry state between rebuilds. updateLists must run setObjList,
 * setMidList, showValue and setValueList in that order, because each reads what the one before it
 * set.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ObjBrowser extends VegaFrame
    implements ActionListener, ItemListener, KeyListener, Observer {

    /**
     * Display text and hashtable key for the scene root, used in place of its real name and full
     * name in objList, fullNames, selected and open.
     */
    private static final String ROOT = "<root>";

    // object attributes
    private List objList = new List(12); // left list
    private Label midLabel = new Label(); // "Attribute" or "Property"
    private List midList = new List(12); // middle list
    private List valueList = new List(10); // right list
    private TextField valueField = new TextField(); // right field

    private ImageButton multiImgBut; // toggles multiple selection in objList

    private Button selectBut    = new Button("Select");
    private Button renameBut    = new Button("Rename");
    private Button cutBut       = new Button("Cut");
    private Button copyBut      = new Button("Copy");
    private Button attrPropBut  = new Button("Properties");
    private Button closeBut     = new Button("Close");

    private Label description = new Label();

    /**
     * True shows entries of the shared attributes table; false shows the object's numeric
     * properties plus "Name".
     */
    private boolean attrMode = true; // are attributes to be handled?

    private Hashtable selected = new Hashtable(); // names of selected objects
    /**
     * Index i holds the full name of objList row i, so both are cleared and filled together and
     * every selected index is resolved through it.
     */
    private Vector fullNames = new Vector(); // fullnames of all obj
    // currently displayed in objectList

    private String curMid; // name of currently shown Attribute/property

    // determines whether an Object in the Object list is displayed expanded
    private Hashtable open = new Hashtable();  //  names of open objects

    private Attributes attributes;
    private Scene scene;
    private ViewWindow viewWin;


    public ObjBrowser(ViewWindow viewWin) {
        super("Object browser");

        setFont(Vega.normalFont);
        this.viewWin = viewWin;
        scene = this.viewWin.getScene();
        // Scene notifications arrive in update, which rebuilds all lists; the lists stay empty
        // until the window is first shown.
        scene.addObserver(this);
        attributes = this.viewWin.board.attributes;

        // lists are not allowed to be empty
        open.put(ROOT,"dummy");
        // Seeding ROOT in open expands the root on the first fill so its children appear, and
        // seeding it in selected makes the root row the first selection.
        selected.put(ROOT,"dummy");

        Panel p = new Panel(new GridBagLayout());
        // The plus and minus buttons are recognised in actionPerformed by their action command,
        // not by reference.
        Misc.addComp(p,new ImageButton(Misc.getImage("plus"),"plus",this,false),1,2,
                     1,1,0,0,5,5,0,5);
        Misc.addComp(p,new ImageButton(Misc.getImage("minus"),"minus",this,false),1,3,
                     1,1,0,0,5,5,5,5);
        multiImgBut = new ImageButton(Misc.getImage("multi"),"multi",this,true);
        Misc.addComp(p,multiImgBut,1,4,1,1,0,0,10,5,5,5);

        Misc.addComp(p, new Label("Object"),2,1,1,1,1,0,5,5,0,5);
        Misc.addComp(p, objList,   2,2,1,3,0,1,5,5,5,5);
        midLabel.setText("Attribute");
        Misc.addComp(p, midLabel, 3,1,1,1,1,0,5,5,0,5);
        Misc.addComp(p,midList,3,2,1,3,0,1,5,5,5,5);
        Misc.addComp(p, new Label("Value"), 4,1,1,1,1,0,5,5,0,5);
        Misc.addComp(p, valueField,4,2,1,1,5,5,5,10);
        Misc.addComp(p, valueList, 4,3,1,2,0,1,5,5,5,10);
        Misc.addComp(p, new HorLine(),1,5,4,1,1,0,5,0,0,0);

        objList.addItemListener( this );
        midList.addItemListener( this );
        valueList.addItemListener( this );
        valueField.addKeyListener( this );

        add(p,"Center");

        p = new Panel();

        p.add(selectBut);
        selectBut.addActionListener(this);
        p.add(renameBut);
        renameBut.addActionListener(this);
        p.add(cutBut);
        cutBut.addActionListener(this);
        p.add(copyBut);
        copyBut.addActionListener(this);
        p.add(attrPropBut);
        attrPropBut.addActionListener(this);
        p.add(closeBut);
        closeBut.addActionListener(this);

        add(p,"South");

        pack();
    }

    // fills the object list
    public void addToObjList(GeomObj obj, String indent) {
        String name = obj.getName();
        String fullName = obj.getFullName(); // name, keyed in hashtables
        if (obj == scene.getRoot()) {
            name = ROOT;
            fullName = name;
        }
        // Returning here also skips the whole subtree of a nameless object, because the recursion
        // below is never reached.
        if (name.length()==0) return; // no nameless objects

        boolean isOpen=false;
        // Only groups with children get a marker or can expand; entries in open for other objects
        // have no effect.
        if (obj instanceof Group && obj.size()!=0) {
            if (open.get(fullName)!=null) {
                isOpen=true;
                name = "+" + name;
            }
            else name = "-" + name;
        }

        objList.addItem(indent+name);
        fullNames.addElement(fullName);

        // Re-selects rows whose full names are in selected, so the selection survives a rebuild.
        if (selected.get(fullName)!=null) {
            objList.select(objList.getItemCount()-1);
        }

        if (isOpen) {
            // recurse
            for (int i=0; i<obj.size(); i++) {
                addToObjList(obj.getChild(i), indent+"  ");
            }
        }
    }

    public void setObjList() {
        Group root = scene.getRoot();

        objList.removeAll();
        fullNames.removeAllElements();
        addToObjList(root, "");

        // If no remembered object is listed any more, for example after a cut or after closing its
        // group, the selection falls back to row 0, which is always the root.
        if (objList.getSelectedItems().length==0) {
            selected.clear();
            selected.put(ROOT,"dummy");
            objList.select(0);
        }
    }

    // The attributes unknown to the objects' class
    final static String[] globAttr = {"visible", "editable",
                                      "color", "bgColor",
                                      "pointSize","lineWidth",
                                      "gridColor", "axesColor",
                                      "domainX", "domainY"};

    /**
     * Collects the union of names over all selected objects as hashtable keys, so duplicates
     * collapse. Rows that don't resolve, and the root row, are skipped. It keeps curMid selected
     * if it is still listed, otherwise it picks the first item, and it sets curMid to null when
     * the list ends up empty.
     */
    public void setMidList() {
        if (attrMode) midLabel.setText("Attribute");
        else midLabel.setText("Property");
        midList.removeAll();

        int[] selIndices = objList.getSelectedIndexes();
        Hashtable h = new Hashtable();

        for (int i=0; i<selIndices.length; i++) {
            GeomObj obj = scene.get((String)fullNames.elementAt(selIndices[i]));
            if (obj==null || obj==scene.getRoot()) continue;
            Vector v;
            if (attrMode) v = obj.attributeList();
            else {
                // "Name" is added once for each non-root object in property mode; with only the
                // root selected, property mode yields an empty list.
                h.put("Name","dummy");
                v = obj.propertyList();
            }
            for (int j=0; j<v.size(); j++) {
                h.put(v.elementAt(j),"dummy");
            }
        }

        // With only the root selected in attribute mode, the global attributes are offered;
        // currentValue and setValue then use the bare attribute name as the key.
        if (h.size()==0 && attrMode) {
            for (int i=0; i<globAttr.length; i++) h.put(globAttr[i],"dummy");
        }

        // h is put into a String array ...
        String[] s = new String[h.size()];
        Enumeration e = h.keys();
        int i = 0;
        while (e.hasMoreElements()) {
            s[i++] =  (String)e.nextElement();
        }

        // ... and sorted
        if (s.length>0) {
            // Exchange sort by String.compareTo, so uppercase letters sort before lowercase. For a
            // Point in property mode, {"Y","Name","X"} becomes Name, X, Y.
            for (int j=0; j<s.length-1; j++) {
                for (int k=j+1; k<s.length; k++) {
                    if (s[j].compareTo(s[k])>0) {
                        String tmp = s[k]; s[k] = s[j]; s[j] = tmp;
                    }
                }
            }
        }

        // now fill the midList
        for (int j=0; j<s.length; j++) {
            String mid = s[j];
            midList.addItem(mid);
            if (mid.equals(curMid)) {
                midList.select(midList.getItemCount()-1);
            }
        }

        if (midList.getItemCount()==0) {
            curMid = null;
            return;
        }

        // No row was re-selected because the previous curMid is not in the new list.
        if (midList.getSelectedIndex()==-1) {
            midList.select(0);
        }
        curMid = midList.getSelectedItem();
    }


    // returns text of right part
    String currentValue() {
        // Returns "" unless exactly one object is selected, so multi-selection shows an empty
        // field.
        if (selected.size() != 1) return "";
        int index = objList.getSelectedIndex();
        if (index==-1) return "";

        String fullName = (String)fullNames.elementAt(index);

        GeomObj obj = scene.get(fullName);
        // The ROOT key is a display name, so the root object is assigned directly rather than
        // looked up.
        if (fullName.equals(ROOT)) obj = scene.getRoot();

        if (obj==null) return "";
        if (attrMode) {
            // the attribute might be set individually in attributes
            String value;
            if (obj == scene.getRoot()) value = attributes.get(curMid);
            else value=attributes.get(fullName+"."+curMid);
            if (value==null) value= "<default>";
            return value;
        }
        if (curMid==null) return "";
        if (curMid.equals("Name")) return obj.getName();
        return Misc.roundStr(obj.getProperty(curMid),3);
    }


    // assigns the right part
    public void showValue() {
        String s = currentValue();
        // An unset attribute shows as an empty field, and setValue ignores "", so pressing Enter
        // on it changes nothing.
        if (s.equals("<default>")) s="";
        valueField.setText(s);
    }

    // the values for the right part are determined by the type
    final static String[] defaultVal = {"<default>"};
    /**
     * Every table starts with "<default>"; choosing it makes setValue store null, which clears the
     * setting.
     */
    final static String[] boolVal = {"<default>", "true", "false"};
    final static String[] ptSizeVal = {"<default>",
                                           "0", "1", "3", "5", "7", "9", "11", "13"};
    final static String[] lnWidthVal = {"<default>",
                                            "0", "1", "2", "3", "4", "6", "8", "10"};
    final static String[] fontNameVal = {"<default>",
                                             "SansSerif", "Serif", "Courier"};
    final static String[] fontSizeVal = {"<default>",
                                             "8", "10", "12", "14", "16", "18", "24"};
    final static String[] alignmentVal = {"<default>",
                                              "left", "center", "right"};

    final static String[] fontStyleVal =
        {"<default>", "bold", "italic"};

    final static String[] colorVal =
        {"<default>",
         "black", "gray", "blue", "green", "magenta", "red", "orange", "yellow",
         "white"};

    final static String[] layerVal =
        {"<default>", "-1", "1", "2", "3", "5", "10"};


    /**
     * Property mode offers no choices. In attribute mode, the table is picked by
     * Attributes.getType(curMid), and a type without a table offers only "<default>". The entry
     * equal to currentValue is highlighted: a color set to "red" selects row 6, and an unset one
     * selects row 0.
     */
    public void setValueList() {
        if (!attrMode) {
            valueList.removeAll();
            return;
        }

        String type = Attributes.getType(curMid);
        String[] s;

        valueList.removeAll();
        if (type.equals("boolean")) s = boolVal;
        else if (type.equals("pointSize")) s=ptSizeVal;
        else if (type.equals("lineWidth")) s=lnWidthVal;
        else if (type.equals("color")) s=colorVal;
        else if (type.equals("layer")) s=layerVal;
        else if (type.equals("font")) s=fontNameVal;
        else if (type.equals("fontSize")) s=fontSizeVal;
        else if (type.equals("style")) s=fontStyleVal;
        else if (type.equals("alignment")) s=alignmentVal;
        else s=defaultVal; // default

        if (valueList.getSelectedIndex()!=-1) {
            valueList.deselect(valueList.getSelectedIndex());
        }

        for (int i=0; i<s.length; i++) {
            valueList.addItem(s[i]);
            if (s[i].equals(currentValue())) {
                valueList.select(i);
            }
        }

    }

    public void updateLists() {
        // The inherited visible flag suppresses rebuilding while hidden; setVisible(true) rebuilds
        // instead.
        if (!visible) return;
        // The lists are hidden while they are refilled and shown again once they are complete.
        objList.setVisible(false);
        midList.setVisible(false);
        valueList.setVisible(false);
        setObjList();
        setMidList();
        showValue();
        setValueList();
        objList.setVisible(true);
        midList.setVisible(true);
        valueList.setVisible(true);
    }


    /**
     * Rebuilds selected from the rows the user has highlighted, through fullNames.
     */
    public void getSelectionFromList()  {
        selected.clear();
        int[] selIndices = objList.getSelectedIndexes();
        for (int i=0; i<selIndices.length; i++) {
            selected.put(fullNames.elementAt(selIndices[i]), "dummy");
        }
    }

    public void setVisible(boolean b) {
        // Repeated calls with the same state don't rebuild; showing the window rebuilds because
        // scene changes were ignored while it was hidden.
        if (b == getVisible()) return;
        super.setVisible(b);
        if (b) updateLists();
        viewWin.checkEnableDisable();
    }


    // selects all objects selected in the list on the board
    public void selectOnBoard() {
        Board board = viewWin.board;
        board.unselectAll();

        int[] selIndices = objList.getSelectedIndexes();
        for (int i=0; i<selIndices.length; i++) {
            String fullName = (String)fullNames.elementAt(selIndices[i]);
            GeomObj obj=null;
            if (fullName.equals(ROOT)) obj = scene.getRoot();
            else obj = scene.get(fullName);
            if (obj!=null) board.select(obj, false);
        }
        board.change(true);
    }


    public void copyCutCmd(boolean asCut) {
        // The list selection is pushed to the board before delegating, so the view window's
        // command receives the objects chosen here.
        selectOnBoard();
        viewWin.copyCutCmd(asCut);

        if (asCut) setObjList(); // otherwise redraw is automatic
    }


    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==selectBut) {
            selectOnBoard();
        }
        else if (e.getSource()==renameBut) {
            selectOnBoard();
            viewWin.groupCmd(); // force group name entry -> rename
        }
        else if (e.getSource()==cutBut) {
            copyCutCmd(true);
        }
        else if (e.getSource()==copyBut) {
            copyCutCmd(false);
        }
        else if (e.getSource()==attrPropBut) {
            // Toggles the mode; the button label names the mode that the next press switches to.
            attrMode = !attrMode;
            if (attrMode) attrPropBut.setLabel("Properties");
            else attrPropBut.setLabel("Attributes");
            updateLists();
        }
        else if (e.getSource()==closeBut) {
            setVisible(false);
        }
        else if (e.getSource()==multiImgBut) {
            // This source check comes before the action-command check, so the "multi" command
            // never reaches the plus/minus branch.
            objList.setMultipleMode(multiImgBut.getSelected());
        }
        else if (e.getActionCommand().equals("plus") ||
                 e.getActionCommand().equals("minus")) {
            // Plus adds the selected rows' full names to open, and minus removes them; the list is
            // then rebuilt with the changed expansion.
            int[] selIndices = objList.getSelectedIndexes();
            for (int i=0; i<selIndices.length; i++) {
                if (e.getActionCommand().equals("plus")) {
                    open.put(fullNames.elementAt(selIndices[i]), "dummy");
                }
                else {
                    open.remove(fullNames.elementAt(selIndices[i]));
                }
            }
            setObjList();
        }
    }


    // acts on setting a new value in right part
    public void setValue(String s) {
        // Empty text is ignored; to restore a default, pick or type "<default>".
        if (s.equals("")) return;
        if (attrMode) {
            if (s.equals("<default>")) s=null;
            int[] selIndices = objList.getSelectedIndexes();
            for (int i=0; i<selIndices.length; i++) {
                String fullName = (String)fullNames.elementAt(selIndices[i]);
                // The same key scheme as currentValue: a bare name for the root, and full name
                // plus dot plus name for anything else. Each selected row is written.
                if (fullName.equals(ROOT)) {
                    attributes.change(curMid, s);
                }
                else attributes.change( fullName + "."+curMid, s);
            }
            return;
        }
        if (curMid == null) return;

        // others than Name can be set for multiselection
        int[] selIndices = objList.getSelectedIndexes();
        // Renaming several objects to one name is refused; other properties apply to each selected
        // object.
        if (curMid.equals("Name") &&  selIndices.length>1) return;

        for (int i=0; i<selIndices.length; i++) {
            String fullName = (String)fullNames.elementAt(selIndices[i]);
            GeomObj obj = scene.get(fullName);
            if (obj!=null) {
                if (curMid.equals("Name")) {
                    obj.setName(s);
                }
                else {
                    try {
                        // Text that is not a number leaves that object unchanged without any
                        // message.
                        double val = Double.valueOf(s).doubleValue();
                        if (obj!=null) obj.setProperty(curMid, val);
                    } catch (NumberFormatException e) { }
                }
            }
            scene.change(true);
            // A rename changes the row text, so the object list is rebuilt.
            if ("Name".equals(curMid)) setObjList();
        }
    }


    /**
     * A selection change in the object list refreshes the middle and right parts in order.
     * Deselect events from the other two lists are ignored, so only a new choice acts.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource()==objList) {
            getSelectionFromList();
            setMidList();
            showValue();
            setValueList();
        }
        else if (e.getSource()==midList) {
            if (e.getStateChange()==ItemEvent.DESELECTED) return;
            curMid = midList.getSelectedItem();
            showValue();
            setValueList();
        }
        else if (e.getSource()==valueList) {
            if (e.getStateChange()==ItemEvent.DESELECTED) return;
            setValue(valueList.getSelectedItem());
            showValue();
        }
    }


    public void keyPressed(KeyEvent e) {
    }
    public void keyReleased(KeyEvent e) {
    }
    // sets the new value from the right field
    public void keyTyped(KeyEvent e) {
        // Only Enter commits the field, and it then refreshes the field and the choice list from
        // the stored value.
        if (e.getSource()==valueField && e.getKeyChar()=='\n') {
            setValue(valueField.getText());
            showValue();
            setValueList();
        }
    }


    // reaction on changes of the scene ...
    public void update(Observable o, Object arg) {
        updateLists();
    }

}
