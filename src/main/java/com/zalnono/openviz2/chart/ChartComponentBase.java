/*
 * Abstract base for chart components that read a field through an input proxy, derive value and
 * series axis maps from their series, and redraw through the subclass hook compute. drawComponent
 * returns early when the component is hidden, the input is unconnected or there is no field;
 * otherwise it calls compute when an update is pending or an aspect-ratio condition holds.
 * _updateValueAxisMap and _updateSeriesAxisMap rebuild the output maps only when the input field
 * is dirty or their valid flags have been cleared. Removing series clears those flags, so the next
 * update rebuilds both maps. Picking methods map a scene node back to a series through its parent
 * node.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;

abstract public class ChartComponentBase extends ChartCellInfoBase implements ISimpleFieldDispatched, IChartComponent
{
	private FieldSourceProxy _inputField;
	private AttributeDataMap _seriesDefaultColorMap;
	private AxisMapSourceProxy _inputValueAxisMap;
	private ValueAxisMapSource _outputValueAxisMap;
	private SeriesAxisMapSource _outputSeriesAxisMap;
	private AttributeBoolean _autoLayout;
	private AttributeBoolean _uniformAxes;

	/**
	 * When true and the input field is not dirty, _updateValueAxisMap returns without rebuilding;
	 * freeAllSeries and removeSeries reset it to false.
	 */
	private boolean _validValueAxisMaps;
	private boolean _validSeriesAxisMaps;
	/**
	 * Starts true, so the first draw with a usable field always runs compute; drawComponent clears
	 * it unless compute throws.
	 */
	private boolean _drawUpdateNeeded;

	/**
	 * Stays null unless a subclass assigns it; updateCurrencyFormat does nothing while it is null,
	 * and BigDecimal value axis maps receive it as their format.
	 */
	protected CurrencyFormat _currencyFormat = null;

	abstract protected void compute(Context context, IField field);

	public ChartComponentBase(String name)
	    {
		super(name);
		// With uniformAxes true and autoLayout false by default, only a pending update triggers a
		// recompute after the first draw.
		_uniformAxes = new AttributeBoolean("uniformAxes", new Boolean(true));
		_autoLayout = new AttributeBoolean("autoLayout", new Boolean(false));

		_seriesDefaultColorMap = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);

		AttributeList attrList = getAttributeList();
		attrList.addAttribute(_autoLayout);
		attrList.addAttribute(_uniformAxes);
		attrList.addAttribute(_seriesDefaultColorMap);

		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_inputValueAxisMap = new AxisMapSourceProxy(this, "inputValueAxisMap");
		_addInputDataSource(_inputValueAxisMap);

		_outputValueAxisMap = new ValueAxisMapSource(this);
		_addOutputDataSource(_outputValueAxisMap);

		_outputSeriesAxisMap = new SeriesAxisMapSource(this);
		_addOutputDataSource(_outputSeriesAxisMap);

		_validValueAxisMaps = false;
		_validSeriesAxisMaps = false;
		_drawUpdateNeeded = true;

		// The dispatcher is installed after all input and output sources are registered.
		_setDispatcher(new SimpleFieldDispatcher(this));
	    }

	protected FieldSourceProxy _getInputField()
	    {
		return _inputField;
	    }

	protected AxisMapSourceProxy _getInputValueAxisMap()
	    {
		return _inputValueAxisMap;
	    }

	protected ValueAxisMapSource _getOutputValueAxisMap()
	    {
		return _outputValueAxisMap;
	    }

	protected SeriesAxisMapSource _getOutputSeriesAxisMap()
	    {
		return _outputSeriesAxisMap;
	    }

	protected AttributeDataMap _getSeriesDefaultColorMap()
	    {
		return _seriesDefaultColorMap;
	    }

	protected void setValidValueAxisMaps(boolean valid)
	    {
		_validValueAxisMaps = valid;
	    }

	protected boolean getValidValueAxisMaps()
	    {
		return _validValueAxisMaps;
	    }

	protected void setValidSeriesAxisMaps(boolean valid)
	    {
		_validSeriesAxisMaps = valid;
	    }

	protected boolean getValidSeriesAxisMaps()
	    {
		return _validSeriesAxisMaps;
	    }

	/**
	 * Subclasses set this to true to make the next drawComponent call run compute.
	 */
	protected void setDrawUpdateNeeded(boolean needed)
	    {
		_drawUpdateNeeded = needed;
	    }

	protected AttributeBoolean _getAutoLayout()
	    {
		return _autoLayout;
	    }

	protected AttributeBoolean _getUniformAxes()
	    {
		return _uniformAxes;
	    }

	public synchronized void drawComponent(Context context)
	    {
		if (!getVisible())
		    {
			return;
		    }

		if (!_inputField.isConnected())
		    {
			return;
		    }

		IField field = _inputField.getSource().getField();

		if (field == null)
		    {
			return;
		    }

		// compute runs when an update is pending, or when autoLayout and uniformAxes are both true
		// and the aspect ratio changed; with autoLayout true and uniformAxes false, a resize alone
		// does not recompute.
		boolean canDrawChart = false;
		boolean aspectRatioChanged = hasAspectRatioChanged();
		if (_drawUpdateNeeded)
		    {
			canDrawChart = true;
		    }
		else
		    {
			if (_autoLayout.getValue())
			    {
				if (_uniformAxes.getValue())
				    {
					canDrawChart = aspectRatioChanged;
				    }
			    }
		    }

		if (canDrawChart)
		    {
			// Restore axis as indicated by flag _uniformAxes.
			if (_uniformAxes.getValue())
			    restoreOriginalAspectRatio();
			else
			    keepCurrentAspectRatio();

			// do any processing specific to the subclasses
			try
			    {
				// Subclass failures are swallowed; returning here skips the reset below, so the
				// pending update stays set and the next draw retries.
				compute(context, field);
			    }
			catch (Error e)
			    {
				return;
			    }
			catch (ComponentException ce)
			    {
				return;
			    }
		    }
		// Also reached when nothing was computed, which consumes the pending-update request.
		_drawUpdateNeeded = false;
	    }

	/**
	* Update the valueAxisMap. If an input value axis map is connected it is
	* passed through, otherwise the map is built to span the extents of all series.
	*/
	protected void _updateValueAxisMap()
	    {
		if (!_inputField.isConnected())
		    {
			return;
		    }

		// early out if we are connected, not dirty and have valid axis maps
		if (!_inputField.isDirty() && _validValueAxisMaps) return;

		// A connected input map is passed through unchanged and the series extents are not
		// scanned.
		if (_inputValueAxisMap.isConnected())
		    {
			IAxisMap map = _inputValueAxisMap.getSource().getAxisMap();
			_outputValueAxisMap.setAxisMap(map);
			_validValueAxisMaps = true;
		    }
		else
		    {
			try
			    {
				float minValue = 0.0f;
				float maxValue = 0.0f;
				// Only the first series decides whether the map is built from BigDecimal or float
				// values.
				Object extentsType = java.lang.Float.TYPE;

				// The map is cleared first, so an Error thrown while scanning leaves the output
				// map null and the valid flag unchanged.
				_outputValueAxisMap.setAxisMap(null);

				IField field = _inputField.getSource().getField();
				if (field != null)
				    {
					int numSeries = _vecSeries.size();
					// Running minimum and maximum over all series, e.g. extents [2, 5] and [-1, 3]
					// give [-1, 5]; with no series both stay 0 and the map spans [0, 0].
					for (int i = 0; i < numSeries; i++)
					    {
						ChartSeriesBase series = (ChartSeriesBase)_vecSeries.elementAt(i);

						// extents must be done with respect to valid field
						series.validate(field);

						ArrayFloat extents = series.getExtents(field);
						if (i == 0)
						    {
							extentsType = series.getExtentsType(field);
							minValue = extents.getValue(0);
							maxValue = extents.getValue(1);
						    }
						else
						    {
							if (extents.getValue(0) < minValue) minValue = extents.getValue(0);
							if (extents.getValue(1) > maxValue) maxValue = extents.getValue(1);
						    }
					    }
					// The BigDecimal Class is looked up once, cached in bigDecimalClass, and
					// compared by identity with the extents type.
					if (extentsType == (bigDecimalClass == null
					        ? (bigDecimalClass = classForName("java.math.BigDecimal"))
					        : bigDecimalClass))
					    {
						// The BigDecimal values are built from the float minimum and maximum, so
						// they carry the float's binary value; the same array is passed as both
						// range arguments.
						ArrayBigDecimal arrFloat = new ArrayBigDecimal(new Dimensions(2));
						arrFloat.setValue(0, new BigDecimal(minValue));
						arrFloat.setValue(1, new BigDecimal(maxValue));
						_outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(arrFloat, arrFloat, _currencyFormat));
					    }
					else
					    {
						ArrayFloat arrFloat = new ArrayFloat(new Dimensions(2));
						arrFloat.setValue(0, minValue);
						arrFloat.setValue(1, maxValue);
						_outputValueAxisMap.setAxisMap(new LinearAxisMapImpl(arrFloat, arrFloat));
					    }
					_validValueAxisMaps = true;
				    }
			    }
			catch (Error e)
			    {
				return;
			    }
		    }
	    }

	/**
	 * Builds a discrete series axis map, with one label and coordinate per series, only when the
	 * field is one-dimensional and has at least one series; otherwise the output map is left null.
	 */
	protected void _updateSeriesAxisMap()
	    {
		if (!_inputField.isConnected())
		    {
			return;
		    }

		// early out if we are connected, not dirty and have valid axis maps
		if (!_inputField.isDirty() && _validSeriesAxisMaps) return;

		try
		    {
			_outputSeriesAxisMap.setAxisMap(null);
			IField inField = _inputField.getSource().getField();
			if (inField != null)
			    {
				// updateFieldInfo throws an Error when the field has no mesh, which the catch
				// below turns into a silent return.
				updateFieldInfo(inField);

				if (getNumDims() == 1)
				    {
					int numSeries = _vecSeries.size();

					if (numSeries > 0)
					    {
						ArrayFloat coordinates = new ArrayFloat(new Dimensions(numSeries));
						ArrayString seriesNames = new ArrayString(new Dimensions(numSeries));

						for (int i = 0; i < numSeries; i++)
						    {
							// series coordinate along the depth axis, without the depth offset
							ChartSeriesBase series = (ChartSeriesBase)_vecSeries.elementAt(i);
							// The coordinate is the second component of the series cell's first
							// value minus the depth offset, e.g. 3.5 with an offset of 1.0 gives
							// 2.5.
							coordinates.setValue(i, getCellInfo(0, i).getValue(0).getValue(1) - (float)_getDepthOffset().getValue().doubleValue());

							// series text value
							seriesNames.setValue(i, series._getText().getValue());
						    }

						// The depth scale is forced to 1.0 so the half width is read unscaled,
						// then the original value is restored for later layout.
						double mdScale = _getDepthScale().getValue().doubleValue();
						_getDepthScale().setValue(new Double(1.0));
						float halfWidth = getCellInfo(0, 0, false).getValue(1).getValue(1);
						_getDepthScale().setValue(new Double(mdScale));

						DiscreteAxisMapImpl mapImpl = new DiscreteAxisMapImpl(seriesNames);
						// The padding is half the unscaled half width, e.g. 0.8 gives 0.4 on each
						// side.
						mapImpl.setCoordinatePadding(0.5f * halfWidth);
						mapImpl.setCoordinates(coordinates);
						_outputSeriesAxisMap.setAxisMap(mapImpl);
						_validSeriesAxisMaps = true;
					    }
				    }
			    }
		    }
		catch (Error e)
		    {
			return;
		    }
	    }

	/**
	 * Stores the field's mesh on this component and throws an Error when the mesh is null; the
	 * axis map updates in this class catch that Error.
	 */
	protected void updateFieldInfo(IField field)
	    {
		IMesh mesh = field.getMesh();
		if (mesh == null)
		    throw new Error("failed to get mesh");

		setMesh(mesh);
	    }

	/**
	* Get the series default color map and apply its colors
	*/
	protected void setSeriesColor(int seriesNum)
	    {
		// get the series default color map
		IDataMapSource cmapSrc = _seriesDefaultColorMap.getValue();

		// quit if we don't have any data
		if (_seriesDefaultColorMap.getSourceMode() == AttributeSourceModeEnum.UNSET || cmapSrc == null) return;

		// map the color
		IDataMap dataMap = cmapSrc.getDataMap();
		// Maps a one-element index array holding the series number; seriesNum must be a valid
		// index into _vecSeries, or elementAt throws.
		ArrayInt index = new ArrayInt(new Dimensions(1));
		index.setValue(0, seriesNum);
		IDataMap.Result result = dataMap.mapValues(index, null);
		ArrayColor mapColors = new ArrayColor(result.getArray());
		Color color = mapColors.getValue(0);

		// set new color
		ChartSeriesBase series = (ChartSeriesBase)_vecSeries.elementAt(seriesNum);
		// The single mapped color is applied to surface, line and point alike.
		series.setSurfaceColor(color);
		series.setLineColor(color);
		series.setPointColor(color);
	    }

	/**
	* Free all series
	*/
	protected void freeAllSeries()
	    {
		// free all series
		for (int i = 0; i < _vecSeries.size(); i++)
		    {
			((GroupSceneNode)_vecSeries.elementAt(i)).removeAllChildren();
		    }
		// Each series node's children are removed before the series list is emptied.
		_vecSeries.removeAllElements();

		// detach all child nodes
		removeAllChildren();

		// request an update
		sendUpdateNeeded();

		// force axis maps to be recomputed
		_validValueAxisMaps = false;
		_validSeriesAxisMaps = false;
	    }

	/**
	* Free the specified series
	*/
	protected void removeSeries(int seriesIndex)
	    {
		// free series
		if (seriesIndex >= 0 && seriesIndex < _vecSeries.size())
		    {
			// An out-of-range index removes nothing, but the flags are still cleared and an update
			// is still requested.
			ChartSeriesBase groupSeries = (ChartSeriesBase)_vecSeries.elementAt(seriesIndex);
			_vecSeries.removeElementAt(seriesIndex);

			// detach the series node
			removeChild(groupSeries);
		    }

		// force axis maps to be recomputed
		_validValueAxisMaps = false;
		_validSeriesAxisMaps = false;

		// request an update
		sendUpdateNeeded();
	    }

	/**
	* Get the index of the picked entry within the picked series
	*/
	protected int getPickedEntryIndex(ISceneNode sceneNode, int primIndex, int primType)
	    {
		// make sure we have a valid scene node
		int seriesIndex = getPickedSeriesIndex(sceneNode);

		// get series specific info
		ChartSeriesBase series = (ChartSeriesBase)_vecSeries.elementAt(seriesIndex);
		// getPickedSeriesIndex throws an Error when the node does not belong to a series, so this
		// method does too.
		return series.getPickedEntryIndex(sceneNode, primIndex, primType);
	    }

	/**
	* Build the marker selection list for an entry of the given series
	*/
	protected ISelectionList getMarkerSelectionList(ChartSeriesBase series, int entryIndex)
	    {
		SelectionList selList = new SelectionList();
		series.getMarkerSelectionList(entryIndex, selList);
		return selList;
	    }

	/**
	* Figure out what series was picked
	*/
	protected int getPickedSeriesIndex(ISceneNode sceneNode)
	    {
		// make sure we have a valid scene node
		if (sceneNode == null)
		    {
			throw new Error("the specified scenenode was null");
		    }

		// Only the direct parent is compared, so the picked node must be an immediate child of a
		// series node.
		IGroupSceneNode curNode = sceneNode.getParentSceneNode();
		if (curNode == null)
		    {
			throw new Error("the specified scene node is not part of this component's scene tree");
		    }

		for (int i = 0; i < _vecSeries.size(); i++)
		    {
			if (curNode == (ISceneNode)_vecSeries.elementAt(i))
			    {
				return i;
			    }
		    }
		throw new Error("the specified scene node is not part of this component's scene tree");
	    }

	/**
	* Updates the _currencyFormat
	*/
	protected void updateCurrencyFormat()
	    {
		// Copies the currency format from a connected input axis map, trying linear, binned, log
		// and discrete map types in that order; with no connected map or another map type, the
		// format is left unchanged.
		if (_currencyFormat != null)
		    {
			IAxisMap axisMap = null;
			if (_inputValueAxisMap.isConnected())
			    axisMap = _inputValueAxisMap.getSource().getAxisMap();

			if (axisMap instanceof ILinearAxisMapInfo)
			    {
				_currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)axisMap).getCurrencyFormat());
			    }
			else if (axisMap instanceof IBinnedAxisMapInfo)
			    {
				_currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)axisMap).getCurrencyFormat());
			    }
			else if (axisMap instanceof ILogAxisMapInfo)
			    {
				_currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)axisMap).getCurrencyFormat());
			    }
			else if (axisMap instanceof IDiscreteAxisMapInfo)
			    {
				_currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)axisMap).getCurrencyFormat());
			    }
		    }
	    }

	/**
	 * Filled on first use by _updateValueAxisMap.
	 */
	static Class bigDecimalClass;

	static Class classForName(String className)
	    {
		try
		    {
			return Class.forName(className);
		    }
		catch (ClassNotFoundException e)
		    {
			// Turns the checked lookup failure into an unchecked error.
			throw new NoClassDefFoundError(e.getMessage());
		    }
	    }
}
