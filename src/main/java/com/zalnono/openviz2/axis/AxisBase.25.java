package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * Abstract axis node holding the crossing, offset and label-position state shared by axes; the
 * methods here derive defaults from workbox limits and the axis plane.
 */
public abstract class AxisBase extends com.zalnono.openviz2.fw.base.ComponentSceneNode
	implements com.zalnono.openviz2.fw.base.IContextDispatched, com.zalnono.openviz2.fw.base.IAxisComponent
{

	/**
	 * Restores default unit and text positions from the computed X/Y positions, leaving any
	 * position that has a local value alone.
	 */
	protected void recoverUnitTextPosition() {

		// In 2D the X position always goes to the first slot and Y to the second, with no
		// dependence on the axis or plane.
		if (_axisDimension.getValue()==com.zalnono.openviz2.axis.AxisDimensionEnum.TWO_D) {

			// The copy is written with source mode UNSET, so it still counts as a default: a later
			// call can replace it, and a value set locally is never overwritten.
			if (_firstUnitPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_unitSpecified && _unitDataCount>0)
				_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			if (_secondUnitPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_unitSpecified && _unitDataCount>0)
				_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
											 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);			
			if (_firstTextPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_textSpecified && _textDataCount>0)
				_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);			
			if (_secondTextPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_textSpecified && _textDataCount>0)
				_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
											 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);			
			// The first cross position mirrors the current _cross value, so it reflects whatever
			// evaluateAxisCrossOffsets last stored there.
			if (_firstCrossPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				_firstCrossPosition.setValue(new Double(_cross.getValue().doubleValue()),
				 							 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
		} 
		else {

			// In 3D the first slot gets the X position when |_xPlane| matches the axis (1 for X, 2
			// for Y, 3 for any other axis) and the Y position otherwise. With no unit data it is
			// set to NaN rather than left stale.
			if (_unitFirstPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_unitSpecified && _unitDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_firstUnitPosition.setValue(new Double(Double.NaN),
				 								com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
			// The second slot takes the opposite coordinate to the first, so the pair is always
			// {X, Y} or {Y, X}, never the same value twice.
			if (_unitSecondPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_unitSpecified && _unitDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);							
						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_secondUnitPosition.setValue(new Double(Double.NaN),
				 								 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
			// Text positions follow the same plane and axis mapping as unit positions, including
			// the NaN default when there is no text data.
			if (_textFirstPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_textSpecified && _textDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_firstTextPosition.setValue(new Double(Double.NaN),
				 								com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
			if (_textSecondPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_textSpecified && _textDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);

						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_secondTextPosition.setValue(new Double(Double.NaN),
				 								 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
		}
	}


	/**
	 * Computes the parallel and perpendicular offsets, defaults _cross to the workbox edge, and
	 * then shifts _cross and, in 3D, _planeLevel. _cross must hold the unshifted crossing value on
	 * entry, because the shift is applied to its current value.
	 */
	protected void evaluateAxisCrossOffsets() {

		// Limits are read at 3-k (minimum) and 3+k (maximum), where k = 1 for X, 2 for Y and 3 for
		// Z. So the X extent is limits[4]-limits[2], the Y extent is limits[5]-limits[1], and the
		// Z extent is limits[6]-limits[0].
		double[] limits = getWorkboxLimits();
		double offset = 0;
		com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum firstCrossMode;
		com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum secondCrossMode;
		double parallelOffset;
		double perpendicularOffset;

		// source modes of the cross settings; the offset attributes are used when the cross attributes are unset
		if (_firstCross.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET)
			firstCrossMode = _parallelCrossOffset.getLocalSourceMode();
		else 
			firstCrossMode = _firstCross.getLocalSourceMode();
			
	
		if (_secondCross.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) 
			secondCrossMode = _perpendicularCrossOffset.getLocalSourceMode();
		
		else 
			secondCrossMode = _secondCross.getLocalSourceMode();
	

		//*************************************************************************
		// == CALCULATE FIRST CROSS OFFSET ==
		//*************************************************************************
		if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT) {

			// The percentage is taken of the extent of the crossing direction. An X-direction axis
			// uses the _yPlane extent, and any other direction uses the _xPlane extent. For
			// example, Y limits of 0..10 with an offset of 5 give 0.5.
			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X)
				offset = Math.abs(limits[3+Math.abs(_yPlane)]-limits[3-Math.abs(_yPlane)]);
			else
				offset = Math.abs(limits[3+Math.abs(_xPlane)]-limits[3-Math.abs(_xPlane)]);

			parallelOffset = offset * _parallelCrossOffset.getValue().doubleValue()/100.0;
		  } 
		else if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT || 
				 _parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX) {
		
			// WORKBOX units take the offset value as is, in workbox coordinates, without scaling.
			parallelOffset = _parallelCrossOffset.getValue().doubleValue();
		} 
		else {
			// Named-axis percentages use that axis's extent, and any other unit falls through to
			// the Z extent.
			if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.X_WORKBOX_PERCENT)
				offset = Math.abs(limits[4]-limits[2]);
			else if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT)
				offset = Math.abs(limits[5]-limits[1]);
			else 
				offset = Math.abs(limits[6]-limits[0]);

			parallelOffset = offset * _parallelCrossOffset.getValue().doubleValue()/100.0;
		}

		//**************************************************************************
		// == CALCULATE SECOND CROSS OFFSET ==
		//**************************************************************************
		if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT) {

			// The perpendicular percentage is always taken of the _zPlane extent, whatever the
			// axis direction.
			offset = Math.abs(limits[3+Math.abs(_zPlane)]-limits[3-Math.abs(_zPlane)]);

			perpendicularOffset = offset * this._perpendicularCrossOffset.getValue().doubleValue()/100.0;
		} 
		else if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT || 
			 	 _perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX) {

			perpendicularOffset = _perpendicularCrossOffset.getValue().doubleValue();
		} 
		else {
			if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.X_WORKBOX_PERCENT)
				offset = Math.abs(limits[4]-limits[2]);
			else if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT)
				offset = Math.abs(limits[5]-limits[1]);
			else 
				offset = Math.abs(limits[6]-limits[0]);

			perpendicularOffset = offset * this._perpendicularCrossOffset.getValue().doubleValue()/100.0;
		}

		//*****************************************************************************
		// == ALLOW AXIS TO DEFAULT TO THE WORKBOX LIMIT OF THE CROSSING DIRECTION ==
		//*****************************************************************************
		if (_cross.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

			// An unset cross defaults to the minimum-side limit of the crossing direction. This
			// happens before the offsets below are applied to it.
			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X)
				_cross.setValue(new Double(limits[3-Math.abs(_yPlane)]));
			else
				_cross.setValue(new Double(limits[3-Math.abs(_xPlane)]));
		}

		//*****************************************************************************
		// == COMPENSATE FOR ANY APPLICABLE OFFSETS IN THE HORIZONTAL DIRECTION ==
		//*****************************************************************************
		if (_parallelCrossOffsetModifier.getValue() != com.zalnono.openviz2.axis.AxisOffsetModifierEnum.NONE) {

			// With a modifier, only |parallelOffset| is used and the side comes from the
			// justification. With NONE, the signed offset is added directly, so its sign picks the
			// side.
			double midWorkboxMarginLimit;
			double workboxMinLimit;
			double workboxMaxLimit;
			boolean justifyToRight;

			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X) {

				workboxMinLimit = limits[3-Math.abs(_yPlane)];
				workboxMaxLimit = limits[3+Math.abs(_yPlane)];
			}
			else {
				workboxMinLimit = limits[3-Math.abs(_xPlane)];
				workboxMaxLimit = limits[3+Math.abs(_xPlane)];
			}
			// The midpoint decides which half the axis sits in. For limits 0..10 it is 5.
			midWorkboxMarginLimit = 0.5*(workboxMinLimit+workboxMaxLimit);

			//========================================================================================
			// == Justification is not specified by the user so it will be computed automatically ==
			//========================================================================================
			if (_justification.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				// Descending limits (min > max) flip the comparison, so "near the minimum edge" is
				// judged the same way in either ordering.
				if (workboxMinLimit<workboxMaxLimit) {
					if (_direction.getValue()==AxisDirectionEnum.X)
						justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), 
																				  				  midWorkboxMarginLimit, 1);
					else 
						justifyToRight = com.zalnono.openviz2.fw.util.ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), 
																				 	 				 midWorkboxMarginLimit, 1);
				} 
				else {				
					if (_direction.getValue()==AxisDirectionEnum.X)
						justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), 
															   								      		  midWorkboxMarginLimit, 1);
					else
						justifyToRight = com.zalnono.openviz2.fw.util.ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), 
															  			 					  		 midWorkboxMarginLimit, 1);
				}
				// The computed justification is stored with mode UNSET, so it is recomputed on
				// each call and never overrides a locally set one.
				if (justifyToRight)
					_justification.setValue(com.zalnono.openviz2.axis.AxisJustificationEnum.RIGHT,
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
				else 
					_justification.setValue(com.zalnono.openviz2.axis.AxisJustificationEnum.LEFT,
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);	
			} 
			else {
				if (_justification.getValue() == com.zalnono.openviz2.axis.AxisJustificationEnum.RIGHT)
					justifyToRight = true;
				else
					justifyToRight = false;
			}

			// An axis exactly at the middle has no nearer edge. AUTO_HALF halves the offset and
			// AUTO drops it, while other modifiers keep it whole.
			if (com.zalnono.openviz2.fw.util.ComparePrecision.reallyIdentical(_cross.getValue().doubleValue(), midWorkboxMarginLimit, 1)) {

				if (_parallelCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO_HALF)  
					parallelOffset *= 0.5;
				else if (_parallelCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO)
					parallelOffset = 0;
			}

			// With ascending limits the shift moves the axis away from the middle. For limits
			// 0..10, a cross of 0 and an offset of 1, an X-direction axis is justified right and
			// goes to -1. A non-X axis is justified left and also goes to -1.
			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X) {

				if (justifyToRight)
					_cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(parallelOffset)));
				else
					_cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(parallelOffset)));
			} 
			else {
				if (justifyToRight)
					_cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(parallelOffset)));
				else
					_cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(parallelOffset)));
			}
		} 
		else
			_cross.setValue(new Double(_cross.getValue().doubleValue() + parallelOffset));

		//*****************************************************************************
		// == COMPENSATE FOR ANY APPLICABLE OFFSETS IN THE VERTICAL DIRECTION (Z) ==
		//*****************************************************************************

		if (_perpendicularCrossOffsetModifier.getValue() != com.zalnono.openviz2.axis.AxisOffsetModifierEnum.NONE) {

			// The perpendicular shift always works on the Z-plane limits and compares _planeLevel,
			// not _cross.
			double workboxMinLimit = limits[3-Math.abs(_zPlane)];
			double workboxMaxLimit = limits[3+Math.abs(_zPlane)];
			double midWorkboxMarginLimit = 0.5*(workboxMinLimit+workboxMaxLimit);

			boolean justifyToRight;
			// With ascending limits, a level at or below the middle is justified right and pushed
			// further down, away from the middle.
			if (workboxMinLimit < workboxMaxLimit)
				justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallyGreater(_planeLevel, midWorkboxMarginLimit, 1); 
			else
				justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallySmaller(_planeLevel, midWorkboxMarginLimit, 1);

			// Only 3D axes move _planeLevel. In 2D the perpendicular offset is computed but never
			// applied.
			if (_axisDimension.getValue()==com.zalnono.openviz2.axis.AxisDimensionEnum.THREE_D) {

				if (com.zalnono.openviz2.fw.util.ComparePrecision.reallyIdentical(_planeLevel, midWorkboxMarginLimit, 1)) {

					if (_perpendicularCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO_HALF) 
						perpendicularOffset *= 0.5;
			
					else if (_perpendicularCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO)
						perpendicularOffset = 0;
				}
				// _planeLevel is shifted in place and not reset here, so a second call without
				// restoring it shifts it twice.
				if (justifyToRight)
					_planeLevel -= Math.abs(perpendicularOffset);
				else
					_planeLevel += Math.abs(perpendicularOffset);
			}
		} 
		else {
			// With no modifier the signed perpendicular offset is added as is, again only in 3D.
			if (_axisDimension.getValue()==com.zalnono.openviz2.axis.AxisDimensionEnum.THREE_D)
				_planeLevel += perpendicularOffset;
		}
	}


	/**
	 * Convenience form of buildAxisTextExtentsWithMargins with both margins at 0.0.
	 */
	protected final void buildAxisTextExtents (PointFloat3 pf, TextHorizontalAlignmentEnum thae, TextVerticalAlignmentEnum tvae, 
											   double d, double d1, ArrayPointFloat3 apf) {

		this.buildAxisTextExtentsWithMargins (pf,thae,tvae,d,d1,0.0,0.0,apf);
	}


	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_direction;
	/**
	 * Only the absolute value of the plane fields is read here, as k in 1..3 around limits[3]. The
	 * sign is ignored. A value of 0 gives a zero extent, and a magnitude above 3 gives a negative
	 * index.
	 */
	protected int												   	_xPlane;
	protected int													_yPlane;
	protected int													_zPlane;
	/**
	 * Level of the axis plane. evaluateAxisCrossOffsets changes it in place for 3D axes.
	 */
	protected double												_planeLevel;
	protected com.zalnono.openviz2.fw.AxisEnum							_actualAxis;
	protected boolean 												_unitSpecified;
	protected int													_unitDataCount;
	protected boolean 												_textSpecified;
	protected int													_textDataCount;
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_justification;
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_axisDimension;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber 		_firstCross;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber 		_secondCross;
	protected com.zalnono.openviz2.fw.attribute.AttributeObject			_firstCrossPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber 		_parallelCrossOffset;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber 		_perpendicularCrossOffset;
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_parallelCrossOffsetUnits;
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_perpendicularCrossOffsetUnits;
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_parallelCrossOffsetModifier;
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum 			_perpendicularCrossOffsetModifier;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber 		_unitFirstPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber 		_unitSecondPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeObject			_secondUnitPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeObject			_firstUnitPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_textFirstPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_textSecondPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeObject			_firstTextPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeObject			_secondTextPosition;
	/**
	 * Crossing coordinate of the axis. evaluateAxisCrossOffsets defaults it when it is unset and
	 * then adds the parallel offset to it.
	 */
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_cross;

	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_unitXPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_unitYPosition;

	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_textXPosition;
	protected com.zalnono.openviz2.fw.attribute.AttributeNumber			_textYPosition;


}
