package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Chart component that renders each series of values as a group of bars.
 * Each series is held as a BarChart.BarSeries child scene node.
 */

public class  BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent
{
    // public input fields:
    private FieldSourceProxy _inputField;
    private AxisMapSourceProxy _inputValueAxisMap;

    private boolean _validAxisMaps;

    private AttributeNumber _numSeries;

    private AttributeDataMap _seriesColorMap;
    private AttributeDataMap _seriesSurfaceStippleMap;

    private AttributeMatrix4x4 _matrix;

    // the BarSeries are retained directly, so that individual series can be manipulated.
    private Vector theSeries; // of BarSeries

    // fields used when mapping bars to data indices:
    private MeshTypeEnum _meshType;
    private Dimensions _inDims;
    private int _numDims;
    private int _numData, _numValues;
    private NullMask _nullMask;
    private ArrayDouble _heightData;

    // label group and label transform matrices:
    private GroupSceneNode _labelGroup = null;

    private Matrix4x4 _labelAxisMatrix = null;
    private Matrix4x4 _labelScaleMatrix = null;
    private Matrix4x4 _labelInverseScaleMatrix = null;

    // build the axis permutation matrix for the current axis order:

    private Matrix4x4 applyAxisOrder()
    {
        double xx[] = { 1.0, 0.0, 0.0, 0.0 };
        double yy[] = { 0.0, 1.0, 0.0, 0.0 };
        double zz[] = { 0.0, 0.0, 1.0, 0.0 };
        double tt[] = { 0.0, 0.0, 0.0, 1.0 };
        double m[] = new double[16];

        int order = getAxisOrder().getValue();

        // The unit vectors are passed to spliceMatrix in the permuted axis order. An order not
        // listed here leaves m as Java zero-filled it.
        if (order == AxisOrderEnum.XYZ.getValue())
            spliceMatrix(m, xx, yy, zz, tt);
        else if (order == AxisOrderEnum.ZXY.getValue())
            spliceMatrix(m, zz, xx, yy, tt);
        else if (order == AxisOrderEnum.YZX.getValue())
            spliceMatrix(m, yy, zz, xx, tt);
        else if (order == AxisOrderEnum.YXZ.getValue())
            spliceMatrix(m, yy, xx, zz, tt);
        else if (order == AxisOrderEnum.ZYX.getValue())
            spliceMatrix(m, zz, yy, xx, tt);
        else if (order == AxisOrderEnum.XZY.getValue())
            spliceMatrix(m, xx, zz, yy, tt);

        return new Matrix4x4(m);
    }

    private void updateScaleTransforms()
    {
        // The current matrix is copied before it is multiplied. _labelAxisMatrix must already be
        // set, so applyAxisOrder has to run before this method.
        Matrix4x4 preSceneNodeMatrix = new Matrix4x4(_matrix.getMatrix());
        preSceneNodeMatrix.multiply(_labelAxisMatrix);

        double sx = preSceneNodeMatrix.getXScale();
        double sy = preSceneNodeMatrix.getYScale();
        double sz = preSceneNodeMatrix.getZScale();
        // A zero scale on any axis is treated as 1 so that the divisions below never divide by
        // zero.
        if (ComparePrecision.reallyIdentical(sx, 0.0, 1.0))
            sx = 1.0;
        if (ComparePrecision.reallyIdentical(sy, 0.0, 1.0))
            sy = 1.0;
        if (ComparePrecision.reallyIdentical(sz, 0.0, 1.0))
            sz = 1.0;

        // scale relative to the y scale
        double s = sy;

        // Both scales are taken relative to y, so y is never rescaled. For sx = 2, sy = 4, sz = 1
        // the inverse scale is (2, 1, 4) and the scale is (0.5, 1, 0.25). The two matrices are
        // exact inverses of each other.
        _labelInverseScaleMatrix = Matrix4x4.createScale(s / sx, s / sy, s / sz);
        _labelScaleMatrix = Matrix4x4.createScale(sx / s, sy / s, sz / s);
    }

    Matrix4x4 getMatrix()
    {
        return _matrix.getMatrix();
    }

    Matrix4x4 getLabelAxisMatrix()
    {
        return _labelAxisMatrix;
    }

    Matrix4x4 getLabelScaleMatrix()
    {
        return _labelScaleMatrix;
    }

