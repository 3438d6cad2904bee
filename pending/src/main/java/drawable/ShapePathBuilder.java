/*
 * Builds a closed outline Path for a rectangle from a ShapeAppearanceModel's four corner and four
 * edge entries. buildPath first fills one ShapePath per index from the model and works out two
 * matrices per index: one places that ShapePath in the bounds, and the other is anchored at the
 * ShapePath's mapped end. It then walks indices 0 to 3, joining each ShapePath to a straight
 * segment that reaches toward the next index's start. Segments that overlap a neighbouring
 * ShapePath go into a separate path that is unioned in at the end. Every scratch object is an
 * instance field reused on each call, so one builder must not run two buildPath calls at once.
 */
package drawable;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.appcompat.app.u0_2;

import app.util.AppUtils;

import java.util.ArrayList;

public final class ShapePathBuilder
{
    /**
     * One ShapePath per index, refilled on each buildPath: index 0 takes topLeftCorner with
     * topEdge, 1 topRightCorner with rightEdge, 2 bottomRightCorner with bottomEdge, and 3
     * bottomLeftCorner with leftEdge.
     */
    public final ShapePath[] cornerPaths;
    /**
     * Per-index matrices that place the matching cornerPaths entry inside the bounds: a rotation
     * in 90° steps, then a translation to a corner of the bounds.
     */
    public final Matrix[] edgeTransforms;
    /**
     * Per-index matrices anchored at the mapped end point of cornerPaths[i], with the same
     * rotation; they place the straight segment that follows that entry.
     */
    public final Matrix[] cornerTransforms;
    public final PointF tempPoint;
    /**
     * Collects the segments that overlap a neighbour; it is unioned into the output only if it
     * ends up non-empty.
     */
    public final Path edgePath;
    /**
     * The bounds rectangle as a path, subtracted from overlapping segments.
     */
    public final Path boundsPath;
    public final ShapePath edgeShape;
    /**
     * Two-float scratch buffers for Matrix.mapPoints; otherPoints lets a second point be held
     * while measuring the gap between two pieces.
     */
    public final float[] tempPoints;
    public final float[] otherPoints;
    /**
     * Scratch for one straight segment while it is tested for overlap.
     */
    public final Path cornerPath;
    /**
     * Scratch used only by isEdgeOverlapping.
     */
    public final Path tempPath;
    /**
     * Final and set true here, so the overlap check in buildPath always runs.
     */
    public final boolean clipEnabled;

    public ShapePathBuilder()
    {
        this.cornerPaths = new ShapePath[4];
        this.edgeTransforms = new Matrix[4];
        this.cornerTransforms = new Matrix[4];
        this.tempPoint = new PointF();
        this.edgePath = new Path();
        this.boundsPath = new Path();
        this.edgeShape = new ShapePath();
        this.tempPoints = new float[2];
        this.otherPoints = new float[2];
        this.cornerPath = new Path();
        this.tempPath = new Path();
        this.clipEnabled = true;

        for (int i = 0; i < 4; ++i)
        {
            this.cornerPaths[i] = new ShapePath();
            this.edgeTransforms[i] = new Matrix();
            this.cornerTransforms[i] = new Matrix();
        }
    }

