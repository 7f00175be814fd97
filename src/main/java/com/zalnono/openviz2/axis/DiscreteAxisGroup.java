/*
 * Groups several discrete axes under one scene node so their display settings can be read and
 * changed together. Property setters loop over every axis in _vecAxis, while the matching getters
 * report only the first axis's value. Selection queries either return the first axis's answer or
 * merge every axis's selection list into one. Element visibility (axle, labels, text, unit, tick
 * marks, tick lines, hierarchical label levels) is stored once here and resolved against the
 * enclosing AxisGroup when setScale or setTickLine pushes it onto a given axis. For that lookup,
 * addAxis and setAxisGroup normally need to have been called first.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 * A scene-node group that owns the shared element settings and forwards property changes to each
 * discrete axis added to it.
 */
public class DiscreteAxisGroup extends GroupSceneNode implements IDiscreteAxisGroup {

   /**
    * Axis system passed to each element helper built in the constructor.
    */
   protected  AxisSystem _parent;
   protected  AxisGroup _axisGroup;
   /**
    * Raw Vector of the added axes, in the order addAxis received them; index 0 is the axis every
    * property getter reads.
    */
   protected  Vector _vecAxis;
   /**
    * Group-level element settings, one object each, consulted by setScale and setTickLine before
    * the enclosing AxisGroup is tried.
    */
   protected  AxisSystemAxle _axle;
   protected  AxisSystemMajorTickMarks _majorTickMarks;
   protected  AxisSystemMinorTickMarks _minorTickMarks;
   protected  AxisSystemAxisLabels _axisLabels;
   protected  DiscreteStyle _discreteStyle;
   protected  AxisSystemAxisUnit _axisUnit;
   protected  AxisSystemAxisText _axisText;
   protected  AxisSystemMajorTickLines _majorTickLines;
   protected  AxisSystemMinorTickLines _minorTickLines;
   protected  AxisSystemHierarchicalStyle _hierarchicalStyle;

   /**
    * Returns the shared group-level object, not the element of any single axis.
    */
   public final synchronized IAxle getAxle() {
      return _axle;
   }

   public final synchronized IMajorTickMarks getMajorTickMarks() {
      return _majorTickMarks;
   }

   public final synchronized IMinorTickMarks getMinorTickMarks() {
      return _minorTickMarks;
   }

   public final synchronized IAxisLabels getLabels() {
      return _axisLabels;
   }

   public final synchronized IAxisUnit getUnit() {
      return _axisUnit;
   }

   public final synchronized IAxisText getText() {
      return _axisText;
   }

   public final synchronized IMajorTickLines getMajorTickLines() {
      return _majorTickLines;
   }

   public final synchronized IMinorTickLines getMinorTickLines() {
      return _minorTickLines;
   }

   public final synchronized IDiscreteStyle getDiscreteStyle() {
      return _discreteStyle;
   }

   public final synchronized IHierarchicalStyle getHierarchicalStyle() {
      return _hierarchicalStyle;
   }

   /**
    * Builds every element helper up front, so the getters above never return null even before any
    * axis is added.
    */
   public DiscreteAxisGroup(AxisSystem parent) {
      _parent = parent;
      _vecAxis = new Vector();
      _axle = new AxisSystemAxle(_parent);
      _majorTickMarks = new AxisSystemMajorTickMarks(_parent);
      _minorTickMarks = new AxisSystemMinorTickMarks(_parent);
      _axisLabels = new AxisSystemAxisLabels(_parent);
      _axisUnit = new AxisSystemAxisUnit(_parent);
      _axisText = new AxisSystemAxisText(_parent);
      _majorTickLines = new AxisSystemMajorTickLines(_parent);
      _minorTickLines = new AxisSystemMinorTickLines(_parent);
      // The two style objects are created without the axis system, unlike the other helpers.
      _discreteStyle = new DiscreteStyle();
      _hierarchicalStyle = new AxisSystemHierarchicalStyle();
      setPassLayout(true);
   }