    Matrix4x4 getLabelInverseScaleMatrix()
    {
        return _labelInverseScaleMatrix;
    }

    private void setSeriesColor(int index)
    {
        // index must be a valid series position. The color is reset first, so an unset or missing
        // map leaves the default color rather than a stale one.
        BarSeries b = (BarSeries) theSeries.elementAt(index);

        b.resetSurfaceColor();

        if (_seriesColorMap.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return;

        IDataMapSource ds = _seriesColorMap.getValue();

        IDataMap dm = null;
        if (ds != null)
            dm = ds.getDataMap();

        if (dm != null) {
            // The series index is mapped as a one-element array, and only the first mapped value
            // is used.
            int ii[] = { index };
            ArrayInt input = new ArrayInt(ii);
            ArrayColor ac = new ArrayColor(dm.mapValues(input, null).getArray());
            b.setSurfaceColor(ac.getValue(0));
        }
    }

    private void setSeriesSurfaceStipple(int index)
    {
        BarSeries b = (BarSeries) theSeries.elementAt(index);

        // The stipple is reset before the map is consulted, for the same reason as the color.
        b.resetSurfaceStipple();

        if (_seriesSurfaceStippleMap.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return;

        IDataMapSource ds = _seriesSurfaceStippleMap.getValue();

        IDataMap dm = null;
        if (ds != null)
            dm = ds.getDataMap();

        if (dm != null) {
            int ii[] = { index };
            ArrayInt input = new ArrayInt(ii);
            ArrayInt ac = new ArrayInt(dm.mapValues(input, null).getArray());
            b.setSurfaceStipple(ac.getValue(0));
        }
    }

    // CREATE AND FREE METHODS
    //
    // for series we have to manage both vector and scene node contents

    // create a new BarSeries at the next 0-based index.

    public synchronized BarSeries newSeries(int numBars)
    {
        // Series indices are 0-based and contiguous, and _numSeries is kept equal to
        // theSeries.size().
        int index = theSeries.size(); // index of next BarSeries is current
                                    // number.

        BarSeries bs = new BarSeries(numBars, index, this);

        // put into the vector:
        theSeries.addElement(bs);

        // add one to series
        _numSeries.setValue(new Integer(index + 1));

        // The child position equals the vector index. After freeAllSeries the label group is the
        // only child, so each new series is placed ahead of it and the child order matches
        // theSeries.
        insertChildAt(bs, index);

        // The flag is cleared before the update is requested, so the update sees the axis maps as
        // invalid.
        _validAxisMaps = false;

        sendUpdateNeeded();
        return bs;
    }

    // create new labeled BarSeries

    public synchronized BarSeries newSeriesLabeled(int numBars, String name)
    {
        int index = theSeries.size(); // index of next series is current
                                    // number.

        BarSeries bs = new BarSeries(numBars, name, index, this);

        // put into the vector:
        theSeries.addElement(bs);

        // add one to series
        _numSeries.setValue(new Integer(index + 1));

        insertChildAt(bs, index);

        _validAxisMaps = false;

        sendUpdateNeeded();
        return bs;
    }

    // get a barSeries given 0-based index

    public synchronized BarSeries getSeries(int index)
    {
        // An out-of-range index returns null instead of throwing. The private _getSeries has no
        // such check.
        if ((index < 0) || (index >= theSeries.size())) {
            return null;
        } else {
            return (BarSeries) theSeries.elementAt(index);
        }
    }

    // free all series

    public synchronized void freeAllSeries()
    {
        // remove all children from the label group and from all series

        _labelGroup.removeAllChildren();

        // The children of each series are removed before the vector is emptied, while the series
        // are still reachable through it.
        for (int i = 0; i < theSeries.size(); i++) {
         ((BarSeries) theSeries.elementAt(i)).removeAllChildren();
        }
        theSeries.removeAllElements();
        _numSeries.setValue(new Integer(0));

        // This also detaches the label group, so it has to be added back. _labelGroup must
        // therefore be non-null.
        removeAllChildren();

        // restore the label group node

        addChild(_labelGroup);

        _validAxisMaps = false;

        sendUpdateNeeded();
    }

    // only invalidates the axis maps and requests an update

    public synchronized void removeSeries(int index)
    {
        if ((index > 0) && (index < theSeries.size())) {
        }

        _validAxisMaps = false;
        sendUpdateNeeded();
    }

    // private functions:

    private final BarSeries _getSeries(int i)
    {
        return (BarSeries) theSeries.elementAt(i);
    }

    // match the picked object to a BarSeries

    public synchronized BarSeries getPickedSeries(GeometrySceneNode selectedNode)
    {
        // Only the direct parent is compared, so geometry nested one level deeper, under a bar
        // node, gives null.
        IGroupSceneNode sn = selectedNode.getParentSceneNode();

        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries b = (BarSeries) e.nextElement();
            if (sn == b)
                return b;
        }

        return null;
    }

    private BarSeries findSeries(ISceneNode selectedNode)
    {
        ISceneNode parent = selectedNode.getParentSceneNode();
        if (parent == null)
            return null;

        // for geometry, start from the containing group

        if (selectedNode instanceof GeometrySceneNode) {
            selectedNode = parent;
            parent = selectedNode.getParentSceneNode();
            if (parent == null)
                return null;
        }

        BarSeries bs = null;
        IGroupSceneNode labelSceneNode = null;

        // Three kinds of node are accepted: a series, a bar node directly under a series, or a
        // group directly under the label group. The last is matched against each series' label
        // node.
        if (selectedNode instanceof BarSeries) {
            bs = (BarSeries) selectedNode;
        } else if (selectedNode instanceof BarChartBarNode) {
            if (parent instanceof BarSeries)
                bs = (BarSeries) parent;
        } else if ((parent == _labelGroup) && (selectedNode instanceof IGroupSceneNode)) {
            labelSceneNode = (IGroupSceneNode) selectedNode;
        }

        // now see if we have anything

        if ((bs == null) && (labelSceneNode == null)) {
            return null;
        }

        // see if we can find this SceneNode in any of our series:

        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries b = (BarSeries) e.nextElement();

            if (bs == b)
                return b;

            if (labelSceneNode == b.getLabelSceneNode())
                return b;
        }

        return null;
    }

