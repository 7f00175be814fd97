/*
 * Presents the unit label settings of one or more AxisBase parents as a single IAxisUnit object.
 * Each getter reads the matching unit property from the first parent in _vecParents. Each setter,
 * and resetProperty, passes the value to every parent in the order they were added. The object
 * keeps no property values of its own, so its state is whatever the parents hold. At least one
 * parent must be added, through the constructor or setParent, before any getter is called.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

/**
   Implementation of {@link IAxisUnit} interface.
*/
class AxisUnit implements IAxisUnit {

    /**
     * Leaves _vecParents empty. Setters then loop zero times and do nothing, and every getter
     * throws ArrayIndexOutOfBoundsException from Vector.elementAt(0) until setParent adds a
     * parent.
     */
    protected AxisUnit() {
    }
    
    /**
     * The given parent becomes element 0, the one every getter reads from.
     */
    protected AxisUnit(AxisBase parent) {
        _vecParents.addElement(parent);
    }
    
    /**
     * Appends without checking for duplicates, so a parent added twice receives each setter call
     * twice. Only the first parent ever added is read by the getters.
     */
    protected void setParent(AxisBase parent) {
        _vecParents.addElement(parent);
        }
    
    /**
     * After this, getters fail as they do after the no-argument constructor until a new parent is
     * added. The parents themselves keep the values already set on them.
     */
    protected void removeParents() {
            _vecParents.removeAllElements();
    }
    
    /**
     * Every getter follows this pattern and returns the first parent's value only. If parents A
     * and B hold different values because B was changed through its own methods, A's value is
     * returned. Elements are cast to AxisBase, so anything else stored in the raw Vector raises
     * ClassCastException.
     */
    public final synchronized Object getFirstPosition() {
        return ((AxisBase)_vecParents.elementAt(0)).getFirstUnitPosition();
        }
    
    /**
     * Every setter follows this pattern. With parents A and B, setFirstPosition(v) calls
     * A.setFirstUnitPosition(v) and then B.setFirstUnitPosition(v), so getFirstPosition afterwards
     * returns v from A. The value is passed on unchanged and unchecked, and an exception from one
     * parent stops the loop, leaving later parents unchanged.
     */
    public final synchronized void setFirstPosition(Object value) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setFirstUnitPosition(value);
            }
        }
    
    /**
     * The synchronized accessors lock this AxisUnit. Calls through the same AxisUnit are
     * serialized, but calls made on the parents directly are not covered by that lock.
     */
    public final synchronized Object getSecondPosition() {
        return ((AxisBase)_vecParents.elementAt(0)).getSecondUnitPosition();
        }
    
    public final synchronized void setSecondPosition(Object value) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setSecondUnitPosition(value);
            }
        }
    
    public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits() {
        return ((AxisBase)_vecParents.elementAt(0)).getFirstUnitPositionUnits();
        }
    
    public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum units) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setFirstUnitPositionUnits(units);
            }
        }
    
    public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits() {
        return ((AxisBase)_vecParents.elementAt(0)).getSecondUnitPositionUnits();
        }
    
    public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum units) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setSecondUnitPositionUnits(units);
            }
        }
    
    public final synchronized String getText() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitText();
        }
    
    public final synchronized void setText(String text) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitText(text);
            }
        }
    
    public final synchronized AxisJustificationEnum getJustification() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitJustification();
        }
    
    public final synchronized void setJustification(AxisJustificationEnum justification) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitJustification(justification);
            }
        }
    
    public final synchronized double getSize() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitSize();
        }
    
    public final synchronized void setSize(double size) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitSize(size);
            }
        }
        
    public final synchronized double getTextAngle() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitTextAngle();
        }
    
    public final synchronized void setTextAngle(double angle) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitTextAngle(angle);
            }
        }
        
    public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle() {
        return ((AxisBase)_vecParents.elementAt(0)).getRestrictUnitBillboardTextAngle();
        }
    
    public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum restrict) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setRestrictUnitBillboardTextAngle(restrict);
            }
        }
        
    public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitTextHorizontalAlignment();
        }
    
    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizontalAlignment) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitTextHorizontalAlignment(horizontalAlignment);
            }
        }
        
    public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitTextVerticalAlignment();
        }
    
    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum verticalAlignment) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitTextVerticalAlignment(verticalAlignment);
            }
        }
        
    public final synchronized TextJustificationEnum getTextJustification() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitTextJustification();
        }
    
    public final synchronized void setTextJustification(TextJustificationEnum justification) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitTextJustification(justification);
            }
        }
        
    public final synchronized Color getTextColor() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitTextColor();
        }
    
    public final synchronized void setTextColor(Color color) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitTextColor(color);
            }
        }
        
    public final synchronized AxisColorStyleEnum getColorStyle() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitColorStyle();
        }
    
    public final synchronized void setColorStyle(AxisColorStyleEnum style) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitColorStyle(style);
            }
        }
        
    public final synchronized double getClearance() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitClearance();
        }
    
    public final synchronized void setClearance(double clearance) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitClearance(clearance);
            }
        }
        
    public final synchronized String getFontFamily() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitFontFamily();
        }
    
    public final synchronized void setFontFamily(String family) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitFontFamily(family);
            }
        }
        
    public final synchronized FontStyleEnum getFontStyle() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitFontStyle();
        }
    
    public final synchronized void setFontStyle(FontStyleEnum style) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitFontStyle(style);
            }
        }
        
    public final synchronized FontWeightEnum getFontWeight() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitFontWeight();
        }
    
    public final synchronized void setFontWeight(FontWeightEnum weight) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitFontWeight(weight);
            }
        }

    public final synchronized AxisElementStatusEnum getElement() {
        return ((AxisBase)_vecParents.elementAt(0)).getUnitElement();
        }

    /**
     * Unlike the property accessors above, this method and resetProperty are not final, so a
     * subclass may override how status changes and resets reach the parents.
     */
    public synchronized void setElement(AxisElementStatusEnum status) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).setUnitElement(status);
            }
        }

    /**
     * Calls the AxisBase.resetProperty overload that takes an AxisUnitPropertyEnum, chosen at
     * compile time from the argument type. Axle uses the same method name with an AxlePropertyEnum
     * and so reaches a different overload.
     */
    public synchronized void resetProperty(AxisUnitPropertyEnum property) {
        for(int i=0; i<_vecParents.size(); i++) {
            ((AxisBase)_vecParents.elementAt(i)).resetProperty(property);
            }
        }
            
    /**
     * Raw Vector of AxisBase parents in the order they were added, with index 0 as the source for
     * every getter. It is protected, so subclasses and classes in this package can change it
     * directly.
     */
    protected Vector _vecParents = new Vector();
}
