/*
 * Plain data for one level: a name, a float increasing value and an int bited point. The
 * constructor sets all three and setters can change them later. No method here computes anything
 * from them.
 */
package com.milato.rajabedug.models;

public class Level {
  private String levelName;
  private float increasingValue;
  private int bitedPoint;

  public Level(String levelName, float increasingValue, int bitedPoint) {
    this.levelName = levelName;
    this.increasingValue = increasingValue;
    this.bitedPoint = bitedPoint;
  }

  public String getLevelName() {
    return levelName;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }

  public float getIncreasingValue() {
    return increasingValue;
  }

  public void setIncreasingValue(float increasingValue) {
    this.increasingValue = increasingValue;
  }

  public int getBitedPoint() {
    return bitedPoint;
  }

  public void setBitedPoint(int bitedPoint) {
    this.bitedPoint = bitedPoint;
  }
}
