package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;
import java.util.Vector;

/**
 * The TextLayout class takes some annotation parameters and generates positions
 * for text, a background, a border and a leader for each text string.
 */
public class TextLayout {

    /**
     * Text position filter value.
     */
    public static final int TEXT_LAYOUT_FIELD_TEXT = 1;

    /**
     * Text border filter value.
     */
    public static final int TEXT_LAYOUT_FIELD_BORDERS = 2;

    /**
     * Text background filter value.
     */
    public static final int TEXT_LAYOUT_FIELD_BACKGROUNDS = 4;

    /**
     * Text leader filter value.
     */
    public static final int TEXT_LAYOUT_FIELD_LEADERS = 8;

    /**
     * Leader style to specify no leaders.
     */
    public static final int LEADER_NONE = 1;

    /**
     * Leader style to specify parallel leaders (all the same direction).
     */
    public static final int LEADER_PARALLEL = 2;

    /**
     * Leader style to specify radiating leaders (point away from the shape center).
     */
    public static final int LEADER_RADIATING = 3;

    /**
     * Identifier offset added to the text object IDs when backgrounds are drawn.
     */
    public static final int TEXT_ID_OFFSET = 10000000;

    private ArrayPointFloat3 _coords;
    private ArrayPointFloat3 _textCoords;
    private ArrayPointFloat3 _backgroundBorderCoords;
    private ArrayPointFloat3 _labelBackgroundVertices;
    private ArrayPointFloat3 _leaderCoords;
    private ArrayString _strings;
    private ArrayPointFloat3 _baselineVectors;
    private ArrayPointFloat3 _upVectors;
    private ArrayPointFloat3 _alignmentVectors;
    private ArrayPointFloat3 _normals;
    private ArrayInt _objectIDs;
    private boolean _background;
    private boolean _border;
    private double _horizontalClearance;
    private double _verticalClearance;
    private int _leaderStyle;
    private boolean _useCoordCentroidForCenter;
    private PointFloat3 _leaderCenter;
    private PointFloat3 _leaderDirection;
    private ArrayPointFloat3 _leaderDirections;
    private boolean _leaderFixed;
    private double _leaderLength;
    private boolean _leaderLengthSet;
    private DataTagEnum _dataTag;
    private LabelFilteringEnum _labelFiltering;
    private boolean _includeVectors;
    private double _fontSize;
    private String _fontFamily;
    private FontStyleEnum _fontStyle;
    private FontWeightEnum _fontWeight;
    private boolean _textAutoFlip;
    private PointFloat3 _textBaselineVector;
    private Color _textColor;
    private TextHorizontalAlignmentEnum _textHorizontalAlignment;
    private TextJustificationEnum _textJustification;
    private TextModeEnum _textMode;
    private BillboardTextSizeModeEnum _billboardTextSizeMode;
    private double _textRotation;
    private double _textScale;
    private PointFloat3 _textUpVector;
    private TextVerticalAlignmentEnum _textVerticalAlignment;
    private boolean[] _filterOutLabels;
    private int _numLabels;
    private PolygonOverlapUtil _polygonOverlapUtil;

    private boolean _dirty;

    /**
     * Creates a TextLayout object with default style values.
     */
    public TextLayout() {
        this._coords = new ArrayPointFloat3();
        this._strings = new ArrayString();
        this._objectIDs = null;
        this._background = false;
        this._border = false;
        this._horizontalClearance = 0.0;
        this._verticalClearance = 0.0;
        this._leaderStyle = LEADER_NONE;
        this._useCoordCentroidForCenter = false;
        this._leaderCenter = new PointFloat3();
        this._leaderDirection = new PointFloat3();
        this._leaderDirections = new ArrayPointFloat3();
        this._leaderLength = 0.0;
        this._leaderLengthSet = false;

        this._dirty = true;

        this._fontSize = 12.0;
        this._fontFamily = "Arial"; //$NON-NLS-1$
        this._fontStyle = FontStyleEnum.NORMAL;
        this._fontWeight = FontWeightEnum.NORMAL;
        this._textAutoFlip = false;
        this._textBaselineVector = new PointFloat3(1.0f, 0.0f, 0.0f);
        this._textColor = Color.black;
        this._textHorizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
        this._textJustification = TextJustificationEnum.START;
        this._textMode = TextModeEnum.BILLBOARD;
        this._billboardTextSizeMode = BillboardTextSizeModeEnum.FONT_SIZE;
        this._textRotation = 0.0;
        this._textScale = 0.2;
        this._textUpVector = new PointFloat3(0.0f, 1.0f, 0.0f);
        this._textVerticalAlignment = TextVerticalAlignmentEnum.BASELINE;
        this._dataTag = DataTagEnum.SIMPLE_TEXT;
        this._leaderFixed = false;
        this._includeVectors = false;
        this._labelFiltering = LabelFilteringEnum.NONE;
        this._filterOutLabels = null;
        this._numLabels = 0;
        this._polygonOverlapUtil = new PolygonOverlapUtil();

    }

    /**
     * Sets the text coordinates.
     * @param coords the point coordinates
     */
    public final synchronized void setCoords(ArrayPointFloat3 coords) {
        this._coords = new ArrayPointFloat3(coords);

        this._dirty = true;
    }

    /**
     * Sets the text strings.
     * @param strings the text strings
     */
    public final synchronized void setStrings(ArrayString strings) {
        this._strings = new ArrayString(strings);
        this._dirty = true;
    }

    /**
     * Sets the text object IDs.
     * @param objectIds the object labels
     */
    public final synchronized void setObjectIDs(ArrayInt objectIds) {
        this._objectIDs = new ArrayInt(objectIds);
        this._dirty = true;
    }

    /**
     * Adds a single text item.
     * @param point the text starting point
     * @param string the text string
     */
    public final synchronized void addText(PointFloat3 point, String string) {
        this._coords.pushBack(point);
        this._strings.pushBack(string);
        this._dirty = true;
    }

