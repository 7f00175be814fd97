package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

/**
 * This is the base class for the OpenViz axis suite.  It contains all
 * of the attributes and methods which are common to 2D and 3D axes.
 */
public abstract class AxisBase extends ComponentSceneNode implements
		IContextDispatched, IAxisComponent  {
	protected AttributeEnum _direction;

	/**
	 * Added to the deviation angle when label angles are checked and snapped.
	 */
	protected double _outputAngle;

	// A negative value flips the X axis direction by 180 degrees.
	protected int _xPlane;

	// A negative value flips the Y axis direction by 180 degrees.
	protected int _yPlane;

	protected double _planeLevel; // Actual plane level.

	protected int _wall;

	// XWALL, YWALL and ZWALL map the wall selected to the
	// (1-based) physical axes used as X, Y and plane axis.

	protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };

	protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };

	protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

	/**
	 * Set by computeAxisDeviationAngle: the deviation angle in billboard text mode, otherwise 0.
	 */
	protected double _rollAngle;

	protected AxisEnum _actualAxis;

	protected double _xStart;

	protected double _xEnd;

	protected double _yStart;

	protected double _yEnd;

	protected double _referenceAxleLength;

	protected double _axisDeviationAngle;

	/**
	 * World units per point of font size, derived from the extent of a 10-point "0".
	 */
	protected double _pointToWorkbox; 

	protected double _pointToViewportNDC; 

	/**
	 * Text mode of the labels. This affects how text labels are placed.
	 */
	protected AttributeEnum _textMode;

	/**
	 * This is the transform matrix that defines the orientation & location of
	 * the axis in space.
	 */
	protected AttributeMatrix4x4 _matrix;

	/**
	 * Indicates whether the axis is 2-dimensional or 3-dimensional.  When it
	 * is unset, the value is determined from the Context.
	 */
	protected AttributeEnum _axisDimension;

	protected AttributeEnum _axisScope;

	/**
	 * The label text font.
	 */
	protected AttributeString _labelFontFamily;

	/**
	 * The label text font style.
	 */
	protected AttributeEnum _labelFontStyle;

	/**
	 * The label text font weight.
	 */
	protected AttributeEnum _labelFontWeight;

	protected int permutateAxes(Context ctx, double[] startpos, double[] bboxExtents,
			int[] permute_triple, int responding_axis) {
		double[] pos = new double[3];
		double[] testpos = new double[3];
		int chosen_dim = 0;
		int chosen_second = 0;
		double offset = 0.0;

		// Length of the test vectors: a tenth of the smallest extent.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				// The pairs used are (4,2), (5,1) and (6,0), so bboxExtents needs at least seven
				// entries. Extents of 10, 4 and 8 give an offset of 0.4.
				offset = 0.10 * Math.abs(bboxExtents[3 + i + 1] - bboxExtents[3
						- i - 1]);
			} else {
				offset = Math.min(offset, 0.10
						* Math.abs(bboxExtents[3 + i + 1] - bboxExtents[3 - i
								- 1]));
			}
		}
		// Fully flat extents would make every test vector zero length and atan2 meaningless, so a
		// fixed length is used.
		if (offset == 0.0)
			offset = 0.10;

		// The purpose of this first section of code is to establish which
		// world vector points most upwards as displayed in the viewport
		// (image space).

		IReadOnlyCamera camera = ctx.getCamera();

		Matrix4x4 view = camera.getViewTransform();

		Matrix4x4 proj_transform = camera.getProjection();

		// The NDC map to -1 to 1 in both X and Y, but the viewport may be
		// not square, so the aspect ratio is compensated for.
		Matrix4x4 aspect_transform = Matrix4x4.createScale(ctx.getViewport()
				.getAspectRatio(), 1.0, 1.0);

		// The axis matrix is applied first, then view, projection and aspect, each premultiplied,
		// so the aspect scale acts last, on NDC.
		Matrix4x4 overallTransform = new Matrix4x4(_matrix.getMatrix());
		overallTransform.premultiply(view);
		overallTransform.premultiply(proj_transform);
		overallTransform.premultiply(aspect_transform);

		double max_size = 0.0; // Max axis size in image space.
		double cosTheta = 0.0;
		double sinTheta = 0.0;
		// The signed codes give six test directions: i of 1 to 3 steps indices 2, 1, 0 forward,
		// and i of -1 to -3 steps indices 2, 1, 0 backward.
		for (int i = -3; i < 4; i++) {

			for (int j = 0; j < 3; j++) {
				pos[j] = startpos[j];
				testpos[j] = startpos[j];
			}

			if (i != 0) {
				// The '0' code is reserved for 'do nothing'.

				if (i > 0) {
					// Vector in increasing index direction
					testpos[3 - i] = startpos[3 - i] + offset;
				} else {
					// Vector in decreasing index direction
					testpos[3 + i] = startpos[3 + i] - offset;
				}

				// The next few lines are to project the 3D world vector
				// to a 2D viewport vector.

				PointFloat4 startWorldVert = new PointFloat4();
				PointFloat4 endWorldVert = new PointFloat4();
				startWorldVert.setValue(0, (float) pos[0]);
				startWorldVert.setValue(1, (float) pos[1]);
				startWorldVert.setValue(2, (float) pos[2]);
				startWorldVert.setValue(3, 1);
				endWorldVert.setValue(0, (float) testpos[0]);
				endWorldVert.setValue(1, (float) testpos[1]);
				endWorldVert.setValue(2, (float) testpos[2]);
				endWorldVert.setValue(3, 1);
				overallTransform.transform(startWorldVert, startWorldVert);
				overallTransform.transform(endWorldVert, endWorldVert);
				PointFloat3 startWorldVert3 = new PointFloat3(startWorldVert
						.project());
				PointFloat3 endWorldVert3 = new PointFloat3(endWorldVert
						.project());

				double x = endWorldVert3.getValue(0)
						- startWorldVert3.getValue(0);
				double y = endWorldVert3.getValue(1)
						- startWorldVert3.getValue(1);
				double max_vector = Math.atan2(y, x);

				double cosTry = Math.cos(max_vector);
				double sinTry = Math.sin(max_vector);
				// i of -3 is the first direction evaluated, so it seeds the maximum even when it
				// points downward.
				if (i == -3) {
					cosTheta = cosTry;
					sinTheta = sinTry;
					max_size = sinTry; // 1 * sinTry
				}
				else if (sinTry > max_size) {
					cosTheta = cosTry;
					sinTheta = sinTry;
					max_size = sinTry; // 1 * sinTry
				}

			}

		}

		// Now we can compare the projected view of the world X and Y vectors.
		int Xaxis = 0;

		// Need to know which internal axis responds fixed.
		if (_actualAxis == AxisEnum.X)
			Xaxis = 0;
		else if (_actualAxis == AxisEnum.Y)
			Xaxis = 1;
		else
			Xaxis = 2;

		// Loop through the four quarter-turn rotations of the axis pair.
		boolean startup = false;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				pos[j] = startpos[j];
				testpos[j] = startpos[j];
			}

			double cosPlate;

			// permute_triple holds signed 1-based axis numbers. The sign of element 1 gives the
			// step direction, and a zero there would divide by zero.
			int chosen_axis = permute_triple[1];
			testpos[Math.abs(chosen_axis) - 1] = startpos[Math.abs(chosen_axis) - 1]
					+ (chosen_axis / Math.abs(chosen_axis) * offset);

			// The next few lines are to project the 3D world vector
			// to a 2D viewport vector.

			PointFloat4 startWorldVert = new PointFloat4();
			PointFloat4 endWorldVert = new PointFloat4();
			startWorldVert.setValue(0, (float) pos[0]);
			startWorldVert.setValue(1, (float) pos[1]);
			startWorldVert.setValue(2, (float) pos[2]);
			startWorldVert.setValue(3, 1);
			endWorldVert.setValue(0, (float) testpos[0]);
			endWorldVert.setValue(1, (float) testpos[1]);
			endWorldVert.setValue(2, (float) testpos[2]);
			endWorldVert.setValue(3, 1);
			overallTransform.transform(startWorldVert, startWorldVert);
			overallTransform.transform(endWorldVert, endWorldVert);

			PointFloat3 startWorldVert3 = new PointFloat3(startWorldVert
					.project());
			PointFloat3 endWorldVert3 = new PointFloat3(endWorldVert.project());

			double x = endWorldVert3.getValue(0) - startWorldVert3.getValue(0);
			double y = endWorldVert3.getValue(1) - startWorldVert3.getValue(1);
			double max_vector = Math.atan2(y, x);

			double cosTry = Math.cos(max_vector);
			// Alignment with the direction (cosTheta, sinTheta), as a dot
			// product.
			cosPlate = cosTheta * cosTry + sinTheta * Math.sin(max_vector);

			// responding_axis is -1 for automatic choice, 0 when the X axis stays fixed and 1 when
			// Y does. max_size is reused here as the best alignment, reset by the first candidate.
			if (responding_axis == -1) {
				// AUTO: pick the best aligned of all rotations.
				if (i == 0
						|| ComparePrecision.reallyGreater(cosPlate, max_size,
								1.0)
						|| (ComparePrecision.reallyIdentical(cosPlate,
								max_size, 1.0) && cosTry < 0)) {
					chosen_dim = permute_triple[0];
					chosen_second = permute_triple[1];
					max_size = cosPlate;
				}
			}

			// 0 means the X axis is fixed, 1 the Y axis.
			else if (Xaxis + 1 == Math.abs(permute_triple[0])
					&& responding_axis == 0 || Xaxis + 1 != Math
					.abs(permute_triple[0])
					&& responding_axis == 1) {
				if (!startup) {
					chosen_dim = permute_triple[0];
					chosen_second = permute_triple[1];
					max_size = cosPlate;
					startup = true;
				}

				else if (ComparePrecision.reallyGreater(cosPlate, max_size,
						1.0)
						|| (ComparePrecision.reallyIdentical(cosPlate,
								max_size, 1.0) && cosTry < 0)) {
					chosen_dim = permute_triple[0];
					chosen_second = permute_triple[1];
					max_size = cosPlate;
				}
			}

			// Rotate the pair by a quarter turn.
			int tmp = permute_triple[1];
			permute_triple[1] = -permute_triple[0];
			permute_triple[0] = tmp;
		}

		// Finally, copy the pair with best result down to actual axis index
		// variables.
		permute_triple[0] = chosen_dim;
		permute_triple[1] = chosen_second;

		// Now to compute the corrected fixed axis if it was chosen
		// automatically.
		if (responding_axis == -1) {
			// The returned value is always 0 or 1, never -1.
			if (Xaxis + 1 == Math.abs(permute_triple[0]))
				responding_axis = 0;
			// this is the XDIM case.
			else
				responding_axis = 1;
			// this is the YDIM case.
		}
		return responding_axis;
	}

	protected double computeAxisDeviationAngle(Context ctx) {
		float[] start_pos = new float[3];

		float[] end_pos = new float[3];

		double z_range = _planeLevel;

		// In order to determine screen rotation of default X and Y axes,
		// need project world vectors to display vectors.

		// This identifies which physical axis is 'X' and which is 'Y'.
		int permute_x = XWALL[_wall] - 1;

		// For _wall 0 the tables give 2, 3 and 1, so X goes to index 1, Y to index 2 and the plane
		// level to index 0. _wall must be 0 to 5.
		int permute_y = YWALL[_wall] - 1;

		int permute_z = ZWALL[_wall] - 1;

		// Only need to swizzle the graphicalModel points for the requested
		// axis.
		start_pos[permute_x] = (float) _xStart;
		start_pos[permute_y] = (float) _yStart;
		start_pos[permute_z] = (float) z_range;
		end_pos[permute_x] = (float) _xEnd;
		end_pos[permute_y] = (float) _yEnd;
		end_pos[permute_z] = (float) z_range;

		// The next few lines are to project the 3D world vector
		// to a 2D viewport vector.

		IReadOnlyCamera camera = ctx.getCamera();

		Matrix4x4 view = camera.getViewTransform();

		Matrix4x4 proj_transform = camera.getProjection();

		// The NDC map to -1 to 1 in both X and Y, but the viewport may be
		// not square, so the aspect ratio is compensated for.
		Matrix4x4 aspect_transform = Matrix4x4.createScale(ctx.getViewport()
				.getAspectRatio(), 1.0, 1.0);

		Matrix4x4 overallTransform = new Matrix4x4(_matrix.getMatrix());
		overallTransform.premultiply(view);
		overallTransform.premultiply(proj_transform);
		overallTransform.premultiply(aspect_transform);

		PointFloat4 startWorldVert = new PointFloat4(start_pos[0],
				start_pos[1], start_pos[2], 1);
		PointFloat4 endWorldVert = new PointFloat4(end_pos[0], end_pos[1],
				end_pos[2], 1);

		overallTransform.transform(startWorldVert, startWorldVert);
		overallTransform.transform(endWorldVert, endWorldVert);
		PointFloat3 startWorldVert3 = new PointFloat3(startWorldVert.project());
		PointFloat3 endWorldVert3 = new PointFloat3(endWorldVert.project());

		double x = endWorldVert3.getValue(0) - startWorldVert3.getValue(0);

		double y = endWorldVert3.getValue(1) - startWorldVert3.getValue(1);

		double new_angle = Math.atan2(y, x);

		// Degrees more readable!
		double new_angle_d = Common.radiansToDegrees(new_angle);

		// A Y axis is measured from the vertical, so an upright Y axis has deviation 0.
		if (_direction.getValue() == AxisDirectionEnum.Y) {
			new_angle_d -= 90.0;

			if (_yPlane < 0)
				new_angle_d += 180.0;

		} else if (_xPlane < 0)
			new_angle_d += 180.0;

		// 0 <= new_angle_d <= 360
		double ret_val = normalizeAngle(new_angle_d);

		// Prime the roll angle. In billboard text mode it is the deviation
		// angle; otherwise it is always 0.

		if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
			// computePointsToWorkBoxUnitsFactor reads _rollAngle, so this method must run before
			// it.
			_rollAngle = ret_val;
		}
		else {
			_rollAngle = 0;
		}
		return ret_val; // 0 <= new_angle <= 360

	}

	protected void computePointsToWorkBoxUnitsFactor(Context context) {
		// This is the number of rendered units for 10 points of font.

		// This identifies which physical axis is 'X' and which is 'Y'.
		int permute_x = XWALL[_wall] - 1;

		int permute_y = YWALL[_wall] - 1;

		int permute_z = ZWALL[_wall] - 1;

		float[] x_axis2d = new float[3];

		float[] y_axis2d = new float[3];

		x_axis2d[permute_x] = 1;

		x_axis2d[permute_y] = 0;

		x_axis2d[permute_z] = 0;

		y_axis2d[permute_x] = 0;

		y_axis2d[permute_y] = 1;

		y_axis2d[permute_z] = 0;

		PointFloat3 mincorner = new PointFloat3(0, 0, 0);

		PointFloat3 ylabel_pos = new PointFloat3(y_axis2d[0], y_axis2d[1],
				y_axis2d[2]);

		PointFloat3 xlabel_pos = new PointFloat3(x_axis2d[0], x_axis2d[1],
				x_axis2d[2]);

		PointFloat3 axle_pos = null;

		double[] adjust_positions = { 0.0, 90.0 };

		// This first part calculates pointsToWorkboxUnits.
		mincorner.setValue(permute_x, 0);
		mincorner.setValue(permute_y, 0);
		mincorner.setValue(permute_z, 0);
		String test_string = "0"; // This is our yardstick.

		// Save the current attributes.
		context.saveFontAttributes();

		try {
			// Establish our "default" alignment
			context.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
			context.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);

			// The yardstick is measured at 0 degrees first and at 90 degrees only if that gave no
			// usable size.
			for (int k = 0; k < adjust_positions.length; k++) {
				// When text mode is Billboarding, then rollangle is not 0
				// and needs to be subtracted from the rotation angle.
				setTextAttributesToContext(context, AxisElementEnum.LABEL, -1,
						_labelFontFamily, _labelFontStyle, _labelFontWeight,
						_textMode, adjust_positions[k] - _rollAngle);

				// If text mode is not billboard, then set it. Override attribute
				// settings to guarantee computation occurs in world display
				// coordinates.
				if (_textMode.getValue() != TextModeEnum.BILLBOARD) {
					context.setTextMode(TextModeEnum.BILLBOARD);
					// Outside billboard mode the rotation is set directly, without subtracting
					// _rollAngle, since _rollAngle is then 0.
					context.setTextRotation(adjust_positions[k]);
				}

				context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

				context.setFontSize(10.0);
				ArrayPointFloat3 text_verts = context.getTextExtents(test_string,
						false, mincorner, null);

				// Distance from text vertex 0 to vertex 3, used as the diagonal of the glyph box.
				double extents = Math.sqrt(Math
						.pow(
								text_verts.getValue(3).getValue(0)
										- text_verts.getValue(0).getValue(0), 2)
						+ Math
								.pow(
										text_verts.getValue(3).getValue(1)
												- text_verts.getValue(0).getValue(
														1), 2)
						+ Math
								.pow(
										text_verts.getValue(3).getValue(2)
												- text_verts.getValue(0).getValue(
														2), 2));

				// If the diagonal extent gave no usable value, use another
				// edge and scale it up by 1.3.
				if (extents == 0 || Double.isInfinite(extents)
						|| Double.isNaN(extents)) {
					extents = 1.3 * Math.sqrt(Math.pow(text_verts.getValue(1)
							.getValue(0)
							- text_verts.getValue(0).getValue(0), 2)
							+ Math.pow(text_verts.getValue(1).getValue(1)
									- text_verts.getValue(0).getValue(1), 2)
							+ Math.pow(text_verts.getValue(1).getValue(2)
									- text_verts.getValue(0).getValue(2), 2));

				}

				if (extents != 0 && !Double.isInfinite(extents)
						&& !Double.isNaN(extents)) {
					// extents is the number of world units of a 2-D vector 10
					// points
					// long.
					_pointToWorkbox = (extents / 10);
				} else {
					_pointToWorkbox = 0.0;
				}
				if (Debug.on()) {
					double a0x = text_verts.getValue(0).getValue(0);

					double a0y = text_verts.getValue(0).getValue(1);

					double a0z = text_verts.getValue(0).getValue(2);

					double a1x = text_verts.getValue(1).getValue(0);

					double a1y = text_verts.getValue(1).getValue(1);

					double a1z = text_verts.getValue(1).getValue(2);

					double a2x = text_verts.getValue(2).getValue(0);

					double a2y = text_verts.getValue(2).getValue(1);

					double a2z = text_verts.getValue(2).getValue(2);

					double a3x = text_verts.getValue(3).getValue(0);

					double a3y = text_verts.getValue(3).getValue(1);

					double a3z = text_verts.getValue(3).getValue(2);
				}

				// The loop stops at the first nonzero result. If both angles fail, 0.01 keeps
				// later divisions and scalings away from zero.
				if (_pointToWorkbox == 0.0) {
					if (k == adjust_positions.length - 1)
					{
						_pointToWorkbox = 0.01;

					}
				} else
					break;
			}
		} finally {
			// Now restore clobbered attributes to previous settings.
			context.restoreFontAttributes();
		}

		if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
			if (context.getViewport().getHeight() != 0
					&& context.getScreenResolution() != 0) {
				// For example, a resolution of 96 and a viewport height of 480 give 0.35146 * 192
				// / 4800, about 0.0141. The factor 2.0 covers the -1 to 1 NDC span.
				_pointToViewportNDC = 0.35145980351459805 * (context.getScreenResolution() * 2.0) / (10.0 * context.getViewport().getHeight());
			} else {
				_pointToViewportNDC = 0.01;
			}
		} else {
			// The same value is used for 3D.
			_pointToViewportNDC = _pointToWorkbox;
		}
	}

	protected void determineDimension(Context context) {
		// Only an unset attribute is derived. An explicitly set value is kept and only checked for
		// type.
		if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
				// The value is set with the UNSET source mode so that it is
				// determined again next time.
				_axisDimension.setValue(AxisDimensionEnum.TWO_D,
						AttributeSourceModeEnum.UNSET);
			}

			else {

				// A singular matrix flattens the axis to 2-D.
				if (Common
						.isZero(
						_matrix.getMatrix().determinant()))
					_axisDimension.setValue(AxisDimensionEnum.TWO_D,
							AttributeSourceModeEnum.UNSET);
				
				else
					_axisDimension.setValue(AxisDimensionEnum.THREE_D,
							AttributeSourceModeEnum.UNSET);
			}
		}
		// There is a check here to make sure that the value set is valid.
		else if (!(_axisDimension.getValue() instanceof AxisDimensionEnum))
			throwAxisException(164,
					_axisDimension.getValue().toString(), _axisDimension.getName ());
	}

	protected void evaluateReferenceAxleLength(Context ctx,
			double graphicalModel_bbox_avg_len, double[] axis_len) {
		int len_set = 0;

		_referenceAxleLength = 0.0;

		if (_axisScope.getValue() == AxisScopeEnum.LOCAL) {

			// Local scope uses the model's own bounding-box average and ignores axis_len.
			_referenceAxleLength = graphicalModel_bbox_avg_len;

		} else { // Global cases: the axle lengths of the axes are needed.

			if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
				determineDimension(ctx);
			
			// Zero lengths are skipped in every branch, so an axis without extent does not shrink
			// or dilute the result. If all are zero, the result stays 0.
			len_set = 0;

			// Sub-Case: axis is 2-D case
			if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {

				if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.min(axis_len[1],
								_referenceAxleLength);

				} else if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.max(axis_len[1],
								_referenceAxleLength);

				} else {

					// Any other scope: average of the nonzero lengths.
					for (int i = 0; i < 2; i++) {

						if (axis_len[i] != 0.0) {
							_referenceAxleLength += axis_len[i];
							len_set++;
						}
					}

					// With one nonzero length the sum is already that length. For example, lengths
					// 2, 0 and 4 give 6 / 2 = 3.
					if (len_set > 1)
						_referenceAxleLength /= len_set;
				}
			}

			// Sub-Case: axis is 3-D case
			else {

				// The 3-D branch reads axis_len[2], so the array must then hold three entries.
				if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.min(axis_len[1],
								_referenceAxleLength);

					if (axis_len[2] != 0.0)
						_referenceAxleLength = Math.min(axis_len[2],
								_referenceAxleLength);

				} else if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.max(axis_len[1],
								_referenceAxleLength);

					if (axis_len[2] != 0.0)
						_referenceAxleLength = Math.max(axis_len[2],
								_referenceAxleLength);

				} else {

					// Any other scope: average of the nonzero lengths.
					for (int i = 0; i < 3; i++) {

						if (axis_len[i] != 0.0) {
							_referenceAxleLength += axis_len[i];
							len_set++;
						}
					}

					if (len_set > 1)
						_referenceAxleLength /= len_set;
				}
			}
		}
	}

	/**
	 * The returned angle is relative to the axis. Adding _axisDeviationAngle and _outputAngle
	 * gives the screen angle that is snapped.
	 */
	protected double restrictTextAngle(BillboardTextAngleRangeEnum anglerange,
			double angle) {
		double ret_val = 0.0;

		// This first check is a short-circuit case.

		if (anglerange == BillboardTextAngleRangeEnum.NO_RESTRICTION)
			return angle;

		else if (anglerange == BillboardTextAngleRangeEnum.ZERO_DEGREE)
			return 0 - _axisDeviationAngle - _outputAngle;

		else if (anglerange == BillboardTextAngleRangeEnum.ZERO_OR_NINETY_DEGREES) {
			// For example, an angle of 30 with a deviation of 20 gives a total of 50, which snaps
			// to 90, so 70 is returned. The comparisons use a tolerance of 1 degree.
			double total_angle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle); // Convert to range 0 to 360.

			// Below 45, from 135 to 225 and from 315 up the total angle
			// becomes 0; from 45 to 135 it becomes 90, from 225 to 315 it
			// becomes 270.
			if (ComparePrecision.reallySmaller(total_angle, 45, 1)) // This order is important. 
				ret_val = 0 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 135, 1))
				ret_val = 90 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 225, 1))
				ret_val = 0 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 315, 1))
				ret_val = 270 - _axisDeviationAngle - _outputAngle;

			else
				ret_val = 0 - _axisDeviationAngle - _outputAngle;

			return ret_val;
		}

		else { // Remaining case: vertical text only.

			double total_angle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle); // Convert to range 0 to 360.

			// Below 135 and from 315 up the total angle becomes 90;
			// from 135 to 315 it becomes 270.
			if (ComparePrecision.reallySmaller(total_angle, 135, 1)) // This order is important. 
				ret_val = 90 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 315, 1))
				ret_val = 270 - _axisDeviationAngle - _outputAngle;

			else
				ret_val = 90 - _axisDeviationAngle - _outputAngle;

			return ret_val;
		}
	}

	/**
	 * Text whose screen angle lies strictly between 90 and 270 reads upside down. The candidates
	 * angle, -angle, 180 - angle and 180 + angle are tried in order, and the first readable one is
	 * returned.
	 */
	protected double adjustLabelRotationAngle(double angle) {
		double check_angle = 0.0;

		check_angle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// This is backward. flip angle to make it readable.
		} else
			return angle; // No adjustment.

		// For example, with no deviation an angle of 120 is backward, -120 gives 240 and is still
		// backward, and 180 - 120 = 60 is returned.
		check_angle = normalizeAngle(-angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// This is backward. flip angle to make it readable.
		} else
			return -angle;

		check_angle = normalizeAngle(180 - angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// This is backward. flip angle to make it readable.
		} else
			return 180 - angle;

		check_angle = normalizeAngle(180 + angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// Still backward: keep the original angle.
		} else
			return 180 + angle;

		// No candidate is readable, so the angle is returned unchanged.
		return angle;

	}

} // end of class AxisBase
