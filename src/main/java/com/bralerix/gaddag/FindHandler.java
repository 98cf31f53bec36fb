/*
 * Answers board questions with fixed values: no letter on any square, no letter directly left,
 * room on both sides, and every letter allowed everywhere.
 */
package com.bralerix.gaddag;

public class FindHandler {

  public boolean hasLetterOnSquare(int x) {
    return false;
  }

  public char getLetterOnSquare(int x) {
    return 0;
  }

  public boolean isNoLetterDirectlyLeft() {
    return false;
  }

  public boolean hasRoomToRight() {
    return true;
  }


  public boolean hasRoomToLeft() {
    return true;
  }

  public boolean isAllowedOnSquare(Character c, int ix) {
    return true;
  }

}
