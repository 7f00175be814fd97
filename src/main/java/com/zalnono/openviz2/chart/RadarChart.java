/*
 * Public radar chart type: its constructors pass a label through to RadarChartImpl, and it adds
 * error codes and a reset operation for properties. resetProperty maps a RadarChartPropertyEnum
 * value, or the whole range for ALL, onto the chart's inherited attribute fields and restores
 * their defaults. It then calls sendUpdateNeeded only when something actually changed.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

public class RadarChart extends RadarChartImpl {
  public RadarChart() {
    this("RadarChart");
  }
  public RadarChart(String label) {
    super(label, true);
  }
  // errors
  public static final int E_INVALID_AXIS_INDEX   = 1; 
  public static final int E_INVALID_SERIES_INDEX = 2; 
  public static final int E_INVALID_INPUT_FIELD  = 3;
  public static final int E_INVALID_NUM_AXES   = 4;
  /**
   * Synchronized so that a reset of several attributes is not interleaved with other synchronized
   * calls on the same chart.
   */
  public synchronized void resetProperty(RadarChartPropertyEnum propName)
  {
     boolean updateNeeded = false;

     // do we have a valid enum as input?
     if ( !(propName instanceof RadarChartPropertyEnum ) ) {
       throw new IllegalArgumentException
       ("Invalid reset property enumerator specified as argument");
     }

     // local variables
     int first = (propName == RadarChartPropertyEnum.ALL) 
                   ? RadarChartPropertyEnum.INPUT_FIELD.getValue() : propName.getValue();
     // ALL spans INPUT_FIELD through AUTO_LAYOUT (2 to 17); any other constant gives a one-element
     // range, for example SHOW_POINTS gives first = last = 6.
     int last = (propName == RadarChartPropertyEnum.ALL) 
                   ? RadarChartPropertyEnum.AUTO_LAYOUT.getValue() : propName.getValue();
     int inpField = RadarChartPropertyEnum.INPUT_FIELD.getValue();
  
     // restore all local attribute array
     IAttribute attrs[] = {
       null,                   // inputField - handled explicitly
       _generateAllAxes, 
       _generateAllSeries, 
       _generateLines, 
       _generatePoints, 
       _generateBackground, 
       _generateTickLines, 
       _generateTickMarks,
       _generateAxisLabels, 
       _generateAxisTitles, 
       _numTickMarks,
       _tickMarkLength, 
       _startAngle, 
       _axleRadius, 
       _normalizeAllAxes, 
       _autoLayout };

     // Subtracting the INPUT_FIELD value turns an enum value into an array index, so the array
     // order must match the enum order: SHOW_TICK_LINES (8) maps to index 6, which is
     // _generateTickLines.
     for ( int cnt= first; cnt<=last; cnt++ ) {
       if ( attrs[cnt-inpField] != null ) {
         // The mode is read before resetValue, so only attributes that the user had set cause an
         // update event.
         updateNeeded = (updateNeeded || 
                         (attrs[cnt-inpField].getLocalSourceMode() == 
                          AttributeSourceModeEnum.SET_BY_USER)) 
                              ? true : false;
         attrs[cnt-inpField].resetValue();  
       }
       else if ( cnt == RadarChartPropertyEnum.INPUT_FIELD.getValue() ) {
         // The input field has no attribute entry; clearing its source always counts as a change.
         updateNeeded = true;
         this._inputField.setSource(null);
       }
     }

     if (updateNeeded) {
       sendUpdateNeeded();
     }
  }
} // class RadarChart
