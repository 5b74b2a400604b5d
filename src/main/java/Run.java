import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observable;

/**
 * Keeps track of algorithm runs & linked list of Step objects.
 */
public class Run extends Observable
{
   public ViewWindow viewWin;          // views this Run
   public Step firstStep,lastStep,     // ends of linked list of steps.
               currentStep;            // current step shown

   public Protocol stepDesc;           // window for step description
   public ControlPanel controlPanel;   // control buttons of viewWin
   public Visualizer visualizer;       // show current step on demand
   public Receiver receiver;           // reads data from input stream

   /** Creates a view for a Run in the ViewWindow win */
   public Run(ViewWindow win)
   {
	   viewWin=win; win.run=this;
	   controlPanel=new ControlPanel(win);
	   stepDesc=new Protocol("Step description");
	   stepDesc.setFont(Vega.bigFont);
   }

   public void finalize()
   {
	   if (controlPanel!=null) controlPanel.setVisible(false);
	   if (stepDesc!=null) stepDesc.setVisible(false);
   }

   public void change(boolean arrangeViews)
   {
	   // The change is always marked, but observers hear of it only when arrangeViews is set; a
	   // later change(true) reports earlier unreported changes too.
	   setChanged();
	   if (arrangeViews) notifyObservers();
   }

   /** Throws away given run. */
   public void clear()
   {
      if (firstStep!=null) 
         firstStep.removeAll();  // frees memory
      firstStep=lastStep=currentStep=null;    // => viewers will clear 
      change(true);                           // => now a viewWin has no scene 
   }
   
   /** Reads a list Step objects into this Run by connecting to the server.
       The readLevel specifies how much of the run has to be read, the
       visuLevel specifies how much of the run to be visualized.
    <p> If stepByStep, we stop at the first step read, otherwise
	   we visualize the algorithm run. */
   public void startRealRun(boolean stepByStep)
   {
	   // check connection

	   endRun();
       Connection con=viewWin.connection;
	   if (con==null) return;

	   // send input objects to server
      
	   if (!con.sendScene()) {
		   InputDialog.error("Could not send input data",viewWin);
		   return;
	   }

	   // send command to server (level to read)

      con.sendLine("run "+readLevel);

	   // read answer to command

	   String reply=Misc.receiveLine(con.in);
	   // Only the exact reply "OK" continues; anything else, including null, is shown as an error.
	   if (reply==null || !reply.equals("OK")) 
	   {
		   InputDialog.error(reply,viewWin);
		   return;
	   }

	   // server is running & should send its results now

	   startRun(con.in,true,stepByStep);
   }

   /** Reads a list Step objects from file 'fname' into this Run.
       The level is currently ignored.
	   If stepByStep, we stop at the first step read, otherwise
	   we visualize the algorithm run. */
   public void startLoadedRun(String fname, boolean stepByStep)
   {
	   endRun();
	   BufferedReader reader=null;
	   // Scene file name comes from the run file name, e.g. "run.txt" gives "run.scene" and "run"
	   // gives "run.scene".
	   int i=fname.lastIndexOf(".");
	   String sname;
	   if (i==-1) sname=fname+".scene";
	   else sname=fname.substring(0,i)+".scene";
	   try {
	      viewWin.getScene().load(sname,null);
		  reader=Misc.getReader(fname);
	   }
	   catch (IOException e) {
		   Vega.errorMsg(e.toString());
		   return;
	   }
	   startRun(reader,false,stepByStep);                  // start reading steps
   }

   /** Starts a run, i.e a receiver that constructs the
	   list of steps and a visualizer that activates single steps. 
	   If realRun, we have a real run, otherwise a loaded run. */
   public void startRun(BufferedReader in, boolean realRun, boolean stepByStep)
   {
	   // Must run before clear so the previous run's output survives under a numbered group name.
	   renameOutputGroup();           // hide output from last run
       if (Vega.autoShowControl) controlPanel.setVisible(true);
       clear();
	   // Set before the threads start, so they see an active run.
	   active=true;
	   receiver=new Receiver(this,in,realRun);         // start reading steps
	   visualizer=new Visualizer(this,stepByStep);           // start visualizing steps
   }

   /** Writes the list of Step objects reachable from this Run
	   object to the file fname. */
   public void save(String fname) throws IOException
   {
      // Nothing is written while no run is active.
      if (!active) return;         // do not write anything else :-))
	  int i=fname.lastIndexOf(".");
      String sname;
      if (i==-1) sname=fname+".scene";
	  else sname=fname.substring(0,i)+".scene";
	  try {
	     viewWin.getScene().save(sname,viewWin.board.attributes,false);
	  }
	  catch (IOException e) {
		  Vega.errorMsg(e.toString());
		  return;
	  }
	  try (BufferedWriter writer = new BufferedWriter(new FileWriter(fname))) {
	     // The scene goes to a separate file without the output group; the step file ends with an
	     // "EOT" line.
	     if (firstStep!=null) firstStep.writeRecursive(writer);
	     writer.write("EOT\n");
	  }
   }
   
   /** Renames the output group to the output group name followed by
       the first free number i. */
   public void renameOutputGroup()
   {
	   GeomObj defObj=viewWin.getScene().get(Vega.outputGroup);
	   if (defObj==null || !(defObj instanceof Group)) 
           return;
	   // Picks the first unused suffix: with G1 and G2 taken, group G becomes G3.
	   int i=1;
	   while (viewWin.getScene().get(Vega.outputGroup+i)!=null) i++;
	   viewWin.renameGroup(Vega.outputGroup,Vega.outputGroup+i);
   }

