package com.zalnono.openviz2.io;

/**
* Public interface implemented by all classes that represent tree edges 
*/

public interface ITreeEdge
{

/**
* Gets tree edge key. Implementation will be provided by the host application. The node data may contain the key. Implementation should support value which is
* of 'Object' type.
*/

public Object getEdgeKey();

/**
* Gets the tree parent node key from which this edge emanates. Implementation should support value which is
* of 'Object' type.
*/

public Object getParentNodeKey();

/**
* Sets the tree parent node key from which this edge emanates. Implementation should support value which is
* of 'Object' type.
*/

public void setParentNodeKey(Object ParentNodeKey);

/**
* Gets the tree node key at which this edge terminates. Implementation should support value which is
* of 'Object' type.
*/

public Object getChildNodeKey();

/**
* Sets the tree node key at which this edge terminates. Implementation should support value which is
* of 'Object' type.
*/

public void setChildNodeKey(Object ChildNodeKey);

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
* Get parent node object. Implementation will be provided by the host application.
*/

public ITreeNode getParentNode();

/**
* Get child node object. Implementation will be provided by the host application.
*/

public ITreeNode getChildNode();


} // ITreeEdge
