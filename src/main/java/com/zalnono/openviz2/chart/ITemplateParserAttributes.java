package com.zalnono.openviz2.chart;

/**
 * Configuration for a <code>TemplateParser</code>.
 *
 */
public interface ITemplateParserAttributes {

    /**
     * Returns the template to be used for parsing.  See description of
     * classes derived from <code>TemplateParser</code> for details on the
     * types of templates supported.
     *
     */
    String getTemplate();

    /**
     * Specifies the template for the associated class to use when parsing data values.
     *
     * @param template The new template to use when parsing.
     * See the <code>TemplateParser</code> description for details on
     * constructing a template.
     */
    void setTemplate(String template);

    /**
     * Returns the value returned by a <code>TemplateParser</code> for
     * <code>NULL</code> data items.
     *
     */
    String getNullString();

    /**
     * Specifies a string value the <code>TemplateParser</code> returns for
     * <code>NULL</code> data items.
     *
     * @param nullString The new string to be returned for null data
     * values.  The default value is an empty string.
     */
    void setNullString(String nullString);

	/*
     * Reset property to default value
     */    
    void resetProperty(TemplateParserAttributesPropertyEnum property);
}
