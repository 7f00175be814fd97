package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * AxisLabelFittingEnum represents various options available while fitting axis labels on the axes.
 */
public class AxisLabelFittingEnum 
	extends com.zalnono.openviz2.fw.util.Enum
{
	static {
		// Registers EnumEditor so bean tools can edit label fitting values.
		Class axisLabelFittingEnumClass = com.zalnono.openviz2.axis.AxisLabelFittingEnum.class;
		Class enumEditorClass = com.zalnono.openviz2.fw.editor.EnumEditor.class;
		PropertyEditorManager.registerEditor(axisLabelFittingEnumClass, enumEditorClass);
	}

	/**
	 * each label fitted along space between each major tick mark
	 */
	public static final AxisLabelFittingEnum FITTED_LABEL_SIZE =
		new AxisLabelFittingEnum( "FITTED_LABEL_SIZE" );

	/**
	 * each label fitted along space between each major tick mark, user labels size property is used
	 */
	public static final AxisLabelFittingEnum FIXED_LABEL_SIZE =
		new AxisLabelFittingEnum( "FIXED_LABEL_SIZE" );

	/**
	 * labels fitted along space between each major tick mark, labels overlapping with the existing labels are skipped.
	 * The label fitting process progresses such that labels do not overlap and also they may not follow the major tick marks uniformly
	 */
	public static final AxisLabelFittingEnum FITTED_LABEL_SIZE_WITH_FILTERING =
		new AxisLabelFittingEnum( "FITTED_LABEL_SIZE_WITH_FILTERING" );

	/**
	 * same as FITTED_LABEL_SIZE_WITH_FILTERING, user specified labels size is used
	 */
	public static final AxisLabelFittingEnum FIXED_LABEL_SIZE_WITH_FILTERING =
		new AxisLabelFittingEnum( "FIXED_LABEL_SIZE_WITH_FILTERING" );

	/**
	 * same as FITTED_LABEL_SIZE_WITH_FILTERING, labels at both ends are always shown
	 */
	public static final AxisLabelFittingEnum FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS =
		new AxisLabelFittingEnum( "FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS" );

	/**
	 * same as FIXED_LABEL_SIZE_WITH_FILTERING, labels at both ends are always shown
	 */
	public static final AxisLabelFittingEnum FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS =
		new AxisLabelFittingEnum( "FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS" );

	/**
	 * Private, so the six fitting constants are the only instances; FIXED variants use the user
	 * label size, while FITTED variants fit the size to the space between major ticks.
	 */
	private AxisLabelFittingEnum( String s )
	{
		super(s);
	}
}
