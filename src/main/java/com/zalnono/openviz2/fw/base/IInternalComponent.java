package com.zalnono.openviz2.fw.base;

import java.io.Serializable;

/**
*  Internal component interface.  This interface must be implemented by all
*  objects that do not enter into the OpenViz data flow graph. Definition 
*  includes, ChangeEvents, DependencyManagers, Exception objects and other components within OpenViz that need to be 
*  serialized and use the OpenViz serialization mechanism. 
**/
public interface IInternalComponent extends Serializable
{
	
}
