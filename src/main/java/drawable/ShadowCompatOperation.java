/*
 * Base for shadow drawing steps; each subclass implements draw and may reuse its own matrix field
 * as scratch.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Matrix;

import graphics.ShadowPainter;

/**
 * Draws a shadow segment onto a canvas.
 */
public abstract class ShadowCompatOperation {

  public static final Matrix IDENTITY_MATRIX = new Matrix();

  /**
   * Per-instance scratch matrix, which EdgeShadowDrawer overwrites with the parent matrix on each
   * draw.
   */
  public final Matrix matrix = new Matrix();

  abstract public void draw(Matrix matrix, ShadowPainter shadowPainter, int count, Canvas canvas);

}
