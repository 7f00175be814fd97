/*
 * Checks the JavaBeans support classes through the standard Introspector and PropertyEditor APIs
 * rather than by calling them directly. One test walks the compiled class output, loads each
 * BeanInfo and reports every property without accessors and every editor or customizer that fails
 * to construct. The other tests drive single pieces end to end: an enum editor round trip on
 * Background, a file name editor and customizer on ReadDTED, and a 32 x 32 bean icon. Each bean is
 * read and written only through its descriptors' read and write methods.
 */
package com.zalnono.openviz2.fw.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IndexedPropertyDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.zalnono.openviz2.geometry.Background;
import com.zalnono.openviz2.interim.ReadDTED;

public class BeanSupportTest {

    /** Job 48: every BeanInfo in the build describes properties whose read and write methods exist, with editors and customizers that load. */
    @Test
    public void beanInfosDescribeRealProperties() throws Exception {
        // Root of the class output that holds EnumEditor, found from its code source, so the walk
        // below sees every compiled class beside it.
        Path classes = Paths.get(EnumEditor.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names;
        try (Stream<Path> files = Files.walk(classes)) {
            // Turns each path into a class name, for example "com/x/FooBeanInfo.class" becomes
            // "com.x.FooBeanInfo". Names containing '$' are nested or anonymous classes and are
            // skipped. Both separators are replaced so the mapping holds on any platform.
            names = files.map(p -> classes.relativize(p).toString())
                    .filter(n -> n.endsWith("BeanInfo.class") && !n.contains("$"))
                    .map(n -> n.replace('/', '.').replace('\\', '.').replaceAll("\\.class$", ""))
                    .sorted().collect(Collectors.toList());
        }
        // Guards against walking the wrong root, which would find few or no BeanInfos and pass
        // with nothing checked. The failure message lists the names that were found.
        assertTrue(names.toString(), names.size() > 50);
        // Faults are collected rather than thrown, so one run reports every broken BeanInfo at
        // once.
        List<String> faults = new ArrayList<String>();
        for (String name : names) {
            try {
                Class<?> infoClass = Class.forName(name);
                // Only classes with a public no-argument constructor are treated as BeanInfos the
                // Introspector can load.
                if (Arrays.stream(infoClass.getConstructors()).noneMatch(c -> c.getParameterCount() == 0))
                    continue; // a shared helper (RadarChartImplBeanInfo), not found by the Introspector
                ((BeanInfo)infoClass.getConstructor().newInstance()).getPropertyDescriptors();
                // Drops the eight-character "BeanInfo" suffix to get the bean class, for example
                // "...BackgroundBeanInfo" becomes "...Background". The Introspector then finds the
                // BeanInfo by that naming convention.
                BeanInfo info = Introspector.getBeanInfo(Class.forName(name.substring(0, name.length() - 8)));
                for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                    // An indexed property may legitimately lack plain read and write methods, so
                    // it counts as having methods when an indexed accessor exists.
                    boolean indexed = pd instanceof IndexedPropertyDescriptor
                            && (((IndexedPropertyDescriptor)pd).getIndexedReadMethod() != null
                                    || ((IndexedPropertyDescriptor)pd).getIndexedWriteMethod() != null);
                    if (pd.getReadMethod() == null && pd.getWriteMethod() == null && !indexed)
                        faults.add(name + ": " + pd.getName() + " has no methods");
                    // The editor must have a public no-argument constructor and implement
                    // PropertyEditor. A failed assertTrue throws AssertionError, which the catch
                    // records as a fault, so the loop goes on to the next class.
                    if (pd.getPropertyEditorClass() != null)
                        assertTrue(pd.getPropertyEditorClass().getConstructor().newInstance() instanceof PropertyEditor);
                }
                // The customizer, if one is declared, must likewise construct with no arguments
                // and implement Customizer.
                Class<?> customizer = info.getBeanDescriptor().getCustomizerClass();
                if (customizer != null)
                    assertTrue(customizer.getConstructor().newInstance() instanceof Customizer);
            } catch (Throwable t) {
                // Catches Throwable so that assertion errors and class loading or initializer
                // errors are recorded too, each with its class name.
                faults.add(name + ": " + t);
            }
        }
        // Compared with the empty string so that a failure shows the full list of faults, one per
        // line.
        assertEquals("", String.join("\n", faults));
    }

