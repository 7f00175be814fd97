import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import com.zalnono.openviz2.axis.AxisSystem;
import com.zalnono.openviz2.chart.BarChart;
import com.zalnono.openviz2.chart.LineAreaChart;
import com.zalnono.openviz2.io.MappingModeEnum;
import com.zalnono.openviz2.io.TableMapper;
import com.zalnono.openviz2.layout.DiscreteAxisMap;
import com.zalnono.openviz2.layout.Domain;
import com.zalnono.openviz2.layout.Viewport2D;
import com.zalnono.openviz2.layout.Workbox;
import com.zalnono.openviz2.viewer.AWTRenderer;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.JViewer;
import com.zalnono.openviz2.viewer.SoftwareRenderer;

/**
 * The caller's side of the library, and no more: a small table of monthly sales is mapped to a
 * field, drawn as a bar chart (sales) and a line chart (target) over a discrete axis of the months
 * and a numeric axis of the amounts, shown in a JViewer and written as a PNG by an ImageMaker.
 *
 * Usage: ChartExample output.png
 */
public class ChartExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ChartExample output.png");
            // Status 2 marks a usage error, and the program stops before it builds any table,
            // window or image.
            System.exit(2);
        }

        // The table: one row per month, with its first day, sales and target.
        String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun" };
        java.util.Date[] days = new java.util.Date[months.length];
        // GregorianCalendar counts months from 0, so index i gives the first day of the month
        // named months[i].
        for (int i = 0; i < months.length; i++)
            days[i] = new GregorianCalendar(2026, i, 1).getTime();
        double[] sales = { 12, 19, 15, 24, 21, 28 };
        double[] target = { 15, 16, 18, 20, 22, 24 };

        TableMapper table = new TableMapper();
        // In COLUMNS mode each array is one column of the field: 0 months, 1 days, 2 sales, 3
        // target. The value indices below refer to these columns.
        table.setData(new Object[] { months, days, sales, target }, MappingModeEnum.COLUMNS);

        // Building a JFrame in a headless environment throws HeadlessException, so without a
        // display only the image is written.
        if (!GraphicsEnvironment.isHeadless()) {
            JViewer viewer = new JViewer();
            viewer.setRenderer(new AWTRenderer());
            viewer.addChild(scene(table));
            JFrame frame = new JFrame("openviz2 example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(viewer);
            frame.setSize(640, 480);
            frame.setVisible(true);
        }

        ImageMaker maker = new ImageMaker();
        maker.setRenderer(new SoftwareRenderer());
        maker.setBackground(Color.white);
        maker.setSize(new Dimension(640, 480));
        maker.addChild(scene(table));
        // ImageIO.write takes a RenderedImage, hence the cast of the maker's image to
        // BufferedImage.
        ImageIO.write((BufferedImage) maker.getImage(), "png", new File(args[0]));
        System.out.println("wrote " + args[0]);
    }

    /**
     * The scene over the table's field: a scene node has one parent, so the window and the image
     * each get their own.
     */
    private static Viewport2D scene(TableMapper table) {
        // Months along x, one category each.
        DiscreteAxisMap monthMap = new DiscreteAxisMap();
        monthMap.connectInputField(table.getOutputField());
        // Column 0 holds the month names, so each name becomes one category along x.
        monthMap.setValueArrayIndex(0);

        BarChart bars = new BarChart();
        bars.connectInputField(table.getOutputField());
        // Series 0 of the bars reads column 2, the sales.
        bars.newSeries(0).setValueIndex(2);

        LineAreaChart line = new LineAreaChart();
        line.connectInputField(table.getOutputField());
        // The line shares the bars' value axis map, so sales and target are scaled over the same y
        // range.
        line.connectInputValueAxisMap(bars.getOutputValueAxisMap());
        line.setShowArea(false);
        line.setShowLines(true);
        // Series 0 of the line reads column 3, the target.
        line.newSeries(0).setValueIndex(3);

        Domain domain = new Domain();
        domain.connectXAxisMap(monthMap.getOutputAxisMap());
        // The domain's y comes from the bars' value axis map, which the line also uses, so both
        // charts meet the axis the same way.
        domain.connectYAxisMap(bars.getOutputValueAxisMap());
        domain.addAxis(new AxisSystem());
        domain.addChild(bars);
        domain.addChild(line);

        // The workbox leaves room around the domain for the axes' labels.
        Workbox workbox = new Workbox();
        workbox.setXSize(new Double(1.3));
        workbox.setYSize(new Double(1.2));
        workbox.addChild(domain);
        Viewport2D viewport = new Viewport2D();
        viewport.addChild(workbox);
        return viewport;
    }
}
