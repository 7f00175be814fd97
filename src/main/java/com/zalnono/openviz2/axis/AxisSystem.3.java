package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;

/**
 * Scene-node component for an axis system. Settings kept as attributes of this node request an
 * update when they change. Element objects and text settings are forwarded to the AxisGroup.
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener,
        IAxisSystem, IAxisComponent, IAxis {
	/**
	 * Target of the element getters and of the forwarded layout and text settings.
	 */
	private AxisGroup _axisGroup;

	/**
	 * Each attribute field pairs a value with a local source mode. The setters read that mode to
	 * tell a user-set value from one that only happens to match.
	 */
	protected AttributeBoolean _autoLayout;

	protected AttributeEnum _axisDimension;

	/**
	 * One colour-map attribute per axis. Each is set and compared independently.
	 */
	protected AttributeDataMap _xColorMap;

	protected AttributeDataMap _yColorMap;

	protected AttributeDataMap _zColorMap;

	/**
	 * One orientation attribute per axis. setOrientation writes all three, while getOrientation
	 * reads only X.
	 */
	protected AttributeEnum _xOrientation;

	protected AttributeEnum _yOrientation;

	protected AttributeEnum _zOrientation;

	/**
	 * Status attributes are named by view position and axis. Each holds an AxisElementStatusEnum
	 * read and written by the package-private accessors below.
	 */
	protected AttributeEnum _visibleXScale;

	protected AttributeEnum _visibleYScale;

	protected AttributeEnum _visibleZScale;

	protected AttributeEnum _hiddenXScale;

	protected AttributeEnum _hiddenYScale;

	protected AttributeEnum _hiddenZScale;

	protected AttributeEnum _blockingXScale;

	protected AttributeEnum _blockingYScale;

	protected AttributeEnum _blockingZScale;

	protected AttributeEnum _topLeftXScale;

	protected AttributeEnum _topLeftYScale;

	protected AttributeEnum _topLeftZScale;

	protected AttributeEnum _topRightXScale;

	protected AttributeEnum _topRightYScale;

	protected AttributeEnum _topRightZScale;

	protected AttributeEnum _topFrontXScale;

	protected AttributeEnum _topFrontYScale;

	protected AttributeEnum _topFrontZScale;

	protected AttributeEnum _topBackXScale;

	protected AttributeEnum _topBackYScale;

	protected AttributeEnum _topBackZScale;

	protected AttributeEnum _bottomLeftXScale;

	protected AttributeEnum _bottomLeftYScale;

	protected AttributeEnum _bottomLeftZScale;

	protected AttributeEnum _bottomRightXScale;

	protected AttributeEnum _bottomRightYScale;

	protected AttributeEnum _bottomRightZScale;

	protected AttributeEnum _bottomFrontXScale;

	protected AttributeEnum _bottomFrontYScale;

	protected AttributeEnum _axisScope;

	/**
	 * Element accessors return whatever the group returns and keep no reference of their own. A
	 * null _axisGroup makes every forwarding method throw NullPointerException.
	 */
	public final synchronized IAxle getAxle() {
		return _axisGroup.getAxle();
	}

	public final synchronized IMajorTickMarks getMajorTickMarks() {
		return _axisGroup.getMajorTickMarks();
	}

	public final synchronized IMinorTickMarks getMinorTickMarks() {
		return _axisGroup.getMinorTickMarks();
	}

	public final synchronized IAxisLabels getLabels() {
		return _axisGroup.getLabels();
	}

	public final synchronized IAxisUnit getUnit() {
		return _axisGroup.getUnit();
	}

	public final synchronized IAxisText getText() {
		return _axisGroup.getText();
	}

	public final synchronized IMajorTickLines getMajorTickLines() {
		return _axisGroup.getMajorTickLines();
	}

	public final synchronized IMinorTickLines getMinorTickLines() {
		return _axisGroup.getMinorTickLines();
	}

	public final synchronized boolean getAutoLayout() {
		return _autoLayout.getValue();
	}

	public final synchronized void setAutoLayout(boolean value) {
		// The early return needs both conditions. A value equal to the current one still goes
		// through setValue and sendUpdateNeeded when the attribute's local source mode is not
		// SET_BY_USER, so passing the current value is not always a no-op.
		if (getAutoLayout() == value
		        && _autoLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		// The primitive is boxed into a new Boolean before it is stored.
		_autoLayout.setValue(new Boolean(value));

		// Every accepted change requests an update for this node. The early-return path sends
		// none.
		sendUpdateNeeded();
	}

	/**
	 * The cast throws ClassCastException if the attribute holds a value of another type. The same
	 * holds for every enum getter below.
	 */
	public final synchronized AxisScopeEnum getAxisScope() {
		return (AxisScopeEnum) _axisScope.getValue();
	}

	public final synchronized void setAxisScope(AxisScopeEnum value) {
		// Enum constants are compared by identity, which is exact for enum types.
		if (getAxisScope() == value
		        && _axisScope.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_axisScope.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized AxisDimensionEnum getAxisDimension() {
		return (AxisDimensionEnum) _axisDimension.getValue();
	}

	/**
	 * Same skip rule as the other setters. An equal dimension that is not user-set is still stored
	 * and still requests an update.
	 */
	public final synchronized void setAxisDimension(AxisDimensionEnum value) {
		if (getAxisDimension() == value
		        && _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_axisDimension.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getXColorMap() {
		return _xColorMap.getValue();
	}

	public final synchronized void setXColorMap(IDataMapSource value) {
		// The check compares references. A different IDataMapSource with equal content counts as a
		// change and triggers an update. Passing null when the current value is also null and
		// user-set returns early.
		if (getXColorMap() == value
		        && _xColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_xColorMap.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getYColorMap() {
		return _yColorMap.getValue();
	}

	public final synchronized void setYColorMap(IDataMapSource value) {
		if (getYColorMap() == value
		        && _yColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_yColorMap.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getZColorMap() {
		return _zColorMap.getValue();
	}

	public final synchronized void setZColorMap(IDataMapSource value) {
		if (getZColorMap() == value
		        && _zColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_zColorMap.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Reports only the X orientation. After separate calls to setYOrientation or setZOrientation,
	 * the result need not match Y or Z.
	 */
	public final synchronized Axis3DOrientationEnum getOrientation() {
		return getXOrientation();
	}

	/**
	 * Sets X, Y and Z in turn, and each setter decides on its own whether to skip. One call can
	 * therefore send anywhere from zero to three update requests. The monitor held here is
	 * reentrant, so the synchronized setYOrientation called inside does not block.
	 */
	public final synchronized void setOrientation(Axis3DOrientationEnum value) {
		setXOrientation(value);
		setYOrientation(value);
		setZOrientation(value);
	}

	/**
	 * This setting and the others down to setMaximumFontSize live on the group, not in attributes
	 * of this node. Their setters here neither check a source mode nor call sendUpdateNeeded;
	 * whatever the group does on change is all that happens.
	 */
	public final synchronized AxisColorMapValueEnum getColorMapValue() {
		return _axisGroup.getColorMapValue();
	}

	public final synchronized void setColorMapValue(AxisColorMapValueEnum value) {
		_axisGroup.setColorMapValue(value);
	}

	public final synchronized AxisJustificationEnum getJustification() {
		return _axisGroup.getJustification();
	}

	public final synchronized void setJustification(AxisJustificationEnum value) {
		_axisGroup.setJustification(value);
	}

	public final synchronized AxisScaleResolutionEnum getScaleResolution() {
		return _axisGroup.getScaleResolution();
	}

	public final synchronized void setScaleResolution(AxisScaleResolutionEnum value) {
		_axisGroup.setScaleResolution(value);
	}

	public final synchronized TextModeEnum getTextMode() {
		return _axisGroup.getTextMode();
	}

	public final synchronized void setTextMode(TextModeEnum value) {
		_axisGroup.setTextMode(value);
	}

	public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode() {
		return _axisGroup.getBillboardTextSizeMode();
	}

	public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value) {
		_axisGroup.setBillboardTextSizeMode(value);
	}

	public final synchronized double getMinimumFontSize() {
		return _axisGroup.getMinimumFontSize();
	}

	/**
	 * No range check here. A minimum above the maximum is passed to the group unchanged.
	 */
	public final synchronized void setMinimumFontSize(double value) {
		_axisGroup.setMinimumFontSize(value);
	}

	public final synchronized double getMaximumFontSize() {
		return _axisGroup.getMaximumFontSize();
	}

	/**
	 * No range check here either. The group receives the value as given.
	 */
	public final synchronized void setMaximumFontSize(double value) {
		_axisGroup.setMaximumFontSize(value);
	}

	/**
	 * Package-private per-axis accessors follow the same rule as the public setters: skip only
	 * when the value is equal and user-set, otherwise store it and request an update.
	 */
	final Axis3DOrientationEnum getXOrientation() {
		return (Axis3DOrientationEnum) _xOrientation.getValue();
	}

	/**
	 * Reached from setOrientation with the monitor held. Direct calls from this package do not
	 * take the lock.
	 */
	final void setXOrientation(Axis3DOrientationEnum value) {
		if (getXOrientation() == value
		        && _xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_xOrientation.setValue(value);

		sendUpdateNeeded();
	}

	final Axis3DOrientationEnum getYOrientation() {
		return (Axis3DOrientationEnum) _yOrientation.getValue();
	}

	synchronized final void setYOrientation(Axis3DOrientationEnum value) {
		if (getYOrientation() == value
		        && _yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_yOrientation.setValue(value);

		sendUpdateNeeded();
	}

	synchronized final Axis3DOrientationEnum getZOrientation() {
		return (Axis3DOrientationEnum) _zOrientation.getValue();
	}

	final void setZOrientation(Axis3DOrientationEnum value) {
		if (getZOrientation() == value
		        && _zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_zOrientation.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Each scale status is its own attribute per axis and position, with its own source mode.
	 * Setting one never changes another.
	 */
	final AxisElementStatusEnum getVisibleXScale() {
		return (AxisElementStatusEnum) _visibleXScale.getValue();
	}

	final void setVisibleXScale(AxisElementStatusEnum value) {
		if (getVisibleXScale() == value
		        && _visibleXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_visibleXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getVisibleYScale() {
		return (AxisElementStatusEnum) _visibleYScale.getValue();
	}

	final void setVisibleYScale(AxisElementStatusEnum value) {
		if (getVisibleYScale() == value
		        && _visibleYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_visibleYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getVisibleZScale() {
		return (AxisElementStatusEnum) _visibleZScale.getValue();
	}

	final void setVisibleZScale(AxisElementStatusEnum value) {
		if (getVisibleZScale() == value
		        && _visibleZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_visibleZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getHiddenXScale() {
		return (AxisElementStatusEnum) _hiddenXScale.getValue();
	}

	final void setHiddenXScale(AxisElementStatusEnum value) {
		if (getHiddenXScale() == value
		        && _hiddenXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_hiddenXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getHiddenYScale() {
		return (AxisElementStatusEnum) _hiddenYScale.getValue();
	}

	final void setHiddenYScale(AxisElementStatusEnum value) {
		if (getHiddenYScale() == value
		        && _hiddenYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_hiddenYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getHiddenZScale() {
		return (AxisElementStatusEnum) _hiddenZScale.getValue();
	}

	final void setHiddenZScale(AxisElementStatusEnum value) {
		if (getHiddenZScale() == value
		        && _hiddenZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_hiddenZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBlockingXScale() {
		return (AxisElementStatusEnum) _blockingXScale.getValue();
	}

	final void setBlockingXScale(AxisElementStatusEnum value) {
		if (getBlockingXScale() == value
		        && _blockingXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_blockingXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBlockingYScale() {
		return (AxisElementStatusEnum) _blockingYScale.getValue();
	}

	final void setBlockingYScale(AxisElementStatusEnum value) {
		if (getBlockingYScale() == value
		        && _blockingYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_blockingYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBlockingZScale() {
		return (AxisElementStatusEnum) _blockingZScale.getValue();
	}

	final void setBlockingZScale(AxisElementStatusEnum value) {
		if (getBlockingZScale() == value
		        && _blockingZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_blockingZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopLeftXScale() {
		return (AxisElementStatusEnum) _topLeftXScale.getValue();
	}

	final void setTopLeftXScale(AxisElementStatusEnum value) {
		if (getTopLeftXScale() == value
		        && _topLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topLeftXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopLeftYScale() {
		return (AxisElementStatusEnum) _topLeftYScale.getValue();
	}

	final void setTopLeftYScale(AxisElementStatusEnum value) {
		if (getTopLeftYScale() == value
		        && _topLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topLeftYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopLeftZScale() {
		return (AxisElementStatusEnum) _topLeftZScale.getValue();
	}

	final void setTopLeftZScale(AxisElementStatusEnum value) {
		if (getTopLeftZScale() == value
		        && _topLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topLeftZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopRightXScale() {
		return (AxisElementStatusEnum) _topRightXScale.getValue();
	}

	final void setTopRightXScale(AxisElementStatusEnum value) {
		if (getTopRightXScale() == value
		        && _topRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topRightXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopRightYScale() {
		return (AxisElementStatusEnum) _topRightYScale.getValue();
	}

	final void setTopRightYScale(AxisElementStatusEnum value) {
		if (getTopRightYScale() == value
		        && _topRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topRightYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopRightZScale() {
		return (AxisElementStatusEnum) _topRightZScale.getValue();
	}

	final void setTopRightZScale(AxisElementStatusEnum value) {
		if (getTopRightZScale() == value
		        && _topRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topRightZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopFrontXScale() {
		return (AxisElementStatusEnum) _topFrontXScale.getValue();
	}

	final void setTopFrontXScale(AxisElementStatusEnum value) {
		if (getTopFrontXScale() == value
		        && _topFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topFrontXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopFrontYScale() {
		return (AxisElementStatusEnum) _topFrontYScale.getValue();
	}

	final void setTopFrontYScale(AxisElementStatusEnum value) {
		if (getTopFrontYScale() == value
		        && _topFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topFrontYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopFrontZScale() {
		return (AxisElementStatusEnum) _topFrontZScale.getValue();
	}

	final void setTopFrontZScale(AxisElementStatusEnum value) {
		if (getTopFrontZScale() == value
		        && _topFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topFrontZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopBackXScale() {
		return (AxisElementStatusEnum) _topBackXScale.getValue();
	}

	final void setTopBackXScale(AxisElementStatusEnum value) {
		if (getTopBackXScale() == value
		        && _topBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topBackXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopBackYScale() {
		return (AxisElementStatusEnum) _topBackYScale.getValue();
	}

	final void setTopBackYScale(AxisElementStatusEnum value) {
		if (getTopBackYScale() == value
		        && _topBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topBackYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopBackZScale() {
		return (AxisElementStatusEnum) _topBackZScale.getValue();
	}

	final void setTopBackZScale(AxisElementStatusEnum value) {
		if (getTopBackZScale() == value
		        && _topBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topBackZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomLeftXScale() {
		return (AxisElementStatusEnum) _bottomLeftXScale.getValue();
	}

	final void setBottomLeftXScale(AxisElementStatusEnum value) {
		if (getBottomLeftXScale() == value
		        && _bottomLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomLeftXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomLeftYScale() {
		return (AxisElementStatusEnum) _bottomLeftYScale.getValue();
	}

	final void setBottomLeftYScale(AxisElementStatusEnum value) {
		if (getBottomLeftYScale() == value
		        && _bottomLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomLeftYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomLeftZScale() {
		return (AxisElementStatusEnum) _bottomLeftZScale.getValue();
	}

	final void setBottomLeftZScale(AxisElementStatusEnum value) {
		if (getBottomLeftZScale() == value
		        && _bottomLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomLeftZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomRightXScale() {
		return (AxisElementStatusEnum) _bottomRightXScale.getValue();
	}

	final void setBottomRightXScale(AxisElementStatusEnum value) {
		if (getBottomRightXScale() == value
		        && _bottomRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomRightXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomRightYScale() {
		return (AxisElementStatusEnum) _bottomRightYScale.getValue();
	}

	final void setBottomRightYScale(AxisElementStatusEnum value) {
		if (getBottomRightYScale() == value
		        && _bottomRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomRightYScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomRightZScale() {
		return (AxisElementStatusEnum) _bottomRightZScale.getValue();
	}

	final void setBottomRightZScale(AxisElementStatusEnum value) {
		if (getBottomRightZScale() == value
		        && _bottomRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomRightZScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomFrontXScale() {
		return (AxisElementStatusEnum) _bottomFrontXScale.getValue();
	}

	final void setBottomFrontXScale(AxisElementStatusEnum value) {
		if (getBottomFrontXScale() == value
		        && _bottomFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomFrontXScale.setValue(value);

		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomFrontYScale() {
		return (AxisElementStatusEnum) _bottomFrontYScale.getValue();
	}

}
