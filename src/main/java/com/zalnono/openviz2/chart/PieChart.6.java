package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Builds pie slice geometry from sampled arcs: a flat bottom ring and the inner and outer curved
 * walls. Wall vertices, their normals and their indices go into three parallel lists.
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
    /**
     * Holds one normal per entry of m_coords, at the same position. Every wall vertex pushes to
     * both lists, so they stay the same length.
     */
    private ArrayPointFloat3 m_normals;

    private ArrayPointFloat3 m_coords;

    /**
     * Each entry is a position in m_coords. The wall generators append four entries per quad, each
     * naming the vertex pushed right after it, so quads share no vertices.
     */
    private ArrayInt m_indices;

    /**
     * Fills the ring between innerRadius and outerRadius at height zValue with quads, in order of
     * increasing angle from startAngle to endAngle. The optional lines trace the inner and outer
     * arcs at the same height.
     */
    private void generateBottom(double startAngle, double endAngle, float originX, float originY,
            float zValue, double innerRadius, double outerRadius, boolean drawInnerLines, boolean drawOuterLines) {
        double currentAngle = startAngle;
        // The step is a fixed fraction of a full turn, not of the slice, so narrow slices get
        // fewer segments. Example: with 100 angular samples the step is about 0.0628 rad. A slice
        // from 0 to 0.2 gets full steps starting at 0, 0.0628 and 0.1257, then a tail from 0.1885
        // to 0.2.
        final double angleIncrement = 2 * Math.PI / getAngularSamples();

        // The bottom faces down the negative z axis.
        final PointFloat3 normal = new PointFloat3(0, 0, -1);

        // Stops one step short of endAngle so that no full step overshoots it. The remainder is
        // drawn after the loop.
        while (currentAngle < endAngle - angleIncrement) {
            final double cosCurrentAngle = Math.cos(currentAngle);
            final double sinCurrentAngle = Math.sin(currentAngle);

            final double cosNextAngle = Math.cos(currentAngle + angleIncrement);
            final double sinNextAngle = Math.sin(currentAngle + angleIncrement);

            if (drawInnerLines) {
                createLine(new PointFloat3(originX + (float) (innerRadius * cosCurrentAngle), originY
                        + (float) (innerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                        + (float) (innerRadius * cosNextAngle), originY + (float) (innerRadius * sinNextAngle),
                        zValue));
            }

            if (drawOuterLines) {
                createLine(new PointFloat3(originX + (float) (outerRadius * cosCurrentAngle), originY
                        + (float) (outerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                        + (float) (outerRadius * cosNextAngle), originY + (float) (outerRadius * sinNextAngle),
                        zValue));
            }

            createQuad(normal, new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                    * innerRadius)
                    + originY, zValue), new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                    * innerRadius)
                    + originY, zValue), new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                    * outerRadius)
                    + originY, zValue), new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                    * outerRadius)
                    + originY, zValue));

            currentAngle += angleIncrement;
        }

        // Renders the remaining portion of the circle that was skipped if
        // "currentAngle" + "angleIncrement" goes past "endAngle".
        final double cosCurrentAngle = Math.cos(currentAngle);
        final double sinCurrentAngle = Math.sin(currentAngle);

        // The last segment ends exactly at endAngle rather than at an accumulated step. When
        // startAngle < endAngle its width is above 0 and at most one step. It is emitted even if
        // the loop ran zero times, so every call yields at least one segment.
        final double cosNextAngle = Math.cos(endAngle);
        final double sinNextAngle = Math.sin(endAngle);

        if (drawInnerLines) {
            createLine(new PointFloat3(originX + (float) (innerRadius * cosCurrentAngle), originY
                    + (float) (innerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                    + (float) (innerRadius * cosNextAngle), originY + (float) (innerRadius * sinNextAngle), zValue));
        }

        if (drawOuterLines) {
            createLine(new PointFloat3(originX + (float) (outerRadius * cosCurrentAngle), originY
                    + (float) (outerRadius * sinCurrentAngle), zValue), new PointFloat3(originX
                    + (float) (outerRadius * cosNextAngle), originY + (float) (outerRadius * sinNextAngle), zValue));
        }

        createQuad(normal, new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                * innerRadius)
                + originY, zValue), new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                * innerRadius)
                + originY, zValue), new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                * outerRadius)
                + originY, zValue), new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                * outerRadius)
                + originY, zValue));

    }

    /**
     * Appends the inner wall: quads on the circle of innerRadius, spanning zLow to zHigh above
     * zValue. Normals are the negated radial direction, pointing toward the origin.
     */
    private void generateInner(double startAngle, double endAngle, float originX, float originY,
            float zValue, double innerRadius, double zLow, double zHigh) {
        double currentAngle = startAngle;
        final double angleIncrement = 2 * Math.PI / getAngularSamples();

        final double cosStartAngle = Math.cos(startAngle);
        final double sinStartAngle = Math.sin(startAngle);

        final double cosEndAngle = Math.cos(endAngle);
        final double sinEndAngle = Math.sin(endAngle);

        // A radius of 0 or less leaves no hole, so no inner wall is appended.
        if (innerRadius > 0) {

            while (currentAngle < endAngle - angleIncrement) {
                final double cosCurrentAngle = Math.cos(currentAngle);
                final double sinCurrentAngle = Math.sin(currentAngle);

                final double cosNextAngle = Math.cos(currentAngle + angleIncrement);
                final double sinNextAngle = Math.sin(currentAngle + angleIncrement);

                // The index must be read before the coordinate is pushed, because it is the
                // position that coordinate is about to take. Each quad runs low-current,
                // high-current, high-next, low-next.
                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                        * innerRadius)
                        + originY, (float) zLow + zValue));
                // Each vertex carries the radial direction at its own angle, not one face normal
                // for the whole quad. (cos, sin, 0) is already unit length.
                m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                        * innerRadius)
                        + originY, (float) zHigh + zValue));
                m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                        * innerRadius)
                        + originY, (float) zHigh + zValue));
                m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));

                m_indices.pushBack(m_coords.getNumValues());
                m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                        * innerRadius)
                        + originY, (float) zLow + zValue));
                m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));

                currentAngle += angleIncrement;
            }

            // Renders the remaining portion of the circle that was skipped if
            // "currentAngle" + "angleIncrement" goes past "endAngle".
            final double cosCurrentAngle = Math.cos(currentAngle);
            final double sinCurrentAngle = Math.sin(currentAngle);

            final double cosNextAngle = Math.cos(endAngle);
            final double sinNextAngle = Math.sin(endAngle);

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                    * innerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * innerRadius) + originX, (float) (sinCurrentAngle
                    * innerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosCurrentAngle, -(float) sinCurrentAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                    * innerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * innerRadius) + originX, (float) (sinNextAngle
                    * innerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3(-(float) cosNextAngle, -(float) sinNextAngle, 0));
        }
    }

    /**
     * Appends the outer wall on the circle of outerRadius, from zLow to zHigh above zValue, with
     * normals pointing away from the origin. Quads run low-current, low-next, high-next,
     * high-current, the reverse of generateInner, to match the opposite-facing normals. Unlike
     * generateInner, it runs for any radius.
     */
    private void generateOuter(double startAngle, double endAngle, float originX, float originY,
            float zValue, double outerRadius, double zLow, double zHigh) {
        double currentAngle = startAngle;
        final double angleIncrement = 2 * Math.PI / getAngularSamples();

        final double cosStartAngle = Math.cos(startAngle);
        final double sinStartAngle = Math.sin(startAngle);

        final double cosEndAngle = Math.cos(endAngle);
        final double sinEndAngle = Math.sin(endAngle);

        while (currentAngle < endAngle - angleIncrement) {
            final double cosCurrentAngle = Math.cos(currentAngle);
            final double sinCurrentAngle = Math.sin(currentAngle);

            final double cosNextAngle = Math.cos(currentAngle + angleIncrement);
            final double sinNextAngle = Math.sin(currentAngle + angleIncrement);

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                    * outerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                    * outerRadius)
                    + originY, (float) zLow + zValue));
            m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                    * outerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

            m_indices.pushBack(m_coords.getNumValues());
            m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                    * outerRadius)
                    + originY, (float) zHigh + zValue));
            m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

            currentAngle += angleIncrement;
        }

        // Renders the remaining portion of the circle that was skipped if
        // "currentAngle" + "angleIncrement" goes past "endAngle".
        final double cosCurrentAngle = Math.cos(currentAngle);
        final double sinCurrentAngle = Math.sin(currentAngle);

        final double cosNextAngle = Math.cos(endAngle);
        final double sinNextAngle = Math.sin(endAngle);

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                * outerRadius)
                + originY, (float) zLow + zValue));
        m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                * outerRadius)
                + originY, (float) zLow + zValue));
        m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosNextAngle * outerRadius) + originX, (float) (sinNextAngle
                * outerRadius)
                + originY, (float) zHigh + zValue));
        m_normals.pushBack(new PointFloat3((float) cosNextAngle, (float) sinNextAngle, 0));

        m_indices.pushBack(m_coords.getNumValues());
        m_coords.pushBack(new PointFloat3((float) (cosCurrentAngle * outerRadius) + originX, (float) (sinCurrentAngle
                * outerRadius)
                + originY, (float) zHigh + zValue));
        m_normals.pushBack(new PointFloat3((float) cosCurrentAngle, (float) sinCurrentAngle, 0));

    }

}
