/*
 * Writes the visible leaf objects of a board's scene to a text file in xfig 3.2 format. export
 * stores the board in a static field, writes the header, then passes each visible object to
 * writeGeomObj, which reads its color and point size attributes and writes one xfig record for
 * each point, segment, rectangle or polygon. Every coordinate goes through the board's screen
 * mapping and is then scaled and shifted by pointStr.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

/** 
  * Class for exporting to xfig file format
 **/

public class XfigExport {
	private static Board board;

	/**
	 * pointStr maps a screen coordinate c to scale*c+offset, so a screen x of 12 becomes 10*12+500
	 * = 620.
	 */
	private static final int scale = 10;
	private static final int offX = 500;
	private static final int offY = 500;


	public static void export (Board b, String fileName) throws IOException {
		board = b;
		try (BufferedWriter w = new BufferedWriter(new FileWriter(fileName))) {
			writeHeader(w);
			
			Enumeration en = board.scene.leafs();
			while (en.hasMoreElements()) {
				GeomObj obj = (GeomObj)en.nextElement();
				if (board.attributes.getBoolean(obj, "visible")) {
					writeGeomObj(obj, w);
				}
			}
		}
	}


	/**
	 * Scratch points that getDrawingPoints fills for each segment; their contents are overwritten
	 * on every call.
	 */
	private static Point fp = new Point();
	private static Point sp = new Point();


	private static void writeHeader (BufferedWriter w) throws IOException {
		w.write("#FIG 3.2\n"+
				"Landscape\n"+
				"Center\n"+
				"Metric\n");
		w.write("A4\n"+
				"100.00\n"+
				"Single\n"+
				"-2\n");
		w.write("1200 2\n");
		// Defines user color 32 as a gray, which colorNr returns for "gray".
		w.write("0 32 #AAAAAA\n");
	}


	private static void writeGeomObj (GeomObj obj, BufferedWriter w) throws IOException {
		writeGeomObj (obj, w, 
					  colorNr(board.attributes.getString(obj,"color")),
					  board.attributes.getInt(obj, "pointSize"));
	}	
	
	
	private static void writeGeomObj (GeomObj obj, BufferedWriter w, int colorNr, int pointSize) throws IOException {
		String s = "";
		if (obj instanceof Point) {
			s = "1 3 0 0 ";
			s += colorNr+" "+colorNr+" 0 0 20 0.0 1 0.0 ";
			Point p = (Point)obj;
			// Radius is 5 units per point size, so pointSize 3 gives r = 15 for both axes of the
			// circle.
			int r = 5*pointSize;
			s += pointStr(p)+" "+r+" "+r+" ";
			s += pointStr(p)+" "+(scale*board.scrX(p.x)+offX+r)+" "+(scale*board.scrY(p.y)+offY+r);
			w.write(s+"\n");
			
		} else if (obj instanceof Segment) {
			s = "2 1 0 "+(board.attributes.getInt(obj, "lineWidth"))+" ";
			s += colorNr+" 1 0 0 -1 0.0 0 0 -1 0 0 2\n";
			((Segment)obj).getDrawingPoints(board, fp, sp);
			s += "\t "+pointStr(fp)+" "+pointStr(sp);
			w.write(s+"\n");
			
		} else if (obj instanceof Rectangle) {
			s = "2 2 0 "+(board.attributes.getInt(obj, "lineWidth"))+" ";
			// The count of 5 matches the five corners written below, which close the box by
			// repeating p1.
			s += colorNr+" 1 0 0 -1 0.0 0 0 -1 0 0 5\n";
			w.write(s+"\n");
			Point p1 = ((Rectangle)obj).ul();
			Point p2 = ((Rectangle)obj).lr();

			Point p3 = new Point(p2.x,p1.y);
			Point p4 = new Point(p1.x,p2.y);
			
			w.write("\t "+pointStr(p1)+" "+pointStr(p3)+"\n");
			w.write("\t "+pointStr(p2)+" "+pointStr(p4)+"\n");
			w.write("\t "+pointStr(p1)+"\n");
			
		} else if (obj instanceof Polygon) {
			Polygon p = (Polygon)obj;
			w.write("2 3 0 "+(board.attributes.getInt(obj, "lineWidth"))+" "+
					colorNr+" 1 0 0 -1 0.0 0 0 -1 0 0 "+(p.size()+1)+"\n");
			// Writes size()+1 points, the same count announced in the header line above.
			for (int i = 0; i <= p.size(); i++) {
				w.write("\t "+pointStr(p.getPoint(i))+"\n");			
			}
			// Also writes each vertex as a separate point record, with the polygon's color and
			// point size.
			for (int i = 0; i <= p.size(); i++) {
				writeGeomObj(p.getPoint(i), w, colorNr, pointSize);		
			}
		}
	}


	private static String pointStr (Point p) {
		return (scale*board.scrX(p.x)+offX)+" "+(scale*board.scrY(p.y)+offY);
	}

	
	private static int colorNr(String color) {
		int adj = 0;			// 0 .. no adjustment
								// 1 .. dark
								// 2 .. light
		if (color.startsWith("dark")) {
			adj = 1;			
			// For example "darkRed" becomes "red" with adj 1. A "light" prefix is stripped but
			// gives the same number as the base color.
			color = Character.toLowerCase(color.charAt(4)) + color.substring(5);
		} else if (color.startsWith("light")) {
			adj = 2;			
			color = Character.toLowerCase(color.charAt(5)) + color.substring(6);
		}

		// Any name not matched below, including the empty string, keeps 0.
		int nr = 0;	// default: black
		
		if (color.equals("black")) nr = 0; else
		if (color.equals("blue")) nr = 1; else
		if (color.equals("cyan")) nr = 3; else
		if (color.equals("gray")) nr = 32; else
		if (color.equals("green")) {
			if (adj == 1) {
				nr = 12; // darkgreen
			} else {
				nr = 2;  // green
			}; } else
		if (color.equals("magenta")) nr = 5; else
		if (color.equals("orange")) nr = 26; else
		if (color.equals("pink")) nr = 29; else
		if (color.equals("red")) {
			if (adj == 1) {
				nr = 19;  // darkred
			} else {
				nr = 4;   // red
			}; } else
		if (color.equals("white")) nr = 7; else
		if (color.equals("yellow")) nr = 6;
		
		return nr;
	}
}