    /**
     * Writes the outline into path after rewinding it. stateHolder may be null, and then no
     * snapshots are stored. interpolation is passed unchanged to each onPositionChanged call.
     */
    public final void buildPath(ShapeAppearanceModel model, float interpolation, RectF bounds, u0_2 stateHolder, Path path)
    {
        // The output and scratch paths are cleared first because every later step only appends to
        // them.
        path.rewind();
        Path edgePath = this.edgePath;
        edgePath.rewind();
        Path boundsPath = this.boundsPath;
        boundsPath.rewind();
        boundsPath.addRect(bounds, Path.Direction.CW);
        int i = 0;

        // i is advanced inside the body; below it, i - 1 is the current corner
        for (; i < 4; )
        {
            CornerTreatment corner;

            switch (i)
            {
                case 1:
                    corner = model.topRightCorner;
                    break;
                case 2:
                    corner = model.bottomRightCorner;
                    break;
                case 3:
                    corner = model.bottomLeftCorner;
                    break;
                default:
                    corner = model.topLeftCorner;
                    break;
            }

            AppUtils edge;

            switch (i)
            {
                case 1:
                    edge = model.rightEdge;
                    break;
                case 2:
                    edge = model.bottomEdge;
                    break;
                case 3:
                    edge = model.leftEdge;
                    break;
                default:
                    edge = model.topEdge;
                    break;
            }

            ShapePath shape = this.cornerPaths[i];
            // Throws NullPointerException if the model has no edge at this index, before
            // onPositionChanged is reached.
            edge.getClass();
            // Fills cornerPaths[i] in local coordinates, using the corner size computed for these
            // bounds.
            edge.onPositionChanged(interpolation, corner.getCornerSize(bounds), shape);
            // From here on, i is one past the current index. Rotations for indices 0, 1, 2 and 3
            // are therefore 90, 180, 270 and 0 degrees, since i = 4 gives 4 % 4 = 0.
            i += 1;
            float rotation = (float)((i % 4) * 90);
            this.edgeTransforms[i - 1].reset();
            PointF point = this.tempPoint;

            // Chosen by the advanced i: 1 gives right-top, 2 right-bottom, 3 left-bottom, and 4
            // falls through to left-top.
            switch (i)
            {
                case 1:
                    point.set(bounds.right, bounds.top);
                    break;
                case 2:
                    point.set(bounds.right, bounds.bottom);
                    break;
                case 3:
                    point.set(bounds.left, bounds.bottom);
                    break;
                default:
                    point.set(bounds.left, bounds.top);
                    break;
            }

            // With setTranslate followed by preRotate, points are rotated first and then moved to
            // the chosen point.
            this.edgeTransforms[i - 1].setTranslate(point.x, point.y);
            this.edgeTransforms[i - 1].preRotate(rotation);
            ShapePath cornerShape = this.cornerPaths[i - 1];
            float[] cornerShapePoints = this.tempPoints;
            cornerShapePoints[0] = cornerShape.endX;
            cornerShapePoints[1] = cornerShape.endY;
            // Maps this ShapePath's end into bounds space. The second matrix starts there, so the
            // straight segment built later begins where the ShapePath ends.
            this.edgeTransforms[i - 1].mapPoints(cornerShapePoints);
            this.cornerTransforms[i - 1].reset();
            this.cornerTransforms[i - 1].setTranslate(cornerShapePoints[0], cornerShapePoints[1]);
            this.cornerTransforms[i - 1].preRotate(rotation);
        }

        i = 0;

        float distance;
        for (; i < 4; ++i)
        {
            ShapePath cornerPath = this.cornerPaths[i];
            float[] cornerPathPoints = this.tempPoints;
            cornerPathPoints[0] = cornerPath.startX;
            cornerPathPoints[1] = cornerPath.startY;
            this.edgeTransforms[i].mapPoints(cornerPathPoints);
            // Index 0 starts the contour. Each later index draws a line from where the previous
            // segment ended to this piece's mapped start.
            if (i == 0)
            {
                path.moveTo(cornerPathPoints[0], cornerPathPoints[1]);
            }
            else
            {
                path.lineTo(cornerPathPoints[0], cornerPathPoints[1]);
            }

            this.cornerPaths[i].applyToPath(this.edgeTransforms[i], path);
            // Bits 0 to 3 of completedEdgeFlags belong to the cornerPaths pieces; bits 4 to 7
            // belong to the straight segments further down.
            if (stateHolder != null)
            {
                ShapePath cornerPath2 = this.cornerPaths[i];
                Matrix transform = this.edgeTransforms[i];
                cornerPath2.getClass();
                ((ShapeDrawableState2) stateHolder.a_3).completedEdgeFlags.set(i, false);
                // The shadow op is added before the copy, so the stored list includes it. The list
                // and matrix are copied because both objects are reused on the next call.
                cornerPath2.addConnectingShadow(cornerPath2.endShadowAngle);
                ((ShapeDrawableState2) stateHolder.a_3).edgeTreatments[i] = new PathSnapshot(new ArrayList(cornerPath2.operations), new Matrix(transform));
            }

            // j wraps around, so index 3 measures its gap against index 0.
            int j = (i + 1) % 4;
            ShapePath cornerShape2 = this.cornerPaths[i];
            float[] cornerShapePoints2 = this.tempPoints;
            cornerShapePoints2[0] = cornerShape2.endX;
            cornerShapePoints2[1] = cornerShape2.endY;
            this.edgeTransforms[i].mapPoints(cornerShapePoints2);
            cornerShape2 = this.cornerPaths[j];
            float[] cornerShapePoints3 = this.otherPoints;
            cornerShapePoints3[0] = cornerShape2.startX;
            cornerShapePoints3[1] = cornerShape2.startY;
            this.edgeTransforms[j].mapPoints(cornerShapePoints3);
            distance = (float) Math.hypot(cornerShapePoints2[0] - cornerShapePoints3[0], cornerShapePoints2[1] - cornerShapePoints3[1]);
            // The gap from this piece's end to the next piece's start, shortened by 0.001 and
            // clamped at zero. A gap of 10 gives 9.999, and a gap of 0.0005 gives 0.
            float edgeLength = Math.max(distance - 0.001f, 0.0f);
            cornerShape2 = this.cornerPaths[i];
            float[] cornerShapePoints4 = this.tempPoints;
            cornerShapePoints4[0] = cornerShape2.endX;
            cornerShapePoints4[1] = cornerShape2.endY;
            this.edgeTransforms[i].mapPoints(cornerShapePoints4);
            distance = i != 1 && i != 3 ? Math.abs(bounds.centerY() - cornerShapePoints4[1]) : Math.abs(bounds.centerX() - cornerShapePoints4[0]);
            ShapePath edgeShape = this.edgeShape;
            // Resets the reused segment to start at the local origin. Under cornerTransforms[i],
            // its local x axis runs along the side.
            edgeShape.reset(0.0f, 270.0f, 0.0f);
            (i != 1 ? i != 2 ? i != 3 ? model.topEdgeShadow : model.leftEdgeShadow : model.bottomEdgeShadow : model.rightEdgeShadow).getClass();
            // A straight run of edgeLength along the local x axis, ending near the next piece's
            // mapped start.
            edgeShape.lineTo(edgeLength, 0.0f);
            Path path2 = this.cornerPath;
            path2.reset();
            edgeShape.applyToPath(this.cornerTransforms[i], path2);
            // isEdgeOverlapping intersects path2 in place. Because of ||, the second call runs
            // only when the first returns false, and it then works on what the first call left in
            // path2.
            if (this.clipEnabled && (this.isEdgeOverlapping(path2, i) || this.isEdgeOverlapping(path2, j)))
            {
                path2.op(path2, this.boundsPath, Path.Op.DIFFERENCE);
                float[] startPoints = this.tempPoints;
                startPoints[0] = edgeShape.startX;
                startPoints[1] = edgeShape.startY;
                this.cornerTransforms[i].mapPoints(startPoints);
                // Each overlapping segment becomes its own subpath in edgePath, started at its
                // mapped start point.
                edgePath.moveTo(this.tempPoints[0], this.tempPoints[1]);
                edgeShape.applyToPath(this.cornerTransforms[i], edgePath);
            }
            else
            {
                // A segment that does not overlap is appended straight to path, continuing the
                // contour.
                edgeShape.applyToPath(this.cornerTransforms[i], path);
            }

            if (stateHolder != null)
            {
                Matrix edgeTransform = this.cornerTransforms[i];
                ((ShapeDrawableState2) stateHolder.a_3).completedEdgeFlags.set(i + 4, false);
                edgeShape.addConnectingShadow(edgeShape.endShadowAngle);
                ((ShapeDrawableState2) stateHolder.a_3).cornerTreatments[i] = new PathSnapshot(new ArrayList(edgeShape.operations), new Matrix(edgeTransform));
            }
        }

        // Both paths are closed. The union is skipped when no segment went to edgePath, which
        // leaves path exactly as built.
        path.close();
        edgePath.close();
        if (edgePath.isEmpty())
        {
            return;
        }

        // Path.op with a single path argument stores the union back into path itself.
        path.op(edgePath, Path.Op.UNION);
    }

    // Intersects path with the given corner in place and reports whether they overlap.
    public final boolean isEdgeOverlapping(Path path, int index)
    {
        Path tempPath = this.tempPath;
        tempPath.reset();
        // Renders cornerPaths[index] with its placement matrix into tempPath, so the comparison is
        // made in bounds space.
        this.cornerPaths[index].applyToPath(this.edgeTransforms[index], tempPath);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        tempPath.computeBounds(bounds, true);
        // After this call, path holds only the area shared with the corner, and the caller keeps
        // that result.
        path.op(tempPath, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);
        // A non-empty bounding box of the intersection counts as an overlap.
        if (!bounds.isEmpty())
        {
            return true;
        }
        return bounds.width() > 1.0f && bounds.height() > 1.0f;
    }
}
