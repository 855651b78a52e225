/*
 * Two-way direction whose offset moves an index back by one or forward by one.
 */
package app.core;

public enum Direction {
  HEAD(-1),
  TAIL(1);

  public final int offset;

  Direction(int offset) {
    this.offset = offset;
  }

  public final Direction opposite() {
    return this == HEAD ? TAIL : HEAD;
  }
}
