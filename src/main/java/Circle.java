/*
 * A circle stored as two points: the center and a second point on its outline, with the radius as
 * the distance between them. Editing by property (CX, CY, radius) keeps the radius by moving the
 * second point straight to the right of the center. Drawing converts the center and radius to
 * screen units, strokes the outline several times for thicker lines, and then draws both points as
 * handles.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class Circle extends PointBasedObj
{
    public Circle( )
    {
        super(2);
    }

    public Circle( Point center, Point second )
    {
        this( center.x, center.y, second.x, second.y );
    }

    public Circle( double centerX, double centerY, double secondX, double secondY )
    {
        this();
        _points[0].x = centerX;
        _points[0].y = centerY;
        _points[1].x = secondX;
        _points[1].y = secondY;
    }

    public Circle( Circle e )
    {
        this( e.center(), e.second() );
    }

    public Circle( Point center, double radius )
    {
        this( center.x, center.y, center.x + radius, center.y );
    }
    
    public Point center()           { return _points[0]; };
    public Point second()           { return _points[1]; };

    /**
     * Moving either point changes the radius, since it is always measured between the two.
     */
    public double radius()
    {
        return center().distance(second());
    }

    public Rectangle boundingBox(Attributes attr)
    {
        double radius;
        Point p;

        radius = radius();
        p = center();
        return new Rectangle( p.x-radius, p.y-radius, p.x+radius, p.y+radius );
    }

    public Object clone()
    {
        GeomObj result = null;

        // The new circle gets the coordinates of both points, not the Point objects themselves,
        // plus the full name.
        result = new Circle( center(), second() );
        result.setName(getFullName());
        return result;
    }

    public double screenDistance( Board board, int scrX, int scrY )
    {
        // Distance to the outline, not the center: 30 px from the center with a 20 px screen
        // radius gives 10.
        return Math.abs(center().screenDistance(board,scrX,scrY) - board.scrLenX(radius()));
    }
    
    public void drawInColor( Board board, Graphics g, Color color,
                              int ptRadius, int lineWidth, boolean selected )
    {
        int cx, cy;

        drawName( board, g, color );

        Point p;
        p = center();
        cx = board.scrX(p.x);
        cy = board.scrY(p.y);

        g.setColor( color );

        // The radius is scaled on each axis separately, so unequal board scales draw an ellipse.
        int asq = board.scrLenX( radius() );
        int bsq = board.scrLenY( radius() );

        // For lineWidth 3, i runs -1, 0, 1, giving three arcs of growing size for a thicker
        // stroke.
        for (int i=-lineWidth / 2; i<(lineWidth+1)/2; i++)
        {
            g.drawArc( cx-asq-(i-1)/2, cy-bsq-(i-1)/2, 2*asq+i, 2*bsq+i, 0, 360  );
        }

        // The handles are drawn after the outline so they sit on top of it.
        center().drawInColor( board, g, color, ptRadius, selected );
        second().drawInColor( board, g, color, ptRadius, selected );
    }

    public void drawInColor( Board board, Graphics g, Color color )
    {
        drawInColor( board, g, color,
                      board.attributes.getInt(this,"pointSize"),
                      board.attributes.getInt(this,"lineWidth"),
                      board.isSelected(this) );
    }
    
    public Vector propertyList()
    {
        Vector result;
        
        result = new Vector();
        result.addElement("CX");
        result.addElement("CY");
        result.addElement("radius");
        return result;
    }

    public void setProperty( String name, double value )
    {
        double radius;
        
        // The radius is read before the center moves so that setRadius can put it back.
        radius = radius();
        if (name.equals("CX"))
        {
            center().x = value;
            setRadius(radius);
        }
        else if (name.equals("CY"))
        {
            center().y = value;
            setRadius(radius);
        }
        else if (name.equals("radius"))
        {
            setRadius(value);
        }
    }
    
    public double getProperty( String name )
    {
        if (name.equals("CX")) return center().x;
        else if (name.equals("CY")) return center().y;
        else if (name.equals("radius")) return radius();
        else return 0;
    }
    
    public Vector attributeList( )
    {
        Vector result;
        
        result = super.attributeList();
        result.addElement("lineWidth");
        return result;
    }

    /**
     * Only the center changes, so the radius becomes the distance to the unchanged second point.
     */
    public void setCenter( Point cpt ) { _points[0] = cpt; };
    /**
     * Any earlier direction of the second point from the center is lost.
     */
    public void setRadius( double radius ) { _points[1].x = _points[0].x + radius; _points[1].y = _points[0].y; };
    public void setSecond( Point spt ) { _points[1] = spt; };
}
