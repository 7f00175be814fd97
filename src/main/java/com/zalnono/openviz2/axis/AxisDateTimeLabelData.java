/*
 * Holds the mutable state of one set of date/time axis labels: counts, displacement bounds,
 * first/last/step values, formatting and status enums, and pattern-table positions. The
 * constructor sets every field to a fixed default. Each field then has one final getter and setter
 * that only read or store it, with no checks. Any rules about ranges, ordering or null must
 * therefore be kept by the calling code.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * The AxisDateTimeLabelData class is a helper class that stores
 * the data state of date/time labels.
 */
class AxisDateTimeLabelData
{
	protected	int						_count;
	protected	int						_incrementIndex;
	/**
	 * The four displacement bounds all start at zero; nothing here compares them, so a minimum set
	 * above its maximum is stored as given.
	 */
	protected	double					_minXDisplacement;
	protected	double					_maxXDisplacement;
	protected	double					_minYDisplacement;
	protected	double					_maxYDisplacement;
	protected	double					_crossOffset;
	protected	double					_first;
	protected	double					_last;
	protected	double					_step;
	protected	double					_initialStep;
	protected	double					_size;
	/**
	 * These four enum fields start non-null, but their setters accept null, so code reading them
	 * cannot assume a value after a set.
	 */
	protected	AxisLabelNameFormatEnum	_nameFormat;
	protected	AxisElementStatusEnum	_status;
	protected	AxisElementEndsEnum		_ends;
	protected	TimeElementAlgorithmEnum	_algorithm;
	/**
	 * Typed as the base Enum rather than a specific subclass, so any Enum constant can be stored
	 * here; it stays null until setPattern is called.
	 */
	protected	Enum					_pattern;
	/**
	 * The pattern-related ints and value all start at zero and move together only as far as
	 * callers set them; no method here relates one to another.
	 */
	protected	int						_patternTable;
	protected	int						_patternMaxTable;
	protected	int						_patternIndex;
	protected	double					_patternValue;
	protected	int						_patternStartIndex;
	/**
	 * Both step bounds start at 1.0, so min equals max until a caller changes them; the setters do
	 * not enforce min not exceeding max.
	 */
	protected	double					_minStep;
	protected	double					_maxStep;
	protected	boolean					_formattedText;
	
	/**
	 * Protected and package-private, so only classes in this package or subclasses can create
	 * instances; each new instance starts from the same defaults.
	 */
	protected AxisDateTimeLabelData()
	{
		_count           = 0;
		// Unlike the other counters, this one starts at 1 rather than 0.
		_incrementIndex  = 1;
		_minXDisplacement= 0.0;
		_maxXDisplacement= 0.0;
		_minYDisplacement= 0.0;
		_maxYDisplacement= 0.0;
		_crossOffset     = 0.0;
		_first           = 0.0;
		_last            = 0.0;
		_step            = 0.0;
		_initialStep     = 0.0;
		_size            = 0.0;
		_nameFormat      = AxisLabelNameFormatEnum.FULL;
		_status          = AxisElementStatusEnum.INCLUDE;
		_ends            = AxisElementEndsEnum.SUPPRESS_NONE;
		_algorithm       = TimeElementAlgorithmEnum.REGULAR_STEP;
		_pattern         = null;
		_patternTable    = 0;
		_patternMaxTable = 0;
		_patternIndex    = 0;
		_patternValue    = 0.0;
		_patternStartIndex= 0;
		// The int literal 1 is widened to the double 1.0 on assignment.
		_minStep         = 1;
		_maxStep         = 1;
		_formattedText   = false;
	}
	
	/**
	 * Every accessor is final, so a subclass cannot override them to add validation or side
	 * effects.
	 */
	final int	getCount()
	{
		return _count;
	}
	
	final void	setCount(int count)
	{
		_count = count;
	}
	
	final int	getIncrementIndex()
	{
		return _incrementIndex;
	}
	
	final void	setIncrementIndex(int incrementIndex)
	{
		_incrementIndex = incrementIndex;
	}
	
	final double	getMinXDisplacement()
	{
		return _minXDisplacement;
	}
	
	final void	setMinXDisplacement(double minXDisplacement)
	{
		_minXDisplacement = minXDisplacement;
	}
	
