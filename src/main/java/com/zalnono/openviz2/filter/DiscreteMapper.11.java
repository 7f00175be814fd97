package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.util.Hashtable;

/**
 * Table from mapped position to output value. Hashtable rejects null values, so a key that maps to
 * null is stored as the _null marker; a get that returns null means the key is absent.
 */
public class DiscreteMapper extends Hashtable {

  private DiscreteDataMap.DataMap _dataMap;

  // Marker stored in the table for keys that map explicitly to null
  private static Null _null = new Null();

  /**
   * Fills values[0..n-1], where n is the product of dstDimensions. mappedPositions, values and any
   * srcNullMask must cover n elements. Returns null when no element was nulled, so callers must
   * treat a null result as "every element valid".
   */
  public NullMask mapValues(Dimensions dstDimensions, PointFloat2 mappedPositions[], NullMask srcNullMask, int[] values) {
    // A product of zero skips every loop and returns null.
    int length = dstDimensions.calculateProduct(); 
    NullMask dstNullMask = null;
    Object o;

    // The default applies only to positions missing from the table. It is coerced once here,
    // before the loops, and only its first element is ever used.
    Object defaultValue = _dataMap.getDefaultValue();
    int[] defaultValues; 
    if (defaultValue == null) {
      defaultValues = null;
    } else {
      try {
        defaultValues = new ArrayInt(new Array(defaultValue)).getNativeArrayInt();
      } catch (Throwable e) { 
        // Coercion failure of any kind comes out as an Error, not an Exception, so handlers
        // written for Exception will not catch it.
        throw new Error("failed to coerce the default value");
      }
    }

    // The _null marker is tested only when this mask is non-null. Otherwise every stored value
    // must be a Number, or the cast below throws ClassCastException.
    NullMask mapNullMask = _dataMap.getDstNullMask();

    // Without a source mask, every element is looked up. With one, null source elements skip the
    // lookup.
    if (srcNullMask == null) {

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          // Hashtable.get throws NullPointerException on a null key, so every mappedPositions[i]
          // below n must be set. A match needs equals and hashCode of the position type to agree
          // with a stored key.
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              // The mask is created only on the first nulled element. Elements nulled through the
              // mask keep whatever values[i] already held.
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else {
            // Narrowing truncates toward zero, e.g. a stored 2.9 becomes 2.
            values[i] = ((Number) o).intValue(); 
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else if (o == _null) {
            if (dstNullMask == null) {
              dstNullMask = new NullMask(dstDimensions);
            }
            dstNullMask.setNull(i, true);
          } else {
            values[i] = ((Number) o).intValue(); 
          }
        }
      }

    } else {

      // Queried once, outside the loop, so the choice is fixed for the whole call.
      boolean hasNullMapping = hasNullMapping();

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          // A null source element takes the null mapping when there is one and never consults the
          // table or the default.
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              // The null mapping must be a Number here, or the cast throws ClassCastException.
              values[i] = ((Number) getNullMapping()).intValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            // Missing key: the default wins when present; otherwise the element is nulled.
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else {
              values[i] = ((Number) o).intValue();
            }
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).intValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            // Same order as above: source null first, then missing key, then the explicit null
            // marker, then the stored Number.
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else if (o == _null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = ((Number) o).intValue();
            }
          }
        }
      }
    }

    // Null when nothing was nulled; otherwise a mask sized to dstDimensions.
    return dstNullMask;
  }

  /**
   * Same rules as the int overload, with results narrowed to short.
   */
  public NullMask mapValues(Dimensions dstDimensions, PointFloat2 mappedPositions[], NullMask srcNullMask, short[] values) {
    int length = dstDimensions.calculateProduct(); 
    NullMask dstNullMask = null;
    Object o;

    Object defaultValue = _dataMap.getDefaultValue();
    short[] defaultValues; 
    if (defaultValue == null) {
      defaultValues = null;
    } else {
      try {
        defaultValues = new ArrayShort(new Array(defaultValue)).getNativeArrayShort();
      } catch (Throwable e) { 
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask mapNullMask = _dataMap.getDstNullMask();

    if (srcNullMask == null) {

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else {
            // Values outside the short range wrap, e.g. 70000 becomes 4464.
            values[i] = ((Number) o).shortValue(); 
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else if (o == _null) {
            if (dstNullMask == null) {
              dstNullMask = new NullMask(dstDimensions);
            }
            dstNullMask.setNull(i, true);
          } else {
            values[i] = ((Number) o).shortValue(); 
          }
        }
      }

    } else {

      boolean hasNullMapping = hasNullMapping();

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).shortValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else {
              values[i] = ((Number) o).shortValue();
            }
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).shortValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else if (o == _null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = ((Number) o).shortValue();
            }
          }
        }
      }
    }

    return dstNullMask;
  }

  /**
   * Same rules as the int overload, with results narrowed to byte.
   */
  public NullMask mapValues(Dimensions dstDimensions, PointFloat2 mappedPositions[], NullMask srcNullMask, byte[] values) {
    int length = dstDimensions.calculateProduct(); 
    NullMask dstNullMask = null;
    Object o;

    Object defaultValue = _dataMap.getDefaultValue();
    byte[] defaultValues; 
    if (defaultValue == null) {
      defaultValues = null;
    } else {
      try {
        defaultValues = new ArrayByte(new Array(defaultValue)).getNativeArrayByte();
      } catch (Throwable e) { 
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask mapNullMask = _dataMap.getDstNullMask();

    if (srcNullMask == null) {

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else {
            // A Double converts through int and then wraps to byte, e.g. 300.7 becomes 300 and
            // then 44.
            values[i] = ((Number) o).byteValue(); 
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else if (o == _null) {
            if (dstNullMask == null) {
              dstNullMask = new NullMask(dstDimensions);
            }
            dstNullMask.setNull(i, true);
          } else {
            values[i] = ((Number) o).byteValue(); 
          }
        }
      }

    } else {

      boolean hasNullMapping = hasNullMapping();

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).byteValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else {
              values[i] = ((Number) o).byteValue();
            }
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).byteValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else if (o == _null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = ((Number) o).byteValue();
            }
          }
        }
      }
    }

    return dstNullMask;
  }

  /**
   * Same rules as the int overload, but keys here are PointFloat3. A table filled with PointFloat2
   * keys never matches, so every lookup falls to the default or to null.
   */
  public NullMask mapValues(Dimensions dstDimensions, PointFloat3 mappedPositions[], NullMask srcNullMask, double[] values) {
    int length = dstDimensions.calculateProduct(); 
    NullMask dstNullMask = null;
    Object o;

    Object defaultValue = _dataMap.getDefaultValue();
    double[] defaultValues; 
    if (defaultValue == null) {
      defaultValues = null;
    } else {
      try {
        defaultValues = new ArrayDouble(new Array(defaultValue)).getNativeArrayDouble();
      } catch (Throwable e) { 
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask mapNullMask = _dataMap.getDstNullMask();

    if (srcNullMask == null) {

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else {
            values[i] = ((Number) o).doubleValue(); 
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else if (o == _null) {
            if (dstNullMask == null) {
              dstNullMask = new NullMask(dstDimensions);
            }
            dstNullMask.setNull(i, true);
          } else {
            values[i] = ((Number) o).doubleValue(); 
          }
        }
      }

    } else {

      boolean hasNullMapping = hasNullMapping();

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).doubleValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else {
              values[i] = ((Number) o).doubleValue();
            }
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).doubleValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else if (o == _null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = ((Number) o).doubleValue();
            }
          }
        }
      }
    }

    return dstNullMask;
  }

  /**
   * Same rules as the double overload, with results narrowed to float, which may round large or
   * precise values.
   */
  public NullMask mapValues(Dimensions dstDimensions, PointFloat3 mappedPositions[], NullMask srcNullMask, float[] values) {
    int length = dstDimensions.calculateProduct(); 
    NullMask dstNullMask = null;
    Object o;

    Object defaultValue = _dataMap.getDefaultValue();
    float[] defaultValues; 
    if (defaultValue == null) {
      defaultValues = null;
    } else {
      try {
        defaultValues = new ArrayFloat(new Array(defaultValue)).getNativeArrayFloat();
      } catch (Throwable e) { 
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask mapNullMask = _dataMap.getDstNullMask();

    if (srcNullMask == null) {

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else {
            values[i] = ((Number) o).floatValue(); 
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          o = (Object) this.get(mappedPositions[i]);
          if (o == null) { 
            if (defaultValues == null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = defaultValues[0];
            }
          } else if (o == _null) {
            if (dstNullMask == null) {
              dstNullMask = new NullMask(dstDimensions);
            }
            dstNullMask.setNull(i, true);
          } else {
            values[i] = ((Number) o).floatValue(); 
          }
        }
      }

    } else {

      boolean hasNullMapping = hasNullMapping();

      if (mapNullMask == null) {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).floatValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else {
              values[i] = ((Number) o).floatValue();
            }
          }
        }
      } else {
        for (int i = 0; i < length; ++i) {
          if (srcNullMask.getNull(i)) {
            if (hasNullMapping) {
              values[i] = ((Number) getNullMapping()).floatValue();
            } else {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            }
          } else {
            o = (Object) this.get(mappedPositions[i]);
            if (o == null) { 
              if (defaultValues == null) {
                if (dstNullMask == null) {
                  dstNullMask = new NullMask(dstDimensions);
                }
                dstNullMask.setNull(i, true);
              } else {
                values[i] = defaultValues[0];
              }
            } else if (o == _null) {
              if (dstNullMask == null) {
                dstNullMask = new NullMask(dstDimensions);
              }
              dstNullMask.setNull(i, true);
            } else {
              values[i] = ((Number) o).floatValue();
            }
          }
        }
      }
    }

    return dstNullMask;
  }
}
