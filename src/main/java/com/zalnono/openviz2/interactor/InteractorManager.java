package com.zalnono.openviz2.interactor;

import java.util.Enumeration;
import java.util.Vector;

/**
* InteractorManager manages a group of interactors assuring that only one interactor gets a chance at
* processing an actual event<P>.
*/

public class InteractorManager implements InputListener
{
   /**
    * Mappers feed events in. Interactors are tried in list order, so an interactor's position in
    * this Vector is its priority.
    */
   private Vector _mappers;
   private Vector _interactors;

   /**
   InteractorManager constructor.
   */

   public InteractorManager()
   {
      _mappers = new Vector();
      _interactors = new Vector();
   }

   /**
   adds an InputMapper to the InteractorManager.<P>
   @param inputMapper InputMapper to add_
   */
   public void addInputMapper(IInputMapper inputMapper)
   {
      _mappers.addElement(inputMapper);
      // With InputMapperBase, adding the same mapper twice registers the manager twice, so each
      // event arrives twice.
      inputMapper.addInputListener(this);
   }

   /**
   removes an InputMapper from the InteractorManager.<P>
   @param inputMapper InputMapper to remove_
   */
   public void removeInputMapper(IInputMapper inputMapper)
   {
      // Unregisters first, so no event from this mapper reaches the manager once it has left the
      // list.
      inputMapper.removeInputListener(this);
      _mappers.removeElement(inputMapper);
   }

   /**
   remove all the InputMapper from the InteractorManager.
   */
   public void removeAllInputMappers()
   {
      // Detaches each mapper before clearing; clearing the Vector alone would leave the manager
      // registered as their listener.
      for (Enumeration mapperList = getInputMappers().elements();
           mapperList.hasMoreElements(); )
      {
         IInputMapper inputMapper = (IInputMapper) mapperList.nextElement();
         inputMapper.removeInputListener(this);
      }
      _mappers.clear();
   }

   /**
   returns an InputMapper from the InteractorManager.<P>
   @param index index of the InputMapper to return.  0 is first index_
   @return InputMapper at index specified
   */
   public InputMapperBase getInputMapper(int index)
   {
      // Throws ArrayIndexOutOfBoundsException for a bad index, and ClassCastException if the
      // mapper is not an InputMapperBase.
      return (InputMapperBase) _mappers.elementAt(index);
   }

   /**
   returns all of the current inputMappers held by the InteractorManager<P>
   @return InputMappers
   */
   public Vector getInputMappers()
   {
      // Returns the live Vector, not a copy; changes made through it bypass listener registration.
      return _mappers;
   }

   /**
   adds an Interactor to the InteractorManager.<P>
   @param interactor Interactor to add.
   */
   public void addInteractor(IInteractor interactor)
   {
      // Appends, giving the new interactor the lowest priority.
      _interactors.addElement(interactor);
   }

   /**
   adds an Interactor to the InteractorManager after a specified Interactor.<P>
   @param newInteractor         Interactor to add.
   @param precedingInteractor   Interactor to insert new interactor after.
   */
   public void insertInteractorAfter(IInteractor newInteractor,
                                     IInteractor precedingInteractor)
   {
      int idx = _interactors.indexOf(precedingInteractor);
      if (idx < 0)
      {
         throw new IllegalArgumentException("Interactor not found in list");
      }
      // idx + 1 may equal the size, which insertElementAt accepts as an append.
      _interactors.insertElementAt(newInteractor, idx + 1);
   }

   /**
   adds an Interactor to the InteractorManager before a specified Interactor.<P>
   @param newInteractor         Interactor to add.
   @param succeedingInteractor  Interactor to insert new interactor before.
   */
   public void insertInteractorBefore(IInteractor newInteractor,
                                      IInteractor succeedingInteractor)
   {
      int idx = _interactors.indexOf(succeedingInteractor);
      if (idx < 0)
      {
         throw new IllegalArgumentException("Interactor not found in list");
      }
      // Inserting at idx pushes the successor back one place, so the new interactor is offered
      // events before it.
      _interactors.insertElementAt(newInteractor, idx);
   }

   /**
   removes an Interactor from the InteractorManager.<P>
   @param interactor Interactor to remove.
   */
   public void removeInteractor(IInteractor interactor)
   {
      _interactors.removeElement(interactor);
   }

   /**
   returns an interactor from the InteractorManager.<P>
   @param index interger index of Interactor to return.  0 is first index_
   @return Interactor at index specified
   */
   public IInteractor getInteractor(int index)
   {
      return (IInteractor) _interactors.elementAt(index);
   }

   /**
   returns all the Interactors held by the InteractorManager.<P>
   @return Interactors
   */
   public Vector getInteractors()
   {
      return _interactors;
   }

   /**
   Process an input event by passing it to each Interactor in turn.
   Once a particular Interactor processes the event,
   event propagation stops.<P>
   @param e InputEventBase to process
   */
   public void inputEventOccurred(InputEventBase e)
   {
      int i = 0;
      // Stops at the first interactor that consumes the event; if none does, the event is dropped.
      for (Enumeration interactors = _interactors.elements();
           interactors.hasMoreElements(); )
      {
         IInteractor nextInteractor = (IInteractor) interactors.nextElement();
         if  (nextInteractor.processInputEvents(e))
         {
            break;
         }
         i++;
      }
   }
}
