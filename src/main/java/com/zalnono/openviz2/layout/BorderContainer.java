package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportInsets;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.viewer.Context;

/**
 * A border container positions children along the the north, east, south
 * and west edges, along with a center.  These children take on the appropriate 
 * height and width and are resized as the container itself is resized. 
 * 
 * Calling setNorth() will add the scene node to the container and position
 * it along the north edge.  The height of the child will take on the preferred
 * height as returned from getPreferredSize().  If the north percentage is set,
 * the preferred height will be ignored, and the percent will be used instead.
 * 
 * Similarly, setSouth(), setEast() and setWest() are used to add components to
 * the other edges.  Setting them to null will cause them to be removed from the
 * container.
 * 
 * setCenter() will position and size the child to fill the center area, taking
 * up all of the space remaining after the edge areas.
 * 
 * An insets can also be specified using the ViewportInsets class.
 * 
 * By default no children exist as north, south, east, west or center, so in
 * order to get something out of this container, you need to put something in it.
 */
public class BorderContainer extends ManageableComponentSceneNode implements ISimpleDispatched {
	//------------------------------------------------------------------------
	// Internal members
	//------------------------------------------------------------------------

	private boolean _needsLayout = true;

	/**
	 * The four percent attributes count as set only when their local source mode is SET_BY_USER;
	 * otherwise layout falls back to the child's preferred size.
	 */
	private AttributeNumber _northPercent = new AttributeNumber("northPercent");

	private AttributeNumber _southPercent = new AttributeNumber("southPercent");

	private AttributeNumber _eastPercent = new AttributeNumber("eastPercent");

	private AttributeNumber _westPercent = new AttributeNumber("westPercent");

	/**
	 * Records the bounds used by the most recent layout pass.
	 */
	private ViewportBounds _lastViewport = null;

	/**
	 * Each area holds at most one child; the setters keep these fields and the scene graph
	 * children in step.
	 */
	private IManageableComponentSceneNode _north = null;

	private IManageableComponentSceneNode _south = null;

	private IManageableComponentSceneNode _east = null;

	private IManageableComponentSceneNode _west = null;

	private IManageableComponentSceneNode _center = null;

	//------------------------------------------------------------------------
	// Constructor
	//------------------------------------------------------------------------

	/**
	 * Create a border container with the default name BorderContainer
	 */
	public BorderContainer() {
		this("BorderContainer");
	}

	/**
	 * Create a border container
	 * 
	 * @param name
	 */
	public BorderContainer( String name) {
		super(name);
		// This container is laid out by its parent and has no camera of its own.
		_camera = null;

		// do nothing - leave null values
		_north = null;
		_south = null;
		_east = null;
		_west = null;
		_center = null;

		AttributeList attrList = getAttributeList();
		attrList.addAttribute(_northPercent);
		attrList.addAttribute(_southPercent);
		attrList.addAttribute(_eastPercent);
		attrList.addAttribute(_westPercent);

		// create dispatcher and dispatch Simple updates
		_setDispatcher(new SimpleDispatcher(this));
	}

	//------------------------------------------------------------------------
	// Methods
	//------------------------------------------------------------------------

	/**
	 * Get the release info
	 */
	public synchronized String getReleaseInfo() {
		// Returns a fixed release string.
		return "OV242/46389";
	}

	/**
	 * Sets the component to place in the north area.  If a component
	 * was specified before, it will be removed.  Setting this value to
	 * null means the area will be blank.
	 * 
	 * @param child the component (can be null)
	 */
	public void setNorth( IManageableComponentSceneNode child) {
		// remove previous if specified
		if ( _north != null ) {
			// The outgoing child is unmanaged before it is detached, so it no longer takes bounds
			// from this container.
			_north.setManaged(false);
			// Calls the superclass directly because this class's removeChild always throws.
			super.removeChild(_north); // use low-level call
		}

		// set the new value
		_north = child;
		if ( _north != null ) {
			_north.setManaged(true);
			// Calls the superclass directly because this class's addChild always throws.
			super.addChild(_north); // use low-level call
		}

		// Layout is marked dirty even when the same child is set again.
		_needsLayout = true;
	}

