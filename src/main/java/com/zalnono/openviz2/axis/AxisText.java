/*
 * Lets one text-settings object stand for the label text of one or more AxisBase parents by
 * forwarding each property call to them. Each setter walks the whole parent list and applies the
 * value to every parent, keeping them in step. Each getter reads only the first parent and treats
 * it as representative. Parents are attached through the constructor or setParent and detached all
 * at once by removeParents. Every accessor synchronizes on this object, so one setter's loop is
 * not interleaved with another accessor on the same instance.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;
import java.util.Vector;

class AxisText implements IAxisText {

  /**
   * Parents are kept in insertion order, and index 0 is the source for every getter. The same
   * parent may appear more than once, in which case each setter updates it repeatedly.
   */
  protected Vector _vecParents = new Vector();

  /**
   * Starts with no parents. Until setParent is called, setters do nothing and getters fail because
   * elementAt(0) throws ArrayIndexOutOfBoundsException.
   */
  protected AxisText() {
  }

  protected AxisText(AxisBase parent) {
    _vecParents.addElement(parent);
  }

  /**
   * Appends rather than replaces, so calling it twice gives two parents that both receive later
   * writes. It does not copy the current values of the existing parents to the new one.
   */
  protected void setParent(AxisBase parent) {
    _vecParents.addElement(parent);
  }

  /**
   * Returns the object to the empty state: writes are dropped and reads throw until a parent is
   * added again. Nothing already set on the former parents is undone.
   */
  protected void removeParents() {
    _vecParents.removeAllElements();
  }

  /**
   * Reads from the first parent only; if the parents were changed directly and now differ, the
   * value returned reflects just that one.
   */
  public final synchronized Object getFirstPosition() {
    return ((AxisBase) _vecParents.elementAt(0)).getFirstTextPosition();
  }
  /**
   * Example: with parents A and B, setFirstPosition(p) calls A.setFirstTextPosition(p) and then
   * B.setFirstTextPosition(p), and a later getFirstPosition() returns A.getFirstTextPosition(). A
   * null is passed through unchanged to every parent.
   */
  public final synchronized void setFirstPosition(Object first) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setFirstTextPosition(first);
  }

  public final synchronized Object getSecondPosition() {
    return ((AxisBase) _vecParents.elementAt(0)).getSecondTextPosition();
  }
  public final synchronized void setSecondPosition(Object second) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setSecondTextPosition(second);
  }

  public final synchronized AxisCoordinateUnitsEnum getFirstPositionUnits() {
    return ((AxisBase) _vecParents.elementAt(0)).getFirstTextPositionUnits();
  }
  public final synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum firstPositionUnits) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setFirstTextPositionUnits(firstPositionUnits);
  }

  public final synchronized AxisCoordinateUnitsEnum getSecondPositionUnits() {
    return ((AxisBase) _vecParents.elementAt(0)).getSecondTextPositionUnits();
  }
  public final synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum secondPositionUnits) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setSecondTextPositionUnits(secondPositionUnits);
  }

  /**
   * The matching AxisBase members carry a Text prefix, so this pair maps to
   * getTextText/setTextText, and getTextAngle below reads getTextTextAngle.
   */
  public final synchronized String getText() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextText();
  }
  public final synchronized void setText(String text) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextText(text);
  }

  public final synchronized AxisJustificationEnum getJustification() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextJustification();
  }
  public final synchronized void setJustification(AxisJustificationEnum justification) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextJustification(justification);
  }

  public final synchronized double getSize() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextSize();
  }
  public final synchronized void setSize(double size) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextSize(size);
  }

  public final synchronized double getTextAngle() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextTextAngle();
  }
  public final synchronized void setTextAngle(double textAngle) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextTextAngle(textAngle);
  }

  public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle() {
    return ((AxisBase) _vecParents.elementAt(0)).getRestrictTextBillboardTextAngle();
  }
  public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum angleRange) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setRestrictTextBillboardTextAngle(angleRange);
  }

  public final synchronized TextHorizontalAlignmentEnum getTextHorizontalAlignment() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextTextHorizontalAlignment();
  }
  public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizAlignment) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextTextHorizontalAlignment(horizAlignment);
  }

  public final synchronized TextVerticalAlignmentEnum getTextVerticalAlignment() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextTextVerticalAlignment();
  }
  public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum vertAlignment) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextTextVerticalAlignment(vertAlignment);
  }
  
  public final synchronized TextJustificationEnum getTextJustification() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextTextJustification();
  }
  public final synchronized void setTextJustification(TextJustificationEnum justific) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextTextJustification(justific);
  }

  public final synchronized Color getTextColor() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextTextColor();
  }
  public final synchronized void setTextColor(Color color) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextTextColor(color);
  }

  public final synchronized AxisColorStyleEnum getColorStyle() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextColorStyle();
  }
  public final synchronized void setColorStyle(AxisColorStyleEnum colorStyle) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextColorStyle(colorStyle);
  }

  public final synchronized double getClearance() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextClearance();
  }
  public final synchronized void setClearance(double clearance) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextClearance(clearance);
  }

  public final synchronized String getFontFamily() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextFontFamily();
  }
  public final synchronized void setFontFamily(String fontFamily) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextFontFamily(fontFamily);
  }
  public final synchronized FontStyleEnum getFontStyle() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextFontStyle();
  }
  public final synchronized void setFontStyle(FontStyleEnum fontStyle) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextFontStyle(fontStyle);
  }
  public final synchronized FontWeightEnum getFontWeight() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextFontWeight();
  }
  public final synchronized void setFontWeight(FontWeightEnum fontWeight) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextFontWeight(fontWeight);
  }


  public final synchronized AxisElementStatusEnum getElement() {
    return ((AxisBase) _vecParents.elementAt(0)).getTextElement();
  }

  /**
   * Unlike the setters above, this method and resetProperty are not final, so a subclass may
   * override them; by default the status is forwarded to every parent.
   */
  public synchronized void setElement(AxisElementStatusEnum status) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).setTextElement(status);
  }


  /**
   * Hands the property selector to each parent's resetProperty in list order, and AxisBase decides
   * what a reset does. With no parents it does nothing.
   */
  public synchronized void resetProperty(AxisTextPropertyEnum propEnum) {
    for (int i = 0; i < _vecParents.size(); i++) 
      ((AxisBase) _vecParents.elementAt(i)).resetProperty(propEnum);
  }
}
