/*
 * Reads the algorithm's line protocol on a low-priority background thread and turns it into Steps
 * on the given Run. Lines "message" open log blocks that are copied to algProtocol until EOP. The
 * commands are "step <text>", which reads objects into a new Step chained to the previous one;
 * "attributes"; "EOT", which ends the loop; and "error", which collects lines until EOT and
 * reports them. end sets pleaseStop and waits up to 2 seconds. It then asks a network peer to stop
 * or closes a local reader, and finally stops the thread if it is still alive.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

/**
 * Class for asynchronously reading results from algorithm.
 * The corresponding Run is a field.
 *
 * @see Run
 */
public class Receiver extends Thread {
	public Receiver(Run run, BufferedReader reader, boolean readFromNet) {
		this.run = run;
		connection = run.viewWin.connection;
		fromNet = readFromNet;
		this.reader = reader;
		readStep = null;
		// The thread starts in the constructor, so every field is assigned before start.
		this.setPriority(MIN_PRIORITY + 1);
		start();
	}
	public Step getReadStep() { return readStep; }

	public String receiveLine() {
		return Misc.receiveLine(reader);
	}

	protected void receiveMessage() {
		String message;
		do {
			message = receiveLine();
			// The EOP terminator is not logged, and messages are dropped when there is no
			// connection.
			if (!message.equals("EOP") && connection != null)
				connection.algProtocol.add(message);
		}
		while (!message.equals("EOP"));
    }

    protected void receiveResults(String text) {
    	Vector objects = new Vector(10, 10);
    	String line;
    	do {
    		line = receiveLine();
    		// Both EOT and EOP end the step. The loop condition tests only EOT, so EOP needs this
    		// break.
    		if (line.equals("EOT")) break; 
    		else if (line.equals("EOP")) break; 
    		else if (line.startsWith("Text")) {
	   			// Keeps the text between the first "(" and the last ")", so "Text(a b)" gives "a
	   			// b". Empty text is not stored.
	   			String txt = line.substring(line.indexOf("(")+1);
	   			int end = txt.lastIndexOf(")");
	   			if (end != -1) txt = txt.substring(0,end);
			   	if (txt.length() > 0) objects.addElement(txt);
			}
			else {
				GeomObj obj = GeomObjFactory.createFromStream(
					new StreamTokenizer(new StringReader(line)));
				if (obj != null)
					objects.addElement(obj);
				else
					Vega.errorMsg("Read line was: "+line+" (step "+text+")");
			}
		} while (!line.equals("EOT"));
		// Each step links to the one read before it, so steps chain in arrival order.
		readStep = new Step(readStep, text, objects);
		if (run.firstStep == null) run.firstStep = readStep;
		run.updateStatus();
		run.change(true);
   	}

	public void run() {
		boolean terminate = false;
		boolean errorOccurred = false;
		readStep = null;
		String line;
		while (!terminate && !pleaseStop) {
			line = null;
			boolean ok = false;
			do {
				Thread.yield();
				line = receiveLine();
				if (line.equals("message")) {
					receiveMessage();
				}
				else
					ok = true;
			}
			while (!ok);
			if (line.startsWith("step ")) 
				receiveResults(line.substring(5));
			else if (line.equals("attributes")) {
				String attr;
				do {
					attr = receiveLine();
					// The lines are consumed even when combineAttributes is off, which keeps the
					// stream in step.
					if (attr.equals("EOP") || attr.equals("EOT")) break;
					if (Vega.combineAttributes)					
						run.viewWin.board.attributes.change(attr,false);
				} while(true);
				// Observers are notified once, after all changes.
				if (Vega.combineAttributes)					
					run.viewWin.board.attributes.notifyObservers();
			}
			else if (line.equals("EOT")) 
				terminate = true;
			else if (line.equals("error")) {
				String errorLog = null;
				do {
					line = receiveLine();
					if (!line.equals("EOT")) {
						if (errorLog == null) errorLog = line;
						else errorLog += "\n" + line;
					}
				}
				while (!line.equals("EOT"));
				Vega.errorMsg(errorLog);
				errorOccurred = true;
				terminate = true;
			}
			else
				Vega.errorMsg("Unknown cmd from algorithm: "+line);
		}
		// After a stop request the Run is left untouched.
		if (pleaseStop) return;
		// If no step arrived, the receiver detaches itself and ends the run.
		if (readStep == null) {
			if (!errorOccurred) 
				Vega.errorMsg("Algorithm produced no output");
			run.receiver = null;
			run.endRun();
		}
		else run.lastStep = readStep;
		run.updateStatus();
	}

	public void end() {
		pleaseStop = true;
		int count = 0;
		try {
			// Polls 20 times at 100 ms, so it waits at most 2 seconds.
			while (this.isAlive() && count < 20) {
				Thread.sleep(100);
				count++;
			}
		}
		catch(InterruptedException e) {}
		if (fromNet) {
			// A stop is sent only when steps have started but no last step was recorded.
			if (run.firstStep != null && run.lastStep == null) {
				run.viewWin.connection.sendLine("stop");
				int i = 0;
				boolean ok = false;
				do {
					String line = receiveLine();
					// Waits for an acknowledgement, but gives up after 100 other lines and resets
					// the connection.
					if (line.equals("stopped")||line.equals("EOT")||line.equals("OK")) 
						ok = true;
					else {
						i++;
						if (i >= 100) ok = true;
					}
				} while (!ok);
				if (i >= 100) {
					System.err.println("Receiver: Connection reset");
					run.viewWin.connection.reset();
				}	
			}
		}
		else {
			try {
				reader.close();
			}
			catch (IOException exc) {}	
		}	
		if (this.isAlive()) {
			System.err.println("Receiver: Timeout while stopping");
			this.stop();
		}
	}

	/**
	 * Volatile so that the flag set by end on another thread is seen by the reading loop.
	 */
	private volatile boolean pleaseStop = false;
	private BufferedReader reader;
	private boolean fromNet = true;
	private Step readStep;	
	private Run run;
	private Connection connection;
}
