/** 
  * Thread for visualization of stepwise execution 
 **/

public class Visualizer extends Thread {
    private volatile boolean pleaseStop = false;
    private boolean stopAfterStep = false;
    private Run run;
    
    public Visualizer (Run _run, boolean _stopAfterStep) {
        run = _run;
        stopAfterStep = _stopAfterStep;
        setPriority(Thread.NORM_PRIORITY);
        // The thread starts as soon as it is constructed, so run may begin before the caller
        // continues.
        start();
    }
    
    protected void doNothing (int time) {
       int t = time;
       try {
            // Sleeps in slices of at most 100 ms so a stop request ends the wait within about 100
            // ms; 250 sleeps 100, 100, then 50.
            while (!pleaseStop && t>0) {
                if (t>100) {
                    Thread.sleep(100);
                    t -= 100;
                } else {
                    Thread.sleep(t);
                    t = 0;
                }
            }
        } catch (InterruptedException e) {
        }
    }
    
    public void run () {
        while (!run.atEnd()) {
            if (pleaseStop) return;
            while (!run.fwdStep()) {
                // stop requested or receiver gone
                if (pleaseStop || !run.receiver.isAlive()) {
                    return;
                }
                // else: wait for receiver to give next step
                doNothing(100);
            }
            // Pauses only in continuous mode and not after the final step, which is shown once
            // after the loop.
            if ((run.delay > 0) && !pleaseStop && !stopAfterStep && !run.atEnd()) {
                run.showCurrentStep();
                doNothing(run.delay);
            }
            if (stopAfterStep) break;
        }
        run.visualizer = null;
        // make sure last step is displayed
        run.showCurrentStep();
    }
    
    public void end () {
        pleaseStop = true;
        int ct = 0;
        try {     
            while (isAlive() && ct < 20) {
                // this waits at most 2 secs for the `stop' request to be fulfilled
                Thread.sleep(100);
                ct++;
            }
        } catch (InterruptedException e) {}
        // If the thread is still alive after the 20 polls, it is stopped forcibly.
        if (isAlive()) {
            System.err.println("Timeout while stopping visualizer");
            this.stop();
        }
    }
}
