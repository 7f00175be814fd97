/*
 * Builds a push-button widget in a scene graph and switches how it looks as it is pressed and
 * released. Three variants of the button geometry (normal, active and pressed) are kept as parts
 * of one group, and pressing or releasing swaps which variant that group holds and notifies
 * listeners. Every variant is modelled inside the cube from -1 to 1, facing +z, and one matrix
 * attribute on the geometry group scales, turns and moves it into the user's box and onto the
 * chosen axis. Appearance, color and texture setters rebuild all three variants through _assemble
 * followed by _build, while extents and axis setters only recompute the matrix through
 * _updateTransform. Listener dispatch copies the listener list under the object lock and calls out
 * after leaving it.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * A push button manipulator. Pressing the button fires a buttonPressed event
 * and releasing it fires a buttonReleased event.
 */

public class ButtonManipulator extends PointManipulatorBase {

	/**
	 *  Constructor.
	 * 
	 */
	public ButtonManipulator() {
		// Passes the manipulator's name to the base class; inherited fields such as _geometryGroup
		// are used only after this call.
		super("ButtonManipulator");

		// The button group goes beneath the geometry group, which is the group that receives the
		// extents matrix attribute two steps later.
		_geometryGroup.addChild(_buttonGroup);
		// three parts: normal (0), active (1) and pressed (2)
		_addPart("Button", _buttonGroup, 3);
		_geometryGroup.getAttributeList().addAttribute(_extentsTransform);

		// The order is part geometries from the current appearance and colors, then the matrix
		// from the default extents and axis, then _build with both in place; resetProperty follows
		// the same order.
		_assemble();
		_updateTransform();
		_build();

	}

	/**
	 * Sets the appearance of the sub-geometries that constitute the
	 * ButtonManipulator.
	 * 
	 * @param eAppearance
	 *            appearance of the sub-geometries
	 * 
	 */
	public void setAppearance(ManipulatorAppearanceEnum eAppearance) {
		// Switching appearance replaces the geometry of all three parts, so both _assemble and
		// _build rerun. The matrix is left alone because every appearance is modelled in the same
		// -1 to 1 cube.
		_eAppearance = eAppearance;

		_assemble();
		_build();
	}

	/**
	 * Gets the appearance of the sub-geometries that constitute the
	 * ButtonManipulator.
	 * 
	 * @return appearance of the sub-geometries
	 * 
	 */
	public ManipulatorAppearanceEnum getAppearance() {
		return _eAppearance;
	}

	/**
	 * Sets the axis along which to position the button. The default is to
	 * orient the button (and subsequently all other components) toward the
	 * z-axis (AxisEnum.Z). In this case the button lies in the x-y plane.
	 * 
	 * @param eAxis
	 *            primary axis for button
	 * 
	 */
	public void setAxis(AxisEnum eAxis) {
		// Only the matrix depends on the axis, so the geometry is not rebuilt. Any value other
		// than X, Y or Z, including null, leaves the upper 3x3 of the matrix all zero in
		// _updateTransform.
		_eNormal = eAxis;

		_updateTransform();
	}

	/**
	 * Gets the axis along which to position the button. The default is to
	 * orient the button (and subsequently all other components) toward the
	 * z-axis (AxisEnum.Z). In this case the button lies in the x-y plane.
	 * 
	 * @return primary axis for button
	 * 
	 */
	public AxisEnum getAxis() {
		return _eNormal;
	}

	/**
	 * Sets whether the ButtonManipulator stays active after the button is
	 * released. If false, the ButtonManipulator is deactivated on release.
	 * 
	 * @param bRemain
	 *            flag to set
	 * 
	 */
	public void setRemainActive(boolean bRemain) {
		// Read only in _release, where it picks the part shown after release and decides whether
		// to deactivate, so nothing is rebuilt here.
		_remainActive = bRemain;
	}

	/**
	 * Gets whether the ButtonManipulator stays active after the button is
	 * released. If false, the ButtonManipulator is deactivated on release.
	 * 
	 * @return flag indicating if ButtonManipulator remains active
	 * 
	 */
	public boolean getRemainActive() {
		return _remainActive;
	}

	/**
	 * Sets the property flag that controls the generation of texture indices.
	 * If this property is false, the ButtonManipulator sub-geometries do not
	 * include texture indices. By default the property is false.
	 * 
	 * @param bGenerateTextureIndices
	 *            flag to set
	 * 
	 */
	public void setGenerateTextureIndices(boolean bGenerateTextureIndices) {
		// Texture coordinates are attached only to the face field inside _assemble, so the parts
		// are regenerated; the frame, bevel and outline fields never get them.
		_generateTextureIndices = bGenerateTextureIndices;

		_assemble();
		_build();
	}

	/**
	 * Gets the property flag that controls the generation of texture indices.
	 * If this property is false, the ButtonManipulator sub-geometries do not
	 * include texture indices. By default the property is false.
	 * 
	 * @return flag for generation of texture indices
	 * 
	 */
	public boolean getGenerateTextureIndices() {
		return _generateTextureIndices;
	}

	/**
	 * Sets the box that the button occupies. Each maximum must not be less
	 * than its minimum.
	 * 
	 * @param xmin
	 *            x.min of box
	 * @param ymin
	 *            y.min of box
	 * @param zmin
	 *            z.min of box
	 * @param xmax
	 *            x.max of box
	 * @param ymax
	 *            y.max of box
	 * @param zmax
	 *            z.max of box
	 */
	public void setExtents(float xmin, float ymin, float zmin, float xmax,
			float ymax, float zmax) {
		// An equal minimum and maximum pass this check and give a zero scale on that axis in
		// _updateTransform, which flattens the button along that axis.
		if (xmax < xmin || ymax < ymin || zmax < zmin) {
			throw new IllegalArgumentException("Invalid extents");
		}
		// The fields are assigned only after the whole check passes, so a rejected call leaves the
		// previous box unchanged.
		_fXMin = xmin;
		_fYMin = ymin;
		_fZMin = zmin;
		_fXMax = xmax;
		_fYMax = ymax;
		_fZMax = zmax;

		// Extents affect only the matrix; the geometry stays in its -1 to 1 model space.
		_updateTransform();
	}

	/**
	 * Gets the box that the button occupies.
	 * 
	 * @return extents, minimum corner first and maximum corner second
	 */
	public PointFloat3[] getExtents() {
		// New points are built on each call, so changing the returned array or its points does not
		// alter the stored extents.
		PointFloat3[] minMax = new PointFloat3[2];
		minMax[0] = new PointFloat3(_fXMin, _fYMin, _fZMin);
		minMax[1] = new PointFloat3(_fXMax, _fYMax, _fZMax);
		return minMax;
	}

