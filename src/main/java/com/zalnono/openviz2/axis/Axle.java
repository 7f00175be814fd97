/*
 * Presents the axle settings of one or more AxisBase parents as a single IAxle object. Getters
 * read the first parent in _vecParents, and setters and resetProperty pass the value to every
 * parent in the order they were added. At least one parent must be added before any getter is
 * called.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
   Implementation of {@link IAxle} interface.
*/
class Axle implements IAxle {

    /**
     * With no parent, getters throw ArrayIndexOutOfBoundsException and setters do nothing until
     * setParent is called.
     */
    protected Axle() {
    }
    
    protected Axle(AxisBase parent) {
        _vecParents.addElement(parent);
    }
    
    /**
     * Appends without a duplicate check, so a parent added twice receives each setter call twice.
     */
    protected void setParent(AxisBase parent) {
        _vecParents.addElement(parent);
        }
    
    protected void removeParents() {
            _vecParents.removeAllElements();
    }
    
    public final synchronized Color getColor() {
        return ((AxisBase)_vecParents.elementAt(0)).getAxleColor();
        }
    
    public final synchronized void setColor(Color color) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setAxleColor(color);
            }
        }
    
    public final synchronized AxisColorStyleEnum getColorStyle() {
        return ((AxisBase)_vecParents.elementAt(0)).getAxleColorStyle();
        }
    
    public final synchronized void setColorStyle(AxisColorStyleEnum color) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setAxleColorStyle(color);
            }
        }

    public final synchronized int getStyle() {
        return ((AxisBase)_vecParents.elementAt(0)).getAxleStyle();
        }
    
    /**
     * The style is a plain int, and no range check is made here before it is passed to each
     * parent.
     */
    public final synchronized void setStyle(int style) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setAxleStyle(style);
            }
        }
    
    public final synchronized double getWidth() {
        return ((AxisBase)_vecParents.elementAt(0)).getAxleWidth();
        }
    
    public final synchronized void setWidth(double width) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setAxleWidth(width);
            }
        }
    
    public final synchronized AxisElementStatusEnum getElement() {
        return ((AxisBase)_vecParents.elementAt(0)).getAxleElement();
        }

    public synchronized void setElement(AxisElementStatusEnum status) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setAxleElement(status);
            }
        }

    /**
     * Resolves at compile time to the AxisBase.resetProperty overload that takes an
     * AxlePropertyEnum.
     */
    public synchronized void resetProperty(AxlePropertyEnum property) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).resetProperty(property);
            }
        }

    protected Vector _vecParents = new Vector();
    
}
