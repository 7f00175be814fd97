package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
	private AttributeBoolean _showArea;
	private AttributeNumber _depthScale;
	private AttributeDataMap _seriesColorMap;
	private AttributeDataMap _seriesLinePatternMap;
	private AttributeDataMap _seriesStippleMap;
	private AttributeDataMap _seriesGlyphMap;
	private AttributeBoolean _showLines;
	private boolean _validAxisMaps;
	private GroupSceneNode _labelGroup;
	private Vector _vecSeries = new Vector<>();
	boolean _twoD;
	double _localCross;

	/**
	 * Applies the series color, line pattern, stipple, cull face and glyph settings to the series at the given index.
	 * 
	 * @param index
	 *            index of the series
	 */
	private void _setSeriesAttributes(int index)
	{
		// All three colors are reset first so an unset or empty color map leaves defaults rather
		// than a previous color.
		_getSeries(index).resetPointColor();
		_getSeries(index).resetLineColor();
		_getSeries(index).resetSurfaceColor();
		// Series color
		if (_seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesColorMap.getValue();
			if (cssms != null)
			{
				IDataMap dmColorMap = cssms.getDataMap();
				if (dmColorMap != null)
				{
					// The series index is passed as a one-element array and element 0 of the
					// mapped result is used.
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					Array aOut = dmColorMap.mapValues(aIn, null);
					ArrayColor ac = new ArrayColor(aOut.getArray());
					Color clr = ac.getValue(0);
					_getSeries(index).setSurfaceColor(clr);
					_getSeries(index).setPointColor(clr);
					// Lines get the series color only for a flat chart showing lines without area;
					// otherwise they fall back to the default line color.
					if ((_depthScale.getValue().doubleValue() == 0.0 || _twoD) && _showLines.getValue() && !_showArea.getValue())
					{
						_getSeries(index).setLineColor(clr);
					}
					else
					{
						_getSeries(index).resetLineColor();
					}
				}
			}
		}
		// Line pattern
		_getSeries(index).resetLinePatternIndex();
		// Line patterns apply only when no area is drawn.
		if (!_showArea.getValue() && _seriesLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesLinePatternMap.getValue();
			if (cssms != null)
			{
				IDataMap dmLinePatternMap = cssms.getDataMap();
				if (dmLinePatternMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					Array aOut = dmLinePatternMap.mapValues(aIn, null);
					ArrayInt a = new ArrayInt(aOut.getArray());
					_getSeries(index).setLinePatternIndex(a.getValue(0));
				}
			}
		}
		// Stipple
		_getSeries(index).resetSurfaceStippleIndex();
		if (_seriesStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesStippleMap.getValue();
			if (cssms != null)
			{
				IDataMap dmStippleMap = cssms.getDataMap();
				if (dmStippleMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					Array aOut = dmStippleMap.mapValues(aIn, null);
					ArrayInt a = new ArrayInt(aOut.getArray());
					_getSeries(index).setSurfaceStippleIndex(a.getValue(0));
				}
			}
		}
		// Cull face
		if (_depthScale.getValue().doubleValue() > 0.0 && _showArea.getValue() && !_twoD)
		{
			_getSeries(index).setCullFace(CullFaceEnum.BACK);
		}
		else
		{
			_getSeries(index).setCullFace(CullFaceEnum.NONE);
		}
		// Glyph
		_getSeries(index).resetGlyph();
		if (_seriesGlyphMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource cssms = _seriesGlyphMap.getValue();
			if (cssms != null)
			{
				IDataMap dmGlyphMap = cssms.getDataMap();
				if (dmGlyphMap != null)
				{
					int[] iarr = { index };
					Array aIn = new ArrayInt(iarr);
					Array aOut = dmGlyphMap.mapValues(aIn, null);
					ArrayObject a = new ArrayObject(aOut.getArray());
					_getSeries(index).setGlyph((IFieldSource)a.getValue(0));
				}
			}
		}
	}

	/**
	 * Retrieves the LineAreaSeries from this chart based on the given GeometrySceneNode.
	 * 
	 * @param gsn
	 *            The GeometrySceneNode from which to find the LineAreaSeries.
	 * 
	 * @return The LineAreaSeries pointed to by the GeometrySceneNode if found; null if not found.
	 */
	public synchronized LineAreaSeries getPickedSeries(GeometrySceneNode gsn)
	{
		IGroupSceneNode parentNode = gsn.getParentSceneNode();

		// Label geometry sits under the label group and is matched to a series' label node; other
		// geometry is matched by its parent being the series itself. Returns null when nothing
		// matches.
		if (parentNode == _labelGroup)
		{
			for (Enumeration e = _vecSeries.elements(); e.hasMoreElements();)
			{
				LineAreaSeries las = (LineAreaSeries) e.nextElement();
				if (gsn == las.getLabelSceneNode())
				{
					return las;
				}
			}
		}
		else
		{
			for (Enumeration e = _vecSeries.elements(); e.hasMoreElements();)
			{
				LineAreaSeries las = (LineAreaSeries) e.nextElement();
				if (parentNode == las)
				{
					return las;
				}
			}
		}

		return null;
	}

	/**
	 * For LineAreaChart, this method does nothing.
	 * 
	 * @see com.zalnono.openviz2.fw.base.IChartComponent#updateCategoryAxisMap()
	 */
	public synchronized void updateCategoryAxisMap()
	{
	}

	/**
	 * Updates the value (vertical) axis mapping.
	 * 
	 * @see com.zalnono.openviz2.fw.base.IChartComponent#updateValueAxisMap()
	 */
	public synchronized void updateValueAxisMap()
	{
		_updateAxisMaps();
	}

	/**
	 * Updates the series (depth) axis mapping.
	 * 
	 * @see com.zalnono.openviz2.fw.base.IChartComponent#updateSeriesAxisMap()
	 */
	public synchronized void updateSeriesAxisMap()
	{
		_updateAxisMaps();
	}

	public synchronized void markDirty()
	{
		// Cleared before the base class marks the node dirty, so the axis maps are rebuilt on the
		// next update.
		_validAxisMaps = false; // axis maps need to be recomputed

		super.markDirty();
	}

	private final LineAreaSeries _getSeries(int sx)
	{
		// Vector.elementAt throws for an index outside the series list.
		return (LineAreaSeries) _vecSeries.elementAt(sx);
	}

	private final void _addCoord(ArrayPointFloat3 apf, PointFloat3 basisCat, PointFloat3 snapped, PointFloat3 basisVal, double depth)
	{
		if (depth > 0.0)
		{
			// put in a circle with depth
			final int NUM_PTS = 8;
			// With depth, each value becomes 8 points on a circle of radius depth in the y-z
			// plane; for example i = 2 gives theta = pi/2 and offset (0, depth, 0).
			for (int i = 0; i < NUM_PTS; ++i)
			{
				double theta = 2 * Math.PI * (double) i / (double) NUM_PTS;
				PointFloat3 pfOffset = new PointFloat3(0.0f, (float) (Math.sin(theta) * depth), (float) (Math.cos(theta) * depth));
				PointFloat3 pf = new PointFloat3(basisCat); // copy
				pf.add(pfOffset);
				apf.pushBack(pf.add(snapped).add(basisVal));
			}
		}
		else
		{
			// put in just one pt - no depth
			apf.pushBack(new PointFloat3(basisCat).add(snapped).add(basisVal));
		}
		// Each value is followed by one base point at the cross level when the area is shown, so
		// coordinates come in pairs in the flat case.
		if (_showArea.getValue())
		{
			// add extra point at base
			apf.pushBack(_newBasisVal().multiply((float) _localCross).add(basisCat).add(basisVal));
		}
	}

	private final void _addColor(ArrayDouble ad, double cl)
	{
		ad.pushBack(cl);
		// Keeps colors in step with the extra base point that _addCoord pushes when the area is
		// shown.
		if (_showArea.getValue())
		{
			ad.pushBack(cl); // this point has same color as previous
		}
	}

	private int _nextOriginal(CoordList cl, int i)
	{
		// Starts after i, so i itself is never returned; -1 means no original coordinate follows.
		for (i = i + 1; i < cl.size(); ++i)
		{
			if (cl.elementAt(i).original())
			{
				return i;
			}
		}
		return -1;
	}

	private Coord _calculateIntersectionLo(Coord before, double beforeCross, Coord after, double afterCross)
	{
		double beforeLo = before.getValLo();
		double afterLo = after.getValLo();
		double beforeCat = before.getCat();
		double afterCat = after.getCat();
		double beforeColor = before.getColor();
		double afterColor = after.getColor();

		// Equal categories would make bth divide by zero, so the after point is returned with both
		// values set to its low value.
		if (beforeCat == afterCat)
		{
			return new Coord(afterCat, afterLo, afterLo, afterColor);
		}
		double bth = 1.0 / (afterCat - beforeCat);
		double tax = (afterCross - beforeCross) * bth;
		double trx = (afterLo - beforeLo) * bth;
		double colx = (afterColor - beforeColor) * bth;

		// Solves afterLo + trx*(c - afterCat) = afterCross + tax*(c - afterCat) for the category
		// where the low edge meets the cross line. Example: before (cat 0, lo 2, cross 0), after
		// (cat 2, lo -2, cross 0) gives bth 0.5, tax 0, trx -2, cat 1.
		double cat = afterCat + (afterLo - afterCross) / (tax - trx); // x intercept
		double cross = beforeCross + tax * (cat - beforeCat);
		double color = beforeColor + colx * (cat - beforeCat);
		double val = before.getValHi() + (after.getValHi() - before.getValHi()) * (cat - beforeCat) * bth;
		return new Coord(cat, val, cross, color);
	}

	private Coord _calculateIntersectionHi(Coord before, double beforeCross, Coord after, double afterCross)
	{
		double beforeHi = before.getValHi();
		double afterHi = after.getValHi();
		double beforeCat = before.getCat();
		double afterCat = after.getCat();
		double beforeColor = before.getColor();
		double afterColor = after.getColor();

		// Equal categories would make bth divide by zero, so the after point is returned with both
		// values set to its high value.
		if (beforeCat == afterCat)
		{
			return new Coord(afterCat, afterHi, afterHi, afterColor);
		}
		double bth = 1.0 / (afterCat - beforeCat);
		double tax = (afterCross - beforeCross) * bth;
		double trx = (afterHi - beforeHi) * bth;
		double colx = (afterColor - beforeColor) * bth;

		// Same solve as the low variant but on the high edge; the interpolated low value goes in
		// the third constructor slot here, not the second.
		double cat = afterCat + (afterHi - afterCross) / (tax - trx); // x intercept
		double cross = beforeCross + tax * (cat - beforeCat);
		double color = beforeColor + colx * (cat - beforeCat);
		double val = before.getValLo() + (after.getValLo() - before.getValLo()) * (cat - beforeCat) * bth;
		return new Coord(cat, cross, val, color);
	}

	private Array _getArrayElement(Array a, int index)
	{
		// Wraps the index in a one-element index array to pull out the single entry.
		ArrayInt aTime = new ArrayInt(new Dimensions(1));
		aTime.setValue(0, index);
		return a.getValuesAtIndices(aTime);
	}
}
