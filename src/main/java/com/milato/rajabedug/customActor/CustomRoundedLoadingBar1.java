package com.milato.rajabedug.customActor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CustomRoundedLoadingBar1 extends Actor {
  private float value;
  private float tmpValue = 0;

  private float knobXPosition = 0;
  private float knobAfterWidthInit = 0;
  private float knobAfterWidth = 0;
  private float knobAfterXPosition = 0;

  private TextureRegion background;
  private TextureRegion knob;
  private TextureRegion knobAfter;
  private TextureRegion frame;

  private float min;
  private float max;

  /**
   * Constructor
   * @param background texture region will be set as background
   * @param knob texture region will move along with the value given
   * @param knobAfter texture region drawn after the knob, shrinking as the value grows
   * @param frame texture region will be set as frame outside the background
   * @param min minimum loading point
   * @param max maximum loading point
   */
  public CustomRoundedLoadingBar1(TextureRegion background, TextureRegion knob, TextureRegion knobAfter, TextureRegion frame, float min, float max) {
    this.background = background;
    this.knob = knob;
    this.knobAfter = knobAfter;
    this.frame = frame;
    this.min = min;
    this.max = max;
    // The full width is kept separately because knobAfterWidth is recomputed from it on every
    // draw.
    knobAfterWidthInit = knobAfter.getRegionWidth();
    knobAfterWidth = knobAfterWidthInit;
  }

  /**
   * Method to set the value of the loading bar
   * @param newValue loading bar value
   */
  public void setValue(float newValue) {
    value = MathUtils.clamp(newValue, min, max);
  }

  @Override
  public void draw(Batch batch, float delta) {
    // tmpValue/max is the filled fraction, as in the plain bar: 0 to max moves the knob across the
    // background width minus its own. With widths 300 and 40 at half of max, the knob sits 130 in.
    knobXPosition = getX() + (background.getRegionWidth() - knob.getRegionWidth()) * (tmpValue / max);
    // knobAfter moves right by the same amount it shrinks, so its right edge stays fixed. With an
    // initial width of 200 at a quarter of max, it starts 50 further right and is 150 wide.
    knobAfterXPosition = getX() + knob.getRegionWidth() - 10 + knobAfterWidthInit *( tmpValue / max);
    knobAfterWidth = (knobAfterWidthInit  - knobAfterWidthInit * (tmpValue / max));

    batch.draw(background, getX(), getY());
    batch.draw(knob, knobXPosition, getY());
    batch.draw(knobAfter, knobAfterXPosition, getY(), knobAfterWidth, knobAfter.getRegionHeight());
    batch.draw(frame, getX(), getY());
  }

  @Override
  public void act(float delta) {
    // Same easing as the plain bar: 10% of the remaining gap per act call.
    tmpValue = Interpolation.linear.apply(tmpValue, value, 0.1f);
  }
}