	/**
	 * Sets the component to place in the south area.  If a component
	 * was specified before, it will be removed.  Setting this value to
	 * null means the area will be blank.
	 * 
	 * @param child the component (can be null)
	 */
	public void setSouth( IManageableComponentSceneNode child) {
		// remove previous if specified
		if ( _south != null ) {
			_south.setManaged(false);
			super.removeChild(_south); // use low-level call
		}

		// set the new value
		_south = child;
		if ( _south != null ) {
			_south.setManaged(true);
			super.addChild(_south); // use low-level call
		}

		_needsLayout = true;
	}

	/**
	 * Sets the component to place in the east area.  If a component
	 * was specified before, it will be removed.  Setting this value to
	 * null means the area will be blank.
	 * 
	 * @param child the component (can be null)
	 */
	public void setEast( IManageableComponentSceneNode child) {
		// remove previous if specified
		if ( _east != null ) {
			_east.setManaged(false);
			super.removeChild(_east); // use low-level call
		}

		// set the new value
		_east = child;
		if ( _east != null ) {
			_east.setManaged(true);
			super.addChild(_east); // use low-level call
		}

		_needsLayout = true;
	}

	/**
	 * Sets the component to place in the west area.  If a component
	 * was specified before, it will be removed.  Setting this value to
	 * null means the area will be blank.
	 * 
	 * @param child the component (can be null)
	 */
	public void setWest( IManageableComponentSceneNode child) {
		// remove previous if specified
		if ( _west != null ) {
			_west.setManaged(false);
			super.removeChild(_west); // use low-level call
		}

		// set the new value
		_west = child;
		if ( _west != null ) {
			_west.setManaged(true);
			super.addChild(_west); // use low-level call
		}

		_needsLayout = true;
	}

	/**
	 * Sets the component to place in the center area.  If a component
	 * was specified before, it will be removed.  Setting this value to
	 * null means the area will be blank.
	 * 
	 * @param child the component (can be null)
	 */
	public void setCenter( IManageableComponentSceneNode child) {
		// remove previous if specified
		if ( _center != null ) {
			_center.setManaged(false);
			super.removeChild(_center); // use low-level call
		}

		// set the new value
		_center = child;
		if ( _center != null ) {
			_center.setManaged(true);
			super.addChild(_center); // use low-level call
		}

		_needsLayout = true;
	}

	/**
	 * Specify the percent of the height of the north area.
	 * 
	 * @param percent the value (0-100)
	 */
	public void setNorthPercent( Integer percent) {
		if ( percent != null ) {
			// A percentage given here overrides the child's preferred height in layout; passing
			// null resets it so the preferred height applies again.
			_northPercent.setValue(percent);
		} else {
			_northPercent.resetValue();
		}
		_needsLayout = true;
	}

	/**
	 * Get the percent of the height of the north area
	 * 
	 * @return the current value (0-100)
	 */
	public Integer getNorthPercent() {
		// Returns a new Integer built from the attribute value, truncating any fraction.
		return new Integer(_northPercent.getValue().intValue());
	}

	/**
	 * Specify the percent of the height of the south area.
	 * 
	 * @param percent the value (0-100)
	 */
	public void setSouthPercent( Integer percent) {
		if ( percent != null ) {
			_southPercent.setValue(percent);
		} else {
			_southPercent.resetValue();
		}
		_needsLayout = true;
	}

	/**
	 * Get the percent of the height of the south area.
	 * 
	 * @return the current value (0-100)
	 */
	public Integer getSouthPercent() {
		return new Integer(_southPercent.getValue().intValue());
	}

	/**
	 * Specify the percent of the width of the east area.
	 * 
	 * @param percent the value (0-100)
	 */
	public void setEastPercent( Integer percent) {
		if ( percent != null ) {
			_eastPercent.setValue(percent);
		} else {
			_eastPercent.resetValue();
		}
		_needsLayout = true;
	}

	/**
	 * Get the percent of the width of the east area.
	 * 
	 * @return the current value (0-100)
	 */
	public Integer getEastPercent() {
		return new Integer(_eastPercent.getValue().intValue());
	}

