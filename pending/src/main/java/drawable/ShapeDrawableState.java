/*
 * Holds the shared state for a shape drawable: its shape model, shadow helper, colour lists, tint,
 * transform, alpha, insets and paint style. One constructor starts from a shape model with
 * defaults. The other copies an existing state so a new drawable can start from it. newDrawable
 * wraps this state in a ShapeDrawableState2 marked as mutated.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import shadow.ShadowHelper;

public class ShapeDrawableState extends Drawable.ConstantState {

  public ShapeAppearanceModel shapeModel;

  public ShadowHelper shadowHelper;

  /**
   * Set to 1 by the shape-model constructor and carried over by the copy constructor.
   */
  public float interpolation;

  public ColorStateList fillColor = null;

  public ColorStateList strokeColor = null;

  public ColorStateList rippleColor = null;

  public ColorStateList tintList = null;

  public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

  public Rect padding = null;

  public float scaleX = 1.0f;

  public float scaleY = 1.0f;

  public float offsetX = 0.0f;

  public float offsetY = 0.0f;

  public float offsetZ = 0.0f;

  /**
   * Full opacity on Android's 0 to 255 alpha scale.
   */
  public int alpha = 255;

  public int insetLeft = 0;

  public int insetTop = 0;

  public int insetRight = 0;

  public int insetBottom = 0;

  public boolean shadowEnabled = false;

  public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

  /**
   * Models, helpers and colour lists are shared by reference with the source state, so changing
   * their contents affects both states.
   */
  public ShapeDrawableState(ShapeDrawableState origHelper) {
    shapeModel = origHelper.shapeModel;
    shadowHelper = origHelper.shadowHelper;
    interpolation = origHelper.interpolation;
    fillColor = origHelper.fillColor;
    strokeColor = origHelper.strokeColor;
    tintMode = origHelper.tintMode;
    tintList = origHelper.tintList;
    alpha = origHelper.alpha;
    scaleX = origHelper.scaleX;
    insetRight = origHelper.insetRight;
    insetLeft = origHelper.insetLeft;
    shadowEnabled = origHelper.shadowEnabled;
    scaleY = origHelper.scaleY;
    offsetX = origHelper.offsetX;
    offsetY = origHelper.offsetY;
    offsetZ = origHelper.offsetZ;
    insetTop = origHelper.insetTop;
    insetBottom = origHelper.insetBottom;
    rippleColor = origHelper.rippleColor;
    paintStyle = origHelper.paintStyle;
    // Padding gets its own Rect, so later edits to one state's padding don't reach the other; a
    // null padding stays null.
    if (origHelper.padding != null) {
      padding = new Rect(origHelper.padding);
    }
  }

  @Override
  public final int getChangingConfigurations() {
    // Reports no configuration changes for this state.
    return 0;
  }

  @Override
  public Drawable newDrawable() {
    // The new drawable is built on this state object itself, not on a copy, and is flagged as
    // mutated straight away.
    ShapeDrawableState2 state = new ShapeDrawableState2(this);
    state.mutated = true;
    return state;
  }

  public ShapeDrawableState(ShapeAppearanceModel shapeAppearanceModel) {
    shapeModel = shapeAppearanceModel;
    // Padding stays null and the colour lists stay unset until a caller fills them in.
    shadowHelper = null;
    interpolation = 1f;
  }
}
