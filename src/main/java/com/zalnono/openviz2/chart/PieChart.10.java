package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    private AttributeNumber _height;
    private AttributeNumber _innerRadius;
    private AttributeNumber _outerRadius;
    private AttributeNumber _startAngle;
    private AttributeNumber _labelRadialOffset;
    private AttributeNumber _labelHeightOffset;
    private AttributeEnum _textMode;
    private AttributeMatrix4x4 _matrix;

    private class PieChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter {
        private Hashtable _sectorData = null;
        private Hashtable _seriesData = null;

        // Constructor
        public PieChartSVGTemplateInterpreter(String templateName) {
            super(templateName);
        }

        /**
        @overload com.zalnono.openviz2.fw.base.ISVGTemplateInterpreter.initialize
        <p class="overloadClsDesc">
        Initializes this svg template interpreter with the given data array collection.
        */
        public void initialize(IDataArrayCollection collection) {
            // Each initialize discards the data kept for the previous collection. Until initialize
            // has run, both tables are null and the add methods throw.
            _sectorData = new Hashtable();
            _seriesData = new Hashtable();
            super.initialize(collection);
        }

        public void addToSeriesDataList(int seriesIndex, double centerX, double centerY, double innerRadius,
                double outerRadius) {
            // One entry per series index; adding the same series again replaces its previous
            // center and radii.
            String series = Integer.toString(seriesIndex);
            _seriesData.put(series, new SeriesData(Double.toString(centerX), Double.toString(centerY),
                    Double.toString(innerRadius), Double.toString(outerRadius)));
        }

        public void addToSectorDataList(int seriesIndex, int sectorIndex, double startValue, double endValue) {
            String series = Integer.toString(seriesIndex);
            // The key is "series_sector", so series 2, sector 5 gives "2_5". getTagArgument builds
            // the same form from the series and group index, and both must stay in step.
            String index = series + "_" + Integer.toString(sectorIndex);

            // The template sees sector angles a quarter turn ahead of the chart's own angles, so a
            // start of 0 is written as "1.5707963267948966" and a start of Math.PI as
            // "4.71238898038469".
            double a = startValue + Math.PI / 2.0;
            double b = endValue + Math.PI / 2.0;

            _sectorData.put(index, new SectorData(Double.toString(a), Double.toString(b)));
        }

        /**
        * Adds the sector angle tags to the ones that are already provided by ChartSVGTemplateInterpreter.
        * The series index and group index select the sector; a negative group index gives "bad scope".
        * The chart bounds tags have no argument for a pie chart and return null.
        */
        protected String getTagArgument(String templateTag, int seriesIndex, int groupIndex) {
            String result = null;
            if (templateTag.equals("sectorAngleStart")) {
                // A negative group index is answered before any key is built, so the superclass
                // never sees the sector tags at series scope.
                if (groupIndex < 0)
                    return "bad scope";
                String index = Integer.toString(seriesIndex) + "_" + Integer.toString(groupIndex);
                // If no sector was recorded under this key, the lookup yields null and the field
                // access throws. The exception is swallowed, result stays null, and the tag then
                // falls through to the superclass.
                try {
                    result = ((SectorData)_sectorData.get(index))._startAngle;
                } catch (Exception e) {
                }
            } else if (templateTag.equals("sectorAngleStop")) {
                if (groupIndex < 0)
                    return "bad scope";
                String index = Integer.toString(seriesIndex) + "_" + Integer.toString(groupIndex);
                try {
                    result = ((SectorData)_sectorData.get(index))._stopAngle;
                } catch (Exception e) {
                }
            } else if (templateTag.equals("chartLeft")) {
                // The chart bounds tags return null at once rather than falling through, so the
                // superclass's values for them are never used in a pie chart.
                return null;
            } else if (templateTag.equals("chartBottom")) {
                return null;
            } else if (templateTag.equals("chartRight")) {
                return null;
            } else if (templateTag.equals("chartTop")) {
                return null;
            } else if (templateTag.equals("chartX0")) {
                return null;
            } else if (templateTag.equals("chartY0")) {
                return null;
            } else if (templateTag.equals("chartX1")) {
                return null;
            } else if (templateTag.equals("chartY1")) {
                return null;
            } else if (templateTag.equals("chartX2")) {
                return null;
            } else if (templateTag.equals("chartY2")) {
                return null;
            } else if (templateTag.equals("chartX3")) {
                return null;
            } else if (templateTag.equals("chartY3")) {
                return null;
            } else if (templateTag.equals("chartWidth")) {
                return null;
            } else if (templateTag.equals("chartHeight")) {
                return null;
            }
            // Only a sector tag with no recorded data, or a tag not named above, reaches the
            // superclass.
            if (result == null)
                result = super.getTagArgument(templateTag, seriesIndex, groupIndex);
            return result;
        }

        protected Vector getTagArgumentList(String listType) {
            return super.getTagArgumentList(listType);
        }

        // Start and stop angles of one sector, as template arguments
        private class SectorData {
            String _startAngle;
            String _stopAngle;

            public SectorData(String startValue, String endValue) {
                _startAngle = startValue;
                _stopAngle = endValue;
            }
        }

        // Center and radii of one pie series, as template arguments
        private class SeriesData {
            String _centerX;
            String _centerY;
            String _innerRadius;
            String _outerRadius;

            public SeriesData(String cx, String cy, String ir, String or) {
                _centerX = cx;
                _centerY = cy;
                _innerRadius = ir;
                _outerRadius = or;
            }
        }
    }

    /**
    * A PieSector node holds a single sector of a pie chart: the surface, border, leader and
    * label geometry of that sector, together with its explode and raise scales and text attributes.
    */
    public class PieSector extends GroupSceneNode {
        /**
         * Unlike the inheritable text and surface attributes, the explode and raise scales are
         * local to the sector. They are the only attributes resetProperty resets.
         */
        private AttributeNumber _explodeScale = new AttributeNumber("explodeScale", new Double(0.0));
        private AttributeNumber _raiseScale = new AttributeNumber("raiseScale", new Double(0.0));
        private AttributeColor _surfaceCol = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _surfaceStipple = new AttributeNumber("surfaceStippleIndex",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeString _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeBoolean _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.TRUE,
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3("textBaselineVector",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textJustification = new AttributeEnum("textJustification",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textRotation = new AttributeNumber("textRotation",
                AttributeBehaviorModeEnum.INHERITABLE);
        /**
         * Text scale defaults to .1 when neither set nor inherited.
         */
        private AttributeNumber _textScale = new AttributeNumber("textScale", new Double(.1),
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3("textUpVector",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeMatrix4x4 _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        private GeometrySceneNode _surfaceNode;
        private GeometrySceneNode _borderNode;
        private GeometrySceneNode _leaderNode;
        private GeometrySceneNode _labelNode;

        // Parent objects
        private PieChart _chartParent;
        private PieSeries _seriesParent;

        private int _index;
        private boolean _sector;
        private double _percent;
        private double _start;
        private double _end;
        private double _height;
        private double _outer;
        private double _inner;
        private float _xOffset;
        private float _yOffset;
        private float _zOffset;
        private int _nodeDataIndex;
        private boolean _negativeHeight;
        private double _labelRadialOffset;
        private double _labelHeightOffset;
        private int _numRowsColumns;
        private DataTagEnum _dataTag;
        private String _label;
        private double _levelRadialOffset;

        // Flags are set when the label, leader or text vectors need to be recalculated and
        // cleared when recalculation occurs.
        private boolean _recalculateLeaderStart;
        private boolean _recalculateLeaderEnd;
        private boolean _recalculateTextVectors;

        // The x and y offset passed into the node (which may not be the final values after
        // nodes are placed
        private float _initializedXOffset;
        private float _initializedYOffset;

        private int _level;
        private PointFloat3 _leaderStart;
        private PointFloat3 _leaderEnd;
        private PointFloat3 _baselineVector;
        private PointFloat3 _upVector;
        private TextLayout _textLayout;

        public PieSector(int index) {
            // With no parents, the level step defaults to .1 and both clearances to .03.
            this(null, null, index);
        }

        public PieSector(PieChart chartParent, PieSeries seriesParent, int index) {
            super();

            _chartParent = chartParent;
            _seriesParent = seriesParent;

            AttributeList list = getAttributeList();
            list.addAttribute(_explodeScale);
            list.addAttribute(_raiseScale);
            list.addAttribute(_surfaceCol);
            list.addAttribute(_surfaceStipple);
            list.addAttribute(_fontSize);
            list.addAttribute(_fontFamily);
            list.addAttribute(_fontStyle);
            list.addAttribute(_fontWeight);
            list.addAttribute(_textAutoFlip);
            list.addAttribute(_textBaselineVector);
            list.addAttribute(_textColor);
            list.addAttribute(_textHorizontalAlignment);
            list.addAttribute(_textJustification);
            list.addAttribute(_textMode);
            list.addAttribute(_billboardTextSizeMode);
            list.addAttribute(_textRotation);
            list.addAttribute(_textScale);
            list.addAttribute(_textUpVector);
            list.addAttribute(_textVerticalAlignment);
            list.addAttribute(_matrix);

            // Children are added in the order surface, border, leader, label.
            _surfaceNode = new GeometrySceneNode(null);
            addChild(_surfaceNode);

            _borderNode = new GeometrySceneNode(null);
            addChild(_borderNode);

            _leaderNode = new GeometrySceneNode(null);
            addChild(_leaderNode);

            _labelNode = new GeometrySceneNode(null);
            addChild(_labelNode);

            // With the flags false, the leader and vector getters return null until
            // setSectorProperties has run.
            _leaderStart = null;
            _leaderEnd = null;
            _baselineVector = null;
            _upVector = null;

            _index = index;
            _percent = 0;
            _recalculateLeaderStart = false;
            _recalculateLeaderEnd = false;
            _recalculateTextVectors = false;
            _level = 0;
            _outer = 0;
            _levelRadialOffset = 0;
            _initializedXOffset = 0f;
            _initializedYOffset = 0f;
            _xOffset = 0f;
            _yOffset = 0f;

            _sector = false;

            // now, create the text layout for this label node
            _textLayout = new TextLayout();
        }

        public synchronized int getIndex() {
            return _index;
        }

        private void setPercent(double percent) {
            _percent = percent;
        }

        private void clearSector() {
            // All four geometry fields and the label are dropped; hasSector and hasLabel are false
            // afterwards.
            _surfaceNode.setField(null);
            _borderNode.setField(null);
            _leaderNode.setField(null);
            _labelNode.setField(null);
            _label = null;
            _sector = false;
        }

        private void clearLabel() {
            _labelNode.setField(null);
        }

        private void clearLeader() {
            _leaderNode.setField(null);
        }

        public synchronized double getPercent() {
            return _percent;
        }

        /**
      * Returns the explode scale. The default value is 0.0.
      */
        public final synchronized double getExplodeScale() {
            return _explodeScale.getValue().doubleValue();
        }

        /**
      * Sets the explode scale and requests an update of the chart if the value changes.
      */
        public synchronized void setExplodeScale(double explodeScale) {
            // An equal value returns early so no redundant chart update is requested.
            if (getExplodeScale() == explodeScale)
                return;
            _explodeScale.setValue(new Double(explodeScale));
            PieChart.this.sendUpdateNeeded();
        }

        /**
        * Returns the raise scale. The default value is 0.0.
        */
        public final synchronized double getRaiseScale() {
            return _raiseScale.getValue().doubleValue();
        }

        /**
        * Sets the raise scale and requests an update of the chart if the value changes.
        */
        public synchronized void setRaiseScale(double raiseScale) {
            if (getRaiseScale() == raiseScale)
                return;
            _raiseScale.setValue(new Double(raiseScale));
            PieChart.this.sendUpdateNeeded();
        }

        /**
        * Resets the given property to its default value. If the "all" value is specified, all
        * of the properties of this pie sector are set to their default values. (Note that
        * none of the properties contained in the inherited attributes will be reset.)
        */
        public synchronized void resetProperty(PieSectorPropertyEnum property) {
            // The parameter type already guarantees the enum, so this rejects only a null
            // argument.
            if (!(property instanceof PieSectorPropertyEnum))
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

            // get the bounds of the request found in PieSectorPropertyEnum.  All of the
            // attributes of the PieSector are grouped in a pie sector property.
            int first =
                    property == PieSectorPropertyEnum.ALL
                            ? PieSectorPropertyEnum.EXPLODE_SCALE.getValue()
                            : (property.getValue());
            int last =
                    property == PieSectorPropertyEnum.ALL
                            ? PieSectorPropertyEnum.RAISE_SCALE.getValue()
                            : (property.getValue());
            // convert the bounds to attribute indices in the grouped properties
            int offset = PieSectorPropertyEnum.EXPLODE_SCALE.getValue();
            int firstAttribute = first - offset;
            int lastAttribute = last - offset;
            // go through all of the attributes and reset to default value.  Track whether anything
            // has changed so that the layout can be redone.
            boolean layoutNeeded = false;
            // The order must match PieSectorPropertyEnum: index 0 is EXPLODE_SCALE and index 1 is
            // RAISE_SCALE.
            IAttribute attributes[] = {_explodeScale, _raiseScale};
            for (int i = firstAttribute; i <= lastAttribute; i++) {
                // The source mode is read before resetValue changes it. Only a value the user had
                // set triggers an update. Once layoutNeeded is true the check short-circuits, but
                // every attribute in the range is still reset.
                layoutNeeded =
                        layoutNeeded
                                || (attributes[i].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributes[i].resetValue();
            }
            // if anything changed, then layout.
            if (layoutNeeded)
                PieChart.this.sendUpdateNeeded();
        }

        /**
         * Calculated colors never overwrite one the user set; a user value stays in place.
         */
        public synchronized void setSurfaceColor(Color surfaceCol) {
            // a value set by the user is kept
            if (_surfaceCol.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
                _surfaceCol.setValue(surfaceCol, AttributeSourceModeEnum.CALCULATED);
        }

        private void resetSurfaceColor() {
            // Only a calculated color is cleared; a user-set or already unset color is left
            // untouched.
            if (_surfaceCol.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
                _surfaceCol.setSourceMode(AttributeSourceModeEnum.UNSET);
        }

        public synchronized void setSurfaceStipple(int surfaceStipple) {
            // a value set by the user is kept
            if (_surfaceStipple.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
                _surfaceStipple.setValue(
                    new Integer(surfaceStipple),
                    AttributeSourceModeEnum.CALCULATED);
        }

        private void resetSurfaceStipple() {
            // Same rule as resetSurfaceColor: only a calculated stipple is cleared.
            if (_surfaceStipple.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
                _surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);
        }

        private void setSurface(IField surfaceField) {
            _surfaceNode.setField(surfaceField);
        }

        private GeometrySceneNode getSurface() {
            return _surfaceNode;
        }

        private void setBorder(IField borderField) {
            _borderNode.setField(borderField);
        }

        private GeometrySceneNode getLabel() {
            return _labelNode;
        }

        private boolean hasLabel() {
            // A null label and an empty label both count as no label.
            return _label != null && _label.length() != 0;
        }

        private boolean hasSector() {
            return _sector;
        }

        // The baseline vector follows the leader, projected onto the xy plane; the up vector is
        // perpendicular to it, the cross product of the baseline vector with -z.
        private void setTextVectors() {
            // z is zeroed before normalizing, so the baseline always lies in the xy plane. For a
            // baseline of (1,0,0), the up vector is (1,0,0) x (0,0,-1) = (0,1,0).
            _baselineVector = PointFloat3.subtract(getLeaderEnd(), getLeaderStart());
            _baselineVector.setValue(2, 0f);
            _baselineVector.normalize();
            _upVector = PointFloat3.crossProduct(_baselineVector, new PointFloat3(0f, 0f, -1f));
        }

        // Point on the outer edge at the middle angle of the sector, raised by the label height offset
        private PointFloat3 getLeaderStart() {
            if (_recalculateLeaderStart) {
                // The leader starts at the outer radius at the middle angle of the sector; a
                // sector from 0 to PI/2 gives PI/4.
                float x =
                    _xOffset
                        + (float)(_outer * Math.cos(_start + (_end - _start) / 2.0));
                float y =
                    _yOffset
                        + (float)(_outer * Math.sin(_start + (_end - _start) / 2.0));
                float z = _zOffset;
                // For a negative height the tiers are mirrored. Below .1 the leader starts at
                // zOffset + height, from .1 up to 1 at half the height, and from 1 up at zOffset.
                // For a positive height, from 1 up gives the top, from .1 the middle, and below .1
                // the base.
                if (_negativeHeight) {
                    if (_labelHeightOffset < .1) {
                        z += _height;
                    } else if (_labelHeightOffset < 1) {
                        z += (_height * .5);
                    }
                } else {
                    if (_labelHeightOffset >= 1) {
                        z += _height;
                    } else if (_labelHeightOffset >= .1) {
                        z += (_height * .5);
                    }
                }

                _leaderStart = new PointFloat3(x, y, z);
                _recalculateLeaderStart = false;
            }
            return _leaderStart;
        }

        private PointFloat3 getLeaderEnd() {
            if (_recalculateLeaderEnd) {
                float x =
                    _xOffset
                        + (float)(getLeaderEndRadius()
                            * Math.cos(_start + (_end - _start) / 2.0));
                float y =
                    _yOffset
                        + (float)(getLeaderEndRadius()
                            * Math.sin(_start + (_end - _start) / 2.0));
                float z;
                double labelHeightClearance;
                // With no chart parent a clearance of .03 is used.
                if (_chartParent == null) {
                    labelHeightClearance = .03;
                } else {
                    labelHeightClearance = _chartParent.getLabelHeightClearance();
                }
                if (_negativeHeight) {
                    // For a negative height the same span is measured back from zOffset + height.
                    z =
                        _zOffset
                            + (float)_height
                            - (float)(_height
                                * _labelHeightOffset
                                * (1. - labelHeightClearance));
                } else {
                    // With height 1, label height offset .5 and clearance .03, z = zOffset +
                    // 0.485.
                    z =
                        _zOffset
                            + (float)(_height
                                * _labelHeightOffset
                                * (1. - labelHeightClearance));
                }
                _leaderEnd = new PointFloat3(x, y, z);
                _recalculateLeaderEnd = false;
            }
            return _leaderEnd;
        }

        private PointFloat3 getBaselineVector() {
            // The baseline and up vectors share one flag. Whichever getter runs first computes
            // both, which may in turn recompute the leader start and end.
            if (_recalculateTextVectors) {
                setTextVectors();
                _recalculateTextVectors = false;
            }
            return _baselineVector;
        }

        private PointFloat3 getUpVector() {
            if (_recalculateTextVectors) {
                setTextVectors();
                _recalculateTextVectors = false;
            }
            return _upVector;
        }

        private void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizontalAlignmentEnum) {
            _textHorizontalAlignment.setValue(horizontalAlignmentEnum);
        }

        private void setTextVerticalAlignment(TextVerticalAlignmentEnum verticalAlignmentEnum) {
            _textVerticalAlignment.setValue(verticalAlignmentEnum);
        }

        private void setTextBaselineVector(PointFloat3 baselineVector) {
            _textBaselineVector.setValue(baselineVector);
        }

        private void setTextUpVector(PointFloat3 upVector) {
            _textUpVector.setValue(upVector);
        }

        private void setSectorProperties(
            String label,
            DataTagEnum dataTag,
            double start,
            double end,
            double height,
            double outer,
            double inner,
            float xOffset,
            float yOffset,
            float zOffset,
            boolean negativeHeight,
            double labelHeightOffset,
            double labelRadialOffset,
            int numRowsColumns,
            int nodeDataIndex) {
            _label = label;
            _dataTag = dataTag;
            _start = start;
            _end = end;
            _height = height;
            _outer = outer;
            _inner = inner;
            _xOffset = xOffset;
            _yOffset = yOffset;
            _zOffset = zOffset;
            // The offsets as first placed, kept so that resetLevelParameters can undo later label
            // moves.
            _initializedXOffset = xOffset;
            _initializedYOffset = yOffset;
            _negativeHeight = negativeHeight;
            _labelHeightOffset = labelHeightOffset;
            _labelRadialOffset = labelRadialOffset;
            _numRowsColumns = numRowsColumns;
            _nodeDataIndex = nodeDataIndex;
            // All cached geometry is invalidated and level placement starts over at level 0.
            // hasSector is true from here until clearSector.
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0;
            _sector = true;
        }

        // When the label is moved, the xOffset moves but the start angle stays the same
        private void setLabelXOffset(float xOffset) {
            // Moving the label invalidates all cached points and drops any level placement.
            _xOffset = xOffset;
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0;
        }

        private void setLabelYOffset(float yOffset) {
            // When the label is moved, the yOffset moves but the start angle stays the same
            _yOffset = yOffset;
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0;
        }

        private double getStart() {
            return _start;
        }

        private double getEnd() {
            return _end;
        }

        private double getHeight() {
            return _height;
        }

        private boolean getNegativeHeight() {
            return _negativeHeight;
        }

        private double getOuter() {
            return _outer;
        }

        private double getInner() {
            return _inner;
        }

        private float getXOffset() {
            return _xOffset;
        }

        private float getYOffset() {
            return _yOffset;
        }

        private float getZOffset() {
            return _zOffset;
        }

        private int getNodeDataIndex() {
            return _nodeDataIndex;
        }

        private void setLevel(int level) {
            // Only the leader end is invalidated, since the leader start does not depend on the
            // level.
            _recalculateLeaderEnd = true;
            _level = level;
        }

        private int getLevel() {
            return _level;
        }

        private void setLevelRadialOffset(double levelRadialOffset) {
            _recalculateLeaderEnd = true;
            _levelRadialOffset = levelRadialOffset;
        }

        // Label radius one level further out than the current level.
        private double getNextLabelRadius() {
            double labelRadialStep;
            // With no series parent a level step of .1 is used.
            if (_seriesParent == null) {
                labelRadialStep = .1;
            } else {
                labelRadialStep = _seriesParent.getLevelStepFactor();
            }
            double labelVerticalSpaceNeeded = labelRadialStep * (double)_numRowsColumns;
            // One level beyond getLabelRadius. With the same numbers at level 0 this gives 1.4.
            return _outer * _labelRadialOffset
                + ((double)(_level + 1) * labelVerticalSpaceNeeded * _outer)
                + _levelRadialOffset;
        }

        private boolean resetLevelParameters() {
            // Invalidates every cached point and restores the offsets recorded by
            // setSectorProperties.
            _recalculateLeaderStart = true;
            _recalculateLeaderEnd = true;
            _recalculateTextVectors = true;
            _level = 0;
            _levelRadialOffset = 0.;
            // Return whether the offsets had moved from their initial values
            boolean levelChange = _initializedXOffset != _xOffset || _initializedYOffset != _yOffset;
            _xOffset = _initializedXOffset;
            _yOffset = _initializedYOffset;
            return levelChange;
        }

        private double getLabelRadius() {
            // This value depends on the level of the label (which might be zero)
            double useLabelRadialStep;
            if (_seriesParent == null) {
                useLabelRadialStep = .1;
            } else {
                useLabelRadialStep = _seriesParent.getLevelStepFactor();
            }
            double labelVerticalSpaceNeeded = useLabelRadialStep * (double)_numRowsColumns;
            // This has the same terms as getLeaderEndRadius but no clearance factor. With outer 1,
            // offset 1.2, step .1, two rows and level 0, it gives 1.2.
            return _outer * _labelRadialOffset
                + ((double)_level * labelVerticalSpaceNeeded * _outer)
                + _levelRadialOffset;
        }

        private double getLeaderEndRadius() {
            // This value depends on the level of the label (which might be zero)
            double leaderRadialStep;
            if (_seriesParent == null) {
                leaderRadialStep = .1;
            } else {
                leaderRadialStep = _seriesParent.getLevelStepFactor();
            }
            double labelRadialClearance;
            if (_chartParent == null) {
                labelRadialClearance = .03;
            } else {
                labelRadialClearance = _chartParent.getLabelRadialClearance();
            }
            double labelVerticalSpaceNeeded = leaderRadialStep * (double)_numRowsColumns;
            // With outer 1, label radial offset 1.2, clearance .03, step .1, two rows and level 1,
            // the radius is 1.164 + 0.2 = 1.364. The clearance factor keeps the leader end just
            // inside the label radius.
            return _outer * _labelRadialOffset * (1. - labelRadialClearance)
                + ((double)_level * labelVerticalSpaceNeeded * _outer)
                + _levelRadialOffset;
        }

    }
}
