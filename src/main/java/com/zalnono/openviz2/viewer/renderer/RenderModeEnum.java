package com.zalnono.openviz2.viewer.renderer;

import java.beans.PropertyEditorManager;

/**
 * Enumeration describing the render mode.
 */
public final class RenderModeEnum 
	extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Flag indicating that we are drawing objects.
     */
    private boolean _isDraw;

    /**
     * Flag indicating that we are picking objects
     */
    private boolean _isPick;
    
	/**
     * Render objects
     */
	public static final RenderModeEnum DRAW = new RenderModeEnum("DRAW", 1, true, false); //$NON-NLS-1$

    /**
     * Picking mode - Pick nodes
     */
	public static final RenderModeEnum PICK_NODES = new RenderModeEnum("PICK_NODES", 2, false, true); //$NON-NLS-1$

    /**
     * Picking mode - Pick cell sets
     */
	public static final RenderModeEnum PICK_CELL_SETS = new RenderModeEnum("PICK_CELL_SETS", 3, false, true); //$NON-NLS-1$
	
   /**
     * Picking mode - Pick cells
     */
	public static final RenderModeEnum PICK_CELLS = new RenderModeEnum("PICK_CELLS", 4, false, true); //$NON-NLS-1$

    /**
     * Update the view
     */
	public static final RenderModeEnum UPDATE = new RenderModeEnum("UPDATE", 5, false, false); //$NON-NLS-1$

	/**
	 * Constructor
	 *
	 * @param name name
	 * @param value value
	 * @param isDraw whether this is a draw mode
	 * @param isPick whether this is a pick mode
	 */
	private RenderModeEnum(String name, int value, boolean isDraw, boolean isPick)
	{
		// The two flags are fixed per constant: DRAW is draw only, the PICK_* modes are pick only,
		// and UPDATE is neither.
		super(name, value);
        _isDraw = isDraw;
        _isPick = isPick;
	}

    /**
     * Is this the DRAW render mode?
     *
     * @return true if the DRAW render mode, else false
     */
    public boolean isDraw()
    {
        // True only for DRAW.
        return _isDraw;
    }

    /**
     * Is this a DRAW or PICK render mode?
     *
     * @return true if a DRAW or PICK render mode, else false
     */
    public boolean isDrawOrPick()
    {
        // False only for UPDATE among the defined constants.
        return _isDraw || _isPick;
    }
    
    /**
     * Is this a PICK render mode?
     *
     * @return true if a PICK render mode, else false
     */
    public boolean isPick()
    {
        // True for PICK_NODES, PICK_CELL_SETS and PICK_CELLS.
        return _isPick;
    }
    
	// (The following is needed for the PropertySheet)
	static Class enumEditorClass;
	/**
	 * Classes are cached in static fields so each is looked up at most once.
	 */
	static Class renderModeEnumClass;
	static
	{
		// Registers the generic enum editor for this type at class initialization so property
		// sheets can edit it.
		PropertyEditorManager.registerEditor(
			renderModeEnumClass == null
				? renderModeEnumClass =
					loadClass("com.zalnono.openviz2.viewer.renderer.RenderModeEnum") //$NON-NLS-1$
				: renderModeEnumClass,
			enumEditorClass == null
				? enumEditorClass =
					loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") //$NON-NLS-1$
				: enumEditorClass);
	}

	/**
     * Load class
     * 
     * @param name class name.
     * @return class.
     */
    static Class loadClass(String name)
    {
        try
        {
            // A missing class becomes NoClassDefFoundError, since a static initializer cannot
            // throw a checked exception.
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
