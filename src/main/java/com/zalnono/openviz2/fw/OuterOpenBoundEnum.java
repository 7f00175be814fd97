package com.zalnono.openviz2.fw;

/**
* The OuterOpenBoundEnum class implements an enum for the outer boundary of an
* axis.  It is used to describe whether or not the extents of the data at the
* lowest and highest indices are included in the render or not.
* 
* @see java.beans.PropertyEditor
*/
public class OuterOpenBoundEnum extends com.zalnono.openviz2.fw.util.Enum
{

	/*
	 * Cached class objects, loaded by name when the editor is registered.
	 */
  static Class outerOpenBoundEnumClass;

	/**
	 * Filled lazily by the static block below.
	 */
	static Class enumEditorClass;

  /**
   * Registers EnumEditor as the bean property editor for this type when the class is first
   * initialized.
   */
  static
  {
    // Register the Enum editor so that we can edit these
    java.beans.PropertyEditorManager.registerEditor(
      (outerOpenBoundEnumClass == null) ? (outerOpenBoundEnumClass = loadClass("com.zalnono.openviz2.fw.OuterOpenBoundEnum")) : outerOpenBoundEnumClass, 
      (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
  }

  /**
  * Indicates that the extents of the data at the lowest and highest index values should be included in the render.
  */
  public static final OuterOpenBoundEnum OPEN = new OuterOpenBoundEnum("OPEN");
  
  /**
  *	Indicates that the extents of the data at the lowest and highest index values should *not* be included in the render.
  */
  public static final OuterOpenBoundEnum CLOSED = new OuterOpenBoundEnum("CLOSED");
    
  private OuterOpenBoundEnum(String name)
  {
    super(name);
  }
    
    /*
     * This function loads the class based on the literal name.
     */
    private static  Class loadClass(String litStr)
    {
        Class retClass = null;
        
        try
        {
            retClass = Class.forName(litStr);
        }
        catch (ClassNotFoundException e)
        {
            // Turns a missing class into an Error so the failure escapes the static initializer
            // unchecked.
            throw new NoClassDefFoundError(e.getMessage());
        }
        
        return retClass;
    }

}