   /** Stops all threads reading and visiualizing steps. */
   public void stopThreads()
   {
	   if (visualizer!=null) 
	   {
		   visualizer.end();visualizer=null;
	   }
	   if (receiver!=null) 
	   {
		   receiver.end();receiver=null;
	   }
   }

   /** Ends a run that is currently taking place. */
   public void endRun()
   {
      // No-op when no run is active, so callers may always call it first.
      if (!active) return;
	  // Threads are stopped before the step list is thrown away.
	  stopThreads();                 // stop threads if necessary
      clear();                       // throw away steps
      viewWin.getScene().remove(Vega.outputGroup);        // remove output
      active=false;                  // run not active
      updateStatus();
   }

   /** Asks the user for execution options. */
   public void setExeOptions()
   {
	   InputDialog ad=InputDialog.get("ExeOptions",viewWin,
		                         "OK|Cancel");
       ad.setTitle("Execution options"); 
       ad.setInt("Transmission level",readLevel);
       ad.setInt("Visualization level",visuLevel);
       ad.setInt("Delay [msecs]",delay);
	   ad.popup();
       // Button 1 is Cancel, the second entry of "OK|Cancel"; the old values are kept.
       if (ad.getButton()==1) return;        // canceled
       readLevel = ad.getInt("Transmission level");
       visuLevel = ad.getInt("Visualization level");
       delay = ad.getInt("Delay [msecs]");
   }

   /** Updates title & info fields for current step. */
   public void updateStatus()
   {
		Step s;
		if (receiver==null) s=null;
		else s=receiver.getReadStep();
		viewWin.statusBar().showStepInfo(currentStep,s,lastStep);
		viewWin.exeBrowser.showStep(currentStep);
		viewWin.checkEnableDisable();
   }

   /** Shows the current step on the screen. */
   public void showCurrentStep()
   {
	   updateStatus();
       // Requires a current step; the callers set one before calling.
       currentStep.show(viewWin);
   }

   /** Moves to the next step that is at least at the visuLevel. 
   <br> Returns TRUE if a next step can be shown. */
   public boolean fwdStep()
   {
      // False when no step has been read yet or the current step is the last one at visuLevel.
      if ((currentStep==null && firstStep==null)||
          (currentStep!=null && currentStep.isLast(visuLevel))) 
          return false;
      // With no current step, moving forward starts at the first step.
      if (currentStep==null) currentStep=firstStep;
      else currentStep=currentStep.nextStep(visuLevel);           // get next step
      return true;
   }

   private boolean bwdStep()
   { // moves back to previous step, Returns false if no step available
     // False with no current step or at the first step.
     if (currentStep==null || currentStep.isFirst()) return false;
     currentStep=currentStep.previousStep(visuLevel);
     return true;
   }

   public void runCmd()
   { // starts a run if needed, then plays it
	   // active is checked again because startRealRun may fail and leave the run inactive.
	   if (!active) startRealRun(false);
	   if (active) playCmd();
   }

   public void stepCmd()
   { // steps through program step by step
	   // The first call only starts the run in step mode; later calls advance one step.
	   if (!active) {
		   startRealRun(true);return;
	   }
	   fwdCmd();
   }

   public void fwdCmd()
   { 
       if (fwdStep()) showCurrentStep();
   }

   public void bwdCmd()
   { 
       if (bwdStep()) showCurrentStep();
   }

   public void headCmd()
   { // jumps to first step if there is one
     if (firstStep==null) return;
     currentStep=firstStep;
     showCurrentStep();
   }

   public void tailCmd()
   { // jumps to last step if there is one
     if (lastStep==null) return;
     currentStep=lastStep;
     showCurrentStep();
   }

   /** Starts a thread that visualizes the Steps as they come up at the 
	   given level.
    <br> pre: the scene is not empty
    <br> pre: the step exists. */
   public void playCmd()
   { 
	   if (isPlaying()) return;
	   visualizer = new Visualizer(this,false);     
   }

   /** Stops a running visualizer / run. */
   public void breakCmd()
   { 
       // The first break stops playing; a break while not playing ends the whole run.
       if (isPlaying()) {
		   visualizer.end();visualizer=null;
	   }
       else endRun();
   }

   // Accessors

   /** Returns true if there is a run going on */
   public boolean isActive()     
   { return active; }

   /** Returns true if the visualizer thread is currently running */
   public boolean isPlaying()    
   {
     if (visualizer==null) return false;return visualizer.isAlive();
   }

   /** Returns true if the last step has been read. */
   public boolean isComplete()   
   { 
     // lastStep is non-null only once the final step has been read.
     if (lastStep==null) return false;return true;
   }

   /** Returns true if current step is first step. */
   public boolean atStart()      
   { 
	   if(currentStep!=null && currentStep.isFirst()) return true;  
	   return false; 
   }

   /** Returns true if current step is last step and 
       it has definitely been read. */
   public boolean atEnd()        
   { 
	   if(isComplete() && currentStep!=null && currentStep.isLast()) return true;
	   else return false;
   }

   // Attributes

   private int readLevel=99;    // determines how much has to be read up
   private int visuLevel=99;    // determines how much to be shown up
   public int delay=1000;       // delay applied when visualizing steps
   private boolean active=false;  // if there is currently a run going on
}
