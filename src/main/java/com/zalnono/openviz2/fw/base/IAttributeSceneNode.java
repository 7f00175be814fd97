/*
 * Combines ISceneNode with IAttributeContainer, so a node carries an attribute list and also
 * exposes eight typed attribute groups, one getter per group, including the glyph group typed by
 * IGlyphAttributes.
 */
package com.zalnono.openviz2.fw.base;

//----------------------------------------------------------------------------------------------------------------------
public interface IAttributeSceneNode extends ISceneNode, IAttributeContainer {

    public IPointAttributes getPointAttributes();
    
    public ILineAttributes getLineAttributes();
    
    public ISurfaceAttributes getSurfaceAttributes();
    
    public IMaterialAttributes getMaterialAttributes();
    
    public IGlyphAttributes getGlyphAttributes();
    
    public ITextAttributes getTextAttributes();
    
    public ISceneNodeAttributes getSceneNodeAttributes();
    
    public IChartAttributes getChartAttributes();

}
//----------------------------------------------------------------------------------------------------------------------
