package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;

/**
 * Abstract base class used for all AttributeSceneNode classes.<P>
 * This class defines a set of common functionality shared by
 * all AttributeSceneNode classes. It maintains a reference to an
 * AttributeList object.<P>
 */
public abstract class AttributeSceneNode extends SceneNode implements IAttributeSceneNode
{
    /**
     * One attribute list backs every typed attributes view below. Each view is created lazily on
     * first request and then reused, so all of them read and write the same list.
     */
    private AttributeList _attrList = new AttributeList();
    private PointAttributes _pointAttributes = null;
    private LineAttributes _lineAttributes = null;
    private SurfaceAttributes _surfaceAttributes = null;
    private MaterialAttributes _materialAttributes = null;
    private GlyphAttributes _glyphAttributes = null;
    private TextAttributes _textAttributes = null;
    private SceneNodeAttributes _sceneNodeAttributes = null;
    private ChartAttributes _chartAttributes = null;

    /**
     * Accepts a TraverserBase object.  This method implements
     * the Visitor pattern.  Subclasses should implement this
     * method as follows: 
     *     return traverser.traverseAttributeSceneNode(this);
     *
     * @param traverser TraverserBase object to accept
     */
    public TraverserResultEnum accept(TraverserBase traverser)
    {
        // Double dispatch: the traverser picks its handling by node type.
        return traverser.traverseAttributeSceneNode(this);
    }

    /**
     * This returns the AttributeList for this node.
     * @return AttributeList
     */
    public AttributeList getAttributeList()
    {
        return _attrList;
    }

    /**
     * This returns the PointAttributes object for this node.
     * @return IPointAttributes
     */
    public IPointAttributes getPointAttributes()
    {
        if (_pointAttributes == null)
        {
            _pointAttributes = new PointAttributes(_attrList);
        }

        return _pointAttributes;
    }

    /**
     * This returns the LineAttributes object for this node.
     * @return ILineAttributes
     */
    public ILineAttributes getLineAttributes()
    {
        if (_lineAttributes == null)
        {
            _lineAttributes = new LineAttributes(_attrList);
        }

        return _lineAttributes;
    }

    /**
     * This returns the SurfaceAttributes object for this node.
     * @return ISurfaceAttributes
     */
    public ISurfaceAttributes getSurfaceAttributes()
    {
        if (_surfaceAttributes == null)
        {
            _surfaceAttributes = new SurfaceAttributes(_attrList);
        }
        
        return _surfaceAttributes;
    }

    /**
     * This returns the MaterialAttributes object for this node.
     * @return IMaterialAttributes
     */
    public IMaterialAttributes getMaterialAttributes()
    {
        if (_materialAttributes == null)
        {
            _materialAttributes = new MaterialAttributes(_attrList);
        }
        
        return _materialAttributes;
    }

    /**
     * This returns the GlyphAttributes object for this node.
     * @return IGlyphAttributes
     */
    public IGlyphAttributes getGlyphAttributes()
    {
        if (_glyphAttributes == null)
        {
            _glyphAttributes = new GlyphAttributes(_attrList);
        }
        
        return _glyphAttributes;
    }

    /**
     * This returns the TextAttributes object for this node.
     * @return ITextAttributes
     */
    public ITextAttributes getTextAttributes()
    {
        if (_textAttributes == null)
        {
            _textAttributes = new TextAttributes(_attrList);
        }
        
        return _textAttributes;
    }

    /**
     * This returns the SceneNodeAttributes object for this node.
     * @return ISceneNodeAttributes
     */
    public ISceneNodeAttributes getSceneNodeAttributes()
    {
        if (_sceneNodeAttributes == null)
        {
            _sceneNodeAttributes = new SceneNodeAttributes(_attrList);
        }
        
        return _sceneNodeAttributes;
    }
    
    /**
     * This returns the ChartAttributes object for this node.
     * @return IChartAttributes
     */
    public IChartAttributes getChartAttributes()
    {
    	if (_chartAttributes == null)
    	{
    		_chartAttributes = new ChartAttributes(_attrList);
    	}
    	
    	return _chartAttributes;
    }
}
