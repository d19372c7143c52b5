/*
 * Contract for game objects that draw themselves and advance by a time delta.
 */
package com.milato.rajabedug.interfaces;

public interface BaseModel {
  void render();
  void update(float delta);
}
