/*
 * Builds and lays out a vertical column of Item sprites for one map segment. The constructor loads
 * five texture regions, and then generateBedug creates each Item. It picks the Item's state and
 * lane from a random choice limited by the item below, and stacks the items upward from position.y
 * while summing overallHeight. invalidate reuses the same Items: given true, it picks states and
 * lanes again the same way, and on every call it restacks Y from position.y. prevBedugDirection,
 * nextBedugDirection and previousItem carry lane history from item to item, and their getters,
 * their setters and the constructor arguments let that history pass from one Map to the next.
 */
package com.milato.rajabedug.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.Application;
import com.milato.rajabedug.interfaces.BaseModel;
import com.milato.rajabedug.utility.Constants;

import java.util.Random;

public class Map implements BaseModel {

  public enum Time {
    NIGHT, SUNRISE, NOON, SUNSET
  };

  public enum Weather {
    SUMMER, RAINING
  };

  // Layer, currently we have 5 visible pulau
  private Item[] items;

  // Multiple Texture by Layer
  private TextureRegion texturePulau;
  private TextureRegion texturePulauBedug;
  private TextureRegion texturePulauBedugTali;
  private TextureRegion textureKentonganTali;
  private TextureRegion textureKentonganTali2;

  // Plotted generation state
  private int prevBedugDirection = 0; // 0 Means No Bedug, -1 means Left, 1 means Right
  /**
   * A lane (-1 or 1) put off because a lane change forced a center item; the next item picked goes
   * there as PULAU_BEDUG_TALI, and this returns to 0.
   */
  private int nextBedugDirection = 0;
  private int randomChoice;

  // This to count height of pulau overall
  private float overallHeight = 0;

  // Viewport to calculate Position of the Pulau
  private ExtendViewport viewport;

  private SpriteBatch batch;

  // Random
  private Random random;

  private Application application;

  /**
   * Only position.y is read, as the bottom item's Y; after changing it, invalidate(false) moves
   * the whole column.
   */
  private Vector2 position;

  /**
   * Number of top slots that get random states; the slots below them are centered filler.
   */
  private int numberOfActive;

  private int itemIndex;
  /**
   * When true, item 0 becomes INVICIBLE after layout: it keeps its height for stacking but is not
   * drawn.
   */
  private boolean firstMap;

  /**
   * The item directly below the one being placed. Its state picks the center variant, and it is
   * flipped to face a new bedug lane.
   */
  private Item previousItem;

  /**
   * loadAssets must fill the regions before generateBedug builds Items from them. previousItem may
   * be null only when numberOfActive is less than the slot count, because then item 0 is filler
   * and replaces it before anything reads it.
   */
  public Map(Application application, ExtendViewport viewport, SpriteBatch batch, Vector2 position, int numberOfActive,
    int prevBedugDirection, int nextBedugDirection, Item previousItem, boolean firstMap) {
    this.application = application;
    this.viewport = viewport;
    this.batch = batch;
    items = new Item[Constants.BEDUG_COUNT_IN_MAP];
    this.position = position;
    this.numberOfActive = numberOfActive;

    this.prevBedugDirection = prevBedugDirection;
    this.nextBedugDirection = nextBedugDirection;
    this.previousItem = previousItem;

    this.firstMap = firstMap;

    random = new Random();

    loadAssets();
    generateBedug(numberOfActive);
  }

  /**
   * Starts with no lane history (both directions 0), so the first random item is not bound by any
   * lane.
   */
  public Map(Application application, ExtendViewport viewport, SpriteBatch batch, Vector2 position, int numberOfActive,
    Item previousItem, boolean firstMap) {

    this(application, viewport, batch, position, numberOfActive, 0, 0, previousItem, firstMap);
  }

  @Override
  public void render() {
    for(Item item : items) {
      if(item.getState() != Item.ItemState.INVICIBLE) {
        item.draw(batch);
      }
    }
  }

