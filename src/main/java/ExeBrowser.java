/*
 * Shows the steps of a run as an indented tree in an AWT list. The rows and the steps vector are
 * rebuilt together, so a row index is also an index into steps. The open table records which steps
 * are expanded. The plus and minus buttons expand or collapse the selected step and rebuild the
 * list. Selecting a row makes that step the run's current step, and every change notified by the
 * run rebuilds the list.
 */
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

// Browser for the execution steps of a run
public class ExeBrowser extends VegaFrame implements ActionListener,ItemListener,Observer
{
	private ViewWindow viewWin;
	private Run run;
	private Hashtable open=new Hashtable();		// contains open steps
	private List stepList;
	private Vector steps=new Vector();			// contains pointers to steps
	private Step selectedStep;


	public ExeBrowser(ViewWindow vWin)
	{
		super("Execution browser");
		setFont(Vega.normalFont);
		viewWin=vWin;
		run=viewWin.run;
		run.addObserver(this);

		setLayout(new GridBagLayout());
		ImageButton plus=new ImageButton(Misc.getImage("plus"),"plus",this,false);
		Misc.addComp(this,plus,1,1,1,1,0.0,0.0,5,5,0,5);
		ImageButton minus=new ImageButton(Misc.getImage("minus"),"minus",this,false);
		Misc.addComp(this,minus,1,2,1,1,0.0,0.0,5,5,5,5);

		stepList=new List(12){
			public Dimension getPreferredSize() {return new Dimension(300,250);}
			public Dimension getMinimumSize() {return getPreferredSize();}
		};
		stepList.addItemListener(this);
		Misc.addComp(this,stepList,2,1,1,2,.5,.5,5,5,5,5);
		setSize (200,100);
	} //constructor

	// Make the list component show the steps if they're not collapsed
	public void addToList(Step step,String indent)
	{
		StringBuffer item=new StringBuffer();
		item.append(String.valueOf(step.seqNo));
		// Pads the sequence number to a fixed column: seqNo 7 has length 1, so 2*(5-1)=8 blanks
		// follow it.
		item.append("           ".substring(0,2*(5-item.length())));
		item.append(indent);
		boolean isOpen=false;
		if (step.firstChild!=null)
		{
			if (open.get(step)!=null)
			{item.append("+"); isOpen=true;}
			else
			{item.append("-");}
		}
		else item.append("  ");
		item.append(step.getName());
		stepList.addItem(item.toString());
		steps.addElement(step);
		if (step==selectedStep) stepList.select(stepList.getItemCount()-1);

		// Children of an expanded step are listed first with deeper indentation, then the walk
		// goes on to siblings; it stops at a next step whose level differs.
		if (isOpen)
			addToList(step.firstChild,indent+"    ");
		if (step.next!=null && step.next.level==step.level)
			addToList(step.next,indent);
	} //addToList

	public void updateList()
	{
		// The selected step is remembered before the rows are cleared, so that addToList can
		// select it again after the rebuild.
		selectedStep=null;
		int sel=stepList.getSelectedIndex();
		if (sel!=-1) selectedStep=(Step)steps.elementAt(sel);
		stepList.setVisible(false);
		stepList.removeAll();
		steps.removeAllElements();
		if (run.firstStep!=null) addToList(run.firstStep,"");
		stepList.setVisible(true);
	} //updateList

	public void showStep(Step step)
	{
		if (steps.size()==0 || step==null || !isVisible()) return;
		int stepNo;
		// Picks the first row whose seqNo is not below the target, and steps back one if it
		// overshoots. For rows with seqNos 1, 2 and 5 and a hidden step 3, this selects the row
		// with seqNo 2.
		for (stepNo=0;stepNo<steps.size();stepNo++)
			if (((Step)steps.elementAt(stepNo)).seqNo>=step.seqNo) break;
		if (stepNo>=steps.size() || ((Step)steps.elementAt(stepNo)).seqNo>step.seqNo) stepNo--;
		stepList.select(stepNo);
	} //showStep

	public void setVisible(boolean f)
	{
		// Only a real change of visibility rebuilds the list and syncs it to the run's current
		// step.
		if (f==getVisible()) return;
		super.setVisible(f);
		if (f)
		{
			updateList();
			showStep(run.currentStep);
		}
		viewWin.checkEnableDisable();
	} //setVisible

	//--- Interface implementations
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("plus") ||
			event.getActionCommand().equals("minus"))
		{
			int stepNo=stepList.getSelectedIndex();
			if (stepNo==-1) return;
			if (event.getActionCommand().equals("plus"))
				open.put(steps.elementAt(stepNo),"dummy");
			else open.remove(steps.elementAt(stepNo));
			updateList();
		}
	} //actionPerformed

	public void itemStateChanged(ItemEvent event)
	{
		if (event.getSource()==stepList)
		{
			int stepNo=stepList.getSelectedIndex();
			// Clicks are ignored while the run is playing.
			if (stepNo==-1 || run.isPlaying()) return;
			run.currentStep=(Step)steps.elementAt(stepNo);
			run.showCurrentStep();
			viewWin.checkEnableDisable();
		}
	} //itemStateChanged

	public void update(Observable obs,Object obj) {updateList();}
} //ExeBrowser
