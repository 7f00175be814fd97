/*
 * Forwards every IRenderer call, with the same arguments, to one target renderer that can be
 * swapped at any time through setRenderer, so callers keep a single stable renderer reference
 * while the real back end changes underneath. The bridge holds no rendering state of its own:
 * attribute setters, matrix and font save/restore pairs, scene traversal start/finish pairs,
 * picking and multi-pass calls all land on whichever target is current at the moment of the call.
 * Paired calls such as pushMatrix/popMatrix or startGroup/finishGroup must not straddle a
 * setRenderer call, or the pop or finish reaches a renderer that never saw the push or start.
 * Return values come straight from the target.
 */
package com.zalnono.openviz2.viewer;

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
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Bridge class that forwards every renderer call to an exchangeable target renderer
 */
public class RendererBridge implements IRenderer
{
   /**
    * The current target; it is null until setRenderer is called, and every forwarding method
    * dereferences it, so any call made before then throws NullPointerException.
    */
   private IRenderer _renderer = null;
   
   /**
    * Package-private, so only classes in this package can create a bridge; the target must be
    * supplied afterwards through setRenderer.
    */
   RendererBridge() { _renderer = null; }

   /**
    * Replaces the target with no hand-over of state: colors, fonts, matrices or glyph settings
    * sent to the previous renderer are not copied, so a caller must set them again on the new
    * target if they are needed. Passing null leaves the bridge unusable until another renderer is
    * set.
    */
   public void setRenderer(IRenderer r) { _renderer=r; }

