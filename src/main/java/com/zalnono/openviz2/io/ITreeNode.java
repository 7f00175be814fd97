package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.PointFloat3;

/**
* Public interface implemented by all classes that represent tree nodes 
*/

public interface ITreeNode
{

/**
* Gets tree node key. Implementation will be provided by the host application. The node data may contain the key. Implementation should support value which is
* of 'Object' type.
*/

public Object getNodeKey();

/**
* Gets tree node label. Implementation will be provided by the host application.
*/

public String getLabel();

/**
* Sets tree node label. Implementation will be provided by the host application.
*/

public void setLabel(String label);

/**
* Gets logical position of tree node
* Implementation will be provided by the host application. The DAG Visualization algorithm assumes that
* the node position will have the same units as the ViewRegion.
*/

public PointFloat3 getPosition();

/**
* Sets logical position of tree node. DAG Graph Visualization algorithm sets the
* position from its layout calculations on each tree node in the graph.
* Implementation will be provided by the host application.
*/

public void setPosition(PointFloat3 position);

/**
* Gets host data. Implementation will be provided by the host application. Implementation should support value which is
* of 'Object' type.
*/

public Object getData();

/**
* Sets host data. Implementation will be provided by the host application. Implementation should support value which is
* of 'Object' type.
*/

public void setData(Object data);

/**
* Gets parent edge
* Implementation will be provided by the host application.
*/

public ITreeEdge getParentEdge();

/**
* Gets number of child edges
* Implementation will be provided by the host application.
*/

public int getNumChildren();

/**
* Get tree child node object. Implementation will be provided by the host application.
*/

public ITreeEdge getChild(int index);


} // ITreeNode
