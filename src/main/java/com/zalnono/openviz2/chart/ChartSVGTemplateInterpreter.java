/*
 * Expands XML templates into SVG text for one scope of a chart at a time: a single item in a
 * series, an item's label, a whole series, or the whole chart. Callers first call initialize with
 * a data collection, which builds fresh id and index lists and expands the six template types.
 * They then call setChartExtents before any template refers to chart geometry, and after that call
 * the getSVG*String methods. Each of those methods stores the series and item indices first. It
 * then joins the matching templates of each type in a fixed order, so argument lookups made during
 * expansion resolve against that stored scope.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.XMLInterpreter;
import com.zalnono.openviz2.fw.util.XMLParser;

import java.util.Vector;

/**
 * Of the chart properties, resetProperty restores only the chart ID.
 */
public class ChartSVGTemplateInterpreter extends XMLInterpreter implements IChartSVGProperties
{

    /**
     * Stays null until setChartExtents is called, and every chartX, chartY and chart* argument
     * lookup dereferences it, so extents must be set before such templates are expanded.
     */
    protected Extents _chartExtents = null;
    private boolean _usingSVG = false;

    /**
     * Pipe-separated list that getValidTagArguments returns for the "foreach" attribute. The set,
     * add and clear methods below replace this list.
     */
    String _foreachArg = "item*|label|series|chart|(null)";
    /**
     * Pipe-separated list that getValidTagArguments returns for the "range" attribute.
     */
    String _rangeArg = "item|series";

    /**
     * Scope stored by setValues before each expansion. A value of -1 means there is no series or
     * no item, as in the series and chart strings.
     */
    private int _seriesIndex;
    private int _itemIndex;
    /**
     * The four lists are created only by initialize, so the addTo*List methods throw
     * NullPointerException if they run before it. getTagArgumentList hands these lists out by
     * name.
     */
    private Vector _svgItemIdList = null;
    private Vector _svgItemIndexList = null;
    private Vector _svgSeriesIdList = null;
    private Vector _svgSeriesIndexList = null;
    private IDataArrayCollection _dataCollection = null;
    /**
     * When this is non-null, it is passed to every ArrayFormatter built for an arrayN argument.
     */
    private String _nullString = null;
    /**
     * Value that resetProperty restores. The constructor replaces this default "Chart".
     */
    private String _initialChartID = "Chart";
    private String _chartID = _initialChartID;

    ChartSVGTemplateInterpreter(String defaultChartID)
    {
        super();
        _initialChartID = defaultChartID;
        _chartID = _initialChartID;
    }

    boolean isUsingSVG()
    {
        return _usingSVG;
    }

    /**
     * Once set, _usingSVG is never cleared, because clearTemplates does not touch it.
     */
    public final synchronized void addTemplate(String template)
    {
        _usingSVG = true;
        addTemplates(template);
    }

    public final synchronized void clearTemplates()
    {
        reset();
    }

    /**
     * Calling this again discards every id and index collected so far and drops any earlier
     * extents.
     */
    public void initialize(IDataArrayCollection dataCollection)
    {
        _svgItemIdList = new Vector();
        _svgItemIndexList = new Vector();
        _svgSeriesIdList = new Vector();
        _svgSeriesIndexList = new Vector();
        _dataCollection = dataCollection;
        _chartExtents = null; // this is initialized by the setChartExtents() function.
        // Expands the template types in the same order that getSVGString later joins them.
        expandTemplateType("first");
        expandTemplateType("insert");
        expandTemplateType("prepend");
        expandTemplateType("replace");
        expandTemplateType("append");
        expandTemplateType("last");
    }

    public void setChartExtents(PointFloat3 p0, PointFloat3 p1, PointFloat3 p2, PointFloat3 p3,
        float width, float height, float bottom, float top, float left, float right)
    {
        _chartExtents = new Extents(p0, p1, p2, p3,
                                    width, height, bottom, top, left, right);
    }

    public void setChartID(String chartId)
    {
        // A copy is stored here and a copy is returned by getChartID, so callers never share the
        // field's String object.
        _chartID = new String(chartId);
    }

    public String getChartID()
    {
        return new String(_chartID);
    }

