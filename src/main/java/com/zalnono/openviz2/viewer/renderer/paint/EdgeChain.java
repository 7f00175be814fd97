/*
 * Keeps a doubly linked list of axis-aligned edges, each an x, y pair with a horizontal flag, that
 * grows at either end through two End handles. join splices another chain onto one end, takes over
 * that chain's End on that side and empties it; joining a chain to itself instead passes it to the
 * Owner's saveChain. convert turns the result into polygon corners.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Point;

/**
 *  An EdgeChain is a sequence of horizontal and vertical line segments
 *  for a polygon
 */
class EdgeChain
{
  public EdgeChain(Owner owner, int value)
   {
      _owner = owner;
      _value = value;
   }

  /**
   * An End is bound to one chain and one side; after a join, setChain rebinds it to the surviving
   * chain, so edges added through it land there.
   */
  public class End
   {
      End(EdgeChain chain, boolean isStart)
       {
          _chain   = chain;
          _isStart = isStart;
       }

      public EdgeChain getChain()
       {
          return _chain;
       }

      public void addHorizontalEdge(int x, int y)
       {
         _addEdge(new HorizontalEdge(x, y));
       }

      public void addVerticalEdge(int x, int y)
       {
         _addEdge(new VerticalEdge(x, y));
       }

      private void _addEdge(Edge edge)
       {
         if(_isStart)
            _chain._addEdgeToStart(edge);
         else
            _chain._addEdgeToEnd(edge);
       }

      public boolean isStart()
       {
         return _isStart;
       }

      public void setChain(EdgeChain chain)
       {
          _chain = chain;
       }

      private EdgeChain _chain;
      private boolean   _isStart;
   }
  public End getStart()
   {
      return _start;
   }
 
  public End getEnd()
   {
      return _end;
   }
 
  /**
   * Both chains must hold at least one edge, since the first and last edges of each are
   * dereferenced.
   */
  public void join(End myEnd, End otherEnd)
   {
        EdgeChain chain = otherEnd.getChain();
        // Both ends are on this chain: no links change, and the chain is passed to the owner's
        // saveChain instead.
        if(this == chain) {
            _owner.saveChain(this);        
            return;
        }
 
        // Start side: the other chain's whole edge list goes before this one, its last edge linked
        // to this chain's first, and its start End becomes this chain's start.
        if(myEnd.isStart()) {
            chain._last._next = _first;
            _first._prev      = chain._last;
            _first            = chain._first;
            _start            = chain._start;
            _start.setChain(this);
            chain._start      = null;
        }
        else {
            // End side: the other chain's list follows this one, and its end End becomes this
            // chain's end.
            _last._next  = chain._first;
            chain._first._prev  = _last;
            _last        = chain._last;
            _end         = chain._end;
            _end.setChain(this);
            chain._end   = null;
        }
 
        // The other chain is left with no edges and without the End that was moved to this chain.
        chain._first = chain._last = null;
    }

 void _addEdgeToStart(Edge item)
   {
      // An edge may sit in only one chain; an edge that still has links fails the assertion.
      _assert(item._next == null);
      _assert(item._prev == null);
      item._next = _first;
      if(_first != null)
         _first._prev = item;
      _first = item;
 
      if(_last == null)
         _last = item;
   }
 
void _addEdgeToEnd(Edge item)
   {
      _assert(item._next == null);
      _assert(item._prev == null);
      item._prev = _last;
      if(_last != null)
         _last._next = item;
      _last = item;
 
      if(_first == null)
         _first = item;
   }

 public class Edge
   {
      Edge()
       {
       }
  
      /**
       * The copy is a plain Edge with the same coordinates and flag but no links, so it can be
       * added to a chain.
       */
      public Edge copy()
       {
         Edge edge    = new Edge();
         edge._x      = _x;
         edge._y      = _y;
         edge._horizontal = _horizontal;
         return edge;
       }

      public int getX()
       {
         return _x;
       }

      public int getY()
       {
         return _y;
       }

      public boolean isHorizontal()
       {
         return _horizontal;
       }

      public void unhook()
       {
          _prev = _next = null;
       }

      protected int _x, _y;
      protected boolean _horizontal;
      private Edge _prev, _next;
}

public class Iterator
{
    Iterator(Edge start, boolean forward)
      {
        _curr    = start;
        _forward = forward;
      }
  
    /**
     * Returns the current edge, then steps along; null marks the end of the list.
     */
    public Edge nextEdge()
      {
        Edge rval = _curr;
        if(rval != null) {
          if(_forward)
              _curr = _curr._next;
          else
              _curr = _curr._prev;
        }
        return rval;
      }
  