    public synchronized int getSelectedSeries(ISelectionList selection)
    {
        int nsn = selection.getNumberSelectedSceneNodes();

        ISelectedSceneNode ssn;

        // The first selected node that resolves to a series decides the result. The result is -1
        // when none does.
        for (int i = 0; i < nsn; i++) {
            ssn = selection.getSelectedSceneNode(i);
            ISceneNode selectedNode = ssn.getSceneNode();
            if (selectedNode != null) {
                BarSeries b = findSeries(selectedNode);
                if (b != null) {
                    return b.getIndex();
                }
            }
        }

        return -1; // no hit
    }

    public synchronized int getSelectedIndex(ISelectionList selection)
    {
        int nsn = selection.getNumberSelectedSceneNodes();

        ISelectedSceneNode ssn;

        for (int i = 0; i < nsn; i++) {
            ssn = selection.getSelectedSceneNode(i);
            // Selected nodes that are null or cannot be resolved are skipped, so a later entry in
            // the selection can still give a result.
            if (ssn == null)
                continue;

            ISceneNode selectedNode = ssn.getSceneNode();
            if (selectedNode != null) {
                BarSeries b = findSeries(selectedNode);
                if (b == null) {
                    continue;
                }

                IGroupSceneNode parent;
                ISceneNode gm = null;

                // find the bar node that was picked

                if (selectedNode instanceof GeometrySceneNode) {
                    parent = selectedNode.getParentSceneNode();
                    if (parent == null)
                        continue;

                    if (parent instanceof BarSeries) {
                        gm = selectedNode;
                    }
                    else if (parent instanceof BarChartBarNode) {
                        gm = parent;
                    } else {
                        // search label geometry for a match:
                        IGroupSceneNode labelNode = (IGroupSceneNode) b.getLabelSceneNode();
                        if ((labelNode == null) || (parent != labelNode))
                            continue;

                        {
                            // use the selected cell set of the label to get the index
                            ISelectedCellSet sel = ssn.getSelectedCellSet(0);
                            if (sel == null)
                                continue;

                            // The selected cell set of a label gives the axis index and, from its
                            // first selected cell, the value index.
                            int axisIndex = sel.getIndex(); // = axisIndex
                            int valueIndex = sel.getSelectedCell(0); // labelcell

                            return b.getSelectedIndex(axisIndex, valueIndex);
                        }
                    }
                } else if (selectedNode instanceof BarChartBarNode) {
                    gm = selectedNode;
                }

                if (gm != null) { // i.e. either of the above, since label
                                 // selections return above.

                    Vector children = b.getChildren();
                    int barIndex = 0;

                    // just a matter of matching the bar Series in b !

                    Enumeration iter = children.elements();
                    // The bar position is the child's place among the series children, and
                    // getBarMapping turns that position into a data index.
                    while (iter.hasMoreElements()) {
                        GeometrySceneNode bar_h = (GeometrySceneNode) iter.nextElement();
                        if (bar_h == gm) {
                            return b.getBarMapping(barIndex);
                        }
                        barIndex++;
                    }
                }
            }
        }
        return -1; // no hit
    }