    public synchronized void resetProperty(ChartSVGPropertiesPropertyEnum property)
    {
        if (!(property instanceof ChartSVGPropertiesPropertyEnum))
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");

        // Determine range of properties to reset
        int minProperty = property == ChartSVGPropertiesPropertyEnum.ALL
            ? ChartSVGPropertiesPropertyEnum.CHART_ID.getValue()
            : property.getValue();
        int maxProperty = property == ChartSVGPropertiesPropertyEnum.ALL
            ? ChartSVGPropertiesPropertyEnum.CHART_ID.getValue()
            : property.getValue();

        // Reset properties
        for (int i = minProperty; i <= maxProperty; i++)
        {
            // Assign default value to property
            if (i == ChartSVGPropertiesPropertyEnum.CHART_ID.getValue())
                _chartID = _initialChartID;
        }
    }

    public void addToItemIdList(int seriesIndex, int index)
    {
        // For example, with chart ID "Chart", series 2 and item 5, this appends "Chart_2_5". A
        // negative index appends "bad scope" instead.
        String s = getTagArgument("itemId", seriesIndex, index);
        _svgItemIdList.addElement(s);
    }

    public void addToItemIndexList(int index)
    {
        // The series argument is 0 only as a filler, because the itemIndex lookup ignores it.
        String s = getTagArgument("itemIndex", 0, index);
        _svgItemIndexList.addElement(s);
    }

    public void addToSeriesIdList(int seriesIndex)
    {
        String s = getTagArgument("seriesId", seriesIndex, 0);
        _svgSeriesIdList.addElement(s);
    }

    public void addToSeriesIndexList(int seriesIndex)
    {
        String s = getTagArgument("seriesIndex", seriesIndex, 0);
        _svgSeriesIndexList.addElement(s);
    }

    /**
     * This is the general form of the item, label, series and chart methods. Any foreach value can
     * be passed as type. Parse errors come back as java.lang.Error carrying only the message.
     */
    String getSVGObjectString(String type, int seriesIndex, int index)
    {
        setValues(seriesIndex, index);
        try
        {
            return getSVGString(seriesIndex, index, type);
        }
        catch (XMLParser.BadXMLException e)
        {
                    throw new java.lang.Error(e.getMessage());
        }

    }

    public String getSVGItemString(int seriesIndex, int index)
    {
        setValues(seriesIndex, index);
        try
        {
            return getSVGString(seriesIndex, index, "item");
        }
        catch (XMLParser.BadXMLException e)
        {
            throw new java.lang.Error(e.getMessage());
        }
    }

    public String getSVGLabelString(int seriesIndex, int index)
    {
        setValues(seriesIndex, index);
        try
        {
            return getSVGString(seriesIndex, index, "label");
        }
        catch (XMLParser.BadXMLException e)
        {
            throw new java.lang.Error(e.getMessage());
        }
    }

    /**
     * An item index of -1 turns off the item range check, and it makes itemId, itemIndex and
     * arrayN arguments resolve to "bad scope".
     */
    public String getSVGSeriesString(int seriesIndex)
    {
        setValues(seriesIndex, -1);
        try
        {
            return getSVGString(seriesIndex, -1, "series");
        }
        catch (XMLParser.BadXMLException e)
        {
            throw new java.lang.Error(e.getMessage());
        }
    }

    public String getSVGChartString()
    {
        StringBuffer sb = new StringBuffer();
        // Both indices are -1, so getSVGStringForType applies no range filtering for the chart
        // scope.
        setValues(-1, -1);
        try
        {
            sb.append(getSVGString(-1, -1, "chart"));
            return sb.toString();
        }
        catch (XMLParser.BadXMLException e)
        {
            throw new java.lang.Error(e.getMessage());
        }
    }

    /**
     * Maps the four list names filled by the addTo*List methods to their Vectors. Any other name
     * gives null.
     */
    protected Vector getTagArgumentList(String tagArgument)
    {
        if (tagArgument.equals("itemId"))
            return _svgItemIdList;
        if (tagArgument.equals("itemIndex"))
            return _svgItemIndexList;
        if (tagArgument.equals("seriesId"))
            return _svgSeriesIdList;
        if (tagArgument.equals("seriesIndex"))
            return _svgSeriesIndexList;
        return null;
    }

    protected String getTagArgument(String tagArgument)
    {
        // Resolves against the scope stored by the most recent setValues call.
        return getTagArgument(tagArgument, _seriesIndex, _itemIndex);
    }

    protected void setNullString( String nullString )
    {
        _nullString = nullString;
    }

    protected void clearForeachArguments()
    {
        _foreachArg = "";
    }