   /**
    * Reads only the first axis; with no axes added, Vector.elementAt(0) throws
    * ArrayIndexOutOfBoundsException.
    */
   public final synchronized AxisColorMapValueEnum getColorMapValue() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getColorMapValue();
   }

   /**
    * Applies the value to every axis; with no axes it does nothing, so a later getter still has
    * nothing to read.
    */
   public final synchronized void setColorMapValue(AxisColorMapValueEnum colorMapValue) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setColorMapValue(colorMapValue);
      }
   }

   /**
    * Like the other getters, this assumes all axes agree and reports axis 0.
    */
   public final synchronized TextModeEnum getTextMode() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getTextMode();
   }

   public final synchronized void setTextMode(TextModeEnum textMode) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setTextMode(textMode);
      }
   }

   public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getBillboardTextSizeMode();
   }

   public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setBillboardTextSizeMode(billboardTextSizeMode);
      }
   }

   public final synchronized AxisScaleResolutionEnum getScaleResolution() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getScaleResolution();
   }

   public final synchronized void setScaleResolution(AxisScaleResolutionEnum scaleResolution) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setScaleResolution(scaleResolution);
      }
   }

   public final synchronized Axis3DOrientationEnum getOrientation() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getOrientation();
   }

   public final synchronized void setOrientation(Axis3DOrientationEnum orientation) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setOrientation(orientation);
      }
   }

   public final synchronized AxisJustificationEnum getJustification() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getJustification();
   }

   public final synchronized void setJustification(AxisJustificationEnum justification) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setJustification(justification);
      }
   }

   public final synchronized double getMinimumFontSize() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getMinimumFontSize();
   }

   /**
    * The same value is copied to each axis, so axes that previously differed become equal after
    * this call.
    */
   public final synchronized void setMinimumFontSize(double minimumFontSize) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setMinimumFontSize(minimumFontSize);
      }
   }

   public final synchronized double getMaximumFontSize() {
      IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(0));
      return dhelem.getMaximumFontSize();
   }

   public final synchronized void setMaximumFontSize(double maximumFontSize) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis dhelem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         dhelem.setMaximumFontSize(maximumFontSize);
      }
   }

   /**
    * Returns a fixed literal that does not depend on any state of the group.
    */
   public String getReleaseInfo() {
      return "OV242/46389";
   }

 /**
   * Get the AxisElementEnum associated with an ISelectionList.
   * @param selectionList The SelectionList containing the AxisElementEnum
   * @return AxisElementEnum associated with the ISelectionList
   */


    public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList selectionList) {
      // The first axis, in add order, that recognizes the selection decides the result; later axes
      // are not asked.
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis elem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         AxisElementEnum axe = elem.getSelectedAxisElement(selectionList);
         if (axe != null)
            return axe;
      }
      return null;
   }

   /**
    * Unlike the single-result queries, this merges the matching lists from all axes into one.
    */
   public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum axisElement) {
      ISelectionList selectionList = null;
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis axis = (IDiscreteAxis)(_vecAxis.elementAt(i));
         ISelectionList sl = axis.getAxisElementSelectionList(axisElement);
         if (sl != null) {
            // The merged list is created only on the first match, so the method returns null when
            // no axis yields a list.
            selectionList = selectionList != null ? selectionList : new SelectionList();
            selectionList.add(sl);
         }
      }
      return selectionList;
   }

   public synchronized String getSelectedString(ISelectionList selectionList) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis elem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         String toString = elem.getSelectedString(selectionList);
         if (toString != null)
            return toString;
      }
      return null;
   }

   /**
    * -1 is the "not found" value on both the axis side and here, so the first axis returning
    * anything else wins.
    */
   public synchronized int getSelectedTreeNodeIndex(ISelectionList selectionList) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis elem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         int index = elem.getSelectedTreeNodeIndex(selectionList);
         if (index != -1)
            return index;
      }
      return -1;
   }

   public synchronized int getSelectedBinIndex(ISelectionList selectionList) {
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis elem = (IDiscreteAxis)(_vecAxis.elementAt(i));
         int index = elem.getSelectedBinIndex(selectionList);
         if (index != -1)
            return index;
      }
      return -1;
   }
   /**
    * Merges per-axis lists for the tree-node index the same way as getAxisElementSelectionList;
    * null means no axis matched.
    */
   public synchronized ISelectionList getTreeNodeIndexSelectionList(int treeNodeIndex) {
      ISelectionList selectionList = null;
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis axis = (IDiscreteAxis)(_vecAxis.elementAt(i));
         ISelectionList sl = axis.getTreeNodeIndexSelectionList(treeNodeIndex);
         if (sl != null) {
            selectionList = selectionList != null ? selectionList : new SelectionList();
            selectionList.add(sl);
         }
      }
      return selectionList;
   }

   /**
    * Same merge pattern, keyed by bin index.
    */
   public synchronized ISelectionList getBinIndexSelectionList(int binIndex) {
      ISelectionList selectionList = null;
      for (int i = 0 ; i < _vecAxis.size() ; i++) {
         IDiscreteAxis axis = (IDiscreteAxis)(_vecAxis.elementAt(i));
         ISelectionList sl = axis.getBinIndexSelectionList(binIndex);
         if (sl != null) {
            selectionList = selectionList != null ? selectionList : new SelectionList();
            selectionList.add(sl);
         }
      }
      return selectionList;
   }

   /**
    * Resets one property, or with ALL every property in the range, on every axis by mapping the
    * group enum onto the per-axis enum.
    */
   public synchronized void resetProperty(DiscreteAxisGroupPropertyEnum dagpe) {
      // A null argument fails the instanceof test and is rejected with IllegalArgumentException
      // here.
      if (!(dagpe instanceof DiscreteAxisGroupPropertyEnum)) {
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
      }

      // ALL expands to the full consecutive range; any other value gives a one-element range. For
      // ALL, first = 2 and last = 8.
      int first = (dagpe == DiscreteAxisGroupPropertyEnum.ALL ? DiscreteAxisGroupPropertyEnum.COLOR_MAP_VALUE : dagpe).getValue();
      int last = (dagpe == DiscreteAxisGroupPropertyEnum.ALL ? DiscreteAxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE : dagpe).getValue();
      // Offset that turns a group enum value into an index into dape; for example JUSTIFICATION
      // (3) minus base (2) gives index 1.
      int base = DiscreteAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue();
      // The order of this array must match the consecutive values of the group enum starting at
      // COLOR_MAP_VALUE, otherwise the wrong per-axis property is reset.
      DiscreteAxisPropertyEnum dape[] = {
         DiscreteAxisPropertyEnum.COLOR_MAP_VALUE,
         DiscreteAxisPropertyEnum.JUSTIFICATION,
         DiscreteAxisPropertyEnum.SCALE_RESOLUTION,
         DiscreteAxisPropertyEnum.TEXT_MODE,
         DiscreteAxisPropertyEnum.ORIENTATION,
         DiscreteAxisPropertyEnum.MINIMUM_FONT_SIZE,
         DiscreteAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE
      };

      // Outer loop over properties, inner loop over axes, so each property is reset on all axes
      // before the next one.
      for (int i = first ; i <= last ; i++) {
         for (int j = 0 ; j < _vecAxis.size() ; j++) {
            IDiscreteAxis elem = (IDiscreteAxis) _vecAxis.elementAt(j);
            elem.resetProperty(dape[i - base]);
         }
      }
   }

   /**
    * Registers an axis and repoints every shared element helper at it, so after several calls the
    * helpers refer to the most recently added axis.
    */
   final void addAxis(DiscreteAxis axis) {
      _vecAxis.addElement(axis);
      _axle.setParent(axis);
      _majorTickMarks.setParent(axis);
      _minorTickMarks.setParent(axis);
      _axisLabels.setParent(axis);
      _axisUnit.setParent(axis);
      _axisText.setParent(axis);
      _majorTickLines.setParent(axis);
      _minorTickLines.setParent(axis);
      _discreteStyle.setParent(axis);
      _hierarchicalStyle.setParent(axis);
   }

   /**
    * Supplies the outer group that setScale and setTickLine fall back to when a value is not set
    * here.
    */
   final void setAxisGroup(AxisGroup axisGroup) {
      _axisGroup = axisGroup;
   }

   /**
    * Resolves each element's status and writes it onto the given axis, or forces all of them off
    * when initialize is false.
    */
   final void setScale(boolean initialize, DiscreteAxis axis) {
/*
what this does:
if we're not initializing: turn it all off
otherwise, we turn things on/off below the DiscreteAxis level
 .   turn on/off axle, axislabels, axistext, axisunit, axismarks, and hierarchical axis labels at lower levels
Restrictions:
 .   Values set at the DiscreteAxisGroup level will override what the user may have set on an axis.
 . There may be situations where the user wants axis labels to be turned on but the axle turned off.  tough.
*/
      AxisElementStatusEnum oae = AxisElementStatusEnum.INCLUDE;
      // Defaults used when neither this group nor the outer AxisGroup has a value: included for
      // all elements except minor tick marks.
      AxisElementStatusEnum ael = AxisElementStatusEnum.INCLUDE;
      AxisElementStatusEnum axt = AxisElementStatusEnum.INCLUDE;
      AxisElementStatusEnum axu = AxisElementStatusEnum.INCLUDE;
      AxisElementStatusEnum amt = AxisElementStatusEnum.INCLUDE;
      AxisElementStatusEnum imt = AxisElementStatusEnum.EXCLUDE;
      
      // Precedence for each element: the value set on this group, then the value set on the outer
      // AxisGroup, then the default above. The outer group is dereferenced only when this group
      // has no value.
      if (initialize == true) {
         // get whatever value you have for each element -- first remember what was previously set, then get up the hier and pick up the highest one listed.
         if (isAxleElementSet()) {
            oae = getAxleElement();
         }
         else if (_axisGroup.isAxleElementSet()) {
            oae = _axisGroup.getAxleElement();
         }         
         // The resolved value is written to the axis even when it is just the default, overwriting
         // whatever the axis held.
         setAxleElement(axis, oae);
         if (isAxisLabelsElementSet()) {
            ael = getAxisLabelsElement();
         }
         else if (_axisGroup.isAxisLabelsElementSet()) {
            ael = _axisGroup.getAxisLabelsElement();
         }
         setAxisLabelsElement(axis, ael);
         if (isAxisTextElementSet()) {
            axt = getAxisTextElement();
         }
         else if (_axisGroup.isAxisTextElementSet()) {
            axt = _axisGroup.getAxisTextElement();
         }
         setAxisTextElement(axis, axt);
         if (isAxisUnitElementSet()) {
            axu = getAxisUnitElement();
         }
         else if (_axisGroup.isAxisUnitElementSet()) {
            axu = _axisGroup.getAxisUnitElement();
         }
         setAxisUnitElement(axis, axu);
         if (isMajorTickMarksElementSet()) {
            amt = getMajorTickMarksElement();
         }
         else if (_axisGroup.isMajorTickMarksElementSet()) {
            amt = _axisGroup.getMajorTickMarksElement();
         }
         setMajorTickMarksElement(axis, amt);
         if (isMinorTickMarksElementSet()) {
            imt = getMinorTickMarksElement();
         }
         else if (_axisGroup.isMinorTickMarksElementSet()) {
            imt = _axisGroup.getMinorTickMarksElement();
         }
         setMinorTickMarksElement(axis, imt);
// now do hierarchical axes
         
         AxisElementStatusEnum hal = ael;
         for (int i=0; i<_hierarchicalStyle.getNumLevels();i++) {
            if (isAxisLabelsElementSetAtIndex(i)) {
               hal = getAxisLabelsElementAtIndex(i);
            }
            // Every level is written, whether or not it was explicitly set, using the value
            // carried so far.
            setAxisLabelsElementAtIndex(axis, i, hal);      
         }
      }
      else {
// set all these suckers off
         setAxleElement(axis, AxisElementStatusEnum.EXCLUDE);
         // The off path writes EXCLUDE to the same elements as the on path, so switching
         // initialize back to true restores them from stored settings.
         setAxisLabelsElement(axis, AxisElementStatusEnum.EXCLUDE);
         setAxisTextElement(axis, AxisElementStatusEnum.EXCLUDE);
         setAxisUnitElement(axis, AxisElementStatusEnum.EXCLUDE);
         setMajorTickMarksElement(axis, AxisElementStatusEnum.EXCLUDE);
         setMinorTickMarksElement(axis, AxisElementStatusEnum.EXCLUDE);
         // Each hierarchical level known to the group's style is also excluded.
         for (int i=0; i<_hierarchicalStyle.getNumLevels();i++) {
            setAxisLabelsElementAtIndex(axis, i, AxisElementStatusEnum.EXCLUDE);      
         }
      }
   }

   /**
    * Same resolution as setScale, limited to the major and minor tick lines.
    */
   final void setTickLine(boolean initialize, DiscreteAxis axis) {
      AxisElementStatusEnum att = AxisElementStatusEnum.INCLUDE;
      // Major tick lines default to included and minor tick lines to excluded when no level has a
      // value.
      AxisElementStatusEnum itt = AxisElementStatusEnum.EXCLUDE;
      
      if (initialize == true) {
         // get whatever value you have for each element -- first remember what was previously set, then get up the hier and pick up the highest one listed.
         if (isMajorTickLinesElementSet()) {
            att = getMajorTickLinesElement();
         }
         else if (_axisGroup.isMajorTickLinesElementSet()) {
            att = _axisGroup.getMajorTickLinesElement();
         }         
         setMajorTickLinesElement(axis, att);
         if (isMinorTickLinesElementSet()) {
            itt = getMinorTickLinesElement();
         }
         else if (_axisGroup.isMinorTickLinesElementSet()) {
            itt = _axisGroup.getMinorTickLinesElement();
         }         
         setMinorTickLinesElement(axis, itt);
      }
      else {
// set all these suckers off
         setMajorTickLinesElement(axis, AxisElementStatusEnum.EXCLUDE);
         setMinorTickLinesElement(axis, AxisElementStatusEnum.EXCLUDE);
      }
   }


   /**
    * The is…Set and get… helpers read this group's stored settings, while the set… helpers write
    * to the axis passed in, leaving the group's settings untouched.
    */
   boolean isAxleElementSet() {
      return _axle.isAxleElementSet();
   }

   AxisElementStatusEnum getAxleElement() {
      return _axle.getAxleElement();
   }

   /**
    * Writes straight to the axis's own element, bypassing the group-level helper.
    */
   void setAxleElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getAxle().setElement(value);
   }


   boolean isAxisLabelsElementSet() {
      return _axisLabels.isAxisLabelsElementSet();
   }

   AxisElementStatusEnum getAxisLabelsElement() {
      return _axisLabels.getAxisLabelsElement();
   }

   void setAxisLabelsElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getLabels().setElement(value);
   }


   boolean isAxisUnitElementSet() {
      return _axisUnit.isAxisUnitElementSet();
   }

   AxisElementStatusEnum getAxisUnitElement() {
      return _axisUnit.getAxisUnitElement();
   }

   void setAxisUnitElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getUnit().setElement(value);
   }


   boolean isAxisTextElementSet() {
      return _axisText.isAxisTextElementSet();
   }

   AxisElementStatusEnum getAxisTextElement() {
      return _axisText.getAxisTextElement();
   }

   void setAxisTextElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getText().setElement(value);
   }


   boolean isMajorTickMarksElementSet() {
      return _majorTickMarks.isMajorTickMarksElementSet();
   }

   AxisElementStatusEnum getMajorTickMarksElement() {
      return _majorTickMarks.getMajorTickMarksElement();
   }

   void setMajorTickMarksElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getMajorTickMarks().setElement(value);
   }

   boolean isMinorTickMarksElementSet() {
      return _minorTickMarks.isMinorTickMarksElementSet();
   }

   AxisElementStatusEnum getMinorTickMarksElement() {
      return _minorTickMarks.getMinorTickMarksElement();
   }

   void setMinorTickMarksElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getMinorTickMarks().setElement(value);
   }

   boolean isMajorTickLinesElementSet() {
      return _majorTickLines.isMajorTickLinesElementSet();
   }

   AxisElementStatusEnum getMajorTickLinesElement() {
      return _majorTickLines.getMajorTickLinesElement();
   }

   void setMajorTickLinesElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getMajorTickLines().setElement(value);
   }

   boolean isMinorTickLinesElementSet() {
      return _minorTickLines.isMinorTickLinesElementSet();
   }

   AxisElementStatusEnum getMinorTickLinesElement() {
      return _minorTickLines.getMinorTickLinesElement();
   }

   void setMinorTickLinesElement(DiscreteAxis axis , AxisElementStatusEnum value) {
      axis.getMinorTickLines().setElement(value);
   }


   /**
    * Index is a position in the group's hierarchical style, not a depth.
    */
   boolean isAxisLabelsElementSetAtIndex(int index) {
      return _hierarchicalStyle.isElementSetAtIndex(index);
   }

   AxisElementStatusEnum getAxisLabelsElementAtIndex(int index) {
      return _hierarchicalStyle.getElementAtIndex(index);
   }

   void setAxisLabelsElementAtIndex(DiscreteAxis axis , int index ,
         AxisElementStatusEnum value) {
      // Translates the position into the level depth that the axis's hierarchical style is keyed
      // by.
      int depth = _hierarchicalStyle.getLevelAtIndex(index);
      axis.getHierarchicalStyle().getLabelsAtDepth(depth).setElement(value);
   }

}
// *********************************************************************
// END OF CLASS DiscreteAxisGroup
// *********************************************************************
