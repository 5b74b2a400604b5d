public class Algorithm {
  	
  	public static final int OK    = 0;
  	public static final int ERROR = 1;
  
  	public String name; // symbolic name for internal use
  	public int status;  // OK or ERROR
  	public ViewWindow win;
  	public AlgorithmInfo info;
  
  	public Algorithm(ViewWindow win, String name) {
    		this.win = win;
    		// The info object built below talks to the algorithm through this connection while it
    		// is constructed, so the link must exist first; on failure status becomes ERROR.
    		this.win.connection.algorithm = this; 
    		this.name = name;
    		this.status = OK;
    		this.info = new AlgorithmInfo(this.win);	    		
  	}
  		  
  	public void sendLine(String line) {
    		win.connection.sendLine(line);
  	}
  
  	public String receiveLine() {
    		return win.connection.receiveLine();
  	}
  
  	public void finalize() {
    		info.finalize();
  	}
  
  	// Issues popup dialogs to select required algorithm options.
  	public void selectOptions() {
    		return;
  	}
}