	/**
	 * Sets the normal color of ButtonManipulator. The default color is grey.
	 * 
	 * @param c
	 *            the color to set
	 */
	public void setColor(Color c) {
		// The colors are baked into each part group's surface attributes, and in TWO_D also into
		// per-cell frame colors derived from this color, so every part is rebuilt.
		_color = c;

		_assemble();
		_build();
	}

	/**
	 * Gets the normal color of ButtonManipulator. The default color is grey.
	 * 
	 * @return the color
	 */
	public Color getColor() {
		return _color;
	}

	/**
	 * Sets the active color of ButtonManipulator. The default color is yellow.
	 * 
	 * @param c
	 *            the color to set
	 */
	public void setActiveColor(Color c) {
		// Only part 1 uses this color, but _assemble rebuilds all three parts anyway.
		_activeColor = c;

		_assemble();
		_build();
	}

	/**
	 * Gets the active color of ButtonManipulator. The default color is yellow.
	 * 
	 * @return the color
	 */
	public Color getActiveColor() {
		return _activeColor;
	}

	/**
	 * Sets the pressed color of ButtonManipulator. The default color is dark
	 * grey.
	 * 
	 * @param c
	 *            the color to set
	 */
	public void setPressedColor(Color c) {
		// Only part 2 uses this color; all three parts are still rebuilt.
		_pressedColor = c;

		_assemble();
		_build();
	}

	/**
	 * Gets the pressed color of ButtonManipulator. The default color is dark
	 * grey.
	 * 
	 * @return the color
	 */
	public Color getPressedColor() {
		return _pressedColor;
	}

	/**
	 * Resets the ButtonManipulator property specified by eProperty to its
	 * default value.
	 * 
	 * @param eProperty
	 *            property to reset
	 * 
	 */
	public synchronized void resetProperty(ButtonManipulatorPropertyEnum eProperty) {
		// A null argument fails this instanceof test and is reported as IllegalArgumentException.
		if (!(eProperty instanceof ButtonManipulatorPropertyEnum)) {
			throw new IllegalArgumentException(
					"Invalid reset property enumerator specified as argument");
		}

		// ALL expands to every enum value from EXTENTS to ACTIVE_COLOR, while a single property
		// gives a one-step range. Which properties ALL resets therefore depends on their getValue
		// numbers lying inside that range, so a new constant must be numbered within it and given
		// a branch in the loop.
		int iStartProperty = (eProperty == ButtonManipulatorPropertyEnum.ALL)
				? ButtonManipulatorPropertyEnum.EXTENTS.getValue()
				: eProperty.getValue();
		int iEndProperty = (eProperty == ButtonManipulatorPropertyEnum.ALL)
				? ButtonManipulatorPropertyEnum.ACTIVE_COLOR.getValue()
				: eProperty.getValue();
		int iStartProp = ButtonManipulatorPropertyEnum.EXTENTS.getValue();

		// The flags collect the work so that resetting several properties, as ALL does, recomputes
		// the matrix at most once and rebuilds the geometry at most once.
		boolean bTransform = false, bAssembleAndBuild = false;
		for (int i = iStartProperty; i <= iEndProperty; i++) {
			if (i == ButtonManipulatorPropertyEnum.EXTENTS.getValue()) {
				// This is the same unit box as the field initialisers: a half-extent of 0.5 on
				// each axis, centred at the origin.
				_fXMin = _fYMin = _fZMin = -.5f;
				_fXMax = _fYMax = _fZMax = .5f;

				bTransform = true;
			} else if (i == ButtonManipulatorPropertyEnum.AXIS.getValue()) {
				_eNormal = AxisEnum.Z;

				bTransform = true;
			} else if (i == ButtonManipulatorPropertyEnum.APPEARANCE.getValue()) {
				_eAppearance = ManipulatorAppearanceEnum.PLAIN;

				bAssembleAndBuild = true;
			} else if (i == ButtonManipulatorPropertyEnum.REMAIN_ACTIVE.getValue()) {
				// This matches the field default. Nothing is rebuilt because the flag is read only
				// on release.
				_remainActive = true;
			} else if (i == ButtonManipulatorPropertyEnum.GENERATE_TEXTURE_INDICES
					.getValue()) {
				_generateTextureIndices = false;

				bAssembleAndBuild = true;
			} else if (i == ButtonManipulatorPropertyEnum.COLOR.getValue()) {
				// The three reset colors repeat the field initialisers, so a reset restores the
				// look the button had at construction.
				_color = new Color(.78431374f, .78431374f, .78431374f);

				bAssembleAndBuild = true;
			} else if (i == ButtonManipulatorPropertyEnum.PRESSED_COLOR
					.getValue()) {
				_pressedColor = new Color(.39215687f, .39215687f, .39215687f);

				bAssembleAndBuild = true;
			} else if (i == ButtonManipulatorPropertyEnum.ACTIVE_COLOR
					.getValue()) {
				_activeColor = new Color(.78431374f, .78431374f, 0);

				bAssembleAndBuild = true;
			}
		}

		// _assemble runs first so the new part geometries exist, the matrix is updated next, and
		// _build runs last once both are current.
		if (bAssembleAndBuild) {
			_assemble();
		}
		if (bTransform) {
			_updateTransform();
		}
		if (bAssembleAndBuild) {
			_build();
		}
	}

	/**
	 * @param b
	 *            listener to add
	 */
	public synchronized void addButtonListener(ButtonManipulatorListener b) {
		// Vector.addElement does not check for duplicates, so a listener added twice is called
		// twice per event. Each removeButtonListener call removes only the first matching entry.
		_ButtonManipulatorListeners.addElement(b);
	}

	/**
	 * @param b
	 *            listener to remove
	 */
	public synchronized void removeButtonListener(ButtonManipulatorListener b) {
		_ButtonManipulatorListeners.removeElement(b);
	}

	// iID is 0 for a press and 1 for a release
	private void _fireButtonManipulatorEvent(int iID) {
		// The list is copied while the lock is held and walked after it is released. Listeners may
		// therefore add or remove listeners during dispatch without changing this pass.
		Vector v = null;

		synchronized (this) {
			v = (Vector) _ButtonManipulatorListeners.clone();
		}

		// One event object is shared by every listener in this dispatch.
		ButtonManipulatorEvent event = new ButtonManipulatorEvent(this);

		for (int i = 0; i < v.size(); i++) {
			ButtonManipulatorListener listener = (ButtonManipulatorListener) v
					.elementAt(i);
			// An id other than 0 or 1 matches no case, so no listener method runs.
			switch (iID) {
			case 0:
				listener.buttonPressed(event);
				break;
			case 1:
				listener.buttonReleased(event);
				break;
			}
		}
	}

