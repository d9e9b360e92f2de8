/*
 * Width and height pair built from explicit values or an Android Rect, serialized through
 * PointJsonCodec, with equality based on both floats.
 */
package com.alvotia.core;

import android.graphics.Rect;

import org.json.JSONObject;

public class SizeInfo implements JsonSerializable
{
  public float width;
  public float height;

  public SizeInfo(float width, float height)
  {
    this.width = width;
    this.height = height;
  }

  public static SizeInfo fromRect(Rect rect) {
    // Rect width and height are ints widened to float; a rect from (10,20) to (110,70) gives width
    // 100 and height 50.
    return new SizeInfo((float) rect.width(), (float) rect.height());
  }

  public SizeInfo(JSONObject jsonObject) throws SerializationException
  {
    this();
    this.fromJson(jsonObject);
  }

  public void setSize(float width, float height)
  {
    this.width = width;
    this.height = height;
  }

  @Override
  public void fromJson(JSONObject jsonObject) throws SerializationException
  {
    PointJsonCodec.fromJson(this, jsonObject);
  }

  public SizeInfo()
  {
  }

  @Override
  public JSONObject toJson() throws SerializationException
  {
    return PointJsonCodec.toJson(this);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    else if (obj != null && this.getClass() == obj.getClass())
    {
      SizeInfo metrics = (SizeInfo) obj;
      // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
      if (Float.compare(metrics.width, this.width) != 0)
      {
        return false;
      }
      else
      {
        return Float.compare(metrics.height, this.height) == 0;
      }
    }
    else
    {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    // Each component hashes as its float bits, or as 0 when it compares equal to zero; the result
    // is 31 times the width part plus the height part.
    int i = this.width != 0.0F ? Float.floatToIntBits(this.width) : 0;
    return 31 * i + (this.height != 0.0F ? Float.floatToIntBits(this.height) : 0);
  }

  @Override
  public String toString()
  {
    // Uses Object.toString, so the text shows the class name and identity hash rather than the
    // size.
    return super.toString();
  }
}