   /**
    * Returns the current target's component, so after setRenderer the caller must fetch it again
    * to get the new target's component.
    */
   public Component getComponent() { return _renderer.getComponent(); }
   public void setPointColor(Color c) {  _renderer.setPointColor(c);  }
   public void setLineColor(Color c) {  _renderer.setLineColor(c);  }
   public void setSurfaceColor(Color c) { _renderer.setSurfaceColor(c); }
   public void setHighlightColor(Color c) { _renderer.setHighlightColor(c); }
   public void setDataMap(DataTagEnum t, IDataMapSource m) {  _renderer.setDataMap(t,m);  }
   public void setLinePatternIndex(int i) { _renderer.setLinePatternIndex(i); }
   public void setLineWidth(double d) { _renderer.setLineWidth(d); }
   public void setPointSize(double d) { _renderer.setPointSize(d); }
   public void pushMatrix(Matrix4x4 m) {  _renderer.pushMatrix(m);  }
   public void popMatrix() {  _renderer.popMatrix();  }
   public void setFontFamily(String s) {  _renderer.setFontFamily(s);  }
   public void setFontSize(double d) {  _renderer.setFontSize(d);  }
   public void setFontStyle(FontStyleEnum e) {  _renderer.setFontStyle(e);  }
   public void setFontWeight(FontWeightEnum e) {  _renderer.setFontWeight(e);  }
   public void setTextMode(TextModeEnum e) {  _renderer.setTextMode(e);  }
   public void setBillboardTextSizeMode(BillboardTextSizeModeEnum e) {  _renderer.setBillboardTextSizeMode(e);  }
   public void setTextScale(double d) { _renderer.setTextScale(d); }
   public void setTextColor(Color c) { _renderer.setTextColor(c); }
   public void setTextVerticalAlignment(TextVerticalAlignmentEnum e) { _renderer.setTextVerticalAlignment(e); }
   public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum e) { _renderer.setTextHorizontalAlignment(e); }
   public void setTextJustification(TextJustificationEnum e) { _renderer.setTextJustification(e); }
   public void setTextRotation(double d) { _renderer.setTextRotation(d); }
   public void setTextUpVector(PointFloat3 u) { _renderer.setTextUpVector(u); }
   public void setTextBaselineVector(PointFloat3 u) { _renderer.setTextBaselineVector(u); }
   public void setGlyph(IField g) { _renderer.setGlyph(g); }
   public void setNullGlyph(IField g) { _renderer.setNullGlyph(g); }
   public void setGlyphScale(double s) { _renderer.setGlyphScale(s); }
   public void setGlyphSize(PointFloat3 s) { _renderer.setGlyphSize(s); }
   public void setGlyphPrimaryAxis(GlyphAxisEnum a) { _renderer.setGlyphPrimaryAxis(a); }
   public void setGlyphSecondaryAxis(GlyphAxisEnum a) { _renderer.setGlyphSecondaryAxis(a); }
   /**
    * The TraverserResultEnum from each start method is returned unchanged, so how traversal
    * continues is decided entirely by the target.
    */
   public TraverserResultEnum startSceneRoot(GroupSceneNode n, RenderModeEnum m, ISelectionList s) {  return _renderer.startSceneRoot(n,m,s);  }
   public void finishSceneRoot(GroupSceneNode n, ISelectionList s) { _renderer.finishSceneRoot(n,s); }
   public TraverserResultEnum startViewport(IViewport v, Viewport w, DrawPassEnum p) { return _renderer.startViewport(v,w,p); }
   public DrawPassEnum finishViewport(GroupSceneNode n) {  return _renderer.finishViewport(n);  }
   public TraverserResultEnum startFresco(GroupSceneNode n) { return _renderer.startFresco(n); }
   public void finishFresco(GroupSceneNode n) { _renderer.finishFresco(n); }
   public TraverserResultEnum startBillboard(GroupSceneNode n) { return _renderer.startBillboard(n); }
   public void finishBillboard(GroupSceneNode n) { _renderer.finishBillboard(n); }
   public TraverserResultEnum startShadowBox(GroupSceneNode n) {  return _renderer.startShadowBox(n);  }
   public void finishShadowBox(GroupSceneNode n) { _renderer.finishShadowBox(n); }
   public TraverserResultEnum startGroup(GroupSceneNode n) {  return _renderer.startGroup(n);  }
   public void finishGroup(GroupSceneNode n) { _renderer.finishGroup(n); }
   public void drawGeometrySceneNode(GeometrySceneNode n) {  _renderer.drawGeometrySceneNode(n);  }
   /**
    * Both text-extent overloads return the target's result, so measurements depend on which
    * renderer is current; measuring with one target and drawing with another can give mismatched
    * sizes.
    */
   public ArrayPointFloat3 getTextExtents(String s, boolean b, PointFloat3 p2, PointFloat3 p3) {  return _renderer.getTextExtents(s,b,p2,p3);  }
   public ArrayPointFloat3 getTextExtents(ArrayString s, boolean b, ArrayPointFloat3 p2, ArrayPointFloat3 p3) {  return _renderer.getTextExtents(s,b,p2,p3);  }

   /**
    * Save and restore are forwarded separately, so a restore only undoes a save made on the same
    * target.
    */
   public void saveFontAttributes() {  _renderer.saveFontAttributes();  }
   public void restoreFontAttributes() {  _renderer.restoreFontAttributes();  }
   public void setPickRectangle(Rectangle r2) {  _renderer.setPickRectangle(r2);  }
   public void setPickRay(Point p) {  _renderer.setPickRay(p);  }
   public void pickGeometrySceneNode(GeometrySceneNode n) {  _renderer.pickGeometrySceneNode(n);  }
   /**
    * The camera is stored only by the target; after a setRenderer, getCamera returns the new
    * target's camera, not necessarily the one set here earlier.
    */
   public void setCamera(IReadOnlyCamera c) {  _renderer.setCamera(c);  }
   public IReadOnlyCamera getCamera(){  return _renderer.getCamera();  }
   public void setWindow(Viewport c) {  _renderer.setWindow(c);  }

   /**
    * The resolution comes from the current target and may change when the target is swapped.
    */
   public float getScreenResolution()
   {
     return _renderer.getScreenResolution();
   }

   public Viewport getViewport() {	return _renderer.getViewport();	}
   public Viewport getWindow() {	return _renderer.getWindow();	}
   
	 public void setTextureMap(IField texture) { _renderer.setTextureMap(texture); }
	 public void setSurfaceLighting(boolean enable) {_renderer.setSurfaceLighting(enable);}
	 public void setGenerateNormals(GenerateNormalsEnum generateEnum) {_renderer.setGenerateNormals(generateEnum);}
	 public void setCullFace(CullFaceEnum cull) {_renderer.setCullFace(cull);}
	 public void setPickDepth(PickDepthEnum pickDepth) {_renderer.setPickDepth(pickDepth);}
	 public void setHighlightMode(HighlightModeEnum highlightMode) {_renderer.setHighlightMode(highlightMode);}
	 public void setPickableSceneNode(boolean na) {_renderer.setPickableSceneNode(na);}
	 public void setMaterialAmbient(double ambient) {_renderer.setMaterialAmbient(ambient);}
	 public void setMaterialDiffuse(double diffuse) { _renderer.setMaterialDiffuse(diffuse); }
	 public void setMaterialSpecular(double specular) {_renderer.setMaterialSpecular(specular);}
	 public void setMaterialRoughness(double roughness) { _renderer.setMaterialRoughness(roughness); }
	 public void setSurfaceStippleIndex(int stippleIndex) {_renderer.setSurfaceStippleIndex(stippleIndex);}
	 public void setSurfaceOpacity(double value) { _renderer.setSurfaceOpacity(value); }
	 public void setSpecularColor(Color specularColor) {_renderer.setSpecularColor(specularColor);}
	 public void setLight(int num,LightTypeEnum type,Color color,PointFloat3 position,PointFloat3 direction,double intensity) {_renderer.setLight(num,type, color, position, direction,intensity);}
	 public void setLineSmoothing(LineSmoothingEnum lineSmoothing) {_renderer.setLineSmoothing(lineSmoothing);}
	 public void setBackgroundColor(Color color) {_renderer.setBackgroundColor(color);}
	
   /**
    * Multi-pass state (initialization, pass count and current pass) lives in the target; the
    * bridge adds no loop of its own, so the caller drives the passes by querying these values.
    */
   public int multiPassInit() { return _renderer.multiPassInit(); }
   public int multiPassNumPasses() { return _renderer.multiPassNumPasses(); }
   public int multiPassCurrentPass() { return _renderer.multiPassCurrentPass(); }
   public void multiPassDisable() { _renderer.multiPassDisable(); }

   public void setTextAutoFlip(boolean b) { _renderer.setTextAutoFlip(b); }
   public void setImageMapArea(String a) { _renderer.setImageMapArea(a); }

   /**
    * SVG format push and pop are forwarded whatever the target type; whether they have any effect
    * depends on the target.
    */
   public void pushSVGFormat(String f) { _renderer.pushSVGFormat(f); }
   public void popSVGFormat() { _renderer.popSVGFormat(); }

   public void setDepthCue(FogStyleEnum e, double a, double b, double c) { _renderer.setDepthCue(e, a, b, c); }
   public void setFogEnable(boolean b) { _renderer.setFogEnable(b);}

	 /**
	  * The six image-map exclusion flags are forwarded one by one; the bridge neither combines nor
	  * checks them.
	  */
	 public void setExcludeFromImageMap(boolean b) { _renderer.setExcludeFromImageMap(b); }
	 public void setExcludeSurfacesFromImageMap(boolean b) { _renderer.setExcludeSurfacesFromImageMap(b); }
	 public void setExcludeLinesFromImageMap(boolean b) { _renderer.setExcludeLinesFromImageMap(b); }
	 public void setExcludePointsFromImageMap(boolean b) { _renderer.setExcludePointsFromImageMap(b); }
	 public void setExcludeTextFromImageMap(boolean b) { _renderer.setExcludeTextFromImageMap(b); }
	 public void setExcludeGlyphsFromImageMap(boolean b) { _renderer.setExcludeGlyphsFromImageMap(b); }
}
