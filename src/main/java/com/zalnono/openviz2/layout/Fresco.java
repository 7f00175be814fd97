package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.viewer.FrescoSceneNode;

/**
 *The Fresco places its children under a FrescoSceneNode whose
 *transformation matrix scales the z axis by 1.0e-14.
 */
public class Fresco
    extends ComponentSceneNode 
    implements ISimpleDispatched
{

    /**
     * Scene node that holds the children of this component.
     */
    FrescoSceneNode _fresco;

    /**
     *Fresco constructor.
     */
    public Fresco()
    {
        this("Fresco");
    }

    /**
     *Fresco constructor.
     */
    public Fresco(String name)
    {
        super(name);

        _setDispatcher(new com.zalnono.openviz2.fw.base.SimpleDispatcher(this));
        // Children added to this component go under _fresco rather than directly under this node;
        // the overrides below forward all child operations to it.
        _fresco = new FrescoSceneNode();

        //Set up the transformation matrix to scale the z axis by 1.0e-14.
        Matrix4x4 matrix = new Matrix4x4();
        // With z scaled by 1.0e-14, a z of 1e6 becomes 1e-8, which in effect flattens the children
        // onto the z=0 plane.
        matrix.setValue(2,2, 1.0e-14);

        AttributeMatrix4x4 localMatrix = 
            new AttributeMatrix4x4("matrix", 
                                   matrix,
                                   new PointFloat3(),
                                   AttributeBehaviorModeEnum.BINARY_OPERATION);

        _fresco.getAttributeList().addAttribute(localMatrix);
	    // super.addChild is required here because this class overrides addChild to forward to
	    // _fresco, and calling that would add _fresco to itself.
	    super.addChild(_fresco);
    }


    public String getReleaseInfo() {
        return "OV242/46389";
    }

    /**
     * Left empty on purpose: this component's output does not depend on any inputs.
     */
    public void simpleUpdate()
    {
    }

    /**
     * Method addChild.
     * @param child
     */
    public void addChild(ISceneNode child)
    {
        _fresco.addChild(child);
    }

    /**
     * Method insertChildAt.
     * @param child
     * @param index
     */
    public void insertChildAt(ISceneNode child, int index)
    {
        _fresco.insertChildAt(child,index);
    }

    /**
     * Method getMaxChildIndex.
     * @return int
     */
    public int getMaxChildIndex()
    {
       return _fresco.getMaxChildIndex();
    }

    /**
     * Method removeChild.
     * @param child
     */
    public void removeChild(ISceneNode child)
    {
        _fresco.removeChild(child);
    }

    /**
     * Method removeAllChildren.
     */
    public void removeAllChildren()
    {
        _fresco.removeAllChildren();
    }

}
