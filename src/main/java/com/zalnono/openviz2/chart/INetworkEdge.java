package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * A single edge in a NetworkModel, connecting two nodes.
 *
 */
public interface INetworkEdge {

    /**
     * Returns the edge's unique string identifier.
     *
     */
    Object getEdgeKey();

    /**
     * Returns the key of the starting node for this edge.
     *
     */
    Object getStartNodeKey();

    /**
     * Specifies the node that is the start for this edge.
     *
     * @param startNodeKey A unique string identifier.
     */
    void setStartNodeKey(Object startNodeKey);

    /**
     * Returns the key of the ending node for this edge.
     *
     */
    Object getEndNodeKey();

    /**
     * Specifies the node that is the end for this edge.
     *
     * @param endNodeKey A unique string identifier.
     */
    void setEndNodeKey(Object endNodeKey);

    /**
     * An object to which the edge is associated.  This client can use
     * this value however they choose.
     *
     */
    Object getData();

    /**
     * Sets a value to which this object is associated.
     *
     * @param data will be an object to which this edge is associated.
     */
    void setData(Object data);

    /**
     * Returns the <code>NetworkNode</code> of the starting node for this edge.
     *
     */
    INetworkNode getStartNode();

    /**
     * Returns the <code>NetworkNode</code> of the ending node for this edge.
     *
     */
    INetworkNode getEndNode();

    /**
     * Returns array of positions for this edge.
     *
     */
    ArrayPointFloat3 getPositions();

    /**
     * Specify the array of positions for this edge.  If
     * you don't set values for this edge, a set of default
     * positions will calculated internally.  This array
     * must contain either 2 elements otherwise the value
     * will be ignored.
     *
     * @param positions Array of edge positions.
     */
    void setPositions(ArrayPointFloat3 positions);

}
