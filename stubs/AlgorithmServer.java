/*
 * Stand-in for the Vega algorithm server ("vegad"), which is not part of this project. It speaks
 * the line protocol that Vega's Connection, AlgorithmInfo and Receiver use and runs two algorithms
 * on the input it receives: "Convex hull" (in the group Hulls) and "Bounding box".
 * Start: java -cp target/Vega.jar AlgorithmServer [port]   (port 11003 by default, this machine only)
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlgorithmServer extends Thread {
  static final String HULL = "Convex hull", BOX = "Bounding box";
  private ServerSocket server;

  public AlgorithmServer(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    setDaemon(true);
  }

  public int getPort() { return server.getLocalPort(); }

  public static void main(String[] args) throws IOException {
    AlgorithmServer s = new AlgorithmServer(args.length > 0 ? Integer.parseInt(args[0]) : 11003);
    System.out.println("Algorithm server listening on port " + s.getPort());
    s.run();
  }

  // one session per connection
  public void run() {
    try {
      while (true) new Session(server.accept()).start();
    } catch (IOException e) {}
  }

  public void close() throws IOException { server.close(); }

  static class Session extends Thread {
    private Socket socket;
    private BufferedReader in;
    private BufferedWriter out;
    private String algorithm;
    private Vector<String> input = new Vector<String>();  // object lines of the last input
    private Vector<String> result = new Vector<String>();
    private int level;

    Session(Socket socket) throws IOException {
      this.socket = socket;
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
      setDaemon(true);
    }

    public void run() {
      try {
        String line;
        while ((line = receive()) != null && !line.equals("quit")) {
          if (line.equals("identify")) send("vegad stand-in");
          else if (line.equals("list")) send("GROUP Hulls", HULL, "END", BOX, "EOT");
          else if (line.startsWith("select ")) select(line.substring(7).trim());
          else if (line.equals("info")) info();
          else if (line.equals("input")) {
            send("OK");
            input.clear();
            while ((line = receive()) != null && !line.equals("EOT")) input.addElement(line);
            send("OK");
          }
          else if (line.startsWith("run ")) run(line.substring(4).trim());
          // "stop" comes only after a run has been sent in full: nothing to answer
        }
      } catch (IOException e) {
      } finally {
        try { socket.close(); } catch (IOException e) {}
      }
    }

    // A line ending in '~' goes on in the next one
    private String receive() throws IOException {
      String s = "", line;
      while ((line = in.readLine()) != null) {
        if (!line.endsWith("~")) return s + line;
        s += line.substring(0, line.length() - 1);
      }
      return null;
    }

    private void send(String... lines) throws IOException {
      for (String line : lines) {
        while (line.length() > Connection.MAXLEN) {
          out.write(line.substring(0, Connection.MAXLEN) + "~\n");
          line = line.substring(Connection.MAXLEN);
        }
        out.write(line + "\n");
      }
      out.flush();
    }

    private void select(String name) throws IOException {
      if (name.equals(HULL) || name.equals(BOX)) {
        algorithm = name;
        send("OK");
      }
      else send("Unknown algorithm: " + name);
    }

    private void info() throws IOException {
      if (algorithm == null) send("No algorithm selected");
      else if (algorithm.equals(HULL))
        send("OK", "Computes the convex hull of a point set", "with Andrew's monotone chain.",
             "INPUT", "Points P: points to enclose", "Text T: caption", "EOP",
             "ATTRIBUTES", "input.P.color=blue", "EOP", "EOT");
      else
        send("OK", "Computes the rectangle around all input objects.",
             "INPUT", "Point A: a point", "SomePoint B: a point or polygon vertex",
             "PolyPoint C: a polygon vertex", "Segment S: a segment", "Line L: a line",
             "Ray R: a ray", "Rectangle Q: a rectangle", "Polygons G: polygons",
             "Text T: caption", "EOP", "ATTRIBUTES", "EOP", "EOT");
    }

    private void run(String levelStr) throws IOException {
      if (algorithm == null) {
        send("No algorithm selected");
        return;
      }
      level = Integer.parseInt(levelStr);
      result.clear();
      if (algorithm.equals(HULL)) hull();
      else box();
      send("OK");
      send(result.toArray(new String[0]));
    }

    // --- input

    static String className(String line) { return line.substring(0, line.indexOf('(')); }

    static String name(String line) {
      return line.endsWith("]") ? line.substring(line.lastIndexOf('[') + 1, line.length() - 1) : "";
    }

    static final Pattern POINT = Pattern.compile("\\(\\s*(-?[0-9.]+(?:[eE]-?[0-9]+)?)\\s*,\\s*(-?[0-9.]+(?:[eE]-?[0-9]+)?)\\s*\\)");

    // All coordinate pairs (x,y) in an object line
    static Vector<double[]> points(String line) {
      Vector<double[]> v = new Vector<double[]>();
      Matcher m = POINT.matcher(line);
      while (m.find()) v.addElement(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
      return v;
    }

    // The text of the Text object named name, "" if there is none
    private String text(String name) {
      for (String line : input)
        if (className(line).equals("Text") && name(line).equals(name))
          return line.substring(5, line.lastIndexOf(")[")).replace('$', '\n');
      return "";
    }

    // --- output

    static String num(double d) { return String.format(Locale.ROOT, "%.3f", d); }

    static String pt(double[] p) { return "(" + num(p[0]) + "," + num(p[1]) + ")"; }

    private void step(int stepLevel, String title, String... lines) {
      if (stepLevel > level) return;
      result.addElement("step " + stepLevel + " " + title);
      for (String line : lines) result.addElement(line);
      result.addElement("EOP");
    }

    // A message block ahead of the steps
    private void message(String text) {
      result.insertElementAt("message", 0);
      result.insertElementAt(text, 1);
      result.insertElementAt("EOP", 2);
    }

    private void error(String text) {
      result.clear();
      result.addElement("error");
      result.addElement(text);
      result.addElement("EOT");
    }

    // --- algorithms

    static double cross(double[] o, double[] a, double[] b) {
      return (a[0]-o[0]) * (b[1]-o[1]) - (a[1]-o[1]) * (b[0]-o[0]);
    }

    // The chain as segments and the point just handled
    static String[] chain(Vector<double[]> chain, double[] p) {
      String[] lines = new String[chain.size()];
      for (int i = 0; i + 1 < chain.size(); i++)
        lines[i] = "Segment(" + pt(chain.elementAt(i)) + "," + pt(chain.elementAt(i+1)) + ")";
      lines[lines.length - 1] = "Point" + pt(p) + "[current]";
      return lines;
    }

    private void hull() {
      TreeSet<double[]> set = new TreeSet<double[]>((a, b) -> a[0] != b[0] ? Double.compare(a[0], b[0]) : Double.compare(a[1], b[1]));
      for (String line : input) {
        String name = name(line);
        if (className(line).equals("Point") && (name.equals("P") || name.startsWith("P.")))
          set.addAll(points(line));
      }
      double[][] p = set.toArray(new double[0][]);
      if (p.length < 3) {
        error("Convex hull needs at least 3 distinct points P, got " + p.length + ".");
        return;
      }
      String[] sorted = new String[p.length + 1];
      for (int i = 0; i < p.length; i++) sorted[i] = "Point" + pt(p[i]) + "[p" + (i+1) + "]";
      sorted[p.length] = "Text(" + p.length + " points sorted by x, then y)";
      step(1, "Sort points", sorted);
      Vector<double[]> lower = halfHull(p, "Lower hull", "left to right");
      double[][] reversed = new double[p.length][];
      for (int i = 0; i < p.length; i++) reversed[i] = p[p.length - 1 - i];
      Vector<double[]> upper = halfHull(reversed, "Upper hull", "right to left");
      lower.removeElementAt(lower.size() - 1);
      upper.removeElementAt(upper.size() - 1);
      lower.addAll(upper);
      StringBuffer poly = new StringBuffer("Polygon(");
      double cx = 0, cy = 0;
      for (int i = 0; i < lower.size(); i++) {
        double[] q = lower.elementAt(i);
        poly.append(i > 0 ? "," : "").append(pt(q));
        cx += q[0] / lower.size();
        cy += q[1] / lower.size();
      }
      String caption = text("T").trim().replaceAll("[^A-Za-z0-9]+", "_");
      String label = caption.length() > 0 ? "Label" + pt(new double[] {cx, cy}) + "[_" + caption + "]" : "Text(no caption T)";
      step(1, "Convex hull", poly + ")[hull]", label,
           "Text(" + lower.size() + " of " + p.length + " points lie on the hull)");
      message("Convex hull: " + p.length + " points, " + lower.size() + " on the hull");
      result.addElement("attributes");
      result.addElement("output.hull.color=red");
      result.addElement("output.hull.lineWidth=2");
      result.addElement("EOP");
      result.addElement("EOT");
    }

    // One half of Andrew's monotone chain, with a level 2 step per point taken or dropped
    private Vector<double[]> halfHull(double[][] p, String title, String direction) {
      step(1, title, "Text(The points are taken from " + direction + ")");
      Vector<double[]> chain = new Vector<double[]>();
      for (double[] q : p) {
        while (chain.size() >= 2 && cross(chain.elementAt(chain.size()-2), chain.lastElement(), q) <= 0) {
          double[] dropped = chain.lastElement();
          chain.removeElementAt(chain.size() - 1);
          step(2, "Drop " + pt(dropped), chain(chain, dropped));
        }
        chain.addElement(q);
        step(2, "Take " + pt(q), chain(chain, q));
      }
      return chain;
    }

    private void box() {
      double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
      TreeMap<String, Integer> count = new TreeMap<String, Integer>();
      for (String line : input) {
        String cls = className(line);
        if (cls.equals("Text")) continue;
        count.put(cls, count.getOrDefault(cls, 0) + 1);
        for (double[] q : points(line)) {
          minX = Math.min(minX, q[0]);
          maxX = Math.max(maxX, q[0]);
          minY = Math.min(minY, q[1]);
          maxY = Math.max(maxY, q[1]);
        }
      }
      if (count.isEmpty()) {
        error("Bounding box needs at least one object.");
        return;
      }
      String counts = "";
      for (String cls : count.keySet()) counts += (counts.length() > 0 ? ", " : "") + count.get(cls) + " " + cls;
      step(1, "Bounding box", "Rectangle(" + pt(new double[] {minX, maxY}) + "," + pt(new double[] {maxX, minY}) + ")[box]",
           "Text(" + counts + ")", "Text(Caption: " + text("T").replace('\n', ' ') + ")");
      message("Bounding box of " + counts);
      result.addElement("EOT");
    }
  }
}
