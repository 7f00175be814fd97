/*
 * Holds the configurable settings of the cone tree layout on top of the inherited coordinate
 * computation. Each setter stores a value only when it differs from the current one and then calls
 * markDirty. Orientation changes also remap which coordinate axes carry depth and spread. The
 * inherited layout code reads the axis indices and the reversed flag set here when it places
 * levels along the depth axis.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

public class ConeTreeLayoutAlgorithm
extends ConeTreeLayoutImpl
implements IConeTreeLayoutAlgorithm
{
    // ------------------------------------------------------------------------------
    // Constructors
    public ConeTreeLayoutAlgorithm ()
    {
        // default tree direction is down
        _xAxis = 0;
        // These values equal the TOP_TO_BOTTOM branch of updateTreeOrientation, matching the
        // field's default orientation. Balloon style is off, so children are placed at a shared
        // level depth.
        _yAxis = 1;
        _zAxis = 2;
        _reversed = true;
        _balloonStyle = false;
    }

    // ------------------------------------------------------------------------------
    // Inherited methods
    public synchronized double getConeRadiusScale ()
    {
        return _radiusScale;
    }

    public synchronized void setConeRadiusScale ( double coneRadiusScale )
    {
        if ( coneRadiusScale == _radiusScale )
            return;

        _radiusScale = coneRadiusScale;

        markDirty ();
    }

    public void setLevelSpacingCalcMethod ( TreeChartLevelSpacingCalcEnum levelSpacingCalcMethod )
    {
        // A null method is ignored and the previous one is kept; an equal method skips a needless
        // markDirty.
        if ( ( levelSpacingCalcMethod == null ) || levelSpacingCalcMethod.equals ( _levelSpacingCalcMethod ) )
            return;

        _levelSpacingCalcMethod = levelSpacingCalcMethod;

        markDirty ();
    }

    public TreeChartLevelSpacingCalcEnum getLevelSpacingCalcMethod ()
    {
        return _levelSpacingCalcMethod;
    }

    public double getLevelSpacingScale ()
    {
        return _levelSpacingScale;
    }

    public void setLevelSpacingScale ( double levelSpacingScale )
    {
        if ( levelSpacingScale == _levelSpacingScale )
            return;

        _levelSpacingScale = levelSpacingScale;

        markDirty ();
    }


    public TreeOrientationEnum getTreeOrientation()
    {
        return _treeOrientation;
    }

    public void setTreeOrientation(
        TreeOrientationEnum treeOrientation)
    {
        if (treeOrientation == _treeOrientation)
            return;

        _treeOrientation = treeOrientation;

        // A null orientation is stored but matches no branch below, so the axes and the reversed
        // flag stay as they were.
        updateTreeOrientation();

        markDirty();
    }

    public ITreeLayoutAlgorithm.TreeDirection getTreeDirection() {
    	// Builds a new object on each call from the depth axis and the flag; for LEFT_TO_RIGHT
    	// that gives axis 0 with reversed false.
    	return new ITreeLayoutAlgorithm.TreeDirection(_yAxis, _reversed);
    }
    
    private void updateTreeOrientation()
    {
        if (_treeOrientation == TreeOrientationEnum.TOP_TO_BOTTOM)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = true;
        }
        else if (_treeOrientation == TreeOrientationEnum.BOTTOM_TO_TOP)
        {
            _xAxis = 0;
            _yAxis = 1;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.LEFT_TO_RIGHT)
        {
            _xAxis = 1;
            _yAxis = 0;
            _zAxis = 2;
            _reversed = false;
        }
        else if (_treeOrientation == TreeOrientationEnum.RIGHT_TO_LEFT)
        {
            _xAxis = 1;
            _yAxis = 0;
        	_zAxis = 2;
            _reversed = true;
        }
    }

    // ------------------------------------------------------------------------------
    // Members
    protected TreeOrientationEnum _treeOrientation = TreeOrientationEnum.TOP_TO_BOTTOM;
}