	protected boolean _press(float x, float y) {
		// When the manipulator is inactive, nothing visible changes and no event fires, but the
		// method still returns true.
		if (!_bActive) {
			return true;
		}

		// Clearing the children first leaves the button group holding only the pressed part, index
		// 2.
		_buttonGroup.removeAllChildren();
		_buttonGroup.addChild(_findPart(_buttonGroup, 2));

		// Button listeners are called before fireInteractorEvent runs.
		_fireButtonManipulatorEvent(0);

		fireInteractorEvent();
		return true;
	}

	protected boolean _release(float x, float y) {
		if (!_bActive) {
			return true;
		}

		// With remainActive set, the active part (1) is shown after release; otherwise the normal
		// part (0) is shown. With default settings the index is 1; after setRemainActive(false) it
		// is 0.
		int iIndex = (_remainActive) ? 1 : 0;

		_buttonGroup.removeAllChildren();
		_buttonGroup.addChild(_findPart(_buttonGroup, iIndex));

		// Deactivation runs before the release event fires, so release listeners are called after
		// the state change.
		if (!_remainActive)
			this._deactivate();

		_fireButtonManipulatorEvent(1);

		fireInteractorEvent();
		return true;
	}

	/**
	 * Left empty because press and release already do all their work.
	 */
	protected void _finishUpdate() {
		return;
	}

