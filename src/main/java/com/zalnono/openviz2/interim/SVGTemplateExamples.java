package com.zalnono.openviz2.interim;

/**
 * class SVGTemplateExamples
 *
 * SVGTemplateExamples provides various useful examples of SVG templates.
 *
 */
public class SVGTemplateExamples
{

  /**
   *    A filter that adds an offset Gaussian blurred drop shadow to each item
   *    on mouseover.
   */
  public static final String SHADOW =
    "<prepend foreach='chart'>\n" +
    "<![\n" +
    "  <defs>\n" +
    "    <filter id=\"ShadowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n" +
    "      <feGaussianBlur in=\"SourceAlpha\" stdDeviation=\"4\" result=\"blur\"/>\n" +
    "      <feOffset in=\"blur\" dx=\"6\" dy=\"6\" result=\"offset\"/>\n" +
    "      <feMerge>\n" +
    "        <feMergeNode in=\"offset\"/>\n" +
    "        <feMergeNode in=\"SourceGraphic\"/>\n" +
    "      </feMerge>\n" +
    "    </filter>\n" +
    "  </defs>\n" +
    "]>\n" +
    "</prepend>\n" +
    "<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" </insert>" +
    "<prepend foreach='item' tag=\"set\"> attributeName=\"filter\"" +
        " to=\"url(#ShadowFilter)\" begin=\"mouseover\" end=\"mouseout\"" +
        " fill=\"restore\" " +
    "</prepend>\n";


  /**
   *    A filter that creates a glow by merging the shape with a colored Gaussian
   *    blur of its dilated outline. This example creates a red glow around each
   *    item on mouseover.
   */
  public static final String GLOW_COLOR =
    "<prepend foreach='chart'>\n" +
    "<![\n" +
    "  <defs>\n" +
    "    <filter id=\"GlowFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n" +
    "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow\"/>\n" +
    "      <feGaussianBlur in=\"grow\" stdDeviation=\"3\" result=\"blur\"/>\n" +
    "      <feComponentTransfer in=\"blur\" result=\"mapped\" >\n" +
    "        <feFuncR type=\"table\" tableValues=\"1.0 1.0\"/>\n" +
    "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncA type=\"identity\"/>\n" +
    "      </feComponentTransfer>\n" +
    "      <feMerge>\n" +
    "        <feMergeNode in=\"mapped\"/>\n" +
        "        <feMergeNode in=\"SourceGraphic\"/>\n" +
    "      </feMerge>\n" +
    "    </filter>\n" +
    "  </defs>\n" +
    "]>\n" +
    "</prepend>\n" +
    "<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" </insert>" +
    "<prepend foreach='item' tag=\"set\"> attributeName=\"filter\"" +
        " to=\"url(#GlowFilter)\" begin=\"mouseover\" end=\"mouseout\"" +
        " fill=\"restore\" " +
    "</prepend>\n";


   /**
   *    A filter that draws a red outline around each item on mouseover by
   *    subtracting a smaller dilated shape from a larger red dilated shape.
   */
  public static final String OUTLINE_COLOR =
    "<prepend foreach='chart'>\n" +
    "<![\n" +
    "  <defs>\n" +
    "    <filter id=\"OutlineFilter\" filterUnits=\"objectBoundingBox\" x=\"-50%\" y=\"-50%\" width=\"200%\" height=\"200%\">\n" +
    "      <feMorphology in=\"SourceGraphic\" radius=\"3\" operator=\"dilate\" result=\"grow3\"/>\n" +
    "      <feComponentTransfer in=\"grow3\" result=\"mapped3\" >\n" +
    "        <feFuncR type=\"table\" tableValues=\"1.0 1.0\"/>\n" +
    "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncA type=\"identity\"/>\n" +
    "      </feComponentTransfer>\n" +
    "      <feMorphology in=\"SourceAlpha\" radius=\"2\" operator=\"dilate\" result=\"grow2\"/>\n" +
    "      <feComponentTransfer in=\"grow2\" result=\"mapped2\" >\n" +
    "        <feFuncR type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncG type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncB type=\"table\" tableValues=\"0.0 0.0\"/>\n" +
    "        <feFuncA type=\"identity\"/>\n" +
    "      </feComponentTransfer>\n" +
    "      <feComposite in=\"mapped3\" in2=\"mapped2\" operator=\"arithmetic\" " +
         " k2=\"1.0\" k3=\"-1.0\" result=\"subtracted\"/>\n" +
    "      <feMerge>\n" +
    "        <feMergeNode in=\"subtracted\"/>\n" +
        "        <feMergeNode in=\"SourceGraphic\"/>\n" +
    "      </feMerge>\n" +
    "    </filter>\n" +
    "  </defs>\n" +
    "]>\n" +
    "</prepend>\n" +
    "<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" </insert>" +
    "<prepend foreach='item' tag=\"set\"> attributeName=\"filter\"" +
        " to=\"url(#OutlineFilter)\" begin=\"mouseover\" end=\"mouseout\"" +
        " fill=\"restore\" " +
    "</prepend>\n";


