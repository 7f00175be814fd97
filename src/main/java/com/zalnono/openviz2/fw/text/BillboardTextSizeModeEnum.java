/*
 * Defines two singleton modes for sizing billboard text, FONT_SIZE (1) and TEXT_SCALE (2), and
 * registers an editor class with the JavaBeans PropertyEditorManager for this type when the class
 * loads.
 */
package com.zalnono.openviz2.fw.text;

import java.beans.PropertyEditorManager;

/**
 * BillboardTextSizeModeEnum enumeration class.
 * <P>
 * Use this enumeration class to indicate how billboard text is sized.
 * 
 */
public class BillboardTextSizeModeEnum extends com.zalnono.openviz2.fw.util.Enum
        {
        /**
         * Filled by the static block only while still null, so classForName is not repeated.
         */
        static Class billboardTextSizeModeEnumClass;

        static Class enumEditorClass;

        static
                {
                // Static initializers run in textual order, so this registration happens before
                // the two constants below are created.
                PropertyEditorManager
                        .registerEditor(
                                (billboardTextSizeModeEnumClass == null ? (billboardTextSizeModeEnumClass = classForName("com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum")) : billboardTextSizeModeEnumClass),
                                (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
                }

        /**
         * Private, so the two constants are the only instances.
         */
        private BillboardTextSizeModeEnum(String name, int nValue)
                {
                super(name, nValue);
                }

        /**
         * Text is sized by its font size.
         */
        public static final BillboardTextSizeModeEnum FONT_SIZE =
                new BillboardTextSizeModeEnum("FONT_SIZE", 1);

        /**
         * Text is sized by a scale factor.
         */
        public static final BillboardTextSizeModeEnum TEXT_SCALE =
                new BillboardTextSizeModeEnum("TEXT_SCALE", 2);

        static Class classForName(String name)
                {
                try
                        {
                        return Class.forName(name);
                        }
                catch (ClassNotFoundException e)
                        {
                        // Wraps the checked exception in an unchecked error, because a static
                        // initializer cannot throw checked exceptions.
                        throw new NoClassDefFoundError(e.getMessage());
                        }
                }
        };
