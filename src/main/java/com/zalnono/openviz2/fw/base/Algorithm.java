package com.zalnono.openviz2.fw.base;

/**
 * The Algorithm base class.<p>
 *
 * <b>Methods To Override</b><br>
 * A subclass of this class must implement the following methods.<br>
 * <table border=1 width="100%" cellspacing=0 cellpadding=0>
 * <tbody>
 *  <tr>
 *    <th><b>Override Method</b></th>
 *    <th><b>Description</b></th>
 *  </tr>
 *  <tr>
 *    <td>setComponent(IComponent)</td>
 *    <td>Utility to store a reference to the algorithm's internal
 *        component.</td>
 *  </tr>
 *  <tr>
 *    <td>update()</td>
 *    <td>Updates the transformation represented by the
 *        algorithm.</td>
 *  </tr>
 * </tbody>
 * </table>
 */
public abstract class Algorithm 
{
   /**
    * Construct an Algorithm object
    */
   public Algorithm()
   {
   }
   
   /**
    * Store a reference to the algorithm's internal component.
    * When implementing a custom algo, this method will typically
    * do nothing more than store an internal reference to the 
    * component.
    *
    * @param component instance of the component that's managed
    * by this algorithm.
    */
   public abstract void setComponent(IComponent component);

   /**
    * Execute the algorithm.
    */
   public abstract void update();
}
