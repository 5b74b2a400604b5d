/*
 * Shows two static windows, a help text and an about box. Both get the same header from
 * makeHeader: a logo, title labels and a rule at the top, plus an OK button at the bottom whose
 * action goes to the frame. Each window is built on its first request, with one label per text
 * line in a single grid column. Later calls only make it visible again, so its contents are fixed
 * after the first show.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

public class Help {
  // the help window
  private static VegaFrame help;
  // the about window
  private static VegaFrame about;

  /**
   * Each string becomes one label: leading spaces indent the line and an empty string gives a
   * blank row.
   */
  private static String[] helpText = {
    "",
    "  To run an algorithm first connect to a server selecting",
    "  \"Algorithm|Select server...\" from the menu. Then select",
    "  an algorithm in the same menu. The algorithm information",
    "  window appears and you can select and draw input data for",
    "  the algorithm. Finally select \"Algorithm|Run\" and see",
    "  what happens.",
    "",
    "  Please consult the online documentation for further details.",
    "  http://vega.example/Vega",
    ""};

  private static String[] aboutText = {
    "",
    "  Vega client version ",
    "",
    "  The Vega system has been written by Jane Q. Sample,",
    "  Computer Science Institute, Sample University,",
    "  as part of his doctoral thesis.",
    "",
    "  Vega provides a framework for the easy visualization",
    "  of geometric algorithms based on C++. The Vega client",
    "  is written in Java.",
    "",
    "  Further information may be found online.",
    "  http://vega.example/Vega",
    ""};


  /**
   * Creates a help window header
   */
  public static void makeHeader(VegaFrame win) {
    win.setFont(Vega.bigFont);

    // the background color
    win.setBackground(Color.lightGray);

    // create the top header
    Panel p = new Panel();
    p.setLayout(new GridBagLayout());

    Image i;
    i = Misc.getImage("vegakl");
    ImageLabel il = new ImageLabel(i); 

    Misc.addComp(p, il, 0, 0, 1, 3, 5, 5, 0, 5);
    Label l = new Label("Vega");
    l.setFont(new Font(Vega.fontName, Font.BOLD, 14));
    Misc.addComp(p, l, 1, 0, 2, 1, 1.0, 0.0, 5, 0, 0, 0);
    l = new Label("Visualization environment");
    Misc.addComp(p, l, 1, 1, 2, 1);
    l = new Label("for geometric algorithms");
    Misc.addComp(p, l, 1, 2, 2, 1);

    Misc.addComp(p, new HorLine(), 0, 3, 3, 1, 1.0, 0.0, 5, 0, 0, 0);
    win.add(p, BorderLayout.NORTH);

    // add south panel with Ok button
    Panel p2 = new Panel();
    Button b = new Button("OK");
    // The OK button reports to the window itself, so the frame decides what the click does.
    b.addActionListener(win); 
    p2.add(b);
    win.add(p2, BorderLayout.SOUTH);
  }


  /**
   * Shows the help window
   */
  public static void showHelp() {
    if (help == null) {
      help = new VegaFrame("Vega Help");
      makeHeader(help);

      Panel p = new Panel();
      p.setLayout(new GridBagLayout());

      // install plain font
      p.setFont(Vega.normalFont);

      int i = 0;
      Label l;

      // italic font for web addresses
      Font f =  new Font(Vega.fontName, Font.ITALIC, Vega.normalSize); 
      for (i = 0; i < helpText.length; i++) {
	l = new Label(helpText[i]);
	// A line that starts with "http" after trimming gets the italic font.
	if (helpText[i].trim().startsWith("http")) {
	  l.setFont(f);
	}
	Misc.addComp(p, l, 0, i, 1, 1);
      }

      // After the loop, i equals the number of lines, so the rule lands in the row below the last
      // label.
      Misc.addComp(p, new HorLine(), 0, i, 1, 1, 1.0, 0.0, 5, 0, 0, 0);
      help.add(p, BorderLayout.CENTER);
    }
    help.setVisible(true);
  }

  /**
   * Shows the about window
   */
  public static void showAbout() {
    // Everything inside this block runs only once, while about is still null.
    if (about == null) {
      about = new VegaFrame("About Vega");
      makeHeader(about);

      Panel p = new Panel();
      p.setLayout(new GridBagLayout());

      // install plain font
      p.setFont(Vega.normalFont);

      int i = 0;
      Label l;

      // add version number
      aboutText[1] += Vega.version;

      // italic font for web addresses
      Font f =  new Font(Vega.fontName, Font.ITALIC, Vega.normalSize); 
      for (i = 0; i < aboutText.length; i++) {
	l = new Label(aboutText[i]);
	if (aboutText[i].trim().startsWith("http")) {
	  l.setFont(f);
	}
	Misc.addComp(p, l, 0, i, 1, 1);
      }

      Misc.addComp(p, new HorLine(), 0, i, 1, 1, 1.0, 0.0, 5, 0, 0, 0);
      about.add(p, BorderLayout.CENTER);
    }
    about.setVisible(true);
  }
}
