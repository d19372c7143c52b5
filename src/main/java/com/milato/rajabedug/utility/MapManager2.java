/*
 * Declares an empty class with no fields or methods.
 */
package com.milato.rajabedug.utility;

public class MapManager2 {
}