  /**
   * index must lie in 0 to Constants.BEDUG_COUNT_IN_MAP - 1, or the array access throws.
   */
  public Item getBedug(int index) {
    return items[index];
  }

  /**
   * Regenerator of current plotted map
   * @param mapReseted boolean value
   */
  public void invalidate(boolean mapReseted) {
    // If Just Init
    if(mapReseted) {
      // Only a full reset clears the total; a relayout keeps it, since states and therefore
      // heights do not change.
      overallHeight = 0;
    }

    itemIndex = 0;
    while(itemIndex < items.length) {
      // Not actually invalid, just reset this map
      // that is prepared for next generateBedug
      if(mapReseted) {

        // A pending bedug direction from the previous item is placed first
        if(nextBedugDirection != 0) {
          // Item is on left
          if(nextBedugDirection == -1) {
            // Left lane: the right edge meets the world center. With world width 480 and pulau
            // width 200, x is 40.
            items[itemIndex].setX(viewport.getWorldWidth() / 2 - texturePulau.getRegionWidth());
            items[itemIndex].setPosition(-1);
            // Reused items may still carry a flip from the last layout, so the flip is set
            // outright here.
            items[itemIndex].setFlip(false, false);
            // The item below is turned to face the new lane.
            previousItem.setFlip(false, false);
          } else {
            items[itemIndex].setX(viewport.getWorldWidth() / 2);
            items[itemIndex].setPosition(1);
            items[itemIndex].setFlip(true, false);
            previousItem.setFlip(true, false);
          }

          prevBedugDirection = nextBedugDirection;
          nextBedugDirection = 0;
          items[itemIndex].setState(Item.ItemState.PULAU_BEDUG_TALI);

        } else {

          // Randomly Generate 0-2
          // 0 is Kentongan
          // 1 is Left Bedug
          // 2 is Right Bedug
          randomChoice = random.nextInt(3);

          if(randomChoice == 0) {

            // A center item directly above either bedug state uses KENTONGAN_TALI_2; in any other
            // case it uses KENTONGAN_TALI.
            if(previousItem.getState() == Item.ItemState.PULAU_BEDUG || previousItem.getState() == Item.ItemState.PULAU_BEDUG_TALI) {
              items[itemIndex].setState(Item.ItemState.KENTONGAN_TALI_2);
            } else {
              items[itemIndex].setState(Item.ItemState.KENTONGAN_TALI);
            }

            // Centered: with world width 480 and kentongan width 100, x is 240 - 50 = 190; the
            // halving is integer division of the region width.
            items[itemIndex].setX(viewport.getWorldWidth() / 2 - textureKentonganTali.getRegionWidth() / 2);
            items[itemIndex].setPosition(0);

            prevBedugDirection = 0;
          } else  {
            if(randomChoice == 1) {
              items[itemIndex].setX(viewport.getWorldWidth() / 2 - texturePulau.getRegionWidth());
              items[itemIndex].setPosition(-1);
              items[itemIndex].setFlip(false, false);
            } else {
              items[itemIndex].setX(viewport.getWorldWidth() / 2);
              items[itemIndex].setPosition(1);
              items[itemIndex].setFlip(true, false);
            }

            // Trace: the item below is a left bedug (-1) and the choice is 2 (right). The lanes
            // differ, so this item becomes a centered KENTONGAN_TALI_2, nextBedugDirection becomes
            // 1, and the next item is forced into the right lane.
            if(prevBedugDirection != 0 && prevBedugDirection != items[itemIndex].getPosition()) {
              nextBedugDirection = items[itemIndex].getPosition();

              // Direction changed: put a center kentongan in between
              items[itemIndex].setState(Item.ItemState.KENTONGAN_TALI_2);

              // reset position
              items[itemIndex].setX(viewport.getWorldWidth() / 2 - textureKentonganTali.getRegionWidth() / 2);
              items[itemIndex].setPosition(0);

              prevBedugDirection = 0;
            } else {

              // Previous item is kentongan
              if(prevBedugDirection == 0) {
                // A bedug right after a center item becomes PULAU_BEDUG_TALI, and the center item
                // below is flipped toward it: unflipped for left, flipped for right.
                items[itemIndex].setState(Item.ItemState.PULAU_BEDUG_TALI);

                if(randomChoice == 1) {
                  previousItem.setFlip(false, false);
                } else {
                  previousItem.setFlip(true, false);
                }
              } else {
                // The same lane as the item below continues as PULAU_BEDUG.
                items[itemIndex].setState(Item.ItemState.PULAU_BEDUG);
              }

              prevBedugDirection = items[itemIndex].getPosition();
            }
          }
        }

        Gdx.app.log("test", "reset "+items[itemIndex].getState().toString());

        // Heights are summed only on a reset, to match the clear above.
        overallHeight += items[itemIndex].getItemHeight();

        // After the loop this holds the top item, which a following Map can take as its starting
        // previousItem.
        previousItem = items[itemIndex];

      }

      // Runs in both modes. Each item sits on the one below it, so Y depends on this loop's order
      // and on heights the states have already fixed.
      if(itemIndex == 0) {
        items[itemIndex].setY(position.y);
      } else {
        items[itemIndex].setY(items[itemIndex - 1].getY() + items[itemIndex - 1].getItemHeight());
      }

      itemIndex++;
    }
  }

