import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

public class Board extends Observable implements Observer, ImageObserver
                        // The class which implements the board view.
                        // Important for both board windows:
                        // the main window and previews in
                        // the panel windows.
{
    public Board( Scene scene, ViewWindow toWin )
    {
        canvas = new BoardCanvas( this );

        this.scene = scene;
        scene.addObserver( this );    // Whenever the scene changes, it sets
                                    // [changed] flag and calls notifyObservers().
                                    // This way Board's update() method gets
                                    // called and we can decide whether we
                                    // need to repaint.

        attributes = new Attributes(toWin);
        attributes.addObserver(this);    // Same princple for update() of Attributes.

        // Selection changes call notifyObservers() on this Board, and update() then rebuilds the
        // list and repaints.
        addObserver(this);            // We also observe changes in myself,
                                     // which may happen for example when
                                    // a movable point is moved.
        
        if (scene.isEmpty())
        {
            // Default view used when there is nothing to fit.
            fromX = -1;
            toX   = 14;
            fromY = -1;
            toY   = 11;
        } else
        {
            fitToScene();
        }
    }

    public void finalize()
    {
        scene.deleteObserver(this);
    }

    // The following methods help implementing coordinate
    // systems with scaling. In model all basic objects have
    // real coordinates. When drawing on canvas or any other
    // device, the real coordinates have to get scaled.

    public int scrX( double realX )
    {
        return (int)(scaleX * (realX - vFromX));
    }

    public int scrY( double realY )
    {
        // Screen y grows downward and real y grows upward, so the value is flipped. vFromY maps to
        // the bottom row vHeight.
        return vHeight - (int)(scaleY * (realY - vFromY));
    }

    public double realX( int scrX )
    {
        // Real coordinates from the screen are rounded to the current rounding step. With the
        // default 0.001, a click lands on a multiple of 0.001.
        return Misc.round(scrX / scaleX + vFromX, rounding);
    }

    public double realY( int scrY )
    {
        return Misc.round( (vHeight - scrY) / scaleY + vFromY, rounding );
    }
    
    public int scrLenX( double realX )
    {
        return (int)(scaleX * realX);
    }

    public int scrLenY( double realY )
    {
        return (int)(scaleY * realY);
    }

    public double realLenX( int scrX )
    {
        return scrX / scaleX;
    }

    public double realLenY( int scrY )
    {
        return scrY / scaleY;
    }
    
    public void setRangeX( double fromX, double toX )
    {
        this.fromX = fromX;
        this.toX = toX;
        calcVSize();
        repaint();
    }

    public void setRangeY( double fromY, double toY )
    {
        this.fromY = fromY;
        this.toY = toY;
        calcVSize();
        repaint();
    }
    
    /**
     * The test uses the visible range, which can be wider than fromX..toX under a kept aspect
     * ratio. The bounds count as inside.
     */
    public boolean containsPoint( double x, double y )
    {
        if (x >= vFromX && x <= vToX &&
            y >= vFromY && y <= vToY  ) return true;
        else return false;
    }

    public boolean containsPoint( Point point )
    {
        return containsPoint(point.x, point.y);
    }


    // Double buffer optimization for graphics output.
    
    public void repaint()
    {
        canvas.repaint();
    }
    public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height )
    {
        repaint();
        // Returning false stops further callbacks once the image is complete (ALLBITS).
        if ((infoflags & ImageObserver.ALLBITS) != 0) return false;
                else return true;
    }

    // Miscelaneous interface (via model) to Board's internal variables.
    
    public void setGridVisible( boolean showGrid )
    {
        this.gridVisible = showGrid;
        repaint();
    }
    public boolean getGridVisible( )
    {
        return gridVisible;
    }
    public void setGridSize( double gridSize )
    {
        this.gridSize = gridSize;
        repaint();
    }
    public void setRounding( double rounding )
    {
        // A zero rounding is ignored and the previous step stays.
        if (rounding != 0) this.rounding = rounding;
    }
    public double getRounding( )
    {
        return rounding;
    }
    public double getGridSize()
    {
        return gridSize;
    }
    public void setMaintainAspRat( boolean ma )
    {
        maintainAspRat = ma;
        calcVSize();
        repaint();
    }
    public boolean getMaintainAspRat( )
    {
        return maintainAspRat;
    }
    
    // Other methods.
    
    public void fitToScene( boolean doRepaintNow )        // Fill board with all of the scene's graphics.
    {
        Rectangle bbox;

        bbox = scene.getRoot().boundingBox(attributes);
        if (bbox==null) return ;        // scene is empty.

        fromX = bbox.ul().x;
        toX   = bbox.lr().x;
        // The bounding box's upper-left corner holds the larger y and the lower-right the smaller,
        // so fromY comes from lr.
        fromY = bbox.lr().y;
        toY   = bbox.ul().y;
        // to prevent bad stuff for infinitely small objects:
        if (toX - fromX < 0.0001 ) { fromX -= 0.0001; toX += 0.0001; }
        if (toY - fromY < 0.0001 ) { fromY -= 0.0001; toY += 0.0001; }

        zoom( 0.9, false ); // For some apearence esthetics.
        if (doRepaintNow)
        {
            calcVSize();
            repaint();
        }
    }

    public void fitToScene( )
    {
        fitToScene(true);
    }
    
    public void hScroll( double ratio )
    {
        double step;

        // Ratio is a fraction of the visible width. 0.5 moves by half a screen, and a negative
        // value moves the other way.
        step = (toX - fromX) * ratio;
        toX += step;
        fromX += step;
        calcVSize();
        repaint();
    }
    
    public void vScroll( double ratio )
    {
        double step;

        step = (toY - fromY) * ratio;
        toY += step;
        fromY += step;
        calcVSize();
        repaint();
    }
    
    public void zoom( double ratio )
    {
        zoom( ratio, true );
    }

    public Color getBGColor()
    {
        return attributes.getColor(null,"bgColor");
    }

    /**
     * Scene, Attributes and this Board itself (selection changes) all land here. The object list
     * is rebuilt on every notification.
     */
    public void update(Observable obs, Object extra)    // Called when either Scene or Attributes
                                                        // classes notify of changes.
    {
        getVList();                 // Scene has changed, update vList.
        repaint();
    }

    /**
     * Ascending by layer. When the layers are equal, the element from the upper run (from1) is
     * taken first.
     */
    private void merge( int from2, int from1, int to, int t )
                    // part of merge-sorting 2 arrays of {from2..from1-1} and {from1..to}
                    // from vsList[1-t] into vsList[t].
    {
        int to1, to2;
        
        to1 = from1; to2 = from2;
        while (from2 < to1 || from1 <= to)
            if (from1 <= to && (from2 >= to1 || attributes.getLayer(vsList[1-t][from2]) >= attributes.getLayer(vsList[1-t][from1])))
                    vsList[t][to2++] = vsList[1-t][from1++];
            else
                    vsList[t][to2++] = vsList[1-t][from2++];
    }

    /**
     * Buffers alternate per level. Ranges of one element are not recursed into, so they are read
     * straight from vsList[1-t].
     */
    private void mergeSort( int from, int to, int t )
    // merge-sort elements from..to into vsList[t], the sorted halves
    // are taken from vsList[1-t]
    {
        int mid;
        
        mid = (from + to)/2;
        if (from<mid) mergeSort( from, mid, 1-t );
        if (mid+1<to) mergeSort( mid+1, to, 1-t );
        merge( from, mid+1, to, t );
    }

    private void mergeSort()
    // merge-sort entire vList[] into vsList[0]
    {
        for (int i=0; i<vList.length; i++) {
            // Single elements may be read from either buffer, so both must hold every element
            // before sorting starts.
            vsList[1][i] = vsList[0][i];        // must be sure the elements exist in 2nd piece of vsList!
        }
        if (vList.length > 1) mergeSort( 0, vList.length-1, 0 );
    }
    
    public synchronized void getVList()
    {
        Enumeration enumeration;
        int i;
        
        enumeration = scene.leafs();
        // The array is sized by scene.size(). If leafs() yields fewer objects, the trailing
        // entries stay null.
        vList = new GeomObj[scene.size()];
        i=0;
        while (enumeration.hasMoreElements())
        {
            vList[i++] = (GeomObj)enumeration.nextElement();
        }
        if (Vega.sortScene)
        {
            // ... and fill-up the two blocks for merge-sort ... << sorting based on layers
            vsList[0] = vList;
            vsList[1] = new GeomObj[scene.size()];     // temporary block
            mergeSort();
        }
    }
    
    public synchronized void update( Graphics g )
    {
        int i;

        calcVSize();

        // All drawing goes to the back buffer first and is copied in one drawImage below.
        vg.setColor( getBGColor() );
        vg.fillRect( 0, 0, vWidth, vHeight );
        
        if (vList==null) getVList();

        i = 0;
        int len = vList.length;

        // Objects with a negative layer are drawn under the grid and axes. This split relies on
        // vList being sorted by layer ascending.
        while (i<len && attributes.getLayer(vList[i])<0)        // background
        {
            vList[i++].draw( this, vg );
        }

        if (gridVisible) drawGrid(vg);
        if (axesVisible) drawAxes(vg);

        while (i<len)                                           // foreground
        {
            vList[i++].draw( this, vg );
        }

        g.drawImage( vImage, 0, 0, canvas );
    }

    public void unselectAll(boolean doChange)
    {
        selected.clear();
        change(doChange);
    }

    public void unselectAll( )
    {
        unselectAll(true);
    }
    
    public void selectAll( boolean doChange )
    {
        Enumeration enumeration;
        
        selected.clear();
        enumeration = scene.leafs();
        while (enumeration.hasMoreElements())
        {
            selected.put( enumeration.nextElement(), "" );
        }
        change(doChange);
    }

    public void selectAll( )
    {
        selectAll(true);
    }

    public void select( GeomObj obj, boolean doChange )
    {
        Group gobj;
        // A group is never stored itself, only its leaves. Children are added without notifying,
        // so one notification is sent at the end.
        if (obj instanceof Group)
        {
            gobj = (Group) obj;
            for (int i=0; i<gobj.size(); i++)
                select( gobj.getChild(i), false );
        } else
        selected.put( obj, "" );
        change(doChange);
    }

    public void select( GeomObj obj )
    {
        select( obj, true);
    }
    
    public void unselect( GeomObj obj, boolean doChange )
    {
        selected.remove( obj );
        change(doChange);
    }

    public void unselect( GeomObj obj )
    {
        unselect(obj, true);
    }

    public void change( boolean doNotify )
    // Each change in selection should
    // make:   setChanged();   notifyObservers()
    // Interested observers will check which kind of
    // changes occured (Scene or Selection).
    {
        // The changed flag is always set, so a later notifyObservers() still reports a change made
        // with doNotify false.
        setChanged();
        if (doNotify) notifyObservers();
    }
    
    public boolean isSelected( GeomObj obj )
    {
        return selected.containsKey( obj );
    }

    public Enumeration selectedObjects()
    {
        return selected.keys();
    }

    public Dimension getMinimumSize()
    {
        calcVSize();
        return new Dimension(vWidth, vHeight);
    }

    public Dimension getPreferredSize()
    {
        calcVSize();
        return new Dimension(vWidth, vHeight);
    }

    public Image getImage() { return vImage; };

    public Scene scene;

    public Canvas canvas;

    public double fromX, toX, fromY, toY;
    public double vFromX, vToX, vFromY, vToY;

    // How much error is acceptable when rounding point coordinates.
    public final double DEFAULT_ROUNDING = 0.001;
    
    private int windowWidth( ) { return canvas.getSize().width; };
    private int windowHeight( ) { return canvas.getSize().height; };

    private void zoom( double ratio, boolean doRepaintNow )
    {
        double step;

        // The new width is the old one divided by ratio. Ratio 0.9 on a width of 10 gives 11.11,
        // which zooms out; ratio 2 halves the range.
        step = (toX - fromX) * (1 - 1/ratio);
        fromX += step/2; toX -= step/2;
        step = (toY - fromY) * (1 - 1/ratio);
        fromY += step/2; toY -= step/2;
        if (doRepaintNow)
        {
            calcVSize();
            repaint();
        }
    }
    
    // Recreates the back buffer when the canvas size changes and
    // recomputes the scale factors and the visible range.
    private void calcVSize()
    {
        Dimension csize;

        csize = canvas.getSize();
        // While the canvas has no size yet, nothing is recomputed and the previous scales and
        // buffer stay in place.
        if (csize.width >= 1 && csize.height >= 1)
        {
            // The back buffer is rebuilt only when the canvas size changes, or on first use.
            if (vWidth != csize.width || vHeight != csize.height || vg == null)
            {
                vWidth = csize.width;
                vHeight = csize.height;

                // This code has to be in calcVSize so it will work correctly
                // even when the window gets opened.

                vImage = canvas.createImage( vWidth, vHeight );
                vg = vImage.getGraphics();
            }

            // Scale is pixels per real unit. For example, a 400x300 canvas over x -1..14 and y
            // -1..11 gives scaleX 400/15 = 26.67 and scaleY 300/12 = 25.
            scaleX = csize.width / (toX - fromX);
            scaleY = csize.height / (toY - fromY );

            // The visible range starts equal to the requested one. It must be set before
            // realX/realY are called below, because they read vFromX/vFromY.
            vFromX = fromX; vToX = toX; vFromY = fromY; vToY = toY;

            // Keeping the aspect ratio applies the smaller scale to both axes and widens the other
            // axis evenly on both sides. In the example above scaleX becomes 25, realX(400) = 16 -
            // 1 = 15, add = 1, so x shows -1.5..14.5.
            if (maintainAspRat && scaleX != scaleY)
            {
                if (scaleX < scaleY)
                {
                    double add;
                    scaleY = scaleX;
                    add = realY(0) - toY;
                    vToY = toY + add/2;
                    vFromY = fromY - add/2;
                } else
                {
                    double add;
                    scaleX = scaleY;
                    add = realX(csize.width) - toX;
                    vToX = toX + add/2;
                    vFromX = fromX - add/2;
                }
            }
        }
    }

    private void drawGrid( Graphics g )
    {
        double w, x, y;

        // Grid lines are drawn only when their spacing exceeds 4 pixels, so a dense grid is
        // skipped.
        if (realLenX(4) < gridSize)
        {
            g.setColor(attributes.getColor(null, "gridColor"));
            x = (int)(vFromX / gridSize) * gridSize;
            w = windowHeight();
            while (x < vToX)
            {
                g.drawLine( scrX(x), 0, scrX(x), (int)w );
                x += gridSize;
            }
        }

        if (realLenY(4) < gridSize)
        {
            y = (int)(vFromY / gridSize) * gridSize;
            w = windowWidth();
            while (y < vToY)
            {
                g.drawLine( 0, scrY(y), (int)w, scrY(y) );
                y += gridSize;
            }
        }
    }

    // helper function for drawAxes
    private double autoMeasure( double rng )
    {
        double m;
        int i;
        
        i = 0;
        // The range is brought into 1..10 and a step of 1, 2 or 5 per hundred is picked, then
        // scaled back. A range of 15 gives 0.1 and a range of 40 gives 0.5.
        while (rng > 10)
        {
            rng /= 10;
            i++;
        }
        while (rng < 1)
        {
            rng *= 10;
            i--;
        }
        if (rng <= 2) m = 0.01;
        else if (rng <= 3.33) m = 0.02;
        else if (rng <= 5) m = 0.05;
        else m = 0.1;
        while (i>0) { m *= 10; i--; };
        while (i<0) { m /= 10; i++; };
        return m;
    }

    private double autoMeasureX()
    {
        double m;

        m = autoMeasure(vToX - vFromX);
        // Below 250 pixels both tests apply, so the step is multiplied by 4.
        if (windowWidth()<250) m *= 2;
        if (windowWidth()<500) m *= 2;
        if (windowWidth()>1000) m /= 2;
        return m;
    }

    private double autoMeasureY()
    {
        double m;

        m = autoMeasure(vToY - vFromY);
        if (windowHeight()<200) m *= 2;
        if (windowHeight()<400) m *= 2;
        if (windowHeight()>800) m /= 2;
        return m;
    }
    
    private String axisCoordStr( double x, double measure )
    // converts real x coordinate to string of 'nicer style'
    // based on currently measured measurement factor.
    {
        String result;
        
        result = null;
        // The label precision is capped at 1. Values within a tenth of a step from zero print as
        // an empty string, so the origin gets no label.
        if (measure > 1) measure = 1;
        if (Math.abs(x) < measure/10) result = "";
        else result = Misc.roundStr( Misc.round(x,measure), 2 );
        return result;
    }
    
    private void drawAxes( Graphics g )
    {
        double x, y, measure;
        int i, yZero, lOff;
        
        // First the horizontal axis, then the vertical one.

        measure = autoMeasureX();
        g.setColor(attributes.getColor(null, "axesColor"));
        x = (int)(vFromX/measure) * measure;
        i = (int)(vFromX/measure);
        yZero = scrY(0);
        lOff = -10;
        // When zero is off-screen the axis is pinned to the nearest edge. At the top, labels move
        // below the line.
        if (vToY < 0)
        {
            yZero = 0;
            lOff = 15;
        }
        if (vFromY > 0)
        {
            yZero = windowHeight()-1;
        }
        g.drawLine( 0, yZero, windowWidth(), yZero );
        while (x < vToX)
        {
            // Every tenth tick is long and labelled. Since -10 % 10 is 0, labels also land on
            // multiples of 10*measure for negative indexes.
            if (i++ % 10 == 0)
            {
                g.drawString( axisCoordStr(x, measure), scrX(x)+2, yZero+lOff );
                g.drawLine( scrX(x), yZero-7, scrX(x), yZero+7 );
            } else
            {
                g.drawLine( scrX(x), yZero-3, scrX(x), yZero+3 );
            }
            x += measure;
        }

        measure = autoMeasureY();
        y = (int)(vFromY / measure) * measure;
        i = (int)(vFromY/measure);
        int xZero = scrX(0);
        lOff = 8;
        if (vFromX > 0)
        {
            xZero = 0;
        }
        if (vToX < 0)
        {
            xZero = windowWidth()-1;
            lOff = -36;
        }
        g.drawLine( xZero, 0, xZero, windowHeight() );
        while (y < vToY)
        {
            if (i++ % 10 == 0)
            {
                g.drawString( axisCoordStr(y, measure), xZero+lOff, scrY(y)-2 );
                g.drawLine( xZero-7, scrY(y), xZero+7, scrY(y) );
            } else
            {
                g.drawLine( xZero-3, scrY(y), xZero+3, scrY(y) );
            }
            y += measure;
        }
    }

    private double     scaleX, scaleY;
    /**
     * Used as a set: keys are the selected objects and the "" values carry no meaning, so
     * selecting twice has no effect.
     */
    private Hashtable   selected = new Hashtable();

    private double      gridSize = 1;
    private boolean     gridVisible = false;
    public double rounding = DEFAULT_ROUNDING;        // Default precision. Double calculations
                                    // error is only taken care of this much.
    private boolean     maintainAspRat = true;
    public boolean      axesVisible = false;
    
    public Attributes attributes;

    private Graphics vg;
    private Image    vImage;
    private int        vWidth, vHeight;
    private GeomObj[] vList;
    private GeomObj[][] vsList = new GeomObj[2][];     // used for merge-sorting the objects by their layers
}
