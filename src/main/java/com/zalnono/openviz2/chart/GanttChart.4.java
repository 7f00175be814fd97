package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Gantt chart component: generates the task labels and the dependency lines
 * between tasks.
 */
public class GanttChart extends ChartCellInfoBase implements ISimpleDispatched,
        IChartComponent {

    /**
     * Bundles a task with its row's cell info and arrow settings. The generators read value 0 of
     * the cell info as the row position and value 1 as its size. Fields hold the references passed
     * in, not copies.
     */
    private static class GanttChartDependencyInfo {
        private ArrayPointFloat2 _cellInfo;

        private Task _task;

        private boolean _showArrow;

        private boolean _doesArrowPointTowardsTask;

        /**
         * Constructor.
         * <p>
         * If created with this constructor, the associated arrow points towards
         * the task. If this is not what you are looking for, then use the other
         * constructor for this class.
         * 
         * @param cellInfo
         *            The cellInfo
         * @param task
         *            The task
         * @param showArrow
         *            True if the arrow should be displayed
         */
        public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task task,
                boolean showArrow) {
            // By default, the arrow points towards the task.
            this(cellInfo, task, showArrow, true);
        }

        /**
         * A simple container class for things we need to share around within
         * the dependency generator.
         * 
         * @param cellInfo
         *            Cell information
         * @param task
         *            The Task
         * 
         * @param showArrow
         *            Whether arrow should be shown.
         * @param doesArrowPointTowardsTask
         *            whether the arrow points towards the task
         */
        public GanttChartDependencyInfo(ArrayPointFloat2 cellInfo, Task task,
                boolean showArrow, boolean doesArrowPointTowardsTask) {
            _cellInfo = cellInfo;
            _task = task;
            _showArrow = showArrow;
            _doesArrowPointTowardsTask = doesArrowPointTowardsTask;
        }

        /**
         * @return The cell information
         */
        public ArrayPointFloat2 getCellInfo() {
            return _cellInfo;
        }

        /**
         * @return The Task
         */
        public Task getTask() {
            return _task;
        }

        /**
         * @return true if the arrow should be shown
         */
        public boolean showArrow() {
            return _showArrow;
        }

        /**
         * @return true if the arrow points towards the task
         */
        public boolean doesArrowPointTowardsTask() {
            return _doesArrowPointTowardsTask;
        }
    }

    private AttributeEnum _labelFiltering;

    private AttributeMatrix4x4 _labelMatrix;

    private LabelProperties _labelProperties;

    private TextAndFontAttributes _labelGeometryAttributes;

    private double _projectStartCoordinate;

    private double _projectEndCoordinate;

    private GeometrySceneNode _labelGeometry;

    private Hashtable _rows;

    private GeometryBuilder.PickMap _labelPickMap;

    // used to parse the SVG template string when generating GanttChart
    // object's extensions.
    private GanttChartSVGTemplateInterpreter _svgParser = new GanttChartSVGTemplateInterpreter("GanttChart");

    /**
     * Generates the label geometry.
     * @param context The graphics context
     */
    private void generateLabels(Context context) {
        ArrayInt shapeIds = new ArrayInt(new Dimensions(0));
        ArrayInt rowIndeces = new ArrayInt(new Dimensions(0));
        ArrayString labelStrs = new ArrayString(new Dimensions(0));
        ArrayPointFloat3 pnts = new ArrayPointFloat3(new Dimensions(0));

        // Span of the project, used below for the leader directions.
        double span = _projectEndCoordinate - _projectStartCoordinate;

        // Generate array of label positions
        for (Enumeration rowsEnum = _rows.elements(); rowsEnum
                .hasMoreElements();) {
            // _rows is a Hashtable, so rows arrive in no defined order. Nothing below depends on
            // that order, because rowIndeces records each label's row.
            RowGeometry row = (RowGeometry) rowsEnum.nextElement();
            int rowIndex = row.getRowIndex();
            ArrayPointFloat2 cellInfo = getCellInfo(rowIndex, false);

            double yv = cellInfo.getValue(0).getValue(0);
            double y = cellInfo.getValue(0).getValue(1);

            // Add the label position for each task segment
            for (Enumeration taskEnum = row.getTasks().elements(); taskEnum
                    .hasMoreElements();) {
                Task task = (Task) taskEnum.nextElement();
                for (Enumeration stEnum = task.getSegments().elements(); stEnum
                        .hasMoreElements();) {
                    TaskSegment taskSegment = (TaskSegment) stEnum
                            .nextElement();
                    int shapeId = taskSegment.getSegmentIndex();
                    String labelStr = taskSegment.getLabelString();
                    double x = taskSegment.getEnd();

                    // Milestone labels are pushed past the glyph drawn at the segment end.
                    if (taskSegment.isMilestone()) {
                        x += this.getGlyphLabelAdjustment(cellInfo);
                    }

                    // Null or empty labels add nothing. The four arrays therefore stay
                    // index-aligned, with entry i in each describing the same label, and may hold
                    // fewer entries than there are segments.
                    boolean emptyStr = (labelStr == null || labelStr.length() == 0);
                    if (!emptyStr) {
                        shapeIds.pushBack(getObjectId(rowIndex, shapeId));
                        labelStrs.pushBack(labelStr);
                        // Label points are stored as (row position, time, depth): the row's first
                        // cell coordinate, then the segment end, then the second cell coordinate.
                        pnts.pushBack(new PointFloat3((float) yv, (float) x,
                                (float) y));
                        rowIndeces.pushBack(rowIndex); // mapping from point idx
                                                       // to row;
                    }
                }
            }
        }
        int numLabels = labelStrs.getNumValues();

        TextLayout layout = new TextLayout();
        DataTagEnum dataTag = DataTagEnum.SIMPLE_TEXT;
        // A single label containing format tags switches the whole layout to formatted text;
        // otherwise every label is treated as simple text.
        for (int i = 0; i < numLabels; i++) {
            String text = labelStrs.getValue(i);
            FormattedTextParser ftp = new FormattedTextParser(text);
            if (ftp.containsTags()) {
                dataTag = DataTagEnum.FORMATTED_TEXT;
                break;
            }
        }

        AxisOrderEnum axOrder = (AxisOrderEnum) super._getAxisOrder().getValue();
        Matrix4x4 mtxAxOrder = createAxisOrderTransform(axOrder);
        Matrix4x4 mtxScale = createScaleTransform();
        Matrix4x4 mtxUnscale = createInverseScale(mtxScale);
        Matrix4x4 mtxCombo = mtxScale.multiply(mtxAxOrder);

        for (int i = 0; i < numLabels; i++) {
            PointFloat3 pt = pnts.getValue(i);
            mtxCombo.transform(pt, pt);
            layout.addText(shapeIds.getValue(i), pt, labelStrs.getValue(i));
        }
        layout.setTextMode((TextModeEnum) _labelGeometryAttributes
                .getTextMode().getValue());
        layout.setTextDataTag(dataTag);
        layout.setLeaderStyle(2);

        layout.setLabelFiltering((LabelFilteringEnum) _labelFiltering.getValue());
        // builder flags for the requested label geometry parts
        int labelFlags = 1;
        if (_labelProperties.getShowLabelBackgrounds()) {
            layout.setBackground(true);
            labelFlags |= 4;
        }
        if (_labelProperties.getShowLabelBorders()) {
            layout.setBorder(true);
            labelFlags |= 2;
        }

        // factor in the size of the project to slightly shift labels
        // so that they do not touch task glyph;
        // note that labels are still oriented along the Y axis
        PointFloat3 defaultLabelOffset = _labelProperties.getLabelOffset();
        // Adds 2% of the project span to the first offset component before the per-label scaling
        // below; a project from 0 to 200 adds 4.0.
        defaultLabelOffset.setValue(0, defaultLabelOffset.getValue(0)
                + (float) ((_projectEndCoordinate - _projectStartCoordinate) * 0.02));

        ArrayPointFloat3 leaderVectors = new ArrayPointFloat3(new Dimensions(
                numLabels));
        if (_labelProperties.getShowLabelLeaders()) {
            labelFlags |= 8;
        }
        for (int i = 0; i < numLabels; i++) {
            int rowIndex = rowIndeces.getValue(i);
            ArrayPointFloat2 cellInfo = getCellInfo(rowIndex, true);
            // factor in the bar width to place label offset per label
            double width1 = cellInfo.getValue(1).getValue(0) / 2.;
            double depth1 = cellInfo.getValue(1).getValue(1) / 2.;
            // rescale now
            double adjustedOffsetAxis0 = defaultLabelOffset.getValue(0) * width1;
            double adjustedOffsetAxis1 = defaultLabelOffset.getValue(1) * span;
            double adjustedOffsetAxis2 = defaultLabelOffset.getValue(2) * depth1;

            // The first two scaled components are placed swapped, so the example above yields (10,
            // 0.5, 0) before mtxCombo is applied.
            PointFloat3 leaderDir = new PointFloat3((float) adjustedOffsetAxis1,
                    (float) adjustedOffsetAxis0, (float) adjustedOffsetAxis2);
            mtxCombo.transform(leaderDir, leaderDir);
            leaderVectors.setValue(i, leaderDir);
        }
        layout.setLeaderDirection(leaderVectors, false);

        TextAndFontAttributes taFontAttributes = _labelGeometryAttributes;
        layout.setFontFamily(taFontAttributes.getFontFamily().getValue());
        layout.setFontSize(taFontAttributes.getFontSize().getValue().doubleValue());
        layout.setFontStyle((FontStyleEnum) taFontAttributes.getFontStyle()
                .getValue());
        layout.setFontWeight((FontWeightEnum) taFontAttributes.getFontWeight()
                .getValue());

        layout.setTextAutoFlip(taFontAttributes.getTextAutoFlip().getValue());
        layout.setTextBaselineVector(taFontAttributes.getTextBaselineVector()
                .getValue());
        layout
                .setTextHorizontalAlignment((TextHorizontalAlignmentEnum) taFontAttributes
                        .getTextHorizontalAlignment().getValue());
        layout
                .setTextJustification((TextJustificationEnum) taFontAttributes
                        .getTextJustification().getValue());
        layout.setTextMode((TextModeEnum) taFontAttributes.getTextMode()
                .getValue());
        layout
                .setBillboardTextSizeMode((BillboardTextSizeModeEnum) taFontAttributes
                        .getBillboardTextSizeMode().getValue());
        layout.setTextRotation(taFontAttributes.getTextRotation().getValue()
                .doubleValue());
        layout.setTextScale(taFontAttributes.getTextScale().getValue()
                .doubleValue());
        layout.setTextUpVector(taFontAttributes.getTextUpVector().getValue());
        layout
                .setTextVerticalAlignment((TextVerticalAlignmentEnum) taFontAttributes
                        .getTextVerticalAlignment().getValue());

        // YXZ, XZY and ZYX each swap exactly two axes, which mirrors the coordinate system, so
        // only these orders ask the layout to reflect the text; XYZ, YZX and ZXY just rotate the
        // axes and need no reflection.
        boolean doReflection = axOrder == AxisOrderEnum.YXZ
                || axOrder == AxisOrderEnum.XZY || axOrder == AxisOrderEnum.ZYX;

        // The label points already carry the chart scale through mtxCombo. Pushing the inverse
        // scale here lays text out at unscaled size, and the same mtxUnscale later becomes the
        // label matrix. This push must stay paired with the pop below.
        context.pushMatrix(mtxUnscale);

        // Do the layout
        layout.layoutOnPoints(context, new Matrix4x4(super._getMatrix().getMatrix()), doReflection,
                false,
                _labelFiltering.getValue() != LabelFilteringEnum.NONE);

        context.popMatrix();

        // When no builder comes back, the previous label field, label matrix and pick map stay as
        // they were.
        ShapeBuilder sb = layout.getBuilder(labelFlags, null, false);
        if (sb != null) {
            _labelGeometry.setField(sb.getField());
            _labelMatrix.setMatrix(mtxUnscale);
            _labelPickMap = sb.getPickMap();
        }

    }

    /**
     * Given the top of the arrow and the bottom point of it, this method will
     * return the NSEW (UVW) points back (but still in UVW coords). The height
     * and width dim of the arrow is provided in UVW.
     * 
     * @param t
     *            end of the task
     * @param u
     *            end of the arrow
     * @param arrowDimensions
     *            dimensions of arrow
     * @return The vertices defining the arrow.
     */
    private ArrayPointFloat3 buildArrow(PointFloat3 t, PointFloat3 u,
            PointFloat2 arrowDimensions) {
        ArrayPointFloat3 result = new ArrayPointFloat3(new Dimensions(0));
        buildArrow(t, u, arrowDimensions, result);
        return result;
    }

    /**
     * Appends an arrow to arrowPts
     * 
     * @param t
     *            end of the task
     * @param u
     *            end of the arrow
     * @param arrowDimensions
     *            dimensions of arrow
     * @param arrowPts
     *            The points defining the arrow.
     * @return the location where top of arrow meets the task;
     *   [in case it needs to be re-used later]
     */
    private PointFloat3 buildArrow(PointFloat3 t, PointFloat3 u,
            PointFloat2 arrowDimensions, ArrayPointFloat3 arrowPts) {

        // Build vector from u to t in 2D
        PointFloat3 uuv = new PointFloat3(t).subtract(u);
        // vuv is the shaft direction turned a quarter turn within the first two components, so (1,
        // 0, z) gives (0, -1, 0). t and u must differ in those two components for the width vector
        // to have a direction.
        PointFloat3 vuv = new PointFloat3(uuv.getValue(1), -uuv.getValue(0),
                0.0f);

        // normalize and scale appropriately
        uuv.normalize();
        vuv.normalize();

        // Index 1 of arrowDimensions is the head length along the shaft and index 0 the half
        // width, since b and c lie on either side. Callers pass half the length as index 0, so the
        // head is as wide as it is long.
        PointFloat3 arrowTopDim = uuv.multiply(arrowDimensions.getValue(1));
        PointFloat3 arrowWidth = vuv.multiply(arrowDimensions.getValue(0));
        // Adjust the arrow vectors to the chart's scale.
        super.adjustVectorScale(arrowTopDim);
        super.adjustVectorScale(arrowWidth);

        // A point that is arrowWidth away from top of the arrow
        PointFloat3 b = new PointFloat3(u).add(arrowTopDim).add(arrowWidth);
        PointFloat3 c = new PointFloat3(u).add(arrowTopDim).subtract(
                arrowWidth);
        PointFloat3 arrowMidPoint = arrowTopDim.divide(2.0f);
        PointFloat3 d = new PointFloat3(u);
        PointFloat3 e = new PointFloat3(u).add(arrowMidPoint);

        // Add points that create the arrow to the final-
        arrowPts.pushBack(e);
        arrowPts.pushBack(b);
        arrowPts.pushBack(d);
        arrowPts.pushBack(c);
        arrowPts.pushBack(e);
        // The value returned is the tip, a copy of u.
        return d; // the "base" point will be needed for the dep-line, so
                  // return it also
    }

    /**
     * Return the milestone dimension to be factored in to relocate the stem
     * 
     * @param depInfo
     *            the dependency in question
     * @param isStart
     *            If this is the start or end of a task
     * @return The milestone adjustment to be factored in
     */
    private double getMilestoneOffset(GanttChartDependencyInfo depInfo,
            boolean isStart) {
        double msOffset = 0.0;
        Task task = depInfo.getTask();

        Vector segments = task.getSegments();
        // The task needs at least one segment, because Vector.firstElement and lastElement throw
        // NoSuchElementException on an empty vector. Only the segment at the end being joined
        // decides whether the milestone shift applies.
        TaskSegment ts = isStart ? (TaskSegment) segments.firstElement()
                : (TaskSegment) segments.lastElement();
        if (ts.isMilestone()) {
            msOffset = getGlyphLabelAdjustment(depInfo.getCellInfo());
        }
        return msOffset;
    }

    /**
     * Generates the geometry for Predecessor to Successor dependencies
     * <p>
     * Note that this code is used when the predecessor and successor
     * dependencies are both start or both finish.
     * @param predecessor The predecessor
     * @param successor The successor
     * @param isStart Whether predecessor and successor are both start (if false
     *   both are finish)
     *   @return The vertices defining the dependency lines
     */
    private ArrayPointFloat3 generatePredecessorToSuccessor(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor, boolean isStart) {
        ArrayPointFloat2 predListCellInfo = predecessor.getCellInfo();
        ArrayPointFloat2 succListCellInfo = successor.getCellInfo();

        // Arrow dimensions come from the height of the two rows
        // NB // We normalize the height of the arrow to the Y UV axis.
        double predRowHeight = predListCellInfo.getValue(1).getValue(0);
        double succRowHeight = succListCellInfo.getValue(1).getValue(0);
        // Rows of height 1.0 and 1.5 give an arrowHeight of 0.5 and arrow dimensions (0.25, 0.5)
        // before scale adjustment.
        double arrowHeight = (predRowHeight + succRowHeight) / 5.0;

        // only height is applicable for arrow size
        PointFloat2 arrowDimensions = new PointFloat2(
                (float) (arrowHeight / 2.0f), (float) arrowHeight);

        // arrows are stretched in the direction of Y axis
        double adjustedArrowHeight = super.adjustYScale(arrowHeight);

        // Distance of the first and last bend from the task ends;
        // larger when an arrow is shown
        boolean pso = predecessor.showArrow();
        // With an adjusted arrow height of 0.5, the bend sits 0.75 from the task end when an arrow
        // is drawn and 0.25 when none is, which leaves room for the head.
        double uOffset = pso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;
        boolean sso = successor.showArrow();
        double vOffset = sso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;

        // Points where the dependency line leaves the predecessor and
        // reaches the successor.
        double left;
        double right;
        if (isStart) {
            double pStart = predecessor.getTask().getStart();
            double sStart = successor.getTask().getStart();

            left = pStart - getMilestoneOffset(predecessor, true);
            right = sStart - getMilestoneOffset(successor, true);
        } else {
            double pEnd = predecessor.getTask().getEnd();
            double sEnd = successor.getTask().getEnd();

            left = pEnd + getMilestoneOffset(predecessor, false);
            right = sEnd + getMilestoneOffset(successor, false);
        }
        // When both ends coincide, use the larger offset for both
        if (Common.isEqual(left, right)) {
            // When the ends coincide, the middle legs are skipped below. Equal offsets keep the
            // direct leg from predEnd to succExtended at a single time coordinate.
            if (uOffset > vOffset) {
                vOffset = uOffset;
            } else {
                uOffset = vOffset;
            }
        }

        // Positions of start/end of rows (in VW)
        double v1 = predListCellInfo.getValue(0).getValue(0);
        double v2 = predListCellInfo.getValue(0).getValue(1);
        double v3 = succListCellInfo.getValue(0).getValue(0);
        double v4 = succListCellInfo.getValue(0).getValue(1);

        // Column widths (in V)
        double pw = super.adjustXScale(predListCellInfo.getValue(1).getValue(0));
        double sw = super.adjustXScale(succListCellInfo.getValue(1).getValue(0));

        // Position of the connecting vertical leg, beside the predecessor row
        // towards the successor row.
        double vMid = v3 - v1 > 0.0 ? v1 + pw * 0.75 : v1 - pw * 0.75;

        // Add adjustment for list widths
        if (v3 > v1) {
            // Both ends are pulled 0.375 of their width toward each other, so v1 = 10 becomes
            // 10.75, still short of vMid at 11.5. When the rows share a V and the ends differ in
            // time, neither end moves.
            v3 = v3 - sw * 0.375;
            v1 = v1 + pw * 0.375;
        } else if (v3 < v1 || Common.isEqual(left, right)) {
            // If a task depends on itself, the arrow tends to occlude the task;
            // we shift it outwards.
            v3 = v3 + sw * 0.375;
            v1 = v1 - pw * 0.375;
        }

        // calculate "u" positions (in W)
        PointFloat3 predStart = new PointFloat3((float) v1, (float) left,
                (float) v2);
        PointFloat3 succEnd = new PointFloat3((float) v3, (float) right,
                (float) v4);
        PointFloat3 predExtended;
        PointFloat3 predEnd;
        PointFloat3 succStart;
        PointFloat3 succExtended;

        if (isStart) {
            // Start-to-start legs bend before the task starts (minus the offset); finish-to-finish
            // legs bend after the ends (plus the offset).
            predEnd = new PointFloat3((float) v1, (float) (left - uOffset),
                    (float) v2);
            predExtended = new PointFloat3((float) vMid,
                    (float) (left - uOffset), (float) v2);
            succStart = new PointFloat3((float) vMid, (float) (right - vOffset),
                    (float) v4);
            succExtended = new PointFloat3((float) v3,
                    (float) (right - vOffset), (float) v4);

        } else {

            predEnd = new PointFloat3((float) v1, (float) (left + uOffset),
                    (float) v2);
            predExtended = new PointFloat3((float) vMid,
                    (float) (left + uOffset), (float) v2);
            succStart = new PointFloat3((float) vMid, (float) (right + vOffset),
                    (float) v4);
            succExtended = new PointFloat3((float) v3,
                    (float) (right + vOffset), (float) v4);

        }

        ArrayPointFloat3 result;

        // Now.... the actual points. Start with arrow and dep start point
        // "predecessor"
        if (predecessor.showArrow()) {
            // The head's tip sits on predStart, facing the predecessor. Because the outline ends
            // mid-shaft, the next point, predEnd, continues the line from there.
            result = buildArrow(predEnd, predStart, arrowDimensions);
        } else {
            result = new ArrayPointFloat3(new Dimensions(0));
            // Without an arrow, the line still needs its first vertex on the task edge.
            result.pushBack(predStart); // double-bookkeeping
        }

        // message parser if it exists.
        if (this._svgParser.isUsingSVG()) {
            // The SVG parser receives the same path vertices as result, leaving out the arrow
            // outlines, plus the dependency's start and finish points.
            _svgParser.setDependencyStart(predStart);
            _svgParser.addDepVertex(predStart);
        }

        // And continue with the other points.
        result.pushBack(predEnd);

        if (this._svgParser.isUsingSVG()) {
            _svgParser.addDepVertex(predEnd);
        }

        if (!Common.isEqual(left, right)) {
            // This test can fail if both ends depend on the same
            // task and there is only one task. In this case, we
            // draw no move-to-right-list segment; the line is self
            // referential.
            result.pushBack(predExtended);
            result.pushBack(succStart);
            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(predExtended);
                _svgParser.addDepVertex(succStart);
            }

        }
        result.pushBack(succExtended);

        if (this._svgParser.isUsingSVG()) {
            _svgParser.addDepVertex(succExtended);
        }

        if (successor.showArrow()) {
            // The tip lands on succEnd and is appended after succExtended, so the line runs
            // straight into the head.
            buildArrow(succExtended, succEnd, arrowDimensions, result);
        } else {
            result.pushBack(succEnd);
        }

        // message parser if it exists.
        if (this._svgParser.isUsingSVG()) {
            _svgParser.setDependencyFinish(succEnd);
            _svgParser.addDepVertex(succEnd);
        }

        return result;
    }

    /**
     * Generates the geometry for a finish to start dependency
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices describing the dependency lines
     */
    private ArrayPointFloat3 generateFinishToStart(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        ArrayPointFloat2 predListCellInfo = predecessor.getCellInfo();
        ArrayPointFloat2 succListCellInfo = successor.getCellInfo();

        // Arrow dimensions come from the height of the two rows
        // NB // We normalize the height of the arrow to the Y UV axis.
        double predRowHeight = predListCellInfo.getValue(1).getValue(0);
        double succRowHeight = succListCellInfo.getValue(1).getValue(0);
        double arrowHeight = (predRowHeight + succRowHeight) / 5.0;

        // only height is applicable for arrow size
        PointFloat2 arrowDimensions = new PointFloat2(
                (float) (arrowHeight / 2.0f), (float) arrowHeight);

        // arrows are stretched in the direction of Y axis
        double adjustedArrowHeight = super.adjustYScale(arrowHeight);

        // Distance of the first and last bend from the task ends;
        // larger when an arrow is shown
        boolean pso = predecessor.showArrow();
        double uOffset = pso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;
        boolean sso = successor.showArrow();
        double vOffset = sso ? adjustedArrowHeight * 1.5
                : adjustedArrowHeight * 0.5;

        // task end, task v location.
        double left = predecessor.getTask().getEnd();

        double v1 = predListCellInfo.getValue(0).getValue(0);
        double v2 = predListCellInfo.getValue(0).getValue(1);

        // task start, task v location
        double right = successor.getTask().getStart();

        double v3 = succListCellInfo.getValue(0).getValue(0);
        double v4 = succListCellInfo.getValue(0).getValue(1);

        double pw = super.adjustXScale(predListCellInfo.getValue(1).getValue(0));
        double sw = super.adjustXScale(succListCellInfo.getValue(1).getValue(0));

        // Position of the connecting vertical leg, beside the predecessor row
        // towards the successor row.
        double vMid = v3 - v1 > 0.0 ? v1 + pw * 0.75 : v1 - pw * 0.75;

        // Add adjustment for list widths
        if (v3 > v1) {
            // Unlike the start-to-start and finish-to-finish case, rows at the same V get no shift
            // here.
            v3 = v3 - sw * 0.375;
            v1 = v1 + pw * 0.375;
        } else if (v3 < v1) {
            v3 = v3 + sw * 0.375;
            v1 = v1 - pw * 0.375;
        }

        // If we have milestones, we should factor
        // in the (scaled) glyph size for our predecessor or successor.
        left = left + getMilestoneOffset(predecessor, false);
        right = right - getMilestoneOffset(successor, true);

        // calculate "U" locations.
        PointFloat3 predStart = new PointFloat3((float) v1, (float) left,
                (float) v2);
        PointFloat3 succEnd = new PointFloat3((float) v3, (float) right,
                (float) v4);

        // our vertex list that we return.
        ArrayPointFloat3 result;

        // If we start above the finish; we require only an "S" shaped line.
        if (left < right) {
            // S route: left = 10 and right = 20 put the crossing at 15. uOffset and vOffset are
            // not used on this route.
            double uStart = (left + right) / 2.0;
            PointFloat3 pred = new PointFloat3((float) v1, (float) uStart,
                    (float) v2);
            // First, the points for the arrow + dep start point.
            // "Predecessor"
            if (predecessor.showArrow()) {
                // U points positive
                result = buildArrow(pred, predStart, arrowDimensions);
            } else {
                // U points straight across
                result = new ArrayPointFloat3(new Dimensions(0));
                result.pushBack(predStart); // double-bookkeeping
            }

            if (this._svgParser.isUsingSVG()) {
                _svgParser.setDependencyStart(predStart);
                _svgParser.addDepVertex(predStart);
            }

            // Move from task to halfway.
            result.pushBack(pred);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(pred);
            }

            // Move from halfway point to across from final task (in W)
            PointFloat3 moveTwo = new PointFloat3(pred);
            moveTwo.setValue(0, (float) v3);
            result.pushBack(moveTwo);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(moveTwo);
            }

            // Move down to final task (in W)
            if (successor.showArrow()) {
                // moveTwo is now the top of the arrow
                // U points negative
                buildArrow(moveTwo, succEnd, arrowDimensions, result);
            } else {
                result.pushBack(succEnd);
            }

            if (this._svgParser.isUsingSVG()) {
                _svgParser.setDependencyFinish(succEnd);
                _svgParser.addDepVertex(succEnd);
            }

        } else {
            // We start below our finish; we require a U-like shaped line

            // Move from predecessor task end + right one
            PointFloat3 first = new PointFloat3(predStart);
            // This route runs when left >= right, including ends that touch. It goes past the
            // predecessor's end by uOffset, across to vMid, back to right - vOffset, across to the
            // successor row, then into its start.
            first.setValue(1, (float) (first.getValue(1) + uOffset));

            // First, the points for the arrow + dep start point.
            // "Predecessor"
            if (predecessor.showArrow()) {
                result = buildArrow(first, predStart, arrowDimensions);
            } else {
                result = new ArrayPointFloat3(new Dimensions(0));
                result.pushBack(predStart); // double entry
            }

            if (this._svgParser.isUsingSVG()) {
                // Points are in UV order
                _svgParser.setDependencyStart(predStart);
                _svgParser.addDepVertex(predStart);
            }

            // Move from predecessor task to one up above its end
            // appropriately offset in U
            result.pushBack(first);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(first);
            }

            // Move to left over predecessor
            PointFloat3 moveToOne;
            moveToOne = new PointFloat3(first);
            moveToOne.setValue(0, (float) vMid);
            result.pushBack(moveToOne);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(moveToOne);
            }

            // drop through predecessor row and maj list line
            PointFloat3 beforeSuccAbove = new PointFloat3(moveToOne);
            beforeSuccAbove.setValue(1, (float) (right - vOffset));
            result.pushBack(beforeSuccAbove);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(beforeSuccAbove);
            }

            // Move over successor task
            PointFloat3 justBeforeSucc = new PointFloat3(beforeSuccAbove);
            justBeforeSucc.setValue(0, (float) v3);
            result.pushBack(justBeforeSucc);

            if (this._svgParser.isUsingSVG()) {
                _svgParser.addDepVertex(justBeforeSucc);
            }

            // Move down to successor task
            if (successor.showArrow()) {
                buildArrow(justBeforeSucc, succEnd, arrowDimensions, result);
            } else {
                result.pushBack(succEnd);
            }

            // message parser if it exists.
            if (this._svgParser.isUsingSVG()) {
                _svgParser.setDependencyFinish(succEnd);
                _svgParser.addDepVertex(succEnd);
            }
        }
        return result;
    }

    /**
     * Generates the geometry for a start to start dependency
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices that describe the dependency lines
     */
    private ArrayPointFloat3 generateStartToStart(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        return generatePredecessorToSuccessor(predecessor, successor, true);
    }

    /**
     * Generates the geometry for a finish to finish
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices defining the dependency lines
     */
    private ArrayPointFloat3 generateFinishToFinish(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        return generatePredecessorToSuccessor(predecessor, successor, false);
    }

    /**
     * Generates the geometry for a start to finish
     * @param predecessor The predecessor
     * @param successor The successor
     * @return The vertices defining the dependency
     */
    private ArrayPointFloat3 generateStartToFinish(
            GanttChartDependencyInfo predecessor,
            GanttChartDependencyInfo successor) {
        // The SVG template gets start and finish swapped.
        if (this._svgParser.isUsingSVG()) {
            // The call below swaps its arguments, so the line runs from the successor's end to the
            // predecessor's start. Each arrow flag travels with its info object, so heads stay at
            // the same task. The flag is set before the generator records start and finish.
            _svgParser.setDependencyFlipStartFinish(true);
        }
        // Generate finish to start and flip our start and finish legs
        return generateFinishToStart(successor, predecessor);
    }

}
