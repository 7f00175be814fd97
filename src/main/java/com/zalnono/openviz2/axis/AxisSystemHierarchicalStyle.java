/*
 * Fans hierarchical label style settings out to the discrete axes attached to the axis system,
 * reading each value from the first parent and writing it to all of them. It also caches one
 * labels-level object per requested depth, each tied to the parents present when it was created.
 * Package-level methods give access to those levels by index, in the order they were created.
 */
package com.zalnono.openviz2.axis;

import java.util.Vector;

class AxisSystemHierarchicalStyle implements IHierarchicalStyle
{
   protected Vector _vecParents;
   protected Vector _vecAxisSystemLabelsLevel;

   protected AxisSystemHierarchicalStyle()
   {
      _vecParents = new Vector();
      _vecAxisSystemLabelsLevel = new Vector();
   }

   /**
    * Seeds the parent list with one axis so the getters work at once; the no-argument form needs
    * setParent before any getter.
    */
   protected AxisSystemHierarchicalStyle(final DiscreteAxis discreteAxis)
   {
      _vecParents = new Vector();
      _vecAxisSystemLabelsLevel = new Vector();
      _vecParents.addElement(discreteAxis);
   }

   protected void setParent(final DiscreteAxis discreteAxis)
   {
      _vecParents.addElement(discreteAxis);
   }

   /**
    * Clears the cached levels as well as the parents, so later getLabelsAtDepth calls build fresh
    * levels for whichever parents are added next.
    */
   protected void removeParents()
   {
      _vecAxisSystemLabelsLevel.removeAllElements();
      _vecParents.removeAllElements();
   }

   /**
    * Reads from parent 0 only, so it throws if no parent has been added.
    */
   public final synchronized boolean getEnabled()
   {
      return ((DiscreteAxis)_vecParents.elementAt(0)).getHierarchicalStyleEnabled();
   }

   public final synchronized void setEnabled(final boolean enabled)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DiscreteAxis)_vecParents.elementAt(i)).setHierarchicalStyleEnabled(enabled);
   }

   public final synchronized AxisHierarchicalLayoutEnum getLayout()
   {
      return ((DiscreteAxis)_vecParents.elementAt(0)).getHierarchicalLayout();
   }

   public final synchronized void setLayout(final AxisHierarchicalLayoutEnum layout)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DiscreteAxis)_vecParents.elementAt(i)).setHierarchicalLayout(layout);
   }

   public final synchronized String getRolledUpLabelPrefix()
   {
      return ((DiscreteAxis)_vecParents.elementAt(0)).getRolledUpLabelPrefix();
   }

   public final synchronized void setRolledUpLabelPrefix(final String rolledUpLabelPrefix)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DiscreteAxis)_vecParents.elementAt(i)).setRolledUpLabelPrefix(rolledUpLabelPrefix);
   }

   public final synchronized String getRolledDownLabelPrefix()
   {
      return ((DiscreteAxis)_vecParents.elementAt(0)).getRolledDownLabelPrefix();
   }

   public final synchronized void setRolledDownLabelPrefix(final String rolledDownLabelPrefix)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DiscreteAxis)_vecParents.elementAt(i)).setRolledDownLabelPrefix(rolledDownLabelPrefix);
   }

   /**
    * Returns the cached level for depth, or creates one. Example: with levels 0 and 2 cached,
    * depth 2 returns the second entry, while depth 1 makes a new level tied to every current
    * parent and appends it. A negative depth returns null and caches nothing.
    */
   public final synchronized IAxisLabels getLabelsAtDepth(final int depth)
   {
      if (depth < 0)
         return null;

      for (int i = 0; i < _vecAxisSystemLabelsLevel.size(); i++)
         if (((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(i)).getLevel() == depth)
            return (IAxisLabels)(_vecAxisSystemLabelsLevel.elementAt(i));

      AxisSystemAxisLabelsLevel axisSystemAxisLabelsLevel = new AxisSystemAxisLabelsLevel();
      if (axisSystemAxisLabelsLevel == null)
         return null;

      // Parents added after this point are not attached to this level, so add every parent before
      // asking for levels.
      for (int i = 0; i < _vecParents.size(); i++)
         axisSystemAxisLabelsLevel.setParent((DiscreteAxis)_vecParents.elementAt(i));
      axisSystemAxisLabelsLevel.setLevel(depth);
      _vecAxisSystemLabelsLevel.addElement(axisSystemAxisLabelsLevel);

      return axisSystemAxisLabelsLevel;
   }

   protected int getNumLevels()
   {
      return _vecAxisSystemLabelsLevel.size();
   }

   /**
    * The index is the position in creation order, not the depth: after asking for depths 3 and
    * then 1, index 0 holds level 3. Out-of-range indexes give false here, EXCLUDE and -1 in the
    * next two methods.
    */
   protected boolean isElementSetAtIndex(final int index)
   {
      if (index < _vecAxisSystemLabelsLevel.size())
         return ((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(index)).isElementSet();
      else
         return false;
   }

   protected AxisElementStatusEnum getElementAtIndex(final int index)
   {
      if (index < _vecAxisSystemLabelsLevel.size())
         return ((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(index)).getElementSet();
      else
         return AxisElementStatusEnum.EXCLUDE;
         
   }

   protected int getLevelAtIndex(final int index)
   {
      if (index < _vecAxisSystemLabelsLevel.size())
         return ((AxisSystemAxisLabelsLevel)_vecAxisSystemLabelsLevel.elementAt(index)).getLevel();
      else
         return -1;
   }

   /**
    * Resets the property on each parent; cached levels are left as they are.
    */
   public synchronized void resetProperty(final HierarchicalStylePropertyEnum property)
   {
      for (int i = 0; i < _vecParents.size(); i++)
         ((DiscreteAxis)_vecParents.elementAt(i)).resetProperty(property);
   }
}
