/*
 * Checks that templates from SVGTemplateGenerator are expanded into the SVG that ImageMaker
 * produces. The templates are attached to a chart's SVG properties and to the SVGRenderer root.
 * The generator is told which trigger runs which behaviour and how links are formed. The chart
 * template then wraps each item in a group with an id, the event handler and a link, and the
 * behaviour scripts and filters appear in the document. The tests search the output for exact
 * fragments, so the double spaces in the expected strings must match the renderer's output.
 */
package com.zalnono.openviz2.interim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

import com.zalnono.openviz2.chart.BarChart;
import com.zalnono.openviz2.chart.PieChart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.interim.SVGTemplateGenerator.BehaviorEnum;
import com.zalnono.openviz2.interim.SVGTemplateGenerator.ChartEnum;
import com.zalnono.openviz2.interim.SVGTemplateGenerator.TriggerEnum;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.FieldAxisMap;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.SVGRenderer;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

public class SVGTemplateGeneratorTest {

    /** Job 45: a pie chart and the SVG renderer given generated templates: sectors with handler, angles and link, the offset script, the root onload. */
    @Test
    public void pieChartExpandsTheGeneratedTemplate() {
        SVGTemplateGenerator generator = new SVGTemplateGenerator();
        generator.addBehaviorForItems(TriggerEnum.ONMOUSEOVER, BehaviorEnum.RADIALOFFSET);
        // <itemId/> in the link template is replaced by each item's id.
        generator.setLinkTemplate("page.html?id=<itemId/>");
        PieChart chart = new PieChart();
        // Values 1, 1 and 2 total 4, so sectors 0 and 1 each cover a quarter of the pie and sector
        // 2 the remaining half.
        chart.setInputField(values(1, 1, 2));
        chart.newSeries(0);
        chart.getSVGProperties().addTemplate(generator.getChartTemplate(ChartEnum.PIE));
        Domain domain = new Domain();
        domain.connectXAxisMap(chart.getOutputXAxisMap());
        domain.connectYAxisMap(chart.getOutputYAxisMap());
        domain.addChild(chart);

        // The root template from the same generator adds the onload handler and the on_load
        // function that sets svgdoc for the behaviour scripts.
        String svg = svg(domain, generator.getRootTemplate());
        assertTrue(svg, svg.contains("<g  onload=\"on_load(evt)\" >"));
        assertTrue(svg, svg.contains("function on_load(evt) { svgdoc = evt.getCurrentNode().getOwnerDocument(); }"));
        // Sector 0 spans the first quarter; the template sees its angles a quarter turn on.
        assertTrue(svg, svg.contains("<g  id=\"PieChart_0_0\"  onmouseover=\"ONMOUSEOVER(evt, 'PieChart_0_0', 1.5707963267948966, 3.141592653589793)\" >"));
        // Item ids are made of the chart name, the series index and the item index, so the third
        // sector's link ends in PieChart_0_2.
        assertTrue(svg, svg.contains("<a  xlink:href=\"page.html?id=PieChart_0_2\" >"));
        assertTrue(svg, svg.contains("<g  id=\"surface_PieChart_0_1\""));
        // The offset script first resets each sector's translation, then derives an x offset of 20
        // times the sine of the sector's mid-angle.
        assertTrue(svg, svg.contains("svgdoc.getElementById (\"PieChart_0_2\").setAttribute(\"transform\", \"translate(0,0)\");"));
        assertTrue(svg, svg.contains("var x = Math.sin(mid) * 20;"));
    }

    /** A bar chart's items get one group each, carrying the glow and the reset handlers and a link that quotes the item id. */
    @Test
    public void barChartItemsGetOneGroupEach() {
        SVGTemplateGenerator generator = new SVGTemplateGenerator();
        generator.addBehaviorForItems(TriggerEnum.ONMOUSEOVER, BehaviorEnum.GLOW);
        generator.addBehaviorForItems(TriggerEnum.ONMOUSEOUT, BehaviorEnum.RESET);
        generator.setLinkTemplate("javascript:show('<itemId/>')");
        BarChart chart = new BarChart();
        chart.setInputField(values(1, 2));
        chart.newSeries(0);
        chart.getSVGProperties().addTemplate(generator.getChartTemplate(ChartEnum.BAR));
        Domain domain = new Domain();
        domain.connectYAxisMap(chart.getOutputValueAxisMap());
        domain.addChild(chart);

        // A null root template leaves the renderer without one; the handler scripts and glow
        // filter checked below must still appear.
        String svg = svg(domain, null);
        // split with limit -1 keeps trailing empty pieces, so a length of 2 means the id occurs
        // exactly once.
        assertEquals(svg, 2, svg.split("<g  id=\"BarChart_0_1\"", -1).length); // once
        assertTrue(svg, svg.contains("r.setAttribute(\"filter\", \"url(#GlowFilter)\");"));
        // The reset behaviour clears the filter that the glow behaviour sets.
        assertTrue(svg, svg.contains("function ONMOUSEOUT(evt, itemString) {\n    var r = svgdoc.getElementById (itemString);\n"
                + "    r.setAttribute(\"filter\", \"\");\n"));
        assertTrue(svg, svg.contains("<filter id=\"GlowFilter\""));
        assertTrue(svg, svg.contains("<a  xlink:href=\"javascript:show('BarChart_0_1')\" >"));
    }

    private static FieldSource values(double... values) {
        UniformField field = new UniformField(new Dimensions(values.length));
        // One node data array over a uniform mesh as long as the values gives one chart item per
        // value.
        field.addArrayAsNodeData(new ArrayDouble(values));
        FieldSource source = new FieldSource(new FieldAxisMap(), "field");
        source.setField(field);
        return source;
    }

    private static String svg(Domain domain, String rootTemplate) {
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(domain);
        SVGRenderer svgRenderer = new SVGRenderer();
        svgRenderer.setSVGTemplate(rootTemplate);
        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setSVGRenderer(svgRenderer);
        // getSVG returns the markup written through the SVG renderer for a 200 x 200 image.
        maker.setSize(new Dimension(200, 200));
        maker.addChild(viewport);
        return maker.getSVG();
    }
}
