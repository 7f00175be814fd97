package com.zalnono.openviz2.fw.base;

/**
 *  This interface is the consolidation of the following interfaces:
 *  IComponent, IDataSourceComponent, IDataSinkComponent, and IGroupSceneNode
**/
public interface IComponentSceneNode extends IComponent, IDataSourceComponent, IDataSinkComponent, IGroupSceneNode
{
    // consolidated interface

}
