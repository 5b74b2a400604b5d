import java.util.Enumeration;
import java.util.Vector;

/**
 * Walks the group tree breadth-first through a FIFO queue and returns only the objects that match
 * the mode.
 */
class ChildEnumeration implements Enumeration
{
    final public static int ALL = 0;
    final public static int LEAFS = 1;
    final public static int GROUPS = 2;
    
    public ChildEnumeration( Group group, int mode )
    {
        _mode = mode;

        // Start at the group itself and skip objects not matching the mode:

        _current = group;
        _open = new Vector();
        while (!isOk(_current)) advance();
    }

    public boolean hasMoreElements( )
    {
        if (_current == null) return false;
            else return true;
    }

    public Object nextElement( )
    {
        GeomObj current;

        do { current = advance(); } while (!isOk(current));
        // Skip ahead, so that hasMoreElements is false when only non-matching objects remain
        while (!isOk(_current)) advance();
        return current;
    }
    
    // Returns current object, but advances in enumeration
    private GeomObj advance( )
    {
        GeomObj result;

        result = _current;

        // No more objects?
        
        if (_current == null) return result;

        // Open children.
        if (_current instanceof Group)
        {
            for (int i=0; i < _current.size(); i++)
                _open.addElement( ((Group)_current).getChild(i) );
        }
        
        // Take the next element from the queue, if any.
        if (_open.size()==0) _current = null;
        else
        {
            _current = (GeomObj)_open.firstElement();
            _open.removeElement( _current );        // first object returned
        }
        return result;
    }

    private boolean isOk( GeomObj obj )
    {
        // Null matches any mode, so the skipping loops stop when the walk is exhausted.
        if (obj == null || _mode == ALL) return true;
        if (obj instanceof Group && _mode == GROUPS) return true;
        if (!(obj instanceof Group) && _mode == LEAFS) return true;
        return false;
    }
    
    int _mode;
    Vector _open;
    GeomObj _current;
}
