/*
 * A Sprite that holds one child Sprite per visual state and draws only the child that matches its
 * current state. The five children are built from the constructor's regions, and setX, setY and
 * setFlip copy each change both to them and to the parent Sprite, so getX and getY on the Item
 * stay right whatever the state. INVICIBLE draws nothing but remembers the state it replaced, so
 * getItemHeight still reports that state's height for stacking.
 */
package com.milato.rajabedug.models;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Item extends Sprite {

  public enum ItemState {
    PULAU, PULAU_BEDUG, PULAU_BEDUG_TALI, KENTONGAN_TALI, KENTONGAN_TALI_2, INVICIBLE
  }

  /**
   * Lane set by Map: -1, 0 or 1. This int setPosition is an overload beside Sprite's
   * setPosition(float, float) and moves nothing.
   */
  private int position;

  private ItemState state;
  /**
   * State in force when INVICIBLE was last set; it is read only while the state is INVICIBLE.
   */
  private ItemState prevState;


  // Multiple Textures Handler
  private Sprite pulau;
  private Sprite pulauBedug;
  private Sprite pulauBedugTali;
  private Sprite kentonganTali;
  private Sprite kentonganTali2;

  public Item(TextureRegion pulau, TextureRegion pulauBedug, TextureRegion pulauBedugTali, TextureRegion kentonganTali, TextureRegion kentonganTali2) {
    // The parent Sprite takes the kentonganTali region, matching the starting state; draw below
    // never draws the parent's own region.
    super(kentonganTali);

    state = ItemState.KENTONGAN_TALI;
    prevState = ItemState.KENTONGAN_TALI;

    this.pulau          = new Sprite(pulau);
    this.pulauBedug     = new Sprite(pulauBedug);
    this.pulauBedugTali = new Sprite(pulauBedugTali);
    this.kentonganTali  = new Sprite(kentonganTali);
    this.kentonganTali2 = new Sprite(kentonganTali2);
  }

  public ItemState getState() {
    return state;
  }

  public void setState(ItemState state) {
    // Only entering INVICIBLE saves the old state; every other change leaves prevState as it was.
    if(state == ItemState.INVICIBLE) {
      prevState = this.state;
    }
    this.state = state;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  /**
   * Get Item Height according State
   * @return float itemHeight
   */
  public float getItemHeight() {
    float itemHeight = 0;
    // An item set to PULAU_BEDUG and then INVICIBLE still reports pulauBedug's height, which keeps
    // the items above it in place.
    ItemState s = (state == ItemState.INVICIBLE)? prevState : state;
    switch (s) {
      case PULAU_BEDUG_TALI: itemHeight = pulauBedugTali.getHeight(); break;
      case KENTONGAN_TALI: itemHeight = kentonganTali.getHeight(); break;
      case KENTONGAN_TALI_2: itemHeight = kentonganTali2.getHeight(); break;
      case PULAU_BEDUG: itemHeight = pulauBedug.getHeight(); break;
      case PULAU: itemHeight = pulau.getHeight(); break;
    }

    return itemHeight;
  }

  @Override
  public void draw(Batch batch) {

    // INVICIBLE matches no branch, so nothing is drawn even without the check that Map.render
    // makes.
    if(state == ItemState.PULAU) {
      pulau.draw(batch);
    } else if(state == ItemState.PULAU_BEDUG) {
      pulauBedug.draw(batch);
    } else if(state == ItemState.PULAU_BEDUG_TALI) {
      pulauBedugTali.draw(batch);
    } else if(state == ItemState.KENTONGAN_TALI) {
      kentonganTali.draw(batch);
    } else if(state == ItemState.KENTONGAN_TALI_2) {
      kentonganTali2.draw(batch);
    }
  }

  @Override
  public void setX(float x) {
    // The parent keeps the same X and Y as the children because Map reads getY from the Item
    // itself when it stacks items.
    super.setX(x);

    pulau.setX(x);
    pulauBedug.setX(x);
    pulauBedugTali.setX(x);
    kentonganTali.setX(x);
    kentonganTali2.setX(x);
  }

  @Override
  public void setY(float y) {
    super.setY(y);

    pulau.setY(y);
    pulauBedug.setY(y);
    pulauBedugTali.setY(y);
    kentonganTali.setY(y);
    kentonganTali2.setY(y);
  }

  @Override
  public void setFlip(boolean x, boolean y) {
    super.setFlip(x, y);

    pulau.setFlip(x, y);
    pulauBedug.setFlip(x, y);
    pulauBedugTali.setFlip(x, y);
    kentonganTali.setFlip(x, y);
    kentonganTali2.setFlip(x, y);
  }
}
