/*
 * Shared size constants for the timeline view. The viewer sets row height to the larger of
 * ROW_HEIGHT and NODE_DIAMETER.
 */
package laser.littlejil.analysis.trace.visualization.timeline;

public class TimeBarViewConstant 
{
	public static final int MIN_DISTANCE = 50;
	public static final int NODE_DIAMETER = 20;
	public static final int ROW_HEIGHT = 30;
	public static final int HIERARCHY_WIDTH = 200;
	public static final int LEVEL_WIDTH = 20;
}
