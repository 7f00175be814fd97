package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * compareTo is lexicographic on x, then y, then z. Vectors that equals(Vector3d) treats as equal
 * can still compare as non-zero.
 */
public class Vector3d implements Comparable 
{
	public Vector3d()
	{
	}
    
	public Vector3d(Vector3d other)
	{
		_x = other._x;
		_y = other._y;
		_z = other._z;
	}
    
	public Vector3d(double x, double y, double z)
	{
		_x = x;
		_y = y;
		_z = z;
	}
    
	public Vector3d(PointFloat3 point)
	{
		_x = point.getValue(0);
		_y = point.getValue(1);
		_z = point.getValue(2);
	}

	/*
	   /* Creates a copy with the same values.
	   */
	public Vector3d cloneVector3d()
	{
		return new Vector3d(this);
	}
                            
	public PointFloat3 toPointFloat3()
	{
		return new PointFloat3((float)_x, (float)_y, (float)_z);
	}

	/*  
	   /* Scales *this to the specified magnitude.
	   /* Won't scale if the magnitude is 0.
	   /* @param[in] magnitude The new magnitude.
	   /* @return A reference to *this.
	   */
	public Vector3d scale(double magnitude)
	{
		double oldMag = magnitude();

		// A zero-length vector is returned unchanged, because dividing by a magnitude of 0 would
		// give NaN components.
		if (oldMag > 0.0F )
		{
			double scale = magnitude / oldMag;
			_x *= scale;
			_y *= scale;
			_z *= scale;
		}
		return this;
	}
     
	/*  
	   /* Scales *this to magnitude of 1.
	   /* Won't normalize if the magnitude is 0.
	   /* @return A reference to *this.
	   */
	public Vector3d normalize()
	{
		return scale(1.0F);
	}


	/*
	   /* Computes the magnitude (length) *this.
	   */
	public double magnitude() 
	{
		return Math.sqrt(_x*_x + _y*_y + _z*_z);
	}
                                                    
	public double mag_sqrd()
	{
		return _x*_x + _y*_y + _z*_z;
	}    

	public Vector3d xProd(Vector3d b)
	{
		Vector3d a = this;
		double xval = a._y * b._z - a._z * b._y;
		double yval = a._z * b._x - a._x * b._z;
		double zval = a._x * b._y - a._y * b._x;
		return new Vector3d(xval, yval, zval);
	}

	/*
	   /* Computes the dot product of *this and b;
	   */
	public double dotProd(Vector3d b)
	{
		Vector3d a = this;
		return a._x * b._x +  a._y * b._y + a._z * b._z;
	}


	/*    
	   /* Subscript operator to access components of a Vector3d.
	   /* @param[in]  i   Index that specifies which component/direction.
	   /* @return The component/direction value.
	   */
	public double valueAt(int i)
	{
		switch (i)
		{
		case 0:
			return _x;
		case 1:
			return _y;
		case 2:
			return _z;
		}
		return 0.0;
	} 

	/** 
	Set value at a particular index.
	@param index Index (0 - 2) of value.
	@param value Value to set.
	*/
	public void setAt(int index, double value)
	{
		switch (index)
		{
			case 0:
				_x = value;
				break;
			case 1:
				_y = value;
				break;
			case 2:
				_z = value;
				break;
		}
	}

	/** 
	Get value at a particular index.
	@param index Index (0 - 2) of value.
	@return Value.
	*/
	public double getAt(int index)
	{
		switch (index)
		{
			case 0:
				return _x;
			case 1:
				return _y;
			case 2:
				return _z;
		}
		return 0.0;
	}

	/** 
	Sets values to another vector's values.
	@param rhs Vector to set values from.
	*/
	public void set(Vector3d rhs)
	{
		_x = rhs._x;
		_y = rhs._y;
		_z = rhs._z;
	}

	/* 
	   /* Returns the difference of *this and lhs.
	   /* @param[in] lhs Vector to subtract.
	   /* @return The difference between the operands.
	   */
	public Vector3d minus(Vector3d lhs)
	{
		return new Vector3d(_x - lhs._x, _y - lhs._y, _z - lhs._z);
	}


