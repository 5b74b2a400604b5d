/*
 * Keeps a line-based text connection to a server and binds it to one view window. The constructor
 * opens a socket, sends "identify" and expects a reply starting with "vegad". It then sends "list"
 * and builds the window's algorithm menu from the reply, with this object as the listener for
 * every menu item. Picking an item runs selectAlgorithm, which sends "select <name>" and creates
 * an Algorithm. sendScene streams the input objects between "input" and "EOT" and needs an "OK"
 * reply both before and after. status is OK only after a full handshake, and close sends "quit"
 * only in that state.
 */
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Enumeration;

public class Connection implements ActionListener
{
   /**
    * Values for status; selectAlgorithm also compares Algorithm.status against OK.
    */
   public final static int OK = 0;
   public final static int ERROR = 1;

   /**
    * Longest chunk sendLine writes before it splits a line; a split chunk gets '~' added, so it is
    * 241 characters on the wire.
    */
   public final static int MAXLEN = 240;

   /**
    * Shared by all connections: getConnectionParameter updates them, and the constructor and reset
    * connect with them.
    */
   public static String hostname = "";
   public static int portNr = 11003;

   public int status;
   public Algorithm algorithm;
   public Protocol algProtocol;
   
   private Socket socket;
   public BufferedReader in; // input stream from server
   public BufferedWriter out; // output stream to server

   private ViewWindow win;

   /**
    * Select a server and open a connection to it. If `askParameters` is 
    * set to `true` a dialog window appears to choose the server and 
    * port number; if it is `false` the connection is reopened with the
    * current parameters.
    */
   public static void select (ViewWindow win, boolean askParameters) {
      if (askParameters) {
         if (!getConnectionParameter(win)) return;
      }
      // The old connection is closed first, so it sends "quit" if it was open.
      if (win.connection != null) win.connection.finalize();
      
      win.connection = new Connection(win);
      // A failed new connection is dropped, so after select win.connection is null unless the
      // handshake reached OK.
      if (win.connection.status != OK) {
         win.connection.finalize(); // free system resources
         win.connection = null;
      }
      win.synchronizeOtherViews();
   }


   /**
    * Ask for server name and port number. 
    * Return `false` iff the user has hit the cancel button. 
    */
   protected static boolean getConnectionParameter (ViewWindow win) {
      InputDialog dlg = InputDialog.get("Connection", win, "OK|Cancel");
      dlg.setTitle("Select a server");
      dlg.setString("Host name", hostname);
      dlg.setInt("Port number", portNr);
      dlg.popup();
      // Button index 1 is the second entry of "OK|Cancel".
      if (dlg.getButton() == 1) return false;
      hostname = dlg.getString("Host name");
      portNr = dlg.getInt("Port number");
      return true;
   }


   /**
    * Constructor: connect to server, receive list of algorithms, 
    * update menu bar.
    */
   public Connection (ViewWindow win) {
      String error = "";
      this.win = win;
      algorithm = null;
      // Only a received algorithm list sets OK, so any exception on the way leaves status at
      // ERROR.
      status = ERROR;
      try {
         // Create socket connection:
         socket = new Socket(hostname,portNr); 
         in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
         sendLine("identify");
         String line = receiveLine();
         if (line.startsWith("vegad")) {
            // Receive list of algorithms and update algorithm selector:
            if (receiveAlgorithmList(win.menuBar())) status = OK;
            else { 
               // status is still ERROR here, so close only closes the socket and sends no "quit".
               close ();
               status = ERROR;
               error = "Could not receive algorithm list.";
            }
         }
         else {
            close (); // close opened connection
            status = ERROR;
            error = "This seems to be no Vega server.";
         }
      }
      catch (Exception e) {
         error = e.toString();
      }
      
      if (status == OK) {
         // selectAlgorithm logs to this protocol, so it exists only on connections that reached
         // OK.
         algProtocol = new Protocol("Algorithm protocol");
      }
      else Vega.errorMsg("Server "+hostname+" Port "+portNr+": "+error);
   }


   /**
    * Receive list of algorithms and update algorithm selector.
    */
   public boolean receiveAlgorithmList (ViewMenuBar bar) {
      String line = "";
      MenuItem item;
      // A stack of open menus with the root at index 0: n is the depth, GROUP pushes and END pops.
      // Ten slots hold the root and up to nine nested groups.
      Menu[] submenu = new Menu[10];
      int n = 0;
      
      bar.algSelect.removeAll();
      // Read in list of algorithms
      sendLine("list");
      submenu[n] = bar.algSelect;
      do {
         line = receiveLine();
         if (line.equals("EOT")) break;
         if (line.startsWith("GROUP")) {
            n++;
            // Add menu for this subgroup:
            submenu[n] = new Menu(line.substring(6));
            submenu[n].setFont(Vega.bigFont);
            submenu[n-1].add(submenu[n]);
         }
         else if (line.startsWith("END")) {
            // An END at top level is ignored, so the root menu stays current.
            if (n > 0) n--;
         }
         else { // item
            item = new MenuItem(line);
            item.addActionListener(this);
            // The command is the algorithm name, which actionPerformed passes to selectAlgorithm.
            item.setActionCommand(line);
            item.setFont(Vega.bigFont);
            submenu[n].add(item);
         }
      }
      while(!line.equals("EOT"));
      
      return true;
   }


