package com.zalnono.openviz2.interactor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Maps native awt mouse events into input events needed by interactors.
 */
public class PointerInputMapper extends InputMapperBase implements MouseListener, MouseMotionListener
   {

   /******************************************************************************
   *                                                                             *
   *                                                                             *
   *  FIELDS                                                                     *
   *                                                                             *
   *                                                                             *
   ******************************************************************************/
   private boolean _enableDragEvents = true;
   /**
    * Move events are off by default, so pointer motion with no button held produces nothing until
    * setEnableMoveEvents(true) is called.
    */
   private boolean _enableMoveEvents = false;

   /******************************************************************************
   *                                                                             *
   *                                                                             *
   *  CONSTRUCTOR                                                                *
   *                                                                             *
   *                                                                             *
   ******************************************************************************/
   public PointerInputMapper()
      {
      // The name is fixed at construction; a caller that looks this mapper up by name must use
      // this exact string.
      setName("PointInputDevice");
      }

   /******************************************************************************
   *                                                                             *
   *                                                                             *
   *  METHODS                                                                    *
   *                                                                             *
   *                                                                             *
   ******************************************************************************/
   /**
   * *Internal-Use*
   * 'Move' events may be issued every time the pointer is moved in
   * the graphics canvas if the flag is turned on.
   */
   public void setEnableMoveEvents(boolean enable)
      {
      _enableMoveEvents = enable;
      }

   /**
   * *Internal-Use* See documentation for setEnableMoveEvents.
   */
   public boolean getEnableMoveEvents()
      {
      return (_enableMoveEvents);
      }

   /**
   * *Internal-Use*
   * 'Drag' events may be issued every time a pointer button is pressed
   * and the pointer is dragged in the graphics window if the flag is turned on.
   * The default is "true".
   */
   public void setEnableDragEvents(boolean enable)
      {
      _enableDragEvents = enable;
      }

   /**
   * *Internal-Use* See documentation for setEnableDragEvents.
   */
   public boolean getEnableDragEvents()
      {
      return (_enableDragEvents);
      }

   /**
   * Invoked when the mouse button has been clicked (pressed
   * and released) on a component.
   */
   public void mouseClicked(MouseEvent e)
      {
      // Every pointer handler builds the event the same way: source, AWT timestamp, a cause code,
      // pixel position and click count. The cause codes are distinct powers of two (1 pressed, 2
      // released, 4 click, 8 entered, 16 exited, 32 move, 64 drag, 128 double click).
      InputEventBase inputEvent = new PointerInputEvent(this, //source
                                                        e.getWhen(),  // time
                                                        4, // cause: click
                                                        e.getX(), e.getY(),
                                                        e.getClickCount());
      // Modifiers are set after construction and before dispatch, so listeners always see the key
      // and button state of the originating AWT event.
      inputEvent.setModifiers(_mapModifiers(e));
      _generateInputEvent(inputEvent);

      // check for a double click
      if (e.getClickCount() == 2)
         {
         inputEvent = new PointerInputEvent(this, //source
                                            e.getWhen(),  // time
                                            128, // cause: double click
                                            e.getX(), e.getY(),
                                            e.getClickCount());
         inputEvent.setModifiers(_mapModifiers(e));
         _generateInputEvent(inputEvent);
         }
      }

   /**
   * Mouse movement while a button is pressed will result in a 'drag'.
   * This is controlled by the setting of the flag 'enableDragEvents',
   * 'true' = send 'drag' events, 'false' = do not send 'drag' events.
   */
   public void mouseDragged(MouseEvent e)
      {
      // When drag events are disabled, AWT drag notifications are dropped entirely, with no
      // fallback to move events.
      if (_enableDragEvents == true)
         {
         InputEventBase inputEvent = new PointerInputEvent(this,          //source
                                                           e.getWhen(),   // time
                                                           64, // cause: drag
                                                           e.getX(), e.getY(),
                                                           e.getClickCount());
         inputEvent.setModifiers(_mapModifiers(e));
         _generateInputEvent(inputEvent);
         }
      }

   /**
   * Invoked when the mouse enters a component.
   */
   public void mouseEntered(MouseEvent e)
      {
      InputEventBase inputEvent = new PointerInputEvent(this, //source
                                                        e.getWhen(),  // time
                                                        8, // cause: entered
                                                        e.getX(), e.getY(),
                                                        e.getClickCount());
      inputEvent.setModifiers(_mapModifiers(e));
      _generateInputEvent(inputEvent);
      }

   /**
   * Invoked when the mouse exits a component.
   */
   public void mouseExited(MouseEvent e)
      {
      InputEventBase inputEvent = new PointerInputEvent(this, //source
                                                        e.getWhen(),  // time
                                                        16, // cause: exited
                                                        e.getX(), e.getY(),
                                                        e.getClickCount());
      inputEvent.setModifiers(_mapModifiers(e));
      _generateInputEvent(inputEvent);
      }

   /**
   * Mouse movement with no button pressed will result in a 'move'.
   * This is controlled by the setting of the flag 'enableMoveEvents',
   * 'true' = send 'move' events, 'false' = do not send 'move' events.
   */
   public void mouseMoved(MouseEvent e)
      {
      // Only AWT moves with no button held arrive here; moves while a button is held come through
      // mouseDragged and depend on the drag flag instead.
      if (_enableMoveEvents == true)
         {
         InputEventBase inputEvent = new PointerInputEvent(this, //source
                                                           e.getWhen(),  // time
                                                           32, // cause: move
                                                           e.getX(), e.getY(),
                                                           e.getClickCount());
         inputEvent.setModifiers(_mapModifiers(e));
         _generateInputEvent(inputEvent);
         }
      }

   /**
   * Invoked when a mouse button has been pressed on a component.
   */
   public void mousePressed(MouseEvent e)
      {
      // Press and release are always forwarded, whatever the drag and move flags say.
      InputEventBase inputEvent = new PointerInputEvent(this, //source
                                                        e.getWhen(),  // time
                                                        1, // cause: pressed
                                                        e.getX(), e.getY(),
                                                        e.getClickCount());
      inputEvent.setModifiers(_mapModifiers(e));
      _generateInputEvent(inputEvent);
      }

   /**
   * Invoked when a mouse button has been released on a component.
   */
   public void mouseReleased(MouseEvent e)
      {
      InputEventBase inputEvent = new PointerInputEvent(this, //source
                                                        e.getWhen(),  // time
                                                        2, // cause: released
                                                        e.getX(), e.getY(),
                                                        e.getClickCount());
      inputEvent.setModifiers(_mapModifiers(e));
      _generateInputEvent(inputEvent);
      }
   }
