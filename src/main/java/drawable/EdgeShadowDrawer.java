/*
 * Shadow operation that draws a straight edge's shadow as a gradient-filled rectangle. draw builds
 * a rect as long as the line from (originX, originY) to the edge point and offset pixels tall. It
 * places the rect with the parent matrix, the origin and the line's angle, then fills it with the
 * ShadowPainter's edge gradient.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import graphics.ShadowPainter;

public final class EdgeShadowDrawer extends ShadowCompatOperation
{

    public final EdgeLine edge;

    public final float originX;

    public final float originY;

    public EdgeShadowDrawer(EdgeLine edge, float originX, float originY)
    {
        this.edge = edge;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowPainter shadowPainter, int offset, Canvas canvas)
    {
        EdgeLine edge = this.edge;
        // Segment length; for example, an origin at (0,0) and an edge point at (3,4) give 5.
        float length = (float) Math.hypot(edge.y - this.originY, edge.x - this.originX);
        RectF rectF = new RectF(0.0f, 0.0f, length, 0.0f);
        Matrix matrix = this.matrix;
        matrix.set(parentMatrix);
        matrix.preTranslate(this.originX, this.originY);
        matrix.preRotate(getAngle());
        shadowPainter.getClass();
        // Grows the zero-height rect to offset and then shifts it up, so it spans y from -offset
        // to 0 in local space.
        rectF.bottom += offset;
        rectF.offset(0.0f, -offset);
        // Writes into the shared static colors array in end, middle, start order before the shader
        // is created from it.
        int[] colors = ShadowPainter.edgeColors;
        colors[0] = shadowPainter.shadowEndColor;
        colors[1] = shadowPainter.shadowMiddleColor;
        colors[2] = shadowPainter.shadowStartColor;
        Paint paint = shadowPainter.edgeShadowPaint;
        // A vertical gradient across the rect's height, with stops taken from
        // ShadowPainter.edgePositions.
        paint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, colors, ShadowPainter.edgePositions, Shader.TileMode.CLAMP));
        // save and restore leave the canvas matrix unchanged for the caller.
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }

    public final float getAngle()
    {
        EdgeLine edge = this.edge;
        // atan of dy/dx gives degrees between -90 and 90; for example, dy 4 and dx 4 give 45. With
        // dx 0 and dy nonzero, the division yields an infinity and the result is ±90.
        return (float) Math.toDegrees(Math.atan((edge.y - this.originY) / (edge.x - this.originX)));
    }
}
