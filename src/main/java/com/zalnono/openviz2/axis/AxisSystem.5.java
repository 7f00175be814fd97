package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;

/**
 * Scene node that keeps the per-axis attributes for scale placement, tick lines, orientation,
 * colour maps and axis maps, and exposes the X, Y and Z axis groups. In every per-axis array,
 * index 0 is X, 1 is Y and 2 is Z.
 */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched,
	ComponentExceptionListener, IAxisSystem, IAxisComponent, IAxis {

	private I2DAxisSystem		_twoD;
	private I3DAxisSystem		_threeD;

	private IScales				_xScales;
	private IScales				_yScales;
	private IScales				_zScales;

	private ITickLines			_xTickLines;
	private ITickLines			_yTickLines;
	private ITickLines			_zTickLines;

	private IXScales			_xScales2D;
	private IYScales			_yScales2D;

	/* Group nodes of the X, Y and Z axes */
	private GroupSceneNode []			_groupNode = new GroupSceneNode[3];	
	/**
	 * Uses the same X, Y, Z indexing as _groupNode, as the getters below show.
	 */
	private NumericAxisGroup []			_numericAxisGroup = new NumericAxisGroup[3];
	private DiscreteAxisGroup []		_discreteAxisGroup = new DiscreteAxisGroup[3];
	private DateTimeAxisGroup []		_dateTimeAxisGroup = new DateTimeAxisGroup[3];

	protected AttributeBoolean				_autoLayout;	
	protected AttributeEnum					_axisDimension;
		
	protected AxisMapSourceProxy			_xAxisMap;
	protected AxisMapSourceProxy			_yAxisMap;
	protected AxisMapSourceProxy			_zAxisMap;

	protected AttributeEnum					_xOrientation;
	protected AttributeEnum					_yOrientation;
	protected AttributeEnum					_zOrientation;
	
	protected AttributeEnum					_visibleXScale;
	protected AttributeEnum					_visibleYScale;
	protected AttributeEnum					_visibleZScale;
	protected AttributeEnum					_hiddenXScale;
	protected AttributeEnum					_hiddenYScale;
	protected AttributeEnum					_hiddenZScale;
	protected AttributeEnum					_blockingXScale;
	protected AttributeEnum					_blockingYScale;
	protected AttributeEnum					_blockingZScale;
	protected AttributeEnum					_topLeftXScale;
	protected AttributeEnum					_topLeftYScale;
	protected AttributeEnum					_topLeftZScale;
	protected AttributeEnum					_topRightXScale;
	protected AttributeEnum					_topRightYScale;
	protected AttributeEnum					_topRightZScale;
	protected AttributeEnum					_topFrontXScale;
	protected AttributeEnum					_topFrontYScale;
	protected AttributeEnum					_topFrontZScale;
	protected AttributeEnum					_topBackXScale;
	protected AttributeEnum					_topBackYScale;
	protected AttributeEnum					_topBackZScale;
	protected AttributeEnum					_bottomLeftXScale;
	protected AttributeEnum					_bottomLeftYScale;
	protected AttributeEnum					_bottomLeftZScale;
	protected AttributeEnum					_bottomRightXScale;
	protected AttributeEnum					_bottomRightYScale;
	protected AttributeEnum					_bottomRightZScale;
	protected AttributeEnum					_bottomFrontXScale;
	protected AttributeEnum					_bottomFrontYScale;
	protected AttributeEnum					_bottomFrontZScale;
	protected AttributeEnum					_bottomBackXScale;
	protected AttributeEnum					_bottomBackYScale;
	protected AttributeEnum					_bottomBackZScale;
	protected AttributeEnum					_frontLeftXScale;
	protected AttributeEnum					_frontLeftYScale;
	protected AttributeEnum					_frontLeftZScale;
	protected AttributeEnum					_frontRightXScale;
	protected AttributeEnum					_frontRightYScale;
	protected AttributeEnum					_frontRightZScale;
	protected AttributeEnum					_leftBackXScale;
	protected AttributeEnum					_leftBackYScale;
	protected AttributeEnum					_leftBackZScale;
	protected AttributeEnum					_rightBackXScale;
	protected AttributeEnum					_rightBackYScale;
	protected AttributeEnum					_rightBackZScale;

	protected AttributeEnum					_behindXTickLine;
	protected AttributeEnum					_behindYTickLine;
	protected AttributeEnum					_behindZTickLine;
	protected AttributeEnum					_blockingXTickLine;
	protected AttributeEnum					_blockingYTickLine;
	protected AttributeEnum					_blockingZTickLine;
	protected AttributeEnum					_leftXTickLine;
	protected AttributeEnum					_leftYTickLine;
	protected AttributeEnum					_leftZTickLine;
	protected AttributeEnum					_rightXTickLine;
	protected AttributeEnum					_rightYTickLine;
	protected AttributeEnum					_rightZTickLine;
	protected AttributeEnum					_topXTickLine;
	protected AttributeEnum					_topYTickLine;
	protected AttributeEnum					_topZTickLine;
	protected AttributeEnum					_bottomXTickLine;
	protected AttributeEnum					_bottomYTickLine;
	protected AttributeEnum					_bottomZTickLine;
	protected AttributeEnum					_frontXTickLine;
	protected AttributeEnum					_frontYTickLine;
	protected AttributeEnum					_frontZTickLine;
	protected AttributeEnum					_backXTickLine;
	protected AttributeEnum					_backYTickLine;
	protected AttributeEnum					_backZTickLine;

	protected AttributeEnum					_bottomXScale;
	protected AttributeEnum					_topXScale;
	protected AttributeEnum					_leftXScale;
	protected AttributeEnum					_rightXScale;
	protected AttributeEnum					_bottomYScale;
	protected AttributeEnum					_topYScale;
	protected AttributeEnum					_leftYScale;
	protected AttributeEnum					_rightYScale;

	/**
	 * This setter and the ones below return early only when the value is equal and already
	 * SET_BY_USER. An equal value that was not set locally is still written through setValue(),
	 * and an update is sent.
	 */
	final void setTopXScale(AxisElementStatusEnum alas) {
		if(getTopXScale()==alas&&_topXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_topXScale.setValue(alas);
		sendUpdateNeeded();
	}

   	final AxisElementStatusEnum getBottomXScale() {
		return (AxisElementStatusEnum)_bottomXScale.getValue();
	}

	final void setBottomXScale(AxisElementStatusEnum alas) {
		if(getBottomXScale()==alas&&_bottomXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_bottomXScale.setValue(alas);
		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftXScale() {
		return (AxisElementStatusEnum)_leftXScale.getValue();
	}

	final void setLeftXScale(AxisElementStatusEnum alas) {
		if(getLeftXScale()==alas&&_leftXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_leftXScale.setValue(alas);
		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightXScale() {
		return (AxisElementStatusEnum)_rightXScale.getValue();
	}

	final void setRightXScale(AxisElementStatusEnum alas) {
		if(getRightXScale()==alas&&_rightXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_rightXScale.setValue(alas);
		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getTopYScale() {
		return (AxisElementStatusEnum)_topYScale.getValue();
	}

	final void setTopYScale(AxisElementStatusEnum alas) {
		if(getTopYScale()==alas&&_topYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_topYScale.setValue(alas);
		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getBottomYScale() {
		return (AxisElementStatusEnum)_bottomYScale.getValue();
	}

	final void setBottomYScale(AxisElementStatusEnum alas) {
		if(getBottomYScale()==alas&&_bottomYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_bottomYScale.setValue(alas);
		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getLeftYScale() {
		return (AxisElementStatusEnum)_leftYScale.getValue();
	}

	final void setLeftYScale(AxisElementStatusEnum alas) {
		if(getLeftYScale()==alas&&_leftYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_leftYScale.setValue(alas);
		sendUpdateNeeded();
	}

	final AxisElementStatusEnum getRightYScale() {
		return (AxisElementStatusEnum)_rightYScale.getValue();
	}

	final void setRightYScale(AxisElementStatusEnum alas) {
		if(getRightYScale()==alas&&_rightYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_rightYScale.setValue(alas);
		sendUpdateNeeded();
	}

	public String getReleaseInfo() { return "OV242/46389"; }

	public synchronized I2DAxisSystem getTwoD() {
		return _twoD;
	}

	public synchronized I3DAxisSystem getThreeD() {
		return _threeD;
	}

	final IScales getXScales() {
		return _xScales;
	}

	final IScales getYScales() {
		return _yScales;
	}

	final IScales getZScales() {
		return _zScales;
	}

	final ITickLines getXTickLines() {
		return _xTickLines;
	}

	final ITickLines getYTickLines() {
		return _yTickLines;
	}

	final ITickLines getZTickLines() {
		return _zTickLines;
	}

	final IXScales getXScales2D() {
		return _xScales2D;
	}

	final IYScales getYScales2D() {
		return _yScales2D;
	}

	/**
	 * createAxes() runs before the slot is read. The typed numeric, discrete and date-time getters
	 * read their arrays without that call.
	 */
	final IGroupSceneNode getXAxisGroup() {
		createAxes();
		return _groupNode[0];
	}

	final INumericAxisGroup getXNumericAxisGroup() {
		return _numericAxisGroup[0];
	}

	final IDiscreteAxisGroup getXDiscreteAxisGroup() {
		return _discreteAxisGroup[0];
	}

	final IDateTimeAxisGroup getXDateTimeAxisGroup() {
		return _dateTimeAxisGroup[0];
	}

	final IGroupSceneNode getYAxisGroup() {
		createAxes();
		return _groupNode[1];
	}

	final INumericAxisGroup getYNumericAxisGroup() {
		return _numericAxisGroup[1];
	}

	final IDiscreteAxisGroup getYDiscreteAxisGroup() {
		return _discreteAxisGroup[1];
	}

	final IDateTimeAxisGroup getYDateTimeAxisGroup() {
		return _dateTimeAxisGroup[1];
	}

	final IGroupSceneNode getZAxisGroup() {
		createAxes();
		return _groupNode[2];
	}

	final INumericAxisGroup getZNumericAxisGroup() {
		return _numericAxisGroup[2];
	}

	final IDiscreteAxisGroup getZDiscreteAxisGroup() {
		return _discreteAxisGroup[2];
	}

	final IDateTimeAxisGroup getZDateTimeAxisGroup() {
		return _dateTimeAxisGroup[2];
	}

	/**
	 * instanceof is false for null, so a null enumerator throws IllegalArgumentException rather
	 * than NullPointerException. ALL resets VISIBLE through RIGHT_BACK; any other value resets
	 * only its own entry. Any ae other than X or Y, including null, selects the Z attributes.
	 */
	final void resetProperty(AxisEnum ae,ScalesPropertyEnum spe) {
		if(spe instanceof ScalesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// Indexing by i-base requires the values from VISIBLE to RIGHT_BACK to be consecutive and
		// in the same order as the arrays. For example, were VISIBLE 5, TOP_LEFT would have to be
		// 8 to reach attributes[3].
		int low = spe==ScalesPropertyEnum.ALL?ScalesPropertyEnum.VISIBLE.getValue():spe.getValue();
		int high = spe==ScalesPropertyEnum.ALL?ScalesPropertyEnum.RIGHT_BACK.getValue():spe.getValue();
		int base = ScalesPropertyEnum.VISIBLE.getValue();
		boolean b = false;
		if(ae==AxisEnum.X) {
			final IAttribute [] attributes = new IAttribute[]{
				_visibleXScale,_hiddenXScale,_blockingXScale,
				_topLeftXScale,_topRightXScale,_topFrontXScale,_topBackXScale,
				_bottomLeftXScale,_bottomRightXScale,_bottomFrontXScale,_bottomBackXScale,
				_frontLeftXScale,_frontRightXScale,
				_leftBackXScale,_rightBackXScale
				};
			for(int i=low;i<=high;i++) {
				// && binds tighter than ?:, so this reads (!b && notUser) ? false : true. Once b
				// is true it stays true. For modes default, user, default the result is false,
				// true, true. The mode is read before resetValue() so that b reflects the state
				// prior to the reset.
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else
		if(ae==AxisEnum.Y) {
			final IAttribute [] attributes = new IAttribute[]{
				_visibleYScale,_hiddenYScale,_blockingYScale,
				_topLeftYScale,_topRightYScale,_topFrontYScale,_topBackYScale,
				_bottomLeftYScale,_bottomRightYScale,_bottomFrontYScale,_bottomBackYScale,
				_frontLeftYScale,_frontRightYScale,
				_leftBackYScale,_rightBackYScale
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else {
			final IAttribute [] attributes = new IAttribute[]{
				_visibleZScale,_hiddenZScale,_blockingZScale,
				_topLeftZScale,_topRightZScale,_topFrontZScale,_topBackZScale,
				_bottomLeftZScale,_bottomRightZScale,_bottomFrontZScale,_bottomBackZScale,
				_frontLeftZScale,_frontRightZScale,
				_leftBackZScale,_rightBackZScale
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		}
		// An update is sent only if at least one reset attribute had been set by the user.
		// Resetting attributes that were never set locally sends nothing.
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(AxisEnum ae,TickLinesPropertyEnum tlpe) {
		if(tlpe instanceof TickLinesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// ALL spans BEHIND through BACK, eight entries. These must be consecutive and follow the
		// order behind, blocking, left, right, top, bottom, front, back.
		int low = tlpe==TickLinesPropertyEnum.ALL?TickLinesPropertyEnum.BEHIND.getValue():tlpe.getValue();
		int high = tlpe==TickLinesPropertyEnum.ALL?TickLinesPropertyEnum.BACK.getValue():tlpe.getValue();
		int base = TickLinesPropertyEnum.BEHIND.getValue();
		boolean b = false;

		// As with scales, any ae other than X or Y, including null, falls through to the Z tick
		// lines.
		if(ae==AxisEnum.X) {
			final IAttribute [] attributes = new IAttribute[]{
					_behindXTickLine,_blockingXTickLine,_leftXTickLine,_rightXTickLine,_topXTickLine,_bottomXTickLine,_frontXTickLine,_backXTickLine
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else
		if(ae==AxisEnum.Y) {
			final IAttribute [] attributes = new IAttribute[]{
					_behindYTickLine,_blockingYTickLine,_leftYTickLine,_rightYTickLine,_topYTickLine,_bottomYTickLine,_frontYTickLine,_backYTickLine
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else {
			final IAttribute [] attributes = new IAttribute[]{
					_behindZTickLine,_blockingZTickLine,_leftZTickLine,_rightZTickLine,_topZTickLine,_bottomZTickLine,_frontZTickLine,_backZTickLine
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(XScalesPropertyEnum xspe) {
		if(xspe instanceof XScalesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// The X scale order is BOTTOM, TOP, LEFT, RIGHT, and the enum values must follow it for
		// i-base to index correctly.
		int low = xspe==XScalesPropertyEnum.ALL?XScalesPropertyEnum.BOTTOM.getValue():xspe.getValue();
		int high = xspe==XScalesPropertyEnum.ALL?XScalesPropertyEnum.RIGHT.getValue():xspe.getValue();
		int base = XScalesPropertyEnum.BOTTOM.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_bottomXScale,_topXScale,_leftXScale,_rightXScale
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(YScalesPropertyEnum yspe) {
		if(yspe instanceof YScalesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// The Y order is LEFT, RIGHT, BOTTOM, TOP, which differs from the X order. ALL therefore
		// spans LEFT through TOP.
		int low = yspe==YScalesPropertyEnum.ALL?YScalesPropertyEnum.LEFT.getValue():yspe.getValue();
		int high = yspe==YScalesPropertyEnum.ALL?YScalesPropertyEnum.TOP.getValue():yspe.getValue();
		int base = YScalesPropertyEnum.LEFT.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_leftYScale,_rightYScale,_bottomYScale,_topYScale
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(TwoDAxisSystemPropertyEnum tdaspe) {
		if(tdaspe instanceof TwoDAxisSystemPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// X_TICKLINES and Y_TICKLINES reset only the behind tick-line attributes of X and Y, not
		// the other tick-line positions.
		int low = tdaspe==TwoDAxisSystemPropertyEnum.ALL?TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue():tdaspe.getValue();
		int high = tdaspe==TwoDAxisSystemPropertyEnum.ALL?TwoDAxisSystemPropertyEnum.Y_TICKLINES.getValue():tdaspe.getValue();
		int base = TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_behindXTickLine,_behindYTickLine
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(ThreeDAxisSystemPropertyEnum tdaspe) {
		if(tdaspe instanceof ThreeDAxisSystemPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// X_ORIENTATION through Z_ORIENTATION must be consecutive to line up with the three
		// orientation attributes.
		int low = tdaspe==ThreeDAxisSystemPropertyEnum.ALL?ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue():tdaspe.getValue();
		int high = tdaspe==ThreeDAxisSystemPropertyEnum.ALL?ThreeDAxisSystemPropertyEnum.Z_ORIENTATION.getValue():tdaspe.getValue();
		int base = ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_xOrientation,_yOrientation,_zOrientation
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	/**
	 * This public overload is synchronized; the package-private overloads above are not.
	 */
	public final synchronized void resetProperty(AxisSystemPropertyEnum aspe) {
		if(aspe instanceof AxisSystemPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		int low = aspe==AxisSystemPropertyEnum.ALL?AxisSystemPropertyEnum.AUTO_LAYOUT.getValue():aspe.getValue();
		// ALL spans AUTO_LAYOUT through Z_COLOR_MAP, nine slots. The three axis-map values must
		// fall on the null positions, indices 3 to 5 from base.
		int high = aspe==AxisSystemPropertyEnum.ALL?AxisSystemPropertyEnum.Z_COLOR_MAP.getValue():aspe.getValue();
		int base = AxisSystemPropertyEnum.AUTO_LAYOUT.getValue();
		boolean b = false;
		// null entries stand for the axis maps, which are reset by detaching their source
		final IAttribute [] attributes = new IAttribute[]{
				_autoLayout,_axisDimension,_axisScope,
				null,null,null,
				_xColorMap,_yColorMap,_zColorMap
			};
		for(int i=low;i<=high;i++) {
			if(attributes[i-base]!=null) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
			else {
				// Clearing an axis-map source leaves b untouched. A reset that covers only axis
				// maps therefore sends no update from this method.
				if(i==AxisSystemPropertyEnum.X_AXIS_MAP.getValue())
					_xAxisMap.setSource(null);
				else
				if(i==AxisSystemPropertyEnum.Y_AXIS_MAP.getValue())
					_yAxisMap.setSource(null);
				else
				if(i==AxisSystemPropertyEnum.Z_AXIS_MAP.getValue())
					_zAxisMap.setSource(null);
			}
		}
		if(b==true) sendUpdateNeeded();
	}

}
