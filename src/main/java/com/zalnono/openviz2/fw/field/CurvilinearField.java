package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
* Field class that represents a mesh that is defined by a structured layout of
* vertices.
*
* Note that the vertices must always be explicitly defined, and the each
* vertex is separately positioned.
*/
public class CurvilinearField extends StructuredFieldBase {

    /**
     * Create a Field object with Mesh Type of CURVILINEAR.
     */
    public CurvilinearField(ArrayPointFloat3 points) {
        // The points are wrapped as the field's coordinate array; each vertex position is
        // explicit, and the structured layout comes from the points' dimensions.
        super(MeshTypeEnum.CURVILINEAR, new DataArray(points));
    }
}