    // get a selection list holding the series with the given index

    public synchronized ISelectionList getSeriesSelectionList(int seriesIndex)
    {
        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries s = (BarSeries) e.nextElement();
            if (s.getIndex() == seriesIndex) {
                // have matching s.
                GroupSceneNode seriesNode = s;

                SelectionList sl = new SelectionList();
                sl.addSceneNode(seriesNode);
                return sl;
            }
        }

        return null;
    }

    public synchronized ISelectionList getIndexSelectionList(int seriesIndex, int index)
    {
        // find the series, then the bar whose mapping matches index;
        // the list holds the label at index and the bar node.

        Enumeration se = theSeries.elements();
        while (se.hasMoreElements()) {
            BarSeries s = (BarSeries) se.nextElement();
            // The series is matched by getIndex, not by its place in theSeries. The list holds the
            // label nodes at index first, then the bar node.
            if (s.getIndex() == seriesIndex) {
                int index1 = 0;

                // have matching s.

                Enumeration be = s.getChildren().elements();
                while (be.hasMoreElements()) {
                    GeometrySceneNode node = (GeometrySceneNode) be.nextElement();

                    if (s.getBarMapping(index1) == index) {
                        // has matching bar

                        SelectionList sl = new SelectionList();

                        // add the label SceneNodes at index to the selection list

                        s.addLabelToSelectionList(index, sl);
                        sl.addSceneNode(node);
                        return sl;
                    }

                    index1++;
                }
            }
        }

        return null; // no match in any of the series
    }

    // get the picked bar

    public synchronized GeometrySceneNode getPickedBar(GeometrySceneNode selectedNode)
    {
        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            GroupSceneNode sn = (GroupSceneNode) e.nextElement();
            Enumeration be = sn.getChildren().elements();

            while (be.hasMoreElements()) {
                GeometrySceneNode node = (GeometrySceneNode) be.nextElement();
                if (node == selectedNode)
                    return node;
            }
        }

        return null;
    }

    public synchronized int getPickedIndex(GeometrySceneNode pickedNode)
    {
        int index1 = 0;

        // Extract the series

        IGroupSceneNode parent = pickedNode.getParentSceneNode();
        Vector children = parent.getChildren();

        BarSeries s = null;

        Enumeration se = theSeries.elements();
        while (se.hasMoreElements()) {
            BarSeries sn = (BarSeries) se.nextElement();
            if (parent == sn) {
                s = sn;
                break;
            }
        }

        // if not found, then return

        if (s == null) {
            // Returns 0 when the node's parent is not one of this chart's series, and also when no
            // field is connected.
            return 0;
        }

        IAxisMap axisMap = null;
        if (_inputValueAxisMap.isConnected()) {
            axisMap = _inputValueAxisMap.getSource().getAxisMap();
        }

        int valueIndex = s.getValueIndex();

        // update the data and null mask:

        if ((valueIndex < 0) || (valueIndex >= _numData)) {
            ;
        } else {
            IFieldSource fieldSource = _inputField.getSource();

            if (fieldSource == null)
                return 0;

            IField newField = fieldSource.getField();
            if (newField == null)
                return 0;

            FieldAdapter fieldAdaptor = new FieldAdapter(newField);

            DataArrayAdapter a = new DataArrayAdapter();

            fieldAdaptor.getNodeData(valueIndex, a);

            // non-numeric axis maps convert the values to coordinates

            if ((axisMap == null) || isAxisMapNumeric(axisMap)) {
                fieldAdaptor.getNodeData(valueIndex, a);
                _heightData = new ArrayDouble(a.getValues());
                _nullMask = a.getNullMask();
            } else {
                IAxisMap.ArrayResult axisMapCoords = axisMap.mapValuesToCoordinates(a.getValues(),
                        a.getNullMask());

                _heightData = new ArrayDouble(axisMapCoords.getResultArray());
                _nullMask = axisMapCoords.getNullMask();
            }
        }

        // build the list of data indices of the bars

        boolean usedIndices = false;
        ArrayInt indices = new ArrayInt(new Dimensions(0));

        if (_nullMask != null) {
            // now extract from the _nullMask all the non-null indices

            if (_meshType == MeshTypeEnum.UNSTRUCTURED) {
                int i;

                // For unstructured data every value index up to _numValues is listed, whatever the
                // null mask says, so position k maps back to index k.
                for (i = 0; i < _numValues; i++) {
                    indices.pushBack(i);
                }
            } else {
                int start = 0;
                int xdim = _inDims.getDimension(0);

                int ydim = 0;
                if (_numDims > 1) {
                    ydim = _inDims.getDimension(1);
                }

                if (ydim == 0) {
                    int i;

                    for (i = 0; i < xdim; i++) {
                        if (!_nullMask.getNull(start)) {
                            indices.pushBack(start);
                        }
                        start++;
                    }
                } else {
                    int j;
                    // With a null mask, null entries are left out of the table, so the bar
                    // positions stay dense. With xdim = 2, ydim = 2 and only index 2 null, the
                    // table is [0, 1, 3].
                    for (int i = 0; i < xdim; i++) {
                        int index = i;
                        for (j = 0; j < ydim; j++) {
                            if (_nullMask != null) {
                                // data exists with valid null mask
                                if (!_nullMask.getNull(index)) {
                                    indices.pushBack(index);
                                }
                            } else {
                                // data exists but no null mask
                                indices.pushBack(index);
                            }
                            index += xdim;
                        }
                    }
                }
            }
            usedIndices = true;
        }
        // no null mask, structured mesh
        else if (_meshType != MeshTypeEnum.UNSTRUCTURED) {
            int start = 0;
            int xdim = _inDims.getDimension(0);

            int ydim = 0;
            if (_numDims > 1) {
                ydim = _inDims.getDimension(1);
            }

            // This builds the bar-position-to-data-index table in the same column-major order used
            // by getSelectedSceneNode. With xdim = 3 and ydim = 2 the table is [0, 3, 1, 4, 2, 5],
            // so the bar at position 3 reports data index 4.
            if (ydim != 0) {
                int j;
                for (int i = 0; i < xdim; i++) {
                    int index = i;
                    for (j = 0; j < ydim; j++) {
                        indices.pushBack(index);
                        index += xdim;
                    }
                }
                usedIndices = true;
            }
        }

        // search for index of pickedNode:

        Enumeration fi = children.elements();
        while (fi.hasMoreElements()) {
            GeometrySceneNode f = (GeometrySceneNode) fi.nextElement();
            if (f == pickedNode) {
                // If no table was built, the position among the series children is used as the
                // data index.
                if (usedIndices) {
                    // the bar position must be mapped through the indices
                    return indices.getValue(index1);
                } else {
                    return index1;
                }
            }
            index1++;
        }

        // no match found
        return index1;

    }

    // GET SCENE NODE FOR A BAR
    //
    // this method mimics getPickedIndex above, except rather than
    // search for the scenenode, use the index, and return the node.

    public synchronized GeometrySceneNode getSelectedSceneNode(BarSeries series, int index)
    {
        // perform error checking: basic sanity

        if (index < 0) {
            return null;
        }

        // series must belong to this chart, checked by identity. A negative index returns null.
        boolean found = false;
        Enumeration e = theSeries.elements();
        while (e.hasMoreElements()) {
            BarSeries s = (BarSeries) e.nextElement();
            if (series == s) {
                found = true;
                break;
            }
        }

        if (!found) {
            return null;
        }

        // desired BarSeries found

        IAxisMap axisMap = null;
        if (_inputValueAxisMap.isConnected()) {
            axisMap = _inputValueAxisMap.getSource().getAxisMap();
        }

        int valueIndex = series.getValueIndex();

        // update the data and null mask:

        if ((valueIndex < 0) || (valueIndex >= _numData)) {
            ;
        } else {
            IFieldSource fieldSource = _inputField.getSource();

            if (fieldSource == null)
                return null;

            IField newField = fieldSource.getField();
            if (newField == null)
                return null;

            FieldAdapter fieldAdaptor = new FieldAdapter(newField);

            DataArrayAdapter a = new DataArrayAdapter();

            fieldAdaptor.getNodeData(valueIndex, a);

            // non-numeric axis maps convert the values to coordinates

            if ((axisMap == null) || isAxisMapNumeric(axisMap)) {
                fieldAdaptor.getNodeData(valueIndex, a);
                _heightData = new ArrayDouble(a.getValues());
                _nullMask = a.getNullMask();
            } else {
                IAxisMap.ArrayResult axisMapCoords = axisMap.mapValuesToCoordinates(a.getValues(),
                        a.getNullMask());

                _heightData = new ArrayDouble(axisMapCoords.getResultArray());
                _nullMask = axisMapCoords.getNullMask();
            }
        }

        int index1 = 0;

        // index is a data index. use it to compute the position in the bar
        // list, and then return the desired child

        if (_nullMask != null) {
            boolean found1 = false;

            // count the non-null values before index

            if (_meshType == MeshTypeEnum.UNSTRUCTURED) {
                int i;

                for (i = 0; i < _numValues; i++) {
                    if (index != i) {
                        if (!_nullMask.getNull(i)) {
                            index1++;
                        }
                    } else {
                        break;
                    }
                }
            } else {

                int xdim = _inDims.getDimension(0);

                int ydim = 0;
                if (_numDims > 1) {
                    ydim = _inDims.getDimension(1);
                }

                if (ydim == 0) {
                    int i;

                    // Only non-null values before index are counted. The result is the bar
                    // position, because null values get no bar. With a null at 1, data index 2
                    // maps to position 1.
                    for (i = 0; i < xdim; i++) {
                        if (index != i) {
                            if (!_nullMask.getNull(i)) {
                                index1++;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    int j;
                    for (int i = 0; i < xdim; i++) {
                        int i1 = i;
                        for (j = 0; j < ydim; j++) {
                            // The search stops at the first cell equal to index. index1 then holds
                            // the number of non-null cells before it in column-major order.
                            if (index != i1) {
                                if (_nullMask != null) {
                                    // data exists with valid null mask
                                    if (!_nullMask.getNull(i1)) {
                                        index1++;
                                    }
                                } else {
                                    // data exists but no null mask
                                    index1++;
                                }
                            } else {
                                found1 = true;
                                break;
                            }
                            i1 += xdim;
                        }
                        if (found1) {
                            break;
                        }
                    }
                }
            }

        }
        // no null mask, structured mesh
        else if (_meshType != MeshTypeEnum.UNSTRUCTURED) {
            int xdim = _inDims.getDimension(0);

            boolean found1 = false;

            int ydim = 0;
            if (_numDims > 1) {
                ydim = _inDims.getDimension(1);
            }

            // Without a null mask the bars of a 2D structured mesh follow the data column by
            // column: for i, then j, the data index is i + j * xdim. With xdim = 3 and ydim = 2
            // the visiting order is 0, 3, 1, 4, 2, 5, so data index 4 is found at bar position 3.
            if (ydim != 0) {
                int j;
                for (int i = 0; i < xdim; i++) {
                    int i1 = i;
                    for (j = 0; j < ydim; j++) {
                        if (index == i1) {
                            found1 = true;
                            break;
                        }
                        index1++;
                        i1 += xdim;
                    }
                    if (found1) {
                        break;
                    }
                }
            } else {
                // For 1D structured data without a null mask, the data index is already the bar
                // position.
                index1 = index;
            }
        } else {
            index1 = index;
        }

        // have mapped index to a bar position
        // now extract bar:

        Vector children = series.getChildren();
        // A data index past the last bar, or one that is null and so has no bar, can give a
        // position that has no child. The range check returns null for those instead of throwing.
        if (index1 >= children.size()) {
            return null;
        }

        return (GeometrySceneNode) children.elementAt(index1);
    }
}
