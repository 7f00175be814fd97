package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

public class AxisSystem extends ComponentSceneNode implements  
    IContextDispatched,
    ComponentExceptionListener,
    IAxisSystem,
    IAxisComponent,
    IAxis
{
    private AxisBase _axis[] = new AxisBase[13];
    protected AttributeEnum _axisOrder;

    protected final void updateTickLineProjectedExtents(
        int cubeSide,
        int spatialAxis,
        boolean extentDefined[],
        float tickLineExtents[],
        PointFloat3 mappedPosition)
    {
        int projAxis = 0;
        boolean min = true;
        // Sides 0 to 5 pair up per projected axis: one side of each pair tracks the minimum and
        // the other the maximum. Any other value falls back to axis 0, minimum.
        switch (spatialAxis) {
            case 0 :
                projAxis = 0;
                min = true;
                break;
            case 1 :
                projAxis = 0;
                min = false;
                break;
            case 2 :
                projAxis = 1;
                min = false;
                break;
            case 3 :
                projAxis = 1;
                min = true;
                break;
            case 4 :
                projAxis = 2;
                min = true;
                break;
            case 5 :
                projAxis = 2;
                min = false;
                break;
            default:
                break;
        }

        // A true flag means no value is recorded yet for this side, so the first position seeds
        // the extent and clears the flag; later positions only widen it.
        if (extentDefined[spatialAxis] == true) {
            tickLineExtents[spatialAxis] = mappedPosition.getValue(projAxis);
            extentDefined[spatialAxis] = false;
        }
        else if (min == true) {
            // Replaced only when smaller beyond the precision tolerance, so near-equal positions
            // leave the extent alone.
            if (ComparePrecision.reallySmallerFloat(
                mappedPosition.getValue(projAxis),
                tickLineExtents[spatialAxis],
                1.0f)) {

                tickLineExtents[spatialAxis] = mappedPosition.getValue(projAxis);
            }
        }
        else {
            if (ComparePrecision.reallyGreaterFloat(
                mappedPosition.getValue(projAxis),
                tickLineExtents[spatialAxis],
                1.0f)) {

                tickLineExtents[spatialAxis] = mappedPosition.getValue(projAxis);
            }
        }
    }
    protected AxisEnum domainAxisToWorkboxAxis(AxisEnum axis) {
        AxisEnum retAxis;
        int index = 0;
        // Any axis other than X or Y is treated as Z.
        if (axis == AxisEnum.X)
            index = 0;
        else if (axis == AxisEnum.Y)
            index = 1;
        else
            index = 2;

        // Each table maps the X, Y, Z index to a workbox axis; with order ZXY, X maps to Y.
        AxisEnum axisZXY[] = {AxisEnum.Y,   AxisEnum.Z,   AxisEnum.X};
        AxisEnum axisYZX[] = {AxisEnum.Z,   AxisEnum.X,   AxisEnum.Y};
        AxisEnum axisYXZ[] = {AxisEnum.Y,   AxisEnum.X,   AxisEnum.Z};
        AxisEnum axisZYX[] = {AxisEnum.Z,   AxisEnum.Y,   AxisEnum.X};
        AxisEnum axisXZY[] = {AxisEnum.X,   AxisEnum.Z,   AxisEnum.Y};

        if (_axisOrder.getValue() == AxisOrderEnum.ZXY)
            retAxis = axisZXY[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
            retAxis = axisYZX[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
            retAxis = axisYXZ[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
            retAxis = axisZYX[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
            retAxis = axisXZY[index];
        else
            retAxis = axis;

        return retAxis;
    }
    public final synchronized IAxisComponent getPickedAxis(
        GeometrySceneNode geom3d) {
        int i;
        // Slots 0 to 11 are searched in order, and the first axis that reports a picked element is
        // returned.
        for (i = 0; i < 12; i++) {
            if (_axis[i] != null) {
                AxisElementEnum returnedElement =
                    _axis[i]._getPickedAxisElement(geom3d);
                if (returnedElement != null)
                    return _axis[i];
            }
        }
        return null;
    }
}
