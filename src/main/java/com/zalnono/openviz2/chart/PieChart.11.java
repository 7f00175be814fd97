package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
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
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import java.util.Enumeration;
import java.util.Vector;

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    private AttributeNumber _height;
    private AttributeNumber _labelHeightOffset;
    private AttributeEnum _textMode;
    private AttributeMatrix4x4 _matrix;

    /**
     * A pie slice within a pie series. 
     */
    public class PieSector
        extends GroupSceneNode {

        /** Attribute specifying the size of the font for text layouts */
        private AttributeNumber _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute specifying the family name of the font for text layouts */
        private AttributeString _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute indicating the style of the font for text layouts */
        private AttributeEnum _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute indicating the weight of the font for text layouts */
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute specifying to auto flip on textlayout use */
        private AttributeBoolean _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.TRUE,
                AttributeBehaviorModeEnum.INHERITABLE);

        /**
         * Attribute indicating the baselineVector used for aligning text.
         */
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3("textBaselineVector",
                AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute indicating the color of the text */
        private AttributeColor _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute indicating the horizontal alignment of the text */
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _textJustification = new AttributeEnum("textJustification",
                AttributeBehaviorModeEnum.INHERITABLE);

        /**
         * Attribute indicating the mode for the text, such as billboard.
         */
        private AttributeEnum _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute indicating the size mode of the text in billboard mode */
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
                AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute specifying the text rotation */
        private AttributeNumber _textRotation = new AttributeNumber("textRotation",
                AttributeBehaviorModeEnum.INHERITABLE);

        /**
         * Attribute specifying scale or size of text characters within a font.
         */
        private AttributeNumber _textScale = new AttributeNumber("textScale", new Double(0.1),
                AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute specifying the upVector for the text. */
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3("textUpVector",
                AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute specifying the vertical alignment of the text */
        private AttributeEnum _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);

        /** Attribute specifying placement */
        private AttributeMatrix4x4 _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

        /** GeometrySceneNode for the leader. */
        private GeometrySceneNode _leaderNode;

        /** GeometrySceneNode for the label */
        private GeometrySceneNode _labelNode;

        /** The sector label */
        private String _label;

        /** The data tag */
        private DataTagEnum _dataTag;

        /** The start angle of the sector in radians */
        private double _start;

        /** The end angle of the sector in radians */
        private double _end;

        /** The sector height (non-basal Z coord). */
        private double _height;

        /** The X center offset */
        private float _xOffset;

        /** The Y center offset */
        private float _yOffset;

        /** The Z center offset */
        private float _zOffset;

        /** Flag indicating a sector should go in the -Z direction. */
        private boolean _negativeHeight;

        /** The height offset applied to this sector's label. */
        private double _labelHeightOffset;

        /**
         * The TextLayout used to lay out the sector label.
         */
        private TextLayout _textLayout;

        /**
         * Generates the geometry for the leader.
         */
        private void generateLeader() {
            // A label needs exactly one two-point line segment from the leader start to its end.
            // Without a label, setField is not called and the node keeps whatever field it already
            // had.
            if (hasLabel()) {
                ArrayInt indices = new ArrayInt(new Dimensions(2));
                ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(2));
                indices.setValue(0, 0);
                points.setValue(0, new PointFloat3(getLeaderStart()));
                indices.setValue(1, 1);
                points.setValue(1, new PointFloat3(getLeaderEnd()));
                UnstructuredField geometry = new UnstructuredField(points);
                geometry.addCellSet(new LineCellSet(indices));
                _leaderNode.setField(geometry);
            }
        }

        /**
         * Generates the sector labels.
         */
        private void generateLabel() {
            // Without a label, _labelNode keeps its previous field.
            if (hasLabel()) {
                // Create a geometry field and add a cell data set
                ArrayInt indices = new ArrayInt(new Dimensions(1));
                ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
                ArrayString labels = new ArrayString(new Dimensions(1));
                // The label sits on the bisector of the sector at the label radius. With _start 0
                // and _end PI/2, the angle is PI/4 and both x and y move by 0.707 times the
                // radius.
                float x = _xOffset + (float) (Math.cos(_start + (_end - _start) / 2.0) * getLabelRadius());
                float y = _yOffset + (float) (Math.sin(_start + (_end - _start) / 2.0) * getLabelRadius());
                float z;
                if (_negativeHeight) {
                    // For a sector going in -Z, the offset is measured back from the sector's
                    // height rather than from its base. With _height 2 and _labelHeightOffset
                    // 0.25, z is _zOffset + 1.5 here and _zOffset + 0.5 in the other branch.
                    z = _zOffset + (float) _height - (float) (_height * _labelHeightOffset);
                } else {
                    z = _zOffset + (float) (_height * _labelHeightOffset);
                }

                indices.setValue(0, 0);
                points.setValue(0, new PointFloat3(x, y, z));
                labels.setValue(0, _label);

                UnstructuredField geometry = new UnstructuredField(points);
                CellSetBase cellSet = new PointCellSet(indices);
                DataArrayBase data = new DataArray(labels);
                // The data tag goes on the label cell data so the label strings are identified by
                // it.
                data.setTag(_dataTag);
                cellSet.addCellData(data);
                geometry.addCellSet(cellSet);
                _labelNode.setField(geometry);
            }
        }

        /** 
         * Return the labels background.
         * @param viewerContext the context used for generating this drawing.
         * @return the projected background vertices of the label, empty if there is no label.
         */
        private ArrayPointFloat3 getProjectedLabelBackgroundVertices(Context viewerContext) {
            // The empty result means a sector with no label contributes no background vertices.
            if (!hasLabel()) {
                return new ArrayPointFloat3(new Dimensions(0));
            }

            // Create a geometry field and add a cell data set
            ArrayInt indices = new ArrayInt(new Dimensions(1));
            ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
            ArrayString labels = new ArrayString(new Dimensions(1));
            // This point is computed the same way as in generateLabel, so the background laid out
            // here lines up with the drawn label. Both must change together.
            float x = _xOffset + (float) (Math.cos(_start + (_end - _start) / 2.0) * getLabelRadius());
            float y = _yOffset + (float) (Math.sin(_start + (_end - _start) / 2.0) * getLabelRadius());
            float z;
            if (_negativeHeight) {
                z = _zOffset + (float) _height - (float) (_height * _labelHeightOffset);
            } else {
                z = _zOffset + (float) (_height * _labelHeightOffset);
            }

            indices.setValue(0, 0);
            points.setValue(0, new PointFloat3(x, y, z));
            labels.setValue(0, _label);

            // Pie uses a text layout to turn the label into a visible drawing.
            _textLayout.setStrings(labels);
            _textLayout.setCoords(points);

            // This must run before the setters below, because it writes the alignment and vector
            // attributes that they read.
            this.evaluateLabelAlignments(viewerContext);
            _textLayout.setFontFamily(_fontFamily.getValue());
            _textLayout.setFontSize(_fontSize.getValue().doubleValue());
            _textLayout.setFontStyle((FontStyleEnum) _fontStyle.getValue());
            _textLayout.setFontWeight((FontWeightEnum) _fontWeight.getValue());
            _textLayout.setTextAutoFlip(_textAutoFlip.getValue());
            _textLayout.setTextBaselineVector(_textBaselineVector.getValue());
            _textLayout.setTextColor(_textColor.getValue());
            _textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) _textHorizontalAlignment.getValue());
            _textLayout.setTextJustification((TextJustificationEnum) _textJustification.getValue());
            _textLayout.setTextMode((TextModeEnum) _textMode.getValue());
            _textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum) _billboardTextSizeMode.getValue());
            _textLayout.setTextRotation(_textRotation.getValue().doubleValue());
            _textLayout.setTextScale(_textScale.getValue().doubleValue());
            _textLayout.setTextUpVector(_textUpVector.getValue());
            _textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum) _textVerticalAlignment.getValue());
            _textLayout.setTextDataTag(_dataTag);

            // A copy of the placement matrix is passed to the layout rather than the attribute's
            // own matrix.
            Matrix4x4 rotation = new Matrix4x4(_matrix.getMatrix());
            _textLayout.layoutOnPoints(viewerContext, rotation, false, false, true);

            // This is valid only after layoutOnPoints has run with the current strings,
            // coordinates and attributes.
            return _textLayout.getProjectedLabelBackgroundVertices();
        }

        /**
         * Set the alignment/orientation of a label to be in screen space aligned 
         * with the leader each time the view changes.
         * @param viewerContext a {@link Context} in whose space the   
         * label alignments need to be evaluated.
         */
        private void evaluateLabelAlignments(Context viewerContext) {
            // Need to calculate screen space directions of the leader and the labels vectors.
            IReadOnlyCamera camera = viewerContext.getCamera();
            // World to view matrix.
            Matrix4x4 cam = camera.getViewTransform();
            // View to screen (Persp, or ortho) projection matrix.
            Matrix4x4 proj = camera.getProjection();
            // Construct matrix that represents the total transform from label space to world to view to screen space.
            Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
            // With these premultiplies the result is proj * cam * _matrix, mapping label space to
            // world, then view, then clip space. Reordering them gives a different transform.
            matrix.premultiply(cam);
            matrix.premultiply(proj);
            // Account for non uniform viewports by a viewport to screen transform.
            Matrix4x4 toScreen;
            Viewport viewport = viewerContext.getViewport();
            // With no viewport, x is left unscaled. The alignment tests below then see unadjusted
            // screen proportions.
            if (viewport != null) {
                // Scale for the aspect ratio.
                toScreen = Matrix4x4.createScale(viewport.getAspectRatio(), 1.0, 1.0);
                matrix.premultiply(toScreen);
            }

            PointFloat3 startView = getLeaderStart();
            PointFloat3 endView = getLeaderEnd();
            // Returning here leaves the alignments from the previous evaluation in place.
            if (startView == null || endView == null) {
                return;
            }
            // figure out a third non colinear point to construct a out-of-plane vector.
            PointFloat3 thirdPtWorld = PointFloat3.crossProduct(new PointFloat3(0.f, 0.f, 1.f),
                PointFloat3.subtract(endView, startView));
            thirdPtWorld.add(startView);

            // Convert all 3 points to the homogeneous form and transform it into screen space.
            PointFloat4 start4 = new PointFloat4(startView);
            PointFloat4 end4 = new PointFloat4(endView);
            PointFloat4 third4 = new PointFloat4(thirdPtWorld);
            // Source and destination are the same object, so each point is transformed in place.
            matrix.transform(start4, start4);
            matrix.transform(end4, end4);
            matrix.transform(third4, third4);

            // Project them into screen/viewport space.
            PointFloat3 startScreen = new PointFloat3(start4.project());
            PointFloat3 endScreen = new PointFloat3(end4.project());
            PointFloat3 thirdScreen = new PointFloat3(third4.project());

            // Set the alignments/orientation based on the screen space vectors.
            PointFloat3 leaderVector = PointFloat3.subtract(endScreen, startScreen);
            thirdScreen.subtract(startScreen);

            // The leader is normalized with its screen z included. The 0.4 thresholds therefore
            // apply to the 3D unit vector. For example, (0.3, 0.95, 0) gives CENTER and BOTTOM.
            if (((TextModeEnum) _textMode.getValue()) == TextModeEnum.BILLBOARD) {
                leaderVector.normalize();
                if (Math.abs(leaderVector.getValue(0)) < .4) {
                    setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
                } else {
                    // A leader pointing left is right-aligned, so the text ends at the leader tip
                    // and extends away from the pie.
                    if (leaderVector.getValue(0) < 0.f) {
                        setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                    } else {
                        setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                    }
                }
                if (Math.abs(leaderVector.getValue(1)) < .4) {
                    setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
                } else {
                    // A leader pointing down is top-aligned, so the label hangs below the leader
                    // tip.
                    if (leaderVector.getValue(1) < 0.f) {
                        setTextVerticalAlignment(TextVerticalAlignmentEnum.TOP);
                    } else {
                        setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                    }
                }
            } else {
                // In non-billboard modes the vertical alignment is always MIDDLE. Only the
                // baseline direction and horizontal alignment depend on the view.
                setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);

                // View orientation based auto flipping.

                PointFloat3 baselineVector = new PointFloat3(getBaselineVector());
                PointFloat3 upVector = new PointFloat3(getUpVector());

                // Dot the leader direction with the camera's right vector and flip accordingly.
                if (leaderVector.dotProduct(camera.getRightVector()) < 0.f) {
                    setTextBaselineVector(baselineVector.negate());
                    setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                } else {
                    setTextBaselineVector(baselineVector);
                    setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
                }

                setTextUpVector(upVector);
            }
        }
    }

    /**
     * A series of pie sectors.
     */
    public class PieSeries
        extends GroupSceneNode {

        /** The data set node index of the series */
        private AttributeNumber _nodeDataIndex;

        /** The data set label index of the series. */
        private AttributeNumber _labelIndex;

        /** The data set color index of the series. */
        private AttributeNumber _colorIndex;

        /** The data set height index of the series. */
        private AttributeNumber _heightIndex;

        /** A format string for pie labels. */
        private AttributeString _labelTemplate;

        /** Label fitting mode. */
        private AttributeEnum _labelFitting;

        /** Multi-level label scale factor */
        private AttributeNumber _levelStepFactor;

        /**
         * The maximum number of levels to produce multi-level label tree.
         */
        private AttributeNumber _maxNumLevels;

        /**
         * A Vector of the current pie sector objects.
         */
        Vector theSectors;

        /** The series index.
         *  Order in which series were originally added.
         */
        int _index;

        private CurrencyFormat _currencyFormat;

        private PieChart _parent;

        /**
         * Constructor.
         */
        public PieSeries(PieChart chart, int nodeDataIndex, int index) {
            super();

            _parent = chart;
            
            // Instantiate the sectors Vector.
            theSectors = new Vector();

            // The default is -1. If the constructor is given -1, setNodeDataIndex returns early,
            // so no update is sent and the attribute keeps its default source mode.
            _nodeDataIndex = new AttributeNumber("nodeDataIndex"
                , new Integer(-1)
                );

            _labelIndex = new AttributeNumber("labelIndex"
                );

            _colorIndex = new AttributeNumber("colorIndex"
                );

            _heightIndex = new AttributeNumber("heightIndex"
                );

            _labelTemplate = new AttributeString("labelTemplate"
                );
                
            _labelFitting = new AttributeEnum("pieLabelFitting"
                , AttributeBehaviorModeEnum.INHERITABLE
                );

            _levelStepFactor = new AttributeNumber("pieLevelStepFactor"
                , AttributeBehaviorModeEnum.INHERITABLE
                );

            _maxNumLevels = new AttributeNumber("pieMaxNumLevels"
                , AttributeBehaviorModeEnum.INHERITABLE
                );

            // Registering these attributes lets them be read through the node's attribute list.
            // The inheritable fitting, step factor and level attributes can come from the chart
            // unless set on the series.
            AttributeList attributeList = getAttributeList();
            attributeList.addAttribute(_nodeDataIndex);
            attributeList.addAttribute(_labelIndex);
            attributeList.addAttribute(_colorIndex);
            attributeList.addAttribute(_heightIndex);
            attributeList.addAttribute(_labelTemplate);
            attributeList.addAttribute(_labelFitting);
            attributeList.addAttribute(_levelStepFactor);
            attributeList.addAttribute(_maxNumLevels);
                
            // This runs after registration so that the value is stored in the registered
            // attribute.
            setNodeDataIndex(nodeDataIndex);
            _index = index;
            // Each series has its own currency format, built from the chart.
            _currencyFormat = new CurrencyFormat(chart);
        }

        
        /**
         * Get series index. Indicates the order in which series was added
         * to collection.
         */
        public synchronized int getIndex() {
            return _index;
        }
        
        /**
         * Allocate a new sector on the series.
         * @return the new sector.
         */
        public synchronized PieSector newSector() {
            // Create a new sector.
            PieSector sector = new PieSector(_parent, this, theSectors.size());
    
            // Add it to the Vector.
            theSectors.addElement(sector);
    
            // Adding the sector as a child places it in the scene under this series.
            addChild(sector);
            
            // Return the handle to the new sector.
            return sector;
        }
    
        /**
         * Returns the specified {@link PieSector}.
         * @param sectorIndex
         * The index of the PieSector object to return.
         * Sector index for a series starts with zero(0).
         * @return the specified PieSector object; missing sectors up to the index
         * are created.
         */
        public synchronized PieSector getSector(int sectorIndex) {
            // If theSectors is smaller than the requested size ...
            if (theSectors.size() <= sectorIndex) {
                // Every missing sector up to sectorIndex is created and added as a child, so a
                // large index allocates that many sectors. A negative index skips the loop and
                // elementAt throws.
                for (int index = theSectors.size(); index <= sectorIndex; index++) {
                    newSector();
                }
            }
                
            // Return the specified sector
            return (PieSector) theSectors.elementAt(sectorIndex);
        }
    
        /**
         * Return the number of sectors.
         */
        public synchronized int getNumSectors() {
            return theSectors.size();
        }
        
        /**
         * Remove the specified {@link PieSector}.
         * @param sectorIndex
         * The index of the PieSector object to remove.
         * If the specified PieSector doesn't exist,
         * there is no effect.
         */
        public synchronized void removeSector(int sectorIndex) {
            // If the sectorIndex is less than the size of theSectors Vector...
            if (sectorIndex < theSectors.size()) {
                // Clear out the PieSector.
                PieSector sector = (PieSector) theSectors.elementAt(sectorIndex);
                // The sector is cleared and detached from the scene but stays in theSectors. Later
                // indices do not shift, getNumSectors still counts it, and getSector returns the
                // cleared sector. A negative index passes the size test and makes elementAt throw
                // ArrayIndexOutOfBoundsException.
                sector.clearSector();
                removeChild(sector);
            }
        }
    
        /**
         * Free all allocated sectors and associated data.
         */
        public synchronized void freeAllSectors() {
           // As with removeSector, the Vector keeps every sector, so getNumSectors is unchanged
           // afterwards.
           for (Enumeration e = theSectors.elements() ; e.hasMoreElements() ;) {
                PieSector sector = (PieSector) e.nextElement();
                sector.clearSector();
                removeChild(sector);
            }
        }

        /**
         * Return the node data index set as an attribute.
         */
        public final synchronized int getNodeDataIndex() {
            return _nodeDataIndex.getValue().intValue();
        }
        
        /**
         * Specify the node data index in to the parent {@link DataSet}.
         * This allows use of multiple nodes in a data set.
         * @param index
         * The index of this pie series.
         */
        public synchronized void setNodeDataIndex(int index) {
            // An unchanged value sends no update.
            if (getNodeDataIndex() == index) {
                return;
            }
        
            _nodeDataIndex.setValue(new Integer(index));
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return the data set labels index set as an attribute.
         */
        public final synchronized int getLabelIndex() {
            return _labelIndex.getValue().intValue();
        }
        
        /**
         * Specify the labels index in to the parent {@link DataSet}.
         * This allows use of multiple labels in a data set.
         * @param labelIndex
         * The index of label value to use for this pie chart.
         */
        public synchronized void setLabelIndex(Integer labelIndex) {
            // A null argument clears only a user-set value. Otherwise nothing changes and no
            // update is sent.
            if (labelIndex == null) {
                if (isLabelIndexSetByUser()) {
                    _labelIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                    
                return;
            } else if (isLabelIndexSetByUser() && getLabelIndex() == labelIndex.intValue()) {
                return;
            }
        
            _labelIndex.setValue(labelIndex);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Returns the template used for formatting labels.
         * @see #setLabelTemplate(java.lang.String)
         */
        public final synchronized String getLabelTemplate() {
            return _labelTemplate.getValue();
        }
        
        /**
         * Specify the template for formatting the pie sector labels.
         * @param labelTemplate the format to use for labels.
         */
        public final synchronized void setLabelTemplate(String labelTemplate) {
            // This compares references, so it skips only when the same String object is already
            // user-set. An equal but distinct string, or null, still stores and sends an update.
            if (getLabelTemplate() == labelTemplate
                && _labelTemplate.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
                return;
            }
        
            _labelTemplate.setValue(labelTemplate);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return whether the label index attribute has been set by user
         */
        public synchronized boolean isLabelIndexSetByUser() {
            return (_labelIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        /**
         * Return the color index index set as an attribute.
         */
        public final synchronized int getColorIndex() {
            return _colorIndex.getValue().intValue();
        }
        
        /**
         * Specify the colors index in to the parent {@link DataSet}.
         * This allows use of multiple colors in a data set.
         * @param colorIndex
         * The index of color value to use for this pie chart.
         */
        public synchronized void setColorIndex(Integer colorIndex) {
            // This follows the same null and equality rules as setLabelIndex.
            if (colorIndex == null) {
                if (isColorIndexSetByUser()) {
                    _colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                    
                return;
            } else if (isColorIndexSetByUser() && getColorIndex() == colorIndex.intValue()) {
                return;
            }
        
            _colorIndex.setValue(colorIndex);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return whether the color index attribute has been set by user
         */
        public synchronized boolean isColorIndexSetByUser() {
            return (_colorIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        /**
         * Return the height index index set as an attribute.
         */
        public final synchronized int getHeightIndex() {
            return _heightIndex.getValue().intValue();
        }
        
        /**
         * Specify the heights index in to the parent {@link DataSet}.
         * This allows use of multiple heights in a data set.
         * @param heightIndex
         * The index of height value to use for this pie chart.
         */
        public synchronized void setHeightIndex(Integer heightIndex) {
            // This follows the same null and equality rules as setLabelIndex.
            if (heightIndex == null) {
                if (isHeightIndexSetByUser()) {
                    _heightIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                    PieChart.this.sendUpdateNeeded();
                }
                    
                return;
            } else if (isHeightIndexSetByUser() && getHeightIndex() == heightIndex.intValue()) {
                return;
            }
        
            _heightIndex.setValue(heightIndex);
            PieChart.this.sendUpdateNeeded();
        }

        /**
         * Return whether the height index attribute has been set by user
         */
        public synchronized boolean isHeightIndexSetByUser() {
            return (_heightIndex.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        /**
         * Return the currency format local to series.
         */
        public final synchronized ICurrencyFormat getCurrencyFormat() {
            return _currencyFormat;
        }
        
        CurrencyFormat _getCurrencyFormat() {
            return _currencyFormat;
        }
        
        /**
         * Return the label fitting setting for this series. Series can override the chart setting.
         */
        public final synchronized PieLabelFittingEnum getLabelFitting() {
            return (PieLabelFittingEnum) _labelFitting.getValue();
        }
        
        /**
         * Set the label fitting for this series. Series can override the chart setting.
         * @param labelFitting how to make use of the available area for the label.
         */
        public final synchronized void setLabelFitting(PieLabelFittingEnum labelFitting) {
            // Unlike the index setters, this skips whenever the effective value matches, even if
            // it is inherited from the chart. Passing the inherited value therefore does not pin
            // it on the series.
            if (getLabelFitting() == labelFitting) {
                return;
            }
        
            _labelFitting.setValue(labelFitting);
            PieChart.this.sendUpdateNeeded();
        }


        /**
         * Return the multi-level label tree level step scale factor for this series. Series can override the chart setting.
         */
        public final synchronized double getLevelStepFactor() {
            return _levelStepFactor.getValue().doubleValue();
        }
        
        /**
         * Set the multi-level label tree level step scale factor for this series. Series can override the chart setting.
         * @param levelStepFactor scale applied to the height of each level in multi-level label tree case.
         */
        public final synchronized void setLevelStepFactor(double levelStepFactor) {
            // This is exact double comparison. NaN never equals itself, so setting NaN always
            // stores and sends an update.
            if (getLevelStepFactor() == levelStepFactor) {
                return;
            }
        
            _levelStepFactor.setValue(new Double(levelStepFactor));
            PieChart.this.sendUpdateNeeded();
        }


        /**
         * Return the maximum number of levels in the multi-level label tree for this series. 
         * Series can override the chart setting.
         */
        public final synchronized int getMaxNumLevels() {
            return _maxNumLevels.getValue().intValue();
        }
        
        /**
         * Set the maximum number of levels the multi-level label tree can have for this series.
         * Series can override the chart setting.
         * @param maxNumLevels maximum number of levels.
         */
        public final synchronized void setMaxNumLevels(int maxNumLevels) {
            // Setting the current effective value, whether inherited or local, is a no-op.
            if (getMaxNumLevels() == maxNumLevels) {
                return;
            }
        
            _maxNumLevels.setValue(new Integer(maxNumLevels));
            PieChart.this.sendUpdateNeeded();
        }


        /**
         * Reset the property specified.
         * If ALL is specified, all properties.
         * @param property which property to reset.
         */
        public synchronized void resetProperty(PieSeriesPropertyEnum property) {
            // The parameter already has this type, so this only rejects null, with
            // IllegalArgumentException.
            if (!(property instanceof PieSeriesPropertyEnum)) {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
            }
        
            // ALL covers every value from NODE_DATA_INDEX through MAX_NUM_LEVELS. Any other
            // property gives a one-element range.
            int propertyMin
                = property == PieSeriesPropertyEnum.ALL
                ? PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue()
                : property.getValue()
                ;
        
            int propertyMax
                = property == PieSeriesPropertyEnum.ALL
                ? PieSeriesPropertyEnum.MAX_NUM_LEVELS.getValue()
                : property.getValue()
                ;
        
            int propertyIndexOffset = PieSeriesPropertyEnum.NODE_DATA_INDEX.getValue();
            // Array position must equal the enum value minus NODE_DATA_INDEX's value. This order
            // (node data, color, height, label index, template, fitting, step factor, max levels)
            // must follow the enum order. For example, a property valued two above NODE_DATA_INDEX
            // resets _heightIndex.
            IAttribute[] attribute = {
                    _nodeDataIndex
                ,   _colorIndex
                ,   _heightIndex
                ,   _labelIndex
                ,   _labelTemplate
                ,   _labelFitting
                ,   _levelStepFactor
                ,   _maxNumLevels
                };
        
            boolean needsUpdate = false;
            for (int index = propertyMin; index <= propertyMax; index++) {
                // The update is sent only if at least one reset attribute was set by the user, so
                // resetting values that were inherited or default stays silent. Once needsUpdate
                // is true, the || skips the source-mode check, but resetValue below still runs for
                // every attribute in the range.
                needsUpdate = needsUpdate || (attribute[ index - propertyIndexOffset ].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attribute[ index - propertyIndexOffset ].resetValue();
            }
        
            if (needsUpdate) {
                PieChart.this.sendUpdateNeeded();
            }
        }

    }
}