	/*
	 * Builds the normal (part 0), active (part 1) and pressed (part 2)
	 * geometry for the current appearance.
	 */
	private void _assemble() {
		// Each branch builds a face field, one or two decoration fields, and three groups that
		// share those fields: part 0 with _color, part 1 with _activeColor and part 2 with
		// _pressedColor. Parts 1 and 2 always add the outline field, and part 0 never does. In
		// TWO_D and FANCY, part 0 also keeps the frame or bevel field. PLAIN, and any value not
		// tested here, takes the final branch.
		GroupSceneNode gsnOne, gsnTwo, gsnThree;

		if (_eAppearance == ManipulatorAppearanceEnum.TWO_D) {
			// TWO_D uses a flat square face at z = 0 from -0.9 to 0.9, filled by a single
			// quadrilateral cell over its four points.
			ArrayPointFloat3 aPoints = new ArrayPointFloat3(new Dimensions(4));

			aPoints.setValue(0, new PointFloat3(-.9f, -.9f, 0));
			aPoints.setValue(1, new PointFloat3(.9f, -.9f, 0));
			aPoints.setValue(2, new PointFloat3(.9f, .9f, 0));
			aPoints.setValue(3, new PointFloat3(-.9f, .9f, 0));

			QuadrilateralCellSet cs = new QuadrilateralCellSet(1);
			UnstructuredField usField = new UnstructuredField(aPoints);
			usField.addCellSet(cs);

			if (_generateTextureIndices) {
				ArrayPointFloat2 texArray = new ArrayPointFloat2(new Dimensions(
						4));
				texArray.setValue(0, new PointFloat2(0, 0));
				texArray.setValue(1, new PointFloat2(1, 0));
				texArray.setValue(2, new PointFloat2(1, 1));
				texArray.setValue(3, new PointFloat2(0, 1));
				DataArrayBase texArrayData = new DataArray(texArray);
				texArrayData.setTag(DataTagEnum.TEXTURE_INDEX);
				usField.addNodeData(texArrayData);
			}

			// The frame has outer corners 0 to 3 at ±1 and inner corners 4 to 7 at ±0.9, and each
			// group of four indices joins an outer edge to its inner edge. Cell 0 (0,1,5,4) is the
			// bottom strip, cell 1 (1,2,6,5) the right, cell 2 (2,3,7,6) the top and cell 3
			// (3,0,4,7) the left.
			aPoints = new ArrayPointFloat3(new Dimensions(8));
			ArrayInt aCells = new ArrayInt(new Dimensions(16));
			aPoints.setValue(0, new PointFloat3(-1, -1, 0));
			aPoints.setValue(1, new PointFloat3(1, -1, 0));
			aPoints.setValue(2, new PointFloat3(1, 1, 0));
			aPoints.setValue(3, new PointFloat3(-1, 1, 0));
			aPoints.setValue(4, new PointFloat3(-.9f, -.9f, 0));
			aPoints.setValue(5, new PointFloat3(.9f, -.9f, 0));
			aPoints.setValue(6, new PointFloat3(.9f, .9f, 0));
			aPoints.setValue(7, new PointFloat3(-.9f, .9f, 0));

			aCells.setValue(0, 0);
			aCells.setValue(1, 1);
			aCells.setValue(2, 5);
			aCells.setValue(3, 4);
			aCells.setValue(4, 1);
			aCells.setValue(5, 2);
			aCells.setValue(6, 6);
			aCells.setValue(7, 5);
			aCells.setValue(8, 2);
			aCells.setValue(9, 3);
			aCells.setValue(10, 7);
			aCells.setValue(11, 6);
			aCells.setValue(12, 3);
			aCells.setValue(13, 0);
			aCells.setValue(14, 4);
			aCells.setValue(15, 7);

			cs = new QuadrilateralCellSet(aCells);
			UnstructuredField usField2 = new UnstructuredField(aPoints);
			usField2.addCellSet(cs);

			// There is one color per frame cell, in cell order: bottom and right get
			// _color.darker(), top and left get _color.brighter(), which shades the edge around
			// the face like a bevel.
			ArrayColor aColor = new ArrayColor(new Dimensions(4));
			aColor.setValue(0, _color.darker());
			aColor.setValue(1, _color.darker());
			aColor.setValue(2, _color.brighter());
			aColor.setValue(3, _color.brighter());
			cs.addArrayAsCellData(aColor).setTag(DataTagEnum.COLOR);

			// The outline loop lies at ±0.8, inside the face. Five indices, with the last
			// repeating the first, close the square, and the single strip entry 0 is the offset
			// where that strip begins in the index array.
			ArrayPointFloat3 aPoints2 = new ArrayPointFloat3(new Dimensions(4));
			ArrayInt aCells2 = new ArrayInt(new Dimensions(5));
			ArrayInt aStrip = new ArrayInt(new Dimensions(1));

			aPoints2.setValue(0, new PointFloat3(-.8f, -.8f, 0));
			aPoints2.setValue(1, new PointFloat3(-.8f, .8f, 0));
			aPoints2.setValue(2, new PointFloat3(.8f, .8f, 0));
			aPoints2.setValue(3, new PointFloat3(.8f, -.8f, 0));

			aStrip.setValue(0, 0);

			aCells2.setValue(0, 0);
			aCells2.setValue(1, 1);
			aCells2.setValue(2, 2);
			aCells2.setValue(3, 3);
			aCells2.setValue(4, 0);

			LineStripCellSet lcs = new LineStripCellSet(aCells2, aStrip);
			UnstructuredField usField3 = new UnstructuredField(aPoints2);
			usField3.addCellSet(lcs);

			gsnOne = new GroupSceneNode();
			gsnOne.addChild(new GeometrySceneNode(usField));
			gsnOne.addChild(new GeometrySceneNode(usField2));
			gsnOne.getSurfaceAttributes().setSurfaceColor(_color);
			_setPartGeometry(_buttonGroup, gsnOne, 0);

			gsnTwo = new GroupSceneNode();
			gsnTwo.addChild(new GeometrySceneNode(usField));
			gsnTwo.addChild(new GeometrySceneNode(usField2));
			gsnTwo.addChild(new GeometrySceneNode(usField3));
			gsnTwo.getSurfaceAttributes().setSurfaceColor(_activeColor);
			_setPartGeometry(_buttonGroup, gsnTwo, 1);

			gsnThree = new GroupSceneNode();
			gsnThree.addChild(new GeometrySceneNode(usField));
			gsnThree.addChild(new GeometrySceneNode(usField2));
			gsnThree.addChild(new GeometrySceneNode(usField3));
			gsnThree.getSurfaceAttributes().setSurfaceColor(_pressedColor);
			_setPartGeometry(_buttonGroup, gsnThree, 2);

			// No normals are generated for this flat appearance; the other three appearances use
			// per-cell normals. Every branch sets the same line pattern index.
			_buttonGroup.getLineAttributes().setLinePatternIndex(2);
			_buttonGroup.getSurfaceAttributes().setGenerateNormals(
					GenerateNormalsEnum.NONE);
		} else if (_eAppearance == ManipulatorAppearanceEnum.SIMPLE) {
			// SIMPLE is a cube from -1 to 1 whose 24 points come in six consecutive groups of
			// four, one group per face in the order z = 1, y = 1, z = -1, y = -1, x = 1, x = -1.
			// This matches the count of 6 given to QuadrilateralCellSet.
			ArrayPointFloat3 aPoints = new ArrayPointFloat3(new Dimensions(24));

			aPoints.setValue(0, new PointFloat3(-1, -1, 1));
			aPoints.setValue(1, new PointFloat3(1, -1, 1));
			aPoints.setValue(2, new PointFloat3(1, 1, 1));
			aPoints.setValue(3, new PointFloat3(-1, 1, 1));

			aPoints.setValue(4, new PointFloat3(-1, 1, 1));
			aPoints.setValue(5, new PointFloat3(1, 1, 1));
			aPoints.setValue(6, new PointFloat3(1, 1, -1));
			aPoints.setValue(7, new PointFloat3(-1, 1, -1));

			aPoints.setValue(8, new PointFloat3(1, -1, -1));
			aPoints.setValue(9, new PointFloat3(-1, -1, -1));
			aPoints.setValue(10, new PointFloat3(-1, 1, -1));
			aPoints.setValue(11, new PointFloat3(1, 1, -1));

			aPoints.setValue(12, new PointFloat3(-1, -1, -1));
			aPoints.setValue(13, new PointFloat3(1, -1, -1));
			aPoints.setValue(14, new PointFloat3(1, -1, 1));
			aPoints.setValue(15, new PointFloat3(-1, -1, 1));

			aPoints.setValue(16, new PointFloat3(1, -1, 1));
			aPoints.setValue(17, new PointFloat3(1, -1, -1));
			aPoints.setValue(18, new PointFloat3(1, 1, -1));
			aPoints.setValue(19, new PointFloat3(1, 1, 1));

			aPoints.setValue(20, new PointFloat3(-1, -1, -1));
			aPoints.setValue(21, new PointFloat3(-1, -1, 1));
			aPoints.setValue(22, new PointFloat3(-1, 1, 1));
			aPoints.setValue(23, new PointFloat3(-1, 1, -1));

			QuadrilateralCellSet cs = new QuadrilateralCellSet(6);
			UnstructuredField usField = new UnstructuredField(aPoints);
			usField.addCellSet(cs);

			if (_generateTextureIndices) {
				// Every face gets the same corner coordinates (0,0), (1,0), (1,1) and (0,1), so
				// each face shows the whole texture.
				ArrayPointFloat2 texArray = new ArrayPointFloat2(new Dimensions(
						24));
				texArray.setValue(0, new PointFloat2(0, 0));
				texArray.setValue(1, new PointFloat2(1, 0));
				texArray.setValue(2, new PointFloat2(1, 1));
				texArray.setValue(3, new PointFloat2(0, 1));

				texArray.setValue(4, new PointFloat2(0, 0));
				texArray.setValue(5, new PointFloat2(1, 0));
				texArray.setValue(6, new PointFloat2(1, 1));
				texArray.setValue(7, new PointFloat2(0, 1));

				texArray.setValue(8, new PointFloat2(0, 0));
				texArray.setValue(9, new PointFloat2(1, 0));
				texArray.setValue(10, new PointFloat2(1, 1));
				texArray.setValue(11, new PointFloat2(0, 1));

				texArray.setValue(12, new PointFloat2(0, 0));
				texArray.setValue(13, new PointFloat2(1, 0));
				texArray.setValue(14, new PointFloat2(1, 1));
				texArray.setValue(15, new PointFloat2(0, 1));

				texArray.setValue(16, new PointFloat2(0, 0));
				texArray.setValue(17, new PointFloat2(1, 0));
				texArray.setValue(18, new PointFloat2(1, 1));
				texArray.setValue(19, new PointFloat2(0, 1));

				texArray.setValue(20, new PointFloat2(0, 0));
				texArray.setValue(21, new PointFloat2(1, 0));
				texArray.setValue(22, new PointFloat2(1, 1));
				texArray.setValue(23, new PointFloat2(0, 1));

				DataArrayBase texArrayData = new DataArray(texArray);
				texArrayData.setTag(DataTagEnum.TEXTURE_INDEX);
				usField.addNodeData(texArrayData);
			}

			// The outlines are one square loop of four points at ±0.9 on each cube face, in the
			// same face order as above. Each loop takes five indices, with the fifth repeating the
			// first, so aStrips holds the start offsets 0, 5, 10, 15, 20 and 25 into aCells.
			aPoints = new ArrayPointFloat3(new Dimensions(24));
			ArrayInt aCells = new ArrayInt(new Dimensions(30));
			ArrayInt aStrips = new ArrayInt(new Dimensions(6));

			aPoints.setValue(0, new PointFloat3(-.9f, -.9f, 1));
			aPoints.setValue(1, new PointFloat3(-.9f, .9f, 1));
			aPoints.setValue(2, new PointFloat3(.9f, .9f, 1));
			aPoints.setValue(3, new PointFloat3(.9f, -.9f, 1));

			aStrips.setValue(0, 0);

			aCells.setValue(0, 0);
			aCells.setValue(1, 1);
			aCells.setValue(2, 2);
			aCells.setValue(3, 3);
			aCells.setValue(4, 0);

			aPoints.setValue(4, new PointFloat3(-.9f, 1, .9f));
			aPoints.setValue(5, new PointFloat3(-.9f, 1, -.9f));
			aPoints.setValue(6, new PointFloat3(.9f, 1, -.9f));
			aPoints.setValue(7, new PointFloat3(.9f, 1, .9f));

			aStrips.setValue(1, 5);
			aCells.setValue(5, 4);
			aCells.setValue(6, 5);
			aCells.setValue(7, 6);
			aCells.setValue(8, 7);
			aCells.setValue(9, 4);

			aPoints.setValue(8, new PointFloat3(-.9f, -.9f, -1));
			aPoints.setValue(9, new PointFloat3(-.9f, .9f, -1));
			aPoints.setValue(10, new PointFloat3(.9f, .9f, -1));
			aPoints.setValue(11, new PointFloat3(.9f, -.9f, -1));

			aStrips.setValue(2, 10);
			aCells.setValue(10, 8);
			aCells.setValue(11, 9);
			aCells.setValue(12, 10);
			aCells.setValue(13, 11);
			aCells.setValue(14, 8);

			aPoints.setValue(12, new PointFloat3(-.9f, -1, .9f));
			aPoints.setValue(13, new PointFloat3(-.9f, -1, -.9f));
			aPoints.setValue(14, new PointFloat3(.9f, -1, -.9f));
			aPoints.setValue(15, new PointFloat3(.9f, -1, .9f));

			aStrips.setValue(3, 15);
			aCells.setValue(15, 12);
			aCells.setValue(16, 13);
			aCells.setValue(17, 14);
			aCells.setValue(18, 15);
			aCells.setValue(19, 12);

			aPoints.setValue(16, new PointFloat3(1, -.9f, .9f));
			aPoints.setValue(17, new PointFloat3(1, .9f, .9f));
			aPoints.setValue(18, new PointFloat3(1, .9f, -.9f));
			aPoints.setValue(19, new PointFloat3(1, -.9f, -.9f));

			aStrips.setValue(4, 20);
			aCells.setValue(20, 16);
			aCells.setValue(21, 17);
			aCells.setValue(22, 18);
			aCells.setValue(23, 19);
			aCells.setValue(24, 16);

			aPoints.setValue(20, new PointFloat3(-1, -.9f, .9f));
			aPoints.setValue(21, new PointFloat3(-1, .9f, .9f));
			aPoints.setValue(22, new PointFloat3(-1, .9f, -.9f));
			aPoints.setValue(23, new PointFloat3(-1, -.9f, -.9f));

			aStrips.setValue(5, 25);
			aCells.setValue(25, 20);
			aCells.setValue(26, 21);
			aCells.setValue(27, 22);
			aCells.setValue(28, 23);
			aCells.setValue(29, 20);

			LineStripCellSet lcs = new LineStripCellSet(aCells, aStrips);
			UnstructuredField usField2 = new UnstructuredField(aPoints);
			usField2.addCellSet(lcs);

			gsnOne = new GroupSceneNode();
			gsnOne.addChild(new GeometrySceneNode(usField));
			gsnOne.getSurfaceAttributes().setSurfaceColor(_color);
			_setPartGeometry(_buttonGroup, gsnOne, 0);

			gsnTwo = new GroupSceneNode();
			gsnTwo.addChild(new GeometrySceneNode(usField));
			gsnTwo.addChild(new GeometrySceneNode(usField2));
			gsnTwo.getSurfaceAttributes().setSurfaceColor(_activeColor);
			_setPartGeometry(_buttonGroup, gsnTwo, 1);

			gsnThree = new GroupSceneNode();
			gsnThree.addChild(new GeometrySceneNode(usField));
			gsnThree.addChild(new GeometrySceneNode(usField2));
			gsnThree.getSurfaceAttributes().setSurfaceColor(_pressedColor);
			_setPartGeometry(_buttonGroup, gsnThree, 2);

			_buttonGroup.getLineAttributes().setLinePatternIndex(2);
			_buttonGroup.getSurfaceAttributes().setGenerateNormals(
					GenerateNormalsEnum.CELL);
		} else if (_eAppearance == ManipulatorAppearanceEnum.FANCY) {
			// In FANCY, each face is shrunk to a ±0.9 square lying on the cube surface, which
			// leaves gaps along the edges and corners for usField2 to fill.
			ArrayPointFloat3 aPoints = new ArrayPointFloat3(new Dimensions(24));
			aPoints.setValue(0, new PointFloat3(-.9f, -.9f, 1));
			aPoints.setValue(1, new PointFloat3(.9f, -.9f, 1));
			aPoints.setValue(2, new PointFloat3(.9f, .9f, 1));
			aPoints.setValue(3, new PointFloat3(-.9f, .9f, 1));
			aPoints.setValue(4, new PointFloat3(-.9f, 1, .9f));
			aPoints.setValue(5, new PointFloat3(.9f, 1, .9f));
			aPoints.setValue(6, new PointFloat3(.9f, 1, -.9f));
			aPoints.setValue(7, new PointFloat3(-.9f, 1, -.9f));
			aPoints.setValue(8, new PointFloat3(.9f, -.9f, -1));
			aPoints.setValue(9, new PointFloat3(-.9f, -.9f, -1));
			aPoints.setValue(10, new PointFloat3(-.9f, .9f, -1));
			aPoints.setValue(11, new PointFloat3(.9f, .9f, -1));
			aPoints.setValue(12, new PointFloat3(-.9f, -1, -.9f));
			aPoints.setValue(13, new PointFloat3(.9f, -1, -.9f));
			aPoints.setValue(14, new PointFloat3(.9f, -1, .9f));
			aPoints.setValue(15, new PointFloat3(-.9f, -1, .9f));
			aPoints.setValue(16, new PointFloat3(1, -.9f, .9f));
			aPoints.setValue(17, new PointFloat3(1, -.9f, -.9f));
			aPoints.setValue(18, new PointFloat3(1, .9f, -.9f));
			aPoints.setValue(19, new PointFloat3(1, .9f, .9f));
			aPoints.setValue(20, new PointFloat3(-1, -.9f, -.9f));
			aPoints.setValue(21, new PointFloat3(-1, -.9f, .9f));
			aPoints.setValue(22, new PointFloat3(-1, .9f, .9f));
			aPoints.setValue(23, new PointFloat3(-1, .9f, -.9f));

			QuadrilateralCellSet cs = new QuadrilateralCellSet(6);
			UnstructuredField usField = new UnstructuredField(aPoints);
			usField.addCellSet(cs);

			if (_generateTextureIndices) {
				ArrayPointFloat2 texArray = new ArrayPointFloat2(new Dimensions(
						24));
				texArray.setValue(0, new PointFloat2(0, 0));
				texArray.setValue(1, new PointFloat2(1, 0));
				texArray.setValue(2, new PointFloat2(1, 1));
				texArray.setValue(3, new PointFloat2(0, 1));

				texArray.setValue(4, new PointFloat2(0, 0));
				texArray.setValue(5, new PointFloat2(1, 0));
				texArray.setValue(6, new PointFloat2(1, 1));
				texArray.setValue(7, new PointFloat2(0, 1));

				texArray.setValue(8, new PointFloat2(0, 0));
				texArray.setValue(9, new PointFloat2(1, 0));
				texArray.setValue(10, new PointFloat2(1, 1));
				texArray.setValue(11, new PointFloat2(0, 1));

				texArray.setValue(12, new PointFloat2(0, 0));
				texArray.setValue(13, new PointFloat2(1, 0));
				texArray.setValue(14, new PointFloat2(1, 1));
				texArray.setValue(15, new PointFloat2(0, 1));

				texArray.setValue(16, new PointFloat2(0, 0));
				texArray.setValue(17, new PointFloat2(1, 0));
				texArray.setValue(18, new PointFloat2(1, 1));
				texArray.setValue(19, new PointFloat2(0, 1));

				texArray.setValue(20, new PointFloat2(0, 0));
				texArray.setValue(21, new PointFloat2(1, 0));
				texArray.setValue(22, new PointFloat2(1, 1));
				texArray.setValue(23, new PointFloat2(0, 1));

				DataArrayBase texArrayData = new DataArray(texArray);
				texArrayData.setTag(DataTagEnum.TEXTURE_INDEX);
				usField.addNodeData(texArrayData);
			}

			// For the bevel, points 0 to 7 form a ring at z = 0.9 around the cube's sides, points
			// 8 to 11 are the corners of the z = 1 face, points 12 to 19 form a ring at z = -0.9,
			// and points 20 to 23 are the corners of the z = -1 face.
			aPoints = new ArrayPointFloat3(new Dimensions(24));
			ArrayInt aCells = new ArrayInt(new Dimensions(48));

			aPoints.setValue(0, new PointFloat3(-.9f, -1, .9f));
			aPoints.setValue(1, new PointFloat3(.9f, -1, .9f));
			aPoints.setValue(2, new PointFloat3(1, -.9f, .9f));
			aPoints.setValue(3, new PointFloat3(1, .9f, .9f));
			aPoints.setValue(4, new PointFloat3(.9f, 1, .9f));
			aPoints.setValue(5, new PointFloat3(-.9f, 1, .9f));
			aPoints.setValue(6, new PointFloat3(-1, .9f, .9f));
			aPoints.setValue(7, new PointFloat3(-1, -.9f, .9f));
			aPoints.setValue(8, new PointFloat3(-.9f, -.9f, 1));
			aPoints.setValue(9, new PointFloat3(.9f, -.9f, 1));
			aPoints.setValue(10, new PointFloat3(.9f, .9f, 1));
			aPoints.setValue(11, new PointFloat3(-.9f, .9f, 1));
			aPoints.setValue(12, new PointFloat3(.9f, -1, -.9f));
			aPoints.setValue(13, new PointFloat3(-.9f, -1, -.9f));
			aPoints.setValue(14, new PointFloat3(-1, -.9f, -.9f));
			aPoints.setValue(15, new PointFloat3(-1, .9f, -.9f));
			aPoints.setValue(16, new PointFloat3(-.9f, 1, -.9f));
			aPoints.setValue(17, new PointFloat3(.9f, 1, -.9f));
			aPoints.setValue(18, new PointFloat3(1, .9f, -.9f));
			aPoints.setValue(19, new PointFloat3(1, -.9f, -.9f));
			aPoints.setValue(20, new PointFloat3(.9f, -.9f, -1));
			aPoints.setValue(21, new PointFloat3(-.9f, -.9f, -1));
			aPoints.setValue(22, new PointFloat3(-.9f, .9f, -1));
			aPoints.setValue(23, new PointFloat3(.9f, .9f, -1));
			// These are twelve quads, one per cube edge. The first four join the front ring to the
			// front face corners, such as 0,1,9,8 along the edge where y = -1 and z = 1. The next
			// four do the same at the back. The last four run front to back between the two rings,
			// such as 0,7,14,13 along the edge where x = -1 and y = -1.
			aCells.setValue(0, 0);
			aCells.setValue(1, 1);
			aCells.setValue(2, 9);
			aCells.setValue(3, 8);
			aCells.setValue(4, 2);
			aCells.setValue(5, 3);
			aCells.setValue(6, 10);
			aCells.setValue(7, 9);
			aCells.setValue(8, 4);
			aCells.setValue(9, 5);
			aCells.setValue(10, 11);
			aCells.setValue(11, 10);
			aCells.setValue(12, 6);
			aCells.setValue(13, 7);
			aCells.setValue(14, 8);
			aCells.setValue(15, 11);
			aCells.setValue(16, 12);
			aCells.setValue(17, 13);
			aCells.setValue(18, 21);
			aCells.setValue(19, 20);
			aCells.setValue(20, 14);
			aCells.setValue(21, 15);
			aCells.setValue(22, 22);
			aCells.setValue(23, 21);
			aCells.setValue(24, 16);
			aCells.setValue(25, 17);
			aCells.setValue(26, 23);
			aCells.setValue(27, 22);
			aCells.setValue(28, 18);
			aCells.setValue(29, 19);
			aCells.setValue(30, 20);
			aCells.setValue(31, 23);
			aCells.setValue(32, 0);
			aCells.setValue(33, 7);
			aCells.setValue(34, 14);
			aCells.setValue(35, 13);
			aCells.setValue(36, 2);
			aCells.setValue(37, 1);
			aCells.setValue(38, 12);
			aCells.setValue(39, 19);
			aCells.setValue(40, 4);
			aCells.setValue(41, 3);
			aCells.setValue(42, 18);
			aCells.setValue(43, 17);
			aCells.setValue(44, 6);
			aCells.setValue(45, 5);
			aCells.setValue(46, 16);
			aCells.setValue(47, 15);
			cs = new QuadrilateralCellSet(aCells);
			UnstructuredField usField2 = new UnstructuredField(aPoints);
			usField2.addCellSet(cs);

			// Eight triangles close the cube corners, each joining a ring point, a face corner and
			// a neighbouring ring point; for example, 0, 8, 7 fills the corner near (-1, -1, 1).
			ArrayInt aCells2 = new ArrayInt(new Dimensions(24));
			aCells2.setValue(0, 0);
			aCells2.setValue(1, 8);
			aCells2.setValue(2, 7);
			aCells2.setValue(3, 2);
			aCells2.setValue(4, 9);
			aCells2.setValue(5, 1);
			aCells2.setValue(6, 4);
			aCells2.setValue(7, 10);
			aCells2.setValue(8, 3);
			aCells2.setValue(9, 6);
			aCells2.setValue(10, 11);
			aCells2.setValue(11, 5);
			aCells2.setValue(12, 12);
			aCells2.setValue(13, 20);
			aCells2.setValue(14, 19);
			aCells2.setValue(15, 14);
			aCells2.setValue(16, 21);
			aCells2.setValue(17, 13);
			aCells2.setValue(18, 16);
			aCells2.setValue(19, 22);
			aCells2.setValue(20, 15);
			aCells2.setValue(21, 18);
			aCells2.setValue(22, 23);
			aCells2.setValue(23, 17);
			// The same field carries both the quad and the triangle cell sets, so the whole bevel
			// is one geometry node in each part.
			usField2.addCellSet(new TriangleCellSet(aCells2));

			// The outline loops lie at ±0.8 on each face and are laid out like SIMPLE's ±0.9
			// loops, so they sit inside the ±0.9 faces.
			aPoints = new ArrayPointFloat3(new Dimensions(24));
			aCells = new ArrayInt(new Dimensions(30));
			ArrayInt aStrips = new ArrayInt(new Dimensions(6));

			aPoints.setValue(0, new PointFloat3(-.8f, -.8f, 1));
			aPoints.setValue(1, new PointFloat3(-.8f, .8f, 1));
			aPoints.setValue(2, new PointFloat3(.8f, .8f, 1));
			aPoints.setValue(3, new PointFloat3(.8f, -.8f, 1));

			aStrips.setValue(0, 0);

			aCells.setValue(0, 0);
			aCells.setValue(1, 1);
			aCells.setValue(2, 2);
			aCells.setValue(3, 3);
			aCells.setValue(4, 0);

			aPoints.setValue(4, new PointFloat3(-.8f, 1, .8f));
			aPoints.setValue(5, new PointFloat3(-.8f, 1, -.8f));
			aPoints.setValue(6, new PointFloat3(.8f, 1, -.8f));
			aPoints.setValue(7, new PointFloat3(.8f, 1, .8f));

			aStrips.setValue(1, 5);
			aCells.setValue(5, 4);
			aCells.setValue(6, 5);
			aCells.setValue(7, 6);
			aCells.setValue(8, 7);
			aCells.setValue(9, 4);

			aPoints.setValue(8, new PointFloat3(-.8f, -.8f, -1));
			aPoints.setValue(9, new PointFloat3(-.8f, .8f, -1));
			aPoints.setValue(10, new PointFloat3(.8f, .8f, -1));
			aPoints.setValue(11, new PointFloat3(.8f, -.8f, -1));

			aStrips.setValue(2, 10);
			aCells.setValue(10, 8);
			aCells.setValue(11, 9);
			aCells.setValue(12, 10);
			aCells.setValue(13, 11);
			aCells.setValue(14, 8);

			aPoints.setValue(12, new PointFloat3(-.8f, -1, .8f));
			aPoints.setValue(13, new PointFloat3(-.8f, -1, -.8f));
			aPoints.setValue(14, new PointFloat3(.8f, -1, -.8f));
			aPoints.setValue(15, new PointFloat3(.8f, -1, .8f));

			aStrips.setValue(3, 15);
			aCells.setValue(15, 12);
			aCells.setValue(16, 13);
			aCells.setValue(17, 14);
			aCells.setValue(18, 15);
			aCells.setValue(19, 12);

			aPoints.setValue(16, new PointFloat3(1, -.8f, .8f));
			aPoints.setValue(17, new PointFloat3(1, .8f, .8f));
			aPoints.setValue(18, new PointFloat3(1, .8f, -.8f));
			aPoints.setValue(19, new PointFloat3(1, -.8f, -.8f));

			aStrips.setValue(4, 20);
			aCells.setValue(20, 16);
			aCells.setValue(21, 17);
			aCells.setValue(22, 18);
			aCells.setValue(23, 19);
			aCells.setValue(24, 16);

			aPoints.setValue(20, new PointFloat3(-1, -.8f, .8f));
			aPoints.setValue(21, new PointFloat3(-1, .8f, .8f));
			aPoints.setValue(22, new PointFloat3(-1, .8f, -.8f));
			aPoints.setValue(23, new PointFloat3(-1, -.8f, -.8f));

			aStrips.setValue(5, 25);
			aCells.setValue(25, 20);
			aCells.setValue(26, 21);
			aCells.setValue(27, 22);
			aCells.setValue(28, 23);
			aCells.setValue(29, 20);

			LineStripCellSet lcs = new LineStripCellSet(aCells, aStrips);
			UnstructuredField usField3 = new UnstructuredField(aPoints);
			usField3.addCellSet(lcs);

			gsnOne = new GroupSceneNode();
			gsnOne.addChild(new GeometrySceneNode(usField));
			gsnOne.addChild(new GeometrySceneNode(usField2));
			gsnOne.getSurfaceAttributes().setSurfaceColor(_color);
			_setPartGeometry(_buttonGroup, gsnOne, 0);

			gsnTwo = new GroupSceneNode();
			gsnTwo.addChild(new GeometrySceneNode(usField));
			gsnTwo.addChild(new GeometrySceneNode(usField2));
			gsnTwo.addChild(new GeometrySceneNode(usField3));
			gsnTwo.getSurfaceAttributes().setSurfaceColor(_activeColor);
			_setPartGeometry(_buttonGroup, gsnTwo, 1);

			gsnThree = new GroupSceneNode();
			gsnThree.addChild(new GeometrySceneNode(usField));
			gsnThree.addChild(new GeometrySceneNode(usField2));
			gsnThree.addChild(new GeometrySceneNode(usField3));
			gsnThree.getSurfaceAttributes().setSurfaceColor(_pressedColor);
			_setPartGeometry(_buttonGroup, gsnThree, 2);

			_buttonGroup.getLineAttributes().setLinePatternIndex(2);
			_buttonGroup.getSurfaceAttributes().setGenerateNormals(
					GenerateNormalsEnum.CELL);
		} else {
			// For PLAIN and any other value, the face is a single flat quad from -1 to 1 at z = 0.
			ArrayPointFloat3 aPoints = new ArrayPointFloat3(new Dimensions(4));

			aPoints.setValue(0, new PointFloat3(-1, -1, 0));
			aPoints.setValue(1, new PointFloat3(1, -1, 0));
			aPoints.setValue(2, new PointFloat3(1, 1, 0));
			aPoints.setValue(3, new PointFloat3(-1, 1, 0));

			QuadrilateralCellSet cs = new QuadrilateralCellSet(1);
			UnstructuredField usField = new UnstructuredField(aPoints);
			usField.addCellSet(cs);

			if (_generateTextureIndices) {
				ArrayPointFloat2 texArray = new ArrayPointFloat2(new Dimensions(
						4));
				texArray.setValue(0, new PointFloat2(0, 0));
				texArray.setValue(1, new PointFloat2(1, 0));
				texArray.setValue(2, new PointFloat2(1, 1));
				texArray.setValue(3, new PointFloat2(0, 1));
				DataArrayBase texArrayData = new DataArray(texArray);
				texArrayData.setTag(DataTagEnum.TEXTURE_INDEX);
				usField.addNodeData(texArrayData);
			}

			// The outline loop at ±0.9 sits inside the face, is closed by repeating index 0, and
			// forms one strip starting at offset 0.
			aPoints = new ArrayPointFloat3(new Dimensions(4));
			ArrayInt aCells = new ArrayInt(new Dimensions(5));
			ArrayInt aStrip = new ArrayInt(new Dimensions(1));

			aPoints.setValue(0, new PointFloat3(-.9f, -.9f, 0));
			aPoints.setValue(1, new PointFloat3(-.9f, .9f, 0));
			aPoints.setValue(2, new PointFloat3(.9f, .9f, 0));
			aPoints.setValue(3, new PointFloat3(.9f, -.9f, 0));

			aStrip.setValue(0, 0);

			aCells.setValue(0, 0);
			aCells.setValue(1, 1);
			aCells.setValue(2, 2);
			aCells.setValue(3, 3);
			aCells.setValue(4, 0);

			LineStripCellSet lcs = new LineStripCellSet(aCells, aStrip);
			UnstructuredField usField2 = new UnstructuredField(aPoints);
			usField2.addCellSet(lcs);

			gsnOne = new GroupSceneNode();
			gsnOne.addChild(new GeometrySceneNode(usField));
			gsnOne.getSurfaceAttributes().setSurfaceColor(_color);
			_setPartGeometry(_buttonGroup, gsnOne, 0);

			gsnTwo = new GroupSceneNode();
			gsnTwo.addChild(new GeometrySceneNode(usField));
			gsnTwo.addChild(new GeometrySceneNode(usField2));
			gsnTwo.getSurfaceAttributes().setSurfaceColor(_activeColor);
			_setPartGeometry(_buttonGroup, gsnTwo, 1);

			gsnThree = new GroupSceneNode();
			gsnThree.addChild(new GeometrySceneNode(usField));
			gsnThree.addChild(new GeometrySceneNode(usField2));
			gsnThree.getSurfaceAttributes().setSurfaceColor(_pressedColor);
			_setPartGeometry(_buttonGroup, gsnThree, 2);

			_buttonGroup.getLineAttributes().setLinePatternIndex(2);
			_buttonGroup.getSurfaceAttributes().setGenerateNormals(
					GenerateNormalsEnum.CELL);
		}
	}