	final double	getMaxXDisplacement()
	{
		return _maxXDisplacement;
	}
	
	final void	setMaxXDisplacement(double maxXDisplacement)
	{
		_maxXDisplacement = maxXDisplacement;
	}
	
	final double	getMinYDisplacement()
	{
		return _minYDisplacement;
	}
	
	final void	setMinYDisplacement(double minYDisplacement)
	{
		_minYDisplacement = minYDisplacement;
	}
	
	final double	getMaxYDisplacement()
	{
		return _maxYDisplacement;
	}
	
	final void	setMaxYDisplacement(double maxYDisplacement)
	{
		_maxYDisplacement = maxYDisplacement;
	}
	
	final double	getCrossOffset()
	{
		return _crossOffset;
	}
	
	final void	setCrossOffset(double crossOffset)
	{
		_crossOffset = crossOffset;
	}
	
	final double	getFirst()
	{
		return _first;
	}
	
	final void	setFirst(double first)
	{
		_first = first;
	}
	
	final double	getLast()
	{
		return _last;
	}
	
	final void	setLast(double last)
	{
		_last = last;
	}
	
	final double	getStep()
	{
		return _step;
	}
	
	final void	setStep(double step)
	{
		_step = step;
	}
	
	final double	getInitialStep()
	{
		return _initialStep;
	}
	
	final void	setInitialStep(double initialStep)
	{
		_initialStep = initialStep;
	}
	
	final double	getSize()
	{
		return _size;
	}
	
	final void	setSize(double size)
	{
		_size = size;
	}
	
	final AxisLabelNameFormatEnum	getNameFormat()
	{
		return _nameFormat;
	}
	
	final void	setNameFormat(AxisLabelNameFormatEnum nameFormat)
	{
		_nameFormat = nameFormat;
	}
	
	final AxisElementStatusEnum	getStatus()
	{
		return _status;
	}
	
	final void	setStatus(AxisElementStatusEnum status)
	{
		_status = status;
	}
	
	final AxisElementEndsEnum	getEnds()
	{
		return _ends;
	}
	
	final void	setEnds(AxisElementEndsEnum ends)
	{
		_ends = ends;
	}
	
	final TimeElementAlgorithmEnum	getAlgorithm()
	{
		return _algorithm;
	}
	
	final void	setAlgorithm(TimeElementAlgorithmEnum algorithm)
	{
		_algorithm = algorithm;
	}
	
	final Enum	getPattern()
	{
		return _pattern;
	}
	
	final void	setPattern(Enum pattern)
	{
		_pattern = pattern;
	}
	
	final int	getPatternTable()
	{
		return _patternTable;
	}
	
	final void	setPatternTable(int patternTable)
	{
		_patternTable = patternTable;
	}
	
	final int	getPatternMaxTable()
	{
		return _patternMaxTable;
	}
	
	final void	setPatternMaxTable(int patternMaxTable)
	{
		_patternMaxTable = patternMaxTable;
	}
	
	final int	getPatternIndex()
	{
		return _patternIndex;
	}
	
	final void	setPatternIndex(int patternIndex)
	{
		_patternIndex = patternIndex;
	}
	
	final double	getPatternValue()
	{
		return _patternValue;
	}
	
	final void	setPatternValue(double patternValue)
	{
		_patternValue = patternValue;
	}
	
	final int	getPatternStartIndex()
	{
		return _patternStartIndex;
	}
	
	final void	setPatternStartIndex(int patternStartIndex)
	{
		_patternStartIndex = patternStartIndex;
	}
	
	final double	getMinStep()
	{
		return _minStep;
	}
	
	final void	setMinStep(double minStep)
	{
		_minStep = minStep;
	}
	
	final double	getMaxStep()
	{
		return _maxStep;
	}
	
	final void	setMaxStep(double maxStep)
	{
		_maxStep = maxStep;
	}
	
	/**
	 * Uses a get prefix rather than is, so bean introspection still finds the pair as a boolean
	 * property through getFormattedText and setFormattedText.
	 */
	final boolean	getFormattedText()
	{
		return _formattedText;
	}
	
	final void	setFormattedText(boolean formattedText)
	{
		_formattedText = formattedText;
	}
}