   /**
    * Ends any run and finalizes the current algorithm, noting whether its info window was visible.
    * It then selects the new algorithm at the server and builds it. Returns false if the server or
    * the Algorithm fails, and then algorithm stays null.
    */
   public boolean selectAlgorithm (String name) {
      boolean visInfo = false;

      if (algorithm != null) {
         win.run.endRun(); // if run is active
         visInfo = (algorithm.info.getVisible());
         win.board.setAlgorithmInfo(null);
         algorithm.finalize();
         algorithm = null;
      }
      // Other views are synchronized while no algorithm is set, and again after the new one
      // exists.
      win.synchronizeOtherViews();

      if (!selectAlgAtServer(name)) return false;

      /* Create new algorithm: */
      algorithm = new Algorithm(win, name);
      if (algorithm.status != OK) {
         algorithm.finalize();
         algorithm = null;
         return false;
      }
      win.board.setAlgorithmInfo (algorithm.info);
      // The info window reappears if it was visible for the old algorithm or if auto-show is on.
      if (visInfo || Vega.autoShowInfo) algorithm.info.setVisible(true);

      algProtocol.add("Algorithm "+name+" selected");
      win.synchronizeOtherViews();
      Vega.checkEnableDisable();
      return true;
   }


   private boolean selectAlgAtServer (String algName) {
      sendLine("select " + algName);
      String line = receiveLine();
      // Any reply other than "OK" is shown to the user as the error text.
      if (!line.equals("OK")) {
         InputDialog.error(line, win);
         return false;
      }
      return true;
   }


   public boolean sendScene () {
      Group g;
      NonGeomObj obj;
      Scene scene = win.getScene();
      // Geometric objects come only from the group named by Vega.inputGroup; if it is missing or
      // not a Group, only the non-geometric objects are sent.
      GeomObj go = scene.get(Vega.inputGroup);
      g = null;
      if (go instanceof Group) g = (Group) go;

      sendLine("input");
      String line = receiveLine();
      if (line == null || !line.equals("OK")) return false;

      /* Send Geometric Objects */
      if (g != null) { // a scene graph exists:
         Enumeration e = g.leafs(); 
         while (e.hasMoreElements()) {
            GeomObj obj2 = (GeomObj) e.nextElement();
            String name = obj2.getFullName().substring(6); // strip the group prefix
            // One line per leaf: class name, the object's text, then its name in brackets.
            sendLine(obj2.className()+obj2.toString()+"["+name+"]");
         }
      }

      /* Send Non-Geometric Objects */
      for (int n=0; n < scene.nonGeomObjects.size(); n++) {
         obj = (NonGeomObj) scene.nonGeomObjects.elementAt(n);
         // Newlines become '$' so a multi-line object still takes one protocol line.
         String objStr = obj.toString().replace('\n','$');
         sendLine(obj.getClass().getName()+objStr+"["+ obj.getName() +"]");
      }

      sendLine("EOT");
      line = receiveLine();
      if (line == null || !line.equals("OK")) return false;
      else return true;
   }
   

   /**
    * Splits a long line into chunks. Example: 500 characters go out as 240+'~', then 240+'~', then
    * the last 20. Because of the do-while, an empty line is still sent once. A write error is
    * reported, and the remaining chunks are still tried.
    */
   public void sendLine (String line) {
      do {
         String rest = "";
         if (line.length() > MAXLEN) {
            rest = line.substring(MAXLEN);
            line = line.substring(0, MAXLEN) + '~';
         }

         try {
            out.write(line);
            out.newLine();
            out.flush();
         }
         catch (IOException e) {
            Vega.errorMsg("Connection.sendLine: "+e.toString());
         }

         line = rest;
      }
      while (line.length() > 0);
   }


   public String receiveLine () {
      return Misc.receiveLine(in);
   }
   

   public void close () {
      // Only an open connection sends "quit"; a failed or closed one just closes its socket.
      if (status == OK) {
         // The algorithm is finalized before the server is told to quit.
         if (algorithm != null) {
            algorithm.finalize();
            algorithm = null;
         }
         sendLine("quit");
         // ERROR is set before the socket closes, so a later close or finalize takes the else
         // branch and sends no second "quit".
         status = ERROR;
         try {
            socket.close();
         }
         catch (IOException e) {
            Vega.errorMsg("Connection.close: "+e.toString());
         }
      }
      else if (socket != null) {
         // Socket close errors are ignored on this path.
         try { socket.close(); } catch (IOException e) {}
      }
   }


   /**
    * Reconnects to the same host and port and selects the current algorithm's name again, skipping
    * the identify and list exchange.
    */
   public void reset () {
      // With status at ERROR, close sends no "quit" and keeps the algorithm object, whose name is
      // needed below.
      status = ERROR;
      close(); // the old socket
      try {
         // Create socket connection:
         socket = new Socket(hostname,portNr); 
         in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

	 if (selectAlgAtServer (algorithm.name)) status = OK;
	 else {
            // status is ERROR here, so this only closes the new socket.
            close ();
            InputDialog.error("Could not reset connection, please re-select server.", win);
         }
      }
      catch (Exception e) {
         InputDialog.error(e.toString(), win);
      }
   }



   /**
    * select calls this directly to close a connection.
    */
   public void finalize () {
      close();
   }



   public void actionPerformed (ActionEvent evt) {
      selectAlgorithm(evt.getActionCommand());
   }
}
