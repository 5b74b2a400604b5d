// For returning two-segment-intersection results from line clipping algorithms

class IntersectionResult {
  public boolean linesIntersect,   // Whether the lines containing these segments intersect
                 segmentsIntersect,// Whether the segments themselves intersect
                     otherSegmentIntersected; // If the two original segments intersected
  public Point p;                   // point of intersection (if any)
  /**
   * Plain data holder; each field is public and set directly by whoever fills it.
   */
  public double s,t;                // positions of the intersection along each segment
}
