package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

/** 
Enumerated type for Orthoslice.axis and axis property.<br>
Valid values are:
<pre><code><UL>
   	 <LI> ALL</LI>
 	 <LI>INPUT_FIELD</LI>
     <LI>AXIS</LI>
     <LI>PLANE</LI>
    </UL>
</code></pre>
*/
public class OrthoslicePropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
                             
	/**
	 * Cache of this class's Class object, filled on first use by the static block below.
	 */
	static java.lang.Class orthoslicePropertyEnumClass;
	static java.lang.Class enumEditorClass;

   /**
	* Registers the enum editor as the property editor for this type
	*/
	static {
		// Makes EnumEditor the JavaBeans property editor for this type, so tools that look up an
		// editor through PropertyEditorManager get the shared enum editor.
		PropertyEditorManager.registerEditor(
																						
										   (orthoslicePropertyEnumClass == null
										   ?orthoslicePropertyEnumClass = classForName( "com.zalnono.openviz2.viz.OrthoslicePropertyEnum")
										   :orthoslicePropertyEnumClass),
											 
										   
										   (enumEditorClass == null
										   ?enumEditorClass = classForName(  "com.zalnono.openviz2.fw.editor.EnumEditor")
										   :enumEditorClass)
										 );
	}  
	
	/**ALL*/
	public final static OrthoslicePropertyEnum ALL = new OrthoslicePropertyEnum("ALL", 1);
	
	/**INPUT_FIELD*/
	public final static OrthoslicePropertyEnum INPUT_FIELD = new OrthoslicePropertyEnum("INPUT_FIELD", 2);
	
	/**AXIS*/
	public final static OrthoslicePropertyEnum AXIS = new OrthoslicePropertyEnum("AXIS", 3);
	
	/**PLANE*/
	public final static OrthoslicePropertyEnum PLANE = new OrthoslicePropertyEnum("PLANE", 4);
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, since a static
	 * initializer cannot throw checked exceptions.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Constructor for private use only
	 */
	private OrthoslicePropertyEnum(String name, int value) {
		// Being private, the four constants above are the only instances.
		super(name, value);
	}	
}
