package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.AttributeBase;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import java.util.Vector;

/**
 * DiscreteAxisBase is the abstract base class for discrete axes.
 * It defines functionality common to subclasses of this class.
 */
public abstract class DiscreteAxisBase extends AxisBase { 
	protected boolean _hierarchicalScale;

	private Vector _binLabels;

	// Used to reduce the label angle  during the computation.
	protected Vector _labelAngleIndex;
	// Mininum space between labels. 
	protected Vector _labelMinDisplacement;
	// Maximum space between labels.
	protected Vector _labelMaxDisplacement;
	protected Vector _labelActualSize;

	// This is the actual number of labels to be displayed.
	protected Vector _labelCount;

	// The indices of the labels in labelCount to filter out.
	protected Vector _filterOutLabels;

	// The indices of the labels in lableCount that have formated text tags.
	protected Vector _formattedTextLabels;

	// True if filterOutLabels is valid.
	protected Vector _filtering;

	protected Vector _sizeReduction;

	// Set to true if text is formatted.
	protected Vector _labelFormattedText;

	// The current level of the labels. 
	protected int _currentLabelLevel;

	protected Vector _labelBackground;

	protected AttributeEnum _labelFitting;
	protected AttributeEnum _labelRotation;

	/**
	 * Prepares the current level for the layout loop and reports whether its labels may be
	 * adjusted. Each call appends exactly one entry to the per-level vectors, and later reads use
	 * elementAt(_currentLabelLevel). The entries therefore line up with levels only when this runs
	 * once per level, in increasing level order starting at 0.
	 */
	protected final boolean isValidToIterate() {
		boolean doIterate = false;

		_labelAngleIndex.addElement(new Integer(0));
		_filtering.addElement(new Boolean(false));

		_labelMinDisplacement.addElement(new Double(0.0));
		_labelMaxDisplacement.addElement(new Double(0.0));

		_labelFormattedText.addElement(new Boolean(false));

		// The axis-wide label size is the default. A hierarchical level with its own settings
		// overrides it.
		double actualSize = _labelSize.getValue().doubleValue();

		if (_hierarchicalScale) {
			Object lvl;
			AxisLabelsLevel one;

			lvl = null;
			if ((one = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				actualSize = one.getSize();
			}
		}

		_labelActualSize.addElement(new Double(actualSize));

		// _labelCount must already hold an entry for the current level.
		int labelCount = ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
		if (labelCount > 0) {
			// One flag per label, marking the labels whose text holds formatting tags.
			_formattedTextLabels.addElement(new boolean[labelCount]);
			for (int i = 0; i < labelCount; i++) {
				((boolean[])_formattedTextLabels.elementAt(_currentLabelLevel))[i] = 
						hasFormattingTags(((ArrayString)_binLabels.elementAt(
						_currentLabelLevel)).getValue(i));
			}

			if (_removeBehindAndObscuredLabels || _labelExtents) {
				_labelBackground.addElement(new ArrayPointFloat3[labelCount]);
			}

		} else {
			// Levels without labels get null placeholders so later levels keep their indices.
			_formattedTextLabels.addElement(null);
			_labelBackground.addElement(null);
		}

		// Picks a default fitting mode when none was set. An explicitly set label size (on the
		// level, when hierarchical) means fixed size; otherwise the size is fitted. The default is
		// stored with source mode UNSET, so this test still sees it as unset on later calls.
		if (_labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			Object lvl;
			AxisLabelsLevel labels;

			lvl = null;
			if (_hierarchicalScale && 
					(labels = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				if (labels._getLabelSize().getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
					_labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, 
							AttributeSourceModeEnum.UNSET);
				} else {
					_labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, 
							AttributeSourceModeEnum.UNSET);
				}

			} else if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
				_labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, 
						AttributeSourceModeEnum.UNSET);

			} else {
				_labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, 
						AttributeSourceModeEnum.UNSET);
			}

		}

		// Recorded per level. It allows the angle sweep to wrap and shrink the text.
		boolean sizeReduce = 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

		boolean isFitted = _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE;
		boolean sizeFixed = 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;
		boolean fittedFilter = 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

		// True for every fitting mode listed here. On the Y axis, this alone decides the result.
		boolean isValidToIterate = isFitted || sizeFixed || fittedFilter;
		_sizeReduction.addElement(new Boolean(sizeReduce));

		if (_direction.getValue() == AxisDirectionEnum.Y) {
			if (!isValidToIterate) {
				doIterate = false;
			} else {
				doIterate = true;
			}
		} else {
			Object lvl;
			AxisLabelsLevel labels;

			lvl = null;
			if (_hierarchicalScale && 
					(labels = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				AttributeBase textAngle = (AttributeBase)labels._getLabelTextAngle();
				AttributeBase labelHJ = (AttributeBase)labels._getLabelTextHorizontalAlignment();
				AttributeBase labelVJ = (AttributeBase)labels._getLabelTextVerticalAlignment();

				// Besides the fitting modes, an unset angle or alignment can also be chosen
				// automatically, so it allows iteration too.
				if (isValidToIterate || 
						textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						labelHJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						labelVJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
					doIterate = true;
				}

			} else if (isValidToIterate || 
				_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
				_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
				_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

				doIterate = true;
			}
		}
		
		return doIterate;
	}

	/**
	 * Decides whether label i of the given level may be hidden. Outside the filtering modes it
	 * always returns false.
	 */
	protected final boolean isValidToFilter(int level, int i) {
		// IGNORE first label and filter an extra label.
		boolean doIt = false;

		if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING) {
			doIt = true;

		} else if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
				_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {
			if (i != 0) {
				// The last label is never filtered in these modes. Label 0 is also kept, since i
				// == 0 leaves doIt false.
				if (((Integer)_labelCount.elementAt(level)).intValue() == i + 1) {
					// For the last label, the nearest label before it that is still shown is
					// hidden instead. The loop stops at index 1, so label 0 is never marked. For
					// example, with 5 labels and i == 4, it tries 3, then 2, then 1.
					for (int x = i - 1; x > 0; x--) {
						if (!((boolean[])_filterOutLabels.elementAt(level))[x]) {
							((boolean[])_filterOutLabels.elementAt(level))[x] = true;
							break;
						}
					}

				} else {
					doIt = true;
				}
			}
		}
		return doIt;
	}

	/**
	 * In the except-at-ends modes, bOverlap is ignored. The result is true only while some
	 * interior label (1 to count-2) is still shown, so overlap keeps forcing another pass until
	 * every interior label is filtered. It is always false for the first label and whenever count
	 * <= 2.
	 */
	protected final boolean isValidToOverlap(boolean bOverlap, int level, int i) {
		boolean doIt = bOverlap;

		if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
			_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

			doIt = false;
			if (i != 0) {
				for (int x = 1; x < ((Integer)_labelCount.elementAt(level)).intValue() - 1; x++) {
					if (!((boolean[])_filterOutLabels.elementAt(level))[x]) {
						doIt = true;
						break;
					}
				}

			}
		}

		return doIt;
	}

	/**
	 * Makes one layout adjustment for the current level and returns true if another pass should
	 * run.
	 */
	protected final boolean modifyLabelLayout() {
		double angle;
		double[] angleDegree = new double[] { 0.0d, 30.0d, 45.0d, 60.0d, 90.0d };
		boolean doIterate = false;
		AxisLabelsLevel labels = null;

		// Once filtering is on for a level, no further rotation or shrinking happens. Only the
		// except-at-ends modes ask for another pass, so more interior labels can be hidden.
		if (((Boolean)_filtering.elementAt(_currentLabelLevel)).booleanValue()) {
			if (_labelFitting.getValue() == 
					AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {
				doIterate = true;

			} else {
				doIterate = false;
			}

			return doIterate;
		}

		if (_direction.getValue() == AxisDirectionEnum.Y) {
			if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
					_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

				// Y-axis labels are never rotated; they only shrink by 20% per call. For example,
				// 10 becomes 8, then 6.4. If the minimum is 7, the value is clamped to 7 on the
				// second step.
				_labelActualSize.setElementAt(new Double(((Double)_labelActualSize.
						elementAt(_currentLabelLevel)).doubleValue() * 0.80d),
						_currentLabelLevel);

				if (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < 
						_minimumFontSize.getValue().doubleValue()) {

					_labelActualSize.setElementAt(new Double(_minimumFontSize.
							getValue().doubleValue()), _currentLabelLevel);

					// At the minimum size, plain FITTED_LABEL_SIZE stops here with doIterate
					// false. The two fitted filtering modes switch to filtering.
					if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

						_filtering.setElementAt(new Boolean(true), _currentLabelLevel);

						doIterate = true;
					}

				} else {
					doIterate = true;
				}

				_setLabelSize(((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue());

			} else if (_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {

				_filtering.setElementAt(new Boolean(true), _currentLabelLevel);

				doIterate = true;
			}

		} else {
			if (_hierarchicalScale && (labels = (AxisLabelsLevel)getAxisLabelsLevel(_currentLabelLevel)) != null) {
				AttributeBase textAngle = (AttributeBase)labels._getLabelTextAngle();
				AttributeBase labelHJ = (AttributeBase)labels._getLabelTextHorizontalAlignment();
				AttributeBase labelVJ = (AttributeBase)labels._getLabelTextVerticalAlignment();

				doIterate = 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
						_labelFitting.getValue() == 
						AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
						textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET 
						|| labelHJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						labelVJ.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
			} else {
				doIterate = 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
						_labelFitting.getValue() == 
						AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS || 
						_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
						_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
					_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;
			}

			if (doIterate) {
				boolean sizeChanged = false;

    			// Advances through angleDegree. Index 0 is the first layout, so the first
    			// adjustment tries 30 degrees.
    			_labelAngleIndex.setElementAt(new Integer(((Integer)_labelAngleIndex.
					   elementAt(_currentLabelLevel)).intValue() + 1),
					   _currentLabelLevel);

				// The index has moved past the last table entry (90 degrees). Fitted modes that
				// may still shrink wrap back to 0 degrees and reduce the size. All other modes
				// undo the increment and stop.
				if (((Integer)_labelAngleIndex.elementAt(_currentLabelLevel)).intValue( ) + 1 > angleDegree.length) {
					if (((Boolean)_sizeReduction.elementAt(_currentLabelLevel)).booleanValue() && 
							(_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE || 
							_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING || 
							_labelFitting.getValue() == 
							AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)) {
						_labelAngleIndex.setElementAt(new Integer(0), _currentLabelLevel);
						sizeChanged = true;

					} else {
						_labelAngleIndex.setElementAt(new Integer(((Integer)_labelAngleIndex.
								elementAt(_currentLabelLevel)).intValue( ) - 1), _currentLabelLevel);

						doIterate = false;
					}
				}

				if (doIterate) {
					int i = ((Integer)_labelAngleIndex.elementAt(_currentLabelLevel)).intValue();

					if (_labelRotation.getValue() == AxisLabelRotationEnum.CLOCKWISE) {
						angle = -angleDegree[i];
					} else if (_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE) {
						double a;

						if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
							a = -angleDegree[i];
						} else {
							a = angleDegree[i];
						}

						// A negative _yPlane mirrors the justified rotation direction.
						if (_yPlane < 0) a = -a;

						angle = adjustLabelRotationAngle(a);

					} else if (_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_COUNTER_CLOCKWISE) {
						double a;

						if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT) {
							a = angleDegree[i];
						} else {
							a = -angleDegree[i];
						}

						if (_yPlane < 0) a = -a;

						angle = adjustLabelRotationAngle(a);
					} else {
						angle = angleDegree[i];
					}

					AttributeNumber textAngle;
					if (_hierarchicalScale) {
						// On a hierarchical axis, the angle and alignments belong to the level
						// rather than to the axis.
						textAngle = (AttributeNumber)labels._getLabelTextAngle();
					} else {
						textAngle = _labelTextAngle;
					}

					if (textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
						// Stored with source mode UNSET so the angle stays automatic and can be
						// replaced on the next pass.
						textAngle.setValue(new Double(angle),
							AttributeSourceModeEnum.UNSET);

						double totalAngle = normalizeAngle(textAngle.getValue().
							   doubleValue() + _axisDeviationAngle + _outputAngle);

						// Flip labels whose total angle would leave them upside down.
						if (ComparePrecision.reallyGreater(totalAngle, 90.0d, 1.0d) && 
								ComparePrecision.reallySmaller(totalAngle, 270.0d, 1.0d)) {
							textAngle.setValue(new Double(textAngle.getValue().
								doubleValue( ) + 180.0d), AttributeSourceModeEnum.UNSET);
						}

						if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
							BillboardTextAngleRangeEnum restrictedAngle;

							if (_hierarchicalScale) {
								restrictedAngle = labels.getRestrictBillboardTextAngle();
							} else {
								restrictedAngle = (BillboardTextAngleRangeEnum)_restrictLabelBillboardTextAngle.getValue();
							}

							textAngle.setValue(new Double(restrictTextAngle(
									restrictedAngle,
									textAngle.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);

							if (restrictedAngle == 
									BillboardTextAngleRangeEnum.ZERO_DEGREE) {
								// Billboard text restricted to zero degrees cannot rotate. Parking
								// the index at the last entry makes the next call run past the
								// table, so it either shrinks the text or stops.
								_labelAngleIndex.setElementAt(new Integer(angleDegree.length - 1),
										_currentLabelLevel);
							}
						}
					}

					AttributeEnum labelHJustify = null;
					AttributeEnum labelVJustify = null;
					if (_hierarchicalScale) {
						labelHJustify = (AttributeEnum)labels._getLabelTextHorizontalAlignment();
						labelVJustify = (AttributeEnum)labels._getLabelTextVerticalAlignment();
					} else {
						labelHJustify = _labelTextHorizontalAlignment;
						labelVJustify = _labelTextVerticalAlignment;
					}

					// Only alignments left unset are derived from the new angle; values set by the
					// user are kept.
					if (labelHJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET || 
							labelVJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
						AxisTextAlignmentData axisTAD = getTextAlignment(AxisElementEnum.LABEL, textAngle.getValue().doubleValue());

						if (labelHJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
							labelHJustify.setValue(axisTAD.getTextHorizontalAlignment(), 
									AttributeSourceModeEnum.UNSET);
						}
						if (labelVJustify.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
							labelVJustify.setValue(axisTAD.getTextVerticalAlignment(), 
									AttributeSourceModeEnum.UNSET);
						}
					}

					// Shrinks only after a full sweep of angles. Falling below the minimum clamps
					// the size and clears _sizeReduction, so the next wrap stops instead of
					// repeating.
					if (sizeChanged) {
						_labelActualSize.setElementAt(new Double(((Double)_labelActualSize.
							elementAt(_currentLabelLevel)).doubleValue() * 0.80d), _currentLabelLevel);

						if (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < 
								_minimumFontSize.getValue().doubleValue()) {

							_sizeReduction.setElementAt(new Boolean(false), _currentLabelLevel);
							_labelActualSize.setElementAt(new Double(_minimumFontSize.getValue()
									.doubleValue()), _currentLabelLevel);
						}

						_setLabelSize(((Double)_labelActualSize.
								elementAt(_currentLabelLevel)).doubleValue());
					}

				}	// if doIterate

			} else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING || 
					_labelFitting.getValue() == 
					AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS) {
					// Nothing can be rotated or resized, so the fixed-size modes fall back to
					// filtering.
					_filtering.setElementAt(new Boolean(true), _currentLabelLevel);

					doIterate = true;
			}
		}

		return doIterate;
	}

}
