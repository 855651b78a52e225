/*
 * Draws a group of child drawables by forwarding one draw call to each child in list order. Every
 * child gets the group's own transform matrix plus the caller's paints, amount and canvas.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class DrawGroup extends MatrixDrawable {
   public final ArrayList children;
   public final Matrix transform;

   /**
    * The list is stored as given, not copied, so later changes to it show up in the next draw.
    */
   public DrawGroup(ArrayList children, Matrix transform) {
      this.children = children;
      this.transform = transform;
   }

   @Override
   public final void draw(Matrix matrix, ShadowPaints paints, int amount, Canvas canvas) {
      ArrayList items = this.children;
      // The size is read once before the loop, so the list must not change size while drawing.
      int size = items.size();
      int index = 0;

      while(index < size) {
         Object item = items.get(index);
         index++;
         ((MatrixDrawable)item).draw(this.transform, paints, amount, canvas);
      }
   }
}