    /**
     * Adds a single text item with an object ID.
     * @param objectId the text identifier
     * @param point the text starting point
     * @param string the text string
     */
    public final synchronized void addText(int objectId, PointFloat3 point, String string) {

        if (this._objectIDs == null)
            this._objectIDs = new ArrayInt();

        this._objectIDs.pushBack(objectId);
        addText(point, string);
    }

    /**
     * Sets whether each text item has an associated background.
     * @param background true to draw background
     */
    public final synchronized void setBackground(boolean background) {
        this._background = background;
        this._dirty = true;
    }

    /**
     * Sets whether each text item has an associated border.
     * @param border true to draw border
     */
    public final synchronized void setBorder(boolean border) {
        this._border = border;
        this._dirty = true;
    }

    /**
     * Sets the horizontal clearance factor which controls the amount of space
     * around the text in the horizontal direction between the text and the back-
     * ground and border. The multiplier is applied to the length of the text
     * baseline. The default value is 0.0, meaning no clearance.
     * @param clearance border spacing multiplier
     */
    public final synchronized void setHorizontalClearance(double clearance) {
        this._horizontalClearance = clearance;
        this._dirty = true;
    }

    /**
     * Sets the vertical clearance factor which controls the amount of space
     * around the text in the vertical direction between the text and the back-
     * ground and border. The multiplier is applied to the length of the text
     * "up" vector. The default value is 0.0, meaning no clearance.
     * @param clearance border spacing multiplier
     */
    public final synchronized void setVerticalClearance(double clearance) {
        this._verticalClearance = clearance;
        this._dirty = true;
    }

    /**
     * Sets the leader style.
     * @param style leader style LEADER_NONE, LEADER_PARALLEL, or LEADER_RADIATING
     */
    public final synchronized void setLeaderStyle(int style) {
        if (style == LEADER_NONE || style == LEADER_PARALLEL || style == LEADER_RADIATING) {
            this._leaderStyle = style;
            this._dirty = true;
        }
    }

    /**
     * Sets the leader center point.
     * @param center leader center point, or null to use the centroid of the coordinates
     */
    public final synchronized void setLeaderCenter(PointFloat3 center) {

        if (center == null) {
            this._useCoordCentroidForCenter = true;
        } else {
            this._useCoordCentroidForCenter = false;
            this._leaderCenter = new PointFloat3(center);
        }
        this._dirty = true;
    }

    /**
     * Sets the leader direction.
     * @param direction the leader direction
     * @param fixed true to transform the direction through the inverted
     * model-window matrix for LEADER_PARALLEL style
     */
    public final synchronized void setLeaderDirection(PointFloat3 direction, boolean fixed) {
        this._leaderDirection = new PointFloat3(direction);
        this._leaderFixed = fixed;
        this._dirty = true;
    }

    /**
     * Sets the leader direction from an array of vectors.
     * @param directions the leader direction
     * @param fixed true to transform the directions through the inverted
     * model-window matrix for LEADER_PARALLEL style
     */
    public final synchronized void setLeaderDirection(ArrayPointFloat3 directions, boolean fixed) {
        this._leaderDirections = new ArrayPointFloat3(directions);
        this._leaderFixed = fixed;
        this._dirty = true;
    }

    /**
     * Sets the leader direction length for either leader style.
     * @param length the leader length
     */
    public final synchronized void setLeaderLength(double length) {
        this._leaderLength = length;
        this._leaderLengthSet = true;
        this._dirty = true;
    }

    /**
     * Sets the text font size.
     * @param size the font size
     */
    public final synchronized void setFontSize(double size) {
        this._fontSize = size;
        this._dirty = true;
    }

    /**
     * Sets the text font family.
     * @param family the font family name
     */
    public final synchronized void setFontFamily(String family) {
        this._fontFamily = family;
        this._dirty = true;
    }

    /**
     * Sets the text font style.
     * @param fontStyle the font style enumeration
     */
    public final synchronized void setFontStyle(FontStyleEnum fontStyle) {
        this._fontStyle = fontStyle;
        this._dirty = true;
    }

    /**
     * Sets the text font weight.
     * @param fontWeight the font weight enumeration
     */
    public final synchronized void setFontWeight(FontWeightEnum fontWeight) {
        this._fontWeight = fontWeight;
        this._dirty = true;
    }

    /**
     * Sets the text auto flip.
     * @param autoFlip the text adjustment flag
     */
    public final synchronized void setTextAutoFlip(boolean autoFlip) {
        this._textAutoFlip = autoFlip;
        this._dirty = true;
    }

    /**
     * Sets the text baseline vector.
     * @param vector the baseline vector
     */
    public final synchronized void setTextBaselineVector(PointFloat3 vector) {
        this._textBaselineVector = new PointFloat3(vector);
        this._dirty = true;
    }

    /**
     * Sets the text color.
     * @param color the text color
     */
    public final synchronized void setTextColor(Color color) {
        this._textColor = color;
        this._dirty = true;
    }

