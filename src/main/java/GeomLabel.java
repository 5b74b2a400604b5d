/*
 * Draws a point as a text label at its position, using font, size, style and alignment read from
 * the board's attributes. Its X and Y coordinates are exposed as editable properties. A static
 * font and font metrics cache is shared by all labels and is rebuilt only when a label needs
 * different font settings.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class GeomLabel extends Point
{
	/**
	 * Shared by every label, so consecutive labels with equal font settings reuse one Font and its
	 * metrics.
	 */
	static Font lastFont=null;
	static FontMetrics lastFontMetrics=null;

	public GeomLabel() {}
	public GeomLabel(double x,double y){super(x,y);}
	public GeomLabel(String n) {super(n);}
	public GeomLabel(String n, double x,double y) {super(n,x,y);}
	/**
	 * Copies only the coordinates, not the name.
	 */
	public GeomLabel(GeomLabel g) {this(g.x,g.y);}
	public void copyOf(GeomLabel o)
	{setName(o.getName()); x=o.x; y=o.y;}

	// Draw function
	public void drawInColor(Board board,Graphics g,Color drawColor, boolean selected)
	{
		int scrX=board.scrX(x);
		int scrY=board.scrY(y);
		g.setColor(drawColor);

		final int markerSize=7;
		// The selection marker is a 7-pixel square centred on the point.
		if (selected)
			g.drawRect(scrX-markerSize/2,scrY-markerSize/2,markerSize,markerSize);

		// Label text is the name without its first character, underscores shown as blanks; an empty
		// name gives no text
		String text=getName().length()==0 ? "" : getName().substring(1).replace('_',' ');

		Font saveFont=g.getFont();
		String fontName=board.attributes.getString(this,"font");
		int fontSize=board.attributes.getInt(this,"fontSize");
		String fontStyleStr=board.attributes.getString(this,"style");
		int fontStyle=Font.PLAIN;
		if (fontStyleStr.equals("italic")) fontStyle=Font.ITALIC;
		else if (fontStyleStr.equals("bold")) fontStyle=Font.BOLD;

		// Use sized font only if font properties have changed
		if (lastFont==null || !lastFont.getName().equals(fontName) ||
			lastFont.getSize()!=fontSize || lastFont.getStyle()!=fontStyle)
		{
			lastFont=new Font(fontName,fontStyle,fontSize);
			lastFontMetrics=g.getFontMetrics(lastFont);
		}
		g.setFont(lastFont);

		String alignment=board.attributes.getString(this,"alignment");
		int labelX=scrX;
		// Adding half the ascent to the baseline roughly centres the text vertically on the point.
		int labelY=scrY+lastFontMetrics.getAscent()/2;
		// Left alignment, or any other value, starts the text at the point; center shifts it left
		// by half its width, right by its full width.
		if (alignment.equals("center"))
			labelX-=lastFontMetrics.stringWidth(text)/2;
		else if (alignment.equals("right"))
			labelX-=lastFontMetrics.stringWidth(text);	//align right

		g.drawString(text,labelX,labelY);
		// Restores the caller's font so later drawing is unaffected.
		g.setFont(saveFont);
	} //draw

	public void drawInColor(Board board, Graphics g, Color pc)
	{
		drawInColor(board,g,pc,board.isSelected(this));
	}

	//--- Property functions
	public Vector propertyList()
	{
		Vector list=new Vector();
		list.addElement("X");
		list.addElement("Y");
		return list;
	}

	public void setProperty(String prop,double value)
	{
		if (prop.equals("X")) {x=value; return;}
		if (prop.equals("Y")) {y=value; return;}
	}

	public double getProperty(String prop)
	{
		if (prop.equals("X")) return x;
		if (prop.equals("Y")) return y;
		// Unknown property names read as 0.
		return 0;
	}

	//--- Attributes
	public Vector attributeList()
	{
		Vector list=super.attributeList();
		list.addElement("alignment");
		list.addElement("font");
		list.addElement("fontSize");
		list.addElement("style");
		return list;
	} //attributes
} //GeomLabel
