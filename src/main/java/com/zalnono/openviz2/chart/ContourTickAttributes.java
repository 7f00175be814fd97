package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;

/**
  Class holding the attributes used to affect the drawing of the ticks in a contour in a ContourChart.

  @supplierCardinality 1
  @clientCardinality 1
*/
public class ContourTickAttributes implements IContourTickAttributes {
   // returns whether the ticks show within a contour
   public synchronized boolean getShowTicks() { return _showTicks; }
   // sets whether the ticks show within a contour
   public synchronized void setShowTicks(boolean state) {
      // Returning early on an unchanged value keeps the parent chart from being told of a change
      // that did not happen.
      if (state == _showTicks) return ;
      _showTicks = state ;
      tickAttributesChanged();
   }
   private boolean _showTicks;

   /**
    * Returns whether contour tick spacing is set.
    * @return whether contour tick spacing is specified   
    */
   public boolean isSpacingSet() { 
      // Only the local source mode counts here, so a value reached through any other source is not
      // reported as set.
      return (_spacing.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }
   
   /**
    * Returns the desired contour tick spacing in world coordinates.
    * @return currently set contour tick spacing.  If unset, null is returned.
    */      
   public synchronized Double getTickSpacing() {
      // A fresh Double is built from the stored number each call, so callers never hold the
      // attribute's own value object.
      if (_spacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
         return null; 
      else 
         return new Double(_spacing.getValue().doubleValue());      
   }
   /**
    * Sets the desired contour tick spacing in world coordinates.
    * @param spacing contour tick spacing or null if unset
    */      
   public synchronized void setTickSpacing(Double spacing) {
      // Null means unset; it only notifies when the attribute was not already unset.
      if (spacing == null) {
         // Already unset, so there is nothing to change and no notification is sent.
         if (_spacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return ;
         _spacing.setSourceMode(AttributeSourceModeEnum.UNSET); 
      } else if (_spacing.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ||
                 !_spacing.getValue().equals(spacing)) _spacing.setValue(new Double(spacing.doubleValue())) ;      
      else return ;
      // Reached only when the spacing really changed: it was cleared, newly set by the user, or
      // given a different value.
      tickAttributesChanged();      
   }
   private AttributeNumber _spacing;
   
   /**
    * Returns whether tick size is set.
    * @return whether tick size is set
    */      
   public boolean isTickSizeSet() { 
      return (_tickSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
   }
   /**
    * Returns null while the size is unset, the same rule as getTickSpacing.
    */
   public synchronized Double getTickSize() {
      if (_tickSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
         return null; 
      else 
         return new Double(_tickSize.getValue().doubleValue());      
   }
   /**
    * Sets the desired size of the tick marks in screen coordinates (pixels).
    * @param size tick size in screen coordinates (pixels) or null if unset
    */      
   public synchronized void setTickSize(Double size) {
      // Null clears the size; a non-null value is stored only if it is not already the user-set
      // value, so repeated identical calls notify once.
      if (size == null) {
         if (_tickSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) return ;
         _tickSize.setSourceMode(AttributeSourceModeEnum.UNSET); 
      } else if (_tickSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER ||
                 !_tickSize.getValue().equals(size)) _tickSize.setValue(new Double(size.doubleValue())) ;      
      else return ;
      // Reached only after the size was cleared or given a new user value.
      tickAttributesChanged();      
   }
   private AttributeNumber _tickSize;   
   
   /**
    * Returns orientation of ticks relative to a contour. This determines whether the ticks
    * are drawn outside or inside a shape, relative to the clockwise location. 
    * Ticks drawn on two adjacent shapes will overlap if they have different orientations.
    * The default is UPWARDS.
    * @return TickOrientationEnum determining whether ticks point upwards (outside) or downwards 
    *          (inside) the shapes drawn for this contour
    */
   public synchronized TickOrientationEnum getTickOrientation() { return _tickOrientation; }
   /**
    * Sets the orientation of ticks relative to a contour. This determines whether the ticks
    * are drawn outside or inside a shape, relative to the clockwise location. 
    * Ticks drawn on two adjacent shapes will overlap if they have different orientations.
    * The default is UPWARDS.
    * @param orientation TickOrientationEnum determining whether ticks point upwards (outside) or downwards 
    *          (inside) the shapes drawn for this contour
    */
   public synchronized void setTickOrientation(TickOrientationEnum orientation) { 
      // Identity comparison is enough because enumerators are single shared instances.
      if (orientation == _tickOrientation) return ;
      _tickOrientation = orientation ;
      tickAttributesChanged();
   }
   /**
    * UPWARDS is the default that resetProperty restores.
    */
   private TickOrientationEnum _tickOrientation = TickOrientationEnum.UPWARDS;   
      
   /**
    * Returns the symbol used to draw the contour ticks.
    */
   public synchronized TickSymbolEnum getTickSymbol() { return _tickSymbol; }
   
   /**
    * Sets the symbol used to draw the contour ticks.
    */
   public synchronized void setTickSymbol(TickSymbolEnum symbol) { 
      // Skips the notification when the same symbol is set again.
      if (symbol == _tickSymbol) return ;
      _tickSymbol = symbol ;
      tickAttributesChanged();
   }
   /**
    * LINE is the default that resetProperty restores.
    */
   private TickSymbolEnum _tickSymbol = TickSymbolEnum.LINE;     

   /**
    * Resets the given property to its default value. 
    * @param property  the ContourTickAttributesPropertyEnum used to identify which property to reset.
    *       ContourTickAttributesPropertyEnum.ALL may be specified to reset all of the tick attributes.
    */
   public synchronized void resetProperty(ContourTickAttributesPropertyEnum property) {
      // Null fails instanceof and is rejected here with IllegalArgumentException.
      if (!(property instanceof ContourTickAttributesPropertyEnum)) 
         throw new IllegalArgumentException("Invalid reset property enumerator specified as argument") ;
      // ALL covers the full range SHOW_TICKS..TICK_SYMBOL, that is 2..6; any other enumerator
      // resets just its own value, giving a one-step loop.
      int start = property == ContourTickAttributesPropertyEnum.ALL ? 
                  ContourTickAttributesPropertyEnum.SHOW_TICKS.getValue() : property.getValue() ;
      int end = property == ContourTickAttributesPropertyEnum.ALL ? 
                  ContourTickAttributesPropertyEnum.TICK_SYMBOL.getValue() : property.getValue() ;
      
      // The result of this call is not used.
      ContourTickAttributesPropertyEnum.SHOW_TICKS.getValue() ;
      // The loop relies on the property values being consecutive; a new property must be placed
      // inside this range and given a branch below.
      for (int i = start ; i <= end ; i++) {
         if (i == ContourTickAttributesPropertyEnum.SHOW_TICKS.getValue()) {
            // The default for showing ticks is false, so only a true value needs resetting.
            if (_showTicks) {
               _showTicks = false ;
               tickAttributesChanged();
            }
         } else if (i == ContourTickAttributesPropertyEnum.TICK_SPACING.getValue()) {
            // Only a value set by the user is reset; a value in any other mode is left as it is
            // and sends no notification.
            if (_spacing.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
               _spacing.resetValue() ;
               tickAttributesChanged();
            }
         } else if (i == ContourTickAttributesPropertyEnum.TICK_SIZE.getValue()) {
            if (_tickSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
               _tickSize.resetValue() ;
               tickAttributesChanged();
            }
         } else if (i == ContourTickAttributesPropertyEnum.TICK_ORIENTATION.getValue()) {
            // Each branch notifies only when the value actually moves back to its default.
            if (_tickOrientation != TickOrientationEnum.UPWARDS) {
               _tickOrientation = TickOrientationEnum.UPWARDS ;
               tickAttributesChanged();
            }
         } else if (i == ContourTickAttributesPropertyEnum.TICK_SYMBOL.getValue()) {
            if (_tickSymbol != TickSymbolEnum.LINE) {
               _tickSymbol = TickSymbolEnum.LINE ;
               tickAttributesChanged();
            }
         }
      }
   }

   /**
    * Both number attributes start with no value given by a setter, so the get methods return null
    * until one is set.
    */
   public ContourTickAttributes() {
      _spacing = new AttributeNumber("spacing") ;
      _tickSize = new AttributeNumber("tickSize") ;
   }
   
   /**
    * The parent may stay null; changes are then recorded but nobody is notified.
    */
   public void setParent(ContourChart parent) {_parent = parent;}
   
   /**
    * Every setter and resetProperty reports changes through here, so the chart is told once for
    * each property that really changed.
    */
   private void tickAttributesChanged() {
      if (_parent != null)
         _parent.tickAttributesChanged();
   }
   
   private ContourChart _parent = null;   
}
