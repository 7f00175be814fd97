package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * <p><code>NetworkNode</code> specifies properties for a node in
 * a <code>NetworkModel</code>.</p>
 *
 * <p>Unlike nodes in other visualizations in Iris Explorer, visualization nodes
 * in a network model have a label.  The label for a node can be displayed
 * by providing either a static label in the scene graph using a
 * <code>TextImpl</code> node, or by using a <code>NetworkModel</code> to
 * display the label as part of the NetworkModel.</p>
 *
 */
public interface INetworkNode {


    /**
     * Returns the key that uniquely identifies this node in a
     * <code>NetworkModel</code>.
     *
     */
    Object getNodeKey();

    /**
     * Returns the label for this node.  If no label has been assigned, this value
     * will be <code>null</code> .
     *
     */
    String getLabel();

    /**
     * Specifies the label to use for this node.
     *
     * @param label The node label to use.
     */
    void setLabel(String label);


    /**
     * Returns the 3D vector specifying the origin of the node.
     *
     */
    PointFloat3 getPosition();

    /**
     * Specifies the 3D vector specifying the origin of the node.
     *
     * @param position The new 3D vector for the node.
     */
    void setPosition(PointFloat3 position);

    /**
     * Returns an <code>Object</code> associated with the node.
     *
     */
    Object getData();

    /**
     * Associate an <code>Object</code> with this node.
     *
     * @param data The object to associate with this node.
     */
    void setData(Object data);

    /**
     * Returns the number of <code>NetworkEdge</code>s for this node.
     *
     */
    int getNumEdges();

    /**
     * Retrieve an <code>NetworkEdge</code> in this
     * <code>NetworkNode</code>.
     *
     * @param edgeIndex The index of the edge to return.
     */
    INetworkEdge getEdge(int edgeIndex);

}
