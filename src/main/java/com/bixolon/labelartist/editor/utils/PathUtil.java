/*
 * Tests whether a point lies inside a shape made of path elements, using a nonzero winding number
 * built from line segments and elliptical arcs. For lines the two points are the endpoints; for
 * arcs and circles they are the bounding box of an ellipse, with a0 as start angle and a1 as
 * signed sweep in degrees. A CIRCLE element ends the scan at once with a plain ellipse test, so
 * elements after it are not counted.
 */
package com.bixolon.labelartist.editor.utils;

public class PathUtil
{
    public static class PathElement
    {
        public int type;
        public float x0, y0;
        public float x1, y1;

        // Angle Representation
        public float a0, a1;

        // A0 + A1 = end angle
    }

    // Values for type
    public static final int LINE = 0;
    public static final int ARC = 1;
    public static final int CIRCLE = 2;

    static final double DEG = 180 / Math.PI;
    static final double RAD = Math.PI / 180;

    public static boolean inside(float x, float y, PathElement[] path)
    {
        int wn = 0; // winding number

        for (PathElement p : path)
        {
            switch (p.type)
            {
                case LINE:
                    // Edges lying wholly left of the point cannot meet the rightward ray and are
                    // skipped.
                    if (p.x0 >= x || p.x1 >= x)
                    {
                        if (p.y0 <= y)
                        {           // start y <= P.y
                            if (p.y1 > y)      // an upward crossing
                            {
                                if (isLeft(p, x, y) > 0) // P left of edge
                                    ++wn;            // have a valid up intersect
                            }
                        }
                        else
                        {                         // start y > P.y (no test needed)
                            if (p.y1 <= y)     // a downward crossing
                            {
                                if (isLeft(p, x, y) < 0) // P right of edge
                                    --wn;            // have a valid down intersect
                            }
                        }
                    }
                    break;

                case ARC:
                    wn += arcCrossing(p, x, y);
                    break;

                case CIRCLE:
                {
                    float a = (p.x1 - p.x0) / 2;
                    float b = (p.y1 - p.y0) / 2;
                    float dx = (p.x1 + p.x0) / 2;
                    float dy = (p.y1 + p.y0) / 2;
                    float xx = x - dx;
                    float yy = y - dy;
                    return (xx * xx / (a * a)) + (yy * yy / (b * b)) <= 1;
                }
            }
        }
        return wn != 0;
    }

    private static float isLeft(PathElement p, float x, float y)
    {
        return isLeft(p.x0, p.y0, p.x1, p.y1, x, y);
    }

    private static int arcCrossing(PathElement e, float x, float y)
    {
        // Point right of the box or outside its vertical range; the box is read as x0..x1, y0..y1
        // here.
        if (e.x1 < x || e.y1 < y || e.y0 > y)
            return 0;

        float a = (e.x1 - e.x0) / 2;
        float b = (e.y1 - e.y0) / 2;
        float dx = (e.x1 + e.x0) / 2;
        float dy = (e.y1 + e.y0) / 2;

        if (a == 0 || b == 0)
            return 0;

        if (a < 0) a = -a;
        if (b < 0) b = -b;

        float xx = x - dx;
        if (xx > a)
            return 0;

        float yy = y - dy;
        if (yy > b || yy < -b)
            return 0;


        // Normalised to the unit circle: the horizontal line through the point meets it at xd =
        // -xy and +xy.
        float xd = xx / a;
        float yd = yy / b;
        double xy = 1 - yd * yd;
        // At or beyond the top or bottom tangent the ray touches no arc.
        if (xy <= 0)
            return 0;

        xy = Math.sqrt(xy);
        if (xd > xy)
            return 0;

        // The right intersection is always on the ray; the left one is too when the point lies
        // left of it, counted with opposite sign. Example: unit circle, point (0,0), a0 270, a1
        // 180: t becomes 360, 450 > 360, so 1.
        int crosses = arcXing1(xy, yd, e.a0, e.a1);
        if (xd < -xy)
            crosses -= arcXing1(-xy, yd, e.a0, e.a1);

        return crosses;
    }

    /**
     * t is the intersection angle in 0..360; a positive sweep gives 1 when t falls in a0..a0+a1, a
     * negative sweep gives -1 when t falls in a0+a1..a0.
     */
    private static int arcXing1(double x, float yd, float a0, float a1)
    {
        double t = Math.atan2(yd, x) * DEG;
        if (t < 0)
            t += 360;

        if (a1 > 0)
        {
            if (t < a0)
                t += 360;

            return a0 + a1 > t ? 1 : 0;
        }

        if (a0 < t)
            a0 += 360;

        return a0 + a1 >  t ?  0 :  -1;
    }

    /**
     * Cross product sign: positive when (x2,y2) lies left of the directed line from (x0,y0) to
     * (x1,y1), zero when on it.
     */
    private static float isLeft(float x0, float y0, float x1, float y1, float x2, float y2)
    {
        return (x1-x0) * (y2-y0) - (x2-x0) * (y1-y0);
    }
}
