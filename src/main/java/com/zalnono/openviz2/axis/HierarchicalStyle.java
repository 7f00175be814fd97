/*
 * Forwards hierarchical-label settings to every attached DiscreteAxisBase, reading getters from
 * the first parent and writing setters to all parents, and keeps a per-level cache of
 * AxisLabelsLevel objects. getLabelsAtDepth and getLabelsLevel share one lookup: a negative level
 * yields null, a cached level is returned as is, and otherwise a new AxisLabelsLevel bound to the
 * first parent is created, cached and returned. labelsLevelExists checks the cache without
 * creating anything, and removeParents clears the parent list.
 */
package com.zalnono.openviz2.axis;

import java.util.Vector;

class HierarchicalStyle
    implements IHierarchicalStyle
{
    /**
     * Element 0 is the only parent that getters and new label levels see, so a parent must be
     * attached before any getter or level lookup, or elementAt throws.
     */
    protected Vector _vecParents = new Vector ();
    /**
     * Cache of AxisLabelsLevel entries, searched linearly; the lookup methods append only after a
     * miss, so they add at most one entry per level.
     */
    protected Vector _vecLabelsLevel = new Vector ();

    protected HierarchicalStyle()
    {
        
    }

    protected HierarchicalStyle (DiscreteAxisBase parent)
    {
        // hook us up
        _vecParents.addElement (parent);
    }

    protected void setParent (DiscreteAxisBase parent)
    {
        _vecParents.addElement (parent);
    }

    protected void removeParents()
    {
        // Cached label levels keep the parent they were created with; only levels created later
        // pick up a newly attached first parent.
        _vecParents.removeAllElements ();
    }
    public final synchronized boolean getEnabled()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getHierarchicalStyleEnabled();
    }
    public final synchronized void setEnabled(boolean enabled)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setHierarchicalStyleEnabled (enabled);
        }
    }
    public final synchronized AxisHierarchicalLayoutEnum getLayout()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getHierarchicalLayout();
    }
    public final synchronized void setLayout(AxisHierarchicalLayoutEnum layout)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setHierarchicalLayout (layout);
        }
    }
    public final synchronized String getRolledUpLabelPrefix()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getRolledUpLabelPrefix();
    }
    public final synchronized void setRolledUpLabelPrefix(String prefix)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setRolledUpLabelPrefix (prefix);
        }
    }
    public final synchronized String getRolledDownLabelPrefix()
    {
        return ((DiscreteAxisBase)_vecParents.elementAt (0)).getRolledDownLabelPrefix();
    }
    public final synchronized void setRolledDownLabelPrefix(String prefix)
    {
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).setRolledDownLabelPrefix (prefix);
        }
    }
    public final synchronized IAxisLabels getLabelsAtDepth(int level)
    {
        AxisLabelsLevel axisLabelsLevel = null;

        if (level < 0)
        {
            return null;
        }
        
        // check cache
        for (int i = 0; i < _vecLabelsLevel.size (); i++) 
        {
            axisLabelsLevel = (AxisLabelsLevel)_vecLabelsLevel.elementAt (i);
            if (axisLabelsLevel.getLevel () == level) 
            {
                // For example, getLabelsAtDepth(2) on an empty cache creates and stores a level-2
                // entry, and a second call finds it here and returns the same object.
                return axisLabelsLevel;
            }
        }

        // not cached yet: create and remember it
        axisLabelsLevel = new AxisLabelsLevel();
        if (axisLabelsLevel == null)
        {
            return null;
        }

        axisLabelsLevel.setParent((DiscreteAxisBase)_vecParents.elementAt (0));
        axisLabelsLevel.setLevel (level);
        _vecLabelsLevel.addElement (axisLabelsLevel);
        return axisLabelsLevel;
    }
    protected boolean labelsLevelExists(int level) 
    {
        // check for existence
        for (int i = 0; i < _vecLabelsLevel.size (); i++)
        {
            if (((AxisLabelsLevel)_vecLabelsLevel.elementAt (i)).getLevel () == level) 
            {
                return true;
            }
        }

        return false;
    }
    /**
     * Performs the same lookup and creation as getLabelsAtDepth but returns the concrete type and
     * is not synchronized.
     */
    protected AxisLabelsLevel getLabelsLevel(int level) 
    {
        AxisLabelsLevel axisLabelsLevel = null;

        if (level < 0)
        {
            return null;
        }
        
        // check cache
        for (int i = 0; i < _vecLabelsLevel.size (); i++) 
        {
            axisLabelsLevel = (AxisLabelsLevel)_vecLabelsLevel.elementAt (i);
            if (axisLabelsLevel.getLevel () == level) 
            {
                return axisLabelsLevel;
            }
        }

        // not cached yet: create and remember it
        axisLabelsLevel = new AxisLabelsLevel();
        if (axisLabelsLevel == null)
        {
            return null;
        }

        axisLabelsLevel.setParent((DiscreteAxisBase)_vecParents.elementAt (0));
        axisLabelsLevel.setLevel (level);
        _vecLabelsLevel.addElement (axisLabelsLevel);
        return axisLabelsLevel;
    }

    public synchronized void resetProperty (HierarchicalStylePropertyEnum property)
    {
        // Like the setters, the reset is sent to every attached axis.
        for (int i = 0; i < _vecParents.size (); i++)
        {
            ((DiscreteAxisBase)_vecParents.elementAt (i)).resetProperty (property);
        }
    }
}