    /** Job 48: the EnumEditor registered for an enum property turns its value to text, lists the tags and sets a value back from text. */
    @Test
    public void enumEditorEditsAnEnumProperty() throws Exception {
        Background background = new Background();
        PropertyDescriptor style = property(Background.class, "gradientStyle");
        PropertyEditor editor = PropertyEditorManager.findEditor(style.getPropertyType());
        // Loads the bean's current value into the editor, which is the default gradient style of a
        // new Background.
        editor.setValue(style.getReadMethod().invoke(background));
        assertTrue(editor instanceof EnumEditor);
        assertEquals("DIAGONAL_UP", editor.getAsText());
        // Expects one tag per selectable value, nine in all for this enum.
        assertEquals(9, editor.getTags().length);
        // The initialization string is the fully qualified constant, so generated code compiles
        // without an import.
        assertEquals("com.zalnono.openviz2.geometry.GradientStyleEnum.DIAGONAL_UP", editor.getJavaInitializationString());

        // Parses a constant name back to the enum value. That value is then written through the
        // property's write method, as a builder tool would.
        editor.setAsText("CENTER");
        style.getWriteMethod().invoke(background, editor.getValue());
        assertEquals("CENTER", background.getGradientStyle().toString());
    }

    /** Job 48: a reader's file name through its FileEditor and its customizer, and the editor paints inside the bounds it is given. */
    @Test
    public void fileEditorAndCustomizerSetTheFileName() throws Exception {
        ReadDTED reader = new ReadDTED();
        // The PropertyDescriptor creates the editor from its declared editor class, passing the
        // reader as the source bean.
        PropertyEditor editor = property(ReadDTED.class, "filename").createPropertyEditor(reader);
        editor.setAsText("/data/n45.dt0");
        assertEquals("/data/n45.dt0", editor.getValue());
        // The initialization string is a quoted Java string literal.
        assertEquals("\"/data/n45.dt0\"", editor.getJavaInitializationString());

        // A new ARGB image is fully transparent, so every pixel reads 0 until something is painted
        // on it.
        BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.black);
        // The bounds cover only rows 30 to 59. Any non-zero pixel in rows 0 to 29 below means the
        // editor painted outside the rectangle it was given.
        editor.paintValue(g, new Rectangle(0, 30, 200, 30));
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 200; x++)
                assertEquals("painted above the bounds at " + x + "," + y, 0, image.getRGB(x, y));

        // The customizer class comes from the bean descriptor and is built the way a builder tool
        // would build it. It is cast to Container below to reach its AWT fields.
        Customizer customizer = (Customizer)Introspector.getBeanInfo(ReadDTED.class).getBeanDescriptor().getCustomizerClass()
                .getConstructor().newInstance();
        customizer.setObject(reader);
        // A one-element array lets the listener lambda count changes, because a local variable it
        // captures must be effectively final.
        final int[] changes = { 0 };
        customizer.addPropertyChangeListener(e -> changes[0]++);
        // Types into each TextField and fires ACTION_PERFORMED, as pressing Enter would. The test
        // then expects the reader's file name to change and exactly one property change event.
        for (Component c : ((Container)customizer).getComponents())
            if (c instanceof TextField) {
                ((TextField)c).setText("/data/e10.dt0");
                c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
            }
        assertEquals("/data/e10.dt0", reader.getFilename());
        assertEquals(1, changes[0]);
    }

    /** A BeanInfo's icon loads from the placeholder GIF beside it, at the size its kind names. */
    @Test
    public void beanInfoIconLoadsAtItsSize() throws Exception {
        Image image = Introspector.getBeanInfo(Background.class).getIcon(BeanInfo.ICON_COLOR_32x32);
        // getIcon may return null. An empty ImageIcon reports a size of -1 x -1, so a missing icon
        // fails with "-1x-1" rather than a NullPointerException.
        ImageIcon icon = image == null ? new ImageIcon() : new ImageIcon(image);
        assertEquals("32x32", icon.getIconWidth() + "x" + icon.getIconHeight());
    }

    /**
     * Searches the introspected descriptors by name. It throws AssertionError when none matches,
     * so a renamed property fails the test with its name.
     */
    private static PropertyDescriptor property(Class<?> beanClass, String name) throws Exception {
        for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass).getPropertyDescriptors())
            if (pd.getName().equals(name))
                return pd;
        throw new AssertionError("no property " + name);
    }
}