  /**
   *    Creates links for array 0 elements.
   */
  public static final String LINK_ARRAY0 =
    "<insert tag='a' foreach='item'> xlink:href=\"<var type='array0'/>.html\" </insert>";


 /**
  * Offsets each item on mouseover using an animated transform on a per item basis.
  * An id is given to each item's <g> tag. Animation elements with begin events
  * set to mouseover and mouseout move the object up and to the right on mouseover
  * and back to normal on mouseout.
  */
 public static final String OFFSET =
     "<insert tag='g' foreach='item'> id=\"<var type='itemId'/>\" </insert>\n" +
     "<prepend foreach='item'>\n" +
         "  \\<animateTransform attributeName=\"transform\" type=\"translate\"" +
             " from=\"0,0\" to=\"4,-4\" begin=\"mouseover\" " +
             "dur=\"0.01s\" fill=\"freeze\"/\\>\n" +
         "  \\<animateTransform attributeName=\"transform\" type=\"translate\"" +
             " from=\"4,-4\" to=\"0,0\" begin=\"mouseout\" " +
             "dur=\"0.01s\" fill=\"freeze\"/\\>\n" +
     "</prepend>\n";


  /**
   *    fancy svg rounded  bars with a radial gradient that changes on mouseover.
   *    The angle brackets of the SVG elements are escaped so that the template
   *    rules do not parse them.
   *
   *    The defs for the gradient stop colors and the replace modifier to say we
   *    are going to replace the standard rects used for bars.
   */
  public static final String BARCHART_FANCYBAR =
    "<prepend foreach=\"chart\">" +
    "  \\<defs\\>\n" +
    "    \\<radialGradient id=\"radGrad\"\\>\n" +
    "      \\<stop offset=\"0%\" stop-color=\"white\" /\\>\n" +
    "      \\<stop offset=\"100%\" stop-color=\"purple\" /\\>\n" +
    "    \\</radialGradient\\>\n" +
    "    \\<radialGradient id=\"radGradH\"\\>\n" +
    "      \\<stop offset=\"0%\" stop-color=\"red\" /\\>\n" +
    "      \\<stop offset=\"100%\" stop-color=\"purple\" /\\>\n" +
    "    \\</radialGradient\\>\n" +
    "  \\</defs\\>\n" +
    "</prepend>" +
    "<replace foreach=\"item\">" +
    "  \\<rect fill=\"url(#radGrad)\" rx=\"7\"\n" +
    "    id=\"rect_<var type=\"itemId\"/>\"\n" +
    "    x=\"<var type=\"barLeft\"/>\" y=\"<var type=\"barTop\"/>\"\n" +
    "    width=\"<var type=\"barWidth\"/>\" height=\"<var type=\"barHeight\"/>\" \\>\n" +
    "    \\<set attributeName=\"fill\" attributeType=\"CSS\" to=\"url(#radGradH)\"" +
        " begin=\"mouseover\" end=\"mouseout\" fill=\"restore\" /\\>\n" +
    "  \\</rect\\>\n" +
    "</replace>";

}
