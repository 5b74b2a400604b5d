/*
 * Shows a window of six image buttons that step or play the view window's Run. actionPerformed
 * maps each button command to a Run method, then refreshes which controls are enabled.
 * checkEnableDisable decides each button from the run's state.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ControlPanel extends VegaFrame implements ActionListener
{
   public ControlPanel (ViewWindow w) {
      super("Control");
      viewWin = w;
      run = w.run;

      ib.addButton("fbwd", 0);
      ib.addButton("bwd", 0);
      ib.addButton("stop", 0);
      ib.addButton("fwd", 0);
      ib.addButton("play", 0);
      ib.addButton("ffwd", 0);
      add (ib, "Center");
   }


   public void checkEnableDisable () {
      // "connected" is the run being active, not the socket.
      boolean connected = run.isActive();
      boolean playing = run.isPlaying();

      ib.setEnabled("fbwd", connected&&!playing&&!run.atStart());
      ib.setEnabled("bwd", connected&&!playing&&!run.atStart());
      ib.setEnabled("stop", connected);
      // With no active run, fwd and play depend only on whether an algorithm is selected.
      if (connected) {
         ib.setEnabled("fwd", !playing&&!run.atEnd());
         ib.setEnabled("play", !playing&&!run.atEnd());
      }
      else {
         Algorithm a = viewWin.getAlgorithm();
         ib.setEnabled("fwd", a!=null);
         ib.setEnabled("play", a!=null);
      }
      // Fast-forward also needs the run to be complete.
      ib.setEnabled("ffwd", connected&&!playing&&run.isComplete()&&!run.atEnd());
   }



   public void actionPerformed (ActionEvent evt) {
      String cmd = evt.getActionCommand();

      if (cmd.equals("play")) run.runCmd();
      else if (cmd.equals("bwd")) run.bwdCmd();
      else if (cmd.equals("fwd")) run.stepCmd();
      else if (cmd.equals("fbwd")) run.headCmd();
      else if (cmd.equals("ffwd")) run.tailCmd();
      else if (cmd.equals("stop")) run.breakCmd();

      // The refresh runs after every command, even an unmatched one.
      Vega.checkEnableDisable();
   }


   /**
    * Showing or hiding the panel also refreshes the enabled state.
    */
   public void setVisible (boolean On) {
      super.setVisible(On);
      Vega.checkEnableDisable();
   }


   /**
    * A field initializer, so ib already exists when the constructor body adds buttons.
    */
   private ImageBar ib = new ImageBar(this);
   private Run run;
   private ViewWindow viewWin;
}
