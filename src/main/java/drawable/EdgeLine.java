package drawable;

/**
 * A straight line of a shape's outline, ending at (x, y); EdgeShadowDrawer draws the shadow along it.
 */
public class EdgeLine {
    public float x;
    public float y;
}