    private Edge _curr;
    private boolean _forward;
}

// returns a clone of the edge chain as a Point array, with one point per
// change of direction; corner points are shifted toward the following edge

public Point[] convert()
    {
        // The first pass counts points: one for the first edge, one per change of the horizontal
        // flag, and one more if the last and first edges differ, closing the ring.
        int count    = 0;
        Edge firstEdge = null;
        Edge lastEdge  = null;
        for(EdgeChain.Iterator it = getForwardIterator(); true; ) {
            Edge edge = it.nextEdge();
            if(edge == null)
                break;
            if(lastEdge == null) {
                firstEdge = edge;
                count++;    // always save the first edge
            }
            else if(edge.isHorizontal() != lastEdge.isHorizontal()) {
                count++;
            }
            lastEdge = edge;
        }
        if(firstEdge.isHorizontal() != lastEdge.isHorizontal())
            count++;
        Point[] rval    = new Point[count];
        int       index   = 0;
        Edge prevEdge = null;
        Edge firstVirtualEdge = null;
        for(EdgeChain.Iterator it = getForwardIterator(); true; ) {
            Edge edge = it.nextEdge();
            if(edge == null)
                break;
            if(prevEdge == null) {
                firstVirtualEdge = edge;
                int x = edge.getX();
                int y = edge.getY();
                rval[index++] = new Point(x, y);
            }
            else if(edge.isHorizontal() != prevEdge.isHorizontal()) {
                // A corner takes the previous edge's position, moved one unit when the new edge
                // lies at a larger y (horizontal) or a larger x (vertical); a vertical edge at
                // (3,4) followed by a horizontal edge with y 5 gives (3,5).
                int x = prevEdge.getX();
                int y = prevEdge.getY();
                if(edge.isHorizontal()) {
                    if(edge.getY() > y)
                        y++;
                }
                else {
                    if(edge.getX() > x)
                        x++;
                }
                rval[index++] = new Point(x, y);
            }
            prevEdge = edge;
        }
        // The wrap-around corner between the last and first edges is placed by the same rule,
        // matching the extra count from the first pass.
        if(prevEdge != null && firstVirtualEdge != null) {
            if(firstVirtualEdge.isHorizontal() != prevEdge.isHorizontal()) {
                int x = prevEdge.getX();
                int y = prevEdge.getY();
                if(firstVirtualEdge.isHorizontal()) {
                    if(firstVirtualEdge.getY() > y)
                        y++;
                }
                else {
                    if(firstVirtualEdge.getX() > x)
                        x++;
                }
                rval[index++] = new Point(x, y);
            }
        }
        _assert(index == count);
        return rval;
    }
/**
 * Emits one point per edge plus a copy of the first point, closing the ring without merging
 * straight runs.
 */
public Point[] old_convert()
    {
        int count = 0;
        for(Iterator it = getForwardIterator(); true; ) {
            Edge edge = it.nextEdge();
            if(edge == null)
                break;
              count++;
          }
          count++;
          Point[] rval = new Point[count];
          int       index = 0;
          for(Iterator it = getForwardIterator(); true; ) {
              Edge edge = it.nextEdge();
              if(edge == null)
                  break;
              int x = edge.getX();
              int y = edge.getY();
              rval[index++] = new Point(x, y);
          }
          rval[index] = rval[0];
          int lastIndex = ++index;
          _assert(lastIndex == count);
          return rval;
        }
    
  
  public Iterator getForwardIterator()
   {
      return new Iterator(_first, true);
   }
 
  public Iterator getBackwardIterator()
   {
      return new Iterator(_last, false);
   }

  public int getLength()
   {
      int length = 0;
      Iterator it = new Iterator(_first, true);
      while(it.nextEdge() != null)
        length += 1;
      return length;
   }

  public class VerticalEdge extends Edge
   {
      public VerticalEdge(int x, int y)  
       {
          _x = x;  _y = y;  _horizontal = false;
       }
   }

  public class HorizontalEdge extends Edge
   {
      public HorizontalEdge(int x, int y)  
       {
          _x = x;  _y = y;  _horizontal = true;
       }
   }

  /**
   * Receives a chain from join when both ends belong to that same chain.
   */
  public interface Owner
   {
      void saveChain(EdgeChain chain);
   }

  /**
   * Throws an unchecked RuntimeException whenever the condition is false, whatever the JVM
   * assertion setting.
   */
  private void _assert(boolean b)
    {
       if(!b)
          throw new RuntimeException("Assertion failed");
    }
  

  public int getValue()
    {
       return _value;
    }

  private Edge _first, _last;
  private Owner _owner;
  private int _value;
  /**
   * Both Ends start bound to this chain; join may move them to another chain or leave this chain
   * without one.
   */
  private End _start  = new End(this, true);
  private End _end    = new End(this, false);
}