    /**
     * Sets the text horizontal alignment.
     * @param alignment the horizontal alignment enumeration
     */
    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment) {
        this._textHorizontalAlignment = alignment;
        this._dirty = true;
    }

    /**
     * Sets the text justification.
     * @param justification the text justification enumeration
     */
    public final synchronized void setTextJustification(TextJustificationEnum justification) {
        this._textJustification = justification;
        this._dirty = true;
    }

    /**
     * Sets the text mode.
     * @param mode the text mode enumeration
     */
    public final synchronized void setTextMode(TextModeEnum mode) {
        this._textMode = mode;
        this._dirty = true;
    }

    /**
     * Sets the text size mode for a billboard string.
     * @param mode the text size mode enumeration
     */
    public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum mode) {
        this._billboardTextSizeMode = mode;
        this._dirty = true;
    }

    /**
     * Sets the text rotation for a billboard string.
     * @param rotation the text rotation
     */
    public final synchronized void setTextRotation(double rotation) {
        this._textRotation = rotation;
        this._dirty = true;
    }

    /**
     * Sets the text scale.
     * @param scale the text scaling factor
     */
    public final synchronized void setTextScale(double scale) {
        this._textScale = scale;
        this._dirty = true;
    }

    /**
     * Sets the text up vector.
     * @param vector the vector perpendicular to the baseline vector
     */
    public final synchronized void setTextUpVector(PointFloat3 vector) {
        this._textUpVector = new PointFloat3(vector);
        this._dirty = true;
    }

    /**
     * Sets the text vertical alignment.
     * @param alignment the vertical alignment enumeration
     */
    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment) {
        this._textVerticalAlignment = alignment;
        this._dirty = true;
    }

    /**
     * Sets the data tag to use to specify text or formatted text.
     * @param dataTag SIMPLE_TEXT or FORMATTED_TEXT
     */
    public final synchronized void setTextDataTag(DataTagEnum dataTag) {
        if (dataTag == DataTagEnum.SIMPLE_TEXT || dataTag == DataTagEnum.FORMATTED_TEXT)
            this._dataTag = dataTag;
        this._dirty = true;
    }

    /**
     * Sets the label filtering mode.
     * @param filtering the filtering mode enumeration
     */
    public final synchronized void setLabelFiltering(LabelFilteringEnum filtering) {
        this._labelFiltering = filtering;
        this._dirty = true;
    }

    /**
     * Calculates the layout for generating geometry.
     * @param context the Context object
     * @param modelwindow model to window transform matrix
     */
    public final synchronized void layoutOnPoints(Context context, Matrix4x4 modelwindow) {
        layoutOnPoints(context, modelwindow, false, true, false);
    }

    /**
     * Calculates the layout for generating geometry. The background normals
     * are flipped if requested.
     * @param context the Context object
     * @param modelwindow model to window transform matrix
     * @param flipNormals flip the normals for this view
     */
    public final synchronized void layoutOnPoints(Context context, Matrix4x4 modelwindow, boolean flipNormals) {
        layoutOnPoints(context, modelwindow, flipNormals, true, false);
    }

    /**
     * Calculates the layout for generating geometry. The background normals
     * are flipped if requested.
     * @param context the Context object
     * @param modelwindow model to window transform matrix
     * @param flipNormals flip the normals for this view
     * @param filterLabels filter out obscured labels
     */
    public final synchronized void layoutOnPoints(Context context, Matrix4x4 modelwindow, boolean flipNormals, boolean filterLabels) {
        layoutOnPoints(context, modelwindow, flipNormals, filterLabels, false);
    }

    /**
     * Calculates the layout for generating geometry. The background normals
     * are flipped if requested.
     * @param context the Context object
     * @param modelwindow model to window transform matrix
     * @param flipNormals flip the normals for this view
     * @param filterLabels filter out obscured labels
     * @param alwaysLayout true to always lay out text strings
     */
    public final synchronized void layoutOnPoints(Context context, Matrix4x4 modelwindow, boolean flipNormals, boolean filterLabels,
            boolean alwaysLayout) {

        int i, j;

        // Filtering state is reset on every call, so an early return leaves _filterOutLabels null.
        // In that case getField and getBuilder would fail on it.
        this._filterOutLabels = null;
        this._numLabels = 0;

        int numPoints = this._coords.getNumValues();
        if (numPoints <= 0)
            return;

        // Coordinates and strings must have equal counts. If they do not, nothing is laid out, yet
        // _dirty stays set and the accessors return null.
        if (this._strings.getNumValues() != numPoints)
            return;

        if (numPoints > 0) {
            this._filterOutLabels = new boolean[numPoints];
            this._numLabels = numPoints;
        }

        this._baselineVectors = new ArrayPointFloat3(new Dimensions(0));
        this._upVectors = new ArrayPointFloat3(new Dimensions(0));
        this._alignmentVectors = new ArrayPointFloat3(new Dimensions(0));
        if (this._background)
            this._normals = new ArrayPointFloat3(new Dimensions(numPoints));
        else
            this._normals = null;

        // create the coordinates for the text, separate one if leaders are
        // being generated.
        this._includeVectors = false;

        // Without leaders, the text sits on the given coords and _leaderCoords is left as it was.
        // It is read only when the leader style is not LEADER_NONE.
        if (this._leaderStyle == LEADER_NONE) // use coords as text coords
            this._textCoords = new ArrayPointFloat3(this._coords);

        else { // each text coordinate has a separate leader coordinate

            // use coords as leader coords
            this._leaderCoords = new ArrayPointFloat3(this._coords);
            this._textCoords = new ArrayPointFloat3(new Dimensions(numPoints));
            this._includeVectors = true;

            // initialize either the alignment or the baseline and up vectors
            if (this._textMode == TextModeEnum.BILLBOARD)
                this._alignmentVectors = new ArrayPointFloat3(new Dimensions(numPoints));
            else {
                this._baselineVectors = new ArrayPointFloat3(new Dimensions(numPoints));
                this._upVectors = new ArrayPointFloat3(new Dimensions(numPoints));
            }

            if (this._leaderStyle == LEADER_RADIATING) {

                PointFloat3 center;
                if (this._useCoordCentroidForCenter) { // average the
                                                       // coords to find leader
                                                       // center

                    double x = 0.0, y = 0.0, z = 0.0;

                    for (i = 0; i < numPoints; i++) {
                        PointFloat3 coord = this._coords.getValue(i);
                        x += coord.getValue(0);
                        y += coord.getValue(1);
                        z += coord.getValue(2);
                    }
                    // The centroid is summed in double precision to limit float rounding across
                    // many points. numPoints is known to be positive here.
                    center = new PointFloat3((float) (x / numPoints), (float) (y / numPoints), (float) (z / numPoints));
                } else // set by user via setLeaderCenter()
                    center = new PointFloat3(this._leaderCenter);

                // generate radially directed leaders
                for (i = 0; i < numPoints; i++) {

                    // set leader direction and length to reposition text
                    // coordinate
                    PointFloat3 vector = new PointFloat3(this._leaderCoords.getValue(i));
                    // The radiating vector points from the center out to the anchor. An anchor
                    // lying exactly on the center gives a zero vector, whose direction is
                    // undefined.
                    vector.subtract(center);

                    PointFloat3 direction;
                    // When a length has been set, the text is placed at that fixed distance along
                    // the unit direction. When it has not, the offset keeps the anchor's own
                    // distance from the center, which doubles that distance. For example, a center
                    // at 0 and an anchor at 2 put the text at 4.
                    if (this._leaderLengthSet) { // use the leader length in
                                                 // computation
                        vector.normalize();
                        direction = new PointFloat3(vector);
                        // Here direction holds the scaled offset while vector stays unit length.
                        // The offset moves the text, and the unit vector orients it.
                        direction.multiply((float) this._leaderLength);
                    } else { // use the vector length in computation
                        direction = new PointFloat3(vector);
                        // vector is normalized after the copy, so direction keeps the raw length
                        // and vector becomes the unit orientation.
                        vector.normalize();
                    }

                    // set the text alignment or baseline and up vectors
                    if (this._textMode == TextModeEnum.BILLBOARD)
                        this._alignmentVectors.setValue(i, new PointFloat3(vector));
                    else {

                        // determine horizontal baseline vector
                        if (vector.getValue(0) < 0.0)
                            this._baselineVectors.setValue(i, new PointFloat3(-1.0f, 0.0f, 0.0f));
                        else
                            this._baselineVectors.setValue(i, new PointFloat3(1.0f, 0.0f, 0.0f));

                        // determine vertical up vector
                        if (vector.getValue(1) < 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, -1.0f, 0.0f));
                        else if (vector.getValue(1) > 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                        else if (vector.getValue(2) < 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, -1.0f));
                        else if (vector.getValue(2) > 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, 1.0f));
                        else
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                    }

                    // set the text coordinates based on the leader direction
                    direction.add(this._leaderCoords.getValue(i));
                    this._textCoords.setValue(i, direction);
                }
            } else if (this._leaderStyle == LEADER_PARALLEL) {

                Matrix4x4 PvMat = new Matrix4x4(modelwindow); // make a copy

                if (this._leaderFixed)
                    PvMat.invert();

                // generate parallel leaders
                for (i = 0; i < numPoints; i++) {

                    // set leader direction and length to reposition text
                    // coordinate
                    PointFloat3 direction;
                    // The per-label direction array may be shorter than the point count. Labels
                    // beyond its end use the single constant direction.
                    if (i < this._leaderDirections.getNumValues()) // allow
                                                                   // optional
                                                                   // vector
                                                                   // array
                        direction = new PointFloat3(this._leaderDirections.getValue(i));
                    else
                        // use constant vector
                        direction = new PointFloat3(this._leaderDirection);

                    if (this._leaderFixed) { // transform the direction through the inverted matrix
                        PointFloat3 origin = new PointFloat3(0.0f, 0.0f, 0.0f);
                        // Transforming both the direction and the origin, then subtracting, turns
                        // a point transform into a vector transform and removes any translation in
                        // the matrix.
                        PvMat.transform(direction, direction);
                        PvMat.transform(origin, origin);
                        direction.subtract(origin);
                    }

                    PointFloat3 vector;
                    if (this._leaderLengthSet) { // use the leader length in
                                                 // computation
                        direction.normalize();
                        // As in the radiating case, a set length gives a fixed-size offset.
                        // Otherwise the direction's own length is used as the offset.
                        vector = new PointFloat3(direction);
                        vector.multiply((float) this._leaderLength);
                    } else { // use the vector length in computation
                        vector = new PointFloat3(direction);
                        direction.normalize();
                    }

                    // set text coordinate based on leader coordinate + vector
                    PointFloat3 coord = new PointFloat3(this._leaderCoords.getValue(i));
                    coord.add(vector);

                    this._textCoords.setValue(i, coord);

                    // set the text alignment or baseline and up vectors
                    if (this._textMode == TextModeEnum.BILLBOARD)
                        this._alignmentVectors.setValue(i, new PointFloat3(direction));
                    else {

                        // determine horizontal baseline vector
                        if (direction.getValue(0) < 0.0)
                            this._baselineVectors.setValue(i, new PointFloat3(-1.0f, 0.0f, 0.0f));
                        else
                            this._baselineVectors.setValue(i, new PointFloat3(1.0f, 0.0f, 0.0f));

                        // determine vertical up vector
                        if (direction.getValue(1) < 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, -1.0f, 0.0f));
                        else if (direction.getValue(1) > 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                        else if (direction.getValue(2) < 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, -1.0f));
                        else if (direction.getValue(2) > 0.0)
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, 1.0f));
                        else
                            this._upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                    }
                }
            }
        }

        // Text extents are measured only when something needs them. Without backgrounds, borders,
        // filtering or alwaysLayout, _backgroundBorderCoords keeps its previous value.
        if (alwaysLayout || this._background || this._border || this._labelFiltering != LabelFilteringEnum.NONE) {

            // Save the user's font attributes before you switch to your font
            // attributes.
            context.saveFontAttributes();

            // set the text attributes based on the layout parameters
            context.setTextHorizontalAlignment(this._textHorizontalAlignment);
            context.setTextVerticalAlignment(this._textVerticalAlignment);
            context.setFontFamily(this._fontFamily);
            context.setFontStyle(this._fontStyle);
            context.setFontWeight(this._fontWeight);
            context.setTextMode(this._textMode);
            context.setBillboardTextSizeMode(this._billboardTextSizeMode);

            if (this._textMode == TextModeEnum.BILLBOARD) {
                context.setTextRotation(this._textRotation);
                if (this._billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
                    context.setFontSize(this._fontSize >= 1.0 ? this._fontSize : 1.0);
                else
                    context.setTextScale(this._textScale > 0.0 ? this._textScale : 0.2);
            } else {
                context.setTextScale(this._textScale > 0.0 ? this._textScale : 0.2);
                context.setTextBaselineVector(this._textBaselineVector);
                context.setTextUpVector(this._textUpVector);
                context.setTextAutoFlip(this._textAutoFlip);
            }

            boolean isFormatted = (this._dataTag == DataTagEnum.FORMATTED_TEXT);

            // set flag for determining the first normal in the node
            boolean firstNormal = true;
            PointFloat3 normal = null;

            // get the extents of all strings at once where no per-label
            // baseline and up vectors are needed
            ArrayPointFloat3 textExtents = null;
            // Batch extents can be fetched only when no per-label baseline or up vectors exist.
            // Otherwise the context's vectors must be changed for each string before its extents
            // are measured.
            if (this._textMode == TextModeEnum.BILLBOARD) {
                if (this._alignmentVectors.getNumValues() != 0)
                    textExtents = context.getTextExtents(this._strings, isFormatted, this._textCoords, this._alignmentVectors);
                else
                    textExtents = context.getTextExtents(this._strings, isFormatted, this._textCoords, null);
            } else if (this._baselineVectors.getNumValues() == 0 && this._upVectors.getNumValues() == 0) {
                textExtents = context.getTextExtents(this._strings, isFormatted, this._textCoords, null);
            }

            // otherwise the extents are fetched one string at a time
            boolean getBackgroundBorderVertices = (textExtents == null);
            // With batch extents, textExtents holds 4 corners per label and j walks through them
            // in steps of 4. With per-string extents, the array is refetched each pass and holds a
            // single label's 4 corners, so j stays at 0.
            int stringBackgroundBorderIncrement = (getBackgroundBorderVertices ? 0 : 4);
            this._backgroundBorderCoords = new ArrayPointFloat3(new Dimensions(4 * numPoints));
            // Corners are taken in the order 0 start, 1 baseline end, 2 opposite corner, 3 up end.
            // Because of this, idx = c1 - c0 and idy = c3 - c0.
            for (i = 0, j = 0; i < numPoints; i++, j += stringBackgroundBorderIncrement) {

                if (getBackgroundBorderVertices) {
                    if (this._textMode == TextModeEnum.BILLBOARD) {
                        if (this._alignmentVectors.getNumValues() != 0)
                            textExtents = context.getTextExtents(this._strings.getValue(i), isFormatted, this._textCoords.getValue(i),
                                    this._alignmentVectors.getValue(i));
                        else
                            textExtents = context.getTextExtents(this._strings.getValue(i), isFormatted, this._textCoords.getValue(i), null);
                    } else {

                        if (this._baselineVectors.getNumValues() != 0) // set
                                                                       // baseline
                                                                       // vector
                            context.setTextBaselineVector(this._baselineVectors.getValue(i));

                        if (this._upVectors.getNumValues() != 0) // set up
                                                                 // vector
                            context.setTextUpVector(this._upVectors.getValue(i));

                        textExtents = context.getTextExtents(this._strings.getValue(i), isFormatted, this._textCoords.getValue(i), null);
                    }
                }

                PointFloat3 idx, idy, borderClearance;
                float hc, vc;

                // generate baseline vector
                idx = new PointFloat3(textExtents.getValue(j + 1));
                idx.subtract(textExtents.getValue(j + 0));

                // generate up vector
                idy = new PointFloat3(textExtents.getValue(j + 3));
                idy.subtract(textExtents.getValue(j + 0));

                if (this._background) {

                    // compute the normal once, from the first label, and
                    // reuse it for the rest
                    if (firstNormal) {
                        firstNormal = false;

                        // generate filled surface normal
                        normal = PointFloat3.crossProduct(idx, idy);
                        normal.normalize();

                        // flip the normal if requested
                        if (flipNormals)
                            normal.negate();

                        this._normals.setValue(i, normal);
                    } else
                        this._normals.setValue(i, normal);
                }

                // multiply border clearance by horizontal/vertical factors
                borderClearance = idx;

                hc = (float) this._horizontalClearance;
                vc = (float) this._verticalClearance;
                // The clearance factors scale the full baseline and up lengths. With a baseline
                // length of 10 and hc = 0.1, each side grows by 1.
                borderClearance.multiply(hc);

                // scale the up vector by the vertical clearance
                idy.multiply(vc);

                // add the border clearance value in both directions
                // to the background border vertices

                // add clearance in negative x and y directions
                PointFloat3 vertex0_coords = new PointFloat3(textExtents.getValue(j + 0)).subtract(borderClearance).subtract(idy);
                this._backgroundBorderCoords.setValue(i * 4 + 0, vertex0_coords);

                // add clearance in positive x and negative y directions
                PointFloat3 vertex1_coords = new PointFloat3(textExtents.getValue(j + 1)).add(borderClearance).subtract(idy);
                this._backgroundBorderCoords.setValue(i * 4 + 1, vertex1_coords);

                // add clearance in positive x and y directions
                PointFloat3 vertex2_coords = new PointFloat3(textExtents.getValue(j + 2)).add(borderClearance).add(idy);
                this._backgroundBorderCoords.setValue(i * 4 + 2, vertex2_coords);

                // add clearance in negative x and positive y directions
                PointFloat3 vertex3_coords = new PointFloat3(textExtents.getValue(j + 3)).subtract(borderClearance).add(idy);
                this._backgroundBorderCoords.setValue(i * 4 + 3, vertex3_coords);

            }

            // Restore the user's font attributes
            context.restoreFontAttributes();

            // filter out labels that are behind or obscured, if requested
            if (filterLabels)
                filterBehindAndObscuredLabels(context, modelwindow);

            // Filtering already projects the background vertices, so they are projected here only
            // when no filtering is done.
            if (!filterLabels && alwaysLayout) {
            	projectLabelBackgroundVertices(context, modelwindow);
            }

        }

        this._dirty = false;
    }

    void projectLabelBackgroundVertices(Context context, Matrix4x4 modelwindow) {
        // The copy is made deep, one point at a time, so that projecting to window space leaves
        // the world-space background coordinates unchanged.
        this._labelBackgroundVertices = this._backgroundBorderCoords.pseudoclonePointFloat3();

        for (int i = 0; i < this._labelBackgroundVertices.getNumValues(); ++i)
			this._labelBackgroundVertices.setValue(i, new PointFloat3(this._backgroundBorderCoords.getValue(i)));

        // Projection rewrites _labelBackgroundVertices into window coordinates, where the overlap
        // tests take place.
        this._polygonOverlapUtil.projectWorldCoordinatesToWindow(context, modelwindow, this._labelBackgroundVertices);
    }

	/**
	 * Gets the world-space background vertices, 4 vertices per quad per label.
	 * @return The label background vertices.
	 */
	public final synchronized ArrayPointFloat3 getLabelBackgroundVertices() {
        // A deep copy is returned so that callers cannot change the layout's stored coordinates.
        ArrayPointFloat3 vertices = this._backgroundBorderCoords.pseudoclonePointFloat3();
        for (int i = 0; i < this._backgroundBorderCoords.getNumValues(); ++i)
        	vertices.setValue(i, new PointFloat3(this._backgroundBorderCoords.getValue(i)));
		return vertices;
	}

        /**
         * Gets the projected label background vertices.
         * @return the projected label background vertices
         */
        public final synchronized ArrayPointFloat3 getProjectedLabelBackgroundVertices() {
            // _labelBackgroundVertices is set only by projection, so this getter needs a prior
            // layout with filtering or alwaysLayout.
            ArrayPointFloat3 vertices = this._labelBackgroundVertices.pseudoclonePointFloat3();
            for (int i = 0; i < vertices.getNumValues(); ++i)
                    vertices.setValue(i, new PointFloat3(this._labelBackgroundVertices.getValue(i)));
                return vertices;
        }

	/**
	 * Provides a way for an external party to override the _filterOutLabels array.
	 * @param filterOut - the new filter-out values, or null.
	 */
	public final synchronized void setFilterOutLabels(boolean [] filterOut) {
		if (filterOut == null) {
			// They are clearing an existing filtering.
			this._filterOutLabels = new boolean[this._coords.getNumValues()];
			this._numLabels = this._filterOutLabels.length;
			return;
		}

	    // An override is accepted only when coords and strings agree in count; otherwise the
	    // existing filter state is left unchanged.
	    int numPoints = this._coords.getNumValues();
	    if (numPoints <= 0)
	            return;

	    if (this._strings.getNumValues() != numPoints)
	            return;


	    if (numPoints > 0) {
	    	this._filterOutLabels = new boolean[numPoints];
	    	this._numLabels = 0;
	    	for (int i = 0; i < numPoints; ++ i) {
	    		// A shorter override array leaves the remaining labels unfiltered. Extra entries
	    		// beyond the point count are ignored.
	    		if (i < filterOut.length)
					this._filterOutLabels[i] = filterOut[i];

				if (!this._filterOutLabels[i])
					++this._numLabels;
			}
		}
	}

    void filterBehindAndObscuredLabels(Context context, Matrix4x4 modelwindow) {
    	projectLabelBackgroundVertices(context, modelwindow);

		// Projection runs even with filtering off, which keeps the projected vertices available.
		// In that case _numLabels keeps the full label count set at the start of the layout.
		if (this._labelFiltering == LabelFilteringEnum.NONE)
			return;

        int numPoints = this._coords.getNumValues();
        if (numPoints <= 0)
                return;

        this._polygonOverlapUtil.clearBoundingBoxes();
        this._polygonOverlapUtil.addBoundingBoxes(this._labelBackgroundVertices, this._labelFiltering);
        this._polygonOverlapUtil.filterBehindAndObscuredBoundingBoxes();
        Vector labels = this._polygonOverlapUtil.getFilterOutBoundingBoxes();

        // The first element of the returned vector is taken as a per-label boolean array, with one
        // entry per point, where true means the label is hidden.
        if (labels.size() > 0 && labels.elementAt(0) != null) {
			this._numLabels = 0;
			for (int i = 0; i < numPoints; ++i) {
				this._filterOutLabels[i] = ((boolean[]) labels.elementAt(0))[i];
				if (!this._filterOutLabels[i]) {
					++this._numLabels;
				}
			}
        }
	}

    /**
	 * Takes a bit-mask of the type of objects to generate. The objects
	 * generated may include text, leaders, backgrounds and/or borders.
	 * @param generate text field generation mask TEXT_LAYOUT_FIELD_TEXT,
	 * TEXT_LAYOUT_FIELD_BACKGROUNDS, TEXT_LAYOUT_FIELD_BORDERS, or
	 * TEXT_LAYOUT_FIELD_LEADERS
	 * @return the UnstructuredField structure with text coordinates, optional leader
	 * coordinates, optional background coordinates, optional border
	 * coordinates and optional text data attributes. If the layout is flagged
	 * as dirty because of a changed parameter the null value is returned.
	 */
    public final synchronized UnstructuredField getField(int generate) {
        UnstructuredField dataset = null;

        // initialize offsets and counts for their respective subfields
        int textCount = 0, leaderCount = 0;
        int leaderOffset = 0;
        int backgroundCount = 0, backgroundOffset = 0;
        int numCoords = 0;
        // A null return means nothing was requested, or a parameter changed since the last layout.
        // Callers must run layoutOnPoints again before fetching.
        if (generate == 0)
            return dataset;

        if (this._dirty)
            return dataset;

        // determine which parts are to be generated
        boolean genText = (generate & TEXT_LAYOUT_FIELD_TEXT) != 0;
        boolean genLeaders = (generate & TEXT_LAYOUT_FIELD_LEADERS) != 0 && this._leaderStyle != LEADER_NONE;
        // Backgrounds and borders are produced only when the matching mask bit is set and the
        // layout was built with that option on; a mask bit alone is not enough.
        boolean genBackgrounds = (generate & TEXT_LAYOUT_FIELD_BACKGROUNDS) != 0 && this._background;
        boolean genBorders = (generate & TEXT_LAYOUT_FIELD_BORDERS) != 0 && this._border;

        // Leaders need the text coordinates as their far ends, so text coordinates are written
        // whenever leaders are requested, even if text is not. The resulting layout is text first,
        // then background vertices, then leader anchors.
        if (genText || genLeaders) {

            // add text count to numCoords
            textCount = this._numLabels;
            numCoords += textCount;
        }
        if (genBackgrounds || genBorders) {

            // 4 vertices per background
            backgroundOffset = numCoords;
            backgroundCount = 4 * this._numLabels;
            numCoords += backgroundCount;
        }
        if (genLeaders) {

            // make one leader for each leader coord
            leaderCount = this._numLabels;
            leaderOffset = numCoords;
            numCoords += leaderCount;
        }

        // create the coordinate array
        ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(numCoords));

        int i, k;

        if (genText || genLeaders) {

            // set the text coordinates
            for (i = 0, k = 0; i < this._textCoords.getNumValues(); i++) {

                // _filterOutLabels is allocated by layoutOnPoints for any non-empty input, so
                // getField must not run on an empty layout; _dirty being false is not enough,
                // because a layout that returned early on mismatched counts still clears it.
                if (!this._filterOutLabels[i])
                	coords.setValue(k++, this._textCoords.getValue(i));
            }
        }
        if (genLeaders) {

            // set the leader coordinates
            for (i = 0, k = 0; i < this._leaderCoords.getNumValues(); i++) {

                if (!this._filterOutLabels[i])
                    coords.setValue(leaderOffset + (k++), this._leaderCoords.getValue(i));
            }
        }

        if (genBackgrounds || genBorders) {

            // set the background and border coordinates
            for (i = 0, k = 0; i < this._backgroundBorderCoords.getNumValues(); i++) {

            	// 4 vertices per backgroundBorderCoords entry.
                if (!this._filterOutLabels[i/4])
                    coords.setValue(backgroundOffset + (k++), this._backgroundBorderCoords.getValue(i));
            }
        }

        dataset = new UnstructuredField(coords);

        if (genBackgrounds) {

            // generate the quadrilateral grid indexed cellset
            ArrayInt quadcells = new ArrayInt(new Dimensions(backgroundCount));
            for (i = 0; i < backgroundCount; i++)
                quadcells.setValue(i, backgroundOffset + i);

            QuadrilateralCellSet quadrilaterals = new QuadrilateralCellSet(quadcells);
            dataset.addCellSet(quadrilaterals);
        }

        if (genText) {

            // create the text field cell set
            CellSetBase pointset = new PointCellSet(textCount);

            // add the text field attribute
            ArrayString textArray = new ArrayString(new Dimensions(0));
            // Strings are filtered in the same index order as the coordinates, so each point cell
            // keeps its own string.
            for (i = 0; i < this._strings.getNumValues(); i++)
                if (!this._filterOutLabels[i])
                    textArray.pushBack(this._strings.getValue(i));

            DataArrayBase textField = new DataArray(textArray);

            textField.setTag(this._dataTag);
            pointset.addCellData(textField);

            // Per-label vectors exist only when leaders are used; otherwise the text takes the
            // single vectors set on the context.
            if (this._includeVectors) {

                if (this._textMode == TextModeEnum.BILLBOARD) {

                    // add the text alignment vector attribute
                    ArrayPointFloat3 alignmentVectors = new ArrayPointFloat3(new Dimensions(0));
                    for (i = 0; i < this._alignmentVectors.getNumValues(); i++)
                        if (!this._filterOutLabels[i])
                            alignmentVectors.pushBack(this._alignmentVectors.getValue(i));

                    DataArrayBase alignmentVectorField = new DataArray(alignmentVectors);
                    alignmentVectorField.setTag(DataTagEnum.TEXT_ALIGNMENT_VECTOR);
                    pointset.addCellData(alignmentVectorField);
                } else {

                    // add the text baseline vector attribute
                    ArrayPointFloat3 baselineVectors = new ArrayPointFloat3(new Dimensions(0));
                    ArrayPointFloat3 upVectors = new ArrayPointFloat3(new Dimensions(0));
                    for (i = 0; i < this._baselineVectors.getNumValues(); i++) {
                        if (!this._filterOutLabels[i]) {
                            baselineVectors.pushBack(this._baselineVectors.getValue(i));
                            upVectors.pushBack(this._upVectors.getValue(i));
                        }
                    }
                    DataArrayBase baselineVectorField = new DataArray(baselineVectors);
                    baselineVectorField.setTag(DataTagEnum.TEXT_BASELINE_VECTOR);
                    pointset.addCellData(baselineVectorField);

                    // add the text up vector attribute
                    DataArrayBase upVectorField = new DataArray(upVectors);
                    upVectorField.setTag(DataTagEnum.TEXT_UP_VECTOR);
                    pointset.addCellData(upVectorField);
                }
            }
            dataset.addCellSet(pointset);
        }
        if (genLeaders) { // generate the individual leader cellset

            // create line grid indexed cellset
            ArrayInt linecells = new ArrayInt(new Dimensions(2 * textCount));
            for (i = 0; i < textCount; i++) {
                // Each leader line joins the text coordinate at index i with its leader coordinate
                // at leaderOffset + i. Both runs hold only unfiltered labels, in the same order,
                // so the two ends pair up.
                linecells.setValue(i * 2 + 0, i);
                linecells.setValue(i * 2 + 1, leaderOffset + i);
            }

            LineCellSet lines = new LineCellSet(linecells);
            dataset.addCellSet(lines);
        }
        if (genBorders) { // generate the bordered outline cellset

            // create line grid indexed cellset
        	// 5 vertices per border
            ArrayInt linecells = new ArrayInt(new Dimensions(5 * this._numLabels));

            // add the start and end location markers for line elements
            // generate 5 line points to close border
            ArrayInt linestarts = new ArrayInt(new Dimensions(this._numLabels + 1));

            // initialize line segment indexes
            for (i = 0; i < this._numLabels; i++) {

                linecells.setValue(i * 5 + 0, backgroundOffset + i * 4 + 0);
                linecells.setValue(i * 5 + 1, backgroundOffset + i * 4 + 1);
                linecells.setValue(i * 5 + 2, backgroundOffset + i * 4 + 2);
                linecells.setValue(i * 5 + 3, backgroundOffset + i * 4 + 3);
                // The fifth index repeats vertex 0 so that the strip closes the rectangle. For
                // label 2 with backgroundOffset 10, the indices are 18, 19, 20, 21, 18.
                linecells.setValue(i * 5 + 4, backgroundOffset + i * 4 + 0);

                linestarts.setValue(i, i * 5);
            }

            // add closing marker
            linestarts.setValue(i, i * 5);

            LineStripCellSet borderlines = new LineStripCellSet(linecells, linestarts);
            dataset.addCellSet(borderlines);
        }

        return dataset;
    }

    /**
     * Takes a bit-mask of the type of objects to cause to be drawn. The
     * objects generated may include text, leaders, backgrounds and/or borders.
     * @param generate the geometry generation bitmask TEXT_LAYOUT_FIELD_TEXT,
     *      TEXT_LAYOUT_FIELD_BACKGROUNDS, TEXT_LAYOUT_FIELD_BORDERS, or
     *      TEXT_LAYOUT_FIELD_LEADERS
     * @param nullmask identifies the objects to ignore
     * @return the ShapeBuilder object
     */
    public final synchronized ShapeBuilder getBuilder(int generate, NullMask nullmask) {
        return getBuilder(generate, nullmask, true);
    }

    /**
     * Takes a bit-mask of the type of objects to cause to be drawn. The
     * objects generated may include text, leaders, backgrounds and/or borders.
     * @param generate the geometry generation bitmask TEXT_LAYOUT_FIELD_TEXT,
     *      TEXT_LAYOUT_FIELD_BACKGROUNDS, TEXT_LAYOUT_FIELD_BORDERS, or
     *      TEXT_LAYOUT_FIELD_LEADERS
     * @param nullmask identifies the objects to ignore
     * @param separateBackgroundIds set this to true to separate data and background IDs; default is true
     * @return the ShapeBuilder object
     */
    public final synchronized ShapeBuilder getBuilder(int generate, NullMask nullmask, boolean separateBackgroundIds) {
        int i;
        ShapeBuilder builder = null;

        int numPoints = this._coords.getNumValues();
        if (generate == 0)
            return builder;

        if (this._dirty)
            return builder;

        builder = new ShapeBuilder();

        // determine which parts are to be generated
        boolean genText = (generate & TEXT_LAYOUT_FIELD_TEXT) != 0;
        boolean genLeaders = (generate & TEXT_LAYOUT_FIELD_LEADERS) != 0 && this._leaderStyle != LEADER_NONE;
        boolean genSurface = (generate & TEXT_LAYOUT_FIELD_BACKGROUNDS) != 0 && this._background;
        boolean genBorder = (generate & TEXT_LAYOUT_FIELD_BORDERS) != 0 && this._border;

        builder.setCreateSurface(genSurface);
        builder.setCreateBorder(genBorder);

        // Initialize to default - nothing set.
        builder.setCurrentTextBaselineVector(false, null);
        builder.setCurrentTextUpVector(false, null);
        builder.setCurrentTextAlignmentVector(false, null);

        boolean address = false;
        address = nullmask != null && nullmask.hasNullValues();

        // generate text primitives
        int objectId = 0;
        // objectId counts every input point, including those later filtered out, so that ids stay
        // aligned with the source positions.
        for (i = 0; i < numPoints; i++, objectId++) {

            // skip the object IDs masked as null
            if (address) {
                // Ids masked as null are skipped, which shifts every following label's id forward.
                // A mask that marks every id from some point onward never ends this loop.
                while (nullmask.getNull(objectId)) {
                    objectId++;
                }
            }

            // _filterOutLabels must not be null here. It is null after an early layout return,
            // in which case _dirty stays set.
            if (!this._filterOutLabels[i]) {

                PointFloat3 coord = this._textCoords.getValue(i);

                if (genText){

                    int id_offset = 0;
                    // The text takes offset ids only when backgrounds are drawn and separation is
                    // requested, so the text and its background can be picked apart.
                    if (separateBackgroundIds && this._background) {
                        id_offset = TEXT_ID_OFFSET;
                    }

                    if (this._objectIDs != null)
                        builder.setObjectId(this._objectIDs.getValue(i)+id_offset);
                    else
                        builder.setObjectId(objectId+id_offset);

                    // set the text string before assigning string attributes
                    if (this._dataTag == DataTagEnum.FORMATTED_TEXT)
                        builder.setCurrentTextFormattedString(true, this._strings.getValue(i));
                    else
                        builder.setCurrentTextString(true, this._strings.getValue(i));

                    // set the current text field attributes before
                    // builder.generateText(). Note we destructively set them
                    // instead of accumulating state.
                    if (this._includeVectors) {

                        if (this._textMode == TextModeEnum.BILLBOARD) {
                            builder.setCurrentTextAlignmentVector(true, this._alignmentVectors.getValue(i));
                        } else {
                            builder.setCurrentTextBaselineVector(true, this._baselineVectors.getValue(i));
                            builder.setCurrentTextUpVector(true, this._upVectors.getValue(i));
                        }
                    }

                    // generate the text object using current text field
                    // attributes
                    builder.generateText(coord);
                }

                // Must be set here and not above so leader and quad bg ids are
                // correct.
                if (this._objectIDs != null)
                    builder.setObjectId(this._objectIDs.getValue(i));
                else
                    builder.setObjectId(objectId);

                if (genLeaders)
                    builder.generateLine(coord, this._leaderCoords.getValue(i));

                // generate outlined polygon, the call to generateQuad needs 4
                // vertices.
                if (genSurface || genBorder) {

                    // The normals array exists only when the layout was built with backgrounds on,
                    // so it is guaranteed to be there whenever genSurface is true.
                    if (genSurface) {
                        // set the normal before generateQuad() call
                        builder.setCurrentNormal(true, this._normals.getValue(i));
                    }

                    builder.generateQuad(this._backgroundBorderCoords.getValue(i * 4 + 0), this._backgroundBorderCoords.getValue(i * 4 + 1),
                            this._backgroundBorderCoords.getValue(i * 4 + 2), this._backgroundBorderCoords.getValue(i * 4 + 3));
                }
            }
        }

        return builder;
    }
}
