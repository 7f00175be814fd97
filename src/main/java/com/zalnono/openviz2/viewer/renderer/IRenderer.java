package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.LightTypeEnum;
import com.zalnono.openviz2.viewer.LineSmoothingEnum;
import com.zalnono.openviz2.viewer.PickDepthEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

/**
 *  Renderers implement this public interface to serve as receivers for a visitor.  
 */ 
public interface IRenderer 
{
    /**
     * Set the rendering color for points. Cached for
     * child nodes.
     * @param color The point rendering color
     */
    public void setPointColor(Color color);
    /**
     * Set the rendering color for lines. Cached for
     * child nodes.
     * @param color The line rendering color
     */
    public void setLineColor(Color color);
    /**
     * Set the rendering color for surfaces. Cached for
     * child nodes.
     * @param color The surface rendering color
     */
    public void setSurfaceColor(Color color);  
    /**
     * Set the color used to highlight components. The highlighting mode
     * determines how this color is applied: either it is added to the existing
     * colors, or it replaces the existing colors.
     * @param color The highlight color
     */
    public void setHighlightColor(Color color);
    /**
     * Set the data map that should be used to override the default data map
     * for the specified data. Cached for child nodes.
     * @param eTag The specific type of data tying to be overridden.
     * @param dataMap The data map to be used
     */
    public void setDataMap(DataTagEnum eTag, IDataMapSource dataMap);
    /**
     * Set the rendering line pattern as an index. Cached for
     * child nodes.  Only used for lines drawn in 2D.
     * @param iValue The line pattern index
     */
    public void setLinePatternIndex(int iValue);
    /**
     * Set the line width. Cached for child nodes.
     * @param dWidth The line width
     */
    public void setLineWidth(double dWidth);
    /**
     * Set the point size. Cached for child nodes.
     * @param dSize The point size
     */
    public void setPointSize(double dSize);
    /**
     * Make a copy of the supplied matrix and setup to use it as the current
     * transformation prior to more transformations coming from the scene
     * graph. Not cached, because it's meant to be paired with a call to
     * popMatrix() before the method that initiated the traversal returns.
     * @param matrix The matrix describing the local coordinate system for the
     *      current renderer setup
     * @see popMatrix
     */
    public void pushMatrix(Matrix4x4 matrix);
    /**
     * Restore the matrix to the state it had prior to the most recent
     * pushMatrix call.
     * @see pushMatrix
     */
    public void popMatrix();
    /**
     * The font and text setters below, like the other attribute setters, set state used by the
     * nodes that follow.
     */
    public void setFontFamily(String strFamily);
    public void setFontSize(double dSize);
    public void setFontStyle(FontStyleEnum eStyle);
    public void setFontWeight(FontWeightEnum eWeight);
    public void setTextMode(TextModeEnum eMode);
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum eMode);
    
    public void setTextScale(double dScale);
    public void setTextColor(Color color);
    
    public void setTextVerticalAlignment(TextVerticalAlignmentEnum eVAlign);
    public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum eHAlign);
    public void setTextJustification(TextJustificationEnum eAlign);
    public void setTextRotation(double dRotation);
    public void setTextUpVector(PointFloat3 ptUpVector);
    public void setTextBaselineVector(PointFloat3 ptBaselineVector);
    
    /**
     * Informs the IRenderer that this scene root should be started.
     * @param node render action is applied on
     * @param eMode the mode in which to render the next scene
     * @return whether to end or continue the traversal
     */
    public TraverserResultEnum startSceneRoot(GroupSceneNode node, RenderModeEnum eMode, ISelectionList selectionList);
    /**
     * Informs the IRenderer that the execution of this render action on this
     * object should be finished.
     * @param node render action is applied on
     */
    public void finishSceneRoot(GroupSceneNode node, ISelectionList selectionList);
    
    /**
     * Set the glyph for subsequent glyphs to the given glyph.
     * 
     * @param glyph The glyph's field
     */
    public void setGlyph(IField glyph);
    /**
     * Set the null glyph for subsequent glyphs to the given glyph.
     * 
     * @param nullGlyph The nullGlyph's field
     */
    public void setNullGlyph(IField nullGlyph);
    /**
     * Set the glyph scale for subsequent glyphs to the given glyph.
     * 
     * @param glyphScale The glyph scale
     */
    public void setGlyphScale(double glyphScale);
    /**
     * Set the glyph size for subsequent glyphs to the given glyph.
     * 
     * @param glyphSize The glyph size
     */
    public void setGlyphSize(PointFloat3 glyphSize);
    /**
     * Set the glyph primary axis for subsequent glyphs to the given axis.
     * 
     * @param primaryAxis The glyph primary axis
     */
    public void setGlyphPrimaryAxis(GlyphAxisEnum primaryAxis);
    /**
     * Set the glyph secondary axis for subsequent glyphs to the given axis.
     * 
     * @param secondaryAxis The glyph secondary axis
     */
    public void setGlyphSecondaryAxis(GlyphAxisEnum secondaryAxis);
    /**
     * Informs the IRenderer that this viewport object should be started.
     * @param active The viewport's view active state
     * @param window The viewport's window
     * @param drawPass The pass on which this viewport will be drawn
     * @return whether to end or continue the traversal
     */
    public TraverserResultEnum startViewport(IViewport active, Viewport window, 
        DrawPassEnum drawPass);
    /**
     * Informs the IRenderer that the execution of this render action on this
     * object should be finished.
     */
    public DrawPassEnum finishViewport(GroupSceneNode node);
    /**
     * Informs the IRenderer that this fresco scene node should be started.
     */
    public TraverserResultEnum startFresco(GroupSceneNode node);
    /**
     * Informs the IRenderer that the execution of this render action on this
     * object should be finished.
     */ 
    public void finishFresco(GroupSceneNode node);
    /**
     * Informs the IRenderer that this billboard scene node should be started.
     */
    public TraverserResultEnum startBillboard(GroupSceneNode node);
    /**
     * Informs the IRenderer that the execution of this render action on this
     * object should be finished.
     */
    public void finishBillboard(GroupSceneNode node);
    /**
     * Informs the IRenderer that this shadow box scene node should be started.
     */
    public TraverserResultEnum startShadowBox(GroupSceneNode node);
    /**
     * Informs the IRenderer that the execution of this render action on this
     * object should be finished.
     */
    public void finishShadowBox(GroupSceneNode node);
    
    
    /**
     * Informs the IRenderer that this GroupSceneNode object should be started.
     * @param node the group scene node the action is applied to
     */
    public TraverserResultEnum startGroup(GroupSceneNode node);
    /**
     * Informs the IRenderer that the execution of this render action on this
     * object should be finished.
     * @param node the group scene node the action is applied to
     */
    public void finishGroup(GroupSceneNode node);
    /**
     * Extent calculation functions
     */
    public ArrayPointFloat3 getTextExtents(String strText, boolean bIs3D, PointFloat3 minCorner,
                                           PointFloat3 maxCorner);
    /**
     * The array form of getTextExtents, taking one corner pair per string.
     */
    public ArrayPointFloat3 getTextExtents(ArrayString astrText, boolean bIs3D, ArrayPointFloat3 minCoords,
                                           ArrayPointFloat3 maxCoords);
    /**
     * Saves the font attributes so that restoreFontAttributes can bring them back; calls are
     * expected to come in pairs.
     */
    public void saveFontAttributes();
    public void restoreFontAttributes();


    /**
     * Draw a scene node that is owned by this group.
     * @param node the scene node to draw
     */
    public void drawGeometrySceneNode(GeometrySceneNode node);
        
    /**
     * Pick a scene node that is owned by this group.
     * @param node the scene node to pick
     */
    public void pickGeometrySceneNode(GeometrySceneNode node);
        
    /**
     * Setup and use the specified rectangle as the current pick area.
     * @param pickRectangle The screen area, for a picking mode, in which the
     *   object(s) of interest reside
     */
    public void setPickRectangle(Rectangle pickRectangle);
    /**
     * Setup and use the specified point as the current pick ray for RenderModePICK_BOUNDING_BOX.
     * @param pickPoint The screen coordinate, for a picking mode, that defines the pick ray of interest.
     *
     */
    public void setPickRay(Point pickPoint);
    
    /**
     * The AWT component this renderer draws into.
     */
    public Component getComponent();
    
    /**
     * Sets the camera used by this renderer.
     */
    public void setCamera(IReadOnlyCamera camera);
    public IReadOnlyCamera getCamera();
    
    /**
     * setWindow and getWindow work on the window viewport, which is kept apart from getViewport.
     */
    public void setWindow(Viewport window);
    public Viewport getWindow();
    
    public float getScreenResolution();
    public Viewport getViewport();
    
    public void setTextureMap(IField field);
    
    public void setSurfaceLighting(boolean bEnable);
    
    public void setGenerateNormals(GenerateNormalsEnum eMode);
    
    public void setCullFace(CullFaceEnum eMode);
    
    public void setPickDepth(PickDepthEnum eDepth);

    public void setHighlightMode(HighlightModeEnum emodeState);
    
    public void setPickableSceneNode(boolean pickable);
    
    public void setMaterialAmbient(double dAmbient);
    public void setMaterialDiffuse(double dDiffuse);
    public void setMaterialSpecular(double dSpecular);
    public void setMaterialRoughness(double dRoughness);
    
    public void setSurfaceStippleIndex(int iSurfaceStipple);
    public void setSurfaceOpacity(double dOpacity);

    public void setSpecularColor(Color specularColor);
    /**
     * Sets light number i; the type decides whether the location, the direction or neither is
     * used.
     */
    public void setLight(int i, LightTypeEnum type, 
                    Color color, PointFloat3 pointLocation,
                    PointFloat3 pointDirection, double dIntensity);

    public void setLineSmoothing(LineSmoothingEnum smoothing);
    
    public void setBackgroundColor(Color backgroundColor);
    
    /**
     * multiPassInit sets up multi-pass rendering. The other multiPass calls report the total
     * number of passes and the current pass, or turn multi-pass rendering off.
     */
    public int multiPassInit();
    public int multiPassNumPasses();
    public int multiPassCurrentPass();
    public void multiPassDisable();

    public void setTextAutoFlip(boolean bState);

    /**
     * The image map calls set the area string for what is drawn next. The exclude flags keep whole
     * kinds of geometry out of the map that getImageMap returns.
     */
    public void setImageMapArea(String str);
    /**
     * SVG formats are used as a stack; any format still pushed is popped when getSVG completes, so
     * open elements get closed.
     */
    public void pushSVGFormat(String str);
    public void popSVGFormat();
    public void setFogEnable(boolean bState);
    public void setExcludeFromImageMap(boolean bState);
    public void setExcludeSurfacesFromImageMap(boolean bState);
    public void setExcludeLinesFromImageMap(boolean bState);
    public void setExcludePointsFromImageMap(boolean bState);
    public void setExcludeTextFromImageMap(boolean bState);
    public void setExcludeGlyphsFromImageMap(boolean bState);
    /**
     * Depth cueing uses the fog style with a density and a near and far distance.
     */
    public void setDepthCue(FogStyleEnum eMode, double dDensity, double dNear, double dFar);
}