	/*
	 * This function updates the transform between the bound box of the push
	 * button and it's geometry.
	 */
	private void _updateTransform() {
		// The three diagonal entries are cleared so that each axis branch sets exactly the ±1
		// entries it needs. An axis that matches no branch leaves the upper 3x3 all zero.
		Matrix4x4 xform = new Matrix4x4();

		xform.setValue(0, 0, (double) 0);
		xform.setValue(1, 1, (double) 0);
		xform.setValue(2, 2, (double) 0);

		// Z keeps the model as built. Y and X each place one 1 and one -1 off the diagonal,
		// swapping the model's z axis with the chosen axis so the button faces that axis.
		if (_eNormal == AxisEnum.Z) {
			xform.setValue(0, 0, (double) 1);
			xform.setValue(1, 1, (double) 1);
			xform.setValue(2, 2, (double) 1);
		}
		// AxisEnum.Y
		else if (_eNormal == AxisEnum.Y) {
			xform.setValue(0, 0, (double) 1);
			xform.setValue(2, 1, (double) -1);
			xform.setValue(1, 2, (double) 1);
		}
		// AxisEnum.X
		else if (_eNormal == AxisEnum.X) {
			xform.setValue(2, 0, (double) -1);
			xform.setValue(1, 1, (double) 1);
			xform.setValue(0, 2, (double) 1);
		}

		// The scale is half the box size on each axis because the model spans -1 to 1, a size of
		// 2. For example, the default extents -0.5 to 0.5 give scale 0.5 and centre 0, while x
		// from 0 to 4 gives scale 2 and centre 2, mapping model x from -1..1 onto 0..4.
		xform.premultiply(Matrix4x4.createScale((_fXMax - _fXMin) / 2,
				(_fYMax - _fYMin) / 2, (_fZMax - _fZMin) / 2));
		PointFloat3 pfTranslate = new PointFloat3((_fXMax + _fXMin) * .5f,
				(_fYMax + _fYMin) * .5f, (_fZMax + _fZMin) * .5f);

		// The matrix and the translation are stored separately in the attribute that the
		// constructor placed on the geometry group.
		_extentsTransform.setMatrix(xform);
		_extentsTransform.setTranslation(pfTranslate);
	}

