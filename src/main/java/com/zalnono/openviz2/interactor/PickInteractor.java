package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.viewer.SelectionEvent;
import com.zalnono.openviz2.viewer.SelectionListener;

import java.awt.Point;
import java.util.Vector;

public class PickInteractor extends PointInteractorBase {

    public PickInteractor()  {
        super("PickInteractor");

        // add the default trigger
        addPickTrigger( MouseButtonsEnum.LEFT, 0, PointEventTypeEnum.CLICK, PickActionEnum.SELECT );
    }

    /**
     * The action argument is ignored, and SELECT is always registered.
     */
    public void addPickTrigger( int button, int modifiers,
                      PointEventTypeEnum eventType, PickActionEnum action ) {
        // SELECT is the only pick action, so it is always registered
        super.addTrigger( button, modifiers, eventType, PickActionEnum.SELECT );
    }

    /**
    * Perform the pick
    */
    public void select(int xPos, int yPos) {
        // Without a viewer there is nothing to pick, so the call does nothing.
        if( _viewer == null ) {
            return;
        }
        // The pick ray must be set before pick, which uses it.
        _viewer.setPickRay(new Point(xPos, yPos));
        _viewer.pick();
    }

    /**
    * Called back when a mouse down occurs
    * @param xPos X screen coordinate of the mouse-down
    * @param yPos Y screen coordinate of the mouse-down
    */
    public boolean mouseDown(double xPos, double yPos, Object eventOccurred) {
        // The coordinates are truncated toward zero to whole pixels.
        int x = (int)xPos;
        int y = (int)yPos;
        _doSelect( x, y, eventOccurred );
        return true;
    }

    /**
    * Called back when a mouse up occurs
    * @param xPos X screen coordinate of the mouse-up
    * @param yPos Y screen coordinate of the mouse-up
    */
    public boolean mouseUp(double xPos, double yPos, Object eventOccurred) {
        // Returning false leaves mouse-up unhandled, so other interactors may process it.
        return false;
    }

    /**
    * Called back when a single click occurs
    * @param xPos X screen coordinate of the click
    * @param yPos Y screen coordinate of the click
    */
    public boolean click(double xPos, double yPos, Object eventOccurred) {
        int x = (int)xPos;
        int y = (int)yPos;
        _doSelect( x, y, eventOccurred );
        return true;
    }

    /**
    * Called back when a double click occurs
    * @param xPos X screen coordinate of the double-click
    * @param yPos Y screen coordinate of the double-click
    */
    public boolean doubleClick(double xPos, double yPos, Object eventOccurred) {
        int x = (int)xPos;
        int y = (int)yPos;
        _doSelect( x, y, eventOccurred );
        return true;
    }

   /**
   * Adds a SelectionListener for notification of pickList changes.
   *
   * @param l SelectionListener to be added
   */
   public synchronized void addSelectionListener( SelectionListener l )
   {
      _selectionListeners.addElement( l );
   }

   /**
   * Removes a SelectionListener for notification of pickList changes.
   *
   * @param l  SelectionListener to be removed.
   */
   public synchronized void removeSelectionListener( SelectionListener l )
   {
      _selectionListeners.removeElement( l );
   }

   /**
   * Dispatch a SelectionEvent to all registered SelectionListeners.
   *
   * @param e SelectionEvent to be dispatched.
   */
   public void fireSelectionEvent( SelectionEvent e )
   {
      Vector listeners;

      // The copy is made under the lock and listeners are called outside it, so a listener can add
      // or remove listeners without deadlock or concurrent modification.
      synchronized( this ) { listeners = (Vector)_selectionListeners.clone(); }

      int n=0;
      while( n < listeners.size() ) {
         ((SelectionListener)listeners.elementAt( n++ )).pickListChanged( e );
      }
   }


    /**
    * Perform a selection and notify the listeners
    */
    protected void _doSelect(int xPos, int yPos, Object eventOccurred) {
        // The pick runs only for the SELECT action, compared by identity.
        if( eventOccurred == PickActionEnum.SELECT ) {
            select( xPos, yPos );
        }
        // Listeners are notified even when no pick was made.
        fireSelectionEvent( new SelectionEvent( this ) );
    }


   // List of SelectionListeners //
   protected Vector _selectionListeners = new Vector();
}
