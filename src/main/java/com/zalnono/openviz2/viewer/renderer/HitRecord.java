/*
 * Holds one pick hit: the depth range of the hit, the scene node, and optionally a cell set and
 * cell index, where -1 marks a value not supplied. The shorter constructors fill the missing
 * indices with -1, and compare lets a sorter order hits by MinZ, largest first.
 */
package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public final class HitRecord implements IComparator
{
    /*
     * Indicates that the data is not available.
     */
    static final public long NOT_AVAILABLE = -1;

    private long _nMinZ, _nMaxZ;

    private GeometrySceneNode _node;

    private long _nCellSet, _nCell;

    public HitRecord()
    {
        // Every field starts at -1, the same value as NOT_AVAILABLE.
        _nMinZ = _nMaxZ = -1;
        _node = null;
        _nCellSet = _nCell = -1;
    }

    public HitRecord(long nMinZ, long nMaxZ, GeometrySceneNode node)
    {
        _nMinZ = nMinZ;
        _nMaxZ = nMaxZ;
        _node = node;
        _nCellSet = _nCell = -1;
    }

    public HitRecord(long nMinZ, long nMaxZ, GeometrySceneNode node, long nCellSet)
    {
        _nMinZ = nMinZ;
        _nMaxZ = nMaxZ;
        _node = node;
        _nCellSet = nCellSet;
        _nCell = -1;
    }

    public HitRecord(long nMinZ, long nMaxZ, GeometrySceneNode node, long nCellSet, long nCell)
    {
        _nMinZ = nMinZ;
        _nMaxZ = nMaxZ;
        _node = node;
        _nCellSet = nCellSet;
        _nCell = nCell;
    }

    public GeometrySceneNode getNode()
    {
        return _node;
    }

    public int getCellSet()
    {
        // The cast narrows the long to int, and -1 stays -1.
        return (int) _nCellSet;
    }

    public int getCell()
    {
        return (int) _nCell;
    }

    /**
     * Orders by ascending MinZ, the opposite of compare.
     */
    public boolean lessThan(HitRecord rhs)
    {
        // NOTE: compares only MinZ values
        return (_nMinZ < rhs._nMinZ);
    }

    public long getMinZ()
    {
        return _nMinZ;
    }

    public long getMaxZ()
    {
        return _nMaxZ;
    }

    //IComparator implementation: orders by descending MinZ
    public int compare(Object oHR1, Object oHR2)
    {
        // With MinZ 5 against 3 this returns -1, so the hit at 5 sorts first.
        if (((HitRecord) oHR1)._nMinZ > ((HitRecord) oHR2)._nMinZ)
        {
            return -1;
        }
        else if (((HitRecord) oHR1)._nMinZ < ((HitRecord) oHR2)._nMinZ)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

}