	/**
	 * Selects which branch of _assemble builds the parts.
	 */
	private ManipulatorAppearanceEnum _eAppearance = ManipulatorAppearanceEnum.PLAIN;

	/**
	 * Holds the part shown now; _press and _release replace its children, and _assemble installs
	 * each part's geometry through _setPartGeometry.
	 */
	private GroupSceneNode _buttonGroup = new GroupSceneNode();

	/**
	 * resetProperty repeats these defaults, so the two places must stay in step.
	 */
	private Color _color = new Color(.78431374f, .78431374f, .78431374f);
	private Color _activeColor = new Color(.78431374f, .78431374f, 0);
	private Color _pressedColor = new Color(.39215687f, .39215687f, .39215687f);

	/**
	 * _updateTransform turns the model's z axis toward this axis; only the matrix depends on it.
	 */
	private AxisEnum _eNormal = AxisEnum.Z;
	/**
	 * Defaults to true, so after a release the active part stays shown.
	 */
	private boolean _remainActive = true;
	private boolean _generateTextureIndices = false;

	/**
	 * The default box is a unit cube centred at the origin; setExtents keeps each maximum at or
	 * above its minimum.
	 */
	private float _fXMin = -.5f;
	private float _fYMin = -.5f;
	private float _fZMin = -.5f;
	private float _fXMax = .5f;
	private float _fYMax = .5f;
	private float _fZMax = .5f;

	/**
	 * Its matrix and translation are overwritten by _updateTransform in the constructor and on
	 * every extents or axis change.
	 */
	private AttributeMatrix4x4 _extentsTransform = new AttributeMatrix4x4(
			"matrix", new Matrix4x4(), new PointFloat3(),
			AttributeBehaviorModeEnum.BINARY_OPERATION);

	/**
	 * Holds ButtonManipulatorListener entries and is guarded by this object's lock in add, in
	 * remove, and in the copy made before dispatch.
	 */
	private Vector _ButtonManipulatorListeners = new Vector();
}