  public Vector2 getPosition() {
    return position;
  }

  public int getPrevBedugDirection() {
    return prevBedugDirection;
  }

  public void setPrevBedugDirection(int prevBedugDirection) {
    this.prevBedugDirection = prevBedugDirection;
  }

  public int getNextBedugDirection() {
    return nextBedugDirection;
  }

  public float getOverallHeight() {
    return overallHeight;
  }

  public void setNextBedugDirection(int nextBedugDirection) {
    this.nextBedugDirection = nextBedugDirection;
  }

  public Item getPreviousItem() {
    return previousItem;
  }

  public void setPreviousItem(Item previousItem) {
    this.previousItem = previousItem;
  }

  /**
   * Map Generator to generate Bedug Island
   */
  private void generateBedug(int numberOfActive) {

    overallHeight = 0;

    itemIndex = 0;
    while(itemIndex < items.length) {
      Item item = new Item(texturePulau, texturePulauBedug, texturePulauBedugTali, textureKentonganTali, textureKentonganTali2);

      // The lowest slots are filler. With 8 slots and 3 active, indexes 0 to 4 are centered, with
      // 0 as KENTONGAN_TALI_2 and the rest KENTONGAN_TALI, and 5 to 7 are random.
      if(itemIndex < items.length - numberOfActive) {
        if(itemIndex == 0) {
          item.setState(Item.ItemState.KENTONGAN_TALI_2);
        } else {
          item.setState(Item.ItemState.KENTONGAN_TALI);
        }

        item.setX(viewport.getWorldWidth() / 2 - textureKentonganTali.getRegionWidth() / 2);
        item.setPosition(0);

        // Filler clears the lane history, so the first random item starts without a lane
        // constraint.
        prevBedugDirection = 0;

      } else {


        // A pending bedug direction from the previous item is placed first
        if(nextBedugDirection != 0) {
          // Item is on left
          if(nextBedugDirection == -1) {
            // Unlike invalidate, no flip reset is needed: a new Item starts unflipped.
            item.setX(viewport.getWorldWidth() / 2 - texturePulau.getRegionWidth());
            item.setPosition(-1);
            previousItem.setFlip(false, false);
          } else {
            item.setX(viewport.getWorldWidth() / 2);
            item.setFlip(true, false);
            item.setPosition(1);
            previousItem.setFlip(true, false);
          }

          // The lane put off by the last center item is used now, and the pending value is cleared
          // so that it applies once.
          prevBedugDirection = nextBedugDirection;
          nextBedugDirection = 0;
          item.setState(Item.ItemState.PULAU_BEDUG_TALI);

        } else {

          // Randomly Generate 0-2
          // 0 is Kentongan
          // 1 is Left Bedug
          // 2 is Right Bedug
          randomChoice = random.nextInt(3);

          if(randomChoice == 0) {

            if(previousItem.getState() == Item.ItemState.PULAU_BEDUG || previousItem.getState() == Item.ItemState.PULAU_BEDUG_TALI) {
              item.setState(Item.ItemState.KENTONGAN_TALI_2);
            } else {
              item.setState(Item.ItemState.KENTONGAN_TALI);
            }

            item.setX(viewport.getWorldWidth() / 2 - textureKentonganTali.getRegionWidth() / 2);
            item.setPosition(0);

            prevBedugDirection = 0;

          } else  {
            // Only the right lane flips the new item; the left lane keeps the unflipped default.
            if(randomChoice == 1) {
              item.setX(viewport.getWorldWidth() / 2 - texturePulau.getRegionWidth());
              item.setPosition(-1);
            } else if(randomChoice == 2) {
              item.setX(viewport.getWorldWidth() / 2);
              item.setFlip(true, false);
              item.setPosition(1);
            }

            // Same rule as in invalidate: a switch straight from one bedug lane to the other is
            // replaced by a center item, and the chosen lane is saved in nextBedugDirection.
            if(prevBedugDirection != 0 && prevBedugDirection != item.getPosition()) {
              nextBedugDirection = item.getPosition();

              // reset to center kentongan position
              item.setX(viewport.getWorldWidth() / 2 - textureKentonganTali.getRegionWidth() / 2);
              // Direction changed: put a center kentongan in between
              item.setState(Item.ItemState.KENTONGAN_TALI_2);
              item.setPosition(0);

              prevBedugDirection = 0;

            } else {

              // Previous item is kentongan
              if(prevBedugDirection == 0) {
                item.setState(Item.ItemState.PULAU_BEDUG_TALI);

                if(randomChoice == 1) {
                  previousItem.setFlip(false, false);
                } else {
                  previousItem.setFlip(true, false);
                }
              } else {
                item.setState(Item.ItemState.PULAU_BEDUG);
              }

              prevBedugDirection = item.getPosition();
            }
          }
        }
      }

      if(itemIndex == 0) {
        // Uses the previous slot's stored Item, which must already be in items, so the assignment
        // below has to stay after this step for each index.
        item.setY(position.y);
      } else {
        item.setY(items[itemIndex - 1].getY() + items[itemIndex - 1].getItemHeight());
      }

      // Added before INVICIBLE is applied; getItemHeight falls back to prevState in any case, so
      // item 1 still sits on item 0's real height.
      overallHeight += item.getItemHeight();

      // Set first playable island as Invicible
      if(itemIndex == 0 && firstMap) {
        item.setState(Item.ItemState.INVICIBLE);
      }

      items[itemIndex] = item;

      previousItem = item;

      itemIndex++;
    }
  }

  /**
   * The five regions are shared by every Item this map creates or resets.
   */
  private void loadAssets() {
    texturePulau          = new TextureRegion(application.getAssetManager().get(application.pulau));
    texturePulauBedug     = new TextureRegion(application.getAssetManager().get(application.pulauBedug));
    texturePulauBedugTali = new TextureRegion(application.getAssetManager().get(application.pulauBedugTali));
    textureKentonganTali  = new TextureRegion(application.getAssetManager().get(application.kentonganTali));
    textureKentonganTali2  = new TextureRegion(application.getAssetManager().get(application.kentonganTali2));
  }

  /**
   * Empty: the map changes only through generateBedug, invalidate and its setters.
   */
  @Override
  public void update(float delta) {

  }
}
