/*
 * Stores glyph drawing settings as named entries in a shared AttributeList instead of in fields,
 * so every getter and setter works through lookupAttribute with a fixed string name. Setters first
 * validate their input. They then update the existing entry, or on first use create a typed entry
 * with INHERITABLE behavior and add it to the list before setting its value. Getters return a
 * fallback (null, 0.0 or true) when no entry exists. The two reset methods walk fixed name tables,
 * and resetProperty maps GlyphAttributesPropertyEnum values onto its table by position, so the
 * enum and that table must stay in the same order.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

//----------------------------------------------------------------------------------------------------------------------

/**
* The GlyphAttributes class defines an interface for the attributes that control drawing a glyph.
*/
public class GlyphAttributes implements IGlyphAttributes {

    /**
     * The list supplied at construction is the only state this object holds, so two
     * GlyphAttributes built over the same list read and write the same values.
     */
    private AttributeList  _attributeList = null;

    
    /**
     * No null check is made here, so a null list only fails later, with a NullPointerException on
     * the first lookup.
     */
    public GlyphAttributes(
    AttributeList attributeList
    ) {
        _attributeList = attributeList;
    }

    
    /**
     * Uses the update-or-create pattern shared by every setter: an existing "glyph" entry is
     * reused, otherwise a new inheritable AttributeField is added to the list and then given the
     * value. An entry of another type stored under this name would raise ClassCastException at the
     * cast.
     */
    public void setGlyph(
    com.zalnono.openviz2.fw.base.IFieldSource glyph
    ) {
        IAttribute attribute = _attributeList.lookupAttribute("glyph");
        if (attribute != null) {
            AttributeField attributeField = (AttributeField)attribute;
            attributeField.setValue(glyph);
        }
        else {
            attribute = new AttributeField("glyph", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeField attributeField = (AttributeField)attribute;
            attributeField.setValue(glyph);
        }
    }

    
    /**
     * Returns null when no "glyph" entry exists; otherwise it returns whatever the entry's
     * getValue gives.
     */
    public IFieldSource getGlyph() {
        IAttribute attribute = _attributeList.lookupAttribute("glyph");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeField attributeField = (AttributeField)attribute;
            return attributeField.getValue();
        }
    }

    
    public void setNullGlyph(
    com.zalnono.openviz2.fw.base.IFieldSource nullGlyph
    ) {
        IAttribute attribute = _attributeList.lookupAttribute("nullGlyph");
        if (attribute != null) {
            AttributeField attributeField = (AttributeField)attribute;
            attributeField.setValue(nullGlyph);
        }
        else {
            attribute = new AttributeField("nullGlyph", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeField attributeField = (AttributeField)attribute;
            attributeField.setValue(nullGlyph);
        }
    }

    
    public IFieldSource getNullGlyph() {
        IAttribute attribute = _attributeList.lookupAttribute("nullGlyph");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeField attributeField = (AttributeField)attribute;
            return attributeField.getValue();
        }
    }

    
    /**
     * Negative scales throw before the list is touched, so a rejected call leaves any earlier
     * value in place; zero is accepted.
     */
    public void setGlyphScale(
    double glyphScale
    ) {
        if (glyphScale < 0.0) {
            throw new IllegalArgumentException("GlyphScale must be positive");
        }
        IAttribute attribute = _attributeList.lookupAttribute("glyphScale");
        if (attribute != null) {
            AttributeNumber attributeNumber = (AttributeNumber)attribute;
            // The double is boxed into a Double before storing, and getGlyphScale reads it back
            // with doubleValue().
            attributeNumber.setValue(new Double(glyphScale));
        }
        else {
            attribute = new AttributeNumber("glyphScale", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeNumber attributeNumber = (AttributeNumber)attribute;
            attributeNumber.setValue(new Double(glyphScale));
        }
    }

    
    public double getGlyphScale() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphScale");
        if (attribute == null) {
            // An absent entry reads as 0.0, which is also a legal stored scale, so a result of 0.0
            // does not show that the scale was ever set.
            return 0.0;
        }
        else {
            AttributeNumber attributeNumber = (AttributeNumber)attribute;
            return attributeNumber.getValue().doubleValue();
        }
    }

    
    public void setGlyphSize(
    PointFloat3 glyphSize
    ) {
        // Each of the three components is checked: for example (1, -2, 3) throws on the second
        // component, while (0, 0, 0) passes. A null argument throws NullPointerException at the
        // first getValue call.
        if ((glyphSize.getValue(0) < 0) || (glyphSize.getValue(1) < 0) || (glyphSize.getValue(2) < 0)) {
            throw new IllegalArgumentException("All components of GlyphSize must be positive");
        }
        IAttribute attribute = _attributeList.lookupAttribute("glyphSize");
        if (attribute != null) {
            AttributePointFloat3 point3 = (AttributePointFloat3)attribute;
            point3.setValue(glyphSize);
        }
        else {
            attribute = new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributePointFloat3 point3 = (AttributePointFloat3)attribute;
            point3.setValue(glyphSize);
        }
    }

    
    public PointFloat3 getGlyphSize() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphSize");
        if (attribute == null) {
            // Null means no "glyphSize" entry has been created yet.
            return null;
        }
        else {
            AttributePointFloat3 point3 = (AttributePointFloat3)attribute;
            return point3.getValue();
        }
    }

    
    public void setGlyphScaleMap(
    com.zalnono.openviz2.fw.base.IDataMapSource glyphScaleMap
    ) {
        // A null map skips type checking and is stored as is.
        if (glyphScaleMap != null) {
            IDataMap map = glyphScaleMap.getDataMap();
            // The map is rejected only when its output check answers NO for both PointFloat3 and
            // double; any other DataCheckEnum answer for either type lets it through. The
            // PointFloat3 Class object is loaded once through loadClass and then cached in the
            // static field.
            if ((map.checkOutputDataType((pointFloat3Class == null ? (pointFloat3Class=loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) == DataCheckEnum.NO) && (map.checkOutputDataType(Double.TYPE) == DataCheckEnum.NO)) {
                throw new IllegalArgumentException("GlyphScaleMap must generate PointFloat3 or double");
            }
        }
        IAttribute attribute = _attributeList.lookupAttribute("glyphScaleMap");
        if (attribute != null) {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphScaleMap);
        }
        else {
            attribute = new AttributeDataMap("glyphScaleMap", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphScaleMap);
        }
    }

    
    public IDataMapSource getGlyphScaleMap() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphScaleMap");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            return attributeDataMap.getValue();
        }
    }

    
    public void setGlyphMap(
    com.zalnono.openviz2.fw.base.IDataMapSource glyphMap
    ) {
        if (glyphMap != null) {
            IDataMap map = glyphMap.getDataMap();
            // Rejected only if the map answers NO for both Object and IFieldSource; the Class
            // objects for both are cached after the first call.
            if ((map.checkOutputDataType((objectClass == null ? (objectClass=loadClass("java.lang.Object")) : objectClass)) == DataCheckEnum.NO) && (map.checkOutputDataType((fieldSourceClass == null ? (fieldSourceClass=loadClass("com.zalnono.openviz2.fw.base.IFieldSource")) : fieldSourceClass)) == DataCheckEnum.NO)) {
                throw new IllegalArgumentException("GlyphMap must generate IFieldSource");
            }
        }
        IAttribute attribute = _attributeList.lookupAttribute("glyphMap");
        if (attribute != null) {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphMap);
        }
        else {
            attribute = new AttributeDataMap("glyphMap", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphMap);
        }
    }

    
    public IDataMapSource getGlyphMap() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphMap");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            return attributeDataMap.getValue();
        }
    }

    
    public void setGlyphOrientationMap(
    com.zalnono.openviz2.fw.base.IDataMapSource glyphOrientationMap
    ) {
        if (glyphOrientationMap != null) {
            IDataMap map = glyphOrientationMap.getDataMap();
            // Unlike the scale and secondary orientation maps, only one output type, PointFloat3,
            // is accepted here.
            if (map.checkOutputDataType((pointFloat3Class == null ? (pointFloat3Class=loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) == DataCheckEnum.NO) {
                throw new IllegalArgumentException("GlyphOrientationMap must generate PointFloat3");
            }
        }
        IAttribute attribute = _attributeList.lookupAttribute("glyphOrientationMap");
        if (attribute != null) {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphOrientationMap);
        }
        else {
            attribute = new AttributeDataMap("glyphOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphOrientationMap);
        }
    }

    
    public IDataMapSource getGlyphOrientationMap() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphOrientationMap");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            return attributeDataMap.getValue();
        }
    }

    
    public void setGlyphSecondaryOrientationMap(
    com.zalnono.openviz2.fw.base.IDataMapSource glyphSecondaryOrientationMap
    ) {
        if (glyphSecondaryOrientationMap != null) {
            IDataMap map = glyphSecondaryOrientationMap.getDataMap();
            // Accepts output of either PointFloat3 or primitive float (Float.TYPE), and throws
            // only when both checks return NO.
            if ((map.checkOutputDataType((pointFloat3Class == null ? (pointFloat3Class=loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) == DataCheckEnum.NO) && (map.checkOutputDataType(Float.TYPE) == DataCheckEnum.NO)) {
                throw new IllegalArgumentException("GlyphSecondaryOrientationMap must generate PointFloat3 or float");
            }
        }
        IAttribute attribute = _attributeList.lookupAttribute("glyphSecondaryOrientationMap");
        if (attribute != null) {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphSecondaryOrientationMap);
        }
        else {
            attribute = new AttributeDataMap("glyphSecondaryOrientationMap", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            attributeDataMap.setValue(glyphSecondaryOrientationMap);
        }
    }

    
    public IDataMapSource getGlyphSecondaryOrientationMap() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphSecondaryOrientationMap");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeDataMap attributeDataMap = (AttributeDataMap)attribute;
            return attributeDataMap.getValue();
        }
    }

    
    public void setGlyphPrimaryAxis(
    GlyphAxisEnum glyphPrimaryAxis
    ) {
        // The axis setters do no validation, and the given GlyphAxisEnum is passed to setValue
        // unchecked.
        IAttribute attribute = _attributeList.lookupAttribute("glyphPrimaryAxis");
        if (attribute != null) {
            AttributeEnum attributeEnum = (AttributeEnum)attribute;
            attributeEnum.setValue(glyphPrimaryAxis);
        }
        else {
            attribute = new AttributeEnum("glyphPrimaryAxis", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeEnum attributeEnum = (AttributeEnum)attribute;
            attributeEnum.setValue(glyphPrimaryAxis);
        }
    }

    
    public GlyphAxisEnum getGlyphPrimaryAxis() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphPrimaryAxis");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeEnum attributeEnum = (AttributeEnum)attribute;
            // The stored value is cast back to GlyphAxisEnum, which relies on only GlyphAxisEnum
            // values having been stored under this name.
            return (GlyphAxisEnum)attributeEnum.getValue();
        }
    }

    
    public void setGlyphSecondaryAxis(
    GlyphAxisEnum glyphSecondaryAxis
    ) {
        IAttribute attribute = _attributeList.lookupAttribute("glyphSecondaryAxis");
        if (attribute != null) {
            AttributeEnum attributeEnum = (AttributeEnum)attribute;
            attributeEnum.setValue(glyphSecondaryAxis);
        }
        else {
            attribute = new AttributeEnum("glyphSecondaryAxis", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeEnum attributeEnum = (AttributeEnum)attribute;
            attributeEnum.setValue(glyphSecondaryAxis);
        }
    }

    
    public GlyphAxisEnum getGlyphSecondaryAxis() {
        IAttribute attribute = _attributeList.lookupAttribute("glyphSecondaryAxis");
        if (attribute == null) {
            return null;
        }
        else {
            AttributeEnum attributeEnum = (AttributeEnum)attribute;
            return (GlyphAxisEnum)attributeEnum.getValue();
        }
    }

    // Get/Set methods for the ExcludeGlyphsFromImageMap attribute.
    public void setExcludeGlyphsFromImageMap(boolean excludeGlyphsFromImageMap
    ) {
        IAttribute attribute = _attributeList.lookupAttribute("excludeGlyphsFromImageMap");
        if (attribute != null) {
            AttributeBoolean attributeBoolean = (AttributeBoolean)attribute;
            // The flag is boxed into a Boolean before it is stored.
            attributeBoolean.setValue(new Boolean(excludeGlyphsFromImageMap));
        }
        else {
            attribute = new AttributeBoolean("excludeGlyphsFromImageMap", AttributeBehaviorModeEnum.INHERITABLE);
            _attributeList.addAttribute(attribute);
            AttributeBoolean attributeBoolean = (AttributeBoolean)attribute;
            attributeBoolean.setValue(new Boolean(excludeGlyphsFromImageMap));
        }
    }

    public boolean getExcludeGlyphsFromImageMap(
    ) {
        IAttribute attribute = _attributeList.lookupAttribute("excludeGlyphsFromImageMap");
        if (attribute == null) {
            // Unlike the other getters, an absent entry reads as true, so this flag reports true
            // until an entry has been created.
            return true;
        }
        else {
            AttributeBoolean attributeBoolean = (AttributeBoolean)attribute;
            return attributeBoolean.getValue();
        }
    }


    //
    // Reset all attribute values back to their initial, unset state.
    //
    public void resetAll() {
        // Lists all eleven names. Order does not matter here because every name is visited, and
        // names with no entry are skipped.
        String [] attributeName = {
            "glyph",
            "nullGlyph",
            "glyphScale",
            "glyphSize",
            "glyphScaleMap",
            "glyphOrientationMap",
            "glyphSecondaryOrientationMap",
            "glyphMap",
            "glyphPrimaryAxis",
            "glyphSecondaryAxis",
            "excludeGlyphsFromImageMap",
        };
                                                            
        for (int i=0; i < attributeName.length; i++) {
            IAttribute attribute = _attributeList.lookupAttribute(attributeName[i]);
            if (attribute != null) {
                // Existing entries stay in the list and only their source mode becomes UNSET, so a
                // later setter finds and reuses them instead of creating new ones.
                attribute.setSourceMode(AttributeSourceModeEnum.UNSET);
            }
        }
    }
    
    // Reset one attribute or all attributes
    public void resetProperty(GlyphAttributesPropertyEnum attributePropertyEnum) {
        // Position in this table must equal the enum value minus GLYPH's value (2). For example,
        // GLYPH_SCALE with value 4 maps to index 2, "glyphScale". For this reason the three map
        // names are ordered differently here than in resetAll's table.
        String [] attributeName = {
            "glyph",
            "nullGlyph",
            "glyphScale",
            "glyphSize",
            "glyphScaleMap",
            "glyphOrientationMap",
            "glyphMap",
            "glyphSecondaryOrientationMap",
            "glyphPrimaryAxis",
            "glyphSecondaryAxis",
            "excludeGlyphsFromImageMap",
        };
                                                                
        // A null argument fails instanceof, so it also throws here rather than at the getValue
        // calls below.
        if (!(attributePropertyEnum instanceof GlyphAttributesPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // ALL widens the range to GLYPH through EXCLUDE_GLYPHS_FROM_IMAGE_MAP, values 2 to 12; any
        // other constant gives a range of one value.
        int minVal = attributePropertyEnum == GlyphAttributesPropertyEnum.ALL ? GlyphAttributesPropertyEnum.GLYPH.getValue() : attributePropertyEnum.
getValue();
        int maxVal = attributePropertyEnum == GlyphAttributesPropertyEnum.ALL ? GlyphAttributesPropertyEnum.EXCLUDE_GLYPHS_FROM_IMAGE_MAP.getValue() : attributePropertyEnum.getValue();
        int firstValue  = GlyphAttributesPropertyEnum.GLYPH.getValue();

        // For ALL, i runs from 2 to 12 and i - firstValue runs from 0 to 10, which covers all
        // eleven names. Unlike resetAll, this calls resetValue instead of changing the source
        // mode.
        for (int i = minVal; i <= maxVal; i++) {
            IAttribute attribute = _attributeList.lookupAttribute(attributeName[i-firstValue]);
            if (attribute != null) {
                attribute.resetValue();
            }
        }
    }

    //
// class maintenance
//
static Class pointFloat3Class;
/**
 * These fields cache the Class objects used by setGlyphMap's output type check and are filled on
 * first call.
 */
static Class objectClass;
static Class fieldSourceClass;

/**
 * Wraps Class.forName and turns a ClassNotFoundException into NoClassDefFoundError, an Error, so
 * callers need no checked-exception handling.
 */
static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch(ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
}
}
//----------------------------------------------------------------------------------------------------------------------