    protected void setForeachArguments( String arguments )
    {
        StringBuffer sb = new StringBuffer(arguments);
        _foreachArg = sb.toString();
    }

    protected void addForeachArgument( String argument )
    {
        // Always inserts a "|" separator. After clearForeachArguments, adding "item" therefore
        // yields "|item", with an empty first entry.
        StringBuffer sb = new StringBuffer(_foreachArg);
        sb.append("|" + argument);
        _foreachArg = sb.toString();
    }

    protected void clearRangeArguments()
    {
        _rangeArg = "";
    }

    protected void setRangeArguments( String arguments)
    {
        StringBuffer sb = new StringBuffer(arguments);
        _rangeArg = sb.toString();
    }

    protected void addRangeArgument( String argument )
    {
        StringBuffer sb = new StringBuffer(_rangeArg);
        sb.append("|" + argument);
        _rangeArg = sb.toString();
    }

    /**
     * The tag parameter is ignored. Only "foreach" and "range" have valid-value lists, and every
     * other attribute gets null.
     */
    protected String getValidTagArguments(XMLParser.Tag tag, String tagArgument)
    {
        if (tagArgument.equals("foreach"))
            return _foreachArg;
        if (tagArgument.equals("range"))
            return _rangeArg;
        return null;
    }

    /**
     * Resolves an argument name against explicit indices. Ids join the chart ID and the indices
     * with underscores. Item-level names need index >= 0. Unknown names, and names whose numeric
     * suffix is missing or out of range, give null.
     */
    protected String getTagArgument(String tagArgument, int seriesIndex, int index)
    {
        if (tagArgument.equals("itemId"))
        {
            if (index < 0)
                return "bad scope";

            return new StringBuffer().append(_chartID).append("_")
                    .append(Integer.toString(seriesIndex)).append("_")
                    .append(Integer.toString(index)).toString();
        }

        if (tagArgument.equals("seriesId"))
            return new StringBuffer().append(_chartID).append("_")
                    .append(Integer.toString(seriesIndex)).toString();

        if (tagArgument.equals("chartId"))
            return _chartID;

        if (tagArgument.equals("seriesIndex"))
            return Integer.toString(seriesIndex);

        if (tagArgument.equals("itemIndex"))
        {
            if (index < 0)
                return "bad scope";

            return Integer.toString(index);
        }

        if (tagArgument.startsWith("array"))
        {
            if (index < 0)
                return "bad scope";

            try
            {
                // "array" is five characters, so "array3" selects data array 3 and formats its
                // entry at the current item index. A bare "array" falls through to null. Any
                // failure here, including a non-numeric suffix, becomes java.lang.Error.
                String s = tagArgument.substring(5);
                int j = s.length();
                if (j > 0)
                {
                    int i = Integer.valueOf(s);
                    IDataArray dataArray = _dataCollection.getDataArray(i);
                    ArrayFormatter formatter = new ArrayFormatter(dataArray);
                    if (_nullString != null)
                    {
                        formatter.setNullString(_nullString);
                    }
                    return formatter.getString(index);
                }
            }
            catch (Exception ex)
            {
                throw new java.lang.Error(ex.getMessage());
            }
        }
        else if (tagArgument.startsWith("chartX"))
        {
            // For example, "chartX2" gives the x value (component 0) of corner point 2. Suffixes
            // outside 0..3 return null, and a non-numeric suffix throws NumberFormatException,
            // because this branch has no try.
            String s = tagArgument.substring(6);
            int j = s.length();
            if (j > 0)
            {
                int i = Integer.valueOf(s);
                if ((i >= 0) && (i <= 3))
                {
                    return Float.toString(((i >= 0.0) && (i <= 3)) ? _chartExtents._pts[i].getValue(0) : 0.0f);
                }
            }
        }
        else if (tagArgument.startsWith("chartY"))
        {
            // Same as chartX, but it reads component 1 (y) of the chosen corner point.
            String s = tagArgument.substring(6);
            int j = s.length();
            if (j > 0)
            {
                int i = Integer.valueOf(s);
                if ((i >= 0) && (i <= 3))
                {
                    return Float.toString(((i >= 0.0) && (i <= 3)) ? _chartExtents._pts[i].getValue(1) : 0.0f);
                }
            }
        }
        else if (tagArgument.equals("chartBottom"))
        {
            return Float.toString(_chartExtents._bottom);
        }
        else if (tagArgument.equals("chartTop"))
        {
            return Float.toString(_chartExtents._top);
        }
        else if (tagArgument.equals("chartLeft"))
        {
            return Float.toString(_chartExtents._left);
        }
        else if (tagArgument.equals("chartRight"))
        {
            return Float.toString(_chartExtents._right);
        }
        else if (tagArgument.equals("chartWidth"))
        {
            return Float.toString(_chartExtents._width);
        }
        else if (tagArgument.equals("chartHeight"))
        {
            return Float.toString(_chartExtents._height);
        }

        return null;
    }

