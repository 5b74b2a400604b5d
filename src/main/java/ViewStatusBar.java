/*
 * Shows three labels in the view window's status bar: the pointer's board coordinates, the class
 * and full name of the object under it, and the current step numbers.
 */
import java.awt.Label;

public class ViewStatusBar extends StatusBar {
  Label
    label, // coordinates
    name, // type and full name of current object (if any)
    step;  // information on steps

  public ViewStatusBar(ViewWindow vW) {
    super(vW, true);
    setFont(Vega.normalFont);
    // The blank initial text gives the label a non-zero preferred width before any coordinates are
    // shown.
    label= new Label("               ", Label.LEFT); addLabel(label, 0.15);
    name= new Label();addLabel(name,  0.5);
    step= new Label(); addLabel(step,  0.15);
  }

  public void showBoardInfo(double x, double y, GeomObj p) {
    String xStr=Misc.roundStr(x,3), yStr=Misc.roundStr(y,3);
    String objName="";
    if (p!=null) {
      objName+=p.className();
      if (p.getFullName().length()>0)
        objName+=" "+ p.getFullName();
    }
    label.setText("("+xStr+","+yStr+")");
    // The name label is set only when the text differs, so moving over the same object leaves it
    // untouched.
    if (!name.getText().equals(objName))
      name.setText(objName);
    validate();
  }

  public void showStepInfo(Step current, Step xStep, Step newXStep) {
    // Example: current 5 with newXStep null and xStep 7 shows "Step 5 [7]"; with newXStep 8 it
    // shows "Step 5 (8)". xStep must be non-null when newXStep is null.
    if (current==null)
      step.setText("");
    else if (newXStep==null)
      step.setText("Step "+ current.seqNo +" ["+ xStep.seqNo +"]");
    else
      step.setText("Step "+ current.seqNo +" ("+ newXStep.seqNo +")");
  }

  /**
   * Empties only the coordinates; the name and step labels keep their text.
   */
  public void clear() {
    label.setText(""); validate();
  }
}
