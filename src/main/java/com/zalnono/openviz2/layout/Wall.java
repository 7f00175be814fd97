package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;

/**
*
* Wall object.  This node creates a transform to place a Surface object at the proper
* location with respect to the containing Workbox such that the Surface lies flat against
* the wall of the Workbox indicated by the Orientation and X, Y, and Z properties. The X, Y,
* and Z properties are used to translate the placed Surface along the 2 axes which define
* the plane of the Surface within the Workbox.
* <BR><BR><DL><DT><B>COMPONENT ATTRIBUTES</B></DT></DL>
* <DL><DD><UL><LI><B>Attribute List: </B>The list of attributes on this component</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Bounding Box: </B>The bounding box of this component</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Collision List: </B>A list of objects that can be collided with</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Enabled: </B>A flag indicating whether or not this component is enabled</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Event Handler List: </B>A list of event handlers on this component</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Is Collision Target: </B>A flag indicating whether or not this component can accept collisions</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Name: </B>The name of this component</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Needs Update: </B>A flag indicating whether or not this component needs an update</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Orientation: </B>The orientation of the located Surface</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Reference Count: </B>The number of reference counts on this component, used to
* prevent sharing of nodes which do not support it</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>User Data: </B>A container for temporary parameters used outside the scope of the Framework</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>X: </B>The relative X coordinate of the located Surface</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Y: </B>The relative Y coordinate of the located Surface</LI></UL></DD></DL>
* <DL><DD><UL><LI><B>Z: </B>The relative Z coordinate of the located Surface</LI></UL></DD></DL>
* */

public class Wall extends ComponentSceneNode implements ISimpleDispatched
{
    private AttributeEnum _orientation;
    private AttributeNumber _x;
    private AttributeNumber _y;
    private AttributeNumber _z;
    private AttributeMatrix4x4 _matrix;

    /**
    * Wall node constructor.
    */
    public Wall() {
	this("Wall");
    }

    /**
    * Wall node constructor.
    *
    * @param name Node name.
    */
    public Wall(String name) {
	// Attributes are registered in order and must all exist before the dispatcher is installed
	// below.
	super(name); 

	// Get reference to the AttributeList
	AttributeList attribList = getAttributeList();

	// Initialize the Orientation attribute
	_orientation = new AttributeEnum("orientation", AxisOrderEnum.XYZ);

	// Add Orientation To AttributeList
	attribList.addAttribute(_orientation);

	// Initialize the X attribute
	_x = new AttributeNumber("x", new Float(0));

	// Add X to AttributeList
	attribList.addAttribute(_x);

	// Initialize the Y attribute
	_y = new AttributeNumber("y", new Float(0));

	// Add Y to AttributeList
	attribList.addAttribute(_y);

	// Initialize the Z attribute
	_z = new AttributeNumber("z", new Float(0));

	// Add Z to AttributeList
	attribList.addAttribute(_z);

	// Initialize the matrix
	_matrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(), AttributeBehaviorModeEnum.BINARY_OPERATION); 

	// Add matrix to AttributeList
	attribList.addAttribute(_matrix);