	/**
	 * Specify the percent of the width of the west area.
	 * 
	 * @param percent the value (0-100)
	 */
	public void setWestPercent( Integer percent) {
		if ( percent != null ) {
			_westPercent.setValue(percent);
		} else {
			_westPercent.resetValue();
		}
		_needsLayout = true;
	}

	/**
	 * Get the percent of the width of the west area.
	 * 
	 * @return the current value (0-100)
	 */
	public Integer getWestPercent() {
		return new Integer(_westPercent.getValue().intValue());
	}

	/**
	 * Resets the specified attribute to its default value
	 * 
	 * @param property the property enumerator to reset
	 */
	public synchronized void resetProperty( BorderContainerPropertyEnum property) {
		// This check only fails for null, since the parameter type already ensures the class.
		if ( !(property instanceof BorderContainerPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// Determine start & end ranges
		int start = (property == BorderContainerPropertyEnum.ALL) ? BorderContainerPropertyEnum.NORTH.getValue()
				: property.getValue();
		// ALL covers NORTH (2) through WEST_PERCENT (10); any other property resets only its own
		// value.
		int end = (property == BorderContainerPropertyEnum.ALL) ? BorderContainerPropertyEnum.WEST_PERCENT.getValue()
				: property.getValue();

		//Determin if layout is dirty
		int layout_start = BorderContainerPropertyEnum.NORTH.getValue();
		boolean layout_dirty = false;
		// The order must follow the enum values: NORTH, SOUTH, WEST, EAST and CENTER have null
		// entries and are handled as children, then the four percents at values 7-10.
		IAttribute[] attrs = new IAttribute[] { null, null, null, null, null, _northPercent, _southPercent,
				_eastPercent, _westPercent };
		for ( int iProp = start; iProp <= end; ++iProp ) {
			// Process property
			if ( attrs[iProp - layout_start] != null ) {
				// Resetting a percent marks layout dirty only when the user had actually set it.
				layout_dirty = (layout_dirty || attrs[iProp - layout_start].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				// After reset, the attribute is no longer SET_BY_USER, so layout falls back to the
				// preferred size.
				attrs[iProp - layout_start].resetValue();
			} else {
				//Process none attribute properties
				if ( iProp == BorderContainerPropertyEnum.NORTH.getValue() ) {
					if ( _north != null ) {
						layout_dirty = true;
						_north.setManaged(false);
						super.removeChild(_north); // use low-level call
						_north = null;
					}
				} else if ( iProp == BorderContainerPropertyEnum.SOUTH.getValue() ) {
					if ( _south != null ) {
						layout_dirty = true;
						_south.setManaged(false);
						super.removeChild(_south); // use low-level call
						_south = null;
					}
				} else if ( iProp == BorderContainerPropertyEnum.EAST.getValue() ) {
					if ( _east != null ) {
						layout_dirty = true;
						_east.setManaged(false);
						super.removeChild(_east); // use low-level call
						_east = null;
					}
				} else if ( iProp == BorderContainerPropertyEnum.WEST.getValue() ) {
					if ( _west != null ) {
						layout_dirty = true;
						_west.setManaged(false);
						super.removeChild(_west); // use low-level call
						_west = null;
					}
				} else if ( iProp == BorderContainerPropertyEnum.CENTER.getValue() ) {
					if ( _center != null ) {
						layout_dirty = true;
						_center.setManaged(false);
						super.removeChild(_center); // use low-level call
						_center = null;
					}
				}
			}
		}
		if ( layout_dirty ) {
			_needsLayout = true;
		}
	}

	/**
	 * This method is called when the minimum size is needed.  When calculating
	 * the minimum size, the minimum sizes of the north, south, east, west and
	 * center areas are used.  If the percents are set, they are ignored.
	 * 
	 * @return  ViewportSize
	 */
	public ViewportSize getMinimumSize() {
		// A cached minimum size, when present, wins over the computed one.
		if ( this._minimumSize == null ) {
			// calculate minimum size as sum of the children's minimum sizes
			double maxHeight = 0.0f;
			double maxWidth = 0.0f;

			if ( _north != null && _north.getMinimumSize() != null ) {
				// North, south and center heights are summed, although only center stacks between
				// north and south. For example, minimum heights 10, 20 and 30 give 60.
				maxHeight += _north.getMinimumSize().getHeight();
			}
			if ( _south != null && _south.getMinimumSize() != null ) {
				maxHeight += _south.getMinimumSize().getHeight();
			}
			if ( _east != null && _east.getMinimumSize() != null ) {
				// Width adds east, west and center, so a wide north child does not raise the
				// minimum width.
				maxWidth += _east.getMinimumSize().getWidth();
			}
			if ( _west != null && _west.getMinimumSize() != null ) {
				maxWidth += _west.getMinimumSize().getWidth();
			}

			if ( _center != null && _center.getMinimumSize() != null ) {
				maxWidth += _center.getMinimumSize().getWidth();
				maxHeight += _center.getMinimumSize().getHeight();
			}

			// calculate the size
			ViewportInsets insets = getInsets();
			double width = maxWidth + (insets.getLeft() + insets.getRight());
			double height = maxHeight + (insets.getTop() + insets.getBottom());

			// The computed size is not stored, so it is recalculated on every call while no size
			// is cached.
			return new ViewportSize(width, height);
		} else {
			return _minimumSize;
		}
	}

	/**
	 * This method is called when the preferred size is needed.  When calculating
	 * the preferred size, the preferred sizes of the north, south, east, west and
	 * center areas are used.  If the percents are set, they are ignored.
	 * 
	 * @return  ViewportSize
	 */
	public ViewportSize getPreferredSize() {
		// Uses the same sums as getMinimumSize, but with preferred sizes; percentages are not
		// consulted.
		if ( this._preferredSize == null ) {
			// calculate preferred size as sum of the children's preferred sizes
			double maxHeight = 0.0f;
			double maxWidth = 0.0f;

			if ( _north != null && _north.getPreferredSize() != null ) {
				maxHeight += _north.getPreferredSize().getHeight();
			}
			if ( _south != null && _south.getPreferredSize() != null ) {
				maxHeight += _south.getPreferredSize().getHeight();
			}
			if ( _east != null && _east.getPreferredSize() != null ) {
				maxWidth += _east.getPreferredSize().getWidth();
			}
			if ( _west != null && _west.getPreferredSize() != null ) {
				maxWidth += _west.getPreferredSize().getWidth();
			}

			if ( _center != null && _center.getPreferredSize() != null ) {
				maxWidth += _center.getPreferredSize().getWidth();
				maxHeight += _center.getPreferredSize().getHeight();
			}

			// calculate the size
			ViewportInsets insets = getInsets();
			double width = maxWidth + (insets.getLeft() + insets.getRight());
			double height = maxHeight + (insets.getTop() + insets.getBottom());

			return new ViewportSize(width, height);
		} else {
			return _preferredSize;
		}
	}

	/**
	 * This method is hidden, and should not be called by the user at
	 * runtime.  In order to add children to this container, please
	 * use setNorth(), setSouth(), setEast(), setWest() or setCenter().
	 * 
	 * @param child
	 * @exception RuntimeException always
	 */
	public void addChild( ISceneNode child) {
		// Children can only be added through the setters, which keep the area fields in step with
		// the scene graph.
		throw new RuntimeException("Can't add generic children to this container");
	}

	/**
	 * This method is hidden, and should not be called by the user at
	 * runtime.  In order to add children to this container, please
	 * use setNorth(), setSouth(), setEast(), setWest() or setCenter().
	 * 
	 * @param child
	 * @param position
	 * @exception RuntimeException always
	 */
	public void insertChildAt( ISceneNode child, int position) {
		throw new RuntimeException("Can't add generic children to this container");
	}

	/**
	 * This method is hidden, and should not be called by the user at
	 * runtime.  In order to remove children to this container, please
	 * set them to null by calling setNorth(), setSouth(), setEast(),
	 * setWest() or setCenter().
	 * 
	 * @param child The child.
	 */
	public void removeChild( ISceneNode child) {
		// Child removal also goes through the setters, which unmanage the child and clear its area
		// field.
		throw new RuntimeException("Can't remove generic children to this container");
	}

	/**
	 * This method is hidden, and should not be called by the user at
	 * runtime.  In order to remove children to this container, please
	 * set them to null by calling setNorth(), setSouth(), setEast(),
	 * setWest() or setCenter().
	 * 
	 * @param child
	 */
	public void removeAllChildren( ISceneNode child) {
		throw new RuntimeException("Can't remove generic children to this container");
	}

	/**
	 * Response to updates
	 */
	public void simpleUpdate() {
		// nothing to do
	}

	/**
	 * This method gets called when the children's bounds need to be
	 * updated.  The north and south areas span the full width, the east and
	 * west areas fill the height between them, and the center takes the
	 * remaining space.
	 */
	protected TraverserResultEnum layoutComponent( Context context) {
		//If not managed, leave children as-is and don't recurse
		if ( !_isManaged )
			return TraverserResultEnum.NO_DEEPER;

		//Adjust for insets
		ViewportBounds area = getBoundsWithInsets();
		// Without bounds nothing can be placed.
		if ( area == null ) {
			return TraverserResultEnum.NO_DEEPER;
		}

		//determine sizes of north, south, east, west areas
		double northHeight = getHeight(area, _north, _northPercent);
		double southHeight = getHeight(area, _south, _southPercent);
		double eastWidth = getWidth(area, _east, _eastPercent);
		double westWidth = getWidth(area, _west, _westPercent);

		//set children bounds
		if ( _north != null ) {
			// North and south span the full width, so they take the corners.
			_north.setBounds(new ViewportBounds(area.getX(), area.getY(), area.getWidth(), northHeight));
		}

		if ( _south != null ) {
			// Example: with area y=0, height 100 and south 20, south starts at y=80.
			_south.setBounds(new ViewportBounds(area.getX(), area.getY() + (area.getHeight() - southHeight),
					area.getWidth(), southHeight));
		}

		if ( _east != null ) {
			// East and west fill the height left between north and south. With height 100, north
			// 10 and south 20, that is 70.
			_east.setBounds(new ViewportBounds(area.getX() + (area.getWidth() - eastWidth), area.getY() + northHeight,
					eastWidth, area.getHeight() - northHeight - southHeight));
		}

		if ( _west != null ) {
			_west.setBounds(new ViewportBounds(area.getX(), area.getY() + northHeight, westWidth, area.getHeight()
					- northHeight - southHeight));
		}

		if ( _center != null ) {
			// The center starts after west. Example: width 200, west 30 and east 50 gives x+30 and
			// width 120.
			_center.setBounds(new ViewportBounds(area.getX() + westWidth, area.getY() + northHeight, area.getWidth()
					- eastWidth - westWidth, area.getHeight() - northHeight - southHeight));
		}

		_lastViewport = new ViewportBounds(area);
		// Only a completed layout clears the dirty flag; the early returns above leave it set.
		_needsLayout = false;
		return TraverserResultEnum.OK;
	}

	/**
	 * A user-set percent is applied to the inset area height, so 25 on a 200-high area gives 50.
	 * An absent child with a set percent still reserves the space.
	 */
	private double getHeight( ViewportBounds vp, IManageableComponentSceneNode child, AttributeNumber percent) {
		double height = 0.0; // default is zero height
		if ( percent.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {
			// use percent specified
			height = ((vp.getHeight() * percent.getValue().intValue()) / 100.0);
		} else {
			if ( child != null ) {
				// use preferred height
				ViewportSize size = child.getPreferredSize();
				if ( size != null ) {
					height = size.getHeight();
				}
			}
		}
		return height;
	}

	/**
	 * Same rule as getHeight, applied to width. For example, 10 percent of 300 gives 30.
	 */
	private double getWidth( ViewportBounds vp, IManageableComponentSceneNode child, AttributeNumber percent) {
		double width = 0.0; // default is zero width
		if ( percent.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ) {
			// use percent specified
			width = ((vp.getWidth() * percent.getValue().intValue()) / 100.0);
		} else {
			if ( child != null ) {
				// use preferred width
				ViewportSize size = child.getPreferredSize();
				if ( size != null ) {
					width = size.getWidth();
				}
			}
		}
		return width;
	}

}