	/* 
	   /* Returns the sum of *this and lhs.
	   /* @param[in] lhs Vector to add.
	   /* @return The sum of the operands.
	   */
	public Vector3d plus(Vector3d lhs)
	{
		return new Vector3d(_x + lhs._x, _y + lhs._y, _z + lhs._z);
	}

	/*                  
	   /* Multiplies *this by a scalar, result is another Vector3d.
	   /* @param[in] s scaling value.
	   /* @return The scaled Vector3d.
	   */
	public Vector3d times(double s)
	{
		return new Vector3d(_x * s, _y * s, _z * s);
	}     

	/* 
	   /* Operator to multiply value to *this.
	   /* Similar to product() but does not create a new Vector3d.
	   /* @param[in] s scaling value.
	   /* @return The scaled Vector3d.
	   */
	public Vector3d multiplyBy(double s)
	{
		_x *= s;
		_y *= s;
		_z *= s;
		return this;
	} 

	/* 
	   /* Adds a vector to *this.
	   /* @param[in] vec vector to add.
	   /* @return A reference to *this.
	   */
	public Vector3d plusEquals(Vector3d vec)
	{
		_x += vec._x;
		_y += vec._y;
		_z += vec._z;
		return this;
	}

	/*
	   /* Scale *this by a scalar.
	   /* @param[in] s Scaling value.
	   /* @return The scaled value.
	   */
	public Vector3d product(double s)
	{
		return new Vector3d(_x * s, _y * s, _z * s);
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections and hashing still use
	 * identity. Vectors are equal when exactly equal, when both are zero, or when the squared
	 * distance divided by each squared magnitude is at most 1e-11. For example, (1,0,0) and
	 * (1,1e-6,0) have a squared distance of 1e-12 against a squared magnitude of about 1, so they
	 * count as equal.
	 */
	public boolean equals(Vector3d other)
	{
		double dist_sqrd = (_x - other._x)*(_x - other._x) + (_y - other._y)*(_y - other._y) +
			(_z - other._z)*(_z - other._z);

		if (dist_sqrd == 0.0)
			return true;          

		double aMagSqrd = mag_sqrd();
		double bMagSqrd = other.mag_sqrd();

		if (aMagSqrd == 0.0 && bMagSqrd == 0.0)
			return true;         

		if (aMagSqrd > 0.0 && bMagSqrd > 0.0)
		{
			// This branch has no effect; the relative tests below decide the result.
			if (aMagSqrd < 1.0e-5 && bMagSqrd < 1.0e-5 && this.dotProd(other) < 1.0e-11)
			{
			}

			if ((dist_sqrd / aMagSqrd) > 1.0e-11)
				return false;          
			if ((dist_sqrd / bMagSqrd) > 1.0e-11)
				return false;          
			else
				return true;    
		}
		// Reached when exactly one vector is zero and they differ, so the two are unequal.
		return false;
	}


	/*
	   /* Compares *this and rhs to determine which is 'less'. Compares each value, then
	   /* moves to the next value but only if the values are equal.
	   /* @param[in] rhs Operand to compare to.
	   /* @return TRUE if *this is less than rhs, FALSE if *this is greater than or equal to rhs.
	   */
	public boolean lessThan(Vector3d rhs)
	{
		if (_x < rhs._x)
			return true;
		else if (_x > rhs._x)
			return false;
		if (_y < rhs._y)
			return true;
		else if (_y > rhs._y)
			return false;
		if (_z < rhs._z)
			return true;
		else if (_z > rhs._z)
			return false;
		// All components are equal, so neither vector is less than the other.
		return false;
	} 

	/** 
	  Comparison method.
	  @param o Object to compare to.
	  @returns -1 if this object compares less, 0 if they are equal and 1 if this object
	  compares greater.
	 */
	public int compareTo(Object o)
	{
		// Throws ClassCastException if o is not a Vector3d.
		Vector3d rhs = (Vector3d) o;
		if (lessThan(rhs))
			return -1;
		else if (rhs.lessThan(this))
			return 1;
		else
			return 0;
	} 

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" (");
		sb.append(Double.toString(_x));
		sb.append(", ");
		sb.append(Double.toString(_y));
		sb.append(", ");
		sb.append(Double.toString(_z));
		sb.append(") ");
		return sb.toString();
	}

    private double _x, _y, _z;
};
