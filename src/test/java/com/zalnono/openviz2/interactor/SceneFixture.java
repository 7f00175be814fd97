/*
 * Builds test scenes for the interactor tests: a GeometrySceneNode over a field holding one
 * quadrilateral cell.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

class SceneFixture {
    /** A filled rectangle in the z = 0 plane. */
    static GeometrySceneNode square(float x0, float y0, float x1, float y1) {
        // The corners go counter-clockwise when x0 < x1 and y0 < y1: bottom left, bottom right,
        // top right, top left.
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
        points.setValue(0, new PointFloat3(x0, y0, 0));
        points.setValue(1, new PointFloat3(x1, y0, 0));
        points.setValue(2, new PointFloat3(x1, y1, 0));
        points.setValue(3, new PointFloat3(x0, y1, 0));
        UnstructuredField field = new UnstructuredField(points);
        // The four point indices form the single cell.
        field.addCellSet(new QuadrilateralCellSet(new ArrayInt(new int[] { 0, 1, 2, 3 })));
        return new GeometrySceneNode(field);
    }
}
