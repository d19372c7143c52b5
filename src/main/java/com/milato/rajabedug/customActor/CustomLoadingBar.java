package com.milato.rajabedug.customActor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CustomLoadingBar extends Actor {

  private float value;
  private float tmpValue=0;

  private TextureRegion background;
  private TextureRegion valueTexture;
  private TextureRegion frame;

  private float min;
  private float max;

  private float marginX;
  private float marginY;

  /**
   * Constructor
   * @param background texture region will be set as background
   * @param valueTexture texture region will move along with the value given
   * @param frame texture region will be set as frame outside the background
   * @param min minimum loading point
   * @param max maximum loading point
   */
  public CustomLoadingBar(TextureRegion background, TextureRegion valueTexture, TextureRegion frame, float min, float max) {
    this.background = background;
    this.valueTexture = valueTexture;
    this.frame = frame;
    this.min = min;
    this.max = max;

    // Centres the value texture inside the frame. Region sizes are ints, so the halving truncates:
    // a frame 205 wide and a value texture 190 wide give marginX 7.
    marginX = (frame.getRegionWidth() - valueTexture.getRegionWidth()) / 2;
    marginY = (frame.getRegionHeight() - valueTexture.getRegionHeight()) / 2;
  }

  /**
   * Method to set the value of the loading bar
   * @param newValue loading bar value
   */
  public void setValue(float newValue) {
    value = MathUtils.clamp(newValue, min, max);
  }

  /**
   * Draw order matters: the frame is drawn last so it overlaps the edges of the filled part.
   */
  @Override
  public void draw(Batch batch, float delta) {
    batch.draw(background, getX(), getY());
    // The fill width scales with tmpValue/max. With max 100 and tmpValue 25, a quarter of the
    // region width is drawn.
    batch.draw(valueTexture, getX() + marginX, getY() + marginY, tmpValue/max * valueTexture.getRegionWidth(), valueTexture.getRegionHeight());
    batch.draw(frame, getX(), getY());
  }

  @Override
  public void act(float delta) {
    // Moves the shown value 10% of the remaining gap per act call. Going from 0 toward 100 gives
    // 10, 19, 27.1.
    tmpValue = Interpolation.linear.apply(tmpValue, value, 0.1f);
  }
}