    /**
     * Emits every template of one template type whose foreach equals type. Series and item ranges
     * are checked only for indices above -1. Each kept template is wrapped in an element named
     * after the template type. For example, tag "x" with expansion "abc" under "append" gives "<
     * append tag='x' ><!{abc}></append>", and a null expansion gives a self-closing element.
     */
    private StringBuffer getSVGStringForType(String TemplateType, int seriesIndex, int index, String type)
    {
        Vector templates = getAllTemplatesOfType(TemplateType);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < templates.size(); i++)
        {
            XMLParser.ParseNode pn = (XMLParser.ParseNode) templates.elementAt(i);
            XMLParser.Tag tag = pn.getTag();
            if (!type.equals(tag.lookup("foreach")))
                continue;

            boolean drawThis = true;
            String rangeStr = tag.lookup("range");
            if ((seriesIndex > -1) && (!numberInRange(seriesIndex, "series", rangeStr)))
                drawThis = false;
            if ((index > -1) && (!numberInRange(index, "item", rangeStr)))
                drawThis = false;

            if (drawThis)
            {
                // The tag attribute is optional. When it is absent or unreadable, the element is
                // written without it.
                String tagString = null;
                try
                {
                    tagString = tag.lookup("tag");
                }
                catch (XMLParser.BadXMLException e)
                {
                    // no usable "tag" attribute; emit the element without it
                }
                try
                {
                    String temp = expandTemplate(pn);
                    if (tagString != null)
                    {
                        if (temp == null)
                            sb.append("< " + TemplateType + " tag='" + tagString + "' />" );
                        else
                            sb.append("< " + TemplateType + " tag='" + tagString + "' ><!{" + temp + "}></" + TemplateType + ">" );
                    }
                    else
                    {
                        if (temp == null)
                            sb.append("< " + TemplateType + " />" );
                        else
                            sb.append("< " + TemplateType + " ><!{" + temp + "}></" + TemplateType + ">" );
                    }
                }
                catch (XMLParser.BadXMLException e)
                {
                    throw e;
                }
            }
        }
        return sb;
    }

    private String getSVGString(int seriesIndex, int index, String type)
    {
        try
        {
            // The order of the result is fixed: first, insert, prepend, replace, append, last. It
            // matches the expansion order in initialize.
            StringBuffer sb = getSVGStringForType("first", seriesIndex, index, type);
            StringBuffer temp = getSVGStringForType("insert", seriesIndex, index, type);
            sb.append(temp);
            sb.append(getSVGStringForType("prepend", seriesIndex, index, type));
            sb.append(getSVGStringForType("replace", seriesIndex, index, type));
            sb.append(getSVGStringForType("append", seriesIndex, index, type));
            sb.append(getSVGStringForType("last", seriesIndex, index, type));
            return sb.toString();
        }
        catch (XMLParser.BadXMLException e)
        {
            throw e;
        }
    }

    private void setValues(int seriesIndex, int index)
    {
        _seriesIndex = seriesIndex;
        _itemIndex = index;
    }


     /**
      * Holds the four corner points and the size and edge values given to setChartExtents. The
      * point objects are kept as the references passed in.
      */
     protected class Extents
    {
        PointFloat3[]  _pts = new PointFloat3[4];
        float  _width;
        float  _height;
        float  _bottom;
        float  _top;
        float  _left;
        float  _right;

        Extents(PointFloat3 p0, PointFloat3 p1, PointFloat3 p2, PointFloat3 p3,
                float width, float height, float bottom, float top, float left, float right)
        {
            _pts[0] = p0;
            _pts[1] = p1;
            _pts[2] = p2;
            _pts[3] = p3;
            _width = width;
            _height = height;
            _bottom = bottom;
            _top = top;
            _left = left;
            _right = right;
        }
     }
}