	// Initialize the dispatcher
	_setDispatcher(new SimpleDispatcher(this));
    }

    /**
    * Supplies the current value of the Orientation.
    *
    * @return Orientation - The AxisOrder enum value for the Orientation.
    */
    public final synchronized AxisOrderEnum getOrientation() {
	return (AxisOrderEnum)_orientation.getValue();
    }

    /**
    * Sets the Orientation.
    *
    * @param orientation - The AxisOrder
    */
    public final synchronized void setOrientation(AxisOrderEnum orientation) {
	// Returning early on an unchanged value avoids a needless update request and redraw.
	if (getOrientation() == orientation)
	    return;

	_orientation.setValue(orientation);

	sendUpdateNeeded();
    }

    /**
    * Supplies the current value of the relative X coordinate in workbox coordinates.
    *
    * @return X - float
    */
    public final synchronized float getX() {
	return _x.getValue().floatValue();
    }

    /**
    * Sets the relative X coordinate value in workbox coordinates.
    *
    * @param x - float value
    */
    public final synchronized void setX(float x) {
	// Exact float comparison: any bit-level change, however small, triggers an update.
	if (getX() == x)
	    return;

	_x.setValue(new Float(x));

	sendUpdateNeeded();
    }

    /**
    * Supplies the current value of the relative Y coordinate in workbox coordinates.
    *
    * @return Y - float
    */
    public final synchronized float getY() {
	return _y.getValue().floatValue();
    }

    /**
    * Sets the relative Y coordinate value in workbox coordinates.
    *
    * @param y - float value
    */
    public final synchronized void setY(float y) {
	if (getY() == y)
	    return;

	_y.setValue(new Float(y));

	sendUpdateNeeded();
    }

    /**
    * Supplies the current value of the relative Z coordinate in workbox coordinates.
    *
    * @return Z - float
    */
    public final synchronized float getZ() {
	return _z.getValue().floatValue();
    }

    /**
    * Sets the relative Z coordinate value in workbox coordinates.
    *
    * @param z - float value
    */  
    public final synchronized void setZ(float z) {
	if (getZ() == z)
	    return;

	_z.setValue(new Float(z));

	sendUpdateNeeded();
    }


    /**
    * Resets a property to its default.
    *
    * @param propertyID - Use WallPropertyEnum.<property>
    */   
    public synchronized void resetProperty(WallPropertyEnum propertyID) {
	// The parameter is already typed WallPropertyEnum, so this only rejects null.
	if (!(propertyID instanceof WallPropertyEnum)) {
	    throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
	}	

	// ALL expands to the range ORIENTATION..Z (2..5); any single property gives a one-element
	// range. This relies on the enum values staying contiguous and in the same order as the atts
	// array below.
	int start = (propertyID == WallPropertyEnum.ALL) ? WallPropertyEnum.ORIENTATION.getValue() : propertyID.getValue();
	int end = (propertyID == WallPropertyEnum.ALL) ? WallPropertyEnum.Z.getValue() : propertyID.getValue();

	// Enum values start at 2, not 0, so each value is shifted by this base to index atts; for
	// example X (3) minus ORIENTATION (2) gives index 1, which is _x.
	int first_index = WallPropertyEnum.ORIENTATION.getValue();

	// Order must match WallPropertyEnum: ORIENTATION, X, Y, Z. Reordering either side resets the
	// wrong attribute.
	IAttribute atts[] = { _orientation, _x, _y, _z };

	boolean needs_update = false;

	for (int reset_prop = start; reset_prop <= end; reset_prop++) {
	    // Only an attribute the user had set can change when reset, so an update is requested only
	    // if at least one reset attribute was SET_BY_USER. The check runs before resetValue, which
	    // would otherwise change the source mode being tested.
	    needs_update = needs_update || atts[reset_prop - first_index].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;

	    // Reset runs for every attribute in the range, even those not set by the user.
	    atts[reset_prop - first_index].resetValue();
	}

	if (needs_update) {
	    sendUpdateNeeded();
	}
    }


    /**
    * Gets information about the component and latest modification.
    *
    * @return String containing information about the component
    */
    public String getReleaseInfo() {
	return "OV242/46389";
    }

    /**
    * Implements simple update. Chooses a local rotational transform matrix based on the Orientation,
    * then sets X, Y, and Z as the translation of that matrix.
    *
    * @see com.zalnono.openviz2.fw.base.ISimpleDispatched#simpleUpdate
    */    
    public synchronized void simpleUpdate() {
	Matrix4x4 rotMat = null;

	// Create a matrix for the read axis
	double halfrt = 1.5707963267948966; // Pi/2

	// Each of the six axis orders maps to one fixed rotation of quarter turns; halfrt is pi/2, so
	// 2 * halfrt is a half turn. An order not listed leaves rotMat null.
	AxisOrderEnum order = getOrientation();

	if (order == AxisOrderEnum.XYZ) {
	    // No transformation required, the initialized matrix is the identity matrix
	    rotMat = new Matrix4x4();	    
	}
	else if (order == AxisOrderEnum.XZY) {
	    rotMat = Matrix4x4.createEulerRotation(halfrt, 0.0, 0.0);
	}
	else if (order == AxisOrderEnum.YXZ) {
	    rotMat = Matrix4x4.createEulerRotation(2 * halfrt, 0.0, halfrt);
	}
	else if (order == AxisOrderEnum.YZX) {
	    rotMat = Matrix4x4.createEulerRotation(halfrt, 0.0, halfrt);
	}
	else if (order == AxisOrderEnum.ZXY) {
	    rotMat = Matrix4x4.createEulerRotation(-halfrt, -halfrt, 0.0);
	}
	else if (order == AxisOrderEnum.ZYX) {
	    rotMat = Matrix4x4.createEulerRotation(0.0, -halfrt, 0.0);
	}
	
	// Rotation is stored first and translation set afterwards on the same attribute, so the offset
	// is applied after the rotation in Workbox axes, not the rotated Surface axes.
	_matrix.setValue(rotMat);

	float x = getX();
	float y = getY();
	float z = getZ();

	// Set up a matrix for the translation
	// The translation is relative but gets applied
	//  after the rotation so it can be based on the
	//  xyz axis of the box which is where it is placed
	PointFloat3 vec = new PointFloat3(x, y, z);

	// Translation is the raw X, Y, Z values; with the default 0, 0, 0 the Surface sits at the
	// rotated origin.
	_matrix.setTranslation(vec);
    }
}
